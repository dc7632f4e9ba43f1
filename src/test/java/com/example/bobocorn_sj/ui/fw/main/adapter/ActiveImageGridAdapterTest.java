package com.example.bobocorn_sj.ui.fw.main.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActiveImageGridAdapterTest {
    @Test
    public void showsThePhotosAndAPlayIconForAVideo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = File.createTempFile("shop", ".png");
        Files.copy(Paths.get("src/main/res/mipmap-xxhdpi/icon_video_play.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        GridView grid = new GridView(host);
        grid.setNumColumns(3);
        grid.setAdapter(new ActiveImageGridAdapter(host, Arrays.asList(photo.getPath(), "/sdcard/clip.mp4", photo.getPath()), "1"));
        host.setContentView(grid);
        shadowOf(getMainLooper()).idle();

        assertEquals(3, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.image_play).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.image_play).getVisibility());
        TestSupport.await(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.photo_active)).getDrawable() != null);
        assertNull(((ImageView) grid.getChildAt(1).findViewById(R.id.photo_active)).getDrawable());
    }
}
