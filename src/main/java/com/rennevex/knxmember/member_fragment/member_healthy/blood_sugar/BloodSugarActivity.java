/*
 * Runs a single glucose-meter reading over Bluetooth, grades it against the selected timing tab
 * and saves it to the server. On start it asks the server for the bound meter and normalises its
 * MAC. It then connects through MulticriteriaSDKManager and drives the status text, start button
 * and ring animation from the SDK's connection-state callbacks. One reading fills glucose and the
 * value views, and the device is disconnected right after. Save builds a measurement record and
 * posts it to one of two endpoints, depending on rehab_id. setDataColor is shared by the tabs and
 * the data callback, and it holds the grading state that the saved record is built from.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.blood.view.AccelerateCircularView;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.google.gson.Gson;
import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;
import com.sinocare.multicriteriasdk.SnCallBack;
import com.sinocare.multicriteriasdk.auth.AuthStatusListener;
import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.DeviceDetectionState;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.utils.AuthStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Description: 血糖检测ACTIVITY
 */

public class BloodSugarActivity extends Activity implements View.OnClickListener {
    ArrayList<HistoryBeanDatas> datases;
    /**
     * Read from the launching Intent in onCreate and may be null. getData picks its endpoint from
     * whether this is null, empty or non-empty, and manual input passes it on.
     */
    private String rehab_id;
    /* 绑定的蓝牙设备Mac地址*/
    private String unMac_addr = "";
    /**
     * The device's default adapter, fetched once in onCreate. Both start controls check isEnabled
     * on it before they act on the tv_start label.
     */
    private BluetoothAdapter mBTAdapter;
    private BluetoothDevice device;
    /**
     * Set to true when the user is sent to the bind screen. From then on every onResume re-runs
     * initHttp, so a newly bound meter is picked up and connected on return.
     */
    private boolean tag = false;
    private TextView tv_back, tv_bluetooth_status_name, tv_time;
    private MyButton save;
    private RelativeLayout relative_start_bs,relativeLayoutView;
    private AccelerateCircularView rateCirView;
    private GifImageView iv_start;
    private TextView tv_start;


    private TextView tv_his_data, tv_manual_input;
    private SelfDialogs recollectionDialog;
    public static final int REFRESH = 1001;
    public static final int NOEREFRESH = 1002;
    public static final int FAILREFRESH = 1003;
    public static final int HISTORYREFRESH = 1004;

    //实体类
    private MeasuermentVo measuermentVo;//存放测量数据的实体类
    private MeasuermentProject vo;//用来存放项目的实体类,隶属于测量数据

    /**
     * The timing label of the current grade. It starts as "随机" and is overwritten by setDataColor
     * with whatever label it was given. getData uses it in sign_name (for example "血糖(空腹)") and in
     * the body text.
     */
    private String blood_sugar_timeLine = "随机";

    private TextView blood_sugar_random, blood_sugar_fasting, blood_sugar_after_dinner,
            blood_sugar_info, blood_sugar_time, blood_sugar_values;
    private TextView bload_sugar_abnormal_indicator, tv_bound_state_name;
    private int position = 0;
    /**
     * The short grade saved as the record's abnormal_indicator ("血糖偏低", "血糖正常", "血糖偏高" or "").
     * bodyAbnormal_indicator holds the longer sentence used in the POST body.
     */
    private String abnormal_indicator = "";

    /**
     * The last glucose value received from the meter, in mmol/L. It stays 0 until onDataComing
     * runs, and it is what getData sends as sign_value.
     */
    private float glucose;
    /**
     * The same list is passed to startConnect and to every disConectDevice call; initActivity
     * replaces its entry.
     */
    private ArrayList<SNDevice> snDevices = new ArrayList();
    public Map<String, BoothDeviceConnectState> stateHashMap = new HashMap<String, BoothDeviceConnectState>();

    /**
     * Working value for setDataColor: first the raw grade word, then replaced by the display
     * sentence. For "随机" a normal reading is marked "--", which ends as "".
     */
    private String bodyAbnormal_indicator = "";
    /**
     * Selected timing tab: 1 random, 2 fasting, 3 after meal. onDataComing reads it to choose
     * which tab's label is passed to setDataColor.
     */
    private int bsTag = 1;

    /**
     * Shows the layout, starts SDK initialisation and authentication, and registers this activity
     * with PayAddActivity. A successful save later calls PayAddActivity.finishbloodactivityAll.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_blood_sugar);
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // The auth result is only logged. Connecting does not wait for it; initActivity may run as
        // soon as the initHttp reply arrives.
        MulticriteriaSDKManager.initAndAuthentication(getApplication(), new AuthStatusListener() {
            @Override
            public void onAuthStatus(AuthStatus authStatus) {
                Log.e("authStatus------", "---------" + authStatus.getCode());
            }
        });
        rehab_id = getIntent().getStringExtra("rehab_id");
        PayAddActivity.addbloodactivity(this);

        // Views must be bound before initHttp, because its callback writes to the status views and
        // may call initActivity.
        initView();
        initHttp();
    }

    private void initView() {
        blood_sugar_random = (TextView) findViewById(R.id.blood_sugar_random);
        blood_sugar_fasting = (TextView) findViewById(R.id.blood_sugar_fasting);
        blood_sugar_after_dinner = (TextView) findViewById(R.id.blood_sugar_after_dinner);
        blood_sugar_info = (TextView) findViewById(R.id.blood_sugar_info);
        relativeLayoutView = (RelativeLayout) findViewById(R.id.relativeLayoutView);
        relative_start_bs = (RelativeLayout) findViewById(R.id.relative_start_bs);
        tv_bound_state_name = (TextView) findViewById(R.id.tv_bound_state_name);
        bload_sugar_abnormal_indicator = (TextView) findViewById(R.id.bload_sugar_abnormal_indicator);
        tv_time = (TextView) findViewById(R.id.tv_time);
        save = (MyButton) findViewById(R.id.save);
        blood_sugar_time = (TextView) findViewById(R.id.blood_sugar_time);
        blood_sugar_values = (TextView) findViewById(R.id.blood_sugar_values);
        tv_bluetooth_status_name = (TextView) findViewById(R.id.tv_bluetooth_status_name);
        iv_start = (GifImageView) findViewById(R.id.iv_start);
        tv_start = (TextView) findViewById(R.id.tv_start);
        rateCirView = (AccelerateCircularView) findViewById(R.id.rateCirView);

        tv_his_data = (TextView) findViewById(R.id.tv_his_data);
        tv_manual_input = (TextView) findViewById(R.id.tv_manual_input);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
        tv_his_data.setOnClickListener(this);
        iv_start.setOnClickListener(this);
        save.setOnClickListener(this);
        relative_start_bs.setOnClickListener(this);
        blood_sugar_random.setOnClickListener(this);
        blood_sugar_fasting.setOnClickListener(this);
        blood_sugar_after_dinner.setOnClickListener(this);
        blood_sugar_info.setOnClickListener(this);
        // This timestamp is fixed when the screen is created. getData stamps the record with a
        // fresh time when Save is pressed, so the two can differ.
        tv_time.setText("测量时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                new Date()));
    }


    /**
     * Re-runs the bound-device lookup only after a trip to the bind screen (tag), then forwards
     * resume to the SDK.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tag) {
            initHttp();
        }
        MulticriteriaSDKManager.onResume();
    }


    /**
     * Forwards pause to the SDK, the counterpart of MulticriteriaSDKManager.onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MulticriteriaSDKManager.onPause();
    }

    /**
     * Handles clicks for the three timing tabs, the two start controls (both run the same logic),
     * Save, back, history and manual input. The start controls act on the current tv_start text:
     * only "重新测量" reconnects and only "去绑定" opens binding. Any other label, such as "测量完毕" or
     * "请滴血", does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blood_sugar_random://随机血糖
                // Each tab sets bsTag, highlights itself and greys the other two. If a value is
                // already shown, it is regraded under the new tab's label.
                bsTag = 1;
                blood_sugar_random.setBackgroundResource(R.drawable.healthy_check_true);
                blood_sugar_random.setTextColor(Color.parseColor("#FFFFFF"));
                blood_sugar_fasting.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_fasting.setTextColor(Color.parseColor("#333333"));
                blood_sugar_after_dinner.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_after_dinner.setTextColor(Color.parseColor("#333333"));
                blood_sugar_info.setText("随机血糖是指任意时刻抽取人体静脉血或者末梢血所测量得到的葡萄糖含量值。");
                if (!"－－".equals(blood_sugar_values.getText().toString())) {//已有测量值时重新评估
                    // The shown text is parsed back into a float. It was written as glucose + ""
                    // in onDataComing, so for example "7.0" parses to 7.0. setDataColor then sets
                    // blood_sugar_timeLine to this tab's label, and the next line shows it.
                    setDataColor(blood_sugar_random.getText().toString(), blood_sugar_values, Float.parseFloat(blood_sugar_values.getText().toString()));
                    blood_sugar_time.setText("" + blood_sugar_timeLine);
                }
                break;

            case R.id.blood_sugar_fasting://空腹血糖
                bsTag = 2;
                blood_sugar_fasting.setBackgroundResource(R.drawable.healthy_check_true);
                blood_sugar_fasting.setTextColor(Color.parseColor("#FFFFFF"));
                blood_sugar_random.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_random.setTextColor(Color.parseColor("#333333"));
                blood_sugar_after_dinner.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_after_dinner.setTextColor(Color.parseColor("#333333"));
                blood_sugar_info.setText("空腹血糖是指在隔夜空腹（至少6～8小时未进任何食物，饮水除外）后，早餐前采的血，所检测的血糖值。");
                if (!"－－".equals(blood_sugar_values.getText().toString())) {//已有测量值时重新评估
                    setDataColor(blood_sugar_fasting.getText().toString(), blood_sugar_values, Float.parseFloat(blood_sugar_values.getText().toString()));
                    blood_sugar_time.setText("" + blood_sugar_timeLine);
                }
                break;
            case R.id.blood_sugar_after_dinner://餐后血糖
                bsTag = 3;
                blood_sugar_after_dinner.setBackgroundResource(R.drawable.healthy_check_true);
                blood_sugar_after_dinner.setTextColor(Color.parseColor("#FFFFFF"));
                blood_sugar_fasting.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_fasting.setTextColor(Color.parseColor("#333333"));
                blood_sugar_random.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_random.setTextColor(Color.parseColor("#333333"));
                blood_sugar_info.setText("餐后血糖一般是指早、中、晚餐后2小时测定的血糖。");
                if (!"－－".equals(blood_sugar_values.getText().toString())) {//已有测量值时重新评估
                    setDataColor(blood_sugar_after_dinner.getText().toString(), blood_sugar_values, Float.parseFloat(blood_sugar_values.getText().toString()));
                    blood_sugar_time.setText("" + blood_sugar_timeLine);
                }
                break;

            case R.id.iv_start:
                if (!mBTAdapter.isEnabled()) {
                    mBTAdapter.enable();
                    if (mBTAdapter.enable()) {
                    } else {
                        tv_bluetooth_status_name.setText("蓝牙关闭");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        turnOnBluetooth();
                    }
                } else {
                    // Retry path: resets the status to connecting and stops the ring animation.
                    // initActivity then repeats the same status text and starts the ring again.
                    if ("重新测量".equals(tv_start.getText())) {
                        //重新测量
                        tv_bluetooth_status_name.setText("连接中");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                        rateCirView.cancleCirMotion();
                        initActivity();
                    } else if ("去绑定".equals(tv_start.getText())) {
                        // Marking the trip lets onResume call initHttp again, which fetches the
                        // new binding and connects.
                        tag = true;
                        Intent i = new Intent(this, BindBloodSugarActivity.class);
                        this.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }

                }
                break;
            case R.id.relative_start_bs://开始测量
                //判断蓝牙是否开启
                if (!mBTAdapter.isEnabled()) {
                    mBTAdapter.enable();
                    if (mBTAdapter.enable()) {
                    } else {
                        tv_bluetooth_status_name.setText("蓝牙关闭");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        turnOnBluetooth();
                    }
                } else {
                    if ("重新测量".equals(tv_start.getText())) {
                        //重新测量
                        tv_bluetooth_status_name.setText("连接中");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                        rateCirView.cancleCirMotion();
                        initActivity();
                    } else if ("去绑定".equals(tv_start.getText())) {
                        tag = true;
                        Intent i = new Intent(this, BindBloodSugarActivity.class);
                        this.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }

                }
                break;
            case R.id.save:
                // isNotFastClick filters out rapid repeat taps so one tap produces one save
                // request. The "－－" placeholder means no reading has been shown yet, so nothing is
                // posted.
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(this)) {//判断是否有网络
                        if (blood_sugar_values.getText().toString().equals("－－")) {
                            Toast.makeText(this, "数据错误，请重新测量", Toast.LENGTH_SHORT).show();
                        } else {
                            getData();
                        }
                    } else {
                        Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_back:
                finish();
                // The connect list is disconnected on back, on the hardware back key and again in
                // onDestroy. Every exit path therefore releases the meter.
                MulticriteriaSDKManager.disConectDevice(snDevices);
                break;
            case R.id.tv_his_data:
                Intent intent = new Intent(this, BloodSugarHistoryActivity.class);
                this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                break;
            case R.id.tv_manual_input:
                Intent intent_input = new Intent(this, BloodSugarManualInputActivity.class);
                // Forwards the same rehab_id, which may be null, to the manual-entry screen.
                intent_input.putExtra("rehab_id", rehab_id);
                this.startActivity(intent_input);
                break;
            default:
                break;
        }
    }

    /**
     * 开启蓝牙
     */
    private void turnOnBluetooth() {
        // Starts the system Bluetooth prompt through startActivityForResult with request code 200.
        // The action set second replaces the one passed to the constructor, so the prompt asks for
        // 200 seconds of discoverability.
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enabler.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        enabler.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivityForResult(enabler, 200);
    }

    //数据请求和接口请求
    private void getData() {
        // Builds the record from the current fields: glucose, the timing label and the grade that
        // setDataColor left behind. Run it only after a reading, which the "－－" check in onClick
        // enforces. The record is wrapped in a MeasuermentProject and sent as JSON in the
        // "project" parameter.
        vo = new MeasuermentProject();//用来存放项目的实体类,隶属于测量数据
        // 获取控制项目中通用数据的对象以及子模块的对象
        measuermentVo = new MeasuermentVo();//存放测量数据的实体类
        {
            measuermentVo.setMember(IpAddressUtils.getToken());
            measuermentVo.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                    new Date()));
            // For example, after the fasting tab graded a reading this becomes "血糖(空腹)".
            measuermentVo.setSign_name("血糖(" + blood_sugar_timeLine + ")");
            measuermentVo.setSign_value(glucose + "");
            measuermentVo.setUnit("mmol/L");
            measuermentVo.setAbnormal_indicator(abnormal_indicator);
            measuermentVo.setRehab_id(rehab_id);
            measuermentVo.setMeasure_type("6");
            // Taken from stored preferences, defaulting to "1" when nothing is stored under
            // "measure_method".
            measuermentVo.setMeasure_method(Sputil.get(this, "measure_method", "1"));
            measuermentVo.setMemo("");
        }
        // The project object carries the record, and Gson serialises it below as the "project"
        // parameter.
        vo.setVo1(measuermentVo);//给项目的实体类set对象
        {
            // Three outcomes: a non-empty rehab_id posts to getNOWMedicine. An empty or null one
            // posts to getHealthSave, and the null case sends "" for rehab_id. All three send the
            // same body and project.
            if (rehab_id != null) {
                if (!"".equals(rehab_id)) {//rehab_id 不为空时使用 getNOWMedicine 接口
                    // Body example: with timing "空腹", glucose 7.0 and the sentence "血糖偏高，建议咨询医生",
                    // the body is "空腹测量\n血糖：[7.0]mmol/L；血糖偏高，建议咨询医生。".
                    OkHttpUtils
                            .post()
                            .url(Urls.HOST + Urls.getNOWMedicine(this))
                            .addParams("rehab_id", rehab_id)
                            .addParams("type", "8")
                            .addParams("body", blood_sugar_timeLine + "测量\n" +
                                    "血糖：[" + glucose + "]mmol/L；" + bodyAbnormal_indicator + "。")
                            .addParams("project", new Gson().toJson(vo))
                            .addParams("title", "血糖测量")
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(BloodSugarActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String json = response.toString();
                                    Log.e("-------", "------" + json);

                                    try {
                                        JSONObject jObject = new JSONObject(json);
                                        // optInt returns 0 when "code" is absent, so a reply
                                        // without it is handled as success. A reply that is not
                                        // JSON shows an error toast.
                                        if (jObject.optInt("code") == 0) {
                                            // Only this branch sends the "FMBS" broadcast (with an
                                            // empty "date" extra) before the registered activities
                                            // are finished. The health-save branches skip the
                                            // broadcast.
                                            Intent intent = new Intent(); // 创建Intent对象
                                            intent.setAction("FMBS"); // 为Intent设置动作
                                            intent.putExtra("date", "");
                                            BloodSugarActivity.this.sendBroadcast(intent);
                                            PayAddActivity.finishbloodactivityAll();
                                            Toast.makeText(BloodSugarActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(BloodSugarActivity.this, jObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(BloodSugarActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {//rehab_id="" 时使用健康数据保存接口
                    // Same request and reply handling as above, but posted to getHealthSave, with
                    // no broadcast on success.
                    OkHttpUtils
                            .post()
                            .url(Urls.HOST + Urls.getHealthSave(this))
                            .addParams("rehab_id", rehab_id)
                            .addParams("type", "8")
                            .addParams("body", blood_sugar_timeLine + "测量\n" +
                                    "血糖：[" + glucose + "]mmol/L；" + bodyAbnormal_indicator + "。")
                            .addParams("project", new Gson().toJson(vo))
                            .addParams("title", "血糖测量")
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(BloodSugarActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String json = response.toString();
                                    Log.e("-------", "------" + json);

                                    try {
                                        JSONObject jObject = new JSONObject(json);
                                        // A reply whose "code" is 0, or that has no "code" at all,
                                        // counts as success. Otherwise the server's "msg" is
                                        // shown.
                                        if (jObject.optInt("code") == 0) {
                                            PayAddActivity.finishbloodactivityAll();
                                            Toast.makeText(BloodSugarActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(BloodSugarActivity.this, jObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(BloodSugarActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            } else {//rehab_id 为 null 时使用健康数据保存接口
                // Reached when the launching Intent carried no rehab_id; an empty string is posted
                // in its place.
                OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getHealthSave(this))
                        .addParams("rehab_id", "")
                        .addParams("type", "8")
                        .addParams("body", blood_sugar_timeLine + "测量\n" +
                                "血糖：[" + glucose + "]mmol/L；" + bodyAbnormal_indicator + "。")
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血糖测量")
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(BloodSugarActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                String json = response.toString();
                                Log.e("-------", "------" + json);

                                try {
                                    JSONObject jObject = new JSONObject(json);
                                    // Same success rule: optInt gives 0 for a missing "code". A
                                    // reply that is not JSON falls to the catch and shows the
                                    // network-error toast.
                                    if (jObject.optInt("code") == 0) {
                                        PayAddActivity.finishbloodactivityAll();
                                        Toast.makeText(BloodSugarActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(BloodSugarActivity.this, jObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodSugarActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }

    }

    /**
     * Disconnects on the back key, then lets the default handling run, which finishes the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MulticriteriaSDKManager.disConectDevice(snDevices);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Connects to the bound meter at unMac_addr. getRemoteDevice throws IllegalArgumentException
     * for a malformed address, including the empty one left by a failed lookup. That case shows a
     * failure state with a "重新测量" retry and returns before any SDK call. Otherwise it registers a
     * callback that turns SDK state changes and readings into screen updates.
     */
    private void initActivity() {
        try {
            //去连接蓝牙设备
            tv_bluetooth_status_name.setText("连接中");
            tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
            iv_start.setImageResource(R.drawable.hourglass);
            tv_start.setText("设备准备中");
            rateCirView.startCirMotion();
            // Used here to check the address format; the result is not passed to the SDK.
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(unMac_addr);

        } catch (IllegalArgumentException exception) {
            //无效的地址
            tv_bluetooth_status_name.setText("连接失败");
            tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
            rateCirView.cancleCirMotion();
            tv_start.setText("重新测量");
            iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
            Toast.makeText(BloodSugarActivity.this, "蓝牙地址无效，请重新绑定", Toast.LENGTH_SHORT).show();
            return;
        }

        SNDevice glucoseDevice = new SNDevice(25, unMac_addr);

        // Clearing first keeps exactly one device in the shared list, so repeated retries do not
        // pile up entries. The same list is later passed to disConectDevice.
        snDevices.clear();
        snDevices.add(glucoseDevice);

        MulticriteriaSDKManager.startConnect(snDevices, new SnCallBack() {
            @Override
            public void onDataComing(SNDevice device, DeviceDetectionData data) {
                // Stored before grading so that a later Save posts this exact value.
                glucose = data.getSnDataEaka().glucose;
                // Grading uses the label of the tab selected when the reading arrives. For
                // example, with bsTag 2 and glucose 5.0, "空腹" is checked and 5.0 falls in 3.9–6.1,
                // giving "血糖正常".
                if (bsTag == 1) {
                    setDataColor(blood_sugar_random.getText().toString(), blood_sugar_values, data.getSnDataEaka().glucose);
                } else if (bsTag == 2) {
                    setDataColor(blood_sugar_fasting.getText().toString(), blood_sugar_values, data.getSnDataEaka().glucose);
                } else if (bsTag == 3) {
                    setDataColor(blood_sugar_after_dinner.getText().toString(), blood_sugar_values, data.getSnDataEaka().glucose);
                }

                blood_sugar_time.setText("" + blood_sugar_timeLine);
                // setDataColor has already coloured this view, so setting the text afterwards
                // keeps that colour.
                blood_sugar_values.setText(data.getSnDataEaka().glucose + "");
                save.setVisibility(View.VISIBLE);
                tv_bluetooth_status_name.setText("已关机");
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                rateCirView.cancleCirMotion();
                tv_start.setText("测量完毕");
                iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);

                // One reading ends the session. The start label becomes "测量完毕", which a start tap
                // ignores, so the screen stays on this reading.
                MulticriteriaSDKManager.disConectDevice(snDevices);

            }

            @Override
            public void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state) {

                Log.e("onDataComing", "onDataComing: ------state ---" + state.getmState());
                // Maps SDK connection states to the UI. 0 and 5 stop the ring, offer "重新测量" and
                // disconnect. 2 and 6 both prompt for a blood drop, 4 shows measuring and 7 asks
                // for a test strip. 11 is only logged, and any other state changes nothing.
                switch (state.getmState()) {
                    case 0://连接断开
                        tv_bluetooth_status_name.setText("已断开");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        rateCirView.cancleCirMotion();
                        tv_start.setText("重新测量");
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                        MulticriteriaSDKManager.disConectDevice(snDevices);
                        break;

                    case 2://请滴血
                        tv_bluetooth_status_name.setText("请滴血");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.begoodat));
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_stop);
                        tv_start.setText("请滴血");
                        break;

                    case 11:
                        Log.e("onDataComing", ": ---------" + device.getDesc() + "(" + state.getDesc() + ")");
                        break;

                    case 4://正在测量
                        tv_bluetooth_status_name.setText("正在测量");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.begoodat));
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_stop);
                        tv_start.setText("测量中");
                        break;

                    // Handled like a lost connection: the next tap on a start control reconnects
                    // through initActivity.
                    case 5://设备关机
                        tv_bluetooth_status_name.setText("已关机");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        rateCirView.cancleCirMotion();
                        tv_start.setText("重新测量");
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                        MulticriteriaSDKManager.disConectDevice(snDevices);
                        break;

                    case 6://请滴血
                        tv_bluetooth_status_name.setText("请滴血");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.begoodat));
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_stop);
                        tv_start.setText("请滴血");
                        break;

                    case 7://连接成功
                        tv_bluetooth_status_name.setText("已连接");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.begoodat));
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_stop);
                        tv_start.setText("请插入试纸");
                        break;

                }

            }

            // Detection-state changes are received but change nothing on screen.
            @Override
            public void onDetectionStateChange(SNDevice device, DeviceDetectionState state) {

            }

        });

    }


    /**
     * Looks up the bound device for device_type "D". On code 0 it stores the MAC and calls
     * initActivity. Otherwise it clears the address and sets the start label to "去绑定", which
     * routes the next start tap to binding. A reply that is not JSON is only printed and leaves
     * the screen as it was.
     */
    private void initHttp() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getDefault(this))
                .addParams("device_type", "D")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BloodSugarActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        Log.e("wxl", json);
                        try {
                            JSONObject jObject = new JSONObject(json);
                            int code = jObject.optInt("code");
                            jObject.optString("msg");
                            if (code == 0) {
                                BindBean bindBean = new Gson().fromJson(json, BindBean.class);

                                // An address that already has colons is kept as given. Otherwise
                                // it is uppercased, ":" is added after every two characters and
                                // the trailing one is dropped. For example "a1b2c3d4e5f6" becomes
                                // "A1B2C3D4E5F6", then "A1:B2:C3:D4:E5:F6:", then
                                // "A1:B2:C3:D4:E5:F6".
                                if (bindBean.getDatas().getMac_addr().indexOf(":") != -1) {
                                    unMac_addr = bindBean.getDatas().getMac_addr();
                                } else {
                                    //将字符串转为大写
                                    unMac_addr = bindBean.getDatas().getMac_addr().toUpperCase();

                                    //每两位插入":"
                                    unMac_addr = unMac_addr.replaceAll("(.{" + 2 + "})", "$1" + ":");
                                    //去除末尾：
                                    unMac_addr = unMac_addr.substring(0, unMac_addr.length() - 1);
                                }

                                tv_bound_state_name.setText("已绑定");
                                // Connecting straight after a successful lookup means both the
                                // first start and every return from binding begin a session with
                                // no extra tap.
                                initActivity();//绑定成功后去连接
                            } else {
                                // Clearing the address means a later initActivity would hit the
                                // invalid-address path rather than reuse an old MAC.
                                unMac_addr = "";
                                tv_bound_state_name.setText("未绑定");
                                tv_bluetooth_status_name.setText("未连接");
                                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                                rateCirView.cancleCirMotion();
                                tv_start.setText("去绑定");
                                iv_start.setImageResource(R.drawable.img_xuetcel_xuetyi);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Releases the meter when the activity is destroyed, covering exits that bypass the back
     * handlers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MulticriteriaSDKManager.disConectDevice(snDevices);
    }

    /**
     * 显示风险等级颜色
     */
    private void setDataColor(String s, TextView blood_sugar_values, float v) {

        // Grades v under the timing label s and recolours the value, the grade text and the
        // background to match. It also sets abnormal_indicator and bodyAbnormal_indicator for
        // getData, and finally stores s as blood_sugar_timeLine. If s is none of the three labels,
        // bodyAbnormal_indicator keeps its previous value. That value is always one of the final
        // sentences or "", so the call ends in the neutral branch.
        if (s.equals("随机")) {
            if (v < 2.8) {
                bodyAbnormal_indicator = "偏低";
            } else if (v >= 2.8 && v <= 11.0) {
                bodyAbnormal_indicator = "--";
            } else if (v >= 11.0) {
                bodyAbnormal_indicator = "偏高";
            }

        } else if (s.equals("空腹")) {
            // Fasting range: 3.9 to 6.1 inclusive is normal. For example, 7.0 is above 6.1 and
            // graded high (red, "血糖偏高").
            if (v < 3.9) {
                bodyAbnormal_indicator = "偏低";
            } else if (v >= 3.9 && v <= 6.1) {
                bodyAbnormal_indicator = "正常";
            } else if (v > 6.1) {
                bodyAbnormal_indicator = "偏高";
            }

        } else if (s.equals("餐后")) {
            // After-meal range: 3.9 up to but not including 7.8 is normal. For example, exactly
            // 7.8 is graded high.
            if (v < 3.9) {
                bodyAbnormal_indicator = "偏低";
            } else if (v >= 3.9 && v < 7.8) {
                bodyAbnormal_indicator = "正常";
            } else if (v >= 7.8) {
                bodyAbnormal_indicator = "偏高";
            }
        }
        // The grade word is replaced by the sentence sent in the POST body, while
        // abnormal_indicator keeps the short label stored in the record.
        if (bodyAbnormal_indicator.equals("偏低")) {
            blood_sugar_values.setTextColor(Color.parseColor("#EB6C00"));
            abnormal_indicator = "血糖偏低";
            bodyAbnormal_indicator = "血糖偏低，建议咨询医生";
            bload_sugar_abnormal_indicator.setText("血糖偏低，建议咨询医生");
            bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#EB6C00"));
            blood_sugar_values.setTextColor(Color.parseColor("#EB6C00"));
            relativeLayoutView.setBackgroundResource(R.drawable.img_xuetang_wbds);
        } else if (bodyAbnormal_indicator.equals("正常")) {
            blood_sugar_values.setTextColor(Color.parseColor("#01B97F"));
            abnormal_indicator = "血糖正常";
            bodyAbnormal_indicator = "血糖正常";
            bload_sugar_abnormal_indicator.setText("血糖正常");
            bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#7ad07f"));
            blood_sugar_values.setTextColor(Color.parseColor("#7ad07f"));
            relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
        } else if (bodyAbnormal_indicator.equals("偏高")) {
            blood_sugar_values.setTextColor(Color.parseColor("#FF0000"));
            abnormal_indicator = "血糖偏高";
            bodyAbnormal_indicator = "血糖偏高，建议咨询医生";
            bload_sugar_abnormal_indicator.setText("血糖偏高，建议咨询医生");
            bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF0000"));
            blood_sugar_values.setTextColor(Color.parseColor("#FF0000"));
            relativeLayoutView.setBackgroundResource(R.drawable.img_xuetanggaowei);
        } else {
            blood_sugar_values.setTextColor(Color.parseColor("#474747"));
            abnormal_indicator = "";
            bodyAbnormal_indicator = "";
            bload_sugar_abnormal_indicator.setText("随机血糖");
            bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#7ad07f"));
            blood_sugar_values.setTextColor(Color.parseColor("#7ad07f"));
            relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
        }
        // Recorded last, so that both the timing label shown after a tab switch and the one
        // getData saves follow the most recent grading.
        blood_sugar_timeLine = s;
    }


}
