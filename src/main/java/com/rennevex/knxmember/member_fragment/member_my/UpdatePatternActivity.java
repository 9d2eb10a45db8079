/*
 * Lets the user pick one measurement setting from a group of check boxes and stores it as two
 * integer preferences, a mode and a collection time in seconds, under the keys UpdatePatternMode
 * and UpdatePatternTime. onCreate parses the stored bound-device entry for its permission flags.
 * initId then restores the boxes from the saved pair and only afterwards attaches the listeners,
 * so restoring saves nothing. Each selection listener writes the pair and closes the screen, so
 * one tap makes one choice. Unchecking the only selected interval or monitoring box checks it
 * again.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;

public class UpdatePatternActivity extends Activity {
    private RelativeLayout relativeLayout_return;
    private CheckBox cb_15;
    private CheckBox cb_30;
    private CheckBox cb_60;
    private CheckBox cb_jiance,cb_dongtai;
    private RelativeLayout rl_jiance,rl_dongtai;
    /**
     * Saved selection as the listeners below write it: 0 goes with one of the 15, 30 or 60 second
     * boxes, 2 with the monitoring box and 3 with the dynamic row; a restored 4 shows nothing
     * selected.
     */
    private int mode=0;
    /**
     * Modes 2 and 3 also store 15 here, so this time only picks a box when mode is 0.
     */
    private int collect_second=15;
    private BindBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_update_pattern);
        Gson gson = new Gson();
        // The ECGMAC preference holds a BindBean as JSON, and initId reads its permission fields,
        // so that entry must already be stored when this screen opens.
        bean = gson.fromJson(Sputil.get(this, "ECGMAC", ""), BindBean.class);
        initId();
    }

    private void initId() {
        // Leaving by the return row saves nothing, so the stored pair stays as it was.
        relativeLayout_return=(RelativeLayout) findViewById(R.id.activity_forapp_return);
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_jiance=(RelativeLayout) findViewById(R.id.rl_jiance);
        rl_dongtai=(RelativeLayout) findViewById(R.id.rl_dongtai);
        cb_jiance=(CheckBox) findViewById(R.id.cb_jiance);
        cb_dongtai=(CheckBox) findViewById(R.id.cb_dongtai);
        cb_15=(CheckBox) findViewById(R.id.cb_15);
        cb_30=(CheckBox) findViewById(R.id.cb_30);
        cb_60=(CheckBox) findViewById(R.id.cb_60);
        if (bean.getDatas().getPermission().getEcg().equals("1")) {
            bean.getDatas().getPermission().getHolter().equals("1");
        }
        bean.getDatas().getPermission().getEcg().equals("1");
        // Once the row is gone its click listener can't be reached, so the dynamic choice can't be
        // made without a holter permission of exactly "1".
        if (!bean.getDatas().getPermission().getHolter().equals("1")) {
            //无动态权限时隐藏动态心电
            rl_dongtai.setVisibility(View.GONE);
        }
        // The current field values, 0 and 15, are passed as the fallbacks for the two stored keys.
        mode= Sputil.gets(this,"UpdatePatternMode",mode);
        collect_second=Sputil.gets(this,"UpdatePatternTime",collect_second);
        // These setChecked calls run before any listener is attached, so restoring neither saves
        // nor finishes. A mode outside 0, 2, 3 and 4, or mode 0 with a time other than 15, 30 or
        // 60, leaves the boxes as the layout sets them.
        switch (mode){
            case 0://心电隐藏,动态隐藏,15s，30s,60s
                cb_jiance.setChecked(false);
                cb_dongtai.setChecked(false);
                switch (collect_second){
                    case 15://心电隐藏,动态隐藏,15s,
                        // The checked box gets white text and the others grey; the listeners below
                        // repaint the same way.
                        cb_15.setTextColor(Color.parseColor("#ffffff"));
                        cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_15.setChecked(true);
                        cb_30.setChecked(false);
                        cb_60.setChecked(false);
                        break;
                    case 30://心电隐藏,动态隐藏,30s,
                        cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_30.setTextColor(Color.parseColor("#ffffff"));
                        cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_15.setChecked(false);
                        cb_30.setChecked(true);
                        cb_60.setChecked(false);
                        break;
                    case 60://心电隐藏,动态隐藏,60s,
                        cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                        cb_60.setTextColor(Color.parseColor("#ffffff"));
                        cb_15.setChecked(false);
                        cb_30.setChecked(false);
                        cb_60.setChecked(true);
                        break;
                }
                break;
            case 2://心电,动态隐藏,15s，30s,60s隐藏
                cb_jiance.setChecked(true);
                cb_dongtai.setChecked(false);
                cb_15.setChecked(false);
                cb_30.setChecked(false);
                cb_60.setChecked(false);
                cb_jiance.setTextColor(Color.parseColor("#ffffff"));
                cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                break;
            case 3://心电隐藏,动态,15s，30s,60s隐藏
                cb_jiance.setChecked(false);
                cb_dongtai.setChecked(true);
                cb_15.setChecked(false);
                cb_30.setChecked(false);
                cb_60.setChecked(false);
                cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                break;
            case 4://心电隐藏,动态隐藏,15s，30s,60s隐藏
                cb_jiance.setChecked(false);
                cb_dongtai.setChecked(false);
                cb_15.setChecked(false);
                cb_30.setChecked(false);
                cb_60.setChecked(false);
                cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                break;
            default:
                break;
        }
        // Checking 15 unchecks the other boxes. Each uncheck that actually changes a box fires
        // that box's own listener, which saves its value and calls finish first. This listener
        // then saves 0 and 15 last, so its values win. For example, from a saved 30, checking 15
        // runs cb_30's listener, which writes 0 and 30, and then this one, which writes 0 and 15.
        cb_15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When b is false the user tapped the box that was already checked. If no other
                // box is checked, it is checked again. That fires this listener once more with b
                // true before the outer call goes on, so the choice stays 15 and the screen still
                // closes.
                if (b) {
                    cb_15.setTextColor(Color.parseColor("#ffffff"));
                    cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_jiance.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_30.setChecked(false);
                    cb_60.setChecked(false);
                    cb_dongtai.setChecked(false);
                    cb_jiance.setChecked(false);
                }else {
                    //判断30，60 心电 动态是否选状态
                    boolean c30=cb_30.isChecked();
                    boolean c60=cb_60.isChecked();
                    boolean cdongtai=cb_dongtai.isChecked();
                    boolean cj=cb_jiance.isChecked();
                    if (!c30&&!c60&&!cdongtai&&!cj){
                        cb_15.setChecked(true);
                    }
                }
                // Both branches reach here, so even an uncheck caused by another box saves this
                // box's time; the listener that caused it writes afterwards and overwrites it.
                mode=0;
                collect_second=15;
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternMode",mode);
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternTime",collect_second);
                finish();
            }
        });
        // Same pattern as the 15-second listener, with 30 as the stored time.
        cb_30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_30.setTextColor(Color.parseColor("#ffffff"));
                    cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_jiance.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_15.setChecked(false);
                    cb_60.setChecked(false);
                    cb_dongtai.setChecked(false);
                    cb_jiance.setChecked(false);
                }else {
                    //判断15，60 心电 动态是否选状态
                    boolean c15=cb_15.isChecked();
                    boolean c60=cb_60.isChecked();
                    boolean cdongtai=cb_dongtai.isChecked();
                    boolean cj=cb_jiance.isChecked();
                    if (!c15&&!c60&&!cdongtai&&!cj){
                        cb_30.setChecked(true);
                    }
                }
                mode=0;
                collect_second=30;
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternMode",mode);
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternTime",collect_second);
                finish();
            }
        });
        // Same pattern again, storing 60; the listener of whichever box the user tapped saves
        // last.
        cb_60.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_jiance.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_60.setTextColor(Color.parseColor("#ffffff"));
                    cb_30.setChecked(false);
                    cb_15.setChecked(false);
                    cb_dongtai.setChecked(false);
                    cb_jiance.setChecked(false);
                }else {
                    //判断30，15 心电 动态是否选状态
                    boolean c30=cb_30.isChecked();
                    boolean c15=cb_15.isChecked();
                    boolean cdongtai=cb_dongtai.isChecked();
                    boolean cj=cb_jiance.isChecked();
                    if (!c30&&!c15&&!cdongtai&&!cj){
                        cb_60.setChecked(true);
                    }
                }
                mode=0;
                collect_second=60;
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternMode",mode);
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternTime",collect_second);
                finish();
            }
        });
        // Checking the monitoring box clears the interval and dynamic boxes and stores mode 2 with
        // 15 seconds. Its own setChecked(true) changes nothing, so it doesn't fire again. An
        // uncheck that leaves nothing selected re-checks it, as the interval listeners do.
        cb_jiance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_15.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_30.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_60.setTextColor(Color.parseColor("#a9a9a9"));
                    cb_jiance.setTextColor(Color.parseColor("#ffffff"));
                    cb_30.setChecked(false);
                    cb_15.setChecked(false);
                    cb_60.setChecked(false);
                    cb_dongtai.setChecked(false);
                    cb_jiance.setChecked(true);
                }else {
                    //判断30，15 动态 60是否选状态
                    boolean c30=cb_30.isChecked();
                    boolean c15=cb_15.isChecked();
                    boolean cdongtai=cb_dongtai.isChecked();
                    boolean c60=cb_60.isChecked();
                    if (!c30&&!c15&&!cdongtai&&!c60){
                        cb_jiance.setChecked(true);
                    }
                }
                mode=2;
                collect_second=15;
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternMode",mode);
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternTime",collect_second);
                finish();
            }
        });


        // The dynamic choice is driven by the row click, not by a listener on cb_dongtai, so
        // toggling the box here fires nothing else. Other boxes are not unchecked. The click
        // stores mode 3 even when it unchecks the box, and the screen closes at once, so the next
        // open restores from mode 3 alone.
        rl_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_dongtai.isChecked()){
                    cb_dongtai.setChecked(false);
                }else {
                    cb_dongtai.setChecked(true);
                }
                mode=3;
                collect_second=15;
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternMode",mode);
                Sputil.saves(UpdatePatternActivity.this,"UpdatePatternTime",collect_second);
                finish();
            }
        });
    }
}
