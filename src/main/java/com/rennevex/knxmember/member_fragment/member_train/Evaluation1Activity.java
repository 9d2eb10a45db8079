/*
 * Lets the user rate how hard a training session felt, then passes that rating to
 * SelfSummaryActivity along with the session values received from the previous screen. onCreate
 * copies the incoming extras into fields. initId then selects the lightest level and stores its
 * code "1" through Sputil under "pingjia". Each level button overwrites that code with "1" to "7".
 * The submit button reads the code back, turns it into a label text, and starts
 * SelfSummaryActivity with the label and every copied extra.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;

public class Evaluation1Activity extends AutoLayoutActivity implements View.OnClickListener {
    /**
     * Session values read from int extras; each is 0 when its extra is absent.
     */
    private int max;
    private int min;
    private int avg;
    private String sports_tag;
    private String thr_time;
    private String HeartRateTime;
    private String thr;
    /**
     * Label text chosen on submit. If the stored code is outside "1" to "7", it keeps its previous
     * value, which is null before the first submit.
     */
    private String pingjia;
    private String zhuangtai;
    private String xxx;
    private String duration;
    private String rehab_id;
    private String avgHeartRate;
    private String type;
    private String durationMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(Evaluation1Activity.this,true,R.color.new_title_color);
        setContentView(R.layout.actvity_evaluation1);
        ActivityCollectorUtil.addActivity(this);

        //初始化页面数据
        HeartRateTime = getIntent().getStringExtra("HeartRateTime");
        thr_time = getIntent().getStringExtra("thr_time");
        durationMax = getIntent().getStringExtra("durationMax");
        thr = getIntent().getStringExtra("thr");
        sports_tag = getIntent().getStringExtra("sports_tag");
        max = getIntent().getIntExtra("max", 0);
        min = getIntent().getIntExtra("min", 0);
        avg = getIntent().getIntExtra("avg", 0);
        avgHeartRate = getIntent().getStringExtra("avgHeartRate");
        zhuangtai = getIntent().getStringExtra("zhuangtai");
        duration = getIntent().getStringExtra("duration");
        rehab_id = getIntent().getStringExtra("rehab_id");
        xxx = getIntent().getStringExtra("xxx");
        type = getIntent().getStringExtra("type");
        Log.e("response==4", "=================" + thr);

        // The back area just closes this screen without starting the summary.
        findViewById(R.id.activity_personcentersetting_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initId();
    }

    // 初始化待评价的点击事件
    private void initId() {

        RadioButton jiqing = (RadioButton) findViewById(R.id.jiqing);
        RadioButton henqing = (RadioButton) findViewById(R.id.henqing);
        RadioButton bijiaoqing = (RadioButton) findViewById(R.id.bijiaoqing);
        RadioButton youdianyongli = (RadioButton) findViewById(R.id.youdianyongli);
        RadioButton yongli = (RadioButton) findViewById(R.id.yongli);
        RadioButton henyongli = (RadioButton) findViewById(R.id.henyongli);

        RadioButton jiyongli = (RadioButton) findViewById(R.id.jiyongli);
        MyButton tijiao = (MyButton) findViewById(R.id.tijiao);
        // The checked button and the stored code are set together, so a submit with no tap sends
        // the lightest level. The code is saved on every open, replacing any value stored by an
        // earlier visit.
        jiqing.setChecked(true);
        Sputil.save(Evaluation1Activity.this,"pingjia","1");
        tijiao.setOnClickListener(this);
        jiqing.setOnClickListener(this);
        henqing.setOnClickListener(this);
        bijiaoqing.setOnClickListener(this);
        youdianyongli.setOnClickListener(this);
        yongli.setOnClickListener(this);
        henyongli.setOnClickListener(this);
        jiyongli.setOnClickListener(this);

    }

    // 保存所选评价等级，提交时跳转到自我总结页面
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tijiao:
                // Each branch reads the code back from Sputil with "1" as the default, so a
                // missing value maps to the first label. The seven labels split the 6 to 20 range
                // into bands, from "1" as 6-8 up to "7" as 19-20.
                if (Sputil.get(Evaluation1Activity.this,"pingjia","1").equals("1")){
                    pingjia = "6-8 （极轻）";
                }else if (Sputil.get(Evaluation1Activity.this,"pingjia","1").equals("2")){
                    pingjia = "9-10 （很轻）";
                }else if (Sputil.get(Evaluation1Activity.this,"pingjia","1").equals("3")){
                    pingjia = "11-12 （比较轻）";
                }else if (Sputil.get(Evaluation1Activity.this,"pingjia","1").equals("4")){
                    pingjia = "13-14 （有点用力）";
                }else if (Sputil.get(Evaluation1Activity.this,"pingjia","1").equals("5")){
                    pingjia =
                     "15-16 （用力）";
                }else if (Sputil.get(Evaluation1Activity.this,"pingjia","1").equals("6")){
                    pingjia = "17-18 （很用力）";
                }else if (Sputil.get(Evaluation1Activity.this,"pingjia","1").equals("7")){
                    pingjia = "19-20 （极用力）";
                }
                // Forwards every extra read in onCreate, plus pingjia, under the same keys, with
                // max, min and avg as ints. finish is not called, so this screen stays on the back
                // stack under the summary.
                Intent intent = new Intent(Evaluation1Activity.this, SelfSummaryActivity.class);
                intent.putExtra("thr_time", thr_time);
                intent.putExtra("sports_tag", sports_tag);
                intent.putExtra("thr", thr);
                intent.putExtra("max", max);
                intent.putExtra("min", min);
                intent.putExtra("avg", avg);
                intent.putExtra("zhuangtai", zhuangtai);
                intent.putExtra("pingjia", pingjia);
                intent.putExtra("duration", duration);
                intent.putExtra("rehab_id", rehab_id);
                intent.putExtra("xxx", xxx);
                intent.putExtra("avgHeartRate", avgHeartRate);
                intent.putExtra("type", type);
                intent.putExtra("durationMax", durationMax);
                intent.putExtra("HeartRateTime", HeartRateTime);
                startActivity(intent);
                break;
            // Level buttons only record their code; the label text is worked out on submit.
            case R.id.jiqing:
                Sputil.save(Evaluation1Activity.this,"pingjia","1");
                break;
            case R.id.henqing:
                Sputil.save(Evaluation1Activity.this,"pingjia","2");
                break;
            case R.id.bijiaoqing:
                Sputil.save(Evaluation1Activity.this,"pingjia","3");
                break;
            case R.id.youdianyongli:
                Sputil.save(Evaluation1Activity.this,"pingjia","4");
                break;
            case R.id.yongli:
                Sputil.save(Evaluation1Activity.this,"pingjia","5");
                break;
            case R.id.henyongli:
                Sputil.save(Evaluation1Activity.this,"pingjia","6");
                break;
            case R.id.jiyongli:
                Sputil.save(Evaluation1Activity.this,"pingjia","7");
                break;
            default:
                break;
        }
    }
}
