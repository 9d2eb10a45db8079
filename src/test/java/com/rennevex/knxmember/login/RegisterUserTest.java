/*
 * Walks the sign-up and profile screens against the rule's server. Rows of RegisterAccountActivity
 * are answered by tapping them and feeding a result intent straight back. The date row is answered
 * through the dialog it opens. The profile is then saved, and the tests wait for RegisterDialog.
 * The server's members table is then checked for what was entered. fillProfileAndSave is shared
 * with the token and WeChat tests, so a change to it reaches those tests as well.
 */
package com.rennevex.knxmember.login;

import static com.rennevex.knxmember.KnxServerRule.loginScreen;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.account.EditCulturalActivity;

import knxserver.AccountApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterUserTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** First start: privacy agreement, register with an SMS code, fill in the profile (an optional row too), back to login. */
    @Test
    public void registerWithSmsCodeAndCompleteProfile() {
        // MainActivity.USERID is static, so it must be cleared by hand before the screens read it.
        MainActivity.USERID = ""; // a first start: no member has been through MainActivity yet
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_register).performClick();
        RegisterUserActivity register = open(login, RegisterUserActivity.class);

        ((EditText) register.findViewById(R.id.verification_code_et_mobile)).setText("13900000003");
        // Asking for a code makes the server record one, which AccountApi.smsCode reads back two
        // lines below.
        tap(register.findViewById(R.id.forget_password_getnumber));
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.verification_code_et_password)).setText(AccountApi.smsCode(rule.server, "13900000003"));
        // The agreement box is ticked before the register button is tapped.
        register.findViewById(R.id.login_yes).performClick(); // tick the agreement
        tap(register.findViewById(R.id.btn_register_user));
        // openWhenStarted waits for the asynchronous registration to start the profile screen.
        RegisterAccountActivity profile = openWhenStarted(register, RegisterAccountActivity.class);

        // an optional row is saved at once, for the new member of the session
        tap(profile.findViewById(R.id.wenhuas));
        EditCulturalActivity education = open(profile, EditCulturalActivity.class);
        ((ListView) education.findViewById(R.id.rank_listview)).performItemClick(null, 6, 6);
        education.findViewById(R.id.save).performClick();
        // The edit screen finishes once its save is done, so waiting on isFinishing orders this
        // save before the profile save.
        waitUntil(education::isFinishing);

        fillProfileAndSave(profile);
        // RegisterDialog appears only after the profile save has been answered.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.rennevex.knxmember.dialogs.RegisterDialog);
        // The dialog's commit button is what leads from the profile back to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        KnxServerRule.started(profile, LoginActivity.class);

        synchronized (rule.server.store) {
            JsonObject member = rule.server.store.find("members", "phone", "13900000003");
            assertEquals("李明", member.get("name").getAsString());
            assertEquals("王芳", member.get("urgen_name").getAsString());
            assertEquals("本科", member.get("education").getAsString());
            // A profile value of "1" marks the profile as complete on the server.
            assertEquals("1", member.get("profile").getAsString());
        }
    }

    /** A member still to fill in the profile logs in; the height and weight entered there are saved with it. */
    @Test
    public void profileKeepsTheEnteredHeightAndWeight() {
        AccountApi.addMember(rule.server, "13900000004", "Abc12345", "", false);
        LoginActivity login = loginScreen();
        KnxServerRule.logIn(login, "13900000004", "Abc12345");
        // openWhenStarted is used because the login starts the profile screen asynchronously.
        RegisterAccountActivity profile = openWhenStarted(login, RegisterAccountActivity.class);
        // Height and weight come back as the "name" extra, like the text rows do.
        answer(profile, R.id.register_height, new Intent().putExtra("name", "172"));
        answer(profile, R.id.register_weight, new Intent().putExtra("name", "65.5"));
        fillProfileAndSave(profile);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.rennevex.knxmember.dialogs.RegisterDialog);

        synchronized (rule.server.store) {
            JsonObject member = rule.server.store.find("members", "phone", "13900000004");
            // The values are stored exactly as entered, so "65.5" keeps its decimal place.
            assertEquals("172", member.get("body_height").getAsString());
            assertEquals("65.5", member.get("body_weight").getAsString());
        }
    }

    /** Name, birthday and emergency contact as the edit screens and the date picker hand them back, then save. */
    static void fillProfileAndSave(RegisterAccountActivity profile) {
        // Each text row is answered with its value under the "name" extra.
        answer(profile, R.id.nicheng, new Intent().putExtra("name", "李明"));
        answer(profile, R.id.emergency_contact, new Intent().putExtra("name", "王芳"));
        answer(profile, R.id.emergency_phone, new Intent().putExtra("name", "13900000009"));
        // Tapping the birthday row opens a date dialog, and its "确定" button accepts the date it
        // shows by default.
        tap(profile.findViewById(R.id.shengri));
        KnxServerRule.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The save is tapped only after every row has its answer.
        tap(profile.findViewById(R.id.tv_save));
    }

    /**
     * The row must start an activity for result; the intent of that request is answered with
     * RESULT_OK and the given data. A row that starts nothing makes
     * getNextStartedActivityForResult return null and the .intent read fail.
     */
    private static void answer(Activity screen, int row, Intent result) {
        tap(screen.findViewById(row));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }
}
