/*
 * Stand-in for XXPermissions (com.hjq.permissions, an Android permission library that no registry
 * here serves): the members the app calls. It checks the permissions through the Android
 * permission API and asks Android for the missing ones through the activity's result registry;
 * when all are granted it calls onGranted, when some are refused the interceptor. The all-files
 * access MANAGE_EXTERNAL_STORAGE (Android 11+) is checked with Environment.isExternalStorageManager()
 * and asked for in the system settings; below Android 11 it stands for the storage permissions.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = (ComponentActivity) activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> runtime = new ArrayList<>();
        boolean allFiles = false;
        for (String permission : permissions) {
            if (!MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                runtime.add(permission);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                allFiles = !allFilesGranted();
            } else {
                runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (!allFiles) {
            requestRuntime(runtime, callback);
            return;
        }
        Intent settings = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        launch(new ActivityResultContracts.StartActivityForResult(), settings, result -> {
            if (allFilesGranted()) {
                requestRuntime(runtime, callback);
            } else {
                interceptor.deniedPermissionRequest(activity, permissions,
                        Collections.singletonList(MANAGE_EXTERNAL_STORAGE), callback);
            }
        });
    }

    private void requestRuntime(List<String> runtime, OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : runtime) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        launch(new ActivityResultContracts.RequestMultiplePermissions(), missing.toArray(new String[0]), result -> {
            List<String> denied = new ArrayList<>();
            for (String permission : missing) {
                if (!Boolean.TRUE.equals(result.get(permission))) denied.add(permission);
            }
            if (denied.isEmpty()) {
                callback.onGranted(permissions, true);
            } else {
                interceptor.deniedPermissionRequest(activity, permissions, denied, callback);
            }
        });
    }

    /** Environment.isExternalStorageManager() for the primary external storage. */
    private static boolean allFilesGranted() {
        return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
    }

    /** Starts one request through the activity's result registry and forgets it once answered. */
    @SuppressWarnings("unchecked")
    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, ActivityResultCallback<O> callback) {
        ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + NEXT_KEY.incrementAndGet(),
                contract, output -> {
                    launcher[0].unregister();
                    callback.onActivityResult(output);
                });
        launcher[0].launch(input);
    }
}
