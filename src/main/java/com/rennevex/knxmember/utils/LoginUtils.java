package com.rennevex.knxmember.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennevex.knxmember.R;

public class LoginUtils {
    private static Dialog shownDialog;

    /**
     * Builds a new dialog from the loadings layout each call. It is shown only when b is 1; any
     * other value dismisses the dialog shown by an earlier call.
     */
    public static void add(Context context, String string, int b) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.loadings, null);
        TextView tv = view.findViewById(R.id.tv1);
        tv.setText(string);
        Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        if (b == 1) {
            dialog.show();// 顯示彈出框
            shownDialog = dialog;
        } else if (shownDialog != null) {
            shownDialog.dismiss();// 消失彈出框
            shownDialog = null;
        }
        // Padding and centering are applied after show or dismiss.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

    }
}
