/*
 * Drives the settings screen under Robolectric against the rule's server. A member is signed in
 * through Session, the screen is built with that phone, and each test checks the screen it starts
 * or the server's member record. Logging out is checked on the stored "username" preference.
 * Account deletion is checked against the server's store before and after its countdown, by moving
 * the main looper's clock forward.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.utils.Sputil;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Builds the settings screen the way another screen would open it, with the member's phone and
     * a "0" binding_wechat extra; setup() has already created, started and resumed it.
     */
    private PersonCenterSettingActivity settings(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonCenterSettingActivity.class)
                .putExtra("phone", phone).putExtra("binding_wechat", "0");
        return Robolectric.buildActivity(PersonCenterSettingActivity.class, intent).setup().get();
    }

    /** Logging out forgets the session and opens the login screen. */
    @Test
    public void logOut() {
        Session.signIn(rule, "13900000401", "Abc12345", "张三");
        PersonCenterSettingActivity settings = settings("13900000401");
        settings.findViewById(R.id.setting_finish).performClick();
        started(settings, LoginActivity.class);
        // Sputil.get falls back to "" here, so this passes both when the key was cleared and when
        // it holds an empty value.
        assertEquals("", Sputil.get(settings, "username", ""));
    }

    /** Deleting the account is possible only after a 10 s countdown; the server then forgets the member. */
    @Test
    public void deleteAccount() {
        String id = Session.signIn(rule, "13900000402", "Abc12345", "张三");
        PersonCenterSettingActivity settings = settings("13900000402");
        settings.findViewById(R.id.relative_acc_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button commit = dialog.findViewById(R.id.btn_commit);
        // Pressed at once, before the countdown has run out.
        commit.performClick();
        // Five seconds into the countdown the early press must have started nothing and left the
        // member on the server. Session.field gives "" only for a missing member, so getting the
        // id back means the member still exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(id, Session.field(rule, id, "member_id"));

        // Another six seconds, eleven in all, takes the countdown past its ten seconds, after
        // which the button shows its final label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("立即注销", commit.getText().toString());
        tap(commit);
        // The deletion goes through the server, so the login screen starts only once the reply
        // arrives; started() is checked after that.
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        started(settings, LoginActivity.class);
        assertEquals("", Session.field(rule, id, "member_id"));
    }
}
