/*
 * Drives the two network steps of a password reset on one screen. onClick reads the trimmed phone,
 * rejects blank input and quick repeat taps, then calls getVerificationCode or verify. Each of
 * these posts form parameters with use_type "forgotpassword" and reads the reply body as a JSON
 * string carrying code and msg. The TimeCount field is shared by the send step, which starts it
 * only on a code-0 reply, and by onDestroy, which cancels it. A code-0 verification hands the
 * phone and the code on to ResetPasswordActivity.
 */
package com.rennevex.knxmember.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgotten password, first step: the phone number proves itself with an SMS code
 * (member/sms_code, then member/verification); ResetPasswordActivity then takes the new password.
 */
public class ForgetPasswordActivity extends FragmentActivity implements View.OnClickListener {

    private EditText forget_et_phone, forget_et_code;
    private Button getNumber;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_forget_password);
        ActivityCollectorUtil.addActivity(this);
        // A 60 000 ms countdown that ticks every 1 000 ms; it is created once and restarted by
        // each successful send.
        time = new TimeCount(60 * 1000, 1000);
        forget_et_phone = findViewById(R.id.forget_et_phone);
        forget_et_code = findViewById(R.id.forget_et_code);
        getNumber = findViewById(R.id.forget_password_getnumber);
        getNumber.setOnClickListener(this);
        findViewById(R.id.forget_next).setOnClickListener(this);
        findViewById(R.id.activity_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that no later tick or finish touches the button after the
        // screen is gone.
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so the back case reads it too but ignores it; trimming makes a
        // phone of only spaces count as empty.
        String phone = forget_et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.forget_password_getnumber:
                // isNotFastClick drops taps that follow too closely, so a quick double tap does
                // not send two SMS requests.
                if (OnClickUtils.isNotFastClick()) {
                    if ("".equals(phone)) {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        getVerificationCode(phone);
                    }
                }
                break;
            case R.id.forget_next:
                if (OnClickUtils.isNotFastClick()) {
                    String code = forget_et_code.getText().toString().trim();
                    if ("".equals(phone)) {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(code)) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        verify(phone, code);
                    }
                }
                break;
        }
    }

    private void getVerificationCode(String phone) {
        // Asks the server to send an SMS code to this phone for the forgotten-password use.
        OkHttpUtils.post().url(Urls.HOST + Urls.Register_Member_Code)
                .addParams("phone", phone)
                .addParams("use_type", "forgotpassword")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ForgetPasswordActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The server's msg is shown whatever the code, so both success and refusal
                    // texts reach the user.
                    Toast.makeText(ForgetPasswordActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    // Only code 0 starts the countdown; a refused request leaves the button usable
                    // at once.
                    if (jsonObject.optInt("code") == 0) {
                        time.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void verify(final String phone, final String code) {
        // Checks the typed code against the phone, with the same use_type as the send step.
        OkHttpUtils.post().url(Urls.HOST + Urls.Verification)
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("use_type", "forgotpassword")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ForgetPasswordActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.optInt("code") == 0) {
                        // This screen is not finished, so going back from the reset screen returns
                        // here; the code travels as test_number and the phone as phone_number.
                        startActivity(new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class)
                                .putExtra("test_number", code).putExtra("phone_number", phone));
                    } else {
                        Toast.makeText(ForgetPasswordActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Here a reply that is not JSON is reported like a network failure, whereas
                    // the send step only logs it.
                    e.printStackTrace();
                    Toast.makeText(ForgetPasswordActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Locks the send button while the countdown runs and shows the seconds left; onFinish
     * re-enables it with a retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getNumber.setText("重新获取");
            getNumber.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locked again on every tick rather than once at the start; integer division shows
            // whole seconds, so 45 300 ms left reads as 45.
            getNumber.setClickable(false);
            getNumber.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }
}
