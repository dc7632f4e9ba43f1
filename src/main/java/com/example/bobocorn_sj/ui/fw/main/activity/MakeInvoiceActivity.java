/*
 * Lets the user choose the store an invoice is for. Tapping the name opens
 * SearchStoreNameActivity, and a matching answer sets storeId and shows the store name.
 */
package com.example.bobocorn_sj.ui.fw.main.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The invoice's store: picked in SearchStoreNameActivity, which answers with result code 25.
 */
public class MakeInvoiceActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_invoice_store_name)
    TextView mTvStoreName;

    /**
     * Used both as the request code and as the expected result code, so the picker must finish
     * with setResult(25, intent).
     */
    final int SearchStoreNameResult = 25;
    String storeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_make_invoice;
    }

    @Override
    public void initView() {
        mTvTitle.setText("开发票");
    }

    @OnClick(R.id.tv_invoice_store_name)
    public void click() {
        startActivityForResult(new Intent(this, SearchStoreNameActivity.class), SearchStoreNameResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 25 and data must be present. A back press gives another result code,
        // so the previous choice is kept.
        if (requestCode == SearchStoreNameResult && resultCode == SearchStoreNameResult && data != null) {
            storeId = data.getStringExtra("storeId");
            mTvStoreName.setText(data.getStringExtra("store_name"));
        }
    }
}
