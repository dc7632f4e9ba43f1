/*
 * Hosts the purchase fragment in an AppCompatActivity backed by the test server and drives its
 * cart list by tapping add and reduce and typing quantities. The static helpers host, text, tap
 * and type are shared with MultiplePurchaseFragmentTest; each idles the main looper before
 * touching a row so the rows redrawn after a change are the ones read. Rows are reached with
 * getChildAt, which counts visible children, so indexes match adapter positions only while all
 * five rows are on screen. A change in a cart row is also checked in the goods list row of the
 * same index and in the total line.
 */
package com.example.bobocorn_sj.ui.fw.main.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.example.bobocorn_sj.ui.fw.main.adapter.ShopCarAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseMainFragmentTest {
    @Before
    public void setUp() throws Exception {
        // The server has to run before host, which waits for rows it serves.
        TestSupport.server();
    }

    /** Hosts the fragment as run.sh does and waits for its rows. */
    public static <T extends Fragment> T host(T fragment) throws Exception {
        // setup drives the activity to resumed, so the fragment added next gets its view at once.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView car = fragment.getView().findViewById(R.id.lv_purchase_car);
        // The rows arrive after commitNow returns, so this waits until the cart list has all five
        // children.
        TestSupport.await(() -> car.getChildCount() == 5);
        return fragment;
    }

    /** The text of view id in row i of list, after the list has redrawn. */
    public static String text(ListView list, int i, int id) {
        shadowOf(getMainLooper()).idle();
        // getChildAt returns null past the visible children, which would fail here.
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    public static void tap(ListView list, int i, int id) {
        shadowOf(getMainLooper()).idle();
        list.getChildAt(i).findViewById(id).performClick();
    }

    public static void type(ListView list, int i, String number) {
        shadowOf(getMainLooper()).idle();
        EditText field = list.getChildAt(i).findViewById(R.id.text_number);
        field.setText(number);
        // setText alone only changes the field; sending IME_ACTION_DONE through onEditorAction is
        // what lets the field's editor action handling take the number, as the keyboard's Done key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void addReduceAndTypeSetTheNumberAndTheTotalFollows() throws Exception {
        View view = host(new PurchaseMainFragment()).getView();
        ListView car = view.findViewById(R.id.lv_purchase_car), goods = view.findViewById(R.id.lv_purchase_goods);
        TextView total = view.findViewById(R.id.tv_purchase_total);
        assertEquals("焦糖爆米花", text(car, 1, R.id.tv_shoptitle));
        // Row 1's title and unit price as served, the price per bucket being 4.
        assertEquals("￥4/桶", text(goods, 1, R.id.tv_purchase_goods_price));
        tap(car, 1, R.id.linear_add);
        tap(car, 1, R.id.linear_add);
        // Each add steps the number by 10: two adds give 20.
        assertEquals("20", text(car, 1, R.id.text_number));
        // 20 × 4 = 80.0.
        assertEquals("￥80.0", text(car, 1, R.id.text_money_shopcar));
        assertEquals("x 20", text(goods, 1, R.id.tv_purchase_goods_number));
        type(car, 0, "25");
        // Typing 25 into row 0 gives 87.5, so 3.5 each.
        assertEquals("￥87.5", text(car, 0, R.id.text_money_shopcar));
        // The total counts 25 + 20 = 45 items and sums 87.5 + 80 = 167.50, shown with two decimals
        // where the row money has one.
        assertEquals("共45件 ￥167.50", total.getText().toString());
        tap(car, 0, R.id.linear_reduce);
        // Reduce also steps by 10: 25 to 15.
        assertEquals("15", text(car, 0, R.id.text_number));
        tap(car, 0, R.id.linear_reduce);
        tap(car, 0, R.id.linear_reduce);
        // 15 to 5, then a reduce from 5 goes to zero, shown as an empty field rather than a
        // negative number.
        assertEquals("", text(car, 0, R.id.text_number));
        tap(car, 0, R.id.linear_reduce);
        // Reducing a row that is already empty leaves it empty.
        assertEquals("", text(car, 0, R.id.text_number));
        // The goods list shows zero as x 0.
        assertEquals("x 0", text(goods, 0, R.id.tv_purchase_goods_number));
        // Only row 1's 20 items at 80.00 remain.
        assertEquals("共20件 ￥80.00", total.getText().toString());
    }

    @Test
    public void nextFollowsTheCategoryOneCountAndListsSayWhatIsBought() throws Exception {
        ListView car = host(new PurchaseMainFragment()).getView().findViewById(R.id.lv_purchase_car);
        // The adapter is read directly for the values it builds from the quantities.
        ShopCarAdapter adapter = (ShopCarAdapter) car.getAdapter();
        // getNext is 4 while nothing is bought and drops by one for each row that gets a quantity:
        // 3, 2, then 1 with three rows bought.
        assertEquals(4, adapter.getNext());
        tap(car, 2, R.id.linear_add);
        assertEquals(3, adapter.getNext());
        type(car, 0, "1");
        assertEquals(2, adapter.getNext());
        tap(car, 1, R.id.linear_add);
        assertEquals(1, adapter.getNext());
        // getCategory is 11 with rows 0, 1 and 2 bought.
        assertEquals(11, adapter.getCategory());
        // One goods_id and number pair per row with a quantity, in row order: the typed 1 and the
        // two added 10s.
        assertEquals("[{\"goods_id\":101,\"number\":1}, {\"goods_id\":102,\"number\":10}, {\"goods_id\":201,\"number\":10}]",
                adapter.getList());
        // One flag for each of the five rows, bought or not, with only row 2 flagged.
        assertEquals("[0, 0, 1, 0, 0]", adapter.getIsDeposit());
        type(car, 0, "0");
        tap(car, 1, R.id.linear_reduce);
        // Typing 0 into row 0 and reducing row 1 to zero leaves only row 2 bought, so next rises
        // back to 3.
        assertEquals(3, adapter.getNext());
        // The category stays 11 while row 2 is still bought.
        assertEquals(11, adapter.getCategory());
        tap(car, 2, R.id.linear_reduce);
        assertEquals(4, adapter.getNext());
        // With nothing bought next is 4 again and the list is empty.
        assertEquals("[]", adapter.getList());
    }
}
