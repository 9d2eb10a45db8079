/*
 * Loading dialog using the MyDialog style and the loadings_ecg layout; touches outside it do not
 * cancel it.
 */
package com.rennevex.knxmember.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rennevex.knxmember.R;

public class LoadingEcgDialog extends Dialog {

    public LoadingEcgDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadings_ecg);
        setCanceledOnTouchOutside(false);
    }
}
