package com.example.bobocorn_sj.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.bobocorn_sj.R;

/**
 * A spinner with an optional message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, String message, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading)).setText(message);
        setCanceledOnTouchOutside(false);
    }
}
