package com.example.bobocorn_sj.ui.fw.main.fragment;

import android.widget.BaseAdapter;

import com.example.bobocorn_sj.ui.fw.main.adapter.ProductAdapter;

/**
 * The purchase screen with its quantities edited through ProductAdapter.
 */
public class MultiplePurchaseFragment extends PurchaseMainFragment {
    @Override
    protected BaseAdapter createCarAdapter() {
        return new ProductAdapter(this, goodsAdapter, dataList);
    }
}
