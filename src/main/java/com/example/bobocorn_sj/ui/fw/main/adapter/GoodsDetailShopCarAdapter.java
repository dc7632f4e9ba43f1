/*
 * Drives the cart list on GoodsDetailActivity, binding each SparseArray value (title, line total,
 * quantity) to an item_shopcar row. The add and reduce buttons step the quantity by 10 and report
 * to the activity through handlerCarNum. Typing in the quantity field writes the number directly
 * and calls update(true). Only one bean may hold the focus flag at a time, through check, and
 * getView restores EditText focus from that flag so focus survives redraws. getList, getIsDeposit
 * and getNext read the quantities afterwards to build strings and choose a step code.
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
import com.example.bobocorn_sj.ui.fw.main.activity.GoodsDetailActivity;
import com.example.bobocorn_sj.ui.fw.main.bean.PurchaseListBean;
import com.example.bobocorn_sj.ui.fw.main.fragment.PurchaseMainFragment;
import com.example.bobocorn_sj.utils.SimpeTextWather;
import com.example.bobocorn_sj.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页的购物车适配器
 */

public class GoodsDetailShopCarAdapter extends BaseAdapter {
    private GoodsDetailActivity mContext;
    /**
     * Read only with valueAt, so rows follow the array's key order rather than the keys
     * themselves.
     */
    private SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList;
    private PurchaseMainFragment purchaseFragment;
    /**
     * Written by getNext only when the category-1 total exceeds 1, and otherwise keeps its last
     * value.
     */
    int category=0;
    int all=0;

    public GoodsDetailShopCarAdapter(GoodsDetailActivity context, SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList) {
        this.mContext=context;
        this.dataList=dataList;
    }

    /**
     * 更新数据源
     * @param dataList
     */
    public void setData(SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList) {
        // Stores the new array by reference, so later edits by the caller show on the next redraw.
        this.dataList=dataList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_shopcar,null);
            holder.tv_shoptitle=(TextView) convertView.findViewById(R.id.tv_shoptitle);
            holder.text_money_shopcar=(TextView) convertView.findViewById(R.id.text_money_shopcar);
            holder.text_number=(EditText) convertView.findViewById(R.id.text_number);
            holder.linear_reduce=(LinearLayout) convertView.findViewById(R.id.linear_reduce);
            holder.linear_add=(LinearLayout) convertView.findViewById(R.id.linear_add);
            convertView.setTag(holder);
        }else holder=(ViewHolder)convertView.getTag();

        // Price is a string parsed with Double.valueOf; a non-numeric price throws
        // NumberFormatException. For example, number 30 and price "2.5" give 75.0.
        double money=dataList.valueAt(position).getNumber()*
                Double.valueOf(dataList.valueAt(position).getPrice());



        StringUtils.filtNull(holder.tv_shoptitle,dataList.valueAt(position).getTitle());

        // Rounds to two decimals: 12.345 becomes Math.round(1234.5) = 1235, then 12.35. Trailing
        // zeros are not padded, so 75.0 shows as "￥75.0".
        StringUtils.filtNull(holder.text_money_shopcar,"￥" + Math.round(money * 100) / 100.0);


        holder.linear_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds 10, so 0 goes to 10, then 20.
                int number = dataList.valueAt(position).getNumber() + 10;
                dataList.valueAt(position).setNumber(number);
                // The first argument is 1 here for add and 0 in the reduce handler.
                mContext.handlerCarNum(1,dataList.valueAt(position),true);
                notifyDataSetChanged();
            }
        });

        holder.linear_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = dataList.valueAt(position).getNumber();
                // At 0 the reduce button is made unclickable. The bean still gets 0, and
                // handlerCarNum(0, ...) still runs.
                if(number==0){
                    holder.linear_reduce.setClickable(false);
                }else {
                    // Steps down by 10 but never below 0: 25 becomes 15, and 8 becomes 0.
                    if (number > 10) {
                        number = number - 10;
                    }else {
                        number=0;
                    }
                }
                dataList.valueAt(position).setNumber(number);
                mContext.handlerCarNum(0,dataList.valueAt(position),true);
                notifyDataSetChanged();
            }
        });

        // Focus follows the bean flag because rebinding after notifyDataSetChanged would otherwise
        // leave the wrong EditText focused.
        if (dataList.valueAt(position).isFocus()) {
            if (!holder.text_number.isFocused()) {
                holder.text_number.requestFocus();
            }
        } else if (holder.text_number.isFocused()) {
            holder.text_number.clearFocus();
        }
        // On ACTION_UP only this row gets the flag. Focus is requested when neither the flag nor
        // the view had it. Returning false lets the EditText still handle the touch itself,
        // placing the cursor and opening the keyboard.
        holder.text_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    boolean isFocus = dataList.valueAt(position).isFocus();
                    check(position);
                    if ((!isFocus && !holder.text_number.isFocused())) {
                        holder.text_number.requestFocus();
                        holder.text_number.onWindowFocusChanged(true);
                    }
                }
                return false;
            }
        });
        // The old watcher must go before setText. Otherwise setText would fire it and write into
        // the bean of the row this recycled view showed before, and also call update.
        if (holder.text_number.getTag() instanceof TextWatcher) {
            holder.text_number.removeTextChangedListener((TextWatcher) holder.text_number.getTag());
        }

        // A quantity of 0 shows as an empty field rather than "0".
        if (dataList.valueAt(position).getNumber() == 0){
            holder.text_number.setText("");
        }else{
            holder.text_number.setText(dataList.valueAt(position).getNumber() + "");
        }

        TextWatcher watcher = new SimpeTextWather() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or "0" stores 0 and disables reduce. Other text is parsed; the field
                // takes at most nine digits, so it always fits an int. Every change calls
                // update(true).
                if(!TextUtils.isEmpty(s) && !s.toString().equals("0")) {
                    holder.linear_reduce.setClickable(true);
                    dataList.valueAt(position).setNumber(Integer.valueOf(s.toString()));
                }else {
                    holder.linear_reduce.setClickable(false);
                    dataList.valueAt(position).setNumber(0);
                }
                mContext.update(true);
            }
        };
        holder.text_number.addTextChangedListener(watcher);
        // The watcher is kept in the tag so the next bind of this view can remove it.
        holder.text_number.setTag(watcher);
        holder.text_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                // Done redraws the list so the line total reflects the typed quantity. Returning
                // false keeps the default Done handling.
                if(i == EditorInfo.IME_ACTION_DONE) {
                    notifyDataSetChanged();
                }
                return false;
            }
        });
        return convertView;
    }


    // 只有一个为true 其它的为false
    private void check(int position) {
        for (int i=0;i<dataList.size();i++) {
            dataList.valueAt(i).setFocus(false);
        }
        dataList.valueAt(position).setFocus(true);
    }

    /**
     * Returns the rows with a nonzero quantity, formatted by List.toString as "[a, b]" from each
     * bean's toString, or "[]" when none qualify.
     */
    public String getList(){
        List<PurchaseListBean.ResponseBean.DataBean> list=new ArrayList<>();
        for(int i=0;i<dataList.size();i++){
            if(dataList.valueAt(i).getNumber()!=0){
                list.add(dataList.valueAt(i));
            }
        }
        return list.toString();
    }

    /**
     * Collects is_deposit for every row, including those with quantity 0, in the array's order.
     */
    public String getIsDeposit(){
        List<String> list=new ArrayList<>();
        for(int i=0;i<dataList.size();i++){
            list.add(dataList.valueAt(i).getIs_deposit());
        }
        return list.toString();
    }

    /**
     * Sums quantities of rows with category_id 1. A sum over 1 returns 1 and stores the sum in
     * category, and a sum of exactly 1 returns 2. Otherwise it returns 3 if all quantities
     * together exceed 0, and 4 if they do not. For example, category-1 quantities 10 and 20 give
     * 30, so it returns 1 and category becomes 30.
     */
    public int getNext(){
        int flag=0;
        int sum=0;
        for(int i=0;i<dataList.size();i++){
            if(dataList.valueAt(i).getCategory_id()==1) {
                sum = sum + dataList.valueAt(i).getNumber();
            }
        }
        if(sum>1){
            category=sum;
            return  1;
        }else if(sum==1){
            return 2;
        }else{
            for(int i=0;i<dataList.size();i++){
                flag=flag+ dataList.valueAt(i).getNumber();
            }
            if(flag>0){
                return 3;
            }else {
                return 4;
            }
        }
    }

    public int getCategory() {
        return category;
    }
    public int getAllnumber() {
        return all;
    }
    class ViewHolder{
        TextView tv_shoptitle;
        TextView text_money_shopcar;
        EditText text_number;
        LinearLayout linear_reduce;
        LinearLayout linear_add;
    }
}
