/*
 * Checks StockOrderAdapter's collapsible order list with five order lines parsed from JSON. The
 * adapter is handed the toggle row, arrow image and gift list it controls, so the test builds
 * those views itself and reads their visibility and drawable after each toggle click. getCount is
 * the number of rows shown, which the toggle switches between a collapsed three and all lines.
 * noty replaces the lines and is expected to keep the current expanded or collapsed state.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.bean.PurchaseListBean.ResponseBean.DataBean;
import com.example.bobocorn_sj.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockOrderAdapterTest {
    @Test
    public void fiveLinesCollapseToThreeAndTheToggleShowsAllAndTheGifts() {
        // The order screen is not in the project: this does its part, a list, a toggle, an
        // arrow and a gift list, with five order lines.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        ListView list = new ListView(activity);
        RelativeLayout toggle = new RelativeLayout(activity);
        ImageView arrow = new ImageView(activity);
        MyListView gifts = new MyListView(activity);
        // The gift list starts hidden; only the expanded state shows it.
        gifts.setVisibility(View.GONE);
        root.addView(list);
        root.addView(toggle);
        root.addView(arrow);
        root.addView(gifts);
        activity.setContentView(root);
        StringBuilder json = new StringBuilder();
        // Line i has number i and price 2.5, so numbers run 1 to 5.
        for (int i = 1; i <= 5; i++) {
            json.append(",{'title':'玉米粒").append(i).append("','price':'2.5','unit':'袋','number':").append(i).append(",'cover_url':''}");
        }
        // substring(1) drops the comma in front of the first object.
        List<DataBean> lines = new Gson().fromJson("[" + json.substring(1) + "]", new TypeToken<List<DataBean>>() {}.getType());
        StockOrderAdapter adapter = new StockOrderAdapter(activity, lines, toggle, arrow, gifts, true);
        list.setAdapter(adapter);

        // Five lines but only three rows while collapsed; the toggle shows because there are more
        // lines than that.
        assertEquals(3, adapter.getCount());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // Row 1 is the line with number 2.
        View row = adapter.getView(1, null, list);
        assertEquals("x 2袋", ((TextView) row.findViewById(R.id.goods_num)).getText().toString());
        assertEquals("￥2.5/袋", ((TextView) row.findViewById(R.id.price)).getText().toString());
        // The line total is number times price: 2 × 2.5 = 5.0.
        assertEquals("￥5.0", ((TextView) row.findViewById(R.id.number)).getText().toString());
        // getNumber sums all five lines, not only the three shown: 1+2+3+4+5 = 15.
        assertEquals(15, adapter.getNumber());

        toggle.performClick();
        assertEquals(5, adapter.getCount());
        assertEquals(View.VISIBLE, gifts.getVisibility());
        // getCreatedFromResId tells which mipmap the arrow drawable was loaded from.
        assertEquals(R.mipmap.upshow2, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(3, adapter.getCount());
        assertEquals(View.GONE, gifts.getVisibility());
        assertEquals(R.mipmap.upshow, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        toggle.performClick();
        // Expanded again, new data of four lines shows all four.
        adapter.noty(lines.subList(0, 4));
        assertEquals(4, adapter.getCount());
        toggle.performClick();
        // Collapsed with two lines: both fit within three rows, so the toggle is hidden.
        adapter.noty(lines.subList(0, 2));
        assertEquals(2, adapter.getCount());
        assertEquals(View.GONE, toggle.getVisibility());
    }
}
