package com.rennevex.knxmember.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that replaces the one still on screen instead of queueing behind it.
 */
public class EToast {
    private static Toast current;
    private final Toast toast;

    private EToast(Toast toast) {
        this.toast = toast;
    }

    public static EToast makeText(Context context, CharSequence text, int duration) {
        return new EToast(Toast.makeText(context.getApplicationContext(), text, duration));
    }

    public void show() {
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }
}
