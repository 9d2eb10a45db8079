/*
 * Lets the user pick one of three payment channels for a doctor consultation purchase and shows
 * the price, quantity and doctor passed in by the starting Intent. On confirm, pay(amount, ...)
 * creates the order, and uCallBack reads the returned order number. uCallBack then branches on
 * which CheckBox is checked and on whether the amount string is a zero form: it calls pay1 to
 * settle a free order or pay(channel, order_no) to request a charge on the chosen channel. The
 * field channel is kept in step with the CheckBoxes by onClick, and the shared field load holds
 * the current loading dialog, which most response paths dismiss.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.ConfirmorderBean;
import com.rennevex.knxmember.bean.PaySuccess;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialogPay;
import com.rennevex.knxmember.dialogs.SelfDialogPay1;
import com.rennevex.knxmember.dialogs.SelfDialogPay2;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.MD5Utils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.isWeixinAvilible;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with PayAddActivity in onCreate, so the confirm button of pay1's success dialog
 * reaches it through PayAddActivity.finishAll.
 */
public class PayWayTextActivity extends AutoLayoutActivity implements View.OnClickListener {

    @BindView(R.id.activity_payway_return1)
    RelativeLayout activity_payway_return;
    @BindView(R.id.rb_alipay)
    CheckBox rb_alipay;
    @BindView(R.id.rb_wxpay)
    CheckBox rb_wxpay;
    @BindView(R.id.rb_upacp)
    CheckBox rb_upacp;
    @BindView(R.id.querenzhifu)
    MyButton querenzhifu;
    @BindView(R.id.tv_sumprice)
    TextView tv_sumprice;
    @BindView(R.id.doctor_back)
    ImageView doctor_back;
    @BindView(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.rl_wxpay)
    RelativeLayout rl_wxpay;
    @BindView(R.id.rl_unionpay)
    RelativeLayout rl_unionpay;
    @BindView(R.id.myTextView5)
    MyTextView myTextView5;
    @BindView(R.id.docotr_name)
    TextView docotr_name;
    @BindView(R.id.text_danjia)
    TextView text_danjia;
    @BindView(R.id.service_num)
    TextView service_num;
    /**
     * Total as a string from the Intent: sent to the server unchanged, parsed as a double in
     * initView, and compared literally against ".00", "0" and "0.00" in uCallBack to choose the
     * free path.
     */
    private String amount;
    private String services;
    private String serviceImageNum1;

    private static final String CHANNEL_UPACP = "upacp";

    /**
     * Starts as "wx" until a channel row or CheckBox is tapped; this value, not the CheckBox
     * state, is what pay(channel, order_no) sends.
     */
    private String channel = "wx";// 支付渠道
    /**
     * Set from the order-creation response in uCallBack before any payment request is made.
     */
    private String order_no;
    /**
     * Holds the subject from a code-0 response to pay(channel, order_no).
     */
    private String title;
    private String textM;
    /**
     * Read once, when the activity object is constructed.
     */
    private String mem_id = IpAddressUtils.getToken();
    /**
     * Current loading dialog; load() replaces it, and the callbacks dismiss whichever instance it
     * holds when they run.
     */
    private LoadingDialog load;
    private SelfDialogPay pay_fail;
    private SelfDialogPay1 pay;
    private SelfDialogPay2 pay_success;
    private String doctorName;
    private String hospital_name;
    /**
     * Never null after onCreate: it becomes an empty string when the Intent extra is missing,
     * because it is passed to addParams.
     */
    private String doctor;
    public PayWayTextActivity() {
    }

    /**
     * Creates and shows a new LoadingDialog and stores it in load, replacing the reference to any
     * earlier one; callbacks dismiss only through this field.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }

    }

    /**
     * ButterKnife.bind must run before the text setters, and amount must be read before initView,
     * which parses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_payway_text);
        // Registration lets PayAddActivity.finishAll in pay1's success dialog close this screen
        // along with the others registered there.
        PayAddActivity.addActivity(this);
        ButterKnife.bind(this);
        serviceImageNum1 = getIntent().getStringExtra("serviceImageNum1");
        doctorName = getIntent().getStringExtra("doctorName");
        hospital_name = getIntent().getStringExtra("hospital_name");
        // The extra is read a second time only when it is present, so doctor falls back to ""
        // instead of null.
        if (getIntent().getStringExtra("doctor") != null) {
            doctor = getIntent().getStringExtra("doctor");
        } else {
            doctor = "";
        }
        textM = getIntent().getStringExtra("textM");
        amount = getIntent().getStringExtra("amount");
        services = getIntent().getStringExtra("services");
        initView();
        text_danjia.setText("¥" + textM);
        service_num.setText("数量：" + serviceImageNum1);
        // The button shows the raw amount string, while tv_sumprice shows the formatted value from
        // initView.
        querenzhifu.setText("确认支付" + amount + "元");
        docotr_name.setText(doctorName + "（" + hospital_name + "）");
    }

    /**
     * Formats the total: zero is shown through an int cast as "0元", and any other value with two
     * decimals, e.g. "12.5" becomes "12.50元". A non-numeric amount throws NumberFormatException
     * here, and a null amount leaves tv_sumprice unchanged.
     */
    private void initView() {
        if (amount != null) {
            if (Double.parseDouble(amount) == 0) {
                tv_sumprice.setText((int) Double.parseDouble(amount) + "元");
            } else {
                tv_sumprice.setText(new DecimalFormat("0.00").format(Double.parseDouble(amount)) + "元");
            }
        }


        // Each CheckBox and the row around it both route to onClick, so either can change the
        // channel.
        rb_alipay.setOnClickListener(this);
        rb_wxpay.setOnClickListener(this);
        rb_upacp.setOnClickListener(this);
        querenzhifu.setOnClickListener(this);

        doctor_back.setOnClickListener(this);
        activity_payway_return.setOnClickListener(this);

        myTextView5.setOnClickListener(this);

        rl_alipay.setOnClickListener(this);
        rl_wxpay.setOnClickListener(this);
        rl_unionpay.setOnClickListener(this);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Keeps the three CheckBoxes mutually exclusive and keeps channel matching them. Tapping a
     * CheckBox lets it toggle itself and only clears the other two, so tapping one that is already
     * checked unchecks it while channel keeps its value. Tapping a row forces its own box on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_payway_return1:
                finish();
                break;
            case R.id.myTextView5:
                break;
            case R.id.rb_alipay:
                channel = "alipay";
                rb_wxpay.setChecked(false);
                rb_upacp.setChecked(false);
                break;
            case R.id.rb_wxpay:
                channel = "wx";
                rb_alipay.setChecked(false);
                rb_upacp.setChecked(false);
                break;
            case R.id.rb_upacp:
                channel = CHANNEL_UPACP;
                rb_alipay.setChecked(false);
                rb_wxpay.setChecked(false);
                break;
            case R.id.querenzhifu:

                // Creates the order with empty invoice type, invoice title and buyer message; the
                // chosen channel is applied only after uCallBack receives the order number.
                pay(amount, services, "","", "",doctor);
                break;

            case R.id.rl_alipay:
                channel = "alipay";
                rb_alipay.setChecked(true);
                rb_wxpay.setChecked(false);
                rb_upacp.setChecked(false);
                break;
            case R.id.rl_unionpay:
                channel = CHANNEL_UPACP;
                rb_upacp.setChecked(true);
                rb_alipay.setChecked(false);
                rb_wxpay.setChecked(false);
                break;
            case R.id.rl_wxpay:
                channel = "wx";
                rb_wxpay.setChecked(true);
                rb_alipay.setChecked(false);
                rb_upacp.setChecked(false);
                break;
            default:
                break;

        }
    }

    /**
     * 调用支付
     *
     * @param channel 支付渠道
     */
    private void pay(String channel, String order_no) {

        // Posts the channel and order number to the PAYWAY endpoint. Callers show the loading
        // dialog first, and it is dismissed on a network error and on every parsed response code.
        Log.e("channel--", channel + "--------" + order_no);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAYWAY(this))
                .addParams("channel", channel)
                .addParams("order_no", order_no)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body string read here is the object onResponse receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PayWayTextActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        Log.e("--------", result);
                        try {

                            JSONObject object = new JSONObject(result);
                            // optInt returns 0 when "code" is missing, so a reply without a code
                            // takes the success branch.
                            int code = object.optInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                // Gson maps the same text to PaySuccess only to read the subject
                                // into title.
                                PaySuccess paySuccess = gson.fromJson(result, PaySuccess.class);
                                title = paySuccess.getDatas().getSubject();
                                JSONObject datas = object.optJSONObject("datas");
                                if (load != null) {
                                    load.dismiss();
                                }


                            } else if (code == -1) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                // Code -1 shows the server's "msg" text; other non-zero codes
                                // close the dialog silently.
                                Toast.makeText(PayWayTextActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }



                });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Finishes on back and returns false for every key, so the event is never reported as
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return false;
    }

    /**
     * Creates the order on the PAY endpoint with a fixed duration of "30". No loading dialog is
     * shown for this request; uCallBack reads the order number and continues to the
     * channel-specific payment.
     */
    private void pay(String amount, String services, String invoice_type, String invoice_title, String buyer_msg,String doctor) {

        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAY(this))
                .addParams("amount", amount)//支付金额
                .addParams("services", services)//服务明细
                .addParams("invoice_type", invoice_type)//发票类型
                .addParams("invoice_title", invoice_title)//发票抬头
                .addParams("buyer_msg", buyer_msg)//买者留言
                .addParams("doctor",doctor)
                .addParams("duration", "30")
                .build()
                .execute(new uCallBack());

    }

    /**
     * Inner class, so its callbacks read and write the activity's fields, such as order_no and
     * load, directly.
     */
    public class uCallBack extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Only a toast here, because no loading dialog is shown at the order-creation stage.
            Toast.makeText(PayWayTextActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response, int id) {
            String result = response.toString();
            Log.w("------------", result);
            try {
                JSONObject object = new JSONObject(result);
                // As in the other callbacks, a missing "code" reads as 0 and counts as success.
                int code = object.optInt("code");
                if (code == 0) {
                    if (load != null) {
                        load.dismiss();
                    }
                    Gson gson = new Gson();
                    ConfirmorderBean confirmorderBean = gson.fromJson(result, ConfirmorderBean.class);
                    // The order number is kept on the activity, and each branch below also reads
                    // it again from the bean.
                    order_no = confirmorderBean.getDatas().getorder_no();
                    // Branches on CheckBox state rather than on channel; onClick keeps the two
                    // matched. When no box is checked, a toast asks for a payment method and
                    // nothing is paid.
                    if (rb_alipay.isChecked()) {
                        // The permission request is made only when all five permissions are
                        // denied; if any one is granted, payment goes ahead. Nothing in this class
                        // continues the payment after the request, so the user has to confirm
                        // again, which creates a new order.
                        if (ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.NFC) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PayWayTextActivity.this,
                                    new String[]{Manifest.permission.NFC,
                                            Manifest.permission.ACCESS_NETWORK_STATE,
                                            Manifest.permission.ACCESS_WIFI_STATE,
                                            Manifest.permission.READ_PHONE_STATE, Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE,}
                                    , 1);
                        } else {
                            load();
                            // The free-order check compares strings literally: "0", "0.00" and
                            // ".00" go to pay1, while for example "0.0" or "0.000" go through
                            // pay(channel, ...).
                            if (".00".equals(amount) || "0".equals(amount) || "0.00".equals(amount)) {
                                pay1(confirmorderBean.getDatas().getorder_no());
                            } else {
                                load();
                                pay(channel, confirmorderBean.getDatas().getorder_no());
                            }
                        }
                    } else if (rb_wxpay.isChecked()) {
                        // This channel is gated by isWeixinAvilible.isWeixinAvilible; when that
                        // returns false, only a toast is shown and the permission check is
                        // skipped.
                        if (isWeixinAvilible.isWeixinAvilible(PayWayTextActivity.this)) {
                            if (ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                    Manifest.permission.NFC) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                    Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                    Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(PayWayTextActivity.this,
                                        new String[]{Manifest.permission.NFC,
                                                Manifest.permission.ACCESS_NETWORK_STATE,
                                                Manifest.permission.ACCESS_WIFI_STATE,
                                                Manifest.permission.READ_PHONE_STATE, Manifest.permission
                                                .WRITE_EXTERNAL_STORAGE,}
                                        , 1);
                            } else {
                                // Same free-order test as the other two channels; pay1 shows its
                                // own loading dialog.
                                if (".00".equals(amount) || "0".equals(amount) || "0.00".equals(amount)) {
                                    pay1(confirmorderBean.getDatas().getorder_no());
                                } else {
                                    load();
                                    pay(channel, confirmorderBean.getDatas().getorder_no());
                                }
                            }

                        } else {
                            Toast.makeText(PayWayTextActivity.this, "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
                        }

                    } else if (rb_upacp.isChecked()) {
                        if (ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.NFC) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PayWayTextActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PayWayTextActivity.this,
                                    new String[]{Manifest.permission.NFC,
                                            Manifest.permission.ACCESS_NETWORK_STATE,
                                            Manifest.permission.ACCESS_WIFI_STATE,
                                            Manifest.permission.READ_PHONE_STATE, Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE,}
                                    , 1);
                        } else {
                            // Same free-order test as the other two channels; pay1 shows its own
                            // loading dialog.
                            if (".00".equals(amount) || "0".equals(amount) || "0.00".equals(amount)) {
                                pay1(confirmorderBean.getDatas().getorder_no());
                            } else {
                                load();
                                pay(channel, confirmorderBean.getDatas().getorder_no());
                            }
                        }
                    } else {
                        Toast.makeText(PayWayTextActivity.this, "请选择您的支付方式！", Toast.LENGTH_SHORT).show();
                    }

                } else if (code == -1) {
                    // Code -1 shows the server's "msg"; any other non-zero code closes the dialog
                    // without a message.
                    if (load != null) {
                        load.dismiss();
                    }
                    Toast.makeText(PayWayTextActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    if (load != null) {
                        load.dismiss();
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Settles a zero-amount order with a GET to PAYWAY12 + order_no + "/" + signature. The
     * signature is the MD5 of (the MD5 of order_no followed by the literal text "key"). For
     * order_no "A1", the request path ends in "A1/" followed by MD5(MD5("A1") + "key").
     */
    private void pay1(String order_no) {
        String order_no1 = MD5Utils.getMD5(MD5Utils.getMD5(order_no) + "key");
        load();
        OkHttpUtils.get()
                .url(Urls.HOST + Urls.PAYWAY12 + order_no + "/" + order_no1)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure here only closes the loading dialog, with no message
                        // to the user.
                        if (load != null) {
                            load.dismiss();
                        }

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        Log.e("--------", result);
                        try {

                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                // On success the dialog is built after the loading dialog is
                                // dismissed, so the two are never on screen together.
                                pay_success = new SelfDialogPay2(PayWayTextActivity.this);
                                pay_success.setTitle("提示");
                                pay_success.setMessage("您已成功购买在线咨询服务，并且立即生效！");
                                pay_success.setYesOnclickListener("确认", new SelfDialogPay2.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        // Sends broadcasts with the actions "SERVICENUM" and
                                        // "DoctorList", then calls PayAddActivity.finishAll, with
                                        // which this activity registered itself in onCreate.
                                        Intent intent = new Intent();
                                        intent.setAction("SERVICENUM");
                                        sendBroadcast(intent);
                                        Intent intent1 = new Intent();
                                        intent1.setAction("DoctorList");
                                        sendBroadcast(intent1);
                                        PayAddActivity.finishAll();
                                        pay_success.dismiss();
                                    }
                                });
                                pay_success.setNoOnclickListener("取消", new SelfDialogPay2.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        // Cancel only closes the dialog and leaves the user on
                                        // this payment screen.
                                        pay_success.dismiss();
                                    }
                                });
                                if (pay_success != null) {
                                    pay_success.show();
                                }


                            } else if (code == -1) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Toast.makeText(PayWayTextActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });


    }


}
