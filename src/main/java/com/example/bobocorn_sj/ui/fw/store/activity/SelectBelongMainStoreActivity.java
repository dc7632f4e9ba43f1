/*
 * Lets the user pick the main store a sub-store belongs to. initView sets up a text list over
 * valueList and a click handler, then calls httpGetMainStore. That method fetches MAIN_STORE_LIST,
 * appends each store's id to keyList and its title to valueList in the same order, and redraws the
 * list. A click returns the id at that index as text, together with its title, and closes the
 * screen.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.base.BaseActivity;
import com.example.bobocorn_sj.ui.fw.store.bean.StoreOptionBean;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.utils.ToastUtils;
import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * Lists the main stores and returns the chosen id (as text) and title under result code
 * EditSubStoreActivity.BELONG.
 */
public class SelectBelongMainStoreActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_shop_select)
    ListView mListView;

    /**
     * Parallel lists: index i of keyList is the id of the title at index i of valueList, and the
     * adapter shows valueList.
     */
    List<Integer> keyList = new ArrayList<>();
    List<String> valueList = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_shop;
    }

    @Override
    public void initView() {
        mTvTitle.setText("所属门店");
        loadingDialog = new LoadingDialog(this, "", R.style.ShareDialog);
        // The adapter holds valueList itself, so appending to that list and notifying is enough to
        // show new rows.
        adapter = new ArrayAdapter<String>(this, R.layout.belong_mainstore, R.id.tv_mainstore_name, valueList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Sent as text; e.g. id 12 becomes "12".
                intent.putExtra("main_store_id", keyList.get(position).toString());
                intent.putExtra("main_store_name", valueList.get(position));
                // The result code tells the caller which picker answered, so the caller must
                // compare resultCode with EditSubStoreActivity.BELONG.
                setResult(EditSubStoreActivity.BELONG, intent);
                finish();
            }
        });
        httpGetMainStore();
    }

    private void httpGetMainStore() {
        // Without a connection nothing is requested and the list stays empty.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(this, "你的网络连接不给力,请连接后重试");
            return;
        }
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.MAIN_STORE_LIST, this, null, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String json) {
                StoreOptionBean bean = new Gson().fromJson(json, StoreOptionBean.class);
                // Appends to both lists in step, keeping each index pointing to the same store.
                for (StoreOptionBean.ResponseBean store : bean.getResponse()) {
                    keyList.add(store.getId());
                    valueList.add(store.getTitle());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
