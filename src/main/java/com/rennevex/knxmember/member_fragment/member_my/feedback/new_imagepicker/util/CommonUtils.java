package com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starting the picker's screens. */
public class CommonUtils {

    /** Starts activity with the bundle as its extras. */
    public static void launchActivity(Context context, Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
