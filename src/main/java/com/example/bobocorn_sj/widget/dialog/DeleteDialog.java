package com.example.bobocorn_sj.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bobocorn_sj.R;

/**
 * Asks to confirm a message. The buttons ok and determine and the dimmed root (layout) reach the
 * listener, which dismisses the dialog.
 */
public class DeleteDialog extends Dialog {
    public DeleteDialog(Context context, String title, int themeResId, String message, View.OnClickListener listener, String okText, String cancelText) {
        super(context, themeResId);
        setContentView(R.layout.dialog_delete);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTitle(title);
        ((TextView) findViewById(R.id.tv_delete_message)).setText(message);
        TextView ok = findViewById(R.id.ok);
        ok.setText(okText);
        ok.setOnClickListener(listener);
        TextView cancel = findViewById(R.id.determine);
        cancel.setText(cancelText);
        cancel.setOnClickListener(listener);
        findViewById(R.id.layout).setOnClickListener(listener);
    }
}
