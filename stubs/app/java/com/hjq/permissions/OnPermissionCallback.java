/*
 * Stand-in for XXPermissions' OnPermissionCallback (see XXPermissions): told when all the asked
 * permissions are granted.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);
}
