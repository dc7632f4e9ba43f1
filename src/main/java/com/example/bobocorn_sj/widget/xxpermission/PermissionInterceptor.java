/*
 * Turns the permissions the user refused into one short toast that names each kind only once.
 */
package com.example.bobocorn_sj.widget.xxpermission;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.example.bobocorn_sj.utils.ToastUtils;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the user which permissions were refused, e.g. 请允许打开相机.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                        OnPermissionCallback callback) {
        List<String> names = new ArrayList<>();
        for (String permission : deniedPermissions) {
            // Camera and all-files access get their own names. Every other refused permission
            // counts as storage, so read and write storage both map to 存储.
            String name = Manifest.permission.CAMERA.equals(permission) ? "相机"
                    : "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) ? "所有文件访问" : "存储";
            // The check on the name list keeps a kind from being listed twice.
            if (!names.contains(name)) names.add(name);
        }
        // With camera and both storage permissions refused, this reads 请允许打开相机、存储.
        ToastUtils.showShortToast(activity, "请允许打开" + TextUtils.join("、", names));
    }
}
