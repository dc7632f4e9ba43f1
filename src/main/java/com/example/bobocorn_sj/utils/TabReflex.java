package com.example.bobocorn_sj.utils;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Puts some space between the tabs of a TabLayout, so each indicator stays under its title. The
 * tab strip is reached through reflection once the tabs are laid out; if that fails the tabs stay
 * as they are.
 */
public class TabReflex {
    public static void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
                    field.setAccessible(true);
                    LinearLayout strip = (LinearLayout) field.get(tabLayout);
                    int margin = (int) (10 * tabLayout.getResources().getDisplayMetrics().density);
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        View tabView = strip.getChildAt(i);
                        tabView.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    LogUtil.e("TabReflex", e.toString());
                }
            }
        });
    }
}
