/*
 * Collects an 11-digit phone number in one of two modes chosen by the is_xiugai extra. When adding
 * a member, whetherJoinFamily first checks the number with the server and returns it under
 * phone_number only if the server answers code 0. Otherwise the server's message is shown in a
 * dialog and the screen stays open. When editing, the number is the member's emergency contact
 * phone, and saveDatas posts it with the member's other fields from the launch extras, returning
 * it after a code 0 reply. Both paths strip spaces before checking and sending.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberPhoneNumberActivity extends Activity {
    private MyTextView save;
    private ClearEditTextView et_phone_number;
    private String phone;
    private String name;
    private String sex;
    private String birthday;
    private String defaults;
    private String member_id;
    /**
     * Current emergency contact phone passed in by the caller; in edit mode it is shown in the
     * field in place of the phone extra.
     */
    private String urgen_name;
    // true when editing an existing member's emergency contact phone
    private boolean is_xiugai;
    private MyTextView Myname;
    private TextView tv_toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_add_member_phone_number);
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        birthday = getIntent().getStringExtra("birthday");
        defaults = getIntent().getStringExtra("defaults");
        member_id = getIntent().getStringExtra("member_id");
        urgen_name = getIntent().getStringExtra("urgen_name");
        is_xiugai = getIntent().getBooleanExtra("is_xiugai", false);
        initView();
        initListener();
    }


    private void initView() {
        findViewById(R.id.activity_addmember_phone_number_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone_number = (ClearEditTextView) findViewById(R.id.et_phone_number);
        Myname = (MyTextView) findViewById(R.id.Myname);
        // Order matters: in edit mode the second setText overwrites any phone extra with
        // urgen_name.
        if (phone != null && !"".equals(phone)) {
            et_phone_number.setText(phone);
        }
        if (is_xiugai) {
            et_phone_number.setText(urgen_name + "");
        }
        save = (MyTextView) findViewById(R.id.save);
        tv_toast = findViewById(R.id.tv_toast);
        // Edit mode also swaps the hint text and the title to the emergency contact wording.
        if (is_xiugai) {
            tv_toast.setText("11位连续数字，不加区号");
            Myname.setText("修改紧急联系人电话");
        }
    }

    private void initListener() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces anywhere in the text are removed, so digits typed in groups of 3, 4 and 4
                // separated by spaces still count as 11 digits.
                String phoneNum = et_phone_number.getText().toString().trim().replace(" ", "");
                // Edit mode has no separate empty check: an empty string passes isNumeric but
                // fails the length test, so it gets the wrong-number toast.
                if (is_xiugai) {
                    if (isNumeric(phoneNum) && phoneNum.length() == 11) {
                        saveDatas();
                    } else {
                        Toast.makeText(AddMemberPhoneNumberActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Add mode reports an empty field separately, before the digit and length
                    // checks.
                    if ("".equals(phoneNum)) {
                        Toast.makeText(AddMemberPhoneNumberActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (phoneNum.length() == 11 && isNumeric(phoneNum)) {
                            whetherJoinFamily(et_phone_number.getText().toString().trim().replace(" ", ""));
                        } else {
                            Toast.makeText(AddMemberPhoneNumberActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    private void whetherJoinFamily(String phoneNum) {
        // The phone is sent as the only parameter, and the code in the reply decides whether the
        // number is returned to the caller.
        OkHttpUtils.post().url(Urls.HOST + Urls.getWhether_Join_Family(this)).addParams("phone", phoneNum).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AddMemberPhoneNumberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String jsonStr = response.toString();
                Log.e("wxl", jsonStr);
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Code 0 returns the number with RESULT_OK. Any other code shows msg in a
                    // PromptDialog whose two buttons both just dismiss it, leaving the user on
                    // this screen to change the number.
                    if (jsonObj.optInt("code") == 0) {
                        Intent intent = new Intent();
                        // The returned number has spaces removed, the same as the value that was
                        // checked.
                        intent.putExtra("phone_number", et_phone_number.getText().toString().trim().replace(" ", ""));
                        AddMemberPhoneNumberActivity.this.setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        final PromptDialog selfDialog = new PromptDialog(AddMemberPhoneNumberActivity.this);
                        selfDialog.setMessage(jsonObj.optString("msg"));
                        selfDialog.setYesOnclickListener("我知道了", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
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
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is logged and reported with the same toast as a
                    // failed request.
                    e.printStackTrace();
                    Toast.makeText(AddMemberPhoneNumberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Unlike the add path, this posts the whole member record: name, sex, birthday, default_ecg
     * and member_id come from the launch extras, and only urgen_phone takes the newly typed,
     * space-stripped number.
     */
    private void saveDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("name", name + "");
        map.put("sex", sex + "");
        map.put("birthday", birthday + "");
        map.put("default_ecg", defaults + "");
        map.put("member_id", member_id + "");
        map.put("urgen_phone", et_phone_number.getText().toString().trim().replace(" ", "") + "");
        OkHttpUtils.post().url(Urls.HOST + Urls.getFamily_Modify(this)).params(map).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AddMemberPhoneNumberActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String jsonStr = response.toString();
                Log.e("TAG", "修改家庭成员信息：" + jsonStr);
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // On code 0 the new number goes back under phone_number; any other code shows
                    // msg and keeps the screen open so the number can be corrected and saved
                    // again.
                    if (jsonObj.optInt("code") == 0) {
                        Toast.makeText(AddMemberPhoneNumberActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("phone_number", et_phone_number.getText().toString().trim().replace(" ", ""));
                        AddMemberPhoneNumberActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(AddMemberPhoneNumberActivity.this, jsonObj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(AddMemberPhoneNumberActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Matches only when every character is an ASCII digit 0 to 9. Because the pattern uses *, the
     * empty string also matches, which is why each caller also requires a length of 11.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
