/*
 * Edits one stored receiving address. initView reads the address_id extra and loads the current
 * values from ADDRESS_DETAIL into the four fields. The save button validates the fields and posts
 * them to SAVE_ADDRESS with the same id. addressId, read once in initView, is the key that both
 * requests send, and each request hands the shared loading dialog to OkGoUtils. The screen closes
 * only after a successful save.
 */
package com.example.bobocorn_sj.ui.fw.main.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.api.HttpInterface;
import com.example.bobocorn_sj.base.BaseActivity;
import com.example.bobocorn_sj.ui.fw.main.bean.CangKuBean;
import com.example.bobocorn_sj.ui.fw.main.bean.CangKuDetailBean;
import com.example.bobocorn_sj.utils.NetCallBack;
import com.example.bobocorn_sj.utils.OkGoUtils;
import com.example.bobocorn_sj.utils.ToastUtils;
import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Edits the receiving address given by the address_id extra: loads it, saves name, mobile, area
 * and address, toasts and closes.
 */
public class EditCangkuActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_recieve_name)
    EditText mEtName;
    @BindView(R.id.et_recieve_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_recieve_area)
    EditText mEtArea;
    @BindView(R.id.et_recieve_address)
    EditText mEtAddress;
    private String addressId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_cangku;
    }

    @Override
    public void initView() {
        mTvTitle.setText("编辑收货地址");
        // Created before httpGetAddress, which shows the dialog at once.
        loadingDialog = new LoadingDialog(this, "", R.style.ShareDialog);
        addressId = getIntent().getStringExtra("address_id");
        httpGetAddress();
    }

    private void httpGetAddress() {
        HttpParams params = new HttpParams();
        params.put("address_id", addressId);
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.ADDRESS_DETAIL, this, params, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                // The detail reply carries a single address under response. It is parsed with
                // CangKuDetailBean but typed as the shared CangKuBean.ResponseBean.
                CangKuBean.ResponseBean address = new Gson().fromJson(response, CangKuDetailBean.class).getResponse();
                mEtName.setText(address.getUser_name());
                mEtMobile.setText(address.getMobile());
                mEtArea.setText(address.getArea());
                mEtAddress.setText(address.getAddress());
            }
        });
    }

    @OnClick(R.id.bt_save)
    public void click() {
        String name = mEtName.getText().toString().trim();
        String mobile = mEtMobile.getText().toString().trim();
        String area = mEtArea.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        // Any of the four fields that is blank after trimming stops the save with a toast, and
        // nothing is sent; e.g. a mobile made only of spaces counts as empty.
        if (name.isEmpty() || mobile.isEmpty() || area.isEmpty() || address.isEmpty()) {
            ToastUtils.showShortToast(this, "请填写完整的收货信息");
            return;
        }
        HttpParams params = new HttpParams();
        // Sent back with the edited values so that the save refers to the address that was loaded.
        params.put("address_id", addressId);
        params.put("user_name", name);
        params.put("mobile", mobile);
        params.put("area", area);
        params.put("address", address);
        loadingDialog.show();
        OkGoUtils.OkGoPost(HttpInterface.SAVE_ADDRESS, this, params, this, loadingDialog, new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showShortToast(EditCangkuActivity.this, "保存成功");
                // finish is called only here, so the form stays open with its edits when the save
                // does not succeed.
                finish();
            }
        });
    }
}
