/*
 * Runs before the permission library's system prompt. It collects a label and purpose text for
 * each requested permission that is not yet granted. It shows them through SnackBarUtil over the
 * activity's content view. It then hands the full request on to PermissionFragment.launch.
 */
package com.rennevex.knxmember.interceptor;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.rennevex.knxmember.bean.PermissionBean;
import com.rennevex.knxmember.utils.PermissionUtils;
import com.rennevex.knxmember.utils.SnackBarUtil;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionsInterceptor implements IPermissionInterceptor {
    @Override
    public void launchPermissionRequest(Activity activity,
                                        List<String> allPermissions,
                                        OnPermissionCallback callback) {
        Log.e("--------->", "requestPermissions:" + allPermissions.toString());
        List<PermissionBean> pb = new ArrayList<>();
        // Each of the seven known permissions is matched by its own independent if, so a
        // permission outside that set adds nothing and a permission listed twice adds its entry
        // twice.
        for (int i = 0; i < allPermissions.size(); i++) {
            if (allPermissions.get(i).equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Granted permissions are skipped, so pb only describes what the user is about to
                // be asked for.
                if (!PermissionUtils.hasSelfPermissions(activity, allPermissions.get(i))) {
                    pb.add(new PermissionBean("位置信息", "用于心电设备蓝牙连接、附近胸痛中心所在位置"));
                }
            }
            if (allPermissions.get(i).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!PermissionUtils.hasSelfPermissions(activity, allPermissions.get(i))) {
                    pb.add(new PermissionBean("存储权限", "用于心电文件的存储/上传/回放、客户端升级"));
                }
            }
            if (allPermissions.get(i).equals(Manifest.permission.CAMERA)) {
                if (!PermissionUtils.hasSelfPermissions(activity, allPermissions.get(i))) {
                    pb.add(new PermissionBean("相机权限", "用于扫码绑定设备"));
                }
            }
            if (allPermissions.get(i).equals(Manifest.permission.READ_PHONE_STATE)) {
                if (!PermissionUtils.hasSelfPermissions(activity, allPermissions.get(i))) {
                    pb.add(new PermissionBean("电话权限", "用于客户端升级、获取设备信息、移动网络信息"));
                }
            }
            if (allPermissions.get(i).equals(Manifest.permission.CALL_PHONE)) {
                if (!PermissionUtils.hasSelfPermissions(activity, allPermissions.get(i))) {
                    pb.add(new PermissionBean("拨打电话权限", "用于视频通话服务"));
                }

            }if (allPermissions.get(i).equals(Manifest.permission.READ_CALL_LOG)) {
                if (!PermissionUtils.hasSelfPermissions(activity, allPermissions.get(i))) {
                    pb.add(new PermissionBean("通话记录权限", "用于视频通话服务"));
                }
            }if (allPermissions.get(i).equals(Manifest.permission.RECORD_AUDIO)) {
                if (!PermissionUtils.hasSelfPermissions(activity, allPermissions.get(i))) {
                    pb.add(new PermissionBean("麦克风权限", "用于视频通话服务"));
                }
            }
        }
        //展示尚未授予权限的用途说明
        SnackBarUtil.show(activity, activity.findViewById(android.R.id.content), "", "", pb);
        // All requested permissions are passed on, not only those in pb, copied into a new list;
        // this interceptor goes to the fragment together with the caller's callback.
        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
    }
}
