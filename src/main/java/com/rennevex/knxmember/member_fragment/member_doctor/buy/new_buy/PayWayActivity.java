/*
 * Lets the user pick Alipay, WeChat or UnionPay for an order passed in through the intent, then
 * submits the purchase over HTTP. onCreate reads order_no, amount, start_time, template_id and
 * is_device from the intent and shows the amount, and onClick keeps the three checkboxes mutually
 * exclusive. On confirm it either calls a free-purchase GET endpoint (pay or pay1, picked by
 * template_id) or posts the channel and order number. The shared loading dialog is shown before
 * each request, and the callbacks dismiss it once a result or error arrives. After a free purchase
 * succeeds, is_device chooses between a short dialog and the overTimeType notice, and the confirm
 * button of either one calls PayAddActivity.finishAll.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.rennevex.knxmember.bean.PaySuccess;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialogPay;
import com.rennevex.knxmember.dialogs.SelfDialogPay1;
import com.rennevex.knxmember.dialogs.SelfDialogPay2;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.MD5Utils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.isWeixinAvilible;
import com.rennevex.knxmember.widget.ColorFontTextView;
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
 * 支付方式选择界面
 */
public class PayWayActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Views bound by ButterKnife in onCreate; they stay null until ButterKnife.bind runs, so
     * initView and onClick can only use them after that call.
     */
    @BindView(R.id.activity_payway_return1)
    RelativeLayout activity_payway_return;
    @BindView(R.id.myTextView5)
    MyTextView myTextView5;
    @BindView(R.id.tv_sumprice)
    TextView tv_sumprice;
    @BindView(R.id.rb_alipay)
    CheckBox rb_alipay;
    @BindView(R.id.rb_upacp)
    CheckBox rb_upacp;
    @BindView(R.id.rb_wxpay)
    CheckBox rb_wxpay;
    @BindView(R.id.querenzhifu)
    MyButton querenzhifu;
    @BindView(R.id.doctor_back)
    ImageView doctor_back;
    @BindView(R.id.rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.rl_wxpay)
    RelativeLayout rl_wxpay;
    @BindView(R.id.rl_unionpay)
    RelativeLayout rl_unionpay;

    /**
     * order_no, amount, start_time, template_id and is_device are copied from the intent extras in
     * onCreate. Any of them is null when the caller leaves the extra out, and the comparisons
     * below put the constant first, so a null simply fails to match.
     */
    private String order_no;
    private String amount;
    /**
     * Replaced by a new LoadingDialog on every load() call; the callbacks dismiss whichever
     * instance this field holds when they run.
     */
    private LoadingDialog load;

    private static final String CHANNEL_UPACP = "upacp";
    /**
     * Channel sent by pay(channel, order_no). The row and checkbox handlers overwrite it, but the
     * confirm button picks its branch from the checkbox states, not from this value.
     */
    private String channel = "wx";
    /**
     * Read from IpAddressUtils once, when the activity object is constructed.
     */
    private String mem_id = IpAddressUtils.getToken();
    /**
     * Set from the response subject after a successful purchase and inserted into the overTimeType
     * notice.
     */
    private String title;
    /**
     * Leave-confirmation dialog, rebuilt on each tap of the return control and on each back key.
     */
    private SelfDialogPay1 pay;   //显示弹框
    private SelfDialogPay pay_fail;
    /**
     * Short success dialog used when is_device is "2"; pay and pay1 create a new one for each
     * successful response.
     */
    private SelfDialogPay2 pay_success;
    private String start_time;
    private String is_device;
    private String template_id;

    /**
     * Builds a fresh LoadingDialog and shows it. pay and pay1 call this themselves, while
     * pay(channel, order_no) relies on its caller to call it first.
     */
    private void load() {    //弹出转圈
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_payway);
        // Registers this activity so that PayAddActivity.finishAll, called from the success
        // dialogs, closes it together with the other registered screens.
        PayAddActivity.addActivity(this);
        // Binding has to follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);

        // The extras are read before initView, which formats amount for display.
        order_no = getIntent().getStringExtra("order_no");
        amount = getIntent().getStringExtra("amount");
        start_time = getIntent().getStringExtra("start_time");
        template_id = getIntent().getStringExtra("template_id");
        is_device = getIntent().getStringExtra("is_device");
        initView();
    }

    private void initView() {

        // A null amount leaves the price text as the layout defines it. A non-numeric amount makes
        // parseDouble throw NumberFormatException.
        if (amount != null) {
            double amounts = Double.parseDouble(amount);
            // An amount that parses to zero is shown as an integer, so "0.00" becomes "0元". Any
            // other value gets two decimals, so "12.5" becomes "12.50元" and "8" becomes "8.00元".
            if (amounts == 0) {
                int a = (int) Double.parseDouble(amount);
                tv_sumprice.setText(a + "元");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
                String p = decimalFormat.format(Double.parseDouble(amount));//返回的是String类型
                tv_sumprice.setText(p + "元");
            }

        }
        // The checkboxes, the whole rows, the confirm button, both back controls and the
        // direct-purchase text all go to onClick.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A row tap always checks its own box and clears the other two, so exactly one box is
            // checked afterwards.
            case R.id.rl_alipay:   //支付宝
                channel = "alipay";
                rb_alipay.setChecked(true);
                rb_wxpay.setChecked(false);
                rb_upacp.setChecked(false);
                break;
            case R.id.rl_wxpay: //微信

                channel = "wx";
                rb_alipay.setChecked(false);
                rb_wxpay.setChecked(true);
                rb_upacp.setChecked(false);

                break;
            case R.id.rl_unionpay:   //银联
                channel = "upacp";
                rb_alipay.setChecked(false);
                rb_wxpay.setChecked(false);
                rb_upacp.setChecked(true);
                break;

            // A direct tap on a checkbox has already toggled that box, so only the other two are
            // cleared. If the tap unchecked it, no box is left checked and confirm shows the
            // choose-a-method toast, although channel was still updated.
            case R.id.rb_alipay:
                channel = "alipay";
                rb_wxpay.setChecked(false);
                rb_upacp.setChecked(false);
                break;
            case R.id.rb_upacp:
                channel = "upacp";
                rb_alipay.setChecked(false);
                rb_wxpay.setChecked(false);
                break;
            case R.id.rb_wxpay:
                channel = "wx";
                rb_alipay.setChecked(false);
                rb_upacp.setChecked(false);

                break;
            // The branch follows whichever box is checked, tested in the order Alipay, WeChat,
            // UnionPay.
            case R.id.querenzhifu:
                if (rb_alipay.isChecked()) {
                    // The five checks are joined with &&, so permissions are requested only when
                    // none of them is granted; if any one is granted, the code goes straight to
                    // payment. After a request this click returns without paying, so the user has
                    // to tap confirm again.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.NFC)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            ) {
                        //申请权限
                        ActivityCompat
                                .requestPermissions(this, new String[]{
                                                Manifest.permission.NFC,
                                                Manifest.permission.ACCESS_NETWORK_STATE,
                                                Manifest.permission.ACCESS_WIFI_STATE,
                                                Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        1);
                    } else {
                        // The comparison is on strings, not numbers: ".00", "0" and "0.00" take
                        // the free path, but "0.0" or "0.000" go to the channel post. The free
                        // path is also taken when the token equals one of the listed values.
                        // template_id "0" selects pay1; any other value, null included, selects
                        // pay.
                        if (".00".equals(amount) || "0".equals(amount) || "0.00".equals(amount) || IpAddressUtils.getToken().equals("36") || IpAddressUtils.getToken().equals("64")) {
                            if("0".equals(template_id)){
                                pay1(order_no);
                            } else {
                                pay(order_no);
                            }

                        } else {
                            // load() comes first because pay(channel, order_no) does not show the
                            // loading dialog itself.
                            load();
                            pay(channel, order_no);
                        }
                    }

                } else if (rb_wxpay.isChecked()) {
                    // WeChat is tried only when isWeixinAvilible reports the client as installed.
                    // Otherwise a toast asks the user to install it, and nothing is sent.
                    if (isWeixinAvilible.isWeixinAvilible(PayWayActivity.this)) {
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.NFC)
                                != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE)
                                != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_WIFI_STATE)
                                != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED
                                ) {
                            //申请权限
                            ActivityCompat
                                    .requestPermissions(PayWayActivity.this,
                                            new String[]{android.Manifest.permission.NFC,
                                                    android.Manifest.permission.ACCESS_NETWORK_STATE,
                                                    android.Manifest.permission.ACCESS_WIFI_STATE,
                                                    android.Manifest.permission.READ_PHONE_STATE,
                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            1);
                        } else {
                            // Same free-path test as the Alipay branch, with the two token values
                            // checked in the other order.
                            if (".00".equals(amount) || "0".equals(amount) || "0.00".equals(amount) || IpAddressUtils.getToken().equals("64") || IpAddressUtils.getToken().equals("36")) {
                                if("0".equals(template_id)){
                                   pay1(order_no);
                                } else {
                                    pay(order_no);
                                }
                            } else {
                                load();
                                pay(channel, order_no);
                            }
                        }
                    } else {
                        Toast.makeText(PayWayActivity.this, "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
                    }
                } else if (rb_upacp.isChecked()) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.NFC)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            ) {
                        //申请权限
                        ActivityCompat
                                .requestPermissions(this, new String[]{
                                                Manifest.permission.NFC,
                                                Manifest.permission.ACCESS_NETWORK_STATE,
                                                Manifest.permission.ACCESS_WIFI_STATE,
                                                Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        1);
                    } else {
                        // The UnionPay branch accepts one more token value, "103", for the free
                        // path than the other two branches do.
                        if (".00".equals(amount) || "0".equals(amount) || "0.00".equals(amount) || IpAddressUtils.getToken().equals("64") || IpAddressUtils.getToken().equals("36") || IpAddressUtils.getToken().equals("103")) {
                            if("0".equals(template_id)){
                                pay1(order_no);
                            } else {
                                pay(order_no);
                            }
                        } else {
                            load();
                            pay(channel, order_no);
                        }
                    }
                } else {
                    // Reached when none of the three boxes is checked.
                    Toast.makeText(this, "请选择您的支付方式！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_payway_return1:
                // Asks before leaving. "继续支付" only closes the dialog, while "确认离开" opens the order
                // details for order_no.
                pay = new SelfDialogPay1(this);
                pay.setYesOnclickListener("继续支付", new SelfDialogPay1.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        pay.dismiss();
                    }
                });

                pay.setNoOnclickListener("确认离开", new SelfDialogPay1.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        // template_id "0" leads to the online consultation details with an empty
                        // OnlineType. Any other value, null included, leads to
                        // OrderDetailsActivity.
                        if ("0".equals(template_id)) {
                            Intent intent = new Intent(PayWayActivity.this, OnlineConsultationServiceOrderDetailsActivity.class);
                            intent.putExtra("order_no", order_no);
                            intent.putExtra("OnlineType", "");
                            intent.putExtra("template_id", template_id);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so going back from
                            // the details screen does not return to payment.
                            finish();
                        } else {
                            Intent intent = new Intent(PayWayActivity.this, OrderDetailsActivity.class);
                            intent.putExtra("order_no", order_no);
                            intent.putExtra("template_id", template_id);
                            startActivity(intent);
                            finish();
                        }
                        pay.dismiss();
                    }
                });
                if (pay != null) {
                    pay.show();
                }
                break;
            // Calls pay(order_no) at once, skipping the checkbox choice, the permission checks and
            // the amount test.
            case R.id.myTextView5:   //不经支付渠道直接购买
                pay(order_no);
                break;
        }
    }

    /**
     * GETs HOST + PAYWAY1 + order_no + "/" + a signature. It is used for free purchases when
     * template_id is not "0", and by the direct-purchase text.
     */
    private void pay(String order_no) {     //服务购买
        // The signature is the MD5 of the order number's MD5 joined with a fixed suffix, so the
        // same order number always yields the same URL.
        String md5_2 = MD5Utils.getMD5(MD5Utils.getMD5(order_no) + "key");
        load();
        OkHttpUtils.get()
                .url(Urls.HOST + Urls.PAYWAY1 + order_no + "/" + md5_2)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        // The body is read here and passed to onResponse as a String; an OkHttp
                        // response body can be read only once.
                        Object obj = response.body().string();
                        return obj;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Transport failures show a generic toast and hide the loader. Nothing is
                        // retried, and the user stays on this screen.
                        Toast.makeText(PayWayActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String result = o.toString();
                        Log.e("--------", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // optInt gives 0 when "code" is missing or not a number, so such a
                            // response is handled as a success.
                            int code = json.optInt("code");
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }

                                Gson gson = new Gson();
                                // Gson maps the whole body onto PaySuccess; only datas.subject is
                                // used, and it is stored in title.
                                PaySuccess paySuccess = gson.fromJson(result, PaySuccess.class);
                                title = paySuccess.getDatas().getSubject();
                                // is_device "2" shows the short success dialog. Every other value,
                                // null included, goes to overTimeType.
                                if ("2".equals(is_device)) { //不需要配设备
                                    pay_success = new SelfDialogPay2(PayWayActivity.this);
                                    pay_success.setTitle("提示");
                                    pay_success.setMessage("您已成功购买在线咨询服务，并且立即生效！");
                                    // Confirm broadcasts SERVICENUM and DoctorList, then calls
                                    // PayAddActivity.finishAll, which includes this activity
                                    // because onCreate registered it.
                                    pay_success.setYesOnclickListener("确认", new SelfDialogPay2.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent();//创建Intent对象
                                            intent.setAction("SERVICENUM");//为广播id赋值
                                            sendBroadcast(intent);//发送广播

                                            Intent intents = new Intent();//创建Intent对象
                                            intents.setAction("DoctorList");//为广播id赋值
                                            sendBroadcast(intents);//发送广播

                                            PayAddActivity.finishAll();
                                            pay_success.dismiss();
                                        }
                                    });
                                    // Cancel only closes the dialog, leaving the user on this
                                    // screen after the server has reported code 0.
                                    pay_success.setNoOnclickListener("取消", new SelfDialogPay2.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            pay_success.dismiss();
                                        }
                                    });
                                    if (pay_success != null) {
                                        pay_success.show();
                                    }
                                } else {
                                    overTimeType(title);
                                }
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }

                                // Every non-zero code hides the loader, but only -1 shows the
                                // server's msg; other codes end without any message.
                                if (code == -1) {
                                    Toast.makeText(PayWayActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON ends up here and gets the same
                            // network-error toast as onError.
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(PayWayActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same request and response handling as pay(order_no), but against PAYWAY12. The free path
     * picks it when template_id is "0".
     */
    private void pay1(String order_no) {     //在线咨询购买
        String md5_2 = MD5Utils.getMD5(MD5Utils.getMD5(order_no) + "key");
        load();
        OkHttpUtils.get()
                .url(Urls.HOST + Urls.PAYWAY12 + order_no + "/" + md5_2)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        Object obj = response.body().string();
                        return obj;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(PayWayActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String result = o.toString();
                        Log.e("--------", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code");
                            // The code-0 branch repeats pay's flow: the loader is hidden, the
                            // subject goes into title, and is_device decides between the short
                            // dialog and overTimeType.
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }

                                Gson gson = new Gson();
                                PaySuccess paySuccess = gson.fromJson(result, PaySuccess.class);
                                title = paySuccess.getDatas().getSubject();
                                if ("2".equals(is_device)) { //不需要配设备
                                    pay_success = new SelfDialogPay2(PayWayActivity.this);
                                    pay_success.setTitle("提示");
                                    pay_success.setMessage("您已成功购买在线咨询服务，并且立即生效！");
                                    pay_success.setYesOnclickListener("确认", new SelfDialogPay2.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent();//创建Intent对象
                                            intent.setAction("SERVICENUM");//为广播id赋值
                                            sendBroadcast(intent);//发送广播

                                            Intent intents = new Intent();//创建Intent对象
                                            intents.setAction("DoctorList");//为广播id赋值
                                            sendBroadcast(intents);//发送广播

                                            PayAddActivity.finishAll();
                                            pay_success.dismiss();
                                        }
                                    });
                                    pay_success.setNoOnclickListener("取消", new SelfDialogPay2.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            pay_success.dismiss();
                                        }
                                    });
                                    if (pay_success != null) {
                                        pay_success.show();
                                    }
                                } else {
                                    // Any is_device other than "2" reaches the notice, and its
                                    // text depends on whether is_device is "1", "0" or empty.
                                    overTimeType(title);
                                }
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }

                                // As in pay, only -1 surfaces the server message.
                                if (code == -1) {
                                    Toast.makeText(PayWayActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(PayWayActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * POSTs channel and order_no to the URL from Urls.getPAYWAY for paid orders. On code 0 it
     * stores the response subject in title and hides the loader, and unlike the free path it shows
     * no dialog and finishes no activity.
     */
    private void pay(String channel, String order_no) {
        Log.e("channel--", channel + "--------" + order_no);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAYWAY(this))
                .addParams("channel", channel)
                .addParams("order_no", order_no)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        Object obj = response.body().string();
                        return obj;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(PayWayActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String result = o.toString();
                        Log.e("--------", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // As in pay, a missing or non-numeric code reads as 0 and takes the
                            // success branch.
                            int code = json.optInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                PaySuccess paySuccess = gson.fromJson(result, PaySuccess.class);
                                title = paySuccess.getDatas().getSubject();
                                json.optJSONObject("datas");

                                if (load != null) {
                                    load.dismiss();
                                }
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }

                                // -1 shows the server message; other non-zero codes only hide the
                                // loader.
                                if (code == -1) {
                                    Toast.makeText(PayWayActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(PayWayActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Builds a notice from the pay_success layout with title and start_time inserted. is_device
     * "1" and an empty string both give the four-point text that mentions device delivery and five
     * trial days. "0" gives the two-point text without them. Any other value, such as null, leaves
     * tv_subject as the layout defines it.
     */
    private void overTimeType(String title) {
        LayoutInflater factory = LayoutInflater.from(PayWayActivity.this);//提示框
        final View view = factory.inflate(R.layout.pay_success, null);
        MyTextView tv_confirm = view.findViewById(R.id.tv_confirm);    //确认
        ColorFontTextView tv_subject = view.findViewById(R.id.tv_subject);    //提醒


        // The empty-string check comes first, so "" falls to the else branch and gets the same
        // text as "1".
        if (!"".equals(is_device)) {
            if ("1".equals(is_device)) {
                tv_subject.setText("感谢您选择云禾！" +
                        "\n您购买的健康服务包“" + title + "”付款成功，以下内容请您知晓：" +
                        "\n①.健康服务计划将于" + start_time + "日开始生效。" +
                        "\n②. 服务包配套的设备将在5个工作日内送达您指定的收货地址。" +
                        "\n③. 配套设备到货之前，云禾平台赠送您5天的体验时间。" +
                        "\n④.拍照上传您的健康档案（用药情况、病史病历等），以便主管医生审核，为您量身定制健康服务计划。");
            } else if ("0".equals(is_device)) {
                tv_subject.setText("感谢您选择云禾！" +
                        "\n您购买的健康服务包“" + title + "”付款成功，以下内容请您知晓：" +
                        "\n①.健康服务计划将于" + start_time + "日开始生效。" +
                        "\n②.拍照上传您的健康档案（用药情况、病史病历等），以便主管医生审核，为您量身定制健康服务计划。");
            }
        } else {
            tv_subject.setText("感谢您选择云禾！" +
                    "\n您购买的健康服务包“" + title + "”付款成功，以下内容请您知晓：" +
                    "\n①.健康服务计划将于" + start_time + "日开始生效。" +
                    "\n②. 服务包配套的设备将在5个工作日内送达您指定的收货地址。" +
                    "\n③. 配套设备到货之前，云禾平台赠送您5天的体验时间。" +
                    "\n④.拍照上传您的健康档案（用药情况、病史病历等），以便主管医生审核，为您量身定制健康服务计划。");
        }

        // setCancelable(false) stops the back key from closing the notice, so tv_confirm is the
        // way out.
        final Dialog dialog = new Dialog(PayWayActivity.this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        // Confirm finishes the registered activities, broadcasts DoctorList,
                        // closes the dialog and stores "buyWay" as "1" through Sputil.
                        PayAddActivity.finishAll();

                        Intent intents = new Intent();//创建Intent对象
                        intents.setAction("DoctorList");//为广播id赋值
                        sendBroadcast(intents);//发送广播
                        dialog.dismiss();

                        Sputil.save(PayWayActivity.this, "buyWay", "1");
                        break;
                    default:
                        break;
                }
            }
        });
        // The window attributes are changed after show(): the decor padding is removed, the width
        // wraps the content, and the dialog is centred.
        Window win = dialog.getWindow();//获取窗口
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();//获取窗口的属性，然后重新设置宽度和位置
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
    }


    /**
     * Back shows the same leave-confirmation dialog as the on-screen return control.
     * super.onKeyDown is never called, and false is returned for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pay = new SelfDialogPay1(this);
            pay.setYesOnclickListener("继续支付", new SelfDialogPay1.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    pay.dismiss();
                }
            });

            pay.setNoOnclickListener("确认离开", new SelfDialogPay1.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Same destination choice as the return control: template_id "0" opens the
                    // consultation details, anything else opens OrderDetailsActivity, and this
                    // screen finishes.
                    if ("0".equals(template_id)) {
                        Intent intent = new Intent(PayWayActivity.this, OnlineConsultationServiceOrderDetailsActivity.class);
                        intent.putExtra("order_no", order_no);
                        intent.putExtra("OnlineType", "");
                        intent.putExtra("template_id", template_id);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(PayWayActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("order_no", order_no);
                        intent.putExtra("template_id", template_id);
                        startActivity(intent);
                        finish();
                    }
                    pay.dismiss();
                }
            });
            if (pay != null) {
                pay.show();
            }
        }
        return false;
    }

}
