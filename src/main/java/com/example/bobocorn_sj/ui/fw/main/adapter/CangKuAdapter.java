/*
 * Lists addresses (name, mobile, and area followed by address) for a ListView, working on the
 * caller's list by reference. The default checkbox and the delete confirmation only report the row
 * position to the listeners set through setOnDefaultItemClickListener and
 * setOnDeleteItemClickListener. The list is changed and redrawn only through setDefaultAddress and
 * removeView. An edit tap opens EditCangkuActivity with the row's id as the "address_id" string
 * extra. The confirmation dialog is shared state: a delete tap in getView creates it, and
 * removeView dismisses it.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.activity.EditCangkuActivity;
import com.example.bobocorn_sj.ui.fw.main.bean.CangKuBean;
import com.example.bobocorn_sj.widget.dialog.OkCancelDialog;

import java.util.ArrayList;
import java.util.List;

public class CangKuAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater mInflater = null;
    private List<CangKuBean.ResponseBean> cangkuList = new ArrayList<>();
    /**
     * Holds the most recent delete confirmation dialog. removeView dismisses it, so removeView
     * relies on a delete tap having created it first.
     */
    OkCancelDialog okCancelDialog;
    private OnDeleteItemClickListener mListener;
    private OnSetDefaultClickListener mDefaultListener;

    public CangKuAdapter(Context context, List<CangKuBean.ResponseBean> cangkuList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.cangkuList = cangkuList;
    }

    @Override
    public int getCount() {
        return cangkuList.size();
    }

    @Override
    public Object getItem(int i) {
        return cangkuList.get(i);
    }

    /**
     * 刷新listview
     */
    public void removeView(int pos) {
        // remove(int) moves every later row down by one. Positions captured by click listeners
        // only match again after notifyDataSetChanged rebinds the rows.
        cangkuList.remove(pos);
        okCancelDialog.dismiss();
        notifyDataSetChanged();
    }

    /**
     * 更新默认地址项
     */
    public void setDefaultAddress(int pos) {
        // Every flag is cleared first so only one row holds is_default 1 afterwards; with three
        // rows and pos 2 the flags end as 0, 0, 1.
        for (int i = 0; i < cangkuList.size(); i++) {
            cangkuList.get(i).setIs_default(0);
        }
        // A pos outside the list throws IndexOutOfBoundsException after all flags have already
        // been cleared.
        cangkuList.get(pos).setIs_default(1);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_cangku, null);

            viewHolder.mTvRecieveName = (TextView) view.findViewById(R.id.tv_recieve_name);
            viewHolder.mTvRecieveMobile = (TextView) view.findViewById(R.id.tv_recieve_mobile);
            viewHolder.mTvAddress = (TextView) view.findViewById(R.id.tv_adress);
            viewHolder.mCbSelect = (CheckBox) view.findViewById(R.id.cb_select);
            viewHolder.mEditLayout = (RelativeLayout) view.findViewById(R.id.edit_layout);
            viewHolder.mDeleteLayout = (RelativeLayout) view.findViewById(R.id.delete_layout);
            viewHolder.mTvRecieveStore = (TextView) view.findViewById(R.id.tv_recieve_store);
            viewHolder.viewLine = view.findViewById(R.id.view_line);
            viewHolder.viewSpace = view.findViewById(R.id.view_space);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The store line is hidden for every row in this list.
        viewHolder.mTvRecieveStore.setVisibility(View.GONE);
        viewHolder.mTvRecieveName.setText(cangkuList.get(i).getUser_name());
        viewHolder.mTvRecieveMobile.setText(cangkuList.get(i).getMobile());
        // The two strings are joined with no separator; a null part appears as the text "null".
        viewHolder.mTvAddress.setText(cangkuList.get(i).getArea() + cangkuList.get(i).getAddress());
        // An is_default value other than 0 or 1 leaves the checkbox as the recycled view last
        // showed it.
        if (cangkuList.get(i).getIs_default() == 1) {
            viewHolder.mCbSelect.setChecked(true);
            viewHolder.mCbSelect.setText("默认地址");
        } else if (cangkuList.get(i).getIs_default() == 0) {
            viewHolder.mCbSelect.setChecked(false);
            viewHolder.mCbSelect.setText("设为默认地址");
        }

        // Listeners are reattached on every bind so the captured i matches the row that the
        // recycled view now shows.
        viewHolder.mCbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDefaultListener != null) {
                    // A click already toggles the checkbox's own checked state; the flag-driven
                    // state returns only when getView runs again.
                    mDefaultListener.setDefaultItemClick(view, i);
                }
            }
        });
        viewHolder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okCancelDialog = new OkCancelDialog(context, "", R.style.ShareDialog, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the dialog's ok button reports the deletion. Any other view id does
                        // nothing in this handler.
                        switch (view.getId()) {
                            case R.id.ok:
                                if (mListener != null) {
                                    mListener.onDeleteItemClick(view, i);
                                }
                                break;
                        }
                    }
                }, "确认删除该收货地址？");
                okCancelDialog.show();
            }
        });
        viewHolder.mEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditCangkuActivity.class);
                // The id is appended to "" so the extra is stored as a String.
                intent.putExtra("address_id", cangkuList.get(i).getId() + "");
                context.startActivity(intent);
            }
        });

        // The last row hides its divider line and bottom spacing.
        if (i == cangkuList.size() - 1) {
            viewHolder.viewSpace.setVisibility(View.GONE);
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewSpace.setVisibility(View.VISIBLE);
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        private TextView mTvRecieveName;
        private TextView mTvRecieveMobile;
        private TextView mTvAddress;
        private TextView mTvRecieveStore;
        private CheckBox mCbSelect;
        private RelativeLayout mEditLayout;
        private RelativeLayout mDeleteLayout;
        private View viewLine;
        private View viewSpace;
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItemClick(View v, int Position);
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener listener) {
        this.mListener = listener;

    }

    public interface OnSetDefaultClickListener {
        void setDefaultItemClick(View v, int position);
    }

    public void setOnDefaultItemClickListener(OnSetDefaultClickListener listener) {
        this.mDefaultListener = listener;
    }
}
