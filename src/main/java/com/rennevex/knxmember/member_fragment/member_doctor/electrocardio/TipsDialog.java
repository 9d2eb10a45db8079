package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Context;

/**
 * The tips dialog of the wired-connection screen; it works as dialogs.SelfDialog.
 */
public class TipsDialog extends com.rennevex.knxmember.dialogs.SelfDialog {

    public TipsDialog(Context context) {
        super(context);
    }
}
