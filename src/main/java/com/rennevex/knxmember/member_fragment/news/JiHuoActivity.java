/*
 * Activates a code-and-password pair against the server and reacts to the result. onCreate looks
 * up the views and then wires focus, length limits and watchers. The watchers keep the submit
 * button's look and clickability in step with both fields. The submit click strips spaces and
 * posts both values through IsSn_belt. A success clears the fields and shows one of two follow-up
 * dialogs or a success toast, while a failure maps known server messages to short toasts. The
 * NoviceGuideSecond extra, read once in onCreate, decides whether the screen reports RESULT_OK to
 * its caller after a success.
 */
package com.rennevex.knxmember.member_fragment.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.JiHuoBean;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ForgetPassword;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.RibbonEditText;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JiHuoActivity extends Activity {

    private RelativeLayout activity_return;
    /**
     * Code field; its text is sent as activate_code with every space removed.
     */
    private RibbonEditText et_number;
    /**
     * Password field; its text is sent as security_code, also with spaces removed.
     */
    private RibbonEditText et_number1;
    private Button btn_commit;
    /**
     * Holds the launching intent's "NoviceGuideSecond" extra, or null when there is none; only the
     * exact value "NoviceGuide" changes what happens after a success.
     */
    private String NoviceGuideSecond;
    private TextView tv_jihuo_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_3D445C);
        setContentView(R.layout.activity_jihuo);
        ButterKnife.bind(this);
         //新手指引的标识
        NoviceGuideSecond = getIntent().getStringExtra("NoviceGuideSecond");
        // initView must run first: it assigns every view field that initListener dereferences, so
        // swapping the two calls would throw a NullPointerException.
        initView();

        initListener();
    }

    private void initListener() {
        et_number.setFocusable(true);
        et_number.setFocusableInTouchMode(true);
        et_number.requestFocus();
        if (getWindow() != null) {
            // Focus is already on the code field, so forcing the keyboard open lets the user type
            // the code at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Both fields are capped at 9 characters typed; RibbonEditText does not count its
        // grouping spaces, so "KNX6 2093 1" fits.
        et_number.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
        // setFilters replaces the field's whole filter array, so any filter set earlier on
        // et_number1 gives way to this single limit.
        et_number1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters this one edit inserted, not the field's
                // length, so the jump to the password field fires when a single edit inserts nine
                // characters at once, such as a paste of a full code.
                if (count== 9){
                    et_number1.setEnabled(true);
                    et_number1.setFocusable(true);
                    et_number1.setFocusableInTouchMode(true);
                    et_number1.requestFocus();
                    // Puts the cursor at the start of the password field, so typing begins there.
                    et_number1.setSelection(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_number1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
         //激活按钮
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result means the tap came too soon after the previous one, and the tap
                // is dropped.
                if (!OnClickUtils.isNotFastClick()) {
                    return;
                }
                if (ProjectUtil.isNetworkAvailable(JiHuoActivity.this)) {
                    // setOnClickListener marks the button clickable again, so until a watcher
                    // first runs the button takes taps even with empty fields; in that case this
                    // check sends nothing and shows no message.
                    if (!"".equals(et_number.getText().toString().replace(" ", "")) && !"".equals(et_number1.getText().toString().replace(" ", ""))) {
                        // Spaces are removed before sending, so a code shown as "KNX6 2093 1" goes
                        // out as "KNX620931".
                        IsSn_belt(et_number.getText().toString().replace(" ", ""),et_number1.getText().toString().replace(" ", ""));
                    }
                } else {
                    Toast.makeText(JiHuoActivity.this, "无法连接到网络", Toast.LENGTH_SHORT).show();
                }


            }
        });
         //激活记录
        tv_jihuo_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OnClickUtils.isNotFastClick()) {
                    return;
                }
                startActivity(new Intent(JiHuoActivity.this, JiHuoHistoryActivity.class));
            }
        });
    }

    private void initView() {
        //退出
        activity_return = (RelativeLayout) findViewById(R.id.activity_return);
        et_number1 = (RibbonEditText) findViewById(R.id.et_number1);
        et_number = (RibbonEditText) findViewById(R.id.et_number);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_jihuo_history = (TextView) findViewById(R.id.tv_jihuo_history);
        //编号输入框
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each field's watcher re-checks the other field, so the button state is right
                // whichever field changed last; trim() here makes a password of only spaces count
                // as empty.
                String trim = et_number1.getText().toString().trim();
                // s is the grouped code text; with the 9-character cap, the button turns active
                // only once the code is full and the password is non-empty.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(trim)&& s.toString().replace(" ", "").length()>8) {
                    //可以点击
                    btn_commit.setBackgroundResource(R.drawable.bg_jihuo_btn_yes);
                    btn_commit.setClickable(true);
                } else {
                    // Example: "KNX6 2093" has 8 characters once the spaces go, which is not above
                    // 8, so the grey background is set and taps are turned off.
                    btn_commit.setBackgroundResource(R.drawable.bg_jh_button);
                    btn_commit.setClickable(false);
                }
            }
        });
        //密码输入框
        et_number1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = et_number.getText().toString().trim();
                // Same rule as the code field's watcher with the roles swapped: here s is the
                // password and is not trimmed, while the code must still exceed 8 characters once
                // spaces are removed.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(trim)&& trim.replace(" ", "").length()>8) {
                    //可以点击
                    btn_commit.setBackgroundResource(R.drawable.bg_jihuo_btn_yes);
                    btn_commit.setClickable(true);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.bg_jh_button);
                    btn_commit.setClickable(false);
                }
            }
        });
    }

    /**
     * 激活
     * @param activateCode
     * @param securityCode
     */
    private void IsSn_belt(String activateCode, String securityCode) {
        // Posts both values as form parameters to Urls.HOST plus the activation path;
        // parseNetworkResponse turns the body into a String, which onResponse then receives as its
        // response argument.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getOrderActivate(JiHuoActivity.this))
                .addParams("activate_code", activateCode)
                .addParams("security_code", securityCode)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("-----------","----------"+e.toString());
                        // A failed request, such as a timeout, ends here with a generic toast, and
                        // both fields keep their text so the user can retry.
                        Toast.makeText(JiHuoActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String res = response.toString();
                        Log.e("-----------","----------"+res);
                        try {
                            JSONObject json = new JSONObject(res);
                            // optInt yields 0 when "code" is missing or not a number, so a body
                            // without a code is handled as a success.
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            if (code == 0) {
                                // Clearing both fields fires their watchers, which grey out and
                                // disable the button again.
                                et_number.setText("");
                                et_number1.setText("");
                                // The same body is parsed a second time, this time into JiHuoBean,
                                // to reach the nested datas values.
                                JiHuoBean jiHuoBean = new Gson().fromJson(res, JiHuoBean.class);
                                // A ceb_service value of "1" wins over an insurance URL; only one
                                // of the two dialogs or the success toast is ever shown. A screen
                                // already left gets the toast, as a dialog needs a live window.
                                boolean dialogShown = true;
                                // Any ceb_service other than "1", including a missing datas
                                // object, falls through to the insurance URL check.
                                if (!isFinishing()&&jiHuoBean.getDatas()!=null&&jiHuoBean.getDatas().getCeb_service()!=null&&!"".equals(jiHuoBean.getDatas().getCeb_service())&&"1".equals(jiHuoBean.getDatas().getCeb_service())) {
                                    cebGuangDaDialog();
                                } else {
                                    if (!isFinishing()&&jiHuoBean.getDatas()!=null&&jiHuoBean.getDatas().getCeb_insurance_url()!=null&&!"".equals(jiHuoBean.getDatas().getCeb_insurance_url())) {
                                        cebInsuranceDialog(jiHuoBean.getDatas().getCeb_insurance_url());
                                    } else {
                                        ForgetPassword mToast = ForgetPassword.makeText(JiHuoActivity.this, "", "激活成功", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        // Like every result toast in this handler, this one is
                                        // centred on screen through ForgetPassword.
                                        mToast.show();
                                        dialogShown = false;
                                    }

                                }
                                // In the novice-guide flow the result is set at once. The screen
                                // finishes right after the toast; a dialog stays up for the user
                                // to close (the service dialog then finishes the screen itself).
                                if (NoviceGuideSecond != null && !"".equals(NoviceGuideSecond) && "NoviceGuide".equals(NoviceGuideSecond)) {
                                    // setResult comes before any finish() so the caller receives
                                    // RESULT_OK; while a dialog is up, the result is delivered by
                                    // whichever later finish() closes the screen.
                                    setResult(RESULT_OK);
                                    if (!dialogShown) {
                                        finish();
                                    }
                                }

                            } else {
                                // The server's exact message text picks the toast: "激活码已被激活"
                                // becomes "已被激活", and any message outside the three known ones is
                                // shown as sent.
                                if ("激活码不存在".equals(msg)) {
                                    ForgetPassword mToast = ForgetPassword.makeText(JiHuoActivity.this, "", "编号错误", Toast.LENGTH_SHORT);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                } else if ("激活码已被激活".equals(msg)) {
                                    ForgetPassword mToast = ForgetPassword.makeText(JiHuoActivity.this, "", "已被激活", Toast.LENGTH_SHORT);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                } else if ("密码错误，激活失败".equals(msg)) {
                                    ForgetPassword mToast = ForgetPassword.makeText(JiHuoActivity.this, "", "密码错误", Toast.LENGTH_SHORT);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                } else {
                                    ForgetPassword mToast = ForgetPassword.makeText(JiHuoActivity.this, "", "" + msg, Toast.LENGTH_SHORT);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                }

                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, so the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the insurance offer. Confirming opens ceb_insurance_url in InformationDetailsActivity
     * under the title "投保", cancelling only closes the dialog, and neither choice finishes this
     * screen.
     */
    private void cebInsuranceDialog(final String ceb_insurance_url) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.jihuo_guangda, null);

        Button tv_confirm = (Button) inflate.findViewById(R.id.tv_confirm);
        RelativeLayout tv_cancel = (RelativeLayout) inflate.findViewById(R.id.tv_cancel);

        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(inflate);
        dialog.show();

        // A single listener serves both controls and tells them apart by view id.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        if (OnClickUtils.isNotFastClick()) {
                            if (ProjectUtil.isNetworkAvailable(JiHuoActivity.this)) {
                                Intent intent = new Intent(JiHuoActivity.this, InformationDetailsActivity.class);
                                intent.putExtra("url", ceb_insurance_url+"");
                                intent.putExtra("title", "投保");
                                startActivity(intent);
                            }else{
                                Toast.makeText(JiHuoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // The dialog closes on confirm even when the fast-click guard or the
                        // network check kept the page from opening.
                        dialog.dismiss();
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(onClick);
        tv_confirm.setOnClickListener(onClick);
        // These window changes run after show(); setAttributes applies them to the already-visible
        // window: no decor padding, content-sized width, centred.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Shows a service notice whose only control closes both the dialog and this activity.
     */
    private void cebGuangDaDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.jihuo_guangda1, null);
        LinearLayout liner_cancle = (LinearLayout) inflate.findViewById(R.id.liner_cancle);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(inflate);
        dialog.show();

        liner_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.liner_cancle:
                        // Dismissing before finish() keeps the dialog from outliving the activity
                        // window it is attached to.
                        dialog.dismiss();
                        finish();
                        break;
                }
            }
        });
        // Same window sizing as the insurance dialog.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


}
