/*
 * Shows a height-and-weight task screen for a rehab plan and uploads a new pair of readings with a
 * BMI band. initId reads the intent extras and picks one of three states from status. "0" makes
 * the fields editable, prefilled from shared preferences. Any other non-null value loads the saved
 * record through initHttp. Null marks the task as not yet due. onClick routes taps by view id: the
 * save path compares the plan date with the date part of the "dates" extra, checks the input,
 * computes BMI, stores the inputs in preferences and posts two MeasuermentVo records wrapped in a
 * MeasuermentProject. A reply with code 0 broadcasts the "FMBS" action and swaps the save button's
 * listener.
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
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.NoDoubleClickUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick switch handles the five views registered at the
 * end of initId, until a successful upload gives the save button a separate listener.
 */
public class WeightMeasurementActivity extends AutoLayoutActivity implements View.OnClickListener {

    private MyTextView weight_history;
    private TextView tv5;
    private Typeface typeface;
    private EditText weight_height;
    private MyTextView measurement_time;
    private EditText text_info;
    private EditText weight_measurement;
    private MyButton save;
    /**
     * rehab_id, status, datess, dates and types come straight from intent extras. sysdate is
     * derived from dates. weightDate is the clock time taken when the screen opens.
     */
    private String rehab_id, sysdate, dates, status, weightDate,weightDate1, datess,types;
    /**
     * Rebuilt on every save that passes validation, so nothing from an earlier attempt leaks into
     * the next upload.
     */
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo,measuermentVo1;
    /**
     * Sent as the "type" form parameter on both upload paths. It stays fixed while the per-record
     * measure_type is set separately to "5".
     */
    private final String type="6";//是体重
    private RelativeLayout activity_personcentersetting_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_weight_measurement);
        ActivityCollectorUtil.addActivity(this);

        // Must run after setContentView, because every findViewById call in initId needs the
        // inflated layout.
        initId();
    }

    private void initId() {

        // Any of these extras can be null. Only rehab_id and status are null-checked later; datess
        // and dates are used directly.
        rehab_id = getIntent().getStringExtra("rehab_id");
        status = getIntent().getStringExtra("status");
        datess = getIntent().getStringExtra("date");
        dates = getIntent().getStringExtra("dates");
        types = getIntent().getStringExtra("type");
        // Precondition: the "dates" extra must be non-null and at least ten characters long, or
        // substring throws here. For a value in the form "yyyy-MM-dd HH:mm:ss" this keeps
        // "yyyy-MM-dd", which onClick compares with datess.
        sysdate = dates.substring(0, 10);
        tv5 = (TextView) findViewById(R.id.doctor_back);
        weight_history = (MyTextView) findViewById(R.id.weight_history);
        weight_height = (EditText) findViewById(R.id.weight_height);
        measurement_time = (MyTextView) findViewById(R.id.measurement_time);
        text_info = (EditText) findViewById(R.id.text_info);
        weight_measurement = (EditText) findViewById(R.id.weight_measurement);
        save = (MyButton) findViewById(R.id.save);

        // Loads an icon font from the assets folder and applies it to tv5, the back-button glyph.
        typeface = Typeface.createFromAsset(getAssets(), "iconfont7/iconfont.ttf");
        tv5.setTypeface(typeface);
        activity_personcentersetting_return = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        //获取当前的日期时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         // Taken once per screen. It becomes record_time for both uploaded records, so a save made
         // minutes later still carries the time the screen opened.
         weightDate = sdf.format(new Date());
        // Three states: "0" is editable, any other non-null value means the record already exists
        // on the server, and null means the task is not yet due.
        if (status != null) {
            if (status.equals("0")) {
                //测量时间
                if (!Sputil.get(this, "shengao", "").equals("")) {
                    weight_height.setText(Sputil.get(this, "shengao", ""));
                    weight_height.setSelection(Sputil.get(this, "shengao", "").length());
                }
                if (!Sputil.get(this, "tizhong", "").equals("")) {
                    weight_measurement.setText(Sputil.get(this, "tizhong", ""));
                    weight_measurement.setSelection(Sputil.get(this, "tizhong", "").length());
                }
                measurement_time.setText(weightDate);

            } else {
                // The label says saved, but the activity remains the save listener, so a tap still
                // goes through onClick. There status is neither null nor "0", so no branch shows
                // anything.
                initHttp();
                save.setText("已保存");
                save.setBackgroundResource(R.drawable.bg_login1);
            }
        } else {
            // With status null, the button shows a not-yet-due label. onClick will later show a
            // toast on the date paths.
            save.setBackgroundResource(R.drawable.bg_login1);
            save.setText("未到任务时间");
        }

        // The height and weight fields get listeners, but their cases in onClick do nothing. Only
        // back, history and save have actions.
        weight_height.setOnClickListener(this);

        weight_measurement.setOnClickListener(this);
        activity_personcentersetting_return.setOnClickListener(this);
        weight_history.setOnClickListener(this);
        save.setOnClickListener(this);

    }

    /**
     * Posts rehab_id to fetch the stored readings and fills the time, height and weight views from
     * the first two entries of the reply.
     */
    private void initHttp() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineNews(this))
                .addParams("rehab_id", rehab_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        // Runs off the main thread and passes the raw body text on to onResponse
                        // as an Object.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure only shows a toast. The fields keep whatever they
                        // held.
                        Toast.makeText(WeightMeasurementActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String string = o.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // Any code other than 0 leaves the views untouched, apart from the log
                            // line below.
                            if (jsonObject.optInt("code") == 0) {
                                WeightMeasurementBean weightMeasurementBean = new Gson().fromJson(string, WeightMeasurementBean.class);
                                // The record time shown comes from the first entry. Height and
                                // weight are assumed to share that time.
                                measurement_time.setText(weightMeasurementBean.getDatas().get(0).getRecord_time());
                                // The reply does not fix whether height or weight comes first.
                                // This test assumes that entry 1 holds height whenever entry 0
                                // does not, so the list needs two entries.
                                if (weightMeasurementBean.getDatas().get(0).getSign_name().equals("身高")) {
                                    // The cast truncates instead of rounding. For example, "172.6"
                                    // parses to 172.6f and shows as "172".
                                    weight_height.setText((int) Float.parseFloat(weightMeasurementBean.getDatas().get(0).getSign_value()) + "");
                                } else {
                                    weight_height.setText((int) Float.parseFloat(weightMeasurementBean.getDatas().get(1).getSign_value()) + "");

                                }
                                if (weightMeasurementBean.getDatas().get(0).getSign_name().equals("体重")) {
                                    // Rounds to one decimal. For example, "65.47" becomes 654.7,
                                    // rounds to 655, and divides back to 65.5.
                                    weight_measurement.setText(Math.round(Float.parseFloat(weightMeasurementBean.getDatas().get(0).getSign_value())*10f)/10f + "");

                                } else {
                                    weight_measurement.setText(Math.round(Float.parseFloat(weightMeasurementBean.getDatas().get(1).getSign_value())*10f)/10f + "");
                                }
                            }
                        } catch (JSONException e) {
                            // Only a body that is not valid JSON lands here. It is logged and the
                            // raw text is still logged below.
                            e.printStackTrace();
                        }
                        Log.e("string===", string);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The save case carries all the validation and upload logic.
        switch (v.getId()) {
            case R.id.weight_height:
                break;
            case R.id.activity_personcentersetting_return:
                // Closing the activity returns to the caller without saving anything.
                finish();
                break;
            case R.id.weight_measurement:
                break;
            case R.id.weight_history:
                // Opens the history screen without passing any extras.
                startActivity(new Intent(WeightMeasurementActivity.this, WeightMeasurementHistoryActivity.class));
                break;
            case R.id.save:

                // When NoDoubleClickUtils reports a rapid repeat tap, the whole save attempt is
                // dropped, which keeps a double tap from posting twice.
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                final String weight_heights = weight_height.getText().toString();
                String weight_measurements = weight_measurement.getText().toString();
                // Equal dates mean the plan is for the same day as the "dates" extra. Any other
                // date goes to the calendar comparison in the else branch.
                if (sysdate.equals(datess)) {

                    // A null status skips to the completed toast below. A non-null status other
                    // than "0" matches no branch and does nothing.
                    if (status != null) {
                        if (!status.equals("") && status.equals("0")) {
                    // Both fields must be non-empty. If either is empty, the else-if chain below
                    // reports it.
                    if (!weight_heights.equals("") && !weight_measurements.equals("")) {
                        // Text that Float cannot parse, such as "." or "1.2.3", shows a toast
                        // and stops the save here.
                        float s, a;
                        try {
                            s = Float.parseFloat(weight_heights);
                            a = Float.parseFloat(weight_measurements);
                        } catch (NumberFormatException e) {
                            Toast.makeText(WeightMeasurementActivity.this, "请输入有效的数值", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Converts centimetres to metres before squaring. For example, 170 cm and
                        // 65 kg give h = 1.7, h² = 2.89 and a BMI of about 22.49.
                        double h = s * 0.01;
                        final float bmi = (float) (a / (h * h));
                        // Only height gets a range check, 50 to 250 inclusive. Weight is never
                        // range-checked, and the BMI above is computed before this test.
                        if (s < 50 || s > 250) {
                            Toast toast = Toast.makeText(WeightMeasurementActivity.this, "身高请输入50-250的数值", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {

                            vo = new MeasuermentProject();
                            measuermentVo = new MeasuermentVo();
                            measuermentVo1 = new MeasuermentVo();
                            // The inputs are stored before any network call. The next visit
                            // prefills them even if the upload fails or rehab_id is null.
                            Sputil.save(WeightMeasurementActivity.this, "tizhong", weight_measurements);
                            Sputil.save(WeightMeasurementActivity.this, "shengao", weight_heights);
                            /**
                             * 体质指数BMI=体重（kg）÷身高2（米）
                             * BMI18.5－23.9之间属正常
                             BMI≥24为超重
                             BMI≥28为肥胖
                             */

                            String b = null;
                            // Bands are below 18.5, 18.5 up to 24, 24 up to 28, and 28 or more.
                            // For example, 22.49 falls in the normal band. A weight typed as "NaN"
                            // matches no branch and leaves b null.
                            if (bmi < 18.5) {
                                b = "偏瘦";
                            } else if (bmi >= 18.5 && bmi < 24.0f) {
                                b = "正常";
                            } else if (bmi >= 24.0f) {
                                if (bmi >= 24.0f && bmi < 28.0) {
                                    b = "偏胖";
                                } else if (bmi >= 28.0f) {
                                    b = "肥胖";
                                }
                            }
                            //异常指标  身高
                            measuermentVo.setMember(IpAddressUtils.getToken());
                            measuermentVo.setRecord_time(weightDate);
                            measuermentVo.setSign_name("身高");
                            measuermentVo.setSign_value(weight_heights);
                            measuermentVo.setUnit("cm");
                            measuermentVo.setAbnormal_indicator(b);
                            measuermentVo.setRehab_id(rehab_id);
                            // Both records use measure_type "5" and the same band b, so the height
                            // record carries the BMI verdict as well.
                            measuermentVo.setMeasure_type("5");
                            //异常指标  体重
                            measuermentVo1.setMember(IpAddressUtils.getToken());
                            measuermentVo1.setRecord_time(weightDate);
                            measuermentVo1.setSign_name("体重");
                            measuermentVo1.setSign_value(weight_measurements);
                            measuermentVo1.setUnit("kg");
                            measuermentVo1.setAbnormal_indicator(b);
                            measuermentVo1.setRehab_id(rehab_id);
                            measuermentVo1.setMeasure_type("5");

                            // vo1 holds the height record and vo2 holds the weight record. Gson
                            // serialises the pair as the "project" parameter.
                            vo.setVo1(measuermentVo);
                            vo.setVo2(measuermentVo1);


                            Log.e("rehab_id--", "=====" + rehab_id);
                            // Without rehab_id nothing is sent and a not-yet-scheduled toast
                            // shows, but the preferences above are already updated.
                            if (rehab_id != null) {
                                // For example, weight "65.5", band normal and note "x" give the
                                // body "体重：[65.5]公斤,正常;\nx". This path also sends types as
                                // "title".
                                OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(WeightMeasurementActivity.this))
                                        .addParams("rehab_id", rehab_id)
                                        .addParams("type", type)
                                        .addParams("body", "体重：" + "["+weight_measurements + "]公斤" + "," + b + ";\n" + text_info.getText().toString())
                                        .addParams("project", new Gson().toJson(vo))
                                        .addParams("title", types)
                                        .build()
                                        .execute(new Callback() {
                                            @Override
                                            public Object parseNetworkResponse(Response response, int i) throws Exception {
                                                return response.body().string();
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                Toast.makeText(WeightMeasurementActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(Object o, int i) {
                                                String string = o.toString();
                                                Log.e("string---string======", string);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(string);
                                                    // Only code 0 counts as success. Any other code
                                                    // leaves the button active, so the user can tap save
                                                    // again.
                                                    if (jsonObject.optInt("code") == 0) {
                                                        Toast toast = Toast.makeText(WeightMeasurementActivity.this, "任务完成", Toast.LENGTH_SHORT);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                        Intent intent = new Intent();
                                                        intent.setAction("FMBS");
                                                        intent.putExtra("date", datess);
                                                        // Carries the plan date under "date" for any
                                                        // receiver registered for the "FMBS" action.
                                                        sendBroadcast(intent);
                                                        save.setText("已保存");
                                                        save.setBackgroundResource(R.drawable.bg_login1);
                                                        // Replaces the activity as the save listener, so
                                                        // later taps skip all checks and only show a
                                                        // completed toast.
                                                        save.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Toast toast = Toast.makeText(WeightMeasurementActivity.this, "任务已完成", Toast.LENGTH_SHORT);
                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                toast.show();
                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                Log.e("string===", string);
                                            }
                                        });
                            } else {
                                Toast.makeText(WeightMeasurementActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else if (weight_heights.equals("")) {
                        Toast toast = Toast.makeText(WeightMeasurementActivity.this, "请输入您的身高", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (weight_measurements.equals("")) {
                        Toast toast = Toast.makeText(WeightMeasurementActivity.this, "请输入您的体重", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                        }
                    } else {
                        // Reached when status is null on a same-day plan, so this message shows
                        // even though nothing was saved.
                        Toast toast = Toast.makeText(WeightMeasurementActivity.this, "任务已完成", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } else {

                    // The dates differ, so both are parsed as calendar days to decide between an
                    // early save and a timeout.
                    try {
                        Calendar c1 = Calendar.getInstance();
                        Calendar c2 = Calendar.getInstance();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Text that does not match yyyy-MM-dd throws ParseException. It is caught
                        // below and the tap ends with no message.
                        c1.setTime(format.parse(sysdate));
                        c2.setTime(format.parse(datess));

                        // Equal days were handled above, so c1 being before c2 means the plan date
                        // is still ahead. Otherwise the plan date has passed.
                        if (c1.before(c2)) {
                            // Same checks as the same-day path. A null status here shows the
                            // not-yet-scheduled toast instead of the completed one.
                            if (status != null) {
                                if (!status.equals("") && status.equals("0")) {
                                    if (!weight_heights.equals("") && !weight_measurements.equals("")) {
                                        float s, a;
                                        try {
                                            s = Float.parseFloat(weight_heights);
                                            a = Float.parseFloat(weight_measurements);
                                        } catch (NumberFormatException e) {
                                            Toast.makeText(WeightMeasurementActivity.this, "请输入有效的数值", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Here the height range is checked before the BMI is
                                        // computed. The result is the same as on the same-day
                                        // path.
                                        if (s < 50 || s > 250) {
                                            Toast toast = Toast.makeText(WeightMeasurementActivity.this, "身高请输入50-250的数值", Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } else {
                                            vo = new MeasuermentProject();
                                            measuermentVo = new MeasuermentVo();
                                            measuermentVo1 = new MeasuermentVo();
                                            // As on the same-day path, the inputs are stored
                                            // before the upload and persist even if it fails.
                                            Sputil.save(WeightMeasurementActivity.this, "tizhong", weight_measurements);
                                            Sputil.save(WeightMeasurementActivity.this, "shengao", weight_heights);
                                            /**
                                             * 体质指数BMI=体重（kg）÷身高2（米）
                                             * BMI18.5－23.9之间属正常
                                             BMI≥24为超重
                                             BMI≥28为肥胖
                                             */
                                            double h = s * 0.01;
                                            // Same formula and bands as the same-day path. For
                                            // example, 180 cm and 90 kg give 90 / 3.24 ≈ 27.8,
                                            // which falls in the 24-to-28 band.
                                            float bmi = (float) (a / (h * h));
                                            String b = null;
                                            if (bmi < 18.5) {
                                                b = "偏瘦";
                                            } else if (bmi >= 18.5 && bmi < 24.0f) {
                                                b = "正常";
                                            } else if (bmi >= 24.0f) {
                                                if (bmi >= 24.0f && bmi < 28.0) {
                                                    b = "偏胖";
                                                } else if (bmi >= 28.0f) {
                                                    b = "肥胖";
                                                }
                                            }
                                            //异常指标  身高
                                            measuermentVo.setMember(IpAddressUtils.getToken());
                                            measuermentVo.setRecord_time(weightDate);
                                            measuermentVo.setSign_name("身高");
                                            measuermentVo.setSign_value(weight_heights);
                                            measuermentVo.setUnit("cm");
                                            measuermentVo.setAbnormal_indicator(b);
                                            measuermentVo.setRehab_id(rehab_id);
                                            measuermentVo.setMeasure_type("5");
                                            //异常指标  体重
                                            measuermentVo1.setMember(IpAddressUtils.getToken());
                                            measuermentVo1.setRecord_time(weightDate);
                                            measuermentVo1.setSign_name("体重");
                                            measuermentVo1.setSign_value(weight_measurements);
                                            measuermentVo1.setUnit("kg");
                                            measuermentVo1.setAbnormal_indicator(b);
                                            measuermentVo1.setRehab_id(rehab_id);
                                            measuermentVo1.setMeasure_type("5");

                                            vo.setVo1(measuermentVo);
                                            vo.setVo2(measuermentVo1);


                                            Log.e("rehab_id--", "=====" + rehab_id);
                                            if (rehab_id != null) {
                                                // Differs from the same-day upload in two ways: it
                                                // sends no "title" parameter, and the body puts the
                                                // band on its own line, as in "体重：[65.5]公斤\n正常。\nx".
                                                OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(WeightMeasurementActivity.this))
                                                        .addParams("rehab_id", rehab_id)
                                                        .addParams("type", type)
                                                        .addParams("body", "体重：" + "["+weight_measurements  + "]公斤\n" + b + "。\n" + text_info.getText().toString())
                                                        .addParams("project", new Gson().toJson(vo))
                                                        .build()
                                                        .execute(new Callback() {
                                                            @Override
                                                            public Object parseNetworkResponse(Response response, int i) throws Exception {
                                                                return response.body().string();
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e, int i) {
                                                                Toast.makeText(WeightMeasurementActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                                                            }

                                                            @Override
                                                            public void onResponse(Object o, int i) {
                                                                String string = o.toString();
                                                                Log.e("string---string======", string);
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(string);
                                                                    // Success handling matches the same-day path: a
                                                                    // toast, the "FMBS" broadcast carrying datess, and a
                                                                    // locked save button.
                                                                    if (jsonObject.optInt("code") == 0) {
                                                                        Toast toast = Toast.makeText(WeightMeasurementActivity.this, "任务完成", Toast.LENGTH_SHORT);
                                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                                        toast.show();
                                                                        Intent intent = new Intent();
                                                                        intent.setAction("FMBS");
                                                                        intent.putExtra("date", datess);
                                                                        sendBroadcast(intent);
                                                                        save.setText("已保存");
                                                                        save.setBackgroundResource(R.drawable.bg_login1);
                                                                        // After this, the activity's onClick no longer sees
                                                                        // save taps. Only the toast below runs.
                                                                        save.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                Toast toast = Toast.makeText(WeightMeasurementActivity.this, "任务已完成", Toast.LENGTH_SHORT);
                                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                toast.show();
                                                                            }
                                                                        });

                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                Log.e("string===", string);
                                                            }
                                                        });
                                            } else {
                                                // A null rehab_id stops the upload after the
                                                // preferences were already written.
                                                Toast.makeText(WeightMeasurementActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                                            }

                                        }


                                    } else if (weight_heights.equals("")) {
                                        Toast toast = Toast.makeText(WeightMeasurementActivity.this, "请输入您的身高", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else if (weight_measurements.equals("")) {
                                        Toast toast = Toast.makeText(WeightMeasurementActivity.this, "请输入您的体重", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            } else {
                                // Status null with a future plan date: the task is not yet open.
                                Toast toast = Toast.makeText(WeightMeasurementActivity.this, "未到计划时间", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            // Logged on every future-date tap, whatever the status branch did.
                            Log.e("riqi---", "日期c1在日期c2前");
                            System.out.println("日期c1在日期c2前");
                        } else {
                            // The plan date is earlier than the date from "dates", so the task is
                            // treated as expired and nothing is saved.
                            Toast toast = Toast.makeText(WeightMeasurementActivity.this, "任务已超时", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Log.e("riqi---", "日期c2在日期c1前");
                            System.out.println("日期c2在日期c1前");
                        }
                    } catch (ParseException e) {
                        // An unparsable date is only printed. The user sees no message.
                        e.printStackTrace();
                    }
                }
                // Ends the save case. The other cases have already broken out of the switch on
                // their own.
                break;
        }

    }
}
