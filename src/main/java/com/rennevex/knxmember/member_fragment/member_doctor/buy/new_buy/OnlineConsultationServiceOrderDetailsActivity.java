/*
 * Shows one online-consultation order, loaded from the server by its order number, and lets the
 * user pay, ask to cancel, or call customer service. onCreate binds the views, shows a loading
 * dialog and starts one POST request for the order. Its callback hides the dialog, maps the JSON
 * onto OnlineConsultationBean with Gson, and fills the status, countdown, doctor and hospital
 * label, payment, invoice and service-item views. The order number taken from the intent and the
 * payment amount taken from the response are kept in fields and reused later by the pay and cancel
 * handlers in onClick. setTime splits the remaining unpaid time into days, hours, minutes and
 * seconds for TimerTextView.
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
import android.view.ViewGroup;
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
import com.rennevex.knxmember.bean.OnlineConsultationBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.MyTextView2;
import com.rennevex.knxmember.widget.TimerTextView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through onClick, so the back, pay, cancel and phone views all share one
 * listener that switches on the view id.
 */
public class OnlineConsultationServiceOrderDetailsActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Initialised in onCreate with a default configuration built from this activity; nothing else
     * in this class uses it.
     */
    private ImageLoader imageLoader;
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return; //返回键
    @BindView(R.id.sc)
    ScrollView sc;
    @BindView(R.id.ll_two_button)
    LinearLayout ll_two_button;
    @BindView(R.id.online_title1)
    RelativeLayout online_title1;
    @BindView(R.id.online_title2)
    RelativeLayout online_title2;
    @BindView(R.id.order_tv1)
    TextView order_tv1;
    @BindView(R.id.details_time)
    TimerTextView details_time;
    @BindView(R.id.payment_day)
    MyTextView2 payment_day;
    @BindView(R.id.payment_type)
    TextView payment_type;//咨询服务类型
    @BindView(R.id.details_start_date)
    TextView details_start_date;//咨询起始时间
    @BindView(R.id.details_order_id)
    TextView details_order_id;//订单编号
    @BindView(R.id.details_create_time)
    TextView details_create_time;//订单创建时间
    @BindView(R.id.disease_byuer_body)
    TextView disease_byuer_body;//疾病描述
    @BindView(R.id.service_num)
    TextView service_num;//完成状态
    @BindView(R.id.default_amount_amount)
    TextView default_amount_amount;//金额
    @BindView(R.id.details_channel)
    TextView details_channel;//支付方式
    @BindView(R.id.details_time_paid)
    TextView details_time_paid;//支付时间
    @BindView(R.id.details_invoice_type)
    TextView details_invoice_type;//是否开发票
    @BindView(R.id.relative_invoice_title)
    RelativeLayout relative_invoice_title;
    @BindView(R.id.details_invoice_title)
    TextView details_invoice_title;//发票抬头
    @BindView(R.id.relative_tax_no)
    RelativeLayout relative_tax_no;
    @BindView(R.id.details_invoice_tax_no)
    TextView details_invoice_tax_no;//税号
    @BindView(R.id.details_order_pay)
    Button details_order_pay;
    @BindView(R.id.details_order_cancle)
    Button details_order_cancle;

    @BindView(R.id.service_confirm_image)
    LinearLayout service_confirm_image;
    @BindView(R.id.service_confirm_tel)
    LinearLayout service_confirm_tel;
    @BindView(R.id.service_confirm_video)
    LinearLayout service_confirm_video;
    @BindView(R.id.service_confirm_ecg)
    LinearLayout service_confirm_ecg;
    @BindView(R.id.service_confirm_num)
    TextView service_confirm_num;
    @BindView(R.id.service_title1)
    TextView service_title1;
    @BindView(R.id.danjia1)
    TextView danjia1;
    @BindView(R.id.service_num2)
    TextView service_num2;
    @BindView(R.id.service_title2)
    TextView service_title2;
    @BindView(R.id.danjia2)
    TextView danjia2;
    @BindView(R.id.service_num3)
    TextView service_num3;
    @BindView(R.id.service_title3)
    TextView service_title3;
    @BindView(R.id.danjia3)
    TextView danjia3;
    @BindView(R.id.service_num4)
    TextView service_num4;
    @BindView(R.id.service_title4)
    TextView service_title4;
    @BindView(R.id.danjia4)
    TextView danjia4;
    @BindView(R.id.service_num5)
    TextView service_num5;
    @BindView(R.id.service_Image_subtotal)
    TextView service_Image_subtotal;

    @BindView(R.id.danjia_v1)
    TextView danjia_v1;
    @BindView(R.id.danjia_v2)
    TextView danjia_v2;
    @BindView(R.id.danjia_v3)
    TextView danjia_v3;
    @BindView(R.id.danjia_v4)
    TextView danjia_v4;
    @BindView(R.id.re_backg)
    RelativeLayout re_background;//状态栏
    @BindView(R.id.heji)
    TextView heji;
    @BindView(R.id.customer_service_tel)
    ImageView customer_service_tel;

    /**
     * order_no comes from the intent extra "order_no" and is sent by the detail request, the
     * cancel request and the pay intent. amount is null until a successful detail response sets it
     * from getPayment().
     */
    private String order_no,amount;
    /**
     * Created and shown by load() before the detail request starts. Every response path dismisses
     * it: network error, non-zero code, JSON failure and success.
     */
    private LoadingDialog load;
    /**
     * Builds a new LoadingDialog on each call. A constructor never returns null, so the dialog is
     * always shown here.
     */
    private void load() {
        load = new LoadingDialog(OnlineConsultationServiceOrderDetailsActivity.this);
        if (load != null) {
            load.show();
        }
    }
    private int num = 0;
    /**
     * Remaining unpaid time in milliseconds, taken from disparity_time in seconds times 1000. For
     * example, "7200" becomes 7200000.
     */
    private long time = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets dark status-bar text and a colour before the layout is inflated.
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        // The layout has to be set before ButterKnife.bind, because binding looks up every
        // @BindView id in this content view.
        setContentView(R.layout.activity_online_order_details);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(OnlineConsultationServiceOrderDetailsActivity.this));
        // Registers this activity with PayAddActivity. The pay handler later calls
        // PayAddActivity.finishAll() after starting the payment screen.
        PayAddActivity.addActivity(this);
        // Binding has to happen before initId, because the request callback and the click
        // listeners use the bound fields.
        ButterKnife.bind(this);
        // Shows the loading dialog before the request starts, so the dialog is already up when a
        // callback tries to dismiss it.
        load();
        initId();
    }

    private void initId() {
        // A missing extra gives null here, and that null is passed on as the order_no parameter of
        // the request.
        order_no = getIntent().getStringExtra("order_no");
        // The request is asynchronous. The click listeners below are attached right away, so the
        // buttons can be tapped before the order data arrives, while amount is still null.
        OrderDetail(order_no);//获取在线咨询详情
        details_order_pay.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
        details_order_cancle.setOnClickListener(this);
        customer_service_tel.setOnClickListener(this);
    }

    /**
     * 获取在线咨询详情
     */
    private void OrderDetail(String order_no) {
        // Posts order_no to the detail endpoint. Urls.getOrderDetail takes this activity as its
        // argument.
        OkHttpUtils.post().url(Urls.HOST + Urls.getOrderDetail(this))
                .addParams("order_no", order_no)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Hands the raw body string to onResponse, which parses it itself with
                        // org.json and Gson instead of relying on a typed callback.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a toast and dismisses the dialog. The scroll
                        // view and buttons stay in their layout state, because only the success
                        // branch shows them.
                        Toast.makeText(OnlineConsultationServiceOrderDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The body is logged in full before parsing.
                        String json = response.toString();
                        Log.e("--------", json);
                        try {
                            JSONObject object = new JSONObject(json);
                             // optInt returns 0 when "code" is absent, so a body without a code
                             // field is handled as a success.
                             int code = object.optInt("code");
                            if (code == 0) {//请求成功
                                if (load != null) {
                                    load.dismiss();
                                    // The content and the two buttons are revealed only after a
                                    // successful load. Other response paths leave them as the
                                    // layout sets them.
                                    sc.setVisibility(View.VISIBLE);
                                    ll_two_button.setVisibility(View.VISIBLE);
                                }
                                // The same JSON is parsed a second time, now into the bean. Every
                                // field below is read through getDatas().
                                OnlineConsultationBean datas = new Gson().fromJson(json, OnlineConsultationBean.class);
                                // Kept for the pay intent and for the subtotal text set after the
                                // service loop.
                                amount = datas.getDatas().getPayment();
                                // The countdown is considered only while pay_status is "0"
                                // (unpaid). Any other value, null included, takes the else branch.
                                if (datas.getDatas().getPay_status() != null && "0".equals(datas.getDatas().getPay_status())) {
                                    if(datas.getDatas().getDisparity_time() != null){
                                        // disparity_time is in seconds. The Long parse feeds the
                                        // millisecond value, and the Integer parse below picks the
                                        // mode. For example, "90061" gives 90061000 ms; that is
                                        // more than 86400 seconds, so mode 0 is used.
                                        time = Long.parseLong(datas.getDatas().getDisparity_time()) * 1000;
                                        // A zero or negative remaining time starts no countdown.
                                        if(Integer.parseInt(datas.getDatas().getDisparity_time()) > 0){
                                            // 3600 * 24 = 86400 seconds, one day. More than one
                                            // day left selects mode 0, and one day or less selects
                                            // mode 1.
                                            if(Integer.parseInt(datas.getDatas().getDisparity_time()) > 3600 * 24){
                                                setTime(time,0);
                                            }else {
                                                setTime(time,1);
                                            }
                                        }
                                    }
                                } else {
                                    // This label replaces the layout's total label for every
                                    // status other than "0", null included.
                                    heji.setText("实付款：");
                                }
                                // A null pay_status matches neither branch below. Status "1"
                                // hides both buttons and the countdown title and shows the
                                // customer service phone icon.
                                if("1".equals(datas.getDatas().getPay_status())){
                                    // For a paid order both action buttons are removed with GONE,
                                    // so they take no layout space.
                                    details_order_pay.setVisibility(View.GONE);
                                    details_order_cancle.setVisibility(View.GONE);
                                    online_title2.setVisibility(View.GONE);//没有倒计时
                                    order_tv1.setText("付款成功");
                                    details_time.setText("祝您身体健康");
                                    customer_service_tel.setVisibility(View.VISIBLE);
                                }else if("0".equals(datas.getDatas().getPay_status())){
                                    // Only the title changes here. The countdown text comes from
                                    // setTime, if the branch above started one.
                                    order_tv1.setText("等待付款");
                                }
                                // A null or empty string counts as missing here. The result is the
                                // name with the hospital in full-width brackets, else whichever of
                                // the two is non-empty, else a fixed label.
                                if(datas.getDatas().getName() != null && !"".equals(datas.getDatas().getName()) && datas.getDatas().getHospital_name() != null && !"".equals(datas.getDatas().getHospital_name())){
                                    // For example, name "A" and hospital "B" display as "A（B）".
                                    payment_day.setText(datas.getDatas().getName()+"（"+datas.getDatas().getHospital_name()+"）");
                                }else if(datas.getDatas().getName() != null && !"".equals(datas.getDatas().getName())){
                                    payment_day.setText(datas.getDatas().getName());
                                }else if(datas.getDatas().getHospital_name() != null && !"".equals(datas.getDatas().getHospital_name())) {
                                    payment_day.setText(datas.getDatas().getHospital_name());
                                }else {
                                    payment_day.setText("在线咨询服务");
                                }
                                // This first invoice block sets a label, and the invoice block
                                // further down overwrites it for the same types "0", "1" and "2".
                                // The later text is the one the user sees.
                                if(datas.getDatas().getInvoice_type() != null){
                                    // A type other than "0", "1" or "2" leaves the layout text as
                                    // it is.
                                    if(datas.getDatas().getInvoice_type().equals("0")){
                                        //不开发票
                                        details_invoice_type.setText("未开发票");
                                    }else if(datas.getDatas().getInvoice_type().equals("1")){
                                        // For example, title "ABC" shows "个人/ABC" until the later
                                        // block replaces it with "个人".
                                        if(!"".equals(datas.getDatas().getInvoice_title())){
                                            details_invoice_type.setText("个人/"+datas.getDatas().getInvoice_title());
                                        }else {
                                            details_invoice_type.setText("个人");
                                        }
                                    }else if(datas.getDatas().getInvoice_type().equals("2")){
                                        // Unlike the personal branch above, this branch also
                                        // checks the title for null before using it.
                                        if(datas.getDatas().getInvoice_title() != null && !datas.getDatas().getInvoice_title().equals("")){
                                            details_invoice_type.setText("公司/"+datas.getDatas().getInvoice_title());
                                        }else {
                                            details_invoice_type.setText("公司");
                                        }
                                    }
                                }
                                //支付方式
                                if(datas.getDatas().getChannel() != null && !"".equals(datas.getDatas().getChannel())){
                                    // The row is shown for any non-empty channel. A code that is
                                    // not listed below leaves whatever text the layout holds.
                                    details_channel.setVisibility(View.VISIBLE);
                                    // Channel codes map to Chinese payment-method labels. For
                                    // example, "wx" shows WeChat and "alipay" shows Alipay.
                                    if(datas.getDatas().getChannel().equals("upacp")){
                                        details_channel.setText("付款方式：银联");
                                    }else if(datas.getDatas().getChannel().equals("wx")){
                                        details_channel.setText("付款方式：微信");
                                    }else if(datas.getDatas().getChannel().equals("alipay")){
                                        details_channel.setText("付款方式：支付宝");
                                    }else if(datas.getDatas().getChannel().equals("wx_pub")){
                                        details_channel.setText("付款方式：微信公众号");
                                    }else if(datas.getDatas().getChannel().equals("activate")){
                                        details_channel.setText("付款方式：激活码");
                                    }else if(datas.getDatas().getChannel().equals("cash")){
                                        details_channel.setText("付款方式：现金");
                                    }
                                }
                                //缴费时间
                                if(datas.getDatas().getTime_paid() != null && !"".equals(datas.getDatas().getTime_paid())){
                                    // The payment-time row is hidden by default and appears only
                                    // when a time is present, so unpaid orders show no payment
                                    // time.
                                    details_time_paid.setVisibility(View.VISIBLE);
                                    details_time_paid.setText("付款时间："+datas.getDatas().getTime_paid());
                                }
                                //判断是否开发票
                                if(datas.getDatas().getInvoice_type() != null){
                                    // Runs after the first invoice block, so its labels ("不开具",
                                    // "个人", "公司") are the final ones shown.
                                    if(datas.getDatas().getInvoice_type().equals("0")){
                                        //不开发票
                                        details_invoice_type.setText("不开具");
                                    }else if(datas.getDatas().getInvoice_type().equals("1")){
                                        details_invoice_type.setText("个人");
                                        if(datas.getDatas().getInvoice_title() != null && !"".equals(datas.getDatas().getInvoice_title())){
                                            // The title and tax-number rows are shown only when
                                            // their values are non-empty. Type "0" never reveals
                                            // them.
                                            relative_invoice_title.setVisibility(View.VISIBLE);
                                            details_invoice_title.setText(datas.getDatas().getInvoice_title());
                                        }
                                        if(datas.getDatas().getTax_no() != null && !"".equals(datas.getDatas().getTax_no())){
                                            relative_tax_no.setVisibility(View.VISIBLE);
                                            details_invoice_tax_no.setText(datas.getDatas().getTax_no());
                                        }
                                    }else if(datas.getDatas().getInvoice_type().equals("2")){
                                        // The company branch mirrors the personal branch. Only the
                                        // label differs.
                                        details_invoice_type.setText("公司");
                                        if(datas.getDatas().getInvoice_title() != null && !"".equals(datas.getDatas().getInvoice_title())){
                                            relative_invoice_title.setVisibility(View.VISIBLE);
                                            details_invoice_title.setText(datas.getDatas().getInvoice_title());
                                        }
                                        if(datas.getDatas().getTax_no() != null && !"".equals(datas.getDatas().getTax_no())){
                                            relative_tax_no.setVisibility(View.VISIBLE);
                                            details_invoice_tax_no.setText(datas.getDatas().getTax_no());
                                        }
                                    }
                                }
                                //咨询起始日期
                                if(datas.getDatas().getStart_date() != null){
                                    // A null value leaves the layout's default text. An empty
                                    // string is still set.
                                    details_start_date.setText(datas.getDatas().getStart_date());//咨询起始日期
                                }
                                //订单编号
                                if(datas.getDatas().getOrder_no() != null){
                                    details_order_id.setText("订单编号："+datas.getDatas().getOrder_no());//订单编号
                                }
                                //订单创建时间
                                if(datas.getDatas().getCreate_time() != null){
                                    details_create_time.setText("创建时间："+datas.getDatas().getCreate_time());//订单创建时间
                                }
                                //疾病描述
                                if(!"".equals(datas.getDatas().getBuyer_msg())){
                                    // Only an exact empty string shows the placeholder "未填写". Any
                                    // other value, null included, goes to setText unchanged.
                                    disease_byuer_body.setText(datas.getDatas().getBuyer_msg());//疾病描述
                                }else {
                                    disease_byuer_body.setText("未填写");
                                }
                                //订单总支付金额
                                default_amount_amount.setText("¥"+datas.getDatas().getAmount());//总金额
                                //服务项
                                for (int i = 0; i < datas.getDatas().getServices().size(); i++) {
                                    //影像检查复核服务
                                    if (datas.getDatas().getServices().get(i).getItem_code().equals("01")) {
                                        // Each item code "01" to "04" maps to one of the four
                                        // service rows. A row appears only when its code is
                                        // present. A later item with the same code overwrites the
                                        // earlier one, and other codes are skipped. For example,
                                        // amount 2, spec "次" and duration "30天" give "数量：2
                                        // 规格：次/30天".
                                        service_confirm_image.setVisibility(View.VISIBLE);
                                        service_title1.setText(datas.getDatas().getServices().get(i).getItem_name()); //服务项标题
                                        danjia1.setText("数量："+datas.getDatas().getServices().get(i).getAmount() + "   规格："+ datas.getDatas().getServices().get(i).getItem_spec()+"/"+datas.getDatas().getDuration() );
                                        danjia_v1.setText("¥" + datas.getDatas().getServices().get(i).getCosts()); //金额
                                    }
                                    //电话/在线沟通
                                    if (datas.getDatas().getServices().get(i).getItem_code().equals("02")) {
                                        // Code "02" fills the second row, the same way as "01".
                                        service_confirm_tel.setVisibility(View.VISIBLE);
                                        service_title2.setText(datas.getDatas().getServices().get(i).getItem_name()); //服务项标题
                                        danjia2.setText("数量：" + datas.getDatas().getServices().get(i).getAmount() + "   规格："+ datas.getDatas().getServices().get(i).getItem_spec()+"/"+datas.getDatas().getDuration());
                                        danjia_v2.setText("¥" + datas.getDatas().getServices().get(i).getCosts()); //金额
                                    }
                                    //视频会诊服务
                                    if (datas.getDatas().getServices().get(i).getItem_code().equals("03")) {
                                        // Code "03" fills the third row.
                                        service_confirm_video.setVisibility(View.VISIBLE);
                                        service_title3.setText(datas.getDatas().getServices().get(i).getItem_name()); //服务项标题
                                        danjia3.setText("数量："+datas.getDatas().getServices().get(i).getAmount() + "   规格："+ datas.getDatas().getServices().get(i).getItem_spec()+"/"+datas.getDatas().getDuration() );
                                        danjia_v3.setText("¥" + datas.getDatas().getServices().get(i).getCosts()); //金额
                                    }
                                    //心电复核服务
                                    if (datas.getDatas().getServices().get(i).getItem_code().equals("04")) {
                                        // Code "04" fills the fourth row.
                                        service_confirm_ecg.setVisibility(View.VISIBLE);
                                        service_title4.setText(datas.getDatas().getServices().get(i).getItem_name()); //服务项标题
                                        danjia4.setText("数量："+datas.getDatas().getServices().get(i).getAmount() + "   规格："+ datas.getDatas().getServices().get(i).getItem_spec()+"/"+datas.getDatas().getDuration() );
                                        danjia_v4.setText("¥" + datas.getDatas().getServices().get(i).getCosts()); //金额
                                    }
                                }
                                // The subtotal shows the payment value without a "¥" prefix, while
                                // the total above shows getAmount() with one.
                                service_Image_subtotal.setText(amount);

                            } else {
                                // A non-zero code dismisses the dialog. A message toast appears
                                // only for -1; other codes end with no feedback.
                                if (load != null) {
                                    load.dismiss();
                                }
                                if (code == -1) {
                                    Toast.makeText(OnlineConsultationServiceOrderDetailsActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body dismisses the dialog and shows a parse-error toast.
                            // The content stays hidden.
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(OnlineConsultationServiceOrderDetailsActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds and shows a centred dialog from customer_service_tel_layout that offers to dial the
     * customer-service number. It is static, so everything it needs comes from mContext.
     */
    private static void  customer_service_tel_l(Context mContext){
        View view = LayoutInflater.from(mContext).inflate(R.layout.customer_service_tel_layout, null);
        final MyTextView tv_confirm = (MyTextView) view.findViewById(R.id.tv_confirm);//立即申请
        final MyTextView tv_cancel = (MyTextView) view.findViewById(R.id.tv_cancel);//关闭
        // Uses the common_dialog style. Both text views are final so the anonymous listener below
        // can capture them.
        final Dialog dialog = new Dialog(mContext, R.style.common_dialog);

        dialog.setContentView(view);
        // The dialog is shown before its listeners and window attributes are set. This all runs on
        // the UI thread, so the user cannot tap in between.
        dialog.show();

        // One listener serves both buttons and switches on the clicked id. Each path dismisses the
        // dialog.
        View.OnClickListener listener=new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        // ACTION_DIAL opens the dialer with the number filled in, so the user
                        // still has to press call. No call permission is needed for this.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                        // NEW_TASK allows the start when mContext is not an Activity. Here it is
                        // always this activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        dialog.dismiss();
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(listener);
        tv_confirm.setOnClickListener(listener);
        Window window = dialog.getWindow();
        // Clears the decor view's padding so the dialog content reaches the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window wraps its content horizontally and is centred on screen.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_return://返回键
                finish();
                break;
            case R.id.details_order_pay://去支付
                // Passes the stored amount and order number, plus a template_id of "0", to
                // PayWayActivity. amount is still null if the details have not loaded yet.
                Intent intent = new Intent(OnlineConsultationServiceOrderDetailsActivity.this, PayWayActivity.class);
                intent.putExtra("amount",amount);
                intent.putExtra("order_no",order_no);
                intent.putExtra("template_id","0");
                startActivity(intent);
                // Called after startActivity, so the payment screen is already requested before
                // the activities registered with PayAddActivity are handled.
                PayAddActivity.finishAll();
                break;
            case R.id.details_order_cancle://申请取消
                // Sends the cancel request straight away, with no confirmation step and no loading
                // dialog.
                OkHttpUtils.post().url(Urls.HOST + Urls.getTemplateCancel(OnlineConsultationServiceOrderDetailsActivity.this))
                        .addParams("order_no",order_no)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure only shows a toast. The screen stays open.
                                Toast.makeText(OnlineConsultationServiceOrderDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                String json = response.toString();
                                try {
                                    JSONObject object = new JSONObject(json);
                                    int code = object.optInt("code");
                                    // On success it broadcasts the "ORDERCANCELLATION" action so
                                    // receivers registered for it can react, then closes this
                                    // screen. Any other code leaves the screen open with no
                                    // message.
                                    if (code == 0) {
                                        Intent intent = new Intent();
                                        intent.setAction("ORDERCANCELLATION");
                                        sendBroadcast(intent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(OnlineConsultationServiceOrderDetailsActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.customer_service_tel://客服电话
                // Passes this activity as the context the static dialog builder needs.
                customer_service_tel_l(this);
                break;
        }
    }

    /**
     * 设置倒计时
     */
    private void setTime(long time1,int i) {
        // Logs the mode: 0 means more than a day is left, 1 means a day or less.
        Log.e("--------",i+"");
        // Breaks the time into parts by successive subtraction. For example, 90061000 ms gives day
        // 1; the remainder of 3661000 gives hour 1; 61000 gives min 1; 1000 gives second 1; and 0
        // milliseconds are left over.
        long day = time1 / (1000 * 60 * 60 * 24);
        long hour = (time1 - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = (time1 - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        long secona = (time1 - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / (1000);
        // millionSeconds and its padded string below are worked out but are not put into the array
        // passed to the timer.
        long millionSeconds = time1 - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60) - secona * 1000;//毫秒数
        String day1 = "";
        // Each part is zero-padded to two digits, so 1 becomes "01". Integer.parseInt below turns
        // the string back into 1, so the array holds plain numbers.
        if (day < 10) {

            day1 = "0" + day;
        } else {
            day1 = day + "";
        }

        String hour1 = "";
        if (hour < 10) {
            hour1 = "0" + hour;
        } else {
            hour1 = hour + "";
        }

        String min1 = "";
        if (min < 10) {
            min1 = "0" + min;
        } else {
            min1 = min + "";
        }

        String secona1 = "";
        if (secona < 10) {
            secona1 = "0" + secona;
        } else {
            secona1 = secona + "";
        }
        String millionSeconds1 = "";
        if (millionSeconds < 10) {
            millionSeconds1 = "0" + millionSeconds;
        } else {
            millionSeconds1 = millionSeconds + "";
        }
        // The array order is day, hour, minute, second. For the example above it is {1, 1, 1, 1}.
        long [] mLongs=new long[]{Integer.parseInt(day1),Integer.parseInt(hour1),Integer.parseInt(min1),Integer.parseInt(secona1)};
        // The parts have to be set before beginRun is called with the mode chosen from the
        // remaining-time check in the detail callback.
        details_time.setTimes(mLongs);
        // Both branches pass the received mode through unchanged: 0 for more than a day left, 1
        // otherwise.
        if(i == 0 ){
            details_time.beginRun(0);
        }else {
            details_time.beginRun(1);
        }

    }
}
