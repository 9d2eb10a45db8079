/*
 * Shows a three-way rating of how much exercise a finished training session was and passes the
 * chosen rating on to the next evaluation step. Training figures arrive as Intent extras in
 * onCreate and are kept in fields unchanged. Each tap on an option row or its label restyles the
 * three labels and saves "1", "2" or "3" under the "zhuangtai" key through Sputil. That stored
 * value, not any field, is what the submit button reads back. On submit it maps the value to a
 * label string and starts Evaluation1Activity with every received extra plus that label.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;

public class EvaluationActivity extends AutoLayoutActivity implements View.OnClickListener {
    private RelativeLayout over;
    /**
     * The three option labels; at any moment one has the selected style and the other two the
     * unselected style.
     */
    TextView  zhuangtai,zhuangtai1,zhuangtai2;
    private LinearLayout sport_one;
    private LinearLayout sport_two;
    private LinearLayout sport_thre;
    /**
     * Values received as String extras and forwarded untouched on submit; zt alone is set here, on
     * submit, from the saved choice.
     */
    private   String HeartRateTime,thr,sports_tag,thr_time,durationMax,xxx,avgHeartRate,type,zt,duration,rehab_id;

    /**
     * Read with getIntExtra and a default of 0, so a missing extra is forwarded as 0, not as
     * absent.
     */
    private   int max,min,avg;

    private MyButton tijiao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);//设置状态栏黑色字体
        setContentView(R.layout.actvity_evaluation);
        ActivityCollectorUtil.addActivity(this);
        HeartRateTime=getIntent().getStringExtra("HeartRateTime");
        thr=getIntent().getStringExtra("thr");
        sports_tag=getIntent().getStringExtra("sports_tag");
        thr_time=getIntent().getStringExtra("thr_time");
        durationMax=getIntent().getStringExtra("durationMax");
        xxx=getIntent().getStringExtra("xxx");
        max = getIntent().getIntExtra("max",0);
        min = getIntent().getIntExtra("min",0);
        avg = getIntent().getIntExtra("avg",0);
        avgHeartRate=getIntent().getStringExtra("avgHeartRate");
        type=getIntent().getStringExtra("type");
        duration=getIntent().getStringExtra("duration");
        rehab_id=getIntent().getStringExtra("rehab_id");

        over = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        over.setOnClickListener(this);
        // initId runs after the extras are read and after the back control is wired; it also
        // writes "1" to storage, so every new instance starts on the first option whatever an
        // earlier visit saved.
        initId();

    }
    private void initId() {
        zhuangtai= (TextView) findViewById(R.id.zhuangtai);
        sport_one= (LinearLayout) findViewById(R.id.sport_one);
        sport_two= (LinearLayout) findViewById(R.id.sport_two);
        sport_thre= (LinearLayout) findViewById(R.id.sport_thre);
        zhuangtai1= (TextView) findViewById(R.id.zhuangtai1);
        zhuangtai2= (TextView) findViewById(R.id.zhuangtai2);
        tijiao= (MyButton) findViewById(R.id.tijiao);
        zhuangtai.setOnClickListener(this);
        zhuangtai1.setOnClickListener(this);
        zhuangtai2.setOnClickListener(this);
        sport_one.setOnClickListener(this);
        sport_two.setOnClickListener(this);
        sport_thre.setOnClickListener(this);
        tijiao.setOnClickListener(this);

        // Start with the first option highlighted and store "1" as "zhuangtai", so the value
        // read back on submit matches it. shape7 with white text marks the selected option;
        // shape11 with #F59C4D marks the other two.
        zhuangtai.setBackgroundResource(R.drawable.shape7);
        zhuangtai.setTextColor(Color.parseColor("#ffffff"));
        zhuangtai1.setBackgroundResource(R.drawable.shape11);
        zhuangtai1.setTextColor(Color.parseColor("#F59C4D"));
        zhuangtai2.setBackgroundResource(R.drawable.shape11);
        zhuangtai2.setTextColor(Color.parseColor("#F59C4D"));
        // The choice lives in Sputil storage under "zhuangtai", which outlives this Activity; this
        // reset keeps a stale value from a previous session from being submitted.
        Sputil.save(EvaluationActivity.this,"zhuangtai","1");
    }
    @Override
    public void onClick(View view) {
        // Each row and its own label behave the same: sport_one and zhuangtai select "1",
        // sport_two and zhuangtai1 select "2", sport_thre and zhuangtai2 select "3". A change to
        // one of a pair must be copied to the other.
        switch (view.getId()){
            case R.id.activity_personcentersetting_return:
                finish();
                break;
            case R.id.sport_one:
                zhuangtai.setBackgroundResource(R.drawable.shape7);
                zhuangtai.setTextColor(Color.parseColor("#ffffff"));
                zhuangtai1.setBackgroundResource(R.drawable.shape11);
                zhuangtai1.setTextColor(Color.parseColor("#F59C4D"));
                zhuangtai2.setBackgroundResource(R.drawable.shape11);
                zhuangtai2.setTextColor(Color.parseColor("#F59C4D"));
                Sputil.save(EvaluationActivity.this,"zhuangtai","1");

                break;
            case R.id.sport_two:
                // The same restyle as above, shifted: zhuangtai1 gets the selected look, and
                // zhuangtai and zhuangtai2 the unselected look.
                zhuangtai1.setBackgroundResource(R.drawable.shape7);
                zhuangtai1.setTextColor(Color.parseColor("#ffffff"));
                zhuangtai.setBackgroundResource(R.drawable.shape11);
                zhuangtai.setTextColor(Color.parseColor("#F59C4D"));
                zhuangtai2.setBackgroundResource(R.drawable.shape11);
                zhuangtai2.setTextColor(Color.parseColor("#F59C4D"));
                Sputil.save(EvaluationActivity.this,"zhuangtai","2");

                break;
            case R.id.sport_thre:
                zhuangtai2.setBackgroundResource(R.drawable.shape7);
                zhuangtai2.setTextColor(Color.parseColor("#ffffff"));
                zhuangtai1.setBackgroundResource(R.drawable.shape11);
                zhuangtai1.setTextColor(Color.parseColor("#F59C4D"));
                zhuangtai.setBackgroundResource(R.drawable.shape11);
                zhuangtai.setTextColor(Color.parseColor("#F59C4D"));
                Sputil.save(EvaluationActivity.this,"zhuangtai","3");
                break;
            case R.id.zhuangtai:
                zhuangtai.setBackgroundResource(R.drawable.shape7);
                zhuangtai.setTextColor(Color.parseColor("#ffffff"));
                zhuangtai1.setBackgroundResource(R.drawable.shape11);
                zhuangtai1.setTextColor(Color.parseColor("#F59C4D"));
                zhuangtai2.setBackgroundResource(R.drawable.shape11);
                zhuangtai2.setTextColor(Color.parseColor("#F59C4D"));
                Sputil.save(EvaluationActivity.this,"zhuangtai","1");

                break;
            case R.id.zhuangtai1:
                zhuangtai1.setBackgroundResource(R.drawable.shape7);
                zhuangtai1.setTextColor(Color.parseColor("#ffffff"));
                zhuangtai.setBackgroundResource(R.drawable.shape11);
                zhuangtai.setTextColor(Color.parseColor("#F59C4D"));
                zhuangtai2.setBackgroundResource(R.drawable.shape11);
                zhuangtai2.setTextColor(Color.parseColor("#F59C4D"));
                Sputil.save(EvaluationActivity.this,"zhuangtai","2");

                break;
            case R.id.zhuangtai2:
                zhuangtai2.setBackgroundResource(R.drawable.shape7);
                zhuangtai2.setTextColor(Color.parseColor("#ffffff"));
                zhuangtai1.setBackgroundResource(R.drawable.shape11);
                zhuangtai1.setTextColor(Color.parseColor("#F59C4D"));
                zhuangtai.setBackgroundResource(R.drawable.shape11);
                zhuangtai.setTextColor(Color.parseColor("#F59C4D"));
                Sputil.save(EvaluationActivity.this,"zhuangtai","3");
                break;
            case R.id.tijiao:
                // The saved value is fetched again for each test, with "1" as the default when the
                // key is absent. If it matches none of the three, zt keeps what the last submit
                // set, which is null on the first submit.
                if(Sputil.get(EvaluationActivity.this,"zhuangtai","1").equals("1")){
                    zt="运动量适宜";
                }  else if(Sputil.get(EvaluationActivity.this,"zhuangtai","1").equals("2")){
                    zt="运动量过大";
                }else if(Sputil.get(EvaluationActivity.this,"zhuangtai","1").equals("3")){
                    zt="运动量不足";
                }
                // Debug log of the numbers being sent and the chosen label.
                Log.e("xyz","xxx"+avg+"xxx"+max+"xxx"+duration+"xxx"+min+"xxx"+zt);
                Intent intent=new Intent(EvaluationActivity.this,Evaluation1Activity.class);
                intent.putExtra("HeartRateTime",HeartRateTime);
                intent.putExtra("thr_time",thr_time);
                intent.putExtra("sports_tag",sports_tag);
                intent.putExtra("thr",thr);
                intent.putExtra("max",max);
                intent.putExtra("min",min);
                intent.putExtra("avg",avg);
                // The label text, not the "1"/"2"/"3" code, is sent under the "zhuangtai" key.
                intent.putExtra("zhuangtai",zt);
                intent.putExtra("duration",duration);
                intent.putExtra("rehab_id",rehab_id);
                intent.putExtra("xxx",xxx);
                intent.putExtra("avgHeartRate",avgHeartRate);
                intent.putExtra("type",type);
                intent.putExtra("durationMax",durationMax);
                // This Activity is not finished here, so going back from Evaluation1Activity
                // returns to this screen with its current selection.
                startActivity(intent);
                break;
        }

    }
}
