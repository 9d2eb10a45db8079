package com.rennevex.knxmember.member_fragment.member_my;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.utils.Sputil;

import knxserver.AccountApi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A signed-in member as the login screen leaves it, and the server's record of a member. */
public final class Session {
    private Session() {
    }

    /**
     * Registers a member with a complete profile and stores its session like the login screen
     * does; returns its member_id. Starts with {@link #later()}, so the test's first tap passes
     * the double-tap guard whatever the previous test tapped.
     */
    public static String signIn(KnxServerRule rule, String phone, String password, String name) {
        later();
        String id = AccountApi.addMember(rule.server, phone, password, name, true);
        JsonObject token;
        synchronized (rule.server.store) {
            token = rule.server.issueToken(id);
        }
        Context c = RuntimeEnvironment.getApplication();
        Sputil.save(c, "username", id);
        Sputil.save(c, "KNXMEMBERID", id);
        Sputil.save(c, "KNXTokenValue", token.get("tokenValue").getAsString());
        Sputil.save(c, "KNXTimestamp", token.get("timestamp").getAsString());
        Sputil.save(c, "Mephone", phone);
        return id;
    }

    /** Lets time pass the app's double-tap guard (OnClickUtils reads the real wall clock) before the next tap. */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on a view the app guards against double taps. */
    public static void tap(View view) {
        later();
        view.performClick();
    }

    /** The server's field of member id, "" when absent (or when the member is gone). */
    public static String field(KnxServerRule rule, String id, String field) {
        synchronized (rule.server.store) {
            JsonObject m = rule.server.store.find("members", "member_id", id);
            return m == null || !m.has(field) ? "" : m.get(field).getAsString();
        }
    }
}
