/*
 * Confirms the purchase of a service package and submits it as an order. onCreate reads a
 * serialized package and text extras from the launching Intent. It fills the summary views, turns
 * the package's service values into the services JSON and prefills the buyer note. onClick keeps
 * the invoice checkboxes, invoice_types and the editable state of the two invoice fields in step.
 * For an order it validates a company invoice, shows a loading dialog and posts one of three
 * request variants to the same pay URL. Each variant opens PayWayActivity with the returned order
 * number on code 0, and the address picker result changes the address_id sent next.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ConfirmorderBean;
import com.rennevex.knxmember.bean.ShopServiceBean;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.MyAddressActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.PayWayActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles the order button, the address row and the
 * three invoice checkboxes; only the return row has its own listener.
 */
public class ServiceConfirmorderActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.order_address_yes)
    RelativeLayout order_address_yes;
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.company)
    CheckBox company;
    @BindView(R.id.personal)
    CheckBox personal;
    @BindView(R.id.invoice_head)
    EditText invoice_head;
    /**
     * Bound to R.id.amount and shows the package price followed by 元.
     */
    @BindView(R.id.amount)
    TextView amounts;
    /**
     * jiqing is the master invoice switch: onClick lets personal or company stay checked only
     * while jiqing is checked.
     */
    @BindView(R.id.jiqing)
    CheckBox jiqing;
    @BindView(R.id.buyer_body)
    EditText buyer_body;
    @BindView(R.id.fapiaosuihao)
    EditText fapiaosuihao;
    @BindView(R.id.sc)
    ScrollView sc;
    @BindView(R.id.shop_subject)
    TextView shop_subject;
    @BindView(R.id.shop_num)
    TextView shop_num;
    /**
     * Shows the package duration text built in onCreate.
     */
    @BindView(R.id.disease_name)
    TextView disease_name;
    @BindView(R.id.amount1)
    TextView amount1;

    /**
     * Holds the dialog most recently created by load(); every callback path of the three request
     * methods dismisses it.
     */
    private LoadingDialog load;
    /**
     * All three come from Intent extras; inputString and send only shape the buyer note, while
     * doctor is forwarded with every order request, as "" when null or empty.
     */
    private String inputString,send,doctor;

    /**
     * Creates a new LoadingDialog on every call and shows it, replacing the previous reference;
     * onClick calls it exactly once right before each single request.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }

    }

    /**
     * Invoice type sent with the order: "0" when jiqing is unchecked, "1" for personal and "2" for
     * company. It starts at "0", so "0" is sent if no invoice checkbox was ever clicked.
     */
    private String invoice_types = "0";
    /**
     * Sent as the order's address; stays "" until the address picker at request 1000 returns OK.
     */
    private String address_id = "";
    /**
     * JSON of sumPrice built in onCreate; like template_id and amount it stays "" when no datas
     * extra was passed.
     */
    private String services = "";
    private String template_id = "";
    private String amount = "";
    /**
     * Global ImageLoader instance, initialized in initId with a default configuration for this
     * context.
     */
    private ImageLoader imageLoader;
    private ShopServiceBean.DatasBean datas;
    /**
     * Carries the five service values copied from datas so Gson can serialize them together.
     */
    private SumPrice sumPrice;
    /**
     * When non-empty it adds the strap-size sentence to the buyer note; it is not itself sent as a
     * request parameter.
     */
    private String device_size;

    /**
     * App Indexing client built at the end of onCreate, connected in onStart and disconnected in
     * onStop.
     */
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(ServiceConfirmorderActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_shop_service_confirm_order);

        // Any of these extras may be absent. getStringExtra then yields null; device_size and send
        // are turned into "" so the note logic below treats them as empty.
        datas = (ShopServiceBean.DatasBean) getIntent().getSerializableExtra("datas");
        Log.e("-----","------"+datas);
        doctor=getIntent().getStringExtra("doctor");
        device_size = getIntent().getStringExtra("device_size");
        inputString = getIntent().getStringExtra("inputString");
        send = getIntent().getStringExtra("send");
        if (device_size == null) {
            device_size = "";
        }
        if (send == null) {
            send = "";
        }
        // Registers this activity with PayAddActivity; a successful order response later calls
        // PayAddActivity.finishAll().
        PayAddActivity.addActivity(this);

        // Must follow setContentView: the generated binding searches the window's decor view and
        // fails on any required view that is missing.
        ButterKnife.bind(this);

        // Without datas, template_id, amount and services remain "" and the summary views keep
        // their layout text, yet an order can still be placed with those empty values.
        if (datas != null) {
            template_id = datas.getTemplate_id();
            amount = datas.getAmount();
            shop_subject.setText("" + datas.getSubject());
            // A days value of "365" is shown as unlimited use for one year; any other value gets a
            // day suffix, e.g. "30" becomes "30天".
            if ("365".equals(datas.getDays())) {
                disease_name.setText("不限次/1年");
            } else {
                disease_name.setText(datas.getDays() + "天");
            }
            // The price is shown twice, e.g. amount "199" gives "¥199" here and "199元" in amounts.
            amount1.setText("¥" + datas.getAmount());
            amounts.setText(datas.getAmount() + "元");
            sumPrice = new SumPrice();
            sumPrice.setText(datas.getService_text());
            sumPrice.setVoice(datas.getService_voice());
            sumPrice.setVideo(datas.getService_video());
            sumPrice.setAssess(datas.getService_assess());
            sumPrice.setEcg(datas.getService_ecg());
            // The resulting JSON string is sent unchanged as the services parameter by every order
            // variant.
            Gson gson = new Gson();
            services = gson.toJson(sumPrice);
        }
        // 心电备注赋值
        if (!"".equals(device_size)||!"".equals(send) ) {
            if (!"".equals(device_size)){
                // A null or empty inputString drops the leading part and the first comma.
                if (inputString!=null&&!inputString.equals("")){
                buyer_body.setText(inputString+"，心电束带尺码"+device_size+"，"+send+"。");
            }else {
                buyer_body.setText("心电束带尺码"+device_size+"，"+send+"。");
            }
            }else {
                buyer_body.setText(send+"。");
            }
        }
        // Runs after ButterKnife.bind because it configures the bound views.
        initId();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Locks both invoice text fields until an invoice choice unlocks them, initializes ImageLoader
     * and wires clicks: the return row finishes the activity and the other five views go to
     * onClick.
     */
    private void initId() {
        invoice_head.setFocusable(false);
        invoice_head.setFocusableInTouchMode(false);
        fapiaosuihao.setFocusable(false);
        fapiaosuihao.setFocusableInTouchMode(false);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        place_order.setOnClickListener(this);
        jiqing.setOnClickListener(this);
        personal.setOnClickListener(this);
        company.setOnClickListener(this);
        order_address_yes.setOnClickListener(this);
    }

    /**
     * A CheckBox is already toggled when its click arrives, so each checkbox case reads the new
     * state and then overrides checks to keep personal and company exclusive and dependent on
     * jiqing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With jiqing checked, company sets type "2" and unchecks personal; otherwise the
            // company check is undone. Either way the tax field becomes editable and both fields
            // are cleared under company hints.
            case R.id.company:
                if (jiqing.isChecked()) {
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
            // Checking jiqing defaults to a personal invoice: type "1", head prefilled with 个人 and
            // editable, tax field cleared and locked.
            case R.id.jiqing:

                if (jiqing.isChecked()) {
                    invoice_head.setHint("请填写个人姓名");
                    fapiaosuihao.setHint("请填写发票税号");
                    invoice_head.setText("个人");
                    fapiaosuihao.setText("");
                    company.setChecked(false);
                    personal.setChecked(true);
                    invoice_head.setFocusable(true);
                    invoice_head.setFocusableInTouchMode(true);
                    if (company.isChecked()){
                        fapiaosuihao.setFocusable(true);
                        fapiaosuihao.setFocusableInTouchMode(true);
                    }else {
                        fapiaosuihao.setFocusable(false);
                        fapiaosuihao.setFocusableInTouchMode(false);
                    }
                    if (jiqing.isChecked()) {
                        invoice_types = "1";
                    } else {
                        invoice_types = "2";
                    }
                } else {
                    // Unchecking resets to no invoice: type "0", both boxes cleared and both
                    // fields locked, while their current text is left in place.
                    invoice_types = "0";
                    company.setChecked(false);
                    personal.setChecked(false);
                    invoice_head.setFocusable(false);
                    invoice_head.setFocusableInTouchMode(false);
                    fapiaosuihao.setFocusable(false);
                    fapiaosuihao.setFocusableInTouchMode(false);
                    invoice_head.setHint("不开具发票");
                    fapiaosuihao.setHint("请填写发票税号");
                }
                break;
            // Personal sets type "1" only while jiqing is checked; the head text is reset to 个人
            // either way, and the tax field's text and editability are left unchanged.
            case R.id.personal:
                if (jiqing.isChecked()) {
                    invoice_types = "1";
                    personal.setChecked(true);
                    company.setChecked(false);
                } else {
                    personal.setChecked(false);
                }
                invoice_head.setHint("请填写个人姓名");
                invoice_head.setText("个人");

                break;
            // Request code 1000 is the one onActivityResult matches to read the chosen address.
            case R.id.order_address_yes:
                Intent intent = new Intent(ServiceConfirmorderActivity.this, MyAddressActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.place_order:
                // Offline, only a toast is shown: no dialog and no request.
                if (ProjectUtil.isNetworkAvailable(ServiceConfirmorderActivity.this)) {
                    // Only a company invoice is validated: an empty head is reported first, then
                    // an empty tax number, and a non-empty tax number must be exactly 18
                    // characters, so 15 characters is refused. No dialog appears when a check
                    // fails.
                    if (company.isChecked()) {
                        if (invoice_head.getText().toString().equals("") || fapiaosuihao.getText().toString().equals("")) {
                            if (invoice_head.getText().toString().equals("")) {
                                Toast.makeText(ServiceConfirmorderActivity.this, "请填写发票抬头", Toast.LENGTH_SHORT).show();
                            } else if (fapiaosuihao.getText().toString().equals("")) {
                                Toast.makeText(ServiceConfirmorderActivity.this, "请填写发票税号", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (fapiaosuihao.getText().toString().length()!=18){
                                Toast.makeText(ServiceConfirmorderActivity.this, "税号格式不正确", Toast.LENGTH_SHORT).show();
                            }else {
                                // Company orders always use the ten-argument pay, the only variant
                                // that sends tax_no.
                                load();
                                // A null or empty doctor is sent as "".
                                if (doctor!=null&&!"".equals(doctor)){
                                    // start_time is today's date from the device clock in
                                    // yyyy-MM-dd form.
                                    pay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), address_id, template_id, amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), "" + fapiaosuihao.getText().toString(),doctor);
                                }else {
                                    pay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), address_id, template_id, amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), "" + fapiaosuihao.getText().toString(),"");
                                }
                            }
                        }
                    } else {
                        // Non-company orders are not validated; whatever invoice_head holds is
                        // sent as invoice_title, even when invoice_types is "0".
                        load();
                        // The order goes through payno with address_id ("" when none was chosen).
                        // Only a picker result without address_id leaves it null; then the
                        // eight-argument pay is used, which omits address_id, device_size and send.
                        if (address_id!=null){
                            if (doctor!=null&&!"".equals(doctor)){
                                payno(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), address_id, template_id, amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), doctor);
                            }else {
                                payno(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), address_id, template_id, amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), "");
                            }
                        }else {
                            if (doctor!=null&&!"".equals(doctor)){
                                pay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), template_id, amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), doctor);
                            }else {
                                pay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), template_id, amount, services, invoice_types, invoice_head.getText().toString(), buyer_body.getText().toString(), "");
                            }
                        }

                    }
                } else {
                    Toast.makeText(ServiceConfirmorderActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Posts a company-invoice order with address_id and tax_no. device_size and send go as the
     * constants "" and "0", not the fields read in onCreate.
     */
    private void pay(String start_time, String address_id, String template_id, String amount, String services,
                     String invoice_type, String invoice_title, String buyer_msg,
                     String tax_no,String doctor) {
        Log.e("--------","--------"+tax_no);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAY(ServiceConfirmorderActivity.this))
                .addParams("start_time", start_time)
                .addParams("address_id", address_id)
                .addParams("template_id", template_id)
                .addParams("amount", amount)
                .addParams("services", services)
                .addParams("invoice_type", invoice_type)
                .addParams("invoice_title", invoice_title)
                .addParams("buyer_msg", buyer_msg)
                .addParams("device_size", "")
                .addParams("send", "0")
                .addParams("tax_no", tax_no)
                .addParams("doctor",doctor)
                .build()
                .execute(new Callback() {
                    // Reads the whole body once as a string; onResponse receives that string as
                    // its Object argument.
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ServiceConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject obj = new JSONObject(json);
                            // optInt yields 0 when code is missing or cannot be read as a number,
                            // so such a body takes the success branch.
                            int code = obj.optInt("code");

                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Gson gson = new Gson();
                                ConfirmorderBean purchase_result = gson.fromJson(json, ConfirmorderBean.class);
                                Intent intent = new Intent(ServiceConfirmorderActivity.this, PayWayActivity.class);
                                // PayWayActivity gets the amount and template_id that were sent, a
                                // start_time formatted again at response time, and is_device fixed
                                // at "0".
                                intent.putExtra("amount", amount);
                                intent.putExtra("order_no", purchase_result.getDatas().getorder_no());
                                intent.putExtra("start_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("is_device", "0");
                                startActivity(intent);
                                // finishAll runs only on code 0 and only after startActivity has
                                // launched the payment screen.
                                PayAddActivity.finishAll();
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }
                                // -1 shows the server's msg; any other non-zero code only
                                // dismisses the dialog.
                                if (code == -1) {
                                    Toast.makeText(ServiceConfirmorderActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(ServiceConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Used only for non-company orders when address_id is null; omits address_id, device_size,
     * send and tax_no. Response handling matches the ten-argument pay.
     */
    private void pay(String start_time, String template_id, String amount, String services, String invoice_type, String invoice_title, String buyer_msg,String doctor) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAY(ServiceConfirmorderActivity.this))
                .addParams("start_time", start_time)
                .addParams("template_id", template_id)
                .addParams("amount", amount)
                .addParams("services", services)
                .addParams("invoice_type", invoice_type)
                .addParams("invoice_title", invoice_title)
                .addParams("buyer_msg", buyer_msg)
                .addParams("doctor",doctor)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ServiceConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject obj = new JSONObject(json);
                            int code = obj.optInt("code");

                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Gson gson = new Gson();
                                ConfirmorderBean purchase_result = gson.fromJson(json, ConfirmorderBean.class);
                                Intent intent = new Intent(ServiceConfirmorderActivity.this, PayWayActivity.class);
                                intent.putExtra("amount", amount);
                                intent.putExtra("order_no", purchase_result.getDatas().getorder_no());
                                intent.putExtra("start_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("is_device", "0");
                                startActivity(intent);
                                PayAddActivity.finishAll();
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }
                                if (code == -1) {
                                    Toast.makeText(ServiceConfirmorderActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(ServiceConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Used for non-company orders with a non-null address_id; unlike the ten-argument pay it sends
     * device_size "0" and send "", and no tax_no.
     */
    private void payno(String start_time, String address_id, String template_id, String amount, String services,
                       String invoice_type, String invoice_title, String buyer_msg,String doctor) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPAY(ServiceConfirmorderActivity.this))
                .addParams("start_time", start_time)
                .addParams("address_id", address_id)
                .addParams("template_id", template_id)
                .addParams("amount", amount)
                .addParams("services", services)
                .addParams("invoice_type", invoice_type)
                .addParams("invoice_title", invoice_title)
                .addParams("buyer_msg", buyer_msg)
                .addParams("device_size", "0")
                .addParams("send", "")
                .addParams("doctor",doctor)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ServiceConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject obj = new JSONObject(json);
                            int code = obj.optInt("code");

                            // Same success path as in pay: dismiss, read order_no, open
                            // PayWayActivity, then call PayAddActivity.finishAll().
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                }
                                Gson gson = new Gson();
                                ConfirmorderBean purchase_result = gson.fromJson(json, ConfirmorderBean.class);
                                Intent intent = new Intent(ServiceConfirmorderActivity.this, PayWayActivity.class);
                                intent.putExtra("amount", amount);
                                intent.putExtra("order_no", purchase_result.getDatas().getorder_no());
                                intent.putExtra("start_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("is_device", "0");
                                startActivity(intent);
                                PayAddActivity.finishAll();
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }
                                // As in pay, only -1 surfaces the server's msg.
                                if (code == -1) {
                                    Toast.makeText(ServiceConfirmorderActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(ServiceConfirmorderActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address picker (request 1000): tag "0" means no address, any other tag carries the
        // chosen address_id, which the next order sends.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            address_id = "0".equals(data.getStringExtra("tag")) ? "" : data.getStringExtra("address_id");
        }
    }

    /**
     * Builds an App Indexing ViewAction with a completed status for this page; onStart and onStop
     * each build a fresh one.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ServiceConfirmorder Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects before reporting the start; the client is created in onCreate, so onStart
        // depends on onCreate having run.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Reports the end before disconnecting, the reverse of onStart's order.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
