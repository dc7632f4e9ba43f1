/*
 * Initialises the utility library with the application context when the process starts.
 */
package com.example.bobocorn_sj.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
