/*
 * Keeps one shared, non-cancelable loading dialog, built on the context first passed to
 * getInstance; later calls reuse it and ignore their context. Call getInstance, then load to show
 * it and dismissLoad to close it. dismissLoad clears the shared instance, so the next getInstance
 * builds a new dialog.
 */
package com.rennevex.knxmember.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rennevex.knxmember.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog mLoadingDialog;
    private Context context;
    private LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }
    public static LoadingDialog getInstance(Context context) {
        if (mLoadingDialog==null) {
            mLoadingDialog = new LoadingDialog(context);
        }
        return mLoadingDialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadings);
        setCanceledOnTouchOutside(false);
    }

    public void load() {
        if (context!=null) {
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }


    }
    public void dismissLoad() {
        if (context!=null) {
        mLoadingDialog.dismiss();
        mLoadingDialog.cancel();
        mLoadingDialog=null;
        }
    }


}
