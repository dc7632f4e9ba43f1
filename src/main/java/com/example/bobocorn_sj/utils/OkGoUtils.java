/*
 * Posts form parameters with OkGo and unwraps the reply. Every reply first closes the optional
 * loading dialog. A body that isn't JSON takes the network-error path, a code of 0 passes the
 * whole body to the callback, and any other code shows the envelope's response text as a toast.
 */
package com.example.bobocorn_sj.utils;

import android.app.Activity;

import com.example.bobocorn_sj.widget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form and unwraps the server's {"code":0,"response":...} envelope: code 0 hands the
 * whole body to the callback, any other code shows the envelope's response text.
 */
public class OkGoUtils {
    public static void OkGoPost(String url, Object tag, HttpParams params, final Activity activity,
                                final LoadingDialog loadingDialog, final NetCallBack callBack) {
        // The tag lets the caller cancel its requests as a group, and null params become an empty
        // set.
        OkGo.<String>post(url).tag(tag).params(params == null ? new HttpParams() : params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closed before any parsing, so the dialog goes away on every path.
                        dismiss(loadingDialog);
                        JSONObject envelope;
                        try {
                            envelope = new JSONObject(response.body());
                        } catch (JSONException e) {
                            // Unparseable bodies reuse the network-error toast rather than
                            // reaching the callback.
                            onError(response);
                            return;
                        }
                        // A missing code reads as -1 and so takes the toast path.
                        if (envelope.optInt("code", -1) == 0) {
                            // Callers get the full body, envelope included, and parse response out
                            // of it themselves.
                            callBack.onSuccess(response.body());
                        } else {
                            ToastUtils.showShortToast(activity, envelope.optString("response"));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismiss(loadingDialog);
                        ToastUtils.showShortToast(activity, "你的网络连接不给力,请连接后重试");
                    }
                });
    }

    /**
     * Null-safe, and a dialog that is already closed is left alone.
     */
    private static void dismiss(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
