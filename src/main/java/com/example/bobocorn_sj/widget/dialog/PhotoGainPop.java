/*
 * Builds a full-screen, focusable popup from the pop_photo_gain layout. The root and the three
 * option views all share the caller's listener, which tells them apart by id. show places the
 * popup at the bottom of the anchor's window, and dismissShow closes it.
 */
package com.example.bobocorn_sj.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.bobocorn_sj.R;

/**
 * A popup over the whole screen offering 相册, 拍照 and 取消; those and a tap beside them reach the
 * listener.
 */
public class PhotoGainPop extends PopupWindow {
    public PhotoGainPop(Activity activity, Application application, View.OnClickListener listener) {
        // The last argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        super(View.inflate(activity, R.layout.pop_photo_gain, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        // The root layout is included, so a tap outside the options also reaches the listener.
        for (int id : new int[]{R.id.photo_layout, R.id.photo_album, R.id.photo_camera, R.id.cancel}) {
            getContentView().findViewById(id).setOnClickListener(listener);
        }
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismissShow() {
        dismiss();
    }
}
