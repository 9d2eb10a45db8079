package com.rennevex.knxmember.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.rennevex.knxmember.R;

/**
 * Payment-result dialog of the pay screens: a title above the message and the two buttons. Like
 * the message, a title set before the first show() is applied in onCreate.
 */
public class SelfDialogPay2 extends SelfDialog {
    private CharSequence titleStr;

    public SelfDialogPay2(Context context) {
        super(context, R.layout.dialog_self_pay2);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleStr = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleStr != null) {
            ((TextView) findViewById(R.id.title)).setText(titleStr);
        }
    }
}
