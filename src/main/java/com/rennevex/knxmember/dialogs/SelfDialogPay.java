package com.rennevex.knxmember.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.rennevex.knxmember.R;

/**
 * Payment-result dialog held by the ECG report screens (NewsMessageEcgDetailsActivity,
 * EcgMessageDetailsActivity); its siblings SelfDialogPay1/2 carry the buttons.
 */
public class SelfDialogPay extends Dialog {

    public SelfDialogPay(Context context) {
        super(context, R.style.MyDialog);
    }
}
