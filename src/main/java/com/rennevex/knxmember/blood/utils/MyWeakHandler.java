/*
 * Handler that holds its target only through a weak reference and passes each message's what code
 * and message to onHandMessage while that target is still alive.
 */
package com.rennevex.knxmember.blood.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MyWeakHandler<T> extends Handler {
    private WeakReference<T> mActivityReference;

    public MyWeakHandler(T activity) {
        mActivityReference = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = mActivityReference.get();
        if (t != null) {
            onHandMessage(t, msg.what, msg);
        }
    }

    protected void onHandMessage(T t, int what, Message msg) {

    }

}
