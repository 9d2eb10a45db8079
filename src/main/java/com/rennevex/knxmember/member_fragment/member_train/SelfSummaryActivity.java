/*
 * Shows the summary of one finished exercise session and uploads it. onCreate reads the session
 * values from the launching Intent and fills the text views in one of two layouts: aerobic when
 * xxx is "2", resistance for any other value. initId then packs max, min and average heart rate
 * and the session length into four MeasuermentVo records. Tapping the submit view joins the
 * summary lines into one body string and posts it with the records and the xinlv.txt sample file;
 * when max, min and avg are all zero, the user is first asked whether to collect again. After a
 * reply with code 0, or after choosing to collect again, the stored session is cleared, the "FMBS"
 * broadcast is sent, MainActivity is started and every activity in ActivityCollectorUtil is
 * finished.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.AerobicProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Throughout this class, a value of 0 in max, min or avg means no heart-rate data. getIntExtra
 * also returns 0 when the extra is missing, so every zero check covers both a missing value and a
 * measured zero.
 */
public class SelfSummaryActivity extends AutoLayoutActivity {
    /**
     * Session id from the Intent; it is sent as the rehab_id form field and copied into each of
     * the four MeasuermentVo records.
     */
    private String rehab_id;
    private int max;
    private int min;
    private int avg;
    /**
     * Summary text built at submit time from the views' current text, one view per line; it is
     * assigned before either the prompt or an upload can start, so every request reads a filled
     * value.
     */
    private String body;
    private TextView zuigaos;
    private TextView pingjias;
    private TextView ganshous;
    /**
     * A new prompt is created on each submit tap in the all-zero case; its cancel listener
     * dismisses it before uploading.
     */
    private SelfDialog recollectionDialog;
    /**
     * Loading dialog most recently created by add; it is null until add first runs, which is why
     * every callback checks it before calling dismiss.
     */
    private Dialog dialog;
    private TextView youyangs;
    private TextView shijiams;
    private TextView zuidis;
    private TextView pingjuns;
    private TextView pingjunsss;
    private LinearLayout lin_min;
    private LinearLayout pingj;

    /**
     * Passed through from the Intent unchanged and sent as the title form field of the upload.
     */
    private String type;
    /**
     * Reads every session value before binding views, then fills the summary in one of two
     * layouts. xxx and avgHeartRate must be present in the Intent, because equals is called on
     * them directly. In the aerobic branch, thr must parse as an int whenever it is present and
     * max is non-zero. initId runs last, so the records it builds hold the values read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_self_summary);
        ActivityCollectorUtil.addActivity(this);
        // Session length text; it is only uploaded, as the 时长 record with unit s, and is never
        // shown on screen.
        HeartRateTime = getIntent().getStringExtra("HeartRateTime");
        // A missing extra gives 0, the same as a measured zero, and the layout code treats both as
        // no data.
        max = getIntent().getIntExtra("max", 0);
        min = getIntent().getIntExtra("min", 0);
        avg = getIntent().getIntExtra("avg", 0);
        durationMax = getIntent().getStringExtra("durationMax");
        thr_time = getIntent().getStringExtra("thr_time");
        avgHeartRate = getIntent().getStringExtra("avgHeartRate");
        zhuangtai = getIntent().getStringExtra("zhuangtai");
        pingjia = getIntent().getStringExtra("pingjia");
        // Actual duration text, shown after the planned durationMax in both layouts without an
        // empty check.
        duration = getIntent().getStringExtra("duration");
        rehab_id = getIntent().getStringExtra("rehab_id");
        // xxx selects both the layout and the measure type: "2" means aerobic, and any other value
        // means resistance.
        xxx = getIntent().getStringExtra("xxx");
        type = getIntent().getStringExtra("type");
        // Target heart rate as text; only the aerobic branch parses it, with Integer.parseInt.
        thr = getIntent().getStringExtra("thr");
        sports_tag=getIntent().getStringExtra("sports_tag");
        sports_tag_view=findViewById(R.id.sports_tag);
        youyangs = (TextView) findViewById(R.id.youyang);
        zuigaos = (TextView) findViewById(R.id.zuigao);
        zuidis = (TextView) findViewById(R.id.zuidi);
        pingjuns = (TextView) findViewById(R.id.pingjun);
        pingjias = (TextView) findViewById(R.id.pingjia);
        ganshous = (TextView) findViewById(R.id.ganshou);
        shijiams = (TextView) findViewById(R.id.shijiam);
        THE_tvthr = (TextView) findViewById(R.id.THE_tvthr);
        pingjunsss = (TextView) findViewById(R.id.pingjunsss);

        pingj = (LinearLayout) findViewById(R.id.pingj);
        baxinlv = (TextView) findViewById(R.id.baxinlv);
        baxinlv_lin = (LinearLayout) findViewById(R.id.baxinlv_lin);
        lin_min = (LinearLayout) findViewById(R.id.lin_min);
        sports_tag_lin = (LinearLayout) findViewById(R.id.sports_tag_lin);
        lin_thr = (LinearLayout) findViewById(R.id.lin_thr);

        MyTextView zongjie = (MyTextView) findViewById(R.id.zongjie);
        // Aerobic layout. baxinlv_lin and lin_thr end up visible. zuidis, pingj, pingjunsss and
        // lin_min end up hidden, because the GONE calls come after the VISIBLE ones for the same
        // views.
        if (xxx.equals("2")) {
            zongjie.setText("有氧运动小结");
            baxinlv_lin.setVisibility(View.VISIBLE);
            pingj.setVisibility(View.VISIBLE);
            pingjunsss.setVisibility(View.VISIBLE);
            Sputil.get(this, "zuixiao", "");
            zuidis.setVisibility(View.GONE);
            pingj.setVisibility(View.GONE);
            pingjunsss.setVisibility(View.GONE);
            lin_min.setVisibility(View.GONE);
            lin_thr.setVisibility(View.VISIBLE);
            // Only the exact empty string hides the exercise-mode row; any other value is shown in
            // brackets.
            if("".equals(sports_tag)){
                sports_tag_lin.setVisibility(View.GONE);
            }else{
                sports_tag_view.setText("有氧运动方式："+"["+sports_tag+"]；");
            }
            // A pre-exercise rate of "0" is shown as missing data rather than as a zero rate.
            if (avgHeartRate.equals("0")) {
                shijiams.setText("有氧运动前，未采集到心率数据；");
            } else {
                shijiams.setText("有氧运动前，心率[" + avgHeartRate + "]次/分；");
            }

            // The in-exercise line is written only when at least one of the three rates is
            // non-zero. When all three are 0, the view keeps whatever text the layout gives it.
            if (max != 0 || min != 0 || avg != 0) {

                zuigaos.setText("运动过程中，最高心率[" + max + "]次/分，最低心率[" + min + "]次/分，平均心率[" + avg + "]次/分；");
            }
            // zuidis and pingjunsss are filled even though this branch hides both views, and the
            // aerobic upload body reads neither of them.
            if(min==0){
                zuidis.setText("最低心率：未采集到心率数据；");
            }else{
                zuidis.setText("最低心率[" + min + "]次/分；");
            }

            if(avg==0){
                pingjunsss.setText("平均心率：未采集到心率数据；");
            }else{
                pingjunsss.setText("平均心率[" + avg + "]次/分；");
            }

            // The target-rate line needs both a thr value and a non-zero max; otherwise the else
            // branch shows the no-data text.
            if (thr != null && max != 0) {
                int i = Integer.parseInt(thr);
                if (max == 0) {
                    baxinlv.setText("未采集到心率数据；");
                } else {
                    float v = max / i * 100;

                    // Float division keeps the fraction. For example, max 130 and thr 120 give v1
                    // = 1.0833 and Baxinl = 108.33, which is shown as 108% because the int cast
                    // truncates.
                    float v1 = (float) max / (float) i;
                    float Baxinl = 100.0F * v1;
                    Log.e("-----", Baxinl + "----" + v1);
                    Log.e("-----", max + "----" + i);
                    Math.round(v * 10);
                    baxinlv.setText("运动设置的靶心率：[" + thr + "]次/分，最高心率达到靶心率的[" + (int) Baxinl + "%]；");
                }
            } else {
                baxinlv.setText("未采集到心率数据；");
            }

            // thr_time, zhuangtai and pingjia are shown exactly as received, with no empty or zero
            // check.
            THE_tvthr.setText("运动过程中，超过靶心率的时间占比：[" + thr_time + "]；");
            pingjias.setText("运动量自我评价：" + zhuangtai + "；");
            ganshous.setText("自我感觉Borg评分：" + pingjia + "。");
            youyangs.setText("运动时间，计划：" + "[" + durationMax + "]" + "，实际：" + duration);
        } else {
            lin_thr.setVisibility(View.GONE);
            zongjie.setText("抗阻运动小结");
            Sputil.get(this, "zuixiao", "");
            baxinlv_lin.setVisibility(View.GONE);
            // sports_tag_lin is hidden in both cases. A non-empty tag is written into youyangs
            // instead; with an empty tag, youyangs keeps its layout text.
            if("".equals(sports_tag)){
                sports_tag_lin.setVisibility(View.GONE);
            }else{
                sports_tag_lin.setVisibility(View.GONE);
                youyangs.setText("抗阻运动方式："+"["+sports_tag+"]；");
            }
            if (avgHeartRate.equals("0")) {
                zuigaos.setText("抗阻运动前，未采集到心率数据；");
            } else {
                zuigaos.setText("抗阻运动前，心率[" + avgHeartRate + "]次/分；");
            }

            shijiams.setText("运动时间，计划：" + "[" + durationMax + "]，实际：" + duration + "；");
            // Each part falls back to its own no-data phrase, so one line can mix values and gaps.
            // For example, max 120, min 0 and avg 95 give 最高心率[120]次/分，最低心率： 未采集到心率数据；平均心率[95]次/分；
            String s = max == 0 ? "最高心率： 未采集到心率数据；" : "最高心率[" + max + "]次/分，";
            String s1 = min == 0 ? "最低心率： 未采集到心率数据；" : "最低心率[" + min + "]次/分，";
            String s2 = avg == 0 ? "平均心率： 未采集到心率数据；" : "平均心率[" + avg + "]次/分；";
            // Only when all three rates are 0 does the line collapse to a single no-data sentence;
            // every other combination reaches the joined form.
            if (max == 0) {
                if (min == 0) {
                    if (avg == 0) {
                        zuidis.setText("运动过程中，未采集到心率数据；");
                    }else{
                        zuidis.setText("运动过程中，" + s + s1 + s2);
                    }
                }else{
                    zuidis.setText("运动过程中，" + s + s1 + s2);
                }
            }else{
                zuidis.setText("运动过程中，" + s + s1 + s2);
            }
            pingjias.setText("运动量自我评价：" + zhuangtai + "；");
            ganshous.setText("自我感觉Borg评分：" + pingjia + "。");
        }

        // The back control stores action = "1" and closes the screen without touching the stored
        // session, unlike the successful submit paths, which clear it.
        findViewById(R.id.activity_personcentersetting_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sputil.save(SelfSummaryActivity.this, "action", "1");
                finish();
            }
        });
        // Must run after the fields above are read, since initId copies max, min, avg,
        // HeartRateTime, rehab_id and xxx into the upload records at this point.
        initId();

    }

    private LinearLayout sports_tag_lin;
    private TextView sports_tag_view;
    private TextView baxinlv;
    private TextView THE_tvthr;
    private LinearLayout baxinlv_lin;
    private LinearLayout lin_thr;
    /**
     * Text extras from the launching Intent, shown or uploaded as received.
     */
    private String avgHeartRate;
    private String zhuangtai;
    private String pingjia;
    private String durationMax;
    private String duration;
    private String HeartRateTime;
    private String xxx;
    private String thr;
    private String sports_tag;
    /**
     * Share of time above the target rate, shown only in the aerobic line without any formatting.
     */
    private String thr_time;


    /**
     * Builds the upload payload once and registers the submit handler that sends it. The records
     * hold the field values as they are when this runs, and all four share one timestamp taken
     * now, when the screen is created, not when the user taps submit. Every upload path serializes
     * the same aerobicProject.
     */
    private void initId() {

        //数据上传
        AerobicProject aerobicProject = new AerobicProject();

        MeasuermentVo vo1 = new MeasuermentVo();
        MeasuermentVo vo2 = new MeasuermentVo();
        MeasuermentVo vo3 = new MeasuermentVo();
        MeasuermentVo vo4 = new MeasuermentVo();

        // One time string, in the yyyy-MM-dd HH:mm:ss pattern and the device's default time zone,
        // is reused as the record time of all four records.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String now = sdf.format(date);
        // vo1 carries the maximum rate. vo2, vo3 and vo4 repeat the same member token, time, rehab
        // id and measure type, with the minimum rate, the average rate and the duration.
        vo1.setMember(IpAddressUtils.getToken());
        vo1.setRecord_time(now);
        vo1.setSign_name("心率max");
        vo1.setSign_value(max + "");
        vo1.setUnit("mmHg");
        vo1.setAbnormal_indicator("正常");
        vo1.setRehab_id(rehab_id);
        // Measure type is "2" when xxx is "2" (aerobic) and "8" for any other value (resistance);
        // vo2 to vo4 repeat the same choice.
        if (xxx != null) {
            if (xxx.equals("2")) {
                //有氧运动
                vo1.setMeasure_type("2");
            } else {
                //抗阻运动
                vo1.setMeasure_type("8");
            }
        }


        vo2.setMember(IpAddressUtils.getToken());
        vo2.setRecord_time(now);
        vo2.setSign_name("心率min");
        // Both branches produce the same string when min is 0, so the stored value is min as text
        // either way.
        if (min == 0) {
            vo2.setSign_value("0");
        } else {
            vo2.setSign_value(min + "");
        }

        vo2.setUnit("mmHg");
        vo2.setAbnormal_indicator("正常");
        vo2.setRehab_id(rehab_id);
        if (xxx.equals("2")) {
            //有氧运动
            vo2.setMeasure_type("2");
        } else {
            //抗阻运动
            vo2.setMeasure_type("8");
        }


        vo3.setMember(IpAddressUtils.getToken());
        vo3.setRecord_time(now);
        vo3.setSign_name("心率avg");
        vo3.setSign_value(avg + "");
        vo3.setUnit("mmHg");
        vo3.setAbnormal_indicator("正常");
        vo3.setRehab_id(rehab_id);
        if (xxx.equals("2")) {
            //有氧运动
            vo3.setMeasure_type("2");
        } else {
            //抗阻运动
            vo3.setMeasure_type("8");
        }


        vo4.setMember(IpAddressUtils.getToken());
        vo4.setRecord_time(now);
        // vo4 holds the session length from HeartRateTime with unit s and an empty abnormal
        // indicator, unlike the three rate records.
        vo4.setSign_name("时长");
        vo4.setSign_value(HeartRateTime);
        vo4.setUnit("s");
        vo4.setAbnormal_indicator("");
        vo4.setRehab_id(rehab_id);
        if (xxx.equals("2")) {
            //有氧运动
            vo4.setMeasure_type("2");
        } else {
            //抗阻运动
            vo4.setMeasure_type("8");
        }


        // The four records travel together as the project form field, serialized by Gson at the
        // moment each request is built.
        aerobicProject.setVo1(vo1);
        aerobicProject.setVo2(vo2);
        aerobicProject.setVo3(vo3);
        aerobicProject.setVo4(vo4);


        // On each tap the order is: storage permission, then network, then building body, then
        // either the recollect prompt or a direct upload.
        findViewById(R.id.tijiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //存储权限
                if (ContextCompat.checkSelfPermission(SelfSummaryActivity.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(SelfSummaryActivity.this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is requested only when both read and write are denied, and the
                    // tap then ends without uploading, so the user has to tap again after
                    // granting. With either permission already granted, the upload path runs.
                    ActivityCompat.requestPermissions(SelfSummaryActivity.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
                } else {
                    // Without a network connection, nothing is built or sent and only a toast is
                    // shown.
                    if (ProjectUtil.isNetworkAvailable(SelfSummaryActivity.this)) {
                        String filePath = KnxFilePathUtils.getFilePath(SelfSummaryActivity.this, "xinlv");
                        // The heart-rate samples the training screen wrote to xinlv.txt.
                        File file = new File(filePath + "/xinlv.txt");
                        // body mirrors the screen: each line is one view's current text, in
                        // display order for the chosen layout. For aerobic sessions the order is
                        // exercise mode, planned and actual time, pre-exercise rate, in-exercise
                        // rates, target rate, over-target share, self-evaluation and Borg score.
                        if (xxx.equals("2")) {
                            //有氧运动
                            String s1 = sports_tag_view.getText().toString() + "\n";
                            String s2 = s1 + youyangs.getText().toString() + "\n";
                            String s3 = s2 + shijiams.getText().toString() + "\n";
                            String s4 = s3 + zuigaos.getText().toString() + "\n";
                            String s7 = s4 + baxinlv.getText().toString() + "\n";
                            String s5 = s7 + THE_tvthr.getText().toString() + "\n";
                            String s6 = s5 + pingjias.getText().toString() + "\n";
                            body = s6 + ganshous.getText().toString();
                        } else {
                            //抗阻
                            String s1 = youyangs.getText().toString() + "\n";
                            String s2 = s1 + shijiams.getText().toString() + "\n";
                            String s3 = s2 + zuigaos.getText().toString() + "\n";
                            String s4 = s3 + zuidis.getText().toString() + "\n";
                            String s6 = s4 + pingjias.getText().toString() + "\n";
                            body = s6 + ganshous.getText().toString();
                        }
                        // The nested checks reach the prompt only when max, min and avg are all 0.
                        // Every other combination goes to one of three direct uploads below, each
                        // with the same request and reply handling.
                        if (max == 0) {
                            if (min == 0) {
                                if (avg == 0) {
                                    // Confirming discards the session and returns to MainActivity
                                    // without uploading anything; cancelling uploads the data
                                    // anyway.
                                    recollectionDialog = new SelfDialog(SelfSummaryActivity.this);
                                    recollectionDialog.setMessage("本次数据采集错误，是否重新采集？");
                                    recollectionDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            // Confirm path: shows the loading dialog, clears the
                                            // stored session in preferences and SQLite, sends the
                                            // FMBS broadcast, starts MainActivity and finishes the
                                            // tracked activities.
                                            add(SelfSummaryActivity.this);
                                            Sputil.selfclear(SelfSummaryActivity.this);
                                            new SqliteUtil(SelfSummaryActivity.this).delectShouYe();
                                            Intent intent = new Intent();
                                            intent.setAction("FMBS");
                                            sendBroadcast(intent);
                                            Intent intent1 = new Intent(SelfSummaryActivity.this, MainActivity.class);
                                            startActivity(intent1);
                                            ActivityCollectorUtil.finishAll();
                                            // This closes the loading dialog created by add just
                                            // above, not the prompt itself.
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    recollectionDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            // The prompt is closed before add shows the loading
                                            // dialog, so only one dialog is on screen during the
                                            // upload.
                                            recollectionDialog.dismiss();
                                            add(SelfSummaryActivity.this);
                                            // Multipart POST with fixed type "1" and status "1",
                                            // the Intent's type as title, the sample file as part
                                            // thr named xinlv.txt, the summary text as body and
                                            // the Gson JSON of the four records as project.
                                            OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(SelfSummaryActivity.this)
                                                    ).addParams("rehab_id", rehab_id)
                                                    .addParams("type", "1")
                                                    .addParams("title", type)
                                                    .addParams("status", "1")
                                                    .addFile("thr", "xinlv.txt", file)
                                                    .addParams("body", body)
                                                    .addParams("project", new Gson().toJson(aerobicProject))
                                                    .build().execute(new Callback() {
                                                @Override
                                                public Object parseNetworkResponse(Response response, int i) throws Exception {
                                                    // Reads the whole reply body as a string; the
                                                    // library passes this return value to onResponse as
                                                    // its Object argument.
                                                    return response.body().string();
                                                }

                                                @Override
                                                public void onError(Call call, Exception e, int i) {
                                                    // A transport failure closes the loading dialog and
                                                    // shows a generic error. The session and this screen
                                                    // are kept, so submit can be tapped again.
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                    Toast.makeText(SelfSummaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onResponse(Object o, int i) {
                                                    String s = o.toString();
                                                    Log.e("response==1", s);
                                                    try {
                                                        // A reply that is not valid JSON closes the loading
                                                        // dialog and shows the network error message.
                                                        JSONObject jsonObject = new JSONObject(s);
                                                        // optInt returns 0 when code is missing or not a
                                                        // number, so a JSON object without a code is handled
                                                        // as a success.
                                                        int code = jsonObject.optInt("code");
                                                        String msg = jsonObject.optString("msg");
                                                        if (code == 0) {
                                                            if (dialog != null) {
                                                                dialog.dismiss();
                                                            }
                                                            // Success clears the kaishi flag and the whole
                                                            // stored session before the broadcast and
                                                            // navigation, so none of this session remains stored
                                                            // when MainActivity starts.
                                                            Sputil.save(SelfSummaryActivity.this, "kaishi", "");
                                                            Sputil.selfclear(SelfSummaryActivity.this);
                                                            new SqliteUtil(SelfSummaryActivity.this).delectShouYe();
                                                            Intent intent = new Intent();
                                                            intent.setAction("FMBS");
                                                            sendBroadcast(intent);
                                                            Intent intent1 = new Intent(SelfSummaryActivity.this, MainActivity.class);
                                                            startActivity(intent1);
                                                            Log.e("response==1", msg);
                                                            Toast.makeText(SelfSummaryActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                            // startActivity is issued before finishAll closes
                                                            // the tracked activities, including this one, which
                                                            // onCreate registered.
                                                            ActivityCollectorUtil.finishAll();
                                                        } else {
                                                            // A non-zero code shows the server's msg text and
                                                            // leaves the screen and stored session as they were,
                                                            // so the user can submit again.
                                                            Toast.makeText(SelfSummaryActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                            if (dialog != null) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        if (dialog != null) {
                                                            dialog.dismiss();
                                                        }
                                                        Toast.makeText(SelfSummaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    // recollectionDialog was assigned just above, so this check
                                    // always passes.
                                    if (recollectionDialog != null) {
                                        recollectionDialog.show();
                                    }

                                } else {
                                    // max and min are 0 but avg is not: the data is uploaded at
                                    // once, with no prompt.
                                    add(SelfSummaryActivity.this);
                                    OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(SelfSummaryActivity.this)
                                            ).addParams("rehab_id", rehab_id)
                                            .addParams("type", "1")
                                            .addParams("title", type)
                                            .addParams("status", "1")
                                            .addFile("thr", "xinlv.txt", file)
                                            .addParams("body", body)
                                            .addParams("project", new Gson().toJson(aerobicProject))
                                            .build().execute(new Callback() {
                                        @Override
                                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                                            return response.body().string();
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            Toast.makeText(SelfSummaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(Object o, int i) {
                                            String s = o.toString();
                                            Log.e("response==1", s);
                                            try {
                                                // Same reply handling as the cancel path: code 0
                                                // clears the session and returns to MainActivity,
                                                // and any other code shows msg.
                                                JSONObject jsonObject = new JSONObject(s);
                                                int code = jsonObject.optInt("code");
                                                String msg = jsonObject.optString("msg");
                                                if (code == 0) {
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                    Sputil.save(SelfSummaryActivity.this, "kaishi", "");
                                                    Sputil.selfclear(SelfSummaryActivity.this);
                                                    new SqliteUtil(SelfSummaryActivity.this).delectShouYe();
                                                    Intent intent = new Intent();
                                                    intent.setAction("FMBS");
                                                    sendBroadcast(intent);
                                                    Intent intent1 = new Intent(SelfSummaryActivity.this, MainActivity.class);
                                                    startActivity(intent1);
                                                    Log.e("response==1", msg);
                                                    Toast.makeText(SelfSummaryActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                    ActivityCollectorUtil.finishAll();
                                                } else {
                                                    Toast.makeText(SelfSummaryActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                Toast.makeText(SelfSummaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });

                                }


                            } else {
                                // max is 0 but min is not: the data is uploaded at once, with the
                                // same request.
                                add(SelfSummaryActivity.this);
                                OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(SelfSummaryActivity.this)
                                        ).addParams("rehab_id", rehab_id)
                                        .addParams("type", "1")
                                        .addParams("title", type)
                                        .addParams("status", "1")
                                        .addFile("thr", "xinlv.txt", file)
                                        .addParams("body", body)
                                        .addParams("project", new Gson().toJson(aerobicProject))
                                        .build().execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        Toast.makeText(SelfSummaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object o, int i) {
                                        String s = o.toString();
                                        Log.e("response==1", s);
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            int code = jsonObject.optInt("code");
                                            String msg = jsonObject.optString("msg");
                                            if (code == 0) {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                Sputil.save(SelfSummaryActivity.this, "kaishi", "");
                                                Sputil.selfclear(SelfSummaryActivity.this);
                                                new SqliteUtil(SelfSummaryActivity.this).delectShouYe();
                                                Intent intent = new Intent();
                                                intent.setAction("FMBS");
                                                sendBroadcast(intent);
                                                Intent intent1 = new Intent(SelfSummaryActivity.this, MainActivity.class);
                                                startActivity(intent1);
                                                Log.e("response==1", msg);
                                                Toast.makeText(SelfSummaryActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                ActivityCollectorUtil.finishAll();
                                            } else {
                                                Toast.makeText(SelfSummaryActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            Toast.makeText(SelfSummaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });

                            }

                        } else {

                            add(SelfSummaryActivity.this);
                            // max is non-zero, which is the usual case after a session with data:
                            // the data is uploaded at once.
                            OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(SelfSummaryActivity.this)
                                    ).addParams("rehab_id", rehab_id)
                                    .addParams("type", "1")
                                    .addParams("title", type)
                                    .addParams("status", "1")
                                    .addFile("thr", "xinlv.txt", file)
                                    .addParams("body", body)
                                    .addParams("project", new Gson().toJson(aerobicProject))
                                    .build().execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int i) throws Exception {
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    Toast.makeText(SelfSummaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object o, int i) {
                                    String s = o.toString();
                                    Log.e("response==1", s);
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        int code = jsonObject.optInt("code");
                                        String msg = jsonObject.optString("msg");
                                        // Same success steps as the other copies; these must stay
                                        // in step with them when either is changed.
                                        if (code == 0) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            Sputil.save(SelfSummaryActivity.this, "kaishi", "");
                                            Sputil.selfclear(SelfSummaryActivity.this);
                                            new SqliteUtil(SelfSummaryActivity.this).delectShouYe();
                                            Intent intent = new Intent();
                                            intent.setAction("FMBS");
                                            sendBroadcast(intent);
                                            Intent intent1 = new Intent(SelfSummaryActivity.this, MainActivity.class);
                                            startActivity(intent1);
                                            Log.e("response==1", msg);
                                            Toast.makeText(SelfSummaryActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                            ActivityCollectorUtil.finishAll();
                                        } else {
                                            Toast.makeText(SelfSummaryActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        Toast.makeText(SelfSummaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });


                        }


                    } else {
                        // The permission check has already passed here; only the network is
                        // missing, and nothing else happens on this tap.
                        Toast.makeText(SelfSummaryActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });

    }


    /**
     * Shows a centered loading dialog that a touch outside cannot close, and stores it in dialog,
     * replacing any earlier reference, so the upload callbacks can dismiss it. Call it before
     * starting a request, so the callbacks have a dialog to close.
     */
    public void add(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.loadings, null);
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(false); // 设置在点击Dialog外是否取消Dialog进度条
        dialog.setContentView(inflate);
        dialog.show();
        // The window is adjusted only after show(); decor padding 0 and CENTER gravity place the
        // loading view in the middle of the screen with no frame margin.
        Window window = dialog.getWindow();
        //去掉窗体内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗体居中
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }
}
