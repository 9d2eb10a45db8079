/*
 * Changes the signed-in user's password and then logs the user out completely. The save button
 * sends the request only when both new-password fields are non-empty, both pass
 * PasswordVerification.isPassword, and they match. The request posts the new password together
 * with the old one as typed, and the server's code decides the outcome. On code 0 the push alias
 * is cleared, the stored credentials, auto-login flag, local tables and preferences are wiped,
 * LoginActivity is started, and the activity collectors are told to finish their screens.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.PasswordVerification;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordActivity extends AutoLayoutActivity {

    private RelativeLayout relativeLayout;
    private EditText olepassword,newpassword,newpassword2;
    private Button button;
    private AlertDialog loadDialog;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_editpassword);
        // Registers this screen with ActivityCollectorUtil, whose finishAll calls run after a
        // successful change.
        ActivityCollectorUtil.addActivity(EditPasswordActivity.this);
        findViewById(R.id.activity_editpassword_return).setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        olepassword=(EditText)findViewById(R.id.oldpassowrd);
        newpassword=(EditText)findViewById(R.id.newpassword1);
        newpassword2=(EditText)findViewById(R.id.newpassword2);



        button = (Button) findViewById(R.id.editpassword_finish22);
        button.setOnClickListener(new View.OnClickListener() {//保存按钮
            @Override
            public void onClick(View v) {

                // Any empty field, or either field failing isPassword, stops here with the toast
                // that states the required format. For example, "abc" in either field shows that
                // toast and sends nothing.
                if (newpassword.getText().toString().equals("") || newpassword2.getText().toString().equals("") ||
                        !PasswordVerification.isPassword(newpassword.getText().toString()) ||
                        !PasswordVerification.isPassword(newpassword2.getText().toString())) {
                    Toast.makeText(EditPasswordActivity.this, "新密码必须为8-16位字符，并且含大写字母+小写字母+数字，不含特殊字符", Toast.LENGTH_SHORT).show();
                } else if (newpassword.getText().toString().equals(newpassword2.getText().toString())) {
                    OkHttpUtils.post()
                            .url(Urls.HOST + Urls.getEDITPASSWORD(EditPasswordActivity.this))
                            .addParams("newpassword", newpassword.getText().toString())
                            .addParams("oldpassword", olepassword.getText().toString())
                            .build()

                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    String str = response.body().string();
                                    return str;
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(EditPasswordActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String res = response.toString();
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        int code = jsonObject.optInt("code");
                                        String msg = jsonObject.optString("msg");
                                        // Any non-zero code keeps the user on this screen and
                                        // shows the server msg. A body that is not JSON is
                                        // printed and reported with a toast.
                                        if (code == 0) {
                                            //解除极光推送别名
                                            JPushInterface.setAlias(EditPasswordActivity.this, "", new TagAliasCallback() {
                                                @Override
                                                public void gotResult(int i, String s, Set<String> set) {
                                                    Log.e("---------------", "====" + i + "===" + s);
                                                }
                                            });
                                            // Empties the saved user name and password and turns
                                            // auto-login off, so the login screen that opens next
                                            // does not sign in again on its own.
                                            Sputil.save(EditPasswordActivity.this, "username", "");
                                            Sputil.save(EditPasswordActivity.this, "psd", "");
                                            Sputil.saveBoolean(EditPasswordActivity.this, "autologin", false);
                                            // LoginActivity is started before the local tables,
                                            // preferences and tracked activities are cleared
                                            // below.
                                            Intent intent = new Intent(EditPasswordActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            // Deletes the two locally cached tables through
                                            // SqliteUtil before the preferences are cleared in one
                                            // go.
                                            SqliteUtil sql = new SqliteUtil(EditPasswordActivity.this);
                                            sql.delectShouYe();
                                            sql.delectTui();
                                            Sputil.clear(EditPasswordActivity.this);
                                            // Asks PayAddActivity and each of the three
                                            // ActivityCollectorUtil finish methods to close the
                                            // screens they track, and this screen was added to
                                            // ActivityCollectorUtil in onCreate.
                                            PayAddActivity.finishAll();
                                            ActivityCollectorUtil.finishAll();
                                            ActivityCollectorUtil.finishAlls();
                                            ActivityCollectorUtil.finishAllss();
                                        } else {
                                            Toast.makeText(EditPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that is not valid JSON is logged and reported as
                                        // a server error, and the screen stays open so the user
                                        // can retry.
                                        Toast.makeText(EditPasswordActivity.this, "服务器返回异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            } else {
                                // Reached only when both new passwords pass the format check but
                                // differ from each other, and no request is sent.
                                Toast.makeText(EditPasswordActivity.this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                            }

            }
        });


    }


}
