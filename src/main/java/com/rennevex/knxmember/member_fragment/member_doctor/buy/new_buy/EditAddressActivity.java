/*
 * Lets the user edit a stored address entry (recipient name, phone, address text): onCreate reads
 * the current values, the address ID and the default status from the launching intent, prefills
 * the form, and on the finish button validates the fields and posts them. uCallBack handles that
 * post's reply, dismissing the loading dialog in every outcome and closing the screen with
 * RESULT_OK only when the server's code is 0. initHttp and userCallBack form a separate read
 * request that fills the same three fields from a server response under datas.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends AutoLayoutActivity {
    private RelativeLayout newaddress_return;
    private EditText name1,number1,address1;
    private Button finish;
    private String address_id, nickname, phone, body,status;
    /**
     * Default flag sent as status: 1 when cb_default is checked at submit time, 0 otherwise; the
     * initial 1 is overwritten before every post.
     */
    private int tag = 1;
    private CheckBox cb_default;
    /**
     * Created by load() and dismissed by uCallBack; reassigned on each valid submit, so each press
     * opens a new dialog.
     */
    private LoadingDialog load;
    private AlertDialog loadDialog;

    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_edit_address);
        PayAddActivity.addActivity(this);
        Intent intent = getIntent();
        // A missing extra reads as null; the null checks below then leave the matching field as
        // the layout set it.
        address_id = intent.getStringExtra("address_id");
        nickname = intent.getStringExtra("nickname");
        phone = intent.getStringExtra("phone");
        body = intent.getStringExtra("body");
        status=intent.getStringExtra("status");
        newaddress_return = (RelativeLayout)findViewById(R.id.activity_newaddress_return);
        name1 = (EditText)findViewById(R.id.activity_newaddress_et_name);
        number1 = (EditText)findViewById(R.id.activity_newaddress_et_number);
        address1 = (EditText)findViewById(R.id.activity_newaddress_et_address);
        finish = (Button)findViewById(R.id.activity_newaddress_finish);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
        newaddress_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (nickname!=null) {
            name1.setText(nickname);
        }
        if (phone!=null) {
            number1.setText(phone);
        }
        if (body!=null) {
            address1.setText(body);
        }
        // Only the exact string "1" checks the default box; any other non-null status unchecks it,
        // and a null status leaves the box unchanged.
        if (status !=null){
            if (status.equals("1")){
                cb_default.setChecked(true);
            }else{
                cb_default.setChecked(false);
            }
        }
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first failure: empty name, empty phone,
                    // empty address, then the phone must be exactly 11 characters, so a 10- or
                    // 12-character entry shows the invalid-number toast and nothing is sent.
                    if (name1.getText().toString().equals("")) {
                        Toast.makeText(EditAddressActivity.this, "请填写收货人", Toast.LENGTH_SHORT).show();
                    }
                    else if (number1.getText().toString().equals("")) {
                        Toast.makeText(EditAddressActivity.this, "请填写收货人手机号", Toast.LENGTH_SHORT).show();
                    }
                    else if (address1.getText().toString().equals("")) {
                        Toast.makeText(EditAddressActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                    } else if(number1.getText().toString().length()==11){
                        // The dialog shown here is dismissed in uCallBack. address_id
                        // goes out exactly as received in the intent.
                        load();
                        // tag is recomputed right before the request, so the box's state at this
                        // press is what gets posted.
                        if (cb_default.isChecked()){
                            tag = 1;
                        }else{
                            tag = 0;
                        }
                        //editActivity提交
                        OkHttpUtils.post()
                                .url(Urls.HOST + Urls.getADDRESS(EditAddressActivity.this))
                                .addParams("nickname", name1.getText().toString())
                                .addParams("phone", number1.getText().toString())
                                .addParams("body", address1.getText().toString())
                                .addParams("address_id", address_id)
                                .addParams("status",tag + "")
                                .build()
                                .execute(new uCallBack());
                    }else{
                        Toast.makeText(EditAddressActivity.this,"请输入正确的联系人手机号！",Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    /**
     * Posts only address_id to the read endpoint; userCallBack then overwrites the three text
     * fields with the reply.
     */
    private void initHttp() {
        //http访问，在这里会显示用户的地址信息
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getADDRESSREAD(this))
                .addParams("address_id", address_id)
                .build()
                .execute(new userCallBack());
    }

    //http访问的类
    public class userCallBack extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            return string;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            //网络异常处理
            Toast.makeText(EditAddressActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response, int id) {
            String s = response.toString();
            Log.e("TAG", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getJSONObject and getString throw JSONException when datas or a key is missing;
                // the catch only prints the trace, and any field set before the failure keeps its
                // new text.
                JSONObject b = jsonObject.getJSONObject("datas");
                name1.setText(b.getString("nickname"));
                number1.setText(b.getString("phone"));
                address1.setText(b.getString("body"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class uCallBack extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int i) throws Exception {
            String string = response.body().string();
            return string;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            if (load != null) {
                load.dismiss();
            }
            Toast.makeText(EditAddressActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object o, int i) {
            String s = o.toString();
            Log.e("TAG",s);
            //一个json数据判断
            try {
                JSONObject jsonObject = new JSONObject(s);
                // optString and optInt tolerate missing keys: an absent code reads as 0 and so
                // takes the success path, and an absent msg yields an empty string.
                String msg = jsonObject.optString("msg");
                int code = jsonObject.optInt("code");
                // code 0 is the only success path; any other value keeps the screen open and shows
                // the server's msg.
                if(code==0){
                    if (load != null) {
                        load.dismiss();
                    }
                    Toast.makeText(EditAddressActivity.this,"修改成功", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller the edit was saved.
                    setResult(RESULT_OK);
                    finish();
                }else {
                    if (load != null) {
                        load.dismiss();
                    }
                    Toast.makeText(EditAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when the reply is not valid JSON; handled like a network failure, with
                // the dialog dismissed and the generic error toast shown.
                e.printStackTrace();
                if (load != null) {
                    load.dismiss();
                }
                Toast.makeText(EditAddressActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
