/*
 * Checks ChangePriceRecordActivity's four status tabs, for one store and for every store, and that
 * a batch change saved through ChangePriceActivity shows up in the records. page reads a tab's
 * list through the pager's fragments and waits until it holds the expected number of records.
 * Records are compared as "title status" strings in list order.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangePriceRecordActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    static ChangePriceRecordActivity start(String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePriceRecordActivity.class).putExtra("store_id", storeId);
        // Unlike ChangePriceActivityTest.start this does not wait; page waits for each tab.
        return Robolectric.buildActivity(ChangePriceRecordActivity.class, intent).setup().get();
    }

    /** "title status" of each record on page i, once page i has n of them. */
    static List<String> page(ChangePriceRecordActivity a, int i, int n) throws Exception {
        ViewPager vp = a.findViewById(R.id.vp_goods);
        // getItem gives the fragment for tab i, whose view must already exist; a null view fails
        // here.
        ListView list = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.lv_price_record);
        TestSupport.await(() -> list.getAdapter().getCount() == n);
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int r = 0; r < n; r++) {
            // A null convertView inflates a fresh row, independent of what the list has laid out.
            android.view.View row = adapter.getView(r, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_record_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_record_status)).getText());
        }
        return rows;
    }

    @Test
    public void eachTabListsItsStatusOfTheStoreOrOfEveryStore() throws Exception {
        ChangePriceRecordActivity a = start("101");
        TabLayout tabs = a.findViewById(R.id.tb_record_status);
        assertEquals(4, tabs.getTabCount());
        // Four tabs, the last one for rejected records.
        assertEquals("未通过", tabs.getTabAt(3).getText().toString());
        // Tab 0 lists every status for store 101, and tabs 1 to 3 one status each.
        assertEquals(Arrays.asList("巧克力爆米花 未通过", "奶油爆米花 待审核", "原味爆米花 已通过"), page(a, 0, 3));
        assertEquals(Arrays.asList("奶油爆米花 待审核"), page(a, 1, 1));
        tabs.getTabAt(2).select();
        // Selecting a tab moves the pager to the same index.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_goods)).getCurrentItem());
        assertEquals(Arrays.asList("原味爆米花 已通过"), page(a, 2, 1));
        assertEquals(Arrays.asList("巧克力爆米花 未通过"), page(a, 3, 1));

        a = start("");
        // An empty store id lists the records of every store, six in all.
        assertEquals(6, page(a, 0, 6).size());
        // The status tabs filter the records of every store as well.
        assertEquals(Arrays.asList("草莓爆米花 待审核", "奶油爆米花 待审核"), page(a, 1, 2));
        assertEquals(Arrays.asList("海苔爆米花 未通过", "巧克力爆米花 未通过"), page(a, 3, 2));
    }

    @Test
    public void aSavedBatchChangeShowsUnderAllAndPending() throws Exception {
        ChangePriceActivity change = ChangePriceActivityTest.start("102");
        ChangePriceActivityTest.choose(change, "2", 0, 1);
        // Rows 0 and 1 with amount 2; the confirm dialog's ok saves.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        TestSupport.awaitToast("改价成功");

        ChangePriceRecordActivity a = start("102");
        // The two new records come first, both pending, ahead of the store's earlier ones.
        assertEquals(Arrays.asList("焦糖爆米花 待审核", "原味爆米花 待审核", "海苔爆米花 未通过", "草莓爆米花 待审核", "焦糖爆米花 已通过"), page(a, 0, 5));
        assertEquals(Arrays.asList("焦糖爆米花 待审核", "原味爆米花 待审核", "草莓爆米花 待审核"), page(a, 1, 3));
        assertEquals(Arrays.asList("焦糖爆米花 已通过"), page(a, 2, 1));
        // Row 0 of the first record list in the activity's views, built with no parent.
        TextView price = ((ListView) a.findViewById(R.id.lv_price_record)).getAdapter().getView(0, null, null).findViewById(R.id.tv_record_price);
        // 16.00 + 2 = 18.00, with two spaces between the old and new price.
        assertEquals("原价¥16.00  改为¥18.00", price.getText().toString());
    }
}
