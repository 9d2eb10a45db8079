/*
 * Lets the user enter a family member's name, in one of two modes chosen by the is_xiugai extra.
 * When adding, a valid name is returned straight to the caller under phone_name. When editing,
 * saveDatas first posts the new name together with the member's other fields, taken from the
 * launch extras. It returns the name only after the server answers with code 0. onCreate reads all
 * extras before initView and initListener, which depend on name and is_xiugai.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PasswordVerification;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberPhoneNameActivity extends Activity {
    private ClearEditTextView et_phone_name;
    private MyTextView save;
    private String name;
    private String sex;
    private String birthday;
    private String defaults;
    private String member_id;
    /**
     * Read from the urgen_name extra but sent to the server as the urgen_phone parameter.
     */
    private String urgen_name;
    // true when editing an existing member, the change is then sent to the server
    private boolean is_xiugai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_add_member_phone_name);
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
        findViewById(R.id.activity_addmember_phone_name_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone_name = (ClearEditTextView) findViewById(R.id.et_phone_name);
        // A null or empty name extra leaves the field empty for a new entry.
        if (name != null && !"".equals(name)) {
            et_phone_name.setText(name);
        }
        save = (MyTextView) findViewById(R.id.save);
    }

    private void initListener() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty and pass PasswordVerification.isName;
                // otherwise only a toast is shown and nothing is returned.
                if ("".equals(et_phone_name.getText().toString().trim())
                        || !PasswordVerification.isName(et_phone_name.getText().toString().trim())) {
                    Toast.makeText(AddMemberPhoneNameActivity.this, "姓名为必填项，且限定1~20个汉字或字符", Toast.LENGTH_SHORT).show();
                } else {
                    if (is_xiugai) {
                        saveDatas();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("phone_name", et_phone_name.getText().toString().trim());
                        AddMemberPhoneNameActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * The modify request carries every field of the member, not just the name, so each value the
     * caller passed in at launch is sent back as it came, with only name taken from the edit
     * field.
     */
    private void saveDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("name", et_phone_name.getText().toString().trim());
        map.put("sex", sex + "");
        map.put("birthday", birthday + "");
        map.put("default_ecg", defaults);
        map.put("member_id", member_id);
        map.put("urgen_phone", urgen_name);
        OkHttpUtils.post().url(Urls.HOST + Urls.getFamily_Modify(this)).params(map).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The raw body string is handed to onResponse, which parses it as JSON.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a toast; the screen stays open so the user can try
                // again.
                Toast.makeText(AddMemberPhoneNameActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                // A code of 0 counts as success and returns the name under phone_name with
                // RESULT_OK. Any other code closes the screen without a result and shows the
                // server's msg text. A body that is not JSON only shows a toast and keeps the
                // screen open.
                String jsonStr = response.toString();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    if (jsonObj.optInt("code") == 0) {
                        Toast.makeText(AddMemberPhoneNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("phone_name", et_phone_name.getText().toString().trim());
                        AddMemberPhoneNameActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                        Toast.makeText(AddMemberPhoneNameActivity.this, jsonObj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(AddMemberPhoneNameActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
