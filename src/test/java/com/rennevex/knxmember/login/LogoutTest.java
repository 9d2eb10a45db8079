/*
 * Checks the forced logout after the server ends a session. A member logs in through
 * LoginActivity, and the intent meant for MainActivity is kept. The member's tokens are then
 * revoked on the server, and MainActivity is built from that kept intent. Its next request must
 * lead to LoginOutActivity, which shows the expiry message and has cleared the stored "username".
 * Confirming that screen must lead back to LoginActivity.
 */
package com.rennevex.knxmember.login;

import static com.rennevex.knxmember.KnxServerRule.logIn;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Sputil;

import knxserver.AccountApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** The session ends on the server (1309): the next request opens the forced logout, which leads back to login. */
    @Test
    public void endedSessionLogsOutToLogin() {
        String id = AccountApi.addMember(rule.server, "13900000011", "Abc12345", "吴九", true);
        // The login screen is built directly with Robolectric here, not through loginScreen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13900000011", "Abc12345");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The intent is kept so that MainActivity can later be built with the member extras the
        // login produced.
        Intent main = started(login, MainActivity.class);

        // Revoking happens after login, so the session the app holds is the one the server no
        // longer accepts.
        rule.server.revokeTokens(id);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // openWhenStarted waits until MainActivity starts LoginOutActivity, then builds that
        // screen.
        LoginOutActivity out = openWhenStarted(home, LoginOutActivity.class);
        assertEquals("登录已失效，请重新登录", ((TextView) out.findViewById(R.id.login_out_message)).getText().toString());
        // By the time the logout screen is shown, the stored member id has been emptied.
        assertEquals("", Sputil.get(out, "username", ""));
        out.findViewById(R.id.login_out_confirm).performClick();
        // The returned intent is not needed; started is called only to check that LoginActivity
        // was the next screen.
        started(out, LoginActivity.class);
    }
}
