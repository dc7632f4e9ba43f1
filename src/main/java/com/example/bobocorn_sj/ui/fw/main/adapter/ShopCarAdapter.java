/*
 * Backs a cart list whose rows show an item's title, its total (count times price, rounded to the
 * cent) and an editable count with add and reduce buttons. Rows are read by index from a
 * SparseArray of beans, and every edit writes straight into the shared bean. Each edit is reported
 * to purchaseFragment.handlerCarNum, and button clicks also redraw this list and goodsAdapter. A
 * focus flag kept in the beans, with only one set by check, tells each rebind which row's field
 * should hold focus. getList, getIsDeposit and getNext summarise the cart for the caller.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.bean.PurchaseListBean;
import com.example.bobocorn_sj.ui.fw.main.fragment.PurchaseMainFragment;
import com.example.bobocorn_sj.utils.SimpeTextWather;
import com.example.bobocorn_sj.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends BaseAdapter {


    /**
     * Notified after every add or reduce click so it redraws together with this list.
     */
    private PurchaseGoodsAdapter goodsAdapter;

    /**
     * Read only through size and valueAt, so row order follows the SparseArray's key order and the
     * keys themselves are never used.
     */
    private SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList;
    /**
     * Written only by getNext, and only when the category-1 total exceeds 1; otherwise it keeps
     * its previous value.
     */
    int category = 0;
    int all = 0;
    private PurchaseMainFragment purchaseFragment;

    public ShopCarAdapter(PurchaseMainFragment purchaseFragment, PurchaseGoodsAdapter goodsAdapter, SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList) {
        this.purchaseFragment = purchaseFragment;
        this.goodsAdapter = goodsAdapter;
        this.dataList = dataList;

    }

    /**
     * Swaps the array reference without copying, so later edits change the caller's beans.
     */
    public void setData(SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, not the SparseArray key.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(purchaseFragment.getActivity()).inflate(R.layout.item_shopcar, null);
            viewHolder.tv_shoptitle = (TextView) convertView.findViewById(R.id.tv_shoptitle);
            viewHolder.text_money_shopcar = (TextView) convertView.findViewById(R.id.text_money_shopcar);
            viewHolder.text_number = (EditText) convertView.findViewById(R.id.text_number);
            viewHolder.linear_reduce = (LinearLayout) convertView.findViewById(R.id.linear_reduce);
            viewHolder.linear_add = (LinearLayout) convertView.findViewById(R.id.linear_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getPrice is a string parsed here, so a non-numeric price throws; e.g. 7 * "0.33" gives
        // 2.3100000000000005, which rounds to 231 / 100.0 and shows "￥2.31".
        double v = (double) dataList.valueAt(position).getNumber() * Double.valueOf(dataList.valueAt(position).getPrice());
        StringUtils.filtNull(viewHolder.tv_shoptitle, dataList.valueAt(position).getTitle());
        StringUtils.filtNull(viewHolder.text_money_shopcar, "￥" + Math.round(v * 100) / 100.0);
        // Listeners are replaced on every bind, so a recycled row always acts on the position it
        // currently shows.
        viewHolder.linear_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds in steps of 10 with no upper limit, and reports the change with flag 1.
                dataList.valueAt(position).setNumber(dataList.valueAt(position).getNumber() + 10);

                purchaseFragment.handlerCarNum(1, dataList.valueAt(position), true);
                notifyDataSetChanged();
                goodsAdapter.notifyDataSetChanged();
            }
        });

        viewHolder.linear_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps down by 10 and floors at 0, e.g. 25 gives 15 and 8 gives 0. At 0 the
                // button is disabled, but 0 is still stored and reported with flag 0.
                int count = dataList.valueAt(position).getNumber();
                if (count == 0) {
                    viewHolder.linear_reduce.setClickable(false);
                } else {
                    if (count > 10) {
                        count -= 10;
                    } else {
                        count = 0;
                    }
                }
                dataList.valueAt(position).setNumber(count);
                purchaseFragment.handlerCarNum(0, dataList.valueAt(position), true);
                notifyDataSetChanged();
                goodsAdapter.notifyDataSetChanged();


            }
        });

        // Button clicks and the Done key call notifyDataSetChanged, which rebinds every row. This
        // flag restores focus to the field being edited and takes it from the others.
        boolean isFocus = dataList.valueAt(position).isFocus();
        if (isFocus) {
            if (!viewHolder.text_number.isFocused()) {
                viewHolder.text_number.requestFocus();
            }
        } else {
            if (viewHolder.text_number.isFocused()) {
                viewHolder.text_number.clearFocus();
            }
        }
        // Returns false so the EditText still handles the touch itself, placing the cursor and
        // opening the keyboard.
        viewHolder.text_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 在触摸结束时改变标志
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    boolean focused = dataList.valueAt(position).isFocus();
                    // Marks this row as the only focused one before the check below, so the flag
                    // read just above still holds the old state.
                    check(position);

                    if (!focused && !viewHolder.text_number.isFocused()) {
                        viewHolder.text_number.requestFocus();
                        viewHolder.text_number.onWindowFocusChanged(true);
                    }
                }
                return false;
            }
        });

        // The previous watcher is kept in the tag so a recycled row can drop it
        if (viewHolder.text_number.getTag() instanceof TextWatcher)
            viewHolder.text_number.removeTextChangedListener((TextWatcher) viewHolder.text_number.getTag());

        // A count of 0 shows as an empty field. The text is set after the old watcher is removed
        // and before the new one is added, so binding does not report the count again.
        if (dataList.valueAt(position).getNumber() == 0) {
            viewHolder.text_number.setText("");
        } else {
            viewHolder.text_number.setText(dataList.valueAt(position).getNumber() + "");
        }


        TextWatcher textWatcher = new SimpeTextWather() {
            @Override
            public void afterTextChanged(Editable s) {

                // Empty input and "0" both store 0. The field takes at most nine digits, so the
                // input fits an int. Input such as "00" parses to 0 but takes the else branch, so
                // reduce becomes clickable.
                if (TextUtils.isEmpty(s) || s.toString().equals("0")) {
                    viewHolder.linear_reduce.setClickable(false);
                    dataList.valueAt(position).setNumber(0);
                } else {
                    viewHolder.linear_reduce.setClickable(true);
                    dataList.valueAt(position).setNumber(Integer.valueOf(s.toString()));
                }
                // Edits from typing are reported but do not redraw the list, so the row total
                // updates only at the next rebind, such as pressing Done.
                purchaseFragment.handlerCarNum(1, dataList.valueAt(position), true);
            }
        };
        viewHolder.text_number.addTextChangedListener(textWatcher);
        // This is the EditText's own tag; convertView's tag holds the ViewHolder, so the two do
        // not clash.
        viewHolder.text_number.setTag(textWatcher);

        viewHolder.text_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Redraws so typed counts reach the totals. Returning false lets the default Done
                // handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    notifyDataSetChanged();
                }
                return false;

            }


        });


        return convertView;
    }


    /**
     * Clears the flag on every bean, then sets it on one, so at most one row is ever marked
     * focused.
     */
    private void check(int position) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.valueAt(i).setFocus(false);
        }
        dataList.valueAt(position).setFocus(true);
    }

    class ViewHolder {

        TextView tv_shoptitle;
        TextView text_money_shopcar;
        EditText text_number;
        LinearLayout linear_reduce, linear_add;

    }

    /**
     * Keeps only beans with a nonzero count, in array order. The result is List.toString, so its
     * format comes from the bean's toString; an empty cart gives "[]".
     */
    public String getList() {

        List<PurchaseListBean.ResponseBean.DataBean> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {

            if (dataList.valueAt(i).getNumber() != 0) {
                list.add(dataList.valueAt(i));
            }
        }

        return list.toString();
    }

    /**
     * Adds one entry for every bean, including those with a zero count, so its length can differ
     * from getList's.
     */
    public String getIsDeposit() {

        List<String> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {

            list.add(dataList.valueAt(i).getIs_deposit());
        }

        return list.toString();
    }


    /**
     * Returns 1 when the category-1 counts total more than 1 (storing that total in category), and
     * 2 when they total exactly 1. Otherwise it returns 3 if any item has a positive count, and 4
     * if none does or the array is empty. E.g. category-1 counts of 10 give 1; no category-1 units
     * and one other item at 20 give 3.
     */
    public int getNext() {
        int num = 0;
        int Allnumbr = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.valueAt(i).getCategory_id() == 1) {
                num += dataList.valueAt(i).getNumber();
            }
        }

        if (num > 1) {
            category = num;
            return 1;
        } else if (num == 1) {
            return 2;
        } else {
            if (dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    Allnumbr += dataList.valueAt(i).getNumber();
                }
                if (Allnumbr > 0) {
                    return 3;
                } else {

                    return 4;
                }
            }
        }
        return 4;

    }

    /**
     * Returns 0 until getNext has returned 1, then the total stored by the last such call.
     */
    public int getCategory() {
        return category;
    }

    public int getAllnumber() {
        return all;
    }
}
