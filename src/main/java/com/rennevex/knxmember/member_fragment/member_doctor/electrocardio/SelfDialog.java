package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Context;

/**
 * The confirm/cancel message dialog of the measuring and health screens; it works as
 * dialogs.SelfDialog.
 */
public class SelfDialog extends com.rennevex.knxmember.dialogs.SelfDialog {

    public SelfDialog(Context context) {
        super(context);
    }
}
