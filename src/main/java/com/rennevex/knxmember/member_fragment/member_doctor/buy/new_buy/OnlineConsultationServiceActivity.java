/*
 * Shows a doctor's unit prices for four consultation services (text/image, telephone, video and
 * ECG), lets the user choose how many of each to buy, and passes the chosen counts, subtotals and
 * total to OnlineConsultationServiceConfirmorderActivity. onCreate reads the doctor id and the
 * per-service availability flags from the launching Intent, then shows a loading dialog, sends an
 * asynchronous POST for the prices and wires the click handlers. When the POST's callback
 * succeeds, it fills the price labels, the starting counts, the subtotals and the total. After
 * that, onClick changes one count at a time and recomputes that row's subtotal and the grand
 * total. The on-screen TextViews are the shared state: counts and subtotals are parsed back out of
 * their text, and the total is always the sum of the four subtotal strings.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.DoctorServiceBean;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch on the view id serves all ten clickable views registered in initId: four
 * minus buttons, four plus buttons, the order button and the back area.
 */
public class OnlineConsultationServiceActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Tapping this area finishes the activity without placing an order.
     */
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.service_image_reduce)
    ImageView service_image_reduce;
    /**
     * Each service has two count views, the *_nums view (num1) and the *_num view (num2). Every
     * write in this class gives both the same value, but only num1 is read back for subtotals, for
     * the empty-cart check and for the order extras.
     */
    @BindView(R.id.service_image_nums)
    TextView service_image_num1;
    @BindView(R.id.service_image_num)
    TextView service_image_num2;
    @BindView(R.id.service_image_add)
    ImageView service_image_add;
    @BindView(R.id.service_telephone_reduce)
    ImageView service_telephone_reduce;
    @BindView(R.id.service_telephone_nums)
    TextView service_telephone_num1;
    @BindView(R.id.service_telephone_num)
    TextView service_telephone_num2;
    @BindView(R.id.service_telephone_add)
    ImageView service_telephone_add;
    @BindView(R.id.service_video_reduce)
    ImageView service_video_reduce;
    @BindView(R.id.service_video_nums)
    TextView service_video_num1;
    @BindView(R.id.service_video_num)
    TextView service_video_num2;
    @BindView(R.id.service_video_add)
    ImageView service_video_add;
    @BindView(R.id.service_ecg_reduce)
    ImageView service_ecg_reduce;
    @BindView(R.id.service_ecg_nums)
    TextView service_ecg_num1;
    @BindView(R.id.service_ecg_num)
    TextView service_ecg_num2;
    @BindView(R.id.service_ecg_add)
    ImageView service_ecg_add;
    /**
     * Subtotal views hold count × unit price as text. The total and the order extras are built by
     * parsing these strings with Double.parseDouble, so anything written here must stay parseable
     * as a number.
     */
    @BindView(R.id.service_Image_subtotal)
    TextView service_Image_subtotal;
    @BindView(R.id.service_telephone_subtotal)
    TextView service_telephone_subtotal;
    @BindView(R.id.service_video_subtotal)
    TextView service_video_subtotal;
    @BindView(R.id.service_ecg_subtotal)
    TextView service_ecg_subtotal;
    /**
     * Grand total. It is recomputed from the four subtotal texts after the prices load and after
     * every count change.
     */
    @BindView(R.id.service_am)
    TextView service_am;
    @BindView(R.id.place_order)
    Button place_order;
    /**
     * danjia1 to danjia4 show the text, voice, video and ecg unit prices, in that order. They are
     * filled once from the server response.
     */
    @BindView(R.id.danjia1)
    TextView danjia1;
    @BindView(R.id.danjia2)
    TextView danjia2;
    @BindView(R.id.danjia3)
    TextView danjia3;
    @BindView(R.id.danjia4)
    TextView danjia4;
    /**
     * Caption views. They are set to the same fixed caption once the prices arrive.
     */
    @BindView(R.id.online_nums1)
    TextView online_nums1;
    @BindView(R.id.online_nums2)
    TextView online_nums2;
    @BindView(R.id.online_nums3)
    TextView online_nums3;
    @BindView(R.id.online_nums4)
    TextView online_nums4;
    /**
     * Row containers. initId hides a row when its Intent flag is exactly "0".
     */
    @BindView(R.id.text_linear)
    LinearLayout text_linear;
    @BindView(R.id.tell_linear)
    LinearLayout tell_linear;
    @BindView(R.id.video_linear)
    LinearLayout video_linear;
    @BindView(R.id.ecg_linear)
    LinearLayout ecg_linear;
    /**
     * Unit prices copied from the response's datas object. They stay 0 until OrderDetail succeeds,
     * so a count changed before then yields a zero subtotal.
     */
    private double text = 0, assess = 0, voice = 0, ecg = 0, video = 0;
    /**
     * Doctor id. It is sent as the POST parameter and forwarded to the confirm screen.
     */
    private String doctor;
    private String device_class;
    /**
     * Availability flags from the Intent. Only the exact string "0" counts as not offered. A
     * missing extra (null) fails the "0".equals check, so its row is shown, and the text,
     * telephone and video counts start at 1.
     */
    private String textNum;
    private String tellNum;
    private String videoNum;
    private String ecgNum;
    /**
     * Display values forwarded unchanged to the confirm screen.
     */
    private String doctorName;
    private String hospital_name;
    /**
     * Shown by load() before the request is sent, and dismissed in the callback on error and on a
     * parsed response.
     */
    private LoadingDialog load;
    /**
     * Creates a new LoadingDialog on every call and shows it. It is called once, from onCreate, so
     * the dialog covers the wait for prices.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) load.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_online_consultation_service);
        PayAddActivity.addActivity(this);
        // Binding must come after setContentView, so the @BindView ids resolve against the
        // inflated layout. It must also come before initId and the callback, which dereference
        // these fields.
        ButterKnife.bind(this);
        // All flags and ids arrive as string extras. Any absent key yields null, which the later
        // "0" comparisons treat as "offered".
        device_class = getIntent().getStringExtra("device_class");
        textNum = getIntent().getStringExtra("textNum");
        tellNum = getIntent().getStringExtra("tellNum");
        videoNum = getIntent().getStringExtra("videoNum");
        ecgNum = getIntent().getStringExtra("ecgNum");
        doctor = getIntent().getStringExtra("doctor");
        doctorName = getIntent().getStringExtra("doctorName");
        hospital_name = getIntent().getStringExtra("hospital_name");
        Log.e("-------","--------"+device_class);
        // OrderDetail only enqueues the request and returns at once. initId therefore runs while
        // the prices are still 0, and the callback fills the screen later.
        load();
        OrderDetail();
        initId();
    }



    /**
     * 初始化
     */
    private void initId(){
        // Each row's visibility follows its flag. For example, textNum "0" and tellNum "2" hide
        // the text row and show the telephone row.
        if ("0".equals(textNum)){
            text_linear.setVisibility(View.GONE);
        }else {
            text_linear.setVisibility(View.VISIBLE);
        }
        if ("0".equals(tellNum)){
            tell_linear.setVisibility(View.GONE);
        }else {
            tell_linear.setVisibility(View.VISIBLE);
        }
        if ("0".equals(videoNum)){
            video_linear.setVisibility(View.GONE);
        }else {
            video_linear.setVisibility(View.VISIBLE);
        }
        if ("0".equals(ecgNum)){
            ecg_linear.setVisibility(View.GONE);
        }else {
            ecg_linear.setVisibility(View.VISIBLE);
        }

        // Every listener is this activity. A clickable view left out of this list would never
        // reach the onClick switch.
        service_image_reduce.setOnClickListener(this);
        service_image_add.setOnClickListener(this);
        service_telephone_reduce.setOnClickListener(this);
        service_telephone_add.setOnClickListener(this);
        service_video_reduce.setOnClickListener(this);
        service_video_add.setOnClickListener(this);
        service_ecg_reduce.setOnClickListener(this);
        service_ecg_add.setOnClickListener(this);
        place_order.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
    }


    /**
     * 医生服务详情
     */
    private void OrderDetail() {
        // POSTs the doctor id to the endpoint formed by concatenating Urls.HOST and
        // Urls.getDoctorService(this). The Callback then drives all remaining screen setup.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getDoctorService(this))
                .addParams("doctor", doctor)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OnlineConsultationServiceActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) load.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The body is parsed twice: first as a JSONObject to read the code, then
                        // with Gson into DoctorServiceBean once the code is 0.
                        String s = response.toString();
                        Log.e("--------", s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // optInt returns 0 when "code" is absent, so a JSON body without a
                            // code takes the success branch.
                            int code = object.optInt("code");
                            if (code == 0) {
                                if (load != null) load.dismiss();
                                DoctorServiceBean doctorServiceBean = new Gson().fromJson(s, DoctorServiceBean.class);

                                // The five prices come from getDatas(). danjia1 to danjia4 show
                                // only text, voice, video and ecg; assess is stored alongside
                                // them.
                                text = doctorServiceBean.getDatas().getText();//图文
                                assess = doctorServiceBean.getDatas().getAssess();//评价
                                voice = doctorServiceBean.getDatas().getVoice();//语音
                                video = doctorServiceBean.getDatas().getVideo();//视频
                                ecg = doctorServiceBean.getDatas().getEcg();//心电
                                // A zero price is printed through an int cast as "¥0", because
                                // DecimalFormat(".00") would render zero as ".00". A nonzero price
                                // gets two decimals, e.g. 25.5 → "¥25.50" and 100 → "¥100.00".
                                if (text==0){
                                    danjia1.setText("¥"+(int)text);
                                }else {
                                    danjia1.setText("¥"+new DecimalFormat(".00").format(text));
                                }
                                if (voice==0){
                                    danjia2.setText("¥"+(int)voice);
                                }else {
                                    danjia2.setText("¥"+new DecimalFormat(".00").format(voice));
                                }
                                if (video==0){
                                    danjia3.setText("¥"+(int)video);
                                }else {
                                    danjia3.setText("¥"+new DecimalFormat(".00").format(video));
                                }
                                if (ecg==0){
                                    danjia4.setText("¥"+(int)ecg);
                                }else {
                                    danjia4.setText("¥"+new DecimalFormat(".00").format(ecg));
                                }

                                // Starting counts. Text, telephone and video start at 1 when
                                // offered and at 0 otherwise, and the ECG count starts at 0 in
                                // both branches. Both count views of each row get the same text.
                                if ("0".equals(textNum)){
                                    service_image_num1.setText("0");
                                    service_image_num2.setText("0");
                                }else {
                                    service_image_num1.setText("1");
                                    service_image_num2.setText("1");
                                }
                                if ("0".equals(tellNum)){
                                    service_telephone_num2.setText("0");
                                    service_telephone_num1.setText("0");
                                }else {
                                    service_telephone_num1.setText("1");
                                    service_telephone_num2.setText("1");
                                }
                                if ("0".equals(videoNum)){
                                    service_video_num1.setText("0");
                                    service_video_num2.setText("0");
                                }else {
                                    service_video_num1.setText("1");
                                    service_video_num2.setText("1");
                                }
                                if ("0".equals(ecgNum)){
                                    service_ecg_num1.setText("0");
                                    service_ecg_num2.setText("0");
                                }else {
                                    service_ecg_num1.setText("0");
                                    service_ecg_num2.setText("0");
                                }

                                // Subtotal = the num1 count just written × the unit price, with
                                // the same zero-versus-two-decimals rule. For example, count 1 at
                                // text 30 → "30.00", and count 0 → "0".
                                if (Double.parseDouble(service_image_num1.getText().toString())* text==0){
                                    service_Image_subtotal.setText((int)(Double.parseDouble(service_image_num1.getText().toString())* text)+"");
                                }else {
                                    service_Image_subtotal.setText(new DecimalFormat(".00").format(Double.parseDouble(service_image_num1.getText().toString())* text)+"");
                                }
                                if (Double.parseDouble(service_telephone_num1.getText().toString())* voice==0){
                                    service_telephone_subtotal.setText((int)(Double.parseDouble(service_telephone_num1.getText().toString())* voice)+"");
                                }else {
                                    service_telephone_subtotal.setText(new DecimalFormat(".00").format(Double.parseDouble(service_telephone_num1.getText().toString())* voice)+"");
                                }
                                if (Double.parseDouble(service_video_num1.getText().toString())* video==0){
                                    service_video_subtotal.setText((int)(Double.parseDouble(service_video_num1.getText().toString())* video)+"");
                                }else {
                                    service_video_subtotal.setText(new DecimalFormat(".00").format(Double.parseDouble(service_video_num1.getText().toString())* video)+"");
                                }
                                if (Double.parseDouble(service_ecg_num1.getText().toString())* ecg==0){
                                    service_ecg_subtotal.setText((int)(Double.parseDouble(service_ecg_num1.getText().toString())* ecg)+"");
                                }else {
                                    service_ecg_subtotal.setText(new DecimalFormat(".00").format(Double.parseDouble(service_ecg_num1.getText().toString())* ecg)+"");
                                }

                                // The total must come after all four subtotals, because it parses
                                // their texts. For example, "30.00" + "50.00" + "0" + "0" = 80.0 →
                                // "80.00", and an all-zero sum shows "0".
                                if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString()))==0){
                                    service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString()))+"");
                                }else {
                                    service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString()))+"");
                                }

                                // The captions are set only on success, so they keep their
                                // inflated text after a failed request.
                                online_nums1.setText("购买次数");
                                online_nums2.setText("购买次数");
                                online_nums3.setText("购买次数");
                                online_nums4.setText("购买次数");

                            } else {
                                // Any nonzero code dismisses the dialog. Only -1 also shows the
                                // server's "msg" text; other codes end silently.
                                if (load != null) load.dismiss();
                                if (code == -1) {
                                    Toast.makeText(OnlineConsultationServiceActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object lands here and is only printed to
                            // the log.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Built anew on each accepted order tap. It carries the four num1 counts as strings plus
     * assess fixed at "0", and travels to the confirm screen as Gson JSON.
     */
    private SumPrice sumPrice;
    @Override
    public void onClick(View view) {
        // Dispatches on view id. Each plus or minus case updates one row's count and subtotal,
        // then re-sums all four subtotals into the total.
        switch (view.getId()) {
            case R.id.relativeLayout_return:
                finish();
                break;
            case R.id.place_order:
                // The cart is empty when every num1 reads "0". Counts are written only as
                // int-to-string or fixed literals, so zero always appears as exactly "0".
                if ("0".equals(service_image_num1.getText().toString())&&"0".equals(service_telephone_num1.getText().toString())&&"0".equals(service_video_num1.getText().toString())&&"0".equals(service_ecg_num1.getText().toString())){
                    Toast.makeText(this, "请选择你要购买的服务!", Toast.LENGTH_SHORT).show();
                }else {
                    sumPrice = new SumPrice();
                    sumPrice.setText(service_image_num1.getText().toString());
                    sumPrice.setVoice(service_telephone_num1.getText().toString());
                    sumPrice.setVideo(service_video_num1.getText().toString());
                    sumPrice.setAssess("0");
                    sumPrice.setEcg(service_ecg_num1.getText().toString());

                    // Counts, subtotals and the amount are forwarded as the displayed text. The
                    // confirm screen therefore receives whichever format each row last wrote, e.g.
                    // "60.00" or "60.0".
                    Intent intent = new Intent(OnlineConsultationServiceActivity.this, OnlineConsultationServiceConfirmorderActivity.class);
                    intent.putExtra("serviceImageNum1", service_image_num1.getText().toString());
                    intent.putExtra("serviceTelephoneNum1", service_telephone_num1.getText().toString());
                    intent.putExtra("serviceVideoNum1", service_video_num1.getText().toString());
                    intent.putExtra("serviceEcgNum1", service_ecg_num1.getText().toString());

                    intent.putExtra("serviceImageSubtotal", service_Image_subtotal.getText().toString());
                    intent.putExtra("serviceTelephoneSubtotal", service_telephone_subtotal.getText().toString());
                    intent.putExtra("serviceVideoSubtotal", service_video_subtotal.getText().toString());
                    intent.putExtra("serviceEcgSubtotal", service_ecg_subtotal.getText().toString());
                    intent.putExtra("amount", service_am.getText().toString());

                    // The same counts are also serialized as JSON under "services", in the field
                    // layout of SumPrice.
                    intent.putExtra("services", new Gson().toJson(sumPrice));

                    // Unit prices are forwarded as plain strings: zero as "0" through the int
                    // cast, anything else through Double.toString. For example, 25.5 → "25.5" and
                    // 30 → "30.0", not the two-decimal display form.
                    if (text==0){
                        intent.putExtra("textM", ""+(int)text);
                    }else {
                        intent.putExtra("textM", ""+text);
                    }
                    if (voice==0){
                        intent.putExtra("voiceM", ""+(int)voice);
                    }else {
                        intent.putExtra("voiceM", ""+voice);
                    }
                    if (video==0){
                        intent.putExtra("videoM", ""+(int)video);
                    }else {
                        intent.putExtra("videoM", ""+video);
                    }
                    if (ecg==0){
                        intent.putExtra("ecgM", ""+(int)ecg);
                    }else {
                        intent.putExtra("ecgM", ""+ecg);
                    }

                    // Concatenating with "" turns a null doctor id into the four-character string
                    // "null". doctorName and hospital_name are passed as is.
                    intent.putExtra("doctor", ""+doctor);
                    intent.putExtra("doctorName", doctorName);
                    intent.putExtra("hospital_name", hospital_name);
                    startActivity(intent);

                }
                break;
            // Both branches do the same step, so the "0" test does not change the result. The step
            // sets count + 1 in both ECG views and writes the subtotal as new count × ecg. It then
            // re-sums the total.
            case R.id.service_ecg_add:
                if ("0".equals(service_ecg_num1.getText().toString())) {
                    int i = Integer.parseInt(service_ecg_num1.getText().toString()) + 1;
                    service_ecg_num1.setText(i + "");
                    service_ecg_num2.setText(i + "");

                    // This subtotal is raw Double.toString text rather than DecimalFormat output.
                    // For example, 2 × 25.5 → "51.0" and 1 × 0 → "0.0", both still parseable by
                    // the total below.
                    service_ecg_subtotal.setText(i * ecg + "");
                    // Same total rule as in the callback: a zero sum is shown as "0" through the
                    // int cast, and anything else is shown with two decimals.
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }else {
                    int i = Integer.parseInt(service_ecg_num1.getText().toString()) + 1;
                    service_ecg_num1.setText(i + "");
                    service_ecg_num2.setText(i + "");

                    service_ecg_subtotal.setText(i * ecg + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }
                break;
            // At 0 the count is left alone and only the minus button's background is swapped to
            // icon_buy_nav_jq_not, so the count never goes below 0. The ==1 branch and the else
            // branch decrement identically.
            case R.id.service_ecg_reduce:
                if (Double.parseDouble(service_ecg_num1.getText().toString()) == 0) {
                    service_ecg_reduce.setBackgroundResource(R.drawable.icon_buy_nav_jq_not);
                } else if (Double.parseDouble(service_ecg_num1.getText().toString()) == 1) {
                    int i = Integer.parseInt(service_ecg_num1.getText().toString()) - 1;
                    service_ecg_num1.setText(i + "");
                    service_ecg_num2.setText(i + "");

                    // Going from 1 to 0 writes "0.0" (0 × ecg), which parses as zero when the
                    // total is summed.
                    service_ecg_subtotal.setText(i * ecg + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }else {
                    int i = Integer.parseInt(service_ecg_num1.getText().toString()) - 1;
                    service_ecg_num1.setText(i + "");
                    service_ecg_num2.setText(i + "");

                    service_ecg_subtotal.setText(i * ecg + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }
                break;
            // Unlike the other plus buttons, the image row formats its add subtotal. A zero
            // product uses the int cast and anything else gets two decimals; for example, i = 2 at
            // text 30 → "60.00". Both branches perform the same increment.
            case R.id.service_image_add:
                if ("0".equals(service_image_num1.getText().toString())) {
                    int i = Integer.parseInt(service_image_num1.getText().toString()) + 1;
                    service_image_num1.setText(i + "");
                    service_image_num2.setText(i + "");
                    if (i*text==0){
                        service_Image_subtotal.setText((int)(i * text) + "");
                    }else {
                        // The product passes through a string and Double.parseDouble before
                        // formatting; the value formatted is the same i × text.
                        service_Image_subtotal.setText(new DecimalFormat(".00").format(Double.parseDouble((i * text + ""))) + "");
                    }
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }else {
                    int i = Integer.parseInt(service_image_num1.getText().toString()) + 1;
                    service_image_num1.setText(i + "");
                    service_image_num2.setText(i + "");
                    if (i*text==0){
                        service_Image_subtotal.setText((int)(i * text) + "");
                    }else {
                        service_Image_subtotal.setText(new DecimalFormat(".00").format(Double.parseDouble((i * text + ""))) + "");
                    }
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }

                break;
            // Same guard as the ECG minus button: at 0 only the icon changes. At 1 and above the
            // count drops by one.
            case R.id.service_image_reduce:
                if (Double.parseDouble(service_image_num1.getText().toString()) == 0) {
                    service_image_reduce.setBackgroundResource(R.drawable.icon_buy_nav_jq_not);
                } else if (Double.parseDouble(service_image_num1.getText().toString()) == 1){
                    int i = Integer.parseInt(service_image_num1.getText().toString()) - 1;
                    service_image_num1.setText(i + "");
                    service_image_num2.setText(i + "");
                    // The decrement writes raw Double.toString, so stepping from 3 to 2 at text 30
                    // gives "60.0" where a plus step gives "60.00". Both parse to the same number
                    // for the total.
                    service_Image_subtotal.setText(i * text + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }else {
                    int i = Integer.parseInt(service_image_num1.getText().toString()) - 1;
                    service_image_num1.setText(i + "");
                    service_image_num2.setText(i + "");
                    service_Image_subtotal.setText(i * text + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }
                break;
            // The telephone row is priced by voice. Both branches increment identically and write
            // the subtotal as raw Double.toString text, e.g. 2 × 50 → "100.0".
            case R.id.service_telephone_add:
                if ("0".equals(service_telephone_num1.getText().toString())) {
                    int i = Integer.parseInt(service_telephone_num1.getText().toString()) + 1;
                    service_telephone_num1.setText(i + "");
                    service_telephone_num2.setText(i + "");
                    service_telephone_subtotal.setText(i * voice + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }else {
                    int i = Integer.parseInt(service_telephone_num1.getText().toString()) + 1;
                    service_telephone_num1.setText(i + "");
                    service_telephone_num2.setText(i + "");
                    service_telephone_subtotal.setText(i * voice + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }

                break;
            // The telephone minus button has one decrement branch. At 0 it only swaps the
            // background icon, so the count stays at 0 or above.
            case R.id.service_telephone_reduce:
                if (Double.parseDouble(service_telephone_num1.getText().toString()) == 0) {
                    service_telephone_reduce.setBackgroundResource(R.drawable.icon_buy_nav_jq_not);
                } else {
                    int i = Integer.parseInt(service_telephone_num1.getText().toString()) - 1;
                    service_telephone_num1.setText(i + "");
                    service_telephone_num2.setText(i + "");
                    // new count × voice as raw text, e.g. 1 → 0 gives "0.0", before the total is
                    // re-summed.
                    service_telephone_subtotal.setText(i * voice + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }
                break;
            // The video row is priced by video. Both branches increment identically, and the
            // subtotal is raw Double.toString text that the total parses back.
            case R.id.service_video_add:
                if ("0".equals(service_video_num1.getText().toString())) {
                    int i = Integer.parseInt(service_video_num1.getText().toString()) + 1;
                    service_video_num1.setText(i + "");
                    service_video_num2.setText(i + "");
                    service_video_subtotal.setText(i * video + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }else {
                    int i = Integer.parseInt(service_video_num1.getText().toString()) + 1;
                    service_video_num1.setText(i + "");
                    service_video_num2.setText(i + "");
                    service_video_subtotal.setText(i * video + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }
                break;
            // Same pattern as the telephone minus button: at 0 only the icon changes, and
            // otherwise the count drops by one and the subtotal and total are rewritten.
            case R.id.service_video_reduce:
                if (Double.parseDouble(service_video_num1.getText().toString()) == 0) {
                    service_video_reduce.setBackgroundResource(R.drawable.icon_buy_nav_jq_not);
                } else {
                    int i = Integer.parseInt(service_video_num1.getText().toString()) - 1;
                    service_video_num1.setText(i + "");
                    service_video_num2.setText(i + "");
                    // new count × video as raw text, e.g. 3 → 2 at 40 gives "80.0". The following
                    // sum reads it together with the three other subtotal texts.
                    service_video_subtotal.setText(i * video + "");
                    if ((Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) == 0) {
                        service_am.setText((int) (Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    } else {
                        service_am.setText(new DecimalFormat(".00").format(Double.parseDouble(service_Image_subtotal.getText().toString()) + Double.parseDouble(service_telephone_subtotal.getText().toString()) + Double.parseDouble(service_video_subtotal.getText().toString()) + Double.parseDouble(service_ecg_subtotal.getText().toString())) + "");
                    }
                }
                break;
        }
    }
}
