/*
 * Runs one ECG capture session with a Bluetooth recorder and returns the finished recording to the
 * calling screen. onCreate reads the saved duration and the intent extras, builds the dialogs and
 * views, then either starts the SDK engine or first asks the system to turn Bluetooth on. Engine
 * callbacks arrive off the UI thread and are mostly forwarded with runOnUiThread to update labels,
 * the waveform, the bottom progress button and prompt dialogs. After connection and an optional
 * firmware-upgrade detour, streaming is enabled, and from then on the button's text decides
 * whether a tap starts a recording, stops it or launches long-term (Holter) recording. A finished
 * file is wrapped as ECGData with an exam time and handed back through setResult, which ends the
 * activity; finish() and onDestroy share the teardown of the Bluetooth receiver and the engine.
 */
package com.rennevex.knxmember.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.rennevex.electrocardio.RenneVexDevice;
import com.rennevex.electrocardio.Engine;
import com.rennevex.electrocardio.ErrorInfo;
import com.rennevex.electrocardio.IEngineEventHandler;
import com.rennevex.electrocardio.firmware.UpgradeInfo;
import com.rennevex.electrocardio.holter.HolterInfo;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ECGData;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.newsdk.ConnectFailedDialog;
import com.rennevex.knxmember.newsdk.CustomDownLoadDialog;
import com.rennevex.knxmember.newsdk.EcgCollectUtils;
import com.rennevex.knxmember.newsdk.TitleContentYesNoDialog;
import com.rennevex.knxmember.newsdk.VoiceTools;
import com.rennevex.knxmember.utils.MyTextToSpeech;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.widget.GifView;
import com.rennevex.knxmember.widget.MyProgress;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class EcgCollectingActivity extends Activity implements View.OnClickListener {
    // 延迟任务的Handler
    private Handler mMainHandler = new Handler();
    /**
     * Heart-rate icon and the exit image; the exit image is wired to onClick, where it opens the
     * exit confirmation instead of leaving directly.
     */
    private ImageView mImgHrartRate, mBtnExit;
    private TextView mTvHeartRate, mTvLeadFallState, mTvBatteryState, mTvTime, mTvBluetoothState, mTvDeviceInfo;
    /**
     * Bottom progress button. Its text is the state that onClick reads (start, stop or launch
     * Holter), its max is the recording length in milliseconds set by updateProgress, and
     * MyCountDownTimer fills it while recording.
     */
    private MyProgress mPGCollect;
    private EcgCollectUtils ecgCollectUtils = new EcgCollectUtils();

    /**
     * Waveform renderer made by Engine.createRendererView; it is added under digestMainView and
     * handed to engine.enableDiagram once the engine exists.
     */
    private View view;
    private LinearLayout digestMainView;//波形view

    /**
     * Non-cancelable spinner shown while connecting, retrying or starting Holter; connection loss,
     * init failure, upgrade inspection, the Holter result and the delayed streaming step each
     * dismiss it.
     */
    private LoadingDialog loadingDialog;//蓝牙连接加载本地dialog

    /**
     * 计时器
     */
    private MyCountDownTimer myCountDownTimer;

    private BluetoothStateReceiver stateReceiver;//蓝牙监听

    /**
     * Set only in onInitializeSuccess; enableStreaming, uploadDeviceHint and setResult all
     * dereference it, so they may run only after initialization succeeded.
     */
    private RenneVexDevice mDevice;//心电记录仪设备信息
    /**
     * Created in initEngine. The button labels that lead onClick to call it are only set by engine
     * callbacks or by enableStreaming, which both exist only after it was created.
     */
    private Engine engine;//SDK
    private SelfDialog mExitDialog; //退出提示Dialog
    private ConnectFailedDialog mConnectFailedDialog;//连接失败dialog
    private PromptDialog mBluetoothClosedDialog;//蓝牙关闭
    /**
     * Shared by several events with different messages (disconnect, init failure, Holter result,
     * upgrade result); its confirm button always finishes the activity, whatever message it
     * currently shows.
     */
    private PromptDialog mBluetoothConnectFailureDialog;//蓝牙连接失败

    private Timer timer;
    private TimerTask timerTask;

    private TitleContentYesNoDialog mPowerNoticeDialog;  //电量不足提示dialog

    private PromptDialog mDeviceUploadDialog; //固件升级dialog
    private CustomDownLoadDialog mWriteBinFileToDeviceDialog;//固件升级进度dialog
    private ProgressBar mProgressBarWrite;

    private VoiceTools mVoice;

    private MyTextToSpeech myTextToSpeech;

    private int mLeadFallOff = 0;

    /**
     * Picks the electrode animation in connectErrorV2 to V4: "1" or null selects the first GIF,
     * any other value the alternate one.
     */
    private String mLeadModel = "1";
    private int mLeadTag = 0;

    private int mRealTimePowerStatus;//电池电量
    //低电量提示dialog
    private Dialog errorDialogv1;
    //波形异常提示dialog（I、II导联正常，其余导联脱落）
    private Dialog errorDialogv2;
    //波形异常提示dialog（I、II导联脱落，其余导联正常）
    private Dialog errorDialogv3;
    //波形异常提示dialog（两组导联均脱落）
    private Dialog errorDialogv4;
    //dialog显示和消失的计数变量
    private int packageTag1 = 0, packageTag2 = 0, packageTag3 = 0, packageTag4 = 0, packageTag5 = 0, packageTag6 = 0;
    private String mRemoteDeviceSn;
    private String mRemoteMac;
    /**
     * Request code for the system enable-Bluetooth prompt, matched again in onActivityResult.
     */
    private static int BT_OPEN_CODE = 1023;
    private BluetoothAdapter mBluetoothAdapter;
    private EcgUserInfo mEcgUserInfo;//会员信息
    private String mEcgMode;//心电类型，3为动态

    /**
     * Recording length in seconds, replaced in onCreate by the "UpdatePatternTime" preference
     * (default 15); it scales the progress bar and the total shown next to the elapsed time.
     */
    private int mCollecttotalTime = 15;//采集总时长

    /**
     * Location strings copied into ECGData; they stay empty unless getLngAndLat fills them.
     */
    String mEcgLatitude = "";
    String mEcgLongitude = "";
    private RelativeLayout mRelativeCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-bar colour call needs Lollipop or later, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.black));
        }
        // Order matters below: getIntentData must supply the MAC and mode, and initDialogs must
        // build loadingDialog and the failure dialogs, before initView can call initEngine;
        // initEvents then attaches listeners to views that initView looked up.
        setContentView(R.layout.activity_ecg_collecting);
        //获取保存的采集时长
        mCollecttotalTime = Sputil.gets(this, "UpdatePatternTime", 15);
        //获取传递的数据
        getIntentData();
        //初始化Dialog
        initDialogs();
        //初始化view对象
        initView();
        //初始化事件
        initEvents();
    }

    /**
     * Binds the views, adds the waveform renderer and shows the connecting label, then starts the
     * engine at once if Bluetooth is on or asks the system to enable it, in which case
     * onActivityResult calls initEngine after consent.
     */
    private void initView() {
        digestMainView = (LinearLayout) findViewById(R.id.digestMainView);
        mImgHrartRate = (ImageView) findViewById(R.id.img_hrartRate);
        mTvHeartRate = (TextView) findViewById(R.id.heartRate);
        mTvLeadFallState = (TextView) findViewById(R.id.leadFallStatus);
        mTvTime = (TextView) findViewById(R.id.knx_tv_ecgcollect_time);
        mTvBluetoothState = (TextView) findViewById(R.id.bluetoothStatus);
        mTvDeviceInfo = (TextView) findViewById(R.id.tv_sdk_version);
        mTvBatteryState = (TextView) findViewById(R.id.powerStatus);
        mBtnExit = (ImageView) findViewById(R.id.wr_exit);
        mPGCollect = (MyProgress) findViewById(R.id.knx_btn_collect_restartorend);//采集结果进度条
        // The renderer has to exist before initEngine runs, because initEngine passes it straight
        // to engine.enableDiagram.
        view = Engine.createRendererView(this, 4, 101);  //初始化波形view
        digestMainView.addView(view);
        Log.e("Connector", "initEngine");
        ecgCollectUtils.showBottomNotifyMsg(mPGCollect, getResources().getDrawable(R.drawable.progress_device_connected), "设备连接中...", mEcgMode);
        //蓝牙开启判断
        if (isOpenBluetooth()) {
            //初始化心电SDK
            initEngine();
        } else {
            //请求开启蓝牙
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            // The user's answer comes back in onActivityResult under BT_OPEN_CODE; until then the
            // screen stays on its connecting label.
            startActivityForResult(intent, BT_OPEN_CODE);
        }
    }

    //检查蓝牙是否打开
    private boolean isOpenBluetooth() {
        // The adapter is fetched lazily and cached; a device with no Bluetooth adapter yields
        // null, which counts as not enabled and sends initView down the enable-request path.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            //蓝牙未开启
            return false;
        }
        return true;
    }

    /**
     * Reads the mode, the member info and only the first entry of the MAC and serial lists; a
     * missing list leaves the field null, and a null MAC makes initEngine return without
     * connecting.
     */
    private void getIntentData() {
        mEcgMode = getIntent().getStringExtra("ecg_mode");
        mEcgUserInfo = getIntent().getParcelableExtra("ecg_user_info");
        // The member info is dereferenced here and later in startHolter, so the caller has to pass
        // ecg_user_info.
        Log.e("------------>", "mEcgUserInfo:" + mEcgUserInfo.toString());
        List<String> device_mac_list = getIntent().getStringArrayListExtra("device_mac_list");
        if (device_mac_list != null) {
            mRemoteMac = device_mac_list.get(0);
        }
        List<String> device_sn_list = getIntent().getStringArrayListExtra("device_sn_list");
        if (device_sn_list != null) {
            mRemoteDeviceSn = device_sn_list.get(0);
        }
    }

    /**
     *
     * 创建Engine实例
     */
    private void initEngine() {
        // Without a MAC there is nothing to connect to: no engine is created and the screen stays
        // on its connecting label.
        if (TextUtils.isEmpty(mRemoteMac)) {
            return;
        }
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        // The handler's callbacks come from the SDK rather than the UI thread, so those that touch
        // views or dialogs post their work through runOnUiThread.
        engine = Engine.create(this, new IEngineEventHandler() {
            @Override
            public void onError(ErrorInfo error) {
                super.onError(error);
            }

            @Override
            public void onConnectionStateChange(final int state) {
                Log.e("Connector", "onnectionState:" + state);
                super.onConnectionStateChange(state);
                runOnUiThread(() -> {
                    // Only states 1, 3, 4 and 5 change the screen; any other value is ignored.
                    switch (state) {
                        case 1:
                            mTvBluetoothState.setText("已断开");
                            if (myCountDownTimer != null) {
                                myCountDownTimer.cancel();
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The two failure dialogs exclude each other: state 1 shows the
                            // disconnect dialog only while the retry dialog is hidden, and state 3
                            // does the reverse, so they never stack.
                            if (mBluetoothConnectFailureDialog != null && !mBluetoothConnectFailureDialog.isShowing() && !isFinishing()) {
                                if (mConnectFailedDialog != null && !mConnectFailedDialog.isShowing()) {
                                    mBluetoothConnectFailureDialog.show();
                                }
                            }
                            break;
                        case 3:
                            mTvBluetoothState.setText("已断开");
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (mConnectFailedDialog != null && !mConnectFailedDialog.isShowing() && !isFinishing()) {
                                if (mBluetoothConnectFailureDialog != null && !mBluetoothConnectFailureDialog.isShowing()) {
                                    mConnectFailedDialog.show();
                                }
                            }
                            // State 3 also stops any recording in progress and resets the
                            // countdown, the bar, the time text and the button label to the
                            // connecting state, so after a reconnect the session starts from zero.
                            if (engine != null) {
                                //停止采集心电信号
                                engine.stopRecording();
                            }
                            if (myCountDownTimer != null) {
                                myCountDownTimer.cancel();
                            }
                            mPGCollect.setProgress(0);
                            ecgCollectUtils.setTime(mTvTime, "0",
                                    Sputil.gets(EcgCollectingActivity.this, "UpdatePatternTime", 15) + "");
                            ecgCollectUtils.showBottomNotifyMsg(mPGCollect,
                                    getResources().getDrawable(R.drawable.progress_device_connected), "设备连接中...", mEcgMode);
                            break;
                        case 4:
                            mTvBluetoothState.setText("已连接");
                            Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
                            mTvBluetoothState.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                            break;
                        case 5:
                            mTvBluetoothState.setText("正在重连");

                            break;
                    }
                });
            }

            @Override
            public void onScanStart() {
                super.onScanStart();
            }

            @Override
            public void onScanResult(BluetoothDevice device) {
                super.onScanResult(device);
            }

            @Override
            public void onScanFinish() {
                super.onScanFinish();
            }

            @Override
            public void onInitializeSuccess(RenneVexDevice device) {
                super.onInitializeSuccess(device);
                // Stored before the firmware check so that uploadDeviceHint and enableStreaming
                // can read the device name and versions.
                mDevice = device;
                //判断固件是否需要升级
                int access = engine.inspectFirmwareUpgrade();
                // Any result other than 1 goes straight to streaming. On 1 streaming is left to
                // onFirmwareUpgradeInspection with a non-zero status, or to declining the upgrade
                // prompt.
                if (access != 1) {
                    enableStreaming();
                }
            }

            @Override
            public void onInitializeFailure(String message) {
                super.onInitializeFailure(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (mBluetoothConnectFailureDialog != null) {
                            mBluetoothConnectFailureDialog.setMessage("设备连接失败，请重试");
                            mBluetoothConnectFailureDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onStreamingEnabled(int status) {
                super.onStreamingEnabled(status);
            }

            @Override
            public void onStreamingDisabled(int status) {
                super.onStreamingDisabled(status);
            }

            @Override
            public void onHolterEnabled(int status) {
                super.onHolterEnabled(status);
                Log.e("-------------->", "onHolterEnabled:" + status);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Status 0 is treated as success. Both outcomes reuse the disconnect
                        // dialog, so confirming either message also closes the activity.
                        if (status == 0) {//成功
                            if (mBluetoothConnectFailureDialog != null) {
                                mBluetoothConnectFailureDialog.setMessage("动态心电已启动");
                                mBluetoothConnectFailureDialog.show();
                            }
                        } else {//其他
                            if (mBluetoothConnectFailureDialog != null) {
                                mBluetoothConnectFailureDialog.setMessage("动态心电启动失败");
                                mBluetoothConnectFailureDialog.show();
                            }
                        }
                    }
                });

            }

            @Override
            public void onHolterDisabled(int status) {
                super.onHolterDisabled(status);
                Log.e("-------------->", "onHolterDisabled:" + status);
            }

            @Override
            public void onBattery(final int level) {
                super.onBattery(level);
                runOnUiThread(() -> {
                    // Stored first so that onClick can require level 4 before starting Holter
                    // without a warning.
                    mRealTimePowerStatus = level;
                    Drawable drawable;
                    String state;
                    // Levels 0 and 1 also raise the low-battery dialog, whose only button ends the
                    // session; a level outside 0 to 4 throws IllegalStateException on the UI
                    // thread.
                    switch (level) {
                        case 0:
                            drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
                            state = "超低电";
                            //弹出dialog
                            if (errorDialogv1 != null && !errorDialogv1.isShowing() && !isFinishing()) {
                                errorDialogv1.show();
                            }
                            break;
                        case 1:
                            drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
                            state = "低电量";
                            //弹出dialog
                            if (errorDialogv1 != null && !errorDialogv1.isShowing() && !isFinishing()) {
                                errorDialogv1.show();
                            }
                            break;
                        case 2:
                            drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
                            state = "中电量";
                            break;
                        case 3:
                            drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
                            state = "高电量";
                            break;
                        case 4:
                            drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
                            state = "满电量";
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + level);
                    }
                    mTvBatteryState.setText(state);
                    mTvBatteryState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                });
            }

            @Override
            public void onLeadFallStatus(boolean[] falls) {
                super.onLeadFallStatus(falls);
                runOnUiThread(() -> {
                    //导联显示错误dialog
                    initLeadDialog(falls);
                    // initLeadDialog above runs the dialog logic with its own counters; the rest
                    // only sets the label, the icon and mLeadTag. The array holds one flag per
                    // lead, true meaning attached, and needs at least eight entries; any false
                    // flag makes the label read detached.
                    boolean leadFalls = false;
                    for (boolean falls1 : falls) {
                        if (!falls1) {
                            leadFalls = true;
                            break;
                        }
                    }
                    mTvLeadFallState.setText(leadFalls ? "导联脱落" : "导联正常");
                    //各导联状态，true为正常
                    boolean I_Fall = falls[0];
                    boolean II_Fall = falls[1];
                    boolean III_Fall = falls[2];
                    boolean aVR_Fall = falls[3];
                    boolean aVL_Fall = falls[4];
                    boolean aVF_Fall = falls[5];
                    boolean V1_Fall = falls[6];
                    boolean V6_Fall = falls[7];
                    Drawable drawable;
                    if (I_Fall && II_Fall && III_Fall && aVR_Fall && aVL_Fall && aVF_Fall && V1_Fall && V6_Fall) {
                        //导联正常
                        drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
                    } else if ((I_Fall && II_Fall) || (III_Fall && aVR_Fall && aVL_Fall && aVF_Fall && V1_Fall && V6_Fall)) {
                        //部分导联异常
                        if (!(III_Fall && aVR_Fall && aVL_Fall && aVF_Fall && V1_Fall && V6_Fall)) {
                            mLeadTag = 1;
                        } else {
                            if (!(I_Fall && II_Fall)) {
                                mLeadTag = 2;
                            }
                        }
                        drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                    } else {
                        //两组导联均异常
                        mLeadTag = 0;
                        drawable = getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                    }
                    mTvLeadFallState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                });
            }

            @Override
            public void onRecordingCounter(final int alreadyCounter, final int totalDuration) {
                Log.e("--------->", "alreadyCounter:" + alreadyCounter + ",totalDuration:" + totalDuration);
                super.onRecordingCounter(alreadyCounter, totalDuration);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ecgCollectUtils.setTime(mTvTime, alreadyCounter + "", totalDuration + "");
                        // From the second returned by getEcgTime onward (13 for a 15 s setting),
                        // the button is redrawn through the overload taking false, with the
                        // no-enable drawable and the stop label.
                        if (alreadyCounter >= getEcgTime()) {
                            ecgCollectUtils.showBottomNotifyMsg(mPGCollect, false, getResources().getDrawable(R.drawable.progress_collect_noenable), "停止");

                        }
                    }
                });
            }

            @Override
            public void onRecordingStart() {
                super.onRecordingStart();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the SDK confirms the start, the label becomes stop, so the next tap
                        // in onClick stops the recording.
                        ecgCollectUtils.showBottomNotifyMsg(mPGCollect, getResources().getDrawable(R.drawable.progress_layer), "停止", mEcgMode);
                    }
                });
            }

            @Override
            public void onRecordingCancel() {
                super.onRecordingCancel();
                Log.e("--------->", "onRecordingCancel");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the countdown, the bar and the time text and re-enables the
                        // button with the start label, so the next tap begins a fresh recording.
                        if (myCountDownTimer != null) {
                            myCountDownTimer.cancel();
                        }
                        mPGCollect.setProgress(0);
                        ecgCollectUtils.setTime(mTvTime, "0", mCollecttotalTime + "");
                        mPGCollect.setEnabled(true);
                        ecgCollectUtils.showBottomNotifyMsg(mPGCollect, getResources().getDrawable(R.drawable.progress_collect_start), "开始", mEcgMode);
                    }
                });
            }

            // The exam time comes from the Date header of a public web server (the app's server
            // when the setting knx.host names one) when the network is up. The device clock is used when offline or on any I/O failure. The request runs on
            // a new thread because Android forbids network access on the main thread, so setResult
            // is then called from that thread.
            @Override
            public void onRecordingFinish(final String filepath) {
                super.onRecordingFinish(filepath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The network check and the offline branch run on the UI thread; only the
                        // request goes to a worker. Offline, the device clock is formatted
                        // straight away in the yyyy-MM-dd HH:mm:ss pattern and passed to
                        // setResult.
                        if (ProjectUtil.isNetworkAvailable(EcgCollectingActivity.this)) {
                            //有网络
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //取得资源对象
                                        URL url = new URL(System.getProperty("knx.host", "http://www.baidu.com"));
                                        //生成连接对象
                                        URLConnection uc = url.openConnection();
                                        //读取网站日期时间
                                        long ld = uc.getDate();
                                        // getDate gives the Date header in epoch milliseconds, or
                                        // 0 when the header is absent. The calendar's UTC zone
                                        // does not shape the output, because format only takes the
                                        // Date; the text comes out in the formatter's default time
                                        // zone.
                                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                                        calendar.setTimeInMillis(ld);
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        if (!TextUtils.isEmpty(simpleDateFormat.format(calendar.getTime()))) {
                                            String mExamTime = simpleDateFormat.format(calendar.getTime());
                                            setResult(new File(filepath), mExamTime);
                                        }
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                        String mExamTime = sdf.format(new Date());
                                        setResult(new File(filepath), mExamTime);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                        String mExamTime = sdf.format(new Date());
                                        setResult(new File(filepath), mExamTime);
                                    }
                                }
                            }).start();

                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            String mExamTime = sdf.format(new Date());
                            setResult(new File(filepath), mExamTime);
                        }

                    }
                });

                Log.e("--------->", "filepath:" + filepath);
            }

            @Override
            public void onHeartRate(final int bpm) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each beats-per-minute value goes to EcgCollectUtils, which updates both
                        // the heart icon and the number.
                        ecgCollectUtils.setHeartRate(EcgCollectingActivity.this, bpm, mImgHrartRate, mTvHeartRate);
                    }
                });
                super.onHeartRate(bpm);
            }

            /**
             * 固件强制升级
             * @param upgradeInfo
             */
            @Override
            public void onFirmwareBootForceUpgrade(UpgradeInfo upgradeInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A forced boot upgrade uses the same prompt as an offered one;
                        // UpgradeInfo's force flag decides the decline button's flag there.
                        uploadDeviceHint(upgradeInfo);
                    }
                });
            }

            /**
             * 固件升级检查
             * @param status
             * @param upgradeInfo
             */
            @Override
            public void onFirmwareUpgradeInspection(int status, UpgradeInfo upgradeInfo) {
                super.onFirmwareUpgradeInspection(status, upgradeInfo);
                Log.e("--------->", "UpgradeInspectionstatus:" + status);
                // Status 0 means an upgrade is offered, and the spinner gives way to the prompt.
                // Any other status starts streaming from the SDK thread; enableStreaming only
                // posts to mMainHandler, created on the main thread, so its view work still runs
                // there.
                if (status == 0) {//可以升级
                    Log.e("--------->", "UpgradeInspectionupgradeInfo:" + upgradeInfo.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            uploadDeviceHint(upgradeInfo);
                        }
                    });
                } else {
                    enableStreaming();
                }
            }

            @Override
            public void onFirmwareUpgradePrepare() {
                super.onFirmwareUpgradePrepare();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Prepare closes the prompt and opens the progress dialog; this has to
                        // come before onFirmwareUpgrading, which writes to the bar that
                        // uploadDevice looks up.
                        if (mDeviceUploadDialog != null && mDeviceUploadDialog.isShowing()) {
                            mDeviceUploadDialog.dismiss();
                        }
                        uploadDevice();
                    }
                });
            }

            @Override
            public void onFirmwareUpgradeStart() {
                super.onFirmwareUpgradeStart();

            }

            @Override
            public void onFirmwareUpgrading(float progress) {
                // Scaled by 100 against the bar's max of 100: a progress of 0.375 becomes 37.5 and
                // is cut to 37 by the int cast.
                float progresss = progress * 100;
                Log.e("------------>", "onFirmwareUpgrading:" + progresss);
                mProgressBarWrite.setProgress((int) progresss);
                super.onFirmwareUpgrading(progress);
            }

            @Override
            public void onFirmwareUpgradeFinish() {
                super.onFirmwareUpgradeFinish();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the upgrade the disconnect dialog is reused, and its confirm
                        // button finishes the activity, so the user leaves this session to connect
                        // again.
                        if (mWriteBinFileToDeviceDialog != null) {
                            mWriteBinFileToDeviceDialog.dismiss();
                        }
                        if (mBluetoothConnectFailureDialog != null) {
                            mBluetoothConnectFailureDialog.setMessage("升级完毕，需要重新连接设备");
                            mBluetoothConnectFailureDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFirmwareUpgradeFailure(int errorCode) {
                super.onFirmwareUpgradeFailure(errorCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWriteBinFileToDeviceDialog != null) {
                            mWriteBinFileToDeviceDialog.dismiss();
                        }
                        if (mBluetoothConnectFailureDialog != null) {
                            mBluetoothConnectFailureDialog.setMessage("固件升级失败，请重试");
                            mBluetoothConnectFailureDialog.show();
                        }
                    }
                });
            }

        });
        //延迟1秒再去连接
        mMainHandler.postDelayed(() -> engine.connect(mRemoteMac), 1000);
        // The waveform view is bound right away, while the connect call above waits one second on
        // mMainHandler; onDestroy clears that handler, so leaving within that second drops the
        // connect.
        engine.enableDiagram(view);
    }

    /**
     * 开启流式
     */
    private void enableStreaming() {
        // Called from SDK callback threads or from the upgrade prompt. The delayed block runs on
        // the main thread because mMainHandler was created there, and it needs mDevice from
        // onInitializeSuccess.
        engine.enableStreaming();
        //延迟1.5秒获取设备信息
        mMainHandler.postDelayed(() -> {
            //设备connect后可以获取设备信息
            StringBuilder strBufferver = new StringBuilder(mDevice.getAppVersion());
            // Two inserts at index 1 put a dot and a zero after the first character: "12" becomes
            // "102" and then "1.02".
            strBufferver.insert(1, "0");
            strBufferver.insert(1, ".");
            String version = String.format("序列号：%s\n型号：%s(%s)_%s",
                    mRemoteDeviceSn, mDevice.getName(),
                    strBufferver.toString(),"1.0.0");
            mTvDeviceInfo.setText(version);
            ecgCollectUtils.showBottomNotifyMsg(mPGCollect, getResources().getDrawable(R.drawable.progress_collect_start), "开始", mEcgMode);
            // Mode "3" keeps the time text as it is; any other non-empty mode shows 0 of the
            // configured total, and a null or empty mode also leaves it unchanged.
            if (!TextUtils.isEmpty(mEcgMode)) {
                if (!mEcgMode.equals("3")) {
                    ecgCollectUtils.setTime(mTvTime, "0", mCollecttotalTime + "");
                }
            }
            // The spoken instruction is created here and stopped in onDestroy.
            myTextToSpeech = new MyTextToSpeech(this,"采集过程中请保持不动不说话，待波形平稳后，点击“开始采集”");
            myTextToSpeech.onInit(0);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wr_exit:
                if (mExitDialog != null && !mExitDialog.isShowing()) {
                    mExitDialog.show();
                }
                break;
            case R.id.knx_btn_collect_restartorend:
                Log.e("--------->", "knx_btn_collect_restartorend");
                // The button's current text picks the action, so it has to match exactly the
                // labels set by enableStreaming and the recording callbacks.
                if (mPGCollect.getText().equals("开始")) {
                        updateProgress(mCollecttotalTime);
                        // The bar's countdown uses the value loaded in onCreate, while the engine
                        // gets the preference read again now; both come from "UpdatePatternTime".
                        // The recording name is the current epoch milliseconds.
                        engine.startRecording("" + System.currentTimeMillis(), Sputil.gets(this, "UpdatePatternTime", 15));
                } else if (mPGCollect.getText().equals("停止")) {
                    engine.stopRecording();
                } else if (mPGCollect.getText().equals("启动")) {//判断电量
                    // Only a full battery (level 4) starts Holter at once. Any lower level, or no
                    // report yet (which leaves the field at 0), shows the power notice, whose
                    // continue button still starts it.
                    if (mRealTimePowerStatus != 4) {
                        if (!isFinishing()) {
                            mPowerNoticeDialog.show();
                        }
                    } else {
                        startHolter();
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * 语音初始化
     */
    private void initVoice() {
        mVoice = new VoiceTools(this);
        mVoice.initSpeech();
    }

    /**
     * 保存结果
     */
    private void setResult(File file, String mExamTime) {
        Log.e("--------->", "mExamTime:" + mExamTime);
        Intent intent = new Intent();
        ECGData data;
        // Packs one recording into ECGData: file name and path, capture time in epoch ms, device
        // address and firmware version, phone brand, model and OS, app package and version code,
        // location, sample rate, and an amplitude string picked by exact float comparison with
        // 81.9175f.
        data = new ECGData(file.getName(), file.getAbsolutePath(),
                System.currentTimeMillis(),
                mDevice.getAddress(), mDevice.getAppVersion(),
                Build.BRAND + "", Build.MODEL + "", "1.0.0",
                getPackageName(), "Android" +
                Build.VERSION.RELEASE, mEcgLatitude, mEcgLongitude, getVersionCode(this) + "",
                "1", (int) mDevice.getSampleFreq(), mDevice.getAmplitude() == 81.9175f ? "400/32767" : "1/320", mExamTime, "");
        ArrayList<ECGData> list = new ArrayList<>();
        list.add(data);
        intent.putParcelableArrayListExtra("ecg_finish_data_list", list);
        // The caller gets result code 126 with a one-element list under ecg_finish_data_list. This
        // may run on the worker thread from onRecordingFinish, and finish() then also releases the
        // receiver and the engine.
        setResult(126, intent);

        finish();
    }

    /**
     * Returns 0 when the package lookup throws, so the ECGData version field then reads "0".
     */
    public int getVersionCode(Context context) {//获取版本号
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 定位
     */
    private void getLngAndLat() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Without either location permission no lookup is made, and both strings end up empty.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            // Only the network provider's cached fix is read; no fresh location is requested, so
            // null is a possible result.
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // A double joined with "" is never null or empty, so only a null location empties each
        // field; for example 31.25 becomes "31.25".
        if (location != null && location.getLatitude() + "" != null && !"".equals(location.getLatitude() + "")) {
            mEcgLatitude = location.getLatitude() + "";
        } else {
            mEcgLatitude = "";
        }
        if (location != null && location.getLongitude() + "" != null && !"".equals(location.getLongitude() + "")) {
            mEcgLongitude = location.getLongitude() + "";
        } else {
            mEcgLongitude = "";
        }
        Log.e("location:--->", mEcgLongitude + "---" + mEcgLatitude);
    }

    /**
     * Builds the long-lived dialogs once. The battery and lead dialogs come first so that
     * onBattery and initLeadDialog find them ready; each confirm that ends the session calls
     * finish(), which also tears down the engine.
     */
    private void initDialogs() {
        //低电量及波形异常提示
        connectErrorV1();
        connectErrorV2();
        connectErrorV3();
        connectErrorV4();
        //蓝牙连接加载本地dialog
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        mBluetoothConnectFailureDialog = new PromptDialog(this);
        mBluetoothConnectFailureDialog.setCancelable(false);
        mBluetoothConnectFailureDialog.setMessage("心电设备已断开");
        // Confirm ends the session whatever message the dialog carries at that moment; cancel only
        // hides it and leaves the screen open.
        mBluetoothConnectFailureDialog.setYesOnclickListener("我知道了", "#FF1C8AEF", true, new PromptDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mBluetoothConnectFailureDialog.dismiss();
                finish();
            }
        });
        mBluetoothConnectFailureDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mBluetoothConnectFailureDialog.dismiss();
            }
        });
        //蓝牙关闭
        mBluetoothClosedDialog = new PromptDialog(this);
        mBluetoothClosedDialog.setCancelable(false);
        mBluetoothClosedDialog.setMessage("蓝牙已关闭");
        // The Bluetooth-off prompt likewise finishes on confirm and only hides on cancel.
        mBluetoothClosedDialog.setYesOnclickListener("我知道了", "#FF1C8AEF", true, new PromptDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mBluetoothClosedDialog.dismiss();
                finish();
            }
        });
        mBluetoothClosedDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mBluetoothClosedDialog.dismiss();
            }
        });
        //退出提示
        mExitDialog = new SelfDialog(this);
        mExitDialog.setMessage("是否退出采集？");
        mExitDialog.setYesOnclickListener("退出", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mExitDialog.dismiss();
                finish();
            }
        });
        mExitDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mExitDialog.dismiss();
            }
        });
        //连接失败
        mConnectFailedDialog = new ConnectFailedDialog(this);
        mConnectFailedDialog.setCancelable(false);
        mConnectFailedDialog.setYesOnclickListener("再试试看", "#03C874", true, new ConnectFailedDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Retry reuses the existing engine and shows the spinner until a state change or
                // init result dismisses it.
                engine.connect(mRemoteMac);
                mConnectFailedDialog.dismiss();
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
        mConnectFailedDialog.setNoOnclickListener("暂不连接", "#999999", true, new ConnectFailedDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                finish();
            }
        });
        // Help opens the in-app detail screen with a fixed help page and title rather than leaving
        // the session.
        mConnectFailedDialog.setHelpOnclickListener("帮助", "#03C874", true, new ConnectFailedDialog.onHelpOnclickListener() {
            @Override
            public void onHelpClick() {
                Intent intent = new Intent(EcgCollectingActivity.this, InformationDetailsActivity.class);
                intent.putExtra("url", "https://www.vendor-help.example/html/help");
                intent.putExtra("title", "帮助");
                startActivity(intent);
            }
        });
        //电量不足提示
        mPowerNoticeDialog = new TitleContentYesNoDialog(this, R.style.Wr_MyDialog);
        mPowerNoticeDialog.setRightBtColor("#03C874");
        mPowerNoticeDialog.setTitleText("电池电量不足");
        mPowerNoticeDialog.setMessageText("请更换为全新的7号干性高性能电池，如不更换，可能导致无法采集足够时长心电数据。");
        // The callback names run opposite to the labels: the yes callback cancels the launch, and
        // the no callback goes on to startHolter.
        mPowerNoticeDialog.setYesOnclickListener("取消启动", new TitleContentYesNoDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mPowerNoticeDialog.cancel();
            }
        });
        mPowerNoticeDialog.setNoOnclickListener("继续启动", new TitleContentYesNoDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mPowerNoticeDialog.cancel();
                startHolter();
            }
        });
    }

    /**
     * Shows both versions with a dot and a zero after the first character (21 becomes 2.01), plus
     * the description when there is one; each call builds a new dialog and replaces the field.
     */
    private void uploadDeviceHint(UpgradeInfo upgradeInfo) {
        StringBuilder strBufferver = new StringBuilder(mDevice.getAppVersion() + "");
        strBufferver.insert(1, "0");
        strBufferver.insert(1, ".");

        StringBuilder strBuffer = new StringBuilder(upgradeInfo.getVersion() + "");
        strBuffer.insert(1, "0");
        strBuffer.insert(1, ".");
        String message = "固件升级\n\n当前版本" + strBufferver.toString() + "，可升级到" + strBuffer.toString() + "\n" + (TextUtils.isEmpty(upgradeInfo.getDescription()) ? "" : upgradeInfo.getDescription());
        final boolean isForce = upgradeInfo.getForce();
        mDeviceUploadDialog = new PromptDialog(this);
        mDeviceUploadDialog.setCancelable(false);
        mDeviceUploadDialog.setMessage(message);
        mDeviceUploadDialog.setYesOnclickListener("立即升级", "#03C874", true, new PromptDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The license goes to the engine, and the prepare, upgrading, finish and failure
                // callbacks above handle what follows.
                engine.upgradeFirmware(upgradeInfo.getLicense());
                mDeviceUploadDialog.dismiss();
            }
        });
        // A forced upgrade passes false as the decline button's flag; otherwise declining goes on
        // to streaming without upgrading.
        mDeviceUploadDialog.setNoOnclickListener("暂不升级", "#999999", !isForce, new PromptDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mDeviceUploadDialog.dismiss();
                enableStreaming();
            }
        });
        mDeviceUploadDialog.show();
    }

    private void uploadDevice() {
        // The dialog is shown before the bar is looked up, since the bar comes from its inflated
        // content; the max of 100 matches the scaling in onFirmwareUpgrading.
        mWriteBinFileToDeviceDialog = new CustomDownLoadDialog(this, false, false, true);

        mWriteBinFileToDeviceDialog.setTitle("升级文件准备完毕，升级中，请勿关闭心电记录仪电源！请勿执行其他操作！");
        mWriteBinFileToDeviceDialog.show();
        mProgressBarWrite = (ProgressBar) mWriteBinFileToDeviceDialog.findViewById(R.id.wr_download_processBar);
        mProgressBarWrite.setMax(100);
    }

    private void initEvents() {
        // Both clickable views share onClick, which switches on the view id.
        mBtnExit.setOnClickListener(this);
        mPGCollect.setOnClickListener(this);
        //蓝牙广播
        stateReceiver = new BluetoothStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered here and unregistered in finish(), or in onDestroy if finish() was not called.
        this.registerReceiver(stateReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        Log.i("blb", "-----back pressed");
        // super is not called, so Back never closes the screen directly; it only opens the exit
        // confirmation.
        if (mExitDialog != null && !mExitDialog.isShowing()) {
            mExitDialog.show();
        }

    }

    //蓝牙广播监听
    private final class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only the change to STATE_OFF is handled; the exit prompt is closed first so that the
            // Bluetooth-off prompt is the one left visible.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int bluetoothState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_OFF:
                        if (mExitDialog != null && mExitDialog.isShowing()) {
                            mExitDialog.dismiss();
                        }
                        if (!isFinishing()) {
                            mBluetoothClosedDialog.show();
                        }
                        break;
                }
            }
        }
    }

    /********************动态心电*******************/

    private void startHolter() {
        // The spinner stays up until onHolterEnabled dismisses it and reports the result.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        // Name, birthday and sex come from the member info, converted by EcgCollectUtils, and the
        // start time is now.
        HolterInfo holterInfo = new HolterInfo(mEcgUserInfo.getName(), ecgCollectUtils.getDate(mEcgUserInfo.getBirthday()),
                ecgCollectUtils.getSex(mEcgUserInfo.getSex()), new Date(), "", 24, 3);
        engine.enableHolter(holterInfo);
    }

    /********************导联正确状态转换**********************/
    private void initLeadDialog(boolean falls[]) {
        // Each flag is inverted, so in this method a true *_Fall means the lead is detached, the
        // opposite of the array's meaning.
        boolean I_Fall = !falls[0];
        boolean II_Fall = !falls[1];
        boolean III_Fall = !falls[2];
        boolean aVR_Fall = !falls[3];
        boolean aVL_Fall = !falls[4];
        boolean aVF_Fall = !falls[5];
        boolean V1_Fall = !falls[6];
        boolean V6_Fall = !falls[7];

        if ((!I_Fall && !II_Fall) || (!III_Fall && !aVR_Fall && !aVL_Fall && !aVF_Fall && !V1_Fall && !V6_Fall)) {
            //I、II导联正常或其余导联正常
            if (errorDialogv1 != null && errorDialogv1.isShowing()) {
            } else {
                // packageTag6 counts calls made while the low-battery dialog is hidden.
                packageTag6++;
            }
            // packageTag5 counts consecutive calls in which at least one group is fully attached;
            // the both-groups branch sets it back to 0.
            packageTag5++;
            if (!I_Fall && !II_Fall) {
                if (!III_Fall && !aVR_Fall && !aVL_Fall && !aVF_Fall && !V1_Fall && !V6_Fall) {
                    //全部导联正常，持续一段时间后关闭提示dialog
                    if (errorDialogv2.isShowing() || errorDialogv3.isShowing() || errorDialogv4.isShowing()) {
                        // packageTag3 counts all-attached calls made while any lead dialog is
                        // open. Every open lead dialog closes together on exactly the 31st such
                        // call, and any lost lead zeroes the count again.
                        packageTag3++;
                    }
                    if (errorDialogv2 != null) {
                        if (errorDialogv2.isShowing() && packageTag3 == 31) {
                            packageTag1 = 0;
                            errorDialogv2.dismiss();
                        }
                    }
                    if (errorDialogv3 != null) {
                        if (errorDialogv3.isShowing() && packageTag3 == 31) {
                            packageTag2 = 0;
                            errorDialogv3.dismiss();
                        }
                    }
                    if (errorDialogv4 != null) {
                        if (errorDialogv4.isShowing() && packageTag3 == 31) {
                            packageTag4 = 0;
                            errorDialogv4.dismiss();
                        }
                    }
                } else {
                    //I、II导联正常，其余导联有脱落
                    packageTag3 = 0;
                    // Group two has a problem here, so the group-one dialog (errorDialogv3) closes
                    // at once, while the both-groups dialog waits for packageTag5 to reach exactly
                    // 31.
                    if (errorDialogv3 != null) {
                        if (errorDialogv3.isShowing()) {
                            packageTag2 = 0;
                            errorDialogv3.dismiss();
                        }
                    }
                    if (errorDialogv4 != null) {
                        if (errorDialogv4.isShowing() && packageTag5 == 31) {
                            packageTag4 = 0;
                            errorDialogv4.dismiss();
                        }
                    }
                    // packageTag1 counts these calls since errorDialogv2 was last dismissed here;
                    // the dialog appears on the call where the count equals 31, so thirty such
                    // calls show nothing.
                    packageTag1++;
                    if (!errorDialogv2.isShowing() && packageTag1 == 31 && !isFinishing()) {
                        errorDialogv2.show();
                    }
                }
            } else {
                //其余导联正常，I、II导联有脱落
                packageTag3 = 0;
                if (errorDialogv2 != null) {
                    if (errorDialogv2.isShowing()) {
                        packageTag1 = 0;
                        errorDialogv2.dismiss();
                    }
                }
                if (errorDialogv4 != null) {
                    if (errorDialogv4.isShowing() && packageTag5 == 31) {
                        packageTag4 = 0;
                        errorDialogv4.dismiss();
                    }
                }
                // packageTag2 counts these calls since errorDialogv3 was last dismissed here, and
                // the dialog appears when it equals 31.
                packageTag2++;
                if (!errorDialogv3.isShowing() && packageTag2 == 31) {
                    errorDialogv3.show();
                }
            }
        } else {
            //两组导联均有脱落
            if (errorDialogv1 != null && errorDialogv1.isShowing()) {
            } else {
                packageTag6++;
            }
            // Both groups have a detached lead: the all-clear and partly-attached counts restart,
            // and the single-group dialogs close at once, resetting their own counters.
            packageTag3 = 0;
            packageTag5 = 0;
            if (errorDialogv2 != null) {
                if (errorDialogv2.isShowing()) {
                    packageTag1 = 0;
                    errorDialogv2.dismiss();
                }
            }
            if (errorDialogv3 != null) {
                if (errorDialogv3.isShowing()) {
                    packageTag2 = 0;
                    errorDialogv3.dismiss();
                }
            }
            // packageTag4 counts these calls since errorDialogv4 was last closed, and that dialog
            // appears when the count equals 31.
            packageTag4++;
            if (!errorDialogv4.isShowing() && packageTag4 == 31) {
                errorDialogv4.show();
            }
        }
    }

    private void connectErrorV1() {
        // Low-battery dialog raised by onBattery; it cannot be cancelled, and its only button ends
        // the session.
        View view_connect_error_v1 = LayoutInflater.from(this).inflate(R.layout.blb_connect_error_v1, null);
        Button wr_btn_commit = (Button) view_connect_error_v1.findViewById(R.id.wr_btn_commit);
        errorDialogv1 = new Dialog(this, R.style.common_dialog);
        errorDialogv1.setContentView(view_connect_error_v1);
        errorDialogv1.setCancelable(false);
        Window w = errorDialogv1.getWindow();
        //使得dialog可全屏
        w.getDecorView().setPadding(0, 0, 0, 0);
        //设置window属性
        WindowManager.LayoutParams lp = w.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);
        wr_btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first, but the dialog is still dismissed in the same click.
                finish();
                errorDialogv1.dismiss();
            }
        });
    }

    private void connectErrorV2() {
        View view_connect_error_v2 = LayoutInflater.from(this).inflate(R.layout.blb_connect_error_v2, null);
        GifView loading_gifview_error_v2 = (GifView) view_connect_error_v2.findViewById(R.id.loading_gifview_error_v2);
        TextView tv_error = (TextView) view_connect_error_v2.findViewById(R.id.tv_error);
        tv_error.setText("波形异常，请将束带绑紧，使内侧\n凸起电极紧贴皮肤");
        // The animation is chosen from mLeadModel once, during initDialogs, so changing the field
        // later does not swap it.
        if (mLeadModel != null) {
            if (mLeadModel.equals("1")) {
                loading_gifview_error_v2.setMovieResource(R.raw.xiongdao);//干电极
            } else {
                loading_gifview_error_v2.setMovieResource(R.raw.wilson_xiongdao);//湿电极
            }
        } else {
            loading_gifview_error_v2.setMovieResource(R.raw.xiongdao);//干电极
        }
        // No setCancelable(false) here, so Dialog's default lets Back close it, and that path does
        // not reset packageTag1.
        errorDialogv2 = new Dialog(this, R.style.common_dialog);
        errorDialogv2.setContentView(view_connect_error_v2);
        Window w = errorDialogv2.getWindow();
        //使得dialog可全屏
        w.getDecorView().setPadding(0, 0, 0, 0);
        //设置window属性
        WindowManager.LayoutParams lp = w.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);
    }

    private void connectErrorV3() {
        View view_connect_error_v2 = LayoutInflater.from(this).inflate(R.layout.blb_connect_error_v2, null);
        GifView loading_gifview_error_v2 = (GifView) view_connect_error_v2.findViewById(R.id.loading_gifview_error_v2);
        TextView tv_error = (TextView) view_connect_error_v2.findViewById(R.id.tv_error);
        tv_error.setText("波形异常，请尝试贴牢图中示意部\n位的电极");
        if (mLeadModel != null) {
            if (mLeadModel.equals("1")) {
                loading_gifview_error_v2.setMovieResource(R.raw.zhidao);//干电极
            } else {
                loading_gifview_error_v2.setMovieResource(R.raw.wilson_zhidao);//湿电极
            }
        } else {
            loading_gifview_error_v2.setMovieResource(R.raw.zhidao);//干电极
        }
        errorDialogv3 = new Dialog(this, R.style.common_dialog);
        errorDialogv3.setContentView(view_connect_error_v2);
        Window w = errorDialogv3.getWindow();
        //使得dialog可全屏
        w.getDecorView().setPadding(0, 0, 0, 0);
        //设置window属性
        WindowManager.LayoutParams lp = w.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);
    }

    private void connectErrorV4() {
        View view_connect_error_v2 = LayoutInflater.from(this).inflate(R.layout.blb_connect_error_v2, null);
        GifView loading_gifview_error_v2 = (GifView) view_connect_error_v2.findViewById(R.id.loading_gifview_error_v2);
        TextView tv_error = (TextView) view_connect_error_v2.findViewById(R.id.tv_error);
        tv_error.setText("波形异常，请检查电极是否\n贴牢皮肤");
        if (mLeadModel != null) {
            if (mLeadModel.equals("1")) {
                loading_gifview_error_v2.setMovieResource(R.raw.new_quanbu);//干电极
            } else {
                loading_gifview_error_v2.setMovieResource(R.raw.wilson_quanbu);//湿电极
            }
        } else {
            loading_gifview_error_v2.setMovieResource(R.raw.new_quanbu);//干电极
        }
        errorDialogv4 = new Dialog(this, R.style.common_dialog);
        errorDialogv4.setContentView(view_connect_error_v2);
        Window w = errorDialogv4.getWindow();
        // A dim amount of 0 leaves the screen behind this dialog undimmed, unlike the other two
        // lead dialogs.
        w.setDimAmount(0f);
        //使得dialog可全屏
        w.getDecorView().setPadding(0, 0, 0, 0);
        //设置window属性
        WindowManager.LayoutParams lp = w.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);

    }

    /////////////////////////////////采集进度条
    private void updateProgress(int totalTime) {
        // Max and duration are in milliseconds and the timer ticks every 10 ms: a 15 s setting
        // gives max 15000, and 9000 ms left sets progress 6000, which is 40% full.
        mPGCollect.setMax(1000 * totalTime);
        myCountDownTimer = new MyCountDownTimer(1000 * totalTime, 10);
        myCountDownTimer.start();
    }

    /**
     * 计时器
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Progress is the elapsed time, max minus the time left.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //每countDownInterval时间之后触发
            mPGCollect.setProgress((int) (mPGCollect.getMax() - millisUntilFinished));
        }

        /**
         * Calls cancel on the instance held in myCountDownTimer; the bar is not set to its max
         * here, so it stays at the last tick's value.
         */
        @Override
        public void onFinish() {
            //倒计时结束之后出发
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        }
    }

    /**
     * 获取停止按钮置为不可用的采集秒数
     *
     * @return 秒数
     */
    private int getEcgTime() {
        // For 15, 30 and 60 s it returns the saved length minus two (13, 28, 58); any other saved
        // value also gives 13.
        int time = 13;
        switch (Sputil.gets(this, "UpdatePatternTime", 15)) {
            case 15:
                time = 13;
                break;
            case 30:
                time = 28;
                break;
            case 60:
                time = 58;
                break;
        }
        return time;
    }


    @Override
    protected void onDestroy() {
        Log.e("Connector", "onDestroy");
        // Clearing the handler drops the delayed connect and streaming steps if the screen closes
        // before they run.
        mMainHandler.removeCallbacksAndMessages(null);
        // The null check skips unregistering when finish() has done it already, because finish()
        // nulls the field.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        // Engine.destroy is static and is also called from finish(), so a normal close reaches it
        // twice.
        Engine.destroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        mLeadFallOff = 0;
        if (myTextToSpeech != null) {
            myTextToSpeech.stop();
        }
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BT_OPEN_CODE) {
            Log.i("blb", "click result code:" + resultCode);
            // Consent continues with initEngine as initView would have; refusal shows a toast and
            // leaves. Any other result code leaves the screen on its connecting label.
            if (resultCode == RESULT_OK) {
                //蓝牙已开启
                initEngine();
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("blb", "click cancel bt");
                Toast.makeText(this, "权限被拒绝，请您在设置中手动打开", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void finish() {
        Log.e("Connector", "finish1");
        // Teardown runs on every finish() call, including those from dialogs and setResult, so the
        // receiver and engine are released before onDestroy, which repeats it behind the nulled
        // field.
        super.finish();
        //取消蓝牙广播
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        Engine.destroy();
        mLeadFallOff = 0;
        Log.e("Connector", "finish2");
    }

}
