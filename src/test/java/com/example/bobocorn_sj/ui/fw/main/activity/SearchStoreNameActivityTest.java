package com.example.bobocorn_sj.ui.fw.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchStoreNameActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * visible() attaches the window so rows can be laid out. The wait for five rows means the
     * first load has finished.
     */
    private static SearchStoreNameActivity open(Intent intent) throws Exception {
        SearchStoreNameActivity activity = Robolectric.buildActivity(SearchStoreNameActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 5);
        return activity;
    }

    /**
     * Waits for the expected row count because the filtered rows may arrive later. The measure and
     * layout calls then bind view holders, without which findViewHolderForAdapterPosition would
     * return null.
     */
    private static RecyclerView type(SearchStoreNameActivity activity, String text, int rows) throws Exception {
        ((EditText) activity.findViewById(R.id.edit_search_store)).setText(text);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.await(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Only rows bound by the latest layout have a view holder.
     */
    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_store_title_name)).getText().toString();
    }

    @Test
    public void listsEveryStoreEvenForSpacesAndReturnsTheTappedOne() throws Exception {
        SearchStoreNameActivity activity = open(null);
        // Three spaces still list all five stores, so text made only of whitespace does not
        // filter.
        RecyclerView list = type(activity, "   ", 5);
        assertEquals("万达广场店", name(list, 0));
        assertEquals("静安寺店", name(list, 4));
        row(list, 2).performClick();
        // Picking row 2 returns result code 25 with that row's name and its id, 303.
        assertEquals(25, shadowOf(activity).getResultCode());
        assertEquals("徐家汇店", shadowOf(activity).getResultIntent().getStringExtra("store_name"));
        assertEquals("303", shadowOf(activity).getResultIntent().getStringExtra("storeId"));
    }

    @Test
    public void aNarrowedPickReturnsTheNarrowedRowsId() throws Exception {
        SearchStoreNameActivity activity = open(null);
        // The spaces around the text are ignored, and ' 万达 ' narrows the list to the two 万达
        // stores.
        RecyclerView list = type(activity, " 万达 ", 2);
        assertEquals("万达广场店", name(list, 0));
        // The id returned belongs to row 1 of the narrowed list (304), so positions map into the
        // filtered rows and not the full list.
        row(list, 1).performClick();
        assertEquals("五角场万达店", shadowOf(activity).getResultIntent().getStringExtra("store_name"));
        assertEquals("304", shadowOf(activity).getResultIntent().getStringExtra("storeId"));
    }

    @Test
    public void noMatchShowsTheEmptyViewUntilTheTextMatchesAgain() throws Exception {
        SearchStoreNameActivity activity = open(null);
        View empty = activity.findViewById(R.id.tv_empty_view);
        // The empty view is hidden once the rows have loaded.
        assertEquals(View.GONE, empty.getVisibility());
        type(activity, "北京", 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Clearing the text brings all five rows back and hides the empty view again.
        type(activity, "", 5);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void withoutNetworkItToastsAndKeepsTheEmptyView() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen's check fails before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchStoreNameActivity activity = Robolectric.buildActivity(SearchStoreNameActivity.class).setup().get();
        // The toast is asserted right after setup(), so the network check runs during creation.
        assertEquals("你的网络连接不给力,请连接后重试", ShadowToast.getTextOfLatestToast());
        // A short wait and one idle let anything already posted run, and the empty view must still
        // show after that.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_view).getVisibility());
    }

    @Test
    public void makeInvoiceShowsThePickedStoreAndIgnoresBack() throws Exception {
        MakeInvoiceActivity invoice = Robolectric.buildActivity(MakeInvoiceActivity.class).setup().get();
        TextView store = invoice.findViewById(R.id.tv_invoice_store_name);
        store.performClick();
        Intent search = shadowOf(invoice).getNextStartedActivityForResult().intent;
        assertEquals(SearchStoreNameActivity.class.getName(), search.getComponent().getClassName());
        // Result code 0 with no data, as the back key gives, leaves the field blank.
        shadowOf(invoice).receiveResult(search, 0, null);
        assertEquals("", store.getText().toString());

        // The picker opens with the intent that MakeInvoiceActivity itself started.
        SearchStoreNameActivity activity = open(search);
        // '广场' matches two stores, and row 1 is 人民广场店 with id 302.
        row(type(activity, "广场", 2), 1).performClick();
        shadowOf(invoice).receiveResult(search, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("人民广场店", store.getText().toString());
        // storeId is read from the activity's field directly, so that field must stay reachable
        // from this package.
        assertEquals("302", invoice.storeId);
    }
}
