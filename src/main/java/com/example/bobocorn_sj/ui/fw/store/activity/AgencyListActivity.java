/*
 * Shows a read-only list of agency names that the launching screen passes as a string list in the
 * "main_store_agency" extra, one row per string, under a fixed title.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.base.BaseActivity;

import java.util.ArrayList;

import butterknife.BindView;

public class AgencyListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_agency)
    ListView mAgencyListView;
    ArrayList<String> listAgency;
    ArrayAdapter<String> adapter;
    @Override
    public void initView() {
        initToolbar();
        listAgency = getIntent().getStringArrayListExtra("main_store_agency");
        // Each string is shown in the tv_manage TextView of one inflated manage_list row, in the
        // order the extra lists them.
        adapter = new ArrayAdapter<>(this, R.layout.manage_list,R.id.tv_manage,listAgency);
        mAgencyListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    private void initToolbar() {
        mTvTitle.setText("代理商");
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_agency_list;
    }
}
