/*
 * Shows the purchase goods with their quantities and a total. initView attaches
 * GoodsDetailShopCarAdapter to dataList and then fetches PURCHASE_LIST. The reply fills dataList
 * by goods id, the list is redrawn, and the total is written. handlerCarNum and update both
 * recompute the total text through PurchaseMainFragment.total, so a changed number shows in the
 * total only when one of them runs.
 */
package com.example.bobocorn_sj.ui.fw.main.activity;

import android.util.SparseArray;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.base.BaseActivity;
import com.example.bobocorn_sj.ui.fw.main.adapter.GoodsDetailShopCarAdapter;
import com.example.bobocorn_sj.ui.fw.main.bean.PurchaseListBean;
import com.example.bobocorn_sj.ui.fw.main.fragment.PurchaseMainFragment;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.google.gson.Gson;

import butterknife.BindView;

/**
 * Goods detail: the purchase list with its quantities (GoodsDetailShopCarAdapter) and the total.
 */
public class GoodsDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_detail_car)
    ListView mLvCar;
    @BindView(R.id.tv_detail_total)
    TextView mTvTotal;

    /**
     * Keyed by goods id and shared with the adapter, which reads this same object. For that reason
     * the fetch fills it in place instead of replacing it.
     */
    SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList = new SparseArray<>();
    GoodsDetailShopCarAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void initView() {
        mTvTitle.setText("商品详情");
        loadingDialog = new LoadingDialog(this, "", R.style.ShareDialog);
        adapter = new GoodsDetailShopCarAdapter(this, dataList);
        mLvCar.setAdapter(adapter);
        httpGetPurchaseList();
    }

    private void httpGetPurchaseList() {
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.PURCHASE_LIST, this, null, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                PurchaseListBean bean = new Gson().fromJson(response, PurchaseListBean.class);
                for (PurchaseListBean.ResponseBean.DataBean goods : bean.getResponse().getData()) {
                    // Putting rows by goods id means a repeated id keeps only the last row.
                    // SparseArray keeps its keys sorted, so rows appear in id order, not in reply
                    // order.
                    dataList.put(goods.getGoods_id(), goods);
                }
                adapter.notifyDataSetChanged();
                // Without this call the total text keeps its layout value until a quantity
                // changes.
                update(true);
            }
        });
    }

    /**
     * Add and reduce: type 1 more, 0 less; the total follows.
     */
    public void handlerCarNum(int type, PurchaseListBean.ResponseBean.DataBean bean, boolean refresh) {
        // type and bean are not read; every change recomputes the whole total from dataList.
        update(refresh);
    }

    /**
     * Shows the total of all rows; this screen has no other list to redraw, so refresh changes
     * nothing here.
     */
    public void update(boolean refresh) {
        mTvTotal.setText(PurchaseMainFragment.total(dataList));
    }
}
