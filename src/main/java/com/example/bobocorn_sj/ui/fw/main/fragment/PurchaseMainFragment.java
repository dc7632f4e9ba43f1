/*
 * Runs the purchase screen. onCreateView binds the views and attaches a goods list and a quantity
 * list that both read one SparseArray, then fetches PURCHASE_LIST. The reply fills the array in
 * place, the quantity list is notified, and handlerCarNum writes the count and money total and
 * redraws the goods list. The quantity adapter is given this fragment, goodsAdapter and the array.
 * Subclasses choose a different quantity adapter through createCarAdapter.
 */
package com.example.bobocorn_sj.ui.fw.main.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.ui.fw.main.adapter.PurchaseGoodsAdapter;
import com.example.bobocorn_sj.ui.fw.main.adapter.ShopCarAdapter;
import com.example.bobocorn_sj.ui.fw.main.bean.PurchaseListBean;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Purchase: the goods list, their quantities (ShopCarAdapter) and the total of all rows.
 */
public class PurchaseMainFragment extends Fragment {
    @BindView(R.id.lv_purchase_goods)
    ListView mLvGoods;
    @BindView(R.id.lv_purchase_car)
    ListView mLvCar;
    @BindView(R.id.tv_purchase_total)
    TextView mTvTotal;

    /**
     * The goods keyed by goods id; every adapter here works on this one array.
     */
    protected SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList = new SparseArray<>();
    protected PurchaseGoodsAdapter goodsAdapter;
    protected BaseAdapter carAdapter;
    LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_main, container, false);
        ButterKnife.bind(this, view);
        loadingDialog = new LoadingDialog(getActivity(), "", R.style.ShareDialog);
        goodsAdapter = new PurchaseGoodsAdapter(getActivity(), dataList);
        mLvGoods.setAdapter(goodsAdapter);
        // Must come after goodsAdapter is created, because the quantity adapter is given
        // goodsAdapter; reversing the order would pass null.
        carAdapter = createCarAdapter();
        mLvCar.setAdapter(carAdapter);
        httpGetPurchaseList();
        return view;
    }

    /**
     * Subclasses override this to supply another quantity adapter. It is called once from
     * onCreateView, after goodsAdapter and dataList are set.
     */
    protected BaseAdapter createCarAdapter() {
        return new ShopCarAdapter(this, goodsAdapter, dataList);
    }

    private void httpGetPurchaseList() {
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.PURCHASE_LIST, this, null, getActivity(), loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                PurchaseListBean bean = new Gson().fromJson(response, PurchaseListBean.class);
                for (PurchaseListBean.ResponseBean.DataBean goods : bean.getResponse().getData()) {
                    dataList.put(goods.getGoods_id(), goods);
                }
                // Only the quantity list is notified here; the goods list is redrawn by the
                // handlerCarNum call that follows with refresh true.
                carAdapter.notifyDataSetChanged();
                handlerCarNum(0, null, true);
            }
        });
    }

    /**
     * Shows the count and money of all rows; refresh redraws the goods list too. type (1 more,
     * 0 less) and the changed row are not needed for that.
     */
    public void handlerCarNum(int type, PurchaseListBean.ResponseBean.DataBean bean, boolean refresh) {
        mTvTotal.setText(total(dataList));
        // Without refresh, the goods rows keep showing their old numbers until something else
        // redraws them.
        if (refresh) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 共N件 ￥M over all rows, e.g. 20 at "3.5" and 10 at "2" give 共30件 ￥90.00.
     */
    public static String total(SparseArray<PurchaseListBean.ResponseBean.DataBean> dataList) {
        int count = 0;
        double money = 0;
        for (int i = 0; i < dataList.size(); i++) {
            count += dataList.valueAt(i).getNumber();
            // Each row's price string is parsed here, and a price that is not a number throws
            // NumberFormatException, which stops the total.
            money += dataList.valueAt(i).getNumber() * Double.valueOf(dataList.valueAt(i).getPrice());
        }
        // Rounded to two decimals, so a sum such as 0.1 + 0.2 prints 0.30. String.format uses the
        // device's default locale.
        return String.format("共%d件 ￥%.2f", count, money);
    }
}
