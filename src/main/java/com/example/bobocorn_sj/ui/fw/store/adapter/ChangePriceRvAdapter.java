/*
 * Shows goods rows with a ¥ price and, in batch mode, a checkbox per row whose state is written
 * straight into that row's bean. The host switches the mode with isShow, checks or clears every
 * row with allclick, counts the checked rows with getchangenumber and reads them back through
 * getChangeList. setNewData and addData replace or extend the adapter's own list and then rebind
 * every row.
 */
package com.example.bobocorn_sj.ui.fw.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.store.bean.ChangePriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods rows with their price at the store. In batch mode each row shows a checkbox bound to the
 * row's is_click. The adapter keeps its own copy of the rows, apart from the list it is given.
 */
public class ChangePriceRvAdapter extends RecyclerView.Adapter<ChangePriceRvAdapter.ViewHolder> {
    /**
     * Used only to inflate rows.
     */
    private Context context;
    /**
     * The adapter's own list of rows; its beans are the same objects the caller passed in.
     */
    private List<ChangePriceBean.ResponseBean.ListBean> list;
    /**
     * Batch mode: when true every bound row shows its checkbox.
     */
    private boolean show = false;

    public ChangePriceRvAdapter(Context context, String storeId, List<ChangePriceBean.ResponseBean.ListBean> list) {
        this.context = context;
        // The ArrayList copy is shallow: later adds or removes on the caller's list don't reach
        // the adapter, but is_click changes land on beans the caller also holds.
        this.list = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_change_price, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChangePriceBean.ResponseBean.ListBean bean = list.get(position);
        holder.mTvTitle.setText(bean.getTitle());
        holder.mTvPrice.setText("¥" + bean.getPrice());
        holder.mCheckBox.setVisibility(show ? View.VISIBLE : View.GONE);
        // A recycled holder still carries the previous row's listener, and setChecked below would
        // fire it and write this row's state into the old bean; clearing it first prevents that.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(bean.isIs_click());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeping the state in the bean lets it survive recycling and lets getchangenumber
                // and getChangeList see it.
                bean.setIs_click(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Rebinds every row so each checkbox becomes visible or hidden at once.
     */
    public void isShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    /**
     * Checks or clears every row, then rebinds so the visible checkboxes follow the beans.
     */
    public void allclick(boolean isClick) {
        for (ChangePriceBean.ResponseBean.ListBean bean : list) {
            bean.setIs_click(isClick);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the rows whose bean is checked; for 5 rows with 2 checked it returns 2, and 0 for an
     * empty list.
     */
    public int getchangenumber() {
        int number = 0;
        for (ChangePriceBean.ResponseBean.ListBean bean : list) {
            if (bean.isIs_click()) {
                number++;
            }
        }
        return number;
    }

    /**
     * Returns the internal list itself, not a copy; the caller picks the rows to change by their
     * is_click.
     */
    public List<ChangePriceBean.ResponseBean.ListBean> getChangeList() {
        return list;
    }

    /**
     * Copies data, so a later change to the caller's list won't reach the adapter.
     */
    public void setNewData(List<ChangePriceBean.ResponseBean.ListBean> data) {
        list = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the adapter's own copy; the caller's list is left unchanged.
     */
    public void addData(List<ChangePriceBean.ResponseBean.ListBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvPrice;
        CheckBox mCheckBox;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_goods_title);
            mTvPrice = itemView.findViewById(R.id.tv_goods_price);
            mCheckBox = itemView.findViewById(R.id.cb_goods);
        }
    }
}
