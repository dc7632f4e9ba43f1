package com.example.bobocorn_sj.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.bobocorn_sj.R;

/**
 * Asks a question: the ok button goes to the caller's listener (which closes the dialog when it
 * is done), the cancel button just closes it.
 */
public class OkCancelDialog extends Dialog {
    public OkCancelDialog(Context context, String title, int themeResId, View.OnClickListener listener, String message) {
        super(context, themeResId);
        setContentView(R.layout.dialog_ok_cancel);
        setTitle(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        findViewById(R.id.ok).setOnClickListener(listener);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
