package com.rennevex.knxmember;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.utils.Sputil;

import knxserver.AccountApi;

import org.robolectric.RuntimeEnvironment;

/** A signed-in member for the screens under test, and taps on what a dialog or list shows. */
public final class MedsTesting {
    private MedsTesting() {
    }

    /** Registers a member with the server and stores the session as login does; returns the member id. */
    public static String signIn(KnxServerRule rule, String name) {
        String id = AccountApi.addMember(rule.server, "139" + System.nanoTime() % 100000000, "Abc12345", name, true);
        JsonObject token;
        synchronized (rule.server.store) {
            token = rule.server.issueToken(id);
        }
        Application app = RuntimeEnvironment.getApplication();
        Sputil.save(app, "username", id);
        Sputil.save(app, "KNXMEMBERID", id);
        Sputil.save(app, "KNXTokenValue", token.get("tokenValue").getAsString());
        Sputil.save(app, "KNXTimestamp", token.get("timestamp").getAsString());
        return id;
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps the view showing text inside root (a dialog's window or a screen). */
    public static boolean tap(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean tap(Dialog dialog, String text) {
        return tap(dialog.getWindow().getDecorView(), text);
    }

}
