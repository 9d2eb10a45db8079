/*
 * Shows one blood-pressure and heart-rate task screen. It reads the task id, status and dates from
 * the launching Intent, then either prepares an empty form stamped with the current time or
 * fetches the saved record and fills the three inputs. On save, onClick compares the task date
 * with the system date, validates the systolic, diastolic and heart-rate values, grades the
 * systolic value into a text band, and posts three measurement records plus a readable summary to
 * the server. A successful save broadcasts the task date and locks the save button. The history
 * link opens a separate history screen.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.WeightMeasurementBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.WeightMeasurementDatas;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.NoDoubleClickUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back area, the save button and the history link, and
 * onClick dispatches on the view id; after a successful save the button gets a different listener.
 */
public class WeightBloodPressureActivity extends AutoLayoutActivity implements View.OnClickListener {
    /**
     * All five are filled from Intent extras in initId. sysdate is the first ten characters of the
     * "dates" extra, so it can be compared with the "date" extra (held in datess) as yyyy-MM-dd
     * text. status being null, "0" or anything else selects one of three screen states.
     */
    private String rehab_id,status,dates,sysdate,types;// 康复id 状态 日期
    private MyButton save;
    private EditText weight_height,weight_measurement,weight_xinlv,text_info;
    private MyTextView measurement_time;
    private Typeface typeface;
    private TextView tv5;
    private MyTextView weight_history;
    /**
     * weightDate is the time the screen was opened, formatted yyyy-MM-dd HH:mm:ss. It is both
     * shown as the measurement time and sent as record_time, so a save made minutes later still
     * carries the opening time.
     */
    private String weightDate,weightDate1;
    /**
     * Sent unchanged as the "type" form field with every save request.
     */
    private final String type = "6";//康复类型
    /**
     * The task's scheduled day from the "date" extra; it is compared with sysdate to choose the
     * save path and is echoed in the success broadcast.
     */
    private String datess;
    /**
     * Rebuilt on every save that passes validation; Gson serializes it into the "project" form
     * field.
     */
    private MeasuermentProject vo;
    /**
     * Filled in the order systolic, diastolic, heart rate and attached to vo as vo1, vo2 and vo3.
     */
    private MeasuermentVo measuermentVo,measuermentVo1,measuermentVo2;//高压、低压、心率
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_weight_blood_pressure);
        ActivityCollectorUtil.addActivity(this);
        // initId must run after setContentView, because it looks up every view in this layout and
        // attaches the click listeners.
        initId();
    }

    /**
     * Reads the extras, binds the views, captures the opening time and chooses one of three start
     * states. The Intent must carry a non-null "dates" extra of at least ten characters, or the
     * substring below fails.
     */
    private void initId() {
        rehab_id = getIntent().getStringExtra("rehab_id");
        status = getIntent().getStringExtra("status");
        datess= getIntent().getStringExtra("date");
        dates = getIntent().getStringExtra("dates");
        // Keeps only the date part, so a value shaped yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd for
        // comparison with datess.
        sysdate  = dates.substring(0,10);//系统时间
        types = getIntent().getStringExtra("type");
        Log.e("trainVos===","sysdate---"+sysdate+"---date----"+datess);

        weight_history = (MyTextView) findViewById(R.id.weight_history);
        tv5 = (TextView) findViewById(R.id.doctor_back);
        // Typeface.createFromAsset throws if the font asset is absent, so this file must ship in
        // the app's assets folder.
        typeface = Typeface.createFromAsset(getAssets(), "iconfont7/iconfont.ttf");
        tv5.setTypeface(typeface);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        measurement_time = (MyTextView) findViewById(R.id.measurement_time);
        save = (MyButton) findViewById(R.id.save);
        weight_height = (EditText) findViewById(R.id.weight_height);
        weight_measurement = (EditText) findViewById(R.id.weight_measurement);
        weight_xinlv = (EditText) findViewById(R.id.weight_xinlv);
        text_info = (EditText) findViewById(R.id.text_info);
        // Formatted once here and stored. Later saves reuse this string rather than reading the
        // clock again.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        weightDate = formatter.format(curDate);
         // Null status means the task is not yet open, so the button is greyed and says so. "0"
         // means not yet done, so the form starts with the current time. Any other value means a
         // record exists, so it is loaded and the button is shown as saved. The listeners are
         // attached in all three cases, and onClick repeats the status checks itself.
         if (status != null){
            if (status.equals("0")) {
                measurement_time.setText(weightDate);
            }else{
                initHttp();
                save.setText("已保存");
                save.setBackgroundResource(R.drawable.bg_login1);
            }
        }else {
            save.setBackgroundResource(R.drawable.bg_login1);
            save.setText("未到任务时间");
        }
        save.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        weight_history.setOnClickListener(this);
    }

    /**
     * Fetches the stored record for rehab_id and fills the time and the three inputs; nothing is
     * requested when rehab_id is null. The request is asynchronous, so the fields stay empty until
     * the callback runs.
     */
    private void initHttp() {
        if (rehab_id != null){
            OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineNews(this))
                    .addParams("rehab_id", rehab_id)
                    .build().execute(new com.zhy.http.okhttp.callback.Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Reads the whole body as a String. onResponse receives it as Object and turns
                    // it back into text with toString.
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure only shows a toast; the inputs stay empty and nothing
                    // retries.
                    Toast.makeText(WeightBloodPressureActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object response, int id) {
                    String str = response.toString();

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // optInt returns 0 when "code" is absent, so a body without a code is
                        // treated like success and parsed.
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            Gson gson = new Gson();
                            WeightMeasurementBean weightBloodBean = gson.fromJson(str, WeightMeasurementBean.class);
                            // The record time is taken from the first item only, so all items are
                            // expected to share one time.
                            measurement_time.setText(weightBloodBean.getDatas().get(0).getRecord_time());
                            // Each sign is found by name: position 0 is checked, then position 1,
                            // and otherwise position 2 is used without checking its name. The list
                            // therefore needs at least three items unless an earlier position
                            // matches. Values are parsed as float and cast to int, which
                            // truncates, so "128.9" shows as 128.
                            if (weightBloodBean.getDatas().get(0).getSign_name().equals("血压high")){
                                weight_height.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(0).getSign_value())+"");
                            } else if (weightBloodBean.getDatas().get(1).getSign_name().equals("血压high")){
                                weight_height.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(1).getSign_value())+"");
                            } else {
                                weight_height.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(2).getSign_value())+"");
                            }
                            // Same position lookup for the diastolic value, by the name the save
                            // path gives that record.
                            if (weightBloodBean.getDatas().get(0).getSign_name().equals("血压low")){
                                weight_measurement.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(0).getSign_value())+"");
                            } else if (weightBloodBean.getDatas().get(1).getSign_name().equals("血压low")){
                                weight_measurement.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(1).getSign_value())+"");
                            } else{
                                weight_measurement.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(2).getSign_value())+"");
                            }
                            // Same position lookup for heart rate.
                            if (weightBloodBean.getDatas().get(0).getSign_name().equals("心率")){
                                weight_xinlv.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(0).getSign_value())+"");
                            } else if (weightBloodBean.getDatas().get(1).getSign_name().equals("心率")){
                                weight_xinlv.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(1).getSign_value())+"");
                            } else{
                                weight_xinlv.setText((int)Float.parseFloat(weightBloodBean.getDatas().get(2).getSign_value())+"");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Logs the raw body whether or not it parsed as JSON.
                    Log.e("string===",str);
                }

            })
            ;
        }
    }

    /**
     * Handles back, save and history taps. The save case is guarded first by a fast-click check,
     * then by the date comparison, then by status, input presence, ranges and the
     * systolic-versus-diastolic order, and only then sends a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_personcentersetting_return://返回
                // Back only closes this screen; nothing entered is kept.
                WeightBloodPressureActivity.this.finish();
                break;
            case R.id.save://保存
                // A tap judged too soon after the previous one is dropped before any input is
                // read.
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                // Raw text of the three inputs; an empty string means the user left that field
                // blank.
                final String height = weight_height.getText().toString();
                final String measurement = weight_measurement.getText().toString();
                final String xinlv = weight_xinlv.getText().toString();
                // Same-day task. The dates are compared as strings, so this path is taken only
                // when both use identical yyyy-MM-dd text.
                if (sysdate.equals(datess)) {
                    // Null status means the task has not started; "0" means open for entry; any
                    // other status means it was already done.
                    if (status != null) {
                        if (status != null && status.equals("0")) {
                            // All three values must be present. Otherwise the else branch names
                            // the first blank field in the order systolic, diastolic, heart rate.
                            if (!height.equals("") && !measurement.equals("") && !xinlv.equals("")) {
                                float heights = Float.parseFloat(height);
                                final float measurements = Float.parseFloat(measurement);
                                float xinlvs = Float.parseFloat(xinlv);
                                // Each value must lie in the closed range 30 to 240. The negated
                                // comparisons let exactly 30 and 240 through, so 240 passes and
                                // 240.5 fails. Checks run systolic, then diastolic, then heart
                                // rate, and only the first failure is reported.
                                if (!(heights<30) && !(heights>240)){
                                    if (!(measurements<30) && !(measurements>240)){
                                        if (!(xinlvs<30) && !(xinlvs>240)){
                                            // Systolic below diastolic is rejected, but equal
                                            // values are accepted, so 90/90 passes.
                                            if (heights < measurements){
                                                Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"数值不合法,高压低于低压",Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER,0,0);
                                                toast.show();
                                            }else {
                                                // New objects on each save, so a repeated attempt
                                                // never carries values from an earlier one.
                                                vo = new MeasuermentProject();
                                                measuermentVo = new MeasuermentVo();
                                                measuermentVo1 = new MeasuermentVo();
                                                measuermentVo2 = new MeasuermentVo();
                                                // The grade depends on systolic only, using
                                                // half-open bands: below 120, 120 to below 140, 140
                                                // to below 160, 160 to below 180, and 180 or above.
                                                // For example 135 falls in the second band and 180
                                                // in the last. Any value reaching here is at least
                                                // 30, so one band always matches and the grade is
                                                // never null.
                                                String abnormalIndicator = null;
                                                // 按高压分级
                                                if (heights < 120) {
                                                    abnormalIndicator = "正常血压";
                                                } else if (heights >= 120 && heights < 140) {
                                                    abnormalIndicator = "正常高值";
                                                } else if (heights >= 140 && heights < 160) {
                                                    abnormalIndicator = "轻度高血压";
                                                } else if (heights >= 160 && heights < 180) {
                                                    abnormalIndicator = "中度高血压";
                                                } else if (heights >= 180) {
                                                    abnormalIndicator = "重度高血压";
                                                }
                                                // Each record takes the member token, the opening
                                                // time weightDate, a sign name, the unconverted
                                                // input text, its unit, the shared grade, the task
                                                // id and measure type "1". The sign names are the
                                                // ones initHttp searches for when it reloads a saved
                                                // task.
                                                measuermentVo.setMember(IpAddressUtils.getToken());
                                                measuermentVo.setRecord_time(weightDate);
                                                measuermentVo.setSign_name("血压high");
                                                measuermentVo.setSign_value(height);
                                                measuermentVo.setUnit("mmHg");
                                                measuermentVo.setAbnormal_indicator(abnormalIndicator);
                                                measuermentVo.setRehab_id(rehab_id);
                                                measuermentVo.setMeasure_type("1");
                                                // Diastolic record, built with the same fields as
                                                // the systolic one.
                                                measuermentVo1.setMember(IpAddressUtils.getToken());
                                                measuermentVo1.setRecord_time(weightDate);
                                                measuermentVo1.setSign_name("血压low");
                                                measuermentVo1.setSign_value(measurement);
                                                measuermentVo1.setUnit("mmHg");
                                                measuermentVo1.setAbnormal_indicator(abnormalIndicator);
                                                measuermentVo1.setRehab_id(rehab_id);
                                                measuermentVo1.setMeasure_type("1");
                                                // Heart-rate record in bpm. It carries the
                                                // blood-pressure grade as well, since only one grade
                                                // is computed.
                                                measuermentVo2.setMember(IpAddressUtils.getToken());
                                                measuermentVo2.setRecord_time(weightDate);
                                                measuermentVo2.setSign_name("心率");
                                                measuermentVo2.setSign_value(xinlv);
                                                measuermentVo2.setUnit("bpm");
                                                measuermentVo2.setAbnormal_indicator(abnormalIndicator);
                                                measuermentVo2.setRehab_id(rehab_id);
                                                measuermentVo2.setMeasure_type("1");
                                                // This order fixes the roles in the JSON: vo1 is
                                                // systolic, vo2 diastolic, vo3 heart rate.
                                                vo.setVo1(measuermentVo);
                                                vo.setVo2(measuermentVo1);
                                                vo.setVo3(measuermentVo2);
                                                Log.e("vo---vo======", vo.toString());
                                                // Without a task id no request is sent, and the else
                                                // branch shows a not-scheduled toast.
                                                if (rehab_id != null) {
                                                    // Posts five form fields: the task id, the fixed
                                                    // type, a readable body, the JSON of vo, and the
                                                    // title from the "type" extra. For inputs 135, 85
                                                    // and 72, the body holds [135/85]mmHg with the
                                                    // second-band grade, then heart rate [72], then
                                                    // whatever is typed in the notes field, which may be
                                                    // empty.
                                                    OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(WeightBloodPressureActivity.this)).addParams("rehab_id", rehab_id)
                                                            .addParams("type", type)
                                                            .addParams("body", "高压(收缩压)/低压(舒张压)：[" + height + "/" + measurement + "]" + "mmHg," + abnormalIndicator + ";\n" + "心率：[" + xinlv + "]次/分。\n"+text_info.getText().toString())
                                                            .addParams("project", new Gson().toJson(vo))
                                                            .addParams("title", types)
                                                            .build().execute(new com.zhy.http.okhttp.callback.Callback() {

                                                        @Override
                                                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                            // Returns the body as text for onResponse.
                                                            return response.body().string();
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            // On failure nothing changes, so the user can tap
                                                            // save again and resend the same values.
                                                            Toast.makeText(WeightBloodPressureActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onResponse(Object response, int id) {
                                                            String str = response.toString();
                                                            Log.e("string---string======", str);
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(str);
                                                                // A missing code reads as 0 and counts as success
                                                                // here too.
                                                                int code = jsonObject.optInt("code");
                                                                if (code == 0) {
                                                                    Toast toast = Toast.makeText(WeightBloodPressureActivity.this, "任务完成", Toast.LENGTH_SHORT);
                                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                                    toast.show();
                                                                    // Announces completion with action FMBS and puts the
                                                                    // task date in the "date" extra.
                                                                    Intent intent = new Intent();
                                                                    intent.setAction("FMBS");
                                                                    intent.putExtra("date",datess);
                                                                    sendBroadcast(intent);
                                                                    save.setText("已保存");
                                                                    save.setBackgroundResource(R.drawable.bg_login1);
                                                                    // Replaces this activity as the save button's
                                                                    // listener, so later taps only toast and cannot
                                                                    // submit again. The back and history views keep
                                                                    // their original listener.
                                                                    save.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            Toast toast = Toast.makeText(WeightBloodPressureActivity.this, "任务已完成", Toast.LENGTH_SHORT);
                                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                                            toast.show();
                                                                        }
                                                                    });
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                            // The raw body is logged a second time, after
                                                            // handling.
                                                            Log.e("string===", str);
                                                        }
                                                    });
                                                } else {
                                                    // Reached only when rehab_id is null.
                                                    Toast.makeText(WeightBloodPressureActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }else {
                                            Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"心率请输入30-240的数值",Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER,0,0);
                                            toast.show();
                                        }
                                    }else {
                                        Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"低压请输入30-240的数值",Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER,0,0);
                                        toast.show();
                                    }
                                }else {
                                    // Shown when systolic is outside 30 to 240; the diastolic and
                                    // heart-rate messages above follow the same pattern.
                                    Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"高压请输入30-240的数值",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }
                            } else {
                                // Names only the first empty field, in input order; at least one
                                // of these three conditions holds whenever this branch runs.
                                if (height.equals("")){
                                    Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"请输入您的高压",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }else if(measurement.equals("")) {
                                    Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"请输入您的低压",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }else if (xinlv.equals("")){
                                    Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"请输入您的心率",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }
                            }
                        } else {
                            // Status is non-null and not "0": the task was already saved.
                            Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"任务已完成",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    } else {
                        // Null status: the task has not opened yet.
                        Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"未到任务时间",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }else {
                    // The dates differ as strings, so both are parsed with yyyy-MM-dd. A
                    // ParseException is only printed, so an unparseable date gives the user no
                    // feedback.
                    try {
                        Calendar c1 = Calendar.getInstance();       //当前系统时间
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Each Calendar holds the start of its parsed day, since the pattern has
                        // no time part, so only whole days are compared.
                        c1.setTime(format.parse(sysdate));
                        Calendar c2 = Calendar.getInstance();
                        c2.setTime(format.parse(datess));

                        // Only a task day strictly after today takes this path. If the strings
                        // differ but parse to the same day, before() is false and the else branch
                        // shows the timeout toast.
                        if(c1.before(c2)){

                            // Same status checks, validation, grading and submission as the
                            // same-day path above; any change there must be made here as well.
                            if (status != null) {// c1日期未超过c2日期
                                if (status != null && status.equals("0")) {
                                    if (!height.equals("") && !measurement.equals("") && !xinlv.equals("")) {
                                        float heights = Float.parseFloat(height);
                                        final float measurements = Float.parseFloat(measurement);
                                        float xinlvs = Float.parseFloat(xinlv);
                                        // Same inclusive 30 to 240 ranges, checked in the same
                                        // order.
                                        if (!(heights<30) && !(heights>240)){
                                            if (!(measurements<30) && !(measurements>240)){
                                                if (!(xinlvs<30) && !(xinlvs>240)){
                                                    // Systolic must not be below diastolic; equal values
                                                    // pass.
                                                    if (heights < measurements){
                                                        Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"数值不合法,高压低于低压",Toast.LENGTH_SHORT);
                                                        toast.setGravity(Gravity.CENTER,0,0);
                                                        toast.show();
                                                    }else {
                                                        vo = new MeasuermentProject();
                                                        measuermentVo = new MeasuermentVo();
                                                        measuermentVo1 = new MeasuermentVo();
                                                        measuermentVo2 = new MeasuermentVo();
                                                        // Same bands as the same-day path, so for example
                                                        // 160 grades in the fourth band and 119.9 in the
                                                        // first.
                                                        String abnormalIndicator = null;
                                                        // 按高压分级
                                                        if (heights < 120) {
                                                            abnormalIndicator = "正常血压";
                                                        } else if (heights >= 120 && heights < 140) {
                                                            abnormalIndicator = "正常高值";
                                                        } else if (heights >= 140 && heights < 160) {
                                                            abnormalIndicator = "轻度高血压";
                                                        } else if (heights >= 160 && heights < 180) {
                                                            abnormalIndicator = "中度高血压";
                                                        } else if (heights >= 180) {
                                                            abnormalIndicator = "重度高血压";
                                                        }
                                                        // Records are built exactly as in the same-day path
                                                        // and still carry weightDate as their time.
                                                        measuermentVo.setMember(IpAddressUtils.getToken());
                                                        measuermentVo.setRecord_time(weightDate);
                                                        measuermentVo.setSign_name("血压high");
                                                        measuermentVo.setSign_value(height);
                                                        measuermentVo.setUnit("mmHg");
                                                        measuermentVo.setAbnormal_indicator(abnormalIndicator);
                                                        measuermentVo.setRehab_id(rehab_id);
                                                        measuermentVo.setMeasure_type("1");
                                                        measuermentVo1.setMember(IpAddressUtils.getToken());
                                                        measuermentVo1.setRecord_time(weightDate);
                                                        measuermentVo1.setSign_name("血压low");
                                                        measuermentVo1.setSign_value(measurement);
                                                        measuermentVo1.setUnit("mmHg");
                                                        measuermentVo1.setAbnormal_indicator(abnormalIndicator);
                                                        measuermentVo1.setRehab_id(rehab_id);
                                                        measuermentVo1.setMeasure_type("1");
                                                        measuermentVo2.setMember(IpAddressUtils.getToken());
                                                        measuermentVo2.setRecord_time(weightDate);
                                                        measuermentVo2.setSign_name("心率");
                                                        measuermentVo2.setSign_value(xinlv);
                                                        measuermentVo2.setUnit("bpm");
                                                        measuermentVo2.setAbnormal_indicator(abnormalIndicator);
                                                        measuermentVo2.setRehab_id(rehab_id);
                                                        measuermentVo2.setMeasure_type("1");
                                                        // Same role order: systolic, diastolic, heart rate.
                                                        vo.setVo1(measuermentVo);
                                                        vo.setVo2(measuermentVo1);
                                                        vo.setVo3(measuermentVo2);
                                                        Log.e("vo---vo======", vo.toString());
                                                        if (rehab_id != null) {
                                                            // Same request fields as the same-day path,
                                                            // including the notes text appended to the body.
                                                            OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(WeightBloodPressureActivity.this)).addParams("rehab_id", rehab_id)
                                                                    .addParams("type", type)
                                                                    .addParams("body", "高压(收缩压)/低压(舒张压)：[" + height + "/" + measurement + "]" + "mmHg," + abnormalIndicator + ";\n" + "心率：[" + xinlv + "]次/分。\n"+text_info.getText().toString())
                                                                    .addParams("project", new Gson().toJson(vo))
                                                                    .addParams("title", types)
                                                                    .build().execute(new com.zhy.http.okhttp.callback.Callback() {

                                                                @Override
                                                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                                    return response.body().string();
                                                                }

                                                                @Override
                                                                public void onError(Call call, Exception e, int id) {
                                                                    Toast.makeText(WeightBloodPressureActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onResponse(Object response, int id) {
                                                                    String str = response.toString();
                                                                    Log.e("string---string======", str);
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(str);
                                                                        int code = jsonObject.optInt("code");
                                                                        // Success handling matches the same-day path: toast,
                                                                        // FMBS broadcast with the task date, and the locked
                                                                        // save button.
                                                                        if (code == 0) {
                                                                            Toast toast = Toast.makeText(WeightBloodPressureActivity.this, "任务完成", Toast.LENGTH_SHORT);
                                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                                            toast.show();
                                                                            Intent intent = new Intent();
                                                                            intent.setAction("FMBS");
                                                                            intent.putExtra("date",datess);
                                                                            sendBroadcast(intent);
                                                                            save.setText("已保存");
                                                                            save.setBackgroundResource(R.drawable.bg_login1);
                                                                            // From here on, save only reports the task as done.
                                                                            save.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    Toast toast = Toast.makeText(WeightBloodPressureActivity.this, "任务已完成", Toast.LENGTH_SHORT);
                                                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                    toast.show();
                                                                                }
                                                                            });
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    Log.e("string===", str);
                                                                }
                                                            });
                                                        } else {
                                                            // Reached only when rehab_id is null.
                                                            Toast.makeText(WeightBloodPressureActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }else {
                                                    Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"心率请输入30-240的数值",Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER,0,0);
                                                    toast.show();
                                                }
                                            }else {
                                                Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"低压请输入30-240的数值",Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER,0,0);
                                                toast.show();
                                            }
                                        }else {
                                            Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"高压请输入30-240的数值",Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER,0,0);
                                            toast.show();
                                        }
                                    } else {
                                        if (height.equals("")){
                                            Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"请输入您的高压",Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER,0,0);
                                            toast.show();
                                        }else if(measurement.equals("")) {
                                            Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"请输入您的低压",Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER,0,0);
                                            toast.show();
                                        }else if (xinlv.equals("")){
                                            Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"请输入您的心率",Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER,0,0);
                                            toast.show();
                                        }
                                    }
                                } else {
                                    Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"任务已完成",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }
                            } else {
                                Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"未到任务时间",Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                            // Logged after any outcome of the future-date path, including
                            // validation failures and the not-started case.
                            Log.e("riqi---","日期c1在日期c2前");
                            System.out.println("日期c1在日期c2前");
                        }
                        else{
                            // Reached when the task day is before today, or parses to today while
                            // written differently from sysdate.
                            Toast toast =  Toast.makeText(WeightBloodPressureActivity.this,"任务已超时",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                            Log.e("riqi---","日期c2在日期c1前");
                            System.out.println("日期c2在日期c1前");
                        }
                    } catch (ParseException e) {
                        // Parse failures end the save attempt silently apart from the stack trace.
                        e.printStackTrace();
                    }

                }

                break;
            case R.id.weight_history://历史记录
                // Here the click check gates the action instead of returning early as the save
                // case does.
                if (OnClickUtils.isNotFastClick()) {
                    // Opens the history screen with no extras, so it does not receive this task's
                    // id or date.
                    Intent intent = new Intent(WeightBloodPressureActivity.this, WeightBloodPressureHistoryActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }
}
