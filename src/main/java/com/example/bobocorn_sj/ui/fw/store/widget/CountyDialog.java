package com.example.bobocorn_sj.ui.fw.store.widget;

import android.content.Context;
import android.widget.AdapterView;

import com.example.bobocorn_sj.ui.fw.store.bean.Area;

import java.util.List;

/**
 * Lists the counties of the city at cityIndex of the province at provinceIndex.
 */
public class CountyDialog extends AreaDialog {
    public CountyDialog(Context context, int themeResId, List<Area> areaList, AdapterView.OnItemClickListener listener, int provinceIndex, int cityIndex) {
        super(context, themeResId, "选择区县", areaList.get(provinceIndex).getList().get(cityIndex).getList(), listener);
    }
}
