/*
 * Edits the user's email address and saves it to the server. The name extra pre-fills the field,
 * and the title is set to the email label in code. Save requires a non-empty value that passes
 * RegexUtils.isEmail, then POSTs it as email to the edit-info endpoint. A reply with code 0
 * broadcasts action "My" and closes the screen; other codes show the server's msg.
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

public class EditMaiBoxActivity extends AutoLayoutActivity {
    private RelativeLayout relativeLayout;
    private ClearEditTextView phone_num_et;
    private MyTextView save;
    private EditText names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(EditMaiBoxActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_number);
        MemberApplication.getInstance2().addActivity(this);
        // Kept local because it only pre-fills the field; unlike the ID screen, no later branch
        // reads it.
        String name = getIntent().getStringExtra("name");
        MyTextView myname = (MyTextView) findViewById(R.id.Myname);
        myname.setText("电子邮箱");
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        phone_num_et = (ClearEditTextView) findViewById(R.id.phone_num_et);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        names = (EditText) findViewById(R.id.name);
        // A null name goes to setText(null), which leaves the field as empty as the empty-string
        // branch does.
        if(name!=null&&name.equals("")){
            phone_num_et.setText("");
        }else{
            phone_num_et.setText(name);
        }
        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and malformed input get different toasts; only a value passing both
                // checks reaches the network.
                if(!phone_num_et.getText().toString().equals("")){
                    if(RegexUtils.isEmail(phone_num_et.getText().toString())) {
                        OkHttpUtils
                                .post()
                                .url(Urls.HOST + Urls.getEDITMYINFO(EditMaiBoxActivity.this))
                                .addParams("email", phone_num_et.getText().toString())
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        // Reads the body into one String off the main thread, and
                                        // onResponse gets it back as an Object.
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(EditMaiBoxActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        String liststrings = response.toString();
                                        Log.e("liststrings==", liststrings);
                                        try {
                                            JSONObject jsonObject = new JSONObject(liststrings);
                                            int returnCode = jsonObject.optInt("code");
                                            String returnMsg = jsonObject.optString("msg");
                                            // optInt returns 0 for a missing code field, so such a
                                            // reply counts as success here too.
                                            if (returnCode == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("My");
                                                sendBroadcast(intent);
                                                finish();
                                                Toast.makeText(EditMaiBoxActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(EditMaiBoxActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }else{
                        Toast.makeText(EditMaiBoxActivity.this,"请输入正确的邮箱！",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(EditMaiBoxActivity.this,"请输入您的邮箱地址！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
