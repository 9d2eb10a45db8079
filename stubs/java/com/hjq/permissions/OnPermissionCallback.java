// Stand-in for OnPermissionCallback of XXPermissions: the outcome of one permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** @param all true when every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never true when the system will not ask again for some denied permission */
    void onDenied(List<String> permissions, boolean never);
}
