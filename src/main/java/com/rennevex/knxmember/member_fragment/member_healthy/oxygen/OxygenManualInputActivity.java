/*
 * Lets the user record a blood-oxygen percentage and a pulse rate by hand, then posts both
 * readings to the server as one record. onCreate registers the activity with PayAddActivity and
 * calls initId. initId reads the intent extras, seeds the two rulers and their text views, and
 * locks the form when the task is not due or is already recorded. onClick handles the step
 * buttons, the time picker and saving; the save path checks the values and the time, then hands
 * them to getData, which grades each value, builds two MeasuermentVo objects inside a
 * MeasuermentProject and posts them. The text in tv2 (oxygen) and tv4 (pulse) is the shared state:
 * the rulers, the step buttons and the save path all read or write it.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen;

import android.content.Intent;
import android.graphics.Typeface;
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
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.NoDoubleClickUtils;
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
 * Acts as its own click listener, so every tappable view is routed into the single onClick switch
 * by view id.
 */
public class OxygenManualInputActivity extends AutoLayoutActivity implements View.OnClickListener {

    private Typeface typeface;
    private TextView measurement_time;
    private TextView measurement_times;
    private TextView weight_history;
    private TextView tv_manual_input;
    private TextView tv_his_data;
    private RelativeLayout heart_rate_add;
    private RelativeLayout heart_rate_reduce;
    private RelativeLayout high_pressure_add;
    private RelativeLayout high_pressure_reduce;
    private RelativeLayout low_pressure_add;
    private RelativeLayout low_pressure_reduce;
    private TextView tv2;
    private TextView tv4;
    private TextView tv5;
    private XyzRuler ruler2;
    private XyzRuler ruler4;
    /**
     * Today's date as yyyy-MM-dd; it is shown in measurement_time, used as the first half of
     * record_time and sent with the success broadcast.
     */
    private String weightDate;
    /**
     * The current time as HH:mm when the screen opens; it is the first text of measurement_times,
     * which the picker or onActivityResult may later replace.
     */
    private String time;
    private MyButton save;
    /**
     * Task state from the intent: null means the task is not due, "0" means values may be entered,
     * and any other value means the task is done.
     */
    private String status;
    /**
     * Last readings passed by the caller, or -1 when the extra is absent; initId treats both -1
     * and 0 as having no previous value.
     */
    private int mLasthigh;
    private int mLastheart;
    /**
     * Readable summary of the two readings, rebuilt in getData and posted as the body parameter.
     */
    private String body = "";
    /**
     * Wrapper holding the oxygen record as vo1 and the pulse record as vo2; Gson serialises it
     * into the project parameter.
     */
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo;
    private MeasuermentVo measuermentVo1;
    private String Wback;
    private ImageView ruler_im1;
    private String weightDate1;
    private String abnormal_indicator;
    private String abnormal_indicator1;

    /**
     * Oxygen grade from 1 to 4, set in getData and mapped to abnormal_indicator.
     */
    private int mH;
    private int mL;
    private String rehab_id;
    /**
     * Value stored under pressure_isAlreadyMessuure; it equals "yes" plus rehab_id once this task
     * has been recorded.
     */
    private String isAlready;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_oxygen_manual_input);
        // Passes this activity to PayAddActivity.addbloodactivity; the matching
        // finishbloodactivityAll call happens in getData's success callbacks.
        PayAddActivity.addbloodactivity(this);
        initId();
    }

    /**
     * Must run after setContentView, because every findViewById here needs that layout. It reads
     * the extras, fills in the date and time, wires the rulers according to status and attaches
     * the click listeners last.
     */
    private void initId() {
        Intent intent = getIntent();
        Wback = intent.getStringExtra("Wback");
        rehab_id = intent.getStringExtra("rehab_id");
        status = intent.getStringExtra("status");
        // The mLastOxygen extra lands in mLasthigh, which later seeds ruler4; -1 marks a missing
        // extra.
        mLasthigh = intent.getIntExtra("mLastOxygen", -1);
        mLastheart = intent.getIntExtra("mLastheart", -1);
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        weightDate = dfs.format(new Date());
        SimpleDateFormat sdf_all = new SimpleDateFormat("HH:mm");
        // The default is "no" plus rehab_id, so with nothing stored the check below fails.
        // Example: with rehab_id "12", the form is locked only if the stored string is "yes12".
        isAlready = Sputil.get(this, "pressure_isAlreadyMessuure", "no" + rehab_id);
        time = sdf_all.format(new Date());


        measurement_time = (TextView) findViewById(R.id.measurement_time);
        measurement_times = (TextView) findViewById(R.id.measurement_times);
        weight_history = (MyTextView) findViewById(R.id.weight_history);
        tv_manual_input = (TextView) findViewById(R.id.tv_manual_input);
        tv_his_data = (TextView) findViewById(R.id.tv_his_data);

        heart_rate_add = (RelativeLayout) findViewById(R.id.heart_rate_add);
        heart_rate_reduce = (RelativeLayout) findViewById(R.id.heart_rate_reduce);
        high_pressure_add = (RelativeLayout) findViewById(R.id.high_pressure_add);
        high_pressure_reduce = (RelativeLayout) findViewById(R.id.high_pressure_reduce);
        low_pressure_add = (RelativeLayout) findViewById(R.id.low_pressure_add);
        low_pressure_reduce = (RelativeLayout) findViewById(R.id.low_pressure_reduce);

        tv2 = (TextView) findViewById(R.id.tv2);
        tv4 = (TextView) findViewById(R.id.tv4);

        ruler2 = (XyzRuler) findViewById(R.id.ruler2);
        ruler4 = (XyzRuler) findViewById(R.id.ruler4);

        ruler_im1 = (ImageView) findViewById(R.id.ruler_im1);

        measurement_time.setText(weightDate);
        measurement_times.setText(time);

        RelativeLayout personcentersetting_return = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        save = (MyButton) findViewById(R.id.save);

        personcentersetting_return.setOnClickListener(this);

        // A recorded task locks both rulers and relabels save. onClick only saves while the button
        // text matches its literal, so this relabel also blocks saving.
        if (("yes" + rehab_id).equals(isAlready)) {
            ruler2.setFlag(false);
            ruler4.setFlag(false);
            save.setText("已保存");
        }

        if (status != null) {
            if (status.equals("0")) {
                // Starting value for ruler2: the caller's mLastheart if it is neither -1 nor 0,
                // otherwise the stored Oxygen preference, otherwise 97.
                if (mLastheart != -1 && mLastheart != 0) {
                    ruler2.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return mLastheart;
                        }
                    });
                } else {
                    // gets returns 97 both when Oxygen is unset and when it stores 97, so both
                    // cases take the fixed-97 branch. Any other stored number, such as 95, is read
                    // from the preference each time the provider is asked.
                    if (Sputil.gets(this, "Oxygen", 97) == 97) {
                        ruler2.setOnSelectItem(new XyzRuler.SelectItem() {
                            @Override
                            public int setSelectItem() {
                                return 97;
                            }
                        });
                    } else {
                        ruler2.setOnSelectItem(new XyzRuler.SelectItem() {
                            @Override
                            public int setSelectItem() {
                                return Sputil.gets(OxygenManualInputActivity.this, "Oxygen", 97);
                            }
                        });
                    }
                }
                // ruler4 follows the same order, using the mLastOxygen extra first, then the
                // OxygenHeart preference, and 70 as the last fallback.
                if (mLasthigh != -1 && mLasthigh != 0) {
                    ruler4.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return mLasthigh;
                        }
                    });
                } else {
                    if (Sputil.gets(this, "OxygenHeart", 70) == 70) {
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
                                return Sputil.gets(OxygenManualInputActivity.this, "OxygenHeart", 70);
                            }
                        });
                    }
                }


                // Each ruler move writes the new position into its text view. The step buttons and
                // the save path read that text back with Integer.parseInt, so tv2 and tv4 need to
                // hold plain integers.
                ruler2.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                    @Override
                    public void value(int position) {
                        tv2.setText(position + "");

                    }
                });
                ruler4.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                    @Override
                    public void value(int position) {
                        tv4.setText(position + "");

                    }
                });
            } else {
                // Any status other than "0" means the task is done: both rulers are locked and
                // save shows the done label, so the save branch of onClick does not run.
                heart_rate_add.setOnClickListener(null);
                heart_rate_reduce.setOnClickListener(null);
                high_pressure_add.setOnClickListener(null);
                high_pressure_reduce.setOnClickListener(null);
                low_pressure_add.setOnClickListener(null);
                low_pressure_reduce.setOnClickListener(null);
                ruler2.setFlag(false);
                ruler4.setFlag(false);
                save.setText("已保存");
            }

        } else {
            // A null status means the task is not due yet. The rulers are locked, and save gets
            // the grey background plus a label that does not match the save literal.
            ruler2.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                @Override
                public void value(int position) {
                    tv2.setText("30");

                }
            });
            ruler4.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                @Override
                public void value(int position) {
                    tv4.setText("30");
                }
            });
            ruler2.setFlag(false);
            ruler4.setFlag(false);
            save.setBackgroundResource(R.drawable.bg_login1);
            save.setText("未到任务时间");
        }

        // Listeners are attached after the status branches have set the button labels that onClick
        // checks.
        save.setOnClickListener(this);
        personcentersetting_return.setOnClickListener(this);
        weight_history.setOnClickListener(this);
        measurement_times.setOnClickListener(this);
        heart_rate_add.setOnClickListener(this);
        heart_rate_reduce.setOnClickListener(this);
        high_pressure_add.setOnClickListener(this);
        high_pressure_reduce.setOnClickListener(this);
        low_pressure_add.setOnClickListener(this);
        low_pressure_reduce.setOnClickListener(this);
        tv_his_data.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Each step button parses tv2 or tv4, moves the value by one within
     * fixed bounds and pushes the result to the matching ruler, so the text and the ruler stay in
     * step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_personcentersetting_return:
                finish();
                break;
            // The heart_rate_* buttons step the pulse value in tv4 between 30 and 260; at a bound
            // they show a toast and leave the value unchanged.
            case R.id.heart_rate_add:
                // Example: with tv4 at 259, a tap writes 260 and pushes it to ruler4; the next tap
                // meets the 260 bound and only shows a toast.
                int CurrentNum = Integer.parseInt(tv4.getText().toString());
                if (CurrentNum == 260) {
                    Toast.makeText(OxygenManualInputActivity.this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                } else {
                    CurrentNum = CurrentNum + 1;
                    tv4.setText(CurrentNum + "");
                    ruler4.setOnSelectItems(CurrentNum);
                }
                break;
            case R.id.heart_rate_reduce:
                int CurrentNum2 = Integer.parseInt(tv4.getText().toString());
                if (CurrentNum2 == 30) {
                    Toast.makeText(OxygenManualInputActivity.this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                } else {
                    CurrentNum2 = CurrentNum2 - 1;
                    tv4.setText(CurrentNum2 + "");
                    ruler4.setOnSelectItems(CurrentNum2);
                }
                break;
            // The high_pressure_* buttons step the oxygen value in tv2 between 50 and 100, the
            // same range the save check accepts.
            case R.id.high_pressure_add:
                int CurrentNum3 = Integer.parseInt(tv2.getText().toString());
                if (CurrentNum3 == 100) {
                    Toast.makeText(OxygenManualInputActivity.this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                } else {
                    CurrentNum3 = CurrentNum3 + 1;
                    tv2.setText(CurrentNum3 + "");
                    ruler2.setOnSelectItems(CurrentNum3);
                }
                break;
            case R.id.high_pressure_reduce:
                int CurrentNum4 = Integer.parseInt(tv2.getText().toString());
                if (CurrentNum4 == 50) {
                    Toast.makeText(OxygenManualInputActivity.this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                } else {
                    CurrentNum4 = CurrentNum4 - 1;
                    tv2.setText(CurrentNum4 + "");
                    ruler2.setOnSelectItems(CurrentNum4);
                }
                break;
            // Opening the picker needs a network connection. The picker starts at the hour and
            // minute currently shown, so measurement_times must hold HH:mm text for the split and
            // parseInt to work.
            case R.id.measurement_times: {
                if (ProjectUtil.isNetworkAvailable(this)) {
                    Time t = new Time();
                    t.setToNow(); // 取得系统时间。
                    int year = t.year;
                    int month = t.month;
                    int date = t.monthDay;
                    int hour = t.hour; // 0-23
                    int minute = t.minute;
                    int second = t.second;
                    String[] split = measurement_times.getText().toString().split(":");
                    new TimePickerDialog.Builder(this).setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(int[] times) {
                            String strHour;
                            String strMinute;
                            SimpleDateFormat sdf2 = null;
                            // Zero-pads single digits so the label stays in HH:mm form; for
                            // example, 9 and 5 become 09:05. The save check's substring(0, 2) and
                            // substring(3, 5) depend on this form.
                            if (times[0] < 10) {
                                strHour = "0" + times[0];
                            } else {
                                strHour = times[0] + "";
                            }
                            if (times[1] < 10) {
                                strMinute = "0" + times[1];
                            } else {
                                strMinute = "" + times[1];
                            }
                            sdf2 = new SimpleDateFormat("HH:mm");
                            String selTime = strHour + ":" + strMinute;
                            // nowTime is not padded (for example 9:5), but the HH:mm pattern still
                            // parses it. Both times therefore parse onto the same base date and
                            // compare by their time of day.
                            String nowTime = t.hour + ":" + t.minute;
                            try {
                                Date dateSel = sdf2.parse(selTime);
                                long time1 = sdf2.parse(nowTime).getTime();
                                long time2 = dateSel.getTime();
                                // only times before now may be picked
                                if (time1 > time2) {
                                    // A time equal to now is rejected here: at 10:15, 10:15 is
                                    // refused but 10:14 is accepted. The save check later allows a
                                    // time equal to now.
                                    measurement_times.setText(strHour + ":" + strMinute);
                                } else {
                                    Toast.makeText(OxygenManualInputActivity.this, "不能选择当前时间之后的时间", Toast.LENGTH_SHORT).show();

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }).create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {

                    Toast.makeText(OxygenManualInputActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();

                }
                break;
            }
            case R.id.save:
                // Stores measure_method as "1" before any check; getData reads it back into both
                // records.
                Sputil.save(this, "measure_method", "1");
                String str = save.getText().toString();
                // Saving runs only while the button shows this literal. The done and not-due
                // labels set in initId skip this whole branch without a message.
                if ("\u4fdd  \u5b58".equals(str)) {
                    // Returns early when NoDoubleClickUtils.isFastClick reports a rapid repeat
                    // tap.
                    if (NoDoubleClickUtils.isFastClick()) {
                        return;
                    }
                    String heartH = tv2.getText().toString();
                    String heartL = tv4.getText().toString();
                    Calendar cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    String timeSel = measurement_times.getText().toString();
                    if (status != null) {
                        if (status != null && status.equals("0")) {
                            // Compares minutes since midnight. Example: "08:30" gives 8*60+30 =
                            // 510; at 09:15 the current value is 555, so the time is accepted.
                            // This needs the two-digit HH:mm form produced by initId and the
                            // picker.
                            if (Integer.parseInt(timeSel.substring(0, 2)) * 60 + Integer.parseInt(timeSel.substring(3, 5)) > hour * 60 + minute) {
                                Toast.makeText(this, "不可选择当前时间之后的时间点", Toast.LENGTH_SHORT).show();
                            } else {
                                // An empty field gets a toast that names the missing value. If
                                // both are empty, only the oxygen message appears, because that
                                // test comes first.
                                if (!heartH.equals("") && !heartL.equals("")) {

                                    // The range checks match the step-button bounds: oxygen 50–100
                                    // and pulse 30–260.
                                    float heartHf = Float.parseFloat(heartH);
                                    float heartLf = Float.parseFloat(heartL);
                                    if (heartHf < 50 || heartHf > 100) {
                                        Toast toast = Toast.makeText(this, "血氧数值不合法", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else if (heartLf < 30 || heartLf > 260) {
                                        Toast toast = Toast.makeText(this, "脉搏率请输入30-260的数值", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else {
                                        getData(Integer.parseInt(tv2.getText().toString()), Integer.parseInt(tv4.getText().toString()));
                                    }
                                } else if (heartH.equals("")) {
                                    Toast toast = Toast.makeText(this, "请输入您的血氧", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else if (heartL.equals("")) {
                                    Toast toast = Toast.makeText(this, "请输入您的脉搏率", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }

                        } else {
                            // Reached when status is set but is not "0", meaning the task is done.
                            Toast toast = Toast.makeText(this, "任务已完成", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    } else {
                        // Reached when status is null, meaning the task is not due yet.
                        Toast toast = Toast.makeText(this, "未到任务时间", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
                break;
            case R.id.tv_his_data:
                // Opens the history screen with backTag 2 and an empty Wback; this screen stays
                // open underneath it.
                Intent intent = new Intent(this, OxygenHistoryActivity.class);
                intent.putExtra("backTag", 2);
                intent.putExtra("Wback", "");
                startActivity(intent);
                break;
            case R.id.tv_manual_input:
                // The manual-input tab leaves by finishing, without setting a result.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 brings a time string in the date extra, which replaces the
        // shown measurement time. Any other code, or a result that is not OK, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String date = data.getStringExtra("date");
                    measurement_times.setText(date);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled here; repeats fall through to the
        // default handling.
        if (((keyCode == KeyEvent.KEYCODE_BACK))
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("recollection", "no");
            // The caller gets "recollection" = "no" whenever the user leaves with the back key.
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Grades both readings, builds the two records and posts them. Save calls it only after the
     * range checks pass, so heartH is within 50–100 and heartL within 30–260.
     */
    private void getData(int heartH, int heartL) {

        // Oxygen grades: below 90 gives 1, 90–94 gives 2, 95–97 gives 3 and 98–100 gives 4. A
        // value of 94 matches the 90–94 test first, so it gets grade 2.
        if (heartH < 90) {
            mH = 1;
        } else if (heartH >= 90 && heartH <= 94) {
            mH = 2;
        } else if (heartH >= 94 && heartH <= 97) {
            mH = 3;
        } else if (heartH > 97 && heartH <= 100) {
            mH = 4;
        }
        // Maps the grade to the label that is stored in the oxygen record and written into body.
        // Example: 96 gives grade 3 and the third label.
        if (mH == 1) {
            abnormal_indicator = "低";
        } else if (mH == 2) {
            abnormal_indicator = "偏低";
        } else if (mH == 3) {
            abnormal_indicator = "正常";
        } else if (mH == 4) {
            abnormal_indicator = "健康";
        }

        // Pulse bands are 30–40, 41–49, 50–85, 86–99, 100–119, and 120 or more. Example: 72 falls
        // in the 50–85 band.
        if (heartL >= 30 && heartL <= 40) {
            abnormal_indicator1 = "过缓";
        } else if (heartL >= 41 && heartL <= 49) {
            abnormal_indicator1 = "较低";
        } else if (heartL >= 50 && heartL <= 85) {
            abnormal_indicator1 = "正常";
        } else if (heartL >= 86 && heartL <= 99) {
            abnormal_indicator1 = "较快";
        } else if (heartL >= 100 && heartL <= 119) {
            abnormal_indicator1 = "非常快";
        } else if (heartL >= 120) {
            abnormal_indicator1 = "过快";
        }
        // New objects are built on each save, so values from an earlier attempt are not carried
        // over.
        vo = new MeasuermentProject();
        measuermentVo = new MeasuermentVo();
        measuermentVo1 = new MeasuermentVo();

        // Both records share the token, record_time, rehab_id, measure_type "4" and
        // measure_method; only the sign name, value, unit and label differ.
        measuermentVo.setMember(IpAddressUtils.getToken());
        // record_time is the date label, a space, then the time label, which gives yyyy-MM-dd
        // HH:mm.
        measuermentVo.setRecord_time(measurement_time.getText().toString() + " " + measurement_times.getText().toString());
        measuermentVo.setSign_name("血氧");
        measuermentVo.setSign_value(heartH + "");
        measuermentVo.setUnit("％");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);
        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type("4");
        measuermentVo.setMeasure_method(Sputil.get(this, "measure_method", "1"));

        measuermentVo1.setMember(IpAddressUtils.getToken());
        measuermentVo1.setRecord_time(measurement_time.getText().toString() + " " + measurement_times.getText().toString());
        measuermentVo1.setSign_name("脉搏");
        measuermentVo1.setSign_value(heartL + "");
        measuermentVo1.setUnit("bpm");
        measuermentVo1.setAbnormal_indicator(abnormal_indicator1);
        measuermentVo1.setRehab_id(rehab_id);
        measuermentVo1.setMeasure_type("4");
        measuermentVo1.setMeasure_method(Sputil.get(this, "measure_method", "1"));
        vo.setVo1(measuermentVo);
        vo.setVo2(measuermentVo1);
        // Example: with oxygen 96 and pulse 72, body holds the oxygen line with [96]% and the
        // third oxygen label, then a newline, then the pulse line with [72] per minute and the
        // 50–85 label.
        body = "血氧：[" + heartH + "]" + "%，" + abnormal_indicator + "；\n" +
                "脉搏率：[" + heartL + "]" + "次/分，脉搏率" + abnormal_indicator1 + "。";
        // A null rehab_id sends nothing. An empty one posts to the getHealthSave endpoint without
        // rehab_id; any other value posts to getNOWMedicine with rehab_id added.
        if (rehab_id != null) {
            if (("").equals(rehab_id)) {
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getHealthSave(this))
                        .addParams("type", "4")
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血氧")
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // Reads the whole response body as a string, which onResponse then
                                // receives as response.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A transport failure only shows a toast; the screen stays open
                                // and save can be tapped again.
                                Toast.makeText(OxygenManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                String json = response.toString();
                                Log.e("-------", "------" + json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // optInt yields 0 when the code field is missing, so a JSON
                                    // object without code takes the success branch.
                                    int code = jsonObject.optInt("code");
                                    if (code == 0) {
                                        //关闭血压页面
                                        PayAddActivity.finishbloodactivityAll();
                                        Toast.makeText(OxygenManualInputActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        // The FMBS broadcast carries today's date from weightDate,
                                        // not the picked time.
                                        intent.setAction("FMBS");
                                        intent.putExtra("date", weightDate);
                                        sendBroadcast(intent);
                                    } else {
                                        // When the server rejects the save, its msg text is shown.
                                        Toast.makeText(OxygenManualInputActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A response body that is not valid JSON is reported with the
                                    // same toast as a network failure.
                                    Toast.makeText(OxygenManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else {
                // Same request as the branch above plus the rehab_id parameter, with identical
                // response handling.
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getNOWMedicine(this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", "4")
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血氧")
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(OxygenManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                String json = response.toString();
                                Log.e("-------", "------" + json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.optInt("code");
                                    if (code == 0) {
                                        PayAddActivity.finishbloodactivityAll();
                                        Toast.makeText(OxygenManualInputActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        intent.putExtra("date", weightDate);
                                        sendBroadcast(intent);
                                    } else {
                                        Toast.makeText(OxygenManualInputActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(OxygenManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

}
