package com.example.bobocorn_sj.ui.fw.main.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.bean.ActiveStoreDeatilBean.ResponseBean.PosContentPhotoRecordBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditOuterRecyAdapterTest {
    static View slot(RecyclerView strip, int i) {
        shadowOf(getMainLooper()).idle();
        return strip.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void showsAStripPerSceneAndReportsTapsAndDeletes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File local = File.createTempFile("photo", ".jpg");
        String remote = "http://127.0.0.1:9/door.jpg";
        Type type = new TypeToken<List<PosContentPhotoRecordBean>>() {}.getType();
        List<PosContentPhotoRecordBean> door = new Gson().fromJson("[{id:5,scene__name:'门头',pic_file:'" + remote
                + "'},{scene__name:'门头',pic_file:'" + local.getPath() + "'}]", type);
        String shelf = "{id:20,scene__name:'货架',pic_file:'http://127.0.0.1:9/0.jpg'}";
        for (int i = 1; i < 9; i++) shelf += ",{id:" + (20 + i) + ",pic_file:'http://127.0.0.1:9/" + i + ".jpg'}";
        List<List<PosContentPhotoRecordBean>> scenes = Arrays.asList(door, new Gson().fromJson("[" + shelf + "]", type));
        RecyclerView outer = new RecyclerView(host);
        outer.setLayoutManager(new LinearLayoutManager(host));
        EditOuterRecyAdapter adapter = new EditOuterRecyAdapter(host, scenes);
        List<String> reports = new ArrayList<>();
        adapter.setTransferOnItemClickListener((o, p, url) -> reports.add(o + "," + p + "," + url));
        adapter.setDelListener((o, p, id) -> reports.add("del " + o + "," + p + "," + id));
        outer.setAdapter(adapter);
        host.setContentView(outer);

        EditOuterRecyAdapter.OuterViewHolder row0 = (EditOuterRecyAdapter.OuterViewHolder) outer.getChildViewHolder(slot(outer, 0));
        EditOuterRecyAdapter.OuterViewHolder row1 = (EditOuterRecyAdapter.OuterViewHolder) outer.getChildViewHolder(slot(outer, 1));
        assertEquals("门头", ((TextView) row0.itemView.findViewById(R.id.tv_scene_title)).getText().toString());
        assertEquals("货架", ((TextView) row1.itemView.findViewById(R.id.tv_scene_title)).getText().toString());
        assertEquals(3, row0.mRecy.getAdapter().getItemCount());
        assertEquals(9, row1.mRecy.getAdapter().getItemCount());
        assertEquals(View.GONE, slot(row0.mRecy, 2).findViewById(R.id.bt_del).getVisibility());
        slot(row0.mRecy, 2).performClick();
        slot(row0.mRecy, 0).performClick();
        slot(row1.mRecy, 1).performClick();
        assertEquals(Arrays.asList("0,2,", "0,0," + remote, "1,1,http://127.0.0.1:9/1.jpg"), reports);

        reports.clear();
        slot(row0.mRecy, 1).findViewById(R.id.bt_del).performClick();
        assertFalse(local.exists());
        assertEquals(1, door.size());
        slot(row0.mRecy, 0).findViewById(R.id.bt_del).performClick();
        assertEquals(Arrays.asList("del 0,0,5"), reports);
        assertEquals(0, door.size());
        assertEquals(1, row0.mRecy.getAdapter().getItemCount());
    }
}
