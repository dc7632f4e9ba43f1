/*
 * Shows the stores returned by the invoice-store endpoint in a list, narrows that list as the user
 * types, and hands the tapped store back to the screen that opened this one. initView sets up the
 * search box and the list before it starts the request. The request's reply fills storeList and
 * refreshes the adapter. The text watcher feeds the trimmed input to the adapter's filter. Tapping
 * an item returns the store name and id under result code 25 and closes the screen.
 */
package com.example.bobocorn_sj.ui.fw.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.base.BaseActivity;
import com.example.bobocorn_sj.ui.fw.main.adapter.StoreTitleAdapter;
import com.example.bobocorn_sj.ui.fw.main.bean.StoreInvoiceBean;
import com.example.bobocorn_sj.utils.LogUtil;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.utils.ToastUtils;
import com.example.bobocorn_sj.widget.EmptyRecyclerView;
import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class SearchStoreNameActivity extends BaseActivity {
    @BindView(R.id.edit_search_store)
    EditText mEditSearchStore;

    @BindView(R.id.recyclerView)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Result code the caller has to check for. The tapped store comes back only with this code,
     * never with RESULT_OK.
     */
    final int SearchStoreNameResult = 25;

    private StoreTitleAdapter storeTitleAdapter;
    /**
     * Backing data for storeTitleAdapter. It is filled only by the invoice-store request and stays
     * empty when offline or when the reply has no response list.
     */
    private List<StoreInvoiceBean.ResponseBean> storeList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_search_store_name;
    }

    @Override
    public void initView() {
        mTvTitle.setText("搜索店铺");
        loadingDialog = new LoadingDialog(this, "", R.style.ShareDialog);
        initEditListener();
        initRecyerview();
        // Runs last so that the adapter already exists when the reply calls notifyDataSetChanged
        // on it.
        httpInvoiceStore();
    }

    private void httpInvoiceStore() {
        // When offline, no request is made and the list stays empty, so the empty view is what the
        // user sees.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(this, "你的网络连接不给力,请连接后重试");
            return;
        }
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.INVOICE_STORE, this, null, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    StoreInvoiceBean invoiceBean = new Gson().fromJson(response, StoreInvoiceBean.class);
                    List<StoreInvoiceBean.ResponseBean> responseBean = invoiceBean.getResponse();
                    // A reply without a response list leaves the current contents and the adapter
                    // untouched.
                    if (responseBean == null) {
                        return;
                    }
                    // Clearing before adding replaces the list rather than appending, so a
                    // repeated request cannot duplicate stores.
                    storeList.clear();
                    storeList.addAll(responseBean);
                    storeTitleAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initRecyerview() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchStoreNameActivity.this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(SearchStoreNameActivity.this, DividerItemDecoration.VERTICAL));
        //查 上拉 下拉属性
        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能

        storeTitleAdapter = new StoreTitleAdapter(this, storeList);
        mRecyclerView.setAdapter(storeTitleAdapter);
        // The empty view covers the no-network and empty-reply cases.
        mRecyclerView.setEmptyView(tvEmptyView);
        storeTitleAdapter.setOnItemClickListener(new StoreTitleAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, String store_name) {
                Intent intent = new Intent(SearchStoreNameActivity.this, MakeInvoiceActivity.class);
                intent.putExtra("store_name", store_name);
                // The position is looked up in getmFilterList(), not storeList, because the two
                // can differ once a filter is applied. The id is turned into a string by
                // concatenating "", so an id of 12 is sent as "12".
                intent.putExtra("storeId", storeTitleAdapter.getmFilterList().get(position).getStore_id() + "");
                setResult(SearchStoreNameResult, intent);
                SearchStoreNameActivity.this.finish();
            }
        });
    }

    /**
     * Filtering happens on every text change. The search key on the keyboard only logs the query.
     */
    private void initEditListener() {
        mEditSearchStore.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action so the keyboard does not act on it.
                // Any other action returns false and gets its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mEditSearchStore.getText().toString().trim())) {
                        LogUtil.e("mEditSearch==", mEditSearchStore.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        mEditSearchStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke filters on the trimmed text, so " abc " and "abc" give the same
                // result. This reads storeTitleAdapter when the text changes, which requires
                // initRecyerview to have run first.
                storeTitleAdapter.getFilter().filter(s.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


}
