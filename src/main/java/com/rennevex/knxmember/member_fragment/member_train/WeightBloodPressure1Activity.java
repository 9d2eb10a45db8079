/*
 * Drives a screen for recording one blood-pressure and heart-rate reading. Three XyzRuler pickers
 * and plus/minus buttons feed the values shown in tv2 (high pressure), tv3 (low pressure) and tv4
 * (heart rate). initId reads the intent extras and picks a mode from status: editable when "0",
 * read-only with the stored reading fetched by initHttp for any other value, and locked when null.
 * Saving in onClick validates the labels, grades them, builds three MeasuermentVo records and
 * hands them to getData. getData posts them and, on success, stores a per-rehab_id saved flag in
 * Sputil that initId checks on the next visit.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.blood.activity.BloodMeasureActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthNewspaperActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.WeightBloodPressureHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.WeightMeasurementBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.WeightMeasurementDatas;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.NoDoubleClickUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.ruler.XyzRuler;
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
 * Acts as its own click listener: every clickable view on the screen is routed to onClick and
 * dispatched by view id.
 */
public class WeightBloodPressure1Activity extends AutoLayoutActivity implements View.OnClickListener {

    private TextView measurement_time, measurement_times;
    private MyTextView weight_history;
    /**
     * time and weightDate hold the clock time (HH:mm) and the date (yyyy-MM-dd) captured in
     * initId. The record time sent on save is weightDate plus the measurement_times label, so the
     * date part is the day the screen was opened.
     */
    private String time, weightDate;
    private String weightDate1;
    private TextView tv_manual_input;
    private TextView tv_his_data;
    private TextView tv_analysis_report;
    private TextView tv2;
    private TextView tv3;
    private RelativeLayout low_pressure_reduce;
    private RelativeLayout low_pressure_add;
    private RelativeLayout high_pressure_reduce;
    private RelativeLayout high_pressure_add;
    /**
     * Sent as the title parameter on save and forwarded to manual input. initId overwrites this
     * default with the intent's type extra, which may be null.
     */
    private String types = "血压测量";
    private RelativeLayout heart_rate_reduce;
    private RelativeLayout heart_rate_add;
    private XyzRuler ruler2;
    private XyzRuler ruler3;
    private ImageView ruler_im1;
    private MyButton save;
    /**
     * Task key. Null means nothing is posted, an empty string selects the health-save endpoint in
     * getData, and any other value selects the task endpoint. It also suffixes the saved flag
     * stored in Sputil.
     */
    private String rehab_id;
    private XyzRuler ruler4;
    private TextView tv4;
    /**
     * Fixed type parameter sent with both save requests.
     */
    private final String type = "6";
    /**
     * vo wraps the three records built on save (high pressure, low pressure, heart rate); Gson
     * serializes it as the project parameter in getData.
     */
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo;
    private MeasuermentVo measuermentVo1;
    private MeasuermentVo measuermentVo2;
    /**
     * Grading text for blood pressure, shared by the high and low records, and for heart rate.
     * onClick sets both before getData builds the body text from them.
     */
    private String abnormal_indicator;
    private String abnormal_indicator1;
    /**
     * Task state from the intent: "0" means editable, other values mean already recorded, and null
     * means the task time has not been reached.
     */
    private String status;
    private boolean flag = false;
    private String Wback;
    private int mLasthigh;
    private int mLastlow;
    private int mLastheart;
    /**
     * Values read back from the server by initHttp in the read-only mode.
     */
    private int highPressure;
    private int lowPressure;
    private int heartRate;
    /**
     * Grades of high and low pressure, computed during save on a 1 to 6 scale; the larger one
     * becomes the overall grade.
     */
    private int mH;
    private int mL;
    private int tag;
    /**
     * Summary text posted with the save; built in getData.
     */
    private String body = "";
    /**
     * Value read from Sputil under pressure_isAlreadyMessuure. It equals "yes"+rehab_id once a
     * save for this task has succeeded.
     */
    private String isAlready;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied before setContentView inflates the layout.
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_weight_blood_pressure2);
        // Registers this activity with both collectors and PayAddActivity, so the success paths in
        // getData can close it together with the other screens of the flow.
        ActivityCollectorUtil.addActivity(this);
        ActivityCollectorUtil.addActivitys(this);
        PayAddActivity.addbloodactivity(this);
        initId();

    }

    /**
     * Reads the intent, fills the date and time labels, binds the views and chooses the mode from
     * status. The view lookups must come before the mode checks, because all three mode branches
     * call methods on the rulers.
     */
    private void initId() {
        Wback = getIntent().getStringExtra("Wback");
        rehab_id = getIntent().getStringExtra("rehab_id");
        status = getIntent().getStringExtra("status");
        types = getIntent().getStringExtra("type");
        mLasthigh = getIntent().getIntExtra("mLasthigh", -1);
        mLastlow = getIntent().getIntExtra("mLastlow", -1);
        mLastheart = getIntent().getIntExtra("mLastheart", -1);
        // The date is fixed once here. Only the time part can later be changed, through the picker
        // or onActivityResult.
        weightDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // The default "no"+rehab_id never equals "yes"+rehab_id, so a missing entry reads as not
        // yet saved.
        isAlready = Sputil.get(this, "pressure_isAlreadyMessuure", "no" + rehab_id);
        time = simpleDateFormat.format(new Date());
        measurement_time = (TextView) findViewById(R.id.measurement_time);
        measurement_times = (TextView) findViewById(R.id.measurement_times);
        weight_history = (MyTextView) findViewById(R.id.weight_history);
        tv_manual_input = (TextView) findViewById(R.id.tv_manual_input);
        tv_his_data = (TextView) findViewById(R.id.tv_his_data);
        tv_analysis_report = (TextView) findViewById(R.id.tv_analysis_report);
        heart_rate_add = (RelativeLayout) findViewById(R.id.heart_rate_add);
        heart_rate_reduce = (RelativeLayout) findViewById(R.id.heart_rate_reduce);
        high_pressure_add = (RelativeLayout) findViewById(R.id.high_pressure_add);
        high_pressure_reduce = (RelativeLayout) findViewById(R.id.high_pressure_reduce);
        low_pressure_add = (RelativeLayout) findViewById(R.id.low_pressure_add);
        low_pressure_reduce = (RelativeLayout) findViewById(R.id.low_pressure_reduce);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        ruler2 = (XyzRuler) findViewById(R.id.ruler2);
        ruler3 = (XyzRuler) findViewById(R.id.ruler3);
        ruler4 = (XyzRuler) findViewById(R.id.ruler4);
        ruler_im1 = (ImageView) findViewById(R.id.ruler_im1);
        // Both labels start at the current date and time. measurement_times keeps the zero-padded
        // HH:mm form that the save check slices by position.
        measurement_time.setText(weightDate);
        measurement_times.setText(time);
        RelativeLayout activity_personcentersetting_return = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        save = (MyButton) findViewById(R.id.save);
        activity_personcentersetting_return.setOnClickListener(this);
        // A save that already succeeded for this rehab_id locks the three rulers and changes the
        // save label. The save case in onClick then shows the completed message instead of posting
        // again.
        if (("yes" + rehab_id).equals(isAlready)) {
            ruler2.setFlag(false);
            ruler3.setFlag(false);
            ruler4.setFlag(false);
            save.setText("已保存");
        }
        if (status!=null) {
            if (status.equals("0")) {
                // Sets the initial position of the high-pressure ruler from the stored GAOYA
                // value, default 120. When the stored value equals the default, a constant is
                // returned. Otherwise the callback rereads Sputil each time the ruler asks, so it
                // returns the latest stored value.
                if (Sputil.gets(this, "GAOYA", 120) == 120) {
                    ruler2.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return 120;
                        }
                    });
                } else {
                    ruler2.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return Sputil.gets(WeightBloodPressure1Activity.this, "GAOYA", 120);
                        }
                    });
                }

                // Same pattern for the low-pressure ruler, using DIYA with default 80.
                if (Sputil.gets(this, "DIYA", 80) == 80) {
                    ruler3.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return 80;
                        }
                    });
                } else {
                    ruler3.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return Sputil.gets(WeightBloodPressure1Activity.this, "DIYA", 80);
                        }
                    });
                }

                // Same pattern for the heart-rate ruler, using XINLV with default 70.
                if (Sputil.gets(this, "XINLV", 70) == 70) {
                    ruler4.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return 70;
                        }
                    });
                } else {
                    ruler4.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return Sputil.gets(WeightBloodPressure1Activity.this, "XINLV", 70);
                        }
                    });
                }

                // Each ruler movement writes its integer into the matching label. The plus/minus
                // buttons and the save step read only these labels, so the labels are where the
                // entered values live.
                ruler2.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                    @Override
                    public void value(int value1) {
                        tv2.setText(value1 + "");
                    }
                });
                ruler3.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                    @Override
                    public void value(int value) {
                        tv3.setText(value + "");
                    }
                });
                ruler4.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                    @Override
                    public void value(int value) {
                        tv4.setText(value + "");
                    }
                });
            } else {
                // Already-recorded task: fetch the saved reading, detach the plus/minus listeners
                // and lock the rulers. The later re-attachment of these listeners runs only for a
                // null or "0" status, so they stay detached here.
                initHttp();
                heart_rate_add.setOnClickListener(null);
                heart_rate_reduce.setOnClickListener(null);
                high_pressure_add.setOnClickListener(null);
                high_pressure_reduce.setOnClickListener(null);
                low_pressure_add.setOnClickListener(null);
                low_pressure_reduce.setOnClickListener(null);
                ruler2.setFlag(false);
                ruler3.setFlag(false);
                ruler4.setFlag(false);
                // This label no longer matches the save text checked in onClick, so tapping save
                // only shows the completed toast.
                save.setText("已保存");
            }
        } else {
            // No status: every ruler movement resets its label to 30, the rulers are locked, and
            // the save button gets another background and a label saying the task time has not
            // been reached.
            ruler2.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                @Override
                public void value(int value) {
                    tv2.setText("30");
                }
            });
            ruler3.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                @Override
                public void value(int value) {
                    tv3.setText("30");
                }
            });
            ruler4.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                @Override
                public void value(int value) {
                    tv4.setText("30");
                }
            });
            ruler2.setFlag(false);
            ruler3.setFlag(false);
            ruler4.setFlag(false);
            save.setBackgroundResource(R.drawable.bg_login1);
            save.setText("未到任务时间");
        }
        // The shared listeners are attached here, after the mode branches, so they apply in every
        // mode.
        save.setOnClickListener(this);
        activity_personcentersetting_return.setOnClickListener(this);
        weight_history.setOnClickListener(this);
        measurement_times.setOnClickListener(this);
        // The plus/minus buttons get this listener only in the null and "0" modes.
        if (status == null || status.equals("0")) {
            heart_rate_add.setOnClickListener(this);
            heart_rate_reduce.setOnClickListener(this);
            high_pressure_add.setOnClickListener(this);
            high_pressure_reduce.setOnClickListener(this);
            low_pressure_add.setOnClickListener(this);
            low_pressure_reduce.setOnClickListener(this);
        }
        tv_analysis_report.setOnClickListener(this);
        tv_his_data.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_personcentersetting_return:
                // The on-screen return button only finishes, without setting a result.
                finish();
                break;
            case R.id.measurement_times:
                // Picking a time requires network availability; otherwise only a toast is shown.
                if (ProjectUtil.isNetworkAvailable(WeightBloodPressure1Activity.this)) {
                    Time t = new Time();
                    t.setToNow();
                    final int nian = t.year;
                    int yue = t.month;
                    int ri = t.monthDay;
                    final int shi = t.hour;
                    final int fen = t.minute;
                    final int sencond = t.second;
                    String time2 = measurement_times.getText().toString();
                    // Opens the picker at the displayed time, which must be in HH:mm form for this
                    // split. initId and the picker callback both write that form, so "09:05" gives
                    // hour 9 and minute 5.
                    final int hour2 = Integer.parseInt(time2.split(":")[0]);
                    final int minute2 = Integer.parseInt(time2.split(":")[1]);
                    TimePickerDialog d = new TimePickerDialog.Builder(this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] selectedTime) {
                                    // Zero-pads the picked hour and minute, e.g. {7, 5} becomes
                                    // "07:05", so the label stays in the HH:mm form that the save
                                    // check slices by position.
                                    String getHour = "";
                                    if (selectedTime[0] < 10) {
                                        getHour = "0" + selectedTime[0];
                                    } else {
                                        getHour = selectedTime[0] + "";
                                    }
                                    String getMinute = "";
                                    if (selectedTime[1] < 10) {
                                        getMinute = "0" + selectedTime[1];
                                    } else {
                                        getMinute = selectedTime[1] + "";
                                    }

                                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
                                    String timeFromUser = getHour + ":" + getMinute;
                                    // Both strings are parsed with the same pattern onto the same
                                    // base day, so comparing the Date millis compares time of day
                                    // only. The test is strict: the current minute is refused as
                                    // well as any later one.
                                    String timeNow = t.hour + ":" + t.minute;
                                    try {
                                        Date dt1 = df.parse(timeFromUser);
                                        Date dt2 = df.parse(timeNow);
                                        if (dt2.getTime() > dt1.getTime()) {
                                            measurement_times.setText(getHour + ":" + getMinute);
                                        } else {
                                            Toast.makeText(WeightBloodPressure1Activity.this, "不能选择当前时间之后的时间", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .create(hour2, minute2);
                    // create receives the displayed hour and minute as the picker's starting
                    // position.
                    d.show();
                } else {
                    Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.heart_rate_add:
                // Steps heart rate by one within 30 to 260, keeping tv4 and ruler4 in sync. tv4
                // must hold an integer, which the ruler listener or the previous step writes
                // there.
                int heart_rateint = Integer.parseInt(tv4.getText().toString());
                if (heart_rateint == 260) {
                    Toast.makeText(this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                } else {
                    heart_rateint += 1;
                    tv4.setText("" + heart_rateint);
                    ruler4.setOnSelectItems(heart_rateint);
                }
                break;

            case R.id.heart_rate_reduce:
                // At 30, the floor, a toast is shown and the value is left as it is.
                int heart_ratereduce = Integer.parseInt(tv4.getText().toString());
                if (heart_ratereduce == 30) {
                    Toast.makeText(this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                } else {
                    heart_ratereduce -= 1;
                    tv4.setText("" + heart_ratereduce);
                    ruler4.setOnSelectItems(heart_ratereduce);
                }
                break;

            case R.id.high_pressure_add:
                // High pressure steps by one within 30 to 260 and moves ruler2 to match.
                int high_pressure_add = Integer.parseInt(tv2.getText().toString());
                if (high_pressure_add == 260) {
                    Toast.makeText(this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                } else {
                    high_pressure_add += 1;
                    tv2.setText("" + high_pressure_add);
                    ruler2.setOnSelectItems(high_pressure_add);
                }
                break;

            case R.id.high_pressure_reduce:
                // Decrementing stops at the same floor of 30.
                int high_pressure_reduce = Integer.parseInt(tv2.getText().toString());
                if (high_pressure_reduce == 30) {
                    Toast.makeText(this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                } else {
                    high_pressure_reduce -= 1;
                    tv2.setText("" + high_pressure_reduce);
                    ruler2.setOnSelectItems(high_pressure_reduce);
                }
                break;

            case R.id.low_pressure_add:
                // Low pressure has a lower ceiling, 200, than the other two values; its floor is
                // 30.
                int low_pressure_add = Integer.parseInt(tv3.getText().toString());
                if (low_pressure_add == 200) {
                    Toast.makeText(this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                } else {
                    low_pressure_add += 1;
                    tv3.setText("" + low_pressure_add);
                    ruler3.setOnSelectItems(low_pressure_add);
                }
                break;

            case R.id.low_pressure_reduce:
                int low_pressure_reduce = Integer.parseInt(tv3.getText().toString());
                if (low_pressure_reduce == 30) {
                    Toast.makeText(this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                } else {
                    low_pressure_reduce -= 1;
                    tv3.setText("" + low_pressure_reduce);
                    ruler3.setOnSelectItems(low_pressure_reduce);
                }
                break;
            case R.id.save:
                // Stores measure_method "1" before any check; the three records built below read
                // back the value just stored.
                Sputil.save(this, "measure_method", "1");
                // Proceeds only while the button still shows its save label. initId replaces that
                // label in every locked mode, which routes those taps to the completed toast.
                if ("保  存".equals(save.getText().toString())) {
                    // Debounces repeated taps; a fast second tap returns without doing anything.
                    if (NoDoubleClickUtils.isFastClick()) {
                        return;
                    }
                    String string2 = tv2.getText().toString();
                    String string3 = tv3.getText().toString();
                    String string4 = tv4.getText().toString();
                    Calendar cal = Calendar.getInstance();
                    String TIME = measurement_times.getText().toString();
                    // Only status "0" reaches validation. Any other non-null status shows the
                    // task-completed toast, and a null status does nothing here.
                    if (status!=null) {
                        if (status!=null&&status.equals("0")) {
                            // Compares the chosen time with now in minutes since midnight. For
                            // example, a chosen "08:30" is 510, and with the clock at 08:15 (495)
                            // the save is refused. The fixed substring positions rely on the HH:mm
                            // label.
                            if (Integer.parseInt(TIME.substring(0, 2)) * 60 + Integer.parseInt(TIME.substring(3, 5)) > cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) {
                                Toast.makeText(this, "不可选择当前时间之后的时间点", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // All three labels must be non-empty; otherwise the else branch names
                            // the first missing value.
                            if (!string2.equals("") && !string3.equals("") && !string4.equals("")) {
                                float float2 = Float.parseFloat(string2);
                                float float3 = Float.parseFloat(string3);
                                float float4 = Float.parseFloat(string4);
                                // Each value must lie between 30 and 240, and then high must
                                // exceed low, so 80/80 is refused. The first failing check shows a
                                // centered toast and stops the save.
                                if (float2 < 30 || float2 > 240) {
                                    Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "高压请输入30-240的数值", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    return;
                                }
                                if (float3 < 30 || float3 > 240) {
                                    Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "低压请输入30-240的数值", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    return;
                                }
                                if (float4 < 30 || float4 > 240) {
                                    Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "心率请输入30-240的数值", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    return;
                                }
                                if (float2 <= float3) {
                                    Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "数值不合法,高压低于低压", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    return;
                                }
                                // Fresh records are built on each accepted save, so vo reflects
                                // the current labels when getData serializes it.
                                vo = new MeasuermentProject();
                                measuermentVo = new MeasuermentVo();
                                measuermentVo1 = new MeasuermentVo();
                                measuermentVo2 = new MeasuermentVo();
                                int a = Integer.parseInt(tv2.getText().toString());
                                int b = Integer.parseInt(tv3.getText().toString());
                                // High 140 or more with low under 90 gives grade 7 (isolated
                                // systolic hypertension). Otherwise high and low are graded
                                // separately and the larger grade wins. For example, 130/95 gives
                                // mH 3 and mL 4, so TAG is 4 (mild hypertension).
                                int TAG = 0;
                                if (a >= 140 && b < 90) {
                                    TAG = 7;
                                } else {
                                    //高压、低压分别分级，取较高的等级
                                    if (a < 60) {
                                        mH = 1;
                                    }
                                    else if (a >= 60 && a < 120) {
                                        mH = 2;
                                    }
                                    else if (a >= 120 && a < 140) {
                                        mH = 3;
                                    }
                                    else if (a >= 140 && a < 160) {
                                        mH = 4;
                                    }
                                    else if (a >= 160 && a < 180) {
                                        mH = 5;
                                    }
                                    else if (a >= 180) {
                                        mH = 6;
                                    }
                                    if (b < 80) {
                                        mL = 2;
                                    } else if (b >= 80 && b < 90) {
                                        mL = 3;
                                    } else if (b >= 90 && b < 100) {
                                        mL = 4;
                                    } else if (b >= 100 && b < 110) {
                                        mL = 5;
                                    } else if (b >= 110) {
                                        mL = 6;
                                    }
                                    if (mH > mL) {
                                        TAG = mH;
                                    } else {
                                        TAG = mL;
                                    }
                                }
                                // Maps the grade to the stored label. High under 60 (mH 1) is
                                // tested on mH itself rather than TAG, because mL is never below 2
                                // and the larger-grade rule would otherwise hide it.
                                if (TAG == 7) {
                                    abnormal_indicator = "单纯收缩期高血压";
                                } else if (mH == 1) {
                                    abnormal_indicator = "低血压";
                                } else if (TAG == 2) {
                                    abnormal_indicator = "正常血压";
                                } else if (TAG == 3) {
                                    abnormal_indicator = "正常高值";
                                } else if (TAG == 4) {
                                    abnormal_indicator = "轻度高血压";
                                } else if (TAG == 5) {
                                    abnormal_indicator = "中度高血压";
                                } else if (TAG == 6) {
                                    abnormal_indicator = "重度高血压";
                                }

                                // Hypotension overrides any earlier label when high is under 90 or
                                // low under 60. For example, 100/55 grades as normal (TAG 2) but
                                // is saved as hypotension.
                                if (a < 90 || b < 60) {
                                    abnormal_indicator = "低血压";
                                }

                                // Labels heart rate by band. A rate of 72 falls in 50 to 85 and is
                                // labelled normal. The other bands are 30 to 40 too low, 41 to 49
                                // rather low, 86 to 99 rather fast, 100 to 119 very fast, and 120
                                // or more too fast.
                                if (float4 >= 30 && float4 <= 40) {
                                    abnormal_indicator1 = "过低";
                                } else if (float4 >= 41 && float4 <= 49) {
                                    abnormal_indicator1 = "较低";
                                } else if (float4 >= 50 && float4 <= 85) {
                                    abnormal_indicator1 = "正常";
                                } else if (float4 >= 86 && float4 <= 99) {
                                    abnormal_indicator1 = "较快";
                                } else if (float4 >= 100 && float4 <= 119) {
                                    abnormal_indicator1 = "非常快";
                                } else if (float4 >= 120) {
                                    abnormal_indicator1 = "过快";
                                }


                                // Every record carries the token, the record time, the task id,
                                // measure type "1" and the stored measure method. High and low
                                // share the blood-pressure label and the mmHg unit.
                                measuermentVo.setMember(IpAddressUtils.getToken());
                                measuermentVo.setRecord_time(weightDate + " " + measurement_times.getText().toString());
                                measuermentVo.setSign_name("血压high");
                                measuermentVo.setSign_value(string2 + "");
                                measuermentVo.setUnit("mmHg");
                                measuermentVo.setAbnormal_indicator(abnormal_indicator);
                                measuermentVo.setRehab_id(rehab_id);
                                measuermentVo.setMeasure_type("1");
                                measuermentVo.setMeasure_method(Sputil.get(this, "measure_method", "1"));


                                measuermentVo1.setMember(IpAddressUtils.getToken());
                                measuermentVo1.setRecord_time(weightDate + " " + measurement_times.getText().toString());
                                measuermentVo1.setSign_name("血压low");
                                measuermentVo1.setSign_value(string3 + "");
                                measuermentVo1.setUnit("mmHg");
                                measuermentVo1.setAbnormal_indicator(abnormal_indicator);
                                measuermentVo1.setRehab_id(rehab_id);
                                measuermentVo1.setMeasure_type("1");
                                measuermentVo1.setMeasure_method(Sputil.get(this, "measure_method", "1"));


                                // The heart-rate record gets its own label and the bpm unit.
                                measuermentVo2.setMember(IpAddressUtils.getToken());
                                measuermentVo2.setRecord_time(weightDate + " " + measurement_times.getText().toString());
                                measuermentVo2.setSign_name("心率");
                                measuermentVo2.setSign_value(string4 + "");
                                measuermentVo2.setUnit("bpm");
                                measuermentVo2.setAbnormal_indicator(abnormal_indicator1);
                                measuermentVo2.setRehab_id(rehab_id);
                                measuermentVo2.setMeasure_type("1");
                                measuermentVo2.setMeasure_method(Sputil.get(this, "measure_method", "1"));

                                // Slot order in vo is high pressure, low pressure, heart rate.
                                vo.setVo1(measuermentVo);
                                vo.setVo2(measuermentVo1);
                                vo.setVo3(measuermentVo2);
                                // A second tap throttle guards the request itself; without network
                                // only a toast is shown.
                                if (OnClickUtils.isNotFastClick()) {
                                    if (ProjectUtil.isNetworkAvailable(WeightBloodPressure1Activity.this)) {
                                        // Values are truncated to int for the body text; the range
                                        // checks above keep them between 30 and 240.
                                        getData((int) float2, (int) float3, (int) float4);
                                    } else {
                                        Toast.makeText(WeightBloodPressure1Activity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();

                                    }
                                }

                            } else {
                                if (string2.equals("")) {
                                    Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "请输入您的高压", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else if (string3.equals("")) {
                                    Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "请输入您的低压", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else if (string4.equals("")) {
                                    Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "请输入您的心率", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                            break;
                        } else {
                            // A non-"0" status means the reading was already recorded, so the
                            // task-completed toast is shown.
                            Toast toast = Toast.makeText(this, "任务已完成", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }
                    }
                } else {
                    // Reached when the save label was replaced in initId, i.e. a locked mode.
                    Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "任务已完成", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            // Manual input forwards the task id, status and title to the entry screen.
            case R.id.tv_manual_input:
                //手动录入
                Intent intent = new Intent(this, BloodMeasureActivity.class);
                intent.putExtra("mTag", "nofinished");
                intent.putExtra("rehab_id", rehab_id);
                intent.putExtra("status", status);
                intent.putExtra("type", types);
                startActivity(intent);

                break;
            case R.id.tv_his_data:
                //历史数据
                intent = new Intent(WeightBloodPressure1Activity.this, WeightBloodPressureHistoryActivity.class);
                intent.putExtra("backTag", 2);
                intent.putExtra("Wback", "");
                startActivity(intent);
                break;
            case R.id.tv_analysis_report:
                //分析报告
                startActivity(new Intent(WeightBloodPressure1Activity.this, HealthNewspaperActivity.class));
                break;

        }

    }

    /**
     * Fetches the stored reading for rehab_id and shows it; nothing is requested when rehab_id is
     * null.
     */
    private void initHttp() {
        if (rehab_id!=null) {
            OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineNews(this))
                    .addParams("rehab_id", rehab_id)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Returns the raw body string, which onResponse receives as o.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A failed request only shows a toast, and the labels keep their
                            // initial text.
                            Toast.makeText(WeightBloodPressure1Activity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            String wstring = o.toString();
                            Log.e("wstring", wstring);
                            try {
                                JSONObject json = new JSONObject(wstring);
                                // Only code 0 fills the labels. Other codes leave them unchanged,
                                // and unparsable JSON does too, after printing the stack trace.
                                int code = json.optInt("code");
                                if (code == 0) {
                                    ruler2 = (XyzRuler) findViewById(R.id.ruler2);
                                    Gson gson = new Gson();
                                    WeightMeasurementBean weightMeasurementBeen = gson.fromJson(wstring, WeightMeasurementBean.class);
                                    // Searches positions 0 and 1 of the datas list for the sign
                                    // name and falls back to position 2, so three entries, one per
                                    // sign, are expected. Values arrive as text and are truncated,
                                    // e.g. "128.6" shows as 128.
                                    if (weightMeasurementBeen.getDatas().get(0).getSign_name().equals("血压high")) {
                                        tv2.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(0).getSign_value())) + ""));
                                        highPressure = ((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(0).getSign_value())));
                                        ruler2.setOnSelectItems(highPressure);
                                        // Only the high-pressure ruler is disabled here; initId
                                        // already called setFlag(false) on all three.
                                        ruler2.setEnabled(false);
                                    } else if (weightMeasurementBeen.getDatas().get(1).getSign_name().equals("血压high")) {
                                        tv2.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(1).getSign_value())) + ""));
                                        highPressure = ((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(1).getSign_value())));
                                        ruler2.setOnSelectItems(highPressure);
                                        ruler2.setEnabled(false);
                                    } else {
                                        tv2.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(2).getSign_value())) + ""));
                                        highPressure = ((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(2).getSign_value())));
                                        ruler2.setOnSelectItems(highPressure);
                                        ruler2.setEnabled(false);
                                    }

                                    // Same position lookup for the low-pressure record, which
                                    // moves ruler3.
                                    if (weightMeasurementBeen.getDatas().get(0).getSign_name().equals("血压low")) {
                                        tv3.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(0).getSign_value())) + ""));
                                        lowPressure = (int) ((Float.parseFloat(weightMeasurementBeen.getDatas().get(0).getSign_value())));
                                        ruler3.setOnSelectItems(lowPressure);
                                    } else if (weightMeasurementBeen.getDatas().get(1).getSign_name().equals("血压low")) {
                                        tv3.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(1).getSign_value())) + ""));
                                        lowPressure = (int) ((Float.parseFloat(weightMeasurementBeen.getDatas().get(1).getSign_value())));
                                        ruler3.setOnSelectItems(lowPressure);
                                    } else {
                                        tv3.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(2).getSign_value())) + ""));
                                        lowPressure = (int) ((Float.parseFloat(weightMeasurementBeen.getDatas().get(2).getSign_value())));
                                        ruler3.setOnSelectItems(lowPressure);
                                    }

                                    // Same position lookup for the heart-rate record, which moves
                                    // ruler4.
                                    if (weightMeasurementBeen.getDatas().get(0).getSign_name().equals("心率")) {
                                        tv4.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(0).getSign_value())) + ""));
                                        heartRate = ((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(0).getSign_value())));
                                        ruler4.setOnSelectItems(heartRate);
                                    } else if(weightMeasurementBeen.getDatas().get(1).getSign_name().equals("心率")){
                                        tv4.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(1).getSign_value())) + ""));
                                        heartRate = ((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(1).getSign_value())));
                                        ruler4.setOnSelectItems(heartRate);
                                    }else {
                                        tv4.setText(((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(2).getSign_value())) + ""));
                                        heartRate = ((int) (Float.parseFloat(weightMeasurementBeen.getDatas().get(2).getSign_value())));
                                        ruler4.setOnSelectItems(heartRate);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("string===", wstring);

                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String times = data.getStringExtra("date");
                    measurement_times.setText(times);
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {   // 点击返回键触发的事件
            Intent intent = new Intent();
            intent.putExtra("recollection", "no");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the summary body from the graded labels and posts the records. It must run after
     * onClick has set vo, abnormal_indicator and abnormal_indicator1, because it reads those
     * fields.
     */
    public void getData(int highPressureint, int lowPressureint, int heartRate) {
        // For example, 130/85 with a heart rate of 72 gives "高压/低压：[130/85]mmHg，正常高值；", then
        // "心率：[72]次/分，正常。" on the next line.
        body = "高压/低压：[" + highPressureint + "/" + lowPressureint + "]mmHg，" + abnormal_indicator + "；\n" + "心率：[" + heartRate + "]次/分，" + abnormal_indicator1 + "。";
        // A null rehab_id posts nothing and shows a not-yet-planned toast. An empty rehab_id goes
        // to the health-save endpoint without a rehab_id parameter; any other value goes to the
        // task endpoint.
        if (rehab_id != null) {
            if (!"".equals(rehab_id)) {
                OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", type)
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onResponse(Object o, int i) {
                                String s = o.toString();
                                Log.e("string---string======", s);
                                try {
                                    JSONObject j = new JSONObject(s);
                                    int code = j.optInt("code");
                                    // On success: broadcast FMBS, store the "yes"+rehab_id flag
                                    // that initId checks to lock this task on the next visit,
                                    // remember the task id, then close the collected activities,
                                    // this one included.
                                    if (code == 0) {
                                        Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "保存成功", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        Intent intent1 = new Intent();
                                        intent1.setAction("FMBS");
                                        sendBroadcast(intent1);
                                        Sputil.save(WeightBloodPressure1Activity.this, "pressure_isAlreadyMessuure", "yes" + rehab_id);
                                        Sputil.save(WeightBloodPressure1Activity.this, "pressure_rehab_id", rehab_id + "");
                                        ActivityCollectorUtil.finishAlls();
                                        PayAddActivity.finishbloodactivityAll();
                                    } else {
                                        // Server-side failures show the returned msg and leave the
                                        // screen open, so the user can try again.
                                        String msg = j.optString("msg");
                                        Toast.makeText(WeightBloodPressure1Activity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Transport failures show a generic toast; no flag is stored.
                                Toast.makeText(WeightBloodPressure1Activity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                            }
                        });
            } else {
                OkHttpUtils.post().url(Urls.HOST + Urls.getHealthSave(this))
                        .addParams("type", type)
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build().execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String string = o.toString();
                        try {
                            JSONObject j = new JSONObject(string);
                            int code = j.optInt("code");
                            if (code == 0) {
                                // The health-save success path also calls PayAddActivity.finishAll
                                // and, unlike the task path, stores no saved flag.
                                PayAddActivity.finishAll();
                                Intent intent1 = new Intent();
                                intent1.setAction("FMBS");
                                sendBroadcast(intent1);
                                Toast toast = Toast.makeText(WeightBloodPressure1Activity.this, "保存成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                ActivityCollectorUtil.finishAlls();
                                PayAddActivity.finishbloodactivityAll();
                            } else {
                                // As in the task path, a non-zero code shows the server's msg.
                                String msg = j.optString("msg");
                                Toast.makeText(WeightBloodPressure1Activity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WeightBloodPressure1Activity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Reached only when rehab_id is null.
            Toast.makeText(this, "未到计划时间", Toast.LENGTH_SHORT).show();

        }
    }
}
