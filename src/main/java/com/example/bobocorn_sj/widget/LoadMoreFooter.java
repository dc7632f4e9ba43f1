package com.example.bobocorn_sj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The load-more footer of a SmartRefreshLayout; once paging has ended it says so.
 */
public class LoadMoreFooter extends SimpleComponent implements RefreshFooter {
    private TextView mTvText;

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        mTvText = new TextView(context);
        mTvText.setText("正在加载…");
        addView(mTvText);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mTvText.setText(noMoreData ? "没有更多了" : "正在加载…");
        return true;
    }
}
