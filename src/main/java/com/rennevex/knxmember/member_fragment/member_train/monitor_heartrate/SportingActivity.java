/*
 * Runs one exercise session on screen. It reads the plan (sport type, duration text, heart-rate
 * band) from the launching intent or, when the stored is_sportting flag is "yes", from Sputil
 * keys, then follows heart-rate broadcasts and GPS fixes while a Chronometer keeps the elapsed
 * time. Heart-rate samples drive the gauge, the out-of-band vibration and the heartRates list;
 * location fixes add to the distance and to per-kilometre splits; each chronometer tick turns time
 * and distance into pace, average speed and remaining time. The field time_current_type (1 not
 * started, 2 running, 3 paused) picks the visible control row and is saved with the rest of the
 * session when the user leaves by back or return, so initView can rebuild it later. A long press
 * on the round button ends the session: under 30 seconds a prompt offers to continue or discard,
 * otherwise the results go to SporttingMyselfEvaluateActivity and the stored keys are reset.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.rennevex.ble.Heart_Rate;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.TemperatureView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Keeps all session state in fields shared by the view listeners, the broadcast receiver and the
 * location listener, all of which run on the main thread. The only other threads are the two
 * progress-animation threads, and they hand their result back through runOnUiThread.
 */
public class SportingActivity extends Activity {
    private Vibrator vibrator;
    private PopupWindow popupWindow;
    private View popupView;
    private TranslateAnimation animation;
    //心率仪
    private Heart_Rate wrapper = new Heart_Rate(this);
    private RelativeLayout gif_RelativeLayout;
    private TextView finish, tv_bluetooth_status;
    /**
     * Samples are added only while is_caiji is true. On a resumed session the list is first
     * refilled from the stored JSON. The whole list goes to the evaluation screen as the
     * "rate_time" extra.
     */
    private List<HeartRate> heartRates = new ArrayList<>();
    /**
     * Guards registerReceiver and unregisterReceiver, because initBlt can run several times (from
     * onCreate, the refresh text and the retry button) and the receiver can be removed either by
     * the finish view or by onDestroy.
     */
    private boolean isReceiverRegistered = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_sporting);

        // A stored "yes" means an earlier visit left mid-session, so the plan comes from the saved
        // keys instead of the intent. Here the intent extras are ignored.
        if ("yes".equals(Sputil.get(this, "is_sportting", "no"))) {
            // Read here and read again in initView, which uses it to choose the control row and
            // decide whether the chronometer runs.
            time_current_type = Sputil.gets(this, "is_sportting_current_type", 1);
            sport_type = Sputil.get(this, "is_sportting_sport_type", "");
            sport_time = Sputil.get(this, "is_sportting_sport_time", "");
            // The text "不限时运动" marks an open-ended session and is copied unchanged into
            // sport_all_time. Every later check compares against that text before trying to parse
            // a number.
            if ("不限时运动".equals(sport_time)) {
                sport_all_time = sport_time;
            } else if (sport_time.length() == 3 || sport_time.length() == 4) {
                if (sport_time.contains("小时")){
                    sport_all_time=""+Integer.parseInt(sport_time.substring(0, sport_time.indexOf("小")))*3600;
                }else if (sport_time.contains("分钟")){
                    sport_all_time=""+Integer.parseInt(sport_time.substring(0, sport_time.indexOf("分")))*60;
                }
            }else if (sport_time.length() > 4) {
                // Longer text holds both units. For example "1小时30分钟" reads the hours before "小"
                // and the minutes between "时" and "分", giving 3600 + 1800 = "5400".
                sport_all_time = "" + (Integer.parseInt(sport_time.substring(0, sport_time.indexOf("小"))) * 3600 + (Integer.parseInt(sport_time.substring(sport_time.indexOf("时") + 1, sport_time.indexOf("分"))) * 60));
            }
            sport_intension = Sputil.get(this, "is_sportting_sport_intension", "");
            if (sport_intension != null && !"".equals(sport_intension)) {
                // The band is read by position: the low bound is the digits after "率" up to "-",
                // and the high bound is the digits after "-" up to the first "b". A text ending in
                // "120-150bpm" gives 120 and 150. With no intensity text both stay 0.
                sport_intension_low = Integer.parseInt(sport_intension.substring(sport_intension.indexOf("率") + 1, sport_intension.indexOf("-")));
                sport_intension_high = Integer.parseInt(sport_intension.substring(sport_intension.indexOf("-") + 1, sport_intension.indexOf("b")));
            }
        } else {
            // For a fresh start every plan value comes from the intent. sport_time may be absent,
            // so it is parsed only when non-null.
            Intent intent = getIntent();
            sport_type = intent.getStringExtra("sport_type");
            sport_time = intent.getStringExtra("sport_time");
            if (sport_time != null) {
                if ("不限时运动".equals(sport_time)) {
                    sport_all_time = sport_time;
                } else if (sport_time.length() == 3 || sport_time.length() == 4) {
                    if (sport_time.contains("小时")){
                        sport_all_time=""+Integer.parseInt(sport_time.substring(0, sport_time.indexOf("小")))*3600;
                    }else if (sport_time.contains("分钟")){
                        sport_all_time=""+Integer.parseInt(sport_time.substring(0, sport_time.indexOf("分")))*60;
                    }
                }else if (sport_time.length() > 4) {
                    sport_all_time = "" + (Integer.parseInt(sport_time.substring(0, sport_time.indexOf("小"))) * 3600 + (Integer.parseInt(sport_time.substring(sport_time.indexOf("时") + 1, sport_time.indexOf("分"))) * 60));
                }
            }
            Log.e("TAG", "sport_all_time:" + sport_all_time);
            sport_intension = intent.getStringExtra("sport_intension");
            if (sport_intension != null && !"".equals(sport_intension)) {
                sport_intension_low = Integer.parseInt(sport_intension.substring(sport_intension.indexOf("率") + 1, sport_intension.indexOf("-")));
                sport_intension_high = Integer.parseInt(sport_intension.substring(sport_intension.indexOf("-") + 1, sport_intension.indexOf("b")));
            }

            // The plan is saved at once so a later resume can rebuild it. Timing, distance and
            // heart data are saved only when the user leaves the screen.
            Sputil.save(this, "is_sportting_sport_type", sport_type);
            Sputil.save(this, "is_sportting_sport_time", sport_time);
            Sputil.save(this, "is_sportting_sport_intension", sport_intension);
        }

        // initBlt runs before initView even though updateUI reads mTemperatureView. This order
        // still works: the receiver is registered without a handler, so it runs on the main thread
        // and cannot fire until onCreate, and with it initView, has returned.
        initBlt();
        initView();
    }

    /**
     * Recording gate for heart-rate samples. It is cleared while paused and when the finishing
     * long-press starts. The gauge keeps updating either way.
     */
    private boolean is_caiji = true;
    /**
     * Wall-clock start text from getThisTime, set by the start button. It is saved and restored
     * with the session and sent as "st_kaishi".
     */
    private String start_time = "";
    private int time_current_type = 1;
    /**
     * False only while the lock popup is up; the popup's dismiss listener sets it back to true.
     * onKeyDown reads it to swallow the back key.
     */
    private boolean is_back = true;
    /**
     * Lists the four actions the receiver handles: a heart-rate reading, connect failure,
     * disconnect and scan timeout.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rennevex.ble.BLEHR_INTENT");
        intentFilter.addAction("com.rennevex.ble.CONNECT_FAILED");
        intentFilter.addAction("com.rennevex.ble.DISCONNECTED");
        intentFilter.addAction("com.rennevex.ble.SCANTIMEOUT");
        return intentFilter;
    }

    /**
     * Each call looks the views up again, shows the searching overlay and calls Initialize again.
     * So the refresh text and the help dialog's retry button restart the connection simply by
     * calling this again.
     */
    private void initBlt() {
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        gif_RelativeLayout = findViewById(R.id.gif_RelativeLayout);
        // The overlay stays visible until any of the four broadcasts arrives or the user taps the
        // finish view.
        gif_RelativeLayout.setVisibility(View.VISIBLE);
        finish = findViewById(R.id.finish);
        tv_bluetooth_status = findViewById(R.id.tv_bluetooth_status);
        wrapper.Initialize("HRM706");
        if (!isReceiverRegistered) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
            isReceiverRegistered = true;
        }
        // This "finish" is the TextView field, not Activity.finish(). Tapping it hides the overlay
        // and stops listening for heart-rate broadcasts, and only a later initBlt call registers
        // the receiver again.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gif_RelativeLayout.setVisibility(View.GONE);
                tv_bluetooth_status.setText("未连接");
                if (isReceiverRegistered) {
                    unregisterReceiver(mGattUpdateReceiver);
                    isReceiverRegistered = false;
                }
            }
        });
    }

    /**
     * Every action first hides the searching overlay. A reading marks the strap as connected and
     * is forwarded to updateUI. Each of the three failure actions dismisses any open help dialog
     * and opens a fresh one through HelpDialog, which replaces the dialog field.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            gif_RelativeLayout.setVisibility(View.GONE);
            if (action.equals("com.rennevex.ble.BLEHR_INTENT")) {
                tv_bluetooth_status.setText("已连接");
                // A reading dismisses the help dialog only if it is showing. This lets a strap
                // that connects late close the prompt by itself.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                updateUI(intent.getStringExtra("com.rennevex.ble.BLEHR_VALUE"),
                        intent.getStringExtra("com.rennevex.ble.BLEHR_CALLBACK_TIME"));
            } else if (action.equals("com.rennevex.ble.SCANTIMEOUT")) {
                // 扫描超时
                tv_bluetooth_status.setText("未连接");
                if (dialog != null) {
                    dialog.dismiss();
                }
                HelpDialog();
            } else if (action.equals("com.rennevex.ble.CONNECT_FAILED")) {
                // 连接失败
                if (dialog != null) {
                    dialog.dismiss();
                }
                tv_bluetooth_status.setText("未连接");
                HelpDialog();
            } else if (action.equals("com.rennevex.ble.DISCONNECTED")) {
                // 断开连接
                if (dialog != null) {
                    dialog.dismiss();
                }
                tv_bluetooth_status.setText("未连接");
                HelpDialog();
            }
        }
    };

    /**
     * Turns the broadcast text into a whole number and decides whether to record it and whether to
     * vibrate. An empty value is ignored. The work is posted with runOnUiThread so the gauge and
     * vibrator are touched on the main thread.
     */
    private void updateUI(final String value, final String callbackTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!value.equals("")) {
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                    String date = df.format(new Date());

                    String values= null;
                    // How many leading characters are kept depends only on the text length: length
                    // 6 keeps 2 (for example "123456" gives "12"), length 5 keeps 1, and any other
                    // length keeps 3.
                    if (value.length()==6){
                        values = value.substring(0, 2);
                    }else if (value.length()==5){
                        values = value.substring(0, 1);
                    }else{
                        values = value.substring(0, 3);
                    }
                    if (is_caiji == true) {
                        HeartRate heartRate = new HeartRate();
                        // A reading of "0" is neither recorded nor checked against the band, but
                        // the gauge is still set to it further down.
                        if (values != null&&!values.equals("0")) {
                            int qw = Integer.parseInt(values);
                            // The low alarm fires only when the rate enters the low zone. tem is
                            // the value the gauge was last given, and this method sets the gauge
                            // only after the check. For example, with a low bound of 120, a
                            // previous 125 and a new 118, it vibrates; a following 117 finds 118
                            // on the gauge and stays silent. A gauge still at 0 always lets the
                            // alarm fire.
                            if (qw < sport_intension_low) {
                                int tem = (int) mTemperatureView.getCurrentTemp();
                                if (tem < sport_intension_low&&tem!=0) {

                                } else {
                                    // On the Android pattern API the values alternate wait and
                                    // vibrate times, and -1 means play once. Here that is three
                                    // 600 ms pulses, a longer rhythm than the high-rate alarm's.
                                    vibrator.vibrate(new long[]{400, 600, 400, 600, 400, 600}, -1);

                                }

                            }

                            else if (qw > sport_intension_high) {
                                // Mirrors the low check: the high alarm fires only when the
                                // previous gauge value was not already above the band or was 0.
                                int tem = (int) mTemperatureView.getCurrentTemp();
                                if (tem > sport_intension_high&&tem!=0) {

                                } else {
                                    // Six short 350 ms pulses, so the user can tell a high rate
                                    // from a low one without looking.
                                    vibrator.vibrate(new long[]{150, 350, 150, 350, 150, 350, 150, 350, 150, 350, 150, 350}, -1);
                                }

                            }
                            // Each sample carries the wall-clock time taken when this runnable
                            // started, formatted yyyy-MM-dd HH:mm:ss.
                            heartRate.setHeartbeat(values);
                            heartRate.setDataTimer(date);
                            heartRates.add(heartRate);
                            Log.e("TAG", "当前心率：" + heartRates.get(heartRates.size() - 1).getHeartbeat() + "---" + heartRates.get(heartRates.size() - 1).getDataTimer());

                        }
                    }
                    // The gauge follows every non-empty reading, including while paused or
                    // finishing, so the live rate stays visible when nothing is being recorded.
                    mTemperatureView.setCurrentTemp(Integer.parseInt(values));

                }

            }
        });
    }




    private RelativeLayout rl_start, ll_start_next, rl_start_next_continue, rl_pauseing_continue;
    private ImageView iv_start_next_lock;
    private LinearLayout ll_start, ll_pauseing;
    private Chronometer chronometer;
    private TextView tv_changan_finish, tv_name;
    private RelativeLayout rl_return;
    private CircleProgressBar cpbar;
    private TextView tv_shengyu_time, tv_shuaxin;
    private ZzHorizontalProgressBar pb;
    private TextView tv_pb, tv_speed, tv_distance;
    /**
     * sport_all_time holds the planned duration in seconds as decimal text, or the open-ended
     * marker, or "" when the duration text matched no pattern. Many places parse it with
     * Integer.parseInt after checking for the marker and for "".
     */
    private String sport_type, sport_time, sport_all_time = "", sport_intension;
    /**
     * The band bounds stay 0 when no intensity text was given.
     */
    private int sport_intension_low = 0;
    private int sport_intension_high = 0;
    private TemperatureView mTemperatureView;
    private void initView() {
        mTemperatureView = findViewById(R.id.temperature_view);
        mTemperatureView.setCurrentTemp(0);
        // The gauge gets the band in high-then-low order.
        mTemperatureView.setThr(sport_intension_high,sport_intension_low);
        tv_speed = findViewById(R.id.tv_speed);
        tv_distance = findViewById(R.id.tv_distance);

        rl_return = findViewById(R.id.rl_return);
        rl_start = findViewById(R.id.rl_start);
        ll_start = findViewById(R.id.ll_start);
        ll_start_next = findViewById(R.id.ll_start_next);
        rl_start_next_continue = findViewById(R.id.rl_start_next_continue);
        ll_pauseing = findViewById(R.id.ll_pauseing);
        chronometer = findViewById(R.id.chronometer);
        rl_pauseing_continue = findViewById(R.id.rl_pauseing_continue);
        iv_start_next_lock = findViewById(R.id.iv_start_next_lock);
        cpbar = findViewById(R.id.cpbar);
        tv_shengyu_time = findViewById(R.id.tv_shengyu_time);
        pb = findViewById(R.id.pb);
        tv_pb = findViewById(R.id.tv_pb);
        tv_name = findViewById(R.id.tv_name);
        tv_changan_finish = findViewById(R.id.tv_changan_finish);
        tv_shuaxin = findViewById(R.id.tv_shuaxin);

        // Restores a session left earlier. The same key decides this as in onCreate, so the plan
        // fields are already filled in.
        if ("yes".equals(Sputil.get(this, "is_sportting", "no"))) {
            time_current_type = Sputil.gets(this, "is_sportting_current_type", 1);
            // Type 1 was saved before the start button was pressed, so only the start row is shown
            // and no timing is restored.
            if (time_current_type == 1) {
                rl_start.setVisibility(View.VISIBLE);
                ll_start.setVisibility(View.VISIBLE);
                ll_start_next.setVisibility(View.GONE);
                ll_pauseing.setVisibility(View.GONE);
            } else if (time_current_type == 2 || time_current_type == 3) {
                rl_start.setVisibility(View.GONE);
                ll_start.setVisibility(View.GONE);
                // Type 2 shows the running row with its pause and lock buttons; type 3 shows the
                // paused row.
                ll_start_next.setVisibility(time_current_type == 2 ? View.VISIBLE : View.GONE);
                ll_pauseing.setVisibility(time_current_type == 3 ? View.VISIBLE : View.GONE);

                // The default is the JSON of the current, empty list, so a missing key yields an
                // empty list rather than null.
                String heartRates_s = Sputil.get(this, "is_sportting_heartRates", new Gson().toJson(heartRates));
                Log.e("TAG", "is_sportting_heartRates:   " + heartRates_s);
                List<HeartRate> heartRate_gson_list = new Gson().fromJson(heartRates_s, new TypeToken<List<HeartRate>>() {
                }.getType());
                if (heartRate_gson_list != null) {
                    heartRates.addAll(heartRate_gson_list);
                }
                start_time = Sputil.get(this, "is_sportting_start_time", start_time);
                // yiyong_time is the chronometer base saved on leaving, and fanhui_time is
                // elapsedRealtime at that moment. When either key is missing it defaults to now.
                long yiyong_time = Long.parseLong(Sputil.get(this, "is_sportting_yiyong_time", "" + SystemClock.elapsedRealtime()));
                long fanhui_time = Long.parseLong(Sputil.get(this, "is_sportting_fanhui_time", "" + SystemClock.elapsedRealtime()));
                // Moving the base forward by the time spent away makes the display carry on from
                // the moment the user left. Example: base 1000 s, left at 1600 s (showing 10:00),
                // back at 1900 s gives a new base of 1300 s, which still shows 10:00. If both keys
                // are missing the base is about now and the display reads 00:00.
                chronometer.setBase(yiyong_time + (SystemClock.elapsedRealtime() - fanhui_time));
                time1 = yiyong_time + (SystemClock.elapsedRealtime() - fanhui_time);
                if (time_current_type == 2) {
                    chronometer.start();
                } else {
                    // A paused session stays paused; the resume button shifts the base from here.
                    is_caiji = false;
                    // The stored base already covers the pause up to the moment of leaving, so the
                    // pause is counted again from the moment of return.
                    time2 = SystemClock.elapsedRealtime();
                }
                // The distance is stored as the displayed kilometre text. Turning it back into
                // metres lets the location listener keep adding to the same total.
                String distance_last = Sputil.get(this, "is_sportting_distance", "0.0");
                tv_distance.setText(distance_last);
                distance = Double.parseDouble(distance_last)*1000;
                // Restarts GPS tracking for the resumed session. Splits collected before leaving
                // are not restored, because time0, distance0 and speed0 are not saved.
                initMap();
                // The same tick logic as the start button's listener, attached here because a
                // resumed session never passes through the start button.
                chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        String time_all = chronometer.getText().toString().trim();
                        Log.e("TAG", "time_all:   " + time_all);
                        // Elapsed seconds are read back from the chronometer's displayed text
                        // rather than from the base.
                        int sport_all_time = getTimeFromChronometer(time_all);
                        float shisu_time = (Float.parseFloat(tv_distance.getText().toString().trim()));
                        // Elapsed minutes, divided below by the distance in km to get a pace in
                        // minutes per km.
                        float sport_all_speed = (float) sport_all_time / 60;
                        if (shisu_time<=0){
                            tv_speed.setText("0");
                        }else {
                            // Example: 600 s over 2.0 km gives 10 min / 2.0 km = 5.0 min per km.
                            float sport_all_speed_time = (sport_all_speed / shisu_time);
                            String sport_all_speed_time_s = "" + sport_all_speed_time;
                            if (sport_all_speed_time_s!=null&&sport_all_speed_time_s.length()>0){
                                if (sport_all_speed_time_s.contains(".")) {
                                    String sport_all_speed_time_s_left = sport_all_speed_time_s.substring(0, sport_all_speed_time_s.indexOf("."));
                                    String sport_all_speed_time_s_right = sport_all_speed_time_s.substring(sport_all_speed_time_s.indexOf(".") + 1);
                                    // The fractional part is cut or padded to two digits, which
                                    // are read as hundredths of a minute.
                                    if (sport_all_speed_time_s_right.length() > 2) {
                                        sport_all_speed_time_s_right = sport_all_speed_time_s_right.substring(0, 2);
                                    } else if (sport_all_speed_time_s_right.length() == 1) {
                                        sport_all_speed_time_s_right += "0";
                                    }
                                    // The pace text changes only when the displayed seconds end in
                                    // 0, so it refreshes about every ten seconds.
                                    if (chronometer != null && Integer.parseInt(chronometer.getText().toString().trim().substring(chronometer.getText().toString().trim().length() - 2)) % 10 == 0) {
                                        // The hundredths become seconds through *60/100. Example:
                                        // 5.25 gives "25", then 25*60/100 = 15, so the text is
                                        // "5'15''". A pace of 5.0 becomes "5'0''".
                                        tv_speed.setText(sport_all_speed_time_s_left + "'" + Integer.parseInt(sport_all_speed_time_s_right) * 60 / 100 + "''");
                                    }
                                } else {
                                    if (chronometer != null && Integer.parseInt(chronometer.getText().toString().trim().substring(chronometer.getText().toString().trim().length() - 2)) % 10 == 0) {
                                        tv_speed.setText("0" + "'");
                                    }
                                }
                            }else{
                                tv_speed.setText("0");
                            }

                            // A smaller minutes-per-km value is faster, so speed_high keeps the
                            // lowest pace seen and speed_low the highest, with 0 meaning not yet
                            // set. Each copies the pace text shown at that tick, which can lag the
                            // number by up to ten seconds.
                            if (speed_high_float==0||speed_high_float>sport_all_speed_time){
                                speed_high_float = sport_all_speed_time;
                                speed_high = tv_speed.getText().toString().trim();
                            }
                            if (speed_low_float==0||speed_low_float<sport_all_speed_time){
                                speed_low_float = sport_all_speed_time;
                                speed_low = tv_speed.getText().toString().trim();
                            }
                            // Average speed in km/h is km divided by hours. Example: 2.0 km in 600
                            // s gives 2.0 / (600/3600) = 12.0.
                            speed_pingjun_shisu = ""+shisu_time/((float)sport_all_time/3600);
                            if (speed_pingjun_shisu.contains(".")){
                                // Despite its name, this holds the part from the dot on. Keeping
                                // at most three characters of it cuts the speed to two decimals,
                                // for example "12.3456" becomes "12.34", while "12.0" stays as it
                                // is.
                                String   speed_pingjun_shisu_left = speed_pingjun_shisu.substring(speed_pingjun_shisu.indexOf("."));

                                if (speed_pingjun_shisu_left.length()<=3){
                                    speed_pingjun_shisu = speed_pingjun_shisu.substring(0,speed_pingjun_shisu.indexOf("."))+speed_pingjun_shisu_left;
                                }else{
                                    speed_pingjun_shisu_left = speed_pingjun_shisu_left.substring(0, 3);
                                    speed_pingjun_shisu = speed_pingjun_shisu.substring(0, speed_pingjun_shisu.indexOf(".")) + speed_pingjun_shisu_left;
                                }
                            }
                        }

                        // Countdown and progress apply only to timed plans with a parsed duration.
                        if (SportingActivity.this.sport_all_time != null && !"".equals(SportingActivity.this.sport_all_time) && !"不限时运动".equals(SportingActivity.this.sport_all_time) ) {
                            // The two tests together mean "strictly before the plan ends".
                            // Example: a 1800 s plan at 450 s shows 还剩 00小时22分钟30秒 and
                            // 450*100/1800 = 25%.
                            if (sport_all_time <= Integer.parseInt(SportingActivity.this.sport_all_time) && sport_all_time != Integer.parseInt(SportingActivity.this.sport_all_time)) {
                                tv_shengyu_time.setText("还剩：" + FormatMiss(Integer.parseInt(SportingActivity.this.sport_all_time) - sport_all_time));
                                pb.setProgress(sport_all_time);
                                tv_pb.setText(sport_all_time * 100 / Integer.parseInt(SportingActivity.this.sport_all_time) + "%");
                            } else {
                                // Only the tick that lands exactly on the planned second gives the
                                // short buzz. Every later tick shows the overtime counter instead.
                                if (sport_all_time == Integer.parseInt(SportingActivity.this.sport_all_time)) {
                                    long[] pattern = {100, 600};   // 停止 开启
                                    vibrator.vibrate(pattern, -1);
                                }
                                pb.setMax(pb.getMax());
                                tv_pb.setText("完成计划");

                                tv_shengyu_time.setText("超时：" + FormatMiss(sport_all_time - Integer.parseInt(SportingActivity.this.sport_all_time)));
                            }

                        }
                    }
                });

            }
            // The saved progress, maximum, percent and pace are restored for every resumed type,
            // including type 1. For timed plans the maximum set here is then overridden by the
            // planned seconds below.
            int progress = Sputil.gets(this, "is_sportting_progress", 0);
            pb.setProgress(progress);
            int progress_max = Sputil.gets(this, "is_sportting_progress_max", 0);
            pb.setMax(progress_max);
            String progress_per = Sputil.get(this, "is_sportting_progress_%", "0%");
            tv_pb.setText(progress_per);
            String peisu = Sputil.get(this, "is_sportting_peisu", "0'00''");
            tv_speed.setText(peisu);


            // Open-ended sessions hide the countdown and bar and reset the bar to 0 of 100.
            if ("不限时运动".equals(sport_all_time)) {
                tv_shengyu_time.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                pb.setMax(100);
                pb.setProgress(0);
                tv_pb.setVisibility(View.GONE);
                tv_name.setText("不限时" + sport_type + "进行中");
            } else {
                pb.setVisibility(View.VISIBLE);
                // Checked because sport_all_time can be "" when the duration text matched no
                // pattern.
                if (sport_all_time != null && !"".equals(sport_all_time)) {
                    pb.setMax(Integer.parseInt(sport_all_time));
                }
                tv_shengyu_time.setVisibility(View.VISIBLE);
                tv_pb.setVisibility(View.VISIBLE);
                tv_name.setText(sport_time + sport_type + "进行中");
            }
        } else {
            // Fresh session: the countdown starts at the whole plan. For example "30分钟" gives 1800
            // and shows 还剩 00小时30分钟00秒.
            if ("不限时运动".equals(sport_all_time)) {
                tv_shengyu_time.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                pb.setMax(100);
                pb.setProgress(0);
                tv_pb.setVisibility(View.GONE);
                tv_name.setText("不限时" + sport_type);
            } else {
                pb.setVisibility(View.VISIBLE);
                pb.setMax(Integer.parseInt(sport_all_time));
                tv_shengyu_time.setVisibility(View.VISIBLE);
                tv_shengyu_time.setText("还剩：" + FormatMiss(Integer.parseInt(sport_all_time)));
                tv_pb.setVisibility(View.VISIBLE);
                tv_pb.setText("0%");
                tv_name.setText(sport_time + sport_type);
            }
        }

        initListener();
    }

    /**
     * Equatorial Earth radius in metres; gps2m scales its central angle by this value.
     */
    private final double EARTH_RADIUS = 6378137.0;

    /**
     * Great-circle distance in metres between two latitude/longitude pairs, computed with the
     * haversine formula. Example: two points 0.0001° of latitude apart give about 6378137 * 0.0001
     * * π/180 ≈ 11.13 m.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounded to four decimals. Example: 7.38 m stays 7.38.
        s = Math.round(s * 10000) / 10000d;
        return s;
    }

    /**
     * Turns the chronometer text into seconds. Five characters are read as MM:SS, for example
     * "12:34" gives 34 + 1*600 + 2*60 = 754. Longer text is read as H:MM:SS, for example "1:02:03"
     * gives 3 + 2*60 + 1*3600 = 3723. Null or shorter text gives 0.
     */
    private int getTimeFromChronometer(String time_all) {
        int sport_all_time = 0;
        if (time_all == null) {
            return sport_all_time;
        }
        if (time_all != null && time_all.length() == 5) {
            String second = time_all.substring(time_all.indexOf(":") + 1);
            String ten_minute = time_all.substring(0, 1);
            String minute= time_all.substring(1,2);
            sport_all_time = Integer.parseInt(second) + (Integer.parseInt(ten_minute) * 10*60)+(Integer.parseInt(minute)*60);
        } else if (time_all != null && time_all.length() > 5) {
            String second = time_all.substring(time_all.length() - 2);
            String minute = time_all.substring(time_all.indexOf(":", 0) + 1, time_all.lastIndexOf(":"));
            String hour = time_all.substring(0, time_all.indexOf(":", 0));
            sport_all_time = Integer.parseInt(second) + (Integer.parseInt(minute) * 60) + (Integer.parseInt(hour) * 3600);
        }
        return sport_all_time;
    }

    /**
     * The chronometer base to store when leaving: a paused session (type 3) has its pause so far
     * added, so the time shown on return leaves the pause out.
     */
    private long storedBase() {
        // Example: base 1000 s, paused at 1500 s (time2) and leaving at 1600 s stores 1100 s. The
        // screen showed 500 s at the pause, and 1600 - 1100 is still 500 s.
        return time_current_type == 3 ? chronometer.getBase() + (SystemClock.elapsedRealtime() - time2) : chronometer.getBase();
    }

    private long time1 = 0;
    /**
     * elapsedRealtime at the start of the current pause. Resuming adds the time since then to the
     * chronometer base.
     */
    private long time2 = 0;
    /**
     * Total distance in metres, added to without rounding.
     */
    private double distance = 0;
    /**
     * Kilometres rounded half-up to two decimals. This is the value shown, used for splits and
     * saved.
     */
    private double distance_km = 0;
    /**
     * Previous fix, 0 until a last-known location or the first update arrives. A first update
     * measured from (0, 0) is far over 10 m, so the listener's 10 m cap throws it away.
     */
    private double lat1 = 0;
    private double lng1 = 0;
    private Location location;
    /**
     * Parallel per-kilometre split lists: elapsed seconds and km at each split, and seconds per km
     * for each split. They live only in memory and are cleared when a session ends.
     */
    private List<Integer> time0 = new ArrayList<>();
    private List<Double> distance0 = new ArrayList<>();
    private List<Integer> speed0 = new ArrayList<>();
    private String speed_high = "0", speed_low = "0";
    /**
     * Numeric partners of speed_high and speed_low, used to compare paces across ticks.
     */
    private float speed_high_float = 0, speed_low_float = 0;
    private void initListener() {
        // Leaving with the on-screen return control does the same as onBackPressed; the keys
        // written in both places must stay in step. A session that has not started is simply
        // closed. Otherwise everything initView restores is saved, the flag is set to "yes" and
        // RESULT_OK is returned.
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time_current_type == 1) {
                    if (!"".equals(Sputil.get(SportingActivity.this, "is_sportting_rehab_id", ""))) {
                        Sputil.save(SportingActivity.this, "is_sportting_rehab_id", "");
                    }
                    finish();
                } else {
                    if (!"".equals(Sputil.get(SportingActivity.this, "is_sportting_rehab_id", ""))) {
                        // The "FMBS" broadcast goes out only when a rehab id is stored.
                        send();
                    }
                    Sputil.save(SportingActivity.this, "is_sportting", "yes");
                    Sputil.saves(SportingActivity.this, "is_sportting_current_type", time_current_type);
                    Sputil.saves(SportingActivity.this, "is_sportting_progress", pb.getProgress());
                    Sputil.saves(SportingActivity.this, "is_sportting_progress_max", pb.getMax());
                    Sputil.save(SportingActivity.this, "is_sportting_progress_%", tv_pb.getText().toString().trim());
                    Sputil.save(SportingActivity.this, "is_sportting_peisu", tv_speed.getText().toString().trim());
                    Sputil.save(SportingActivity.this, "is_sportting_distance", tv_distance.getText().toString().trim());
                    // The base and the leave time are saved as a pair. initView moves the base
                    // forward by the gap between this leave time and the return.
                    Sputil.save(SportingActivity.this, "is_sportting_yiyong_time", storedBase() + "");
                    Sputil.save(SportingActivity.this, "is_sportting_fanhui_time", SystemClock.elapsedRealtime() + "");
                    Sputil.save(SportingActivity.this, "is_sportting_start_time", start_time);
                    // An empty list is not written, so the key keeps whatever was stored before.
                    // The session-ending paths store an empty JSON list there.
                    if (heartRates != null && heartRates.size() > 0) {
                        Sputil.save(SportingActivity.this, "is_sportting_heartRates", new Gson().toJson(heartRates));
                    }
                    setResult(RESULT_OK);
                    finish();

                }
            }
        });
        // Starts the session: stamps the wall-clock start, switches to type 2, starts GPS, runs
        // the chronometer from 00:00 and shows the running row.
        rl_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("不限时运动".equals(sport_all_time)) {
                    tv_name.setText("不限时" + sport_type + "进行中");
                } else {
                    tv_name.setText(sport_time + sport_type + "进行中");
                }

                start_time = getThisTime();
                time_current_type = 2;
                initMap();
                time1 = SystemClock.elapsedRealtime();
                // Setting the base to now makes the chronometer read 00:00 at the moment of the
                // tap.
                chronometer.setBase(time1);
                chronometer.start();
                initMap();
                // Same calculations as the resume-path listener. For example, at 20:00 with 4.0 km
                // the pace is 20/4.0 = 5.0, shown as "5'0''", and the average speed is 4.0 /
                // (1200/3600) = 12.0 km/h.
                chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        String time_all = chronometer.getText().toString().trim();
                        int sport_all_time = getTimeFromChronometer(time_all);
                        float shisu_time = (Float.parseFloat(tv_distance.getText().toString().trim()));
                        float sport_all_speed = (float) sport_all_time / 60;
                        if (shisu_time<=0){
                            tv_speed.setText("0");
                        }else{
                            float sport_all_speed_time = (sport_all_speed / shisu_time);
                            String sport_all_speed_time_s = "" + sport_all_speed_time;
                            if (sport_all_speed_time_s!=null&&sport_all_speed_time_s.length()>0){
                                if (sport_all_speed_time_s.contains(".")) {
                                    String sport_all_speed_time_s_left = sport_all_speed_time_s.substring(0, sport_all_speed_time_s.indexOf("."));
                                    String sport_all_speed_time_s_right = sport_all_speed_time_s.substring(sport_all_speed_time_s.indexOf(".") + 1);
                                    if (sport_all_speed_time_s_right.length() > 2) {
                                        sport_all_speed_time_s_right = sport_all_speed_time_s_right.substring(0, 2);
                                    } else if (sport_all_speed_time_s_right.length() == 1) {
                                        sport_all_speed_time_s_right += "0";
                                    }

                                    // Like the resume path, the pace text is refreshed only on
                                    // ticks whose last two displayed digits are a multiple of ten.
                                    if (chronometer != null && Integer.parseInt(chronometer.getText().toString().trim().substring(chronometer.getText().toString().trim().length() - 2)) % 10 == 0) {
                                        tv_speed.setText(sport_all_speed_time_s_left + "'" + Integer.parseInt(sport_all_speed_time_s_right) * 60 / 100 + "''");
                                    }
                                } else {
                                    if (chronometer != null && Integer.parseInt(chronometer.getText().toString().trim().substring(chronometer.getText().toString().trim().length() - 2)) % 10 == 0) {
                                        tv_speed.setText("0" + "'");
                                    }
                                }
                            }else{
                                tv_speed.setText("0");
                            }
                            if (speed_high_float==0||speed_high_float>sport_all_speed_time){
                                speed_high_float = sport_all_speed_time;
                                speed_high = tv_speed.getText().toString().trim();
                            }
                            if (speed_low_float==0||speed_low_float<sport_all_speed_time){
                                speed_low_float = sport_all_speed_time;
                                speed_low = tv_speed.getText().toString().trim();

                            }
                            speed_pingjun_shisu = ""+shisu_time/((float)sport_all_time/3600);
                            if (speed_pingjun_shisu.contains(".")){
                                String   speed_pingjun_shisu_left = speed_pingjun_shisu.substring(speed_pingjun_shisu.indexOf("."));

                                if (speed_pingjun_shisu_left.length()<=3){
                                    speed_pingjun_shisu = speed_pingjun_shisu.substring(0,speed_pingjun_shisu.indexOf("."))+speed_pingjun_shisu_left;
                                }else{
                                    speed_pingjun_shisu_left = speed_pingjun_shisu_left.substring(0, 3);
                                    speed_pingjun_shisu = speed_pingjun_shisu.substring(0, speed_pingjun_shisu.indexOf(".")) + speed_pingjun_shisu_left;
                                }
                            }
                        }
                        if (SportingActivity.this.sport_all_time != null && !"".equals(SportingActivity.this.sport_all_time) && !"不限时运动".equals(SportingActivity.this.sport_all_time) ) {
                            // Example: a 3600 s plan at 900 s shows 还剩 00小时45分钟00秒 and 25%. At
                            // 3600 s it buzzes once, and at 3605 s it shows 超时 00小时00分钟05秒.
                            if (sport_all_time <= Integer.parseInt(SportingActivity.this.sport_all_time) &&  sport_all_time != Integer.parseInt(SportingActivity.this.sport_all_time)) {
                                tv_shengyu_time.setText("还剩：" + FormatMiss(Integer.parseInt(SportingActivity.this.sport_all_time) - sport_all_time));
                                pb.setProgress(sport_all_time);
                                tv_pb.setText(sport_all_time * 100 / Integer.parseInt(SportingActivity.this.sport_all_time) + "%");
                            } else {
                                if (sport_all_time == Integer.parseInt(SportingActivity.this.sport_all_time)) {
                                    long[] pattern = {100, 600};   // 停止 开启
                                    vibrator.vibrate(pattern, -1);
                                }
                                pb.setMax(pb.getMax());
                                tv_pb.setText("完成计划");
                                tv_shengyu_time.setText("超时：" + FormatMiss(sport_all_time - Integer.parseInt(SportingActivity.this.sport_all_time)));
                            }

                        }
                    }
                });

                ll_start.setVisibility(View.GONE);
                ll_start_next.setVisibility(View.VISIBLE);

            }
        });
        // Pause: recording stops, the chronometer stops and time2 marks when the pause began.
        // Stopping a Chronometer leaves its base unchanged, which is why resuming has to shift it.
        rl_start_next_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time_current_type = 3;
                is_caiji = false;
                ll_start_next.setVisibility(View.GONE);
                ll_pauseing.setVisibility(View.VISIBLE);
                chronometer.stop();
                time2 = SystemClock.elapsedRealtime();
                if ("不限时运动".equals(sport_all_time)) {
                    tv_name.setText("不限时" + sport_type + "暂停中");
                } else {
                    tv_name.setText(sport_time + sport_type + "暂停中");
                }
            }
        });
        // Resume: the base moves forward by the pause length so the display continues where it
        // stopped. Example: base 1000 s, paused at 1500 s and resumed at 1560 s gives a base of
        // 1060 s, and the display resumes at 500 s.
        rl_pauseing_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time_current_type = 2;
                is_caiji = true;
                chronometer.setBase(chronometer.getBase() + (SystemClock.elapsedRealtime() - time2));
                chronometer.start();
                ll_start_next.setVisibility(View.VISIBLE);
                ll_pauseing.setVisibility(View.GONE);
                time1 = SystemClock.elapsedRealtime();
                if ("不限时运动".equals(sport_all_time)) {
                    tv_name.setText("不限时" + sport_type + "进行中");
                } else {
                    tv_name.setText(sport_time + sport_type + "进行中");
                }
            }
        });
        // Locks the screen: back is disabled, the running row is hidden and the slide-to-unlock
        // popup takes over until it is released.
        iv_start_next_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_back = false;
                ll_start_next.setVisibility(View.GONE);
                showLockPop();
            }
        });
        // A short tap only shows the "长按" hint; ending a session needs a long press.
        cpbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_changan_finish.setText("长按");
            }
        });

        // Ending a session: recording stops, both cpbar listeners are replaced so repeated presses
        // do nothing, and a background thread fills the round bar in 101 steps of 10 ms (about one
        // second) before deciding on the main thread.
        cpbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                is_caiji = false;
                cpbar.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });
                cpbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                new Thread() {
                    @Override
                    public void run() {
                        for (int progress = 0; progress <= 100; progress++) {
                            cpbar.setProgressNotInUiThread(progress);
                            try {
                                sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        SportingActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (pb != null) {
                                    Log.e("TAG", "当前进度" + pb.getProgress() + "   最大进度：" + pb.getMax());
                                }
                                // Sessions shorter than 30 seconds are not saved directly; the
                                // prompt decides whether to carry on or discard.
                                int sport_all_time = chronometer != null ? getTimeFromChronometer(chronometer.getText().toString().trim()) : 0;
                                if (sport_all_time < 30) {
                                    showSavePrompt();
                                } else {
                                    if (heartRates!=null){
                                        Log.e("TAG", "心率集合的个数：" + heartRates.size());
                                    }else{
                                        Log.e("TAG", "心率集合为null");
                                    }
                                    Intent intent = new Intent(SportingActivity.this, SporttingMyselfEvaluateActivity.class);
                                    if (heartRates!=null){
                                        Bundle bundle = new Bundle();
                                        // The list itself is placed in the bundle as a
                                        // Serializable.
                                        bundle.putSerializable("rate_time", (Serializable) heartRates);
                                        intent.putExtras(bundle);
                                    }
                                    intent.putExtra("st_jihua", "" + sport_time);
                                    if (chronometer != null) {
                                        intent.putExtra("st_shiji", "" + getTime(getTimeFromChronometer(chronometer.getText().toString().trim())));
                                    }
                                    intent.putExtra("st_kaishi", "" + start_time);
                                    intent.putExtra("st_jieshu", "" + getThisTime());
                                    if (tv_distance != null) {
                                        intent.putExtra("st_juli", "" + tv_distance.getText().toString().trim());
                                    }

                                    intent.putExtra("yd_baxinlv", "" + sport_intension);
                                    if (tv_speed != null) {
                                        // The shown pace is sent first; when no full-kilometre
                                        // split exists it is replaced below by the whole-session
                                        // pace.
                                        intent.putExtra("pingjun_peisu", "" + tv_speed.getText().toString().trim());
                                    }

                                    if (speed_pingjun_shisu==null){
                                        intent.putExtra("speed_pingjun_shisu", "0");
                                    }else {
                                        intent.putExtra("speed_pingjun_shisu", ""+speed_pingjun_shisu);
                                    }
                                    // No split was recorded, so the whole session counts as one:
                                    // elapsed seconds divided by km. Example: 300 s over 0.5 km
                                    // gives 600, and getPeiSu turns that into "10'0''".
                                    if (speed0.size() == 0) {
                                        distance0.add(distance_km);
                                        time0.add(getTimeFromChronometer(chronometer.getText().toString().trim()));
                                        // Zero distance gives a pace of 0 instead of dividing by
                                        // zero.
                                        if (distance_km == 0) {
                                            speed0.add(0);
                                        } else {
                                            speed0.add((int) (time0.get(time0.size() - 1) / distance0.get(distance0.size() - 1)));
                                        }
                                        String avg_pace_all = getPeiSu(speed0.get(0));
                                        intent.putExtra("pingjun_peisu", avg_pace_all);
                                    } else {
                                        distance0.add(distance_km);
                                        time0.add(getTimeFromChronometer(chronometer.getText().toString().trim()));
                                        // Otherwise the final partial kilometre is added as one
                                        // more split, unless no distance was added since the
                                        // last split.
                                        if (distance0.get(distance0.size() - 1) - distance0.get(distance0.size() - 2) > 0) {
                                            speed0.add((int) ((time0.get(time0.size() - 1) - time0.get(time0.size() - 2)) / (distance0.get(distance0.size() - 1) - distance0.get(distance0.size() - 2))));
                                        }
                                    }

                                    // Splits are in seconds per km, so the smallest is the
                                    // fastest. It is sent as speed_high and the largest as
                                    // speed_low. Example: splits 300 and 360 give "5'0''" and
                                    // "6'0''".
                                    if (speed0.size() > 0) {
                                        int min_speed = Collections.min(speed0);
                                        int max_speed = Collections.max(speed0);

                                        String high = getPeiSu(min_speed);
                                        String low = getPeiSu(max_speed);

                                        intent.putExtra("speed_high", "" + high);
                                        intent.putExtra("speed_low", "" + low);

                                    } else {
                                        intent.putExtra("speed_high", speed_high + "");
                                        intent.putExtra("speed_low", speed_low + "");
                                    }
                                    // The split lists are cleared so nothing carries over if the
                                    // screen keeps running.
                                    speed0.clear();
                                    distance0.clear();
                                    time0.clear();
                                    intent.putExtra("movement_mode", "" + sport_type);
                                    startActivity(intent);
                                    // After handing off the results, the flag and stored heart
                                    // data are reset so the next visit starts fresh. Result code
                                    // 500 tells the caller the session ended, unlike RESULT_OK for
                                    // leaving mid-session.
                                    Sputil.save(SportingActivity.this, "is_sportting", "no");

                                    List<HeartRate> list = new ArrayList<>();
                                    Sputil.save(SportingActivity.this, "is_sportting_heartRates", new Gson().toJson(list));
                                    clearAllIs_sportting();
                                    setResult(500);
                                    finish();
                                }



                            }
                        });
                    }
                }.start();

                // Returning false leaves the long press unconsumed, so a tap may follow on
                // release; the click listener was just replaced with an empty one, so that tap
                // does nothing.
                return false;
            }
        });
        // Retries the strap connection; this also registers the receiver again if the finish view
        // had removed it.
        tv_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBlt();
            }
        });
    }

    /**
     * Local wall-clock time as year年month月day日 HH:mm:ss. Month and day are not zero-padded; hours,
     * minutes and seconds are.
     */
    private String getThisTime() {
        Calendar calendar = Calendar.getInstance(); /*在Calendar类中，月份的表示是从0月开始的*/
        int ciyear = calendar.get(Calendar.YEAR);
        int cimonth = calendar.get(Calendar.MONTH) + 1;
        int ciday = calendar.get(Calendar.DAY_OF_MONTH);
        int cihour = calendar.get(Calendar.HOUR_OF_DAY);
        int ciminute = calendar.get(Calendar.MINUTE);
        int second_now = calendar.get(Calendar.SECOND);
        String now_hour = cihour < 10 ? "0" + cihour : cihour + "";
        String now_min = ciminute < 10 ? "0" + ciminute : ciminute + "";
        String now_second = second_now < 10 ? "0" + second_now : second_now + "";
        String cidate = ciyear + "年" + cimonth + "月" + ciday + "日" + " " + now_hour + ":" + now_min + ":" + now_second;
        return cidate;
    }



    /**
     * Turns seconds into unpadded text with only the units needed. For example 45 gives "45秒", 754
     * gives "12分钟34秒" and 3723 gives "1小时2分钟3秒". Every branch inside a range builds the same text.
     */
    public String getTime(int timeStampSec) {
        if (timeStampSec < 60) {
            return timeStampSec + "秒";
        } else if (timeStampSec < 60 * 60) {
            int minutes = (timeStampSec / 60);
            int seconds = timeStampSec - minutes * 60;
            if (minutes < 10) {
                if (seconds < 10) {
                    return minutes + "分钟" + seconds + "秒";
                } else {
                    return minutes + "分钟" + seconds + "秒";
                }
            } else {
                if (seconds < 10) {
                    return minutes + "分钟" + seconds + "秒";
                } else {
                    return minutes + "分钟" + seconds + "秒";
                }
            }
        } else {
            int hours = (timeStampSec / 60 / 60);
            int minutes = (timeStampSec - hours * 60 * 60) / 60;
            int seconds = timeStampSec - hours * 60 * 60 - minutes * 60;
            if (hours < 10) {
                if (minutes < 10) {
                    if (seconds < 10) {
                        return hours + "小时" + minutes + "分钟" + seconds + "秒";
                    } else {
                        return hours + "小时" + minutes + "分钟" + seconds + "秒";
                    }
                } else {
                    if (seconds < 10) {
                        return hours + "小时" + minutes + "分钟" + seconds + "秒";
                    } else {
                        return hours + "小时" + minutes + "分钟" + seconds + "秒";
                    }
                }
            } else {
                if (minutes < 10) {
                    if (seconds < 10) {
                        return hours + "小时" + minutes + "分钟" + seconds + "秒";
                    } else {
                        return hours + "小时" + minutes + "分钟" + seconds + "秒";
                    }
                } else {
                    if (seconds < 10) {
                        return hours + "小时" + minutes + "分钟" + seconds + "秒";
                    } else {
                        return hours + "小时" + minutes + "分钟" + seconds + "秒";
                    }
                }
            }
        }

    }

    private SelfDialog recollectionDialog;
    /**
     * Shown when a finishing long-press finds under 30 seconds. "继续运动" resumes and re-arms the
     * finishing gestures; "确定结束" discards the session.
     */
    private void showSavePrompt() {
        recollectionDialog = new SelfDialog(this);
        recollectionDialog.setMessage("本次运动时间太短了，记录不保存，您尽力了吗？");
        recollectionDialog.setYesOnclickListener("继续运动", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialog.dismiss();
                // Resuming from the prompt restores the same state as the pause row's resume
                // button.
                time_current_type = 2;
                is_caiji = true;
                // time2 holds the start of the current pause, so this shift skips the paused
                // time.
                chronometer.setBase(chronometer.getBase() + (SystemClock.elapsedRealtime() - time2));
                chronometer.start();
                ll_start_next.setVisibility(View.VISIBLE);
                ll_pauseing.setVisibility(View.GONE);
                time1 = SystemClock.elapsedRealtime();
                // Puts back the round button's label, which the short-tap hint had changed.
                tv_changan_finish.setText("结束");
                if ("不限时运动".equals(sport_all_time)) {
                    tv_name.setText("不限时" + sport_type + "进行中");
                } else {
                    tv_name.setText(sport_time + sport_type + "进行中");
                }
                cpbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_changan_finish.setText("长按");
                    }
                });
                // Re-arms the same finishing flow as initListener, including the 30-second check,
                // so a still-short session brings this prompt back.
                cpbar.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        tv_changan_finish.setText("长按");
                        cpbar.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return false;
                            }
                        });
                        cpbar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        // Same one-second bar animation as the first finishing press, after which
                        // the result is handled on the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                for (int progress = 0; progress <= 100; progress++) {
                                    cpbar.setProgressNotInUiThread(progress);
                                    try {
                                        sleep(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                SportingActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        int progress = pb.getProgress();
                                        int sport_all_time = getTimeFromChronometer(chronometer.getText().toString().trim());
                                        if (sport_all_time < 30) {
                                            showSavePrompt();
                                        } else {
                                            if (heartRates!=null){
                                                Log.e("TAG", "心率集合的个数：" + heartRates.size());
                                            }else{
                                                Log.e("TAG", "心率集合为null");
                                            }
                                            Intent intent = new Intent(SportingActivity.this, SporttingMyselfEvaluateActivity.class);

                                            Bundle bundle = new Bundle();
                                            // The list is placed in the bundle without the null
                                            // check used in the first finishing path.
                                            bundle.putSerializable("rate_time", (Serializable) heartRates);
                                            intent.putExtras(bundle);

                                            intent.putExtra("st_jihua", sport_time);
                                            intent.putExtra("st_shiji", "" + getTime(getTimeFromChronometer(chronometer.getText().toString().trim())));
                                            intent.putExtra("st_kaishi", start_time);
                                            intent.putExtra("st_jieshu", getThisTime());
                                            intent.putExtra("st_juli", tv_distance.getText().toString().trim());
                                            intent.putExtra("yd_baxinlv", sport_intension);
                                            intent.putExtra("speed_pingjun_shisu", speed_pingjun_shisu);
                                            if (speed_pingjun_shisu==null){
                                                intent.putExtra("speed_pingjun_shisu", "0");
                                            }else {
                                                intent.putExtra("speed_pingjun_shisu", ""+speed_pingjun_shisu);
                                            }
                                            // Same split logic as the first path: with no recorded
                                            // split, the whole session gives one pace, for example
                                            // 240 s over 0.4 km gives 600 s per km.
                                            if (speed0.size() == 0) {
                                                distance0.add(distance_km);
                                                time0.add(getTimeFromChronometer(chronometer.getText().toString().trim()));
                                                if (distance_km == 0) {
                                                    speed0.add(0);
                                                } else {
                                                    speed0.add((int) (time0.get(time0.size() - 1) / distance0.get(distance0.size() - 1)));
                                                }
                                                String avg_pace_all = getPeiSu(speed0.get(0));
                                                intent.putExtra("pingjun_peisu", avg_pace_all);
                                            } else {
                                                distance0.add(distance_km);
                                                time0.add(getTimeFromChronometer(chronometer.getText().toString().trim()));
                                                if (distance0.get(distance0.size() - 1) - distance0.get(distance0.size() - 2) > 0) {
                                                    speed0.add((int) ((time0.get(time0.size() - 1) - time0.get(time0.size() - 2)) / (distance0.get(distance0.size() - 1) - distance0.get(distance0.size() - 2))));
                                                }
                                            }

                                            // The fastest and slowest split paces go out as
                                            // speed_high and speed_low.
                                            if (speed0.size() > 0) {
                                                int min_speed = Collections.min(speed0);
                                                int max_speed = Collections.max(speed0);

                                                String high = getPeiSu(min_speed);
                                                String low = getPeiSu(max_speed);
                                                intent.putExtra("speed_high", "" + high);
                                                intent.putExtra("speed_low", "" + low);

                                            } else {
                                                intent.putExtra("speed_high", speed_high + "");
                                                intent.putExtra("speed_low", speed_low + "");
                                            }

                                            speed0.clear();
                                            distance0.clear();
                                            time0.clear();
                                            intent.putExtra("movement_mode", sport_type);
                                            startActivity(intent);
                                            // Resets the same keys as the first finishing path
                                            // before closing with result 500.
                                            Sputil.save(SportingActivity.this, "is_sportting", "no");

                                            List<HeartRate> list = new ArrayList<>();
                                            Sputil.save(SportingActivity.this, "is_sportting_heartRates", new Gson().toJson(list));
                                            clearAllIs_sportting();
                                            setResult(500);
                                            finish();
                                        }

                                    }
                                });
                            }
                        }.start();

                        return false;
                    }
                });
            }
        });
        // Discards the session: nothing is sent to the evaluation screen, and the flag, heart list
        // and other keys are reset.
        recollectionDialog.setNoOnclickListener("确定结束", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                recollectionDialog.dismiss();
                Sputil.save(SportingActivity.this, "is_sportting", "no");
                List<HeartRate> list = new ArrayList<>();
                Sputil.save(SportingActivity.this, "is_sportting_heartRates", new Gson().toJson(list));
                // The rehab id is cleared before the broadcast goes out, so only one broadcast is
                // sent per stored id.
                if (!"".equals(Sputil.get(SportingActivity.this, "is_sportting_rehab_id", ""))) {
                    Sputil.save(SportingActivity.this, "is_sportting_rehab_id", "");
                    send();
                }
                clearAllIs_sportting();
                setResult(500);
                finish();
            }
        });
        if (recollectionDialog != null) {
            recollectionDialog.show();
        }
    }




    /**
     * Builds the lock popup once and reuses it afterwards. It is neither focusable nor
     * outside-touchable, and dispatchTouchEvent drops the activity's own touches while it shows,
     * so only the slider works. Releasing the slider shows the running row again, and dismissing
     * the popup sets is_back back to true.
     */
    private void showLockPop() {
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_lock, null);

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    is_back = true;
                }
            });
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);

            // Slides the popup up from one parent height below into place, accelerating, over 200
            // ms.
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            SlideRightUnlock mSlideRightUnlock = (SlideRightUnlock) popupView.findViewById(R.id.slide_unlock);
            mSlideRightUnlock.setOnReleasedListener(new SlideRightUnlock.OnReleasedListener() {
                @Override
                public void onReleased() {
                    ll_start_next.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
            });
        }

        // Dismissing first keeps the shared popup from being shown twice.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation((View) findViewById(R.id.root_View), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * While the lock popup shows, every touch on the activity window is dropped. The popup has its
     * own window, so the slider still gets its touches.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while locked; is_back is false from the lock tap until the popup is
        // dismissed.
        if (keyCode == KeyEvent.KEYCODE_BACK && !is_back) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The latest help dialog. Every HelpDialog call replaces it, and the receiver dismisses it
     * when a reading or a new failure arrives.
     */
    private Dialog dialog;

    /**
     * Seconds per km to M'S'' text; the seconds are not padded. Example: 330 gives "5'30''" and
     * 605 gives "10'5''". The minutes come from integer division, then lose the ".0" of the
     * double's text.
     */
    private String getPeiSu(int peisu) {
        double v = Math.floor(peisu / 60);
        String s = "" + v;
        s = s.substring(0, s.indexOf("."));
        String w = peisu % 60 + "";
        return s + "'" + w + "''";
    }


    /**
     * Seconds to zero-padded hours, minutes and seconds. Example: 3725 gives "01小时02分钟05秒". Hours
     * above 9 are printed as they are.
     */
    public static String FormatMiss(int second) {
        String hh = second / 3600 > 9 ? second / 3600 + "" : "0" + second / 3600;
        int mm = second % 3600 / 60;
        String mm_s = mm > 9 ? mm + "" : "0" + mm;
        int ss = second % 3600 % 60;
        String ss_s = ss > 9 ? ss + "" : "0" + ss;
        return hh + "小时" + mm_s + "分钟" + ss_s + "秒";
    }

    /**
     * Average speed text in km/h, at most two decimals. It stays null until a tick sees a distance
     * above 0, and the finishing paths send "0" in that case.
     */
    private String speed_pingjun_shisu;
    /**
     * A modal dialog shown after a scan timeout, failed connect or disconnect. Its four buttons
     * leave the screen, retry the connection through initBlt, continue without the strap, or open
     * HeartRateHelpActivity.
     */
    private void HelpDialog() {
        //填充对话框的布局
        View view = LayoutInflater.from(this).inflate(R.layout.help_heart_rate, null);
        //初始化控件
        final TextView btn_try = view.findViewById(R.id.btn_try);
        TextView btn_help = view.findViewById(R.id.btn_help);
        btn_help.setText("暂不连接，继续运动");
        TextView btn_commit = view.findViewById(R.id.btn_commit);
        btn_commit.setText("退出，不运动");
        TextView tv_tishi_neirong = view.findViewById(R.id.tv_tishi_neirong);
        tv_tishi_neirong.setText("1.心率带的电池有电；\n2.心率带靠近手机；\n3.心率带未被附近其他手机连接；\n4.心率带与人体皮肤可靠接触；\n5.心率带的品牌和型号是正确的。");
        TextView tv_guanbi = view.findViewById(R.id.message);
        TextView btn_help_add = view.findViewById(R.id.btn_help_add);
        btn_help_add.setVisibility(View.VISIBLE);
        tv_guanbi.setText("未能连接上蓝牙心率带，请确认：");


        //创建对话框
        dialog = new Dialog(this, R.style.common_dialog);


        dialog.setContentView(view);
        // Not cancelable, so the user has to pick one of the buttons.
        dialog.setCancelable(false);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_commit:
                        gif_RelativeLayout.setVisibility(View.GONE);
                        dialog.dismiss();
                        // This finish() is the activity's, so "退出，不运动" closes the screen without
                        // saving any session state.
                        finish();
                        break;
                    case R.id.btn_try:
                        gif_RelativeLayout.setVisibility(View.GONE);
                        btn_try.setText("蓝牙搜索中");
                        dialog.dismiss();
                        tv_bluetooth_status.setText("搜索中");
                        initBlt();
                        break;
                    case R.id.btn_help:
                        gif_RelativeLayout.setVisibility(View.GONE);
                        btn_try.setText("蓝牙未连接");
                        dialog.dismiss();
                        tv_bluetooth_status.setText("未连接");
                        break;
                    case R.id.btn_help_add:
                        gif_RelativeLayout.setVisibility(View.GONE);
                        dialog.dismiss();
                        Intent intent = new Intent(SportingActivity.this, HeartRateHelpActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };

        //为按钮绑定点击事件监听器
        btn_commit.setOnClickListener(listener);
        btn_try.setOnClickListener(listener);
        btn_help.setOnClickListener(listener);
        btn_help_add.setOnClickListener(listener);

        // Window size and gravity are set after show(): wrap-content width, centred, with the
        // decor padding removed.
        Window dialogWindow = dialog.getWindow();
        View decor = dialogWindow.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    /**
     * Both overrides only call super. Session state survives through the Sputil keys written on
     * leaving, not through these bundles.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Same steps as the return control; any change to the saved keys must be made in both places.
     */
    public void onBackPressed() {
        if (time_current_type == 1) {
            if (!"".equals(Sputil.get(SportingActivity.this, "is_sportting_rehab_id", ""))) {
                Sputil.save(SportingActivity.this, "is_sportting_rehab_id", "");
            }
            finish();
        } else {
            if (!"".equals(Sputil.get(SportingActivity.this, "is_sportting_rehab_id", ""))) {
                send();
            }
            Sputil.save(SportingActivity.this, "is_sportting", "yes");
            Sputil.saves(SportingActivity.this, "is_sportting_current_type", time_current_type);
            Sputil.saves(SportingActivity.this, "is_sportting_progress", pb.getProgress());
            Sputil.saves(SportingActivity.this, "is_sportting_progress_max", pb.getMax());
            Sputil.save(SportingActivity.this, "is_sportting_progress_%", tv_pb.getText().toString().trim());
            Sputil.save(SportingActivity.this, "is_sportting_peisu", tv_speed.getText().toString().trim());
            Sputil.save(SportingActivity.this, "is_sportting_distance", tv_distance.getText().toString().trim());
            Sputil.save(SportingActivity.this, "is_sportting_yiyong_time", storedBase() + "");
            Sputil.save(SportingActivity.this, "is_sportting_fanhui_time", SystemClock.elapsedRealtime() + "");
            Sputil.save(SportingActivity.this, "is_sportting_start_time", start_time);
            if (heartRates != null && heartRates.size() > 0) {
                Sputil.save(SportingActivity.this, "is_sportting_heartRates", new Gson().toJson(heartRates));
            }
            setResult(RESULT_OK);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Resets the stored session keys to their starting values. Callers set the flag and the heart
     * list themselves. The base and leave-time pair is written with current values, so a later
     * read of them yields a near-zero chronometer.
     */
    private void clearAllIs_sportting() {
        Sputil.saves(SportingActivity.this, "is_sportting_current_type", 1);
        Sputil.saves(SportingActivity.this, "is_sportting_progress", 0);
        Sputil.saves(SportingActivity.this, "is_sportting_progress_max", 100);
        Sputil.save(SportingActivity.this, "is_sportting_progress_%", "0%");
        Sputil.save(SportingActivity.this, "is_sportting_peisu", "0'00''");
        Sputil.save(SportingActivity.this, "is_sportting_distance", "0.00");
        Sputil.save(SportingActivity.this, "is_sportting_yiyong_time", chronometer.getBase() + "");
        Sputil.save(SportingActivity.this, "is_sportting_fanhui_time", SystemClock.elapsedRealtime() + "");
        Sputil.save(SportingActivity.this, "is_sportting_start_time", start_time);
    }

    private LocationManager lm;
    /**
     * Each fix adds its distance from the previous fix. With updates requested every second or
     * metre, any step over 10 m counts as 0. The previous fix is then replaced, so a single jump
     * is not measured twice.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double lat2 = location.getLatitude();
            double lng2 = location.getLongitude();
            double distance_single = gps2m(lat1, lng1, lat2, lng2);
            if (distance_single > 10) {
                distance_single = 0;
            }
            // Metres add up unrounded, and only the kilometre copy is rounded. Example: 1234.5 m
            // becomes 1.23 km.
            distance += distance_single;
            distance_km = distance / 1000;
            BigDecimal b = new BigDecimal(distance_km);
            distance_km = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            // More than 1 km within the first minute is shown as "0" and records no split, though
            // the metres keep adding up.
            if (getTimeFromChronometer(chronometer.getText().toString().trim()) < 60 && distance_km > 1) {
                tv_distance.setText("0");
            } else {
                if (distance0.size() == 0) {
                    // First split at 1 km or more: elapsed seconds divided by km. Example: 1.00 km
                    // at 330 s gives 330 seconds per km.
                    if (distance_km >= 1) {
                        distance0.add(distance_km);
                        time0.add(getTimeFromChronometer(chronometer.getText().toString().trim()));
                        speed0.add((int) (time0.get(time0.size() - 1) / distance0.get(distance0.size() - 1)));
                    }
                } else {
                    // Later splits come once at least 1 km has been added since the previous
                    // split, and use the differences. Example: 2.01 km at 690 s after 1.00 km at
                    // 330 s gives 360/1.01, truncated to 356.
                    if ((distance_km - distance0.get(distance0.size() - 1)) >= 1) {
                        distance0.add(distance_km);
                        time0.add(getTimeFromChronometer(chronometer.getText().toString().trim()));
                        speed0.add((int) ((time0.get(time0.size() - 1) - time0.get(time0.size() - 2)) / (distance0.get(distance0.size() - 1) - distance0.get(distance0.size() - 2))));
                    }
                }
                tv_distance.setText(distance_km+"");
            }

            lat1 = lat2;
            lng1 = lng2;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Sends the "FMBS" action with no extras. It is called only when a rehab id is stored.
     */
    private void send() {
        Intent locIntent = new Intent();
        locIntent.setAction("FMBS");
        sendBroadcast(locIntent);
    }

    /**
     * Returns the GPS provider when it is enabled, otherwise null; no other provider is
     * considered.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /**
     * Removes the receiver if it is still registered and stops location updates. The permission
     * check just before removeUpdates returns early when neither location permission is granted.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (isReceiverRegistered) {
            unregisterReceiver(mGattUpdateReceiver);
            isReceiverRegistered = false;
        }

        if (lm != null&&locationListener!=null) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            lm.removeUpdates(locationListener);
        }
    }

    /**
     * Without a location permission this returns quietly, so no distance is tracked. Both branches
     * ask GPS for updates every 1000 ms or 1 m of movement; the fallback does so even when
     * judgeProvider found GPS disabled.
     */
    private void initMap() {
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(SportingActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SportingActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String provider = judgeProvider(lm);
        if (provider != null) {
            // The last known fix, when there is one, becomes the starting point for the first
            // distance step.
            location = lm.getLastKnownLocation(provider);
            if (location != null) {
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            } else {
                Log.e("TAG", "location == null");
            }
            lm.requestLocationUpdates(provider, 1000, 1, locationListener);
        } else {
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            } else {
                Log.e("TAG", "location == null");
            }
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        }
    }
}
