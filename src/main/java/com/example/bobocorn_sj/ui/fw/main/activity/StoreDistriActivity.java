/*
 * Picks the marketer for a store assignment. Tapping the marketer row opens
 * SelectMarketerActivity, and a matching result stores the uid and shows the real name.
 */
package com.example.bobocorn_sj.ui.fw.main.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Assigns a marketer to a store: the marketer is picked in SelectMarketerActivity.
 */
public class StoreDistriActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_marketer)
    TextView mTvMarketer;

    /**
     * Held as text because it arrives as a string extra; it is null until a marketer is chosen.
     */
    String uid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_distri;
    }

    @Override
    public void initView() {
        mTvTitle.setText("门店分配");
    }

    @OnClick(R.id.tv_marketer)
    public void click() {
        startActivityForResult(new Intent(this, SelectMarketerActivity.class), SelectMarketerActivity.MARKETER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectMarketerActivity.MARKETER serves as both the request code and the result code, so
        // any other result, such as a cancel, leaves the old choice in place.
        if (requestCode == SelectMarketerActivity.MARKETER && resultCode == SelectMarketerActivity.MARKETER && data != null) {
            uid = data.getStringExtra("uid");
            mTvMarketer.setText(data.getStringExtra("realname"));
        }
    }
}
