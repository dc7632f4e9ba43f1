/*
 * Draws one row per goods entry from the SparseArray it is given, showing the title, the price per
 * unit and the current number. It holds the caller's array rather than a copy, so the owner edits
 * that array and then calls notifyDataSetChanged.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.bean.PurchaseListBean;
import com.example.bobocorn_sj.utils.StringUtils;

/**
 * The goods list beside the quantity list: the same SparseArray, rows by index.
 */
public class PurchaseGoodsAdapter extends BaseAdapter {
    private Context context;
    private SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList;

    public PurchaseGoodsAdapter(Context context, SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // position is an index into the array, not a goods id. SparseArray keeps ids sorted, so
        // row 0 is the lowest id.
        return dataList.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when rows are added before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled row is offered; otherwise the recycled
            // row's views are overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_goods, parent, false);
        }
        PurchaseListBean.ResponseBean.DataBean bean = dataList.valueAt(position);
        StringUtils.filtNull((TextView) convertView.findViewById(R.id.tv_purchase_goods_title), bean.getTitle());
        // The price string is shown as sent, not formatted; e.g. price "3.5" with unit "kg" shows
        // ￥3.5/kg.
        StringUtils.filtNull((TextView) convertView.findViewById(R.id.tv_purchase_goods_price), "￥" + bean.getPrice() + "/" + bean.getUnit());
        StringUtils.filtNull((TextView) convertView.findViewById(R.id.tv_purchase_goods_number), "x " + bean.getNumber());
        return convertView;
    }
}
