package com.example.bobocorn_sj.utils;

import android.widget.TextView;

public class StringUtils {
    /**
     * Shows the text, or nothing for null.
     */
    public static void filtNull(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
