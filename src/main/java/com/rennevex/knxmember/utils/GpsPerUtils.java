/*
 * Builds and shows a two-button dialog about location. Both buttons dismiss it, and only the
 * confirm button also opens the system location settings screen.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class GpsPerUtils {

    /**
     * Asks the user to switch location on; "去设置" opens the system location settings.
     */
    public static void setPresentationDialog(Context context, String title, String message) {
        XXPermissionsDialog dialog = new XXPermissionsDialog(context);
        dialog.setTitle(title);
        dialog.setmessageMsg1(message);
        // The dialog is dismissed after startActivity, so it is already gone when the user comes
        // back from settings.
        dialog.setYesOnclickListener("去设置", "#01B97F", true,
                new XXPermissionsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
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
