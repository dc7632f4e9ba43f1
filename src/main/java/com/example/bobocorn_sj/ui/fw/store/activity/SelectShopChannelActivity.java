/*
 * Lets the user check several store channels. initView adds a 确定 button, sets a multiple-choice
 * list over valueList and calls httpGetChannel. That method fetches STORE_CHANNEL_LIST, fills
 * keyList and valueList in parallel, redraws, and then checks the rows whose ids came in the
 * channel_ids extra. 确定 walks the rows, collects the checked ids and names in row order, returns
 * them under result code CHANNEL and closes the screen.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import android.content.Intent;
import android.view.View;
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
 * Lists the store channels with the ids of the channel_ids extra checked; 确定 returns the
 * checked ids and names under result code CHANNEL.
 */
public class SelectShopChannelActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_other_title)
    TextView mTvOtherTitle;
    @BindView(R.id.lv_shop_select)
    ListView mListView;

    /**
     * Also this screen's result code, so callers compare resultCode with it.
     */
    public static final int CHANNEL = 0x01;

    /**
     * Filled side by side, so index i in each list refers to the same channel and to row i of the
     * list view.
     */
    ArrayList<Integer> keyList = new ArrayList<>();
    ArrayList<String> valueList = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_shop;
    }

    @Override
    public void initView() {
        mTvTitle.setText("门店渠道");
        mTvOtherTitle.setText("确定");
        mTvOtherTitle.setVisibility(View.VISIBLE);
        mTvOtherTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < keyList.size(); i++) {
                    // The ListView keeps check state per row, which works because
                    // CHOICE_MODE_MULTIPLE is set in initView. With nothing checked, two empty
                    // lists are returned, not null.
                    if (mListView.isItemChecked(i)) {
                        ids.add(keyList.get(i));
                        names.add(valueList.get(i));
                    }
                }
                Intent intent = new Intent();
                // Ids go as an integer list and names as a string list of the same length and
                // order; e.g. with rows 0 and 2 checked, both lists hold those two rows' entries
                // in that order.
                intent.putIntegerArrayListExtra("store_channel_id", ids);
                intent.putStringArrayListExtra("store_channel", names);
                setResult(CHANNEL, intent);
                finish();
            }
        });
        loadingDialog = new LoadingDialog(this, "", R.style.ShareDialog);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, valueList);
        // Without this mode the list would not keep several checked rows for isItemChecked and
        // setItemChecked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(adapter);
        httpGetChannel();
    }

    private void httpGetChannel() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(this, "你的网络连接不给力,请连接后重试");
            return;
        }
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.STORE_CHANNEL_LIST, this, null, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String json) {
                StoreOptionBean bean = new Gson().fromJson(json, StoreOptionBean.class);
                // Null when the opener passed no preselection; in that case no row is checked.
                List<Integer> checked = getIntent().getIntegerArrayListExtra("channel_ids");
                for (StoreOptionBean.ResponseBean channel : bean.getResponse()) {
                    keyList.add(channel.getId());
                    valueList.add(channel.getTitle());
                }
                adapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged so that the rows exist. Preselected ids that are
                // not among the fetched channels are ignored.
                for (int i = 0; i < keyList.size(); i++) {
                    // contains compares Integer values with equals, so the boxed ids match by
                    // value.
                    if (checked != null && checked.contains(keyList.get(i))) {
                        mListView.setItemChecked(i, true);
                    }
                }
            }
        });
    }
}
