/*
 * Shows an order's lines as rows, each with title, intro, count with unit, unit price, a total
 * rounded to the cent and a cover image loaded by Glide. While collapsed (flage true), getCount
 * recomputes how many rows to show: at most three. It also shows or hides the up_layout toggle and
 * the gift list. Clicking the toggle flips between collapsed and expanded; expanded shows every
 * row and the gift list. The click listener, getCount and noty share flage and size, which decide
 * what getCount returns. getNumber totals the counts over all lines, not just the rows shown.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.ui.fw.main.bean.PurchaseListBean;
import com.example.bobocorn_sj.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class StockOrderAdapter extends BaseAdapter {

	List<PurchaseListBean.ResponseBean.DataBean> list = new ArrayList<>();
	/**
	 * true means collapsed; size is the row count that getCount returns.
	 */
	boolean flage = true;
	int size = 0;
	private Context context;
	private RelativeLayout up_layout;
	private ImageView upimage;
	private MyListView mLvGiftGoods;
	private boolean isShowGiftLayout;
	
	public StockOrderAdapter(Context context,List<PurchaseListBean.ResponseBean.DataBean> list, final RelativeLayout up_layout, final ImageView upimage, final MyListView mLvGiftGoods, boolean isShowGiftLayout) {
		this.context = context;
		this.list = list;
		this.up_layout = up_layout;
		this.upimage = upimage;
        this.mLvGiftGoods = mLvGiftGoods;
		this.isShowGiftLayout = isShowGiftLayout;

		// The listener is set once, in the constructor; each click flips flage, swaps the arrow
		// image and redraws.
		up_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flage) {
					// While expanded, every line is shown; noty keeps the count in step with a new list.
					size = list.size();
					flage = false;
					upimage.setImageResource(R.mipmap.upshow2);
					mLvGiftGoods.setVisibility(View.VISIBLE);
				}else {
					//设置显示条数

					flage = true;
					// If the list has fewer than three lines, getCount recomputes size on the
					// redraw because flage is now true, so it never reports rows that do not
					// exist.
					size = 3;
					upimage.setImageResource(R.mipmap.upshow);
					mLvGiftGoods.setVisibility(View.GONE);
				}

				notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public int getCount() {
        // While collapsed: more than three lines show 3 rows and the toggle (e.g. 5 lines give 3);
        // exactly three show 3 rows and hide the gift list; fewer show all of them and hide the
        // toggle. While expanded, size stays as the click or noty left it.
        if (flage) {
            if (list.size() > 3) {
                //设置显示条数
                size = 3;
                up_layout.setVisibility(View.VISIBLE);
            } else {
                if (list.size() == 3) {
                    //设置显示条数
                    size = 3;
                    mLvGiftGoods.setVisibility(View.GONE);
                } else {
                    //设置显示条数
                    size = list.size();
                    up_layout.setVisibility(View.GONE);
                }
            }
        }
		return size;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Replaces the list by reference. When collapsed, size is left alone because getCount
	 * recomputes it.
	 */
	public void noty(List<PurchaseListBean.ResponseBean.DataBean> list){
		this.list = list;
		if (!flage) size = list.size();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Sums over the whole list, hidden rows included, and returns 0 for an empty list.
	 */
	public int getNumber(){

		int number = 0;
		for (int i = 0; i < list.size(); i++) {
			number += list.get(i).getNumber();
		}
		return number;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//设置行

		ViewHolder viewHolder ;
		if (convertView == null){
			viewHolder = new ViewHolder() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.item_stock_order, null);
			viewHolder.car_style = (TextView) convertView.findViewById(R.id.goods_type);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.car_name = (TextView) convertView.findViewById(R.id.goods_name);
			viewHolder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.car_image = (ImageView) convertView.findViewById(R.id.goods);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).getCategory_id() == 1) {
			viewHolder.car_name.setText(list.get(position).getTitle()+"");
		}else {
			viewHolder.car_name.setText(list.get(position).getTitle()+"");
		}
		viewHolder.car_style.setText(list.get(position).getIntro());
		// The count and unit are joined with no space, e.g. 10 and "box" show "x 10box".
		viewHolder.goods_num.setText("x "+ list.get(position).getNumber()+list.get(position).getUnit());
		viewHolder.price.setText("￥"+list.get(position).getPrice()+"/"+list.get(position).getUnit());

		// A non-numeric price makes parseDouble throw. The row total is price times count rounded
		// to the cent, e.g. "2.5" * 4 shows "￥10.0" and "0.1" * 3 shows "￥0.3".
		double price = Double.parseDouble(list.get(position).getPrice());
		int num = list.get(position).getNumber();
		viewHolder.number.setText("￥"+(Math.round(price*num*100)/100.0));
		// With an empty URL the load is skipped and a recycled row's previous image is cleared.
		if (!"".equals(list.get(position).getCover_url())) {
			Glide.with(context).load(list.get(position).getCover_url()).into(viewHolder.car_image);
		} else {
			Glide.with(context).clear(viewHolder.car_image);
		}
		return convertView;
	}
	class ViewHolder {

		TextView number;
		TextView car_style;
		TextView car_name;
		TextView goods_num;
		TextView price;
		ImageView car_image;
	}
}
