/*
 * Shows a store's price-change records in four tabs inside a ViewPager linked to a TabLayout. Each
 * tab holds a ChangePriceRecordFragment whose arguments carry a type code and, when one was given,
 * the store id.
 */
package com.example.bobocorn_sj.ui.fw.store.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.base.BaseActivity;
import com.example.bobocorn_sj.base.BaseFragmentPagerAdapter;
import com.example.bobocorn_sj.ui.fw.store.fragment.ChangePriceRecordFragment;
import com.example.bobocorn_sj.utils.TabReflex;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class ChangePriceRecordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tb_record_status)
    TabLayout mTabRecordStatus;
    @BindView(R.id.vp_goods)
    ViewPager mVpGoods;

    String[] tabTitles = {"全部", "待审核", "已通过", "未通过"};
    private List<String> mTabTitles = new ArrayList<>();

    private BaseFragmentPagerAdapter fragmentAdapter;
    private String storeId;

    @Override
    public void initView() {
        // The store_id extra must be present; an empty value leaves storeId null, and then the
        // fragments get no store_id argument.
        if (!getIntent().getStringExtra("store_id").equals("")){
            storeId = getIntent().getStringExtra("store_id");
        }
        initToolbar();
        initFragment();
    }

    private void initFragment() {
        List<Fragment> fragments = new ArrayList<>();
        // A limit of 3 keeps all four pages alive, since each side can hold up to three
        // neighbours.
        mVpGoods.setOffscreenPageLimit(3);
        for (int i = 0; i < tabTitles.length; i++) {
            mTabRecordStatus.addTab(mTabRecordStatus.newTab().setText(tabTitles[i]));
            TabReflex.reflex(mTabRecordStatus);
            mTabTitles.add(tabTitles[i]);
            Fragment fragment = new ChangePriceRecordFragment();
            Bundle bundle = new Bundle();
            // The type argument is the tab index minus one, so the tabs map to "-1", "0", "1" and
            // "2" in title order.
            bundle.putString("type", i - 1 + "");
            if (!getIntent().getStringExtra("store_id").equals("")){
                bundle.putString("store_id", storeId);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        fragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, mTabTitles);
        mVpGoods.setAdapter(fragmentAdapter);
        mVpGoods.setCurrentItem(0);
        // Fixed mode spreads the four tabs across the full width; setupWithViewPager then rebuilds
        // the tabs from the adapter's titles in mTabTitles.
        mTabRecordStatus.setTabMode(TabLayout.MODE_FIXED);
        //此方法就是让tablayout和ViewPager联动
        mTabRecordStatus.setupWithViewPager(mVpGoods);
    }

    private void initToolbar() {
        mTvTitle.setText("价格记录");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_price_record;
    }
}
