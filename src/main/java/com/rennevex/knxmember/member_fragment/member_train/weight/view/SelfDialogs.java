package com.rennevex.knxmember.member_fragment.member_train.weight.view;

import android.content.Context;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.SelfDialog;

/**
 * Notice with one button (the confirm one); some screens set no cancel listener at all and
 * make it not cancelable, so the cancel button stays hidden.
 */
public class SelfDialogs extends SelfDialog {

    public SelfDialogs(Context context) {
        super(context, R.layout.dialog_notice);
    }
}
