/*
 * Edits the member's home address on a screen that reuses the name-editing layout with a new
 * title. The incoming "name" extra pre-fills the text field. The save button posts the field's
 * text as the "address" parameter and, on code 0, broadcasts "My", finishes and shows the server
 * message. An empty field is refused with a toast and no request.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.EToast;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class  EditFamilyAddressActivity extends AutoLayoutActivity {
    private RelativeLayout relativeLayout;
    private ClearEditTextView phone_num_et;
    private MyTextView save;
    private EditText names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_name);

        MemberApplication.getInstance2().addActivity(this);
        //获取传过来的数值
        String name = getIntent().getStringExtra("name");

        MyTextView Myname = (MyTextView) findViewById(R.id.Myname);
        // The shared layout's title is replaced so the same screen reads as the address editor.
        Myname.setText("修改家庭地址");

        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        phone_num_et = (ClearEditTextView) findViewById(R.id.phone_num_et);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        names = (EditText) findViewById(R.id.name);

        // Both branches end with blank or given text: an empty extra is set as "", and a null
        // extra goes through setText(null), which a TextView shows as empty.
        if (name != null && name.equals("")){
            phone_num_et.setText("");
        }else{
            phone_num_et.setText(name);
        }

        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
          //保存请求
                if (!phone_num_et.getText().toString().equals("")) {
                    OkHttpUtils
                            .post()
                            .url(Urls.HOST + Urls.getEDITMYINFO(EditFamilyAddressActivity.this))
                            .addParams("address",phone_num_et.getText().toString())
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // A transport failure shows a toast and keeps the screen and
                                    // the typed text as they are.
                                    Toast.makeText(EditFamilyAddressActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String data = response.toString();
                                    try {
                                        JSONObject jsonObject;
                                        jsonObject = new JSONObject(data);
                                        final int code = jsonObject.optInt("code");
                                        final String msg = jsonObject.optString("msg");
                                        // optInt yields 0 for a missing or non-numeric code, so
                                        // such a reply is treated as saved too.
                                        if (code == 0) {
                                            Intent intentName = new Intent();
                                            intentName.setAction("My");
                                            // The "My" broadcast goes out before finish, and only
                                            // on success; the later toast still uses this activity
                                            // as its context.
                                            EditFamilyAddressActivity.this.sendBroadcast(intentName);
                                            finish();
                                            Toast.makeText(EditFamilyAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Non-zero codes show the server's msg and leave the
                                            // screen open for another try.
                                            Toast.makeText(EditFamilyAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A non-JSON reply is printed and a message is shown;
                                        // the screen stays open.
                                        e.printStackTrace();
                                        Toast.makeText(EditFamilyAddressActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }  else {
                    // Uses EToast rather than Toast for this local check.
                    EToast.makeText(EditFamilyAddressActivity.this,"地址不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
