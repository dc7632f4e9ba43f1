/*
 * Checks the goods detail cart list. Typed quantities and the add and reduce buttons update each
 * row's amount, the total line, and the JSON that the adapter reports.
 */
package com.example.bobocorn_sj.ui.fw.main.activity;

import static com.example.bobocorn_sj.ui.fw.main.fragment.PurchaseMainFragmentTest.tap;
import static com.example.bobocorn_sj.ui.fw.main.fragment.PurchaseMainFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.example.bobocorn_sj.ui.fw.main.adapter.GoodsDetailShopCarAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsDetailActivityTest {
    @Test
    public void typingAndTheButtonsUpdateTheTotal() throws Exception {
        TestSupport.server();
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        ListView car = activity.findViewById(R.id.lv_detail_car);
        TextView total = activity.findViewById(R.id.tv_detail_total);
        TestSupport.await(() -> car.getChildCount() == 5);
        assertEquals("爆米花机", text(car, 2, R.id.tv_shoptitle));
        ((EditText) car.getChildAt(2).findViewById(R.id.text_number)).setText("2");
        // Typing 2 into row 2 updates the total at once, with no looper run. By this total, each
        // unit of that row costs 800.00.
        assertEquals("共2件 ￥1600.00", total.getText().toString());
        tap(car, 3, R.id.linear_add);
        assertEquals("￥5.0", text(car, 3, R.id.text_money_shopcar));
        // One add on row 3 takes it from nothing to 10 units, since the count goes from 2 to 12.
        // At ￥5.0 for the row, the total becomes 1600 + 5 = 1605.
        assertEquals("共12件 ￥1605.00", total.getText().toString());
        tap(car, 3, R.id.linear_reduce);
        // One reduce takes row 3 back to nothing, shown as an empty field rather than 0.
        assertEquals("", text(car, 3, R.id.text_number));
        // Only rows with a quantity appear in the JSON, here goods 201 with 2 units.
        assertEquals("[{\"goods_id\":201,\"number\":2}]", ((GoodsDetailShopCarAdapter) car.getAdapter()).getList());
    }
}
