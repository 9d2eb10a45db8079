/*
 * Loads the service packages of one shop type, shows them in a list, and lets the user either
 * order a package or activate one with a code. onCreate shows a loading dialog, posts the type to
 * the shop-list URL, then looks up the plain views. The response handler fills a header from the
 * item whose level is "1", fills the list through PackageInfoAdapter, and switches between the
 * list layout and the empty layout. The header item is kept in datas; the order buttons pass it,
 * with the doctor extra, to OnlineConsultationShopConfirmorderActivity, while a list tap passes
 * the tapped item instead. The activation link opens a dialog whose two 8-character fields are
 * posted by IsSn_belt.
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
import com.rennevex.knxmember.adapter.PackageInfoAdapter;
import com.rennevex.knxmember.bean.ShopListBean;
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
 * One onClick handles the two order buttons, the back row and the activation link; list taps use
 * their own listener set in OrderDetail.
 */
public class ShopListActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;//返回
    @BindView(R.id.shop_list)
    ListView shop_list;

    TextView shop_item_name;
    TextView shop_price;
    TextView shop_prefer_price;
    TextView shop_duration, shop_duration1;
    TextView shop_price_tv1;
    MyTextView tv_v1;
    /**
     * Each outcome of the shop-list request (error, non-zero code, success, bad JSON) dismisses
     * this dialog.
     */
    private LoadingDialog load;
    LinearLayout lin_prefer_msg;
    MyTextView tv_prefer_msg1, tv_prefer_msg2;

    /**
     * Header package that both order buttons send. It is set only from an item whose level is "1",
     * so it stays null until a response holds such an item.
     */
    private ShopListBean.DatasBean datas;

    @BindView(R.id.service_am)
    TextView service_am;
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.ll_two_button)
    LinearLayout ll_two_button;
    @BindView(R.id.no_date1)
    RelativeLayout no_date1;//没服务包

    @BindView(R.id.date1)
    RelativeLayout date1;//包列表
    @BindView(R.id.relative2)
    RelativeLayout relative2;//包按钮
    @BindView(R.id.tv_to_activate1)
    TextView tv_to_activate1;
    /**
     * Holds the dialog from the latest Manual_inputDialog call; IsSn_belt dismisses it after a
     * successful activation.
     */
    private Dialog dialog;
    /**
     * Read from the starting intent's "doctor" extra and forwarded unchanged to the confirm-order
     * screen; it is null when the extra is absent.
     */
    private String doctor;
    /**
     * Sent as "shop_type" in the shop-list request; nothing shown here changes it.
     */
    private String type = "ecg";//服务项目类型

    /**
     * Builds a fresh LoadingDialog on every call and shows it at once.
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
        setContentView(R.layout.activity_shop_list);
        //获得数据
        doctor = getIntent().getStringExtra("doctor");
        // Binding runs after setContentView so the views exist, and before initId, which sets
        // listeners on the bound place_order, relative2, relativeLayout_return and
        // tv_to_activate1.
        ButterKnife.bind(this);
        PayAddActivity.addActivity(this);
        // The spinner is shown before the request is sent, so it covers the whole wait.
        load();
        OrderDetail();
        // initId runs after the request is sent; the response handler relies on the views it
        // assigns.
        initId();
    }

    //ID
    private void initId() {
        shop_item_name = (TextView) findViewById(R.id.shop_item_name);
        shop_duration = (TextView) findViewById(R.id.shop_duration);
        shop_duration1 = (TextView) findViewById(R.id.shop_duration1);
        shop_price = (TextView) findViewById(R.id.shop_price);
        shop_prefer_price = (TextView) findViewById(R.id.shop_prefer_price);
        shop_price_tv1 = (TextView) findViewById(R.id.shop_price_tv1);
        tv_v1 = (MyTextView) findViewById(R.id.tv_v1);
        tv_prefer_msg1 = (MyTextView) findViewById(R.id.tv_prefer_msg1);
        tv_prefer_msg2 = (MyTextView) findViewById(R.id.tv_prefer_msg2);
        lin_prefer_msg = (LinearLayout) findViewById(R.id.lin_prefer_msg);
        //点击事件
        place_order.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
        tv_to_activate1.setOnClickListener(this);
        relative2.setOnClickListener(this);
    }

    /**
     * Posts the shop type and builds the screen from the reply. Code 0 shows the list; any other
     * code or unparsable JSON shows the empty layout instead.
     */
    private void OrderDetail() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getShopList(this))
                .addParams("shop_type", type)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body into a String, which is the object later passed to
                        // onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast and stops the spinner, so the list
                        // and empty layouts keep their current visibility.
                        Toast.makeText(ShopListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String s = response.toString();
                        Log.e("--------", s);
                        try {
                            JSONObject j_object = new JSONObject(s);
                            // optInt gives 0 when "code" is missing or not numeric, so such a
                            // reply also takes the success branch.
                            int code = j_object.optInt("code");
                            if (code == 0) {//0成功业务处理
                                if (load != null) {
                                    load.dismiss();
                                }
                                no_date1.setVisibility(View.GONE);
                                date1.setVisibility(View.VISIBLE);
                                // The two-button row is hidden only on success; the failure
                                // branches leave it as the layout defines it.
                                ll_two_button.setVisibility(View.GONE);
                                // The same JSON text is parsed a second time with Gson, now into
                                // the typed bean.
                                final ShopListBean bean = new Gson().fromJson(s, ShopListBean.class);
                                if (bean.getDatas() != null && bean.getDatas().size() != 0) {
                                    for (int i = 0; i < bean.getDatas().size(); i++) {
                                        // Items whose level is null or not "1" are skipped. If
                                        // several items have level "1", each overwrites the header
                                        // in turn, so the last one is what shows and what datas
                                        // keeps.
                                        if (bean.getDatas().get(i).getLevel() == null || !bean.getDatas().get(i).getLevel().equals("1")) {

                                        } else {
                                            // The header price is shown raw with the 元 suffix,
                                            // unlike shop_price below, which is reformatted to two
                                            // decimals.
                                            service_am.setText(bean.getDatas().get(i).getPrice() + "元");
                                            datas = bean.getDatas().get(i);
                                            // An empty or null name leaves the view's existing
                                            // text in place; the duration check below works the
                                            // same way.
                                            if (datas.getItem_name() != null && !"".equals(datas.getItem_name())) {
                                                shop_item_name.setText(datas.getItem_name());
                                            }
                                            if (datas.getDuration() != null && !"".equals(datas.getDuration())) {
                                                shop_duration1.setText(datas.getDuration() + "");
                                            }
                                            if (datas.getItem_spec() != null && !"".equals(datas.getItem_spec())) {
                                                shop_duration.setVisibility(View.VISIBLE);
                                                tv_v1.setVisibility(View.VISIBLE);
                                                // The spec is shown without its last character, e.g.
                                                // a 4-character spec shows its first 3. The
                                                // non-empty check above keeps substring from getting
                                                // a negative end.
                                                shop_duration.setText(datas.getItem_spec().substring(0, datas.getItem_spec().length() - 1) + "");
                                            } else {
                                                shop_duration.setVisibility(View.GONE);
                                                tv_v1.setVisibility(View.GONE);
                                            }
                                            if (datas.getPrice() != null && !"".equals(datas.getPrice())) {
                                                // Pattern "0.00" always gives two decimals and one
                                                // digit before the point for values under one: 12.5
                                                // becomes "¥12.50", 0.5 becomes "¥0.50".
                                                shop_price.setText("¥" + new DecimalFormat("0.00").format(Double.parseDouble(datas.getPrice())));
                                            }
                                            // The preferential price is shown as received and
                                            // drawn struck through; without it, both the label and
                                            // the value are hidden.
                                            if (datas.getPrefer_price() != null && !"".equals(datas.getPrefer_price())) {
                                                shop_price_tv1.setVisibility(View.VISIBLE);
                                                shop_prefer_price.setVisibility(View.VISIBLE);
                                                shop_prefer_price.setText("¥" + datas.getPrefer_price());
                                                //添加删除线
                                                shop_prefer_price.getPaint().setFlags(shop_prefer_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                shop_price_tv1.setVisibility(View.GONE);
                                                shop_prefer_price.setVisibility(View.GONE);
                                            }
                                            // A null message list leaves the three views as they
                                            // were. Exactly two messages show both text views,
                                            // exactly one shows only the first, and any other
                                            // count (0 or more than 2) hides the whole block.
                                            if (datas.getPrefer_msg() != null) {
                                                if (datas.getPrefer_msg().size() == 2) {
                                                    lin_prefer_msg.setVisibility(View.VISIBLE);
                                                    tv_prefer_msg1.setVisibility(View.VISIBLE);
                                                    tv_prefer_msg2.setVisibility(View.VISIBLE);
                                                    if (datas.getPrefer_msg().get(0) != null && !"".equals(datas.getPrefer_msg().get(0))) {
                                                        tv_prefer_msg1.setText(datas.getPrefer_msg().get(0) + "");
                                                    }
                                                    if (datas.getPrefer_msg().get(1) != null && !"".equals(datas.getPrefer_msg().get(1))) {
                                                        tv_prefer_msg2.setText(datas.getPrefer_msg().get(1) + "");
                                                    }
                                                } else if (datas.getPrefer_msg().size() == 1) {
                                                    lin_prefer_msg.setVisibility(View.VISIBLE);
                                                    tv_prefer_msg1.setVisibility(View.VISIBLE);
                                                    tv_prefer_msg2.setVisibility(View.GONE);
                                                    if (datas.getPrefer_msg().get(0) != null && !"".equals(datas.getPrefer_msg().get(0))) {
                                                        tv_prefer_msg1.setText(datas.getPrefer_msg().get(0) + "");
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

                                // The adapter gets the full list, including the level-"1" item
                                // already shown in the header.
                                PackageInfoAdapter adapter = new PackageInfoAdapter(ShopListActivity.this, bean.getDatas());
                                shop_list.setAdapter(adapter);
                                shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // A tap opens the next screen only when
                                        // OnClickUtils.isNotFastClick() returns true.
                                        if (OnClickUtils.isNotFastClick()) {
                                            Intent intent = new Intent(ShopListActivity.this, OnlineConsultationShopConfirmorderActivity.class);
                                            // The tapped row's own item is sent here, not the
                                            // header's datas.
                                            intent.putExtra("datas", bean.getDatas().get(position));
                                            intent.putExtra("doctor", doctor);
                                            startActivity(intent);
                                        }
                                    }
                                });

                            } else {
                                // A non-zero code hides the list and shows the empty layout.
                                if (load != null) {
                                    load.dismiss();
                                }
                                no_date1.setVisibility(View.VISIBLE);
                                date1.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is treated like a failed reply: the spinner closes
                            // and the empty layout is shown.
                            e.printStackTrace();
                            if (load != null) {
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
        // place_order and relative2 do the same thing: they start the confirm-order screen with
        // the current datas and doctor.
        switch (v.getId()) {

            case R.id.place_order:
                Intent positiveIntent = new Intent(this, OnlineConsultationShopConfirmorderActivity.class);
                positiveIntent.putExtra("datas", datas);
                positiveIntent.putExtra("doctor", doctor);
                startActivity(positiveIntent);
                break;
            case R.id.relative2:
                Intent positiveIntent1 = new Intent(this, OnlineConsultationShopConfirmorderActivity.class);
                positiveIntent1.putExtra("datas", datas);
                positiveIntent1.putExtra("doctor", doctor);
                startActivity(positiveIntent1);
                break;
            case R.id.relativeLayout_return:
                // The back row just finishes this activity.
                finish();
                break;
            case R.id.tv_to_activate1:
                // The activation link opens the code-entry dialog.
                Manual_inputDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the activation dialog. The number field is filled first, the password field unlocks
     * when the number is complete, and commit checks both before calling IsSn_belt.
     */
    private void Manual_inputDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_service_package_manual_input, null);
        final RibbonEditText et_number = (RibbonEditText) view.findViewById(R.id.et_number);
        final RibbonEditText et_number1 = (RibbonEditText) view.findViewById(R.id.et_number1);
        // The password field starts disabled; the number field's TextWatcher below enables it.
        et_number1.setEnabled(false);
        Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        // The limit of 9 leaves room for one space, since the checks below strip spaces and then
        // require exactly 8 characters, e.g. "1234 5678" (9 long) strips to 8 and passes.
        et_number.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(9),//最大长度
        });
        et_number1.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(9),//最大长度
        });
        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        // Back presses and outside taps do not close the dialog, so only cancel or a successful
        // activation dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // Shared listener for the two dialog buttons, told apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_commit://提交
                        // The checks run in order: empty number, empty password, number length,
                        // password length. Only the first failing check shows its toast. Length is
                        // counted after removing spaces, so "1234567" gives 7 and is rejected.
                        if ("".equals(et_number.getText().toString())) {
                            ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", "您输入的编号不足8位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        } else if ("".equals(et_number1.getText().toString())) {
                            ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", "您输入的密码不足8位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        } else if (et_number.getText().toString().replace(" ", "").length() != 8) {
                            ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", "您输入的编号不足8位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        } else if (et_number1.getText().toString().replace(" ", "").length() != 8) {
                            ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", "您输入的密码不足8位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        } else {
                            // The request is sent only when ProjectUtil.isNetworkAvailable reports
                            // a connection; otherwise a toast is shown and the dialog stays open.
                            if (ProjectUtil.isNetworkAvailable(ShopListActivity.this)) {
                                // Both values are sent with spaces removed, the same form the
                                // length checks measured.
                                IsSn_belt(et_number.getText().toString().replace(" ", ""), et_number1.getText().toString().replace(" ", ""));
                            } else {
                                Toast.makeText(ShopListActivity.this, "无法连接到网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.btn_cancle://取消
                        // Cancel only dismisses the dialog; nothing entered is kept, because the
                        // next call inflates a new view.
                        dialog.dismiss();
                        break;
                }

            }
        };
        btn_cancle.setOnClickListener(listener);
        btn_commit.setOnClickListener(listener);
        // Once enabled, the password field stays enabled even if the number is later shortened,
        // because no branch disables it again.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password field is enabled and focused once the number holds 8 characters
                // with spaces removed, however the characters were entered.
                if (s.toString().replace(" ", "").length() == 8) {
                    et_number1.setEnabled(true);
                    et_number1.setFocusable(true);
                    et_number1.setFocusableInTouchMode(true);
                    et_number1.requestFocus();
                    // The cursor is placed at the start of the password field.
                    et_number1.setSelection(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // These two callbacks only log; the unlock logic lives in onTextChanged.
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
            }
        });
        et_number1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The background is swapped when the password field gains focus, and nothing shown
                // here restores it on focus loss.
                if (hasFocus == true) {
                    et_number1.setBackgroundResource(R.drawable.healthy_qushi);
                }
            }
        });

        // The window padding is cleared, and the dialog is sized to its content and centred.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Posts the number and password as activate_code and security_code. Code 0 closes the dialog
     * with a success toast; any other reply keeps the dialog open for another try.
     */
    private void IsSn_belt(final String et_number, final String et_number1) {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getOrderActivate(this))
                .addParams("activate_code", et_number)
                .addParams("security_code", et_number1)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the dialog stays open.
                        Toast.makeText(ShopListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String data = response.toString();
                        Log.e("shop_dev", data);
                        try {
                            JSONObject j_object = new JSONObject(data);
                            // As in OrderDetail, a missing "code" reads as 0 and counts as
                            // success.
                            int code = j_object.optInt("code");
                            String msg = j_object.optString("msg");
                            if (code == 0) {//0成功业务处理
                                // Uses the dialog field, which points to the dialog from the
                                // latest Manual_inputDialog call.
                                dialog.dismiss();
                                ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", "激活成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if ("激活码不存在".equals(msg)) {
                                ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", "编号错误", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if ("激活码已被激活".equals(msg)) {
                                ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", "已被激活", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if ("密码错误，激活失败".equals(msg)) {
                                ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", "密码错误", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                // Appending "" turns a missing message into an empty string rather
                                // than passing the value straight on.
                                ForgetPassword toast = ForgetPassword.makeText(ShopListActivity.this, "", msg + "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            // Unparsable replies are only printed, so no toast appears and the
                            // dialog stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
