package com.rennevex.knxmember.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast with an optional title line above its message.
 */
public class ForgetPassword {

    private final Toast toast;

    private ForgetPassword(Toast toast) {
        this.toast = toast;
    }

    /**
     * An empty title shows the message alone.
     */
    public static ForgetPassword makeText(Context context, String title, String message, int duration) {
        String text = title == null || title.isEmpty() ? message : title + "\n" + message;
        return new ForgetPassword(Toast.makeText(context, text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
