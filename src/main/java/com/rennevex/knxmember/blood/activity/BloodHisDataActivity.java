/*
 * Shows one blood pressure and pulse reading passed in through the launching intent, grades it,
 * and lets the user save it with a short remark. initView reads the extras, picks a pressure band
 * mPre and a heart-rate band mHR with their label texts, then calls fillData, which waits for
 * layout to slide two marker images along colour bars and compares the reading with the previous
 * one. The keep button checks the remark length and the network, then getData builds a text body
 * and posts it to one of two endpoints chosen by rehab_id. On success it stores the values,
 * broadcasts FMBS, opens WeightBloodPressureHistoryActivity and calls
 * ActivityCollectorUtil.finishAlls. The hardware back key and the back button share the same
 * routing from Wback and backTag.
 */
package com.rennevex.knxmember.blood.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.weight.WeightBloodPressureHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state comes from the launching intent once in onCreate and is never recomputed afterwards,
 * so showing a different reading needs a new launch.
 */
public class BloodHisDataActivity extends Activity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_time;
    private TextView tv_high_pressure;
    private TextView tv_low_pressure;
    private TextView tv_heart_rate;
    private TextView tv_recollection;
    private TextView tv_keep;
    private ImageView iv_heartrate_tag;
    private ImageView iv_pressure_tag;
    private TextView tv_colorline1, tv_colorline2;
    /**
     * Pressure band from 1 to 7 that sets both the marker position and the label; 7 is only the
     * isolated systolic case and 1 only low pressure.
     */
    private int mPre;
    /**
     * Width in pixels of one pressure colour segment, read inside the layout listener because it
     * is zero before layout.
     */
    private int mPWidth;
    /**
     * Width in pixels of one heart-rate colour segment, read after layout in the same way.
     */
    private int mHWidth;
    /**
     * Systolic band: 1 below 60, then 2 to 6 for ranges from 90 upward; values from 60 to 89 match
     * no branch and leave the field at 0, and the later low-pressure check relabels those
     * readings.
     */
    private int mH;
    /**
     * Diastolic band from 2 to 6; every diastolic value falls into exactly one branch.
     */
    private int mL;
    private int mHR;
    private LinearLayout rl_commit;
    private LinearLayout ll_remarks;
    private TextView tv_num;
    private TextView tv_high_nexttime_num;
    private TextView tv_high_target_num;
    private TextView tv_low_nexttime_num;
    private TextView tv_low_target_num;
    private TextView tv_heart_rate_nexttime_num;
    private TextView tv_heart_rate_target_num;
    private ImageView iv_high_nexttime;
    private ImageView iv_high_target;
    private ImageView iv_low_nexttime;
    private ImageView iv_low_target;
    private ImageView iv_heart_rate_nexttime;
    private ImageView iv_heart_rate_target;
    private String timeStr;
    private EditText et_remarks;
    private String mPressureStr;
    private String mPulsestr;
    private int sbp_value;
    private int dbp_value;
    private int pulse_value;
    /**
     * Read from Sputil with a default of "no" plus the rehab id; a successful save under a
     * non-empty rehab id writes "yes" plus that id to the same key.
     */
    private String isAlready;
    /**
     * Previous readings default to -1 when the extra is missing, and only mLasthigh decides
     * whether the comparison cells show numbers or dashes.
     */
    private int mLasthigh;
    private int mLastlow;
    private int mLastheart;
    /**
     * 1 shows the save row, the remark box and the counter; 2 hides them; any other value leaves
     * the layout as inflated.
     */
    private int tag;
    /**
     * null blocks saving, an empty string selects the general health-save endpoint, and any other
     * value posts to the medicine endpoint together with the id.
     */
    private String rehab_id;
    /**
     * Used only when Wback is empty: 1 opens the measuring screen, 2 finishes, any other value
     * makes back do nothing.
     */
    private int backTag;
    private String types;
    private String datess;
    /**
     * Fixed record type sent as the type parameter by both save requests.
     */
    private final String type = "6";
    /**
     * Replaced in initView by the serialized intent extra, then sent as Gson JSON in the project
     * parameter.
     */
    private MeasuermentProject vo = new MeasuermentProject();
    private String body = "";
    /**
     * When non-empty, back simply finishes this screen, and the rehab save passes it on to the
     * history screen.
     */
    private String Wback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_blood_his_data);
        // Registered with both collectors because the save callbacks call their finish methods.
        ActivityCollectorUtil.addActivitys(BloodHisDataActivity.this);
        PayAddActivity.addbloodactivity(BloodHisDataActivity.this);
        initView();
    }

    private void initView() {
        Wback = getIntent().getStringExtra("Wback");
        backTag = getIntent().getIntExtra("backTag", 0);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_high_pressure = (TextView) findViewById(R.id.tv_high_pressure);
        tv_low_pressure = (TextView) findViewById(R.id.tv_low_pressure);
        tv_heart_rate = (TextView) findViewById(R.id.tv_heart_rate);
        iv_heartrate_tag = (ImageView) findViewById(R.id.iv_heartrate_tag);
        iv_pressure_tag = (ImageView) findViewById(R.id.iv_pressure_tag);
        tv_colorline1 = (TextView) findViewById(R.id.tv_colorline);
        tv_colorline2 = (TextView) findViewById(R.id.tv_colorline2);
        tv_recollection = (TextView) findViewById(R.id.tv_recollection);
        tv_keep = (TextView) findViewById(R.id.tv_keep);
        rl_commit = (LinearLayout) findViewById(R.id.rl_commit);
        ll_remarks = (LinearLayout) findViewById(R.id.ll_remarks);
        tv_num = (TextView) findViewById(R.id.tv_num);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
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

        tv_back.setOnClickListener(this);
        tv_recollection.setOnClickListener(this);
        tv_keep.setOnClickListener(this);

        et_remarks.addTextChangedListener(mTextWatcher);

        Intent intent = getIntent();
        // The -1 defaults mark a missing previous reading, which fillData shows as dashes.
        mLasthigh = intent.getIntExtra("mLasthigh", -1);
        mLastlow = intent.getIntExtra("mLastlow", -1);
        mLastheart = intent.getIntExtra("mLastheart", -1);
        tag = intent.getIntExtra("tag", 0);

        // The zero defaults still go through grading: 0/0 with pulse 0 ends as 低血压, mPre 1, and
        // 心率过低, mHR 1.
        sbp_value = intent.getIntExtra("sbp_value", 0);
        dbp_value = intent.getIntExtra("dbp_value", 0);
        pulse_value = intent.getIntExtra("pulse_value", 0);

        rehab_id = intent.getStringExtra("rehab_id");
        types = intent.getStringExtra("types");
        datess = intent.getStringExtra("dates");
        timeStr = intent.getStringExtra("timeStr");

        vo = (MeasuermentProject) intent.getSerializableExtra("serializableVo");
        isAlready = Sputil.get(BloodHisDataActivity.this, "pressure_isAlreadyMessuure", "no" + rehab_id);
        tv_time.setText("测量时间：" + timeStr);
        tv_high_pressure.setText(sbp_value + "");
        tv_low_pressure.setText(dbp_value + "");

        tv_heart_rate.setText(pulse_value + "");

        // Values of tag other than 1 and 2 leave the three views as the layout defines them.
        if (tag == 1) {
            rl_commit.setVisibility(View.VISIBLE);
            ll_remarks.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
        } else if (tag == 2) {
            rl_commit.setVisibility(View.GONE);
            ll_remarks.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
        }

        //判断血压等级
        if (sbp_value >= 140 && dbp_value < 90) {//单纯 收缩期 高血压
            mPre = 7;
            mPressureStr = "单纯收缩期高血压";
        } else {
            // Systolic mapping into mH; a reading such as 75/70 leaves mH at 0, so mL alone sets
            // mPre until the low-pressure check below replaces it.
            if (sbp_value < 60) {
                mH = 1;
            } else if (sbp_value >= 90 && sbp_value < 120) {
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

            // Diastolic bands start at 2, so band 1 can only come from the low-pressure cases.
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

            // The tag position takes the higher of the systolic and diastolic bands. The text
            // below, apart from the mH == 1 case, follows that same band. For example,
            // 165/95 gives mH 5 and mL 4: mPre is 5 and the text is 中度高血压.
            mPre = mH > mL ? mH : mL;

            // mH == 1 wins over the band text and also resets mPre to 1.
            if (mH == 1) {//60以下
                mPre = 1;
                mPressureStr = "低血压";
            } else if (mPre == 2) {//80以下
                mPressureStr = "正常血压";
            } else if (mPre == 3) {//80到90
                mPressureStr = "正常高值";
            } else if (mPre == 4) {//90到100
                mPressureStr = "轻度高血压";
            } else if (mPre == 5) {//100到110
                mPressureStr = "中度高血压";
            } else if (mPre == 6) {//110以上
                mPressureStr = "重度高血压";
            }
        }

        // Runs after both paths and can override the isolated systolic case as well: 85/70, 120/55
        // and 150/55 all end as 低血压 with mPre 1.
        if (sbp_value < 90 || dbp_value < 60) {
            mPressureStr = "低血压";
            mPre = 1;
        }

        //判断心率范围
        if (pulse_value <= 40) {
            // These heart rate bands are inclusive; the first covers every value up to 40. mHR is
            // the 1-based band index that positions iv_heartrate_tag.
            mHR = 1;
            mPulsestr = "心率过低";
        } else if (pulse_value >= 41 && pulse_value <= 49) {
            mHR = 2;
            mPulsestr = "心率较低";
        } else if (pulse_value >= 50 && pulse_value <= 85) {
            mHR = 3;
            mPulsestr = "心率正常";
        } else if (pulse_value >= 86 && pulse_value <= 99) {
            mHR = 4;
            mPulsestr = "心率较快";
        } else if (pulse_value >= 100 && pulse_value <= 119) {
            mHR = 5;
            mPulsestr = "心率非常快";
        } else if (pulse_value >= 120) {
            mHR = 6;
            mPulsestr = "心率过快";
        }
        // Must run after mPre and mHR are set, because its layout listeners read them.
        fillData();
    }

    /**
     * Schedules the two marker animations for after layout and fills the comparison cells
     * immediately, using fields set by initView.
     */
    private void fillData() {
        // getWidth returns 0 before layout, so the offset is computed in a global layout listener
        // that removes itself on its first call.
        tv_colorline1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPWidth = tv_colorline1.getWidth();
                TranslateAnimation mPAnim;
                // Moves the marker a quarter segment past the middle of the seventh slot, e.g.
                // segment 100 px and marker 20 px give 600 + 50 + 25 - 10 = 665.
                if (mPre == 7) {  //单纯收缩期高血压 top指向高血压的中间
                    mPAnim = new TranslateAnimation(
                            0,
                            mPWidth * (mPre - 1) + mPWidth / 2 + mPWidth / 4 - iv_pressure_tag.getWidth() / 2,
                            0,
                            0);
                } else {
                    // Centres the marker on segment mPre, e.g. mPre 3 with segment 100 px and
                    // marker 20 px gives 200 + 50 - 10 = 240.
                    mPAnim = new TranslateAnimation(
                            0,
                            mPWidth * (mPre - 1) + mPWidth / 2 - iv_pressure_tag.getWidth() / 2,
                            0,
                            0
                    );
                }
                // setFillAfter keeps the marker at its end offset after the 2 second slide instead
                // of returning it to its layout position.
                mPAnim.setDuration(2000);
                mPAnim.setFillAfter(true);
                iv_pressure_tag.setAnimation(mPAnim);
            }
        });

        tv_colorline2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_colorline2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHWidth = tv_colorline2.getWidth();
                // Same centring for the pulse band, e.g. pulse 72 gives mHR 3, and with segment 90
                // px and marker 20 px the offset is 180 + 45 - 10 = 215.
                TranslateAnimation mHAnim = new TranslateAnimation(
                        0,
                        mHWidth * (mHR - 1) + mHWidth / 2 - iv_heartrate_tag.getWidth() / 2,
                        0,
                        0
                );
                mHAnim.setDuration(2000);
                mHAnim.setFillAfter(true);
                iv_heartrate_tag.setAnimation(mHAnim);
            }
        });

        // Below 1, which includes the -1 default, counts as no previous reading, so all six cells
        // get the neutral icon and dashes.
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
            // Target cells always show the neutral icon and dashes; only the three next-time cells
            // are compared.
            iv_high_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_low_target.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
            tv_high_target_num.setText("--");
            tv_low_target_num.setText("--");
            tv_heart_rate_target_num.setText("--");

            // The icon shows the direction against the previous reading and the text the absolute
            // difference: 130 after 125 gives the jscss icon and 5, 120 after 125 the jscxj icon
            // and 5, equal values the neutral icon and 0.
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


            // Same rule as the systolic row, using the current and previous diastolic values.
            if (dbp_value == mLastlow) {
                iv_low_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);

                tv_low_nexttime_num.setText(Math.abs(mLastlow - dbp_value) + "");
            } else if (dbp_value > mLastlow) {
                iv_low_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_low_nexttime_num.setText(Math.abs(mLastlow - dbp_value) + "");
            } else {
                iv_low_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_low_nexttime_num.setText(Math.abs(mLastlow - dbp_value) + "");
            }

            // Replaces the neutral heart-rate icon set a few lines above with the direction icon.
            if (pulse_value == mLastheart) {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                tv_heart_rate_nexttime_num.setText(Math.abs(mLastheart - pulse_value) + "");
            } else if (pulse_value > mLastheart) {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                tv_heart_rate_nexttime_num.setText(Math.abs(mLastheart - pulse_value) + "");
            } else {
                iv_heart_rate_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                tv_heart_rate_nexttime_num.setText(Math.abs(mLastheart - pulse_value) + "");
            }
        }
    }

    /**
     * 显示已输入字数，超过50个字时提示
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the latest text from onTextChanged so afterTextChanged can read its length.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {


            // Counter reads like 12/50; going past 50 only raises a toast and does not trim the
            // text, so the keep click checks the length again.
            tv_num.setText(temp.length() + "/50");
            if (temp.length() > 50) {
                Toast.makeText(BloodHisDataActivity.this, "不能超过50个字", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    //保存数据
    public void getData() {
        // An empty remark is written as 无 so the body always ends with a remark line, e.g. 130/85
        // with pulse 72 gives 正常高值 and 心率正常 followed by 备注：无.
        if (!"".equals(et_remarks.getText().toString())) {
            body = "高压/低压：[" + sbp_value + "/" + dbp_value + "]mmHg，" + mPressureStr + "；" + "\n心率：[" + pulse_value + "]次/分，"
                    + mPulsestr + "。\n备注：" + et_remarks.getText().toString();
        } else {
            body = "高压/低压：[" + sbp_value + "/" + dbp_value + "]mmHg，" + mPressureStr + "；" + "\n心率：[" + pulse_value + "]次/分，"
                    + mPulsestr + "。\n备注：" + "无";
        }

        // rehab_id picks the request: null sends nothing, an empty string uses the health-save
        // endpoint, any other value uses the medicine endpoint.
        if (rehab_id != null) {
            if (!"".equals(rehab_id)) {
                // Only this request carries rehab_id; both requests send type, body, the project
                // JSON and types as title.
                OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(BloodHisDataActivity.this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", type)
                        .addParams("body", body)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", types)
                        .build().execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body text is read in the parse step and reaches onResponse as the
                        // Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BloodHisDataActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String responseInfo = response.toString();
                        try {
                            JSONObject obj = new JSONObject(responseInfo);
                            // optInt returns 0 when code is absent, so such a reply also takes the
                            // success path; any other code shows the server's msg.
                            int code = obj.optInt("code");
                            if (code == 0) {
                                // Stores the saved systolic, diastolic and pulse values in Sputil
                                // under GAOYA, DIYA and XINLV.
                                Sputil.saves(BloodHisDataActivity.this, "GAOYA", sbp_value);
                                Sputil.saves(BloodHisDataActivity.this, "DIYA", dbp_value);
                                Sputil.saves(BloodHisDataActivity.this, "XINLV", pulse_value);
                                Toast toast = Toast.makeText(BloodHisDataActivity.this, "保存成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // Broadcasts action FMBS with the dates value received at launch
                                // as its date extra.
                                Intent boadINt = new Intent();
                                boadINt.setAction("FMBS");
                                boadINt.putExtra("date", datess);
                                sendBroadcast(boadINt);

                                // Writes the flag that initView reads into isAlready and records
                                // the rehab id; only this request does so.
                                Sputil.save(BloodHisDataActivity.this, "pressure_isAlreadyMessuure", "yes" + rehab_id);
                                Sputil.save(BloodHisDataActivity.this, "pressure_rehab_id", "" + rehab_id);
                                // Opens the history screen with backTag 1 and, in this branch
                                // only, Wback, then closes every activity held by
                                // ActivityCollectorUtil.
                                Intent intent = new Intent(BloodHisDataActivity.this, WeightBloodPressureHistoryActivity.class);
                                intent.putExtra("backTag", 1);
                                intent.putExtra("Wback", Wback);
                                startActivity(intent);
                                ActivityCollectorUtil.finishAlls();
                            } else {
                                Toast.makeText(BloodHisDataActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged, with no toast, and the
                            // screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Same request without rehab_id, sent to the general health-save endpoint.
                OkHttpUtils.post().url(Urls.HOST + Urls.getHealthSave(BloodHisDataActivity.this))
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
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BloodHisDataActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String responseInfo = response.toString();
                        try {
                            JSONObject obj = new JSONObject(responseInfo);
                            int code = obj.optInt("code");
                            if (code == 0) {
                                // This request also closes the activities registered through
                                // PayAddActivity before broadcasting, and writes no per-rehab
                                // flags.
                                PayAddActivity.finishAll();
                                Intent boadINt = new Intent();
                                boadINt.setAction("FMBS");
                                boadINt.putExtra("date", datess);
                                sendBroadcast(boadINt);
                                Sputil.saves(BloodHisDataActivity.this, "GAOYA", sbp_value);
                                Sputil.saves(BloodHisDataActivity.this, "DIYA", dbp_value);
                                Sputil.saves(BloodHisDataActivity.this, "XINLV", pulse_value);
                                Toast toast = Toast.makeText(BloodHisDataActivity.this, "保存成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                Intent intent = new Intent(BloodHisDataActivity.this, WeightBloodPressureHistoryActivity.class);
                                intent.putExtra("backTag", 1);
                                startActivity(intent);
                                ActivityCollectorUtil.finishAlls();
                            } else {
                                Toast.makeText(BloodHisDataActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // A null rehab_id stops the save here with a toast, so no request is sent.
            Toast.makeText(BloodHisDataActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; key repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A non-empty Wback wins over backTag; with backTag 1 the measuring screen opens on
            // top while this one stays in the stack.
            if (!"".equals(Wback) && Wback != null) {
                finish();
            } else {
                if (backTag == 1) {
                    Intent intent = new Intent(this, BloodMeasureActivity.class);
                    startActivity(intent);
                } else if (backTag == 2) {
                    finish();
                }
            }
            // The press is consumed even when no branch acts, e.g. backTag 0 with an empty Wback
            // leaves the screen in place.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回 返回血压计量页面

                // Same routing as onKeyDown, behind the fast-click guard.
                if (OnClickUtils.isNotFastClick()) {
                    if (!"".equals(Wback) && Wback != null) {
                        finish();
                    } else {
                        if (backTag == 1) {
                            Intent intent = new Intent(this, BloodMeasureActivity.class);
                            startActivity(intent);
                        } else if (backTag == 2) {
                            finish();
                        }
                    }
                }
                break;
            // Closes this screen so the user can measure again.
            case R.id.tv_recollection://重新测量：结束本界面
                if (OnClickUtils.isNotFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_keep://保存到健康数据
                if (OnClickUtils.isNotFastClick()) {
                    // Length is checked again here because the watcher only warns; 51 characters
                    // or more block the save.
                    if (et_remarks.getText().length() > 50) {
                        Toast.makeText(BloodHisDataActivity.this, "超过限制字数", Toast.LENGTH_SHORT).show();
                    } else {
                        // The network is checked before getData runs, and getData itself does no
                        // such check.
                        if (ProjectUtil.isNetworkAvailable(BloodHisDataActivity.this)) {
                            getData();   //保存数据
                        } else {
                            Toast.makeText(BloodHisDataActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }
}
