package com.rennevex.knxmember.dialogs;

import android.content.Context;

import com.rennevex.knxmember.R;

/**
 * "Leave without paying?" dialog of the pay screens (PayWayActivity, PayWayTextActivity): its
 * layout holds the question, the callers give the two buttons their words and listeners.
 */
public class SelfDialogPay1 extends SelfDialog {

    public SelfDialogPay1(Context context) {
        super(context, R.layout.dialog_self_pay1);
    }
}
