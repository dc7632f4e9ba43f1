/*
 * Lists the cities of one province by taking that province's child areas from the full area tree.
 */
package com.example.bobocorn_sj.ui.fw.store.widget;

import android.content.Context;
import android.widget.AdapterView;

import com.example.bobocorn_sj.ui.fw.store.bean.Area;

import java.util.List;

/**
 * Lists the cities of the province at provinceIndex.
 */
public class CityDialog extends AreaDialog {
    public CityDialog(Context context, int themeResId, List<Area> areaList, AdapterView.OnItemClickListener listener, int provinceIndex) {
        // Indexes the province list first, then passes that province's children to the city-titled
        // dialog.
        super(context, themeResId, "选择城市", areaList.get(provinceIndex).getList(), listener);
    }
}
