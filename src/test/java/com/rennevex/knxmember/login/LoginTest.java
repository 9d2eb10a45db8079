/*
 * Drives the login screen against the server that KnxServerRule exposes as rule.server, using the
 * rule's static helpers to open LoginActivity, type credentials, wait and read the started intent.
 * Each test first seeds an account through AccountApi. It then logs in and waits for a toast or a
 * started activity. Last, it checks the intent extras and the values that Sputil keeps for the
 * app. The error-page test instead points Urls.HOST at a small local HttpServer, and restores
 * nothing itself beyond stopping that server.
 */
package com.rennevex.knxmember.login;

import static com.rennevex.knxmember.KnxServerRule.logIn;
import static com.rennevex.knxmember.KnxServerRule.loginScreen;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import knxserver.AccountApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The rule owns rule.server; AccountApi seeds accounts into it and the assertions read its
     * store.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** A wrong password is refused with the server's message; the right one opens MainActivity with a session. */
    @Test
    public void logInWithPassword() {
        // addMember returns the member id that the extras and preferences are compared with; the
        // trailing true, against the false of the next test, gives an account whose login reaches
        // MainActivity.
        String id = AccountApi.addMember(rule.server, "13900000004", "Abc12345", "张三", true);
        LoginActivity login = loginScreen();

        // Only the last digit differs from the stored password, so this attempt must be refused.
        logIn(login, "13900000004", "Abc12346");
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity also removes the intent it returns, so a null here proves the
        // refused login started nothing and leaves the queue empty for the next attempt.
        assertNull(shadowOf(login).getNextStartedActivity());

        logIn(login, "13900000004", "Abc12345");
        // peek leaves the intent in the queue, so started can still check it on the next line.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = started(login, MainActivity.class);
        assertEquals(id, main.getStringExtra("userMemberId"));
        assertEquals("张三", main.getStringExtra("userName"));
        // The "username" preference holds the member id, not the phone number typed in.
        assertEquals(id, Sputil.get(login, "username", ""));
        // The store is read under its own monitor, as every read of rule.server.store in these
        // tests does.
        synchronized (rule.server.store) {
            // The token saved in the app must be the tokenValue of this member's row in the
            // server's tokens table.
            assertEquals(rule.server.store.find("tokens", "member_id", id).get("tokenValue").getAsString(),
                    Sputil.get(login, "KNXTokenValue", ""));
        }
    }

    /** "请完善信息.": the account exists but its profile is not filled in yet, so the profile screen opens. */
    @Test
    public void incompleteProfileLeadsToProfileScreen() {
        // The empty name and the false flag give an account whose login is routed to the profile
        // screen instead of MainActivity.
        String id = AccountApi.addMember(rule.server, "13900000005", "Abc12345", "", false);
        LoginActivity login = loginScreen();
        logIn(login, "13900000005", "Abc12345");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent profile = started(login, RegisterAccountActivity.class);
        // The member id reaches the profile screen as "member_id" and is also kept under
        // "KNXMEMBERID" rather than "username".
        assertEquals(id, profile.getStringExtra("member_id"));
        assertEquals(id, Sputil.get(login, "KNXMEMBERID", ""));
    }

    /** An error page in place of the server's answer ends the login with the network message. */
    @Test
    public void errorPageEndsTheLogin() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort().
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] html = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The status is 200 and the length is the byte count of the UTF-8 body, so only the
            // HTML body sets this answer apart from a normal one.
            ex.sendResponseHeaders(200, html.length);
            ex.getResponseBody().write(html);
            ex.close();
        });
        page.start();
        try {
            LoginActivity login = loginScreen();
            // From here on, the app's requests go to the local page server rather than to the
            // rule's server.
            Urls.HOST = "http://127.0.0.1:" + page.getAddress().getPort();
            logIn(login, "13900000006", "Abc12345");
            waitUntil(() -> "网络请求异常".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // The stop is in finally and waits zero seconds, so the port is released even when an
            // assertion fails.
            page.stop(0);
        }
    }
}
