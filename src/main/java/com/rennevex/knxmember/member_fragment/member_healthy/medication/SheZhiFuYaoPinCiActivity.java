/*
 * Lets the user pick how often a task recurs, either every day or on chosen weekdays, and returns
 * the choice to the calling screen. onCreate reads the "flag" extra to pick the title and the
 * "day" extra to restore an earlier choice. It then relies on initView and initListener to bind
 * views and wire the handlers. The seven weekday booleans and the type field are shared state: the
 * toggle and checkbox listeners write them, and the confirm handler reads them. From that state
 * the confirm handler builds a numeric day string and a Chinese label, then returns both through
 * setResult with a code chosen by flag.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Utils;

public class SheZhiFuYaoPinCiActivity extends Activity {
    private TextView fragment_titlename;
    //周一
    private TextView tv_zhouyi ;
    //周二
    private TextView tv_zhouer ;
    //周三
    private TextView tv_zhousan ;
    //周四
    private TextView tv_zhousi ;
    //周五
    private TextView tv_zhouwu ;
    //周六
    private TextView tv_zhouliu ;
    //周日
    private TextView tv_zhouri ;
    //周一
    private LinearLayout ll_zhouyi ;
    //周二
    private LinearLayout ll_zhouer ;
    //周三
    private LinearLayout ll_zhousan ;
    //周四
    private LinearLayout ll_zhousi ;
    //周五
    private LinearLayout ll_zhouwu ;
    //周六
    private LinearLayout ll_zhouliu ;
    //周日
    private LinearLayout ll_zhouri ;
    //每周
    private LinearLayout ll_meizhou;
    //确定
    private TextView tv_wancheng;
    //1:设置用药频次      3：设置测量频次  273：设置有氧运动频次  277：设置平衡训练频次
    private int flag;
    //抗阻运动频次
    private static final int REQUEST_KANGZUYUNDONGPINCI = 3939;
    //测量频次
    private static final int REQUEST_XUANZECELIANGPINCI = 12;
    //平衡训练频次
    private static final int REQUEST_PINGHENGXUNLIANPINCI = 277;
    //有氧运动频次
    private static final int REQUEST_YOUYANGYUNDONGPINCI = 273;
    //柔韧性训练频次
    private int REQUEST_ROURENXINGXUNLIANPINCI = 157;

    //0:每天   1:每周
    private int type = 0 ;

    /**
     * Each weekday flag is what the confirm handler reads. The cell background only mirrors it, so
     * any new code that changes a background must also update the matching flag.
     */
    private boolean mondaySelected = false;
    private boolean tuesdaySelected = false;
    private boolean wednesdaySelected = false;
    private boolean thursdaySelected = false;
    private boolean fridaySelected = false;
    private boolean saturdaySelected = false;
    private boolean sundaySelected = false;

    //选中样式：img_member_yyxx_nav_click   未选中样式：img_member_yyxx_nav_normal

    private String shuzixingqi = "";
    /**
     * Human-readable label built on confirm, such as "周一、三" or "每天". shuzixingqi holds the
     * matching numeric form, in which Sunday is 0 and Monday to Saturday are 1 to 6.
     */
    private String hanzixingqi = "";

    //每天
    private RelativeLayout rl_meitian ;
    //每周
    private RelativeLayout rl_meizhou ;
    /**
     * These two checkboxes behave as one exclusive pair. Their listeners in initView, not these
     * fields, set type and the visibility of the weekly panel.
     */
    private CheckBox rb_meitian;
    private CheckBox rb_meizhou;
    /**
     * Divider that is shown only in weekly mode.
     */
    private LinearLayout ll_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_she_zhi_fu_yao_pin_ci);
        //获取上个页面的标记
        Intent intent = getIntent();
        // With the default of 0, or any value not listed below, the title keeps its layout text.
        // The confirm handler then matches no branch, so it neither returns a result nor closes
        // the screen.
        flag = intent.getIntExtra("flag",0);
        fragment_titlename = findViewById(R.id.fragment_titlename);

        if (flag == 1){
            fragment_titlename.setText("设置用药频次");
        }else if (flag == 3){
            fragment_titlename.setText("设置体征测量频次");
        }else if (flag == REQUEST_KANGZUYUNDONGPINCI){
            fragment_titlename.setText("设置抗阻运动频次");
        }else if (flag == REQUEST_YOUYANGYUNDONGPINCI){
            fragment_titlename.setText("设置有氧运动频次");
        }else if (flag == REQUEST_PINGHENGXUNLIANPINCI){
            fragment_titlename.setText("设置平衡训练频次");
        }else if(flag == REQUEST_ROURENXINGXUNLIANPINCI){
            fragment_titlename.setText("设置柔韧性训练频次");
        }
        //初始化控件
        initView();
        // Must follow initView, because the listeners dereference the view fields it fills;
        // reversed, the calls would throw a NullPointerException.
        initListener();
        // The previous selection comes back in the same numeric form this screen returns, such as
        // "1,3,0". When it is absent, type keeps its default of 0 and nothing is preselected.
        String days = intent.getStringExtra("day");
        if (days !=null){
            // Every-day mode is detected only by these two exact strings. Any other value,
            // including an empty string, opens weekly mode.
            if (days.equals("1,2,3,4,5,6,0") || days.equals("0,1,2,3,4,5,6")){
                type = 0;
                // setChecked fires the checkbox listeners registered in initView, which also set
                // type and the divider's visibility. The explicit assignments here repeat that
                // work.
                rb_meitian.setChecked(true);
                rb_meizhou.setChecked(false);
                ll_meizhou.setVisibility(View.GONE);
            }else {
                type = 1;
                rb_meitian.setChecked(false);
                rb_meizhou.setChecked(true);
                ll_meizhou.setVisibility(View.VISIBLE);

                // Matching is by character, not by list item. For "1,3,0", the contains checks for
                // "1", "3" and "0" succeed, so Monday, Wednesday and Sunday are marked.
                if (days.contains("1")){
                    mondaySelected = true;
                    ll_zhouyi.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                }
                if (days.contains("2")){
                    tuesdaySelected = true;
                    ll_zhouer.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                }
                if (days.contains("3")){
                    wednesdaySelected = true;
                    ll_zhousan.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                }
                if (days.contains("4")){
                    thursdaySelected = true;
                    ll_zhousi.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                }
                if (days.contains("5")){
                    fridaySelected = true;
                    ll_zhouwu.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                }
                if (days.contains("6")){
                    saturdaySelected = true;
                    ll_zhouliu.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                }
                if (days.contains("0")){
                    sundaySelected = true;
                    ll_zhouri.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                }
            }

        }
        //返回
        findViewById(R.id.activity_xuanzefuyaopinci_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult leaves the caller with Activity.RESULT_CANCELED and no
                // data, so the previous frequency stays as it was.
                finish();
            }
        });

    }

    private void initListener() {
        //确定
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every press so that a second press after a failed attempt does not
                // append to stale text.
                shuzixingqi = "";
                hanzixingqi = "";
                if (type == 0){
                    shuzixingqi = "0,1,2,3,4,5,6";
                    hanzixingqi = "每天";
                }else if (type == 1){
                    // Days are appended in a fixed order from Monday to Sunday, whatever order the
                    // user tapped them in. Each day except Sunday adds a trailing "," and "、".
                    if (mondaySelected) {
                        shuzixingqi = shuzixingqi + "1,";
                        hanzixingqi = hanzixingqi + "一、";
                    }
                    if (tuesdaySelected) {
                        shuzixingqi = shuzixingqi + "2,";
                        hanzixingqi = hanzixingqi + "二、";
                    }
                    if (wednesdaySelected) {
                        shuzixingqi = shuzixingqi + "3,";
                        hanzixingqi = hanzixingqi + "三、";
                    }
                    if (thursdaySelected) {
                        shuzixingqi = shuzixingqi + "4,";
                        hanzixingqi = hanzixingqi + "四、";
                    }
                    if (fridaySelected) {
                        shuzixingqi = shuzixingqi + "5,";
                        hanzixingqi = hanzixingqi + "五、";
                    }
                    if (saturdaySelected) {
                        shuzixingqi = shuzixingqi + "6,";
                        hanzixingqi = hanzixingqi + "六、";
                    }
                    // Sunday is appended last and without a separator, so a string that contains
                    // Sunday already ends cleanly.
                    if (sundaySelected) {
                        shuzixingqi = shuzixingqi + "0";
                        hanzixingqi = hanzixingqi + "日";
                    }
                    //没有选周日时去掉末尾的顿号
                    if (!shuzixingqi.equals("")){
                        if (shuzixingqi.contains("0")){
                            hanzixingqi = "周"+hanzixingqi;
                        }else {
                            hanzixingqi = "周"+hanzixingqi.substring(0, hanzixingqi.length() - 1);
                        }
                    }
                }
                Log.e("TAG", "数字"+shuzixingqi);
                // Empty only in weekly mode with no day picked. The toast keeps the screen open so
                // the user can choose.
                if ("".equals(shuzixingqi)){
                    Toast.makeText(SheZhiFuYaoPinCiActivity.this,"请选择频次", Toast.LENGTH_SHORT).show();
                } else {
                    // Picking all seven days in weekly mode gives the numeric string
                    // "1,2,3,4,5,6,0". That string is one of the two that onCreate treats as every
                    // day, so the label is shown as "每天" to match.
                    if("周一、二、三、四、五、六、日".equals(hanzixingqi)) {
                        hanzixingqi = "每天";
                    }
                    // Both strings go back under the same extra keys for every caller. Only the
                    // result code differs: flag 1 returns 11, flag 3 returns 12, and the other
                    // flags return their own request-code value.
                    if (flag == 1){
                        Intent intent = new Intent();
                        intent.putExtra("shuzixingqi",shuzixingqi);
                        intent.putExtra("hanzixingqi",hanzixingqi);
                        setResult(11,intent);
                        finish();
                    }else if (flag == 3){
                        Intent intent = new Intent();
                        intent.putExtra("shuzixingqi",shuzixingqi);
                        intent.putExtra("hanzixingqi",hanzixingqi);
                        setResult(REQUEST_XUANZECELIANGPINCI,intent);
                        finish();
                    }else if(flag == REQUEST_KANGZUYUNDONGPINCI){
                        Intent intent = new Intent();
                        intent.putExtra("shuzixingqi",shuzixingqi);
                        intent.putExtra("hanzixingqi",hanzixingqi);
                        setResult(REQUEST_KANGZUYUNDONGPINCI,intent);
                        finish();
                    }else if (flag == REQUEST_YOUYANGYUNDONGPINCI){
                        Intent intent = new Intent();
                        intent.putExtra("shuzixingqi",shuzixingqi);
                        intent.putExtra("hanzixingqi",hanzixingqi);
                        setResult(REQUEST_YOUYANGYUNDONGPINCI,intent);
                        finish();
                    }else if(flag == REQUEST_ROURENXINGXUNLIANPINCI){
                        Intent intent = new Intent();
                        intent.putExtra("shuzixingqi",shuzixingqi);
                        intent.putExtra("hanzixingqi",hanzixingqi);
                        setResult(REQUEST_ROURENXINGXUNLIANPINCI,intent);
                        finish();
                    }else if (flag == REQUEST_PINGHENGXUNLIANPINCI){
                        Intent intent = new Intent();
                        intent.putExtra("shuzixingqi",shuzixingqi);
                        intent.putExtra("hanzixingqi",hanzixingqi);
                        setResult(REQUEST_PINGHENGXUNLIANPINCI,intent);
                        finish();
                    }
                }

            }
        });

        // Each weekday cell toggles its flag and swaps its background between the selected and
        // normal drawables. The other six listeners follow the same pattern for their own day.
        tv_zhouyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mondaySelected) {
                    ll_zhouyi.setBackgroundResource(R.drawable.img_member_yyxx_nav_normal);
                    mondaySelected = false;
                }else {
                    ll_zhouyi.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                    mondaySelected = true;
                }
            }
        });

        tv_zhouer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tuesdaySelected) {
                    ll_zhouer.setBackgroundResource(R.drawable.img_member_yyxx_nav_normal);
                    tuesdaySelected = false;
                }else {
                    ll_zhouer.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                    tuesdaySelected = true;
                }
            }
        });

        tv_zhousan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wednesdaySelected) {
                    ll_zhousan.setBackgroundResource(R.drawable.img_member_yyxx_nav_normal);
                    wednesdaySelected = false;
                }else {
                    ll_zhousan.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                    wednesdaySelected = true;
                }
            }
        });

        tv_zhousi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thursdaySelected) {
                    ll_zhousi.setBackgroundResource(R.drawable.img_member_yyxx_nav_normal);
                    thursdaySelected = false;
                }else {
                    ll_zhousi.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                    thursdaySelected = true;
                }
            }
        });

        tv_zhouwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fridaySelected) {
                    ll_zhouwu.setBackgroundResource(R.drawable.img_member_yyxx_nav_normal);
                    fridaySelected = false;
                }else {
                    ll_zhouwu.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                    fridaySelected = true;
                }
            }
        });

        tv_zhouliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saturdaySelected) {
                    ll_zhouliu.setBackgroundResource(R.drawable.img_member_yyxx_nav_normal);
                    saturdaySelected = false;
                }else {
                    ll_zhouliu.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                    saturdaySelected = true;
                }
            }
        });


        // Sunday is stored as "0" in the numeric string, matching the check for "0" in onCreate.
        tv_zhouri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sundaySelected) {
                    ll_zhouri.setBackgroundResource(R.drawable.img_member_yyxx_nav_normal);
                    sundaySelected = false;
                }else {
                    ll_zhouri.setBackgroundResource(R.drawable.img_member_yyxx_nav_click);
                    sundaySelected = true;
                }
            }
        });
        // Tapping the whole row acts like tapping its checkbox. The checkbox listener then
        // switches the mode and panel.
        rl_meitian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_meitian.setChecked(true);
                rb_meizhou.setChecked(false);
            }
        });
        rl_meizhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_meitian.setChecked(false);
                rb_meizhou.setChecked(true);
            }
        });

    }

    private void initView() {
        tv_zhouyi = findViewById(R.id.tv_zhouyi);
        tv_zhouer = findViewById(R.id.tv_zhouer);
        tv_zhousan = findViewById(R.id.tv_zhousan);
        tv_zhousi = findViewById(R.id.tv_zhousi);
        tv_zhouwu = findViewById(R.id.tv_zhouwu);
        tv_zhouliu = findViewById(R.id.tv_zhouliu);
        tv_zhouri = findViewById(R.id.tv_zhouri);
        ll_zhouyi = findViewById(R.id.ll_zhouyi);
        ll_zhouer = findViewById(R.id.ll_zhouer);
        ll_zhousan = findViewById(R.id.ll_zhousan);
        ll_zhousi = findViewById(R.id.ll_zhousi);
        ll_zhouwu = findViewById(R.id.ll_zhouwu);
        ll_zhouliu = findViewById(R.id.ll_zhouliu);
        ll_zhouri = findViewById(R.id.ll_zhouri);
        ll_meizhou = findViewById(R.id.ll_meizhou);

        tv_wancheng = findViewById(R.id.tv_wancheng);

        rb_meitian = findViewById(R.id.rb_meitian);
        rb_meizhou = findViewById(R.id.rb_meizhou);
        rl_meizhou = findViewById(R.id.rl_meizhou);
        rl_meitian = findViewById(R.id.rl_meitian);
        ll_line = findViewById(R.id.ll_line);

        // Only the checked transition does any work. Calling setChecked(false) on the partner
        // fires the partner's listener with false, which returns at once, so the two listeners do
        // not call each other in a loop.
        rb_meitian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_line.setVisibility(View.GONE);
                    ll_meizhou.setVisibility(View.GONE);
                    // Choosing every day hides the weekday panel, but the weekday flags keep their
                    // values. The confirm handler ignores those flags while type is 0.
                    type = 0;
                    rb_meizhou.setChecked(false);
                }
            }
        });

        rb_meizhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_line.setVisibility(View.VISIBLE);
                    ll_meizhou.setVisibility(View.VISIBLE);
                    // Switching to weekly mode keeps any days already toggled, so switching back
                    // and forth does not lose the selection.
                    type = 1;
                    rb_meitian.setChecked(false);
                }
            }
        });

    }

    /**
     * Removes the first occurrence of targetStr from str. For example, getString("1,2,3", "2,")
     * returns "1,3". If targetStr is absent, indexOf returns -1 and substring throws a
     * StringIndexOutOfBoundsException. A null argument throws a NullPointerException.
     */
    public String getString(String str, String targetStr) {
        int position = str.indexOf(targetStr);
        int len = targetStr.length();
        int lenZ = str.length();
        String a = str.substring(0, position);
        String b = str.substring(position + len, lenZ);
        return a + b;
    }

}
