/*
 * Shows one blood-pressure and heart-rate result, either passed in the launching Intent (isNew
 * "yes") or fetched from the server by rehab_id (isNew "no"). Both paths end by writing the three
 * numbers to text views, then calling addAnimation to slide two marker images along colour scales
 * and setData to pick the status labels. addAnimation and setData classify the same readings into
 * a pressure grade mPre (1 to 7) and a heart-rate grade mHR (1 to 6), sharing those fields. The
 * share button opens BloodMeasureActivity with the same values, asking for Bluetooth to be enabled
 * first when it is off.
 */
package com.rennevex.knxmember.blood.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BloodData;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.WeightBloodPressureHistoryActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.CommonUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压检测完结的结果展示类
 */
public class FinishedBloodResultActivity extends Activity implements View.OnClickListener {
    private TextView tv_back, tv_time, tv_high_pressure, tv_low_pressure, tv_heart_rate;

    private ImageView iv_heartrate_tag, iv_pressure_tag;

    private Intent intent;
    private TextView tv_colorline1, tv_colorline2;
    /**
     * Scale grades shared by addAnimation and setData: mH from systolic, mL from diastolic, mPre
     * the pressure grade 1 to 7 and mHR the heart-rate grade 1 to 6; the layout listeners read
     * mPre and mHR later.
     */
    private int mH, mL, mPre, mHR;
    /**
     * Pixel width of one scale segment, measured from the colour-line views after layout; marker
     * offsets are multiples of it.
     */
    private int mHWidth, mPWidth;
    /**
     * Readings in whole units, taken from Intent extras or truncated from the server's sign_value
     * strings.
     */
    private int sbp_value;
    private int dbp_value;
    private int pulse_value;
    private String timeStr;
    /**
     * Server records; fillData reads index 0 as systolic, 1 as diastolic and 2 as pulse.
     */
    private List<BloodData> data;
    private CommonUtils commonUtils;
    private TextView tv_share, tv_analysis_report, tv_his_data;
    /**
     * Expected to be "yes" or "no"; any other value, including none, leaves the readings unshown.
     */
    private String isNew;
    private static SelfDialog scanDialog;
    /**
     * Record id sent to the server when the readings must be fetched.
     */
    private String rehab_id;
    private String rehab_id_last;
    private TextView tv_blood_state, tv_heart_rate_status;
    /**
     * Pressure status text chosen by setData.
     */
    private String abnormal_indicator;
    /**
     * Heart-rate word shown after the 心率 prefix.
     */
    private String abnormal_indicator1;
    private int mLasthigh;
    private int mLastlow;
    private int mLastheart;
    /**
     * Server-side status of the first record, forwarded on share; it stays null when the readings
     * came from the Intent.
     */
    private String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_finished_blood_result);
        // initView also starts showing or fetching data, so it must follow setContentView for the
        // views to exist.
        initView();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        commonUtils = new CommonUtils(this);
        data = new ArrayList<BloodData>();
        rehab_id_last = Sputil.get(FinishedBloodResultActivity.this, "pressure_rehab_id", "0");
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_high_pressure = (TextView) findViewById(R.id.tv_high_pressure);
        tv_low_pressure = (TextView) findViewById(R.id.tv_low_pressure);
        tv_heart_rate = (TextView) findViewById(R.id.tv_heart_rate);
        iv_heartrate_tag = (ImageView) findViewById(R.id.iv_heartrate_tag);
        iv_pressure_tag = (ImageView) findViewById(R.id.iv_pressure_tag);
        tv_colorline1 = (TextView) findViewById(R.id.tv_colorline);
        tv_colorline2 = (TextView) findViewById(R.id.tv_colorline2);

        tv_share = (TextView) findViewById(R.id.tv_share);

        tv_analysis_report = (TextView) findViewById(R.id.tv_analysis_report);
        tv_his_data = (TextView) findViewById(R.id.tv_his_data);
        tv_blood_state = (TextView) findViewById(R.id.tv_blood_state);
        tv_heart_rate_status = (TextView) findViewById(R.id.tv_heart_rate_status);

        tv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_analysis_report.setOnClickListener(this);
        tv_his_data.setOnClickListener(this);
        // rehab_id is read on both paths but only sent by getData.
        intent = getIntent();
        rehab_id = intent.getStringExtra("rehab_id");
        isNew = intent.getStringExtra("isNew");
        if ("no".equals(isNew)) {//没有传值过来，就调用服务请求数据的方法，将得到的数据set到界面上
            getData();
        } else if ("yes".equals(isNew)) {
            sbp_value = intent.getIntExtra("sbp_value", 0);
            dbp_value = intent.getIntExtra("dbp_value", 0);
            pulse_value = intent.getIntExtra("pulse_value", 0);
            timeStr = intent.getStringExtra("timeStr");
            refreshView();
        }
    }

    /**
     * 当activity不是从测量界面直接进入时，从网络获取得到的数据中取值并显示到界面上
     */
    private void fillData(Object response1) {
        String string = response1.toString();
        JSONObject obj = null;
        try {
            obj = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optInt yields 0 when code is absent, so such a reply is treated as success; nonzero
        // codes leave the readings unshown with no message.
        int code = obj.optInt("code");
        String msg = obj.optString("msg");
        if (code == 0) {
            // The anonymous TypeToken subclass keeps the element type, so Gson builds BloodData
            // objects rather than maps.
            Type listType = new TypeToken<ArrayList<BloodData>>() {
            }.getType();
            // Expects at least three records, ordered systolic, diastolic, pulse.
            data = new Gson().fromJson(String.valueOf(obj.optJSONArray("datas")), listType);
            // Parsed as a float and then truncated toward zero, so "128.7" shows as 128.
            sbp_value = (int) Float.parseFloat(data.get(0).getSign_value());
            dbp_value = (int) Float.parseFloat(data.get(1).getSign_value());
            pulse_value = (int) Float.parseFloat(data.get(2).getSign_value());
            // Time and server status come from the first record only, and the time is shown uncut
            // here.
            timeStr = data.get(0).getRecord_time();
            desc = data.get(0).getAbnormal_indicator();
            tv_time.setText("测量时间：" + timeStr);
            tv_high_pressure.setText("" + sbp_value);
            tv_low_pressure.setText("" + dbp_value);
            tv_heart_rate.setText("" + pulse_value);
            // Same order as refreshView: numbers, then marker animation, then status labels.
            addAnimation(sbp_value, dbp_value, pulse_value);
            setData(sbp_value, dbp_value, pulse_value);
        }
    }

    /**
     * 添加动画
     */
    private void addAnimation(int sbp_value, int dbp_value, int pulse_value) {
        // The test reads the fields, not the parameters; both callers set the fields to these same
        // values first. Grade 7 is isolated systolic pressure, e.g. 150/85.
        if (this.sbp_value >= 140 && this.dbp_value < 90) {
            mPre = 7;
        } else {
            // Otherwise the grade is the higher of the systolic and diastolic bands; e.g. 130/95
            // gives mH 3 and mL 4, so mPre 4.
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
            // Diastolic has no band 1: anything under 80 is band 2, so only systolic can produce
            // grade 1 here.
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

            mPre = mH > mL ? mH : mL;
            // Systolic under 60 forces grade 1 even when diastolic is high, e.g. 55/100.
            if (mH == 1) {
                mPre = 1;
            }
        }

        // Ranges are inclusive integers, so 85 is grade 3 and 86 is grade 4. The first covers
        // every pulse up to 40.
        if (pulse_value <= 40) {
            mHR = 1;
        } else if (pulse_value >= 41 && pulse_value <= 49) {
            mHR = 2;
        } else if (pulse_value >= 50 && pulse_value <= 85) {
            mHR = 3;
        } else if (pulse_value >= 86 && pulse_value <= 99) {
            mHR = 4;
        } else if (pulse_value >= 100 && pulse_value <= 119) {
            mHR = 5;
        } else if (pulse_value >= 120) {
            mHR = 6;
        }


        // Checked last, so it overrides every earlier grade, including 7; e.g. 150/55 becomes 1.
        if (this.sbp_value < 90 || this.dbp_value < 60) {
            mPre = 1;
        }

        // Widths are zero before layout, so the slide is computed in a global layout listener that
        // removes itself after the first call.
        tv_colorline1.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mPWidth = tv_colorline1.getWidth();
                        TranslateAnimation pressureanimation;
                        if (mPre == 7) {
                            // Grade 7 lands three quarters of the way across a seventh segment
                            // instead of at its centre; with segment width 100 and tag width 20
                            // the offset is 600 + 50 + 25 - 10 = 665.
                            pressureanimation = new TranslateAnimation(0, mPWidth * (mPre - 1) + mPWidth / 2 + mPWidth / 4 - iv_pressure_tag.getWidth() / 2, 0, 0);
                        } else {
                            // Centres the tag on segment mPre using integer division; width 100,
                            // grade 4 and tag 20 give 300 + 50 - 10 = 340.
                            pressureanimation = new TranslateAnimation(0, mPWidth * (mPre - 1) + mPWidth / 2 - iv_pressure_tag.getWidth() / 2, 0, 0);
                        }
                        pressureanimation.setDuration(2000);
                        // Fill-after keeps the marker where the two-second slide ends instead of
                        // letting it snap back.
                        pressureanimation.setFillAfter(true);
                        iv_pressure_tag.setAnimation(pressureanimation);
                    }
                });
        //心率
        tv_colorline2.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        tv_colorline2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mHWidth = tv_colorline2.getWidth();
                        // Same centring on segment mHR; width 80, grade 3 and tag 20 give 160 + 40
                        // - 10 = 190.
                        TranslateAnimation heartanimation = new TranslateAnimation(0, mHWidth * (mHR - 1) + mHWidth / 2 - iv_heartrate_tag.getWidth() / 2, 0, 0);
                        heartanimation.setDuration(2000);
                        heartanimation.setFillAfter(true);
                        iv_heartrate_tag.setAnimation(heartanimation);
                    }
                });
    }

    /**
     * 从服务器获取血压数据的方法
     */
    private void getData() {
        // Shows the loading indicator; both the error and the response callbacks dismiss it.
        commonUtils.add();
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getbloodPressureUrl(this))
                .addParams("rehab_id", rehab_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body string becomes the response object handed to onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FinishedBloodResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        commonUtils.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        commonUtils.dismiss();
                        fillData(response);
                    }
                });
    }

    /**
     * 将测量过后得到的数据set到控件上
     */
    private void refreshView() {

        // A missing or empty time leaves the time view unchanged.
        if (timeStr == null || "".equals(timeStr)) {

        } else {
            // Cuts longer strings to 16 characters before adding the label.
            if (timeStr.length() > 16) {
                tv_time.setText("测量时间：" + timeStr.substring(0, 16));
            } else {
                tv_time.setText("测量时间：" + timeStr);
            }
        }

        tv_high_pressure.setText("" + sbp_value);
        tv_low_pressure.setText("" + dbp_value);
        tv_heart_rate.setText("" + pulse_value);
        addAnimation(sbp_value, dbp_value, pulse_value);
        // 设置血压，心率状态
        setData(sbp_value, dbp_value, pulse_value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                OnClickUtils.isNotFastClick();
                finish();
                break;
            case R.id.tv_analysis_report:
                OnClickUtils.isNotFastClick();
                break;
            case R.id.tv_his_data:
                // History opens only when isNotFastClick returns true, and backTag 2 is passed on
                // to that screen.
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(FinishedBloodResultActivity.this, WeightBloodPressureHistoryActivity.class);
                    intent.putExtra("backTag", 2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_share:
                if (OnClickUtils.isNotFastClick()) {
                    BluetoothAdapter blue = BluetoothAdapter.getDefaultAdapter();
                    // When the adapter is off, the share screen opens only if the enable request
                    // reports success; when it is on, the screen opens directly.
                    if (!blue.isEnabled()) {
                        blue.enable();
                        if (blue.enable()) {
                            Intent shareData = new Intent(FinishedBloodResultActivity.this, BloodMeasureActivity.class);
                            // mTag "finished" with the readings, time and desc gives
                            // BloodMeasureActivity this result; both branches send the same
                            // extras.
                            shareData.putExtra("mTag", "finished");
                            shareData.putExtra("sbp_value", sbp_value);
                            shareData.putExtra("dbp_value", dbp_value);
                            shareData.putExtra("pulse_value", pulse_value);
                            shareData.putExtra("timeStr", timeStr);
                            shareData.putExtra("desc", desc);
                            startActivity(shareData);
                        }
                    } else {
                        Intent shareData = new Intent(FinishedBloodResultActivity.this, BloodMeasureActivity.class);
                        shareData.putExtra("mTag", "finished");
                        shareData.putExtra("sbp_value", sbp_value);
                        shareData.putExtra("dbp_value", dbp_value);
                        shareData.putExtra("pulse_value", pulse_value);
                        shareData.putExtra("timeStr", timeStr);
                        shareData.putExtra("desc", desc);
                        startActivity(shareData);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back-key event; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 本地设置血压状态，心率显示内容
     */
    private void setData(int sbp_value, int dbp_value, int pulse_value) {
        // Same bands as addAnimation, applied to the parameters, and each grade also picks a label
        // and its text colour.
        if (sbp_value >= 140 && dbp_value < 90) {
            mPre = 7;
            abnormal_indicator = "单纯收缩期高血压";
            tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_heart));
        } else {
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

            mPre = mH > mL ? mH : mL;
            // A systolic band of 1 wins over any diastolic band; e.g. 55/100 gives mH 1 and mL 5
            // and is labelled low.
            if (mH == 1) {
                mPre = 1;
                abnormal_indicator = "低血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_low));
            } else if (mPre == 2) {
                abnormal_indicator = "正常血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_nomal));
            } else if (mPre == 3) {
                abnormal_indicator = "正常高值";
                tv_blood_state.setTextColor(getResources().getColor(R.color.gaozhi));
            } else if (mPre == 4) {
                abnormal_indicator = "轻度高血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_light));
            } else if (mPre == 5) {
                abnormal_indicator = "中度高血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_moderate));
            } else if (mPre == 6) {
                abnormal_indicator = "重度高血压";
                tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_height));
            }
        }
        // Overrides every label above, including isolated systolic; e.g. 145/58 is shown as low.
        if (sbp_value < 90 || dbp_value < 60) {
            tv_blood_state.setTextColor(getResources().getColor(R.color.zsb_low));
            abnormal_indicator = "低血压";
            mPre = 1;
        }

        // Same inclusive ranges as addAnimation; e.g. 92 is grade 4.
        if (pulse_value <= 40) {
            mHR = 1;
            abnormal_indicator1 = "过低";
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
        // Both labels are always set by this point: the pulse ranges cover every int and the
        // pressure grade always lands in 1 to 7.
        tv_blood_state.setText(abnormal_indicator);
        tv_heart_rate_status.setText("心率" + abnormal_indicator1);
    }
}
