package com.rennevex.knxmember.member_fragment.member_my;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.utils.Sputil;

import org.robolectric.RuntimeEnvironment;

/** A signed-in member as the login screen leaves it, and the server's record of a member. */
public final class Session {
    private Session() {
    }

    /**
     * Registers a member with a complete profile and stores its session like the login screen
     * does, its phone too; returns its member_id. Starts with {@link KnxServerRule#later()}, so the
     * test's first tap passes the double-tap guard whatever the previous test tapped.
     */
    public static String signIn(KnxServerRule rule, String phone, String password, String name) {
        KnxServerRule.later();
        String id = rule.signIn(phone, password, name);
        Sputil.save(RuntimeEnvironment.getApplication(), "Mephone", phone);
        return id;
    }

    /** The server's field of member id, "" when absent (or when the member is gone). */
    public static String field(KnxServerRule rule, String id, String field) {
        synchronized (rule.server.store) {
            JsonObject m = rule.server.store.find("members", "member_id", id);
            return m == null || !m.has(field) ? "" : m.get(field).getAsString();
        }
    }
}
