/*
 * Edits the user's nickname, either saving it to the server or returning it to the calling screen.
 * onCreate reads the "name" extra, prefills the input and wires the back and save buttons. Unless
 * "name" is the marker "RegisterAccount", save posts the non-empty text as nickname and, on code
 * 0, broadcasts action "My" and closes. With the marker, the text is returned through setResult
 * with code 7 and no request is made.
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
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNameActivity extends AutoLayoutActivity {
    private RelativeLayout relativeLayout;
    private EditText names;
    private MyTextView save;
    private ClearEditTextView phone_num_et;
    /**
     * Serves as both the initial value and the mode switch: "RegisterAccount" selects returning
     * the value to the caller rather than posting it.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_name);
        MemberApplication.getInstance2().addActivity(this);
        name = getIntent().getStringExtra("name");
        MyTextView tv = (MyTextView) findViewById(R.id.Myname);
        tv.setText("修改昵称");
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        phone_num_et = (ClearEditTextView) findViewById(R.id.phone_num_et);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        names = (EditText) findViewById(R.id.name);
        // name is dereferenced directly here, so this screen requires the "name" extra to be
        // present when it is started.
        if (name.equals("")) {
            phone_num_et.setText("");
        } else {
            if (!("RegisterAccount").equals(name)) {
                phone_num_et.setText(name);
            } else {
                // In registration mode the field is prefilled from the "RegisterName" extra
                // instead of "name".
                String registerName = getIntent().getStringExtra("RegisterName");
                phone_num_et.setText(registerName);
            }
        }
        save = (MyTextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!("RegisterAccount").equals(name)) {
                    // Any non-empty text is accepted, including spaces only, because no trim is
                    // applied before the check or the post.
                    if (!phone_num_et.getText().toString().equals("")) {
                        OkHttpUtils
                                .post()
                                .url(Urls.HOST + Urls.getEDITMYINFO(NickNameActivity.this))
                                .addParams("nickname", phone_num_et.getText().toString())
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(NickNameActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object o, int id) {
                                        String s = o.toString();
                                        try {
                                            JSONObject json = new JSONObject(s);
                                            // A missing or non-numeric "code" reads as 0 through
                                            // optInt and therefore counts as success.
                                            int code = json.optInt("code");
                                            String msg = json.optString("msg");
                                            if (code == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("My");
                                                sendBroadcast(intent);
                                                finish();
                                                Toast.makeText(NickNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(NickNameActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            // A body that is not JSON is logged and also reported
                                            // with the network-error toast; the screen stays open.
                                            e.printStackTrace();
                                            Toast.makeText(NickNameActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                    else {
                        Toast.makeText(NickNameActivity.this, "昵称不可为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!phone_num_et.getText().toString().equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("name", phone_num_et.getText().toString());
                        // Result code 7 carries the nickname back in the "name" extra; the server
                        // is not contacted on this path.
                        setResult(7, intent);
                        finish();
                    } else {
                        Toast.makeText(NickNameActivity.this, "昵称不可为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
