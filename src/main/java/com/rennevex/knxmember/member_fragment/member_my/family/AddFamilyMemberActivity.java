/*
 * Collects a new family member's details on one form and posts them to the server. Tapping a row
 * either opens a child screen (phone, name, emergency phone), whose result comes back through
 * onActivityResult, or shows a dialog for sex or birthday. Each choice is written into a TextView,
 * and those TextViews are later read as the form's values. The tv_phone_no/tv_phone_yes pair shows
 * or hides the phone and code rows, and that visibility is the mode flag read by the save checks
 * and by saveDatas. A returned phone number triggers getMemberInfo, which prefills the form and
 * may lock the emergency phone, while the code button starts a 60-second TimeCount that onDestroy
 * cancels.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.FamilyThreadBean;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DatePickerDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DateUtil;
import com.rennevex.knxmember.member_fragment.member_my.account.EditeMergencyPhoneActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//添加家庭成员
public class AddFamilyMemberActivity extends Activity {

    /**
     * Container of the phone row. Its visibility (VISIBLE in phone mode, GONE otherwise) is what
     * btn_save and saveDatas check to decide whether phone and code are required and sent.
     */
    private RelativeLayout rl_add_member_phone;
    private RelativeLayout rl_add_member_name;
    private RelativeLayout rl_add_member_sex;
    private RelativeLayout rl_add_member_birth;
    /**
     * The value TextViews double as form state: a placeholder ("请输入" or "请选择") or an empty string
     * means unfilled, and their text is exactly what saveDatas posts.
     */
    private TextView tv_phonenumber;
    private TextView tv_phonename;
    private TextView tv_phonesex;
    private TextView tv_phonebirth;
    private Button btn_save;
    private RelativeLayout rl_return;
    /**
     * Holds the birthday picker built by the latest showDateDialog call; each call replaces it.
     */
    private Dialog dateDialog;
    private RelativeLayout emergency_phone;
    private RelativeLayout rl_set_default;
    private boolean is_default = false;
    private CheckBox checkBox;
    /**
     * Arrow icon of the emergency row. GONE means the number came from getMemberInfo and is
     * locked, and setTextNo checks this to unlock it.
     */
    private ImageView iv_jinji;
    /**
     * Emergency phone text. The text "请输入" means unset and blocks saving.
     */
    private TextView tv_jinji;
    private LinearLayout linear_code;
    /**
     * Shared countdown: getVerificationCode starts it after a successful reply, its callbacks
     * drive the code button, and onDestroy cancels it.
     */
    private TimeCount time;
    private EditText verification_code_et_password;
    private Button forget_password_getnumber;
    private TextView tv_phone_no;
    private TextView tv_phone_yes;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_add_family_member);
        //倒数时间管理
        time = new TimeCount(60000, 1000);
        // initView must run after setContentView because every lookup reads the inflated layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the code button after the screen is gone.
        time.cancel();
        super.onDestroy();
    }

    private void initView() {
        // Each id must exist in activity_add_family_member, because the listener setup below calls
        // methods on these views without null checks.
        iv_jinji = (ImageView) findViewById(R.id.iv_jinji);
        tv_jinji = (TextView) findViewById(R.id.tv_jinji);
        linear_code = (LinearLayout) findViewById(R.id.linear_code);
        verification_code_et_password = (EditText) findViewById(R.id.verification_code_et_password);
        forget_password_getnumber = (Button) findViewById(R.id.forget_password_getnumber);
        tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);
        tv_phone_yes = (TextView) findViewById(R.id.tv_phone_yes);
        rl_set_default = (RelativeLayout) findViewById(R.id.rl_set_default);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        emergency_phone = (RelativeLayout) findViewById(R.id.emergency_phone);
        rl_add_member_phone = (RelativeLayout) findViewById(R.id.rl_add_member_phone);
        rl_add_member_name = (RelativeLayout) findViewById(R.id.rl_add_member_name);
        rl_add_member_sex = (RelativeLayout) findViewById(R.id.rl_add_member_sex);
        rl_add_member_birth = (RelativeLayout) findViewById(R.id.rl_add_member_birth);
        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        tv_phonename = (TextView) findViewById(R.id.tv_phonename);
        tv_phonesex = (TextView) findViewById(R.id.tv_phonesex);
        tv_phonebirth = (TextView) findViewById(R.id.tv_phonebirth);
        btn_save = (Button) findViewById(R.id.btn_save);
        rl_return = (RelativeLayout) findViewById(R.id.rl_return);

        // First emergency-row handler. When the hint is "请输入", the editor gets "name" =
        // "RegisterAccount" and an empty "RegisterName". Otherwise the current non-blank text is
        // sent as "name". The result returns with request code 6. getMemberInfo replaces this
        // listener once a lookup completes.
        emergency_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    if (tv_jinji.getHint().toString().equals("请输入")) {
                        Intent intent3 = new Intent(AddFamilyMemberActivity.this, EditeMergencyPhoneActivity.class);
                        intent3.putExtra("RegisterName","");
                        intent3.putExtra("name","RegisterAccount");
                        intent3.putExtra("title","紧急联系人电话");
                        startActivityForResult(intent3,6);
                    } else {
                        Intent intent3 = new Intent(AddFamilyMemberActivity.this, EditeMergencyPhoneActivity.class);
                        if (!TextUtils.isEmpty(tv_jinji.getText().toString().trim())) {
                            intent3.putExtra("name",""+tv_jinji.getText().toString().trim());
                        }else {
                            intent3.putExtra("name","RegisterAccount");
                        }
                        intent3.putExtra("RegisterName","");
                        intent3.putExtra("title","紧急联系人电话");
                        startActivityForResult(intent3,6);
                    }
                }
            }
        });
        initListener();
    }

    private void initListener() {
        // The back row asks for confirmation. "继续" only closes the dialog, while "放弃" finishes
        // without calling setResult, so the caller receives RESULT_CANCELED.
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    final PromptDialog selfDialog = new PromptDialog(AddFamilyMemberActivity.this);
                    selfDialog.setMessage("是否放弃添加家庭成员？");
                    selfDialog.setYesOnclickListener("继续", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.setNoOnclickListener("放弃", "#999999", true, new PromptDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            finish();
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                }
            }
        });

        // Switches to "no phone" mode: this half is filled, the other is hollow, and the phone and
        // code rows are hidden so the save checks and saveDatas skip them.
        tv_phone_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    tv_phone_no.setBackgroundResource(R.drawable.bg_6dcc73_r4_left);
                    tv_phone_no.setTextColor(Color.parseColor("#ffffff"));

                    tv_phone_yes.setBackgroundResource(R.drawable.bg_6dcc73_r4_right_kong);
                    tv_phone_yes.setTextColor(Color.parseColor("#01B97F"));

                    linear_code.setVisibility(View.GONE);
                    rl_add_member_phone.setVisibility(View.GONE);

                    tv_hint.setText("无手机号将无法接收心电报告短信");
                    // Switching phone mode puts name and sex back to their placeholder texts and
                    // clears birthday, phone and code.
                    setTextNo();
                }
            }
        });

        // Mirror of the "no phone" handler: both rows become visible, so saving then requires a
        // phone and a code.
        tv_phone_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    tv_phone_yes.setBackgroundResource(R.drawable.bg_6dcc73_r4_right);
                    tv_phone_yes.setTextColor(Color.parseColor("#ffffff"));

                    tv_phone_no.setBackgroundResource(R.drawable.bg_6dcc73_r4_left_kong);
                    tv_phone_no.setTextColor(Color.parseColor("#01B97F"));

                    linear_code.setVisibility(View.VISIBLE);
                    rl_add_member_phone.setVisibility(View.VISIBLE);
                    tv_hint.setText("将自动成为康乃心会员，享受会员所有权益。");

                    // There is no check of the current mode, so tapping the half that is already
                    // selected still wipes the entered details.
                    setTextNo();
                }
            }
        });

        // Tapping the row inverts the checkbox, with no fast-click guard. saveDatas sends its
        // state as default_ecg "1" or "0".
        rl_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });

        //获取验证码
        forget_password_getnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty phone is rejected here; the format is not checked. Spaces are
                // stripped before sending, so "138 1234 5678" goes out as "13812345678". Clearing
                // the code field first discards a code typed for an earlier request.
                if (OnClickUtils.isNotFastClick()) {
                    //手机号不能为空
                    if ("".equals(tv_phonenumber.getText().toString())) {
                        Toast.makeText(AddFamilyMemberActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        verification_code_et_password.setText("");
                        getVerificationCode(tv_phonenumber.getText().toString().replace(" ", ""));
                    }
                }
            }
        });

        rl_add_member_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // Request code 1. The existing number is prefilled unless it equals "请输入".
                    // Because setTextNo leaves the text as "", an empty "phone" extra can still be
                    // sent.
                    Intent intent = new Intent(AddFamilyMemberActivity.this, AddMemberPhoneNumberActivity.class);
                    if (!"请输入".equals(tv_phonenumber.getText().toString().trim())) {
                        intent.putExtra("phone", tv_phonenumber.getText().toString().trim());
                    }
                    startActivityForResult(intent, 1);
                }
            }
        });
        rl_add_member_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // Request code 2, prefilled the same way as the phone row.
                    Intent intent = new Intent(AddFamilyMemberActivity.this, AddMemberPhoneNameActivity.class);
                    if (!"请输入".equals(tv_phonename.getText().toString().trim())) {
                        intent.putExtra("name", tv_phonename.getText().toString().trim());
                    }
                    startActivityForResult(intent, 2);
                }
            }
        });
        rl_add_member_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // The current text preselects a box in setSex. The placeholder "请选择" leaves
                    // both boxes unchecked.
                    setSex(tv_phonesex.getText().toString().trim());
                }
            }
        });
        rl_add_member_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // An empty birthday, as left by setTextNo or a failed lookup, opens the picker
                    // on 1970-01-01. Otherwise the picker opens on the current yyyy-MM-dd text.
                    if ("".equals(tv_phonebirth.getText().toString().trim())) {
                        showDateDialog(DateUtil.getDateForString("1970-01-01"));
                    } else {
                        showDateDialog(DateUtil.getDateForString(tv_phonebirth.getText().toString().trim()));
                    }
                }
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // The checks run in a fixed order and stop at the first failure, each with one
                    // toast: name, sex, birthday, emergency phone, and then phone and code only in
                    // phone mode.
                    if ("请输入".equals(tv_phonename.getText().toString().trim())) {
                        Toast.makeText(AddFamilyMemberActivity.this, "请添加姓名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("请选择".equals(tv_phonesex.getText().toString().trim())) {
                        Toast.makeText(AddFamilyMemberActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The birthday can hold either the placeholder or "" after a reset, so both
                    // values count as unfilled.
                    if ("请选择".equals(tv_phonebirth.getText().toString().trim()) || "".equals(tv_phonebirth.getText().toString().trim())) {
                        Toast.makeText(AddFamilyMemberActivity.this, "请选择出生日期", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if ("请输入".equals(tv_jinji.getText().toString().trim())) {
                        Toast.makeText(AddFamilyMemberActivity.this, "请输入紧急联系人电话", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (rl_add_member_phone.getVisibility() == View.VISIBLE) {

                        Log.e("-----", "-------" + tv_phonenumber.getText().toString());
                        // The phone text is compared untrimmed, so a value made only of spaces
                        // passes this check. The code is trimmed before its check.
                        if ("".equals(tv_phonenumber.getText().toString())) {
                            Toast.makeText(AddFamilyMemberActivity.this, "请添加手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("".equals(verification_code_et_password.getText().toString().trim())) {
                            Toast.makeText(AddFamilyMemberActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    saveDatas();
                }
            }
        });
    }

    //获取验证码
    private void getVerificationCode(String phone) {
        // Posts the phone with use_type "family_add". The body string returned by
        // parseNetworkResponse is the Object handed to onResponse.
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.Register_Member_Code)
                .addParams("phone", phone)
                .addParams("use_type", "family_add")
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport failure only shows a toast. The timer is not started, so the
                        // button stays usable for a retry.
                        Toast.makeText(AddFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        String data = response.toString();
                        // The raw reply is logged before parsing. Replies that are not JSON show
                        // the request error toast.
                        Log.e("-----------", "------------" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt returns 0 when "code" is missing or not numeric, so such a
                            // JSON reply is treated as success and starts the countdown.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                Toast.makeText(AddFamilyMemberActivity.this, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                //开始重新获取验证码的倒计时
                                time.start();
                            } else {
                                // optString gives "" when "msg" is absent, so the failure toast
                                // can be blank.
                                String msg = jsonObject.optString("msg");
                                Toast.makeText(AddFamilyMemberActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AddFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void saveDatas() {
        // Builds the form body from the displayed texts. The btn_save checks have already excluded
        // the placeholders before this runs.
        Map<String, String> params = new HashMap<>();
        params.put("name", tv_phonename.getText().toString().trim());
        String sex = tv_phonesex.getText().toString().trim();
        // Maps sex to the server code: "男" becomes "1" and "女" becomes "2". Any other text is sent
        // as "".
        String sexs = "";
        if ("男".equals(sex)) {
            sexs = "1";
        } else if ("女".equals(sex)) {
            sexs = "2";
        }
        params.put("sex", sexs);
        params.put("urgen_phone", tv_jinji.getText().toString().trim());
        // The birthday is sent as displayed, either yyyy-MM-dd from the picker or the value
        // getMemberInfo wrote.
        params.put("birthday", tv_phonebirth.getText().toString().trim());
        // Phone and register_code are added only in phone mode. The phone is trimmed and has its
        // spaces removed; the code is sent untrimmed.
        if (rl_add_member_phone.getVisibility() == View.VISIBLE) {
            Log.e("TAG", "手机号" + tv_phonenumber.getText().toString().trim());
            params.put("phone", tv_phonenumber.getText().toString().trim().replace(" ", ""));
            params.put("register_code", verification_code_et_password.getText().toString());
        }
        // The checkbox state becomes default_ecg: "1" when checked, "0" otherwise.
        if (checkBox.isChecked()) {
            params.put("default_ecg", "1");
        } else {
            params.put("default_ecg", "0");
        }

        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getAdd_Family(AddFamilyMemberActivity.this))
                .params(params)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failure leaves every field intact, so the user can press save again.
                        Toast.makeText(AddFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        // Code 0 means success. Any other code shows the server's msg and keeps
                        // the form open. Replies that are not JSON show the request error toast.
                        String data = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                Toast.makeText(AddFamilyMemberActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                // RESULT_OK tells the caller that a member was added
                                // before this screen closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(AddFamilyMemberActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(AddFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results fill the fields. Both
        // sides of & are always evaluated, which has no side effects here.
        if (requestCode == 1 & resultCode == RESULT_OK) {
            // The new number is shown at once. If the network is available, it is looked up with
            // spaces removed to prefill the form; offline, the number is shown with no prefill.
            String phone_number = data.getStringExtra("phone_number");
            if (phone_number != null) {
                tv_phonenumber.setText(phone_number);
                //判断是否连接网络
                if (ProjectUtil.isNetworkAvailable(AddFamilyMemberActivity.this)) {
                    getMemberInfo(phone_number.replace(" ", ""));
                }
            }

        } else if (requestCode == 2 & resultCode == RESULT_OK) {
            // A returned name replaces the text only when the extra is present.
            String phone_name = data.getStringExtra("phone_name");
            if (phone_name != null) {
                tv_phonename.setText(phone_name);
            }
        } else if (requestCode == 3 & resultCode == RESULT_OK) {
            String phonesex = data.getStringExtra("phonesex");
            if (phonesex != null) {
                tv_phonesex.setText(phonesex);
            }

        } else if (requestCode == 4 & resultCode == RESULT_OK) {
            String phonebirth = data.getStringExtra("phonebirth");
            if (phonebirth != null) {
                tv_phonebirth.setText(phonebirth);
            }
        } else if (requestCode == 6) {
            if (data!=null&&data.getStringExtra("name")!=null&&!"".equals(data.getStringExtra("name"))){
                tv_jinji.setText(data.getStringExtra("name"));
            }
        }
    }

    //根据手机号码获取用户信息
    private void getMemberInfo(String phone_number) {
        // Looks up an account by phone to prefill the form. Code 0 fills name, sex and birthday
        // from FamilyThreadBean, and any other code resets them. Both branches decide whether the
        // emergency row stays editable.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamilyThread(AddFamilyMemberActivity.this))
                .addParams("phone", phone_number)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(AddFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        String res = response.toString();
                        Log.e("wxl", res);
                        try {
                            JSONObject json = new JSONObject(res);
                            int code = json.optInt("code");
                            if (code == 0) {
                                // The same reply string is parsed a second time, by Gson into
                                // FamilyThreadBean, to read its datas fields.
                                FamilyThreadBean familyThreadBean = new Gson().fromJson(res, FamilyThreadBean.class);
                                tv_phonename.setText(familyThreadBean.getDatas().getName());
                                // Sex "1" shows "男". Any other value, including null, shows "女".
                                if ("1".equals(familyThreadBean.getDatas().getSex())) {
                                    tv_phonesex.setText("男");
                                } else {
                                    tv_phonesex.setText("女");
                                }
                                tv_phonebirth.setText(familyThreadBean.getDatas().getBirthday());

                                // The returned number is used only if it is exactly 11 characters
                                // long; no other check is made. A 5-character value unlocks the
                                // row and shows the stored "emergencyPhone" preference instead, or
                                // "请输入" when none is stored.
                                if (familyThreadBean.getDatas().getUrgen_phone() == null || "".equals(familyThreadBean.getDatas().getUrgen_phone()) || familyThreadBean.getDatas().getUrgen_phone().length() != 11) {
                                    iv_jinji.setVisibility(View.VISIBLE);
                                    emergency_phone.setEnabled(true);
                                    tv_jinji.setText(Sputil.get(AddFamilyMemberActivity.this, "emergencyPhone", "请输入"));
                                    // Replaces the initView handler. This one always sends "name"
                                    // = "RegisterAccount" and, when set, the current number as
                                    // "RegisterName" rather than as "name".
                                    emergency_phone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (OnClickUtils.isNotFastClick()) {
                                                Intent intent3 = new Intent(AddFamilyMemberActivity.this, EditeMergencyPhoneActivity.class);
                                                intent3.putExtra("name", "RegisterAccount");
                                                if (!tv_jinji.getText().toString().equals("请输入")) {
                                                    intent3.putExtra("RegisterName", tv_jinji.getText().toString());
                                                }
                                                intent3.putExtra("title", "紧急联系人电话");
                                                startActivityForResult(intent3, 6);
                                            }
                                        }
                                    });

                                } else {
                                    // A valid number from the lookup is locked. The row is
                                    // disabled and the arrow hidden, so the row can no longer
                                    // open the editor.
                                    tv_jinji.setText(familyThreadBean.getDatas().getUrgen_phone());
                                    emergency_phone.setEnabled(false);
                                    iv_jinji.setVisibility(View.GONE);
                                }
                            } else {
                                // Any non-zero code resets name, sex and birthday to values the
                                // save checks reject. The emergency row is then unlocked exactly
                                // as in the short-number case.
                                tv_phonename.setText("请输入");
                                tv_phonesex.setText("请选择");
                                tv_phonebirth.setText("");
                                iv_jinji.setVisibility(View.VISIBLE);
                                emergency_phone.setEnabled(true);
                                tv_jinji.setText(Sputil.get(AddFamilyMemberActivity.this, "emergencyPhone", "请输入"));
                                emergency_phone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (OnClickUtils.isNotFastClick()) {
                                            Intent intent3 = new Intent(AddFamilyMemberActivity.this, EditeMergencyPhoneActivity.class);
                                            intent3.putExtra("name", "RegisterAccount");
                                            if (!tv_jinji.getText().toString().equals("请输入")) {
                                                intent3.putExtra("RegisterName", tv_jinji.getText().toString());
                                            }
                                            intent3.putExtra("title", "紧急联系人电话");
                                            startActivityForResult(intent3, 6);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // When the reply is not JSON, a toast is shown and the fields keep
                            // their previous contents.
                            e.printStackTrace();
                            Toast.makeText(AddFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //清空姓名、性别、生日、手机号和验证码
    private void setTextNo() {

        // Name and sex return to the placeholders that btn_save rejects. Birthday becomes "",
        // which both btn_save and the birth row treat as empty.
        tv_phonename.setText("请输入");
        tv_phonesex.setText("请选择");
        tv_phonebirth.setText("");
        tv_phonenumber.setText("");
        verification_code_et_password.setText("");
        // Only a row locked by getMemberInfo (arrow GONE) is unlocked here. An editable row keeps
        // the number already in it.
        if (iv_jinji.getVisibility() == View.GONE) {
            iv_jinji.setVisibility(View.VISIBLE);
            tv_jinji.setText(Sputil.get(AddFamilyMemberActivity.this, "emergencyPhone", "请输入"));
            emergency_phone.setEnabled(true);
        }
    }

    //倒计时
    class TimeCount extends CountDownTimer {
        /**
         * onCreate passes 60000 and 1000, giving a 60-second run with one tick per second.
         */
        public TimeCount(long millisInFuture, long countDownInterval) { //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and makes the button clickable again so a new code can be
            // requested.
            forget_password_getnumber.setText("获取验证码");
            forget_password_getnumber.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 45999 ms shows "剩余45秒". The button stays unclickable
            // until onFinish.
            forget_password_getnumber.setClickable(false);
            forget_password_getnumber.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }


    //日期选择器弹出框
    private void showDateDialog(List<Integer> dates) {
        // Builds a picker bounded by today at the top and a fixed lower bound, preselected from
        // dates.
        Calendar now = Calendar.getInstance();
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(final int[] date) {
                String start = "";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                // Today is formatted as yyyy-MM-dd and then parsed back below. This yields today
                // at midnight, so the comparison with the chosen day ignores the time of day.
                start = sdf.format(new Date());// new Date()为获取当前系统时间
                try {
                    Calendar cal_now = Calendar.getInstance();
                    SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
                    cal_now.setTime(sdfs.parse(start));
                    Calendar cal_choose = Calendar.getInstance();
                    // Month and day are zero-padded, so 3 becomes "03" while 12 stays "12". The
                    // same string is built for parsing, comparison and display.
                    Date chooseDate = (sdfs.parse("" + date[0] + "-" + ((date[1] > 9) ? date[1] : ("0" + date[1])) + "-" + ((date[2] > 9) ? date[2] : ("0" + date[2]))));
                    cal_choose.setTime(chooseDate);

                    // Today is accepted explicitly. A later day is rejected with a toast and
                    // leaves the text unchanged. Any earlier day is accepted.
                    if (start.equals("" + date[0] + "-" + ((date[1] > 9) ? date[1] : ("0" + date[1])) + "-" + ((date[2] > 9) ? date[2] : ("0" + date[2])))) {
                        tv_phonebirth.setText("" + date[0] + "-" + ((date[1] > 9) ? date[1] : ("0" + date[1])) + "-" + ((date[2] > 9) ? date[2] : ("0" + date[2])));
                    } else if (cal_now.before(cal_choose)) {
                        Toast.makeText(AddFamilyMemberActivity.this, "选择的日期有误！", Toast.LENGTH_SHORT).show();
                    } else {
                        tv_phonebirth.setText("" + date[0] + "-" + ((date[1] > 9) ? date[1] : ("0" + date[1])) + "-" + ((date[2] > 9) ? date[2] : ("0" + date[2])));
                    }
                } catch (ParseException e) {
                    // A parse failure is only logged, and tv_phonebirth keeps its previous text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(dates.get(0) - 1)
                .setSelectMonth(dates.get(1) - 1)
                .setSelectDay(dates.get(2) - 1);

        builder.setMaxYear(now.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so adding 1 gives the calendar month for the maximum. The
        // year and day are used as returned.
        builder.setMaxMonth(now.get(Calendar.MONTH) + 1);
        builder.setMaxDay(now.get(Calendar.DAY_OF_MONTH));
        // Fixed lower bound: year 1900, month 2, day 23.
        builder.setMinYear(1900);
        builder.setMinMonth(2);
        builder.setMinDay(23);

        // The built dialog is kept in dateDialog before it is shown.
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * Shows a bottom sheet for choosing sex. strs preselects one of the two boxes.
     */
    private void setSex(String strs) {
        View view = LayoutInflater.from(this).inflate(R.layout.set_sex_view, null);
        final RelativeLayout rl_nan = (RelativeLayout) view.findViewById(R.id.rl_nan);
        final RelativeLayout rl_nv = (RelativeLayout) view.findViewById(R.id.rl_nv);
        final CheckBox cb_nan = (CheckBox) view.findViewById(R.id.cb_nan);

        final CheckBox cb_nv = (CheckBox) view.findViewById(R.id.cb_nv);

        final TextView share_cancel_btn = (TextView) view.findViewById(R.id.share_cancel_btn);

        // Only "男" or "女" checks a box. Any other text, such as the placeholder, leaves both
        // unchecked.
        if (strs.equals("男")) {
            cb_nan.setChecked(true);
            cb_nv.setChecked(false);
        } else if (strs.equals("女")) {
            cb_nan.setChecked(false);
            cb_nv.setChecked(true);
        } else {
            cb_nan.setChecked(false);
            cb_nv.setChecked(false);
        }

        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A choice writes straight into tv_phonesex, which btn_save and saveDatas read
                // later. Every tap, including cancel, ends by dismissing the dialog.
                switch (v.getId()) {
                    case R.id.rl_nan:
                        cb_nv.setChecked(false);
                        cb_nan.setChecked(true);
                        tv_phonesex.setText("男");
                        break;
                    case R.id.rl_nv:
                        cb_nv.setChecked(true);
                        cb_nan.setChecked(false);
                        tv_phonesex.setText("女");
                        break;
                    case R.id.share_cancel_btn:
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        };
        //添加监听事件
        rl_nan.setOnClickListener(listener);
        rl_nv.setOnClickListener(listener);
        share_cancel_btn.setOnClickListener(listener);

        // Window settings applied after show: zero decor padding, full width and bottom gravity,
        // so the sheet spans the screen width at the bottom.
        Window window = dialog.getWindow();
        //设置窗口宽度为充满全屏
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //将属性设置给窗口
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);


    }

}
