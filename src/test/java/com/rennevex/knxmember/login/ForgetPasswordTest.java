/*
 * Walks the forgotten-password flow under Robolectric against the rule's test server. A member is
 * added with an old password, and the reset screen requests an SMS code, which the test reads back
 * from the server. After a new password is set, the login screen must come back filled with the
 * phone and the new password, and logging in with them must start MainActivity.
 */
package com.rennevex.knxmember.login;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;

import knxserver.AccountApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** Forgotten password: SMS code, new password, then the login screen logs in with it. */
    @Test
    public void resetPasswordWithSmsCode() {
        AccountApi.addMember(rule.server, "13900000006", "Old12345", "赵六", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_password).performClick();
        ForgetPasswordActivity forget = open(login, ForgetPasswordActivity.class);

        ((EditText) forget.findViewById(R.id.forget_et_phone)).setText("13900000006");
        tap(forget.findViewById(R.id.forget_password_getnumber));
        // The code field is filled only after the toast confirms the code was sent.
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.forget_et_code)).setText(AccountApi.smsCode(rule.server, "13900000006"));
        tap(forget.findViewById(R.id.forget_next));
        ResetPasswordActivity reset = openWhenStarted(forget, ResetPasswordActivity.class);

        ((EditText) reset.findViewById(R.id.password1)).setText("New12345");
        ((EditText) reset.findViewById(R.id.password2)).setText("New12345");
        reset.findViewById(R.id.reset_password).performClick();
        LoginActivity again = openWhenStarted(reset, LoginActivity.class);
        // The reset screen hands both the phone and the new password to the login screen.
        assertEquals("13900000006", ((EditText) again.findViewById(R.id.login_et_phone)).getText().toString());
        assertEquals("New12345", ((EditText) again.findViewById(R.id.login_et_password)).getText().toString());
        again.findViewById(R.id.btn_login).performClick();
        // Waits for the login to start the next activity before checking that it is MainActivity.
        KnxServerRule.waitUntil(() -> org.robolectric.Shadows.shadowOf(again).peekNextStartedActivity() != null);
        KnxServerRule.started(again, MainActivity.class);
    }
}
