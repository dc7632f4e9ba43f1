package com.example.bobocorn_sj.ui.fw.store.activity;

import static com.example.bobocorn_sj.TestSupport.await;
import static com.example.bobocorn_sj.TestSupport.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.example.bobocorn_sj.events.StoreEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EditSubStoreActivityTest {
    BackendServer server;
    List<StoreEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    static EditSubStoreActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSubStoreActivity.class)
                .putExtra("sub_store_id", id).putExtra("main_store_id", "1");
        EditSubStoreActivity a = Robolectric.buildActivity(EditSubStoreActivity.class, intent).setup().get();
        await(() -> text(a, R.id.edit_sub_store_name).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void save(Activity a) throws Exception {
        a.findViewById(R.id.tv_save).performClick();
        awaitToast("修改成功");
        assertTrue(a.isFinishing());
    }

    JsonObject stored(String id) throws Exception {
        java.lang.reflect.Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        for (JsonElement e : ((JsonObject) data.get(server)).getAsJsonArray("sub_stores")) {
            if (e.getAsJsonObject().get("store_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static Intent pick(Activity a, Class<?> picker, int resultCode, Intent data) {
        a.findViewById(picker == SelectShopTypeActivity.class ? R.id.store_type_layout
                : picker == SelectShopChannelActivity.class ? R.id.store_channel_layout : R.id.select_mainstore).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), started.getComponent().getClassName());
        shadowOf(a).receiveResult(started, resultCode, data);
        return started;
    }

    @Subscribe
    public void onStoreEvent(StoreEvent event) {
        events.add(event);
    }

    @Test
    public void loadShowsTheStoredCinema() throws Exception {
        EditSubStoreActivity a = open("11");
        assertEquals("编辑店铺", text(a, R.id.tv_title));
        assertEquals("星光影城西湖店", text(a, R.id.edit_sub_store_name));
        assertEquals("影院", text(a, R.id.tv_store_type));
        assertTrue(shown(a, R.id.zzb_layout) && shown(a, R.id.movie_hall_layout));
        assertEquals("ZZB0571|8", text(a, R.id.edit_zzb_id) + "|" + text(a, R.id.edit_movie_hall));
        assertEquals("线下直营,外卖平台", text(a, R.id.tv_store_channel));
        assertEquals("浙江省杭州市西湖区", text(a, R.id.tv_sub_store_area));
        assertEquals("文三路88号", text(a, R.id.edit_sub_store_detail));
        assertTrue(shown(a, R.id.company_layout) && !shown(a, R.id.personal_layout));
        assertEquals("杭州星光影业有限公司|91330106MA2B3C4D5E", text(a, R.id.edit_company_name) + "|" + text(a, R.id.edit_taxper_num));
        assertTrue(((CompoundButton) a.findViewById(R.id.rb_noallow_cancel)).isChecked());
        assertTrue(((CompoundButton) a.findViewById(R.id.rb_allow_stock)).isChecked());
        assertEquals("杭州总店", text(a, R.id.tv_belong_mainstore));
        assertEquals("周末客流大", text(a, R.id.edit_beizhu));
    }

    @Test
    public void areaIsPickedProvinceCityCountyAndItsCodesSaved() throws Exception {
        EditSubStoreActivity a = open("11");
        a.findViewById(R.id.store_area_layout).performClick();
        for (int position : new int[]{1, 1, 0}) {
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_area);
            list.performItemClick(null, position, position);
        }
        assertEquals("江苏省苏州市吴中区", text(a, R.id.tv_sub_store_area));
        save(a);
        JsonObject s = stored("11");
        assertEquals("320000 320500 320506", s.get("province").getAsString() + " " + s.get("city").getAsString() + " " + s.get("district").getAsString());
    }

    @Test
    public void pickedTypeChannelsAndParentShowAndAreSaved() throws Exception {
        EditSubStoreActivity a = open("11");
        pick(a, SelectShopTypeActivity.class, 0, new Intent().putExtra("store_type_id", "2").putExtra("store_type_name", "便利店"));
        assertEquals("便利店", text(a, R.id.tv_store_type));
        assertFalse(shown(a, R.id.zzb_layout) || shown(a, R.id.view_zzb));
        Intent started = pick(a, SelectShopChannelActivity.class, 1, new Intent()
                .putIntegerArrayListExtra("store_channel_id", new ArrayList<>(Arrays.asList(2, 4)))
                .putStringArrayListExtra("store_channel", new ArrayList<>(Arrays.asList("社区团购", "企业团餐"))));
        assertEquals(Arrays.asList(1, 3), started.getIntegerArrayListExtra("channel_ids"));
        assertEquals("社区团购, 企业团餐", text(a, R.id.tv_store_channel));
        pick(a, SelectBelongMainStoreActivity.class, 2, new Intent().putExtra("main_store_id", "3").putExtra("main_store_name", "广州总店"));
        assertEquals("广州总店", text(a, R.id.tv_belong_mainstore));
        save(a);
        a = open("11");
        assertEquals("便利店|社区团购,企业团餐|广州总店", text(a, R.id.tv_store_type) + "|" + text(a, R.id.tv_store_channel) + "|" + text(a, R.id.tv_belong_mainstore));
        assertFalse(shown(a, R.id.zzb_layout));
    }

    @Test
    public void certificationSwitchShowsAndSavesOnlyItsFields() throws Exception {
        EditSubStoreActivity a = open("12");
        assertTrue(shown(a, R.id.personal_layout) && !shown(a, R.id.company_layout));
        assertEquals("320102199001011234", text(a, R.id.edit_id_card));
        a = open("11");
        ((TextView) a.findViewById(R.id.edit_company_name)).setText("改过的公司");
        a.findViewById(R.id.rb_personal).performClick();
        assertTrue(shown(a, R.id.personal_layout) && !shown(a, R.id.company_layout));
        ((TextView) a.findViewById(R.id.edit_id_card)).setText("330106198802023456");
        save(a);
        JsonObject s = stored("11");
        assertEquals("0|330106198802023456|杭州星光影业有限公司", s.get("paper_type").getAsString() + "|" + s.get("id_card").getAsString() + "|" + s.get("company").getAsString());
    }

    @Test
    public void saveStoresPostsTheEventClosesAndReopensWithTheValues() throws Exception {
        EditSubStoreActivity a = open("11");
        ((TextView) a.findViewById(R.id.edit_sub_store_name)).setText("星光影城滨江店");
        ((TextView) a.findViewById(R.id.edit_beizhu)).setText("新装修");
        a.findViewById(R.id.rb_allow_cancel).performClick();
        EventBus.getDefault().register(this);
        try {
            save(a);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("2 update", events.get(0).getType() + " " + events.get(0).getAction());
        a = open("11");
        assertEquals("星光影城滨江店|新装修", text(a, R.id.edit_sub_store_name) + "|" + text(a, R.id.edit_beizhu));
        assertTrue(((CompoundButton) a.findViewById(R.id.rb_allow_cancel)).isChecked());
        assertEquals("杭州总店", text(a, R.id.tv_belong_mainstore));
    }

    @Test
    public void serverRefusesAnEmptyNameAndAnUnknownStore() throws Exception {
        EditSubStoreActivity a = open("11");
        ((TextView) a.findViewById(R.id.edit_sub_store_name)).setText(" ");
        a.findViewById(R.id.tv_save).performClick();
        awaitToast("缺少参数title");
        assertFalse(a.isFinishing());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSubStoreActivity.class).putExtra("sub_store_id", "99");
        Robolectric.buildActivity(EditSubStoreActivity.class, intent).setup();
        awaitToast("门店不存在");
    }
}
