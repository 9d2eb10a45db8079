package com.rennevex.knxmember;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.utils.Sputil;

import knxserver.KnxServer;

/** A signed-in member for the shop screens: the session the login screen would have stored. */
public final class ShopSession {
    private ShopSession() {
    }

    public static String signIn(KnxServer server, String memberId) {
        JsonObject token;
        synchronized (server.store) {
            token = server.issueToken(memberId);
        }
        Context c = RuntimeEnvironment.getApplication();
        Sputil.save(c, "username", memberId);
        Sputil.save(c, "KNXMEMBERID", memberId);
        Sputil.save(c, "KNXTokenValue", token.get("tokenValue").getAsString());
        Sputil.save(c, "KNXTimestamp", token.get("timestamp").getAsString());
        return memberId;
    }

    /** A tap a second after the last one (OnClickUtils drops taps that follow each other within a second of the wall clock). */
    public static void tap(android.view.View v) {
        try {
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }
}
