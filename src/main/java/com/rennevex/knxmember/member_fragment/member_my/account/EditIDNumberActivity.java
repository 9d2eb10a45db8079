/*
 * Edits an 18-digit ID card number and either returns it to a registration flow or saves it to the
 * server. The name extra does two jobs. When it equals "RegisterAccount" it marks the mode, and
 * the prefill then comes from the RegisterName extra; otherwise it is the current number to
 * prefill. Save requires a non-empty value that passes RegexUtils.isIDCard18. It then either calls
 * setResult(0) with the number under "name", or POSTs it as id_card, where a success reply
 * broadcasts action "My" and closes the screen.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.RegexUtils;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditIDNumberActivity extends AutoLayoutActivity {
    private RelativeLayout relativeLayout;
    private ClearEditTextView phone_num_et;
    private MyTextView save;
    private EditText names;
    /**
     * Holds the name extra for the life of the screen, because the save listener reads it again to
     * choose between returning the value and posting it.
     */
    private String name;
    private TextView tv_zgdl;
    private TextView tv_toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(EditIDNumberActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_number1);
        MemberApplication.getInstance2().addActivity(this);
        name = getIntent().getStringExtra("name");
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        phone_num_et = (ClearEditTextView) findViewById(R.id.phone_num_et);
        phone_num_et.setHint("请输入身份证号");
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        names = (EditText) findViewById(R.id.name);
        // An empty name clears the field. A null name skips the first two tests and reaches
        // setText(null), which also shows an empty field. For RegisterAccount the RegisterName
        // extra may itself be null.
        if(name!=null&&name.equals("")){
            phone_num_et.setText("");
        }else if("RegisterAccount".equals(name)){
            String RegisterName =getIntent().getStringExtra("RegisterName");
            phone_num_et.setText(RegisterName);
        }else{
            phone_num_et.setText(name);
        }
        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this branch, empty input and input failing isIDCard18 get the same toast,
                // whereas the edit branch has a separate prompt for empty input.
                if("RegisterAccount".equals(name)) {
                    if (!phone_num_et.getText().toString().equals("")) {
                        if(RegexUtils.isIDCard18(phone_num_et.getText().toString())) {
                            Intent intent = new Intent();
                            intent.putExtra("name", phone_num_et.getText().toString());
                            // Result code 0 has the same value as Activity.RESULT_CANCELED; the
                            // number itself rides in the "name" extra.
                            setResult(0, intent);
                            finish();
                        }else{
                            Toast.makeText(EditIDNumberActivity.this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditIDNumberActivity.this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(!phone_num_et.getText().toString().equals("")){
                        if(RegexUtils.isIDCard18(phone_num_et.getText().toString())) {
                            // Only id_card is sent. The value is re-read from the field, so it is
                            // exactly the text that just passed the regex check.
                            OkHttpUtils
                                    .post()
                                    .url(Urls.HOST + Urls.getEDITMYINFO(EditIDNumberActivity.this))
                                    .addParams("id_card", phone_num_et.getText().toString())
                                    .build()
                                    .execute(new Callback() {
                                        @Override
                                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                                            return response.body().string();
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Toast.makeText(EditIDNumberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(Object response, int id) {
                                            String liststrings = response.toString();
                                            try {
                                                JSONObject jsonObject = new JSONObject(liststrings);
                                                int returnCode = jsonObject.optInt("code");
                                                String returnMsg = jsonObject.optString("msg");
                                                // optInt yields 0 when code is missing, so a JSON
                                                // body without it is treated as success and closes
                                                // the screen.
                                                if (returnCode == 0) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("My");
                                                    sendBroadcast(intent);
                                                    finish();
                                                    Toast.makeText(EditIDNumberActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(EditIDNumberActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }else{
                            Toast.makeText(EditIDNumberActivity.this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(EditIDNumberActivity.this, "请输入您的身份证号！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Sets the format hint under the field and hides tv_zgdl; both views belong to the
        // activity_number1 layout.
        tv_toast= (TextView) findViewById(R.id.tv_toast);
        tv_toast.setText("18位数字或数字与字母组合");
        tv_zgdl= (TextView) findViewById(R.id.tv_zgdl);
        tv_zgdl.setVisibility(View.GONE);
    }
}
