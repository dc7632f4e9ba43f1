/*
 * A full-screen popup that shows how many goods are selected and takes an amount. A tap on the
 * root area goes straight to the caller's listener, while OK reaches it only after the text parses
 * as a number. The caller then reads the text with getNumberStr and closes the popup with
 * dismissShow.
 */
package com.example.bobocorn_sj.ui.fw.store.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bobocorn_sj.R;
import com.example.bobocorn_sj.utils.ToastUtils;

/**
 * Asks for the amount added to the price of each selected goods. A tap on the dimmed root
 * (layout) or on OK (tv_change_ok, only with a number typed) reaches the listener.
 */
public class ChangePricePop extends PopupWindow {
    private EditText mEtNumber;

    public ChangePricePop(final Context context, Activity activity, final View.OnClickListener listener, String selectedCount) {
        super(context);
        View view = activity.getLayoutInflater().inflate(R.layout.pop_change_price, null);
        ((TextView) view.findViewById(R.id.tv_change_count)).setText("已选" + selectedCount + "件商品");
        mEtNumber = view.findViewById(R.id.et_change_number);
        // Both taps use the same listener, so it has to tell the root from OK by the view's id.
        view.findViewById(R.id.layout).setOnClickListener(listener);
        view.findViewById(R.id.tv_change_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only as a check: "" or "abc" throw and show a toast, while "1.5" or "-5"
                // pass through.
                try {
                    Double.parseDouble(getNumberStr());
                } catch (NumberFormatException e) {
                    ToastUtils.showShortToast(context, "请输入改价金额");
                    return;
                }
                listener.onClick(v);
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Filling the screen lets the root catch taps outside the panel.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus lets the EditText take the keyboard and lets Back close the popup.
        setFocusable(true);
    }

    public void show(View anchor) {
        // Anchored at the bottom with no offset; the anchor view only supplies the window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismissShow() {
        dismiss();
    }

    /**
     * Trimmed text only; the caller must parse the number itself.
     */
    public String getNumberStr() {
        return mEtNumber.getText().toString().trim();
    }
}
