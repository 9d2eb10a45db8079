/*
 * Lets the user pick male or female, in one of two modes chosen by the "name" extra. The choice
 * lives in the Sputil store under "sex" as "1" for male or "2" for female. onCreate seeds it from
 * the extras, every tap on a checkbox or its row rewrites it through onClick, and Save reads it
 * back. In normal mode Save posts the value as "sex" to the edit-info URL, and code 0 sends a "My"
 * broadcast and closes the page. With the "RegisterAccount" marker, Save returns the stored value
 * to the caller as an activity result and makes no request.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改性别
 */
public class EditSexActivity extends AutoLayoutActivity implements View.OnClickListener {
    private RelativeLayout relativeLayout;
    private EditText names;
    /**
     * Holds the current sex code ("1" or "2") in normal mode or the "RegisterAccount" marker in
     * registration. Null and empty are both treated as no value.
     */
    private String name;
    private MyTextView save;
    /**
     * Read only in registration mode, where it carries the label 男 or 女 rather than a code.
     */
    private String sex;
    private LinearLayout ll_woman, ll_man;
    /**
     * Kept mutually exclusive by hand: every branch that checks one box unchecks the other.
     */
    CheckBox boy, gril;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_sex);
        //存入容器
        ActivityCollectorUtil.addActivity(this);
        MemberApplication.getInstance2().addActivity(this);
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        Log.e("name=====", String.valueOf(name));
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
        ll_man = (LinearLayout) findViewById(R.id.ll_man);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        boy = (CheckBox) findViewById(R.id.boy);
        gril = (CheckBox) findViewById(R.id.gril);
        // A missing or empty extra defaults to male and stores "1", so in that case Save always
        // has a value to send.
        if (name != null && !name.equals("")) {
            if (!"RegisterAccount".equals(name)) {
                // Any code other than "2" ends up male, so "1" and "0" both check boy. The store
                // is then set from the final box state: name "2" saves "2", and everything else
                // saves "1".
                if (name.equals("1")) {
                    boy.setChecked(true);
                    gril.setChecked(false);
                } else if (name.equals("2")) {
                    gril.setChecked(true);
                    boy.setChecked(false);
                } else {
                    gril.setChecked(false);
                    boy.setChecked(true);
                }
                Sputil.save(EditSexActivity.this, "sex", boy.isChecked() ? "1" : "2");
            } else {
                // With a null sex in registration mode nothing is checked or stored here. The
                // boxes keep their layout state, and "sex" keeps whatever value an earlier visit
                // left in the store.
                if (sex != null) {
                    if (sex.equals("男")) {
                        boy.setChecked(true);
                        gril.setChecked(false);
                        Sputil.save(EditSexActivity.this, "sex", "1");
                    } else if (sex.equals("女")) {
                        gril.setChecked(true);
                        boy.setChecked(false);
                        Sputil.save(EditSexActivity.this, "sex", "2");
                    } else {
                        gril.setChecked(false);
                        boy.setChecked(true);
                        Sputil.save(EditSexActivity.this, "sex", "1");
                    }
                }
            }
        } else {
            boy.setChecked(true);
            gril.setChecked(false);
            Sputil.save(EditSexActivity.this, "sex", "1");
        }
        boy.setOnClickListener(this);
        gril.setOnClickListener(this);

        ll_woman.setOnClickListener(this);
        ll_man.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither save path looks at the boxes. Each sends whatever is in the store, which
                // onCreate and onClick keep in step with the checked box.
                Log.e("name1=====", Sputil.get(EditSexActivity.this, "sex", ""));
                if (!"RegisterAccount".equals(name)) {
                    if (!save.getText().toString().equals("")) {
                        //上传到服务器
                        OkHttpUtils
                                .post()
                                .url(Urls.HOST + Urls.getEDITMYINFO(EditSexActivity.this))
                                .addParams("sex", Sputil.get(EditSexActivity.this, "sex", ""))
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        // The body is read as a String and passed to onResponse.
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(EditSexActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        String liststrings = response.toString();
                                        Log.e("liststrings==", liststrings);
                                        try {
                                            JSONObject jsonObject = new JSONObject(liststrings);
                                            // A reply that lacks "code" gives 0 through optInt and
                                            // therefore takes the success branch.
                                            int code = jsonObject.optInt("code");
                                            String msg = jsonObject.optString("msg");
                                            if (code == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("My");
                                                sendBroadcast(intent);
                                                finish();
                                                Toast.makeText(EditSexActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(EditSexActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(EditSexActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                });
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("sex", Sputil.get(EditSexActivity.this, "sex", ""));
                    // Result code 1 equals Activity.RESULT_FIRST_USER. The extra carries the
                    // stored code rather than the 男 or 女 label that came in.
                    setResult(1, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // A checkbox and its surrounding row map to the same state, so tapping either gives the
        // same result. Each case updates both boxes and the store together, so after any tap the
        // store matches the checked box.
        switch (view.getId()) {
            case R.id.boy:
                boy.setChecked(true);
                gril.setChecked(false);
                Sputil.save(EditSexActivity.this, "sex", "1");
                break;
            case R.id.gril:
                gril.setChecked(true);
                boy.setChecked(false);
                Sputil.save(EditSexActivity.this, "sex", "2");
                break;
            case R.id.ll_man:
                boy.setChecked(true);
                gril.setChecked(false);
                Sputil.save(EditSexActivity.this, "sex", "1");
                break;
            case R.id.ll_woman:
                gril.setChecked(true);
                boy.setChecked(false);
                Sputil.save(EditSexActivity.this, "sex", "2");
                break;
        }
    }
}
