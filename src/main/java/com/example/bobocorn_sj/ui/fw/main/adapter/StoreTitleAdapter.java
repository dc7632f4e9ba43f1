/*
 * Lists store names in a RecyclerView and narrows them by text through getFilter. mSourceList is
 * the full list passed in, and mFilterList holds the rows shown. Filtering builds a new list from
 * the source, and publishResults swaps it in and redraws. A click reports the shown position and
 * the name, so a caller that needs the store must look the position up in getmFilterList, not in
 * the source list.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.bean.StoreInvoiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Store names, narrowed by getFilter to those containing the text. Empty text shows the list
 * given to the constructor, as it is now.
 */
public class StoreTitleAdapter extends RecyclerView.Adapter<StoreTitleAdapter.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Both lists start as the same object. After a non-empty filter, mFilterList is a new list;
     * after an empty one it is the source again.
     */
    private List<StoreInvoiceBean.ResponseBean> mSourceList;
    private List<StoreInvoiceBean.ResponseBean> mFilterList;
    private onItemClickListener listener;

    public StoreTitleAdapter(Context context, List<StoreInvoiceBean.ResponseBean> list) {
        this.context = context;
        this.mSourceList = list;
        this.mFilterList = list;
    }

    public interface onItemClickListener {
        void onItemClick(int position, String store_name);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public List<StoreInvoiceBean.ResponseBean> getmFilterList() {
        return mFilterList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The click handler captures this bind's position and name, and positions count rows of
        // mFilterList.
        final String name = mFilterList.get(position).getStore_name();
        holder.mTvStoreName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<StoreInvoiceBean.ResponseBean> list = mSourceList;
                // An empty text keeps the source list itself, so every store shows again. The text
                // must not be null, because length() is called on it.
                if (constraint.length() > 0) {
                    list = new ArrayList<>();
                    for (StoreInvoiceBean.ResponseBean bean : mSourceList) {
                        // A case-sensitive substring match; e.g. the text "ab" keeps "cab" and
                        // drops "AB".
                        if (bean.getStore_name().contains(constraint)) {
                            list.add(bean);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after filtering. Only the reference is replaced, so the
                // source list is left untouched.
                mFilterList = (List<StoreInvoiceBean.ResponseBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvStoreName;

        ViewHolder(View itemView) {
            super(itemView);
            mTvStoreName = itemView.findViewById(R.id.tv_store_title_name);
        }
    }
}
