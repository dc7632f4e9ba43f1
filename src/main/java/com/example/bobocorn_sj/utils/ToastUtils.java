/*
 * Shows a short toast with the given text from any context in one call.
 */
package com.example.bobocorn_sj.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
