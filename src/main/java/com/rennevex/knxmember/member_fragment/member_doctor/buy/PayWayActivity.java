/*
 * The last step of a purchase. It shows the amount passed in, lets the user pick one of three
 * payment channel rows, and after a confirmation dialog posts the order to the server. onCreate
 * reads amount, address_id, template_id and a serialized SumPrice from the launching intent.
 * makesurePayMoney sends these with the chosen channel label and today's date. On success it
 * stores a flag through Sputil, opens MainActivity and calls ActivityCollectorUtil.finishAll;
 * otherwise it only shows the server's message.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWayActivity extends AutoLayoutActivity {

    private RelativeLayout rl_wxpay, rl_alipay, rl_unionpay, activity_payway_return;
    private TextView tv_sumprice;
    /**
     * channel holds the label of the last tapped payment row and is read when the confirmed
     * request is built.
     */
    private String amount, address_id, template_id, str, channel;
    private SumPrice sumPrice;
    private AlertDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_payway);
        ActivityCollectorUtil.addActivity(this);

        amount = getIntent().getStringExtra("amount");
        address_id = getIntent().getStringExtra("address_id");
        template_id = getIntent().getStringExtra("template_id");
        // The SumPrice extra must be present: the log line below calls toString on it, so a launch
        // without it throws there.
        sumPrice = (SumPrice) getIntent().getSerializableExtra("SumPrice");
        Log.e("PayWayActivity", "amount" + amount + "address_id" + address_id + "template_id" + template_id + "sumPrice" + sumPrice.toString());
        initView();
    }

    private void initView() {
        rl_wxpay = (RelativeLayout) findViewById(R.id.rl_wxpay);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_unionpay = (RelativeLayout) findViewById(R.id.rl_unionpay);
        activity_payway_return = (RelativeLayout) findViewById(R.id.activity_payway_return1);
        tv_sumprice = (TextView) findViewById(R.id.tv_sumprice);
        // The amount string is shown as passed in, with no formatting.
        tv_sumprice.setText(amount);
        activity_payway_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row only sets channel and opens the same confirmation dialog, so the label stays
        // fixed between the tap and the confirmed request.
        rl_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "微信";
                alertDialogPayMoney();
            }
        });
        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "支付宝";
                alertDialogPayMoney();
            }
        });
        rl_unionpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "银联";
                alertDialogPayMoney();
            }
        });
    }

    private void alertDialogPayMoney() {
        // Only the positive button sends the request. The negative button has no listener and only
        // closes the dialog.
        new AlertDialog.Builder(PayWayActivity.this).setMessage("是否确认购买服务包").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                makesurePayMoney();
            }
        }).setNegativeButton("取消", null).create().show();

    }

    public void makesurePayMoney() {
        // start_time is the device's current local date as a four-digit year, two-digit month and
        // two-digit day joined by hyphens.
        String date_index = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(date_index);
        String start_time = simpleDateFormat.format(new Date());

        // services carries the whole SumPrice serialized to JSON by Gson. The other parameters are
        // the intent extras and the chosen channel as given.
        OkHttpUtils.post().url(Urls.HOST + Urls.getBUY(PayWayActivity.this)).addParams("address_id", address_id)
                .addParams("channel", channel)
                .addParams("amount", amount)
                .addParams("services", new Gson().toJson(sumPrice))
                .addParams("template_id", template_id)
                .addParams("start_time", start_time)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // No loading dialog is used on this screen, so a failure only shows a toast and
                // logs the message. The user can tap a row again to retry.
                Toast.makeText(PayWayActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                Log.e("PayActivity", "onError :" + e.getMessage());
            }

            @Override
            public void onResponse(Object response, int i) {
                Log.e("PayActivity", response.toString()+"123");
                String json = response.toString();
                Log.e("PayActivity", response.toString()+"123");
                Log.e("tAG+onResponse", json);
                try {
                    JSONObject obj = new JSONObject(json);
                    int code = obj.optInt("code");
                    String msg = obj.optString("msg");
                    Log.e("tAG—onResponse", code + msg);
                    // Either a code of 0 or the exact success message text counts as success.
                    // optInt gives 0 for a missing code, so a reply that lacks it also passes.
                    if (code == 0 || msg.equals("购买成功")) {
                        Toast.makeText(PayWayActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PayWayActivity.this, MainActivity.class);
                        // Stores buyWay with the value "1" through Sputil before MainActivity is
                        // started.
                        Sputil.save(PayWayActivity.this, "buyWay", "1");
                        startActivity(intent);
                        // MainActivity is started before finishAll runs. MyAddressActivity,
                        // NewAddressActivity and this activity each call addActivity in onCreate.
                        ActivityCollectorUtil.finishAll();
                    } else {
                        Toast.makeText(PayWayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; the user sees no message and
                    // stays on this screen.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
