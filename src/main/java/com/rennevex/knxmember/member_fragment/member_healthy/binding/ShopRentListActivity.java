/*
 * Shows the rentable service packages for the shop type passed in the Intent, and lets the user
 * open an order for one of them or activate a package by number and password. onCreate reads the
 * shop_type and mac extras, binds views, shows the loading dialog and sends the list request, then
 * initId looks up the header views and sets click listeners; the header is only filled when the
 * response arrives later. The level "1" entry of the response fills the header card and is kept in
 * datas, which the bottom bar and place_order clicks pass on. The manual activation dialog checks
 * two 8-character fields before IsSn_belt posts them and reports the server's answer in a centred
 * toast.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.RentPackageInfoAdapter;
import com.rennevex.knxmember.bean.RentShopListBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ForgetPassword;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.RibbonEditText;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捆绑商城  服务包  列表页
 */
public class ShopRentListActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;//返回
    /**
     * Header card views, looked up with findViewById in initId rather than bound by ButterKnife;
     * the list callback writes to them, so it relies on initId having run first.
     */
    TextView shop_item_name;//商品名称
    TextView shop_duration;//时长
    TextView shop_duration1;//时长
    TextView shop_price;//价格
    TextView shop_prefer_price;//划线价格
    TextView shop_price_tv1;//划线rmb
    MyTextView tv_prefer_msg1;//优惠信息
    MyTextView tv_prefer_msg2;
    LinearLayout lin_prefer_msg;
    @BindView(R.id.tv_to_activate1)
    TextView tv_to_activate1;
    MyTextView tv_v1;
    @BindView(R.id.shop_list)
    ListView shop_list;//商品列表
    @BindView(R.id.service_am)
    TextView service_am;//价格
    @BindView(R.id.btn_shop_rent)
    TextView btn_shop_rent;//购买  续租
    @BindView(R.id.date1)
    RelativeLayout date1;//页面
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.ll_two_button)
    LinearLayout ll_two_button;//两个按钮
    @BindView(R.id.relative2)
    RelativeLayout relative2;//底部布局
    @BindView(R.id.no_date1)
    RelativeLayout no_date1;//数据为空
    /**
     * Package with level "1" from the last list response, or null until one arrives; if several
     * entries have level "1", the loop keeps the last one.
     */
    private RentShopListBean.DatasBean datas;
    /**
     * Set from the "shop_type" extra in onCreate and sent as the only parameter of the list
     * request.
     */
    private String shop_type = "";
    /**
     * Set from the "mac" extra and forwarded to the confirm order screen from both the bottom bar
     * and list rows.
     */
    private String mac = "";
    /**
     * Replaced by each Manual_inputDialog call; IsSn_belt dismisses whichever dialog this holds
     * when activation succeeds.
     */
    private Dialog dialog;//手动激活
    private LoadingDialog load;//缓冲圈


    /**
     * Creates and shows a new loading dialog; the OrderDetail callbacks dismiss it on error, on a
     * non-zero code, on a parse failure and on success.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.az_shop);
        // The layout must be set before ButterKnife.bind and initId, which look up views in it.
        setContentView(R.layout.activity_shop_rent_list);
        Intent extra = getIntent();
        shop_type = extra.getStringExtra("shop_type");
        mac = extra.getStringExtra("mac");
        // ButterKnife.bind fills the @BindView fields through ShopRentListActivity_ViewBinding;
        // initId sets listeners on some of them, so it must come after this call.
        ButterKnife.bind(this);
        PayAddActivity.addActivity(this);
        load();
        // The request is only sent here; the views it fills are assigned by initId on the next
        // line, before the response is handled.
        OrderDetail();
        initId();
    }

    private void initId() {
        shop_item_name = (TextView) findViewById(R.id.shop_item_name);
        shop_duration = (TextView) findViewById(R.id.shop_duration);
        shop_duration1 = (TextView) findViewById(R.id.shop_duration1);
        shop_price = (TextView) findViewById(R.id.shop_price);
        shop_prefer_price = (TextView) findViewById(R.id.shop_prefer_price);//划线价格
        shop_price_tv1 = (TextView) findViewById(R.id.shop_price_tv1);//划线rmb
        tv_v1 = (MyTextView) findViewById(R.id.tv_v1);
        tv_prefer_msg1 = (MyTextView) findViewById(R.id.tv_prefer_msg1);
        tv_prefer_msg2 = (MyTextView) findViewById(R.id.tv_prefer_msg2);
        lin_prefer_msg = (LinearLayout) findViewById(R.id.lin_prefer_msg);
        place_order.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
        tv_to_activate1.setOnClickListener(this);
        relative2.setOnClickListener(this);
    }

    /**
     * Loads the package list for shop_type. A code of 0 shows the data page with ll_two_button
     * hidden. Any other code, or a body that is not valid JSON, shows the empty page and
     * dismisses the loading dialog.
     */
    private void OrderDetail() {
        // The URL is Urls.HOST joined with the path from Urls.getShopList.
        OkHttpUtils.post().url(Urls.HOST + Urls.getShopList(this))
                .addParams("shop_type", shop_type)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // Reads the body as a string, which onResponse receives as its Object argument.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(ShopRentListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                if(load!=null){
                    load.dismiss();
                }
            }

            @Override
            public void onResponse(Object response, int i) {
                String result = response.toString();
                Log.e("--------", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt returns 0 when "code" is missing, so such a body takes the success
                    // branch.
                    int code = json.optInt("code");
                    if (code == 0) {
                        if(load!=null){
                            load.dismiss();
                        }
                        no_date1.setVisibility(View.GONE);
                        date1.setVisibility(View.VISIBLE);
                        ll_two_button.setVisibility(View.GONE);
                        // The same string is parsed a second time, now into the typed bean.
                        RentShopListBean bean = new Gson().fromJson(result, RentShopListBean.class);

                        //优惠信息判定
                        if (bean.getDatas() != null) {
                            if (!(bean.getDatas().size() == 0)) {
                                // Checks every entry; entries with a null level or any level other
                                // than "1" only reach the list adapter.
                                for (int j = 0; j < bean.getDatas().size(); j++) {
                                    if (bean.getDatas().get(j).getLevel() != null) {
                                        if (bean.getDatas().get(j).getLevel().equals("1")) {
                                            // Shows the raw price string with "元"; shop_price
                                            // below shows the same value formatted to two
                                            // decimals.
                                            service_am.setText(bean.getDatas().get(j).getPrice() + "元");
                                            datas = bean.getDatas().get(j);
                                            // A null or empty item_code leaves the button text as
                                            // the layout sets it; "08" picks the first label and
                                            // any other code the second.
                                            if (datas.getItem_code() != null && !"".equals(datas.getItem_code())) {
                                                if ("08".equals(datas.getItem_code())) {
                                                    btn_shop_rent.setText("购买");
                                                } else {
                                                    btn_shop_rent.setText("续租");
                                                }
                                            }
                                            if (datas.getItem_name() != null && !"".equals(datas.getItem_name())) {
                                                shop_item_name.setText(datas.getItem_name());
                                            }
                                            if (datas.getDuration() != null && !"".equals(datas.getDuration())) {
                                                shop_duration1.setText("" + datas.getDuration());
                                            }
                                            // A spec of "12X" shows "12"; a one-character spec
                                            // shows as empty text while both views stay visible.
                                            if (datas.getItem_spec() != null && !"".equals(datas.getItem_spec())) {
                                                shop_duration.setVisibility(View.VISIBLE);
                                                tv_v1.setVisibility(View.VISIBLE);
                                                //去掉规格末尾的一个字符
                                                shop_duration.setText("" + datas.getItem_spec().substring(0, datas.getItem_spec().length() - 1));
                                            } else {
                                                shop_duration.setVisibility(View.GONE);
                                                tv_v1.setVisibility(View.GONE);
                                            }
                                            if (datas.getPrice() != null && !"".equals(datas.getPrice())) {
                                                //价格展示
                                                DecimalFormat myformat = new DecimalFormat("0.00");
                                                String st1 = datas.getPrice();
                                                double DO1 = Double.parseDouble(st1);
                                                String price = myformat.format(DO1);
                                                shop_price.setText("¥" + price);
                                            }
                                            if (datas.getPrefer_price() != null && !"".equals(datas.getPrefer_price())) {
                                                shop_price_tv1.setVisibility(View.VISIBLE);
                                                shop_prefer_price.setVisibility(View.VISIBLE);
                                                // The prefer price is shown as sent, without the
                                                // two-decimal formatting used for shop_price.
                                                shop_prefer_price.setText("¥" + datas.getPrefer_price());
                                                // Strike-through is added to the paint's other flags.
                                                shop_prefer_price.getPaint().setFlags(shop_prefer_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                shop_price_tv1.setVisibility(View.GONE);
                                                shop_prefer_price.setVisibility(View.GONE);
                                            }

                                            //优惠信息（1行2行）
                                            if (datas.getPrefer_msg() != null) {
                                                // Two messages show both lines, one shows only the
                                                // first, and an empty list or more than two hides
                                                // the whole block; a null or empty message keeps the
                                                // view's previous text.
                                                if (datas.getPrefer_msg().size() == 2) {
                                                    lin_prefer_msg.setVisibility(View.VISIBLE);
                                                    tv_prefer_msg1.setVisibility(View.VISIBLE);
                                                    tv_prefer_msg2.setVisibility(View.VISIBLE);
                                                    if (datas.getPrefer_msg().get(0) != null && !"".equals(datas.getPrefer_msg().get(0))) {
                                                        tv_prefer_msg1.setText("" + datas.getPrefer_msg().get(0));
                                                    }
                                                    if (datas.getPrefer_msg().get(1) != null && !"".equals(datas.getPrefer_msg().get(1))) {
                                                        tv_prefer_msg2.setText("" + datas.getPrefer_msg().get(1));
                                                    }
                                                } else if (datas.getPrefer_msg().size() == 1) {
                                                    lin_prefer_msg.setVisibility(View.VISIBLE);
                                                    tv_prefer_msg1.setVisibility(View.VISIBLE);
                                                    tv_prefer_msg2.setVisibility(View.GONE);
                                                    if (datas.getPrefer_msg().get(0) != null && !"".equals(datas.getPrefer_msg().get(0))) {
                                                        tv_prefer_msg1.setText("" + datas.getPrefer_msg().get(0));
                                                    }
                                                } else {
                                                    lin_prefer_msg.setVisibility(View.GONE);
                                                    tv_prefer_msg1.setVisibility(View.GONE);
                                                    tv_prefer_msg2.setVisibility(View.GONE);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }


                        // The adapter gets every entry, not only the level "1" one shown in the
                        // header.
                        RentPackageInfoAdapter adapter = new RentPackageInfoAdapter(ShopRentListActivity.this, bean.getDatas());
                        shop_list.setAdapter(adapter);
                        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Each row opens the confirm order screen with that row's price_id
                                // and duration; the position indexes straight into
                                // bean.getDatas(), which is the list the adapter shows.
                                if (OnClickUtils.isNotFastClick()) {//防止重复点击
                                    Intent to_api = new Intent(ShopRentListActivity.this, RentShopConfirmorderActivity.class);
                                    to_api.putExtra("price_id", bean.getDatas().get(position).getPrice_id());
                                    to_api.putExtra("duration", bean.getDatas().get(position).getDuration());
                                    to_api.putExtra("doctor", "");
                                    to_api.putExtra("mac", mac);
                                    startActivity(to_api);
                                }


                            }
                        });

                    } else {
                        // A non-zero code hides the data page and shows the empty page.
                        if(load!=null){
                            load.dismiss();
                        }
                        no_date1.setVisibility(View.VISIBLE);
                        date1.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    // A body that is not JSON gets the same empty page as a non-zero code.
                    e.printStackTrace();
                    if(load!=null){
                        load.dismiss();
                    }
                    no_date1.setVisibility(View.VISIBLE);
                    date1.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the four views registered in initId.
        switch (v.getId()) {
            case R.id.place_order://立即缴费
                Intent stent_apiOnlineConsultation = new Intent(ShopRentListActivity.this, OnlineConsultationShopConfirmorderActivity.class);
                // Passes datas as it is at click time, which is null before a level "1" entry has
                // loaded.
                stent_apiOnlineConsultation.putExtra("datas", datas);
                stent_apiOnlineConsultation.putExtra("doctor", "");
                startActivity(stent_apiOnlineConsultation);
                break;
            case R.id.relativeLayout_return://返回
                // Closes only this screen.
                finish();
                break;
            case R.id.tv_to_activate1://手动激活
                // Opens a new activation dialog on each click.
                Manual_inputDialog();
                break;
            // Does nothing until datas is set, meaning the list response has arrived with a level
            // "1" entry.
            case R.id.relative2://续租
                if (datas == null) {
                    break;
                }
                Intent to_api = new Intent(ShopRentListActivity.this, RentShopConfirmorderActivity.class);
                to_api.putExtra("price_id", datas.getPrice_id());
                to_api.putExtra("duration", datas.getDuration());
                to_api.putExtra("doctor", "");
                to_api.putExtra("mac", mac);
                startActivity(to_api);
                break;
        }
    }

    //手动输入
    private void Manual_inputDialog() {
        // Builds the activation dialog: a number field, a password field that starts disabled, and
        // commit and cancel buttons sharing one listener.
        View viewDialog = LayoutInflater.from(this).inflate(
                R.layout.dialog_service_package_manual_input, null);
        final RibbonEditText et_number = (RibbonEditText) viewDialog
                .findViewById(R.id.et_number);
        final RibbonEditText et_number1 = (RibbonEditText) viewDialog
                .findViewById(R.id.et_number1);
        // The password field stays disabled until watcher1 sees 8 non-space characters in the
        // number field.
        et_number1.setEnabled(false);
        Button btn_commit = (Button) viewDialog.findViewById(R.id.btn_commit);
        Button btn_cancle = (Button) viewDialog.findViewById(R.id.btn_cancle);
        // Both fields accept at most 9 characters; since the checks strip spaces and need exactly
        // 8, a ninth character passes only if it is a space.
        et_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        et_number1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(viewDialog);
        // The back key cannot close the dialog; only btn_cancle or a successful activation
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Commit checks in order: empty number, empty password, number length, password
                // length; the first failing check shows its toast and nothing is sent.
                switch (v.getId()) {
                    case R.id.btn_cancle:

                        dialog.dismiss();
                        break;
                    case R.id.btn_commit:

                        //监听空
                        if ("".equals(et_number.getText().toString())) {
                            ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "您输入的编号不足8位", Toast.LENGTH_SHORT);
                            mToast3.setGravity(Gravity.CENTER, 0, 0);
                            mToast3.show();
                        } else {
                            if ("".equals(et_number1.getText().toString())) {
                                ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "您输入的密码不足8位", Toast.LENGTH_SHORT);
                                mToast3.setGravity(Gravity.CENTER, 0, 0);
                                mToast3.show();
                            } else {
                                //监听8位
                                if (et_number.getText().toString().replace(" ", "").length() != 8) {
                                    ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "您输入的编号不足8位", Toast.LENGTH_SHORT);
                                    mToast3.setGravity(Gravity.CENTER, 0, 0);
                                    mToast3.show();
                                } else {
                                    if (et_number1.getText().toString().replace(" ", "").length() != 8) {
                                        ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "您输入的密码不足8位", Toast.LENGTH_SHORT);
                                        mToast3.setGravity(Gravity.CENTER, 0, 0);
                                        mToast3.show();
                                    } else {
                                        //上传服务器
                                        if (ProjectUtil.isNetworkAvailable(ShopRentListActivity.this)) {
                                            // Both values are sent with their spaces removed,
                                            // matching what the length checks counted.
                                            IsSn_belt(et_number.getText().toString().replace(" ", ""), et_number1.getText().toString().replace(" ", ""));
                                        } else {
                                            Toast.makeText(ShopRentListActivity.this, "无法连接到网络", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }

            }
        };
        btn_cancle.setOnClickListener(onClick);
        btn_commit.setOnClickListener(onClick);

        //输入框设置焦点：编号输满后跳到密码框
        final TextWatcher watcher1 = new TextWatcher() {
            // afterTextChanged and beforeTextChanged only log; onTextChanged does the field
            // switch.
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password field is enabled once the number holds 8 characters with spaces
                // removed, however the characters were entered.
                if (s.toString().replace(" ", "").length() == 8) {
                    et_number1.setEnabled(true);
                    et_number1.setFocusable(true);
                    et_number1.setFocusableInTouchMode(true);
                    et_number1.requestFocus();
                    // Puts the cursor at the start of the password field.
                    et_number1.setSelection(0);

                }
            }
        };
        et_number.addTextChangedListener(watcher1);

        //密码框焦点监听
        et_number1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The background is set when focus arrives and is not reset when focus leaves.
                    et_number1.setBackgroundResource(R.drawable.healthy_qushi);
                }
            }
        });
        // The window is adjusted after show(): zero decor padding, width wrapped to content and
        // centred on screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }

    //提交激活码和密码进行激活
    private void IsSn_belt(String qrCodeSN, String security_code) {
        Log.e("ShopRentList", qrCodeSN);
        OkHttpUtils.post().url(Urls.HOST + Urls.getOrderActivate(this))
                .addParams("activate_code", qrCodeSN)
                .addParams("security_code", security_code)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // The dialog stays open on a network error, so the user can commit again.
                Toast.makeText(ShopRentListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int i) {

                String result = response.toString();
                Log.e("ShopRentList", result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    // optString returns an empty string when "msg" is missing, so the fallback
                    // toast then has empty text.
                    String msg = json.optString("msg");
                    if (code == 0) {
                        dialog.dismiss();
                        ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "激活成功", Toast.LENGTH_SHORT);
                        mToast3.setGravity(Gravity.CENTER, 0, 0);
                        mToast3.show();
                    } else {
                        // Three known server messages get their own shorter toast texts; any other
                        // msg is shown as sent.
                        if ("激活码不存在".equals(msg)) {
                            ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "编号错误", Toast.LENGTH_SHORT);
                            mToast3.setGravity(Gravity.CENTER, 0, 0);
                            mToast3.show();
                        } else if ("激活码已被激活".equals(msg)) {
                            ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "已被激活", Toast.LENGTH_SHORT);
                            mToast3.setGravity(Gravity.CENTER, 0, 0);
                            mToast3.show();
                        } else if ("密码错误，激活失败".equals(msg)) {
                            ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "密码错误", Toast.LENGTH_SHORT);
                            mToast3.setGravity(Gravity.CENTER, 0, 0);
                            mToast3.show();
                        } else {
                            ForgetPassword mToast3 = ForgetPassword.makeText(ShopRentListActivity.this, "", "" + msg, Toast.LENGTH_SHORT);
                            mToast3.setGravity(Gravity.CENTER, 0, 0);
                            mToast3.show();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged; the dialog stays open and no toast
                    // is shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
