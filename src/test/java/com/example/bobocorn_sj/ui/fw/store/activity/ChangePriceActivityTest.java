/*
 * Exercises ChangePriceActivity against the test server: paging through its SmartRefreshLayout,
 * and the batch change flow of checking rows, typing an amount in a popup and confirming in a
 * dialog. The static helpers are shared with ChangePriceRecordActivityTest, which uses start and
 * choose to save a change. row forces a layout before reading a view holder and click idles the
 * main looper after tapping, so every read sees the list and popups as they stand after the last
 * action.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.example.bobocorn_sj.widget.dialog.DeleteDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePriceActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    static ChangePriceActivity start(String storeId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePriceActivity.class).putExtra("store_id", storeId);
        ChangePriceActivity a = Robolectric.buildActivity(ChangePriceActivity.class, intent).setup().get();
        // Waits for the first page of five rows before returning.
        TestSupport.await(() -> count(a) == 5);
        return a;
    }

    static int count(ChangePriceActivity a) {
        return ((RecyclerView) a.findViewById(R.id.recy_changeprice)).getAdapter().getItemCount();
    }

    static View row(ChangePriceActivity a, int i, int id) {
        RecyclerView rv = a.findViewById(R.id.recy_changeprice);
        // layout binds view holders for the positions that fit in a 480 by 2000 box; a position
        // outside it has no holder and the next line fails.
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String price(ChangePriceActivity a, int i) {
        // row already returns the price view; findViewById on a view matches the view itself when
        // the id is its own, so text can look it up again.
        return text(row(a, i, R.id.tv_goods_price), R.id.tv_goods_price);
    }

    static void click(ChangePriceActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow pop() {
        // The most recent popup the application showed, or null when none has been shown in this
        // test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Batch mode, checks the rows, 下一步, types the amount and taps OK; returns the popup. */
    static PopupWindow choose(ChangePriceActivity a, String amount, int... rows) {
        // The title-bar action switches to batch mode, which shows the checkboxes and the next
        // button.
        click(a, R.id.tv_other_title);
        for (int i : rows) row(a, i, R.id.cb_goods).performClick();
        click(a, R.id.tv_next);
        ((TextView) pop().getContentView().findViewById(R.id.et_change_number)).setText(amount);
        // The tap opens a confirm dialog while the popup stays shown; tests reach the dialog
        // through ShadowDialog.
        pop().getContentView().findViewById(R.id.tv_change_ok).performClick();
        return pop();
    }

    /** Waits for cond while the clock runs (the refresh layout animates). */
    static void settle(BooleanSupplier cond) throws Exception {
        TestSupport.await(() -> {
            // Moves the scheduler clock 100 ms per poll so the layout's animations and delayed
            // callbacks can finish, which a plain idle would not do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    @Test
    public void pagesOnStartOnLoadMoreAndOnRefresh() throws Exception {
        ChangePriceActivity a = start("101");
        // Row 0 of store 101 starts at 11.50.
        assertEquals("¥11.50", price(a, 0));
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // autoLoadMore returns true when it starts a load; the second page brings the count to 7.
        assertTrue(refresh.autoLoadMore());
        settle(() -> count(a) == 7 && refresh.getState() == RefreshState.None);
        assertEquals("海苔爆米花", text(row(a, 6, R.id.tv_goods_title), R.id.tv_goods_title));
        assertTrue(refresh.autoLoadMore());
        settle(() -> refresh.getState() == RefreshState.None);
        // A second load-more starts but adds nothing, and after it the layout refuses a third.
        assertFalse(refresh.autoLoadMore());
        assertEquals(7, count(a));
        // changePriceList is read directly, reachable because the test shares the activity's
        // package.
        assertEquals(7, a.changePriceList.size());
        assertTrue(refresh.autoRefresh());
        // A refresh replaces the seven rows with the first page of five, in both the adapter and
        // the list.
        settle(() -> count(a) == 5 && a.changePriceList.size() == 5);
    }

    @Test
    public void batchChangeSavesCheckedRowsPlusTheAmount() throws Exception {
        ChangePriceActivity a = start("101");
        // Checks rows 0 and 2 and asks to add 1.5 to them.
        PopupWindow pop = choose(a, "1.5", 0, 2);
        assertEquals("已选2件商品", text(pop.getContentView(), R.id.tv_change_count));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog shows its message before either button is tapped.
        assertEquals("确认改价并立即显示在商家全部门店端", text(dialog.getWindow().getDecorView(), R.id.tv_delete_message));
        dialog.findViewById(R.id.determine).performClick();
        assertFalse(dialog.isShowing());
        // Gives time for a request, had one been sent, before checking that no toast appeared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // determine only closed the dialog: row 0 still reads 11.50.
        assertEquals("¥11.50", price(a, 0));

        pop.getContentView().findViewById(R.id.tv_change_ok).performClick();
        // Tapping OK in the popup again opens a new dialog, whose ok button saves.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        TestSupport.awaitToast("改价成功");
        // The popup closes on success and checked row 0 gains the amount: 11.50 + 1.5 = 13.00.
        TestSupport.await(() -> !pop.isShowing() && price(a, 0).equals("¥13.00"));
        assertEquals("¥15.00", price(a, 1));
        // Checked row 2 ends at 14.50, while unchecked row 1 reads 15.00.
        assertEquals("¥14.50", price(a, 2));

        click(a, R.id.tv_other_title);
        // Tapping the action again leaves batch mode and its label reads 批量改价 once more.
        assertEquals("批量改价", text(a.getWindow().getDecorView(), R.id.tv_other_title));
        assertEquals(View.GONE, a.findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.GONE, row(a, 0, R.id.cb_goods).getVisibility());
    }

    @Test
    public void nothingCheckedToastsAndAllCheckSelectsEveryRow() throws Exception {
        // Store 102's first page also has five rows.
        ChangePriceActivity a = start("102");
        click(a, R.id.tv_other_title);
        assertEquals(View.VISIBLE, row(a, 0, R.id.cb_goods).getVisibility());
        click(a, R.id.tv_next);
        assertEquals("请选择要定价的商品", ShadowToast.getTextOfLatestToast());
        // Next with nothing checked only toasts and opens no popup.
        assertNull(pop());

        a.findViewById(R.id.all_check).performClick();
        click(a, R.id.tv_next);
        // all_check checks every row, so the popup counts all five.
        assertEquals("已选5件商品", text(pop().getContentView(), R.id.tv_change_count));
        pop().getContentView().findViewById(R.id.tv_change_ok).performClick();
        assertEquals("请输入改价金额", ShadowToast.getTextOfLatestToast());
        // OK with no amount toasts and shows no confirm dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DeleteDialog);
    }
}
