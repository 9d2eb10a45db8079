/*
 * Runs one timed exercise session: a guidance video plays while a Bluetooth heart-rate sensor
 * streams readings, and the collected figures then go to EvaluationActivity. Session state is kept
 * in SharedPreferences through Sputil rather than in fields. "tubiaos" moves from "1" (not
 * started) to "2" (running), "3" (paused) and "5" (target reached), "t0" holds the start time, and
 * "mp4" and "kaishi" record that the video is downloaded and that the sensor has sent data. The
 * start button drives that state machine, and once video and sensor are ready add() starts
 * playback and a Timer whose ticks post elapsed milliseconds to handler. Sensor broadcasts pass
 * through updateUI into SQLite, and onDestroy resets the shared keys and stored rows.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.ble.Heart_Rate;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.bean.ImpedanceDatas;
import com.rennevex.knxmember.bean.ImpedanceVo;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_train.EvaluationActivity;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.NoDoubleClickUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.SaveString;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.detailFile;
import com.rennevex.knxmember.widget.CustomCircleView;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.NumberCircleProgressBar;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.ivt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.ivt.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.song.videoplayer.DemoQSVideoView;
import org.song.videoplayer.PlayListener;

/**
 * Handles clicks and the iBridge adapter's event and data callbacks. Many branches read the same
 * preference keys back by name, so a key renamed in one place must be renamed in every branch that
 * reads it.
 */
public class ImpedanceActivity extends AutoLayoutActivity implements View.OnClickListener, BluetoothIBridgeAdapter.EventReceiver, BluetoothIBridgeAdapter.DataReceiver {
    /**
     * Shows the target duration text; set in initPro and set again when the session ends.
     */
    private TextView mTimer1;
    private MyTextView myTextView, myTextView1;
    private NumberCircleProgressBar mTasksView;
    private ImageView cancle, actions, image_load;
    /**
     * dialog holds the start prompt built by add(); dialogs holds the loading dialog built by
     * adds(), which the sensor callbacks and downLoad dismiss whenever it is non-null.
     */
    private Dialog dialog, dialogs;
    private Typeface typeface;
    /**
     * sTime is the last elapsed time as "mm:ss", written by handler and split again by the cancel
     * paths. duration is a count of minutes followed by two further characters, which the length
     * checks strip.
     */
    private String sTime = null, type, sports_tag, duration, rehab_id, status, datess, dates, project_id;
    private ImageLoader imageLoader;
    /**
     * ms is the target in milliseconds derived from duration; t2 is the wall-clock time of the
     * most recent pause.
     */
    private long ms, t2;
    /**
     * Holds whichever session timer is running, either the one-second timer from add() or the
     * half-second timer made on resume, so that pause, completion and onDestroy can cancel it.
     */
    private Timer timer;
    private BluetoothIBridgeAdapter bluetoothIBridgeAdapter;
    private BluetoothIBridgeDevice bluetoothIBridge;
    /**
     * Sensor wrapper; Initialize("HRM706") is called each time the code wants a new scan or
     * connection attempt.
     */
    private Heart_Rate wrapper = null;
    /**
     * Set once the completion dialog has been shown.
     */
    private boolean flag = false;
    /**
     * Whether the video was playing when onPause ran, for onResume to use.
     */
    private boolean playingOnPause;
    /**
     * Built during construction with this activity as its context, before onCreate runs.
     */
    private SqliteUtil sqliteUtil = new SqliteUtil(this);
    /**
     * Heart rates parsed from SQLite for the evaluation max and min. Because it is a field, values
     * added on one evaluation press remain in it for the next.
     */
    private ArrayList<Integer> HeList = new ArrayList<>();
    /**
     * The resume TimerTask, kept so that pause and completion can cancel it; the first timer in
     * add() schedules an anonymous task that is not stored here.
     */
    private TimerTask task;
    /**
     * Itag is the player mode last reported by onMode, and onKeyDown treats 101 as window
     * fullscreen. HeartRateTime is the elapsed whole seconds, sent to the evaluation screen.
     */
    private int Itag = 100, media, HeartRateTime;
    DemoQSVideoView demoVideoView;
    private String url;
    private View mPlayBtnView;
    /**
     * Whether the video was playing when pause was pressed, so that resume restarts playback only
     * if it had been running.
     */
    private boolean flags;
    /**
     * Player position saved by runnable before it releases the player; it is restored on resume
     * and then reset to 0.
     */
    private int position;
    private CustomCircleView cc;
    /**
     * Video and cover paths from inithttp; null until that request succeeds with code 0.
     */
    private ImpedanceDatas datas;
    private SelfDialogs recollectionDialog;
    private SelfDialog recollectionDialog1;

    /**
     * Reads the task extras, gives the ring view empty starting values, requests the video info,
     * and wires the player, buttons and sensor broadcasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_impedance);
        ActivityCollectorUtil.addActivity(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        Intent i = getIntent();
        duration = i.getStringExtra("duration");
        sports_tag = i.getStringExtra("sports_tag");
        rehab_id = i.getStringExtra("rehab_id");
        status = i.getStringExtra("status");
        project_id = i.getStringExtra("project_id");
        type = i.getStringExtra("type");
        datess = i.getStringExtra("date");
        cc = (CustomCircleView) findViewById(R.id.cc);
        cc.setTextSize(50);
        cc.setDua("目标:" + duration);
        cc.setShiJian("用时:" + "00:00");
        // Starts the ring at zero before any timer tick has arrived.
        cc.setCurrentCount(0, 0);
        cc.setXinlv("--");
        // Starts the info request early; the start path repeats it when datas is still null.
        inithttp();
        image_load = (ImageView) findViewById(R.id.image_load);
        image_load.setScaleType(ImageView.ScaleType.FIT_XY);

        demoVideoView = (DemoQSVideoView) findViewById(R.id.qs);
        demoVideoView.setAspectRatio(3);
        demoVideoView.setPlayListener(new PlayListener() {
            @Override
            public void onEvent(int what, Integer... msg) {
            }

            @Override
            public void onStatus(int status) {
                // 6: 播放完成
                if (status == 6) {
                    demoVideoView.quitWindowFullscreen();
                }
            }

            // Records the player mode so that onKeyDown can tell window fullscreen (101) from the
            // normal view.
            @Override
            public void onMode(int mode) {
                Itag = mode;
            }
        });
        mPlayBtnView = findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        initId();
        // Registered here and unregistered in onDestroy; between the two, every matching sensor
        // broadcast reaches mGattUpdateReceiver.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Posts project_id to the impedance endpoint. When the JSON "code" is 0 it parses the whole
     * body into ImpedanceVo, keeps its datas and shows the cover image.
     */
    private void inithttp() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getIMPEDANCE(this))
                .addParams("project_id", project_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body as a string so that onResponse receives plain text to
                        // parse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ImpedanceActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String s1 = response.toString();
                        JSONObject object;

                        try {
                            object = new JSONObject(s1);
                            // optInt and optString return 0 and an empty string for missing keys,
                            // so a body without "code" takes the success path.
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                ImpedanceVo s = new Gson().fromJson(s1, ImpedanceVo.class);
                                datas = s.getDatas();
                                Log.e("--------------", Urls.HOST + datas.getUrl());
                                // The cover loads only when an image path is present. The video
                                // URL in datas is used later by downLoad and add.
                                if (datas.getImg() != null && !datas.getImg().equals("")) {
                                    imageLoader.displayImage(Urls.HOST + datas.getImg(), image_load);
                                }
                            } else {
                                Toast.makeText(ImpedanceActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Creates the sensor wrapper and sets the start and cancel buttons according to the task
     * state: finished, not started (no rehab_id), or open, in which case the activity's own
     * onClick stays attached.
     */
    private void initId() {
        wrapper = new Heart_Rate(this);

        MemberApplication.getInstance2().addActivity(this);
        myTextView = (MyTextView) findViewById(R.id.zhuangtai);
        mTasksView = (NumberCircleProgressBar) findViewById(R.id.numbercircleprogress_bar);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        rl.setOnClickListener(this);
        initPro();
        cancle = (ImageView) findViewById(R.id.cancle);
        actions = (ImageView) findViewById(R.id.action);
        actions.setOnClickListener(this);
        cancle.setOnClickListener(this);

        // A rehab_id with status "1" means the task is already finished.
        if (rehab_id != null) {
            if (status != null && status.equals("1")) {
                actions.setBackgroundResource(R.drawable.yy_noover);
                cancle.setVisibility(View.GONE);
                cc.setShiJian("用时:" + duration);
                // Shows the full target as the time used and passes equal values to the ring.
                cc.setCurrentCount(100, 100);
                // Replaces the click handler, so presses on the start button only show a toast and
                // never enter the state machine in onClick.
                actions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(ImpedanceActivity.this, "任务已完成", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Without a rehab_id the task counts as not started: the cancel button is hidden and
            // start only shows a toast.
            cancle.setVisibility(View.GONE);
            actions.setBackgroundResource(R.drawable.yy_star);
            actions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ImpedanceActivity.this, "任务未开始", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Converts duration into target milliseconds and also saves them under "mss", which every tick
     * reads back for the ring.
     */
    private void initPro() {
        mTimer1 = (TextView) findViewById(R.id.timer1);
        if (duration != null) {
            mTimer1.setText("目标:" + duration);

            // The last two characters are dropped and the rest is parsed as minutes; for example,
            // a 4-character duration starting "30" gives 30 * 60 * 1000 = 1,800,000 ms. Lengths
            // other than 3 to 6 leave ms at 0 and save no "mss".
            if (duration.length() == 4) {
                ms = Integer.parseInt(duration.substring(0, 2)) * 60 * 1000;
                Sputil.save(this, "mss", ms + "");

            } else if (duration.length() == 3) {
                ms = Integer.parseInt(duration.substring(0, 1)) * 60 * 1000;
                Sputil.save(this, "mss", ms + "");
            } else if (duration.length() == 5) {
                ms = Integer.parseInt(duration.substring(0, 3)) * 60 * 1000;
                Sputil.save(this, "mss", ms + "");
            } else if (duration.length() == 6) {
                ms = Integer.parseInt(duration.substring(0, 4)) * 60 * 1000;
                Sputil.save(this, "mss", ms + "");
            }
        }
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * Matches the four sensor broadcasts: a heart-rate value, a failed connection, a disconnect
     * and a scan timeout.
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
     * Runs on the UI thread because it touches the ring view. It cuts the raw value down by its
     * length, shows it, and either collects it toward the baseline average or stores it in SQLite.
     */
    private void updateUI(final String heartData, final String time) {
        ImpedanceActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!heartData.equals("")) {
                    // A fresh list holding at most one reading each time, because addHeartRate
                    // takes a list.
                    heartRates = new ArrayList<HeartRate>();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sdf.format(new Date());
                    String ste1;
                    // The length decides how many leading characters form the rate: 6 gives two, 5
                    // gives one, and any other length gives three. For example, a 6-character
                    // value starting "72" shows 72.
                    if (heartData.length() == 6) {
                        ste1 = heartData.substring(0, 2);
                    } else if (heartData.length() == 5) {
                        ste1 = heartData.substring(0, 1);
                    } else {
                        ste1 = heartData.substring(0, 3);
                    }
                    // Before start has been confirmed ("fis" empty), the time and progress are
                    // reset to zero along with the rate.
                    if (Sputil.get(ImpedanceActivity.this, "fis", "").equals("")) {
                        cc.setShiJian("用时:" + "00:00");
                        cc.setCurrentCount(0, 0);
                        cc.setXinlv(ste1);
                    }
                    cc.setXinlv(ste1);
                    HeartRate h1 = new HeartRate();
                    // A zero or missing rate is shown but not added to heartRates; the empty h1
                    // still goes into Avglist below.
                    if (ste1 == null || ste1.equals("0")) {
                    } else {
                        h1.setHeartbeat(ste1);
                        h1.setDataTimer(date);
                        heartRates.add(h1);
                    }
                    // 前 10 个心率用于计算平均心率
                    if (Sputil.get(ImpedanceActivity.this, "avgHeartRate", "0").equals("0")) {
                        // The first ten readings are collected, and each is also stored when the
                        // session is running ("tubiaos" "2").
                        if (Avglist.size() < 10) {
                            Avglist.add(h1);
                            if (Sputil.get(ImpedanceActivity.this, "tubiaos", "1").equals("2")) {
                                sqliteUtil.addHeartRate(ImpedanceActivity.this, heartRates);
                            }
                        } else {
                            // On the next reading the ten are totalled and averaged with integer
                            // division, and the average is saved; for example, a total of 753
                            // gives 75. That reading itself is not stored.
                            if (Avglist != null) {
                                int ToTalHeartRate = 0;
                                for (int i = 0; i < Avglist.size(); i++) {
                                    String s = Avglist.get(i).getHeartbeat();
                                    // Entries without a heartbeat add nothing to the total but
                                    // still count in the size used as the divisor.
                                    if (s != null) {
                                        int he = Integer.parseInt(s);
                                        ToTalHeartRate = ToTalHeartRate + he;
                                    }
                                }
                                int HeartRateAvg = ToTalHeartRate / Avglist.size();
                                Sputil.save(ImpedanceActivity.this, "avgHeartRate", HeartRateAvg + "");
                            }
                        }
                    } else {
                        // Once the baseline exists, readings go to SQLite only while the state is
                        // "2", so paused or finished sessions record nothing.
                        if (Sputil.get(ImpedanceActivity.this, "tubiaos", "1").equals("2")) {
                            sqliteUtil.addHeartRate(ImpedanceActivity.this, heartRates);
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaced on every reading in updateUI.
     */
    private ArrayList<HeartRate> heartRates = null;
    /**
     * Up to ten readings collected before the baseline average is saved.
     */
    private ArrayList<HeartRate> Avglist = new ArrayList<>();

    Handler handlers = new Handler();

    /**
     * Saves the player position unless the player reports state 6 (play finished, as noted above),
     * then releases the player. onStop posts it on handler after 10 seconds, and onResume removes
     * it from there.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (demoVideoView.getCurrentState() != 6) {
                position = demoVideoView.getPosition();
            }
            demoVideoView.release();
        }
    };

    // 更新已用时间与进度，超过目标时长后结束本次运动
    private Handler handler = new Handler() {
        // message.obj carries the elapsed milliseconds, boxed as a Long, from the timer tasks. The
        // value is also saved under "Times" for the duration text used when cancelling early.
        public void handleMessage(android.os.Message message) {
            if (message.what == 1) {
                long ss = (long) message.obj;
                // Whole seconds; for example, 65,400 ms gives 65.
                HeartRateTime = (int) (ss / 1000);
                String time = minutesAndSeconds(ss);
                ImpedanceActivity.this.sTime = time;
                Sputil.save(ImpedanceActivity.this, "Times", ss + "");
                // The session ends once the elapsed time exceeds the target by more than a second;
                // a 30-minute target ends after 1,801,000 ms.
                if (ss > ms + 1000) {
                    // Both timer fields are cancelled so no further ticks are scheduled. The timer
                    // created in add() is also held in timer.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (duration != null) {
                        mTimer1.setText("目标:" + duration);
                        // The ring is set to the full target time instead of the last elapsed
                        // value; for example, a 4-character duration starting "30" shows 30:00.
                        if (duration.length() == 4) {
                            ms = Integer.parseInt(duration.substring(0, 2)) * 60 * 1000;
                            String time1 = minutesAndSeconds(ms);
                            cc.setShiJian("用时:" + time1);
                            cc.setCurrentCount(Integer.parseInt(Sputil.get(ImpedanceActivity.this, "mss", "")), (int) ms);
                        } else if (duration.length() == 3) {
                            ms = Integer.parseInt(duration.substring(0, 1)) * 60 * 1000;
                            String time1 = minutesAndSeconds(ms);
                            cc.setShiJian("用时:" + time1);
                            cc.setCurrentCount(Integer.parseInt(Sputil.get(ImpedanceActivity.this, "mss", "")), (int) ms);
                        } else if (duration.length() == 5) {
                            ms = Integer.parseInt(duration.substring(0, 3)) * 60 * 1000;
                            String time1 = minutesAndSeconds(ms);
                            cc.setShiJian("用时:" + time1);
                            cc.setCurrentCount(Integer.parseInt(Sputil.get(ImpedanceActivity.this, "mss", "")), (int) ms);
                        } else if (duration.length() == 6) {
                            ms = Integer.parseInt(duration.substring(0, 4)) * 60 * 1000;
                            String time1 = minutesAndSeconds(ms);
                            cc.setShiJian("用时:" + time1);
                            cc.setCurrentCount(Integer.parseInt(Sputil.get(ImpedanceActivity.this, "mss", "")), (int) ms);
                        }
                    }
                    // Shows the finished icon; the next press on it takes the "5" branch and opens
                    // the evaluation.
                    actions.setBackgroundResource(R.drawable.yy_over);
                    // flag makes the completion dialog appear only once, even if ticks already
                    // queued are handled after the timer stops.
                    if (!flag) {
                        recollectionDialog = new SelfDialogs(ImpedanceActivity.this);
                        recollectionDialog.setMessage("本次有氧运动已完成！");
                        recollectionDialog.setYesOnclickListener("确定", new SelfDialogs.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                recollectionDialog.dismiss();

                            }
                        });
                        recollectionDialog.setNoOnclickListener("取消", new SelfDialogs.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                recollectionDialog.dismiss();
                            }
                        });
                        if (recollectionDialog != null) {
                            recollectionDialog.show();
                        }
                        flag = true;
                    }
                    // State "5" tells onClick and the cancel button that the target was reached.
                    Sputil.save(ImpedanceActivity.this, "tubiaos", "5");
                } else {
                    // Below the target, the ring shows the elapsed time and receives the saved
                    // target together with the elapsed milliseconds.
                    cc.setShiJian("用时:" + time);
                    cc.setCurrentCount(Integer.parseInt(Sputil.get(ImpedanceActivity.this, "mss", "")), (int) ss);
                }
            }
        }
    };
    /**
     * 开启链接按钮
     **/
    @Override
    public void onClick(View v) {
        // Dispatches the start/pause button, the return row and the cancel button. What the start
        // button does depends on "tubiaos".
        switch (v.getId()) {
            case R.id.action:

                // Debounced twice: by OnClickUtils here and by NoDoubleClickUtils inside.
                if (OnClickUtils.isNotFastClick()) {
                    if (datess.equals(datess)) {
                        if (NoDoubleClickUtils.isFastClick()) {
                            return;
                        }
                        // Only status "0" (an open task) drives the session. Any other status
                        // shows "task finished", and a null status shows "task not started".
                        if (status != null) {
                            if (status.equals("0")) {
                                // Not started: the sensor and the video must both be ready before
                                // the start prompt appears.
                                if (Sputil.get(this, "tubiaos", "1").equals("1")) {
                                    // An empty "kaishi" means no heart-rate broadcast has arrived
                                    // while a loading dialog was open.
                                    if (Sputil.get(this, "kaishi", "").equals("")) {
                                        //检测地理位置权限
                                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                            // BLE scanning requires location permission on Android
                                            // 6 through 11, so it is requested before anything
                                            // else.
                                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                                        } else {
                                            // An existing education directory is taken to mean the
                                            // download has started; "mp4" then tells whether it
                                            // finished.
                                            if (fileIsExists(KnxFilePathUtils.getFilePath(this, "education"))) {
                                                if (Sputil.get(this, "mp4", "").equals("")) {
                                                    Toast.makeText(this, "正在为您加载视频,请稍等...", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Log.e("----", "1");
                                                    // The status text doubles as the connection flag:
                                                    // "连接成功" (connected) is set only when a heart-rate
                                                    // broadcast arrives.
                                                    if (myTextView.getText().toString().equals("连接成功")) {
                                                        add(this);
                                                    } else {
                                                        // Otherwise a scan starts and the loading dialog
                                                        // shows its hint; a later broadcast or the connect
                                                        // callbacks dismiss it.
                                                        wrapper.Initialize("HRM706");
                                                        adds(this, 1);
                                                    }
                                                }
                                            } else {
                                                // No directory yet: "mp4" is reset and the video is
                                                // downloaded, with storage permission requested
                                                // first when both read and write are missing.
                                                Toast.makeText(this, "正在为您加载视频...", Toast.LENGTH_SHORT).show();
                                                Sputil.save(this, "mp4", "");
                                                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                                } else {
                                                    // If the info request has not returned yet, it is
                                                    // sent again instead of downloading; a later press
                                                    // starts the download.
                                                    if (datas == null) {
                                                        inithttp();
                                                    } else {
                                                        downLoad(Urls.HOST + datas.getUrl());
                                                    }
                                                }

                                            }
                                        }
                                    } else if (Sputil.get(this, "kaishi", "").equals("1")) {
                                        // "kaishi" is "1", so the sensor already sent data while
                                        // loading and only the video check remains.
                                        Log.e("----", "2");

                                        if (Sputil.get(this, "mp4", "").equals("")) {
                                            Toast.makeText(this, "正在为您加载视频,请稍等...", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (myTextView.getText().toString().equals("连接成功")) {
                                                add(this);
                                            } else {
                                                wrapper.Initialize("HRM706");
                                                adds(this, 1);
                                            }
                                        }
                                    }
                                } else if (Sputil.get(this, "tubiaos", "1").equals("2")) {
                                    // Running: the video is paused, whether it was playing is
                                    // remembered, the pause time is stamped in "t2" and ticking
                                    // stops.
                                    flags = demoVideoView.isPlaying();
                                    demoVideoView.pause();
                                    actions.setBackgroundResource(R.drawable.yy_con);
                                    t2 = System.currentTimeMillis();
                                    Sputil.save(this, "t2", t2 + "");
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    if (task != null) {
                                        task.cancel();
                                        task = null;
                                    }
                                    handler.removeCallbacks(task);
                                    Sputil.save(this, "tubiaos", "3");
                                } else if (Sputil.get(this, "tubiaos", "1").equals("3")) {
                                    // Paused: the sensor is reconnected if the status text is not
                                    // the connected text, playback resumes, and the start time is
                                    // moved forward by the pause length.
                                    if (!myTextView.getText().toString().equals("连接成功")) {
                                        wrapper.Initialize("HRM706");
                                        adds(this, 1);
                                    }
                                    if (flags) {
                                        demoVideoView.play();
                                    }
                                    // Drops any pending player release posted through handlers
                                    // before playback continues.
                                    handlers.removeCallbacks(runnable);
                                    if (position > 0) {
                                        demoVideoView.seekTo(position);
                                        position = 0;
                                    }
                                    actions.setBackgroundResource(R.drawable.yy_stop);
                                    Sputil.save(this, "tubiaos", "2");
                                    long t3 = System.currentTimeMillis();
                                    Sputil.save(this, "t3", t3 + "");
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    if (task != null) {
                                        task.cancel();
                                        task = null;
                                    }
                                    // 起始时间后移暂停的时长
                                    long t2 = Long.parseLong(Sputil.get(this, "t3", "")) - Long.parseLong(Sputil.get(this, "t2", ""));
                                    // Example: with t0 = 1,000,000, a pause at 1,060,000 and a
                                    // resume at 1,090,000, t0 moves to 1,030,000. At 1,100,000 the
                                    // tick then shows 70,000 ms (01:10), leaving out the 30-second
                                    // pause.
                                    long t0 = Long.parseLong(Sputil.get(this, "t0", "")) + t2;
                                    Sputil.save(this, "t0", t0 + "");
                                    // A daemon timer that ticks every 500 ms, twice as often as
                                    // the first timer in add().
                                    timer = new Timer(true);
                                    task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            long ss1 = System.currentTimeMillis();
                                            // Skips the tick while "t0" is empty.
                                            if (!Sputil.get(ImpedanceActivity.this, "t0", "").equals("")) {
                                                long ss = ss1 - Long.parseLong(Sputil.get(ImpedanceActivity.this, "t0", ""));
                                                android.os.Message msg = handler.obtainMessage(1, ss);
                                                handler.sendMessage(msg);
                                            }
                                        }
                                    };
                                    timer.schedule(task, 0, 500);

                                } else if (Sputil.get(this, "tubiaos", "1").equals("5")) {
                                    // Target reached: statistics are computed from every stored
                                    // reading and the evaluation screen opens.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    if (task != null) {
                                        task.cancel();
                                        task = null;
                                    }
                                    actions.setBackgroundResource(R.drawable.yy_over);
                                    ArrayList<HeartRate> list = sqliteUtil.selectHeartRate();
                                    Gson gson = new Gson();
                                    String json = gson.toJson(list);
                                    int sum = 0, yueheshu = 0;
                                    // The stored readings are also written as JSON to xinlv.txt
                                    // under the xinlv directory.
                                    SaveString.saveFile(json, KnxFilePathUtils.getFilePath(this, "xinlv") + "/" + "xinlv.txt");
                                    if (list != null) {
                                        // Example: stored rates 70, 80 and 90 give a sum of 240,
                                        // max 90, min 70, and avg 80 by integer division.
                                        for (int i = 0; i < list.size(); i++) {
                                            int heart = Integer.parseInt(list.get(i).getHeartbeat());
                                            HeList.add(heart);
                                            sum = sum + heart;
                                        }
                                    }
                                    Intent intent = new Intent(this, EvaluationActivity.class);
                                    intent.putExtra("sports_tag", sports_tag);
                                    intent.putExtra("durationMax", duration);
                                    // An empty list sends 0 for both max and min.
                                    if (HeList.size() != 0)
                                        intent.putExtra("max", Collections.max(HeList));
                                    else
                                        intent.putExtra("max", 0);
                                    if (HeList.size() != 0)
                                        intent.putExtra("min", Collections.min(HeList));
                                    else
                                        intent.putExtra("min", 0);
                                    if (list != null) {
                                        if (sum != 0) {
                                            yueheshu = sum / list.size();
                                            intent.putExtra("avg", yueheshu);
                                        } else {
                                            intent.putExtra("avg", 0);
                                        }
                                    }
                                    // The baseline average from updateUI is passed as a string, or
                                    // "0" when it was never computed.
                                    if (!Sputil.get(this, "avgHeartRate", "0").equals("0")) {
                                        intent.putExtra("avgHeartRate", Sputil.get(this, "avgHeartRate", "0"));
                                    } else {
                                        intent.putExtra("avgHeartRate", "0");
                                    }
                                    intent.putExtra("xxx", "8");
                                    if (Sputil.get(this, "tubiaos", "1").equals("5")) {
                                        // The duration extra is the target minutes in brackets;
                                        // for example, a 4-character duration starting "30" gives
                                        // "[30分钟]".
                                        if (duration.length() == 4) {
                                            intent.putExtra("duration", "[" + duration.substring(0, 2) + "分钟" + "]");
                                        } else if (duration.length() == 3) {
                                            intent.putExtra("duration", "[" + duration.substring(0, 1) + "分钟" + "]");
                                        } else if (duration.length() == 5) {
                                            intent.putExtra("duration", "[" + duration.substring(0, 3) + "分钟" + "]");
                                        } else if (duration.length() == 6) {
                                            intent.putExtra("duration", "[" + duration.substring(0, 4) + "分钟" + "]");
                                        }
                                    }
                                    intent.putExtra("rehab_id", rehab_id);
                                    intent.putExtra("type", type);
                                    // Elapsed whole seconds from the last tick, as a string.
                                    intent.putExtra("HeartRateTime", HeartRateTime + "");
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(this, "任务已完成", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "任务未开始", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Parses the task date into two calendars from the same string. The
                        // branches below repeat the state machine above with small differences.
                        try {
                            Calendar now = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            now.setTime(sdf.parse(datess));
                            Calendar no = Calendar.getInstance();
                            no.setTime(sdf.parse(datess));
                            if (now.before(no)) {
                                if (NoDoubleClickUtils.isFastClick()) {
                                    return;
                                }
                                if (status != null) {
                                    if (status.equals("0")) {
                                        if (Sputil.get(this, "tubiaos", "1").equals("1")) {
                                            if (Sputil.get(this, "kaishi", "").equals("")) {
                                                //检测地理位置权限
                                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                                                } else {
                                                    // In this copy the scan starts before the video
                                                    // check, and with "kaishi" "1" the prompt opens
                                                    // without checking the connection text.
                                                    wrapper.Initialize("HRM706");
                                                    if (fileIsExists(KnxFilePathUtils.getFilePath(this, "education"))) {
                                                        if (Sputil.get(this, "mp4", "").equals("")) {
                                                            Toast.makeText(this, "正在为您加载视频,请稍等...", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            adds(this, 1);
                                                        }
                                                    } else {
                                                        Toast.makeText(this, "正在为您加载视频...", Toast.LENGTH_SHORT).show();
                                                        Sputil.save(this, "mp4", "");
                                                        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                                        } else {
                                                            downLoad(Urls.HOST + datas.getUrl());
                                                        }
                                                    }
                                                }
                                            } else if (Sputil.get(this, "kaishi", "").equals("1")) {
                                                if (Sputil.get(this, "mp4", "").equals("")) {
                                                    Toast.makeText(this, "正在为您加载视频,请稍等...", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    add(this);
                                                }
                                            }
                                        } else if (Sputil.get(this, "tubiaos", "1").equals("2")) {
                                            flags = demoVideoView.isPlaying();
                                            demoVideoView.pause();
                                            actions.setBackgroundResource(R.drawable.yy_con);
                                            t2 = System.currentTimeMillis();
                                            Sputil.save(this, "t2", t2 + "");
                                            if (timer != null) {
                                                timer.cancel();
                                                timer = null;
                                            }
                                            if (task != null) {
                                                task.cancel();
                                                task = null;
                                            }
                                            handler.removeCallbacks(task);
                                            Sputil.save(this, "tubiaos", "3");
                                        } else if (Sputil.get(this, "tubiaos", "1").equals("3")) {
                                            // Resume here restarts the video and timer without
                                            // reconnecting the sensor.
                                            if (flags) {
                                                demoVideoView.play();
                                            }
                                            handlers.removeCallbacks(runnable);
                                            if (position > 0) {
                                                demoVideoView.seekTo(position);
                                                position = 0;
                                            }
                                            actions.setBackgroundResource(R.drawable.yy_stop);
                                            Sputil.save(this, "tubiaos", "2");
                                            long t3 = System.currentTimeMillis();
                                            Sputil.save(this, "t3", t3 + "");
                                            if (timer != null) {
                                                timer.cancel();
                                                timer = null;
                                            }
                                            if (task != null) {
                                                task.cancel();
                                                task = null;
                                            }
                                            long t2 = Long.parseLong(Sputil.get(this, "t3", "")) - Long.parseLong(Sputil.get(this, "t2", ""));
                                            long t0 = Long.parseLong(Sputil.get(this, "t0", "")) + t2;
                                            Sputil.save(this, "t0", t0 + "");
                                            timer = new Timer(true);
                                            task = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    long ss1 = System.currentTimeMillis();
                                                    long ss = ss1 - Long.parseLong(Sputil.get(ImpedanceActivity.this, "t0", ""));
                                                    android.os.Message msg = handler.obtainMessage(1, ss);
                                                    handler.sendMessage(msg);
                                                }
                                            };
                                            timer.schedule(task, 0, 500);

                                        } else if (Sputil.get(this, "tubiaos", "1").equals("5")) {
                                            if (timer != null) {
                                                timer.cancel();
                                                timer = null;
                                            }
                                            if (task != null) {
                                                task.cancel();
                                                task = null;
                                            }
                                            actions.setBackgroundResource(R.drawable.yy_over);
                                            ArrayList<HeartRate> list = sqliteUtil.selectHeartRate();
                                            Gson gson = new Gson();
                                            String json = gson.toJson(list);
                                            int sum = 0, yueheshu = 0;
                                            SaveString.saveFile(json, KnxFilePathUtils.getFilePath(this, "xinlv") + "/" + "xinlv.txt");
                                            if (list != null) {
                                                for (int i = 0; i < list.size(); i++) {
                                                    int heart = Integer.parseInt(list.get(i).getHeartbeat());
                                                    HeList.add(heart);
                                                    sum = sum + heart;
                                                }
                                            }
                                            Intent intent = new Intent(this, EvaluationActivity.class);
                                            intent.putExtra("durationMax", duration);
                                            intent.putExtra("sports_tag", sports_tag);
                                            if (HeList.size() != 0)
                                                intent.putExtra("max", Collections.max(HeList));
                                            else
                                                intent.putExtra("max", 0);
                                            if (HeList.size() != 0)
                                                intent.putExtra("min", Collections.min(HeList));
                                            else
                                                intent.putExtra("min", 0);
                                            if (list != null) {
                                                if (sum != 0) {
                                                    yueheshu = sum / list.size();
                                                    intent.putExtra("avg", yueheshu);
                                                } else {
                                                    intent.putExtra("avg", 0);
                                                }
                                            }
                                            if (!Sputil.get(this, "avgHeartRate", "0").equals("0")) {
                                                intent.putExtra("avgHeartRate", Sputil.get(this, "avgHeartRate", "0"));
                                            } else {
                                                intent.putExtra("avgHeartRate", "0");
                                            }
                                            intent.putExtra("xxx", "8");
                                            if (Sputil.get(this, "tubiaos", "1").equals("5")) {
                                                if (duration.length() == 4) {
                                                    intent.putExtra("duration", "[" + duration.substring(0, 2) + "分钟" + "]");
                                                } else if (duration.length() == 3) {
                                                    intent.putExtra("duration", "[" + duration.substring(0, 1) + "分钟" + "]");
                                                } else if (duration.length() == 5) {
                                                    intent.putExtra("duration", "[" + duration.substring(0, 3) + "分钟" + "]");
                                                } else if (duration.length() == 6) {
                                                    intent.putExtra("duration", "[" + duration.substring(0, 4) + "分钟" + "]");
                                                }
                                            }
                                            intent.putExtra("rehab_id", rehab_id);
                                            intent.putExtra("type", type);
                                            intent.putExtra("HeartRateTime", HeartRateTime + "");
                                            startActivity(intent);
                                        }
                                    } else {
                                        Toast.makeText(this, "任务已完成", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "任务未开始", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // When the date check fails, the task is reported finished for
                                // status "1" and timed out otherwise.
                                if (status != null) {
                                    if (status.equals("1")) {
                                        Toast.makeText(this, "任务已完成", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast toast = Toast.makeText(ImpedanceActivity.this, "任务已超时", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            }

                        } catch (ParseException e) {
                            // A date that cannot be parsed is only logged, and nothing else
                            // happens.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.activity_personcentersetting_return:
                // Return row: an open task asks for confirmation through cancless before leaving;
                // a closed task calls delectShouYe and finishes. Without a rehab_id the activity
                // simply finishes.
                if (rehab_id != null) {
                    if (status != null) {
                        if (status.equals("0")) {
                            cancless();
                        } else {
                            sqliteUtil.delectShouYe();
                            finish();
                        }
                    }
                } else {
                    finish();
                }
                break;
            case R.id.cancle:
                // Before the target is reached, cancelling at 10% of the target or more offers the
                // evaluation (cancles), and anything less offers to quit without one (canclesss).
                // After the target, the evaluation is offered directly.
                if (OnClickUtils.isNotFastClick()) {
                    if (!Sputil.get(this, "tubiaos", "1").equals("5")) {
                        // 已完成目标时长的 10% 及以上时才生成评估
                        String[] split = sTime.split(":");
                        // Example: sTime "01:30" gives 90,000 ms. Against a 600,000 ms target,
                        // highPrecisionDivide returns "0.15", which times 100 is 15, so cancles
                        // runs.
                        long s = Integer.parseInt(split[0]) * 60 * 1000 + Integer.parseInt(split[1]) * 1000;
                        String sde = highPrecisionDivide(s, ms, 3);
                        float s1 = Float.parseFloat(sde) * 100;
                        if (s1 >= 10) {
                            cancles();
                        } else {
                            canclesss();
                        }

                    } else {
                        cancles();
                    }
                }
                break;
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        // A null path throws inside the try and returns false, as does any other exception. The
        // path may name either a file or a directory.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Downloads the video into the education directory as AntiGroup.mp4 while the circular bar
     * shows progress. "mp4" becomes "1" only here, after a finished download.
     */
    private void downLoad(String url) {
        // Closes the loading dialog first so it does not sit over the progress bar.
        if (dialogs != null) {
            dialogs.dismiss();
        }
        mTasksView.setVisibility(View.VISIBLE);
        mTasksView.setMax(100);
        String path = KnxFilePathUtils.getFilePath(this, "education");
        OkHttpUtils//
                .get()//
                .url(url)//
                .build()//
                .execute(new FileCallBack(path, "AntiGroup.mp4") {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress runs from 0 to 1 and is scaled to a percentage; for example,
                        // 0.42 gives 42.
                        mTasksView.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ImpedanceActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The flag is set only when the bar reached exactly 100; the user then
                        // presses start again to continue.
                        if (mTasksView.getProgress() == 100) {
                            mTasksView.setVisibility(View.GONE);
                            Sputil.save(ImpedanceActivity.this, "mp4", "1");
                            Toast.makeText(ImpedanceActivity.this, "视频缓冲完成,请点击开始继续", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Releases any previous source before setting up the new one, and keeps url and media in
     * fields.
     */
    private void play(String url, int media) {
        demoVideoView.release();
        demoVideoView.setiMediaControl(media);
        demoVideoView.setUp(url, "康乃心");
        demoVideoView.play();
        this.url = url;
        this.media = media;
    }

    /**
     * Shows the start prompt; confirming it starts the video and the session clock and moves the
     * state to running.
     */
    public void add(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.prompt, null);
        dialog = new Dialog(context, R.style.common_dialog);
        TextView btnOk = (TextView) view.findViewById(R.id.tijiao);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (OnClickUtils.isNotFastClick()) {
                    cancle.setVisibility(View.VISIBLE);
                    image_load.setVisibility(View.GONE);
                    mPlayBtnView.setVisibility(View.GONE);
                    demoVideoView.setVisibility(View.VISIBLE);
                    String path = KnxFilePathUtils.getFilePath(ImpedanceActivity.this, "education");
                    // Plays the downloaded file when the education directory exists, otherwise
                    // streams from the server URL in datas.
                    if (fileIsExists(path)) {
                        play(path + "/" + "AntiGroup.mp4", 0);
                    } else {
                        play(Urls.HOST + datas.getUrl(), 0);
                    }
                    // Shows the loading dialog without its hint text.
                    adds(ImpedanceActivity.this, 0);
                    Sputil.save(ImpedanceActivity.this, "fis", "1");
                    // t0 is the session start that every tick subtracts from; each resume later
                    // moves it forward by the length of the pause.
                    long t1 = System.currentTimeMillis();
                    Sputil.save(ImpedanceActivity.this, "t0", t1 + "");
                    dialog.dismiss();
                    Sputil.save(ImpedanceActivity.this, "tubiaos", "2");
                    if (Sputil.get(ImpedanceActivity.this, "tubiaos", "").equals("2")) {
                        actions.setBackgroundResource(R.drawable.yy_stop);
                        // One-second daemon ticks: each saves "t1" and posts t1 - t0. When 65
                        // seconds have passed that is 65,000 ms, which handler shows as 01:05.
                        timer = new Timer(true);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                long t1 = System.currentTimeMillis();
                                Sputil.save(ImpedanceActivity.this, "t1", t1 + "");
                                if (Sputil.get(ImpedanceActivity.this, "t1", "").equals("") || Sputil.get(ImpedanceActivity.this, "t0", "").equals("")) {
                                } else {
                                    long s = Long.parseLong(Sputil.get(ImpedanceActivity.this, "t1", "")) - Long.parseLong(Sputil.get(ImpedanceActivity.this, "t0", ""));
                                    android.os.Message msg = handler.obtainMessage(1, s);
                                    handler.sendMessage(msg);
                                }
                            }
                        }, 0, 1000);
                    }
                }
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Shows the loading dialog and stores it in dialogs, replacing any earlier reference; s == 1
     * reveals the extra hint text.
     */
    public void adds(Context context, int s) {
        View view = LayoutInflater.from(context).inflate(R.layout.loadings, null);
        TextView tishi = (TextView) view.findViewById(R.id.text2);
        if (s == 1) {
            tishi.setVisibility(View.VISIBLE);
        }
        dialogs = new Dialog(context, R.style.common_dialog);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setContentView(view);
        dialogs.show();
        Window dialogWindow = dialogs.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Shows the given message with a confirm button that closes the dialog and starts a new sensor
     * scan.
     */
    public void lanya(Context context, String a) {
        View view = LayoutInflater.from(context).inflate(R.layout.lanya, null);
        final Dialog dialogss = new Dialog(context, R.style.common_dialog);
        TextView bb = (TextView) view.findViewById(R.id.tishi1);
        bb.setText(a);
        TextView btnOk = (TextView) view.findViewById(R.id.tijiao);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialogss.dismiss();
                wrapper.Initialize("HRM706");
            }

        });
        dialogss.setCanceledOnTouchOutside(false);
        dialogss.setContentView(view);
        dialogss.show();
        Window dialogWindow = dialogss.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    private GoogleApiClient client;


    /*弹框布局*/
    private void cancles() {
        // Confirm dialog that builds the evaluation intent from the stored readings. When the
        // target was not reached, the duration comes from the elapsed time.
        View view = LayoutInflater.from(this).inflate(R.layout.cacles, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.queren:
                        if (OnClickUtils.isNotFastClick()) {
                            // sTime is split here to supply the minutes and seconds for the
                            // duration text below.
                            String[] split = sTime.split(":");
                            ArrayList<HeartRate> list = sqliteUtil.selectHeartRate();
                            Gson gson = new Gson();
                            String json = gson.toJson(list);
                            int sum = 0, yueheshu = 0;
                            SaveString.saveFile(json, KnxFilePathUtils.getFilePath(ImpedanceActivity.this, "xinlv") + "/" + "xinlv.txt");
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    int heart = Integer.parseInt(list.get(i).getHeartbeat());
                                    HeList.add(heart);
                                    sum = sum + heart;
                                }
                            }
                            Intent intent = new Intent(ImpedanceActivity.this, EvaluationActivity.class);
                            intent.putExtra("durationMax", duration);
                            intent.putExtra("sports_tag", sports_tag);
                            if (HeList.size() != 0)
                                intent.putExtra("max", Collections.max(HeList));
                            else
                                intent.putExtra("max", 0);
                            if (HeList.size() != 0)
                                intent.putExtra("min", Collections.min(HeList));
                            else
                                intent.putExtra("min", 0);
                            if (list != null) {
                                if (sum != 0) {
                                    yueheshu = sum / list.size();
                                    intent.putExtra("avg", yueheshu);
                                } else {
                                    intent.putExtra("avg", 0);
                                }
                            }
                            if (!Sputil.get(ImpedanceActivity.this, "avgHeartRate", "0").equals("0")) {
                                intent.putExtra("avgHeartRate", Sputil.get(ImpedanceActivity.this, "avgHeartRate", "0"));
                            } else {
                                intent.putExtra("avgHeartRate", "0");
                            }
                            intent.putExtra("xxx", "8");
                            if (Sputil.get(ImpedanceActivity.this, "tubiaos", "1").equals("5")) {
                                if (duration.length() == 4) {
                                    intent.putExtra("duration", "[" + duration.substring(0, 2) + "分钟" + "]");
                                } else if (duration.length() == 3) {
                                    intent.putExtra("duration", "[" + duration.substring(0, 1) + "分钟" + "]");
                                } else if (duration.length() == 5) {
                                    intent.putExtra("duration", "[" + duration.substring(0, 3) + "分钟" + "]");
                                } else if (duration.length() == 6) {
                                    intent.putExtra("duration", "[" + duration.substring(0, 4) + "分钟" + "]");
                                }
                            } else {
                                // Not finished: under a minute the duration is seconds only, so
                                // "Times" 45,300 gives "[45秒]". Otherwise it uses sTime, so
                                // "12:07" gives "[12分钟7秒]" and "12:00" gives "[12分钟]".
                                if (!Sputil.get(ImpedanceActivity.this, "Times", "").equals("")) {
                                    long s = Long.parseLong(Sputil.get(ImpedanceActivity.this, "Times", ""));
                                    Double a = s * 0.001;
                                    int a1 = a.intValue();
                                    if (a1 < 60) {
                                        intent.putExtra("duration", "[" + a1 + "秒" + "]");
                                    } else {
                                        if (Integer.parseInt(split[1]) == 0) {
                                            intent.putExtra("duration", "[" + Integer.parseInt(split[0]) + "分钟" + "]");
                                        } else {
                                            intent.putExtra("duration", "[" + Integer.parseInt(split[0]) + "分钟" + Integer.parseInt(split[1]) + "秒" + "]");
                                        }
                                    }
                                } else {
                                    // Without a saved elapsed time, the raw duration extra is
                                    // sent.
                                    intent.putExtra("duration", duration);
                                }
                            }
                            intent.putExtra("rehab_id", rehab_id);
                            intent.putExtra("type", type);
                            intent.putExtra("HeartRateTime", HeartRateTime + "");

                            startActivity(intent);
                        }
                        dialog.dismiss();
                        break;
                    case R.id.quxiao:
                        dialog.dismiss();
                        break;
                }
            }
        };
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queren = (TextView) view.findViewById(R.id.queren);
        quxiao.setOnClickListener(listener);
        queren.setOnClickListener(listener);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);


    }


    /*弹框布局*/
    private void cancless() {
        // Leave confirmation for an open task. If the video has not finished downloading, the
        // title asks about cancelling the load, and confirming deletes the education directory.
        View view = LayoutInflater.from(this).inflate(R.layout.cacles, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);

        TextView titless = (TextView) view.findViewById(R.id.titless);

        if (Sputil.get(this, "mp4", "").equals("")) {
            titless.setText("视频正在加载中，是否取消？");
        }
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.queren:
                        if (Sputil.get(ImpedanceActivity.this, "mp4", "").equals("")) {
                            detailFile.deleteDirectory(KnxFilePathUtils.getFilePath(ImpedanceActivity.this, "education"));
                        }
                        // Calls delectShouYe and Sputil.selfclear before finishing, the same
                        // cleanup as canclesss.
                        sqliteUtil.delectShouYe();
                        Sputil.selfclear(ImpedanceActivity.this);
                        finish();
                        dialog.dismiss();
                        break;
                    case R.id.quxiao:
                        dialog.dismiss();
                        break;
                }
            }
        };
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queren = (TextView) view.findViewById(R.id.queren);
        quxiao.setOnClickListener(listener);
        queren.setOnClickListener(listener);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);


    }


    /**
     * Most adapter callbacks only log; onDeviceFound, onDeviceConnected and onDataReceived do the
     * work.
     */
    @Override
    public void onBluetoothOn() {
        Log.e("onBluetoothOn", "onBluetoothOn");
    }

    @Override
    public void onBluetoothOff() {
        Log.e("onBluetoothOff", "onBluetoothOff");
    }

    @Override
    public void onLeServiceDiscovered(BluetoothIBridgeDevice bluetoothIBridgeDevice, String s) {

    }

    @Override
    public void onWriteFailed(BluetoothIBridgeDevice bluetoothIBridgeDevice, String s) {

    }

    @Override
    public void onDiscoveryFinished() {
        Log.e("onDiscoveryFinished", "onDiscoveryFinished");
    }

    @Override
    public void onDeviceBonding(BluetoothIBridgeDevice bluetoothIBridgeDevice) {
        Log.e("onDeviceBonding", "onDeviceBonding");
    }

    @Override
    public void onDeviceBonded(BluetoothIBridgeDevice bluetoothIBridgeDevice) {
        Log.e("onDeviceBonded", "onDeviceBonded");
    }

    @Override
    public void onDeviceBondNone(BluetoothIBridgeDevice bluetoothIBridgeDevice) {
        Log.e("onDeviceBondNone", "onDeviceBondNone");
    }

    @Override
    public void onDeviceFound(BluetoothIBridgeDevice bluetoothIBridgeDevice) {
        Log.e("onDeviceFound", "onDeviceFound");
        // Connects only to a device whose address matches one of two fixed addresses, and only to
        // the first such device, because bluetoothIBridge is set once and not cleared here.
        String address = bluetoothIBridgeDevice.getDeviceName();
        String Address = bluetoothIBridgeDevice.getDeviceAddress();
        Log.e("Address", address + "   ----" + Address);
        address = bluetoothIBridgeDevice.getDeviceAddress();
        if (bluetoothIBridgeDevice.getDeviceAddress() != null && bluetoothIBridgeDevice.getDeviceAddress().equals("FB:F4:B3:F5:BD:61")
                || bluetoothIBridgeDevice.getDeviceAddress().equals("C3:16:02:BF:4E:03")) {
            Log.e("Address---", bluetoothIBridgeDevice.getDeviceAddress());
            if (bluetoothIBridge == null) {
                bluetoothIBridge = bluetoothIBridgeDevice;
                if (!bluetoothIBridge.isConnected()) {
                    Log.e("Address---", "1");
                    boolean b = bluetoothIBridgeAdapter.connectDevice(bluetoothIBridge);
                    Log.e("Address---", b + "2");
                    // Closes the loading dialog once a connect attempt has been made.
                    if (dialogs != null) {
                        dialogs.dismiss();
                    }
                }
            }
        }
    }

    @Override
    public void onDeviceConnectFailed(BluetoothIBridgeDevice bluetoothIBridgeDevice, String s) {

    }

    @Override
    public void onDeviceConnected(BluetoothIBridgeDevice bluetoothIBridgeDevice) {
        // Registers the standard Heart Rate service, Heart Rate Measurement characteristic and
        // client configuration descriptor UUIDs; both branches pass the same values. It then
        // closes the loading dialog.
        Log.e("bluetoothIBridgeDevice", bluetoothIBridgeDevice.getDeviceAddress() + "====" + bluetoothIBridgeDevice.getGattServices());
        if (bluetoothIBridgeAdapter != null) {
            if (bluetoothIBridgeDevice.getGattServices() != null) {
                String uid = "0000180d-0000-1000-8000-00805f9b34fb";
                String heartbeat_sign = "00002a37-0000-1000-8000-00805f9b34fb";
                String ioservice = "00002902-0000-1000-8000-00805f9b34fb";
                bluetoothIBridgeAdapter.bleSetTargetUUIDs(bluetoothIBridgeDevice, uid, heartbeat_sign, ioservice);
            } else {
                String uid = "0000180d-0000-1000-8000-00805f9b34fb";
                String heartbeat_sign = "00002a37-0000-1000-8000-00805f9b34fb";
                String ioservice = "00002902-0000-1000-8000-00805f9b34fb";
                bluetoothIBridgeAdapter.bleSetTargetUUIDs(bluetoothIBridgeDevice, uid, heartbeat_sign, ioservice);
            }

            Sputil.get(this, "kaishi", "1");
            if (dialogs != null) {
                dialogs.dismiss();
            }
        }
    }

    /**
     * Turns sensor broadcasts into UI state. A value marks the sensor connected and is passed to
     * updateUI; a scan timeout, failed connection or disconnect clears "kaishi", shows the reason
     * and offers a rescan.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.rennevex.ble.BLEHR_INTENT")) {
                Log.e("----", "1");
                // "kaishi" becomes "1" only when a loading dialog exists, that is, after adds()
                // has run at least once.
                if (dialogs != null) {
                    dialogs.dismiss();
                    Sputil.save(ImpedanceActivity.this, "kaishi", "1");
                }
                // This text is the connection flag that the start and resume paths check.
                myTextView.setText("连接成功");
                String heartData = intent.getStringExtra("com.rennevex.ble.BLEHR_VALUE");
                String times = intent.getStringExtra("com.rennevex.ble.BLEHR_CALLBACK_TIME");
                updateUI(heartData, times);
            } else if (action.equals("com.rennevex.ble.SCANTIMEOUT")) {
                Log.e("----", "2");
                if (dialogs != null) {
                    dialogs.dismiss();
                }
                Sputil.save(ImpedanceActivity.this, "kaishi", "");
                myTextView.setText("未扫描到设备");
                // The text was just set to the failure message, so the retry dialog always shows.
                if (!myTextView.getText().toString().equals("连接成功")) {
                    final SelfDialog recollectionDialog = new SelfDialog(ImpedanceActivity.this);
                    recollectionDialog.setMessage("未扫描到设备，是否重新扫描？");
                    recollectionDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            recollectionDialog.dismiss();
                            // Retry starts a fresh scan and shows the loading dialog with its
                            // hint.
                            wrapper.Initialize("HRM706");
                            adds(ImpedanceActivity.this, 1);
                        }
                    });
                    recollectionDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            recollectionDialog.dismiss();
                        }
                    });
                    recollectionDialog.show();
                }
            } else if (action.equals("com.rennevex.ble.CONNECT_FAILED")) {
                Log.e("----", "3");
                if (dialogs != null) {
                    dialogs.dismiss();
                }
                Sputil.save(ImpedanceActivity.this, "kaishi", "");
                myTextView.setText("连接失败");
                if (!myTextView.getText().toString().equals("连接成功")) {
                    final SelfDialog recollectionDialog = new SelfDialog(ImpedanceActivity.this);
                    recollectionDialog.setMessage("连接失败，是否重新连接？");
                    recollectionDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            recollectionDialog.dismiss();
                            wrapper.Initialize("HRM706");
                            adds(ImpedanceActivity.this, 1);
                        }
                    });
                    recollectionDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            recollectionDialog.dismiss();
                        }
                    });
                    recollectionDialog.show();
                }
            } else if (action.equals("com.rennevex.ble.DISCONNECTED")) {
                Log.e("----", "4");
                if (dialogs != null) {
                    dialogs.dismiss();
                }
                Sputil.save(ImpedanceActivity.this, "kaishi", "");
                myTextView.setText("失去连接");
                if (!myTextView.getText().toString().equals("连接成功")) {
                    final SelfDialog recollectionDialog = new SelfDialog(ImpedanceActivity.this);
                    recollectionDialog.setMessage("失去连接，是否重新连接？");
                    recollectionDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            recollectionDialog.dismiss();
                            wrapper.Initialize("HRM706");
                            adds(ImpedanceActivity.this, 1);
                        }
                    });
                    recollectionDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            recollectionDialog.dismiss();
                        }
                    });
                    recollectionDialog.show();
                }
            }
        }
    };

    @Override
    public void onDataReceived(BluetoothIBridgeDevice bluetoothIBridgeDevice, byte[] bytes, int i) {
        // Takes the second byte of the received data as the rate and shows it on the ring without
        // recording it. Readings for the evaluation come only through the broadcast path.
        Double s = Double.valueOf(bytes[1]);
        int heartdata = s.intValue();
        cc.setXinlv(heartdata + "");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receivers and stops the timer. It resets "kaishi" and "tubiaos", clears
        // Sputil and the SQLite home data, and releases the player.
        super.onDestroy();
        if (bluetoothIBridgeAdapter != null) {
            bluetoothIBridgeAdapter.unregisterDataReceiver(this);
            bluetoothIBridgeAdapter.unregisterEventReceiver(this);
        }
        unregisterReceiver(mGattUpdateReceiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops queued tick messages so that none updates views after destroy.
        handler.removeCallbacksAndMessages(null);
        Sputil.save(this, "kaishi", "");
        Sputil.save(ImpedanceActivity.this, "tubiaos", "1");
        Sputil.selfclear(this);
        SqliteUtil d = new SqliteUtil(this);
        d.delectShouYe();
        demoVideoView.release();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on an open task leaves window fullscreen when the player mode is 101, and otherwise
        // asks for confirmation through cancless. Other cases call delectShouYe and finish. The
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rehab_id != null) {
                if (status != null) {
                    if (status.equals("0")) {
                        if (Itag == 101) {
                            demoVideoView.quitWindowFullscreen();
                        } else {
                            cancless();
                        }
                    } else {
                        sqliteUtil.delectShouYe();
                        finish();
                    }
                }
            } else {
                sqliteUtil.delectShouYe();
                finish();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; only when it does not consume it does the default
        // handling run.
        if (demoVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // 长除法求 o1 / o2，保留到结果字符串长度超过 scale 为止
    public String highPrecisionDivide(long o1, long o2, int scale) {
        if (o2 == 0) {
            return null;
        }
        if (o1 == 0) {
            return "0";
        }
        String result = "";
        long temp = o1 / o2;
        result += temp + ".";
        long mod = o1 - temp * o2;
        // Each pass appends one decimal digit of the long division, and the loop stops once the
        // string is longer than scale. For example, 90,000 / 600,000 with scale 3 builds "0.",
        // "0.1", "0.15" and returns "0.15".
        while (true) {
            if (result.length() > scale) {
                return result;
            }
            mod = mod * 10;
            temp = mod / o2;
            result += temp + "";
            mod = mod - temp * o2;
        }
    }


    /** Elapsed milliseconds as "mm:ss"; the minutes go past 59 rather than wrap. */
    private static String minutesAndSeconds(long ms) {
        // Example: 125,000 ms gives "02:05" and 3,725,000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void onResume() {
        // Restarts playback only if onPause stopped a playing video, cancels the release that
        // onStop posted, and seeks back to any saved position.
        super.onResume();
        if (playingOnPause) {
            demoVideoView.play();
        }
        handler.removeCallbacks(runnable);
        if (position > 0) {
            demoVideoView.seekTo(position);
            position = 0;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the playing state before pausing, because after pause() isPlaying would report
        // false.
        playingOnPause = demoVideoView.isPlaying();
        demoVideoView.pause();
    }

    @Override
    public void onStop() {
        // If the activity stays stopped for 10 seconds, runnable saves the player position and
        // releases the player; onResume removes the pending post.
        super.onStop();
        //延迟 10 秒执行runnable
        handler.postDelayed(runnable, 10000);
    }

    private void canclesss() {
        // Quit dialog for cancels below 10% of the target: confirming discards the session without
        // an evaluation, using the same cleanup as cancless.
        View view = LayoutInflater.from(this).inflate(R.layout.cacless, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.queren:
                        sqliteUtil.delectShouYe();
                        Sputil.selfclear(ImpedanceActivity.this);
                        finish();
                        dialog.dismiss();
                        break;
                    case R.id.quxiao:
                        dialog.dismiss();
                        break;
                }
            }
        };
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queren = (TextView) view.findViewById(R.id.queren);
        quxiao.setOnClickListener(listener);
        queren.setOnClickListener(listener);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);


    }
}
