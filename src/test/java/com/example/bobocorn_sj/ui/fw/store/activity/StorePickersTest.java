package com.example.bobocorn_sj.ui.fw.store.activity;

import static com.example.bobocorn_sj.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorePickersTest {
    static <T extends Activity> T start(Class<T> type, Intent intent, int rows) throws Exception {
        TestSupport.server();
        T a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        ListView list = a.findViewById(R.id.lv_shop_select);
        await(() -> list.getAdapter().getCount() == rows);
        return a;
    }

    static Intent result(Activity a, int code) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void typePickerAnswersIdAndName() throws Exception {
        SelectShopTypeActivity a = start(SelectShopTypeActivity.class, new Intent(), 4);
        ((ListView) a.findViewById(R.id.lv_shop_select)).performItemClick(null, 3, 3);
        Intent data = result(a, 0);
        assertEquals("100 影院", data.getStringExtra("store_type_id") + " " + data.getStringExtra("store_type_name"));
    }

    @Test
    public void channelPickerStartsWithTheGivenIdsCheckedAndAnswersTheChecked() throws Exception {
        Intent intent = new Intent().putIntegerArrayListExtra("channel_ids", new ArrayList<>(Arrays.asList(1, 3)));
        SelectShopChannelActivity a = start(SelectShopChannelActivity.class, intent, 4);
        ListView list = a.findViewById(R.id.lv_shop_select);
        assertEquals("{0=true, 2=true}", list.getCheckedItemPositions().toString());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 3, 3);
        a.findViewById(R.id.tv_other_title).performClick();
        Intent data = result(a, 1);
        assertEquals(Arrays.asList(3, 4), data.getIntegerArrayListExtra("store_channel_id"));
        assertEquals(Arrays.asList("外卖平台", "企业团餐"), data.getStringArrayListExtra("store_channel"));
    }

    @Test
    public void mainStorePickerAnswersIdAndTitle() throws Exception {
        SelectBelongMainStoreActivity a = start(SelectBelongMainStoreActivity.class, new Intent(), 3);
        ((ListView) a.findViewById(R.id.lv_shop_select)).performItemClick(null, 1, 1);
        Intent data = result(a, EditSubStoreActivity.BELONG);
        assertEquals("2 南京总店", data.getStringExtra("main_store_id") + " " + data.getStringExtra("main_store_name"));
    }
}
