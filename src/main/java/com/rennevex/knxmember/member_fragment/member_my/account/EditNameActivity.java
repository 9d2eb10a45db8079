/*
 * Lets the user edit a name in one of two modes, chosen by the "name" extra. In normal mode the
 * extra is the current name, which prefills the field. Save posts the new value as "name" to the
 * edit-info URL. A reply with code 0 sends a broadcast with action "My" and closes the page, and
 * any other code shows the server's message. When the extra is "RegisterAccount", the field is
 * prefilled from the "RegisterName" extra instead, and Save skips the network and hands the name
 * back to the caller as an activity result. Both modes first check that the text is non-empty and
 * passes PasswordVerification.isName.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.PasswordVerification;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改名称
 */
public class EditNameActivity extends AutoLayoutActivity {
    private RelativeLayout relativeLayout;
    private EditText names;
    private String name;
    private MyTextView save;
    private ClearEditTextView phone_num_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_name);
        ActivityCollectorUtil.addActivity(this);
        MemberApplication.getInstance2().addActivity(this);
        // Holds the current name, an empty string or the "RegisterAccount" marker, and every later
        // branch in this class keys off it.
        name = getIntent().getStringExtra("name");

        MyTextView Myname = findViewById(R.id.Myname);
        Myname.setText("修改姓名");

        relativeLayout = findViewById(R.id.activity_editpassword_return);
        phone_num_et = findViewById(R.id.phone_num_et);
        phone_num_et.setHint("请输入姓名");

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出当前页面
                finish();
            }
        });
        names = findViewById(R.id.name);
        // Prefill rule: an empty extra leaves the field blank, the "RegisterAccount" marker takes
        // the text from the "RegisterName" extra, and anything else is shown as the current name.
        // For example, name = "abc" prefills "abc". Name = "RegisterAccount" with RegisterName =
        // "abc" also prefills "abc", but it switches Save to result mode.
        if (name.equals("")) {
            phone_num_et.setText("");
        } else {
            if (!"RegisterAccount".equals(name)) {
                phone_num_et.setText(name);
            } else {
                String RegisterName = getIntent().getStringExtra("RegisterName");
                phone_num_et.setText(RegisterName);
            }
        }

        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same marker picks the save path, and only outside registration does the
                // click reach the server.
                if (!"RegisterAccount".equals(name)) {
                    // The text is read from the field at click time, not from the extra, and it
                    // must be non-empty and accepted by PasswordVerification.isName before
                    // anything is sent. The toast in the else branch tells the user the name is
                    // required and limited to 1 to 20 characters.
                    if (!phone_num_et.getText().toString().equals("") && PasswordVerification.isName(phone_num_et.getText().toString())) {
                        //上传到服务器
                        OkHttpUtils
                                .post()
                                .url(Urls.HOST + Urls.getEDITMYINFO(EditNameActivity.this))
                                .addParams("name",phone_num_et.getText().toString())
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        // The whole body is read into a String here, and that
                                        // String is the object onResponse receives.
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(EditNameActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        String liststrings = response.toString();
                                        Log.e("liststrings==", liststrings);
                                        try {
                                            JSONObject jsonObject = new JSONObject(liststrings);
                                            // optInt yields 0 when "code" is missing or not
                                            // numeric, so a JSON reply without a code takes the
                                            // success branch. optString likewise gives an empty
                                            // message, so the toast is blank.
                                            int code = jsonObject.optInt("code");
                                            String msg = jsonObject.optString("msg");
                                            if (code == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("My");
                                                sendBroadcast(intent);
                                                finish();
                                                Toast.makeText(EditNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(EditNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            // A body that is not JSON is logged and a toast is
                                            // shown. The page stays open.
                                            e.printStackTrace();
                                            Toast.makeText(EditNameActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                });
                    } else {
                        Toast.makeText(EditNameActivity.this, "姓名为必填项，且限定1~20个汉字或字符", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!phone_num_et.getText().toString().equals("") && PasswordVerification.isName(phone_num_et.getText().toString())) {
                        Intent intent = new Intent();
                        intent.putExtra("name", phone_num_et.getText().toString());
                        // Result code 0 equals Activity.RESULT_CANCELED, so a caller has to read
                        // the "name" extra instead of testing for RESULT_OK.
                        setResult(0, intent);
                        finish();
                    } else {
                        Toast.makeText(EditNameActivity.this, "姓名为必填项，且限定1~20个汉字或字符", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
