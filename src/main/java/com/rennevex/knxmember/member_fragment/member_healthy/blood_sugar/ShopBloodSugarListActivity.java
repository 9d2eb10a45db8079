/*
 * Fetches a list of service packages from the server, lets the user pick one and opens
 * ServiceConfirmorderActivity with it. onCreate inflates and binds the views, shows a loading
 * dialog and calls OrderDetail. OrderDetail's response handler fills the ListView, selects the
 * first package and installs the item listener that keeps the price label and the datas field in
 * step with the user's choice. The place_order button forwards datas and doctor with empty send,
 * inputString and device_size. Info, sizeTable and inputsizeTable build dialogs that collect a
 * garment size and a shipping choice into those three activity fields, which Info then forwards in
 * the same kind of intent.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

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
import com.rennevex.knxmember.member_fragment.member_healthy.binding.ServiceConfirmorderActivity;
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
 * Acts as the click listener for its own return and place-order buttons; the dialogs use anonymous
 * listeners of their own.
 */
public class ShopBloodSugarListActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null before that call; it shows one row per
     * package in a successful response.
     */
    @BindView(R.id.shop_list)
    ListView shop_list;
    /**
     * date1 and no_date1 are switched as a pair: date1 is visible after a reply with code 0, and
     * no_date1 after any other code or unparseable JSON.
     */
    @BindView(R.id.date1)
    RelativeLayout date1;
    @BindView(R.id.no_date1)
    RelativeLayout no_date1;
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    /**
     * Shows the amount of the selected package with a currency suffix and is updated together with
     * datas.
     */
    @BindView(R.id.service_am)
    TextView service_am;

    /**
     * Replaced on each call to load() and dismissed on every outcome of OrderDetail.
     */
    private LoadingDialog load;//加载圈
    /**
     * Sent as the service_type form parameter of the package request and not reassigned anywhere
     * in this class.
     */
    private String type = "gi";
    /**
     * Read from the launching intent's "doctor" extra and passed on unchanged to
     * ServiceConfirmorderActivity; the package request itself posts an empty doctor value instead.
     */
    private String doctor;
    /**
     * The chosen package: null until a successful reply with at least one entry, then entry 0,
     * then whatever row an accepted item click selects.
     */
    private ShopServiceBean.DatasBean datas;
    /**
     * inputString, device_size and send start empty and are written only by the Info and
     * inputsizeTable dialogs; the place_order path sends empty strings in their place.
     */
    private String inputString = "";
    private String device_size = "";
    private String send = "";

    /**
     * 弹出加载圈
     */
    private void load() {
        // A new dialog is created on each call and the reference is overwritten, so only the most
        // recent one can be dismissed through load.
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_blood_sugar_list);
        // Read before binding; it may be null if the extra is absent and is forwarded as it is.
        doctor = getIntent().getStringExtra("doctor");
        // Binding must follow setContentView because the bound ids live in that layout, and must
        // come before OrderDetail, whose callback writes to the bound views.
        ButterKnife.bind(this);
        PayAddActivity.addActivity(this);
        // The loader is shown before the request is queued so it covers the wait; every branch of
        // the callback dismisses it.
        load();
        OrderDetail();
        // Listeners are attached after the request is queued, so a place_order tap before the
        // reply arrives sends datas as null.
        initId();
    }

    private void initId() {
        place_order.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
    }


    /**
     * Posts the package-list request and builds the list UI from the reply. Code 0 leads to a Gson
     * parse, a new adapter and selection of the first entry; any other code or a JSONException
     * shows the empty view. A network failure only shows a toast and dismisses the loader, leaving
     * date1 and no_date1 as they were.
     */
    private void OrderDetail() {
        // The doctor parameter is posted as an empty string, not as the doctor field; the endpoint
        // path comes from Urls.getShopServiceList using this activity as the context.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getShopServiceList(ShopBloodSugarListActivity.this))
                .addParams("service_type", type)
                .addParams("doctor", "")
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body into a String here so that onResponse receives plain
                        // text; an OkHttp response body can be consumed only once.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Request failure path: a toast and a dismissed loader, with no change to
                        // the visibility of the list or the empty view.
                        Toast.makeText(ShopBloodSugarListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        // Logs the whole raw reply at error level.
                        Log.e("--------", json);
                        try {
                            JSONObject object = new JSONObject(json);
                            // optInt yields 0 when "code" is missing or not numeric, so a reply
                            // without a code field also takes the success branch.
                            int code = object.optInt("code");
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                no_date1.setVisibility(View.GONE);
                                date1.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                // The same JSON text is parsed a second time into the typed bean;
                                // the JSONObject above serves only the code check.
                                ShopServiceBean bean = gson.fromJson(json, ShopServiceBean.class);
                                // The adapter receives bean.getDatas() directly, which may be null
                                // or empty; in those cases the selection setup below is skipped
                                // and datas stays as it was.
                                myAdapter = new PackageServiceInfoAdapter(ShopBloodSugarListActivity.this, bean.getDatas());
                                shop_list.setAdapter(myAdapter);

                                if (bean.getDatas() != null) {
                                    if (bean.getDatas().size() != 0) {
                                        // selectPosition is a static field on the adapter class,
                                        // shared by all its instances; setting it to 0 lines the
                                        // selection up with datas and service_am. Example: a reply
                                        // with three packages leaves index 0 selected, its amount
                                        // shown and datas set to that entry.
                                        PackageServiceInfoAdapter.selectPosition = 0;
                                        service_am.setText(bean.getDatas().get(0).getAmount() + "元");
                                        datas = bean.getDatas().get(0);
                                    }
                                }


                                //点击事件
                                shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    // The listener captures this reply's bean, so position indexes
                                    // the same list that the adapter shows.
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Clicks rejected by isNotFastClick change nothing; an
                                        // accepted click moves the shared index, redraws the rows
                                        // and updates the price label and datas together.
                                        if (OnClickUtils.isNotFastClick()) {
                                            PackageServiceInfoAdapter.selectPosition = position;
                                            myAdapter.notifyDataSetChanged();
                                            service_am.setText(bean.getDatas().get(position).getAmount() + "元");
                                            datas = bean.getDatas().get(position);
                                        }

                                    }
                                });

                            } else {
                                // Any code other than 0 is handled as no packages: the empty view
                                // is shown and the list area is hidden.
                                if (load != null) {
                                    load.dismiss();
                                }
                                no_date1.setVisibility(View.VISIBLE);
                                date1.setVisibility(View.GONE);

                            }
                        } catch (JSONException e) {
                            // Malformed JSON is handled like an error code, ending on the empty
                            // view.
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

    /**
     * Assigned in the response handler and used by the item listener to call notifyDataSetChanged;
     * it is null until the first successful reply.
     */
    private PackageServiceInfoAdapter myAdapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_return:
                finish();
                break;
            case R.id.place_order:
                    // Goes straight to order confirmation with the selected package; the shipping
                    // note, measurement text and size go out as empty strings, unlike the Info
                    // path.
                    Intent intent = new Intent(ShopBloodSugarListActivity.this, ServiceConfirmorderActivity.class);
                    intent.putExtra("datas", datas);
                    intent.putExtra("doctor", doctor);
                    intent.putExtra("send", "");
                    intent.putExtra("inputString", "");
                    intent.putExtra("device_size", "");
                    startActivity(intent);
                break;
        }
    }

    /**
     * Opens a full-width dialog at the bottom of the screen for picking a size (S to XXL or custom
     * measurements) and whether the device has already been collected, then launches
     * ServiceConfirmorderActivity with those values. When check is 1 the size section chima is
     * shown and OK validates both choices; for any other check the section is hidden and OK does
     * nothing. One shared listener keeps the size buttons, and the yes/no pair, mutually exclusive
     * by hand.
     */
    private void Info(final int check) {
        // Inflated with a null parent because the dialog supplies the container through
        // setContentView.
        View view = LayoutInflater.from(ShopBloodSugarListActivity.this).inflate(R.layout.info, null);
        final RelativeLayout size_table = (RelativeLayout) view.findViewById(R.id.info_size_table);
        final RadioButton info_s = (RadioButton) view.findViewById(R.id.info_s);
        final RadioButton info_m = (RadioButton) view.findViewById(R.id.info_m);
        final RadioButton info_l = (RadioButton) view.findViewById(R.id.info_l);
        final RadioButton info_xl = (RadioButton) view.findViewById(R.id.info_xl);
        final RadioButton info_xxl = (RadioButton) view.findViewById(R.id.info_xxl);
        final RadioButton info_other = (RadioButton) view.findViewById(R.id.info_other);
        final RadioButton info_yes = (RadioButton) view.findViewById(R.id.info_yes);
        final RadioButton info_no = (RadioButton) view.findViewById(R.id.info_no);
        LinearLayout chima = (LinearLayout) view.findViewById(R.id.chima);
        final LinearLayout info_xwh = (LinearLayout) view.findViewById(R.id.info_xwh);
        final EditText info_bust = (EditText) view.findViewById(R.id.info_bust);
        final EditText info_height = (EditText) view.findViewById(R.id.info_height);
        final EditText info_weight = (EditText) view.findViewById(R.id.info_weight);

        if (check == 1) {
            chima.setVisibility(View.VISIBLE);
        } else {
            chima.setVisibility(View.GONE);
        }

        final Button ok = (Button) view.findViewById(R.id.info_ok);
        final Button cancel = (Button) view.findViewById(R.id.info_cancle);
        final Dialog dialog = new Dialog(ShopBloodSugarListActivity.this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        // Dispatches on the clicked view id. Each size case checks its own button with white text
        // and unchecks the other five with dark gray text, so at most one size is checked at a
        // time.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.info_s:
                        // Picking a fixed size clears any text composed in the measurement dialog
                        // and hides the info_xwh fields.
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_s.setChecked(true);
                        info_s.setTextColor(Color.parseColor("#ffffff"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_m:
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_m.setChecked(true);
                        info_m.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));

                        break;
                    case R.id.info_l:
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_l.setChecked(true);
                        info_l.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_xl:
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_xl.setChecked(true);
                        info_xl.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_xxl:
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_xxl.setChecked(true);
                        info_xxl.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_other:
                        inputString = "";
                        // The measurement dialog opens first and other is checked right after. A
                        // valid confirm in that dialog then unchecks other and checks the size
                        // that matches the entered bust, so device_size comes from a letter branch
                        // rather than from this dialog's info_bust fields.
                        inputsizeTable(info_s, info_m, info_l, info_xl, info_xxl, info_other);
                        info_other.setChecked(true);
                        info_other.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_ok:
                        // Validation order: a size must be checked, then yes or no. Only after
                        // both pass are device_size and send built; each failed check shows a
                        // toast and leaves the dialog open.
                        if (check == 1) {
                            if (info_s.isChecked() != true && info_m.isChecked() != true && info_l.isChecked() != true && info_xl.isChecked() != true && info_xxl.isChecked() != true && info_other.isChecked() != true) {
                                Toast.makeText(ShopBloodSugarListActivity.this, "尺码未选", Toast.LENGTH_SHORT).show();
                            } else {
                                if (info_yes.isChecked() != true && info_no.isChecked() != true) {
                                    Toast.makeText(ShopBloodSugarListActivity.this, "发货情况未选", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The buttons are tested in order from S to other, and the
                                    // first checked one sets device_size.
                                    if (info_s.isChecked()) {
                                        device_size = "S";
                                    } else if (info_m.isChecked()) {
                                        device_size = "M";
                                    } else if (info_l.isChecked()) {
                                        device_size = "L";
                                    } else if (info_xl.isChecked()) {
                                        device_size = "XL";
                                    } else if (info_xxl.isChecked()) {
                                        device_size = "XXL";
                                    } else if (info_other.isChecked()) {
                                        // A custom size needs either the bust alone or both height
                                        // and weight. Example: bust empty, height 170 and weight
                                        // empty fails here and returns without launching; bust
                                        // empty with height 170 and weight 60 reaches the last
                                        // branch and gives the height-and-weight text.
                                        if (info_bust.getText().toString().equals("") && (info_height.getText().toString().equals("") || info_weight.getText().toString().equals(""))) {
                                            Toast.makeText(ShopBloodSugarListActivity.this, "请填写你的胸围或身高体重！", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if (!info_bust.getText().toString().equals("") && !info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("")) {
                                            // All three values filled takes priority over bust
                                            // alone. Example: bust 90, height 170 and weight empty
                                            // falls to the bust-only branch.
                                            device_size = "胸围：" + info_bust.getText().toString() + "cm，身高：" + info_height.getText().toString() + "cm，体重：" + info_weight.getText().toString() + "kg";
                                        } else if (!info_bust.getText().toString().equals("")) {
                                            device_size = "胸围：" + info_bust.getText().toString() + "cm";
                                        } else if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("")) {
                                            device_size = "身高：" + info_height.getText().toString() + "cm，体重：" + info_weight.getText().toString() + "kg";
                                        }
                                    }


                                    // The shipping note comes from whichever of yes or no is
                                    // checked; the earlier check guarantees that one of them is.
                                    if (info_yes.isChecked()) {
                                        send = "设备已取，不用发货";
                                    } else if (info_no.isChecked()) {
                                        send = "设备未取，待发货";
                                    }
                                    Intent intent = new Intent(ShopBloodSugarListActivity.this, ServiceConfirmorderActivity.class);
                                    intent.putExtra("datas", datas);
                                    intent.putExtra("doctor", doctor);
                                    intent.putExtra("send", send);
                                    // inputString holds the text from the measurement dialog and
                                    // is empty unless that dialog was confirmed after the last
                                    // fixed-size pick.
                                    intent.putExtra("inputString", inputString);
                                    intent.putExtra("device_size", device_size);
                                    startActivity(intent);
                                }
                            }
                        }
                        break;
                    case R.id.info_cancle:
                        dialog.dismiss();
                        break;
                    case R.id.info_yes:
                        info_yes.setChecked(true);
                        info_yes.setTextColor(Color.parseColor("#ffffff"));
                        info_no.setChecked(false);
                        info_no.setTextColor(Color.parseColor("#474747"));
                        break;
                    case R.id.info_no:
                        info_no.setChecked(true);
                        info_no.setTextColor(Color.parseColor("#ffffff"));
                        info_yes.setChecked(false);
                        info_yes.setTextColor(Color.parseColor("#474747"));
                        break;
                    // The size_table area opens the size chart dialog on top of this one.
                    case R.id.info_size_table:
                        sizeTable();
                        break;
                }
            }
        };
        cancel.setOnClickListener(listener);
        ok.setOnClickListener(listener);
        info_s.setOnClickListener(listener);
        info_m.setOnClickListener(listener);
        info_l.setOnClickListener(listener);
        info_xl.setOnClickListener(listener);
        info_xxl.setOnClickListener(listener);
        info_other.setOnClickListener(listener);
        info_yes.setOnClickListener(listener);
        info_no.setOnClickListener(listener);
        size_table.setOnClickListener(listener);

        // Zero decor padding, MATCH_PARENT width and BOTTOM gravity make the dialog span the
        // screen width and sit at the bottom edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Shows the size chart layout in a centered dialog that wraps its content.
     * setCancelable(false) blocks the back key and taps outside, so in this code tv_confirm is the
     * only way to close it.
     */
    private void sizeTable() {
        View view = LayoutInflater.from(ShopBloodSugarListActivity.this).inflate(R.layout.size_control_table, null);
        MyTextView confirm = (MyTextView) view.findViewById(R.id.tv_confirm);
        final Dialog dialog = new Dialog(ShopBloodSugarListActivity.this, R.style.common_dialog);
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
        confirm.setOnClickListener(listener);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    /**
     * Asks for a bust size, with optional height and weight, then maps the bust to one of the size
     * buttons passed in and stores a text summary in inputString. The six buttons are the Info
     * dialog's size buttons, so a confirm here changes that dialog's selection. The dialog cannot
     * be cancelled; only a valid confirm or tv_cancel closes it.
     */
    private void inputsizeTable(final RadioButton info_s, final RadioButton info_m, final RadioButton info_l, final RadioButton info_xl, final RadioButton info_xxl, final RadioButton info_other) {
        View view = LayoutInflater.from(ShopBloodSugarListActivity.this).inflate(R.layout.input_size_control, null);
        MyTextView confirm = (MyTextView) view.findViewById(R.id.tv_confirm);
        MyTextView cancel = view.findViewById(R.id.tv_cancel);
        // These fields belong to this layout and are separate from the same-id fields in the Info
        // dialog; their values reach the order only through inputString.
        final EditText bust = view.findViewById(R.id.info_bust);
        final EditText height = view.findViewById(R.id.info_height);
        final EditText weight = view.findViewById(R.id.info_weight);
        final Dialog dialog = new Dialog(ShopBloodSugarListActivity.this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        // The bust is required; height and weight are range-checked only when
                        // filled in.
                        if (bust.getText().toString().equals("")) {
                            Toast.makeText(ShopBloodSugarListActivity.this, "请填写您的胸围！", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!bust.getText().toString().equals("")) {
                                // Height is parsed as an int and weight as a float truncated to an
                                // int, and each is rejected above 300. Example: weight "300.5"
                                // truncates to 300 and passes, while "301" fails.
                                if (!height.getText().toString().equals("") && Integer.parseInt(height.getText().toString()) > 300) {
                                    Toast.makeText(ShopBloodSugarListActivity.this, "您的身高不在标准范围！", Toast.LENGTH_SHORT).show();
                                } else if (!weight.getText().toString().equals("") && (int) Float.parseFloat(weight.getText().toString()) > 300) {
                                    Toast.makeText(ShopBloodSugarListActivity.this, "您的体重不在标准范围！", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Bust bands: up to 80 gives S, 81 to 88 gives M, 89 to 96
                                    // gives L, 97 to 104 gives XL and 105 to 160 gives XXL.
                                    // Example: 92 fails the first two tests, matches 88 < 92 <= 96
                                    // and selects L.
                                    if (Integer.parseInt(bust.getText().toString()) <= 80) {
                                        info_s.setChecked(true);
                                        info_s.setTextColor(Color.parseColor("#ffffff"));
                                        info_m.setChecked(false);
                                        info_m.setTextColor(Color.parseColor("#474747"));
                                        info_l.setChecked(false);
                                        info_l.setTextColor(Color.parseColor("#474747"));
                                        info_xl.setChecked(false);
                                        info_xl.setTextColor(Color.parseColor("#474747"));
                                        info_xxl.setChecked(false);
                                        info_xxl.setTextColor(Color.parseColor("#474747"));
                                        info_other.setChecked(false);
                                        info_other.setTextColor(Color.parseColor("#474747"));
                                    } else if (Integer.parseInt(bust.getText().toString()) > 80 && Integer.parseInt(bust.getText().toString()) <= 88) {
                                        info_m.setChecked(true);
                                        info_m.setTextColor(Color.parseColor("#ffffff"));
                                        info_s.setChecked(false);
                                        info_s.setTextColor(Color.parseColor("#474747"));
                                        info_l.setChecked(false);
                                        info_l.setTextColor(Color.parseColor("#474747"));
                                        info_xl.setChecked(false);
                                        info_xl.setTextColor(Color.parseColor("#474747"));
                                        info_xxl.setChecked(false);
                                        info_xxl.setTextColor(Color.parseColor("#474747"));
                                        info_other.setChecked(false);
                                        info_other.setTextColor(Color.parseColor("#474747"));
                                    } else if (Integer.parseInt(bust.getText().toString()) > 88 && Integer.parseInt(bust.getText().toString()) <= 96) {
                                        info_l.setChecked(true);
                                        info_l.setTextColor(Color.parseColor("#ffffff"));
                                        info_s.setChecked(false);
                                        info_s.setTextColor(Color.parseColor("#474747"));
                                        info_m.setChecked(false);
                                        info_m.setTextColor(Color.parseColor("#474747"));
                                        info_xl.setChecked(false);
                                        info_xl.setTextColor(Color.parseColor("#474747"));
                                        info_xxl.setChecked(false);
                                        info_xxl.setTextColor(Color.parseColor("#474747"));
                                        info_other.setChecked(false);
                                        info_other.setTextColor(Color.parseColor("#474747"));
                                    } else if (Integer.parseInt(bust.getText().toString()) > 96 && Integer.parseInt(bust.getText().toString()) <= 104) {
                                        info_xl.setChecked(true);
                                        info_xl.setTextColor(Color.parseColor("#ffffff"));
                                        info_s.setChecked(false);
                                        info_s.setTextColor(Color.parseColor("#474747"));
                                        info_m.setChecked(false);
                                        info_m.setTextColor(Color.parseColor("#474747"));
                                        info_l.setChecked(false);
                                        info_l.setTextColor(Color.parseColor("#474747"));
                                        info_xxl.setChecked(false);
                                        info_xxl.setTextColor(Color.parseColor("#474747"));
                                        info_other.setChecked(false);
                                        info_other.setTextColor(Color.parseColor("#474747"));
                                    } else if (Integer.parseInt(bust.getText().toString()) > 104 && Integer.parseInt(bust.getText().toString()) <= 160) {
                                        info_xxl.setChecked(true);
                                        info_xxl.setTextColor(Color.parseColor("#ffffff"));
                                        info_s.setChecked(false);
                                        info_s.setTextColor(Color.parseColor("#474747"));
                                        info_m.setChecked(false);
                                        info_m.setTextColor(Color.parseColor("#474747"));
                                        info_l.setChecked(false);
                                        info_l.setTextColor(Color.parseColor("#474747"));
                                        info_xl.setChecked(false);
                                        info_xl.setTextColor(Color.parseColor("#474747"));
                                        info_other.setChecked(false);
                                        info_other.setTextColor(Color.parseColor("#474747"));
                                    } else if (Integer.parseInt(bust.getText().toString()) > 160) {
                                        // Above 160 a toast is shown and the break leaves the
                                        // switch before inputString is set or the dialog is
                                        // dismissed, so the user can correct the value.
                                        Toast.makeText(ShopBloodSugarListActivity.this, "您的胸围不在标准范围！", Toast.LENGTH_SHORT).show();
                                        break;
                                    }


                                    if (!height.getText().toString().equals("") && !weight.getText().toString().equals("") && !bust.getText().toString().equals("")) {
                                        inputString = "胸围" + bust.getText().toString() + "cm / 身高" + height.getText().toString() + "cm / 体重" + weight.getText().toString() + "kg";
                                    } else {
                                        // The bust is always filled on this path, so each later if
                                        // overwrites the earlier ones and the last matching
                                        // combination wins. Example: bust 90, height 170 and
                                        // weight empty sets the bust text, then the
                                        // bust-and-height text, which remains.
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
                                    // Reached only after a valid bust has selected a size and
                                    // inputString has been set.
                                    dialog.dismiss();
                                }
                            }
                        }
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);

        Window window = dialog.getWindow();
        // Same centered wrap-content window setup as in sizeTable.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }
}
