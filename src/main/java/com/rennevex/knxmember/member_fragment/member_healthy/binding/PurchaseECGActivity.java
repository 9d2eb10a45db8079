/*
 * Shows an ECG purchase and activation screen whose buttons close it, open other activities, open
 * the shop, or open a manual activation-code dialog. onCreate wires these buttons and keeps the
 * launching intent's "doctor" extra, which it forwards to ShopServiceListActivity.
 * Manual_inputDialog builds a modal dialog with a number field and a password field. The password
 * field is enabled only after the number has 8 characters, and commit checks that both hold 8
 * characters with spaces removed and that the network is reachable. IsSn_belt then posts both
 * codes and turns the server's code and msg into a centered toast. The dialog field is shared:
 * Manual_inputDialog assigns it and IsSn_belt dismisses it on success.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ForgetPassword;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.ShopUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.RibbonEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseECGActivity extends AppCompatActivity {
/**
 * Null until the manual dialog is first opened; each opening replaces it, so the success branch in
 * IsSn_belt dismisses the most recent dialog.
 */
private Dialog dialog;
    private String doctor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(PurchaseECGActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_purchase_ecg);
        doctor=getIntent().getStringExtra("doctor");
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_to_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(PurchaseECGActivity.this, BindHeartInstrumentSecondActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_to_activate1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Manual_inputDialog();
            }
        });
        findViewById(R.id.shop_ecg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopUtil.shop(PurchaseECGActivity.this);
            }
        });
        findViewById(R.id.shop_service_ecg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PurchaseECGActivity.this,
                        ShopServiceListActivity.class);
                intent.putExtra("doctor",doctor);
                startActivity(intent);
            }
        });


    }
    /**
     * Builds and shows the activation dialog; the listeners set up below decide when the password
     * field unlocks and when the request is sent.
     */
    private void Manual_inputDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_service_package_manual_input, null);
        final RibbonEditText et_number = (RibbonEditText) view.findViewById(R.id.et_number);
        final RibbonEditText et_number1 = (RibbonEditText) view.findViewById(R.id.et_number1);
        // Stays disabled until the watcher on et_number sees 8 non-space characters.
        et_number1.setEnabled(false);
        final Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        // The filter caps raw input at 9 characters while validation wants 8 after stripping
        // spaces, so an entry like "1234 5678" (9 characters) passes as 12345678.
        InputFilter[]filters={new InputFilter.LengthFilter(9)};
        et_number.setFilters(filters);
        et_number1.setFilters(filters);
        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        // Not cancelable, so the back key and outside taps do not close it; only the cancel button
        // or a successful activation dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // Both buttons share this listener and it dispatches on the view id; other ids fall
        // through to default and do nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancle:
                        dialog.dismiss();
                        break;
                    case R.id.btn_commit:
                        // Checks run in order and the first failure wins: empty number, empty
                        // password, number length, password length, then network. For example,
                        // "1234567" as the number shows the too-short toast and sends no request.
                        if ("".equals(et_number.getText().toString())) {
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", "您输入的编号不足8位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if ("".equals(et_number1.getText().toString())) {
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", "您输入的密码不足8位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else if (et_number.getText().toString().replace(" ", "").length() != 8) {
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", "您输入的编号不足8位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else if (et_number1.getText().toString().replace(" ", "").length() != 8) {
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", "您输入的密码不足8位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (ProjectUtil.isNetworkAvailable(PurchaseECGActivity.this)) {
                            // Sends the space-stripped values, so the server gets exactly the 8
                            // characters that were checked.
                            IsSn_belt(et_number.getText().toString().replace(" ", ""), et_number1.getText().toString().replace(" ", ""));
                        } else {
                            Toast.makeText(PurchaseECGActivity.this, "无法连接到网络", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        btn_cancle.setOnClickListener(listener);
        btn_commit.setOnClickListener(listener);
        et_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The second field unlocks once the text, with spaces stripped, reaches the 8
                // characters that validation needs.
                if (s.toString().replace(" ", "").length() == 8) {
                    // After it is enabled, nothing here disables the field again; a
                    // later-shortened number is still caught by the commit checks.
                    et_number1.setEnabled(true);
                    et_number1.setFocusable(true);//设置输入框可聚焦
                    et_number1.setFocusableInTouchMode(true);//设置输入框可聚焦
                    et_number1.requestFocus();//请求焦点
                    // Puts the cursor at the start of the password field as it takes focus.
                    et_number1.setSelection(0);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
            }
        });
        //焦点高亮
        et_number1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the gain of focus changes the background; losing focus leaves the highlight
                // in place.
                if (hasFocus) {
                    et_number1.setBackgroundResource(R.drawable.healthy_qushi);
                }
            }
        });


        // The window is adjusted after show(); the padding reset and WRAP_CONTENT width size it to
        // the inflated layout, centered on screen.
        Window dialogWindow = dialog.getWindow();
        //去掉dialog默认的padding
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //设置dialog的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Posts the number as activate_code and the password as security_code to the activation URL;
     * the callback decides whether the dialog closes.
     */
    private void IsSn_belt(String bh, String minm) {
        Log.e("wxl", bh);
        OkHttpUtils.post().url(Urls.HOST + Urls.getOrderActivate(PurchaseECGActivity.this))
                .addParams("activate_code", bh)
                .addParams("security_code", minm)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read as a string here, and onResponse then parses that string as
                // JSON.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PurchaseECGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String s = response.toString();
                Log.e("wxl", s);
                {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt returns 0 when "code" is missing, so such a response takes the
                        // success branch; optString returns "" for a missing msg.
                        int code = jsonObject.optInt("code");
                        String msg=jsonObject.optString("msg");
                        // Only this branch dismisses the dialog; every other outcome leaves it
                        // open so the user can edit and resubmit.
                        if (code==0) {
                            //激活成功
                            dialog.dismiss();
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", "激活成功", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if ("激活码不存在".equals(msg)) {
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", "编号错误", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if ("激活码已被激活".equals(msg)) {
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", "已被激活", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if ("密码错误，激活失败".equals(msg)) {
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", "密码错误", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }else{
                            ForgetPassword toast = ForgetPassword.makeText(PurchaseECGActivity.this, "", ""+msg, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

}
