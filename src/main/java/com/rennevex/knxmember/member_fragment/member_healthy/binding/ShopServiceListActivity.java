/*
 * Shows a list of service packages fetched from the server and lets the user pick one, then
 * collects a device size and a delivery choice in a bottom dialog before opening
 * ServiceConfirmorderActivity. onCreate binds the views, shows a loading dialog and calls
 * OrderDetail, whose callback fills the list, preselects the first package and keeps the chosen
 * one in datas. The place-order button opens Info, whose OK handler turns the radio buttons and
 * text inputs into device_size and send and passes them, with datas, doctor and inputString, as
 * intent extras. The "other" size opens inputsizeTable, which maps a bust measurement to a size
 * button and records the measurements in inputString.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.PackageServiceInfoAdapter;
import com.rennevex.knxmember.bean.ShopServiceBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配套服务套餐选择列表activity
 */
public class ShopServiceListActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Views bound by ButterKnife in onCreate; they stay null until ButterKnife.bind has run.
     */
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.shop_list)
    ListView shop_list;
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.service_am)
    TextView service_am;
    //当前选中的套餐
    private ShopServiceBean.DatasBean datas;
    //医生
    private String doctor;
    //类型  ecg  动态心电
    private String type = "ecg";
    /**
     * Measurement summary written by inputsizeTable's confirm handler; every size-button click in
     * Info resets it to empty, and it is passed on as the inputString extra.
     */
    private String inputString = "";
    /**
     * Size text set by Info's OK handler: a letter size, or a bust, height and weight phrase when
     * the other option is checked.
     */
    private String device_size = "";
    /**
     * Delivery note set from the yes and no buttons on OK. It and device_size keep their last
     * value between dialog openings, but both are assigned again on every path that reaches
     * startActivity.
     */
    private String send = "";

    /**
     * no_date1 and date1 are switched as a pair: the list area is visible only after a code 0
     * response, and the empty view otherwise.
     */
    @BindView(R.id.no_date1)
    RelativeLayout no_date1;
    @BindView(R.id.date1)
    RelativeLayout date1;
    /**
     * Loading dialog created by load() before the request and dismissed in each branch of the
     * request callback.
     */
    private LoadingDialog load;

    /**
     * Creates and shows a new loading dialog; onCreate calls it just before OrderDetail so the
     * request's callbacks have a dialog to dismiss.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null)
            load.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //        沉浸式标题栏
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);

        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it. doctor is read from the launching intent and is only forwarded later as an extra.
        setContentView(R.layout.activity_service_list);
        doctor = getIntent().getStringExtra("doctor");
        ButterKnife.bind(this);
        PayAddActivity.addActivity(this);
        // The loading dialog is shown first, then the request is sent, then the click listeners
        // are attached.
        load();
        OrderDetail();
        initId();
    }

    /**
     * Routes both the back area and the place-order button to this activity's onClick.
     */
    private void initId() {
        place_order.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
    }

//    获取购买列表
    private void OrderDetail() {
        // Posts service_type from the type field ("ecg") and an empty doctor parameter; the doctor
        // value from the intent is not sent with this request.
        OkHttpUtils.post().url(Urls.HOST + Urls.getShopServiceList(ShopServiceListActivity.this))
                .addParams("service_type", type)
                .addParams("doctor", "")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the whole body as a String, which onResponse receives as its Object
                // argument.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure a toast is shown and the loading dialog closed; the empty
                // view and list view keep the visibility they had.
                Toast.makeText(ShopServiceListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                if (load != null)
                    load.dismiss();
            }

            @Override
            public void onResponse(Object response, int id) {
                String s = response.toString();
                Log.e("--------", s);
                try {
                    // Only code 0 counts as success. optInt returns 0 when the key is missing, so
                    // a body without a code also takes the success branch, and any non-zero code
                    // shows the empty view.
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        if (load != null)
                            load.dismiss();
                        no_date1.setVisibility(View.GONE);
                        date1.setVisibility(View.VISIBLE);
                        // The same body is parsed a second time with Gson into ShopServiceBean;
                        // its list backs the adapter and the item click handler below.
                        final ShopServiceBean bean = new Gson().fromJson(s, ShopServiceBean.class);
                        final PackageServiceInfoAdapter myAdapter = new PackageServiceInfoAdapter(ShopServiceListActivity.this, bean.getDatas());
                        shop_list.setAdapter(myAdapter);
                        // With a non-empty list the first package is preselected: the adapter's
                        // static selectPosition is set to 0, the price label shows its amount
                        // followed by the yuan suffix, and datas points at it. With an empty or
                        // null list datas keeps its previous value, which is null on first load.
                        if (bean.getDatas() != null && bean.getDatas().size() != 0) {
                            PackageServiceInfoAdapter.selectPosition = 0;
                            service_am.setText(bean.getDatas().get(0).getAmount() + "元");
                            datas = bean.getDatas().get(0);
                        }
                        //监听
                        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // Clicks inside OnClickUtils' fast-click window are ignored. Otherwise
                            // the static selectPosition moves to the tapped row,
                            // notifyDataSetChanged redraws the rows with the new highlight, and
                            // the price label and datas follow the same position.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //判断快速点击(防止快速点击多次进入)
                                if (OnClickUtils.isNotFastClick()) {
                                    PackageServiceInfoAdapter.selectPosition = position;
                                    myAdapter.notifyDataSetChanged();
                                    service_am.setText(bean.getDatas().get(position).getAmount() + "元");
                                    datas = bean.getDatas().get(position);
                                }
                            }
                        });

                    } else {
                        if (load != null)
                            load.dismiss();
                        // A non-zero code hides the list and shows the empty view.
                        no_date1.setVisibility(View.VISIBLE);
                        date1.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON falls back to the same empty view as a non-zero code, after
                    // the loading dialog is closed.
                    e.printStackTrace();
                    if (load != null)
                        load.dismiss();
                    no_date1.setVisibility(View.VISIBLE);
                    date1.setVisibility(View.GONE);
                }
            }
        });

    }

//    view的所有监听
    @Override
    public void onClick(View v) {
        // Only the two views registered in initId reach this switch; place-order always opens Info
        // with type 1, which shows the size section.
        switch (v.getId()){
            case R.id.relativeLayout_return:
                finish();
                break;
            case R.id.place_order:
                Info(1);
                break;
        }
    }

    /**
     * Builds and shows the bottom order dialog. The type parameter shadows the field of the same
     * name: 1 shows the chima section and turns on the size and delivery checks in the OK handler,
     * while any other value hides that section and makes OK fall straight through to break.
     */
    private void Info(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.info, null);
        final RelativeLayout lay = view.findViewById(R.id.info_size_table);
        final RadioButton s = view.findViewById(R.id.info_s);
        final RadioButton m = view.findViewById(R.id.info_m);
        final RadioButton l = view.findViewById(R.id.info_l);
        final RadioButton xl = view.findViewById(R.id.info_xl);
        final RadioButton xxl = view.findViewById(R.id.info_xxl);
        final RadioButton other = view.findViewById(R.id.info_other);
        final RadioButton yes = view.findViewById(R.id.info_yes);
        final RadioButton no = view.findViewById(R.id.info_no);
        final LinearLayout chima = view.findViewById(R.id.chima);
        final LinearLayout xwh = view.findViewById(R.id.info_xwh);
        final EditText bust = view.findViewById(R.id.info_bust);
        final EditText height = view.findViewById(R.id.info_height);
        final EditText weight = view.findViewById(R.id.info_weight);

        if (type == 1) {
            chima.setVisibility(View.VISIBLE);
        } else {
            chima.setVisibility(View.GONE);
        }
        final Button info_ok = view.findViewById(R.id.info_ok);
        final Button info_cancle = view.findViewById(R.id.info_cancle);
        // Uses the common_dialog style; the window is resized after show(), at the end of this
        // method.
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        // A single listener serves all eleven clickable views in the dialog and dispatches on the
        // view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Each size button checks itself with white text and clears the other five
                    // with grey text, so at most one size is checked; the OK chain relies on this
                    // and takes the first checked button. Picking a letter size clears inputString
                    // and hides the xwh row.
                    case R.id.info_s:
                        inputString = "";
                        xwh.setVisibility(View.GONE);
                        s.setChecked(true);
                        s.setTextColor(Color.parseColor("#ffffff"));
                        m.setChecked(false);
                        m.setTextColor(Color.parseColor("#474747"));
                        l.setChecked(false);
                        l.setTextColor(Color.parseColor("#474747"));
                        xl.setChecked(false);
                        xl.setTextColor(Color.parseColor("#474747"));
                        xxl.setChecked(false);
                        xxl.setTextColor(Color.parseColor("#474747"));
                        other.setChecked(false);
                        other.setTextColor(Color.parseColor("#474747"));

                        break;
                    case R.id.info_m:
                        inputString = "";
                        xwh.setVisibility(View.GONE);
                        m.setChecked(true);
                        m.setTextColor(Color.parseColor("#ffffff"));
                        s.setChecked(false);
                        s.setTextColor(Color.parseColor("#474747"));
                        l.setChecked(false);
                        l.setTextColor(Color.parseColor("#474747"));
                        xl.setChecked(false);
                        xl.setTextColor(Color.parseColor("#474747"));
                        xxl.setChecked(false);
                        xxl.setTextColor(Color.parseColor("#474747"));
                        other.setChecked(false);
                        other.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_l:
                        inputString = "";
                        xwh.setVisibility(View.GONE);
                        l.setChecked(true);
                        l.setTextColor(Color.parseColor("#ffffff"));
                        s.setChecked(false);
                        s.setTextColor(Color.parseColor("#474747"));
                        m.setChecked(false);
                        m.setTextColor(Color.parseColor("#474747"));
                        xl.setChecked(false);
                        xl.setTextColor(Color.parseColor("#474747"));
                        xxl.setChecked(false);
                        xxl.setTextColor(Color.parseColor("#474747"));
                        other.setChecked(false);
                        other.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_xl:
                        inputString = "";
                        xwh.setVisibility(View.GONE);
                        xl.setChecked(true);
                        xl.setTextColor(Color.parseColor("#ffffff"));
                        s.setChecked(false);
                        s.setTextColor(Color.parseColor("#474747"));
                        m.setChecked(false);
                        m.setTextColor(Color.parseColor("#474747"));
                        l.setChecked(false);
                        l.setTextColor(Color.parseColor("#474747"));
                        xxl.setChecked(false);
                        xxl.setTextColor(Color.parseColor("#474747"));
                        other.setChecked(false);
                        other.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_xxl:
                        inputString = "";
                        xwh.setVisibility(View.GONE);
                        xxl.setChecked(true);
                        xxl.setTextColor(Color.parseColor("#ffffff"));
                        s.setChecked(false);
                        s.setTextColor(Color.parseColor("#474747"));
                        m.setChecked(false);
                        m.setTextColor(Color.parseColor("#474747"));
                        l.setChecked(false);
                        l.setTextColor(Color.parseColor("#474747"));
                        xl.setChecked(false);
                        xl.setTextColor(Color.parseColor("#474747"));
                        other.setChecked(false);
                        other.setTextColor(Color.parseColor("#474747"));
                        break;
                    // The other option clears inputString and opens inputsizeTable before marking
                    // itself checked. show() returns at once, so other is checked right away;
                    // confirming the second dialog later moves the check to the size mapped from
                    // the bust value and rewrites inputString, while cancelling it leaves other
                    // checked.
                    case R.id.info_other:
                        inputString = "";
                        inputsizeTable(s, m, l, xl, xxl, other);
                        other.setChecked(true);
                        other.setTextColor(Color.parseColor("#ffffff"));
                        s.setChecked(false);
                        s.setTextColor(Color.parseColor("#474747"));
                        m.setChecked(false);
                        m.setTextColor(Color.parseColor("#474747"));
                        l.setChecked(false);
                        l.setTextColor(Color.parseColor("#474747"));
                        xl.setChecked(false);
                        xl.setTextColor(Color.parseColor("#474747"));
                        xxl.setChecked(false);
                        xxl.setTextColor(Color.parseColor("#474747"));
                        break;
                    // yes and no form a two-way choice, kept in the same manual way as the size
                    // buttons.
                    case R.id.info_yes:
                        yes.setChecked(true);
                        yes.setTextColor(Color.parseColor("#ffffff"));
                        no.setChecked(false);
                        no.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_no:
                        no.setChecked(true);
                        no.setTextColor(Color.parseColor("#ffffff"));
                        yes.setChecked(false);
                        yes.setTextColor(Color.parseColor("#474747"));
                        break;
                    // Opens the size chart on top of this dialog without changing any selection.
                    case R.id.info_size_table://手环尺寸对照表
                        sizeTable();
                        break;
                    case R.id.info_ok:
                        if (type == 1) {
                            // Checks run in order: a size must be checked, then a delivery choice.
                            // If either is missing, a toast names it and the dialog stays open.
                            if (s.isChecked() || m.isChecked() || l.isChecked() || xl.isChecked() || xxl.isChecked() || other.isChecked()) {
                                if (yes.isChecked() || no.isChecked()) {
                                    if (s.isChecked()) {
                                        device_size = "S";
                                    } else if (m.isChecked()) {
                                        device_size = "M";
                                    } else if (l.isChecked()) {
                                        device_size = "L";
                                    } else if (xl.isChecked()) {
                                        device_size = "XL";
                                    } else if (xxl.isChecked()) {
                                        device_size = "XXL";
                                    } else if (other.isChecked()) {
                                        // For other, this dialog's own fields must hold a bust
                                        // value, or both height and weight. Example: bust empty,
                                        // height 170 and weight 60 skip the first two branches and
                                        // give 身高：170cm，体重：60kg, while bust 90 alone gives
                                        // 胸围：90cm.
                                        if (!bust.getText().toString().equals("") || (!height.getText().toString().equals("") && !weight.getText().toString().equals(""))) {
                                            if (!bust.getText().toString().equals("") && !height.getText().toString().equals("") && !weight.getText().toString().equals("")) {
                                                device_size = "胸围：" + bust.getText().toString() + "cm，身高：" + height.getText().toString() + "cm，体重：" + weight.getText().toString() + "kg";
                                            } else if (!bust.getText().toString().equals("")) {
                                                device_size = "胸围：" + bust.getText().toString() + "cm";
                                            } else if (!height.getText().toString().equals("") && !weight.getText().toString().equals("")) {
                                                device_size = "身高：" + height.getText().toString() + "cm，体重：" + weight.getText().toString() + "kg";
                                            }
                                        } else {
                                            Toast.makeText(ShopServiceListActivity.this, "请填写你的胸围或身高体重！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                    }

                                    // yes stores the note that the device was already collected,
                                    // and no stores the note that it still has to be shipped.
                                    if (yes.isChecked()) {
                                        send = "设备已取，不用发货";
                                    } else if (no.isChecked()) {
                                        send = "设备未取，待发货";
                                    }
                                    // datas goes in as a serialized extra along with the four
                                    // strings. OK does not dismiss this dialog, so it is still
                                    // showing when the user comes back.
                                    Intent intent = new Intent(ShopServiceListActivity.this, ServiceConfirmorderActivity.class);
                                    intent.putExtra("datas", datas);
                                    intent.putExtra("doctor", doctor);
                                    intent.putExtra("send", send);
                                    intent.putExtra("inputString", inputString);
                                    intent.putExtra("device_size", device_size);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(ShopServiceListActivity.this, "发货情况未选", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                Toast.makeText(ShopServiceListActivity.this, "尺码未选", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        break;
                    // Cancel closes only this dialog; fields set by earlier clicks keep their
                    // values.
                    case R.id.info_cancle:
                        dialog.dismiss();
                        break;
                }
            }
        };
        info_cancle.setOnClickListener(listener);
        info_ok.setOnClickListener(listener);
        s.setOnClickListener(listener);
        m.setOnClickListener(listener);
        l.setOnClickListener(listener);
        xl.setOnClickListener(listener);
        xxl.setOnClickListener(listener);
        other.setOnClickListener(listener);
        yes.setOnClickListener(listener);
        no.setOnClickListener(listener);
        lay.setOnClickListener(listener);

        // Resized after show(): zero decor padding, MATCH_PARENT width and bottom gravity make the
        // dialog a full-width sheet along the bottom edge of the screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    // 手环尺码对照表
    private void sizeTable() {
        // Shows the size chart in a centred dialog that wraps its content. Because
        // setCancelable(false) is set, back presses and outside touches do not close it, and
        // tv_confirm is the only way out.
        final View view = LayoutInflater.from(this).inflate(R.layout.size_control_table, null);
        final MyTextView tv_confirm = view.findViewById(R.id.tv_confirm);
        final android.app.Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        dialog.dismiss();
                        break;
                }
            }
        };
        tv_confirm.setOnClickListener(listener);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    //输入手环尺码对照表
    private void inputsizeTable(final RadioButton s, final RadioButton m, final RadioButton l, final RadioButton xl, final RadioButton xxl, final RadioButton other) {
        // Collects bust, height and weight in a second non-cancelable dialog. On confirm it
        // converts the bust in centimetres to one of the five letter sizes and checks that button
        // in the caller's dialog; the six buttons are passed in because they belong to Info's
        // view.
        final View view = LayoutInflater.from(this).inflate(R.layout.input_size_control, null);
        final MyTextView tv_confirm = view.findViewById(R.id.tv_confirm);
        final MyTextView tv_cancel = view.findViewById(R.id.tv_cancel);
        final EditText bust = view.findViewById(R.id.info_bust);
        final EditText height = view.findViewById(R.id.info_height);
        final EditText weight = view.findViewById(R.id.info_weight);

        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        // Bust is required. Height and weight are optional, but when given they
                        // must not exceed 300. Weight is parsed as a float and truncated, so 300.5
                        // becomes 300 and passes.
                        if (bust.getText().toString().equals("")) {
                            Toast.makeText(ShopServiceListActivity.this, "请填写您的胸围！", Toast.LENGTH_SHORT).show();
                        } else if (!bust.getText().toString().equals("")) {
                            if (!height.getText().toString().equals("") && Integer.parseInt(height.getText().toString()) > 300) {
                                Toast.makeText(ShopServiceListActivity.this, "您的身高不在标准范围！", Toast.LENGTH_SHORT).show();
                            } else if (!weight.getText().toString().equals("") && (int) Float.parseFloat(weight.getText().toString()) > 300) {
                                Toast.makeText(ShopServiceListActivity.this, "您的体重不在标准范围！", Toast.LENGTH_SHORT).show();
                            } else {
                                // Bust bands: up to 80 is S, 81–88 is M, 89–96 is L, 97–104 is XL
                                // and 105–160 is XXL. Above 160 a toast is shown and the handler
                                // returns with the dialog still open. Example: bust 85 fails the
                                // first test and passes >80 and <=88, so M is checked and other is
                                // cleared.
                                if (Integer.parseInt(bust.getText().toString()) <= 80) {
                                    s.setChecked(true);
                                    s.setTextColor(Color.parseColor("#ffffff"));
                                    m.setChecked(false);
                                    m.setTextColor(Color.parseColor("#474747"));
                                    l.setChecked(false);
                                    l.setTextColor(Color.parseColor("#474747"));
                                    xl.setChecked(false);
                                    xl.setTextColor(Color.parseColor("#474747"));
                                    xxl.setChecked(false);
                                    xxl.setTextColor(Color.parseColor("#474747"));
                                    other.setChecked(false);
                                    other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(bust.getText().toString()) > 80 && Integer.parseInt(bust.getText().toString()) <= 88) {
                                    m.setChecked(true);
                                    m.setTextColor(Color.parseColor("#ffffff"));
                                    s.setChecked(false);
                                    s.setTextColor(Color.parseColor("#474747"));
                                    l.setChecked(false);
                                    l.setTextColor(Color.parseColor("#474747"));
                                    xl.setChecked(false);
                                    xl.setTextColor(Color.parseColor("#474747"));
                                    xxl.setChecked(false);
                                    xxl.setTextColor(Color.parseColor("#474747"));
                                    other.setChecked(false);
                                    other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(bust.getText().toString()) > 88 && Integer.parseInt(bust.getText().toString()) <= 96) {
                                    l.setChecked(true);
                                    l.setTextColor(Color.parseColor("#ffffff"));
                                    s.setChecked(false);
                                    s.setTextColor(Color.parseColor("#474747"));
                                    m.setChecked(false);
                                    m.setTextColor(Color.parseColor("#474747"));
                                    xl.setChecked(false);
                                    xl.setTextColor(Color.parseColor("#474747"));
                                    xxl.setChecked(false);
                                    xxl.setTextColor(Color.parseColor("#474747"));
                                    other.setChecked(false);
                                    other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(bust.getText().toString()) > 96 && Integer.parseInt(bust.getText().toString()) <= 104) {
                                    xl.setChecked(true);
                                    xl.setTextColor(Color.parseColor("#ffffff"));
                                    s.setChecked(false);
                                    s.setTextColor(Color.parseColor("#474747"));
                                    m.setChecked(false);
                                    m.setTextColor(Color.parseColor("#474747"));
                                    l.setChecked(false);
                                    l.setTextColor(Color.parseColor("#474747"));
                                    xxl.setChecked(false);
                                    xxl.setTextColor(Color.parseColor("#474747"));
                                    other.setChecked(false);
                                    other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(bust.getText().toString()) > 104 && Integer.parseInt(bust.getText().toString()) <= 160) {
                                    xxl.setChecked(true);
                                    xxl.setTextColor(Color.parseColor("#ffffff"));
                                    s.setChecked(false);
                                    s.setTextColor(Color.parseColor("#474747"));
                                    m.setChecked(false);
                                    m.setTextColor(Color.parseColor("#474747"));
                                    l.setChecked(false);
                                    l.setTextColor(Color.parseColor("#474747"));
                                    xl.setChecked(false);
                                    xl.setTextColor(Color.parseColor("#474747"));
                                    other.setChecked(false);
                                    other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(bust.getText().toString()) > 160) {
                                    Toast.makeText(ShopServiceListActivity.this, "您的胸围不在标准范围！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                //把胸围与身高体重输入框的信息记入inputString
                                if (!height.getText().toString().equals("") && !weight.getText().toString().equals("") && !bust.getText().toString().equals("")) {
                                    inputString = "胸围" + bust.getText().toString() + "cm / 身高" + height.getText().toString() + "cm / 体重" + weight.getText().toString() + "kg";
                                } else {
                                    if (!height.getText().toString().equals("")) {
                                        inputString = "身高" + height.getText().toString() + "cm";
                                    }
                                    if (!weight.getText().toString().equals("")) {
                                        inputString = "体重" + weight.getText().toString() + "kg";
                                    }
                                    if (!bust.getText().toString().equals("")) {
                                        inputString = "胸围" + bust.getText().toString() + "cm";
                                    }
                                    if (!bust.getText().toString().equals("") && !height.getText().toString().equals("")) {
                                        inputString = "胸围" + bust.getText().toString() + "cm /身高" + height.getText().toString() + "cm";
                                    }
                                    if (!bust.getText().toString().equals("") && !weight.getText().toString().equals("")) {
                                        inputString = "胸围" + bust.getText().toString() + "cm /体重" + weight.getText().toString() + "kg";
                                    }
                                    if (!height.getText().toString().equals("") && !weight.getText().toString().equals("")) {
                                        inputString = "身高" + height.getText().toString() + "cm / 体重" + weight.getText().toString() + "kg";
                                    }
                                    if (!height.getText().toString().equals("") && !weight.getText().toString().equals("") && !bust.getText().toString().equals("")) {
                                        inputString = "胸围" + bust.getText().toString() + "cm / 身高" + height.getText().toString() + "cm / 体重" + weight.getText().toString() + "kg";
                                    }
                                }
                                // The dialog is reached and closed on every path that passed the
                                // height, weight and bust range checks.
                                dialog.dismiss();
                            }
                        }
                        break;
                    // Cancel closes the dialog without touching the size buttons or inputString,
                    // so other stays checked and inputString stays empty from the click that
                    // opened this dialog.
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        tv_confirm.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);

        // Same resizing as the other dialogs, but centred and wrapping its content instead of
        // spanning the screen width.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

}
