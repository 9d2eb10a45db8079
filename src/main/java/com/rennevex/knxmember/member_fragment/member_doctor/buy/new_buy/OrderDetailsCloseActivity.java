/*
 * Shows the details of one order fetched by its order number, and lets the user pay, open the
 * linked template, call customer service or leave. onCreate binds the views and shows a loading
 * dialog. It then calls initId, which reads the template_id and order_no extras and posts order_no
 * to the order-detail endpoint. The asynchronous callback parses the JSON reply into
 * OrderDetailsBean, fills the bound views and dismisses the dialog; on success it also stores
 * amount and is_device. The shared fields order_no, template_id, amount and is_device are filled
 * at setup or in that callback, and only onClick reads them, passing them on as extras.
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
 * Every clickable view registered in initId goes to the single onClick below, which switches on
 * the view id.
 */
public class OrderDetailsCloseActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.address_RelativeLayout)
    RelativeLayout address_RelativeLayout;
    private long time = 0;

    /**
     * amount and is_device stay null until a reply with code 0 arrives; order_no and template_id
     * come from the launching Intent and are null when that extra is absent.
     */
    private String amount, order_no, template_id, is_device;

    @BindView(R.id.details_order_pay)
    Button details_order_pay;
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.details_address)
    TextView activity_payway_return;//收货地址
    @BindView(R.id.details_time)
    TimerTextView details_time;
    @BindView(R.id.details_subject)
    MyTextView2 details_subject;//订单标题
    @BindView(R.id.details_objective)
    MyTextView2 details_objective;
    @BindView(R.id.order_tv1)
    TextView order_tv1;//订单完成、订单待付款

    @BindView(R.id.disease_name)
    MyTextView2 disease_name;//疾病名称
    @BindView(R.id.disease_doc_name)
    MyTextView2 disease_doc_name;//时长
    @BindView(R.id.disease_byuer_body)
    TextView disease_byuer_body;//患者描述

    @BindView(R.id.payment_day)
    MyTextView2 payment_day;//医生及医院名称
    @BindView(R.id.default_payment)
    TextView default_payment;//活动价钱
    @BindView(R.id.details_time_paid)
    TextView details_time_paid;//支付时间
    @BindView(R.id.details_channel)
    TextView details_channel;//支付方式
    @BindView(R.id.default_amount_amount)
    TextView default_amount_amount;//初始金额
    @BindView(R.id.default_payment_title)
    TextView default_payment_title;//实际付款

    @BindView(R.id.details_invoice_type)
    TextView details_invoice_type;//发票类型
    @BindView(R.id.details_start_date)
    TextView details_start_date;//服务有效期
    @BindView(R.id.details_order_cancle)
    Button details_order_cancle;//取消订单
    @BindView(R.id.payment_phone)
    ImageView payment_phone;//打电话
    /**
     * 加载框
     */
    private LoadingDialog load;
    @BindView(R.id.details_address_phone)
    TextView details_address_phone;//收货人电话
    @BindView(R.id.details_address_name)
    TextView details_address_name;//收货人姓名
    @BindView(R.id.order_details)
    RelativeLayout order_details;
    @BindView(R.id.details_order_id)
    TextView details_order_id;//订单编号
    @BindView(R.id.details_amount)
    TextView details_amount;//返回支付button金额
    @BindView(R.id.relative_invoice_title)
    RelativeLayout relative_invoice_title;//发票title
    @BindView(R.id.details_invoice_title)
    TextView details_invoice_title;//发票title内容
    @BindView(R.id.relative_tax_no)
    RelativeLayout relative_tax_no;//纳税人识别号
    @BindView(R.id.details_invoice_tax_no)
    TextView details_invoice_tax_no;//纳税人识别号内容
    @BindView(R.id.details_create_time)
    TextView details_create_time;//下单时间
    @BindView(R.id.details_amount1)
    TextView details_amount1;//支付金额

    @BindView(R.id.ll_two_button)
    LinearLayout ll_two_button;//底部按钮
    @BindView(R.id.sc)
    ScrollView sc;

    /**
     * Creates a fresh LoadingDialog on each call and shows it; the callbacks in OrderDetail
     * dismiss this same instance through the load field.
     */
    private void load() {
        load = new LoadingDialog(OrderDetailsCloseActivity.this);
        if (load != null) {
            load.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_order_close_details);
        // Passes this activity to PayAddActivity.addActivity; the pay click later calls
        // PayAddActivity.finishAll after starting the payment screen.
        PayAddActivity.addActivity(this);
        // ButterKnife.bind must run after setContentView, since it looks up the @BindView ids in
        // the inflated layout, and before initId, which sets listeners on those fields.
        ButterKnife.bind(this);
        // The dialog is shown before the request starts, so every callback path has a dialog to
        // dismiss.
        load();
        initId();
    }

    private void initId() {
        // A missing extra gives null here.
        template_id = getIntent().getStringExtra("template_id");
        order_no = getIntent().getStringExtra("order_no");
        // This only starts the request, and its reply arrives later in the callback, so a click
        // before then sees amount and is_device still null.
        OrderDetail(order_no);

        details_order_pay.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
        order_details.setOnClickListener(this);
        payment_phone.setOnClickListener(this);
    }

    /**
     * 订单详情接口
     */
    private void OrderDetail(String order_no) {

        Log.e("--------", "3");

        // Posts order_no to Urls.HOST joined with the path from Urls.getOrderDetail; the reply or
        // failure comes back through the Callback below, whose handlers update views and show
        // toasts.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getOrderDetail(OrderDetailsCloseActivity.this))
                .addParams("order_no", order_no)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as one String, so onResponse receives that String
                        // as its Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a generic toast and dismisses the dialog, and no
                        // detail view is filled.
                        Toast.makeText(OrderDetailsCloseActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String ss = response.toString();
                        Log.e("--------", ss);
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(ss);
                            // optInt yields 0 when code is missing or not a number, so a reply
                            // without a code is handled as success.
                            int co = jsonObject1.optInt("code");
                            if (co == 0) {
                                // The scroll view and the bottom buttons are made visible only in
                                // this success branch.
                                if (load != null) {
                                    load.dismiss();
                                    sc.setVisibility(View.VISIBLE);
                                    ll_two_button.setVisibility(View.VISIBLE);
                                }
                                // The same text is parsed a second time, now by Gson into
                                // OrderDetailsBean, whose getDatas() carries every field read
                                // below.
                                OrderDetailsBean bean = new Gson().fromJson(ss, OrderDetailsBean.class);

                                amount = bean.getDatas().getAmount();
                                is_device = bean.getDatas().getIs_device();

                                //已付款
                                if (bean.getDatas().getpay_status().equals("1")) {
                                    // Only pay_status "1" changes the header texts; any other
                                    // status leaves order_tv1, details_time and the payment title
                                    // unchanged.
                                    details_time.setVisibility(View.VISIBLE);
                                    order_tv1.setText("付款成功");
                                    details_time.setText("祝您身体健康");
                                    default_payment_title.setText("实付款：");
                                }

                                if (bean.getDatas().getSubject() != null) {
                                    details_subject.setText(bean.getDatas().getSubject());
                                }
                                //收货人
                                if ("".equals(bean.getDatas().getAdr_body()) && "".equals(bean.getDatas().getadr_name()) && "".equals(bean.getDatas().getAdr_phone())) {
                                    // The address block is hidden only when body, name and phone
                                    // are all exactly empty strings; if any one is null or
                                    // non-empty, the else branch runs and sets just the non-null
                                    // fields.
                                    address_RelativeLayout.setVisibility(View.GONE);
                                }else{
                                    if (bean.getDatas().getAdr_body() != null) {
                                        activity_payway_return.setText("收货地址：" + bean.getDatas().getAdr_body());
                                    }

                                    if (bean.getDatas().getadr_name() != null) {
                                        details_address_name.setText("收货人：" + bean.getDatas().getadr_name());
                                    }
                                    if (bean.getDatas().getAdr_phone() != null) {
                                        details_address_phone.setText(bean.getDatas().getAdr_phone());
                                    }
                                }

                                //医生名字+医院名称
                                if (bean.getDatas().getName() != null && !"".equals(bean.getDatas().getName()) && bean.getDatas().getHospital_name() != null && !"".equals(bean.getDatas().getHospital_name())) {
                                    // Example: name "A" and hospital "B" give "A（B）" with
                                    // full-width parentheses; with only one of them non-empty,
                                    // that one is shown alone.
                                    payment_day.setText(bean.getDatas().getName() + "（" + bean.getDatas().getHospital_name() + "）");
                                } else if (bean.getDatas().getName() != null && !"".equals(bean.getDatas().getName())) {
                                    payment_day.setText(bean.getDatas().getName());
                                } else if (bean.getDatas().getHospital_name() != null && !"".equals(bean.getDatas().getHospital_name())) {
                                    payment_day.setText(bean.getDatas().getHospital_name());
                                } else if (bean.getDatas().getDays() != null && !bean.getDatas().getDays().equals("")) {
                                    // When name and hospital are both null or empty, the text is
                                    // cleared only if days is non-empty; otherwise payment_day
                                    // keeps what it had.
                                    payment_day.setText("");
                                }

                                //付款
                                default_payment.setText("¥" + bean.getDatas().getPayment());
                                //原金额
                                default_amount_amount.setText("¥" + bean.getDatas().getAmount());

                                //付款时间
                                if (bean.getDatas().getTime_paid() != null && !"".equals(bean.getDatas().getTime_paid())) {
                                    // The paid-time row is revealed only for a non-empty
                                    // time_paid, so an unpaid order leaves its visibility
                                    // untouched.
                                    details_time_paid.setVisibility(View.VISIBLE);
                                    details_time_paid.setText("付款时间：" + bean.getDatas().getTime_paid());
                                }

                                //付款方式
                                if (bean.getDatas().getChannel() != null && !"".equals(bean.getDatas().getChannel())) {
                                    // The row is made visible before the channel is matched, so a
                                    // channel code outside the six listed shows the row without
                                    // setting new text.
                                    details_channel.setVisibility(View.VISIBLE);

                                    if (bean.getDatas().getChannel().equals("upacp")) {
                                        details_channel.setText("付款方式：银联");
                                    } else if (bean.getDatas().getChannel().equals("wx")) {
                                        details_channel.setText("付款方式：微信");
                                    } else if (bean.getDatas().getChannel().equals("alipay")) {
                                        details_channel.setText("付款方式：支付宝");
                                    } else if (bean.getDatas().getChannel().equals("wx_pub")) {
                                        details_channel.setText("付款方式：微信公众号");
                                    } else if (bean.getDatas().getChannel().equals("activate")) {
                                        details_channel.setText("付款方式：激活码");
                                    } else if (bean.getDatas().getChannel().equals("cash")) {
                                        details_channel.setText("付款方式：现金");
                                    }
                                }

                                //发票类型
                                if (bean.getDatas().getInvoice_type() != null) {
                                    // Invoice type "0" sets only the label. Types "1" and "2"
                                    // differ only in their label, and each reveals the title row
                                    // and the tax-number row when that value is non-empty. Any
                                    // other type leaves the label unchanged.
                                    if (bean.getDatas().getInvoice_type().equals("0")) {
                                        details_invoice_type.setText("不开具");
                                    } else if (bean.getDatas().getInvoice_type().equals("1")) {
                                        details_invoice_type.setText("个人");

                                        //发票title内容
                                        if (bean.getDatas().getInvoice_title() != null && !"".equals(bean.getDatas().getInvoice_title())) {
                                            relative_invoice_title.setVisibility(View.VISIBLE);
                                            details_invoice_title.setText(bean.getDatas().getInvoice_title());
                                        }

                                        //纳税人识别号内容
                                        if (bean.getDatas().getTax_no() != null && !"".equals(bean.getDatas().getTax_no())) {
                                            relative_tax_no.setVisibility(View.VISIBLE);
                                            details_invoice_tax_no.setText(bean.getDatas().getTax_no());
                                        }
                                    } else if (bean.getDatas().getInvoice_type().equals("2")) {
                                        details_invoice_type.setText("公司");

                                        //发票title内容
                                        if (bean.getDatas().getInvoice_title() != null && !"".equals(bean.getDatas().getInvoice_title())) {
                                            relative_invoice_title.setVisibility(View.VISIBLE);
                                            details_invoice_title.setText(bean.getDatas().getInvoice_title());
                                        }

                                        //纳税人识别号内容
                                        if (bean.getDatas().getTax_no() != null && !"".equals(bean.getDatas().getTax_no())) {
                                            relative_tax_no.setVisibility(View.VISIBLE);
                                            details_invoice_tax_no.setText(bean.getDatas().getTax_no());
                                        }
                                    }
                                }

                                //服务有效期
                                if (bean.getDatas().getEnd_date() != null && !"".equals(bean.getDatas().getEnd_date()) && bean.getDatas().getStart_date() != null && !"".equals(bean.getDatas().getStart_date())) {
                                    // Example: start "S" and end "E" give "S至E"; if either is
                                    // empty or end is null, only the start date is shown, even
                                    // when it is an empty string.
                                    details_start_date.setText(bean.getDatas().getStart_date() + "至" + bean.getDatas().getEnd_date());
                                } else if (bean.getDatas().getStart_date() != null) {
                                    details_start_date.setText(bean.getDatas().getStart_date());
                                }

                                //订单编号
                                if (bean.getDatas().getorder_no() != null) {
                                    details_order_id.setText("订单编号：" + bean.getDatas().getorder_no());
                                }
                                //支付金额
                                if (bean.getDatas().getAmount() != null) {
                                    // The amount field, not payment, is shown here with a
                                    // yuan-sign prefix, matching the original-amount row above.
                                    details_amount1.setText("¥" + bean.getDatas().getAmount());
                                }

                                //下单时间
                                if (bean.getDatas().getCreate_time() != null) {
                                    details_create_time.setText("创建时间：" + bean.getDatas().getCreate_time());
                                }
                                //患者描述
                                if (!"".equals(bean.getDatas().getbuyer_msg())) {
                                    // Only an exactly empty buyer_msg shows the placeholder text;
                                    // any other value, null included, is passed to setText as it
                                    // is.
                                    disease_byuer_body.setText(bean.getDatas().getbuyer_msg());
                                } else {
                                    disease_byuer_body.setText("未填写");
                                }

                                //时长
                                if (bean.getDatas().getDuration() != null) {
                                    // A null duration hides the row entirely instead of showing an
                                    // empty label.
                                    disease_doc_name.setText("时长：" + bean.getDatas().getDuration());
                                } else {
                                    disease_doc_name.setVisibility(View.GONE);
                                }

                                //返回支付button金额
                                if (bean.getDatas().getAmount() != null) {
                                    // Example: amount "99" is shown as "99元" next to the pay
                                    // button.
                                    details_amount.setText(bean.getDatas().getAmount() + "元");
                                }
                            } else {
                                // Any non-zero code dismisses the dialog, but only code -1 shows
                                // the server's msg; for other codes nothing is shown, and the
                                // content views are not made visible.
                                if (load != null) {
                                    load.dismiss();
                                }
                                if (co == -1) {
                                    Toast.makeText(OrderDetailsCloseActivity.this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is logged, the dialog is dismissed and
                            // a toast is shown.
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(OrderDetailsCloseActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            // Starts PayWayActivity with the amount, order number and device flag, then calls
            // PayAddActivity.finishAll; amount and is_device are null if this is clicked before a
            // successful reply.
            case R.id.details_order_pay: //去支付
                i = new Intent(OrderDetailsCloseActivity.this, PayWayActivity.class);
                i.putExtra("amount", amount);
                i.putExtra("order_no", order_no);
                i.putExtra("is_device", is_device);
                startActivity(i);
                PayAddActivity.finishAll();
                break;
            case R.id.relativeLayout_return: //退出按钮
                finish();
                break;
            case R.id.order_details:  //跳转模板详情
                Intent i3 = new Intent(OrderDetailsCloseActivity.this, ChuangJianMuBanXiangQingCGActivity.class);
                // template_id is added unless it is exactly empty, so a null id from a missing
                // extra is still put; de_tag, tag and is_buy are always passed as fixed strings.
                if (!"".equals(template_id)) {
                    i3.putExtra("template_id", template_id);
                }
                i3.putExtra("de_tag", "1");
                i3.putExtra("tag", "false");
                i3.putExtra("is_buy", "false");
                i3.putExtra("is_device", is_device);
                startActivity(i3);
                break;
            case R.id.payment_phone:
                // Passes this activity as the context for the call dialog.
                customer_service_tel_l(OrderDetailsCloseActivity.this);
                break;
            default:
                break;
        }
    }


    /**
     * 客服电话 dialog
     *
     * @param context
     */
    private static void customer_service_tel_l(final Context context) {
        // Static, so it needs only a Context: it inflates the service-call layout into a Dialog
        // with the common_dialog style and shows it before wiring the buttons and sizing the
        // window.
        View view = LayoutInflater.from(context).inflate(R.layout.customer_service_tel_layout, null);
        final MyTextView tv_confirm = (MyTextView) view.findViewById(R.id.tv_confirm);
        final MyTextView tv_cancel = (MyTextView) view.findViewById(R.id.tv_cancel);
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        // One listener serves both buttons by switching on the view id; cancel only dismisses the
        // dialog.
        View.OnClickListener operateDialog = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
                        // FLAG_ACTIVITY_NEW_TASK lets this start succeed even when the context
                        // passed in is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        dialog.dismiss();
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(operateDialog);
        tv_confirm.setOnClickListener(operateDialog);

        Window dialogWindow = dialog.getWindow();
        // Removing the decor padding and setting a WRAP_CONTENT width with CENTER gravity sizes
        // the dialog to its content in the middle of the screen; these attributes are applied
        // after show().
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

}
