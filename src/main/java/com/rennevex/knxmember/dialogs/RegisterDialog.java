package com.rennevex.knxmember.dialogs;

import android.content.Context;

import com.rennevex.knxmember.R;

/**
 * Tells the user that the account's profile is complete and that they log in again; the message
 * is the layout's, the two buttons carry the texts the caller gives.
 */
public class RegisterDialog extends SelfDialog {

    public RegisterDialog(Context context) {
        super(context, R.layout.register_dialog_layout);
    }
}
