/*
 * Exercises EditPasswordActivity against the test server. change fills the old password and both
 * new password fields, then taps submit. A successful change must open LoginActivity and clear the
 * saved username, after which logins with the old and then the new password are tried on that
 * screen. In the rules test the first two bad inputs are checked without waiting, while only the
 * wrong old password needs a reply from the server.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import static com.rennevex.knxmember.KnxServerRule.logIn;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.utils.Sputil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    private static void change(EditPasswordActivity screen, String old, String new1, String new2) {
        ((EditText) screen.findViewById(R.id.oldpassowrd)).setText(old);
        ((EditText) screen.findViewById(R.id.newpassword1)).setText(new1);
        ((EditText) screen.findViewById(R.id.newpassword2)).setText(new2);
        screen.findViewById(R.id.editpassword_finish22).performClick();
    }

    /** The new password ends the session; afterwards the old password is refused and the new one signs in. */
    @Test
    public void changePassword() {
        Session.signIn(rule, "13900000201", "Abc12345", "张三");
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        change(screen, "Abc12345", "Xyz98765", "Xyz98765");
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        LoginActivity login = open(screen, LoginActivity.class);
        // The stored username must read back as empty, so the signed-in member is no longer
        // remembered.
        assertEquals("", Sputil.get(screen, "username", ""));

        logIn(login, "13900000201", "Abc12345");
        // The old password is refused with a toast, and nothing may start from it.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn(login, "13900000201", "Xyz98765");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The new password must lead to MainActivity.
        KnxServerRule.started(login, MainActivity.class);
    }

    /** Weak or unequal new passwords stay on the phone; a wrong old password is refused by the server. */
    @Test
    public void passwordRules() {
        Session.signIn(rule, "13900000202", "Abc12345", "张三");
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        // An all-lowercase password breaks the rule named in the toast. It is asserted without a
        // wait, so it must be rejected before any request.
        change(screen, "Abc12345", "xyz98765", "xyz98765");
        assertEquals("新密码必须为8-16位字符，并且含大写字母+小写字母+数字，不含特殊字符", ShadowToast.getTextOfLatestToast());
        // Both new passwords are strong but differ in the last digit.
        change(screen, "Abc12345", "Xyz98765", "Xyz98764");
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // Here only the old password is wrong, so the rejection comes back from the server and is
        // waited for. Afterwards the screen stays open with nothing started.
        change(screen, "Abc12344", "Xyz98765", "Xyz98765");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
