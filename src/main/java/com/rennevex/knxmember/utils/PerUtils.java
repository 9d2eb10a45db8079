/*
 * Shows an XXPermissionsDialog that explains why permissions are needed. Its "去设置" button opens
 * the system permission settings through XXPermissions.startPermissionActivity for the given list,
 * and its "取消" button only closes the dialog. setPresentationDialog fills a title and one message.
 * setPresentationDialogT adds two subtitles, pairing titleStr1 with message1 and titleStr2 with
 * message2. In both, either button dismisses the dialog.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;

import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PerUtils {

    /**
     * @param needPermissions 需要的權限
     * @param context 上下文
     * @param title 標題
     * @param message 描述
     */
    public static void setPresentationDialog(List<String> needPermissions, Context context ,String title, String message){
        XXPermissionsDialog dialog = new XXPermissionsDialog(context);
        dialog.setTitle(title);
        dialog.setmessageMsg1(message);
        // needPermissions and context are captured by this listener and used only when the user
        // taps the button, not when the dialog is built.
        dialog.setYesOnclickListener("去设置", "#01B97F", true,
                new XXPermissionsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The settings screen is started before dismissing the dialog, so the
                        // dialog is closed whether or not the user grants anything.
                        XXPermissions.startPermissionActivity(context,needPermissions);
                        dialog.dismiss();
                    }
                });
        dialog.setNoOnclickListener("取消", "#999999", true,
                new XXPermissionsDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        // Cancel does not request or recheck permissions; it only closes the
                        // dialog.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


    public static void setPresentationDialogT(List<String> needPermissions,Context context ,String title,String titleStr1, String message1,String titleStr2,String message2) {
        XXPermissionsDialog dialog = new XXPermissionsDialog(context);
        dialog.setTitle(title);

        dialog.setTitleStr1(titleStr1);
        dialog.setTitleStr2(titleStr2);

        dialog.setmessageMsg1(message1);
        dialog.setmessageMsg2(message2);


        dialog.setYesOnclickListener("去设置", "#01B97F", true,
                new XXPermissionsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Same settings action as in setPresentationDialog, for the same
                        // permission list the caller passed in.
                        XXPermissions.startPermissionActivity(context, needPermissions);
                        dialog.dismiss();
                    }
                });
        dialog.setNoOnclickListener("取消", "#999999", true,
                new XXPermissionsDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
