/*
 * Loads the price-change records once, when the view is created, and shows each row as a title, an
 * old and new price line and a status label. The request posts the arguments' type and store_id.
 * On success the shared recordList is cleared and refilled in place, and the adapter is notified.
 * While the list is empty, tv_record_empty is shown instead.
 */
package com.example.bobocorn_sj.ui.fw.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.ui.fw.store.bean.ChangePriceRecordBean;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The price-change records of the status in the argument type ("-1" all, "0" pending, "1" passed,
 * "2" refused), of the store in the argument store_id, or of every store without it.
 */
public class ChangePriceRecordFragment extends Fragment {
    /**
     * Labels for status 0, 1 and 2, picked by the status value as an index.
     */
    private static final String[] STATUS = {"待审核", "已通过", "未通过"};

    /**
     * The adapter's backing list; it is only cleared and refilled, never replaced, so the adapter
     * stays bound to it.
     */
    List<ChangePriceRecordBean.ResponseBean.ListBean> recordList = new ArrayList<>();
    private ArrayAdapter<ChangePriceRecordBean.ResponseBean.ListBean> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_price_record, container, false);
        ListView listView = view.findViewById(R.id.lv_price_record);
        // The empty view also shows before the answer arrives and after an offline start.
        listView.setEmptyView(view.findViewById(R.id.tv_record_empty));
        adapter = new ArrayAdapter<ChangePriceRecordBean.ResponseBean.ListBean>(getActivity(), R.layout.item_price_record, R.id.tv_record_title, recordList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The base view fills tv_record_title with the bean's toString; the lines below
                // overwrite it and the other two fields.
                View item = super.getView(position, convertView, parent);
                ChangePriceRecordBean.ResponseBean.ListBean bean = getItem(position);
                ((TextView) item.findViewById(R.id.tv_record_title)).setText(bean.getTitle());
                ((TextView) item.findViewById(R.id.tv_record_price)).setText("原价¥" + bean.getOld_price() + "  改为¥" + bean.getNew_price());
                ((TextView) item.findViewById(R.id.tv_record_status)).setText(STATUS[bean.getStatus()]);
                return item;
            }
        };
        listView.setAdapter(adapter);
        // Runs on each onCreateView, so the list is fetched again when the view is rebuilt.
        httpGetRecordList();
        return view;
    }

    /**
     * 改价记录
     */
    private void httpGetRecordList() {
        // Offline: shows a toast, sends nothing and leaves the list as it is.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(getActivity(), "你的网络连接不给力,请连接后重试");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", getArguments().getString("type"));
        httpParams.put("store_id", getArguments().getString("store_id"));
        // The fragment is the request tag, and no loading dialog is passed; the callback runs only
        // when the envelope's code is 0.
        OkGoUtils.OkGoPost(HttpInterface.PRICE_RECORD_LIST, this, httpParams, getActivity(), null, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                ChangePriceRecordBean recordBean = new Gson().fromJson(response, ChangePriceRecordBean.class);
                // Clearing before adding means a second load replaces the rows rather than
                // doubling them.
                recordList.clear();
                recordList.addAll(recordBean.getResponse().getList());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
