/*
 * Opens the ECG playback screen once storage permission is granted. palyBack takes a local file
 * path and display settings and passes them as extras to EcgPlaybackActivity. palyBackId shows a
 * loading dialog and downloads the file from a URL into an app folder. It then hands the saved
 * path to palyBack with fixed settings. On denial, both entry points show an explanation through
 * PerUtils. A private helper builds a dialog that sends the user to this app's system settings
 * page.
 */
package com.rennevex.knxmember.ecg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.ui.EcgPlaybackActivity;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.LoadingDialog;
import com.rennevex.knxmember.utils.PerUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 心电回放工具类
 */
public class EcgPlayBackUtil {

    /**
     * Requests WRITE_EXTERNAL_STORAGE through XXPermissions, with PermissionsInterceptor placed in
     * front of the request. The activity starts only inside the grant callback, so this method
     * returns before anything launches. The uri argument is a local file path, sent as the "dir"
     * extra.
     */
    public static void palyBack(Activity activity, String uri, String leadModel, String amplitude,
                                String sample_base, String ecg_item, int LeadsType) {
        XXPermissions.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .interceptor(new PermissionsInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant (all == false) launches nothing and shows no message.
                        if (all) {
                            Intent intent = new Intent();
                            intent.setClass(activity, EcgPlaybackActivity.class);
                            // These flags are the strings "yes", not booleans, so the receiving
                            // screen must read them as strings under these exact keys.
                            intent.putExtra("isUpload", "yes");
                            intent.putExtra("dir", uri);
                            intent.putExtra("msgcen", "yes");
                            intent.putExtra("leadModel", leadModel);
                            intent.putExtra("amplitude", amplitude);//振幅
                            intent.putExtra("sample_base", sample_base);//走纸速度
                            // Only the exact value "06" selects one-lead playback. Null, empty or
                            // any other value gives 12; for example, palyBackId passes "" and so
                            // gets 12.
                            if (ecg_item != null && !"".equals(ecg_item) && "06".equals(ecg_item))
                                intent.putExtra("leadNum", 1);//1道或12道回放
                            else
                                intent.putExtra("leadNum", 12);//1道或12道回放
                            intent.putExtra("leads_type", LeadsType);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The denial path starts no activity and only shows the storage-purpose
                        // dialog. The same text is used in palyBackId.
                        PerUtils.setPresentationDialog(permissions, activity, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                    }
                });
    }

    /**
     * The loading dialog is shown before the permission request, so the denial, error and success
     * callbacks each dismiss it. The title argument is not read by this method.
     */
    public static void palyBackId(Activity activity, String title, String amplitude, String ecg_data) {
        LoadingDialog.getInstance(activity).load();
        // The target folder is resolved under the "ecgplayback" name before permission is asked,
        // and is captured by the download callback below.
        final String mFilePath = KnxFilePathUtils.getFilePath(activity, "ecgplayback");

        XXPermissions.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .interceptor(new PermissionsInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // The local file name is the text after the last '/'. For example,
                            // "a/b/rec.dat" becomes "rec.dat". With no '/', lastIndexOf gives -1
                            // and +1 makes 0, so the whole string is used.
                            String name = ecg_data.substring(ecg_data.lastIndexOf('/') + 1);
                            // The GET response body is written by FileCallBack into mFilePath
                            // under that name, and the resulting File is delivered to onResponse.
                            OkHttpUtils.get()
                                    .url(ecg_data)
                                    .build()
                                    .execute(new FileCallBack(mFilePath, name) {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // On a network failure the user gets a toast and the
                                            // spinner is cleared; no retry is attempted.
                                            Toast.makeText(activity, "网络请求异常", Toast.LENGTH_SHORT).show();
                                            LoadingDialog.getInstance(activity).dismissLoad();
                                        }

                                        @Override
                                        public void onResponse(File o, int id) {
                                            // Fixed settings for downloaded files: leadModel "1",
                                            // sample_base "500", ecg_item "" (so 12 leads) and
                                            // leads type 1. This goes back through palyBack, which
                                            // checks the permission again before launching.
                                            EcgPlayBackUtil.palyBack(activity, o.getAbsolutePath(), "1", amplitude, "500", "", 1);
                                            // Dismissed right after palyBack returns, not after
                                            // the activity opens, because palyBack only queues the
                                            // permission request.
                                            LoadingDialog.getInstance(activity).dismissLoad();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        LoadingDialog.getInstance(activity).dismissLoad();
                        PerUtils.setPresentationDialog(permissions, activity, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                    }
                });
    }

    /**
     * Builds a dialog that cannot be cancelled. "立即开启" opens this app's settings page and "取消"
     * just closes the dialog.
     */
    private static void showDialogTipUserGoToAppSettting(Activity activity, String title, String content) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        Intent intent = new Intent();
                        // NEW_TASK lets the settings screen start as its own task rather than
                        // inside the app's stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The two conditions cover every SDK value, so exactly one branch runs.
                        // From API 9, the details screen is addressed by action plus a
                        // "package:<name>" URI.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            // The older route names the settings component directly and passes the
                            // package name as an extra.
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                        }
                        // The dialog is dismissed only after the settings intent has been fired.
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                // 设置是否可以通过点击Back键取消
                .setCancelable(false)
                .show();
    }
}
