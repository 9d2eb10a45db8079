/*
 * A form that collects a recipient name, an 11-character phone number and a detailed address, then
 * posts them to the server with a default-address flag. The finish button checks the fields in
 * order, shows the loading dialog and sends the request. uCallBack reads the JSON reply and, on
 * code 0, sets RESULT_OK and closes the screen. The return row and back key also close with
 * RESULT_OK, which MyAddressActivity treats as a cue to reload.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends AutoLayoutActivity {
    private RelativeLayout newaddress_return;
    private EditText name1, number1, address1;
    private Button finish;
    private LoadingDialog load;
    private AlertDialog loadDialog;
    private CheckBox cb_default;
    /**
     * The default flag sent as the status parameter: 1 when cb_default is checked at submit time,
     * otherwise 0.
     */
    private int tag = 0;
    private String address_id;

    private void load() {
        load = new LoadingDialog(this);
        if (null != load) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_newaddress);
        ActivityCollectorUtil.addActivity(this);
        address_id = getIntent().getStringExtra("address_id");

        newaddress_return = (RelativeLayout) findViewById(R.id.activity_newaddress_return);
        name1 = (EditText) findViewById(R.id.activity_newaddress_et_name);
        number1 = (EditText) findViewById(R.id.activity_newaddress_et_number);
        address1 = (EditText) findViewById(R.id.activity_newaddress_et_address);
        finish = (Button) findViewById(R.id.activity_newaddress_finish);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
        newaddress_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK here carries no data; the caller uses it only to decide whether to
                // reload.
                setResult(RESULT_OK);
                finish();
            }
        });

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure: empty name, empty phone,
                // empty address, then phone length. Only a length of exactly 11 passes. For
                // example, a 10-digit entry reaches the final else and shows the phone error. The
                // content is not checked to be digits.
                if (name1.getText().toString().equals("")) {
                    Toast.makeText(NewAddressActivity.this, "请填写收货人", Toast.LENGTH_SHORT).show();
                } else if (number1.getText().toString().equals("")) {
                    Toast.makeText(NewAddressActivity.this, "请填写收货人手机号", Toast.LENGTH_SHORT).show();
                } else if (address1.getText().toString().equals("")) {
                    Toast.makeText(NewAddressActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                } else if (number1.getText().toString().length() == 11) {

                    // The dialog is shown only after the checks pass, and every branch of
                    // uCallBack dismisses it.
                    load();


                    if (cb_default.isChecked()) {

                        tag = 1;
                    } else {
                        tag = 0;
                    }

                    // The form fields go out as nickname, phone, body and status, the same keys
                    // MyAddressActivity reads back from the list response.
                    OkHttpUtils.post().url(Urls.HOST + Urls.getADDRESS(NewAddressActivity.this))
                            .addParams("nickname", name1.getText().toString())
                            .addParams("phone", number1.getText().toString())
                            .addParams("body",
                                    address1.getText().toString())
                            .addParams("status",tag+"")
                            .build().execute(new uCallBack());

                } else {
                    Toast.makeText(NewAddressActivity.this, "请输入正确的联系人手机号！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    /**
     * Handles the add-address reply. parseNetworkResponse returns the body as a string, and
     * onResponse treats code 0 as success and any other code as a failure whose msg is shown.
     */
    public class uCallBack extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(NewAddressActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            if (null != load) {
                load.dismiss();
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            String json = response.toString();
            Log.e("TAG", json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String msg = jsonObject.optString("msg");
                // optInt gives 0 when code is missing or not numeric, so a reply without a usable
                // code counts as success.
                int code = jsonObject.optInt("code");
                if (code== 0) {
                    if (null != load) {
                        load.dismiss();
                    }
                    Toast.makeText(NewAddressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (null != load) {
                        load.dismiss();
                    }
                    Toast.makeText(NewAddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // On malformed JSON the dialog is dismissed and the network error is shown,
                // leaving the form open for another try.
                e.printStackTrace();
                if (null != load) {
                    load.dismiss();
                }
                Toast.makeText(NewAddressActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
