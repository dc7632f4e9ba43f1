package com.example.bobocorn_sj.ui.fw.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectMarketerActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Builds a fresh row through the adapter, so a row can be read without laying out the list.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_mainstore_name)).getText().toString();
    }

    @Test
    public void listsTheMarketersAndReturnsTheTappedOne() throws Exception {
        SelectMarketerActivity activity = Robolectric.buildActivity(SelectMarketerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView_marketer);
        TestSupport.await(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("不绑定市场人员", "张伟", "李娜", "刘洋"),
                Arrays.asList(row(list, 0), row(list, 1), row(list, 2), row(list, 3)));
        // keyList runs parallel to the rows, and the first row, for no binding, has key 0.
        assertEquals(Integer.valueOf(0), activity.keyList.get(0));
        shadowOf(list).performItemClick(2);
        assertEquals(SelectMarketerActivity.MARKETER, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Row 2 is 李娜, whose uid comes back as the string 12.
        assertEquals("12", result.getStringExtra("uid"));
        assertEquals("李娜", result.getStringExtra("realname"));
    }

    @Test
    public void withoutNetworkItToastsAndListsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SelectMarketerActivity activity = Robolectric.buildActivity(SelectMarketerActivity.class).setup().get();
        assertEquals("你的网络连接不给力,请连接后重试", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list stays empty because no request is sent.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView_marketer)).getAdapter().getCount());
    }

    @Test
    public void storeDistriShowsThePickedMarketerAndIgnoresBack() throws Exception {
        StoreDistriActivity activity = Robolectric.buildActivity(StoreDistriActivity.class).setup().get();
        TextView marketer = activity.findViewById(R.id.tv_marketer);
        marketer.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectMarketerActivity.class.getName(), picker.getComponent().getClassName());
        // Even the MARKETER code is ignored when no data comes with it, so the field stays empty.
        shadowOf(activity).receiveResult(picker, SelectMarketerActivity.MARKETER, null);
        assertEquals("", marketer.getText().toString());

        SelectMarketerActivity select = Robolectric.buildActivity(SelectMarketerActivity.class, picker).setup().get();
        ListView list = select.findViewById(R.id.listView_marketer);
        TestSupport.await(() -> list.getAdapter().getCount() == 4);
        // Row 3 is 刘洋, whose uid 14 StoreDistriActivity keeps in its uid field.
        shadowOf(list).performItemClick(3);
        shadowOf(activity).receiveResult(picker, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("刘洋", marketer.getText().toString());
        assertEquals("14", activity.uid);
    }

    @Test
    public void aRefusalIsToastedAndNotPassedOn() throws Exception {
        SelectMarketerActivity activity = Robolectric.buildActivity(SelectMarketerActivity.class).setup().get();
        boolean[] called = {false};
        OkGoUtils.OkGoPost(HttpInterface.MANAGER_LIST, this, new HttpParams(), activity, null, response -> called[0] = true);
        TestSupport.awaitToast("缺少参数rolename");
        assertFalse(called[0]);
    }
}
