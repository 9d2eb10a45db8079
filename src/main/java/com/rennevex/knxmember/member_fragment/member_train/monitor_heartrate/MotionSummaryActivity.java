/*
 * Shows the results of a finished workout and sends them to a server on request. onCreate takes
 * the workout text and the heart-rate samples from the launching Intent, writes the samples as
 * JSON to xinlv.txt and parses the target range. initView then derives the pre-exercise, average,
 * highest and lowest heart rate and the share of samples inside and above the range, writes them
 * into TextViews, and calls initListener to wire the buttons. Both save paths read several figures
 * back out of those TextViews, so initView must have run first, and both attach xinlv.txt to the
 * form. onDestroy resets the shared-preference keys of the sport session.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.bean.HeartRateSaveBean;
import com.rennevex.knxmember.bean.SaveProjectBean;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialogThree;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.GetEncryptParamsStringUtils;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.KnxTokenUtil;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.SaveString;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled once in onCreate and initView and then only read by the click handlers and
 * network callbacks, so a repeated save sends the same workout figures with fresh record times.
 */
public class MotionSummaryActivity extends Activity {

    private Button btn_speed_xq, btn_heart_xq;
    private TextView tv_save, tv_save_no, tv_name, tv_yp_yundongliangziwopingjia, tv_yd_baxinlv, tv_speed_pingjun_shisu, tv_speed_zuikuai_peisu, tv_speed_zuiman_peisu, tv_yp_borgpingfen;
    private TextView tv_st_jihua, tv_st_shiji, tv_st_kaishi, tv_st_jieshu, tv_st_juli;
    private TextView tv_heart_qian, tv_heart_pingjun, tv_heart_zuigao, tv_heart_zuidi, tv_pingjun_peisu, tv_yd_zuigaodadaobaxinlv, tv_yd_chaoguobaxinlv;
    /**
     * Raw strings from the Intent extras, shown as they arrive; st_shiji has to be a duration
     * written with 小时, 分钟 and 秒, because both save paths parse it into seconds.
     */
    private String st_jihua, st_shiji, st_kaishi, st_jieshu, st_juli, speed_pingjun_shisu, pingjun_peisu, speed_high, speed_low, movement_mode;
    private String yp_yundongliangziwopingjia, yp_borgpingfen;
    private List<HeartRate> heartRates;
    /**
     * Samples strictly above sport_intension_high, collected in initView; its size over the total
     * sample count gives cgbxlsjzb. It is cleared at the start of initView, so running that method
     * again does not count samples twice.
     */
    private List<HeartRate> heartRates_high = new ArrayList<>();

    /**
     * Both bounds are set in onCreate only when yd_baxinlv is present; otherwise they stay 0, so
     * every positive sample counts as above the range and none counts as inside it.
     */
    private int sport_intension_high;//运动强度上限
    private int sport_intension_low;//运动强度下限
    private float targetRatio; //目标心率占比
    //保存数据
    private String yd_baxinlv;
    private String start_time = "", stop_time = "", jihua_time = "", shiji_time = "", distance_time = "";
    private String cgbxlsjzb = ""; //超过靶心率时间占比
    /**
     * Duration in seconds, written only by saveDatasYouYang; saveDatas declares a local of the
     * same name and leaves this field alone.
     */
    private int time_ss = 0;
    /**
     * Counts samples within the target range, bounds inclusive. It feeds targetRatio.
     */
    private int heartNum = 0;

    private ImageView iv_share;
    /**
     * Container rendered to a bitmap for sharing, both from the share icon and from the share
     * choice in the success dialog.
     */
    private LinearLayout ll_share_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_motion_summary);

        Intent intent = getIntent();
        yp_yundongliangziwopingjia = intent.getStringExtra("yp_yundongliangziwopingjia");
        yp_borgpingfen = intent.getStringExtra("yp_borgpingfen");
        // The list is the Serializable extra itself and is null when the extra is absent; each
        // HeartRate holds its beat as a String that initView parses with Integer.parseInt, which
        // throws NumberFormatException on non-numeric text.
        heartRates = (List<HeartRate>) intent.getSerializableExtra("rate_time");

        // Gson writes a null list as the text null. The file written here is the one both save
        // paths attach as the thr form part, so it has to exist before a save.
        String jsonr = new Gson().toJson(heartRates);
        String path_ = KnxFilePathUtils.getFilePath(this, "xinlv") + "/xinlv.txt";
        SaveString.saveFile(jsonr, path_);

        st_jihua = intent.getStringExtra("st_jihua");//计划
        currentItem = intent.getStringExtra("currentItem");
        Log.e("TAG", "---------------2" + currentItem);
        st_shiji = intent.getStringExtra("st_shiji");//实际总时长
        st_kaishi = intent.getStringExtra("st_kaishi");//开始时间
        st_jieshu = intent.getStringExtra("st_jieshu");//结束时间
        st_juli = intent.getStringExtra("st_juli");//距离
        speed_pingjun_shisu = intent.getStringExtra("speed_pingjun_shisu");//平均时速
        pingjun_peisu = intent.getStringExtra("pingjun_peisu");//平均配速
        speed_high = intent.getStringExtra("speed_high");//最快配速
        speed_low = intent.getStringExtra("speed_low");//最慢配速
        yd_baxinlv = intent.getStringExtra("yd_baxinlv");//靶心率
        movement_mode = intent.getStringExtra("movement_mode");
        //运动强度上下限
        if (yd_baxinlv != null && !"".equals(yd_baxinlv)) {
            // The target text holds the bounds between the 率 character, the hyphen and the first
            // b: a value such as 率100-120bpm gives low 100 and high 120. A text missing any of
            // these markers makes substring or parseInt throw here.
            sport_intension_low = Integer.parseInt(yd_baxinlv.substring(yd_baxinlv.indexOf("率") + 1, yd_baxinlv.indexOf("-")));
            sport_intension_high = Integer.parseInt(yd_baxinlv.substring(yd_baxinlv.indexOf("-") + 1, yd_baxinlv.indexOf("b")));
        }
        // initView calls initListener at its end, so the views, figures and click handlers are all
        // in place once onCreate returns.
        initView();
    }

    private void initView() {
        ll_share_view = findViewById(R.id.ll_share_view);
        iv_share = findViewById(R.id.iv_share);

        tv_save_no = findViewById(R.id.tv_save_no);
        tv_save = findViewById(R.id.tv_save);
        btn_speed_xq = findViewById(R.id.btn_speed_xq);
        btn_heart_xq = findViewById(R.id.btn_heart_xq);

        tv_name = findViewById(R.id.tv_name);
        // Without a mode the title view is left untouched.
        if (movement_mode != null && !"".equals(movement_mode)) {
            tv_name.setText(movement_mode + "运动小结");
        }

        tv_st_jihua = findViewById(R.id.tv_st_jihua);
        tv_st_shiji = findViewById(R.id.tv_st_shiji);
        tv_st_kaishi = findViewById(R.id.tv_st_kaishi);
        tv_st_jieshu = findViewById(R.id.tv_st_jieshu);
        tv_st_juli = findViewById(R.id.tv_st_juli);

        tv_st_jihua.setText("计划：[" + st_jihua + "]");
        tv_st_shiji.setText("实际：[" + st_shiji + "]");
        tv_st_kaishi.setText("开始：[" + st_kaishi + "]");
        tv_st_jieshu.setText("结束：[" + st_jieshu + "]");
        tv_st_juli.setText("距离：[" + st_juli + "公里]");
        //保存数据
        start_time = st_kaishi;
        stop_time = st_jieshu;
        jihua_time = st_jihua;
        shiji_time = st_shiji;
        distance_time = st_juli;

        tv_yp_yundongliangziwopingjia = findViewById(R.id.tv_yp_yundongliangziwopingjia);
        tv_yp_borgpingfen = findViewById(R.id.tv_yp_borgpingfen);

        tv_yp_yundongliangziwopingjia.setText("运动量自我评价：[" + yp_yundongliangziwopingjia + "]");
        tv_yp_borgpingfen.setText("自我感觉Borg评分：[" + yp_borgpingfen + "]");

        tv_heart_qian = findViewById(R.id.tv_heart_qian);
        tv_heart_pingjun = findViewById(R.id.tv_heart_pingjun);
        tv_heart_zuigao = findViewById(R.id.tv_heart_zuigao);
        tv_heart_zuidi = findViewById(R.id.tv_heart_zuidi);

        heartRates_high.clear();

        if (heartRates != null && heartRates.size() > 0) {
            // The pre-exercise rate is the integer mean of the first 20 samples and is set only
            // when there are more than 20; with 20 or fewer it is not set here, and the save paths
            // send whatever text the view then holds.
            if (heartRates.size() > 20) {//运动开始前平均心率
                int aa = 0;
                for (int i = 0; i < 20; i++) {
                    aa = aa + Integer.parseInt(heartRates.get(i).getHeartbeat());
                }
                tv_heart_qian.setText(aa / 20 + "");
            }

            // qian tracks the lowest sample, zuigao the highest, and zuidi accumulates the running
            // sum used for the mean.
            int qian = Integer.parseInt(heartRates.get(0).getHeartbeat());
            int zuigao = Integer.parseInt(heartRates.get(0).getHeartbeat());
            int zuidi = 0;
            for (int i = 0; i < heartRates.size(); i++) {
                HeartRate heartRate = heartRates.get(i);
                int heart = Integer.parseInt(heartRate.getHeartbeat());
                // Worked case with range 100-120 and samples 90, 110, 130: the sum is 330, so the
                // mean is 110, highest 130, lowest 90; only 130 is above the range and only 110 is
                // inside it, so heartNum ends at 1.
                if (heart > sport_intension_high) {//运动强度上限
                    heartRates_high.add(heartRate);
                }
                zuidi = zuidi + heart;
                if (zuigao < heart) {
                    zuigao = heart;
                }
                if (qian > heart) {
                    qian = heart;
                }
                // Both bounds are inclusive here, while the above-range test uses a strict
                // greater-than, so a sample equal to the upper bound counts as inside and not as
                // above.
                if (heart <= sport_intension_high && heart >= sport_intension_low) {
                    heartNum++;
                }
            }
            Log.e("--------", heartRates.size() + "-----------" + heartNum + "----------" + heartNum * 100 / heartRates.size());
            Log.e("--------靶心率", sport_intension_high + "----------" + sport_intension_low);
            // The percentage is computed in int before being stored as a float, so it is
            // truncated: 1 of 3 samples gives 100 / 3 = 33, and the saved text is 33.0.
            targetRatio = (heartNum * 100 / heartRates.size());
            // Integer mean, truncated. These views are what the save paths read back for the pre,
            // average, highest and lowest rate, so their text has to stay plain integers.
            tv_heart_pingjun.setText(zuidi / heartRates.size() + "");
            tv_heart_zuigao.setText(zuigao + "");
            tv_heart_zuidi.setText(qian + "");
        } else {
            // With no samples all four views show 0, which keeps the later parse of
            // tv_heart_zuigao working and makes the derived percentages 0.
            tv_heart_qian.setText("0");
            tv_heart_pingjun.setText("0");
            tv_heart_zuigao.setText("0");
            tv_heart_zuidi.setText("0");
        }

        tv_yd_baxinlv = findViewById(R.id.tv_yd_baxinlv);
        // Like the guarded parse in onCreate, the target views are filled only when yd_baxinlv is
        // present. The save paths still require it to be non-null and to contain 率 and -.
        if (yd_baxinlv != null && !"".equals(yd_baxinlv)) {
            // Shows only the range text after 率, e.g. 100-120bpm.
            tv_yd_baxinlv.setText("靶心率：[" + yd_baxinlv.substring(yd_baxinlv.indexOf("率") + 1) + "]");
        }

        //最高心率达到靶心率=最高心率/靶心率
        tv_yd_zuigaodadaobaxinlv = findViewById(R.id.tv_yd_zuigaodadaobaxinlv);
        if (yd_baxinlv != null && !"".equals(yd_baxinlv)) {
            // The highest rate is read back from its view and divided by the lower bound of the
            // range, not the upper one: highest 130 with range 100-120 gives 13000 / 100 = 130%.
            // With no samples the view holds 0, giving 0%.
            int zuigao = Integer.parseInt(tv_heart_zuigao.getText().toString().trim()) * 100;
            int baxin = Integer.parseInt(yd_baxinlv.substring(yd_baxinlv.indexOf("率") + 1, yd_baxinlv.indexOf("-")));
            tv_yd_zuigaodadaobaxinlv.setText("最高心率达到靶心率：[" + zuigao / baxin + "%]");
        }

        //超过靶心率时间占比=所有超过靶心率总时间/运动总时间
        tv_yd_chaoguobaxinlv = findViewById(R.id.tv_yd_chaoguobaxinlv);

        if (heartRates != null && heartRates.size() > 0) {
            // Share of samples strictly above the upper bound, truncated: 1 of 3 gives 33. The
            // same figure is kept in cgbxlsjzb as the exceed percentage that the save paths send.
            tv_yd_chaoguobaxinlv.setText("超过靶心率时间占比：[" + heartRates_high.size() * 100 / heartRates.size() + "%]");
            cgbxlsjzb = heartRates_high.size() * 100 / heartRates.size() + "";
        } else {
            tv_yd_chaoguobaxinlv.setText("超过靶心率时间占比：[" + 0 + "%]");
            cgbxlsjzb = 0 + "";
        }

        tv_speed_pingjun_shisu = findViewById(R.id.tv_speed_pingjun_shisu);
        tv_pingjun_peisu = findViewById(R.id.tv_pingjun_peisu);
        tv_speed_zuikuai_peisu = findViewById(R.id.tv_speed_zuikuai_peisu);
        tv_speed_zuiman_peisu = findViewById(R.id.tv_speed_zuiman_peisu);

        // Only the average speed gets a 0 fallback on screen; the pace strings go to setText as
        // they are, and a null there shows as empty text.
        if (speed_pingjun_shisu == null) {
            tv_speed_pingjun_shisu.setText("0");
        } else {
            tv_speed_pingjun_shisu.setText(speed_pingjun_shisu);
        }

        tv_pingjun_peisu.setText(pingjun_peisu);
        tv_speed_zuikuai_peisu.setText(speed_high);
        tv_speed_zuiman_peisu.setText(speed_low);
        initListener();
    }

    private void initListener() {
        // Discarding goes through a confirmation dialog instead of closing at once.
        tv_save_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoSave();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty session rehab id, which onDestroy resets to an empty string, selects
                // the rehab save; otherwise the general health save runs. Both start by parsing
                // st_shiji into seconds.
                String rehab_id = Sputil.get(MotionSummaryActivity.this, "is_sportting_rehab_id", "");
                if (!"".equals(rehab_id)) {
                    saveDatasYouYang();//有氧
                } else {
                    saveDatas();
                }
            }
        });

        btn_speed_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MotionSummaryActivity.this, "功能开发中", Toast.LENGTH_SHORT).show();
            }
        });

        btn_heart_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MotionSummaryActivity.this, "功能开发中", Toast.LENGTH_SHORT).show();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is drawn as it currently looks; the PNG bytes travel to
                // SportShareActivity as the bitmap extra, and this screen stays open, unlike the
                // share choice in the success dialog.
                Bitmap bmp = convertViewToBitmap(ll_share_view);
                if (bmp != null) {
                    Intent intent = new Intent(MotionSummaryActivity.this, SportShareActivity.class);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 does not change the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    intent.putExtra("bitmap", baos.toByteArray());
                    startActivity(intent);
                } else {
                    Toast.makeText(MotionSummaryActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void saveDatasYouYang() {
        //用时计算
        if (st_shiji.length() == 3 || st_shiji.length() == 4 || st_shiji.length() == 2) {
            if (st_shiji.contains("小时")) {
                time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600;
            } else if (st_shiji.contains("分钟")) {
                time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("分"))) * 60;
            } else if (st_shiji.contains("秒")) {
                time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("秒")));
            }
        } else if (st_shiji.length() > 4) {
            if (st_shiji.contains("小时")) {
                if (st_shiji.contains("分钟")) {
                    if (st_shiji.contains("秒")) {
                        time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("时") + 1, st_shiji.indexOf("分"))) * 60 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("钟") + 1, st_shiji.indexOf("秒")));
                    } else {
                        time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("时") + 1, st_shiji.indexOf("分"))) * 60;
                    }
                } else if (st_shiji.contains("秒")) {
                    // Hours and seconds without minutes: the seconds run from after 时 up to 秒, so
                    // 1小时30秒 gives 3600 + 30 = 3630.
                    time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("时") + 1, st_shiji.indexOf("秒")));
                } else {
                    time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600;
                }
            } else {
                // Without an hour part the text has to carry both 分钟 and 秒, e.g. 12分钟30秒 gives 720
                // + 30 = 750; any other long text makes substring or parseInt throw.
                time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("分"))) * 60 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("钟") + 1, st_shiji.indexOf("秒")));
            }
        }

        //保存数据
        HeartRateSaveBean hearSaveBean = new HeartRateSaveBean();
        // actual carries the parsed seconds, while plan, distance and the start and stop times go
        // out as the same text the screen shows.
        HeartRateSaveBean.ExerciseTimeBean timeBean = new HeartRateSaveBean.ExerciseTimeBean();
        timeBean.setActual(time_ss + "");//实际时长  秒
        timeBean.setDistance(distance_time);
        timeBean.setPlan(jihua_time);
        timeBean.setStart_time(start_time);
        timeBean.setStop_time(stop_time);
        hearSaveBean.setExercise_time(timeBean);

        HeartRateSaveBean.ExerciseIntensityBean intensityBean = new HeartRateSaveBean.ExerciseIntensityBean();
        if (cgbxlsjzb == null || "".equals(cgbxlsjzb)) {
            cgbxlsjzb = "0";
        }
        intensityBean.setExceed_thr_pct(cgbxlsjzb);//超过靶心率时间占比
        // Recomputes the same highest-over-lower-bound percentage that initView displayed, from
        // the same view text; thr keeps the range text after 率, e.g. 100-120bpm.
        int zuigao = Integer.parseInt(tv_heart_zuigao.getText().toString().trim()) * 100;
        int baxin = Integer.parseInt(yd_baxinlv.substring(yd_baxinlv.indexOf("率") + 1, yd_baxinlv.indexOf("-")));
        intensityBean.setHighest_pct(zuigao / baxin + "");
        intensityBean.setThr(yd_baxinlv.substring(yd_baxinlv.indexOf("率") + 1));
        hearSaveBean.setExercise_intensity(intensityBean);

        HeartRateSaveBean.ExerciseAssessBean assessBean = new HeartRateSaveBean.ExerciseAssessBean();
        assessBean.setSelf_evaluation(yp_yundongliangziwopingjia);
        assessBean.setSelf_rating(yp_borgpingfen);
        hearSaveBean.setExercise_assess(assessBean);

        HeartRateSaveBean.HeartRateBean heartRateBean = new HeartRateSaveBean.HeartRateBean();
        heartRateBean.setPre(tv_heart_qian.getText().toString().trim());
        heartRateBean.setAverage(tv_heart_pingjun.getText().toString().trim());
        heartRateBean.setHighest(tv_heart_zuigao.getText().toString().trim());
        heartRateBean.setMinimum(tv_heart_zuidi.getText().toString().trim());
        hearSaveBean.setHeart_rate(heartRateBean);

        HeartRateSaveBean.SpeedRateBean speedRateBean = new HeartRateSaveBean.SpeedRateBean();
        // An empty or null average speed is sent as 0, and the field keeps that value afterwards.
        if (speed_pingjun_shisu == null || "".equals(speed_pingjun_shisu)) {
            speed_pingjun_shisu = "0";
        }
        speedRateBean.setAverage_speed(speed_pingjun_shisu);
        speedRateBean.setAverage_pace(pingjun_peisu);
        speedRateBean.setFastest_pace(speed_high);
        speedRateBean.setSlowest_pace(speed_low);
        hearSaveBean.setSpeed_rate(speedRateBean);
        hearSaveBean.setMovement_mode(movement_mode);


        // Five sign records go into the project list, one per figure: highest, lowest and average
        // rate in bpm, duration in seconds and target-range share in percent. Each calls
        // getThisTime separately, so their record times can differ by a second if the clock ticks
        // between them.
        List<SaveProjectBean> projectBeans = new ArrayList<>();
        SaveProjectBean bean1 = new SaveProjectBean();
        bean1.setMeasure_type(2);
        // This path tags each record with the session rehab id; saveDatas builds the same records
        // without it.
        bean1.setRehab_id(Sputil.get(MotionSummaryActivity.this, "is_sportting_rehab_id", ""));
        bean1.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bean1.setRecord_time(getThisTime());
        bean1.setSign_name("心率max");
        bean1.setSign_value(tv_heart_zuigao.getText().toString().trim());
        bean1.setUnit("bpm");
        projectBeans.add(bean1);

        SaveProjectBean bea2 = new SaveProjectBean();
        bea2.setMeasure_type(2);
        bea2.setRehab_id(Sputil.get(MotionSummaryActivity.this, "is_sportting_rehab_id", ""));
        bea2.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bea2.setRecord_time(getThisTime());
        bea2.setSign_name("心率min");
        bea2.setSign_value(tv_heart_zuidi.getText().toString().trim());
        bea2.setUnit("bpm");
        projectBeans.add(bea2);

        SaveProjectBean bea3 = new SaveProjectBean();
        bea3.setMeasure_type(2);
        bea3.setRehab_id(Sputil.get(MotionSummaryActivity.this, "is_sportting_rehab_id", ""));
        bea3.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bea3.setRecord_time(getThisTime());
        bea3.setSign_name("心率avg");
        bea3.setSign_value(tv_heart_pingjun.getText().toString().trim());
        bea3.setUnit("bpm");
        projectBeans.add(bea3);

        SaveProjectBean bea4 = new SaveProjectBean();
        bea4.setMeasure_type(2);
        bea4.setRehab_id(Sputil.get(MotionSummaryActivity.this, "is_sportting_rehab_id", ""));
        bea4.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bea4.setRecord_time(getThisTime());
        bea4.setSign_name("时长");
        bea4.setSign_value(time_ss + "");
        bea4.setUnit("s");
        projectBeans.add(bea4);

        SaveProjectBean bea5 = new SaveProjectBean();
        bea5.setMeasure_type(2);
        bea5.setRehab_id(Sputil.get(MotionSummaryActivity.this, "is_sportting_rehab_id", ""));
        bea5.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bea5.setRecord_time(getThisTime());
        bea5.setSign_name("靶心率占比");
        // targetRatio is a float, so this text carries a decimal part such as 33.0, unlike the
        // other values, which are integers.
        bea5.setSign_value(targetRatio + "");
        bea5.setUnit("%");
        projectBeans.add(bea5);

        Log.e("TAG", new Gson().toJson(projectBeans));

        Log.e("TAG", new Gson().toJson(hearSaveBean));
        // The same file that onCreate wrote; both places build the path from KnxFilePathUtils with
        // the name xinlv plus /xinlv.txt, so they have to change together.
        String path_xinlv = KnxFilePathUtils.getFilePath(MotionSummaryActivity.this, "xinlv");
        File xinlv_file = new File(path_xinlv + "/xinlv.txt");

        if (ProjectUtil.isNetworkAvailable(MotionSummaryActivity.this)) {
            // Rehab save: plain form fields plus the file part thr, posted to the URL from
            // Urls.getNOWMedicine, with the title built from the stored session title and a fixed
            // suffix. No header fields or encrypted parameter are added here, unlike saveDatas.
            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.getNOWMedicine(MotionSummaryActivity.this))
                    .addParams("rehab_id", Sputil.get(MotionSummaryActivity.this, "is_sportting_rehab_id", ""))
                    .addParams("type", "1")
                    .addParams("status", "1")
                    .addParams("title", Sputil.get(MotionSummaryActivity.this, "is_sportting_title", "") + " " + "有氧运动")
                    .addFile("thr", "xinlv.txt", xinlv_file)
                    .addParams("body", new Gson().toJson(hearSaveBean))
                    .addParams("project", new Gson().toJson(projectBeans))
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Runs off the main thread and returns the body text, which reaches
                            // onResponse as its Object argument; the library calls onError and
                            // onResponse on the main thread, where the Toasts and dialogs are
                            // shown.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(MotionSummaryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            String a = response.toString();
                            Log.e("response==1", a);
                            try {
                                JSONObject jsonObject = new JSONObject(a);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");

                                // Here code is read as an int and success is 0; optInt also yields
                                // 0 when the key is missing. FMBS is broadcast before the success
                                // dialog opens.
                                if (code == 0) {
                                    send();
                                    //提示保存成功
                                    showSaveOk();
                                } else {
                                    Toast.makeText(MotionSummaryActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON is only printed, so the user sees
                                // neither a Toast nor the dialog.
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
        }
    }

    private void send() {
        Intent in = new Intent();
        // Implicit broadcast with the action FMBS, sent only after a successful rehab save.
        in.setAction("FMBS");
        sendBroadcast(in);
    }

    private void saveDatas() {
        //用时计算
        int time_ss = 0;
        if (st_shiji.length() == 3 || st_shiji.length() == 4 || st_shiji.length() == 2) {
            if (st_shiji.contains("小时")) {
                time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600;
            } else if (st_shiji.contains("分钟")) {
                time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("分"))) * 60;
            } else if (st_shiji.contains("秒")) {
                time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("秒")));
            }
        } else if (st_shiji.length() > 4) {
            if (st_shiji.contains("小时")) {
                if (st_shiji.contains("分钟")) {
                    if (st_shiji.contains("秒")) {
                        time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("时") + 1, st_shiji.indexOf("分"))) * 60 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("钟") + 1, st_shiji.indexOf("秒")));
                    } else {
                        time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("时") + 1, st_shiji.indexOf("分"))) * 60;
                    }
                } else if (st_shiji.contains("秒")) {
                    time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("时") + 1, st_shiji.indexOf("秒")));
                } else {
                    time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("小"))) * 3600;
                }
            } else {
                time_ss = Integer.parseInt(st_shiji.substring(0, st_shiji.indexOf("分"))) * 60 + Integer.parseInt(st_shiji.substring(st_shiji.indexOf("钟") + 1, st_shiji.indexOf("秒")));
            }
        }

        //保存数据
        HeartRateSaveBean hearSaveBean = new HeartRateSaveBean();
        HeartRateSaveBean.ExerciseTimeBean timeBean = new HeartRateSaveBean.ExerciseTimeBean();
        timeBean.setActual(time_ss + "");//实际时长  秒
        timeBean.setDistance(distance_time);
        timeBean.setPlan(jihua_time);
        timeBean.setStart_time(start_time);
        timeBean.setStop_time(stop_time);
        hearSaveBean.setExercise_time(timeBean);

        HeartRateSaveBean.ExerciseIntensityBean intensityBean = new HeartRateSaveBean.ExerciseIntensityBean();
        if (cgbxlsjzb == null || "".equals(cgbxlsjzb)) {
            cgbxlsjzb = "0";
        }
        intensityBean.setExceed_thr_pct(cgbxlsjzb);//超过靶心率时间占比
        int zuigao = Integer.parseInt(tv_heart_zuigao.getText().toString().trim()) * 100;
        int baxin = Integer.parseInt(yd_baxinlv.substring(yd_baxinlv.indexOf("率") + 1, yd_baxinlv.indexOf("-")));
        intensityBean.setHighest_pct(zuigao / baxin + "");
        intensityBean.setThr(yd_baxinlv.substring(yd_baxinlv.indexOf("率") + 1));
        hearSaveBean.setExercise_intensity(intensityBean);

        HeartRateSaveBean.ExerciseAssessBean assessBean = new HeartRateSaveBean.ExerciseAssessBean();
        assessBean.setSelf_evaluation(yp_yundongliangziwopingjia);
        assessBean.setSelf_rating(yp_borgpingfen);
        hearSaveBean.setExercise_assess(assessBean);

        HeartRateSaveBean.HeartRateBean heartRateBean = new HeartRateSaveBean.HeartRateBean();
        heartRateBean.setPre(tv_heart_qian.getText().toString().trim());
        heartRateBean.setAverage(tv_heart_pingjun.getText().toString().trim());
        heartRateBean.setHighest(tv_heart_zuigao.getText().toString().trim());
        heartRateBean.setMinimum(tv_heart_zuidi.getText().toString().trim());
        hearSaveBean.setHeart_rate(heartRateBean);

        HeartRateSaveBean.SpeedRateBean speedRateBean = new HeartRateSaveBean.SpeedRateBean();
        if (speed_pingjun_shisu == null || "".equals(speed_pingjun_shisu)) {
            speed_pingjun_shisu = "0";
        }
        speedRateBean.setAverage_speed(speed_pingjun_shisu);
        speedRateBean.setAverage_pace(pingjun_peisu);
        speedRateBean.setFastest_pace(speed_high);
        speedRateBean.setSlowest_pace(speed_low);
        hearSaveBean.setSpeed_rate(speedRateBean);
        hearSaveBean.setMovement_mode(movement_mode);

        // Same five records as in the rehab path, but without a rehab id.
        List<SaveProjectBean> projectBeans = new ArrayList<>();
        SaveProjectBean bean1 = new SaveProjectBean();
        bean1.setMeasure_type(2);
        bean1.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bean1.setRecord_time(getThisTime());
        bean1.setSign_name("心率max");
        bean1.setSign_value(tv_heart_zuigao.getText().toString().trim());
        bean1.setUnit("bpm");
        projectBeans.add(bean1);

        SaveProjectBean bea2 = new SaveProjectBean();
        bea2.setMeasure_type(2);
        bea2.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bea2.setRecord_time(getThisTime());
        bea2.setSign_name("心率min");
        bea2.setSign_value(tv_heart_zuidi.getText().toString().trim());
        bea2.setUnit("bpm");
        projectBeans.add(bea2);

        SaveProjectBean bea3 = new SaveProjectBean();
        bea3.setMeasure_type(2);
        bea3.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bea3.setRecord_time(getThisTime());
        bea3.setSign_name("心率avg");
        bea3.setSign_value(tv_heart_pingjun.getText().toString().trim());
        bea3.setUnit("bpm");
        projectBeans.add(bea3);

        SaveProjectBean bea4 = new SaveProjectBean();
        bea4.setMeasure_type(2);
        bea4.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bea4.setRecord_time(getThisTime());
        bea4.setSign_name("时长");
        bea4.setSign_value(time_ss + "");
        bea4.setUnit("s");
        projectBeans.add(bea4);

        SaveProjectBean bea5 = new SaveProjectBean();
        bea5.setMeasure_type(2);
        bea5.setMember(Sputil.get(MotionSummaryActivity.this, "username", ""));
        bea5.setRecord_time(getThisTime());
        bea5.setSign_name("靶心率占比");
        bea5.setSign_value(targetRatio + "");
        bea5.setUnit("%");
        projectBeans.add(bea5);

        Log.e("TAG", new Gson().toJson(projectBeans));

        Log.e("TAG", new Gson().toJson(hearSaveBean));
        String path_xinlv = KnxFilePathUtils.getFilePath(MotionSummaryActivity.this, "xinlv");
        File xinlv_file = new File(path_xinlv + "/xinlv.txt");

        if (ProjectUtil.isNetworkAvailable(MotionSummaryActivity.this)) {

            // The whole map is passed to GetEncryptParamsStringUtils.getEncryptParams and its
            // result is sent as the single encryptData field; only the file part thr is added
            // beside it.
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("title", "运动心率监测小结");
            params.put("status", "1");
            params.put("body", new Gson().toJson(hearSaveBean));
            params.put("project", new Gson().toJson(projectBeans));

            // The header values come from stored preferences, and a missing key sends an empty
            // string. They are read at each call, so a rerun of saveDatas reads them afresh.
            PostFormBuilder builder = OkHttpUtils.post().url(Urls.HOST + Urls.getHealth_Save(MotionSummaryActivity.this))
                    .addHeader("appid", Urls.app_id)
                    .addHeader("userid", Sputil.get(MotionSummaryActivity.this, "KNXMEMBERID", ""))
                    .addHeader("timestamp", Sputil.get(MotionSummaryActivity.this, "KNXTimestamp", ""))
                    .addHeader("token", Sputil.get(MotionSummaryActivity.this, "KNXTokenValue", ""));

            builder.addParams("encryptData", GetEncryptParamsStringUtils.getEncryptParams(params));

            builder.addFile("thr", "xinlv.txt", xinlv_file)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(MotionSummaryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            String a = response.toString();
                            // The reply body goes through getEncryptJson before parsing, and code
                            // is compared as a string, unlike the int check in the rehab path.
                            a = GetEncryptParamsStringUtils.getEncryptJson(a);
                            Log.e("response==1", a);
                            try {
                                JSONObject jsonObject = new JSONObject(a);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");

                                if (code.equals("0")) {
                                    //提示保存成功
                                    showSaveOk();
                                } else {
                                    // Non-zero codes are passed to KnxTokenUtil.errorCode together
                                    // with this listener.
                                    KnxTokenUtil.errorCode(code, new KnxTokenUtil.ErrorCodeResultListener() {
                                        @Override
                                        public void errorCode(String errorCode) {
                                            // This shows msg from the server response, not the
                                            // errorCode passed to this callback.
                                            Toast.makeText(MotionSummaryActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void errorCode1148(String errorCode) {
                                            // In the errorCode1148 callback a token request runs
                                            // and, on success, saveDatas starts over: the duration
                                            // and beans are rebuilt from the current views and the
                                            // header values are read again.
                                            KnxTokenUtil.requestData(new KnxTokenUtil.RequestTokenDataResultListener() {
                                                @Override
                                                public void succeed(String msg) {
                                                    saveDatas();
                                                }
                                            });
                                        }

                                        @Override
                                        public void errorCode1151(String errorCode) {

                                        }

                                        @Override
                                        public void errorCode1309(String errorCode) {

                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
        }
    }

    private void showSaveOk() {
        // Made non-cancelable; each of the three choices dismisses the dialog and finishes the
        // activity, except a failed share, which leaves both open.
        final SelfDialogThree recollectionDialog = new SelfDialogThree(this);
        recollectionDialog.setMessage("运动小结保存成功，可在日记里查看本次小结内容。");
        recollectionDialog.setCancelable(false);
        recollectionDialog.setYesOnclickListener("好的", new SelfDialogThree.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialog.dismiss();
                finish();
            }
        });

        // Broadcasts the ECGDOCTOR action and then finishes.
        recollectionDialog.setNoOnclickListener("咨询医生", new SelfDialogThree.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                recollectionDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("ECGDOCTOR");
                sendBroadcast(intent);
                finish();
            }
        });

        // Same capture as the share icon, but on success it also closes the dialog and the
        // activity; the bitmap comes from ll_share_view, which stays laid out while the dialog is
        // on top.
        recollectionDialog.setFenXiangclickListener("分享", new SelfDialogThree.onFenXiangclickListener() {
            @Override
            public void onNoClick() {
                Bitmap bmp = convertViewToBitmap(ll_share_view);
                if (bmp != null) {
                    Intent intent = new Intent(MotionSummaryActivity.this, SportShareActivity.class);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    intent.putExtra("bitmap", baos.toByteArray());
                    startActivity(intent);
                    recollectionDialog.dismiss();
                    finish();
                } else {
                    Toast.makeText(MotionSummaryActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recollectionDialog.show();
    }

    private void showNoSave() {
        final SelfDialog recollectionDialog = new SelfDialog(MotionSummaryActivity.this);
        recollectionDialog.setMessage("运动小结不保存，将无法恢复");
        // Confirms the discard: the 不保存 choice finishes without any save call, and the other
        // choice only dismisses the dialog. Nothing is sent or deleted here, so xinlv.txt stays on
        // disk.
        recollectionDialog.setYesOnclickListener("不保存", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialog.dismiss();
                finish();
            }
        });
        recollectionDialog.setNoOnclickListener("再看看", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                recollectionDialog.dismiss();
            }
        });
        recollectionDialog.show();
    }

    private String getThisTime() {
        // Builds the record time in the device's local time zone as year-month-day
        // hour:minute:second.
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. Month and day are not zero-padded but the
        // time parts are: month index 2, day 5 at 9:07:03 gives YYYY-3-5 09:07:03.
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int mm = ca.get(Calendar.MINUTE);
        int ss = ca.get(Calendar.SECOND);
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String mmStr = mm < 10 ? "0" + mm : mm + "";
        String ssStr = ss < 10 ? "0" + ss : ss + "";
        return year + "-" + month + "-" + day + " " + hourStr + ":" + mmStr + ":" + ssStr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for the back key without calling super, which skips Activity's own
        // back-key handling in onKeyDown; the screen's exits are the dialog choices that call
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String currentItem;

    @Override
    protected void onDestroy() {
        // Resets each sport-session preference when the screen goes away, whether or not a save
        // succeeded; afterwards the rehab id that the save button tests is an empty string.
        Sputil.save(MotionSummaryActivity.this, "is_sportting_rehab_id", "");
        Sputil.save(MotionSummaryActivity.this, "is_sportting_title", "");
        Sputil.save(MotionSummaryActivity.this, "is_sportting", "no");
        Sputil.saves(MotionSummaryActivity.this, "is_sportting_current_type", 1);
        Sputil.saves(MotionSummaryActivity.this, "is_sportting_progress", 0);
        Sputil.saves(MotionSummaryActivity.this, "is_sportting_progress_max", 0);
        Sputil.save(MotionSummaryActivity.this, "is_sportting_progress_%", "0%");
        Sputil.save(MotionSummaryActivity.this, "is_sportting_peisu", "0");
        Sputil.save(MotionSummaryActivity.this, "is_sportting_distance", "0");
        Sputil.save(MotionSummaryActivity.this, "is_sportting_yiyong_time", "");
        Sputil.save(MotionSummaryActivity.this, "is_sportting_fanhui_time", "");
        Sputil.save(MotionSummaryActivity.this, "is_sportting_start_time", "");
        // Either branch leaves an empty list, so the stored heart-rate key always receives the
        // JSON text []. Clearing also empties the list object received from the Intent.
        if (heartRates != null) {
            heartRates.clear();
        } else {
            heartRates = new ArrayList<>();
            heartRates.clear();
        }
        Sputil.save(MotionSummaryActivity.this, "is_sportting_heartRates", new Gson().toJson(heartRates));
        super.onDestroy();
    }

    public Bitmap convertViewToBitmap(View v) {
        // The view has to be laid out already, because Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height. ARGB_8888 uses 4 bytes per pixel,
        // so a 1080 by 2000 view needs 1080 * 2000 * 4 = 8,640,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
