/*
 * Changes the account's phone number through a two-step SMS flow: first request a verification
 * code for the new number, then submit the number and the code together. initView binds the views
 * and then calls initListener. The text watchers enable the get-code button when the number has 11
 * characters and the replace button when the code has at least 4. huoquyanzhengma posts the number
 * with use_type "update_phone" and starts the 60-second TimeCount on code 0. replacePhone posts
 * the number and code; on success a dialog lets the user store the new number, open LoginActivity
 * and close the running screens. The timer is cancelled in onDestroy.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号
 */
public class ReplacePhoneActivity extends Activity {
    private RelativeLayout rl_return;
    private EditText et_phone, et_phone_code;
    private Button btn_get_code, btn_replace;
    private LinearLayout ll_service;
    /**
     * Resend countdown, created once in onCreate and started only after a code-0 reply to the code
     * request.
     */
    private TimeCount time;
    private SelfDialogs recollectionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_replace_phone);
        ActivityCollectorUtil.addActivity(this);
        // 60000 ms in total with 1000 ms ticks gives a lockout of about 60 seconds, counted down
        // on the button label once per second.
        time = new TimeCount(60000, 1000);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so that pending ticks or onFinish do not update the buttons of a
        // destroyed screen.
        time.cancel();
        super.onDestroy();
    }

    private void initView() {
        rl_return = (RelativeLayout) findViewById(R.id.rl_return);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_replace = (Button) findViewById(R.id.btn_replace);
        ll_service = findViewById(R.id.ll_service);
        // Must run after the lookups above, because every handler it installs reads these fields.
        initListener();
    }

    private void initListener() {
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty test uses the untrimmed text, while huoquyanzhengma sends the trimmed
                // number.
                if ("".equals(et_phone.getText().toString())) {
                    Toast.makeText(ReplacePhoneActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    //获取验证码并倒计时
                    btn_get_code.setEnabled(false);
                    btn_get_code.setBackgroundResource(R.drawable.shape15);
                    // The button stays disabled while the request is pending. Code 0 starts the
                    // countdown, and any other outcome re-enables it.
                    huoquyanzhengma();
                }

            }
        });
        btn_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认更换
                replacePhone();
            }
        });
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms page opens in the in-app detail screen only when a network is
                // available; otherwise a toast is shown.
                if (ProjectUtil.isNetworkAvailable(ReplacePhoneActivity.this)) {
                    Intent intent = new Intent(ReplacePhoneActivity.this, InformationDetailsActivity.class);
                    intent.putExtra("url", "http://www.service-terms.example/v1/member/protocol");
                    intent.putExtra("title", "服务条款与隐私策略");
                    startActivity(intent);
                } else {
                    Toast.makeText(ReplacePhoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("TAG", "beforeTextChanged:" + s + "int start, int count, int after" + start + "," + count + "," + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("TAG", "onTextChanged:" + s + "int start, int before, int count" + start + "," + before + "," + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables the code request. Any other length disables both
                // buttons, and the replace button then comes back only through the next edit of
                // the code field. Reaching 11 characters again during a countdown re-enables the
                // get-code button briefly, until the next onTick disables it.
                if (et_phone.getText().toString().length() == 11) {
                    btn_get_code.setBackgroundResource(R.drawable.bg_login);
                    btn_get_code.setEnabled(true);
                } else {
                    btn_get_code.setBackgroundResource(R.drawable.shape15);
                    btn_get_code.setEnabled(false);

                    //手机号改变时更换验证码禁用
                    btn_replace.setBackgroundResource(R.drawable.shape15);
                    btn_replace.setEnabled(false);
                }
            }
        });
        et_phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("TAG", "beforeTextChanged:" + s + "int start, int count, int after" + start + "," + count + "," + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("TAG", "onTextChanged:" + s + "int start, int before, int count" + start + "," + before + "," + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TAG", "afterTextChanged:" + s);
                Log.e("TAG", s + "");
                // Replace becomes available once the code has 4 or more characters: "123" keeps it
                // disabled, while "1234" or longer enables it. There is no upper bound or digit
                // check.
                if (!"".equals("" + s) && s != null) {
                    if (("" + s).length() >= 4) {
                        btn_replace.setBackgroundResource(R.drawable.bg_login);
                        btn_replace.setEnabled(true);
                    } else {
                        btn_replace.setBackgroundResource(R.drawable.shape15);
                        btn_replace.setEnabled(false);
                    }
                } else {
                    btn_replace.setBackgroundResource(R.drawable.shape15);
                    btn_replace.setEnabled(false);
                }
            }
        });
        // Both buttons start disabled; attaching the watchers does not fire afterTextChanged, so
        // only later edits can enable them.
        btn_get_code.setEnabled(false);
        btn_replace.setEnabled(false);
    }

    //获取验证码
    private void huoquyanzhengma() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.Register_Member_Code)
                .addParams("phone", et_phone.getText().toString().trim() + "")
                .addParams("use_type", "update_phone")
                .addParams("app_name", "knx")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request restores the button so the user can retry, and no
                        // countdown runs.
                        btn_get_code.setBackgroundResource(R.drawable.bg_login);
                        btn_get_code.setEnabled(true);
                        Toast.makeText(ReplacePhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        String s = o.toString();
                        Log.e("TAG", "获取验证码返回" + s);
                        try {
                            JSONObject json = new JSONObject(s);
                            int code = json.optInt("code");
                            if (code == 0) {
                                // Starts the lockout; onTick keeps the button disabled until
                                // onFinish re-enables it.
                                time.start();
                                Toast.makeText(ReplacePhoneActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                btn_get_code.setBackgroundResource(R.drawable.bg_login);
                                btn_get_code.setEnabled(true);
                                Toast.makeText(ReplacePhoneActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            btn_get_code.setBackgroundResource(R.drawable.bg_login);
                            btn_get_code.setEnabled(true);
                            Toast.makeText(ReplacePhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 更换手机号
     */
    private void replacePhone() {
        // Both fields are sent trimmed. The only local precondition is the enabled state of
        // btn_replace, and acceptance is decided by the response code.
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getSave_Phone_Number(this))
                .addParams("new_phone_number", et_phone.getText().toString().trim() + "")
                .addParams("code", et_phone_code.getText().toString().trim() + "")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ReplacePhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(Object o, int id) {
                        String s = o.toString();
                        Log.e("TAG", "更换手机号返回" + s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // A missing "code" reads as 0 through optInt and is handled as
                            // success.
                            int code = json.optInt("code");
                            if (code == 0) {
                                // A code-0 reply does not log out by itself; the confirm button
                                // performs the re-login, while cancel only dismisses the dialog
                                // and leaves this screen open.
                                final PromptDialog selfDialog = new PromptDialog(ReplacePhoneActivity.this);
                                selfDialog.setMessage("您的登录账号已同步更换为新的手机号，原有密码保持不变，请重新登录");
                                selfDialog.setYesOnclickListener("我知道了", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        //更换手机号，重新登录
                                        Sputil.save(ReplacePhoneActivity.this, "Mephone", "" + et_phone.getText().toString().trim());
                                        Intent intent = new Intent(ReplacePhoneActivity.this, LoginActivity.class);
                                        // LoginActivity is started first; then the three collector
                                        // methods and the application's exit call finish the
                                        // screens they track.
                                        startActivity(intent);
                                        ActivityCollectorUtil.finishAll();
                                        ActivityCollectorUtil.finishAlls();
                                        ActivityCollectorUtil.finishAllss();
                                        MemberApplication.getInstance2().exit();
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.show();
                            } else {
                                Toast.makeText(ReplacePhoneActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Toast.makeText(ReplacePhoneActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Drives the resend countdown shown on btn_get_code and re-enables the button when the
     * countdown ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end the label switches to the retry text and the button is enabled whatever
            // the current phone length is.
            btn_get_code.setText("重新获取");
            btn_get_code.setBackgroundResource(R.drawable.bg_login);
            btn_get_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick undoes the phone watcher, which may have enabled
            // it because the number was edited back to 11 characters.
            btn_get_code.setEnabled(false);
            btn_get_code.setBackgroundResource(R.drawable.shape15);
            // Integer division truncates the seconds: 59500 ms left shows 59秒, and 999 ms left
            // would show 0秒.
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
