/*
 * Runs a Bluetooth blood-pressure measuring screen. On creation it makes sure Bluetooth is on,
 * asking the user if needed, then builds a BloodPressureTools subclass whose callbacks update the
 * views, and starts a low-energy scan. The text on tv_start also serves as the measuring state:
 * clicks start a scan only from idle labels, and device status callbacks move the screen between
 * preparing, measuring, failed and done. A device result is stored in the mLast fields and graded
 * by setData. Pressing save grades the result again in getData, packs three MeasuermentVo records
 * and posts them to one of two endpoints chosen by rehab_id. A successful save stores the values
 * in preferences, sends the FMBS broadcast and closes the related screens.
 */
package com.rennevex.knxmember.blood.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.blood.bloodpresure.BloodPressureTools;
import com.rennevex.knxmember.blood.dialog.BloodDialog;
import com.rennevex.knxmember.blood.view.AccelerateCircularView;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthNewspaperActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始测量血压
 */
public class BloodMeasureActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tv_back;     //返回
    private TextView tv_time;    //时间
    private TextView tv_highpress_number;  //高压
    private TextView tv_lowpress_number;   //低压
    private TextView tv_heartrate_number;   //心率
    private TextView tv_blood_state;        //血压状态
    private TextView tv_related_equipment_name;    //相关设备
    private TextView tv_bound_state_name;   //绑定状态
    private TextView tv_bluetooth_status_name;    // 蓝牙状态
    private TextView tv_start;                     // 点击测量
    private ImageView iv_start;     //开始按钮
    private TextView tv_manual_input;  //人工输入
    private AccelerateCircularView rateCirView;  // 进度条
    private TextView tv_analysis_report;   // 分析报告
    private TextView tv_his_data;   //历史数据
    private BloodDialog tipsDialog;   //弹出dialog
    private LinearLayout ll_bottom_navigation;
    private TextView tv_line7;
    private RelativeLayout relative_start_bm;     //开始测量
    private MyButton save;  //保存

    /**
     * The launching intent, captured in initView; onCreate reads rehab_id and type from it.
     */
    private Intent intent;
    /**
     * May be null, empty or set, and getData uses that to choose whether and where to save.
     */
    private String rehab_id;
    /**
     * The intent's type extra, sent as the title parameter when saving.
     */
    private String types;

    /***********测量相关变量**********************/
    private final String type = "6";
    /**
     * All three last values start at 0 and stay 0 until refreshViewOfResult stores a device
     * reading; save refuses to run while any of them is 0.
     */
    private int mLasthigh = 0; // 最新一次测量的高压
    private int mLastlow = 0; // 最新一次测量的低压
    private int mLastheart = 0; //最新一次测量的心率
    private int mHR;
    private int mL;
    private int mH;
    private int mPre;
    private int mPWidth;
    private BluetoothAdapter mBTAdapter;
    /**
     * Set true only by device status 4, and cleared by disconnects, failures, timeouts, rescans
     * and the result that follows status 4; it blocks the analysis report while true.
     */
    private boolean isMeasureing = false;
    /**
     * Request code that ties the system Bluetooth enable dialog to its answer in onActivityResult.
     */
    private static int BT_OPEN_CODE = 1003;  //蓝牙
    private MeasuermentProject vo;
    private  MeasuermentVo measuermentVo1,measuermentVo,measuermentVo2;
    private BloodPressureTools mBloodPressureTools;
    /**
     * Set by status 4 and cleared by the first result after it, so refreshViewOfResult resets the
     * start button only once per measurement.
     */
    private boolean flag=false;
    /**
     * Summary text built in getData and sent as the body parameter.
     */
    private String body="";
    /**
     * Blood-pressure label written by setData; getData's summary text reads it.
     */
    private String abnormal_indicator;
    /**
     * Heart-rate label written only by setData; it goes into the heart-rate record and the summary
     * text.
     */
    private String abnormal_indicator1;
    private ArrayList<HistoryBeanDatas> datases;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initView must run before the Bluetooth branch, because
        // measureBloodPressure writes to the views, and rehab_id is read from the intent that
        // initView captures.
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_blood_measure);
        // Registers this screen with PayAddActivity, whose finishbloodactivityAll is called after
        // a successful save.
        PayAddActivity.addbloodactivity(this);
        initView();
        //蓝牙
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is off, the adapter is asked to enable it. If it does not accept, the
        // status shows closed and the system enable dialog is opened instead, and measuring starts
        // only when that dialog answers OK.
        if (!mBTAdapter.isEnabled()) {
            mBTAdapter.enable();
            if (mBTAdapter.enable()) {
                measureBloodPressure();
            } else {
                tv_bluetooth_status_name.setText("蓝牙关闭");
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                turnOnBluetooth();
            }
        } else {
            // 蓝牙初始化
            measureBloodPressure();
        }
        // getStringExtra gives null when the extra is absent, which getData later treats as no
        // plan, so it saves nothing.
        rehab_id= intent.getStringExtra("rehab_id");
        types=intent.getStringExtra("type");
        // The bottom navigation and its divider are shown on every launch, whatever the intent
        // holds.
        ll_bottom_navigation.setVisibility(View.VISIBLE);
        tv_line7.setVisibility(View.VISIBLE);
    }
    private void initView() {
        // Binds every view, sends each clickable one to onClick, and stamps the screen with the
        // current time as yyyy-MM-dd HH:mm. That time is only displayed; getData formats its own
        // record_time when saving.
        intent=getIntent();
        tv_back=(TextView) findViewById(R.id.tv_back);
        tv_time=(TextView) findViewById(R.id.tv_time);
        save=(MyButton) findViewById(R.id.save);
        relative_start_bm=(RelativeLayout)findViewById( R.id.relative_start_bm);
        tv_highpress_number=(TextView) findViewById(R.id.tv_highpress_number);
        tv_lowpress_number=(TextView) findViewById(R.id.tv_lowpress_number);
        tv_heartrate_number=(TextView) findViewById(R.id.tv_heartrate_number);
        tv_blood_state=(TextView) findViewById(R.id.tv_blood_state);
        tv_related_equipment_name=(TextView) findViewById(R.id.tv_related_equipment_name);
        tv_bound_state_name=(TextView) findViewById(R.id.tv_bound_state_name);
        tv_bluetooth_status_name=(TextView) findViewById(R.id.tv_bluetooth_status_name);
        tv_start=(TextView) findViewById(R.id.tv_start);
        iv_start=(ImageView) findViewById(R.id.iv_start);
        tv_manual_input=(TextView) findViewById(R.id.tv_manual_input);
        rateCirView=(AccelerateCircularView) findViewById(R.id.rateCirView);
        tv_analysis_report=(TextView) findViewById(R.id.tv_analysis_report);
        tv_his_data=(TextView) findViewById(R.id.tv_his_data);
        ll_bottom_navigation=(LinearLayout) findViewById(R.id.ll_bottom_navigation);
        tv_line7=(TextView) findViewById(R.id.tv_line7);

        tv_back.setOnClickListener(this);
        iv_start.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
        tv_analysis_report.setOnClickListener(this);
        tv_his_data.setOnClickListener(this);
        relative_start_bm.setOnClickListener(this);
        save.setOnClickListener(this);

        Date date=new Date();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tv_time.setText("测量时间："+format.format(date));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 开启蓝牙
     */
    private void turnOnBluetooth() {
        // The user's answer returns to onActivityResult under BT_OPEN_CODE (1003).
        Intent openBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(openBT, BT_OPEN_CODE);
    }
    //接口回调方法
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handles only the Bluetooth enable request. Approval starts measuring, cancellation shows
        // a toast and closes the screen, and any other result code leaves the screen waiting with
        // no scan started.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BT_OPEN_CODE) {
            Log.i("blb", "click result code:" + resultCode);
            if (resultCode == RESULT_OK) {
                Log.i("blb", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
                measureBloodPressure();
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("", "click cancel bt");
                Toast.makeText(this, "权限被拒绝，请您在设置中手动打开", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The start icon and its surrounding layout run identical branches, so a change to one
        // must be copied to the other. Every button first passes OnClickUtils.isNotFastClick,
        // which drops rapid repeat taps.
        switch (v.getId()){
            case R.id.tv_back:
                //返回
                if (OnClickUtils.isNotFastClick()){
                    finish();
                }

                break;
            case R.id.iv_start:
                //点击测量
                if (OnClickUtils.isNotFastClick()){
                    // The label is the state. Only the idle labels 点击测量, 重新扫描, 重新采集 and 开始扫描 start
                    // a scan, and each one switches the label to 设备准备中. Taps while preparing or
                    // while showing 正在测量 match no branch and do nothing.
                    if ("点击测量".equals(tv_start.getText())){
                        // 扫描
                        mBloodPressureTools.startLeScan();
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                    }else if("重新扫描".equals(tv_start.getText())){
                        // 重新扫描
                        mBloodPressureTools.startLeScan();
                        // A rescan also clears the measuring flag, the connection text and any
                        // progress animation left from an earlier attempt.
                        isMeasureing = false;
                        tv_bluetooth_status_name.setText("未连接");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                        rateCirView.cancleCirMotion();
                    }else if ("重新采集".equals(tv_start.getText())){
                        // 重新采集
                        mBloodPressureTools.startLeScan();
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                    }else if ("开始扫描".equals(tv_start.getText())){
                        isMeasureing = false;
                        tv_bluetooth_status_name.setText("未连接");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                        rateCirView.cancleCirMotion();
                        mBloodPressureTools.startLeScan();
                    }
                }

                break;
            case R.id.relative_start_bm:
                //点击测量
                if (OnClickUtils.isNotFastClick()){
                    if ("点击测量".equals(tv_start.getText())){
                        // 扫描
                        mBloodPressureTools.startLeScan();
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                    }else if("重新扫描".equals(tv_start.getText())){
                        // 重新扫描
                        mBloodPressureTools.startLeScan();
                        isMeasureing = false;
                        tv_bluetooth_status_name.setText("未连接");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                        rateCirView.cancleCirMotion();
                    }else if ("重新采集".equals(tv_start.getText())){
                        // 重新采集
                        mBloodPressureTools.startLeScan();
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                    }else if ("开始扫描".equals(tv_start.getText())){
                        isMeasureing = false;
                        tv_bluetooth_status_name.setText("未连接");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        iv_start.setImageResource(R.drawable.hourglass);
                        tv_start.setText("设备准备中");
                        rateCirView.cancleCirMotion();
                        mBloodPressureTools.startLeScan();
                    }
                }

                break;
            case R.id.tv_analysis_report:
                //分析报告
                if (OnClickUtils.isNotFastClick()){
                    // The report is blocked only while a measurement started by device status 4 is
                    // still running.
                    if (isMeasureing) {
                        Toast.makeText(this, "正在测量中", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(BloodMeasureActivity.this, HealthNewspaperActivity.class));
                    }
                }

                break;
            case R.id.save:
                //保存
                if (OnClickUtils.isNotFastClick()){
                    if (ProjectUtil.isNetworkAvailable(this)){
                        // This check rejects a save before any device result has arrived, because
                        // the fields are still 0 then.
                        if (mLasthigh!=0&&mLastlow!=0&&mLastheart!=0){
                            getData(mLasthigh,mLastlow,mLastheart);
                        }else{
                            Toast.makeText(BloodMeasureActivity.this,"数据错误，请重新测量",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(BloodMeasureActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }
    /**
     * Builds a new project object on every call and grades the pressure on its own, separately
     * from setData. The parameters hide the fields of the same name; they hold the same values
     * because onClick passes the fields, and the response callbacks read the fields through
     * BloodMeasureActivity.this.
     */
    public void getData(final int mLasthigh, final int mLastlow, final int mLastheart) {
        vo = new MeasuermentProject();
        measuermentVo = new MeasuermentVo();
        measuermentVo1 = new MeasuermentVo();
        measuermentVo2 = new MeasuermentVo();
        int pre;
        // 高压
        //收缩压\舒张压关系
        if(mLasthigh>=140&&mLastlow<90){
            //单纯收缩期高血压
            pre=7;
        }else{
            if (mLasthigh < 60) {
                mH = 1;
            } else if (mLasthigh >= 60 && mLasthigh < 120) {
                mH = 2;
            } else if (mLasthigh >= 120 && mLasthigh < 140) {
                mH = 3;
            } else if (mLasthigh >= 140 && mLasthigh < 160) {
                mH = 4;
            } else if (mLasthigh >= 160 && mLasthigh < 180) {
                mH = 5;
            } else if (mLasthigh >= 180) {
                mH = 6;
            }
            // 低压
            if (mLastlow < 80) {
                mL = 2;
            } else if (mLastlow >= 80 && mLastlow < 90) {
                mL = 3;
            } else if (mLastlow >= 90 && mLastlow < 100) {
                mL = 4;
            } else if (mLastlow >= 100 && mLastlow < 110) {
                mL = 5;
            } else if (mLastlow >= 110) {
                mL = 6;
            }
            // The worse band wins. Example: 125/105 gives mH 3 and mL 5, so pre is 5 (中度高血压);
            // 150/95 gives 4 and 4, so pre is 4 (轻度高血压).
            if (mH > mL) {
                pre = mH;
            } else {
                pre = mL;
            }
        }
        // This is only a starting value: pre is always between 2 and 7 or mH is 1, so one branch
        // below always sets the label.
        String ba = "低血压";
        if (pre == 7){
            ba = "单纯收缩期高血压";
        }else if (mH == 1) {
            ba = "低血压";
        } else if (pre == 2) {
            ba = "正常血压";
        } else if (pre == 3) {
            ba = "正常高值";
        } else if (pre == 4) {
            ba = "轻度高血压";
        } else if (pre == 5) {
            ba = "中度高血压";
        } else if (pre == 6) {
            ba = "重度高血压";
        }
        //收缩压\舒张压关系
        if(mLasthigh<90||mLastlow<60){
            ba="低血压";
        }
        // The local label goes into both pressure records. Example: 150/55 first gets pre 7, then
        // the check above turns the label into 低血压.
        final String abnormal_indicator=ba;

        // All three records share the same token, timestamp, rehab_id, measure type 1 and measure
        // method; only name, value, unit and indicator differ.
        measuermentVo.setMember(IpAddressUtils.getToken());
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date=new Date();
        measuermentVo.setRecord_time(sdf.format(date));
        measuermentVo.setSign_name("血压high");
        measuermentVo.setSign_value(mLasthigh+"");
        measuermentVo.setUnit("mmHg");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);
        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type("1");
        // Uses 1 when the key is missing in preferences; refreshViewOfResult writes 2 under this
        // key whenever a device result arrives.
        measuermentVo.setMeasure_method(Sputil.get(BloodMeasureActivity.this,"measure_method","1"));

        measuermentVo1.setMember(IpAddressUtils.getToken());
        measuermentVo1.setRecord_time(sdf.format(date));
        measuermentVo1.setSign_name("血压low");
        measuermentVo1.setSign_value(mLastlow+"");
        measuermentVo1.setUnit("mmHg");
        measuermentVo1.setAbnormal_indicator(abnormal_indicator);
        measuermentVo1.setRehab_id(rehab_id);
        measuermentVo1.setMeasure_type("1");
        measuermentVo1.setMeasure_method(Sputil.get(BloodMeasureActivity.this,"measure_method","1"));

        measuermentVo2.setMember(IpAddressUtils.getToken());
        measuermentVo2.setRecord_time(sdf.format(date));
        measuermentVo2.setSign_name("心率");
        measuermentVo2.setSign_value(mLastheart+"");
        measuermentVo2.setUnit("bpm");
        // The heart-rate record takes the field filled by setData, not a value graded here.
        measuermentVo2.setAbnormal_indicator(abnormal_indicator1);
        measuermentVo2.setRehab_id(rehab_id);
        measuermentVo2.setMeasure_type("1");
        measuermentVo2.setMeasure_method(Sputil.get(BloodMeasureActivity.this,"measure_method","1"));

        // vo1, vo2 and vo3 hold systolic, diastolic and heart rate; Gson turns the whole object
        // into JSON for the project parameter.
        vo.setVo1(measuermentVo);
        vo.setVo2(measuermentVo1);
        vo.setVo3(measuermentVo2);

        // Reads the abnormal_indicator field from setData rather than the local label. Both come
        // from the same grading, so 130/85 at 72 bpm gives 高压/低压：[130/85]mmHg，正常高值；, a line break,
        // then 心率：[72]次/分，正常。
        body = "高压/低压：["+mLasthigh+"/"+mLastlow+"]mmHg，"+this.abnormal_indicator+"；\n心率："+"["+mLastheart+"]"+"次/分，"+abnormal_indicator1+"。";
        // rehab_id picks the endpoint. A non-empty id posts to the getNOWMedicine URL with
        // rehab_id attached, an empty id posts to getHealthSave without it, and null saves
        // nothing.
        if(rehab_id !=null && !"".equals(rehab_id)) {
            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.getNOWMedicine(BloodMeasureActivity.this))
                    .addParams("rehab_id", rehab_id)
                    .addParams("type", type)
                    .addParams("body", body)
                    .addParams("project", new Gson().toJson(vo))
                    .addParams("title",types)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Reads the whole reply body as a string, which onResponse then parses
                            // as JSON.
                            return response.body().string();
                        }

                        // Network failures show a message, and the screen stays open with the
                        // result unsaved.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only shows a toast; the screen and its reading
                            // stay, so the user can press save again.
                            Toast.makeText(BloodMeasureActivity.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            String reponses = response.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(reponses);
                                // optInt gives 0 when code is missing, so a reply without a code
                                // field also counts as success. Any other code shows the server's
                                // msg and keeps the screen open.
                                if (0 == jsonObject.optInt("code")) {
                                    // Stores the fields under GAOYA, DIYA and XINLV; these match
                                    // the arguments because onClick passes the fields.
                                    Sputil.saves(BloodMeasureActivity.this,"GAOYA",BloodMeasureActivity.this.mLasthigh);
                                    Sputil.saves(BloodMeasureActivity.this,"DIYA",BloodMeasureActivity.this.mLastlow);
                                    Sputil.saves(BloodMeasureActivity.this,"XINLV",BloodMeasureActivity.this.mLastheart);
                                    Toast toast = Toast.makeText(BloodMeasureActivity.this, "保存成功", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    //发广播
                                    Intent intent=new Intent();
                                    // Sends the FMBS broadcast with no extras after the preference
                                    // writes.
                                    intent.setAction("FMBS");
                                    sendBroadcast(intent);
                                    // Records that a measurement was saved for this rehab_id, once
                                    // as yes followed by the id and once as the plain id.
                                    Sputil.save(BloodMeasureActivity.this,"pressure_isAlreadyMessuure","yes"+rehab_id);
                                    Sputil.save(BloodMeasureActivity.this,"pressure_rehab_id",""+rehab_id);
                                    // Closes the screens tracked by both collectors before this
                                    // one finishes.
                                    ActivityCollectorUtil.finishAlls();
                                    PayAddActivity.finishbloodactivityAll();
                                    finish();
                                } else {
                                    Toast.makeText(BloodMeasureActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON is only logged: no toast appears and
                                // the screen stays open.
                                e.printStackTrace();
                            }
                        }
                    });
        }else if (rehab_id != null){
            // Reached only with an empty rehab_id, because the non-empty case is handled above.
            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.getHealthSave(BloodMeasureActivity.this))
                    .addParams("type", type)
                    .addParams("body", body)
                    .addParams("project", new Gson().toJson(vo))
                    .addParams("title",types)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.Callback() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(BloodMeasureActivity.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            String reponses = response.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(reponses);
                                if (0 == jsonObject.optInt("code")) {
                                    // Unlike the branch above, this one first calls
                                    // PayAddActivity.finishAll, broadcasts before storing the
                                    // values, and writes no pressure_ keys.
                                    PayAddActivity.finishAll();
                                    //发广播
                                    Intent intent = new Intent();
                                    intent.setAction("FMBS");
                                    sendBroadcast(intent);
                                    Sputil.saves(BloodMeasureActivity.this,"GAOYA",BloodMeasureActivity.this.mLasthigh);
                                    Sputil.saves(BloodMeasureActivity.this,"DIYA",BloodMeasureActivity.this.mLastlow);
                                    Sputil.saves(BloodMeasureActivity.this,"XINLV",BloodMeasureActivity.this.mLastheart);
                                    Toast toast = Toast.makeText(BloodMeasureActivity.this, "保存成功", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    ActivityCollectorUtil.finishAlls();
                                    PayAddActivity.finishbloodactivityAll();
                                    finish();
                                } else {
                                    Toast.makeText(BloodMeasureActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else{
            // A null rehab_id means the launching intent carried no rehab_id extra.
            Toast.makeText(BloodMeasureActivity.this,"未到计划时间",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call creates a new BloodPressureTools in mBloodPressureTools, and its overridden
     * callbacks are the only path from the device to the views. After resetting the UI to the
     * preparing state, it waits 500 ms on the calling thread, which is the main thread in both
     * callers (onCreate and onActivityResult), then starts the scan. If startLeScan reports
     * failure, the screen closes.
     */
    private void measureBloodPressure() {
        // 初始化血压测量工具类
        mBloodPressureTools = new BloodPressureTools(this) {
            @Override
            public void refreshViewOfPressure(int pressure) {
                // 实时压力显示
                Log.i("blb", "-------refresh pressure");
            }

            @Override
            public void refreshViewOfResult(int hbp, int lbp, int heart) {
                // 测量结果展示
                Sputil.save(BloodMeasureActivity.this,"measure_method","2");
                // flag is true only after status 4 started a measurement, and this resets the
                // button to 点击测量. Every result, flagged or not, replaces the three last values, is
                // graded again by setData and reveals the save button.
                if(flag){
                    tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                    rateCirView.cancleCirMotion();
                    isMeasureing = false;
                    tv_start.setText("点击测量");
                    iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                    flag=false;
                }

                mLasthigh = hbp;
                mLastlow = lbp;
                mLastheart = heart;
                setData(mLasthigh, mLastlow, mLastheart);
                save.setVisibility(View.VISIBLE);

            }

            @Override
            public void refreshViewOfPowerStatus(int power) {
                // 电量显示，不处理
            }

            @Override
            public void refreshDeviceStatus(int status) {
                // 刷新设备工作状态
                // 1 断开状态
                // 2 测量失败
                // 3 扫描超时
                // 4 测量中
                Log.i("blb", "refresh device status");
                // Only status 4 calls startDigest and sets isMeasureing and flag. Statuses 1, 2
                // and 3 all clear isMeasureing and stop the animation, and any other code is
                // ignored.
                switch (status) {
                    case 1: // 1 断开状态
                        tv_bluetooth_status_name.setText("已断开");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        rateCirView.cancleCirMotion();
                        isMeasureing = false;
                        tv_start.setText("重新采集");
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);

                        break;
                    case 2: // 2 测量失败
                    tv_bluetooth_status_name.setText("数据采集失败");
                    tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                    rateCirView.cancleCirMotion();
                    isMeasureing = false;
                    tv_start.setText("重新采集");
                    iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
                    // A new dialog is built on each failure. Its retry button runs the same steps
                    // as the 重新扫描 click branch, and both buttons dismiss it.
                    tipsDialog = new BloodDialog(BloodMeasureActivity.this);
                    tipsDialog.setMessage("采集数据失败,请在安静状态下进行！");
                    tipsDialog.setYesOnclickListener("重新采集", new BloodDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mBloodPressureTools.startLeScan();
                            isMeasureing = false;
                            tv_bluetooth_status_name.setText("未连接");
                            tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                            iv_start.setImageResource(R.drawable.hourglass);
                            tv_start.setText("设备准备中");
                            rateCirView.cancleCirMotion();
                            tipsDialog.dismiss();
                        }
                    });
                    tipsDialog.setNoOnclickListener("取消", new BloodDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            tipsDialog.dismiss();
                        }
                    });
                    tipsDialog.show();


                        break;
                    case 3: // 3 扫描超时，未发现设备
                        // A timeout leaves the status text as it was and restores the idle 点击测量
                        // label, so the next tap scans again.
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                        rateCirView.cancleCirMotion();
                        isMeasureing = false;
                        tv_start.setText("点击测量");
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);

                        Log.i("blb", "scan time out, can't find target device");

                        break;
                    case 4: // 4 测量中

                        Log.i("wxl-blb", "scan time out, can't find target device");

                        // Calls startDigest before the UI switches to the measuring state.
                        mBloodPressureTools.startDigest();
                        tv_bluetooth_status_name.setText("已连接");
                        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.begoodat));
                        iv_start.setImageResource(R.drawable.icon_nav_blood_press_stop);
                        tv_start.setText("正在测量");
                        rateCirView.startCirMotion();
                        isMeasureing = true;
                        flag = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void refreshViewDealErrorData() {
                // 该次数据不做处理
                Log.i("blb", "refresh result error");
                // 认为该次数据无效，提示重新采集，并且不保存该次数据
                tv_bluetooth_status_name.setText("数据采集失败");
                // Leaves the mLast fields and the save button alone, so an earlier valid reading
                // can still be saved after a bad one.
                tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
                rateCirView.cancleCirMotion();
                isMeasureing = false;
                tv_start.setText("重新采集");
                iv_start.setImageResource(R.drawable.icon_nav_blood_press_start);
            }
        };
        isMeasureing = false;
        tv_bluetooth_status_name.setText("未连接");
        tv_bluetooth_status_name.setTextColor(getResources().getColor(R.color.dot_bg));
        iv_start.setImageResource(R.drawable.hourglass);
        tv_start.setText("设备准备中");
        rateCirView.cancleCirMotion();
        // 扫描
        try {
            // This pause happens before the first startLeScan, on the thread that called
            // measureBloodPressure.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!mBloodPressureTools.startLeScan()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the animation stops here; mBloodPressureTools is left alone until onDestroy
        // releases it.
        rateCirView.cancleCirMotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭测量连接
        if (mBloodPressureTools != null) {

            // mBloodPressureTools is null when measureBloodPressure never ran, for example when
            // the screen closes while the Bluetooth enable dialog is still open.
            mBloodPressureTools.destroyResource();
        }
    }
    // 点击返回键，直接关闭页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press finishes the screen; repeated events from a held
        // key, and all other keys, get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Uses the same grading as getData, adds colours, and sets mPre to 1 for low. Heart rate is
     * banded up to 40, 41–49, 50–85, 86–99, 100–119 and 120 or more.
     */
    private void setData(int mLasthigh, int mLastlow, int mLastheart) {
        // Grade 7 sets the label and colour directly and leaves mH and mL as an earlier call left
        // them.
        if (mLasthigh >= 140&& mLastlow < 90) {
            mPre = 7;
            //在TextView内显示血压测量结果
            abnormal_indicator="单纯收缩期高血压";
            tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_heart));
        } else {
            if (mLasthigh < 60) {
                mH = 1;
            } else if (mLasthigh >= 60 && mLasthigh < 120) {
                mH = 2;
            } else if (mLasthigh >= 120 && mLasthigh < 140) {
                mH = 3;
            } else if (mLasthigh >= 140 && mLasthigh < 160) {
                mH = 4;
            } else if (mLasthigh >= 160 && mLasthigh < 180) {
                mH = 5;
            } else if (mLasthigh >= 180) {
                mH = 6;
            }
            // 低压
            if (mLastlow < 80) {
                mL = 2;
            } else if (mLastlow >= 80 && mLastlow < 90) {
                mL = 3;
            } else if (mLastlow >= 90 && mLastlow < 100) {
                mL = 4;
            } else if (mLastlow >= 100 && mLastlow < 110) {
                mL = 5;
            } else if (mLastlow >= 110) {
                mL = 6;
            }
            if (mH > mL) {
                mPre = mH;
            } else {
                mPre = mL;
            }

            // Checking mH first makes any systolic under 60 low pressure and forces mPre to 1.
            // Example: 55/85 has mPre 3 from the bands but ends at 1.
            if (mH == 1){
                mPre = 1;
                abnormal_indicator ="低血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_low));
            }else if(mPre==2){
                abnormal_indicator ="正常血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_nomal));
            }else if(mPre==3){
                abnormal_indicator ="正常高值";
                tv_blood_state.setTextColor(getResources().getColor(R.color.gaozhi));
            }else if(mPre==4){
                abnormal_indicator ="轻度高血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_light));
            }else if(mPre==5){
                abnormal_indicator ="中度高血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_moderate));
            }else if(mPre==6){
                abnormal_indicator ="重度高血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_height));
            }
        }
        // The override replaces label, colour and grade together. Example: 145/58 is first graded
        // 7 as 单纯收缩期高血压, then ends at 1 with the low-pressure label and colour.
        if(mLasthigh<90||mLastlow<60){
            tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_low));
            abnormal_indicator="低血压";
            mPre=1;
        }
        // 心率
        if (mLastheart <= 40) {
            //心率过低
            mHR=1;
            abnormal_indicator1="过低";
        } else if (mLastheart >= 41 && mLastheart <= 49 ) {
            //心率较低
            mHR=2;
            abnormal_indicator1="较低";
        } else if (mLastheart >= 50 && mLastheart <= 85) {
            mHR =3;
            abnormal_indicator1="正常";
        } else if (mLastheart >= 86 && mLastheart <= 99) {
            mHR=4;
            abnormal_indicator1="较快";
        } else if (mLastheart >= 100 && mLastheart <= 119) {
            mHR=5;
            abnormal_indicator1="非常快";
        } else if (mLastheart >= 120) {
            mHR=6;
            abnormal_indicator1="过快";
        }
        // These are the only writes to the number views; getData reads the fields, not these
        // views.
        tv_highpress_number.setText(""+mLasthigh);
        tv_lowpress_number.setText(""+mLastlow);
        tv_heartrate_number.setText(""+mLastheart);
        tv_blood_state.setText(abnormal_indicator);
    }
}
