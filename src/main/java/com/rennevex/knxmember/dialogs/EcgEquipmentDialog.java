package com.rennevex.knxmember.dialogs;

import android.content.Context;

import com.rennevex.knxmember.R;

/**
 * Notice about the ECG device with one button (the confirm one). Callers give both listeners the
 * same text and action; the cancel button stays hidden.
 */
public class EcgEquipmentDialog extends SelfDialog {

    public EcgEquipmentDialog(Context context) {
        super(context, R.layout.dialog_notice);
    }
}
