/*
 * Shows an order-confirmation screen for online consultation services, lets the user pick an
 * invoice option, and posts the order to the server. onCreate binds the views, then initId reads
 * the quantities, prices, subtotals and doctor details from the intent extras. It hides each
 * service row whose quantity is "0", fills in the labels and wires the click listeners. onClick
 * keeps invoice_types and the three checkboxes in step, and the place-order button checks the
 * input before calling pay. pay posts a form, and uCallBack reads the reply; on code 0 it opens
 * PayWayActivity with the new order number and then closes every activity registered with
 * PayAddActivity.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ConfirmorderBean;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConsultationServiceConfirmorderActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.company)
    CheckBox company;
    @BindView(R.id.personal)
    CheckBox personal;
    @BindView(R.id.invoice_head)
    EditText invoice_head;
    @BindView(R.id.amount)
    TextView amounts;
    @BindView(R.id.jiqing)
    CheckBox jiqing;
    @BindView(R.id.buyer_body)
    EditText buyer_body;
    @BindView(R.id.ll_two_button)
    LinearLayout ll_two_button;
    @BindView(R.id.sc)
    ScrollView sc;
    @BindView(R.id.service_num)
    TextView service_num;
    @BindView(R.id.service_num2)
    TextView service_num2;
    @BindView(R.id.service_num3)
    TextView service_num3;
    @BindView(R.id.service_num4)
    TextView service_num4;
    @BindView(R.id.service_image_nums4)
    TextView service_image_nums4;
    @BindView(R.id.service_Image_subtotal)
    TextView service_Image_subtotal;
    @BindView(R.id.service_confirm_num)
    TextView service_confirm_num;
    @BindView(R.id.text_danjia)
    TextView text_danjia;
    @BindView(R.id.tell_danjia)
    TextView tell_danjia;
    @BindView(R.id.video_danjia)
    TextView video_danjia;
    @BindView(R.id.ecg_danjia)
    TextView ecg_danjia;
    @BindView(R.id.docotr_name)
    TextView docotr_name;
    @BindView(R.id.order_tax_no)
    RelativeLayout order_tax_no;
    @BindView(R.id.service_confirm_image)
    LinearLayout service_confirm_image;
    @BindView(R.id.service_confirm_tel)
    LinearLayout service_confirm_tel;
    @BindView(R.id.service_confirm_video)
    LinearLayout service_confirm_video;
    @BindView(R.id.service_confirm_ecg)
    LinearLayout service_confirm_ecg;
    @BindView(R.id.fapiaosuihao)
    EditText fapiaosuihao;
    @BindView(R.id.shop_check_linear)
    LinearLayout shop_check_linear;
    /**
     * Loading dialog shown by load() just before pay is called; every uCallBack path dismisses
     * whichever instance this field holds last.
     */
    private LoadingDialog load;
    private ImageLoader imageLoader;
    /**
     * Invoice option sent as invoice_type: "0" while the jiqing box is unchecked, "1" for a
     * personal title and "2" for a company title.
     */
    private String invoice_types = "0";
    private String doctorName, serviceImageNum1, serviceTelephoneNum1, serviceVideoNum1, serviceEcgNum1, serviceImageSubtotal, serviceTelephoneSubtotal, serviceVideoSubtotal, serviceEcgSubtotal, hospital_name;
    private String amount, services;
    private List<String> list = new ArrayList<>();
    private SumPrice sumPrice;
    private String doctor;
    /**
     * Number of service rows left visible by initId; it is only used for the item-count label.
     */
    private int num = 0;
    private Dialog chooseDialog;
    private Dialog dateDialog;
    private Dialog timeDialog;
    private String ecgM;
    private String videoM;
    private String voiceM;
    private String textM;

    /**
     * Builds a fresh dialog on every call, so a second tap on place order replaces the field's
     * reference to the earlier dialog.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null)
            load.show();
    }
    /**
     * setContentView must run before ButterKnife.bind, because the binding searches the window's
     * decor view, and initId must run after bind because it uses the bound views. addActivity
     * registers this screen so that PayAddActivity.finishAll, called after a successful order,
     * also closes it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体颜色加深
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_service_confirm_order);
        PayAddActivity.addActivity(OnlineConsultationServiceConfirmorderActivity.this);
        ButterKnife.bind(this);
        initId();
    }

    /**
     * Both invoice text fields start out unfocusable, so they cannot be typed in until the invoice
     * checkboxes unlock them in onClick.
     */
    private void initId() {
        invoice_head.setFocusable(false);
        invoice_head.setFocusableInTouchMode(false);//失去焦点
        fapiaosuihao.setFocusable(false);
        fapiaosuihao.setFocusableInTouchMode(false);//失去焦点
        // 初始化ImageLoader
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(OnlineConsultationServiceConfirmorderActivity.this));
        // 返回
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        serviceImageNum1 = getIntent().getStringExtra("serviceImageNum1");
        serviceTelephoneNum1 = getIntent().getStringExtra("serviceTelephoneNum1");
        serviceVideoNum1 = getIntent().getStringExtra("serviceVideoNum1");
        serviceEcgNum1 = getIntent().getStringExtra("serviceEcgNum1");
        serviceImageSubtotal = getIntent().getStringExtra("serviceImageSubtotal");
        serviceTelephoneSubtotal = getIntent().getStringExtra("serviceTelephoneSubtotal");
        serviceVideoSubtotal = getIntent().getStringExtra("serviceVideoSubtotal");
        serviceEcgSubtotal = getIntent().getStringExtra("serviceEcgSubtotal");
        doctorName = getIntent().getStringExtra("doctorName");
        hospital_name = getIntent().getStringExtra("hospital_name");

        // Falls back to an empty string so that pay is never given a null doctor parameter.
        if (getIntent().getStringExtra("doctor") != null)
            doctor = getIntent().getStringExtra("doctor");
        else
            doctor = "";
        textM = getIntent().getStringExtra("textM");
        voiceM = getIntent().getStringExtra("voiceM");
        videoM = getIntent().getStringExtra("videoM");
        ecgM = getIntent().getStringExtra("ecgM");
        amount = getIntent().getStringExtra("amount");
        services = getIntent().getStringExtra("services");

        // Only the exact text "0" hides a row; any other value, including a missing extra (null),
        // shows the row and counts it. For example, quantities "2", "0", "1" and "0" leave the
        // image and video rows visible and give num = 2.
        if ("0".equals(serviceImageNum1)) {
            service_confirm_image.setVisibility(View.GONE);
        } else {
            num++;
            service_confirm_image.setVisibility(View.VISIBLE);
        }
        if ("0".equals(serviceTelephoneNum1)) {
            service_confirm_tel.setVisibility(View.GONE);
        } else {
            num++;
            service_confirm_tel.setVisibility(View.VISIBLE);
        }
        if ("0".equals(serviceVideoNum1)) {
            service_confirm_video.setVisibility(View.GONE);
        } else {
            num++;
            service_confirm_video.setVisibility(View.VISIBLE);
        }
        if ("0".equals(serviceEcgNum1)) {
            service_confirm_ecg.setVisibility(View.GONE);
        } else {
            num++;
            service_confirm_ecg.setVisibility(View.VISIBLE);
        }

///////////////////////////////////////单价///////////////////////////////////////
        text_danjia.setText("¥" + textM + "" + "/次");
        tell_danjia.setText("¥" + voiceM + "" + "/次");
        video_danjia.setText("¥" + videoM + "" + "/次");
        ecg_danjia.setText("¥" + ecgM + "" + "/次");
///////////////////////////////////////数量///////////////////////////////////////
        service_num.setText("数量：" + serviceImageNum1);
        service_num2.setText("数量：" + serviceTelephoneNum1);
        service_num3.setText("数量：" + serviceVideoNum1);
        service_num4.setText("数量：" + serviceEcgNum1);

///////////////////////////////////////小计金额///////////////////////////////////////
        service_image_nums4.setText("¥" +  serviceEcgSubtotal);
        service_Image_subtotal.setText( amount);
        amounts.setText("¥" + amount);
        // Uses num from the visibility checks above; with the example of two visible rows the
        // label reads 共2件商品.
        service_confirm_num.setText("共" + num + "件商品");
        docotr_name.setText(doctorName + "（" + hospital_name + "）");
        // 选择确定按钮监听
        place_order.setOnClickListener(this);
        jiqing.setOnClickListener(this);
        personal.setOnClickListener(this);
        company.setOnClickListener(this);
    }

    /**
     * Handles the place-order button and the three invoice checkboxes; the return button has its
     * own listener set in initId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.place_order:
                // When no network is available this branch does nothing, and no message is shown.
                if (ProjectUtil.isNetworkAvailable(OnlineConsultationServiceConfirmorderActivity.this)) {
                    // A company invoice needs a non-empty title and a tax number that is exactly
                    // 18 characters long. With 17 characters the format toast appears and nothing
                    // is sent.
                    if (company.isChecked()) {
                        if (!"".equals(invoice_head.getText().toString()) && !"".equals(fapiaosuihao.getText().toString())) {
                            if (fapiaosuihao.getText().toString().length() == 18) {
                                load();
                                pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), doctor,  fapiaosuihao.getText().toString());
                            } else {
                                Toast.makeText(OnlineConsultationServiceConfirmorderActivity.this, "税号格式不正确", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The title is checked first, so only one missing-field message is
                            // shown at a time.
                            if (invoice_head.getText().toString().equals("")) {
                                Toast.makeText(OnlineConsultationServiceConfirmorderActivity.this, "请填写发票抬头", Toast.LENGTH_SHORT).show();
                            } else if (fapiaosuihao.getText().toString().equals("")) {
                                Toast.makeText(OnlineConsultationServiceConfirmorderActivity.this, "请填写发票税号", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Personal or no-invoice orders pass an empty tax number, which makes pay
                        // leave the tax_no parameter out.
                        load();
                        pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), doctor, "");
                    }
                }
                break;
            case R.id.jiqing:
                // Unchecking the invoice box resets everything: the option section is hidden, the
                // type goes back to "0", both choices are cleared and both text fields are locked.
                if (!jiqing.isChecked()) {
                    shop_check_linear.setVisibility(View.GONE);
                    invoice_types = "0";
                    company.setChecked(false);
                    personal.setChecked(false);
                    invoice_head.setFocusable(false);
                    invoice_head.setFocusableInTouchMode(false);//失去焦点
                    fapiaosuihao.setFocusable(false);
                    fapiaosuihao.setFocusableInTouchMode(false);//失去焦点
                    invoice_head.setHint("不开具发票");
                    fapiaosuihao.setHint("请填写发票税号");
                } else {
                    shop_check_linear.setVisibility(View.VISIBLE);
                    invoice_head.setHint("请填写个人姓名");
                    fapiaosuihao.setHint("请填写发票税号");
                    invoice_head.setText("个人");
                    fapiaosuihao.setText("");
                    company.setChecked(false);
                    personal.setChecked(true);
                    invoice_head.setFocusable(true);
                    invoice_head.setFocusableInTouchMode(true);
                    // company was set unchecked just above, so this takes the else branch: the
                    // tax-number row is hidden and the tax field stays locked.
                    if(company.isChecked()){
                        order_tax_no.setVisibility(View.VISIBLE);
                        fapiaosuihao.setFocusable(true);
                        fapiaosuihao.setFocusableInTouchMode(true);
                    }else{
                        order_tax_no.setVisibility(View.GONE);
                        fapiaosuihao.setFocusable(false);
                        fapiaosuihao.setFocusableInTouchMode(false);//失去焦点
                    }
                    // jiqing is checked whenever this branch runs, so invoice_types becomes "1"
                    // here.
                    if(jiqing.isChecked()){
                        invoice_types = "1";
                    }else{
                        invoice_types = "2";
                    }
                }
                break;
            // The tax row is hidden and the title reset to 个人 whether or not invoicing is on. With
            // invoicing off, the tap on personal is undone by unchecking it again.
            case R.id.personal:
                order_tax_no.setVisibility(View.GONE);
                if(jiqing.isChecked()){
                    invoice_types = "1";
                    personal.setChecked(true);
                    company.setChecked(false);

                }else{
                    personal.setChecked(false);
                }
                invoice_head.setHint("请填写个人姓名");
                invoice_head.setText("个人");
                break;
            // The tax row is shown and the tax field unlocked before the jiqing test, so this
            // happens even when invoicing is off. Only the checkbox states and invoice_types
            // depend on that test.
            case R.id.company:
                order_tax_no.setVisibility(View.VISIBLE);
                if(jiqing.isChecked()){
                    invoice_types = "2";
                    personal.setChecked(false);
                    company.setChecked(true);

                }else{
                    company.setChecked(false);
                }
                fapiaosuihao.setFocusable(true);
                fapiaosuihao.setFocusableInTouchMode(true);
                // The company title and tax number are cleared so the user has to type both; the
                // place-order check then requires both to be filled.
                invoice_head.setHint("请填写公司名称");
                invoice_head.setText("");
                fapiaosuihao.setHint("请填写发票税号");
                fapiaosuihao.setText("");
                break;
        }
    }

    /**
     * 支付
     *
     * @param amount
     * @param services
     */
    private void pay(String amount, String services, String invoice_type, String invoice_title, String buyer_msg, String doctor, String tax_no) {

        // The two requests differ only in the tax_no parameter, which is sent only when a tax
        // number is given; both send a fixed duration of "30".
        if (!"".equals(tax_no)) {
            OkHttpUtils
                    .post()
                    .url(Urls.HOST + Urls.getPAY(OnlineConsultationServiceConfirmorderActivity.this))
                    .addParams("amount", amount)
                    .addParams("services", services)
                    .addParams("invoice_type", invoice_type)
                    .addParams("invoice_title", invoice_title)
                    .addParams("buyer_msg", buyer_msg)
                    .addParams("doctor", doctor)
                    .addParams("duration", "30")
                    .addParams("tax_no", tax_no)
                    .build()
                    .execute(new uCallBack());
        } else {
            OkHttpUtils
                    .post()
                    .url(Urls.HOST + Urls.getPAY(OnlineConsultationServiceConfirmorderActivity.this))
                    .addParams("amount", amount)
                    .addParams("services", services)
                    .addParams("invoice_type", invoice_type)
                    .addParams("invoice_title", invoice_title)
                    .addParams("buyer_msg", buyer_msg)
                    .addParams("doctor", doctor)
                    .addParams("duration", "30")
                    .build()
                    .execute(new uCallBack());
        }
    }

    /**
     * Completes the pay request on the activity: it dismisses the loading dialog and either shows
     * a message or moves on to payment.
     */
    public class uCallBack extends Callback{
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (load != null)
                load.dismiss();
            Toast.makeText(OnlineConsultationServiceConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response, int id) {
            String s = response.toString();
            Log.w("------------", s);
            try {
                JSONObject object = new JSONObject(s);
                // optInt gives 0 when "code" is missing or not a number, and 0 takes the success
                // branch.
                int code = object.optInt("code");
                if (code == 0){
                    if (load != null)
                        load.dismiss();
                    // Gson maps the same reply text onto ConfirmorderBean to read the order number
                    // nested under its data object.
                    ConfirmorderBean cb = new Gson().fromJson(s, ConfirmorderBean.class);
                    // The payment screen receives the amount extra from the intent, not any amount
                    // from the reply, along with fixed template_id "0" and is_device "2".
                    Intent intent = new Intent(OnlineConsultationServiceConfirmorderActivity.this, PayWayActivity.class);
                    intent.putExtra("amount", amount);
                    intent.putExtra("order_no", cb.getDatas().getorder_no());
                    intent.putExtra("template_id", "0");
                    intent.putExtra("is_device", "2");
                    startActivity(intent);
                    // Runs after startActivity, so the registered screens, this one included,
                    // close while the payment screen opens.
                    PayAddActivity.finishAll();
                }else{
                    if (load != null)
                        load.dismiss();
                    // Codes other than 0 and -1 only dismiss the dialog; -1 also shows the
                    // server's msg text.
                    if(code == -1){
                        Toast.makeText(OnlineConsultationServiceConfirmorderActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (load != null)
                    load.dismiss();
                Toast.makeText(OnlineConsultationServiceConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
