/*
 * Shows the confirm-order screen for one item passed in through the intent extra "datas", lets the
 * user choose an invoice type and a coupon, and then posts the order and opens PayWayActivity with
 * the new order number. onCreate binds the views and calls initId, which fills the labels and
 * seeds the shared fields amount, price_id, duration and services from the item. onClick switches
 * the invoice checkboxes, opens the coupon picker, and on place-order checks the input and calls
 * pay. A coupon comes back through onActivityResult to getRentDetail, which may replace amount and
 * coupon_id before pay sends them. uCallBack reads the pay response, closes the loading dialog and
 * moves on to payment.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.content.Intent;
import android.graphics.Color;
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
import com.rennevex.knxmember.bean.RentDetail;
import com.rennevex.knxmember.bean.ShopListBean;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.PayWayActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.CouponActivity;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述   商品确认订单
 */
public class OnlineConsultationShopConfirmorderActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields when bind runs in onCreate. They stay null until then,
     * so initId and every click handler rely on bind having run first.
     */
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.shop_check_linear)
    LinearLayout shop_check_linear;
    /**
     * The invoice-wanted checkbox. Its checked state decides whether the personal and company
     * choices in onClick set invoice_types or just uncheck themselves.
     */
    @BindView(R.id.jiqing)
    CheckBox jiqing;
    @BindView(R.id.personal)
    CheckBox personal;
    @BindView(R.id.company)
    CheckBox company;
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.invoice_head)
    EditText invoice_head;
    @BindView(R.id.fapiaosuihao)
    EditText fapiaosuihao;
    @BindView(R.id.buyer_body)
    EditText buyer_body;
    @BindView(R.id.service_title1)
    TextView service_title1;
    @BindView(R.id.service_num)
    TextView service_num;
    @BindView(R.id.text_danjia)
    TextView text_danjia;
    @BindView(R.id.service_image_nums)
    TextView service_image_nums;
    @BindView(R.id.amount)
    TextView amounts;
    @BindView(R.id.docotr_name)
    TextView docotr_name;//医生名称

    /**
     * The tax-number row. The company click shows it, while the personal click and the invoice
     * toggle hide it.
     */
    @BindView(R.id.order_tax_no)
    RelativeLayout order_tax_no;//修改发票税号

    @BindView(R.id.sc)
    ScrollView sc;

    @BindView(R.id.order_coupon)
    RelativeLayout order_coupon; //优惠劵

    @BindView(R.id.tv_coupon)
    TextView tv_coupon; //优惠劵


    /**
     * Read once in initId. If the extra is missing, amount and price_id stay "", duration stays
     * null and services stays "".
     */
    private ShopListBean.DatasBean datas;//上个页面传过来的商品
    private ImageLoader imageLoader;
    /**
     * Changed only in onClick and sent as the "invoice_type" parameter in pay.
     */
    private String invoice_types = "0";//0 不需要发票 1 普通发票 2 增值发票
    private int num = 0;
    /**
     * JSON text made by Gson from sumPrice in initId, sent unchanged as the "services" parameter.
     */
    private String services = "";//商品类型
    private SumPrice sumPrice;
    /**
     * Starts as the item price from datas. getRentDetail replaces it with the discounted price,
     * and uCallBack forwards whatever value it holds to PayWayActivity.
     */
    private String amount = "";//总金额


    /**
     * Item price id from datas. It is used both for the coupon check in getRentDetail and for the
     * order in pay.
     */
    private String price_id = "";

    /**
     * An empty value means no coupon, and then ordering goes straight to pay. Only a successful
     * getRentDetail sets it, and a non-empty value makes place-order show a confirmation dialog
     * first.
     */
    private String coupon_id = ""; // 优惠券id

    /**
     * The loading dialog that uCallBack dismisses on every outcome. Each load() call replaces this
     * reference, so the callbacks dismiss only the latest one.
     */
    private LoadingDialog load;
    /**
     * Item validity in days from datas, sent as "duration" in both request forms built by pay.
     */
    private String duration;

    /**
     * Called just before each pay request, so the user sees progress until uCallBack answers.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    /**
     * Optional "doctor" intent extra. When it is null or empty, place-order sends "" as the doctor
     * parameter.
     */
    private String doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, or the bound view fields would not be
        // found. initId must run after bind because it uses those fields.
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_shop_confirm_order);
        doctor = getIntent().getStringExtra("doctor");
        // Registers this activity with PayAddActivity. PayAddActivity.finishAll is called once an
        // order is created.
        PayAddActivity.addActivity(this);
        ButterKnife.bind(this);
        initId();

    }

    /**
     * Sets the invoice inputs to their starting state, fills the labels from the passed item, and
     * hooks up the click listeners. It runs once from onCreate.
     */
    private void initId() {
        //设置为不可编辑状态


        invoice_head.setFocusable(false);
        invoice_head.setFocusableInTouchMode(false);
        // The invoice title and tax number stay non-editable until the invoice checkbox or a
        // company choice turns focus back on in onClick.
        fapiaosuihao.setFocusable(false);
        fapiaosuihao.setFocusableInTouchMode(false);
        //ulr加载图片的初始化
        imageLoader = ImageLoader.getInstance();
        // Sets up the shared ImageLoader instance with a default configuration built from this
        // activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(OnlineConsultationShopConfirmorderActivity.this));
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //获取上个页面传过来的值
        datas = (ShopListBean.DatasBean) getIntent().getSerializableExtra("datas");
        // Without an item the labels keep their layout text, but the listeners below are still
        // attached.
        if (datas != null) {
            service_title1.setText(datas.getItem_name());
            // Every service count is set to "0" except ecg, which takes the item's amount. The
            // whole object is then turned into JSON using SumPrice's own field names.
            sumPrice = new SumPrice();
            sumPrice.setText("0");
            sumPrice.setVoice("0");
            sumPrice.setVideo("0");
            sumPrice.setAssess("0");
            docotr_name.setText(datas.getDoctor_name() + "（" + datas.getHospital_name() + "）");
            sumPrice.setEcg(datas.getAmount());
            //设置商品类型和数量
            services = new Gson().toJson(sumPrice);

            Log.e("---", "-----" + sumPrice.toString());
            Log.e("---", "-----" + services);
            // These copies are what pay sends. amount may later be overwritten by the discounted
            // price from getRentDetail.
            amount = datas.getPrice();
            price_id = datas.getPrice_id();
            duration = datas.getDuration();
            service_title1.setText(datas.getItem_name());
            // The "0.00" pattern always gives two decimals and a leading zero, e.g. 12.5
            // becomes "12.50" and 0.5 becomes "0.50". Double.parseDouble throws if the price is
            // null or not numeric.
            DecimalFormat df = new DecimalFormat("0.00");
            // The price line reads as price/spec plus the validity. For example, price "99" with
            // spec "台" and duration "30" shows "¥99.00/台   时效：30天".
            text_danjia.setText("¥" + df.format(Double.parseDouble(datas.getPrice())) + "/" + datas.getItem_spec()+ "   时效：" + datas.getDuration() + "天");
            service_image_nums.setText("¥" + df.format(Double.parseDouble(datas.getPrice())));
            amounts.setText(df.format(Double.parseDouble(datas.getPrice())) + "元");
        }
        // This activity handles clicks on place-order, the three invoice checkboxes and the coupon
        // row through the switch in onClick.
        place_order.setOnClickListener(this);
        jiqing.setOnClickListener(this);
        personal.setOnClickListener(this);
        company.setOnClickListener(this);

        order_coupon.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The checkboxes have already toggled their checked state by the time this runs, so each
        // branch reads the new state.
        switch (v.getId()) {
            // Unchecking resets everything to no invoice ("0"), hides the choice area and locks
            // both text fields. Checking defaults to a personal invoice, type "1", with the title
            // "个人".
            case R.id.jiqing:
                if (jiqing.isChecked() == false) {
                    shop_check_linear.setVisibility(View.GONE);
                    invoice_types = "0";
                    company.setChecked(false);
                    personal.setChecked(false);
                    invoice_head.setFocusable(false);
                    invoice_head.setFocusableInTouchMode(false);
                    fapiaosuihao.setFocusable(false);
                    fapiaosuihao.setFocusableInTouchMode(false);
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
                    // Personal was just preselected and company unchecked, so the tax row is
                    // hidden and the tax field stays locked here.
                    if (company.isChecked()) {

                        order_tax_no.setVisibility(View.VISIBLE);
                        fapiaosuihao.setFocusable(true);
                        fapiaosuihao.setFocusableInTouchMode(true);

                    } else {
                        order_tax_no.setVisibility(View.GONE);
                        fapiaosuihao.setFocusable(false);
                        fapiaosuihao.setFocusableInTouchMode(false);

                    }

                    if (jiqing.isChecked() == true) {
                        invoice_types = "1";
                    } else {
                        invoice_types = "2";
                    }


                }
                break;
            // Sets type "1" only while an invoice is wanted. Otherwise it unchecks itself, though
            // the title still becomes "个人" and the tax row is hidden.
            case R.id.personal:

                order_tax_no.setVisibility(View.GONE);

                //普通发票
                if (jiqing.isChecked() == true) {
                    invoice_types = "1";
                    personal.setChecked(true);
                    company.setChecked(false);
                } else {
                    personal.setChecked(false);
                }
                invoice_head.setHint("请填写个人姓名");
                invoice_head.setText("个人");
                break;
            // Shows the tax row, unlocks the tax field and clears both the title and the tax
            // number. Type "2" is set only while an invoice is wanted, otherwise company is
            // unchecked again.
            case R.id.company:
                order_tax_no.setVisibility(View.VISIBLE);

                if (jiqing.isChecked() == true) {
                    invoice_types = "2";
                    personal.setChecked(false);
                    company.setChecked(true);
                } else {
                    company.setChecked(false);
                }

                fapiaosuihao.setFocusable(true);
                fapiaosuihao.setFocusableInTouchMode(true);
                invoice_head.setHint("请填写公司名称");
                invoice_head.setText("");
                fapiaosuihao.setHint("请填写发票税号");
                fapiaosuihao.setText("");

                break;
            case R.id.place_order:
                // With no network nothing happens and no message is shown.
                if (ProjectUtil.isNetworkAvailable(this)) {
                    // The company path needs a non-empty title and tax number, and the tax number
                    // must be exactly 18 characters. For example, a 15-character number shows
                    // "税号格式不正确" and stops before any dialog or request.
                    if (company.isChecked()) {
                        //公司
                        if ("".equals(invoice_head.getText().toString()) || "".equals(fapiaosuihao.getText().toString())) {
                            if (invoice_head.getText().toString().equals("")) {
                                Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "请填写发票抬头", Toast.LENGTH_SHORT).show();
                            } else if (fapiaosuihao.getText().toString().equals("")) {
                                Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "请填写发票税号", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            //判断税号长度
                            int length = fapiaosuihao.getText().toString().length();
                            if ( length != 18) {
                                Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "税号格式不正确", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            // With a coupon applied, ordering waits for the user to confirm the
                            // return-policy notice. Cancel just closes the dialog without
                            // ordering.
                            if (!"".equals(coupon_id)) {

                                final PromptDialog selfDialog = new PromptDialog(OnlineConsultationShopConfirmorderActivity.this);
                                selfDialog.setMessage("使用优惠券购买此商品，不支持7天无理由退货，如遇商品性能故障，可在返厂检测后，享15日质量问题换货，15日以上在质保期内可享受保修等三包服务。");
                                selfDialog.setYesOnclickListener("确认", "#4DC196", true, new PromptDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {

                                        load();
                                        // An empty doctor extra and a missing one are both sent as
                                        // "".
                                        if (doctor != null && !"".equals(doctor)) {
                                            pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), doctor, price_id, fapiaosuihao.getText().toString());
                                        } else {
                                            pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), "", price_id, fapiaosuihao.getText().toString());
                                        }
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener("取消", "#999999", true, new PromptDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });

                                selfDialog.show();
                            } else {
                                load();
                                if (doctor != null && !"".equals(doctor)) {
                                    pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), doctor, price_id, fapiaosuihao.getText().toString());
                                } else {
                                    pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), "", price_id, fapiaosuihao.getText().toString());
                                }
                            }
                        }
                    } else {
                        //个人
                        // 是否使用优惠券
                        if (!"".equals(coupon_id)) {

                            final PromptDialog selfDialog = new PromptDialog(OnlineConsultationShopConfirmorderActivity.this);
                            selfDialog.setMessage("使用优惠券购买此商品，不支持7天无理由退货，如遇商品性能故障，可在返厂检测后，享15日质量问题换货，15日以上在质保期内可享受保修等三包服务。");
                            selfDialog.setYesOnclickListener("确认", "#4DC196", true, new PromptDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {

                                    load();
                                    if (doctor != null && !"".equals(doctor)) {
                                        pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), doctor, price_id, "");
                                    } else {
                                        pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), "", price_id, "");
                                    }
                                    selfDialog.dismiss();
                                }
                            });
                            selfDialog.setNoOnclickListener("取消", "#999999", true, new PromptDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    selfDialog.dismiss();
                                }
                            });

                            selfDialog.show();

                        } else {
                            load();
                            if (doctor != null && !"".equals(doctor)) {
                                pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), doctor, price_id, "");
                            } else {
                                pay(amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), "", price_id, "");
                            }
                        }
                    }
                }
                //提交订单
                break;

            // Request code 1080 is the one onActivityResult checks for the coupon picker's reply.
            case R.id.order_coupon:
                Intent intent = new Intent(this, CouponActivity.class);
                startActivityForResult(intent, 1080);
                break;
        }
    }


    //支付数据
    private void pay(String amount, String data, String invoice_type, String invoice_title, String buyer_msg, String doctor, String priceId, String tax_no) {
        // The two requests differ only in tax_no, which is added only when non-empty. Both send
        // the current amount, duration and coupon_id fields, and uCallBack handles either
        // response.
        if (!"".equals(tax_no)) {
            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.getPAY(this))
                    .addParams("amount", amount)
                    .addParams("services", data)
                    .addParams("invoice_type", invoice_type)
                    .addParams("invoice_title", invoice_title)
                    .addParams("buyer_msg", buyer_msg)
                    .addParams("doctor", doctor)
                    .addParams("duration", duration)
                    .addParams("price_id", priceId)
                    .addParams("tax_no", tax_no)
                    .addParams("coupon_id", coupon_id)
                    .build()
                    .execute(new uCallBack());
        } else {

            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.getPAY(this))
                    .addParams("amount", amount)
                    .addParams("services", data)
                    .addParams("invoice_type", invoice_type)
                    .addParams("invoice_title", invoice_title)
                    .addParams("buyer_msg", buyer_msg)
                    .addParams("doctor", doctor)
                    .addParams("duration", duration)
                    .addParams("price_id", priceId)
                    .addParams("coupon_id", coupon_id)
                    .build()
                    .execute(new uCallBack());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any reply to 1080 with a non-empty "coupon_no" starts a
        // coupon check.
        if (requestCode == 1080 && data != null) {
            // 获取优惠券信息
            if (data.getStringExtra("coupon_no") != null && !"".equals(data.getStringExtra("coupon_no"))) {
                String coupon_no = data.getStringExtra("coupon_no");
                getRentDetail(price_id, coupon_no);
            }
        }
    }

    /**
     * Asks the server to price the item with the coupon. A missing "datas" object resets the
     * coupon label to "去验证" and shows the server msg. Code 0 with a non-empty discount applies the
     * coupon. A failed check leaves any earlier coupon_id and amount unchanged.
     */
    private void getRentDetail(String price_id, String coupon_no) {

        OkHttpUtils.post().url(Urls.HOST + Urls.getrentDetail(this))
                .addParams("price_id", price_id)
                .addParams("coupon_no", coupon_no)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body off the main thread, so onResponse gets plain text to
                        // parse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String json = response.toString();
                        Log.e("---", "------" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            // optInt returns 0 when "code" is absent, so a body without a code
                            // field counts as success here.
                            int code = object.optInt("code");
                            if (object.optJSONObject("datas") == null) {
                                tv_coupon.setText("去验证");
                                tv_coupon.setTextColor(Color.parseColor("#999999"));
                                Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                if (code == 0) {
                                    Gson gson = new Gson();
                                    RentDetail rentDetail = gson.fromJson(json, RentDetail.class);
                                    if (rentDetail != null) {
                                        if (rentDetail.getCode() == 0) {
                                            // The coupon is applied only when a discount amount is
                                            // present. For example, discount "10" and price
                                            // "89.00" show "-¥10" in red, set amount to "89.00"
                                            // for pay, and set coupon_id from the response.
                                            if (rentDetail.getDatas() != null && rentDetail.getDatas().getDiscount_amount() != null && !"".equals(rentDetail.getDatas().getDiscount_amount())) {
                                                tv_coupon.setText("-¥" + rentDetail.getDatas().getDiscount_amount());
                                                tv_coupon.setTextColor(Color.parseColor("#FF3833"));
                                                amount = rentDetail.getDatas().getPrice();
                                                amounts.setText("¥" + rentDetail.getDatas().getPrice());
                                                coupon_id = rentDetail.getDatas().getCoupon_id();
                                            }
                                        } else {

                                            // The body passed the raw check, but RentDetail parsed
                                            // to a non-zero code, so its message is shown and no
                                            // coupon is applied.
                                            Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "" + rentDetail.getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {

                                    Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
                                }


                            }
                        } catch (
                                JSONException e) {
                            // A body that is not JSON is only printed, and the coupon label and
                            // amount stay as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Handles the order reply from pay. The loading dialog is dismissed on every path, whether
     * success, server error, network error or unreadable JSON.
     */
    public class uCallBack extends Callback<String> {
        @Override
        public String parseNetworkResponse(Response response, int id) throws Exception {
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (load != null) {
                load.dismiss();
            }
            Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            String json = response.toString();
            Log.w("------------", json);
            try {
                JSONObject object = new JSONObject(json);
                int code = object.optInt("code");
                // On code 0 the order number from ConfirmorderBean goes to PayWayActivity,
                // together with the current amount (discounted if a coupon was applied) and the
                // fixed values template_id "0" and is_device "2". PayAddActivity.finishAll runs
                // after startActivity.
                if (code == 0) {
                    if (load != null) {
                        load.dismiss();
                    }
                    Gson gson = new Gson();
                    ConfirmorderBean bean = gson.fromJson(json, ConfirmorderBean.class);
                    Intent intent = new Intent(OnlineConsultationShopConfirmorderActivity.this, PayWayActivity.class);
                    intent.putExtra("amount", amount);//金额
                    intent.putExtra("order_no", bean.getDatas().getorder_no());//订单
                    intent.putExtra("template_id", "0");//套次
                    intent.putExtra("is_device", "2");//购买设备
                    startActivity(intent);
                    PayAddActivity.finishAll();
                } else {
                    if (load != null) {
                        load.dismiss();
                    }
                    // Only code -1 shows the server message; other non-zero codes just close the
                    // dialog without any notice.
                    if (code == -1) {
                        Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unreadable JSON is reported with the same message as a failed request.
                if (load != null) {
                    load.dismiss();
                }
                Toast.makeText(OnlineConsultationShopConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
