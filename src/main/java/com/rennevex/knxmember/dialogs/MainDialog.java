/*
 * Builds the shared two-button dialog from the main_dialog layout and reuses all of its text and
 * click handling.
 */
package com.rennevex.knxmember.dialogs;

import android.content.Context;

import com.rennevex.knxmember.R;

/**
 * 账号被禁用的提示框：两个按钮的文字与监听由调用方设置，须在 show() 之前设置。
 */
public class MainDialog extends SelfDialog {

    public MainDialog(Context context) {
        super(context, R.layout.main_dialog);
    }
}
