/*
 * Shows a finished pulse-oximeter reading, with the oxygen percentage and pulse rate passed in the
 * launching Intent. It grades each value into a level, slides a marker along two colour bars to
 * that level, and compares the reading with the previous one, also passed in. onCreate builds the
 * views through initView, which reads the extras, computes levels and labels, then calls fillData
 * for the bars and comparison arrows. The save button runs getData, which packs both readings into
 * one project object and posts it to the task endpoint or the health endpoint depending on
 * rehab_id. A successful post closes the tracked activity stacks and opens the oxygen history
 * screen.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen;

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
import com.rennevex.knxmember.blood.view.DrawableCenterTextView;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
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
 * Acts as its own click listener for the back, history, save and re-measure views; onClick
 * dispatches by view id.
 */
public class TaskOxygenResultActivity extends Activity implements View.OnClickListener {

    /**
     * Created in initView; add() is called when a submission starts and dismiss() in each network
     * callback of the request sent.
     */
    private CommonUtils commonUtils;

    private DrawableCenterTextView tv_his_data;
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
    private TextView tv_oxygen_status;
    private TextView tv_heart_rate_status;
    private TextView tv_num;
    private EditText et_remarks;
    /**
     * Text labels for the oxygen level and the pulse level; they appear in the status views, in
     * the submitted body text and in each record's abnormal_indicator.
     */
    private String abnormal_indicator,abnormal_indicator1;
    /**
     * Read from the "rehab_id" extra; null skips submission entirely, empty posts to the health
     * endpoint, any other value posts to the task endpoint with the id attached.
     */
    private String rehab_id;
    /**
     * Stored flag read through Sputil; a match with "yes" plus rehab_id shows the save button as
     * already saved, so a tap only shows a toast.
     */
    private String isAlready;
    /**
     * Time the screen was built, formatted to the second; both submitted records use it as
     * record_time rather than the time of the save tap.
     */
    private String weightDate;
    /**
     * Measurement time text from the "date" extra, shown only in tv_time.
     */
    private String datess;
    /**
     * Sent as the "type" parameter to both endpoints; each record also sets measure_type "4" on
     * its own.
     */
    private final String type = "4";

    /**
     * Built fresh on each getData call; holds the oxygen record as vo1 and the pulse record as vo2
     * and is sent as JSON.
     */
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo;
    private MeasuermentVo measuermentVo1;
    /**
     * From the "type" extra and sent as the "title" parameter.
     */
    private String types;
    private SelfDialog selfDialog;
    /**
     * Range 1 to 4 from initView; stays 0 when the reading is above 100.
     */
    private int mH;//血氧等级
    /**
     * Width in pixels of one segment of the oxygen colour bar, measured after layout; the marker
     * offset is built from it.
     */
    private int mPWidth;
    /**
     * Width of one segment of the pulse colour bar, used the same way for the pulse marker.
     */
    private int mHWidth;
    /**
     * Pulse level 1 to 6; every int value maps to exactly one level.
     */
    private int mHR;
    private int mL;
    /**
     * sbp_value holds the "oxygenNum" extra and pulse_value the "heartNum" extra; dbp_value is
     * only shown in tv_low_pressure. All default to 0 when the extra is missing.
     */
    private int sbp_value, pulse_value, dbp_value;
    /**
     * Previous oxygen and pulse readings from the extras, -1 when absent; fillData treats
     * mLasthigh below 1 as no previous reading.
     */
    private int mLasthigh, mLastheart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);

        setContentView(R.layout.activity_task_oxygen_result);
        // Registers this screen with PayAddActivity; getData calls PayAddActivity.finishAll after
        // a successful save.
        PayAddActivity.addbloodactivity(this);
        initView();
    }

    private void initView() {

        // The flag is compared below with "yes" plus rehab_id to choose the save button label.
        isAlready = Sputil.get(this, "pressure_isAlreadyMessuure", "no" + rehab_id);
        commonUtils = new CommonUtils(this);
        weightDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The analysis report entry has no action beyond a toast.
        findViewById(R.id.tv_analysis_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TaskOxygenResultActivity.this, "功能开发中！", Toast.LENGTH_SHORT).show();
            }
        });
        tv_his_data = (DrawableCenterTextView) findViewById(R.id.tv_his_data);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_high_pressure = (TextView) findViewById(R.id.tv_high_pressure);
        tv_low_pressure = (TextView) findViewById(R.id.tv_low_pressure);
        tv_heart_rate = (TextView) findViewById(R.id.tv_heart_rate);
        iv_heartrate_tag = (ImageView) findViewById(R.id.iv_heartrate_tag);
        iv_pressure_tag = (ImageView) findViewById(R.id.iv_pressure_tag);
        // The oxygen bar is the view with id tv_colorline; its width sets the marker step.
        tv_colorline1 = (TextView) findViewById(R.id.tv_colorline);
        tv_colorline2 = (TextView) findViewById(R.id.tv_colorline2);
        iv_high_nexttime = (ImageView) findViewById(R.id.iv_high_nexttime);
        iv_high_target = (ImageView) findViewById(R.id.iv_high_target);
        iv_low_nexttime = (ImageView) findViewById(R.id.iv_low_nexttime);
        iv_low_target = (ImageView) findViewById(R.id.iv_low_target);
        iv_heart_rate_nexttime = (ImageView) findViewById(R.id.iv_heart_rate_nexttime);
        iv_heart_rate_target = (ImageView) findViewById(R.id.iv_heart_rate_target);
        tv_high_nexttime_num = (TextView) findViewById(R.id.tv_high_nexttime_num);
        tv_high_target_num = (TextView) findViewById(R.id.tv_high_target_num);
        tv_low_nexttime_num = (TextView) findViewById(R.id.tv_low_nexttime_num);
        tv_low_target_num = (TextView) findViewById(R.id.tv_low_target_num);
        tv_heart_rate_nexttime_num = (TextView) findViewById(R.id.tv_heart_rate_nexttime_num);
        tv_heart_rate_target_num = (TextView) findViewById(R.id.tv_heart_rate_target_num);
        tv_keep = (TextView) findViewById(R.id.tv_keep);
        tv_recollection = (TextView) findViewById(R.id.tv_recollection);
        tv_num = (TextView) findViewById(R.id.tv_num);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_oxygen_status = (TextView) findViewById(R.id.tv_oxygen_status);
        tv_heart_rate_status = (TextView) findViewById(R.id.tv_heart_rate_status);

        Intent intent = getIntent();
        sbp_value = intent.getIntExtra("oxygenNum", 0);
        pulse_value = intent.getIntExtra("heartNum", 0);
        datess = getIntent().getStringExtra("date");
        rehab_id = intent.getStringExtra("rehab_id");
        types = getIntent().getStringExtra("type");
        dbp_value = intent.getIntExtra("dbp_value", 0);

        // -1 marks a missing previous reading.
        mLasthigh = intent.getIntExtra("mLasthigh", -1);
        mLastheart = intent.getIntExtra("mLastheart", -1);

        tv_time.setText("测量时间：" + datess);
        tv_high_pressure.setText("" + sbp_value);
        tv_low_pressure.setText("" + dbp_value);
        tv_heart_rate.setText("" + pulse_value);
        if (("yes" + rehab_id).equals(isAlready)) {
            tv_keep.setText("已保存");
        } else {
            tv_keep.setText("保存");
        }
        tv_his_data.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_keep.setOnClickListener(this);
        tv_recollection.setOnClickListener(this);
        et_remarks.addTextChangedListener(mTextWatcher);

        // Oxygen grading: below 90 is 1, 90 to 94 is 2, 95 to 97 is 3 (94 is taken by the branch
        // before), 98 to 100 is 4. Above 100 no branch matches, so mH keeps 0 and
        // abnormal_indicator stays unset. For example 96 gives mH 3.
        if (sbp_value < 90) {
            mH = 1;//低
        } else if (sbp_value >= 90 && sbp_value <= 94) {
            mH = 2;//偏低
        } else if (sbp_value >= 94 && sbp_value <= 97) {
            mH = 3;//正常
        } else if (sbp_value > 97 && sbp_value <= 100) {
            mH = 4;//健康
        }
        // Maps the oxygen level to the label used in the status text and the submitted data.
        if (mH == 1) {
            abnormal_indicator = "低";
        } else if (mH == 2) {
            abnormal_indicator = "偏低";
        } else if (mH == 3) {
            abnormal_indicator = "正常";
        } else if (mH == 4) {
            abnormal_indicator = "健康";
        }
        // Pulse ranges cover every int without gaps: up to 40, 41-49, 50-85, 86-99, 100-119, 120
        // and up. For example 72 falls in 50-85 and gives mHR 3 with label 正常.
        if (pulse_value <= 40) {
            mHR = 1;//过低
            abnormal_indicator1 = "过低";
        } else if (pulse_value >= 41 && pulse_value <= 49) {
            mHR = 2;//较低
            abnormal_indicator1 = "较低";
        } else if (pulse_value >= 50 && pulse_value <= 85) {
            mHR = 3;//正常
            abnormal_indicator1 = "正常";
        } else if (pulse_value >= 86 && pulse_value <= 99) {
            mHR = 4;//较快
            abnormal_indicator1 = "较快";
        } else if (pulse_value >= 100 && pulse_value <= 119) {
            mHR = 5;//非常快
            abnormal_indicator1 = "非常快";
        } else if (pulse_value >= 120) {
            mHR = 6;//过快
            abnormal_indicator1 = "过快";
        }
        tv_oxygen_status.setText("血氧" + abnormal_indicator);
        tv_heart_rate_status.setText("脉搏率" + abnormal_indicator1);
        // Must run after both levels are set, since the layout listeners and comparison logic read
        // mH, mHR and the readings.
        fillData();

    }

    /**
     * Sets up the two marker animations and the change-since-last-time icons and numbers from
     * state filled in by initView.
     */
    private void fillData() {
        // 布局完成后按等级把标记移动到对应色块的中间
        tv_colorline1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the animation is created once; later layout
                // passes would otherwise rebuild and restart it.
                tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Read inside the layout callback because getWidth returns 0 before the view has
                // been laid out.
                mPWidth = tv_colorline1.getWidth();
                // Centres the marker on segment mH: skip mH-1 whole segments, add half a segment,
                // subtract half the marker width. With a 60 px segment, mH 3 and a 20 px marker:
                // 120 + 30 - 10 = 140 px.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0,
                        mPWidth * (mH - 1) + mPWidth / 2 - iv_pressure_tag.getWidth() / 2,
                        0,
                        0);
                translateAnimation.setDuration(2000);
                // Fill-after keeps the marker at its end position; without it the marker would
                // snap back to 0 after the 2 second slide.
                translateAnimation.setFillAfter(true);
                // setAnimation attaches the animation, which then runs when the view is next
                // drawn.
                iv_pressure_tag.setAnimation(translateAnimation);

            }

        });
        // Same steps for the pulse bar using mHR and the pulse marker; integer division rounds
        // both halves down.
        tv_colorline2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_colorline2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHWidth = tv_colorline2.getWidth();
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0,
                        mHWidth * (mHR - 1) + mHWidth / 2 - iv_heartrate_tag.getWidth() / 2,
                        0,
                        0);
                translateAnimation.setDuration(2000);
                translateAnimation.setFillAfter(true);
                iv_heartrate_tag.setAnimation(translateAnimation);

            }

        });
        // Only mLasthigh decides whether a previous reading exists; below 1, including the -1
        // default, every comparison cell shows the jmbjq icon and "--".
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
            // Target cells have no data on either path and always show "--".
            iv_high_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_low_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            tv_high_target_num.setText("--");
            tv_low_target_num.setText("--");
            tv_heart_rate_target_num.setText("--");

            // Oxygen change: equal shows jmbjq and 0, higher shows jscss, lower shows jscxj, each
            // with the absolute difference. For example 96 against a previous 93 shows jscss and
            // 3.
            if (sbp_value == mLasthigh) {
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                tv_high_nexttime_num.setText("" + Math.abs(sbp_value - mLasthigh));
            } else if (sbp_value > mLasthigh) {
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_high_nexttime_num.setText("" + Math.abs(sbp_value - mLasthigh));
            } else {
                iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_high_nexttime_num.setText("" + Math.abs(sbp_value - mLasthigh));
            }
            // Same scheme for pulse; >= acts like > because equality is handled first, and either
            // order of subtraction gives the same absolute value. For example 72 against 80 shows
            // jscxj and 8.
            if (pulse_value == mLastheart) {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                tv_heart_rate_nexttime_num.setText("" + Math.abs(pulse_value - mLastheart));
            } else if (pulse_value >= mLastheart) {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_heart_rate_nexttime_num.setText("" + Math.abs(pulse_value - mLastheart));
            } else {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_heart_rate_nexttime_num.setText("" + Math.abs(mLastheart - pulse_value));
            }

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_his_data:
                // History opened from here carries backTag 2 and an empty Wback; the post-save
                // path uses backTag 1 instead.
                Intent intentss = new Intent(this, OxygenHistoryActivity.class);
                intentss.putExtra("backTag", 2);
                intentss.putExtra("Wback", "");
                startActivity(intentss);
                break;
            case R.id.tv_keep:
                // Saving is allowed only while the button still reads 保存; the 50 character limit
                // is enforced here, since the watcher only warns.
                if ("保存".equals(tv_keep.getText())) {
                    if (et_remarks.getText().length() > 50) {
                        Toast.makeText(this, "超过限制字数", Toast.LENGTH_SHORT).show();
                    } else {
                        getData();
                    }

                } else {
                    Toast.makeText(this, "测量数据已保存", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_recollection:
                // Confirming discards the reading by finishing this screen without saving;
                // cancelling just closes the dialog.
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
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back key event finishes the screen; repeated events from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Keeps the remark counter in tv_num current and warns once the text passes 50 characters.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text for afterTextChanged, which reads only its length.
            temp = s;

        }

        public void afterTextChanged(Editable s) {
            // Shows the current length over 50, e.g. 12/50; text beyond 50 is not cut, only warned
            // about.
            tv_num.setText(temp.length() + "/50");
            if (temp.length() > 50) {
                Toast.makeText(TaskOxygenResultActivity.this, "不能超过50个字", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 测量结果提交任务
     */
    private void getData() {

        // Started here and dismissed in onError or onResponse of whichever request is sent.
        commonUtils.add();
        // New objects on every call, so a retried save sends freshly built records.
        vo = new MeasuermentProject();
        measuermentVo = new MeasuermentVo();
        measuermentVo1 = new MeasuermentVo();

        // Oxygen record: the value is the oxygen percentage with unit ％ and its level label;
        // member is the token from IpAddressUtils and measure_method comes from Sputil with
        // default "1".
        measuermentVo.setMember(IpAddressUtils.getToken());
        measuermentVo.setRecord_time(weightDate);
        measuermentVo.setSign_name("血氧");
        measuermentVo.setSign_value(sbp_value + "");
        measuermentVo.setUnit("％");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);
        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type("4");
        measuermentVo.setMeasure_method(Sputil.get(this, "measure_method", "1"));


        // Pulse record, built the same way with unit bpm and the pulse label.
        measuermentVo1.setMember(IpAddressUtils.getToken());
        measuermentVo1.setRecord_time(weightDate);
        measuermentVo1.setSign_name("脉搏");
        measuermentVo1.setSign_value(pulse_value + "");
        measuermentVo1.setUnit("bpm");
        measuermentVo1.setAbnormal_indicator(abnormal_indicator1);
        measuermentVo1.setRehab_id(rehab_id);
        measuermentVo1.setMeasure_type("4");
        measuermentVo1.setMeasure_method(Sputil.get(this, "measure_method", "1"));

        // vo1 is oxygen and vo2 is pulse; Gson serialises this object into the project parameter.
        vo.setVo1(measuermentVo);
        vo.setVo2(measuermentVo1);

        // Nothing is sent when rehab_id is null; an empty id means a free health measurement, any
        // other value a task submission.
        if (rehab_id != null) {

            if (!"".equals(rehab_id)) {//当前任务提交数据

                // Task submission. The body joins both readings, labels and remarks; e.g. oxygen
                // 96, pulse 72 and remarks "ok" give 血氧：[96%]，正常；\n脉搏率：[72]次/分，心率正常。\nok.
                OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getNOWMedicine(TaskOxygenResultActivity.this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", type)
                        .addParams("body", "血氧：[" + sbp_value + "%]，" + abnormal_indicator + "；\n"
                                + "脉搏率：[" + pulse_value + "]次/分，心率" + abnormal_indicator1 + "。\n"+ et_remarks.getText().toString())
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // Returns the raw body string, which onResponse parses as JSON.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(TaskOxygenResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                commonUtils.dismiss();
                            }

                            @Override
                            public void onResponse(Object response, int id) {

                                commonUtils.dismiss();
                                String result = response.toString();
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // optInt returns 0 when code is missing, so a JSON reply
                                    // without code is treated as success.
                                    int code = object.optInt("code");
                                    if (code == 0) {

                                        // On success both tracked stacks are closed and the
                                        // history screen is opened with backTag 1.
                                        PayAddActivity.finishAll();

                                        Toast.makeText(TaskOxygenResultActivity.this, "任务完成", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(TaskOxygenResultActivity.this, OxygenHistoryActivity.class);
                                        intent.putExtra("backTag", 1);
                                        startActivity(intent);
                                        ActivityCollectorUtil.finishAlls();

                                    } else {
                                        // The server message is shown as is.
                                        String messages = object.optString("msg");
                                        Toast.makeText(TaskOxygenResultActivity.this, messages, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A body that is not a JSON object lands here and shows the
                                    // generic network error toast.
                                    e.printStackTrace();
                                    Toast.makeText(TaskOxygenResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            } else {//健康

                // Health submission: same body and project, but a different endpoint, no rehab_id
                // parameter and no success toast.
                OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getHealthSave(TaskOxygenResultActivity.this))
                        .addParams("type", type)
                        .addParams("body", "血氧：[" + sbp_value + "%]，" + abnormal_indicator + "；\n"
                                + "脉搏率：[" + pulse_value + "]次/分，心率" + abnormal_indicator1 + "。\n"+ et_remarks.getText().toString())
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(TaskOxygenResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                commonUtils.dismiss();
                            }

                            @Override
                            public void onResponse(Object response, int id) {

                                commonUtils.dismiss();
                                String result = response.toString();
                                try {
                                    JSONObject object = new JSONObject(result);
                                    int code = object.optInt("code");
                                    if (code == 0) {

                                        PayAddActivity.finishAll();
                                        Intent intent = new Intent(TaskOxygenResultActivity.this, OxygenHistoryActivity.class);
                                        intent.putExtra("backTag", 1);
                                        startActivity(intent);
                                        ActivityCollectorUtil.finishAlls();

                                    } else {
                                        String messages = object.optString("msg");
                                        Toast.makeText(TaskOxygenResultActivity.this, messages, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(TaskOxygenResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }


    }
}
