// Stand-in for IPermissionInterceptor of XXPermissions: runs in place of the plain request, and is
// expected to end by calling PermissionFragment.launch.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback);
}
