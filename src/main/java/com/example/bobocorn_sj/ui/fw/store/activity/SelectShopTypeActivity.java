/*
 * Splits StoreType.TYPES into two parallel lists, one of keys and one of names, and shows the
 * names under a fixed title. A tap uses the tapped position to index both lists and finishes the
 * screen with that entry's key and name as extras.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.base.BaseActivity;
import com.example.bobocorn_sj.bean.StoreType;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * Lists the store types and returns the chosen id (as text) and name under result code TYPE.
 */
public class SelectShopTypeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_shop_select)
    ListView mListView;

    /**
     * The caller matches its onActivityResult result code against this value, 0.
     */
    public static final int TYPE = 0X0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_shop;
    }

    @Override
    public void initView() {
        mTvTitle.setText("门店类型");
        // A map's keySet and values iterate in matching order, so index i of both lists is the
        // same entry; the click handler relies on that pairing.
        final List<Integer> keyList = new ArrayList<>(StoreType.TYPES.keySet());
        final List<String> valueList = new ArrayList<>(StoreType.TYPES.values());
        // The list shows valueList, so a row's position is also its index in keyList.
        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.belong_mainstore, R.id.tv_mainstore_name, valueList));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The Integer key goes out as text, for example key 3 becomes "3", so the receiver
                // must read it as a String extra.
                intent.putExtra("store_type_id", keyList.get(position).toString());
                intent.putExtra("store_type_name", valueList.get(position));
                setResult(TYPE, intent);
                finish();
            }
        });
    }
}
