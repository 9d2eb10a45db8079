/*
 * Shows one blood-oxygen and pulse reading passed in through Intent extras, rates each value into
 * a band, and saves both readings to the server. initView reads the extras and computes the band
 * indexes mH and mHR before fillData runs, because fillData's layout listeners use them to slide
 * the two pointer images along their colour bars. fillData also shows how the oxygen and pulse
 * values changed since the previous reading. Pressing save runs getData, which posts both readings
 * as a Gson-serialised MeasuermentProject plus a readable text body. A success reply closes the
 * blood-measurement activities registered through PayAddActivity, broadcasts "FMBS" and opens
 * OxygenHistoryActivity.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.CommonUtils;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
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
 * 数据显示页面
 */
public class OxygenResultActivity extends Activity implements View.OnClickListener {
    private TextView tv_back, tv_time, tv_high_pressure, tv_low_pressure, tv_heart_rate,
            tv_colorline1, tv_colorline2, tv_high_nexttime_num, tv_high_target_num, tv_low_nexttime_num,
            tv_low_target_num, tv_heart_rate_nexttime_num, tv_heart_rate_target_num,
            tv_keep, tv_recollection, tv_num;
    private ImageView iv_heartrate_tag, iv_pressure_tag,
            iv_high_nexttime, iv_high_target, iv_low_nexttime, iv_low_target,
            iv_heart_rate_nexttime, iv_heart_rate_target;
    /**
     * sbp_value holds the oxygen percentage from the "oxygenNum" extra and pulse_value the
     * "heartNum" extra; mH (1 to 4) and mHR (1 to 6) are the band indexes that choose both the
     * label text and the pointer offset.
     */
    private int sbp_value, pulse_value, dbp_value, mL, mH, mHR;
    /**
     * abnormal_indicator and abnormal_indicator1 are the band labels sent with the oxygen and
     * pulse records; datess is only forwarded in the "FMBS" broadcast, and types is posted as the
     * "title" parameter.
     */
    private String timeStr, isAlready, rehab_id, abnormal_indicator, abnormal_indicator1, datess, types;
    private int mLasthigh, mLastheart; //上次的高压和脉率
    private CommonUtils commonUtils;
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo, measuermentVo1;
    private SelfDialog selfDialog;
    private EditText et_remarks;
    private String weightDate; //当前日期
    /**
     * Sent both as each record's measure_type and as the request's "type" parameter.
     */
    private final String type = "4";
    /**
     * Rebuilt on every save from the values, band labels and remarks, so it always matches what is
     * posted.
     */
    private String body = "";
    /**
     * Width of one colour-bar segment in pixels, known only after layout; each pointer offset is a
     * multiple of it.
     */
    private int mPWidth, mHWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_oxygen_result);
        // Registers this instance through PayAddActivity.addbloodactivity; the success path of
        // getData calls PayAddActivity.finishbloodactivityAll.
        PayAddActivity.addbloodactivity(OxygenResultActivity.this);
        initView();
    }

    private void initView() {
        // The saved flag is stored under "pressure_isAlreadyMessuure"; the save button shows 已保存
        // only when the stored value equals "yes" followed by the rehab_id from the Intent.
        isAlready = Sputil.get(OxygenResultActivity.this, "pressure_isAlreadyMessuure", "no" + rehab_id);
        commonUtils = new CommonUtils(OxygenResultActivity.this);
        // Captured once when the screen opens, so the displayed time and the posted record_time
        // agree when no timeStr extra is given.
        weightDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());//当前日期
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
        // Missing int extras fall back to 0, which rates as the lowest oxygen band and the slowest
        // pulse band.
        sbp_value = intent.getIntExtra("oxygenNum", 0);//测量血氧数值
        pulse_value = intent.getIntExtra("heartNum", 0);//测量脉率数值

        datess = getIntent().getStringExtra("date");
        rehab_id = intent.getStringExtra("rehab_id");
        types = getIntent().getStringExtra("type");
        dbp_value = intent.getIntExtra("dbp_value", 0);//舒张压
        timeStr = intent.getStringExtra("timeStr");
        // -1 means no earlier reading was passed; fillData treats any mLasthigh below 1 as "no
        // history" and shows dashes.
        mLasthigh = intent.getIntExtra("mLasthigh", -1);//上次测量的高压
        mLastheart = intent.getIntExtra("mLastheart", -1);//上次测量的脉率
        // A null or empty timeStr falls back to the current time, and getData applies the same
        // rule to record_time.
        if (timeStr != null && !"".equals(timeStr)) {
            tv_time.setText("测量时间：" + timeStr);
        } else {
            tv_time.setText("测量时间：" + weightDate);
        }
        tv_high_pressure.setText(sbp_value + "");
        tv_low_pressure.setText(dbp_value + "");
        tv_heart_rate.setText(pulse_value + "");
        if (("yes" + rehab_id).equals(isAlready)) {
            tv_keep.setText("已保存");
        } else {
            tv_keep.setText("保存");
        }
        tv_back.setOnClickListener(this);
        tv_keep.setOnClickListener(this);
        tv_recollection.setOnClickListener(this);
        et_remarks.addTextChangedListener(mTextWatcher);

        // Oxygen bands: below 90 is 1, 90 to 94 is 2 (94 matches this branch first), 95 to 97 is
        // 3, and 98 to 100 is 4. For example, 96 gives mH 3 and the label 正常. A value above 100
        // matches no branch, so mH keeps its default 0 and abnormal_indicator stays null.
        if (sbp_value < 90) {
            mH = 1;
        } else if (sbp_value >= 90 && sbp_value <= 94) {
            mH = 2;
        } else if (sbp_value >= 94 && sbp_value <= 97) {
            mH = 3;
        } else if (sbp_value > 97 && sbp_value <= 100) {
            mH = 4;
        }
        if (mH == 1) {
            abnormal_indicator = "低";
        } else if (mH == 2) {
            abnormal_indicator = "偏低";
        } else if (mH == 3) {
            abnormal_indicator = "正常";
        } else if (mH == 4) {
            abnormal_indicator = "健康";
        }

        // Pulse bands cover every int: at most 40 is 1, 41 to 49 is 2, 50 to 85 is 3, 86 to 99 is
        // 4, 100 to 119 is 5, and 120 or more is 6. For example, 72 gives mHR 3 and 正常.
        if (pulse_value <= 40) {
            mHR = 1;
            abnormal_indicator1 = "过缓";
        } else if (pulse_value >= 41 && pulse_value <= 49) {
            mHR = 2;
            abnormal_indicator1 = "较低";
        } else if (pulse_value >= 50 && pulse_value <= 85) {
            mHR = 3;
            abnormal_indicator1 = "正常";
        } else if (pulse_value >= 86 && pulse_value <= 99) {
            mHR = 4;
            abnormal_indicator1 = "较快";
        } else if (pulse_value >= 100 && pulse_value <= 119) {
            mHR = 5;
            abnormal_indicator1 = "非常快";
        } else if (pulse_value >= 120) {
            mHR = 6;
            abnormal_indicator1 = "过快";
        }

        //获取控件宽度
        fillData();
    }

    /**
     * 加载控件宽度  指针移动实现动画
     */
    private void fillData() {
        // Widths are 0 until the first layout pass, so the pointer offset is computed inside a
        // global-layout callback rather than directly here.
        ViewTreeObserver mViewTreeObserver = tv_colorline1.getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the animation start once; otherwise every later
                // layout pass would restart it.
                tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPWidth = tv_colorline1.getWidth();
                // Centres the pointer over its band's segment: segment width × (band − 1) + half a
                // segment − half the pointer width. For example, with width 100, a pointer 20 wide
                // and mH 3, the offset is 200 + 50 − 10 = 240 px. setFillAfter keeps the pointer
                // there after the 2-second slide.
                TranslateAnimation tag = new TranslateAnimation(0, mPWidth * (mH - 1) + mPWidth / 2 - iv_pressure_tag.getWidth() / 2, 0, 0);
                tag.setDuration(2000);
                tag.setFillAfter(true);
                iv_pressure_tag.setAnimation(tag);
            }
        });
        ViewTreeObserver mViewTreeObserver1 = tv_colorline2.getViewTreeObserver();
        mViewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_colorline2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHWidth = tv_colorline2.getWidth();
                // Same centring rule for the pulse pointer, using mHR and the second bar's width,
                // so a pulse of 130 (band 6) moves it five segments plus half a segment.
                TranslateAnimation tag = new TranslateAnimation(0, mHWidth * (mHR - 1) + mHWidth / 2 - iv_heartrate_tag.getWidth() / 2, 0, 0);
                tag.setDuration(2000);
                tag.setFillAfter(true);
                iv_heartrate_tag.setAnimation(tag);
            }
        });

        // Without a previous reading, every trend icon gets the neutral drawable and every number
        // shows "--". With one, the target cells and the low-pressure target still show "--", and
        // only the oxygen and pulse "next time" cells get real values.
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
            iv_high_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_low_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            tv_high_target_num.setText("--");
            tv_low_target_num.setText("--");
            tv_heart_rate_target_num.setText("--");
            // The number shown is always the absolute difference and the icon carries the
            // direction; for example, 95 after a previous 98 shows 3 with the falling icon, and an
            // equal value shows 0 with the neutral icon.
            if (sbp_value == mLasthigh) {
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                tv_high_nexttime_num.setText(Math.abs(sbp_value - mLasthigh) + "");
            } else if (sbp_value > mLasthigh) {//升高
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_high_nexttime_num.setText(Math.abs(sbp_value - mLasthigh) + "");
            } else {//下降
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_high_nexttime_num.setText(Math.abs(sbp_value - mLasthigh) + "");
            }

            Log.e("----------", "pulse_value:" + pulse_value + ";mLastheart" + mLastheart);
            // Equality is tested first, so the >= branch below only ever sees a rise. This
            // comparison runs whenever mLasthigh is present, even if mLastheart kept its -1
            // default.
            if (pulse_value == mLastheart) {//平稳
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                tv_heart_rate_nexttime_num.setText(Math.abs(pulse_value - mLastheart) + "");
            } else if (pulse_value >= mLastheart) {//升高
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_heart_rate_nexttime_num.setText(Math.abs(pulse_value - mLastheart) + "");
            } else {//下降
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_heart_rate_nexttime_num.setText(Math.abs(pulse_value - mLastheart) + "");
            }

        }
    }


    /**
     * 上传数据至系统(带有自定义项目的健康档案保存接口)
     */
    private void getData() {
        // A null rehab_id becomes "" here, so the endpoint choice below only has to tell empty
        // from non-empty.
        if (rehab_id == null) {
            rehab_id = "";
        }
        // Paired with commonUtils.dismiss() in both onError and onResponse of whichever request is
        // sent.
        commonUtils.add();
        // Two records share one MeasuermentProject: vo1 carries oxygen and vo2 carries pulse, and
        // both get the same member token, record time, rehab_id, type and measure method.
        vo = new MeasuermentProject();
        measuermentVo = new MeasuermentVo();
        measuermentVo1 = new MeasuermentVo();

        measuermentVo.setMember(IpAddressUtils.getToken());
        if (timeStr != null && !"".equals(timeStr)) {
            measuermentVo.setRecord_time(timeStr);
        } else {
            measuermentVo.setRecord_time(weightDate);
        }
        measuermentVo.setSign_name("血氧");
        measuermentVo.setSign_value(sbp_value + "");
        measuermentVo.setUnit("％");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);
        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type(type);
        // The measure method comes from the preference "measure_method" and defaults to "1" when
        // it is not set.
        measuermentVo.setMeasure_method(Sputil.get(OxygenResultActivity.this, "measure_method", "1"));

        measuermentVo1.setMember(IpAddressUtils.getToken());
        if (timeStr != null && !"".equals(timeStr)) {
            measuermentVo1.setRecord_time(timeStr);
        } else {
            measuermentVo1.setRecord_time(weightDate);
        }
        measuermentVo1.setSign_name("脉搏");
        measuermentVo1.setSign_value(pulse_value + "");
        measuermentVo1.setUnit("bpm");//次/分
        measuermentVo1.setAbnormal_indicator(abnormal_indicator1);
        measuermentVo1.setRehab_id(rehab_id);
        measuermentVo1.setMeasure_type(type);
        measuermentVo1.setMeasure_method(Sputil.get(OxygenResultActivity.this, "measure_method", "1"));

        vo.setVo1(measuermentVo);
        vo.setVo2(measuermentVo1);

        // The remark text is appended verbatim, and an empty remark is written as 无, so the body
        // always ends with a 备注 line.
        if (!"".equals(et_remarks.getText().toString())) {
            body = "血氧：[" + sbp_value + "]％，" + abnormal_indicator + "；\n脉搏率：[" + pulse_value + "]次/分，脉搏率" + abnormal_indicator1 + "。\n备注：" + et_remarks.getText().toString();
        } else {
            body = "血氧：[" + sbp_value + "]％，" + abnormal_indicator + "；\n脉搏率：[" + pulse_value + "]次/分，脉搏率" + abnormal_indicator1 + "。\n备注：" + "无";
        }
        // A non-empty rehab_id posts to the getNOWMedicine endpoint and includes rehab_id. An
        // empty or missing one posts the same fields to the health save endpoint without it.
        if (rehab_id != null) {
            if (!"".equals(rehab_id)) {
                OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getNOWMedicine(OxygenResultActivity.this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", type)
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build()
                        .execute(new Callback<Object>() {

                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // Returns the raw body string; onResponse parses it as JSON
                                // itself.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // 网络请求异常
                                Toast.makeText(OxygenResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                // The waiting indicator is dismissed on failure too, so a network
                                // error does not leave it showing.
                                commonUtils.dismiss();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // Dismissed before parsing, so it also closes when the reply is
                                // not valid JSON.
                                commonUtils.dismiss();
                                String ss = response.toString();
                                Log.e("-------", "------" + ss);
                                try {
                                    JSONObject jsonObject = new JSONObject(ss);
                                    // optInt returns 0 when "code" is absent or not a number, so a
                                    // JSON reply without a code is handled as a success.
                                    if (jsonObject.optInt("code") == 0) {
                                        // On success the registered blood-measurement activities
                                        // are closed, a toast is shown, the "FMBS" broadcast
                                        // carries the date extra, and the history screen is
                                        // started.
                                        PayAddActivity.finishbloodactivityAll();
                                        // 保存成功
                                        Toast.makeText(OxygenResultActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        intent.putExtra("date", datess);
                                        sendBroadcast(intent);
                                        OxygenResultActivity.this.startActivity(new Intent(OxygenResultActivity.this, OxygenHistoryActivity.class));
                                    } else {
                                        // Any non-zero code shows the server's "msg" text and
                                        // keeps the screen open, so the user can try saving again.
                                        Toast.makeText(OxygenResultActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not JSON gets the same toast as a network
                                    // failure.
                                    Toast.makeText(OxygenResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else {
                OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getHealthSave(OxygenResultActivity.this))
                        .addParams("type", type)
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build()
                        .execute(new Callback<Object>() {

                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // 网络请求异常
                                Toast.makeText(OxygenResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                commonUtils.dismiss();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                commonUtils.dismiss();
                                String ss = response.toString();
                                Log.e("-------", "------" + ss);
                                try {
                                    JSONObject jsonObject = new JSONObject(ss);
                                    if (jsonObject.optInt("code") == 0) {
                                        PayAddActivity.finishbloodactivityAll();
                                        // 保存成功
                                        Toast.makeText(OxygenResultActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        intent.putExtra("date", datess);
                                        sendBroadcast(intent);
                                        OxygenResultActivity.this.startActivity(new Intent(OxygenResultActivity.this, OxygenHistoryActivity.class));
                                    } else {
                                        Toast.makeText(OxygenResultActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(OxygenResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from the three views registered in initView are routed here by view id.
        switch (v.getId()) {
            case R.id.tv_back://返回
                this.finish();
                break;
            case R.id.tv_keep://保存
                // Only the exact button text 保存 starts a save; after a save has been recorded the
                // text is 已保存 and only a toast appears.
                if ("保存".equals(tv_keep.getText())) {
                    // The 50-character limit is enforced here; the TextWatcher only warns and
                    // never truncates the text.
                    if (et_remarks.getText().length() > 50) {
                        Toast.makeText(OxygenResultActivity.this, "超过限制字数", Toast.LENGTH_SHORT).show();
                    } else {
                        //请求接口保存数据
                        getData();
                    }
                } else {
                    Toast.makeText(OxygenResultActivity.this, "测量数据已保存", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_recollection://重新采集
                // Confirming closes this screen without posting anything, which discards the
                // current reading; cancelling just closes the dialog.
                selfDialog = new SelfDialog(OxygenResultActivity.this);
                selfDialog.setMessage("放弃当前测量数据重新测量？");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        OxygenResultActivity.this.finish();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                break;
        }
    }

    /**
     * 点击返回键时执行
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back-key event finishes and consumes it; auto-repeat events from a
            // held key go to the default handling.
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    // 监听输入框字数变化
    TextWatcher mTextWatcher = new TextWatcher() {
        // Set in onTextChanged, which the framework calls before afterTextChanged, so temp is
        // filled when it is read below.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the live count against 50, for example "12/50", and warns each time the count
            // goes over the limit.
            tv_num.setText(temp.length()+"/50");
            if (temp.length() > 50) {
                Toast.makeText(OxygenResultActivity.this,
                        "不能超过50个字", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
