/*
 * Drives three image adapters inside a resumed Robolectric activity and checks what they show and
 * what they report. The two scene-list adapters are wrapped by show in a vertical RecyclerView.
 * Each outer row holds a title and a horizontal strip of photo cells, reached through strip and
 * slot, which idle the main looper first so pending layout has bound the view holders. Listener
 * lambdas append "outer,position,url" or "del outer,position,id" strings to the shared reports
 * list, so each assertion compares the exact sequence of taps. The grid test feeds
 * ActiveImageGridAdapter a real PNG and a video path and checks the play icon and decoded image,
 * also on recycled cells.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;
import com.example.bobocorn_sj.ui.fw.main.bean.ActiveStoreDeatilBean.ResponseBean.PosContentPhotoRecordBean;
import com.example.bobocorn_sj.ui.fw.store.bean.GetScenePlanBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.file.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneImageAdaptersTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity, taken
     * through setup so it is resumed and can take content views.
     */
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every listener call in a test lands here in call order; the first test clears it between its
     * tap checks and its delete checks.
     */
    List<String> reports = new ArrayList<>();

    /**
     * Setting the list as content view attaches it to the window, which is what lets a later
     * looper idle run its layout pass; setContentView replaces whatever the activity showed
     * before.
     */
    RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView outer = new RecyclerView(host);
        outer.setLayoutManager(new LinearLayoutManager(host));
        outer.setAdapter(adapter);
        host.setContentView(outer);
        return outer;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so asking
     * for a row past the end fails here with a NullPointerException.
     */
    static View slot(RecyclerView list, int i) {
        // Idling runs the posted layout passes that follow setContentView and any click that
        // changed the data.
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static RecyclerView strip(RecyclerView outer, int row) {
        return slot(outer, row).findViewById(R.id.horizontal_recyclerView);
    }

    static String title(RecyclerView outer, int row) {
        return ((TextView) slot(outer, row).findViewById(R.id.tv_scene_title)).getText().toString();
    }

    @Test
    public void editStripsShowEachSceneReportTapsAndDeletePhotos() throws Exception {
        // A real temporary file, so the test can check that deleting a local photo removes it from
        // disk.
        File local = File.createTempFile("photo", ".jpg");
        // Gson's fromJson reads leniently, so unquoted keys and single quotes parse; only the
        // first shelf photo carries the scene name.
        String url = "http://127.0.0.1:9/", shelf = "{id:20,scene__name:'货架',pic_file:'" + url + "0.jpg'}";
        // Adds eight more shelf photos with ids 21 to 28, nine in all.
        for (int i = 1; i < 9; i++) shelf += ",{id:" + (20 + i) + ",pic_file:'" + url + i + ".jpg'}";
        // The door row has one server photo with id 5 and one local file with no id.
        List<PosContentPhotoRecordBean> door = photos("{id:5,scene__name:'门头',pic_file:'" + url
                + "door.jpg'},{scene__name:'门头',pic_file:'" + local.getPath() + "'}");
        EditOuterRecyAdapter adapter = new EditOuterRecyAdapter(host, Arrays.asList(door, photos(shelf)));
        // The transfer listener gets outer row, position and photo url.
        adapter.setTransferOnItemClickListener((o, p, u) -> reports.add(o + "," + p + "," + u));
        adapter.setDelListener((o, p, id) -> reports.add("del " + o + "," + p + "," + id));
        RecyclerView outer = show(adapter);

        // Each row's title is taken from its photos' scene__name.
        assertEquals("门头 货架", title(outer, 0) + " " + title(outer, 1));
        // Two photos plus a trailing add slot give 3 items.
        assertEquals(3, strip(outer, 0).getAdapter().getItemCount());
        // The full shelf of nine photos shows no add slot, so 9 items and not 10.
        assertEquals(9, strip(outer, 1).getAdapter().getItemCount());
        // Position 2 is the add slot, which has no delete button.
        assertEquals(View.GONE, slot(strip(outer, 0), 2).findViewById(R.id.bt_del).getVisibility());
        slot(strip(outer, 0), 2).performClick();
        slot(strip(outer, 1), 0).performClick();
        // The add slot of row 0 reports "0,2," with an empty url; the first shelf photo reports
        // its full url.
        assertEquals(Arrays.asList("0,2,", "1,0," + url + "0.jpg"), reports);

        reports.clear();
        // Deleting the local photo at position 1 removes the file and sends nothing to the delete
        // listener.
        slot(strip(outer, 0), 1).findViewById(R.id.bt_del).performClick();
        assertFalse(local.exists());
        // Deleting the server photo with id 5 reports its outer row, position and id.
        slot(strip(outer, 0), 0).findViewById(R.id.bt_del).performClick();
        assertEquals(Arrays.asList("del 0,0,5"), reports);
        // The adapter is expected to remove from the very list it was given, so door itself is now
        // empty and only the add slot remains.
        assertEquals(0, door.size());
        assertEquals(1, strip(outer, 0).getAdapter().getItemCount());
    }

    @Test
    public void onlyADeleteListenerReportsTheRowOfTheDeletedPhoto() {
        // Two rows with one server photo each; only the delete listener is set, no transfer
        // listener.
        EditOuterRecyAdapter adapter = new EditOuterRecyAdapter(host, Arrays.asList(photos("{id:1,pic_file:'http://127.0.0.1:9/a.jpg'}"),
                photos("{id:2,pic_file:'http://127.0.0.1:9/b.jpg'}")));
        adapter.setDelListener((o, p, id) -> reports.add("del " + o + "," + p + "," + id));
        RecyclerView outer = show(adapter);
        slot(strip(outer, 1), 0).findViewById(R.id.bt_del).performClick();
        // The report names row 1, the strip the button sits in, not row 0.
        assertEquals(Arrays.asList("del 1,0,2"), reports);
    }

    List<PosContentPhotoRecordBean> photos(String json) {
        // Wraps the comma-separated objects in brackets and parses them as one list.
        return new Gson().fromJson("[" + json + "]", new TypeToken<List<PosContentPhotoRecordBean>>() {}.getType());
    }

    @Test
    public void planRowsAreTitledShowTheirPhotosAndReportTheirAddSlot() {
        // The first plan has two photos; the second has no pos_content_photo_record at all.
        List<GetScenePlanBean.ResponseBean> plans = new Gson().fromJson("[{title:'端架陈列',pos_content_photo_record:[{pic_file:'a.jpg'},"
                + "{pic_file:'b.jpg'}]},{title:'收银台广告'}]",
                new TypeToken<List<GetScenePlanBean.ResponseBean>>() {}.getType());
        PositionAdvertOuterAdapter adapter = new PositionAdvertOuterAdapter(host, plans);
        adapter.setTransferOnItemClickListener((o, p, u) -> reports.add(o + "," + p + "," + u));
        RecyclerView outer = show(adapter);

        assertEquals("端架陈列 收银台广告", title(outer, 0) + " " + title(outer, 1));
        // Two photos plus an add slot: 2 + 1 = 3.
        assertEquals(3, strip(outer, 0).getAdapter().getItemCount());
        // A plan with no photo list still shows its add slot.
        assertEquals(1, strip(outer, 1).getAdapter().getItemCount());
        slot(strip(outer, 1), 0).performClick();
        // The add slot reports its plan row and position with an empty url.
        assertEquals(Arrays.asList("1,0,"), reports);
    }

    @Test
    public void gridShowsThePhotosAndAPlayIconForAVideo() throws Exception {
        File photo = File.createTempFile("shop", ".png");
        // Copies a real PNG from the app resources so the adapter has an image it can decode; the
        // path is relative to the directory the tests run from.
        Files.copy(Paths.get("src/main/res/mipmap-xxhdpi/icon_video_play.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        GridView grid = new GridView(host);
        ActiveImageGridAdapter adapter = new ActiveImageGridAdapter(host, Arrays.asList(photo.getPath(), "/sdcard/clip.mp4", photo.getPath()), "1");
        grid.setAdapter(adapter);
        host.setContentView(grid);
        // Lets the GridView lay out and create its three child cells.
        shadowOf(getMainLooper()).idle();

        // Only the video cell shows the play icon.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.image_play).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.image_play).getVisibility());
        // The image arrives after getView returns, so this waits until cell 2 has a drawable; the
        // video cell gets none.
        TestSupport.await(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.photo_active)).getDrawable() != null);
        assertNull(((ImageView) grid.getChildAt(1).findViewById(R.id.photo_active)).getDrawable());

        // Passing a laid-out child as convertView exercises reuse: the play icon and an empty
        // image must be set again, not left from the photo.
        View reused = adapter.getView(1, grid.getChildAt(2), grid); // a photo cell shows the video
        assertEquals(View.VISIBLE, reused.findViewById(R.id.image_play).getVisibility());
        assertNull(((ImageView) reused.findViewById(R.id.photo_active)).getDrawable());
        // Reverse reuse: the play icon left from the video cell must be hidden again.
        reused = adapter.getView(0, grid.getChildAt(1), grid); // the video cell shows a photo
        assertEquals(View.GONE, reused.findViewById(R.id.image_play).getVisibility());
    }
}
