/*
 * Builds a patient information dialog that collects name, sex, age, whether pacing is calculated
 * and one pacemaker lead, and hands them to a RightTvEvent when the right text is tapped. All
 * views and listeners are wired in the constructor, so the dialog is ready as soon as it is built.
 * Click handlers write sexCode and calcPaceEnabled and switch button backgrounds, while the lead
 * check boxes are kept to a single choice by checkSingleLead. setNestScrollVisible takes effect at
 * the next show, which applies it to the pacemaker scroll area first.
 */
package com.symetia.ecg.axd.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.symetia.ecg.axd.lib.R;

public final class HolterUserInfoDialog extends Dialog {

    String nameText = "";
    /**
     * Sex code reported to RightTvEvent: "1" for man, the default, and "2" for woman.
     */
    String sexCode = "1";
    String ageText = "0";
    String patientInfo;
    /**
     * False by default, so the pacemaker lead layout starts hidden.
     */
    boolean calcPaceEnabled = false;
    /**
     * Applied only in show(), so a change made while the dialog is showing waits for the next show
     * call.
     */
    private boolean nestScrollVisible = false;
    LeftTvEvent leftEventListener;
    RightTvEvent rightEventListener;
    private Context context;
    private TextView leftEventView,rightEventView;
    EditText nameEdit, ageEdit;
    CheckBox leadCheckBox1,leadCheckBox2,leadCheckBox3;
    CheckBox leadCheckBox4,leadCheckBox5,leadCheckBox6,leadCheckBox7,leadCheckBox8;
    RadioButton calcPaceButton, nonCalcPaceButton,sexManButton,sexWomenButton;
    LinearLayout pacemakerLeadLayout;
    private NestedScrollView pacemakerScroll;

    public HolterUserInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.wr_holter_user_info);
        setCanceledOnTouchOutside(false);

        nameEdit = (EditText) findViewById(R.id.holter_name_info);
        sexManButton = (RadioButton) findViewById(R.id.sex_man);
        sexWomenButton = (RadioButton) findViewById(R.id.sex_women);
        ageEdit = (EditText) findViewById(R.id.holter_age_info);
        leftEventView = (TextView) findViewById(R.id.left_event_tv);
        rightEventView = (TextView) findViewById(R.id.right_event_tv);
        leadCheckBox1 = (CheckBox)findViewById(R.id.lead_CheckBox1);
        leadCheckBox2 = (CheckBox)findViewById(R.id.lead_CheckBox2);
        leadCheckBox3 = (CheckBox)findViewById(R.id.lead_CheckBox3);
        leadCheckBox4 = (CheckBox)findViewById(R.id.lead_CheckBox4);
        leadCheckBox5 = (CheckBox)findViewById(R.id.lead_CheckBox5);
        leadCheckBox6 = (CheckBox)findViewById(R.id.lead_CheckBox6);
        leadCheckBox7 = (CheckBox)findViewById(R.id.lead_CheckBox7);
        leadCheckBox8 = (CheckBox)findViewById(R.id.lead_CheckBox8);

        calcPaceButton = (RadioButton) findViewById(R.id.RadioBtnCalcPace);
        nonCalcPaceButton = (RadioButton) findViewById(R.id.RadioBtnNon_CalcPace);
        pacemakerScroll = (NestedScrollView) findViewById(R.id.nestScroll_pacemaker);

        pacemakerLeadLayout = (LinearLayout) findViewById(R.id.ll_calPacemakerLead);

        // leftEventListener is read at tap time, so it must be set before the left text is tapped.
        leftEventView.setOnClickListener(view -> leftEventListener.leftTvEvent());
        // The sex buttons set sexCode ("1" man, "2" woman) and switch their backgrounds.
        sexManButton.setOnClickListener(view -> {
            sexCode = "1";
            sexManButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
            sexWomenButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        });
        sexWomenButton.setOnClickListener(view -> {
            sexCode = "2";
            sexManButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
            sexWomenButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
        });

        // Builds the lead code from boxes that are both checked and on screen; while pacing is off
        // the lead layout is gone, isShown is false and the code is empty. Example: with pacing on
        // and box 3 checked the string is "3". rightEventListener must be set before this tap, and
        // the edit texts are passed as typed, so an empty age arrives as "".
        rightEventView.setOnClickListener(view -> {
            StringBuilder sb = new StringBuilder();
            if (leadCheckBox1.isChecked() && leadCheckBox1.isShown()){
                sb.append(1);
            }
            if (leadCheckBox2.isChecked() && leadCheckBox2.isShown()){
                sb.append(2);
            }
            if (leadCheckBox3.isChecked() && leadCheckBox3.isShown()){
                sb.append(3);
            }
            if (leadCheckBox4.isChecked() && leadCheckBox4.isShown()){
                sb.append(4);
            }
            if (leadCheckBox5.isChecked() && leadCheckBox5.isShown()){
                sb.append(5);
            }
            if (leadCheckBox6.isChecked() && leadCheckBox6.isShown()){
                sb.append(6);
            }
            if (leadCheckBox7.isChecked() && leadCheckBox7.isShown()){
                sb.append(7);
            }
            if (leadCheckBox8.isChecked() && leadCheckBox8.isShown()){
                sb.append(8);
            }
            rightEventListener.rightTvEvent(nameEdit.getText().toString(),sexCode,ageEdit.getText().toString(),calcPaceEnabled,sb.toString());
        });


        // 起搏导联只能单选
        View.OnClickListener listener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.lead_CheckBox1) {
                    checkSingleLead(leadCheckBox1, leadCheckBox2, leadCheckBox3, leadCheckBox4,
                            leadCheckBox5, leadCheckBox6, leadCheckBox7, leadCheckBox8);
                } else if (id == R.id.lead_CheckBox2) {
                    checkSingleLead(leadCheckBox2, leadCheckBox1, leadCheckBox3, leadCheckBox4,
                            leadCheckBox5, leadCheckBox6, leadCheckBox7, leadCheckBox8);
                } else if (id == R.id.lead_CheckBox3) {
                    checkSingleLead(leadCheckBox3, leadCheckBox1, leadCheckBox2, leadCheckBox4,
                            leadCheckBox5, leadCheckBox6, leadCheckBox7, leadCheckBox8);
                } else if (id == R.id.lead_CheckBox4) {
                    checkSingleLead(leadCheckBox4, leadCheckBox1, leadCheckBox2, leadCheckBox3,
                            leadCheckBox5, leadCheckBox6, leadCheckBox7, leadCheckBox8);
                } else if (id == R.id.lead_CheckBox5) {
                    checkSingleLead(leadCheckBox5, leadCheckBox1, leadCheckBox2, leadCheckBox3,
                            leadCheckBox4, leadCheckBox6, leadCheckBox7, leadCheckBox8);
                } else if (id == R.id.lead_CheckBox6) {
                    checkSingleLead(leadCheckBox6, leadCheckBox1, leadCheckBox2, leadCheckBox3,
                            leadCheckBox4, leadCheckBox5, leadCheckBox7, leadCheckBox8);
                } else if (id == R.id.lead_CheckBox7) {
                    checkSingleLead(leadCheckBox7, leadCheckBox1, leadCheckBox2, leadCheckBox3,
                            leadCheckBox4, leadCheckBox5, leadCheckBox6, leadCheckBox8);
                } else if (id == R.id.lead_CheckBox8) {
                    checkSingleLead(leadCheckBox8, leadCheckBox1, leadCheckBox2, leadCheckBox3,
                            leadCheckBox4, leadCheckBox5, leadCheckBox6, leadCheckBox7);
                }
            }
        };
        leadCheckBox1.setOnClickListener(listener);
        leadCheckBox2.setOnClickListener(listener);
        leadCheckBox3.setOnClickListener(listener);
        leadCheckBox4.setOnClickListener(listener);
        leadCheckBox5.setOnClickListener(listener);
        leadCheckBox6.setOnClickListener(listener);
        leadCheckBox7.setOnClickListener(listener);
        leadCheckBox8.setOnClickListener(listener);

        // Turning pacing on shows the lead layout, which lets its checked box count in the lead
        // code built on the right tap.
        calcPaceButton.setOnClickListener(view -> {// 计算起搏
            this.calcPaceEnabled = true;
            calcPaceButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
            nonCalcPaceButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
            pacemakerLeadLayout.setVisibility(View.VISIBLE);
        });
        // Turning pacing off hides the layout but keeps any box checked, so switching back on
        // restores the earlier lead.
        nonCalcPaceButton.setOnClickListener(view -> {// 不计算起搏
            this.calcPaceEnabled = false;
            calcPaceButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
            nonCalcPaceButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
            pacemakerLeadLayout.setVisibility(View.GONE);
        });

        // Field initializers have run but nothing else has changed these fields yet, so the man
        // button and the no-pacing state are what first appear.
        if (sexCode.equalsIgnoreCase("1")) {
            sexManButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
            sexWomenButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
        } else {
            sexManButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
            sexWomenButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
        }

        if (!calcPaceEnabled) {
            calcPaceButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
            nonCalcPaceButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
            pacemakerLeadLayout.setVisibility(View.GONE);
        } else {
            calcPaceButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_selected);
            nonCalcPaceButton.setBackgroundResource(R.drawable.paper_speed_bg_selector_unselected);
            pacemakerLeadLayout.setVisibility(View.VISIBLE);
        }
        this.context = context;
    }

    public void setNestScrollVisible(boolean visible){
        this.nestScrollVisible = visible;
    }

    public interface LeftTvEvent {

        //左tv事件接口
        void leftTvEvent();
    }

    public interface RightTvEvent {
        //右tv事件接口
        void rightTvEvent(String nameText,String sexCode, String ageText, boolean calcPaceEnabled,String leadCodeStr);
    }

    public void setLeftEventListener(LeftTvEvent leftEventListener) {
        this.leftEventListener = leftEventListener;
    }

    public void setRightEventListener(RightTvEvent rightEventListener) {
        this.rightEventListener = rightEventListener;
    }

    /**
     * Consumes the back key so the dialog stays open; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void show() {

        // Setting visibility just before the window appears means setNestScrollVisible must be
        // called before show to affect this showing.
        pacemakerScroll.setVisibility(nestScrollVisible ? View.VISIBLE : View.GONE);
        super.show();
    }

    /**
     * 选中第一个导联，取消其余导联的选中
     */
    private static void checkSingleLead(CheckBox selected, CheckBox other1, CheckBox other2, CheckBox other3,
            CheckBox other4, CheckBox other5, CheckBox other6, CheckBox other7) {
        // Checks the first box in white text and unchecks the other seven in dark grey text; each
        // call site passes all eight boxes with the tapped one first, so exactly one lead is
        // checked afterwards.
        selected.setChecked(true);
        selected.setTextColor(Color.parseColor("#ffffff"));
        other1.setChecked(false);
        other1.setTextColor(Color.parseColor("#333333"));
        other2.setChecked(false);
        other2.setTextColor(Color.parseColor("#333333"));
        other3.setChecked(false);
        other3.setTextColor(Color.parseColor("#333333"));
        other4.setChecked(false);
        other4.setTextColor(Color.parseColor("#333333"));
        other5.setChecked(false);
        other5.setTextColor(Color.parseColor("#333333"));
        other6.setChecked(false);
        other6.setTextColor(Color.parseColor("#333333"));
        other7.setChecked(false);
        other7.setTextColor(Color.parseColor("#333333"));
    }
}
