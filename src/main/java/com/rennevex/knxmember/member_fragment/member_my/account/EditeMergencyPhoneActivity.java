/*
 * Lets the user edit an emergency contact phone number, either saving it to the server or handing
 * it back to the screen that opened it. onCreate reads the "name" and "title" extras, fills the
 * title bar and the input field, and wires the back and save buttons. When "name" is anything
 * other than the marker "RegisterAccount", save posts an 11-character entry as urgen_phone. On
 * response code 0 it sends a broadcast with action "My" and closes. With the marker, no request is
 * made and the number is returned through setResult with code 6.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 修改紧急联系人电话
public class EditeMergencyPhoneActivity extends AutoLayoutActivity {
    private RelativeLayout relativeLayout;
    private EditText names;
    private MyTextView save;
    private ClearEditTextView phone_num_et;
    /**
     * Holds the "name" extra and doubles as the mode switch: the exact value "RegisterAccount"
     * selects the local-result path instead of the server call.
     */
    private String name;
    private String title;
    private TextView tv_zgdl, tv_toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_number);
        MemberApplication.getInstance2().addActivity(this);
        tv_zgdl = (TextView) findViewById(R.id.tv_zgdl);
        tv_zgdl.setVisibility(View.VISIBLE);
        name = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        MyTextView tv = (MyTextView) findViewById(R.id.Myname);
        // A null or empty title extra falls back to the default heading.
        if(title != null && !title.equals(""))
            tv.setText(title + "");
        else
            tv.setText("修改紧急联系人电话");
        phone_num_et = (ClearEditTextView) findViewById(R.id.phone_num_et);
        phone_num_et.setHint("请输入紧急联系人电话");
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        names = (EditText) findViewById(R.id.name);
        // An empty name clears the field. A null name reaches the else branch, where the
        // constant-first equals does not dereference it, and null is passed to setText.
        if (name != null && name.equals("")) {
            phone_num_et.setText("");
        } else {
            if (!("RegisterAccount").equals(name)) {
                phone_num_et.setText(name);
            } else {
                // In registration mode the prefilled value comes from the separate "RegisterName"
                // extra, not from "name".
                String registerName = getIntent().getStringExtra("RegisterName");
                phone_num_et.setText(registerName);
            }
        }
        // Selects a phone keypad only; the length rule is enforced on save, not while typing.
        phone_num_et.setInputType(InputType.TYPE_CLASS_PHONE);
        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!("RegisterAccount").equals(name)) {
                    // Only the length is checked, and any 11 characters pass: an 11-digit entry is
                    // posted, while a 10-digit or 12-digit entry shows the "enter a correct phone
                    // number" toast. The empty test is already covered by the length test.
                    if (!phone_num_et.getText().toString().equals("") && phone_num_et.getText().toString().length() == 11) {
                        OkHttpUtils
                                .post()
                                .url(Urls.HOST + Urls.getEDITMYINFO(EditeMergencyPhoneActivity.this))
                                .addParams("urgen_phone", phone_num_et.getText().toString())
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        // The raw body string returned here is the object that
                                        // onResponse receives as o.
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(EditeMergencyPhoneActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object o, int id) {
                                        String s = o.toString();
                                        try {
                                            JSONObject json = new JSONObject(s);
                                            // optInt returns 0 when "code" is missing or not
                                            // numeric, so a JSON object without a code is treated
                                            // as success.
                                            int code = json.optInt("code");
                                            String msg = json.optString("msg");
                                            if (code == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("My");
                                                // On success, receivers of action "My" are notified,
                                                // the screen closes, and the server's msg is still
                                                // shown as a toast using this activity as context.
                                                sendBroadcast(intent);
                                                finish();
                                                Toast.makeText(EditeMergencyPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(EditeMergencyPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            // A body that is not JSON is only logged; no toast
                                            // appears and the screen stays open.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                    else {
                        Toast.makeText(EditeMergencyPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!phone_num_et.getText().toString().equals("")) {
                        // Registration mode applies the same 11-character rule. Empty and
                        // wrong-length input fail in separate branches that show the same toast.
                        if (phone_num_et.getText().toString().length() == 11) {
                            Intent intent = new Intent();
                            intent.putExtra("name", phone_num_et.getText().toString());
                            // The caller receives the value as result code 6 with the number in
                            // the "name" extra; nothing is sent to the server on this path.
                            setResult(6, intent);
                            finish();
                        } else {
                            Toast.makeText(EditeMergencyPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditeMergencyPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        tv_toast = findViewById(R.id.tv_toast);
    }
}
