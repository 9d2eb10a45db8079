/*
 * Drives the screen where a user arriving with a unionid and nickname in the intent links a phone
 * number to that account. The phone and code fields feed up to three POST calls through
 * OkHttpUtils. One requests an SMS code, retrying with the register type when the binding request
 * says the user does not exist. One binds phone, code and unionid, and one registers instead when
 * the bind reply says the account is not registered. A successful reply's member id and token data
 * are stored with Sputil and decide whether the profile, main or login screen opens next. A
 * 60-second countdown locks the code button after each request, and a first-visit agreement dialog
 * is gated by a counter in the "ecg2" preferences.
 */
package com.rennevex.knxmember.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.RegisterUserBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.AndroidBug5497Workaround;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view wired in initListener; onClick picks the action by
 * view id.
 */
public class WXRegisterUserActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * What value for messages sent to mHandler; each such message makes the handler pass the alias
     * in msg.obj to JPush.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private RelativeLayout activity_return1, login_yes;
    private TextView wx_nickName, login_user;
    private EditText verification_code_et_mobile, verification_code_et_password;
    private Button getNumber, btn_register_user;
    private CheckBox contract, auto_login;
    private TextView tv_contract;
    /**
     * Holds the dialog built by add; each call to add replaces the previous reference.
     */
    private Dialog dialog;
    private ScrollView scrollView;
    /**
     * Created fresh by load() at the start of each bind attempt and dismissed only in binding_wx's
     * callbacks; the code and register requests never show or close it.
     */
    private LoadingDialog load;
    /**
     * Countdown for the code button, built once in onCreate and restarted on each code request.
     */
    private TimeCount time;
    private ImageView iv_clean_phone, clean_password;

    /**
     * Opened in initView on the "ecg2" file; the editor below is what the agreement dialog buttons
     * write through.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private View service, content;
    /**
     * Both are set in initView from the display height, with keyHeight one third of screenHeight.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    private float scale = 0.6f;
    private int height = 0;

    /**
     * Both start empty but are overwritten in onCreate from intent extras.
     */
    private String unionid = "";
    private String nickname = "";

    // 登录服务协议弹窗
    private ServiceAgreementDialog sdialog;


    /**
     * Builds a new LoadingDialog on every call, so the field always points at the most recent one,
     * which is the one the bind callbacks dismiss.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    /**
     * The layout must be set before initView looks up views, and initView must run before
     * initListener, which attaches listeners to the views initView found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);

        setContentView(R.layout.activity_wx_register_user);

        ActivityCollectorUtil.addActivity(this);

        // getStringExtra returns null when an extra is absent, so these fields can hold null
        // rather than their empty defaults.
        nickname = getIntent().getStringExtra("nickname");
        unionid = getIntent().getStringExtra("unionid");

        // 60000 ms in total with a tick every 1000 ms, so the button label counts down about once
        // per second for one minute.
        time = new TimeCount(60000, 1000);

        if (isFullScreen(this)) {
            AndroidBug5497Workaround.assistActivity(this);
        }


        ActivityCollectorUtil.addActivity(this);

        initView();
        initListener();
    }


    /**
     * JPush's resume and pause hooks are paired with the activity's own lifecycle calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to getNumber after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * 判断当前界面是否是全屏状态
     */
    public boolean isFullScreen(Activity activity) {
        // Masking keeps only the fullscreen bit, so other flags set on the window cannot change
        // the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }


    /**
     * Inner class so its callbacks can reach getNumber directly; it only relabels and locks or
     * unlocks that button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and makes the button clickable again once the full minute has
            // passed.
            getNumber.setText("获取验证码");
            getNumber.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickable is set on every tick, so the button stays locked for the whole countdown
            // even though it was clickable when the timer started.
            getNumber.setClickable(false);
            // Integer division drops the remainder: 45300 ms left shows "剩余45秒".
            getNumber.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }

    private void initView() {
        // 获取Preferences对象
        preferences = getSharedPreferences("ecg2", Context.MODE_PRIVATE);
        // 获取Editor对象
        editor = preferences.edit();

        Sputil.save(this, "appve", "8");


        // 弹窗式协议
        if (preferences.getInt("countLogin", 1) == 1) {
            sdialog = new ServiceAgreementDialog(this);
            // Not cancelable, so the dialog can only be closed through one of its two buttons, and
            // each of them writes the counter.
            sdialog.setCancelable(false);
            sdialog.setYesOnclickListener("我已阅读并同意", new ServiceAgreementDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // contract is assigned further down in initView, but this runs only on a
                    // click, after initView has returned.
                    contract.setChecked(true);

                    editor.putInt("countLogin", 2);
                    // commit writes synchronously, so the counter is stored before the dialog is
                    // dismissed.
                    editor.commit();
                    sdialog.dismiss();
                }
            });
            sdialog.setNoOnclickListener("我不同意", new ServiceAgreementDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    contract.setChecked(false);

                    editor.putInt("countLogin", 2);
                    editor.commit();
                    sdialog.dismiss();
                }
            });


            if (sdialog != null) {
                sdialog.show();
            }
        }

        verification_code_et_mobile = (EditText) findViewById(R.id.verification_code_et_mobile);
        verification_code_et_password = (EditText) findViewById(R.id.verification_code_et_password);
        getNumber = (Button) findViewById(R.id.forget_password_getnumber);

        login_user = (TextView) findViewById(R.id.login_user);
        login_yes = (RelativeLayout) findViewById(R.id.login_yes);
        activity_return1 = (RelativeLayout) findViewById(R.id.activity_payway_return1);
        tv_contract = (TextView) findViewById(R.id.tv_contract);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        iv_clean_phone = (ImageView) findViewById(R.id.iv_clean_phone);
        clean_password = (ImageView) findViewById(R.id.clean_password);

        btn_register_user = (Button) findViewById(R.id.btn_register_user);
        wx_nickName = (TextView) findViewById(R.id.wx_nickName);
        service = findViewById(R.id.service);
        content = findViewById(R.id.content);

        auto_login = (CheckBox) findViewById(R.id.auto_login);
        contract = (CheckBox) findViewById(R.id.contract);

        screenHeight = this.getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
        // One third of the screen height: a 1920-pixel display gives 640.
        keyHeight = screenHeight / 3;//屏幕高度的1/3

        // Auto-login starts checked on every visit; nothing here restores a previous choice.
        auto_login.setChecked(true);
        // If the nickname extra was missing, string concatenation renders the null as the text
        // "null".
        wx_nickName.setText("HI，" + nickname);
    }

    private void initListener() {
        activity_return1.setOnClickListener(this);
        btn_register_user.setOnClickListener(this);  //注册
        iv_clean_phone.setOnClickListener(this);
        clean_password.setOnClickListener(this);

        tv_contract.setOnClickListener(this);
        login_yes.setOnClickListener(this);
        login_user.setOnClickListener(this);
        getNumber.setOnClickListener(this);
        // Keeps the phone field's clear icon in step with whether the field has any text.
        verification_code_et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only shows the icon when it is currently GONE; when the field is non-empty and
                // the icon is already visible, neither branch runs.
                if (!TextUtils.isEmpty(editable) && iv_clean_phone.getVisibility() == View.GONE) {
                    iv_clean_phone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(editable)) {
                    iv_clean_phone.setVisibility(View.GONE);
                }
            }
        });

        verification_code_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same clear-icon rule as the phone field, applied before the character filter
                // below.
                if (!TextUtils.isEmpty(editable) && clean_password.getVisibility() == View.GONE) {
                    clean_password.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(editable)) {
                    clean_password.setVisibility(View.GONE);
                }

                // The empty check has to come first. "[A-Za-z0-9]+" never matches an empty string.
                if (editable.toString().isEmpty()) {
                    return;
                }
                // Only letters and digits are allowed. Any other character is removed wherever it
                // was typed, with a toast. For example, pasting "ab#c" leaves "abc".
                if (!editable.toString().matches("[A-Za-z0-9]+")) {
                    String temp = editable.toString();
                    Toast.makeText(WXRegisterUserActivity.this, "请输入数字或字母", Toast.LENGTH_SHORT).show();
                    // Only the rejected characters are removed; the valid ones keep their order.
                    editable.replace(0, temp.length(), temp.replaceAll("[^A-Za-z0-9]", ""));
                    // Puts the cursor at the end of the filtered text.
                    verification_code_et_password.setSelection(editable.length());
                }
            }
        });

        //禁止ScrollView滑动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch event stops the ScrollView from scrolling by drag.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case matches an id wired in initListener; R.id.remeber is listed too, but no
        // listener for that view is attached in this class.
        switch (view.getId()) {
            case R.id.activity_payway_return1:
                finish();
                break;
            case R.id.clean_password:
                verification_code_et_password.setText("");
                break;
            case R.id.iv_clean_phone:
                verification_code_et_mobile.setText("");
                break;
            // Behaves like the back button: closing this screen returns to whatever opened it.
            case R.id.login_user:
                finish();
                break;
            case R.id.remeber:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login_yes:
                // The whole login_yes row acts as a toggle for the agreement checkbox.
                if (contract.isChecked()) {
                    contract.setChecked(false);
                } else {
                    contract.setChecked(true);
                }
                break;
            case R.id.tv_contract:
                // 服务协议与隐私政策
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(WXRegisterUserActivity.this)) {
                        Intent intent = new Intent(this, InformationDetailsActivity.class);
                        // The agreement page is loaded from the API host into
                        // InformationDetailsActivity, which is why a network check comes first.
                        intent.putExtra("url", Urls.HOST + "/web/legal/member_agreement.html");
                        intent.putExtra("title", "服务条款与隐私策略");
                        startActivity(intent);
                    } else {
                        Toast.makeText(WXRegisterUserActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.forget_password_getnumber:
                if (OnClickUtils.isNotFastClick()) {
                    // Only an empty field is rejected; any other text, including spaces, is sent
                    // as the phone number.
                    if ("".equals(verification_code_et_mobile.getText().toString())) {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The countdown starts before the request is sent and runs whatever the
                        // server replies.
                        time.start();
                        getVerificationCode(verification_code_et_mobile.getText().toString());
                    }
                }
                break;

            case R.id.btn_register_user:
                if (OnClickUtils.isNotFastClick()) {
                    // Checks run in order: an empty phone is reported first, and the code field is
                    // only checked once the phone is filled.
                    if ("".equals(verification_code_et_mobile.getText().toString())) {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(verification_code_et_password.getText().toString())) {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The unionid passed here is the one read from the intent in onCreate.
                        binding_wx(verification_code_et_mobile.getText().toString(), verification_code_et_password.getText().toString(), unionid);
                    }
                }
                break;

        }
    }


    /**
     * Links the typed phone and code to the unionid received in the intent. A loading dialog is
     * shown first, and it is closed when the reply arrives or the request fails. Every branch
     * depends on the numeric "code" and, when it is non-zero, on the exact "msg" text.
     */
    private void binding_wx(String phone, String binding_code, String unionid) {

        // The loading dialog is shown before the request is built, so every callback path below
        // must dismiss it.
        load();
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.Binding_Wx)
                .addParams("phone", phone)
                .addParams("binding_code", binding_code)
                .addParams("unionid", unionid)
                .build().
                execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        // Reads the whole body as a string; that string is the object handed to
                        // onResponse.
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport failure closes the dialog and shows a generic network error.
                        if (load != null) {
                            load.dismiss();
                        }
                        Toast.makeText(WXRegisterUserActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        String str = response.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(str);
                            // optInt falls back to 0 when "code" is missing or not a number, so
                            // such a reply takes the success branch.
                            int code = jsonObject.optInt("code");
                            // The dialog is closed before branching, so every outcome below,
                            // including the chained register call, runs with it already closed.
                            if (load != null) {
                                load.dismiss();
                            }
                            if (code == 0) {

                                // Gson parses the same string a second time into RegisterUserBean
                                // to reach the nested member and token data.
                                Gson gson = new Gson();
                                RegisterUserBean registerUserBean = gson.fromJson(str, RegisterUserBean.class);
                                Toast.makeText(WXRegisterUserActivity.this, registerUserBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // A reply with no type leaves the screen for the login screen.
                                if (registerUserBean.getDatas().getType() != null) {
                                    // Type "1" stores the session and opens the profile screen,
                                    // but does not finish this one, so back returns here.
                                    if ("1".equals(registerUserBean.getDatas().getType())) {
                                        // The phone extra is read from the field now, so edits
                                        // made while the request was running are what get passed
                                        // on. The profile screen saves with the reply's session.
                                        Sputil.save(WXRegisterUserActivity.this, "KNXMEMBERID", "" + registerUserBean.getDatas().getMember_id());
                                        Sputil.save(WXRegisterUserActivity.this, "KNXTokenValue", registerUserBean.getTokenData().getTokenValue());
                                        Sputil.save(WXRegisterUserActivity.this, "KNXTimestamp", registerUserBean.getTokenData().getTimestamp());
                                        startActivity(new Intent(WXRegisterUserActivity.this, RegisterAccountActivity.class).putExtra("member_id", "" + registerUserBean.getDatas().getMember_id()).putExtra("phone", "" + verification_code_et_mobile.getText().toString()));
                                    } else {
                                        // Any other type counts as a completed bind and logs the
                                        // user straight in.
                                        Sputil.save(WXRegisterUserActivity.this, "username", "" + registerUserBean.getDatas().getMember_id());
                                        Sputil.save(WXRegisterUserActivity.this, "KNXMEMBERID", "" + registerUserBean.getDatas().getMember_id());
                                        Sputil.save(WXRegisterUserActivity.this, "KNXTokenValue", registerUserBean.getTokenData().getTokenValue());
                                        Sputil.save(WXRegisterUserActivity.this, "KNXTimestamp", registerUserBean.getTokenData().getTimestamp());
                                        Sputil.saveBoolean(WXRegisterUserActivity.this, "autologin", true);
                                        // The member id is saved as "username" with the reply's
                                        // session, turns on auto-login, and also becomes the
                                        // application token before MainActivity opens.
                                        MemberApplication.getInstace().setToken(registerUserBean.getDatas().getMember_id() + "");

                                        // Name and avatar extras are empty strings; only the
                                        // member id is filled. finish removes this screen from the
                                        // back stack.
                                        startActivity(new Intent(WXRegisterUserActivity.this, MainActivity.class).putExtra("userName", "").putExtra("userAvatar", "").putExtra("userMemberId", "" + registerUserBean.getDatas().getMember_id()));
                                        finish();
                                    }
                                } else {
                                    // A null type sends the user to the login screen and closes
                                    // this one.
                                    startActivity(new Intent(WXRegisterUserActivity.this, LoginActivity.class));
                                    finish();
                                }

                            } else if ("账号未注册，绑定失败".equals(jsonObject.optString("msg"))) {
                                // Uses the fields' current text rather than the arguments this
                                // method received, together with the same unionid.
                                register_user(verification_code_et_mobile.getText().toString(), verification_code_et_password.getText().toString(),unionid);
                            } else if ("请完善信息.".equals(jsonObject.optString("msg"))) {
                                // Opens the profile screen with the reply's member id, but unlike
                                // the type "1" branch it stores no session and does not finish
                                // this screen.
                                Gson gson = new Gson();
                                RegisterUserBean registerUserBean = gson.fromJson(str, RegisterUserBean.class);
                                startActivity(new Intent(WXRegisterUserActivity.this, RegisterAccountActivity.class).putExtra("member_id", "" + registerUserBean.getDatas().getMember_id()).putExtra("phone", "" + verification_code_et_mobile.getText().toString()));

                            } else {
                                // Any other non-zero reply shows the server's message text as it
                                // is.
                                Toast.makeText(WXRegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Only the JSONObject constructor can throw here, since the opt
                            // getters do not, so the dialog has not been dismissed yet when this
                            // runs.
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(WXRegisterUserActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

    }


    /**
     * Registers the phone for the unionid without a loading dialog. On success it stores member id
     * and token data and opens the profile screen without finishing this one; other codes show the
     * server message.
     */
    private void register_user(String phone, String register_code, String unionid) {

        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.RegisterUser)
                .addParams("phone", phone)
                .addParams("register_code", register_code)
                .addParams("unionid", unionid)
                .build().
                execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport failure only shows a toast; nothing else changes on screen.
                        Toast.makeText(WXRegisterUserActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        String str = response.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(str);
                            // As in binding_wx, a missing or non-numeric "code" reads as 0 and is
                            // treated as success.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {

                                Gson gson = new Gson();
                                RegisterUserBean registerUserBean = gson.fromJson(str, RegisterUserBean.class);
                                Sputil.save(WXRegisterUserActivity.this, "KNXMEMBERID", "" + registerUserBean.getDatas().getMember_id());
                                Sputil.save(WXRegisterUserActivity.this, "KNXTokenValue", registerUserBean.getTokenData().getTokenValue());
                                Sputil.save(WXRegisterUserActivity.this, "KNXTimestamp", registerUserBean.getTokenData().getTimestamp());
                                // The phone extra comes from the field's current text, not from
                                // the phone argument that was sent.
                                startActivity(new Intent(WXRegisterUserActivity.this, RegisterAccountActivity.class).putExtra("member_id", "" + registerUserBean.getDatas().getMember_id()).putExtra("phone", "" + verification_code_et_mobile.getText().toString()));
                            } else {
                                Toast.makeText(WXRegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged; the user sees
                            // nothing.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests an SMS code with the binding type first. When the server answers "用户不存在" it sends a
     * second request for the same number with the register type, and the result of either request
     * is shown as a toast.
     */
    private void getVerificationCode(final String phonenum) {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.Register_Member_Code)
                .addParams("phone", phonenum)
                .addParams("use_type", "binding")
                .build().
                execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(WXRegisterUserActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        String str = response.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                Toast.makeText(WXRegisterUserActivity.this, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else if ("该账号已注册，请核实后重试".equals(jsonObject.optString("msg"))) {
                                Toast.makeText(WXRegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else if ("用户不存在".equals(jsonObject.optString("msg"))) {
                                // The phone is the final parameter captured from the outer call,
                                // so the retry uses the same number even if the field has changed
                                // since.
                                OkHttpUtils
                                        .post()
                                        .url(Urls.HOST + Urls.Register_Member_Code)
                                        .addParams("phone", phonenum)
                                        .addParams("use_type", "register")
                                        .build().
                                        execute(new Callback() {
                                            @Override
                                            public Object parseNetworkResponse(Response response, int i) throws Exception {
                                                String string = response.body().string();
                                                return string;
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                Toast.makeText(WXRegisterUserActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(Object response, int i) {
                                                String str = response.toString();
                                                JSONObject jsonObject = null;
                                                try {
                                                    jsonObject = new JSONObject(str);
                                                    int code = jsonObject.optInt("code");
                                                    // Both branches show the server's message, so
                                                    // success and failure look the same to the user
                                                    // apart from the text.
                                                    if (code == 0) {
                                                        Toast.makeText(WXRegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(WXRegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                            } else {
                                // Any other non-zero reply to the binding request shows the
                                // server's message.
                                Toast.makeText(WXRegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Builds a centred, plain dialog from the loadings layout with msg as its text and stores it
     * in the dialog field.
     */
    public void add(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loadings, null);
        TextView textView = view.findViewById(R.id.tv1);
        textView.setText(msg);
        dialog = new Dialog(context, R.style.common_dialog);
        // Touches outside the dialog do not close it; the back key is not disabled here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        // The window is adjusted after show(), so padding is cleared and the content centred on
        // the dialog that is already visible.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    // 设置别名
    private void setAlias(String alias) {
        // Sends the alias through mHandler, so the JPush call is made from handleMessage and not
        // directly from the caller.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }


    /**
     * Receives JPush's result for each alias request; only code 6002 triggers any action.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // Code 0 needs no further work.
                case 0:
                    break;

                case 6002:
                    // 超时，60秒后重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
            }
        }
    };


    /**
     * Created by the no-argument Handler constructor during field initialisation, so it is bound
     * to the looper of the thread that constructs the activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Tags are passed as null, so only the alias is sent, and the result comes
                    // back to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

}
