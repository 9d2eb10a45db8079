/*
 * A phone-number registration screen: the user types a phone number and an SMS code, ticks the
 * service-agreement box, and the code posts both to the server. On success, the code saves the
 * returned member id and token and moves to RegisterAccountActivity. Requesting a code starts a
 * 60-second TimeCount that keeps the code button disabled and shows the seconds left. Server
 * errors and TimeCount.onFinish return the button to its clickable state. On first launch, the
 * "countLogin" value in the "ecg2" preferences drives a one-time agreement dialog. onCreate must
 * build the timer before the views are wired, and onDestroy cancels it.
 */
package com.rennevex.knxmember.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.RegisterUserBean;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view in the layout routes through the single onClick switch below. The two text
 * watchers keep each field's clear icon in step with its content.
 */
public class RegisterUserActivity extends FragmentActivity implements View.OnClickListener {

    private EditText verification_code_et_mobile, verification_code_et_password;
    private TextView tv_contract, login_user, tv_contract1, logo_tv;
    private Button btn_register_user;
    private ImageView iv_clean_phone, clean_password;
    private Button getNumber;
    private LinearLayout login_yes;
    private Dialog dialog;
    /**
     * Passed to the register request as the unionid parameter; it is never reassigned in this
     * class.
     */
    private String unionid = "";
    private ServiceAgreementDialog sdialog;

    private CheckBox contract;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_other_register_user);
        // Built before any click can call time.start() or time.cancel(). onTick divides the
        // remaining milliseconds by 1000 with truncation, so 45999 ms left shows 45.
        time = new TimeCount(60 * 1000, 1000);// 总时长,间隔(记得加上单位)
        ActivityCollectorUtil.addActivity(this);
        initView();
        initListener();
    }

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
        // A CountDownTimer keeps posting ticks after the activity is gone. Cancelling here stops
        // onTick and onFinish from touching getNumber on a destroyed screen.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    public boolean isFullScreen(Activity activity) {
        // Masks the window flags with FLAG_FULLSCREEN and compares the result with the flag
        // itself. It returns true only when that bit is set.
        return (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Screen height in pixels, filled in by initView from the display metrics.
     */
    private int screenHeight = 0;

    /**
     * Target scale for zoomIn and starting scale for zoomOut; 0.6 shrinks a view to 60% of its
     * size.
     */
    private float scale = 0.6f;

    private void initView() {
        preferences = getSharedPreferences("ecg2", MODE_PRIVATE);
        editor = preferences.edit();
        Sputil.save(RegisterUserActivity.this, "appve", "8");
        // A missing key reads as 1, which means this is the first visit. Both dialog buttons write
        // 2, so the dialog is not shown again on later visits.
        int countLogin = preferences.getInt("countLogin", 1);

        if (countLogin == 1) {
            sdialog = new ServiceAgreementDialog(RegisterUserActivity.this);
            sdialog.setCancelable(false);
            sdialog.setYesOnclickListener("同意并进入", new ServiceAgreementDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // contract is only assigned further down in initView. This works because the
                    // callback runs after a tap, once initView has finished.
                    contract.setChecked(true);
                    editor.putInt("countLogin", 2);
                    editor.commit();
                    sdialog.dismiss();
                }
            });
            sdialog.setNoOnclickListener("不同意并退出", new ServiceAgreementDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Refusing only unchecks the box and records the visit. Registration then
                    // stays blocked by the contract check in onClick.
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
        login_yes = (LinearLayout) findViewById(R.id.login_yes);
        tv_contract = (TextView) findViewById(R.id.tv_contract);
        tv_contract1 = (TextView) findViewById(R.id.tv_contract1);
        iv_clean_phone = (ImageView) findViewById(R.id.iv_clean_phone);
        clean_password = (ImageView) findViewById(R.id.clean_password);
        btn_register_user = (Button) findViewById(R.id.btn_register_user);
        logo_tv = findViewById(R.id.logo_tv);
        contract = findViewById(R.id.contract);
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        screenHeight = dm2.heightPixels;

        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        // Appends the installed versionName to the logo text. If the package lookup fails, only
        // the stack trace is printed and the logo keeps its layout text.
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            logo_tv.setText("康乃心（会员端）V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        btn_register_user.setOnClickListener(this);
        iv_clean_phone.setOnClickListener(this);
        clean_password.setOnClickListener(this);
        tv_contract.setOnClickListener(this);
        tv_contract1.setOnClickListener(this);
        login_yes.setOnClickListener(this);
        login_user.setOnClickListener(this);
        getNumber.setOnClickListener(this);

        /**
         * 第一个EditText
         */
        verification_code_et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The GONE check skips a redundant setVisibility call on every keystroke while the
                // icon is already shown.
                if (!TextUtils.isEmpty(s) && iv_clean_phone.getVisibility() == View.GONE) {
                    iv_clean_phone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    iv_clean_phone.setVisibility(View.GONE);
                }
            }
        });

        /**
         * 第二个EditText
         */
        verification_code_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && clean_password.getVisibility() == View.GONE) {
                    clean_password.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clean_password.setVisibility(View.GONE);
                }
                // An empty field never matches the pattern below, so it returns here. Emptying
                // the field re-enters this watcher with an empty string.
                if (s.toString().isEmpty()){
                    return;
                }
                // Only letters and digits are allowed. Any other character is removed wherever it
                // was typed, with a toast. For example, a pasted "a#b" becomes "ab".
                if (!s.toString().matches("[A-Za-z0-9]+")) {
                    String temp = s.toString();
                    Toast.makeText(RegisterUserActivity.this, "请输入数字或字母", Toast.LENGTH_SHORT).show();
                    // replace() fires this watcher again with the filtered text. That text now
                    // matches the pattern, so the second pass stops without recursing further. If
                    // every character was removed, for example "#", it returns at the empty check.
                    s.replace(0, temp.length(), temp.replaceAll("[^A-Za-z0-9]", ""));
                    // Puts the cursor after the last remaining character of the filtered text.
                    verification_code_et_password.setSelection(s.length());
                }
            }
        });
    }

    public void zoomIn(final View view, float dist) {
        // The pivot sits at the bottom centre, so the view shrinks toward its bottom edge while it
        // also moves up by dist.
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator mAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale);
        ObjectAnimator mAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale);
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(view, "translationY", 0.0f, -dist);
        // These two play/with calls chain translateY with scaleX and scaleX with scaleY, so all
        // three animators run together for 300 ms.
        mAnimatorSet.play(mAnimatorTranslateY).with(mAnimatorScaleX);
        mAnimatorSet.play(mAnimatorScaleX).with(mAnimatorScaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();


    }

    /**
     * Always animates from scale up to 1.0, whatever the current scale, so it matches a view left
     * shrunk by zoomIn. Translation runs from wherever the view is now back to 0.
     */
    public void zoomOut(final View view) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();

        ObjectAnimator mAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1.0f);
        ObjectAnimator mAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1.0f);
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        mAnimatorSet.play(mAnimatorTranslateY).with(mAnimatorScaleX);
        mAnimatorSet.play(mAnimatorScaleX).with(mAnimatorScaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_user://注册
                // Checks run in a fixed order: empty phone, then empty code, then the agreement
                // box. Only the first failing check shows its toast. Text with only spaces is not
                // empty under these equals checks.
                if (OnClickUtils.isNotFastClick()) {
                    if ("".equals(verification_code_et_mobile.getText().toString())) {
                        Toast.makeText(RegisterUserActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(verification_code_et_password.getText().toString())) {
                        Toast.makeText(RegisterUserActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else if (contract.isChecked()) {
                        register_user(verification_code_et_mobile.getText().toString(), verification_code_et_password.getText().toString(), unionid);
                    } else {
                        Toast.makeText(RegisterUserActivity.this, "请阅读并同意康乃心服务协议与隐私政策", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_clean_phone://第一个输入框的清除按钮
                verification_code_et_mobile.setText("");
                break;
            case R.id.clean_password://第二个输入框的清除按钮
                verification_code_et_password.setText("");
                break;
            // Tapping the row around the checkbox flips its checked state.
            case R.id.login_yes:
                if (contract.isChecked()) {
                    contract.setChecked(false);
                } else {
                    contract.setChecked(true);
                }
                break;
            case R.id.forget_password_getnumber://获取验证码
                // The request only needs a non-empty phone. Starting the countdown waits for a
                // server reply with code 0.
                if (OnClickUtils.isNotFastClick()) {

                    if ("".equals(verification_code_et_mobile.getText().toString())) {
                        Toast.makeText(RegisterUserActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        //获取验证码
                        getVerificationCode(verification_code_et_mobile.getText().toString());
                    }
                }
                break;
            case R.id.login_user: //登录
                finish();
                break;
            case R.id.remeber:  //忘记密码
                startActivity(new Intent(RegisterUserActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_contract:
                if (OnClickUtils.isNotFastClick()) {
                    // Both agreement links open InformationDetailsActivity with a url and a title
                    // extra. They do so only when ProjectUtil reports a network connection;
                    // otherwise a toast is shown.
                    if (ProjectUtil.isNetworkAvailable(RegisterUserActivity.this)) {
                        Intent intent = new Intent(RegisterUserActivity.this, InformationDetailsActivity.class);
                        intent.putExtra("url", Urls.HOST + "/web/legal/member_agreement.html");
                        intent.putExtra("title", "康乃心服务协议");
                        startActivity(intent);
                    } else {
                        Toast.makeText(RegisterUserActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_contract1:
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(RegisterUserActivity.this)) {
                        Intent intent = new Intent(RegisterUserActivity.this, InformationDetailsActivity.class);
                        intent.putExtra("url", Urls.HOST + "/web/legal/privacy.html");
                        intent.putExtra("title", "康乃心隐私保护政策");
                        startActivity(intent);
                    } else {
                        Toast.makeText(RegisterUserActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 注册
     */
    private void register_user(String phone, String register_code, String unionid) {
        // Sends phone, code and unionid as form parameters. parseNetworkResponse hands the raw
        // body string to onResponse, which parses it as JSON.
        OkHttpUtils.post().url(Urls.HOST + Urls.RegisterUser)
                .addParams("phone", phone)
                .addParams("register_code", register_code)
                .addParams("unionid", unionid)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(RegisterUserActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {

                String data = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt returns 0 when "code" is missing or not a number, so such a reply
                    // also takes the success branch.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // The same body is parsed a second time with Gson to read the nested
                        // member id and token data. The three values are saved before the next
                        // screen starts.
                        RegisterUserBean registeruserBean = new Gson().fromJson(data, RegisterUserBean.class);
                        Sputil.save(RegisterUserActivity.this, "KNXMEMBERID", registeruserBean.getDatas().getMember_id() + "");
                        Sputil.save(RegisterUserActivity.this, "KNXTokenValue", registeruserBean.getTokenData().getTokenValue());
                        Sputil.save(RegisterUserActivity.this, "KNXTimestamp", registeruserBean.getTokenData().getTimestamp());

                        // Passes member_id and the phone as it reads in the field now, not the
                        // value sent in the request. This activity stays on the back stack.
                        startActivity(new Intent(RegisterUserActivity.this, RegisterAccountActivity.class).putExtra("member_id", registeruserBean.getDatas().getMember_id() + "")
                                .putExtra("phone", verification_code_et_mobile.getText().toString() + ""));
                        Toast.makeText(RegisterUserActivity.this, registeruserBean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // cancel() does not call onFinish. So the label, clickability, background
                        // and colour are reset here.
                        if (time != null) {
                            time.cancel();
                        }
                        getNumber.setText("获取验证码");
                        getNumber.setClickable(true);
                        getNumber.setBackgroundResource(R.drawable.v1_9_login_get_code);
                        getNumber.setTextColor(Color.parseColor("#01B97F"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON ends here with only a stack trace: no toast and no
                    // button reset.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode(String phone) {
        // Asks the server to send an SMS code for this phone, with use_type fixed to "register".
        OkHttpUtils.post().url(Urls.HOST + Urls.Register_Member_Code)
                .addParams("phone", phone)
                .addParams("use_type", "register")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(RegisterUserActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String data = response.toString();
                Log.e("-----------", "------------" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // Only a code 0 reply starts the 60-second countdown. Any other reply just
                    // shows the server's msg.
                    if (code == 0) {
                        Toast.makeText(RegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        time.start();
                    } else if ("该账号已注册，请核实后重试".equals(jsonObject.optString("msg"))) {
                        Toast.makeText(RegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        if (time != null) {
                            time.cancel();
                        }
                        getNumber.setText("获取验证码");
                        getNumber.setClickable(true);
                    } else {
                        Toast.makeText(RegisterUserActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载框
     */
    public void add(Context context, String text) {

        // Builds a centred loading dialog showing text. Each call replaces the dialog field with
        // the new instance.
        View view = LayoutInflater.from(context).inflate(R.layout.loadings, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        tv1.setText(text);

        Dialog loadingDialog = new Dialog(context, R.style.common_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view);
        dialog = loadingDialog;
        loadingDialog.show();
        // The window attributes are changed after show(). This removes the decor padding and
        // centres the dialog.
        Window dialogWindow = loadingDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }

    /**
     * 定义一个倒计时的内部类
     */
    private TimeCount time;

    /**
     * The constructor arguments are passed through unchanged. onTick keeps the button locked and
     * counting down, and onFinish restores it. A cancel() call skips onFinish, so anyone who
     * cancels must reset the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the first countdown the label reads "重新获取" instead of the initial "获取验证码".
            getNumber.setText("重新获取");
            getNumber.setClickable(true);
            getNumber.setBackgroundResource(R.drawable.v1_9_login_get_code);
            getNumber.setTextColor(Color.parseColor("#01B97F"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // These properties are set again on every tick, once a second, so the button stays
            // locked for the whole countdown.
            getNumber.setClickable(false);
            getNumber.setBackgroundResource(R.drawable.v1_9_login_get_codetime);
            getNumber.setTextColor(Color.parseColor("#ffffff"));
            getNumber.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }
}
