/*
 * Shows a help page for a heart-rate chest strap, with a back row, three question rows and a buy
 * button. Tapping a question row stores that question's title and answer in fields, dims the page,
 * then builds a popup from those fields at the bottom of the screen. The third question also sets
 * a flag so the popup shows an extra introductory paragraph. Closing the popup restores full
 * window opacity and clears the popup, its view and its animation. The buy button opens a service
 * list screen.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.ThrShopServiceListActivity;
import com.rennevex.knxmember.utils.Utils;

/**
 * @description 心率带帮助类界面
 */

public class HeartRateHelpActivity extends Activity{

    private RelativeLayout activity_return;
    private RelativeLayout rl_question1;
    private RelativeLayout rl_question2;
    private RelativeLayout rl_question3;

    /**
     * These three are rebuilt on every showPopQuestion call and set back to null when the popup
     * closes.
     */
    private PopupWindow popupWindow;
    private TranslateAnimation animation;
    private View popupView;
    /**
     * Title and answer text are written by a row's click handler just before showPopQuestion reads
     * them; they stay empty until the first tap.
     */
    private String question_name = "";
    private String question_content = "";
    private String question3 = "心率带工作的原理是通过两片导电橡胶，侦测心脏跳动时所产生的微量电差，然后通过无线信号传输到运动终端上，从而获得即时的心率信息。心率带如果一直连接不上，请确认以下情况并进行相应调整：";
    /**
     * When true, the popup also shows question3 above the answer; only the third row sets it.
     */
    private boolean is_show_q3 = false;


    private Button btn_buy_now;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_heart_rate_help);
        // Must run after setContentView, since the view lookups inside would otherwise return
        // null.
        initVew();
    }

    private void initVew(){
        activity_return = findViewById(R.id.activity_return);
        rl_question1 = findViewById(R.id.rl_question1);
        rl_question2 = findViewById(R.id.rl_question2);
        rl_question3 = findViewById(R.id.rl_question3);
        btn_buy_now = findViewById(R.id.btn_buy_now);

        initListener();
    }

    private void initListener(){
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_question1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared here so an intro paragraph left over from question three does not
                // reappear.
                is_show_q3 = false;
                question_name = "为什么在运动的时候要选择佩戴心率带？";
                question_content = "1.心率带能够精准监测心率，帮助您科学制定运动处方，有效监控身体状况，评估运动效果，预防运动损伤。\n" +
                        "2.如果运动时心率过低，无法达到增强体适能的效果；\n" +
                        "3.如果运动时心率过高，对于心血管疾病或者“三高”（高血压、高血糖，高血脂）患病人群，存在运动风险。";
                // Dims the page before the popup appears; the popup's dismiss listener undoes
                // this.
                lightoff();
                showPopQuestion();
            }
        });

        rl_question2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_show_q3 = false;
                question_name = "心率带的正确佩戴/连接方式？";
                question_content = "1.将心率数据采集盒紧扣在心率束带上，商标向上；\n" +
                        "2.将心率带佩戴在胸口处，心率带和皮肤之间不能隔有衣物；\n" +
                        "3.用清水沾湿胸带的两侧黑胶电极区；\n" +
                        "4.打开手机蓝牙，将手机靠近自己的心率带设备，进入“监测心率”或者“有氧运动”，APP将自动识别本心率带并连接。";
                lightoff();
                showPopQuestion();
            }
        });

        rl_question3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_show_q3 = true;
                question_name = "连不上心率带，可能是什么原因？";
                question_content = "1.您在佩戴时是否有在两片黑胶电极区上沾水、酒精或乳液（建议使用乳液、护手霜之类）；\n" +
                        "2.您佩戴的位置是否正确？佩戴应为胸口位置；\n" +
                        "3.心率带有没有紧贴皮肤？佩戴时需确保电极区紧贴皮肤，中间不能隔有衣物；\n" +
                        "4.心率带是否佩戴过松？如果您太瘦，可将胸带打个小结再佩戴；\n" +
                        "5.心率带的挂钩方向是否朝下，且商标为正向？如不是，请重新调整；\n" +
                        "6.网络情况、蓝牙情况是否稳定？试试重启蓝牙或网络；\n" +
                        "7.连接成功后心率为0？心率带需要时间读取您的心率数据，一般需要几秒~几十秒，请耐心等待；\n" +
                        "8.如果以上步骤都做好了但还是连接不上，则考虑心率带是否没电，请用1元硬币边缘打开心率采集盒背面的电池仓更换电池。";
                lightoff();
                showPopQuestion();
            }
        });

        btn_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the service list with no extras; this page stays on the back stack
                // beneath it.
                Intent intent = new Intent(HeartRateHelpActivity.this, ThrShopServiceListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showPopQuestion(){
        popupView = View.inflate(this, R.layout.pop_heart_rate_help_question, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height fitted to
        // content.
        popupWindow = new PopupWindow(popupView, -1, -2);
        //pop关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
                popupWindow = null;
                popupView = null;
                animation = null;
            }
        });
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The Y offset moves from 1 to 0 parent heights, so the content starts fully below the
        // parent and slides up to its place, speeding up over 200 ms.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);

        TextView tv_question_name = popupView.findViewById(R.id.tv_question_name);
        TextView tv_question3 = popupView.findViewById(R.id.tv_question3);
        TextView tv_question_content = popupView.findViewById(R.id.tv_question_content);
        RelativeLayout rl_dismiss = popupView.findViewById(R.id.rl_dismiss);

        // GONE rather than INVISIBLE, so the hidden intro takes no space and the title sits
        // directly above the answer.
        if(is_show_q3){
            tv_question3.setText(question3);
            tv_question3.setVisibility(View.VISIBLE);
        }else {
            tv_question3.setVisibility(View.GONE);
        }
        tv_question_name.setText(question_name);
        tv_question_content.setText(question_content);

        rl_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing runs the listener set above, which restores opacity and drops the
                // popup references.
                popupWindow.dismiss();
                lighton();
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Anchored to the root view at the bottom centre with no offset, matching the slide-up
        // animation.
        popupWindow.showAtLocation((View) findViewById(R.id.root_View), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The animation is started on the content view only after the window is shown.
        popupView.startAnimation(animation);
    }

    /**
     * 设置屏幕透明度为1.0表示的是透明度不变，0.0表示完全透明
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha applies to the whole activity window; 1 brings it back to fully opaque after
        // lightoff.
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
    /**
     * 设置屏幕透明度0.0-1.0，1表示完全不透明 过度变暗
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // At 0.3 the page behind the popup is shown at 30 percent opacity.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }
}
