/*
 * Runs a rental checkout screen: it loads the rented item and its price options from the server,
 * loads the user's saved shipping addresses, and lets the user pick an option, an address, a
 * coupon and an invoice type before posting the order. onCreate reads the doctor and mac extras,
 * binds the views, and starts two separate requests: getRentDetail for the item and initHttp for
 * the addresses. The chosen option is kept in price_idTag, the address in address_id and the
 * coupon in coupon_id. These fields, together with amount, duration and services filled by
 * setView, are what a place_order click sends through pay. A successful pay response opens the
 * payment-method screen with the new order number.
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
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.ConfirmorderBean;
import com.rennevex.knxmember.bean.RentDetail;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.MyAddressActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.PayWayActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.CouponActivity;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the address rows, the coupon row, the three invoice check
 * boxes and the order button all go through the single onClick switch; the back row and the rental
 * option buttons use their own anonymous listeners.
 */
public class RentShopConfirmorderActivity extends FragmentActivity implements View.OnClickListener{
    //返回
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    /**
     * Set up in initId with the library's default configuration built from this activity.
     */
    private ImageLoader imageLoader;//加载图片工具


    //收货地址显示布局
    //无收货地址
    @BindView(R.id.order_address_no)
    RelativeLayout order_address_no;
    //有收货地址
    @BindView(R.id.order_address_yes)
    RelativeLayout order_address_yes;
    /**
     * Row that holds the tax-number field; onClick shows it when the company invoice box is
     * clicked and hides it on the personal path.
     */
    @BindView(R.id.order_tax_no)
    RelativeLayout order_tax_no;

    /**
     * Shows the chosen address, nickname and phone joined by single spaces, from either initHttp
     * or an address-picker result.
     */
    @BindView(R.id.order_address_body)
    TextView order_address_body;

    //优惠券
    @BindView(R.id.order_coupon)
    RelativeLayout order_coupon;
    /**
     * After a coupon is accepted it shows the discount with a "-¥" prefix in red; when the coupon
     * request returns no datas object it is reset to gray.
     */
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;

    /**
     * Container of the personal and company boxes; it is visible only while the jiqing box is
     * checked.
     */
    @BindView(R.id.shop_check_linear)
    LinearLayout shop_check_linear;
    @BindView(R.id.service_title1)
    TextView service_title1;
    /**
     * Receives the same "¥"-prefixed price as amounts in setView, but only amounts is updated
     * again when a coupon applies.
     */
    @BindView(R.id.service_image_nums)
    TextView service_image_nums;
    @BindView(R.id.service_num)
    TextView service_num;
    @BindView(R.id.text_danjia)
    TextView text_danjia;
    /**
     * Displayed total; the field name differs from the layout id, and the plain string value sent
     * to the server lives in amount.
     */
    @BindView(R.id.amount)
    TextView amounts;
    /**
     * Together with personal and jiqing this drives invoice_types: jiqing switches invoicing on or
     * off, and personal and company choose the invoice kind.
     */
    @BindView(R.id.company)
    CheckBox company;
    @BindView(R.id.personal)
    CheckBox personal;
    @BindView(R.id.jiqing)
    CheckBox jiqing;
    @BindView(R.id.place_order)
    Button place_order;
    /**
     * Not focusable until invoicing is switched on in onClick, so the user cannot type a header
     * while no invoice is requested.
     */
    @BindView(R.id.invoice_head)
    EditText invoice_head;
    //发票税号
    @BindView(R.id.fapiaosuihao)
    EditText fapiaosuihao;
    //购买说明
    @BindView(R.id.buyer_body)
    EditText buyer_body;
    @BindView(R.id.sc)
    ScrollView sc;
    /**
     * "0" means no invoice, "1" is set on the personal path and "2" on the company path; pay sends
     * it as invoice_type.
     */
    private String invoice_types="0";//默认不开发票
    private int num=0;
    //租赁
    //选项卡布局
    @BindView(R.id.radioGroup)
    LinearLayout radioGroup;
    @BindView(R.id.docotr_name)
    TextView docotr_name;
    /**
     * JSON text of sumPrice, built in setView and posted by pay as the services parameter.
     */
    private String services = "";

    /**
     * Created only inside load(), so it stays null until the first order attempt; every callback
     * therefore checks it for null before dismissing it.
     */
    private LoadingDialog load;
    /**
     * Item id taken from the intent and used by both detail requests; the value sent to pay as
     * price_id is price_idTag, which holds the option the user picked.
     */
    private String price_id="";
    /**
     * Stays empty until a coupon request returns a discount; while it is non-empty, place_order
     * first shows a confirmation dialog, and pay always posts the current value.
     */
    private String coupon_id="";

    /**
     * Raw price string from the server, replaced by the discounted price once a coupon applies;
     * pay posts it and uCallBack forwards it to the payment screen.
     */
    private String amount="";
    /**
     * Taken from the intent and possibly null; place_order swaps a null or empty value for ""
     * before calling pay.
     */
    private String doctor="";
    private String duration="";
    /**
     * Taken from the intent in onCreate and posted unchanged as mac_addr.
     */
    private String mac="";
    /**
     * Empty means no address is selected, and place_order refuses to continue with only a toast;
     * initHttp and the picker result in onActivityResult fill it.
     */
    private String address_id="";
    /**
     * Price id of the highlighted option button; setView sets the default, each option button's
     * click replaces it, and pay posts it as price_id.
     */
    private String price_idTag = "";

    //租服务信息
    private SumPrice sumPrice;
    /**
     * Builds a new loading dialog on each call and shows it; it is called right before each pay
     * request, and the dialog is dismissed in the callbacks.
     */
    private void load(){
        load=new LoadingDialog(this);
        if (load!=null){
            load.show();
        }
    }
    /**
     * The order matters: setContentView must come before ButterKnife.bind, and bind must run
     * before initId because initId uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_shop_confirm_rent);
        // Read before initId runs, so the values are ready long before pay can use them.
        doctor=getIntent().getStringExtra("doctor");
        mac=getIntent().getStringExtra("mac");
        //加入到Activity 管理器
        PayAddActivity.addActivity(this);
        ButterKnife.bind(this);
        initId();
        // The address request starts right after the item request started in initId; the two
        // responses may arrive in either order and update different views.
        initHttp();
    }

    /**
     * Locks both invoice text fields against typing, reads price_id and starts the item request,
     * then attaches the shared click listener to the clickable rows and boxes.
     */
    private void initId() {
        invoice_head.setFocusable(false);
        invoice_head.setFocusableInTouchMode(false);
        fapiaosuihao.setFocusable(false);
        fapiaosuihao.setFocusableInTouchMode(false);

        // Obtains the shared ImageLoader and initializes it with default settings for this
        // context.
        imageLoader = ImageLoader.getInstance(); // 获取实例
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The back row simply finishes the activity; it goes through its own listener, not the
        // onClick switch.
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentShopConfirmorderActivity.this.finish();
            }
        });
        price_id=getIntent().getStringExtra("price_id");
        // Starts the item request; its response fills the title, the price and the option buttons
        // through setView.
        getRentDetail(price_id);
        place_order.setOnClickListener(this);
        jiqing.setOnClickListener(this);
        personal.setOnClickListener(this);
        company.setOnClickListener(this);
        //选择收货地址
        order_address_yes.setOnClickListener(this);
        // The coupon row and both address rows start pickers for a result, and onActivityResult
        // handles what they return.
        order_coupon.setOnClickListener(this);
        order_address_no.setOnClickListener(this);
    }


    /**
     * Posts the item's price_id to the rent-detail endpoint and hands a usable response to
     * setView; the coupon variant of this request is the overload that also sends coupon_no.
     */
    private void getRentDetail(String price_id) {
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getrentDetail(this))
                .addParams("price_id",price_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as a string here, and that string is the object that
                        // onResponse receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String resString=response.toString();
                        Log.e("---","------"+resString);
                        try {
                            JSONObject jsonObject=new JSONObject(resString);
                            int code=jsonObject.optInt("code");
                            // Only a response whose datas is a JSON object goes further; without
                            // it nothing is shown and no toast appears.
                            if (jsonObject.optJSONObject("datas")!=null){
                                if(code==0){
                                    // Parses the whole body a second time into RentDetail so
                                    // setView can use the typed getters.
                                    RentDetail rentDetail=new Gson().fromJson(resString,RentDetail.class);
                                    if (rentDetail!=null && rentDetail.getCode()==0){
                                        // An empty or missing price list skips setView, so no
                                        // option buttons are built and price_idTag stays "".
                                        if (rentDetail.getDatas()!=null && rentDetail.getDatas().getPrice_list() != null && rentDetail.getDatas().getPrice_list().size() != 0){
                                            setView(rentDetail);
                                        }
                                    }else {
                                        // Shows the server message when Gson gives a non-zero code
                                        // even though the JSON code was 0.
                                        Toast.makeText(RentShopConfirmorderActivity.this, ""+rentDetail.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    // A non-zero code with a datas object shows the server's msg
                                    // text.
                                    Toast.makeText(RentShopConfirmorderActivity.this, ""+jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the item views, builds the services JSON, then inflates up to five option buttons and
     * highlights one: either the option whose size matches the locally stored device, or the
     * first. Called once per successful detail request, and each call appends a new button row to
     * radioGroup.
     */
    private void setView(final RentDetail bean) {
        if (bean.getDatas().getItem_name()!=null){
            service_title1.setText(bean.getDatas().getItem_name());
        }
        if (bean.getDatas().getPrice()!=null){
            // The same price string goes to both price views, and amount keeps it without the "¥"
            // for the order request.
            service_image_nums.setText("¥"+bean.getDatas().getPrice());
            amounts.setText("¥"+bean.getDatas().getPrice());
            amount=bean.getDatas().getPrice();
        }
        // Stored for pay, which always posts it as duration.
        duration=bean.getDatas().getDuration();
        // Only ecg carries a real value, the item's amount from the detail response; the other
        // four are fixed "0" strings, and Gson turns the whole object into the services text.
        sumPrice = new SumPrice();
        sumPrice.setText("0");
        sumPrice.setVoice("0");
        sumPrice.setVideo("0");
        sumPrice.setAssess("0");
        sumPrice.setEcg(bean.getDatas().getAmount());
        services = new Gson().toJson(sumPrice);
        // Inflated with no parent, so nothing is shown until radioGroup.addView at the end of this
        // method.
        View view = getLayoutInflater().inflate(R.layout.de_tc_rb, null);
        final Button rb_rent1 =(Button) view.findViewById(R.id.rb_rent1);
        final Button rb_rent2 =(Button) view.findViewById(R.id.rb_rent2);
        final Button rb_rent3 =(Button) view.findViewById(R.id.rb_rent3);
        final Button rb_rent4 =(Button) view.findViewById(R.id.rb_rent4);
        final Button rb_rent5 =(Button) view.findViewById(R.id.rb_rent5);

        //从本地获取默认心电图机
        String isMac = Sputil.get(this, "ECGMAC", "");
        BindBean bindBean = new Gson().fromJson(isMac, BindBean.class);
        Log.e("---","------"+bindBean);
        // A single option is always the selection, so its price_id is taken at once and the stored
        // device is not checked.
        if (bean.getDatas().getPrice_list().size()==1){
            rb_rent1.setVisibility(View.VISIBLE);
            rb_rent2.setVisibility(View.GONE);
            rb_rent3.setVisibility(View.GONE);
            rb_rent4.setVisibility(View.GONE);
            rb_rent5.setVisibility(View.GONE);
            price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
            rb_rent1.setText("" + bean.getDatas().getPrice_list().get(0).getItem_spec());
            // White text on rent_tag3 marks the selected button; every unselected one gets
            // rent_tag4 with #999999 text.
            rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
            rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
        }else if (bean.getDatas().getPrice_list().size() == 2){
            rb_rent1.setVisibility(View.VISIBLE);
            rb_rent2.setVisibility(View.VISIBLE);
            rb_rent3.setVisibility(View.GONE);
            rb_rent4.setVisibility(View.GONE);
            rb_rent5.setVisibility(View.GONE);
            rb_rent1.setText("" + bean.getDatas().getPrice_list().get(0).getItem_spec());
            rb_rent2.setText("" + bean.getDatas().getPrice_list().get(1).getItem_spec());
            // If nothing usable is stored (null bean, null datas or null size), the first option
            // becomes the default.
            if(bindBean == null || bindBean.getDatas() == null || bindBean.getDatas().getSize() == null){
                price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent2.setTextColor(Color.parseColor("#999999"));
            }else{
                // Options are compared in list order and the first equal size wins; for example,
                // with sizes X and Y and a stored size of Y, the second button is highlighted and
                // price_idTag takes entry 1's price_id.
                if (bean.getDatas().getPrice_list().get(0).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(1).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(1).getPrice_id();
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent2.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                }else{
                    price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                }
            }
        }else if (bean.getDatas().getPrice_list().size() ==3){
            rb_rent1.setVisibility(View.VISIBLE);
            rb_rent2.setVisibility(View.VISIBLE);
            rb_rent3.setVisibility(View.VISIBLE);
            rb_rent4.setVisibility(View.GONE);
            rb_rent5.setVisibility(View.GONE);
            rb_rent1.setText("" + bean.getDatas().getPrice_list().get(0).getItem_spec());
            rb_rent2.setText("" + bean.getDatas().getPrice_list().get(1).getItem_spec());
            rb_rent3.setText("" + bean.getDatas().getPrice_list().get(2).getItem_spec());
            if(bindBean == null || bindBean.getDatas() == null || bindBean.getDatas().getSize() == null){
                price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent2.setTextColor(Color.parseColor("#999999"));
                rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent3.setTextColor(Color.parseColor("#999999"));
            }else{
                if (bean.getDatas().getPrice_list().get(0).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(1).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(1).getPrice_id();
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent2.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(2).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(2).getPrice_id();
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent3.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                }else{
                    price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                }
            }

        }else if (bean.getDatas().getPrice_list().size() ==4){
            rb_rent1.setVisibility(View.VISIBLE);
            rb_rent2.setVisibility(View.VISIBLE);
            rb_rent3.setVisibility(View.VISIBLE);
            rb_rent4.setVisibility(View.VISIBLE);
            rb_rent5.setVisibility(View.GONE);
            rb_rent1.setText("" + bean.getDatas().getPrice_list().get(0).getItem_spec());
            rb_rent2.setText("" + bean.getDatas().getPrice_list().get(1).getItem_spec());
            rb_rent3.setText("" + bean.getDatas().getPrice_list().get(2).getItem_spec());
            rb_rent4.setText("" + bean.getDatas().getPrice_list().get(3).getItem_spec());
            if(bindBean == null || bindBean.getDatas() == null || bindBean.getDatas().getSize() == null){
                price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent2.setTextColor(Color.parseColor("#999999"));
                rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent3.setTextColor(Color.parseColor("#999999"));
                rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent4.setTextColor(Color.parseColor("#999999"));
            }else{
                if (bean.getDatas().getPrice_list().get(0).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(1).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(1).getPrice_id();
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent2.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(2).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(2).getPrice_id();
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent3.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(3).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(3).getPrice_id();
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent4.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                }else{
                    price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                }
            }
        }else if (bean.getDatas().getPrice_list().size() ==5){
            rb_rent1.setVisibility(View.VISIBLE);
            rb_rent2.setVisibility(View.VISIBLE);
            rb_rent3.setVisibility(View.VISIBLE);
            rb_rent4.setVisibility(View.VISIBLE);
            rb_rent5.setVisibility(View.VISIBLE);
            rb_rent1.setText("" + bean.getDatas().getPrice_list().get(0).getItem_spec());
            rb_rent2.setText("" + bean.getDatas().getPrice_list().get(1).getItem_spec());
            rb_rent3.setText("" + bean.getDatas().getPrice_list().get(2).getItem_spec());
            rb_rent4.setText("" + bean.getDatas().getPrice_list().get(3).getItem_spec());
            rb_rent5.setText("" + bean.getDatas().getPrice_list().get(4).getItem_spec());
            if(bindBean == null || bindBean.getDatas() == null || bindBean.getDatas().getSize() == null){
                price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent2.setTextColor(Color.parseColor("#999999"));
                rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent3.setTextColor(Color.parseColor("#999999"));
                rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent4.setTextColor(Color.parseColor("#999999"));
                rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent5.setTextColor(Color.parseColor("#999999"));
            }else{
                if (bean.getDatas().getPrice_list().get(0).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                    rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent5.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(1).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(1).getPrice_id();
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent2.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                    rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent5.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(2).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(2).getPrice_id();
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent3.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                    rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent5.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(3).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(3).getPrice_id();
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent4.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent5.setTextColor(Color.parseColor("#999999"));
                }else if(bean.getDatas().getPrice_list().get(4).getSize().equals(bindBean.getDatas().getSize())){
                    price_idTag = bean.getDatas().getPrice_list().get(4).getPrice_id();
                    rb_rent5.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent5.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent1.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                }else{
                    price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                    rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                    rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent2.setTextColor(Color.parseColor("#999999"));
                    rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent3.setTextColor(Color.parseColor("#999999"));
                    rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent4.setTextColor(Color.parseColor("#999999"));
                    rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                    rb_rent5.setTextColor(Color.parseColor("#999999"));
                }
            }
        }else {
            rb_rent1.setVisibility(View.VISIBLE);
            rb_rent2.setVisibility(View.VISIBLE);
            rb_rent3.setVisibility(View.VISIBLE);
            rb_rent4.setVisibility(View.VISIBLE);
            rb_rent5.setVisibility(View.VISIBLE);
            rb_rent1.setText("" + bean.getDatas().getPrice_list().get(0).getItem_spec());
            rb_rent2.setText("" + bean.getDatas().getPrice_list().get(1).getItem_spec());
            rb_rent3.setText("" + bean.getDatas().getPrice_list().get(2).getItem_spec());
            rb_rent4.setText("" + bean.getDatas().getPrice_list().get(3).getItem_spec());
            rb_rent5.setText("" + bean.getDatas().getPrice_list().get(4).getItem_spec());
            rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
            rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
            rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
            rb_rent2.setTextColor(Color.parseColor("#999999"));
            rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
            rb_rent3.setTextColor(Color.parseColor("#999999"));
            rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
            rb_rent4.setTextColor(Color.parseColor("#999999"));
            rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
            rb_rent5.setTextColor(Color.parseColor("#999999"));
        }

        // Each button is tied to a fixed list index. Buttons beyond the list size are GONE and so
        // receive no clicks, which keeps the index inside the list.
        rb_rent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking re-selects by writing this option's price_id into price_idTag and
                // restyling all five buttons, hidden ones included.
                price_idTag = bean.getDatas().getPrice_list().get(0).getPrice_id();
                rb_rent1.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent1.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent2.setTextColor(Color.parseColor("#999999"));
                rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent3.setTextColor(Color.parseColor("#999999"));
                rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent4.setTextColor(Color.parseColor("#999999"));
                rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent5.setTextColor(Color.parseColor("#999999"));
            }
        });
        rb_rent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first button, for list index 1.
                price_idTag = bean.getDatas().getPrice_list().get(1).getPrice_id();
                rb_rent2.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent2.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent1.setTextColor(Color.parseColor("#999999"));
                rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent3.setTextColor(Color.parseColor("#999999"));
                rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent4.setTextColor(Color.parseColor("#999999"));
                rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent5.setTextColor(Color.parseColor("#999999"));
            }
        });
        rb_rent3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern, for list index 2.
                price_idTag = bean.getDatas().getPrice_list().get(2).getPrice_id();
                rb_rent3.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent3.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent1.setTextColor(Color.parseColor("#999999"));
                rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent2.setTextColor(Color.parseColor("#999999"));
                rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent4.setTextColor(Color.parseColor("#999999"));
                rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent5.setTextColor(Color.parseColor("#999999"));
            }
        });
        rb_rent4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern, for list index 3.
                price_idTag = bean.getDatas().getPrice_list().get(3).getPrice_id();
                rb_rent4.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent4.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent1.setTextColor(Color.parseColor("#999999"));
                rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent2.setTextColor(Color.parseColor("#999999"));
                rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent3.setTextColor(Color.parseColor("#999999"));
                rb_rent5.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent5.setTextColor(Color.parseColor("#999999"));
            }
        });
        rb_rent5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern, for list index 4, the last button this layout offers.
                price_idTag = bean.getDatas().getPrice_list().get(4).getPrice_id();
                rb_rent5.setBackgroundResource(R.drawable.rent_tag3);
                rb_rent5.setTextColor(Color.parseColor("#FFFFFF"));
                rb_rent1.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent1.setTextColor(Color.parseColor("#999999"));
                rb_rent2.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent2.setTextColor(Color.parseColor("#999999"));
                rb_rent3.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent3.setTextColor(Color.parseColor("#999999"));
                rb_rent4.setBackgroundResource(R.drawable.rent_tag4);
                rb_rent4.setTextColor(Color.parseColor("#999999"));
            }
        });
        // The button row becomes visible only here, after every listener and style is set.
        radioGroup.addView(view);
    }


    /**
     * Routes the shared clicks: the address and coupon rows start pickers, the three boxes keep
     * invoice_types and the invoice fields in step, and place_order checks the form and starts the
     * order.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //选择收货地址
            case R.id.order_address_yes:
                Intent intent2=new Intent(this, MyAddressActivity.class);
                startActivityForResult(intent2, 1000);//设置请求码，以便之后进行判断
                break;
            case R.id.order_address_no:
                Intent intent3=new Intent(this, MyAddressActivity.class);
                startActivityForResult(intent3, 1000);//设置请求码，以便之后进行判断
                break;
            // Request code 1080 marks the coupon picker's result in onActivityResult.
            case R.id.order_coupon:
                Intent intent6=new Intent(this, CouponActivity.class);
                startActivityForResult(intent6,1080 );
                break;

            // A CheckBox toggles itself before its click listener runs, so isChecked here already
            // gives the new state.
            case R.id.jiqing:
                // Turning invoicing off hides the kind choice, resets the type to "0", clears both
                // boxes and locks both text fields.
                if (!jiqing.isChecked()){
                    shop_check_linear.setVisibility(View.GONE);
                    invoice_types="0";
                    company.setChecked(false);
                    personal.setChecked(false);

                    invoice_head.setFocusable(false);
                    invoice_head.setFocusableInTouchMode(false);
                    fapiaosuihao.setFocusable(false);
                    fapiaosuihao.setFocusableInTouchMode(false);
                    invoice_head.setHint("不开具发票");
                    fapiaosuihao.setHint("请填写发票税号");
                }else{

                    // Turning invoicing on defaults to a personal invoice: the header is
                    // prefilled, the tax field is cleared and only the header becomes editable.
                    shop_check_linear.setVisibility(View.VISIBLE);
                    invoice_head.setHint("请填写个人姓名");
                    fapiaosuihao.setHint("请填写发票税号");
                    invoice_head.setText("个人");
                    fapiaosuihao.setText("");
                    company.setChecked(false);
                    personal.setChecked(true);
                    invoice_head.setFocusable(true);
                    invoice_head.setFocusableInTouchMode(true);
                    // Company was unchecked two lines above, so on this path the tax row is hidden
                    // and the tax field stays locked.
                    if (company.isChecked()){
                        order_tax_no.setVisibility(View.VISIBLE);
                        fapiaosuihao.setFocusable(true);
                        fapiaosuihao.setFocusableInTouchMode(true);
                    }else{
                        order_tax_no.setVisibility(View.GONE);
                        fapiaosuihao.setFocusable(false);
                        fapiaosuihao.setFocusableInTouchMode(false);
                    }
                    // On this path jiqing is checked, so the type becomes "1", matching the
                    // personal box that was just ticked.
                    if (jiqing.isChecked()){
                        invoice_types="1";
                    }else{
                        invoice_types="2";
                    }
                }
                break;
            // The tax row is hidden whatever the state; with invoicing off the box is unticked
            // again, so personal can only stay selected while jiqing is checked.
            case R.id.personal://发票个人
                order_tax_no.setVisibility(View.GONE);
                if (jiqing.isChecked()){
                    invoice_types="1";
                    personal.setChecked(true);
                    company.setChecked(false);
                }else {
                    personal.setChecked(false);
                }
                invoice_head.setHint("请填写个人姓名");
                // The header is reset to the personal default text even when invoicing is off.
                invoice_head.setText("个人");
                break;
            // The tax row is shown and the tax field becomes editable on every click; only the box
            // state and the type depend on jiqing.
            case R.id.company://发票公司
                order_tax_no.setVisibility(View.VISIBLE);

                if (jiqing.isChecked()){
                    invoice_types="2";
                    personal.setChecked(false);
                    company.setChecked(true);
                }else {
                    company.setChecked(false);
                }
                fapiaosuihao.setFocusable(true);
                fapiaosuihao.setFocusableInTouchMode(true);
                invoice_head.setHint("请填写公司名称");
                // Switching to a company invoice clears both the header and the tax number, so the
                // user must enter both.
                invoice_head.setText("");

                fapiaosuihao.setHint("请填写发票税号");
                fapiaosuihao.setText("");
                break;

            // Checks in order: network first (with no network nothing happens), then a selected
            // address, then the company invoice fields, then a coupon confirmation when a coupon
            // applies, and only then load() and pay.
            case R.id.place_order:
                //点击支付
                if (ProjectUtil.isNetworkAvailable(this)){//判断网络是否有效
                    // An empty address_id stops the order with a toast asking for a shipping
                    // address.
                    if (address_id == null || "".equals(address_id)){
                        Toast.makeText(this,"请填写收货地址",Toast.LENGTH_SHORT).show();
                    }else if (company.isChecked()){
                        if ("".equals(invoice_head.getText().toString())||"".equals(fapiaosuihao.getText().toString())){
                            if (invoice_head.getText().toString().equals("")){
                                Toast.makeText(this,"请填写发票抬头",Toast.LENGTH_SHORT).show();
                            }else if (fapiaosuihao.getText().toString().equals("")){
                                Toast.makeText(this,"请填写发票税号",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // The tax number must be exactly 18 characters; for example, a
                            // 17-character entry gets a format-error toast and no request.
                            if (fapiaosuihao.getText().toString().length()!=18){
                                Toast.makeText(this,"税号格式不正确",Toast.LENGTH_SHORT).show();
                            }else {
                                // With a coupon in use, the order is only sent after the user
                                // confirms the dialog; cancelling just dismisses it and nothing is
                                // posted.
                                if (!"".equals(coupon_id)){
                                    final PromptDialog selfDialog = new PromptDialog(this);
                                    selfDialog.setMessage("使用优惠券购买此商品，不支持7天无理由退货，如遇商品性能故障，可在返厂检测后，享15日质量问题换货，15日以上在质保期内可享受保修等三包服务。");
                                    selfDialog.setYesOnclickListener("确认", "#4DC196",true, new PromptDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            load();
                                            // A null or empty doctor extra is sent as "", while
                                            // the tax number is passed through so pay adds tax_no.
                                            if (doctor!=null&&!"".equals(doctor)){
                                                pay(amount,services,invoice_types,invoice_head.getText().toString(),buyer_body.getText().toString(),doctor,price_idTag, fapiaosuihao.getText().toString());
                                            }else {
                                                pay(amount,services,invoice_types,invoice_head.getText().toString(),buyer_body.getText().toString(),"",price_idTag, fapiaosuihao.getText().toString());
                                            }
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.setNoOnclickListener("取消", "#999999",true, new PromptDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.show();
                                }else {
                                    // Without a coupon, the loading dialog and the request start
                                    // at once.
                                    load();
                                    if (doctor!=null&&!"".equals(doctor)){
                                        pay(amount,services,invoice_types,invoice_head.getText().toString(),buyer_body.getText().toString(),doctor,price_idTag, fapiaosuihao.getText().toString());
                                    }else {
                                        pay(amount,services,invoice_types,invoice_head.getText().toString(),buyer_body.getText().toString(),"",price_idTag, fapiaosuihao.getText().toString());
                                    }
                                }
                            }

                        }
                    }else{
                        // Same coupon confirmation as on the company path.
                        if (!"".equals(coupon_id)){
                            final PromptDialog selfDialog = new PromptDialog(this);
                            selfDialog.setMessage("使用优惠券购买此商品，不支持7天无理由退货，如遇商品性能故障，可在返厂检测后，享15日质量问题换货，15日以上在质保期内可享受保修等三包服务。");
                            selfDialog.setYesOnclickListener("确认", "#4DC196",true, new PromptDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    load();
                                    if (doctor!=null&&!"".equals(doctor)){
                                        pay(amount,services,invoice_types,invoice_head.getText().toString(),buyer_body.getText().toString(),doctor,price_idTag, "");
                                    }else {
                                        pay(amount,services,invoice_types,invoice_head.getText().toString(),buyer_body.getText().toString(),"",price_idTag, "");
                                    }
                                    selfDialog.dismiss();
                                }
                            });
                            selfDialog.setNoOnclickListener("取消", "#999999",true, new PromptDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    selfDialog.dismiss();
                                }
                            });
                            selfDialog.show();
                        }else {
                            // No coupon and no company invoice: the order is posted directly.
                            load();
                            if (doctor!=null&&!"".equals(doctor)){
                                pay(amount,services,invoice_types,invoice_head.getText().toString(),buyer_body.getText().toString(),doctor,price_idTag, "");
                            }else {
                                pay(amount,services,invoice_types,invoice_head.getText().toString(),buyer_body.getText().toString(),"",price_idTag, "");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the order to the pay endpoint and hands the reply to uCallBack. The two branches send
     * the same fields except tax_no, which is included only when the tax number is non-empty;
     * duration, mac, address_id and coupon_id come from fields rather than arguments.
     */
    private void pay(String amount, String services, String invoice_types, String invoiceHead, String buyerMsg, String doctor, String price_id, String fapiaosuihao) {
        // A non-empty tax number means the company path with a checked 18-character number.
        if (!"".equals(fapiaosuihao)){
            OkHttpUtils.post()
                    .url(Urls.HOST+Urls.getPAY(this))
                    //用户付款金额
                    .addParams("amount",amount)
                    //付款的服务信息
                    .addParams("services",services)
                    //发票类型
                    .addParams("invoice_type",invoice_types)
                    //发票抬头
                    .addParams("invoice_title",invoiceHead)
                    //备注信息
                    .addParams("buyer_msg",buyerMsg)
                    //医生 ID
                    .addParams("doctor",doctor)
                    //服务时长
                    .addParams("duration",duration)
                    .addParams("price_id",price_id)
                    .addParams("tax_no",fapiaosuihao)
                    .addParams("mac_addr",mac)
                    //收货地址id
                    .addParams("address_id",address_id)
                    .addParams("coupon_id",coupon_id)
                    .build()
                    .execute(new uCallBack());
        }else{
            // Same request without tax_no, used on every non-company path.
            OkHttpUtils.post()
                    .url(Urls.HOST+Urls.getPAY(this))
                    //用户付款金额
                    .addParams("amount",amount)
                    //付款的服务信息
                    .addParams("services",services)
                    //发票类型
                    .addParams("invoice_type",invoice_types)
                    //发票抬头
                    .addParams("invoice_title",invoiceHead)
                    //备注信息
                    .addParams("buyer_msg",buyerMsg)
                    //医生 ID
                    .addParams("doctor",doctor)
                    //服务时长
                    .addParams("duration",duration)
                    .addParams("price_id",price_id)
                    .addParams("mac_addr",mac)
                    //收货地址id
                    .addParams("address_id",address_id)
                    .addParams("coupon_id",coupon_id)
                    .build()
                    .execute(new uCallBack());
        }

    }


    /**
     * Loads the user's address list with a GET and shows the entry whose status is "1", keeping
     * its address_id for the order.
     */
    private void initHttp() {
        OkHttpUtils.get().url(Urls.HOST+Urls.getBUYACTIIVTY1(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast appears; the address rows keep whatever visibility they
                // already had.
                Toast.makeText(RentShopConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                // load is normally still null at this point, because load() is only called when an
                // order is placed.
                if (load!=null){
                    load.dismiss();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                String result = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        if (load!=null){
                            load.dismiss();
                        }
                        // An empty datas array shows the no-address row and hides the filled one.
                        JSONArray jsonArray=jsonObject.optJSONArray("datas");
                        if (jsonArray.length()==0){
                            order_address_no.setVisibility(View.VISIBLE);
                            order_address_yes.setVisibility(View.GONE);
                        }else {
                            // Every entry with status "1" overwrites the shown text and
                            // address_id, so the last such entry wins; if no entry has status "1",
                            // neither row's visibility changes here.
                            for (int k=0;k<jsonArray.length();k++){
                                if(jsonArray.optJSONObject(k).optString("status").equals("1")){
                                    order_address_no.setVisibility(View.GONE);
                                    order_address_yes.setVisibility(View.VISIBLE);
                                    String address=jsonArray.optJSONObject(k).optString("body");
                                    String name=jsonArray.optJSONObject(k).optString("nickname");
                                    String phone=jsonArray.optJSONObject(k).optString("phone");
                                    address_id=jsonArray.optJSONObject(k).optString("address_id");
                                    order_address_body.setText(address+" "+name+" "+phone);
                                }
                            }
                        }

                    } else {
                        if (load!=null){
                            load.dismiss();
                        }
                        // For a non-zero code, only one specific server message switches to the
                        // no-address row; any other message leaves the rows unchanged.
                        if(jsonObject.optString("msg").equals("无地址")){
                            //无可用地址
                            order_address_no.setVisibility(View.VISIBLE);
                            order_address_yes.setVisibility(View.GONE);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Handles the address picker (1000) and the coupon picker (1080).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address result counts only when the picker returned RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            String tag=data.getStringExtra("tag");
            // An empty tag changes nothing; "0" clears the selection and shows the no-address row,
            // and any other tag fills the row and address_id from the extras.
            if (!"".equals(tag)){
                if (tag.equals("0")){
                    order_address_no.setVisibility(View.VISIBLE);
                    order_address_yes.setVisibility(View.GONE);
                    address_id="";
                }else {
                    order_address_no.setVisibility(View.GONE);
                    order_address_yes.setVisibility(View.VISIBLE);
                    order_address_body.setText( data.getStringExtra("address")+" "+data.getStringExtra("name")+" "+data.getStringExtra("phone"));
                    address_id=data.getStringExtra("address_id");
                }
            }
        }
        // The coupon result is checked without looking at resultCode; only a non-empty coupon_no
        // starts a new priced lookup.
        if(requestCode==1080 ){
            if (data.getStringExtra("coupon_no")!=null && !"".equals(data.getStringExtra("coupon_no"))){
                String coupon_no =data.getStringExtra("coupon_no");
                // Sends the price_id field from the intent, not the highlighted option's
                // price_idTag, along with the coupon number.
                getRentDetail(price_id,coupon_no);
            }
        }
    }

    /**
     * Asks the detail endpoint to price the item with a coupon number and applies the discount to
     * amount, the shown total and coupon_id; the option buttons are not rebuilt.
     */
    private void getRentDetail(String price_id, String coupon_no) {
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getrentDetail(this))
                .addParams("price_id",price_id)
                .addParams("coupon_no",coupon_no)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(RentShopConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String resString=response.toString();
                        Log.e("---","------"+resString);
                        try {
                            JSONObject jsonObject=new JSONObject(resString);
                            int code=jsonObject.optInt("code");
                            // A missing datas object is treated as the coupon being rejected,
                            // which is handled in the else branch below.
                            if (jsonObject.optJSONObject("datas")!=null){
                                if(code==0){
                                    RentDetail rentDetail=new Gson().fromJson(resString,RentDetail.class);
                                    if (rentDetail!=null && rentDetail.getCode()==0){
                                        // A non-empty discount_amount shows the discount, replaces
                                        // amount and the shown total with the returned price, and
                                        // sets coupon_id, so the next pay sends the discounted
                                        // figures.
                                        if (rentDetail.getDatas()!=null && rentDetail.getDatas().getDiscount_amount() != null && !"".equals(rentDetail.getDatas().getDiscount_amount())){
                                            tv_coupon.setText("-¥"+rentDetail.getDatas().getDiscount_amount());
                                            tv_coupon.setTextColor(Color.parseColor("#FF3833"));
                                            amount = rentDetail.getDatas().getPrice();
                                            amounts.setText("¥"+rentDetail.getDatas().getPrice());
                                            // A non-empty coupon_id makes place_order show the
                                            // confirmation dialog from now on.
                                            coupon_id = rentDetail.getDatas().getCoupon_id();
                                        }
                                    }else {
                                        Toast.makeText(RentShopConfirmorderActivity.this, ""+rentDetail.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(RentShopConfirmorderActivity.this, ""+jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                //无优惠券
                                tv_coupon.setText("去验证");
                                tv_coupon.setTextColor(Color.parseColor("#999999"));
                                Toast.makeText(RentShopConfirmorderActivity.this, ""+jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Handles the reply of either pay request: on code 0 it opens the payment-method screen, and
     * on any other outcome it only dismisses the loading dialog and may toast.
     */
    public  class uCallBack extends Callback {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return response.body().string();
        }

        /**
         * A network failure dismisses the dialog and shows a generic error toast.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            if (load!=null){
                load.dismiss();
            }
            Toast.makeText(RentShopConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response, int id) {
            String result = response.toString();
            Log.w("------------", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                // Code 0 means the order was created; the order number is read from the parsed
                // ConfirmorderBean.
                if (code == 0) {
                    if (load!=null) {
                        load.dismiss();
                    }
                    ConfirmorderBean confirmorderBean=new Gson().fromJson(result,ConfirmorderBean.class);
                    Intent intent=new Intent(RentShopConfirmorderActivity.this,PayWayActivity.class);
                    // Forwards amount, which is the discounted price if a coupon was applied.
                    intent.putExtra("amount",amount);
                    intent.putExtra("order_no",confirmorderBean.getDatas().getorder_no());
                    // Fixed extras passed with every rental order: template_id "0" and is_device
                    // "2".
                    intent.putExtra("template_id","0");
                    intent.putExtra("is_device","2");
                    startActivity(intent);

                    // Runs after startActivity, so the payment screen is already started when the
                    // screens registered with PayAddActivity are closed.
                    PayAddActivity.finishAll();

                } else {
                    if (load!=null){
                        load.dismiss();
                    }
                    // Only code -1 shows the server message; other non-zero codes fail silently
                    // apart from closing the dialog.
                    if (code==-1){
                        Toast.makeText(RentShopConfirmorderActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (
                    JSONException e) {
                // A reply that is not valid JSON is reported with the same toast as a network
                // failure, after dismissing the dialog.
                e.printStackTrace();
                if (load!=null){
                    load.dismiss();
                }
                Toast.makeText(RentShopConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }
        }
    }



}
