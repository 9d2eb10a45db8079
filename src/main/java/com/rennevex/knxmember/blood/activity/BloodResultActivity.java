/*
 * Shows one blood pressure and pulse reading passed in through the Intent, grades it and saves it
 * to the server on request. initView reads the extras, sorts systolic and diastolic pressure into
 * a combined band 1–7 and the pulse into a band 1–6, then calls fillData. fillData slides a marker
 * along each color bar once layout gives the bars a width, and compares the reading with the
 * previous one. The save button calls getData, which packs the three values into one JSON project
 * and posts them. On success it stores the values, broadcasts "FMBS", opens the history screen and
 * closes the screens of the measuring flow.
 */
package com.rennevex.knxmember.blood.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.WeightBloodPressureHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.CommonUtils;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-screen result page; all state lives in fields filled by initView and read later by
 * fillData, getData and the click handlers.
 */
public class BloodResultActivity extends Activity implements View.OnClickListener{

    private TextView tv_back;
    private TextView tv_time;
    private TextView tv_high_pressure;
    private TextView tv_low_pressure;
    private TextView tv_heart_rate;
    private ImageView iv_heartrate_tag;
    private ImageView iv_pressure_tag;
    private TextView tv_colorline1;
    private TextView tv_colorline2;

    private ImageView iv_high_nexttime;
    private ImageView iv_high_target;
    private ImageView iv_low_nexttime;
    private ImageView iv_low_target;
    private ImageView iv_heart_rate_nexttime;
    private ImageView iv_heart_rate_target;

    private TextView tv_high_nexttime_num;
    private TextView tv_high_target_num;
    private TextView tv_low_nexttime_num;
    private TextView tv_low_target_num;
    private TextView tv_heart_rate_nexttime_num;
    private TextView tv_heart_rate_target_num;
    private TextView tv_keep;
    private TextView tv_recollection;
    private TextView tv_num;
    private EditText et_remarks;

    /**
     * Width in pixels of one band segment of each color bar; both stay 0 until the layout
     * listeners in fillData run.
     */
    private int mHWidth;
    private int mPWidth;
    /**
     * Saved-status flag from preferences; the rehab branch of getData writes it as "yes" plus the
     * rehab id, and initView compares it against that form.
     */
    private String isAlready;
    /**
     * Current reading from the Intent; each defaults to 0 when the extra is missing.
     */
    private int sbp_value;
    private int dbp_value;
    private int pulse_value;
    private String weightDate;//测量时间
    private MeasuermentVo measuermentVo;//血压高压
    private MeasuermentVo measuermentVo1;//血压低压
    private MeasuermentVo measuermentVo2;//心率
    private MeasuermentProject vo;
    private CommonUtils commonUtils;//控制进度条的工具类
    private SelfDialog selfDialog;//再次测量时的顶层的为Dialog
    private String datess;
    private String rehab_id;
    private String types;
    /**
     * Sent as the "type" form field on both save endpoints.
     */
    private final String type = "6";

    /**
     * mH and mL are the systolic and diastolic bands, mPre the overall pressure band (1–7) and mHR
     * the pulse band (1–6); the bands are also marker positions on the color bars.
     */
    private int mHR,mH,mL,mPre;
    /**
     * Previous reading from the Intent, -1 when absent; fillData treats any mLasthigh below 1 as
     * "no previous reading".
     */
    private int mLasthigh,mLastlow,mLastheart;
    /**
     * Text grades stored with the measurements and embedded in the request body: the first for
     * pressure, the second for pulse.
     */
    private String abnormal_indicator;
    private String abnormal_indicator1;

    /**
     * Registers with both PayAddActivity and ActivityCollectorUtil so that the finishAll and
     * finishAlls calls after a successful save also close this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_blood_result);
        PayAddActivity.addbloodactivity(this);
        ActivityCollectorUtil.addActivitys(this);
        initView();
    }

    private void initView() {
        // Default value for the flag is "no" plus rehab_id, which never equals the "yes" form
        // tested below.
        isAlready = Sputil.get(BloodResultActivity.this, "pressure_isAlreadyMessuure", "no" + rehab_id);
        commonUtils = new CommonUtils(this);
        // One timestamp taken when the screen opens; it is both displayed and sent as record_time
        // for all three measurements, so a later save still carries this time.
        weightDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        tv_back = findViewById(R.id.tv_back);
        tv_time = findViewById(R.id.tv_time);
        tv_high_pressure = findViewById(R.id.tv_high_pressure);
        tv_low_pressure = findViewById(R.id.tv_low_pressure);
        tv_heart_rate = findViewById(R.id.tv_heart_rate);
        iv_heartrate_tag = findViewById(R.id.iv_heartrate_tag);
        iv_pressure_tag = findViewById(R.id.iv_pressure_tag);
        tv_colorline1 = findViewById(R.id.tv_colorline);
        tv_colorline2 = findViewById(R.id.tv_colorline2);

        iv_high_nexttime = findViewById(R.id.iv_high_nexttime);
        iv_high_target = findViewById(R.id.iv_high_target);
        iv_low_nexttime = findViewById(R.id.iv_low_nexttime);
        iv_low_target = findViewById(R.id.iv_low_target);
        iv_heart_rate_nexttime = findViewById(R.id.iv_heart_rate_nexttime);
        iv_heart_rate_target = findViewById(R.id.iv_heart_rate_target);

        tv_high_nexttime_num = findViewById(R.id.tv_high_nexttime_num);
        tv_high_target_num = findViewById(R.id.tv_high_target_num);
        tv_low_nexttime_num = findViewById(R.id.tv_low_nexttime_num);
        tv_low_target_num = findViewById(R.id.tv_low_target_num);

        tv_heart_rate_nexttime_num = findViewById(R.id.tv_heart_rate_nexttime_num);
        tv_heart_rate_target_num = findViewById(R.id.tv_heart_rate_target_num);
        tv_keep = findViewById(R.id.tv_keep);
        tv_recollection = findViewById(R.id.tv_recollection);
        tv_num = findViewById(R.id.tv_num);
        et_remarks = findViewById(R.id.et_remarks);
        Intent intent = getIntent();
        datess = getIntent().getStringExtra("date");
        rehab_id = intent.getStringExtra("rehab_id");
        types = getIntent().getStringExtra("type");
        sbp_value = intent.getIntExtra("sbp_value", 0);
        dbp_value = intent.getIntExtra("dbp_value", 0);
        pulse_value = intent.getIntExtra("pulse_value", 0);

        mLasthigh = intent.getIntExtra("mLasthigh", -1);
        mLastlow = intent.getIntExtra("mLastlow", -1);
        mLastheart = intent.getIntExtra("mLastheart", -1);

        tv_time.setText("测量时间：" + weightDate);
        tv_high_pressure.setText(sbp_value + "");
        tv_low_pressure.setText(dbp_value + "");
        tv_heart_rate.setText(pulse_value + "");

        // The label doubles as state: onClick only saves while the text is exactly "保存".
        if (("yes" + rehab_id).equals(isAlready)) {
            tv_keep.setText("已保存");
        } else {
            tv_keep.setText("保存");
        }

        tv_back.setOnClickListener(this);
        tv_keep.setOnClickListener(this);
        tv_recollection.setOnClickListener(this);
        et_remarks.addTextChangedListener(mTextWatcher);

        //设置画面数据
        if (sbp_value >= 140 && dbp_value < 90) {
            // Isolated systolic high pressure (systolic at least 140, diastolic under 90) gets
            // band 7, a position past the six graded bands; fillData places it with its own
            // offset.
            mPre = 7;
            abnormal_indicator = "单纯收缩期高血压";
        } else {
            // The systolic ranges are contiguous and cover every int: below 60 → 1, 60–119 → 2,
            // 120–139 → 3, 140–159 → 4, 160–179 → 5, 180 and up → 6.
            if (sbp_value < 60) {
                mH = 1;
            } else if (sbp_value >= 60 && sbp_value < 120) {
                mH = 2;
            } else if (sbp_value >= 120 && sbp_value < 140) {
                mH = 3;
            } else if (sbp_value >= 140 && sbp_value < 160) {
                mH = 4;
            } else if (sbp_value >= 160 && sbp_value < 180) {
                mH = 5;
            } else if (sbp_value >= 180) {
                mH = 6;
            }
            // Diastolic bands start at 2, so a low diastolic value alone never yields band 1 here;
            // that case is handled after this block.
            if (dbp_value < 80) {
                mL = 2;
            } else if (dbp_value >= 80 && dbp_value < 90) {
                mL = 3;
            } else if (dbp_value >= 90 && dbp_value < 100) {
                mL = 4;
            } else if (dbp_value >= 100 && dbp_value < 110) {
                mL = 5;
            } else if (dbp_value >= 110) {
                mL = 6;
            }

            // The worse of the two bands wins. Example: 130/95 gives mH 3 and mL 4, so mPre 4 and
            // "轻度高血压".
            mPre = mH > mL ? mH : mL;

            // A systolic band of 1 overrides the diastolic band entirely.
            if (mH == 1) {
                mPre = 1;
                abnormal_indicator = "低血压";
            } else if (mPre == 2) {
                abnormal_indicator = "正常血压";
            } else if (mPre == 3) {
                abnormal_indicator = "正常高值";
            } else if (mPre == 4) {
                abnormal_indicator = "轻度高血压";
            } else if (mPre == 5) {
                abnormal_indicator = "中度高血压";
            } else if (mPre == 6) {
                abnormal_indicator = "重度高血压";
            }
        }
        // Runs after both branches and overrides them, including band 7. Example: 150/55 first
        // gets band 7, then 55 < 60 turns it into band 1 "低血压"; 85/70 goes from band 2 to band 1
        // the same way.
        if (sbp_value < 90 || dbp_value < 60) {
            abnormal_indicator = "低血压";
            mPre = 1;
        }

        // The bands are contiguous integer ranges; the first covers every value up to 40. For
        // example, 72 gives mHR 3, "正常".
        if (pulse_value <= 40) {
            mHR = 1;
            abnormal_indicator1 = "过低";
        } else if (pulse_value >= 41 && pulse_value <= 49) {
            mHR = 2;
            abnormal_indicator1 = "较低";
        } else if (pulse_value >= 50 && pulse_value <= 85) {
            mHR = 3;//"正常"
            abnormal_indicator1 = "正常";
        } else if (pulse_value >= 86 && pulse_value <= 99) {
            mHR = 4;//"较快"
            abnormal_indicator1 = "较快";
        } else if (pulse_value >= 100 && pulse_value <= 119) {
            mHR = 5;// "非常快"
            abnormal_indicator1 = "非常快";
        } else if (pulse_value >= 120) {
            mHR = 6;//"过快"
            abnormal_indicator1 = "过快";
        }
        // Must follow the grading above, because the layout listeners registered in fillData read
        // mPre and mHR.
        fillData();
    }

    /**
     * View widths are 0 until the first layout pass, so the marker offsets are computed inside
     * global layout listeners rather than directly; the previous-reading comparison below needs no
     * layout and runs at once.
     */
    private void fillData() {
        ViewTreeObserver viewTreeObserver1 = tv_colorline1.getViewTreeObserver();
        viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the animation is set up only once, not on every
                // later layout.
                tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The bar's width is used as the width of one band segment, so the offset for band
                // n is (n-1) segments plus half a segment, minus half the marker. Example: segment
                // 100, mPre 4, marker 20 gives 300 + 50 - 10 = 340.
                mPWidth = tv_colorline1.getWidth();
                TranslateAnimation animation1 = null;
                // Band 7 is pushed a further quarter segment past the centre of segment 7. With
                // segment 100 and marker 20: 600 + 50 + 25 - 10 = 665.
                if (mPre == 7) {
                    // (mPWidth * (mPre-1) + (mPWidth / 2)) + (mPWidth / 4)居中
                    animation1 = new TranslateAnimation(0, (mPWidth * (mPre - 1) + (mPWidth / 2)) + (mPWidth / 4) - (iv_pressure_tag.getWidth() / 2), 0, 0);
                } else {
                    animation1 = new TranslateAnimation(0, mPWidth * (mPre - 1) + (mPWidth / 2) - (iv_pressure_tag.getWidth() / 2), 0, 0);
                }
                animation1.setDuration(2000);//设置动画持续时间
                // Keeps the marker at its end position after the two-second slide instead of
                // jumping back to the start.
                animation1.setFillAfter(true);
                iv_pressure_tag.setAnimation(animation1);

            }
        });

        ViewTreeObserver viewTreeObserver2 = tv_colorline2.getViewTreeObserver();
        viewTreeObserver2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_colorline2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHWidth = tv_colorline2.getWidth();
                // Same placement rule for the pulse bar using mHR. Example: segment 80, mHR 3,
                // marker 16 gives 160 + 40 - 8 = 192.
                TranslateAnimation animation2 = new TranslateAnimation(0, mHWidth * (mHR - 1) + (mHWidth / 2) - (iv_heartrate_tag.getWidth() / 2), 0, 0);
                animation2.setDuration(2000);//设置动画持续时间
                animation2.setFillAfter(true);
                iv_heartrate_tag.setAnimation(animation2);
            }
        });

        // Only mLasthigh is tested; when it is below 1 every comparison cell shows "--" with the
        // neutral icon.
        if (mLasthigh < 1) {
            iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_high_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);

            iv_low_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_low_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);

            iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_heart_rate_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);

            tv_high_nexttime_num.setText("--");
            tv_high_target_num.setText("--");

            tv_low_nexttime_num.setText("--");
            tv_low_target_num.setText("--");

            tv_heart_rate_nexttime_num.setText("--");
            tv_heart_rate_target_num.setText("--");
        } else {
            // With a previous reading, the target cells still show "--"; only the change since
            // last time is filled in.
            iv_high_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_low_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);

            tv_high_target_num.setText("--");
            tv_low_target_num.setText("--");

            tv_heart_rate_target_num.setText("--");

            // Icon shows the direction of change and the text its size. Example: 135 now and 128
            // before selects the rise icon and shows 7; equal values show 0 with the neutral icon.
            if (sbp_value == mLasthigh) {
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                tv_high_nexttime_num.setText(Math.abs(sbp_value - mLasthigh) + "");
            } else if (sbp_value > mLasthigh) {
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_high_nexttime_num.setText(Math.abs(sbp_value - mLasthigh) + "");
            } else {
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_high_nexttime_num.setText(Math.abs(sbp_value - mLasthigh) + "");
            }

            if (dbp_value == mLastlow) {
                iv_low_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                tv_low_nexttime_num.setText(Math.abs(dbp_value - mLastlow) + "");
            } else if (dbp_value > mLastlow) {
                iv_low_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_low_nexttime_num.setText(Math.abs(dbp_value - mLastlow) + "");
            } else {
                iv_low_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_low_nexttime_num.setText(Math.abs(mLastlow - dbp_value) + "");
            }

            // Equality is handled first, so the >= below only ever matches a higher pulse.
            if (pulse_value == mLastheart) {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                tv_heart_rate_nexttime_num.setText(Math.abs(pulse_value - mLastheart) + "");
            } else if (pulse_value >= mLastheart) {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_heart_rate_nexttime_num.setText(Math.abs(pulse_value - mLastheart) + "");
            } else {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_heart_rate_nexttime_num.setText(Math.abs(mLastheart - pulse_value) + "");
            }
        }

    }

    /**
     * Shows the progress indicator first; both network callbacks dismiss it. The request is sent
     * only when rehab_id is not null, and an empty rehab_id chooses the second endpoint.
     */
    private void getData() {
        commonUtils.add();

        // Three records, one per value, are wrapped in one MeasuermentProject and sent as JSON in
        // the "project" field; both pressure records carry the same pressure grade.
        vo = new MeasuermentProject();
        measuermentVo = new MeasuermentVo();
        measuermentVo1 = new MeasuermentVo();
        measuermentVo2 = new MeasuermentVo();

        //传高压项目
        measuermentVo.setMember(IpAddressUtils.getToken());
        measuermentVo.setRecord_time(weightDate);
        measuermentVo.setSign_name("血压high");
        measuermentVo.setSign_value(sbp_value + "");
        measuermentVo.setUnit("mmHg");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);
        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type("1");
        // Measuring method comes from preferences, defaulting to "1".
        measuermentVo.setMeasure_method(Sputil.get(this, "measure_method","1"));

        //传低压项目
        measuermentVo1.setMember(IpAddressUtils.getToken());
        measuermentVo1.setRecord_time(weightDate);
        measuermentVo1.setSign_name("血压low");
        measuermentVo1.setSign_value(dbp_value + "");
        measuermentVo1.setUnit("mmHg");
        measuermentVo1.setAbnormal_indicator(abnormal_indicator);
        measuermentVo1.setRehab_id(rehab_id);
        measuermentVo1.setMeasure_type("1");
        measuermentVo1.setMeasure_method(Sputil.get(this, "measure_method","1"));

        //传心率项目
        measuermentVo2.setMember(IpAddressUtils.getToken());
        measuermentVo2.setRecord_time(weightDate);
        measuermentVo2.setSign_name("心率");
        measuermentVo2.setSign_value(pulse_value + "");
        measuermentVo2.setUnit("bpm");
        measuermentVo2.setAbnormal_indicator(abnormal_indicator1);
        measuermentVo2.setRehab_id(rehab_id);
        measuermentVo2.setMeasure_type("1");
        measuermentVo2.setMeasure_method(Sputil.get(this, "measure_method","1"));

        vo.setVo1(measuermentVo);
        vo.setVo2(measuermentVo1);
        vo.setVo3(measuermentVo2);

        if(rehab_id != null){
            if(!"".equals(rehab_id)){
                // Rehab branch: posts rehab_id with the type, a readable summary body that ends
                // with the user's remarks, the project JSON and the title taken from the Intent's
                // "type" extra.
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getNOWMedicine(this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", type)
                        .addParams("body", "高压/低压：[" + sbp_value + "/" + dbp_value + "]mmHg，" + abnormal_indicator
                                + "；\n心率：[" + pulse_value + "]次/分，心率" + abnormal_indicator1 + "。\n" + et_remarks.getText().toString())
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build()
                        .execute(new Callback(){
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // Runs off the main thread and hands the raw body string to
                                // onResponse.
                                return response.body().string();
                            }
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(BloodResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                commonUtils.dismiss();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                commonUtils.dismiss();
                                String result = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.optInt("code");
                                    // The server signals success with code 0; any other code shows
                                    // the server's "msg" text, and a body that is not JSON shows
                                    // the generic network error.
                                    if (0 == code) {
                                        // Closes the screens registered with PayAddActivity before
                                        // telling listeners of the "FMBS" broadcast which date
                                        // changed.
                                        PayAddActivity.finishAll();
                                        Toast.makeText(BloodResultActivity.this, "任务完成", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        intent.putExtra("date", datess);
                                        sendBroadcast(intent);
                                        // The "yes" flag makes the button read "已保存" when this
                                        // screen reopens for the same rehab id, which blocks a
                                        // second save there.
                                        Sputil.save(BloodResultActivity.this, "pressure_isAlreadyMessuure", "yes" + rehab_id);
                                        Sputil.save(BloodResultActivity.this, "pressure_rehab_id", rehab_id +"");
                                        // Latest values are kept in preferences under fixed keys,
                                        // overwriting the previous ones.
                                        Sputil.saves(BloodResultActivity.this,"GAOYA",sbp_value);
                                        Sputil.saves(BloodResultActivity.this,"DIYA",dbp_value);
                                        Sputil.saves(BloodResultActivity.this,"XINLV",pulse_value);
                                        // backTag 1 is passed to the history screen, which is
                                        // started before the collected activities, including this
                                        // one, are finished.
                                        Intent intent2 = new Intent(BloodResultActivity.this, WeightBloodPressureHistoryActivity.class);
                                        intent2.putExtra("backTag",1);
                                        startActivity(intent2);
                                        ActivityCollectorUtil.finishAlls();
                                    } else {
                                        Toast.makeText(BloodResultActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }else{
                // Health-save branch: same body and project but no rehab_id; unlike the rehab
                // branch it shows no completion toast and writes neither the saved flag nor the
                // rehab id.
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getHealthSave(this))
                        .addParams("type", type)
                        .addParams("body", "高压/低压：[" + sbp_value + "/" + dbp_value + "]mmHg，" + abnormal_indicator
                                + "；\n心率：[" + pulse_value + "]次/分，心率" + abnormal_indicator1 + "。\n" + et_remarks.getText().toString())
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build()
                        .execute(new Callback(){
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(BloodResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                commonUtils.dismiss();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                commonUtils.dismiss();
                                String result = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.optInt("code");
                                    if (0 == code) {
                                        PayAddActivity.finishAll();
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        intent.putExtra("date", datess);
                                        sendBroadcast(intent);
                                        Sputil.saves(BloodResultActivity.this,"GAOYA",sbp_value);
                                        Sputil.saves(BloodResultActivity.this,"DIYA",dbp_value);
                                        Sputil.saves(BloodResultActivity.this,"XINLV",pulse_value);
                                        Intent intent2 = new Intent(BloodResultActivity.this, WeightBloodPressureHistoryActivity.class);
                                        intent2.putExtra("backTag",1);
                                        startActivity(intent2);
                                        ActivityCollectorUtil.finishAlls();

                                    } else {
                                        Toast.makeText(BloodResultActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
            }
        }
    }


    /**
     * Keeps the counter under the remarks box current; it does not trim the text, so the
     * 50-character limit is enforced again when saving.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the latest text so afterTextChanged can count it.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: 53 characters shows "53/50" and a warning toast.
            tv_num.setText(temp.length() + "/50");
            if (temp.length() > 50) {
                Toast.makeText(BloodResultActivity.this, "不能超过50个字", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Debouncing through OnClickUtils.isNotFastClick guards both the re-measure dialog and the
        // save, so a quick double tap cannot start two requests.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_recollection:
                if (OnClickUtils.isNotFastClick()) {
                    selfDialog = new SelfDialog(this);
                    selfDialog.setMessage("放弃当前测量数据重新测量？");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                            finish();
                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                }
                break;
            case R.id.tv_keep:
                if (OnClickUtils.isNotFastClick()) {
                    // Only the "保存" label saves; once saved, the button only reports that the data
                    // is already stored.
                    if("保存".equals(tv_keep.getText())){
                        // Over-long remarks block the save, matching the counter's limit of 50.
                        if (et_remarks.getText().length() > 50) {
                            Toast.makeText(this, "超过限制字数", Toast.LENGTH_SHORT).show();
                        } else {
                            // Network is checked before getData so the progress indicator is not
                            // shown when no connection exists.
                            if(ProjectUtil.isNetworkAvailable(this)){
                                getData();
                            }else{
                                Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        Toast.makeText(this, "测量数据已保存", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The first back key press closes the screen; repeated events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
