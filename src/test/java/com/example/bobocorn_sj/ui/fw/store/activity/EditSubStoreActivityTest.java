/*
 * Drives EditSubStoreActivity against the test BackendServer, and its three picker activities on
 * their own. Each edit test opens a stored sub store, changes fields by typing, clicking,
 * answering started activities through the Robolectric shadow or feeding permission results, then
 * saves. It checks the screen after reopening or the server's stored record, read by reflection
 * through fields. Photo tests point external storage at a local directory, write real JPEG files
 * where the gallery, camera and crop apps would, and wait for the upload dialog to close. The
 * picker tests read the result code and intent each picker finishes with.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import static android.os.Looper.getMainLooper;
import static com.example.bobocorn_sj.TestSupport.await;
import static com.example.bobocorn_sj.TestSupport.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.example.bobocorn_sj.events.StoreEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class EditSubStoreActivityTest {
    /**
     * A permission name written as a string, granted together with the Manifest permissions
     * through allow.
     */
    static final String ALL_FILES = "android.permission.MANAGE_EXTERNAL_STORAGE";
    /**
     * The running test server, kept so fields can read its stored data.
     */
    BackendServer server;
    /**
     * Filled by onStoreEvent while this test is registered on the default EventBus.
     */
    List<StoreEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    static EditSubStoreActivity open(String id) throws Exception {
        // The main store id extra is always 1 here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSubStoreActivity.class)
                .putExtra("sub_store_id", id).putExtra("main_store_id", "1");
        EditSubStoreActivity a = Robolectric.buildActivity(EditSubStoreActivity.class, intent).setup().get();
        // Waits until the name field has text, which marks the store as loaded.
        await(() -> texts(a, R.id.edit_sub_store_name).length() > 0);
        return a;
    }

    static String texts(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        // Joins the texts of the given views with |, in the order of ids.
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
        return b.toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void save(Activity a) throws Exception {
        // Clearing old toasts lets awaitToast see only the toast of this save.
        ShadowToast.reset();
        a.findViewById(R.id.tv_save).performClick();
        awaitToast("修改成功");
        // A successful save also finishes the activity.
        assertTrue(a.isFinishing());
    }

    String fields(String id, String... fields) throws Exception {
        // BackendServer keeps its records in a private data field, so it is read by reflection.
        java.lang.reflect.Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        StringBuilder b = new StringBuilder();
        for (JsonElement e : ((JsonObject) data.get(server)).getAsJsonArray("sub_stores")) {
            for (String f : fields) {
                // For the sub store whose store_id matches, each requested field is appended in
                // the order given; a missing field makes get return null and getAsString fail.
                if (e.getAsJsonObject().get("store_id").getAsString().equals(id)) b.append(b.length() > 0 ? "|" : "").append(e.getAsJsonObject().get(f).getAsString());
            }
        }
        return b.toString();
    }

    static Intent pick(Activity a, int row, int resultCode, Intent data) {
        a.findViewById(row).performClick();
        // The click must start an activity for result, or getNextStartedActivityForResult returns
        // null and this fails.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        // Hands the chosen result code and data back as the started activity's answer.
        shadowOf(a).receiveResult(started, resultCode, data);
        // Returned so a test can check the extras the activity sent.
        return started;
    }

    /**
     * EventBus calls this on the posting thread for each StoreEvent while the test is registered.
     */
    @Subscribe
    public void onStoreEvent(StoreEvent event) {
        events.add(event);
    }

    @Test
    public void loadShowsTheStoredCinema() throws Exception {
        EditSubStoreActivity a = open("11");
        // Twelve fields of store 11 joined in this order, starting with the title bar.
        assertEquals("编辑店铺|星光影城西湖店|影院|ZZB0571|8|线下直营,外卖平台|浙江省杭州市西湖区|文三路88号|杭州星光影业有限公司|91330106MA2B3C4D5E|杭州总店|周末客流大",
                texts(a, R.id.tv_title, R.id.edit_sub_store_name, R.id.tv_store_type, R.id.edit_zzb_id, R.id.edit_movie_hall, R.id.tv_store_channel,
                        R.id.tv_sub_store_area, R.id.edit_sub_store_detail, R.id.edit_company_name, R.id.edit_taxper_num, R.id.tv_belong_mainstore, R.id.edit_beizhu));
        // A cinema store with company certification shows the zzb, movie hall and company sections
        // and hides the personal one.
        assertTrue(shown(a, R.id.zzb_layout) && shown(a, R.id.movie_hall_layout) && shown(a, R.id.company_layout) && !shown(a, R.id.personal_layout)
                && checked(a, R.id.rb_noallow_cancel) && checked(a, R.id.rb_allow_stock));
    }

    @Test
    public void areaIsPickedProvinceCityCountyAndItsCodesSaved() throws Exception {
        EditSubStoreActivity a = open("11");
        a.findViewById(R.id.store_area_layout).performClick();
        // The same dialog's list shows provinces, then cities, then counties; positions 1, 1 and 0
        // are picked in turn.
        for (int position : new int[]{1, 1, 0}) {
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_area)).performItemClick(null, position, position);
        }
        assertEquals("江苏省苏州市吴中区", texts(a, R.id.tv_sub_store_area));
        save(a);
        // The codes of the three picks are stored as province, city and district.
        assertEquals("320000|320500|320506", fields("11", "province", "city", "district"));
    }

    @Test
    public void pickedTypeChannelsAndParentShowAndAreSaved() throws Exception {
        EditSubStoreActivity a = open("11");
        // The type picker answers with result code 0; type 2 hides the zzb row and its divider.
        pick(a, R.id.store_type_layout, 0, new Intent().putExtra("store_type_id", "2").putExtra("store_type_name", "便利店"));
        assertFalse(shown(a, R.id.zzb_layout) || shown(a, R.id.view_zzb));
        Intent started = pick(a, R.id.store_channel_layout, 1, new Intent()
                .putIntegerArrayListExtra("store_channel_id", new ArrayList<>(Arrays.asList(2, 4)))
                .putStringArrayListExtra("store_channel", new ArrayList<>(Arrays.asList("社区团购", "企业团餐"))));
        // The channel picker was started with the store's channel ids 1 and 3, and answers with
        // code 1 and ids 2 and 4.
        assertEquals(Arrays.asList(1, 3), started.getIntegerArrayListExtra("channel_ids"));
        // The main store picker answers with code 2.
        pick(a, R.id.select_mainstore, 2, new Intent().putExtra("main_store_id", "3").putExtra("main_store_name", "广州总店"));
        assertEquals("便利店|社区团购, 企业团餐|广州总店", texts(a, R.id.tv_store_type, R.id.tv_store_channel, R.id.tv_belong_mainstore));
        save(a);
        a = open("11");
        // After reopening, the picked channels read joined by "," where the picks showed ", ".
        assertEquals("便利店|社区团购,企业团餐|广州总店", texts(a, R.id.tv_store_type, R.id.tv_store_channel, R.id.tv_belong_mainstore));
    }

    @Test
    public void certificationSwitchShowsAndSavesOnlyItsFields() throws Exception {
        EditSubStoreActivity a = open("12");
        // Store 12 is stored with personal certification.
        assertTrue(shown(a, R.id.personal_layout) && !shown(a, R.id.company_layout));
        assertEquals("320102199001011234", texts(a, R.id.edit_id_card));
        a = open("11");
        type(a, R.id.edit_company_name, "改过的公司");
        // The company name is changed first, then certification switched to personal.
        a.findViewById(R.id.rb_personal).performClick();
        assertTrue(shown(a, R.id.personal_layout) && !shown(a, R.id.company_layout));
        type(a, R.id.edit_id_card, "330106198802023456");
        save(a);
        // paper_type 0 and the new id card are saved while company keeps the stored name, not the
        // typed one.
        assertEquals("0|330106198802023456|杭州星光影业有限公司", fields("11", "paper_type", "id_card", "company"));
    }

    @Test
    public void saveStoresPostsTheEventClosesAndReopensWithTheValues() throws Exception {
        EditSubStoreActivity a = open("11");
        type(a, R.id.edit_sub_store_name, "星光影城滨江店");
        type(a, R.id.edit_beizhu, "新装修");
        // Switches the cancel setting from not allowed to allowed.
        a.findViewById(R.id.rb_allow_cancel).performClick();
        // Registered only around save, so only events posted by saving are collected.
        EventBus.getDefault().register(this);
        save(a);
        EventBus.getDefault().unregister(this);
        // The first event is expected to carry type 2 and action update.
        assertEquals("2 update", events.get(0).getType() + " " + events.get(0).getAction());
        a = open("11");
        assertEquals("星光影城滨江店|新装修|杭州总店", texts(a, R.id.edit_sub_store_name, R.id.edit_beizhu, R.id.tv_belong_mainstore));
        assertTrue(checked(a, R.id.rb_allow_cancel));
    }

    @Test
    public void openedOfflineItStillSavesOnceConnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Removes the active network so the activity is created offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // This intent carries only sub_store_id, and nothing waits for a load.
        EditSubStoreActivity a = Robolectric.buildActivity(EditSubStoreActivity.class, new Intent().putExtra("sub_store_id", "12")).setup().get();
        // The network is back before typing and saving.
        shadowOf(cm).setActiveNetworkInfo(online);
        type(a, R.id.edit_sub_store_name, "新店名");
        save(a);
        // The name reached the server although the activity opened offline.
        assertEquals("新店名", fields("12", "title"));
    }

    static File picture(File file) throws Exception {
        // Makes the parent directories, then writes a 64 by 48 JPEG so image decoding has a real
        // file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static PopupWindow popup(Activity a, int slot, int choice) {
        a.findViewById(slot).performClick();
        // The slot click opens a chooser popup, and choice is tapped in it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(choice).performClick();
        // Idling lets what the choice starts be queued before the caller reads it.
        shadowOf(getMainLooper()).idle();
        return pop;
    }

    // a photo for slot through the device's gallery or camera app, then its crop app; waits for the upload
    static void photo(Activity a, int slot, int choice) throws Exception {
        popup(a, slot, choice);
        // The chosen source has been started for result.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        File sdcard = Environment.getExternalStorageDirectory();
        Intent answer = null;
        if (choice == R.id.photo_album) {
            // The gallery answers with the Uri of a picture written under DCIM.
            answer = new Intent().setData(Uri.fromFile(picture(new File(sdcard, "DCIM/pick.jpg"))));
        } else { // the camera writes to the file of the FileProvider Uri it was given
            // Only the last segment of the Uri is used, placed directly under the external storage
            // directory.
            picture(new File(sdcard, ((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        }
        // The camera answers with null data; the picture is already in place.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, answer);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // A crop activity follows; its output is written where the crop Uri points.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop answers with no data.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload shows a dialog; once it closes, the slot is expected to show the image.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((ImageView) a.findViewById(slot)).getDrawable() != null);
    }

    static void allow(String... permissions) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Points external storage at a target/sdcard directory so picture files land on the local
        // disk.
        ShadowEnvironment.setExternalStorageDirectory(new File("target/sdcard").getAbsoluteFile().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void albumPhotoIsCroppedUploadedAndSavedAsCoverOnly() throws Exception {
        // No camera permission is needed for the album.
        allow(ALL_FILES, READ_EXTERNAL_STORAGE);
        EditSubStoreActivity a = open("11");
        photo(a, R.id.image_photo_substore, R.id.photo_album);
        save(a);
        // cover takes the uploaded picture, 9001, and licence keeps 9000.
        assertEquals("9001|9000", fields("11", "cover", "licence"));
    }

    @Test
    public void cameraPhotosFillTheLicenceOrTheIdCardSlots() throws Exception {
        // Camera is granted too, so choosing it starts the camera without asking.
        allow(ALL_FILES, READ_EXTERNAL_STORAGE, CAMERA);
        EditSubStoreActivity a = open("11");
        photo(a, R.id.iamge_business_license, R.id.photo_camera);
        save(a);
        a = open("12");
        photo(a, R.id.image_idcard_face, R.id.photo_camera);
        photo(a, R.id.image_idcard_back, R.id.photo_camera);
        save(a);
        // The three camera pictures are stored as 9001, 9002 and 9003 in the order taken, across
        // stores 11 and 12.
        assertEquals("9001|9002|9003", fields("11", "licence") + "|" + fields("12", "cert_idcard_front", "cert_idcard_back"));
    }

    @Test
    public void refusedCameraPermissionToastsUploadsNothingAndCancelCloses() throws Exception {
        allow(ALL_FILES, READ_EXTERNAL_STORAGE);
        EditSubStoreActivity a = open("11");
        PopupWindow pop = popup(a, R.id.image_photo_substore, R.id.photo_camera);
        // Camera is not granted, so choosing it asks for CAMERA alone.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(asked.requestedPermissions));
        // Feeds the refusal back to the activity as the system would.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        awaitToast("请允许打开相机");
        // Exactly one started activity is expected, carrying the permission's request code, and
        // none after it.
        assertEquals(asked.requestCode, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Cancel in the chooser closes the popup.
        pop.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(pop.isShowing());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent, int rows) throws Exception {
        // setClass points the given intent, with its extras, at the picker.
        T a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        ListView list = a.findViewById(R.id.lv_shop_select);
        // Waits until the picker's list holds the given number of rows.
        await(() -> list.getAdapter().getCount() == rows);
        return a;
    }

    static Intent result(Activity a, int code) {
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        // The picker must have finished with the expected code; its result intent is returned.
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void typePickerAnswersIdAndName() throws Exception {
        SelectShopTypeActivity a = start(SelectShopTypeActivity.class, new Intent(), 4);
        ((ListView) a.findViewById(R.id.lv_shop_select)).performItemClick(null, 3, 3);
        Intent data = result(a, 0);
        // Row 3 of four types answers id 100 and name 影院 with code 0.
        assertEquals("100 影院", data.getStringExtra("store_type_id") + " " + data.getStringExtra("store_type_name"));
    }

    @Test
    public void channelPickerStartsWithTheGivenIdsCheckedAndAnswersTheChecked() throws Exception {
        Intent intent = new Intent().putIntegerArrayListExtra("channel_ids", new ArrayList<>(Arrays.asList(1, 3)));
        SelectShopChannelActivity a = start(SelectShopChannelActivity.class, intent, 4);
        ListView list = a.findViewById(R.id.lv_shop_select);
        // Channel ids 1 and 3 start checked at positions 0 and 2, one below each id.
        assertEquals("{0=true, 2=true}", list.getCheckedItemPositions().toString());
        list.performItemClick(null, 0, 0);
        // Unchecks position 0 and checks position 3, leaving 2 and 3 checked.
        list.performItemClick(null, 3, 3);
        a.findViewById(R.id.tv_other_title).performClick();
        Intent data = result(a, 1);
        // The title action finishes with code 1 and the checked positions as ids 3 and 4, one
        // above each position, with their names.
        assertEquals(Arrays.asList(3, 4), data.getIntegerArrayListExtra("store_channel_id"));
        assertEquals(Arrays.asList("外卖平台", "企业团餐"), data.getStringArrayListExtra("store_channel"));
    }

    @Test
    public void mainStorePickerAnswersIdAndTitle() throws Exception {
        SelectBelongMainStoreActivity a = start(SelectBelongMainStoreActivity.class, new Intent(), 3);
        ((ListView) a.findViewById(R.id.lv_shop_select)).performItemClick(null, 1, 1);
        // Row 1 of three main stores answers with the BELONG code.
        Intent data = result(a, EditSubStoreActivity.BELONG);
        assertEquals("2 南京总店", data.getStringExtra("main_store_id") + " " + data.getStringExtra("main_store_name"));
    }
}
