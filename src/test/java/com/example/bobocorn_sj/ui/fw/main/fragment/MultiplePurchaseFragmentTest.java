/*
 * Runs the multiple-purchase fragment through the helpers of PurchaseMainFragmentTest and checks
 * that its cart list is driven by ProductAdapter. One add on cart row 0 and a typed quantity on
 * row 4 must update the row money, the goods list count, the total line and getNext.
 */
package com.example.bobocorn_sj.ui.fw.main.fragment;

import static com.example.bobocorn_sj.ui.fw.main.fragment.PurchaseMainFragmentTest.tap;
import static com.example.bobocorn_sj.ui.fw.main.fragment.PurchaseMainFragmentTest.text;
import static com.example.bobocorn_sj.ui.fw.main.fragment.PurchaseMainFragmentTest.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.example.bobocorn_sj.ui.fw.main.adapter.ProductAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiplePurchaseFragmentTest {
    @Test
    public void quantitiesGoThroughProductAdapter() throws Exception {
        // Must run before host, whose wait for five rows is only met once the rows arrive from the
        // server.
        TestSupport.server();
        View view = PurchaseMainFragmentTest.host(new MultiplePurchaseFragment()).getView();
        ListView car = view.findViewById(R.id.lv_purchase_car), goods = view.findViewById(R.id.lv_purchase_goods);
        // One add puts 10 on row 0, and 35.0 for 10 works out to 3.5 each.
        tap(car, 0, R.id.linear_add);
        type(car, 4, "3");
        assertEquals("￥35.0", text(car, 0, R.id.text_money_shopcar));
        assertEquals("x 3", text(goods, 4, R.id.tv_purchase_goods_number));
        // 13 items is 10 + 3, and 73.40 − 35.00 leaves 38.40 for the three of row 4.
        assertEquals("共13件 ￥73.40", ((TextView) view.findViewById(R.id.tv_purchase_total)).getText().toString());
        // Reducing row 0 from 10 takes it to zero, shown as an empty field.
        tap(car, 0, R.id.linear_reduce);
        assertEquals("", text(car, 0, R.id.text_number));
        // Only row 4 still has a quantity here.
        assertEquals(3, ((ProductAdapter) car.getAdapter()).getNext());
    }
}
