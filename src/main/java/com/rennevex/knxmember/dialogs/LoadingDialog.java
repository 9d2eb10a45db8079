package com.rennevex.knxmember.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rennevex.knxmember.R;

/**
 * Loading dialog shown while a request runs; each screen makes its own.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadings);
        // Touching outside never closes it; the screen dismisses it when the request ends.
        setCanceledOnTouchOutside(false);
    }
}
