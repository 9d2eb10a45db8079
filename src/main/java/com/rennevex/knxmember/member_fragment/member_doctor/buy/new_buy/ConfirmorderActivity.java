/*
 * Confirms a purchase order before payment. The screen fills in the order details passed in the
 * launching Intent, fetches the user's saved addresses from the server, and lets the user pick a
 * start date, an optional personal or company invoice and a delivery address, then posts the
 * order. Several fields are shared across steps: address_id is set by the address fetch or by the
 * address screen's result and read when the order is placed, and invoice_types is set by the
 * checkbox handlers. The loading dialog is shown before each request and dismissed on every
 * callback path. On success the server's order number is forwarded to PayWayActivity and all
 * activities registered with PayAddActivity are finished.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Activity;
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
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.MyAddressActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DatePickerDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DateUtil;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView2;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for most of its views; onClick dispatches on the view
 * id, and the listeners are registered in initId.
 */
public class ConfirmorderActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Shows the price followed by a unit suffix, while amount1 shows the same amount behind a
     * currency sign.
     */
    @BindView(R.id.amount)
    TextView amounts;

    @BindView(R.id.date_tv)
    TextView date_tv;
    @BindView(R.id.shixiao)
    MyTextView2 shixiao;
    @BindView(R.id.objective)
    MyTextView2 objective_tv;
    @BindView(R.id.subject)
    MyTextView2 subject_tv;
    @BindView(R.id.disease_name)
    MyTextView2 disease_name_tv;
    @BindView(R.id.amount1)
    MyTextView2 amount1;

    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.docotr_name)
    TextView docotr_name;
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.date)
    RelativeLayout date;
    @BindView(R.id.sc)
    ScrollView sc;


    private List<String> list = new ArrayList<>();
    /**
     * Invoice type code sent as invoice_type. It is "0" while the invoice box is unchecked, "1"
     * for personal and "2" for company, and only the checkbox cases in onClick change it.
     */
    private String invoice_types = "0";
    @BindView(R.id.linear_cheack)
    LinearLayout linear_cheack;
    @BindView(R.id.jiqing)
    CheckBox jiqing;
    @BindView(R.id.personal)
    CheckBox personal;
    @BindView(R.id.company)
    CheckBox company;
    @BindView(R.id.geren)
    RelativeLayout geren;
    @BindView(R.id.order_address_name)
    TextView order_address_name;
    @BindView(R.id.order_address_body)
    TextView order_address_body;
    @BindView(R.id.order_address_phone)
    TextView order_address_phone;
    @BindView(R.id.order_address_yes)
    RelativeLayout order_address_yes;
    @BindView(R.id.order_address_no)
    RelativeLayout order_address_no;
    /**
     * Single loading dialog shared by the address fetch and the order requests; every callback
     * path checks it for null before dismissing it.
     */
    private LoadingDialog load;
    private String shixiaoString;
    private String inputString;
    private String modelTag;
    private String is_device;
    private String subject;
    private String objective;
    private String disease_name;
    private String amount;
    private String services;
    /**
     * Starts as an empty string so it is non-null before any address arrives. It is filled from
     * the status "1" entry in initHttp or by onActivityResult, and read when the order is placed.
     */
    private String address_id = "";
    private String template_id;
    private String image;
    /**
     * device_size and send both help build the default buyer message in initId and are posted as
     * their own parameters by pay and payno.
     */
    private String device_size;
    private String send;
    private String doctorName;
    private String hospital_name;
    /**
     * Forwarded as the doctor parameter on every order request, so a missing extra falls back to
     * an empty string.
     */
    private String doctor;
    @BindView(R.id.invoice_head)
    EditText invoice_head;
    @BindView(R.id.fapiaosuihao)
    EditText fapiaosuihao;
    @BindView(R.id.buyer_body)
    EditText buyer_body;
    @BindView(R.id.ll_two_button)
    LinearLayout ll_two_button;

    private Dialog dateDialog;
    private Dialog timeDialog;
    private Dialog chooseDialog;

    /**
     * 显示加载对话框
     */
    private void load() {
        // Each call builds a new dialog and overwrites the field, so later dismiss calls act on
        // the most recently shown one.
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView must come before ButterKnife.bind so the bound views
        // exist, and bind must come before initId touches them. load runs before initHttp so the
        // fetch callbacks have a dialog to dismiss.
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_confirm_order);
        // Registering here lets PayAddActivity.finishAll close this screen after an order
        // succeeds.
        PayAddActivity.addActivity(this);
        ButterKnife.bind(this);
        load();
        initId();
        initHttp();
    }


    private void initId() {
        // Both invoice fields start non-editable because no invoice is requested yet; checking the
        // invoice box or choosing company makes them editable.
        invoice_head.setFocusable(false);
        invoice_head.setFocusableInTouchMode(false);

        fapiaosuihao.setFocusable(false);
        fapiaosuihao.setFocusableInTouchMode(false);
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The start date defaults to today in yyyy-MM-dd, the same format showDateDialog writes
        // back and the order requests send as start_time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(new Date());
        date_tv.setText(today);


        // getStringExtra returns null for any key the caller did not supply, and these fields keep
        // that null.
        shixiaoString = getIntent().getStringExtra("shixiao");
        inputString = getIntent().getStringExtra("inputString");
        modelTag = getIntent().getStringExtra("modelTag");
        is_device = getIntent().getStringExtra("is_device");

        subject = getIntent().getStringExtra("subject");
        objective = getIntent().getStringExtra("objective");
        disease_name = getIntent().getStringExtra("disease_name");
        amount = getIntent().getStringExtra("amount");
        services = getIntent().getStringExtra("services");
        template_id = getIntent().getStringExtra("template_id");
        image = getIntent().getStringExtra("image");
        device_size = getIntent().getStringExtra("device_size");
        send = getIntent().getStringExtra("send");
        doctorName = getIntent().getStringExtra("doctorName");
        hospital_name = getIntent().getStringExtra("hospital_name");
        // Falls back to an empty string when the launching Intent has no doctor extra.
        if (getIntent().getStringExtra("doctor") != null) {
            doctor = getIntent().getStringExtra("doctor");
        } else {
            doctor = "";
        }

        // Composes the default buyer message. The block runs when either device_size or send is
        // not exactly "", and a null value counts as not empty here. For example, with modelTag
        // "1", inputString "A", device_size "M" and send "S", the result is A, then the size label
        // with M, then S, then a full stop. When inputString is empty the A part is dropped.
        if (!"".equals(device_size) || !"".equals(send)) {
            if (!"".equals(device_size)) {
                if (inputString != null && !inputString.equals("")) {
                    if ("1".equals(modelTag)) {
                        buyer_body.setText(inputString + "，心电束带尺码" + device_size + "，" + send + "。");
                    } else if ("2".equals(modelTag)) {
                        buyer_body.setText(send + "。");
                    } else if ("3".equals(modelTag)) {
                        buyer_body.setText(inputString + "，心电束带尺码" + device_size + "，" + send + "。");
                    }
                } else {
                    if ("1".equals(modelTag)) {
                        buyer_body.setText("心电束带尺码" + device_size + "，" + send + "。");
                    } else if ("2".equals(modelTag)) {
                        buyer_body.setText(send + "。");
                    } else if ("3".equals(modelTag)) {
                        buyer_body.setText("心电束带尺码" + device_size + "，" + send + "。");
                    }
                }

            } else {
                // When device_size is empty, the message is only send followed by a full stop,
                // whatever modelTag holds.
                buyer_body.setText(send + "。");
            }

        }

        // The header shows the doctor name with the hospital name in parentheses.
        docotr_name.setText(doctorName + "（" + hospital_name + "）");
        subject_tv.setText(subject);
        shixiao.setText("时长：" + shixiaoString);
        objective_tv.setText(objective);
        disease_name_tv.setText("分类：" + disease_name);
        amount1.setText("¥" + amount);//价格
        amounts.setText(amount + "元");
        // The same listener, onClick, handles the date row, the order button, the three invoice
        // checkboxes and both address rows.
        date.setOnClickListener(this);
        place_order.setOnClickListener(this);
        jiqing.setOnClickListener(this);
        personal.setOnClickListener(this);
        company.setOnClickListener(this);
        order_address_yes.setOnClickListener(this);
        order_address_no.setOnClickListener(this);
    }

    private void initHttp() {
        // GET request for the user's address list; the path comes from Urls using this context.
        OkHttpUtils.get().url(Urls.HOST + Urls.getBUYACTIIVTY1(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the whole body into a String on the request thread; onResponse later
                // receives it as an Object and converts it back with toString.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                if (load != null) {
                    load.dismiss();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                String s = response.toString();
                try {
                    JSONObject obj = new JSONObject(s);
                    int code = obj.optInt("code");
                    // Code 0 means the list arrived. The dialog is dismissed first so every branch
                    // below runs with it closed.
                    if (code == 0) {
                        if (load != null) {
                            load.dismiss();
                        }

                        JSONArray arr = obj.optJSONArray("datas");

                        // An empty list switches to the add-address row.
                        if (arr.length() == 0) {
                            order_address_no.setVisibility(View.VISIBLE);
                            order_address_yes.setVisibility(View.GONE);
                        } else {
                            // Only entries whose status is "1" are applied, and each match
                            // overwrites the shown name, phone, body and address_id, so the last
                            // match wins. If no entry matches, this loop changes neither row's
                            // visibility.
                            for (int i = 0; i < arr.length(); i++) {
                                if (arr.optJSONObject(i).optString("status").equals("1")) {
                                    order_address_no.setVisibility(View.GONE);
                                    order_address_yes.setVisibility(View.VISIBLE);

                                    String message = arr.optJSONObject(i).optString("body");
                                    String nickname = arr.optJSONObject(i).optString("nickname");
                                    String shoujitag = arr.optJSONObject(i).optString("phone");
                                    address_id = arr.optJSONObject(i).optString("address_id");
                                    order_address_name.setText("" + nickname);
                                    order_address_phone.setText(shoujitag);
                                    order_address_body.setText("" + message);
                                }
                            }
                        }

                    } else {
                        if (load != null) {
                            load.dismiss();
                        }
                        // With a non-zero code, only this exact msg switches to the add-address
                        // row; any other message just closes the dialog.
                        if (obj.optString("msg").equals("无地址")) {
                            order_address_no.setVisibility(View.VISIBLE);
                            order_address_yes.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON parse failure is logged and the loading dialog is dismissed.
                    e.printStackTrace();
                    if (load != null) {
                        load.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch (v.getId()) {
            // Hides the company-only row. Personal is only selected and made exclusive with
            // company, setting type "1", while the invoice box is checked; otherwise it unchecks
            // itself. The title is reset to its default personal text either way.
            case R.id.personal:
                geren.setVisibility(View.GONE);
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
            // Shows the company-only row. While the invoice box is checked it selects company
            // exclusively and sets type "2". It also makes the tax field editable and clears both
            // title and tax fields so the user must type them.
            case R.id.company:
                geren.setVisibility(View.VISIBLE);
                if (jiqing.isChecked() == true) {
                    invoice_types = "2";
                    personal.setChecked(false);
                    company.setChecked(true);
                } else {
                    company.setChecked(false);
                }
                //设置可编辑
                fapiaosuihao.setFocusable(true);
                fapiaosuihao.setFocusableInTouchMode(true);
                invoice_head.setHint("请填写公司名称");
                invoice_head.setText("");
                fapiaosuihao.setHint("请填写发票税号");
                fapiaosuihao.setText("");
                break;
            // Checking the invoice box reveals the personal and company options and defaults to
            // personal with the default title. The title becomes editable. Since company has just
            // been unchecked, the later checks take the personal path: the company row is hidden,
            // the tax field is locked, and invoice_types ends up "1".
            case R.id.jiqing:
                if (jiqing.isChecked() == true) {
                    linear_cheack.setVisibility(View.VISIBLE);
                    invoice_head.setHint("请填写个人姓名");
                    fapiaosuihao.setHint("请填写发票税号");
                    invoice_head.setText("个人");
                    fapiaosuihao.setText("");
                    company.setChecked(false);
                    personal.setChecked(true);
                    invoice_head.setFocusable(true);
                    invoice_head.setFocusableInTouchMode(true);
                    if (company.isChecked() == true) {
                        geren.setVisibility(View.VISIBLE);
                        fapiaosuihao.setFocusable(true);
                        fapiaosuihao.setFocusableInTouchMode(true);
                    } else {
                        geren.setVisibility(View.GONE);
                        fapiaosuihao.setFocusable(false);
                        fapiaosuihao.setFocusableInTouchMode(false);
                    }
                    if (jiqing.isChecked() == true) {
                        invoice_types = "1";
                    } else {
                        invoice_types = "2";
                    }
                } else {
                    linear_cheack.setVisibility(View.GONE);
                    invoice_types = "0";
                    company.setChecked(false);
                    personal.setChecked(false);
                    //设置无法编辑
                    invoice_head.setFocusable(false);
                    invoice_head.setFocusableInTouchMode(false);

                    fapiaosuihao.setFocusable(false);
                    fapiaosuihao.setFocusableInTouchMode(false);
                    invoice_head.setHint("不开具发票");
                    fapiaosuihao.setHint("请填写发票税号");
                }
                break;
            // Formats today as yyyy-MM-dd and lets DateUtil split it into numbers, which preselect
            // the picker.
            case R.id.date:

                Date dateMe = new Date();
                SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = format4.format(dateMe);

                showDateDialog(DateUtil.getDateForString(dateString));
                break;
            // Both address rows open the same address screen with request code 1000, and
            // onActivityResult checks for that code.
            case R.id.order_address_no:
                Intent no_intent = new Intent(this, MyAddressActivity.class);
                startActivityForResult(no_intent, 1000);
                break;
            case R.id.order_address_yes:
                Intent yes_intent = new Intent(this, MyAddressActivity.class);
                startActivityForResult(yes_intent, 1000);
                break;
            // Placing an order first needs a network connection. With company chosen, the title
            // and tax number must both be present and the tax number must be exactly 18 characters
            // long. A 17-character value, for example, only shows a toast and sends nothing.
            case R.id.place_order:
                if (ProjectUtil.isNetworkAvailable(this)) {
                    if (company.isChecked() == true) {
                        if (!"".equals(invoice_head.getText().toString()) && !"".equals(fapiaosuihao.getText().toString())) {
                            if (fapiaosuihao.getText().toString().length() != 18) {
                                Toast.makeText(ConfirmorderActivity.this, "税号格式不正确", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog is shown only once validation has passed, so a
                                // rejected tap leaves no dialog open.
                                load();
                                pay(date_tv.getText().toString(),
                                        address_id,
                                        template_id,
                                        amount,
                                        services,
                                        invoice_types,
                                        invoice_head.getText().toString(),
                                        buyer_body.getText().toString(),
                                        fapiaosuihao.getText().toString() + "",
                                        doctor);
                            }
                        } else {
                            // The empty title is checked first, so a tap with both fields empty
                            // shows only the title toast.
                            if (invoice_head.getText().toString().equals("")) {
                                Toast.makeText(ConfirmorderActivity.this, "请填写发票抬头", Toast.LENGTH_SHORT).show();
                            } else {
                                if (fapiaosuihao.getText().toString().equals("")) {
                                    Toast.makeText(this, "请填写发票税号", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    } else {
                        // Without company (personal or no invoice), the dialog is shown before
                        // branching. A non-null address_id goes to payno, which sends no tax
                        // number; otherwise the pay overload without the address, size and send
                        // fields is used.
                        load();
                        if (address_id != null) {

                            payno(date_tv.getText().toString(),
                                    address_id,
                                    template_id,
                                    amount,
                                    services,
                                    invoice_types,
                                    invoice_head.getText().toString(),
                                    buyer_body.getText().toString(),
                                    doctor
                            );
                        } else {
                            pay(date_tv.getText().toString(),
                                    template_id,
                                    amount,
                                    services,
                                    invoice_types,
                                    invoice_head.getText().toString(),
                                    buyer_body.getText().toString(),
                                    doctor);

                        }

                    }
                } else {
                    Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the full order including address_id and tax_no, plus the device_size and send fields.
     * The callbacks below are shared in form with the other two order methods, which differ only
     * in the parameters they send.
     */
    private void pay(String start_time, String address_id, String template_id, String amount,
                     String services, String invoice_type, String invoice_title,
                     String buyer_msg, String tax_no, String doctor) {
        Log.e("--------", "--------" + tax_no);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAY(this))
                .addParams("start_time", start_time)
                .addParams("address_id", address_id)
                .addParams("template_id", template_id)
                .addParams("amount", amount)
                .addParams("services", services)
                .addParams("invoice_type", invoice_type)
                .addParams("invoice_title", invoice_title)
                .addParams("buyer_msg", buyer_msg)
                .addParams("device_size", device_size)
                .addParams("send", send)
                .addParams("tax_no", tax_no)//税号
                .addParams("doctor", doctor)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    // Code 0 parses the body into ConfirmorderBean and opens the payment screen.
                    // Code -1 shows the server's msg. Any other code only closes the dialog. A
                    // body that is not JSON shows the network error toast.
                    @Override
                    public void onResponse(Object response, int id) {
                        String s = response.toString();
                        try {
                            JSONObject obj = new JSONObject(s);
                            int code = obj.optInt("code");
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Gson gson = new Gson();
                                ConfirmorderBean order = gson.fromJson(s, ConfirmorderBean.class);
                                Intent intent = new Intent(ConfirmorderActivity.this, PayWayActivity.class);
                                intent.putExtra("amount", amount);
                                // The order number comes from the datas object of the parsed
                                // response, and it is what the payment screen works with.
                                intent.putExtra("order_no", order.getDatas().getorder_no());
                                // start_time is re-read from the date label rather than taken from
                                // the argument, so a date changed while the request was in flight
                                // is what gets forwarded.
                                intent.putExtra("start_time", date_tv.getText().toString() + "");
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("is_device", is_device);
                                startActivity(intent);
                                // Called after startActivity so the payment screen is already
                                // launched when the registered activities, including this one, are
                                // finished.
                                PayAddActivity.finishAll();
                            } else if (code == -1) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Toast.makeText(ConfirmorderActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(ConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Same endpoint and response handling as the other pay, but the body carries no address_id,
     * tax_no, device_size or send fields.
     */
    private void pay(String start_time, String template_id, String amount,
                     String services, String invoice_type, String invoice_title,
                     String buyer_msg,
                     String doctor) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAY(this))
                .addParams("start_time", start_time)
                .addParams("template_id", template_id)
                .addParams("amount", amount)
                .addParams("services", services)
                .addParams("invoice_type", invoice_type)
                .addParams("invoice_title", invoice_title)
                .addParams("buyer_msg", buyer_msg)
                .addParams("doctor", doctor)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String s = response.toString();
                        try {
                            JSONObject obj = new JSONObject(s);
                            int code = obj.optInt("code");
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Gson gson = new Gson();
                                ConfirmorderBean order = gson.fromJson(s, ConfirmorderBean.class);
                                Intent intent = new Intent(ConfirmorderActivity.this, PayWayActivity.class);
                                intent.putExtra("amount", amount);
                                intent.putExtra("order_no", order.getDatas().getorder_no());
                                intent.putExtra("start_time", date_tv.getText().toString() + "");
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("is_device", is_device);
                                startActivity(intent);
                                PayAddActivity.finishAll();
                            } else if (code == -1) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Toast.makeText(ConfirmorderActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(ConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Used for non-company orders when address_id is non-null: it sends the address, device_size
     * and send fields, but no tax_no.
     */
    private void payno(String start_time, String address_id, String template_id, String amount, String services, String invoice_type, String invoice_title, String buyer_msg, String doctor) {

        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAY(this))
                .addParams("start_time", start_time)
                .addParams("address_id", address_id)
                .addParams("template_id", template_id)
                .addParams("amount", amount)
                .addParams("services", services)
                .addParams("invoice_type", invoice_type)
                .addParams("invoice_title", invoice_title)
                .addParams("buyer_msg", buyer_msg)
                .addParams("device_size", device_size)
                .addParams("send", send)
                .addParams("doctor", doctor)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String s = response.toString();
                        try {
                            JSONObject obj = new JSONObject(s);
                            int code = obj.optInt("code");
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Gson gson = new Gson();
                                ConfirmorderBean order = gson.fromJson(s, ConfirmorderBean.class);
                                Intent intent = new Intent(ConfirmorderActivity.this, PayWayActivity.class);
                                intent.putExtra("amount", amount);
                                intent.putExtra("order_no", order.getDatas().getorder_no());
                                intent.putExtra("start_time", date_tv.getText().toString() + "");
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("is_device", is_device);
                                startActivity(intent);
                                PayAddActivity.finishAll();
                            } else if (code == -1) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Toast.makeText(ConfirmorderActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(ConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Expects year, month and day at indexes 0 to 2. Each value is passed to the builder minus
     * one; for example, month 3 is passed as 2.
     */
    private void showDateDialog(List<Integer> dateForString) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Rebuilds today as a yyyy-MM-dd string and parses it back, so both calendars sit
                // at midnight and only the calendar day is compared.
                Date dateMe = new Date();
                String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(dateMe);
                try {
                    Calendar c = Calendar.getInstance();
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    c.setTime(formatter.parse(todayDate));//取当前时间
                    Calendar c1 = Calendar.getInstance();
                    // Month and day are zero-padded to two digits, so 3 becomes "03" and 12 stays
                    // "12". This keeps the picked string in the same form as todayDate for the
                    // equality test and the label.
                    c1.setTime(formatter.parse(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2])));
                    // Today itself is accepted by string equality, because c.before(c1) is false
                    // for two equal calendars.
                    if (todayDate.equals(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2]))) {
                        date_tv.setText(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2]));
                    } else {
                        // A strictly later day is accepted; an earlier day leaves the label
                        // unchanged and shows a toast asking for today or a later date.
                        if (c.before(c1)) {
                            date_tv.setText(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2]));
                        } else {
                            Toast.makeText(ConfirmorderActivity.this, "请选择今天或今天以后的时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(dateForString.get(0) - 1)
                .setSelectMonth(dateForString.get(1) - 1)
                .setSelectDay(dateForString.get(2) - 1);

        // Fixed upper and lower bounds are handed to the builder, which is responsible for
        // limiting the picker to them.
        builder.setMaxYear(2100);
        builder.setMaxMonth(2);
        builder.setMaxDay(23);

        builder.setMinYear(1900);
        builder.setMinMonth(2);
        builder.setMinDay(23);
        // The built dialog is kept in a field as well as shown.
        dateDialog = builder.create();
        dateDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address screen, matched by request code 1000, is
        // handled; any other result leaves the current address untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            String tag = data.getStringExtra("tag");
            // An empty tag changes nothing. "0" switches to the add-address view and clears
            // address_id. Any other value shows the returned address.
            if (!"".equals(tag)) {
                if (tag.equals("0")) {
                    order_address_no.setVisibility(View.VISIBLE);
                    order_address_yes.setVisibility(View.GONE);
                    address_id = "";
                } else {

                    order_address_no.setVisibility(View.GONE);
                    order_address_yes.setVisibility(View.VISIBLE);
                    order_address_yes.setVisibility(View.VISIBLE);
                    // The name and address get label prefixes here, unlike the unprefixed values
                    // written by initHttp.
                    order_address_name.setText("收货人：" + data.getStringExtra("name"));
                    order_address_phone.setText(data.getStringExtra("phone"));
                    order_address_body.setText("收货地址：" + data.getStringExtra("address"));
                    // The returned id replaces address_id, so the next order tap posts the address
                    // the user just picked.
                    address_id = data.getStringExtra("address_id");
                }
            }

        }

    }
}
