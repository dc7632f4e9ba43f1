package com.example.bobocorn_sj.ui.fw.main.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.store.bean.GetScenePlanBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionAdvertOuterAdapterTest {
    @Test
    public void showsATitledRowPerPlanAndReportsItsAddSlot() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<GetScenePlanBean.ResponseBean> plans = new Gson().fromJson("[{title:'端架陈列'},{title:'收银台广告'}]",
                new TypeToken<List<GetScenePlanBean.ResponseBean>>() {}.getType());
        RecyclerView outer = new RecyclerView(host);
        outer.setLayoutManager(new LinearLayoutManager(host));
        PositionAdvertOuterAdapter adapter = new PositionAdvertOuterAdapter(host, plans);
        String[] reported = {null};
        adapter.setTransferOnItemClickListener((o, p, path) -> reported[0] = o + "," + p + "," + path);
        outer.setAdapter(adapter);
        host.setContentView(outer);

        PositionAdvertOuterAdapter.OuterViewHolder row1 =
                (PositionAdvertOuterAdapter.OuterViewHolder) outer.getChildViewHolder(EditOuterRecyAdapterTest.slot(outer, 1));
        assertEquals(2, outer.getChildCount());
        assertEquals("端架陈列", ((TextView) outer.getChildAt(0).findViewById(R.id.tv_scene_title)).getText().toString());
        assertEquals("收银台广告", ((TextView) row1.itemView.findViewById(R.id.tv_scene_title)).getText().toString());
        assertEquals(1, row1.mRecy.getAdapter().getItemCount());
        EditOuterRecyAdapterTest.slot(row1.mRecy, 0).performClick();
        assertEquals("1,0,", reported[0]);
    }
}
