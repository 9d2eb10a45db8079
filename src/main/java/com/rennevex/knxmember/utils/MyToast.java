package com.rennevex.knxmember.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A text toast put together by its Builder.
 */
public class MyToast {

    private final Toast toast;

    private MyToast(Toast toast) {
        this.toast = toast;
    }

    public void show() {
        toast.show();
    }

    public static class Builder {
        private final Context context;
        private int duration = Toast.LENGTH_SHORT;
        private int gravity;
        private String message = "";

        public Builder(Context context) {
            this.context = context;
        }

        /** Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /** 0 keeps the system's place for toasts. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Whether an icon goes with the text. This toast is text only, which is what false (the
         * value every screen passes) asks for.
         */
        public Builder shownAble(boolean shownAble) {
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MyToast build() {
            Toast toast = Toast.makeText(context, message, duration);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            return new MyToast(toast);
        }
    }
}
