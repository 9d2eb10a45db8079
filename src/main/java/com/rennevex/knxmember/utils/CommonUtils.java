package com.rennevex.knxmember.utils;

import android.content.Context;

import com.rennevex.knxmember.dialogs.LoadingDialog;

/**
 * Shows and hides one loading dialog for a screen. The dialog is made on the first add(), so
 * this object may be created before the activity's onCreate.
 */
public class CommonUtils {

    private final Context context;
    private LoadingDialog dialog;

    public CommonUtils(Context context) {
        this.context = context;
    }

    public void add() {
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
