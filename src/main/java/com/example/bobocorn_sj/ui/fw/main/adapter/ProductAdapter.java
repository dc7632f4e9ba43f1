/*
 * Lists purchase items from a SparseArray in a ListView, with editable quantities that step by 10
 * through add and reduce buttons. Each change writes the quantity into the row's bean, reports it
 * through the fragment's handlerCarNum, and refreshes this list and the goods adapter. Only one
 * row at a time is marked as focused. The flag survives row recycling, so the keyboard stays on
 * the right quantity field. Summary methods read the same beans to build request strings and to
 * choose the next step.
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
import com.example.bobocorn_sj.ui.fw.main.fragment.MultiplePurchaseFragment;
import com.example.bobocorn_sj.utils.SimpeTextWather;
import com.example.bobocorn_sj.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private MultiplePurchaseFragment purchaseFragment;
	/**
	 * Rows are addressed by index through valueAt, not by key. A position is an index into the
	 * array's current order.
	 */
	private SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList;
	private PurchaseGoodsAdapter purchaseAdapter;

	public ProductAdapter(MultiplePurchaseFragment purchaseFragment ,PurchaseGoodsAdapter purchaseAdapter, SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList) {
		this.purchaseFragment=purchaseFragment;
		this.purchaseAdapter=purchaseAdapter;
		this.dataList=dataList;
	}

	public void setData(SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList) {
		this.dataList=dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}


	@Override
	public Object getItem(int position) {
		// Returns the value at this index, not the value stored under a key equal to position.
		return dataList.valueAt(position);
	}


	/**
	 * category holds the category-1 quantity total from the last getNext call that returned 1.
	 */
	int category=0;
	int all=0;
	@Override
	public View getView(int  position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(purchaseFragment.getActivity()).inflate(R.layout.item_shopcar, null);
			holder.tv_shoptitle=convertView.findViewById(R.id.tv_shoptitle);
			holder.text_money_shopcar=convertView.findViewById(R.id.text_money_shopcar);
			holder.text_number=convertView.findViewById(R.id.text_number);
			holder.linear_reduce=convertView.findViewById(R.id.linear_reduce);
			holder.linear_add=convertView.findViewById(R.id.linear_add);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Row subtotal is the quantity times the price string parsed as a double.
		double v = dataList.valueAt(position).getNumber()* Double.valueOf(dataList.valueAt(position).getPrice());
		StringUtils.filtNull(holder.tv_shoptitle, dataList.valueAt(position).getTitle());
		// Rounds the subtotal to two decimals for display. For example, 20 units at "2.5" give
		// 50.0, shown as "￥50.0".
		StringUtils.filtNull(holder.text_money_shopcar,"￥"+Math.round(v*100)/100.0);
		holder.linear_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds a fixed step of 10 and reports it with code 1.
				int number = dataList.valueAt(position).getNumber()+10;

					dataList.valueAt(position).setNumber(number);
				purchaseFragment.handlerCarNum(1,dataList.valueAt(position),true);
				notifyDataSetChanged();
				purchaseAdapter.notifyDataSetChanged();
			}
		});
		holder.linear_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = dataList.valueAt(position).getNumber();

				// At 0 the reduce button is disabled and 0 is reported. Above 10 it drops by 10;
				// otherwise it goes to 0. For example, 15 becomes 5, and 5 or 10 becomes 0.
				if (number == 0) {
					holder.linear_reduce.setClickable(false);
				} else  {
					if (number > 10) {
						number -= 10;
					} else{
						number = 0;
					}
				}
				dataList.valueAt(position).setNumber(number);
				purchaseFragment.handlerCarNum(0,dataList.valueAt(position),true);
				notifyDataSetChanged();
				purchaseAdapter.notifyDataSetChanged();
			}
		});
		// Recycled views can carry the focus of another row. The bean's flag decides which field
		// should hold focus after rebinding.
		if (dataList.valueAt(position).isFocus()) {
			if (!holder.text_number.isFocused()) {
				holder.text_number.requestFocus();
			}
		} else {

			if (holder.text_number.isFocused()) {
				holder.text_number.clearFocus();
			}
		}
		holder.text_number.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//判断点击事件，获得点击事件对应点击的TextView下标
				if (event.getAction() == MotionEvent.ACTION_UP) {

					boolean focus = dataList.valueAt(position).isFocus();
					check(position);
					if (!focus) {
						if (!holder.text_number.isFocused()) {
							holder.text_number.requestFocus();
							holder.text_number.onWindowFocusChanged(true);
						}
					}

				}
				return false;
			}
		});

		// Removes the watcher left by an earlier row, so the setText below does not write this
		// row's text into another row's bean.
		if (holder.text_number.getTag() instanceof TextWatcher) {
			holder.text_number.removeTextChangedListener((TextWatcher) holder.text_number.getTag());
		}

		// A zero quantity is shown as an empty field instead of "0".
		if (dataList.valueAt(position).getNumber()==0){
			holder.text_number.setText("");
		}else {
			holder.text_number.setText(dataList.valueAt(position).getNumber()+"");
		}

		TextWatcher watcher = new SimpeTextWather(){

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text or "0" sets the quantity to 0 and disables reduce. Other text is
				// parsed as the new quantity.
				if (!TextUtils.isEmpty(s)&&!s.toString().equals("0")) {
					holder.linear_reduce.setClickable(true);
					int num = Integer.valueOf(s.toString());
					dataList.valueAt(position).setNumber(num);

				}else{
					holder.linear_reduce.setClickable(false);
					dataList.valueAt(position).setNumber(0);
				}
				purchaseFragment.handlerCarNum(1,dataList.valueAt(position),true);
			}
		};

		holder.text_number.addTextChangedListener(watcher);
		// Kept in the tag so the next binding of this view can remove it.
		holder.text_number.setTag(watcher);
		holder.text_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key refreshes the list so subtotals reflect typed quantities. Returning
				// false lets the default editor handling still run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					notifyDataSetChanged();
				}
				return false;
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView  tv_shoptitle,text_money_shopcar;
		EditText text_number;
		LinearLayout  linear_reduce,linear_add;

	}
	/**
	 * Clears every row's flag, then sets only this one, so at most one row is marked focused.
	 */
	private void check(int position) {
		for (int i = 0; i < dataList.size(); i++) {
			dataList.valueAt(i).setFocus(false);
		}
		dataList.valueAt(position).setFocus(true);
	}
	/**
	 * The string form of the beans with a nonzero quantity, in index order, built from each bean's
	 * toString.
	 */
	public String getList(){
		List<PurchaseListBean.ResponseBean.DataBean> list=new ArrayList<>();
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.valueAt(i).getNumber()!=0){
				list.add(dataList.valueAt(i));
			}
		}
		return list.toString();
	}

	/**
	 * Lists one entry per row in index order, including rows with a quantity of 0.
	 */
	public String getIsDeposit(){
		List<String> list=new ArrayList<>();
		for (int i = 0; i < dataList.size(); i++) {
			list.add(dataList.valueAt(i).getIs_deposit());
		}
		return list.toString();
	}

	/**
	 * Returns 1 if the category_id 1 quantities sum to more than 1, and stores that sum in
	 * category. Returns 2 if they sum to exactly 1. Otherwise returns 3 if any quantity at all is
	 * positive in total, and 4 if not. For example, two category-1 rows at 10 each give 20, so it
	 * returns 1 with category 20.
	 */
	public int getNext(){
		int sum=0;

		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.valueAt(i).getCategory_id()==1){
				sum+=dataList.valueAt(i).getNumber();
			}
		}
		if (sum>1){
			category = sum;
			return 1;
		}else if (sum==1){
			return 2;
		}else {
			sum=0;
			for (int i = 0; i < dataList.size(); i++) {
				sum+=dataList.valueAt(i).getNumber();
			}
			if (sum>0){
				return 3;
			}
		}
		return 4;
	}

	public int getCategory() {
		return category;
	}

	public int getAllnumber(){
		return all;
	}


	@Override
	public long getItemId(int position) {
		// The id is just the index, so it does not follow a bean when the array's order changes.
		return position;
	}


}
