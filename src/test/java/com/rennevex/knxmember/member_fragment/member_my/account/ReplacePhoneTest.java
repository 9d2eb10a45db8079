/*
 * Tests the phone-number change screen against the rule's server. The member enters a new number
 * and asks for a code; the server records the code it sent, and the test types that code back. The
 * member record is read with Session.field to see whether the phone changed. Refusals come back
 * from the server as toasts, and a stopped server brings up the network error.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.Session;

import knxserver.AccountApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplacePhoneTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * The screen is opened with the member's current phone as the "phone" extra.
     */
    private ReplacePhoneActivity screen(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplacePhoneActivity.class).putExtra("phone", phone);
        return Robolectric.buildActivity(ReplacePhoneActivity.class, intent).setup().get();
    }

    /** A code sent to the new number moves the login to it; the app then asks to sign in again. */
    @Test
    public void replacePhone() {
        String id = Session.signIn(rule, "13900000301", "Abc12345", "张三");
        ReplacePhoneActivity screen = screen("13900000301");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000302");
        screen.findViewById(R.id.btn_get_code).performClick();
        // The code request is asynchronous; a code recorded on the server for the new number shows
        // that it went out.
        waitUntil(() -> AccountApi.smsCode(rule.server, "13900000302") != null);

        ((EditText) screen.findViewById(R.id.et_phone_code)).setText(AccountApi.smsCode(rule.server, "13900000302"));
        // With both the number and the code entered, the replace button must be enabled before it
        // is pressed.
        assertTrue(screen.findViewById(R.id.btn_replace).isEnabled());
        screen.findViewById(R.id.btn_replace).performClick();
        // The confirmation dialog appears after the server's reply; its message and the stored
        // phone are checked after that.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您的登录账号已同步更换为新的手机号，原有密码保持不变，请重新登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals("13900000302", Session.field(rule, id, "phone"));
    }

    /** A number that already has an account gets no code; a wrong code changes nothing. */
    @Test
    public void replacePhoneRefusals() {
        String id = Session.signIn(rule, "13900000303", "Abc12345", "张三");
        // A second member already owns this number, so a code request for it must be refused.
        AccountApi.addMember(rule.server, "13900000304", "Abc12345", "李四", true);
        ReplacePhoneActivity screen = screen("13900000303");
        EditText phone = screen.findViewById(R.id.et_phone);
        phone.setText("13900000304");
        screen.findViewById(R.id.btn_get_code).performClick();
        waitUntil(() -> "该账号已注册，请核实后重试".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13900000305");
        screen.findViewById(R.id.btn_get_code).performClick();
        waitUntil(() -> AccountApi.smsCode(rule.server, "13900000305") != null);
        ((EditText) screen.findViewById(R.id.et_phone_code)).setText("0000");
        screen.findViewById(R.id.btn_replace).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code leaves the member on the old phone.
        assertEquals("13900000303", Session.field(rule, id, "phone"));
    }

    /** A code request that fails on the network can be sent again. */
    @Test
    public void codeRequestFailsOnNetwork() {
        Session.signIn(rule, "13900000306", "Abc12345", "张三");
        ReplacePhoneActivity screen = screen("13900000306");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000307");
        // Stopping the server makes the next request fail on the network instead of getting a
        // refusal from the server.
        rule.server.stop();
        screen.findViewById(R.id.btn_get_code).performClick();
        waitUntil(() -> screen.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The code button must be usable again after the failure so the request can be sent again.
        assertTrue(screen.findViewById(R.id.btn_get_code).isEnabled());
    }
}
