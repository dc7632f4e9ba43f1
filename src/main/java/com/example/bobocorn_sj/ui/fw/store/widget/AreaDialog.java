/*
 * Shows a titled list of area names in a dialog and hands each tap to the caller's listener. The
 * public constructor lists provinces; CityDialog and CountyDialog reach the titled constructor
 * with a province's or a city's child list.
 */
package com.example.bobocorn_sj.ui.fw.store.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.store.bean.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the provinces; a tap calls the listener with the position.
 */
public class AreaDialog extends Dialog {
    /**
     * Passes the top-level list under the province title.
     */
    public AreaDialog(Context context, int themeResId, List<Area> areaList, AdapterView.OnItemClickListener listener) {
        this(context, themeResId, "选择省份", areaList, listener);
    }

    /**
     * Package-private, so only this package's subclasses can set their own title and list.
     */
    AreaDialog(Context context, int themeResId, String title, List<Area> areas, AdapterView.OnItemClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_store_area);
        ((TextView) findViewById(R.id.tv_area_title)).setText(title);
        // Names keep the order of areas, so the position the listener gets indexes the same areas
        // list.
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getArea());
        }
        ListView listView = findViewById(R.id.lv_area);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.belong_mainstore, R.id.tv_mainstore_name, names));
        // The listener gets the tapped position; the dialog does not dismiss itself, so the
        // listener has to.
        listView.setOnItemClickListener(listener);
    }
}
