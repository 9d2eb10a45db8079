/*
 * Collects a phone and a password, checks that neither is blank and hands the login to
 * UserLoginPresenter. The presenter is built with this screen as its IUserLoginView. The methods
 * of that view give the typed phone, the password and a fixed login type, and they show loading,
 * errors or the logged-in account. toMainActivity stores the session in Sputil under KNXMEMBERID,
 * KNXTokenValue and KNXTimestamp before moving on. The WeChat button only sends an authorization
 * request and leaves this screen open.
 */
package com.rennevex.knxmember.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxmember.IUserLoginView;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.User;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.presenter.UserLoginPresenter;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.LoadingDialog;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Password login (UserLoginPresenter → member/login), with the ways to register, reset the password
 * and sign in with WeChat (answered in WXEntryActivity). A complete account goes to MainActivity; an
 * account whose profile is not complete ("请完善信息.") goes to RegisterAccountActivity.
 */
public class LoginActivity extends FragmentActivity implements IUserLoginView, View.OnClickListener {
    /**
     * WeChat application id, used both to create the API object and to register the app before the
     * request is sent.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private EditText login_et_phone, login_et_password;
    private UserLoginPresenter userLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_login);
        ActivityCollectorUtil.addActivity(this);
        // like the other login screens: MainActivity reads it as a number (8 = check for a new version)
        Sputil.save(this, "appve", "8");
        login_et_phone = findViewById(R.id.login_et_phone);
        login_et_password = findViewById(R.id.login_et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        // the phone of the last login or password reset, and the password kept by a password reset
        login_et_phone.setText(Sputil.get(this, "Mephone", ""));
        login_et_password.setText(Sputil.get(this, "psd", ""));
        // Created after the input fields are found, with this activity as its view.
        userLoginPresenter = new UserLoginPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The blank checks are made here; the phone is trimmed but the password is not, so
                // a password made only of spaces passes.
                if ("".equals(getUserName())) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(getPassword())) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    userLoginPresenter.login();
                }
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterUserActivity.class));
                break;
            case R.id.login_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login_wechat:
                // A new API object is created and registered on each tap.
                IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
                api.registerApp(APP_ID);
                // If the WeChat client is not installed, no request is sent and only a toast is
                // shown.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    // Marks the pending WeChat request with AccountTag "0" in storage before
                    // leaving the app for WeChat.
                    Sputil.save(this, "AccountTag", "0");
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks WeChat for consent to the user's profile, and state
                    // comes back unchanged with the reply.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.getInstance(this).load();
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance(this).dismissLoad();
    }

    @Override
    public void toMainActivity(User user) {
        // A reply with no msg member takes this branch; this screen is not finished, so going back
        // from RegisterAccountActivity returns to the login form.
        if (user.getMsg() == null) {
            // "请完善信息.": the session is kept for member/register/register_info
            Sputil.save(this, "KNXMEMBERID", user.getDatas().getMember_id());
            Sputil.save(this, "KNXTokenValue", user.getTokenData().getTokenValue());
            Sputil.save(this, "KNXTimestamp", user.getTokenData().getTimestamp());
            startActivity(new Intent(this, RegisterAccountActivity.class).putExtra("member_id", user.getDatas().getMember_id())
                    .putExtra("phone", getUserName()));
            return;
        }
        // Full login: the member, the token and the display data are all stored before
        // MainActivity starts.
        User.MsgBean member = user.getMsg();
        Sputil.save(this, "KNXMEMBERID", member.getMember_id());
        Sputil.save(this, "KNXTokenValue", user.getTokenData().getTokenValue());
        Sputil.save(this, "KNXTimestamp", user.getTokenData().getTimestamp());
        Sputil.save(this, "Name", member.getName());
        Sputil.save(this, "Avatar", member.getAvatar());
        Sputil.save(this, "username", member.getMember_id());
        // autologin is set to true and the kept password is cleared, so next time the password
        // field starts empty while the phone is refilled from Mephone.
        Sputil.saveBoolean(this, "autologin", true);
        Sputil.save(this, "psd", "");
        Sputil.save(this, "Mephone", getUserName());
        Sputil.save(this, "huanxinname", member.getName());
        // The avatar is stored with Urls.HOST in front of the server path, in the same way as the
        // userAvatar extra below.
        Sputil.save(this, "huanxinurl", Urls.HOST + member.getAvatar());
        MemberApplication.getInstace().setToken(member.getMember_id());
        startActivity(new Intent(this, MainActivity.class).putExtra("userName", member.getName())
                .putExtra("userAvatar", Urls.HOST + member.getAvatar()).putExtra("userMemberId", member.getMember_id())
                .putExtra("pwd_type", member.getPwd_type()));
        // Finishing removes the login form from the back stack, so going back does not return to
        // it.
        finish();
    }

    @Override
    public void showFailedError(String str) {
        // An empty error text falls back to the generic network-failure message.
        Toast.makeText(this, "".equals(str) ? "网络请求异常" : str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getUserName() {
        return login_et_phone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Not trimmed, unlike getUserName, so leading or trailing spaces stay part of the
        // password.
        return login_et_password.getText().toString();
    }

    @Override
    public String getLogin_type() {
        // A fixed value of 1 for this password form.
        return "1";
    }
}
