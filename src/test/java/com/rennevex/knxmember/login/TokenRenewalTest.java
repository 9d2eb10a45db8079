/*
 * Checks how the app handles expired tokens. A member with an incomplete profile logs in and
 * reaches RegisterAccountActivity. The server's tokens are then expired, and the profile is saved
 * through RegisterUserTest.fillProfileAndSave. The save must still end in RegisterDialog, with a
 * new token stored under "KNXTokenValue". A third test opens the "my" tab for a member whose phone
 * contains 1148, and checks that the stored token is unchanged.
 */
package com.rennevex.knxmember.login;

import static com.rennevex.knxmember.KnxServerRule.logIn;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.RegisterDialog;
import com.rennevex.knxmember.utils.Sputil;

import knxserver.AccountApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TokenRenewalTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** The token expires while the profile is being filled in: the save is answered 1148, renewed, and goes through. */
    @Test
    public void expiredTokenIsRenewedOn1148() {
        String id = AccountApi.addMember(rule.server, "13900000007", "Abc12345", "", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13900000007", "Abc12345");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // open suffices here because the previous line already waited for the started activity.
        RegisterAccountActivity profile = open(login, RegisterAccountActivity.class);
        // The token is read before expiry, so the assertion below can tell whether the renewal
        // replaced it.
        String firstToken = Sputil.get(profile, "KNXTokenValue", "");

        // expireTokens takes no member, so it acts on the server's tokens, not on one member's.
        rule.server.expireTokens();
        RegisterUserTest.fillProfileAndSave(profile);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegisterDialog);

        // A renewal stores its new token under the same "KNXTokenValue" key.
        assertNotEquals(firstToken, Sputil.get(profile, "KNXTokenValue", ""));
        synchronized (rule.server.store) {
            // The name from fillProfileAndSave reaching the members row shows the save was retried
            // after the renewal, not dropped.
            assertEquals("李明", rule.server.store.find("members", "member_id", id).get("name").getAsString());
        }
    }

    /** The renewal reaches the app only after the screen has been busy a while: the save waits for it and goes through. */
    @Test
    public void lateRenewalStillSaves() throws InterruptedException {
        AccountApi.addMember(rule.server, "13900000008", "Abc12345", "", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13900000008", "Abc12345");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterAccountActivity profile = open(login, RegisterAccountActivity.class);
        rule.server.expireTokens();
        RegisterUserTest.fillProfileAndSave(profile);
        // The test thread is blocked for a second before it starts waiting for the dialog.
        Thread.sleep(1000);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegisterDialog);
    }

    /** A reply whose data merely holds "1148" (here the member's phone in the family list) is no expired token. */
    @Test
    public void replyHolding1148KeepsTheToken() {
        // The phone number itself contains 1148, so the family list reply carries that digit
        // string in its data.
        AccountApi.addMember(rule.server, "13911480000", "Abc12345", "周十", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13911480000", "Abc12345");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        String token = Sputil.get(login, "KNXTokenValue", "");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started(login, MainActivity.class)).setup().get();
        // Tab index 2 is the one whose fragment MainActivity.myFragment holds, which the next line
        // reads.
        MainActivity.tabLayout.getChildAt(2).performClick();
        ViewGroup family = MainActivity.myFragment.getView().findViewById(R.id.ll_familys);
        // More than one child means the family list reply has arrived and been drawn.
        waitUntil(() -> family.getChildCount() > 1);

        // The token must be the one read right after login, so the 1148 inside the data started no
        // renewal.
        assertEquals(token, Sputil.get(home, "KNXTokenValue", ""));
    }
}
