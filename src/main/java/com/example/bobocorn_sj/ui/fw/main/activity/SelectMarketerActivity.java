/*
 * Lets the user pick a marketer, or choose not to bind one, from the people the manager-list
 * endpoint returns for the agency_marketer role, then returns the choice to the caller. The reply
 * fills two parallel lists: ids go into keyList and names into valueList, and the ArrayAdapter
 * displays valueList. A tap reads the same index from both lists and returns the pair under result
 * code MARKETER.
 */
package com.example.bobocorn_sj.ui.fw.main.activity;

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
import com.example.bobocorn_sj.ui.fw.main.bean.MarketPersonnelBean;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.utils.ToastUtils;
import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class SelectMarketerActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.listView_marketer)
    ListView mListView;

    /**
     * Kept index-aligned with valueList: the uid at position i belongs to the name at position i.
     */
    List<Integer> keyList = new ArrayList<>();
    List<String> valueList = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Result code the caller matches to read the uid and realname extras.
     */
    public static final int MARKETER = 0X0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_marketer;
    }

    @Override
    public void initView() {
        initToolbar();
        loadingDialog = new LoadingDialog(this, "", R.style.ShareDialog);
        httpGetMarketer();

        // The ArrayAdapter displays valueList itself, so names added in the request callback
        // appear after notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this,R.layout.belong_mainstore,R.id.tv_mainstore_name,valueList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectMarketerActivity.this, StoreDistriActivity.class);
                // Position indexes both lists. The placeholder row at index 0 returns uid "0".
                intent.putExtra("uid", keyList.get(position).toString());
                intent.putExtra("realname", valueList.get(position));
                setResult(MARKETER, intent);
                finish();
            }
        });
    }

    private void initToolbar() {
        mTvTitle.setText("选择人员");
    }

    private void httpGetMarketer() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(this, "你的网络连接不给力,请连接后重试");
            return;
        }
        HttpParams params = new HttpParams();
        // Restricts the manager list to people with this role.
        params.put("rolename", "agency_marketer");

        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.MANAGER_LIST, this, params, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    MarketPersonnelBean marketPersonnelBean = new Gson().fromJson(response, MarketPersonnelBean.class);
                    List<MarketPersonnelBean.ResponseBean> responseBean = marketPersonnelBean.getResponse();
                    if (responseBean==null){
                        return;
                    }
                    for (int i = 0; i < responseBean.size(); i++) {
                        int uid = responseBean.get(i).getUid();
                        String realname = responseBean.get(i).getRealname();

                        keyList.add(uid);
                        valueList.add(realname);
                    }
                    // The placeholder row is inserted at the front of both lists so they stay
                    // aligned. For example, marketers 5 "A" and 7 "B" give valueList [placeholder,
                    // "A", "B"] and keyList [0, 5, 7], so tapping row 2 returns uid "7".
                    valueList.add(0,"不绑定市场人员");
                    keyList.add(0,0);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // A parse failure prints the trace and leaves both lists as they were, so the
                    // list shows no rows.
                    e.printStackTrace();
                }


            }
        });

    }
}
