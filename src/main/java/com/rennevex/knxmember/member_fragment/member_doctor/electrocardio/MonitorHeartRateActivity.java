/*
 * Runs a live ECG monitoring screen. It builds an InteractMonitorData over the cardiograph and
 * root views and reacts to its callbacks for heart rate, lead and battery state, connection loss
 * and saved recordings. A background thread posts the elapsed time once a second to
 * mHandlerRefreshView. The same handler turns each saved-recording callback (message 101) into an
 * ECGMonitoringUploadBean appended to list. The catch button's text doubles as state: only its
 * idle label, set by the opening countdown or by the capture countdown reaching zero, lets a new
 * capture start or a stop proceed. Stop, device disconnect and Bluetooth shutdown all either just
 * release the session when list is empty, or hand list and the launch extras to
 * ECGMonitoringUploadActivity.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.ECGMonitoringUploadBean;
import com.rennevex.knxmember.bean.EcgParaBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements OnClickListener itself, so onClick serves both the catch button and the stop button,
 * told apart by view id.
 */
public class MonitorHeartRateActivity extends AutoLayoutActivity implements View.OnClickListener {
    /**
     * Message code for timer ticks, kept apart from the code 101 that carries a saved recording's
     * URL.
     */
    private static final int NOTIFY_TIME_TEXT_REFRESH = 0x137;
    /**
     * These views are static so the anonymous callbacks can write to them. onDestroy clears each
     * one only while it still points at this instance's view, so a newer instance's references are
     * left in place.
     */
    public static TextView heart_rate_bluetooth, heart_rate_leadFall, heart_rate_leadPower, monitoringNum, mHeartRateData;
    public static ImageView iv_start;
    private TextView stopMonitoring, catchAbnormality, tv_pop_commit, chronometer;
    private SelfDialog recollectionDialog;
    private SelfDialogs recollectionDialogs;
    private InteractMonitorData mInteractMonitorData;
    private String pacemaker_ind, doctor, member_id, ecg_reason;//起搏器，启动测量的医生id，ecg测量种类
    /**
     * TestFlag comes from the "signal" extra and is -1 when that extra is absent. monitoringInt is
     * passed on as ecgNumInt, and nothing in this class changes it from 0.
     */
    private int TestFlag, monitoringInt = 0;
    private ECGMonitoringUploadBean bean = null;
    /**
     * Holds one bean per saved recording, appended on the handler. Its size decides whether each
     * exit path simply finishes or opens the upload screen.
     */
    private ArrayList<ECGMonitoringUploadBean> list = new ArrayList<>();
    private List<Integer> mHeartRateLists = new ArrayList<>();
    private Thread mRefreshTimerThread;
    /**
     * Base time for the elapsed-time display. It is set just before the timer thread starts.
     */
    private long mStartCatchExceptionTime;
    private String service_ecg;//数据来源
    /**
     * The three window fields are stamped when capture is clicked and copied into the bean when
     * the recording arrives, so each bean carries the window of the latest click. message holds
     * the stored physical_state, or an empty string if none is stored.
     */
    private String CatchAbnormalTime = "", StartingTime = "", Deadline = "", message;
    /**
     * Stays false until the opening 7-second countdown finishes. Until then, stop offers only a
     * plain exit without upload.
     */
    private boolean stopMonitor = false;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_monitor);
        ActivityCollectorUtil.addActivity(this);
        Window window = getWindow();
        // Clearing the translucent flag and asking to draw bar backgrounds is what lets
        // setStatusBarColor take effect. That call exists only from API 21, hence the version
        // check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21){
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // The extras are read before initView because initMonitorHeartRate needs TestFlag to build
        // the monitor.
        Intent intent = getIntent();
        pacemaker_ind = intent.getStringExtra("pacemaker_ind");
        doctor = intent.getStringExtra("doctor");
        member_id = intent.getStringExtra("member_id");
        ecg_reason = intent.getStringExtra("ecg_reason");
        service_ecg = intent.getStringExtra("service_ecg");
        TestFlag = intent.getIntExtra("signal",-1);
        sharedPreferences = getSharedPreferences("lkh", Activity.MODE_PRIVATE);
        message = sharedPreferences.getString("physical_state","");
        initView();
    }

    /**
     * Views are bound before startTime and initMonitorHeartRate because the handler and the
     * monitor callbacks write to them.
     */
    private void initView() {
        mHeartRateData = findViewById(R.id.ecgHeartRate);
        heart_rate_bluetooth = findViewById(R.id.heart_rate_bluetooth);
        heart_rate_leadFall = findViewById(R.id.heart_rate_leadFall);
        heart_rate_leadPower = findViewById(R.id.heart_rate_leadPower);
        catchAbnormality = findViewById(R.id.catchAbnormality);
        chronometer = findViewById(R.id.chronometer);
        stopMonitoring = findViewById(R.id.stopMonitoring);
        monitoringNum = findViewById(R.id.monitoringNum);
        iv_start = findViewById(R.id.iv_start);
        startTime();
        initMonitorHeartRate();
        // A 7000 ms countdown with 1000 ms ticks shows the whole seconds left on the catch button.
        // Integer division truncates, so 6999 ms shows 6. onFinish switches the button to its idle
        // label, which later code compares against.
        new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long l) {
                catchAbnormality.setText(l / 1000 + "");
                catchAbnormality.setTextSize(25);
            }

            @Override
            public void onFinish() {
                catchAbnormality.setEnabled(true);
                catchAbnormality.setText("\u6355  \u6349\n\u5f02  \u5e38");
                catchAbnormality.setTextSize(16);
                stopMonitor = true;
            }
        }.start();
        catchAbnormality.setOnClickListener(this);
        stopMonitoring.setOnClickListener(this);
    }

    private void initMonitorHeartRate() {
        // The third argument is true only when no "signal" extra was given. The anonymous subclass
        // supplies every callback the monitor invokes.
        mInteractMonitorData = new InteractMonitorData(this, R.id.mainCardiograph, (TestFlag == -1) ? true : false, R.id.rootView, 2) {
            @Override
            public void binFileIsAlreadySave(boolean binSaved, String binPath, String monitorHeartRateUrl) {
                Message message = mHandlerRefreshView.obtainMessage();
                message.what = 101;
                message.obj = monitorHeartRateUrl;
                mHandlerRefreshView.sendMessage(message);
            }

            /**
             *心率回调
             */
            @Override
            public void heartRateChangeCallBack(int rate) {
                // Every value is recorded, -1 included. A value of -1 leaves the display as it is,
                // and values outside 20..310 show "--". Inside that range, 60..100 inclusive gets
                // the green image and colour and anything else gets red: 72 shows green, 55 and
                // 120 red, 320 shows "--".
                mHeartRateLists.add(rate);
                if (rate != -1){
                    if (rate >310 || rate<20){
                        mHeartRateData.setText("--");
                    }else {
                        if (rate <=100 && rate >=60){
                            iv_start.setImageResource(R.drawable.ecg_lv);
                            mHeartRateData.setText(rate+"");
                            mHeartRateData.setTextColor(Color.parseColor("#01B97F"));
                        }else{
                            iv_start.setImageResource(R.drawable.ecg_hong);
                            mHeartRateData.setText(rate+"");
                            mHeartRateData.setTextColor(Color.parseColor("#F85A46"));
                        }
                        mHeartRateData.setText(rate + "");
                    }
                }
            }

            @Override
            public void refreshPower_LeadFall(int power, int[] currentLeadFall) {
                String leadFall = "";
                // Only entries equal to 1 add to leadFall. With none, e.g. {0,0,0}, strLeadF
                // equals the bare suffix and the first label is shown. Any 1, e.g. {0,1}, gives
                // "1," plus the suffix, which differs, so the second label is shown.
                for (int i = 0; i < currentLeadFall.length; i++) {
                    if (currentLeadFall[i] == 1) {
                        leadFall += currentLeadFall[i] + ",";
                    }
                }
                String strLeadF = leadFall + "\u5bfc\u8054\u8131\u843d";
                if ("\u5bfc\u8054\u8131\u843d".equals(strLeadF)) {
                    heart_rate_leadFall.setText("\u5bfc\u8054\u6b63\u5e38");
                } else {
                    heart_rate_leadFall.setText("\u5bfc\u8054\u8131\u843d");
                }
                // Battery levels 0 to 4 each map to one label. Any other value leaves the previous
                // text unchanged.
                if (power == 0) {
                    heart_rate_leadPower.setText("\u6ca1\u7535");
                } else if (power == 1) {
                    heart_rate_leadPower.setText("\u4f4e\u7535");
                } else if (power ==2) {
                    heart_rate_leadPower.setText("\u4e2d\u7535");
                } else if (power ==3 ) {
                    heart_rate_leadPower.setText("\u9ad8\u7535");
                } else if (power == 4) {
                    heart_rate_leadPower.setText("\u6ee1\u7535");
                }
            }

            @Override
            public void totalPackageIndex(int index) {
                Log.i("blb", "total package index");
            }

            @Override
            public void refreshExtraLeftTime(int extralLeftTime) {
                refreshExtraTimeLeftAboutView(extralLeftTime);
            }

            @Override
            public void connectedRemoteDevice() {
                heart_rate_bluetooth.setText("\u84dd\u7259\u5df2\u8fde\u63a5");
            }

            @Override
            public void disconnectedRemoteDevice() {
                heart_rate_bluetooth.setText("\u8bbe\u5907\u5df2\u65ad\u5f00");
                heart_rate_leadPower.setText("--");
                recollectionDialogs = new SelfDialogs(MonitorHeartRateActivity.this);
                recollectionDialogs.setMessage("\u8bbe\u5907\u5df2\u65ad\u5f00\uff0c\u8bf7\u505c\u6b62\u76d1\u6d4b\uff01");
                recollectionDialogs.setCancelable(false);
                recollectionDialogs.setYesOnclickListener("\u6211\u77e5\u9053\u4e86", new SelfDialogs.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // An empty list means nothing was captured, so the session is released and
                        // the screen closes without going to upload.
                        if (list.size() == 0) {
                            if (mInteractMonitorData != null) {
                                /**
                                 * 解除蓝牙连接，释放连接出仓资源
                                 */
                                mInteractMonitorData.destroyAction();
                            }
                            finish();
                        } else {
                            // Passes the same extras as the stop path, with isUpload "no", then
                            // releases the monitor and finishes.
                            Intent intent = new Intent(MonitorHeartRateActivity.this, ECGMonitoringUploadActivity.class);
                            intent.putExtra("ecgNumInt", monitoringInt);
                            intent.putExtra("TestFlag", TestFlag);
                            intent.putExtra("isUpload", "no");
                            intent.putExtra("ecg_reason", ecg_reason);
                            intent.putExtra("pacemaker_ind", pacemaker_ind);
                            intent.putExtra("doctor", doctor);
                            intent.putExtra("member_id", member_id);
                            intent.putExtra("ECGMonitoringUploadBeanlist", list);
                            intent.putExtra("service_ecg", service_ecg);
                            startActivity(intent);
                            if (mInteractMonitorData != null) {
                                /**
                                 * 解除蓝牙连接，释放连接出仓资源
                                 */
                                mInteractMonitorData.destroyAction();
                            }
                            finish();
                        }
                        recollectionDialogs.dismiss();
                    }
                });
                recollectionDialogs.show();
            }

            @Override
            public void bluetoothOff() {

            }

            @Override
            public void bluetoothOn() {

            }

            @Override
            public void bluetoothOning() {

            }

            @Override
            public void bluetoothOffing() {
                heart_rate_bluetooth.setText("\u84dd\u7259\u5df2\u5173\u95ed");
                heart_rate_leadPower.setText("--");
                recollectionDialogs = new SelfDialogs(MonitorHeartRateActivity.this);
                recollectionDialogs.setMessage("\u84dd\u7259\u5df2\u5173\u95ed\uff0c\u8bf7\u505c\u6b62\u76d1\u6d4b\uff01");
                recollectionDialogs.setCancelable(false);
                recollectionDialogs.setYesOnclickListener("\u6211\u77e5\u9053\u4e86", new SelfDialogs.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (list.size() == 0) {
                            if (mInteractMonitorData != null) {
                                /**
                                 * 解除蓝牙连接，释放连接出仓资源
                                 */
                                mInteractMonitorData.destroyAction();
                            }
                            finish();
                        } else {
                            Intent intent = new Intent(MonitorHeartRateActivity.this, ECGMonitoringUploadActivity.class);
                            intent.putExtra("ecgNumInt", monitoringInt);
                            intent.putExtra("TestFlag", TestFlag);
                            intent.putExtra("isUpload", "no");
                            intent.putExtra("ecg_reason", ecg_reason);
                            intent.putExtra("pacemaker_ind", pacemaker_ind);
                            intent.putExtra("doctor", doctor);
                            intent.putExtra("member_id", member_id);
                            intent.putExtra("ECGMonitoringUploadBeanlist", list);
                            intent.putExtra("service_ecg", service_ecg);
                            startActivity(intent);
                            if (mInteractMonitorData != null) {
                                /**
                                 * 解除蓝牙连接，释放连接出仓资源
                                 */
                                mInteractMonitorData.destroyAction();
                            }
                            finish();
                        }
                        recollectionDialogs.dismiss();
                    }
                });
                recollectionDialogs.show();
            }
        };
    }

    /**
     * 开启计时器显示时间
     */
    private void startTime() {
        // The loop sleeps a second and then posts the formatted elapsed time. For example, 65,000
        // ms elapsed shows 00:01:05. An interrupt during the sleep lands in the catch and ends the
        // thread, which is how onDestroy stops it.
        mRefreshTimerThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    while (true) {
                        Thread.sleep(1000);
                        // Elapsed milliseconds formatted in UTC, so the hour shown and the
                        // "00:00:07" check in the handler do not depend on the device zone.
                        SimpleDateFormat elapsedFormat = new SimpleDateFormat("HH:mm:ss");
                        elapsedFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        CharSequence charSequence = elapsedFormat.format(new Date(System.currentTimeMillis() - mStartCatchExceptionTime));
                        // Sent through the handler so the chronometer is updated on the main
                        // thread, not on this worker.
                        Message message = mHandlerRefreshView.obtainMessage();
                        message.what = NOTIFY_TIME_TEXT_REFRESH;
                        message.obj = charSequence;
                        mHandlerRefreshView.sendMessage(message);
                        Log.i("blb", "run refresh timer thread");
                    }
                } catch (InterruptedException e) {
                    Log.i("blb", "------timer refresh interrupted");
                }
            }
        };
        // Set before start() so the thread's first reading already measures from this moment.
        mStartCatchExceptionTime = System.currentTimeMillis();
        mRefreshTimerThread.start();
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler binds to the main looper. The timer thread, the monitor callback and
     * refreshExtraTimeLeftAboutView all post here.
     */
    private Handler mHandlerRefreshView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Builds the bean from the window fields stamped at the last catch click, with status
            // "0" and the stored physical state. It then shows the count in parentheses and
            // re-enables the catch button.
            if (msg.what == 101) {
                String url = (String) msg.obj;
                bean = new ECGMonitoringUploadBean();
                bean.setCatchAbnormalTime(CatchAbnormalTime);
                bean.setStartingTime(StartingTime);
                bean.setDeadline(Deadline);
                bean.setEcgUrl(url);
                bean.setEcgStatus("0");
                bean.setPhysical_state(message);
                list.add(bean);
                monitoringNum.setText("\uff08" + list.size() + "\uff09");
                catchAbnormality.setEnabled(true);
            } else if (msg.what == NOTIFY_TIME_TEXT_REFRESH) {
                if(chronometer!=null) {
                    String time= (String) msg.obj;
                    chronometer.setText(time);
                             // An exact string match shows the catch button on the tick reading
                             // seven seconds, about when the 7000 ms countdown in initView ends.
                             if(time.equals("00:00:07")){
                                 catchAbnormality.setVisibility(View.VISIBLE);
                            }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRefreshTimerThread != null) {
            mRefreshTimerThread.interrupt();
        }
        if (heart_rate_bluetooth == findViewById(R.id.heart_rate_bluetooth)) heart_rate_bluetooth = null;
        if (heart_rate_leadFall == findViewById(R.id.heart_rate_leadFall)) heart_rate_leadFall = null;
        if (heart_rate_leadPower == findViewById(R.id.heart_rate_leadPower)) heart_rate_leadPower = null;
        if (monitoringNum == findViewById(R.id.monitoringNum)) monitoringNum = null;
        if (mHeartRateData == findViewById(R.id.ecgHeartRate)) mHeartRateData = null;
        if (iv_start == findViewById(R.id.iv_start)) iv_start = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.catchAbnormality:
                // Acts only while the idle label is shown. Clicks during either countdown, which
                // show digits, are ignored.
                if ("\u6355  \u6349\n\u5f02  \u5e38".equals(catchAbnormality.getText().toString())) {
                    // Starts a capture using the current milliseconds as a string and 15. The
                    // button stays disabled until message 101 arrives or the capture countdown
                    // reaches zero.
                    mInteractMonitorData.catchExceptionAction(System.currentTimeMillis() + "", 15);
                    catchAbnormality.setEnabled(false);
                    // CatchAbnormalTime keeps date and time, while the window is time only:
                    // StartingTime is 7 seconds earlier and Deadline 8 seconds later. Calendar is
                    // lenient, so at 10:20:03 the second becomes -4 and rolls back to 10:19:56;
                    // the Deadline is 10:20:11.
                    CatchAbnormalTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    Calendar instance = Calendar.getInstance();
                    instance.set(Calendar.SECOND, instance.get(Calendar.SECOND) - 7);
                    StartingTime = formatDate(instance.getTime());
                    Calendar instances = Calendar.getInstance();
                    instances.set(Calendar.SECOND, instances.get(Calendar.SECOND) + 8);
                    Deadline = formatDate(instances.getTime());
                }
                break;
            case R.id.stopMonitoring:
                // Before the opening countdown ends, only a plain exit is offered. After it, a
                // running capture, seen as a non-idle label, blocks stopping with a toast.
                // Otherwise an empty list asks to exit, and a non-empty one asks to go on to
                // upload.
                if (stopMonitor) {
                    if ("\u6355  \u6349\n\u5f02  \u5e38".equals(catchAbnormality.getText().toString())) {
                        if (list.size() == 0) {
                            recollectionDialog = new SelfDialog(this);
                            recollectionDialog.setMessage("\u6682\u65e0\u6355\u6349\u5f02\u5e38\u6570\u636e\uff0c\u786e\u5b9a\u9000\u51fa\u76d1\u6d4b\uff1f");
                            recollectionDialog.setYesOnclickListener("\u786e\u5b9a", new SelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    recollectionDialog.dismiss();
                                    mInteractMonitorData.stopAction();
                                    mInteractMonitorData.destroyAction();
                                    finish();
                                }
                            });
                            recollectionDialog.setNoOnclickListener("\u53d6\u6d88", new SelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    recollectionDialog.dismiss();
                                }
                            });
                        } else {
                            recollectionDialog = new SelfDialog(this);
                            recollectionDialog.setMessage("\u786e\u5b9a\u505c\u6b62\u76d1\u6d4b\uff1f");
                            recollectionDialog.setYesOnclickListener("\u786e\u5b9a", new SelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // Device and app parameters are stored under Heart_EcgPara
                                    // before the upload screen is started.
                                    setEcgPara();
                                    Intent intent = new Intent(MonitorHeartRateActivity.this, ECGMonitoringUploadActivity.class);
                                    intent.putExtra("ecgNumInt", monitoringInt);
                                    intent.putExtra("TestFlag", TestFlag);
                                    intent.putExtra("isUpload", "no");
                                    intent.putExtra("ecg_reason", ecg_reason);
                                    intent.putExtra("pacemaker_ind", pacemaker_ind);
                                    intent.putExtra("doctor", doctor);
                                    intent.putExtra("member_id", member_id);
                                    intent.putExtra("ECGMonitoringUploadBeanlist", list);
                                    intent.putExtra("service_ecg", service_ecg);
                                    startActivity(intent);
                                    recollectionDialog.dismiss();
                                    // stopAction comes before destroyAction on both confirm paths
                                    // of the stop button.
                                    mInteractMonitorData.stopAction();
                                    mInteractMonitorData.destroyAction();
                                    finish();
                                }
                            });
                            recollectionDialog.setNoOnclickListener("\u53d6\u6d88", new SelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    recollectionDialog.dismiss();
                                }
                            });
                        }
                        recollectionDialog.show();
                    } else {
                        Toast.makeText(this, "\u6b63\u5728\u91c7\u96c6\u5fc3\u7535\u6570\u636e\uff0c\u8bf7\u7a0d\u5019\u64cd\u4f5c", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    recollectionDialog = new SelfDialog(this);
                    recollectionDialog.setMessage("\u6682\u65e0\u6355\u6349\u5f02\u5e38\u6570\u636e\uff0c\u786e\u5b9a\u9000\u51fa\u76d1\u6d4b\uff1f");
                    recollectionDialog.setYesOnclickListener("\u786e\u5b9a", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            recollectionDialog.dismiss();
                            mInteractMonitorData.stopAction();
                            mInteractMonitorData.destroyAction();
                            finish();
                        }
                    });
                    recollectionDialog.setNoOnclickListener("\u53d6\u6d88", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            recollectionDialog.dismiss();
                        }
                    });
                    recollectionDialog.show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN. Consuming the back press means the screen can be left only
        // through the stop button or the connection dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of day only, in the device's default zone, so the window strings carry no date.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(date);
    }

    private void setEcgPara() {
        // version stays empty if the package lookup fails.
        String version = "";

        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        EcgParaBean bean = new EcgParaBean();
        bean.setApp_name("knx_Member");
        bean.setVersion(version);
        // For example, release "10" gives "Android10".
        bean.setTerminal_os("Android"+getSystemVersion());
        // The remote device's MAC and version are read from stored preferences and default to
        // empty strings.
        bean.setDevice_mac(Sputil.get(this,"RemoteConnectedMac",""));
        bean.setDevice_version(Sputil.get(this,"RemoteDeviceVersion",""));
        bean.setTerminal_brand(getVendor());
        bean.setTerminal_model(getDevice());
        // The bean is saved as one JSON string.
        Sputil.save(this, "Heart_EcgPara", new Gson().toJson(bean));
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    private void refreshExtraTimeLeftAboutView(int extralLeftTime) {

        // Shows the remaining count in the large size used by the opening countdown.
        catchAbnormality.setText(extralLeftTime + "");
        catchAbnormality.setTextSize(25);
        // At zero, after a 300 ms delay, the idle label and normal size come back and the button
        // is enabled again. The delay is posted through the main-looper handler.
        if (extralLeftTime == 0) {
            mHandlerRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    catchAbnormality.setEnabled(true);
                    catchAbnormality.setText("\u6355  \u6349\n\u5f02  \u5e38");
                    catchAbnormality.setTextSize(16);
                }
            }, 300);
        }
    }
    /** 获取手机厂商
     * @return 手机厂商
     */
    public String getVendor(){
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     * @return  手机型号
     */
    public String getDevice(){
        return Build.MODEL;
    }
}
