package com.rennevex.knxmember.blood.dialog;

import android.content.Context;

import com.rennevex.knxmember.dialogs.SelfDialog;

/**
 * 测量失败提示框（SelfDialog 的布局）：一条消息，"重新采集"与"取消"两个按钮。
 * Texts and listeners are set before show; neither button dismisses the dialog by itself: the listeners do.
 */
public class BloodDialog extends SelfDialog {

    public BloodDialog(Context context) {
        super(context);
    }
}
