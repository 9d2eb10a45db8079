/*
 * Shows the details of one order. On creation it reads the order number and template id from the
 * launching intent and posts the order number to the order-detail endpoint. It then fills the
 * bound views from the JSON reply, which is parsed into OrderDetailsBean. A loading dialog is
 * shown before the request; the scroll area and button row become visible only after a successful
 * reply. The reply's amount and is_device values are kept in fields so the pay and plan-detail
 * buttons can forward them later, and a remaining-time value starts the countdown widget. Click
 * handling covers going back, cancelling the order (a second request plus a broadcast), opening
 * the payment or plan screens, and a dialog that offers to dial a support number.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.OrderDetailsBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.MyTextView2;
import com.rennevex.knxmember.widget.TimerTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */

public class OrderDetailsActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Back control: a click on it finishes this activity.
     */
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    /**
     * Address block, hidden only when the reply's address text, receiver name and phone are all
     * exactly empty strings.
     */
    @BindView(R.id.address_RelativeLayout)
    RelativeLayout address_RelativeLayout;
    //订单详情（收货地址）
    @BindView(R.id.details_address)
    TextView activity_payway_return;
    //订单详情（收货地址姓名）
    @BindView(R.id.details_address_name)
    TextView details_address_name;
    //订单详情（收货地址电话）
    @BindView(R.id.details_address_phone)
    TextView details_address_phone;
    @BindView(R.id.sc)
    ScrollView sc;
    //药品信息（显示最上方金额）
    @BindView(R.id.default_payment)
    TextView default_payment;
    //药品信息（显示——）
    @BindView(R.id.default_amount_amount)
    TextView default_amount_amount;
    //药品信息（显示详细信息）
    @BindView(R.id.payment_day)
    MyTextView2 payment_day;
    //订单详情（开始时间-结束时间）
    @BindView(R.id.details_start_date)
    TextView details_start_date;
    //订单详情（订单id）
    @BindView(R.id.details_order_id)
    TextView details_order_id;
    //订单详情（金额）
    @BindView(R.id.details_amount1)
    TextView details_amount1;
    //订单详情（创建时间）
    @BindView(R.id.details_create_time)
    TextView details_create_time;
    //订单详情（发票类型）
    @BindView(R.id.details_invoice_type)
    TextView details_invoice_type;
    //订单详情（发票抬头）
    @BindView(R.id.details_invoice_title)
    TextView details_invoice_title;
    //订单详情（税号）
    @BindView(R.id.details_invoice_tax_no)
    TextView details_invoice_tax_no;
    //订单详情（客服电话image）
    @BindView(R.id.payment_phone)
    ImageView payment_phone;
    //订单详情（金额）
    @BindView(R.id.details_amount)
    TextView details_amount;
    //订单详情（倒计时）
    @BindView(R.id.details_time)
    TimerTextView details_time;
    //订单详情（订单名称）
    @BindView(R.id.details_subject)
    MyTextView2 details_subject;
    //订单详情（患者姓名）
    @BindView(R.id.disease_name)
    MyTextView2 disease_name;
    //订单详情（患者主述病情）
    @BindView(R.id.disease_byuer_body)
    TextView disease_byuer_body;
    //订单详情（时长）
    @BindView(R.id.disease_doc_name)
    MyTextView2 disease_doc_name;
    //订单详情（目标）
    @BindView(R.id.details_objective)
    MyTextView2 details_objective;
    //订单详情（取消订单）
    @BindView(R.id.details_order_cancle)
    Button details_order_cancle;
    //订单详情（查看方案详情）
    @BindView(R.id.order_details)
    RelativeLayout order_details;
    //订单详情（支付订单）
    @BindView(R.id.details_order_pay)
    Button details_order_pay;
    //订单详情（支付方式）
    @BindView(R.id.details_channel)
    TextView details_channel;
    //订单详情（付款时间）
    @BindView(R.id.details_time_paid)
    TextView details_time_paid;
    /**
     * Invoice-title row, made visible only for invoice types "1" or "2" with a non-empty title.
     */
    @BindView(R.id.relative_invoice_title)
    RelativeLayout relative_invoice_title;
    /**
     * Tax-number row, made visible only for invoice types "1" or "2" with a non-empty tax number.
     */
    @BindView(R.id.relative_tax_no)
    RelativeLayout relative_tax_no;
    /**
     * Cancel and pay button row, made visible only when the detail reply returns code 0.
     */
    @BindView(R.id.ll_two_button)
    LinearLayout ll_two_button;
    /**
     * Order number from the launching intent; it is sent in both the detail and cancel requests
     * and forwarded to the payment screen.
     */
    private String order_no;
    /**
     * Holds the dialog created by load(); every detail-request outcome that reaches the catch or
     * the code checks dismisses this instance.
     */
    private LoadingDialog load;
    /**
     * Creates and shows a fresh LoadingDialog on each call and keeps only the newest in the field,
     * so the callbacks dismiss the one shown last.
     */
    private void load() {
        load = new LoadingDialog(this);//创建对象
        if (load != null) {
            load.show();//显示
        }
    }
    /**
     * Order matters here: the layout must be set before ButterKnife.bind so the annotated views
     * exist, and binding must finish before initId, which attaches listeners to those views and
     * starts the request whose reply writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化沉浸式状态栏
        Utils.setDarkStatusBarText(OrderDetailsActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_order_details);
        // Registers this activity with PayAddActivity, the same helper whose finishAll() runs when
        // the user goes on to payment.
        PayAddActivity.addActivity(this);
        ButterKnife.bind(this);
        load();
        initId();
    }
    /*
    * 定义控件
    * */
    private String template_id;
    /**
     * Extras are read before OrderDetail runs because the request needs order_no, and onClick
     * later reads template_id and order_no from these fields.
     */
    private void initId() {
        Intent intent = getIntent();
        template_id = intent.getStringExtra("template_id");
        order_no = intent.getStringExtra("order_no");
        OrderDetail(order_no);
        details_order_pay.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
        details_order_cancle.setOnClickListener(this);
        order_details.setOnClickListener(this);
        payment_phone.setOnClickListener(this);
    }
    /**
     * Remaining time in milliseconds, derived from the reply's disparity_time (in seconds) times
     * 1000.
     */
    private long time = 0;
    /**
     * Device flag from the reply, passed on to both the payment and plan-detail screens; it stays
     * null until a successful reply arrives.
     */
    private String is_device;
    //  获取订单详情
    private String amount;
    /**
     * Posts the order number to the detail endpoint, and the callback fills the page from the
     * reply. The callback reads the body as a string, then either shows an error or parses the
     * JSON and updates the views.
     */
    private void OrderDetail(String order_no) {
        Log.e("--------", "1");
        OkHttpUtils.post()//
                .url(Urls.HOST + Urls.getOrderDetail(this))//
                .addParams("order_no", order_no)//
                .build()//
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body string returned here is the object that onResponse receives,
                        // which it turns back into text with toString().
                        return response.body().string();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure, only a toast appears and the loading dialog
                        // closes; the content area stays in its initial state because visibility
                        // is raised only on success.
                        Toast.makeText(OrderDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }
                    @Override
                    public void onResponse(Object response, int id) {
                        String data = response.toString();
                        Log.e("--------", data);
                        /*
                        * 解析数据
                        * */
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optInt yields 0 when "code" is missing or not numeric, so a reply
                            // without a code takes the success branch.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                    sc.setVisibility(View.VISIBLE);
                                    ll_two_button.setVisibility(View.VISIBLE);
                                }
                                Gson gson = new Gson();
                                // The same text is parsed a second time, now by Gson into the
                                // bean; getDatas() carries every order field read below.
                                OrderDetailsBean orderDetailsBean = gson.fromJson(data, OrderDetailsBean.class);
                                amount = orderDetailsBean.getDatas().getAmount();
                                is_device = orderDetailsBean.getDatas().getIs_device();
                                //解析时间戳
                                if (orderDetailsBean.getDatas().getDisparity_time() != null) {
                                    // disparity_time is in seconds, so "90061" becomes 90,061,000
                                    // ms for the countdown.
                                    time = Long.parseLong(orderDetailsBean.getDatas().getDisparity_time()) * 1000;
                                    // Above 86400 seconds (one day) the countdown runs in mode 0,
                                    // otherwise in mode 1; for example, 90061 selects 0 and 3600
                                    // selects 1, and exactly 86400 selects 1.
                                    if (Integer.parseInt(orderDetailsBean.getDatas().getDisparity_time()) > 86400) {
                                        setTime(time, 0);
                                    } else {
                                        setTime(time, 1);
                                    }
                                }
                                //更改订单名称
                                if (orderDetailsBean.getDatas().getSubject() != null) {
                                    String surface = orderDetailsBean.getDatas().getSubject();
                                    details_subject.setText(surface);
                                }
                                //收货地址栏
                                if ("".equals(orderDetailsBean.getDatas().getAdr_body()) &&
                                        "".equals(orderDetailsBean.getDatas().getadr_name()) &&
                                        "".equals(orderDetailsBean.getDatas().getAdr_phone())) {
                                    // A null field does not equal "", so any null among the three
                                    // keeps the block visible and only the non-null parts get
                                    // text.
                                    address_RelativeLayout.setVisibility(View.GONE);
                                } else {
                                    //收货地址
                                    if (orderDetailsBean.getDatas().getAdr_body() != null) {
                                        String surface = orderDetailsBean.getDatas().getAdr_body();
                                        activity_payway_return.setText("收货地址：" + surface);
                                    }
                                    //收货人姓名
                                    if (orderDetailsBean.getDatas().getadr_name() != null) {
                                        String surface = orderDetailsBean.getDatas().getadr_name();
                                        details_address_name.setText("收货人：" + surface);
                                    }
                                    //收货人电话
                                    if (orderDetailsBean.getDatas().getAdr_phone() != null) {
                                        String surface = orderDetailsBean.getDatas().getAdr_phone();
                                        details_address_phone.setText(surface);
                                    }
                                }
                                // The paid-time row is made visible only for a non-empty value;
                                // otherwise its visibility is left as the layout defines it.
                                if (orderDetailsBean.getDatas().getTime_paid() != null) {
                                    if (!"".equals(orderDetailsBean.getDatas().getTime_paid())) {
                                        details_time_paid.setVisibility(View.VISIBLE);
                                        String surface = orderDetailsBean.getDatas().getTime_paid();
                                        details_time_paid.setText("付款时间：" + surface);
                                    }
                                }
                                // 付款渠道
                                if (orderDetailsBean.getDatas().getChannel() != null) {
                                    // An empty channel leaves the row untouched; a non-empty one
                                    // always shows the row.
                                    if (!"".equals(orderDetailsBean.getDatas().getChannel())) {
                                        details_channel.setVisibility(View.VISIBLE);
                                        // Known channel codes map to payment-method labels; a code
                                        // not in this chain leaves the row visible with whatever
                                        // text the layout holds.
                                        if (orderDetailsBean.getDatas().getChannel().equals("upacp")) {
                                            details_channel.setText("付款方式：银联");
                                        } else if (orderDetailsBean.getDatas().getChannel().equals("wx")) {
                                            details_channel.setText("付款方式：微信");
                                        } else if (orderDetailsBean.getDatas().getChannel().equals("alipay")) {
                                            details_channel.setText("付款方式：支付宝");
                                        } else if (orderDetailsBean.getDatas().getChannel().equals("wx_pub")) {
                                            details_channel.setText("付款方式：微信公众号");
                                        } else if (orderDetailsBean.getDatas().getChannel().equals("activate")) {
                                            details_channel.setText("付款方式：激活码");
                                        } else if (orderDetailsBean.getDatas().getChannel().equals("cash")) {
                                            details_channel.setText("付款方式：现金");
                                        }
                                    }
                                }
                                //应付金额
                                default_payment.setText("¥" + orderDetailsBean.getDatas().getPayment());
                                //实付金额
                                default_amount_amount.setText("¥" + orderDetailsBean.getDatas().getAmount());
                                /*
                                * 判断订单哪一项是空值
                                * */
                                if (orderDetailsBean.getDatas().getName() != null && !"".equals(orderDetailsBean.getDatas().getName()) &&
                                        orderDetailsBean.getDatas().getHospital_name() != null && !"".equals(orderDetailsBean.getDatas().getHospital_name())) {
                                    // With both a name and a hospital present, the text is the
                                    // name followed by the hospital in full-width parentheses, for
                                    // example name "A" and hospital "B" give "A（B）".
                                    payment_day.setText("" + orderDetailsBean.getDatas().getName() + "（" + orderDetailsBean.getDatas().getHospital_name() + "）");
                                } else if (orderDetailsBean.getDatas().getName() != null && !"".equals(orderDetailsBean.getDatas().getName())) {
                                    // The later branches fall back to whichever of name or
                                    // hospital is non-empty. When both are missing, the text is
                                    // cleared only if days is non-empty; otherwise it is left as
                                    // is.
                                    payment_day.setText("" + orderDetailsBean.getDatas().getName());
                                } else if (orderDetailsBean.getDatas().getHospital_name() != null && !"".equals(orderDetailsBean.getDatas().getHospital_name())) {
                                    payment_day.setText("" + orderDetailsBean.getDatas().getHospital_name());
                                } else if (orderDetailsBean.getDatas().getDays() != null) {
                                    if (!orderDetailsBean.getDatas().getDays().equals("")) {
                                        payment_day.setText("");
                                    }
                                }
                                //发票类型
                                if (orderDetailsBean.getDatas().getInvoice_type() != null) {
                                    // Invoice types "0", "1" and "2" set the label; "1" and "2"
                                    // differ only in the label, since both reveal the title and
                                    // tax rows when those values are non-empty. Any other value
                                    // leaves the label untouched.
                                    if (orderDetailsBean.getDatas().getInvoice_type().equals("0")) {
                                        details_invoice_type.setText("不开具");
                                    } else if (orderDetailsBean.getDatas().getInvoice_type().equals("1")) {
                                        details_invoice_type.setText("个人");
                                        if (orderDetailsBean.getDatas().getInvoice_title() != null) {
                                            if (!"".equals(orderDetailsBean.getDatas().getInvoice_title())) {
                                                relative_invoice_title.setVisibility(View.VISIBLE);
                                                details_invoice_title.setText(orderDetailsBean.getDatas().getInvoice_title());
                                            }
                                        }
                                        if (orderDetailsBean.getDatas().getTax_no() != null) {
                                            if (!"".equals(orderDetailsBean.getDatas().getTax_no())) {
                                                relative_tax_no.setVisibility(View.VISIBLE);
                                                details_invoice_tax_no.setText(orderDetailsBean.getDatas().getTax_no());
                                            }
                                        }
                                    } else if (orderDetailsBean.getDatas().getInvoice_type().equals("2")) {
                                        details_invoice_type.setText("公司");
                                        if (orderDetailsBean.getDatas().getInvoice_title() != null) {
                                            if (!"".equals(orderDetailsBean.getDatas().getInvoice_title())) {
                                                relative_invoice_title.setVisibility(View.VISIBLE);
                                                details_invoice_title.setText(orderDetailsBean.getDatas().getInvoice_title());
                                            }
                                        }
                                        if (orderDetailsBean.getDatas().getTax_no() != null) {
                                            if (!"".equals(orderDetailsBean.getDatas().getTax_no())) {
                                                relative_tax_no.setVisibility(View.VISIBLE);
                                                details_invoice_tax_no.setText(orderDetailsBean.getDatas().getTax_no());
                                            }
                                        }
                                    }
                                }
                                //开始时间至结束时间
                                if (orderDetailsBean.getDatas().getEnd_date() != null &&
                                        !"".equals(orderDetailsBean.getDatas().getEnd_date()) &&
                                        orderDetailsBean.getDatas().getStart_date() != null &&
                                        !"".equals(orderDetailsBean.getDatas().getStart_date())) {
                                    // With both dates non-empty the text reads start, "至", end,
                                    // for example "S至E". Otherwise a non-null start date is shown
                                    // alone, even if empty.
                                    details_start_date.setText(orderDetailsBean.getDatas().getStart_date() + "至" + orderDetailsBean.getDatas().getEnd_date());
                                } else if (orderDetailsBean.getDatas().getStart_date() != null) {
                                    details_start_date.setText(orderDetailsBean.getDatas().getStart_date());
                                }
                                //订单编号
                                if (orderDetailsBean.getDatas().getorder_no() != null) {
                                    // The order number shown comes from the reply, not from the
                                    // intent field.
                                    details_order_id.setText("订单编号：" + orderDetailsBean.getDatas().getorder_no());
                                }
                                //多少钱
                                if (orderDetailsBean.getDatas().getAmount() != null) {
                                    // The same amount appears twice: here with a "¥" prefix, and
                                    // in details_amount below with a "元" suffix.
                                    details_amount1.setText("¥" + orderDetailsBean.getDatas().getAmount());
                                }
                                //创建时间
                                if (orderDetailsBean.getDatas().getCreate_time() != null) {
                                    details_create_time.setText("创建时间：" + orderDetailsBean.getDatas().getCreate_time());
                                }
                                //患者主述病情
                                if (!"".equals(orderDetailsBean.getDatas().getbuyer_msg())) {
                                    // Only the exact empty string counts as not filled in, so a
                                    // null message also takes this branch and is passed to
                                    // setText.
                                    disease_byuer_body.setText(orderDetailsBean.getDatas().getbuyer_msg());
                                } else {
                                    disease_byuer_body.setText("未填写");
                                }
                                //时长
                                if (orderDetailsBean.getDatas().getDuration() != null) {
                                    // A null duration hides the row entirely; an empty string
                                    // still shows the "时长：" label.
                                    disease_doc_name.setText("时长：" + orderDetailsBean.getDatas().getDuration());
                                } else {
                                    disease_doc_name.setVisibility(View.GONE);
                                }
                                //方案:获取费用
                                if (orderDetailsBean.getDatas().getAmount() != null) {
                                    details_amount.setText(orderDetailsBean.getDatas().getAmount() + "元");
                                }
                            } else {
                                // For a non-zero code the dialog closes and the content stays
                                // hidden. Only code -1 surfaces the server's msg; any other code
                                // fails silently.
                                if (load != null) {
                                    load.dismiss();
                                }
                                if (code == -1) {
                                    Toast.makeText(OrderDetailsActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught here, so malformed JSON gets a toast
                            // and closes the dialog.
                            e.printStackTrace();
                            Toast.makeText(OrderDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                            if (load != null) {
                                load.dismiss();
                            }
                        }
                    }
                });

    }
    /**
     * Dispatches on the clicked view's id to the back, cancel, pay, plan-details or phone actions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_return:
                /*
                * 返回
                * */
                finish();
                break;

            // Posts order_no to the template-cancel endpoint. On code 0 it sends an
            // "ORDERCANCELLATION" broadcast for any receiver registered for that action, then
            // closes this page. Other codes and parse failures leave the page open with no
            // message.
            case R.id.details_order_cancle:
                //取消订单的方案。
                OkHttpUtils.post()//
                        .url(Urls.HOST + Urls.getTemplateCancel(this))//
                        .addParams("order_no", order_no)//
                        .build()//
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // No loading dialog is shown for cancellation, so a failure needs
                                // only the toast.
                                Toast.makeText(OrderDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                String resString = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(resString);
                                    int code = jsonObject.optInt("code");
                                    if (code == 0) {
                                        Intent intent = new Intent();
                                        intent.setAction("ORDERCANCELLATION");
                                        sendBroadcast(intent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;

            case R.id.details_order_pay:
                /*
                * 提交订单，跳转至支付界面
                * */
                Intent in = new Intent(OrderDetailsActivity.this, PayWayActivity.class);
                in.putExtra("amount", amount);
                in.putExtra("order_no", order_no);
                in.putExtra("is_device", is_device);
                startActivity(in);
                // Runs after startActivity, so the payment screen is already launched when
                // PayAddActivity.finishAll() is called.
                PayAddActivity.finishAll();
                break;

            case R.id.order_details:
                /*
                * 跳转至方案详情界面
                * */
                Intent intent = new Intent(this, ChuangJianMuBanXiangQingCGActivity.class);
                // An empty template_id is not forwarded; the three fixed string extras below are
                // always sent.
                if (!"".equals(template_id)) {
                intent.putExtra("template_id", template_id);
                }
                intent.putExtra("de_tag", "1");
                intent.putExtra("tag", "false");
                intent.putExtra("is_buy", "false");
                intent.putExtra("is_device", is_device);
                startActivity(intent);
                break;

            // Opens the support-call dialog instead of dialling straight away.
            case R.id.payment_phone:
                //付款信息，拨打客服电话
                customer_service_tel_l(this);
                break;

            default:
                break;
        }
    }
    //倒计时
    private void setTime(long time, int tage) {
        Log.e("--------", tage + "");
        // Each unit takes what is left after the larger ones. For example, 90,061,000 ms gives 1
        // day, 1 hour, 1 minute, 1 second and 0 ms.
        long day = time / (24 * 60 * 60 * 1000);
        long hour = (time - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = ((time - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) / (60 * 1000);
        long s = (((time - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) - min * (60 * 1000)) / 1000;
        long ms = (((time - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) - min * (60 * 1000)) - s * 1000;

        // Values are padded to two digits, such as 1 becoming "01"; the array below parses them
        // back, so the padding does not reach the widget.
        String strDay = day < 10 ? "0" + day : "" + day;                    //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;                //小时
        String strMin = min < 10 ? "0" + min : "" + min;                   // 分钟
        String strS = s < 10 ? "0" + s : "" + s;
        String strMs = ms < 10 ? "0" + ms : "" + ms;                      //毫秒
        int waiting_time;
        if (ms < 100) {
            waiting_time = -1;
        } else if (ms == 100) {
            waiting_time = 0;
        } else {
            waiting_time = 1;
        }
        // The array is ordered as day, hour, minute, second; milliseconds are dropped. The example
        // above yields {1, 1, 1, 1}.
        long[] countdown = new long[]{Integer.parseInt(strDay), Integer.parseInt(strHour), Integer.parseInt(strMin), Integer.parseInt(strS)};
        details_time.setTimes(countdown);
        // Mode 0 is passed through as is; any other tage value starts the widget with 1.
        if (tage == 0) {
            details_time.beginRun(0);
        } else {
            details_time.beginRun(1);
        }
    }
    //自定义弹窗——拨打客服电话
    private static void customer_service_tel_l(Context mContext) {
        // The parameter is copied into a final local so the anonymous listener below can use it.
        final Context context = mContext;
        View outerView = LayoutInflater.from(context).inflate(R.layout.customer_service_tel_layout, null);
        MyTextView tv_confirm = (MyTextView) outerView.findViewById(R.id.tv_confirm);//确定
        MyTextView tv_cancel = (MyTextView) outerView.findViewById(R.id.tv_cancel);//取消
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(outerView);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        //判断完就拨号
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                        // The context passed in may not be an activity, so NEW_TASK is set to let
                        // startActivity launch from it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        dialog.dismiss();
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(onClickListener);
        tv_confirm.setOnClickListener(onClickListener);
        // The window settings are changed after show() and applied with setAttributes, which
        // updates the dialog already on screen.
        Window window = dialog.getWindow();//获取弹出框数
        View decorView = window.getDecorView();
        //内容撑满全屏
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        //宽度自适应
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }
}
