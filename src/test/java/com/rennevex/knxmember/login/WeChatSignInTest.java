package com.rennevex.knxmember.login;

import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import knxserver.AccountApi;
import knxserver.WeChatApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** What the WeChat SDK hands WXEntryActivity once the user agreed in WeChat. */
    private WXEntryActivity signIn(String nickname) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = WeChatApi.authorize(rule.server, nickname).get("code").getAsString();
        entry.onResp(resp);
        return entry;
    }

    /** The WeChat user nickname binds the account of phone with the SMS code the server sent. */
    private WXRegisterUserActivity bindWithSmsCode(String nickname, String phone) {
        WXRegisterUserActivity bind = openWhenStarted(signIn(nickname), WXRegisterUserActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick(); // privacy agreement

        ((EditText) bind.findViewById(R.id.verification_code_et_mobile)).setText(phone);
        tap(bind.findViewById(R.id.forget_password_getnumber));
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.verification_code_et_password)).setText(AccountApi.smsCode(rule.server, phone));
        tap(bind.findViewById(R.id.btn_register_user));
        return bind;
    }

    /**
     * A new WeChat user binds an existing account with an SMS code and is signed in as it; the next
     * WeChat sign-in goes straight in.
     */
    @Test
    public void weChatUserBindsAccountThenSignsIn() {
        String id = AccountApi.addMember(rule.server, "13900000010", "Abc12345", "周八", true);
        WXRegisterUserActivity bind = bindWithSmsCode("阿周", "13900000010");
        waitUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent toMain = started(bind, MainActivity.class);
        assertEquals(id, toMain.getStringExtra("userMemberId"));
        // the bind kept the session: MainActivity's start requests go through as this member
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        waitUntil(() -> {
            synchronized (rule.server.store) {
                return rule.server.store.find("app_logs", "member_id", id) != null;
            }
        });

        WXEntryActivity again = signIn("阿周");
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(id, started(again, MainActivity.class).getStringExtra("userMemberId"));
    }

    /** An account whose profile is not complete binds WeChat, completes its profile with the bind's session. */
    @Test
    public void weChatUserBindsIncompleteAccountThenCompletesProfile() {
        AccountApi.addMember(rule.server, "13900000011", "Abc12345", "", false);
        WXRegisterUserActivity bind = bindWithSmsCode("阿吴", "13900000011");
        RegisterUserTest.fillProfileAndSave(openWhenStarted(bind, RegisterAccountActivity.class));
        waitUntil(() -> {
            synchronized (rule.server.store) {
                return "1".equals(rule.server.store.find("members", "phone", "13900000011").get("profile").getAsString());
            }
        });
    }

    /** WeChat hands the same answer again: its code is used up, so the sign-in ends with a message. */
    @Test
    public void usedCodeEndsTheSignInWithAMessage() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = WeChatApi.authorize(rule.server, "阿郑").get("code").getAsString();
        WXEntryActivity first = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        first.onResp(resp);
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);

        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        again.onResp(resp);
        waitUntil(again::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
