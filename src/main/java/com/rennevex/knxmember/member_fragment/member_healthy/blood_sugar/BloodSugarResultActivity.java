/*
 * Shows a blood sugar reading passed in by intent, lets the user pick one of eight measurement
 * time slots, grades the value as normal, low or high against a range chosen by the slot, and
 * saves it with an optional note to a server. onCreate reads the intent extras and calls initView,
 * which wires the views, marks the starting slot and grades the value once; the radio listener
 * regrades it whenever the slot changes. The grading writes abnormal_indicator and
 * bodyAbnormal_indicator, and getData, reached from the save button in onClick, reads them
 * together with blood_sugar_timeLine and bloodSuagrValues to build the request. A successful save
 * calls PayAddActivity.finishbloodactivityAll and opens BloodSugarHistoryActivity.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anfq.numedittext.lib.AnFQNumEditText;

import com.rennevex.knxmember.R;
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

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖检测结果
 */
public class BloodSugarResultActivity extends Activity implements View.OnClickListener {

    private HorizontalScrollView horizontalScrollView;
    private RelativeLayout relativeLayoutView;
    private RadioGroup blood_sugar_radioGroup;
    /**
     * The eight slot buttons; only one is shown as selected at a time, and setStatus1 sets both
     * their checked state and their text colour.
     */
    private RadioButton blood_sugar_kongfu,blood_sugar_zaocanhou,blood_sugar_wucanqian,blood_sugar_wucanhou,blood_sugar_wancanqian,
            blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen;
    private TextView tv_back,tv_recollection,blood_sugar_time,blood_sugar_values,bload_sugar_abnormal_indicator;
    private AnFQNumEditText blood_sugar_editText;
    private TextView tv_keep;
    /**
     * Holds measuermentVo as vo1 and is turned into JSON by Gson for the "project" request
     * parameter in getData.
     */
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo;
    private CommonUtils commonUtils=new CommonUtils(this);
    /**
     * Comes from the intent and may be null when the extra is absent; getData picks its endpoint
     * from whether this is null, empty or non-empty.
     */
    private String rehab_id="";
    /**
     * Note text for the request body, set in getData to "无" when the note is empty and to the note
     * otherwise.
     */
    private String remarks="";
    /**
     * Short grade label written by the grading branches and sent as the Vo's abnormal_indicator,
     * for example "血糖偏低".
     */
    private String abnormal_indicator = "";
    /**
     * bloodSuagrValues must parse with Float.parseFloat and blood_sugar_timeLine must be non-null,
     * because initView grades the value straight away and a null or non-numeric value throws
     * there.
     */
    private String bloodSuagrValues,blood_sugar_timeLine,blood_sugar_editTextString,bloodSuagrDate;
    /**
     * Filled in initView so that an index equals the position used everywhere else: 0 kongfu, 1
     * wucanqian, 2 wucanhou, 3 wancanqian, 4 wancanhou, 5 shuiqian, 6 lingchen, 7 zaocanhou.
     */
    private ArrayList<RadioButton> list = new ArrayList<>();
    private int offset = 0;
    private int scrollViewWidth = 0;
    /**
     * Slot index in the range 0 to 7 matching list; the initial 7 is always replaced in onCreate
     * by the intent extra, which defaults to 0.
     */
    private int position = 7;
    /**
     * Horizontal scroll offset worked out in onWindowFocusChanged and passed as the x argument of
     * scrollTo.
     */
    private int y = 0;
    /**
     * Longer grade text that goes into the request body, for example "血糖偏高，建议咨询医生" where
     * abnormal_indicator holds only "血糖偏高".
     */
    private String bodyAbnormal_indicator = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_blood_sugar_result);
        // Registers this screen with PayAddActivity; a successful save calls
        // finishbloodactivityAll on the same helper before opening the history screen.
        PayAddActivity.addbloodactivity(this);
        rehab_id=getIntent().getStringExtra("rehab_id");
        bloodSuagrValues=getIntent().getStringExtra("bloodSuagrValues");
        blood_sugar_timeLine=getIntent().getStringExtra("blood_sugar_timeLine");
        blood_sugar_editTextString=getIntent().getStringExtra("blood_sugar_editText");
        bloodSuagrDate=getIntent().getStringExtra("bloodSuagrDate");
        // Index of the slot to select first; a value outside 0 to 7 makes list.get in initView
        // throw.
        position=getIntent().getIntExtra("position",0);
        // Must run after setContentView, since initView looks up every view by id and then reads
        // the extras stored above.
        initView();
    }

    /**
     * Scrolls the slot strip so the current slot can be seen; it runs on every focus change with
     * no check of hasFocus, so the strip is scrolled again each time the window gains or loses
     * focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Positions 0, 1 and 7 scroll to the getTop of a button, 2 to 5 to a fixed 1200 and 6 to
        // 40; getTop only gives a laid-out value once layout is done, which is the case by the
        // time window focus changes.
        if (position==0){
            y=blood_sugar_kongfu.getTop();
        }else if (1==position){
            y=blood_sugar_wucanqian.getTop();
        }else if (2==position){
            y=1200;
        }else if (3==position){
            y=1200;
        }else if (4==position){
            y=1200;
        }else if (5==position){
            y=1200;
        }else if (6==position){
            y=40;
        }else if (7==position){
            y=blood_sugar_zaocanhou.getTop();
        }
        Log.e("---------","---------"+y);
        // y is used as the x offset, so the scroll is horizontal only.
        horizontalScrollView.scrollTo(y,0);
    }

    /**
     * Binds views, sets up the note editor, attaches the slot listener, marks the starting slot,
     * grades the passed value once and attaches the click handlers; the order matters because the
     * listener is attached before the starting slot is marked.
     */
    private void initView() {
        horizontalScrollView=findViewById(R.id.horizontalScrollView);
        relativeLayoutView=findViewById(R.id.relativeLayoutView);
        bload_sugar_abnormal_indicator=findViewById(R.id.bload_sugar_abnormal_indicator);
        blood_sugar_radioGroup=findViewById(R.id.blood_sugar_radioGroup);
        blood_sugar_kongfu=findViewById(R.id.blood_sugar_kongfu);
        blood_sugar_zaocanhou=findViewById(R.id.blood_sugar_zaocanhou);
        blood_sugar_wucanqian=findViewById(R.id.blood_sugar_wucanqian);
        blood_sugar_wucanhou=findViewById(R.id.blood_sugar_wucanhou);
        blood_sugar_wancanqian=findViewById(R.id.blood_sugar_wancanqian);
        blood_sugar_wancanhou=findViewById(R.id.blood_sugar_wancanhou);
        blood_sugar_shuiqian=findViewById(R.id.blood_sugar_shuiqian);
        blood_sugar_lingchen=findViewById(R.id.blood_sugar_lingchen);
        tv_back=findViewById(R.id.tv_back);
        tv_recollection=findViewById(R.id.tv_recollection);
        blood_sugar_time=findViewById(R.id.blood_sugar_time);
        blood_sugar_values=findViewById(R.id.blood_sugar_values);
        blood_sugar_editText=findViewById(R.id.blood_sugar_editText);
        tv_keep=findViewById(R.id.tv_keep);
        // Shows the time label and the value exactly as passed in, before any grading colours are
        // applied below.
        blood_sugar_time.setText(blood_sugar_timeLine);
        blood_sugar_values.setText(bloodSuagrValues);
        // The limit of 50 set here matches the length check in onClick, which refuses to save a
        // longer note.
        blood_sugar_editText.setEtHint("请输入备注内容").setEtMinHeight(50).setLength(50)
                .setType("Percentage").setLineColor("#ffffff").show();
        blood_sugar_editText.setTextSize();
        // Restores a note passed in by the previous screen, so it is kept when the user comes back
        // to re-measure.
        blood_sugar_editText.setText(blood_sugar_editTextString);

        // The add order fixes the index of each button and must match the position numbers used in
        // the listener and the branches below.
        list.add(blood_sugar_kongfu);
        list.add(blood_sugar_wucanqian);
        list.add(blood_sugar_wucanhou);
        list.add(blood_sugar_wancanqian);
        list.add(blood_sugar_wancanhou);
        list.add(blood_sugar_shuiqian);
        list.add(blood_sugar_lingchen);
        list.add(blood_sugar_zaocanhou);

        // On a slot change it stores the new position, highlights that button, takes the button's
        // text as the new time label and grades the same value again, since the normal range
        // depends on the slot.
        blood_sugar_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checks are separate ifs, not else-ifs, but checkedId equals at most one
                // button id, so at most one block runs.
                if (blood_sugar_kongfu.getId() == checkedId) {
                    position=0;
                    setStatus1(blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,blood_sugar_wancanqian,
                            blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
                    blood_sugar_timeLine=blood_sugar_kongfu.getText().toString();
                }
                if (blood_sugar_wucanqian.getId() == checkedId) {
                    position=1;
                    setStatus1(blood_sugar_wucanqian,blood_sugar_kongfu,blood_sugar_wucanhou,blood_sugar_wancanqian,
                            blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
                    blood_sugar_timeLine=blood_sugar_wucanqian.getText().toString();
                }
                if (blood_sugar_wucanhou.getId() == checkedId) {
                    position=2;
                    setStatus1(blood_sugar_wucanhou,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wancanqian,
                            blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
                    blood_sugar_timeLine=blood_sugar_wucanhou.getText().toString();
                }
                if (blood_sugar_wancanqian.getId() == checkedId) {
                    position=3;
                    setStatus1(blood_sugar_wancanqian,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,
                            blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
                    blood_sugar_timeLine=blood_sugar_wancanqian.getText().toString();
                }
                if (blood_sugar_wancanhou.getId() == checkedId) {
                    position=4;
                    setStatus1(blood_sugar_wancanhou,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,
                            blood_sugar_wancanqian,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
                    blood_sugar_timeLine=blood_sugar_wancanhou.getText().toString();
                }
                if (blood_sugar_shuiqian.getId() == checkedId) {
                    position=5;
                    setStatus1(blood_sugar_shuiqian,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,
                            blood_sugar_wancanqian,blood_sugar_wancanhou,blood_sugar_lingchen,blood_sugar_zaocanhou);
                    blood_sugar_timeLine=blood_sugar_shuiqian.getText().toString();
                }
                if (blood_sugar_lingchen.getId() == checkedId) {
                    position=6;
                    setStatus1(blood_sugar_lingchen,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,
                            blood_sugar_wancanqian,blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_zaocanhou);
                    blood_sugar_timeLine=blood_sugar_lingchen.getText().toString();
                }
                if (blood_sugar_zaocanhou.getId() == checkedId) {
                    position=7;
                    // For position 7 the chosen button comes first and the other seven follow in a
                    // different order than elsewhere; setStatus1 only needs the first argument to
                    // be the selected one.
                    setStatus1(blood_sugar_zaocanhou,blood_sugar_lingchen,blood_sugar_kongfu,blood_sugar_wucanqian,
                            blood_sugar_wucanhou,blood_sugar_wancanqian,blood_sugar_wancanhou,blood_sugar_shuiqian);
                    blood_sugar_timeLine=blood_sugar_zaocanhou.getText().toString();
                }
                // The label is shown before grading, and getData later reads this same text to
                // build sign_name.
                blood_sugar_time.setText(blood_sugar_timeLine);
                // Six labels use the narrow range of 4.4 to 6.1 and any other label, such as the
                // after-meal slots, uses 4.4 to 10.0; for example 7.2 under "空腹" is graded high,
                // while 7.2 under an after-meal label is normal.
                if (blood_sugar_timeLine.equals("空腹")||blood_sugar_timeLine.equals("凌晨")||blood_sugar_timeLine.equals("睡前")||
                        blood_sugar_timeLine.equals("午餐前")||blood_sugar_timeLine.equals("晚餐前")||blood_sugar_timeLine.equals("早餐前")){
                    // The value is parsed again for every comparison; each branch sets both
                    // indicator fields, the grade text, the text colours of the grade and the
                    // value, and the card background.
                    if (Float.parseFloat(bloodSuagrValues) >= 4.4&&Float.parseFloat(bloodSuagrValues)<= 6.1) {
                        bodyAbnormal_indicator="血糖正常";
                        abnormal_indicator="血糖正常";
                        bload_sugar_abnormal_indicator.setText("血糖正常");
                        bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#01B97F"));
                        blood_sugar_values.setTextColor(Color.parseColor("#01B97F"));
                        relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
                    } else if (Float.parseFloat(bloodSuagrValues) <= 4.4) {
                        abnormal_indicator = "血糖偏低";
                        bodyAbnormal_indicator="血糖偏低，建议咨询医生";
                        bload_sugar_abnormal_indicator.setText("血糖偏低，建议咨询医生");
                        bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#EB6C00"));
                        blood_sugar_values.setTextColor(Color.parseColor("#EB6C00"));
                        relativeLayoutView.setBackgroundResource(R.drawable.img_xuetang_wbds);
                    } else if (Float.parseFloat(bloodSuagrValues) >= 6.1) {
                        abnormal_indicator = "血糖偏高";
                        bodyAbnormal_indicator="血糖偏高，建议咨询医生";
                        bload_sugar_abnormal_indicator.setText("血糖偏高，建议咨询医生");
                        bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF0000"));
                        blood_sugar_values.setTextColor(Color.parseColor("#FF0000"));
                        relativeLayoutView.setBackgroundResource(R.drawable.img_xuetanggaowei);
                    }
                }else{
                    // Wider normal band for the remaining labels: 8.0 passes here and is graded
                    // normal, while the same 8.0 in the branch above is graded high.
                    if (Float.parseFloat(bloodSuagrValues) >= 4.4&&Float.parseFloat(bloodSuagrValues)<= (float) 10.0) {
                        abnormal_indicator = "血糖正常";
                        bodyAbnormal_indicator = "血糖正常";
                        bload_sugar_abnormal_indicator.setText("血糖正常");
                        bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#01B97F"));
                        blood_sugar_values.setTextColor(Color.parseColor("#01B97F"));
                        relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
                    } else if (Float.parseFloat(bloodSuagrValues) <= 4.4) {
                        abnormal_indicator = "血糖偏低";
                        bodyAbnormal_indicator="血糖偏低，建议咨询医生";
                        bload_sugar_abnormal_indicator.setText("血糖偏低，建议咨询医生");
                        bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#EB6C00"));
                        blood_sugar_values.setTextColor(Color.parseColor("#EB6C00"));
                        relativeLayoutView.setBackgroundResource(R.drawable.img_xuetang_wbds);
                    } else if (Float.parseFloat(bloodSuagrValues) >= (float) 10.0) {
                        abnormal_indicator = "血糖偏高";
                        bload_sugar_abnormal_indicator.setText("血糖偏高，建议咨询医生");
                        bodyAbnormal_indicator="血糖偏高，建议咨询医生";
                        bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF0000"));
                        blood_sugar_values.setTextColor(Color.parseColor("#FF0000"));
                        relativeLayoutView.setBackgroundResource(R.drawable.img_xuetanggaowei);
                    }
                }
            }
        });

        // list.get throws IndexOutOfBoundsException for a position outside 0 to 7, so a bad intent
        // extra fails here before any slot is marked.
        RadioButton radioButton = list.get(position);
        // Same mapping from position to the selected button as in the listener; when
        // setChecked(true) changes a button's state the group listener above can run and replace
        // blood_sugar_timeLine with that button's text.
        if (position==0){
            setStatus1(blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,blood_sugar_wancanqian,
                    blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
        }else if (1==position){
            setStatus1(blood_sugar_wucanqian,blood_sugar_kongfu,blood_sugar_wucanhou,blood_sugar_wancanqian,
                    blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
        }else if (2==position){
            setStatus1(blood_sugar_wucanhou,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wancanqian,
                    blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
        }else if (3==position){
            setStatus1(blood_sugar_wancanqian,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,
                    blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
        }else if (4==position){
            setStatus1(blood_sugar_wancanhou,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,
                    blood_sugar_wancanqian,blood_sugar_shuiqian,blood_sugar_lingchen,blood_sugar_zaocanhou);
        }else if (5==position){
            setStatus1(blood_sugar_shuiqian,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,
                    blood_sugar_wancanqian,blood_sugar_wancanhou,blood_sugar_lingchen,blood_sugar_zaocanhou);
        }else if (6==position){
            setStatus1(blood_sugar_lingchen,blood_sugar_kongfu,blood_sugar_wucanqian,blood_sugar_wucanhou,
                    blood_sugar_wancanqian,blood_sugar_wancanhou,blood_sugar_shuiqian,blood_sugar_zaocanhou);
        }else if (7==position){
             setStatus1(blood_sugar_zaocanhou,blood_sugar_lingchen,blood_sugar_kongfu,blood_sugar_wucanqian,
                    blood_sugar_wucanhou,blood_sugar_wancanqian,blood_sugar_wancanhou,blood_sugar_shuiqian);
        }

        // Grades the value once for the starting slot with the same rules as the listener, so the
        // card is coloured even if the user never changes the slot; for example, 5.6 with "空腹"
        // gives "血糖正常" in green.
        if (blood_sugar_timeLine.equals("空腹")||blood_sugar_timeLine.equals("凌晨")||blood_sugar_timeLine.equals("睡前")||
                blood_sugar_timeLine.equals("午餐前")||blood_sugar_timeLine.equals("晚餐前")||blood_sugar_timeLine.equals("早餐前")){
            if (Float.parseFloat(bloodSuagrValues) >= 4.4&&Float.parseFloat(bloodSuagrValues)<= 6.1) {
                bodyAbnormal_indicator = "血糖正常";
                abnormal_indicator = "血糖正常";
                bload_sugar_abnormal_indicator.setText("血糖正常");
                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#01B97F"));
                blood_sugar_values.setTextColor(Color.parseColor("#01B97F"));
                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
            } else if (Float.parseFloat(bloodSuagrValues) <= 4.4) {
                abnormal_indicator = "血糖偏低";
                bodyAbnormal_indicator="血糖偏低，建议咨询医生";
                bload_sugar_abnormal_indicator.setText("血糖偏低，建议咨询医生");
                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#EB6C00"));
                blood_sugar_values.setTextColor(Color.parseColor("#EB6C00"));
                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetang_wbds);
            } else if (Float.parseFloat(bloodSuagrValues) >= 6.1) {
                abnormal_indicator = "血糖偏高";
                bodyAbnormal_indicator="血糖偏高，建议咨询医生";
                bload_sugar_abnormal_indicator.setText("血糖偏高，建议咨询医生");
                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF0000"));
                blood_sugar_values.setTextColor(Color.parseColor("#FF0000"));
                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetanggaowei);
            }
        }else{
            if (Float.parseFloat(bloodSuagrValues) >= 4.4&&Float.parseFloat(bloodSuagrValues)<= (float) 10.0) {
                abnormal_indicator = "血糖正常";
                bodyAbnormal_indicator = "血糖正常";
                bload_sugar_abnormal_indicator.setText("血糖正常");
                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#01B97F"));
                blood_sugar_values.setTextColor(Color.parseColor("#01B97F"));
                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetangg_l);
            } else if (Float.parseFloat(bloodSuagrValues) <= 4.4) {
                abnormal_indicator = "血糖偏低";
                bodyAbnormal_indicator="血糖偏低，建议咨询医生";
                bload_sugar_abnormal_indicator.setText("血糖偏低，建议咨询医生");
                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#EB6C00"));
                blood_sugar_values.setTextColor(Color.parseColor("#EB6C00"));
                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetang_wbds);
            } else if (Float.parseFloat(bloodSuagrValues) >= (float) 10.0) {
                abnormal_indicator = "血糖偏高";
                bload_sugar_abnormal_indicator.setText("血糖偏高，建议咨询医生");
                bodyAbnormal_indicator="血糖偏高，建议咨询医生";
                bload_sugar_abnormal_indicator.setTextColor(Color.parseColor("#FF0000"));
                blood_sugar_values.setTextColor(Color.parseColor("#FF0000"));
                relativeLayoutView.setBackgroundResource(R.drawable.img_xuetanggaowei);
            }
        }

        // The three buttons share onClick, which tells them apart by view id.
        tv_back.setOnClickListener(this);
        tv_keep.setOnClickListener(this);
        tv_recollection.setOnClickListener(this);
    }

    /**
     * Marks the first button as checked with white text and unchecks the other seven with grey
     * text; callers must pass all eight distinct buttons, or a slot keeps a stale checked state or
     * colour.
     */
    private void setStatus1(RadioButton radioButton, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3,
                            RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6,
                            RadioButton radioButton7) {
        radioButton.setChecked(true);
        radioButton.setTextColor(Color.parseColor("#ffffff"));
        radioButton1.setChecked(false);
        radioButton1.setTextColor(Color.parseColor("#BDBDBD"));
        radioButton2.setChecked(false);
        radioButton2.setTextColor(Color.parseColor("#BDBDBD"));
        radioButton3.setChecked(false);
        radioButton3.setTextColor(Color.parseColor("#BDBDBD"));
        radioButton4.setChecked(false);
        radioButton4.setTextColor(Color.parseColor("#BDBDBD"));
        radioButton5.setChecked(false);
        radioButton5.setTextColor(Color.parseColor("#BDBDBD"));
        radioButton6.setChecked(false);
        radioButton6.setTextColor(Color.parseColor("#BDBDBD"));
        radioButton7.setChecked(false);
        radioButton7.setTextColor(Color.parseColor("#BDBDBD"));
    }

    /**
     * Builds the measurement record from the current slot, value, grade and note, and posts it
     * together with a readable summary; the endpoint and the success handling depend on rehab_id.
     */
    private void getData() {
        // Each request callback below calls commonUtils.dismiss, which pairs with this call on
        // both error and response.
        commonUtils.add();
        vo=new MeasuermentProject();
        measuermentVo=new MeasuermentVo();
        measuermentVo.setMember(IpAddressUtils.getToken());
        // Record time comes straight from the bloodSuagrDate extra with no parsing or check here.
        measuermentVo.setRecord_time(bloodSuagrDate);
        // Built from the shown label, so the "空腹" slot gives "血糖(空腹)".
        measuermentVo.setSign_name("血糖("+blood_sugar_time.getText().toString()+")");
        // Sent as the original string, not the parsed float, so the server gets the same digits
        // the user saw.
        measuermentVo.setSign_value(""+bloodSuagrValues);
        measuermentVo.setUnit("mmol/L");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);
        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type("6");
        // Reads the stored measure method, falling back to "1" when none has been saved.
        measuermentVo.setMeasure_method(Sputil.get(this,"measure_method","1"));
        // An empty note is sent as an empty memo in the record, while the summary body below uses
        // "无" in its place.
        if (blood_sugar_editText.str().equals("")){
            measuermentVo.setMemo("");
        }else{
            measuermentVo.setMemo(""+blood_sugar_editText.str());
        }
        vo.setVo1(measuermentVo);
        // Reads the editor again instead of reusing the memo, so the record and the summary use
        // the same text.
        if (blood_sugar_editText.str().equals("")){
            remarks="无";
        }else{
            remarks=""+blood_sugar_editText.str();
        }
        // Three cases: a non-empty rehab_id posts to getNOWMedicine, while an empty or null one
        // posts to getHealthSave with an empty rehab_id.
        if(rehab_id != null){
            if (!"".equals(rehab_id)){
                // Only this branch sends the "FMBS" broadcast on success; the parameters are
                // otherwise the same as in the other two requests.
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getNOWMedicine(this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", "8")
                        .addParams("body", blood_sugar_timeLine+"测量\n" +"血糖：["+bloodSuagrValues+"]mmol/L；"+bodyAbnormal_indicator+"。\n备注："+remarks)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血糖测量")
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // The body string returned here is what onResponse receives as its
                                // response argument.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // The progress UI is dismissed here too, so a failed request does
                                // not leave it on screen.
                                Toast.makeText(BloodSugarResultActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                commonUtils.dismiss();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // Dismissed before parsing, so a body that is not JSON still
                                // clears the progress UI. It then shows an error toast.
                                commonUtils.dismiss();
                                String s = response.toString();
                                Log.e("-------","------"+s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // optInt gives 0 when "code" is missing or not a number, so
                                    // such a body also takes the success path.
                                    int code = jsonObject.optInt("code");
                                    if (code==0){
                                        Intent intent=new Intent();
                                        // Sends the "FMBS" action with an empty "date" extra to
                                        // any receiver registered for it in the app.
                                        intent.setAction("FMBS");
                                        intent.putExtra("date","");
                                        sendBroadcast(intent);
                                        // Registered screens are closed before the history screen
                                        // starts, so the new screen is not affected by that call.
                                        PayAddActivity.finishbloodactivityAll();
                                        Toast.makeText(BloodSugarResultActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(BloodSugarResultActivity.this,BloodSugarHistoryActivity.class));
                                    }else{
                                        // optString gives an empty string when "msg" is absent, in
                                        // which case the toast has no text.
                                        String msg = jsonObject.optString("msg");
                                        Toast.makeText(BloodSugarResultActivity.this,msg,Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodSugarResultActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }else{
                // rehab_id is empty here, so this request sends that empty value and no broadcast
                // follows a success.
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getHealthSave(this))
                        .addParams("rehab_id", rehab_id)
                        .addParams("type", "8")
                        .addParams("body", blood_sugar_timeLine+"测量\n" + "血糖：["+bloodSuagrValues+"]mmol/L；"+bodyAbnormal_indicator+"。\n备注："+ remarks)
                        .addParams("project", new Gson().toJson(vo))
                        .addParams("title", "血糖测量")
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(BloodSugarResultActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                commonUtils.dismiss();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                commonUtils.dismiss();
                                String s = response.toString();
                                Log.e("-------","------"+s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code = jsonObject.optInt("code");
                                    if (code==0){
                                        PayAddActivity.finishbloodactivityAll();
                                        Toast.makeText(BloodSugarResultActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(BloodSugarResultActivity.this,BloodSugarHistoryActivity.class));
                                    }else{
                                        String msg = jsonObject.optString("msg");
                                        Toast.makeText(BloodSugarResultActivity.this,msg,Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BloodSugarResultActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }else{
            // rehab_id is null here, so an empty string is written in its place; on success this
            // path behaves like the empty-rehab_id one.
            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.getHealthSave(this))
                    .addParams("rehab_id", "")
                    .addParams("type", "8")
                    .addParams("body", blood_sugar_timeLine+"测量\n" + "血糖：["+bloodSuagrValues+"]mmol/L；"+bodyAbnormal_indicator+"。\n备注："+ remarks)
                    .addParams("project", new Gson().toJson(vo))
                    .addParams("title", "血糖测量")
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(BloodSugarResultActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                            commonUtils.dismiss();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            commonUtils.dismiss();
                            String s = response.toString();
                            Log.e("-------","------"+s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.optInt("code");
                                if (code==0){
                                    PayAddActivity.finishbloodactivityAll();
                                    Toast.makeText(BloodSugarResultActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(BloodSugarResultActivity.this,BloodSugarHistoryActivity.class));
                                }else{
                                    String msg = jsonObject.optString("msg");
                                    Toast.makeText(BloodSugarResultActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(BloodSugarResultActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Back and re-measure both just close this screen, which returns to the one that started
        // it.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_recollection:
                finish();
                break;
            case R.id.tv_keep:
                // Saving runs only while the button reads "保存"; with any other label the user gets
                // the message that the data has already been saved.
                if ("保存".equals(tv_keep.getText())){
                    // Mirrors the limit of 50 set on the editor in initView; a longer note is
                    // rejected with a toast and no request is sent.
                    if (blood_sugar_editText.str().length()>50){
                        Toast.makeText(BloodSugarResultActivity.this,"超过限制字数",Toast.LENGTH_SHORT).show();
                    }else{
                        getData();
                    }
                }else{
                    Toast.makeText(BloodSugarResultActivity.this,"测量数据已保存",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
