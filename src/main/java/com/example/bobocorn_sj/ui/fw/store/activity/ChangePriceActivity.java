/*
 * Lets a user browse one store's goods prices page by page and raise or lower the price of chosen
 * goods in one batch. The first page loads in initView, and the refresh and load-more callbacks
 * fetch further pages into the list shared with the adapter. The header button switches batch
 * mode, which shows the row checkboxes and the next bar. Next opens ChangePricePop with the
 * selected count. Its confirm button builds jsonArray from the entered amount and opens a second
 * confirmation dialog, whose ok button posts jsonArray and then reloads page one. getChangePrice
 * must run before httpChangePrice, because httpChangePrice only sends what getChangePrice left in
 * jsonArray.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.base.BaseSwipebackActivity;
import com.example.bobocorn_sj.ui.fw.store.adapter.ChangePriceRvAdapter;
import com.example.bobocorn_sj.ui.fw.store.bean.ChangePriceBean;
import com.example.bobocorn_sj.ui.fw.store.widget.ChangePricePop;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.utils.ToastUtils;
import com.example.bobocorn_sj.widget.EmptyRecyclerView;
import com.example.bobocorn_sj.widget.dialog.DeleteDialog;
import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Implements both SmartRefreshLayout listeners so that pull-to-refresh and load-more call back
 * into this activity; they are registered in initRecyclerview.
 */
public class ChangePriceActivity extends BaseSwipebackActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_other_title)
    TextView mTvOtherTitle;

    @BindView(R.id.layout)
    ConstraintLayout mLayoutChange;
    @BindView(R.id.recy_changeprice)
    EmptyRecyclerView mRecyChangeprice;
    @BindView(R.id.tv_empty_view)
    TextView mTvEmptyView;
    @BindView(R.id.tv_next)
    RelativeLayout mNextLayout;
    @BindView(R.id.all_check)
    CheckBox mAllCheck;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private ChangePriceRvAdapter changePriceRvAdapter;
    private ChangePricePop popuWindow;

    private DeleteDialog deleteDialog;
    /**
     * True while batch mode is on; the title button flips it and passes it to the adapter through
     * isShow.
     */
    private boolean showChecbox = false;

    /**
     * Passed to the adapter's constructor and kept in step with it: it is cleared and refilled on
     * a fresh load and appended to on load-more, next to setNewData and addData.
     */
    List<ChangePriceBean.ResponseBean.ListBean> changePriceList = new ArrayList<>();

    /**
     * Amount added to the current price of every selected row; for example, a price of "12.5" with
     * an input of "2" is sent as 14.5, and a negative input lowers prices.
     */
    private double addnumber = 0.0;
    /**
     * Built by getChangePrice and read by httpChangePrice as the goods_list parameter; each
     * confirm rebuilds it from scratch.
     */
    private JSONArray jsonArray    ;
    /**
     * Holds the adapter's selected count when Next is tapped, then the number of entries that
     * getChangePrice actually built.
     */
    private int changenumber = 0;

    /**
     * One-based page number sent to the server; a refresh resets it to 1 and each load-more adds
     * one.
     */
    private int page_no = 1;


    @Override
    public void initView() {
        initToolbar();
        // Pans the window when the soft keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must exist before the first request below, because httpGetGoosPriceList shows it.
        loadingDialog = new LoadingDialog(this, "", R.style.ShareDialog);
        // The adapter and refresh listeners have to be in place before the first request, because
        // its success callback uses both.
        initRecyclerview();
        httpGetGoosPriceList(true);

        mAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forwards the select-all state to the adapter, which applies it to its rows.
                changePriceRvAdapter.allclick(isChecked);
            }
        });
    }

    private void initToolbar() {
        mTvTitle.setText("独立定价");
        mTvOtherTitle.setVisibility(View.VISIBLE);
        mTvOtherTitle.setText("批量改价");
    }

    private void initRecyclerview() {
        mRecyChangeprice.setLayoutManager(new LinearLayoutManager(this));
        mRecyChangeprice.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The adapter also receives the store_id extra, the same id this activity sends with its
        // requests.
        changePriceRvAdapter = new ChangePriceRvAdapter(this, getIntent().getStringExtra("store_id"), changePriceList);
        mRecyChangeprice.setAdapter(changePriceRvAdapter);
        // Gives EmptyRecyclerView mTvEmptyView as the view it uses when there are no rows.
        mRecyChangeprice.setEmptyView(mTvEmptyView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_price;
    }

    @OnClick({R.id.tv_other_title, R.id.tv_next})
    public void click(View v) {
        switch (v.getId()) {
            // Toggles batch mode: the label, the adapter's checkbox visibility and the next bar
            // all change together.
            case R.id.tv_other_title:
                if (showChecbox) {
                    showChecbox = false;
                    mTvOtherTitle.setText("批量改价");
                    changePriceRvAdapter.isShow(showChecbox);
                    mNextLayout.setVisibility(View.GONE);

                } else {
                    showChecbox = true;
                    mTvOtherTitle.setText("取消");
                    changePriceRvAdapter.isShow(showChecbox);
                    mNextLayout.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.tv_next:
                // With nothing selected, a toast is shown and no popup opens.
                changenumber = changePriceRvAdapter.getchangenumber();
                if (changenumber != 0) {
                    // The last argument passes the selected count to the popup as text; the
                    // listener handles the popup's own views.
                    popuWindow = new ChangePricePop(ChangePriceActivity.this, this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.layout:
                                    popuWindow.dismissShow();
                                    break;
                                // Reads the entered amount and builds jsonArray at once. The popup
                                // stays open and is only dismissed once the save request succeeds.
                                case R.id.tv_change_ok:
                                    String numberStr = popuWindow.getNumberStr();
                                    getChangePrice(numberStr);
                                    // Only the ok button triggers the save; determine and tapping
                                    // the layout just close the dialog and leave the popup open.
                                    deleteDialog = new DeleteDialog(ChangePriceActivity.this, "", R.style.ShareDialog,"确认改价并立即显示在商家全部门店端", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.determine:
                                                    //取消
                                                    deleteDialog.dismiss();
                                                    break;
                                                case R.id.ok:
                                                    //确定
                                                    deleteDialog.dismiss();
                                                    httpChangePrice();
                                                    break;

                                                case R.id.layout:
                                                    deleteDialog.dismiss();

                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    },"确定","取消");
                                    deleteDialog.show();
                                    break;
                            }
                        }
                    },String.valueOf(changenumber));
                    popuWindow.show(mLayoutChange);
                }else{
                    ToastUtils.showShortToast(ChangePriceActivity.this,"请选择要定价的商品");
                }
                break;
        }
    }
    /**
     * 获取价格
     */
    public void getChangePrice(String price) {

         jsonArray = new JSONArray();
        List<ChangePriceBean.ResponseBean.ListBean> changeList = changePriceRvAdapter.getChangeList();
        JSONObject jsonObject = null;
         addnumber = Double.parseDouble(price);
        for (int i = 0; i < changeList.size(); i++) {
            try {
                if (changeList.get(i).isIs_click()){
                     jsonObject = new JSONObject();
                    jsonObject.put("price", Double.valueOf(changeList.get(i).getPrice()) + addnumber);
                    jsonObject.put("is_enable","1");
                    jsonObject.put("goods_id",changeList.get(i).getId());
                    jsonArray.put(jsonObject);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        changenumber = jsonArray.length();
    }
    /**
     * 商品价格列表
     */
    private void httpGetGoosPriceList(boolean isInit) {
        // When offline, both refresh indicators are stopped as failed so the spinners end. The
        // return comes before page_no changes, so the page number stays as it was.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(ChangePriceActivity.this, "你的网络连接不给力,请连接后重试");
            mRefreshLayout.finishRefresh(false);
            mRefreshLayout.finishLoadMore(false);
            return;
        }
        if (isInit) {
            page_no = 1;
        } else {
            // For example, after page 1 has loaded, a load-more requests page 2.
            page_no += 1;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("store_id", getIntent().getStringExtra("store_id"));
        httpParams.put("is_page", "1");
        httpParams.put("page", page_no + "");
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.GOODS_PRICE_LIST, ChangePriceActivity.this, httpParams, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Any parse problem, including a missing response or list, falls into the
                    // catch below.
                    ChangePriceBean changePriceBean = new Gson().fromJson(response, ChangePriceBean.class);
                    List<ChangePriceBean.ResponseBean.ListBean> mChangePriceBean = changePriceBean.getResponse().getList();
                    if (isInit) {
                        mRefreshLayout.finishRefresh(true);
                        changePriceList.clear();
                        changePriceList.addAll(mChangePriceBean);
                        changePriceRvAdapter.setNewData(mChangePriceBean);
                    } else {
                          changePriceList.addAll(mChangePriceBean);
                          changePriceRvAdapter.addData(mChangePriceBean);
                          // An empty page marks the end, so the layout stops offering load-more;
                          // otherwise load-more finishes after a 500 ms delay.
                          if (mChangePriceBean.size() == 0) {
                              mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                          } else {
                              mRefreshLayout.finishLoadMore(500);
                          }
                    }
                    changePriceRvAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                    ToastUtils.showShortToast(ChangePriceActivity.this, "商品价格加载失败");
                }
            }
        });
    }

    /**
     * 保存商品价格
     */
    private void httpChangePrice() {
        // When offline it returns with the popup still open, so the user can confirm again.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(ChangePriceActivity.this, "你的网络连接不给力,请连接后重试");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("store_id", getIntent().getStringExtra("store_id"));
        httpParams.put("goods_list", jsonArray.toString());
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.SAVE_GOODS_PRICE, ChangePriceActivity.this, httpParams, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                popuWindow.dismissShow();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 0) {
                        ToastUtils.showShortToast(ChangePriceActivity.this, jsonObject.getString("response"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list reloads whatever the code is, and even if parsing the response failed.
                httpGetGoosPriceList(true);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more asks for the next page and appends it.
        httpGetGoosPriceList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh goes back to page one and replaces the list.
        httpGetGoosPriceList(true);
    }
}
