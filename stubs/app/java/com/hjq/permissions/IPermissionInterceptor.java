/*
 * Stand-in for XXPermissions' IPermissionInterceptor (see XXPermissions): told when some of the
 * asked permissions were refused.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                 OnPermissionCallback callback);
}
