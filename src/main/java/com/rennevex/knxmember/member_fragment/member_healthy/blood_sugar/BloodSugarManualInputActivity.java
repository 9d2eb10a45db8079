/*
 * Lets the user record one blood sugar reading in mmol/L, set by dragging a ruler or stepping it
 * by 0.1, tagged as a random, fasting or after-meal reading at a chosen time of day, and posts it
 * to the server. Each change of value or reading type runs setDataColor. It grades the value
 * against that type's ranges, colours the value text, and leaves verdict strings and the type
 * label in fields that getData reads later. getData builds a measurement object from the screen
 * and posts it to an endpoint chosen by the rehab_id the launching intent carried.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anfq.numedittext.lib.AnFQNumEditText;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.ruler.floatRuler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖测量
 */
public class BloodSugarManualInputActivity extends AutoLayoutActivity implements View.OnClickListener {

    private TextView weight_history,tv_his_data,tv_manual_input;
    private RelativeLayout weight_reduce,weight_add;
    private TextView bloodSuagrValues,bloodSuagrDate,bloodSuagrTime;
    /**
     * Date captured at creation as yyyy-MM-dd; it is shown once and never changed by the time
     * picker, so the record always carries this date.
     */
    private String BloodSuagrDate;
    /**
     * Time captured at creation as HH:mm; the picker later splits the shown text on ":" to seed
     * its wheels.
     */
    private String BloodSuagrTime;
    private floatRuler ruler4;
    private MyButton save;
    private AnFQNumEditText blood_sugar_editText;
    private TextView blood_sugar_random, blood_sugar_fasting, blood_sugar_after_dinner, blood_sugar_info;

    /**
     * Type label sent in the sign name and post body; setDataColor overwrites it with the text of
     * the chosen type button, so it follows the button captions rather than this literal.
     */
    private String blood_sugar_timeLine = "随机";
    /**
     * Stays null when the intent has no rehab_id extra; getData has a separate branch for null,
     * for empty and for any other value.
     */
    private String rehab_id="";
    /**
     * 1 = random, 2 = fasting, 3 = after meal; the ruler listener uses it to pick which button's
     * text is passed to setDataColor.
     */
    private int bsTag=1;//设置血糖标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_blood_sugar_manual_input);
        rehab_id = getIntent().getStringExtra("rehab_id");
        // Registers this screen with PayAddActivity, whose finishbloodactivityAll is called after
        // a successful save.
        PayAddActivity.addbloodactivity(BloodSugarManualInputActivity.this);
        // Both strings are formatted from separate Date objects taken at creation; record_time
        // later joins them with a space.
        BloodSuagrDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        BloodSuagrTime = new SimpleDateFormat("HH:mm").format(new Date());
        initId();
    }

    /**
     * Binds the views, routes every click to onClick, configures the note editor, and sets the
     * ruler's start value and change listener.
     */
    private void initId() {
        weight_history = (MyTextView) findViewById(R.id.weight_history);
        tv_manual_input=(TextView)findViewById(R.id.tv_manual_input);
        tv_his_data=(TextView)findViewById(R.id.tv_his_data);
        ruler4 = (floatRuler) findViewById(R.id.ruler4);
        weight_reduce = (RelativeLayout) findViewById(R.id.weight_reduce);
        weight_add = (RelativeLayout) findViewById(R.id.weight_add);
        bloodSuagrValues = (TextView) findViewById(R.id.bloodSuagrValues);
        bloodSuagrDate = (TextView) findViewById(R.id.bloodSuagrDate);
        bloodSuagrTime = (TextView) findViewById(R.id.bloodSuagrTime);
        RelativeLayout bloodSuagrReturn = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        save = (MyButton) findViewById(R.id.save);
        blood_sugar_editText = (AnFQNumEditText) findViewById(R.id.blood_sugar_editText);
        blood_sugar_random = (TextView) findViewById(R.id.blood_sugar_random);
        blood_sugar_fasting = (TextView) findViewById(R.id.blood_sugar_fasting);
        blood_sugar_after_dinner = (TextView) findViewById(R.id.blood_sugar_after_dinner);
        blood_sugar_info = (TextView) findViewById(R.id.blood_sugar_info);

        // All listeners point at this activity, so onClick's switch on view id is the single
        // dispatch point.
        bloodSuagrReturn.setOnClickListener(this);
        save.setOnClickListener(this);
        weight_history.setOnClickListener(this);
        bloodSuagrTime.setOnClickListener(this);
        tv_his_data.setOnClickListener(this);
        tv_manual_input.setOnClickListener(this);

        bloodSuagrDate.setText(BloodSuagrDate);
        bloodSuagrTime.setText(BloodSuagrTime);
        weight_reduce.setOnClickListener(this);
        weight_add.setOnClickListener(this);

        blood_sugar_random.setOnClickListener(this);
        blood_sugar_fasting.setOnClickListener(this);
        blood_sugar_after_dinner.setOnClickListener(this);
        blood_sugar_info.setOnClickListener(this);

        blood_sugar_editText.setEtHint("请输入备注内容")
                .setEtMinHeight(50)
                .setLength(50)
                .setType("Percentage")
                .setLineColor("#ffffff").show();

        blood_sugar_editText.setTextSize();

        // Start value for the ruler: a stored value of 0 or above 30 falls back to 5.0, anything
        // else is used as is; e.g. stored 31.2 starts at 5.0, stored 6.4 starts at 6.4.
        if (Sputil.getss(this, "xuetang", Float.parseFloat("5.0")) == 0 || Sputil.getss(this, "xuetang", Float.parseFloat("5.0")) > 30) {
            ruler4.setOnSelectItem(new floatRuler.SelectItem() {
                @Override
                public float setSelectItem() {
                    return 5.0f;
                }});
        } else {
            ruler4.setOnSelectItem(new floatRuler.SelectItem() {
                @Override
                public float setSelectItem() {
                    return Sputil.getss(BloodSugarManualInputActivity.this, "xuetang", Float.parseFloat("5.0"));
                }});
        }

        // Runs on each ruler change: shows the value with one decimal and regrades it under the
        // currently selected type.
        ruler4.setOnRulerValueChangeListener(new floatRuler.RulerValue() {
            @Override
            public void value(float weight) {
                // US symbols keep the decimal separator a dot whatever the device locale, which
                // Float.parseFloat below requires; e.g. 7.83 shows as "7.8".
                DecimalFormat tempStrFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                String tempstr = tempStrFormat.format(weight);
                bloodSuagrValues.setText("" + tempstr);
                // Each branch passes the caption of the selected type button; a bsTag outside 1 to
                // 3 would leave the colour unchanged.
                if (bsTag == 1) {
                    setDataColor(blood_sugar_random.getText().toString(), bloodSuagrValues, Float.parseFloat(bloodSuagrValues.getText().toString()));
                } else if (bsTag == 2) {
                    setDataColor(blood_sugar_fasting.getText().toString(), bloodSuagrValues, Float.parseFloat(bloodSuagrValues.getText().toString()));
                } else if (bsTag == 3) {
                    setDataColor(blood_sugar_after_dinner.getText().toString(), bloodSuagrValues, Float.parseFloat(bloodSuagrValues.getText().toString()));
                }
            }
        });


    }

    /**
     * Dispatches every registered click by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_personcentersetting_return:
                finish();
                break;
            // Minus step: only the exact text "1.0" blocks it; otherwise 0.1 is subtracted in
            // double, rounded to one decimal, e.g. 5.0 becomes "4.9", and pushed back to the ruler
            // so both agree.
            case R.id.weight_reduce://减
                float num1 = Float.parseFloat(bloodSuagrValues.getText().toString());
                if (bloodSuagrValues.getText().toString().equals("1.0")) {
                    Toast.makeText(this, "不能小于最小值", Toast.LENGTH_SHORT).show();
                } else {
                    DecimalFormat tempStrFormat=new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                    double num_re=(double)num1-0.1;
                    String tempstr=tempStrFormat.format(num_re);
                    bloodSuagrValues.setText(""+tempstr);
                    ruler4.setOnSelectItems((float) num_re);
                }
                break;
            // Plus step, mirroring the minus step: only the exact text "30.0" blocks it; e.g. 6.4
            // becomes "6.5".
            case R.id.weight_add://加
                float num2 = Float.parseFloat(bloodSuagrValues.getText().toString());
                if (bloodSuagrValues.getText().toString().equals("30.0")) {
                    Toast.makeText(this, "不能大于最大值", Toast.LENGTH_SHORT).show();
                } else {
                    DecimalFormat tempStrFormat=new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                    double num_add=(double)num2+0.1;
                    String tempstr=tempStrFormat.format(num_add);
                    bloodSuagrValues.setText(""+tempstr);
                    ruler4.setOnSelectItems((float) num_add);
                }
                break;
            // Saving is debounced by OnClickUtils.isNotFastClick and needs a network check to pass
            // before getData posts anything.
            case R.id.save:
                if(OnClickUtils.isNotFastClick()){
                    if(ProjectUtil.isNetworkAvailable(this)){
                        getData();
                    }else{
                        Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.weight_history:

                break;
            // Leaves this screen the same way the return button does.
            case R.id.tv_manual_input:
                  finish();
                break;
            case R.id.tv_his_data:
                // Opens the history screen with backTag 2 and an empty Wback extra.
                Intent intent=new Intent(this, BloodSugarHistoryActivity.class);
                intent.putExtra("backTag",2);
                intent.putExtra("Wback","");
                startActivity(intent);
                break;
            // The time picker opens only when the network check passes; t holds the moment of the
            // click and is the upper limit for the chosen time.
            case R.id.bloodSuagrTime:
                if(ProjectUtil.isNetworkAvailable(this)){
                    Time t=new Time();
                    t.setToNow(); // 取得系统时间。
                    int year = t.year;
                    int month = t.month;
                    int date = t.monthDay;
                    int hour = t.hour; // 0-23
                    int minute = t.minute;
                    int second = t.second;
                    // The shown HH:mm text is split so the picker opens on the currently displayed
                    // hour and minute.
                    String times[] = bloodSuagrTime.getText().toString().split(":");
                    TimePickerDialog timePickerDialog = new TimePickerDialog.Builder(BloodSugarManualInputActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] time) {
                                    // Pads hour and minute to two digits, e.g. picked [9, 5]
                                    // becomes "09:05".
                                    String hour = "";
                                    String minute = "";
                                    if (time[0] < 10) {
                                        hour = "0" + time[0];
                                    } else {
                                        hour = time[0] + "";
                                    }
                                    if (time[1] < 10) {
                                        minute = "0" + time[1];
                                    } else {
                                        minute = time[1] + "";
                                    }


                                    // Both strings are parsed with the same HH:mm pattern onto one
                                    // base day, so comparing getTime compares only time of day;
                                    // with t at 14:30, picking 14:29 is accepted and 14:30 or
                                    // later is refused.
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                    String str1 = hour + ":" + minute;
                                    String str2 = t.hour + ":" + t.minute;
                                    try {
                                        Date date1 = sdf.parse(str1);
                                        Date date2 = sdf.parse(str2);
                                        if (date2.getTime() > date1.getTime()) {
                                            bloodSuagrTime.setText(hour + ":" + minute);
                                        } else {
                                            Toast.makeText(BloodSugarManualInputActivity.this, "不能选择当前时间之后的时间", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).create(Integer.parseInt(times[0]), Integer.parseInt(times[1]));
                    timePickerDialog.show();
                }else{
                    Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            // Selecting a type sets bsTag, highlights this button, resets the other two, shows its
            // explanation, then regrades the current value so colour and verdict match the new
            // type.
            case R.id.blood_sugar_random:
                bsTag = 1;
                blood_sugar_random.setBackgroundResource(R.drawable.healthy_check_true);
                blood_sugar_random.setTextColor(Color.parseColor("#FFFFFF"));
                blood_sugar_fasting.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_fasting.setTextColor(Color.parseColor("#333333"));
                blood_sugar_after_dinner.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_after_dinner.setTextColor(Color.parseColor("#333333"));
                blood_sugar_info.setText("随机血糖是指任意时刻抽取人体静脉血或者末梢血所测量得到的葡萄糖含量值。");


                setDataColor(blood_sugar_random.getText().toString(), bloodSuagrValues, Float.parseFloat(bloodSuagrValues.getText().toString()));
                break;
            case R.id.blood_sugar_fasting:

                // Fasting type; same steps as the random case with bsTag 2.
                bsTag = 2;
                blood_sugar_fasting.setBackgroundResource(R.drawable.healthy_check_true);
                blood_sugar_fasting.setTextColor(Color.parseColor("#FFFFFF"));
                blood_sugar_random.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_random.setTextColor(Color.parseColor("#333333"));
                blood_sugar_after_dinner.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_after_dinner.setTextColor(Color.parseColor("#333333"));
                blood_sugar_info.setText("空腹血糖是指在隔夜空腹（至少6～8小时未进任何食物，饮水除外）后，早餐前采的血，所检测的血糖值。");


                setDataColor(blood_sugar_fasting.getText().toString(), bloodSuagrValues, Float.parseFloat(bloodSuagrValues.getText().toString()));

                break;
            case R.id.blood_sugar_after_dinner:
                // After-meal type; same steps with bsTag 3.
                bsTag = 3;
                blood_sugar_after_dinner.setBackgroundResource(R.drawable.healthy_check_true);
                blood_sugar_after_dinner.setTextColor(Color.parseColor("#FFFFFF"));
                blood_sugar_fasting.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_fasting.setTextColor(Color.parseColor("#333333"));
                blood_sugar_random.setBackgroundResource(R.drawable.healthy_sugar_false);
                blood_sugar_random.setTextColor(Color.parseColor("#333333"));


                blood_sugar_info.setText("餐后血糖一般是指早、中、晚餐后2小时测定的血糖。");

                setDataColor(blood_sugar_after_dinner.getText().toString(), bloodSuagrValues, Float.parseFloat(bloodSuagrValues.getText().toString()));

                break;
            case R.id.blood_sugar_info:

                break;
        }
    }

    /**
     * Long verdict sentence used in the post body; written only by setDataColor.
     */
    private String bodyAbnormal_indicator;
    /**
     * Short verdict label stored on the measurement object; written only by setDataColor.
     */
    private String abnormal_indicator;

    /**
     * First maps the value to a raw verdict using ranges for the type named by tag: random gives
     * low below 2.8, "--" from 2.8 to 11 and high above 11, and never normal. Fasting gives low
     * below 3.9, normal from 3.9 to 6.1 and high above. After meal gives low below 3.9, normal
     * from 3.9 up to 7.8 and high from 7.8. Then it maps the verdict to a colour and the two
     * verdict strings, and records tag as the type label.
     */
    private void setDataColor(String tag, TextView textView, float sugarValues) {
        if (tag.equals("随机")) {
            // 2.8f widened to double is slightly below 2.8, so without this string match the next
            // test would grade exactly 2.8 as low; the float prints as "2.8", so it lands on "--"
            // instead.
            if ("2.8".equals("" + sugarValues)) {
                bodyAbnormal_indicator = "--";
            } else if (sugarValues < 2.8) {
                bodyAbnormal_indicator = "偏低";
            } else if (2.8 <= sugarValues && sugarValues <= 11) {
                bodyAbnormal_indicator = "--";
            } else if (sugarValues > 11) {
                bodyAbnormal_indicator = "偏高";
            }
        } else if (tag.equals("空腹")) {
            if (sugarValues < 3.9) {
                bodyAbnormal_indicator = "偏低";
            } else if (sugarValues >= 3.9 && sugarValues <= 6.1) {
                bodyAbnormal_indicator = "正常";
            } else if (sugarValues > 6.1) {
                bodyAbnormal_indicator = "偏高";
            }
        } else if (tag.equals("餐后")) {
            if (sugarValues < 3.9) {
                bodyAbnormal_indicator = "偏低";
            } else if (sugarValues >= 3.9 && sugarValues < 7.8) {
                bodyAbnormal_indicator = "正常";
            } else if (sugarValues >= 7.8) {
                bodyAbnormal_indicator = "偏高";
            }
        }

        // "--" and any other raw verdict fall to the grey branch with both strings emptied; e.g.
        // random 6.4 shows grey with no verdict, fasting 6.2 shows red with the "high, consult a
        // doctor" sentence.
        if (bodyAbnormal_indicator.equals("偏低")) {
            textView.setTextColor(Color.parseColor("#EB6C00"));
            abnormal_indicator = "血糖偏低";
            bodyAbnormal_indicator = "血糖偏低，建议咨询医生";
        } else if (bodyAbnormal_indicator.equals("正常")) {
            textView.setTextColor(Color.parseColor("#01B97F"));
            abnormal_indicator = "血糖正常";
            bodyAbnormal_indicator = "血糖正常";
        } else if (bodyAbnormal_indicator.equals("偏高")) {
            textView.setTextColor(Color.parseColor("#FF0000"));
            abnormal_indicator = "血糖偏高";
            bodyAbnormal_indicator = "血糖偏高，建议咨询医生";
        } else {
            textView.setTextColor(Color.parseColor("#474747"));
            abnormal_indicator = "";
            bodyAbnormal_indicator = "";
        }
        blood_sugar_timeLine = tag;
    }

    /**
     * Both objects are rebuilt on every save, so no data carries over between saves.
     */
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo;

    /**
     * Builds the measurement from the screen and posts it with type "8", title and a
     * Gson-serialized "project" parameter. A non-empty rehab_id goes to the getNOWMedicine
     * endpoint; empty or null goes to getHealthSave.
     */
    private void getData() {
        vo=new MeasuermentProject();
        measuermentVo = new MeasuermentVo();
        measuermentVo.setMember(IpAddressUtils.getToken());
        // Joins the creation date with the shown time, e.g. a date, a space, then "09:05".
        measuermentVo.setRecord_time(bloodSuagrDate.getText().toString() + " " + bloodSuagrTime.getText().toString());
        // Sign name wraps the type label in parentheses after the blood sugar word, e.g. the
        // fasting caption gives "血糖(空腹)".
        measuermentVo.setSign_name("血糖(" + blood_sugar_timeLine + ")");
        measuermentVo.setSign_value("" + bloodSuagrValues.getText().toString());
        measuermentVo.setUnit("mmol/L");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);
        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type("6");
        // Measure method comes from Sputil under key measure_method with "1" as its default
        // argument.
        measuermentVo.setMeasure_method(Sputil.get(this, "measure_method", "1"));
        measuermentVo.setMemo("");
        vo.setVo1(measuermentVo);

        if(rehab_id!=null){
            if(!"".equals(rehab_id)){
                // Body reads type label, "测量", a newline, the value in brackets with unit, then
                // the long verdict; e.g. fasting 6.2 gives "空腹测量\n血糖：[6.2]mmol/L；血糖偏高，建议咨询医生。".
                OkHttpUtils.post().url(Urls.HOST+Urls.getNOWMedicine(this))
                        .addParams("rehab_id", rehab_id+"")
                        .addParams("type", "8")
                        .addParams("body", blood_sugar_timeLine+"测量\n血糖：["+bloodSuagrValues.getText().toString()+"]mmol/L；"+bodyAbnormal_indicator+"。")
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血糖测量")
                        .build().execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body string is returned here and reaches onResponse as its
                        // Object argument.
                        return response.body().string();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BloodSugarManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        Log.e("-------", "------" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            // optInt yields 0 when "code" is absent, so a JSON reply without a
                            // code is also handled as a success.
                            if(code == 0) {
                                Intent intent = new Intent();
                                // Only this endpoint's success sends the FMBS broadcast, with an
                                // empty date extra, before the registered activities are finished.
                                intent.setAction("FMBS");
                                intent.putExtra("date", "");
                                sendBroadcast(intent);
                                PayAddActivity.finishbloodactivityAll();
                                Toast.makeText(BloodSugarManualInputActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            }else{
                                // Any non-zero code shows the server's msg text.
                                Toast.makeText(BloodSugarManualInputActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON gets the same toast as a failed
                            // request.
                            e.printStackTrace();
                            Toast.makeText(BloodSugarManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else{
                // Empty rehab_id: same request to the health save endpoint, and no broadcast on
                // success.
                OkHttpUtils.post().url(Urls.HOST+ Urls.getHealthSave(this))
                        .addParams("rehab_id", rehab_id+"")
                        .addParams("type", "8")
                        .addParams("body", blood_sugar_timeLine+"测量\n血糖：["+bloodSuagrValues.getText().toString()+"]mmol/L；"+bodyAbnormal_indicator+"。")
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血糖测量")
                        .build().execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BloodSugarManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        Log.e("-------", "------" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            if(code == 0) {
                                PayAddActivity.finishbloodactivityAll();
                                Toast.makeText(BloodSugarManualInputActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(BloodSugarManualInputActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BloodSugarManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }else {

            // Null rehab_id: same as the empty case but sends rehab_id as an explicit empty
            // string, avoiding "null" text from concatenation.
            OkHttpUtils.post().url(Urls.HOST+ Urls.getHealthSave(this))
                    .addParams("rehab_id", "")
                    .addParams("type", "8")
                    .addParams("body", blood_sugar_timeLine+"测量\n血糖：["+bloodSuagrValues.getText().toString()+"]mmol/L；"+bodyAbnormal_indicator+"。")
                    .addParams("project", new Gson().toJson(vo))
                    .addParams("title", "血糖测量")
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(BloodSugarManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(Object response, int id) {
                    String result = response.toString();
                    Log.e("-------", "------" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.optInt("code");
                        if(code == 0) {
                            PayAddActivity.finishbloodactivityAll();
                            Toast.makeText(BloodSugarManualInputActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(BloodSugarManualInputActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BloodSugarManualInputActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Marks the first of eight radio buttons checked with white text and unchecks the other seven
     * with grey text.
     */
    private void setStatus1(RadioButton ht_tv1, RadioButton ht_tv2, RadioButton ht_tv3, RadioButton ht_tv4, RadioButton ht_tv5, RadioButton ht_tv6, RadioButton ht_tv7, RadioButton ht_tv8) {
        ht_tv1.setChecked(true);
        ht_tv1.setTextColor(Color.parseColor("#ffffff"));
        ht_tv2.setChecked(false);
        ht_tv2.setTextColor(Color.parseColor("#BDBDBD"));
        ht_tv3.setChecked(false);
        ht_tv3.setTextColor(Color.parseColor("#BDBDBD"));
        ht_tv4.setChecked(false);
        ht_tv4.setTextColor(Color.parseColor("#BDBDBD"));
        ht_tv5.setChecked(false);
        ht_tv5.setTextColor(Color.parseColor("#BDBDBD"));
        ht_tv6.setChecked(false);
        ht_tv6.setTextColor(Color.parseColor("#BDBDBD"));
        ht_tv7.setChecked(false);
        ht_tv7.setTextColor(Color.parseColor("#BDBDBD"));
        ht_tv8.setChecked(false);
        ht_tv8.setTextColor(Color.parseColor("#BDBDBD"));
    }
}
