/*
 * Runs an ECG monitoring screen in one of two modes chosen at construction. In real-time mode, a
 * ReceiveDataFromDevice implementation talks to a Bluetooth device. In simulation mode, 128-byte
 * records read from an asset are replayed by a Timer that fires every 16 ms. The public actions
 * (startSearch, startDigestECGAction, catchExceptionAction, the factory-mode pair,
 * cancelCurrentCollectAction) mostly set flags, clear buffers or forward commands; the handler,
 * timer, thread and listener objects built here are handed this instance. Many fields are static
 * and shared, and the device version kept in AppBluetoothMsg picks which flag set each action
 * touches. The expected order is: construct, startSearch, collect actions, then destroyAction
 * last.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.tutelage.TutelageManager;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.collect.bean.ErrorReceiveData;
import com.symetia.ecg.axd.lib.collect.bean.HolterInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.controls.Cardiograph12View1;
import com.rennevex.knxmember.widget.GifView;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.collect.otherTools.RandomIntGenerator;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.utils.FileSaveUtils;
import com.symetia.ecg.axd.lib.utils.LogUtil;
import com.symetia.ecg.axd.lib.utils.Util;

import heartrate.tools.HeartRateCalculator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class InteractMonitorData {
  private static final int CAL_HEART_RATE_SIGNAL = 301;
  public static final int DEAL_PACKAGE_DATA = 611;
  public static final int DEAL_PACKAGE_DATA2 = 613;
  public static final int DEAL_PACKAGE_DATA3 = 615;
  private static final int GET_SOCKET_FAILED = 1;
  private static final int GET_SOCKET_SUCCESSFUL = 0;
  /**
   * Has the same value as the length of the package buffer arrays declared further down (3000
   * slots each).
   */
  private static final int REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE = 3000;
  private static final int SAVE_HEART_RATE_DATA = 103;
  /**
   * Message code that send24HoursCmdToDevice posts to mHandlerDrawView, 400 ms after it stores the
   * holter person info.
   */
  private static final int SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER = 104;
  private static final int SEND_HOLTER_CMD_TO_DEVICE = 105;
  /**
   * Static, so one value is shared by all instances; each constructor reassigns it from the
   * BluetoothTools instance accessor.
   */
  static BluetoothTools mBluetoothTools;
  static Cardiograph12View1 mCardiograph12View;
  static boolean mDigestFlag1;
  static boolean mDigestFlag2;
  /**
   * Assigned only in real-time mode, on the activity's main looper. Simulation mode uses
   * mHandlerDigestSimulation instead.
   */
  public static Handler mHandlerDigestRealTime;
  /**
   * Each constructor replaces this with a new eight-entry array, the same count as LEAD_COUNT.
   * Simulation mode then sets every entry to 0.
   */
  static int[] mLeadFallStatus;
  static int[][] mLeadFallStatus3;
  static int mPowerStatus;

  private static List<CompletePackageData2> mRealTimeHeartRatePackage2 = new ArrayList<>();
  /**
   * Shares the value 615 with DEAL_PACKAGE_DATA3, so a handler that switches on the message code
   * cannot tell these two apart.
   */
  public static final int DEAL_PACKAGE_DATA2_250HZ = 615;

  /**
   * A mutable static int. destroyAction removes messages with this code from the simulation
   * handler before dropping it.
   */
  public static int DEAL_CLEAR_DATA = 701;
  static List<CompletePackageData> mRealTimeHeartRatePackage = new ArrayList<>();
  static int LEAD_COUNT = 8;

  /**
   * cancelCurrentCollectAction empties these four lists whatever the device version is.
   */
  static List<CompletePackageData> mRealTimeHeartRatePackageBehind = new ArrayList<>();
  static List<CompletePackageData2> mRealTimeHeartRatePackage2Behind = new ArrayList<>();
  static List<CompletePackageOffestData2> mRealTimeHeartRatePackage3Behind = new ArrayList<>();
  static List<CompletePackageData250Hz2> mRealTimeHeartRatePackage250hzBehind = new ArrayList<>();

  private Activity activity;
  FileSaveUtils fileSaveUtils;
  boolean mCatchExceptionFlag1;
  boolean mCatchExceptionFlag2;
  boolean mCatchExceptionFlagSimulation;
  int mCatchExceptionPackageCount1;
  private int mCatchExceptionPackageCount2;
  int mCatchExceptionPackageSimulationCount;
  int mCurrentPointerWriteIndex2;
  boolean mDigestCatchDataBehind1;
  boolean mDigestCatchDataBehind2;
  boolean mDigestCatchDataBehindSimulation;
  boolean mDigestFlagSimulation;
  private int mDisconnectedRandomInt;
  boolean mFactoryCatchDataBehind1;
  boolean mFactoryCatchDataBehind2;
  int mLastReceive0PackageCountIndex;
  PersonInfoFor24Hours mPersonInfoHolter;
  boolean mReceiveBluetoothAction;
  int mReceiveTotalPackageIndex1;
  int mReceiveTotalPackageIndexSimulation;
  private String mRemoteDeviceMac;
  int mSimulationDataIndex;
  private BroadcastReceiver mStateReceiver;
  String mTargetBinFileNamePrefix;
  int mTotalPackageIndex2;
  int mTotalReceivePackageCount2;
  TutelageManager tutelageManager;
  /**
   * -1 means no frame sequence has been seen yet; startSearch and destroyAction both put it back
   * to -1.
   */
  int mLastReceiveDataFrameSequence = -1;
  long lastAlarmTime = 0;
  Handler mHandleCalHeartRate = new CalHeartRateHandler(this);
  /**
   * -1 is the reset state; cancelCurrentCollectAction restores it together with the matching
   * exception package lists.
   */
  int mCurrentPointerIndex1 = -1;
  int mCurrentPointerIndex2 = -1;
  List<CompletePackageData> mExceptionPackage1 = new ArrayList<>();
  List<CompletePackageData2> mExceptionPackage2 = new ArrayList<>();
  List<CompletePackageOffestData2> mExceptionPackage3 = new ArrayList<>();
  List<CompletePackageData250Hz2> mExceptionPackage2_250hz = new ArrayList<>();

  /**
   * Four parallel arrays of 3000 slots, matching REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE, with
   * the boolean array holding one flag per slot.
   */
  CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[3000];
  CompletePackageData250Hz2[] completePackageData250Hz2s = new CompletePackageData250Hz2[3000];
  CompletePackageOffestData2[] mCompletePackageDataBuffer3 = new CompletePackageOffestData2[3000];
  boolean[] mCompletePackageDataBufferFlag2 = new boolean[3000];
  int mPackageCountPerSecond = 32;

  /**
   * -1 is the reset state for this distance.
   */
  int mFistPackageDistanceFrom0_2 = -1;
  int mGroup256Count2 = 0;
  private final int NOTIFY_DATA_CHANGE = 101;
  private final int SAVE_VIEW_TO_PICTURE = 102;
  int allTotal = 0;

  Handler mHandlerDrawView = new DrawViewHandler(this);

  /**
   * Default of 15. catchExceptionAction and startDigestECGAction overwrite it, and
   * catchExceptionAction splits it into two halves.
   */
  int mDigestTotalTime = 15;
  /**
   * Builds one 266-byte frame for the given command byte, laid out as follows. Bytes 0-1 are
   * fixed. Byte 2 is the command. Bytes 3-4 hold the length 16, and byte 5 is a header XOR. Bytes
   * 6-261 hold 256 bytes of fixed sample pattern. Bytes 262-263 are fixed. Byte 264 is the XOR of
   * bytes 6-263, and byte 265 is a fixed trailing byte.
   */
  final CompletePackageData2 generateCustomPackageData(byte command) {
    byte[] packageDataBytes = new byte[266];
    packageDataBytes[0] = (byte) 0xaa;
    packageDataBytes[1] = (byte) 0x58;
    packageDataBytes[2] = command;
    // A ByteBuffer starts big-endian, so putShort(16) yields the bytes 0x00 then 0x10 for
    // positions 3 and 4.
    ByteBuffer bb = ByteBuffer.allocate(2);
    bb.putShort((short)16);
    bb.order(ByteOrder.BIG_ENDIAN);
    byte[] b = bb.array();
    packageDataBytes[3] = b[0];
    packageDataBytes[4] = b[1];
    // Header check byte, computed as command ^ 0x00 ^ 0x10. For command 0x01 this gives 0x11.
    packageDataBytes[5] = (byte) (packageDataBytes[2] ^ packageDataBytes[3] ^ packageDataBytes[4]);
    // Sixteen groups of 16 bytes starting at offset 6. In each group, the values 0x10 through 0x80
    // alternate with zero bytes. For i = 1, bytes 22..37 become 0x10,0,0x20,0,…,0x80,0, and the
    // last group ends at byte 261.
    for (int i = 0; i < 16; i++) {
      packageDataBytes[0 + 6 + (i<<4)] = (byte)0x0010;
      packageDataBytes[1 + 6 + (i<<4)] = (byte)0x0000;
      packageDataBytes[2 + 6 + (i<<4)] = (byte)0x0020;
      packageDataBytes[3 + 6 + (i<<4)] = (byte)0x0000;
      packageDataBytes[4 + 6 + (i<<4)] = (byte)0x0030;
      packageDataBytes[5 + 6 + (i<<4)] = (byte)0x0000;
      packageDataBytes[6 + 6 + (i<<4)] = (byte)0x0040;
      packageDataBytes[7 + 6 + (i<<4)] = (byte)0x0000;
      packageDataBytes[8 + 6 + (i<<4)] = (byte)0x0050;
      packageDataBytes[9 + 6 + (i<<4)] = (byte)0x0000;
      packageDataBytes[10 + 6 + (i<<4)] = (byte)0x0060;
      packageDataBytes[11 + 6 + (i<<4)] = (byte)0x0000;
      packageDataBytes[12 + 6 + (i<<4)] = (byte)0x0070;
      packageDataBytes[13 + 6 + (i<<4)] = (byte)0x0000;
      packageDataBytes[14 + 6 + (i<<4)] = (byte)0x0080;
      packageDataBytes[15 + 6 + (i<<4)] = (byte)0x0000;
    }
    packageDataBytes[262] = 0;
    packageDataBytes[263] = 4;
    // Seeds the XOR with byte 6, then folds in bytes 7 through 263, so the check covers the
    // payload plus the two fixed bytes at 262-263.
    packageDataBytes[264] = packageDataBytes[6];
    for (int i = 7; i < 264; i++) {
      packageDataBytes[264] ^= packageDataBytes[i];
    }

    packageDataBytes[265] = (byte) 0xcb;
    // Parsing depends on the receiver's static frame-format flag and significant-digit setting at
    // the moment of the call.
    return new CompletePackageData2(packageDataBytes,ReceiveDataFromDevice.isNewEcgFrameFormat,
            ReceiveDataFromDevice.data_significant_digit);
  }

  /**
   * Filled once from the asset by getDataFromAssets in simulation mode; left empty in real-time
   * mode.
   */
  List<EffectivePackageData> mSimulationDataSetSource = new ArrayList();//The data set plays in simulation
  List<EffectivePackageData> mListDataSetSimulation = new ArrayList();//Storage data in simulation
  List<EffectivePackageData> mSimulationHeartRatePackage = new ArrayList();
  int mCurrentPointerSimulationIndex = -1;

  List<EffectivePackageData> mExceptionPackageSimulation = new ArrayList();

  private boolean issave = true;
  Handler mHandlerDigestSimulation;
  /**
   * Created when the object is built; startSearch starts it on every call.
   */
  CountDownTimer conTimer1 = new CountDownTimerTask(this);
  ReceiveDataFromDevice mReceiveDataFromDevice;
  HeartRateCalculator mCalculateHeartRate4Leads;
  /**
   * -1 is the reset state; startFactoryModeCatchData sets it back before arming factory capture
   * for versions 2-4.
   */
  int mFactoryCatchDataBehindStartIndexDistance = -1;
  List<CompletePackageData> mFactoryCatchDataModeBehind = new ArrayList();
  List<CompletePackageData2> mFactoryCatchDataModeBehind2 = new ArrayList();
  List<CompletePackageData250Hz2> mFactoryCatchDataModeBehind250HZ = new ArrayList();
  List<CompletePackageOffestData2> mFactoryCatchDataModeBehind3 = new ArrayList();
  int mDigestDataBehindStartIndex = -1;
  /**
   * Created only in real-time mode; it stays null in simulation mode.
   */
  List<ErrorReceiveData> mListErrorData;
  /**
   * Both defaults are 5. catchExceptionAction recomputes them from mDigestTotalTime.
   */
  int mExceptionTimeHasCost = 5;
  int mExceptionTimeExtraNeeded = 5;
  /**
   * Size in bytes of each simulation record cut from the asset file.
   */
  private int ATotalEffectiveDataLength = 128;
  private LayoutInflater mLayoutInflater;
  private ViewGroup mRootView;
  boolean isTuelageMode = false;
  GifView imgloading;
  private TextView mCountDown;
  private boolean mRealTime_Simulation;
  private LinearLayout dependpopupwin;
  boolean isstopondraw = false;
  private Timer mSimulationTimer;
  private TimerTask mSimulationTimerTask;
  /**
   * Builds the view, then wires either the Bluetooth path (RealTimeDataReceiver with baseline,
   * muscle and frequency filters all turned on) or the asset-replay path. Any abstract callback
   * invoked from here runs the subclass override before the subclass's own field initialisers have
   * run.
   */
  public InteractMonitorData(Activity g_reviewActivity, int mCardiograph_view_container, boolean mRealTime_Simulation,
                             int mRootId, int mMuscle_filter, String model, List<String> targetMacs, int gifView) {
    this.mRealTime_Simulation = mRealTime_Simulation;
    mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
    mLeadFallStatus = new int[8];
    this.mLayoutInflater = LayoutInflater.from(g_reviewActivity);
    this.mRootView = ((ViewGroup) g_reviewActivity.findViewById(mRootId));
    this.dependpopupwin=dependpopupwin;
    this.imgloading = ((GifView) g_reviewActivity.findViewById(gifView));
    this.imgloading.setMovieResource(R.raw.ys_loading);

    ViewGroup viewContainer = ((ViewGroup) g_reviewActivity.findViewById(mCardiograph_view_container));
    // The layout and the view ids digestView and countDownTimer are looked up by name in the host
    // app's package, so the host must define resources with exactly these names.
    this.mLayoutInflater.inflate(g_reviewActivity.getResources().getIdentifier("cardiograph_view_layout", "layout", g_reviewActivity
            .getPackageName()), viewContainer, true);
    mCardiograph12View = ((Cardiograph12View1) g_reviewActivity.findViewById(g_reviewActivity.getResources().getIdentifier
            ("digestView", "id", g_reviewActivity.getPackageName())));
    mCountDown = ((TextView) g_reviewActivity.findViewById(g_reviewActivity.getResources().getIdentifier("countDownTimer", "id",
            g_reviewActivity.getPackageName())));
    this.mCalculateHeartRate4Leads = new HeartRateCalculator();
    if (this.mRealTime_Simulation) {
      AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
      mBluetoothTools.setBaseFilter(true);
      mBluetoothTools.setMuscleFilter(mMuscle_filter);
      mBluetoothTools.setFreFilter(true);
      mReceiveDataFromDevice = new RealTimeDataReceiver(this, g_reviewActivity);
      mReceiveDataFromDevice.registerFirmwareUpgradeActionTracking(new FirmwareUpgradeTrackingListener(this));
      mReceiveDataFromDevice.registerFirmwareUpgradeListener(new FirmwareUpgradeListener(this));
      // Published globally so destroyAction can reach the receiver through AppBluetoothMsg and
      // null it there.
      AppBluetoothMsg.g_receiveDataFromDevice = mReceiveDataFromDevice;
      mReceiveDataFromDevice.setModel(model);
      if (targetMacs != null) {
        mReceiveDataFromDevice.setTargetMacs(targetMacs);
      }
      mReceiveDataFromDevice.setConnectedResultListener(new ConnectedResultListener(this, g_reviewActivity));
      // Registering the broadcast receiver needs the activity, which is why the activity is stored
      // in AppBluetoothMsg first.
      registerBluetoothReceiver(g_reviewActivity);
      this.mListErrorData = new ArrayList();
      mHandlerDigestRealTime = new DigestRealTimeHandler(this, g_reviewActivity.getMainLooper());
    } else {
      AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
      // In simulation mode this just calls connectedRemoteDevice, so the subclass is told it is
      // connected while the object is still being built.
      registerBluetoothReceiverSimulation();

      // Simulated data reports power status 4 and no lead-off on any lead.
      mPowerStatus = 4;
      for (int i = 0; i < mLeadFallStatus.length; i++) {
        mLeadFallStatus[i] = 0;
      }
      mSimulationDataSetSource = getDataFromAssets(g_reviewActivity);
      mHandlerDigestSimulation = new DigestSimulationHandler(this);
      mSimulationTimer = new Timer();
      mSimulationTimerTask = new SimulationTimerTask(this);
      // The first run is 200 ms after construction, then one run every 16 ms. Being fixed-rate,
      // delayed runs are caught up rather than skipped.
      mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
    }
  }

  /**
   * Same as the other constructor, except that filtering follows isOpenFiltering and the V2
   * receiver, listener, handler and timer-task classes are used.
   */
  public InteractMonitorData(Activity g_reviewActivity, int mCardiograph_view_container, boolean mRealTime_Simulation,
                             int mRootId, int mMuscle_filter, String model, List<String> targetMacs, int gifView, boolean isOpenFiltering) {
    this.mRealTime_Simulation = mRealTime_Simulation;
    mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
    mLeadFallStatus = new int[8];
    this.mLayoutInflater = LayoutInflater.from(g_reviewActivity);
    this.mRootView = ((ViewGroup) g_reviewActivity.findViewById(mRootId));
    this.dependpopupwin=dependpopupwin;
    this.imgloading = ((GifView) g_reviewActivity.findViewById(gifView));
    this.imgloading.setMovieResource(R.raw.ys_loading);

    ViewGroup viewContainer = ((ViewGroup) g_reviewActivity.findViewById(mCardiograph_view_container));
    this.mLayoutInflater.inflate(g_reviewActivity.getResources().getIdentifier("cardiograph_view_layout", "layout", g_reviewActivity
            .getPackageName()), viewContainer, true);
    mCardiograph12View = ((Cardiograph12View1) g_reviewActivity.findViewById(g_reviewActivity.getResources().getIdentifier
            ("digestView", "id", g_reviewActivity.getPackageName())));
    mCountDown = ((TextView) g_reviewActivity.findViewById(g_reviewActivity.getResources().getIdentifier("countDownTimer", "id",
            g_reviewActivity.getPackageName())));
    this.mCalculateHeartRate4Leads = new HeartRateCalculator();
    if (this.mRealTime_Simulation) {
      AppBluetoothMsg.g_reviewActivity = g_reviewActivity;

      mBluetoothTools.setBaseFilter(isOpenFiltering);
      // With filtering off, the muscle filter is set to 0 and the frequency filter to false, so
      // only the base filter flag carries the choice.
      if (isOpenFiltering) {
        mBluetoothTools.setMuscleFilter(mMuscle_filter);
        mBluetoothTools.setFreFilter(true);
      } else {
        mBluetoothTools.setMuscleFilter(0);
        mBluetoothTools.setFreFilter(false);
      }

      mReceiveDataFromDevice = new RealTimeDataReceiverV2(this, g_reviewActivity);
      mReceiveDataFromDevice.registerFirmwareUpgradeActionTracking(new FirmwareUpgradeTrackingListenerV2(this));
      mReceiveDataFromDevice.registerFirmwareUpgradeListener(new FirmwareUpgradeListenerV2(this));
      AppBluetoothMsg.g_receiveDataFromDevice = mReceiveDataFromDevice;
      mReceiveDataFromDevice.setModel(model);
      if (targetMacs != null) {
        mReceiveDataFromDevice.setTargetMacs(targetMacs);
      }
      mReceiveDataFromDevice.setConnectedResultListener(new ConnectedResultListenerV2(this, g_reviewActivity));
      registerBluetoothReceiver(g_reviewActivity);
      this.mListErrorData = new ArrayList();

      mHandlerDigestRealTime = new DigestRealTimeHandlerV2(this, g_reviewActivity.getMainLooper());
    } else {
      AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
      registerBluetoothReceiverSimulation();
      mPowerStatus = 4;
      for (int i = 0; i < mLeadFallStatus.length; i++) {
        mLeadFallStatus[i] = 0;
      }
      mSimulationDataSetSource = getDataFromAssets(g_reviewActivity);
      mHandlerDigestSimulation = new DigestSimulationHandlerV2(this);
      mSimulationTimer = new Timer();
      mSimulationTimerTask = new SimulationTimerTaskV2(this);
      mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
    }
  }

  /**
   * Starts searching for the device
   */
  public void startSearch() {
    // In real-time mode this begins a Bluetooth search and re-arms the digest flags; in simulation
    // mode it only enables the simulation digest. Both modes show the loading GIF and start the
    // countdown timer.
    Log.i("blb","real time mode:"+mRealTime_Simulation);
    if (this.mRealTime_Simulation) {
      // A fresh random int is drawn on each search and passed to startBTSearch.
      mDisconnectedRandomInt = RandomIntGenerator.getInstance().nextRandomInt();
      this.mReceiveBluetoothAction = true;
      mReceiveDataFromDevice.startBTSearch(mDisconnectedRandomInt);//connect device
      mDigestFlag1 = true;
      mDigestFlag2 = true;
      // Clears the frame-sequence and group counters so a new connection does not carry on
      // counting from the previous one.
      mLastReceiveDataFrameSequence = -1;
      mGroup256Count2 = 0;
      Log.i("blb","start search");
    } else {
      mDigestFlagSimulation = true;
    }
    imgloading.setVisibility(View.VISIBLE);
    if (conTimer1 != null) {
      conTimer1.start();
    }
  }

  /**
   * Asks the receiver to check whether the device version needs an upgrade; does nothing in
   * simulation mode.
   */
  final void sendStartCMDToDevice() {
    if (this.mRealTime_Simulation) {
      mReceiveDataFromDevice.judgeRemoteDeviceVersionUpgradeOrNot();
    }
  }

  public void sendEndCMDToDevice() {
    if (this.mRealTime_Simulation) {
      mReceiveDataFromDevice.sendEndCmdToDevice();
    }
  }


  /**
   * Register the receiving broadcast
   */
  private void registerBluetoothReceiver(Activity g_reviewActivity) {
    // Registration errors are only logged. destroyAction's unregister call is likewise wrapped, so
    // a receiver that failed to register does not break teardown.
    mStateReceiver = new BluetoothStateReceiver(this);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
    localIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
    localIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    localIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
    localIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    localIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    try {
      g_reviewActivity.registerReceiver(mStateReceiver, localIntentFilter);
    } catch (Exception e) {
      Log.i("blb", "-------register recevier exception error");
    }

  }


  public abstract void discoveryFinish(int size);

  public abstract void connectedSuccess();


  public abstract void sendHolterCmdResult(boolean result);


  public abstract void totalPackageIndex(int size);


  public abstract void getVersionFailed();

  public abstract void disconnectedRemoteDevice();

  /**
   * Empty by default, so a subclass need not handle device version info.
   */
  public void getRemoteDeviceInfo(byte deviceVersion, String versionSourceString,float remoteDeviceVersionrate) {

  }

  public abstract void bluetoothOning();


  public abstract void bluetoothOn();

  public abstract void bluetoothOffing();

  public abstract void bluetoothOff();


  public abstract void connectedRemoteDevice();

  public abstract void heartRateChangeCallBack(int heartRate);


  public abstract void refreshPower_LeadFall(int power, int[] leadFallStatus);

  /**
   * Called when the bin file has been saved.
   *
   * @param isFinishDigest   描述文件是否已经生成，true,已经生成；反之，false；
   * @param filePath bin目标文件路径
   * @param fileName bin目标文件名称
   */
  public abstract void binFileIsAlreadySave(boolean isFinishDigest, String fileName,
                                            String filePath, int digestTotalTime);


  public abstract void refreshExtraLeftTime(int second);


  public abstract void holterMemberInfo(HolterInfo paramHolterInfo);

  /**
   * Catch an exception action
   */
  public void catchExceptionAction(String targetBinFileNamePrefix, int digestTotalTime) {
    // Splits the total time into the part counted as already spent (integer half) and the
    // remainder. For 15 that is 7 and 8; for 10 it is 5 and 5.
    this.mDigestTotalTime = digestTotalTime;
    this.mExceptionTimeHasCost = this.mDigestTotalTime / 2;
    this.mExceptionTimeExtraNeeded = (this.mDigestTotalTime - this.mExceptionTimeHasCost);
    if (this.mRealTime_Simulation) {

      // Version 1 arms the first capture flag and versions 2-4 arm the second. Any other real-time
      // version leaves both the prefix and the flags unchanged.
      if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
        this.mTargetBinFileNamePrefix = targetBinFileNamePrefix;
        this.mCatchExceptionFlag1 = true;
        Log.i("blb","-----blb run version 1");
      } else if ((AppBluetoothMsg.g_remoteDeviceVersion == 2)
              || (AppBluetoothMsg.g_remoteDeviceVersion == 3)
              || (AppBluetoothMsg.g_remoteDeviceVersion == 4)) {
        this.mTargetBinFileNamePrefix = targetBinFileNamePrefix;
        this.mCatchExceptionFlag2 = true;
      }
    } else {
      this.mTargetBinFileNamePrefix = targetBinFileNamePrefix;
      this.mCatchExceptionFlagSimulation = true;
    }
  }

  /**
   * Stores the holter person info and schedules the end command sent before the holter command
   */
  public void send24HoursCmdToDevice(PersonInfoFor24Hours mPersonInfoHolter) {
    // The end command is posted with a 400 ms delay through mHandlerDrawView rather than sent
    // directly.
    this.mPersonInfoHolter = mPersonInfoHolter;
    mHandlerDrawView.sendEmptyMessageDelayed(SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER, 400);
  }


  /**
   * Uses mReceiveDataFromDevice, which exists only in real-time mode.
   */
  final void sendHolterCmdToDevice(PersonInfoFor24Hours personInfo) {
    mReceiveDataFromDevice.send24HourCmdToDevice(personInfo);//send holter data
    Log.i("blb","---holter send holter cmd to deivce");
  }

  /**
   * The operation to stop factory mode to collect data
   */
  public void stopFactoryModeCatchData() {
    // Each version first clears its capture flag, then starts its own stop thread. Versions 2-4
    // also set mDigestFlag2 back to true. Simulation mode and unknown versions do nothing.
    if (this.mRealTime_Simulation) {
      if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
        this.mFactoryCatchDataBehind1 = false;
        new FactoryCatchStopThreadV1(this).start();
      } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
        mDigestFlag2 = true;
        this.mFactoryCatchDataBehind2 = false;
        new FactoryCatchStopThreadV2(this).start();
      } else if (AppBluetoothMsg.g_remoteDeviceVersion == 3) {
        mDigestFlag2 = true;
        this.mFactoryCatchDataBehind2 = false;
        new FactoryCatchStopThreadV3(this).start();
      } else if (AppBluetoothMsg.g_remoteDeviceVersion == 4) {
        mDigestFlag2 = true;
        mFactoryCatchDataBehind2 = false;
        new FactoryCatchStopThreadV4(this).start();
      }
    }
  }

  /**
   * The operation to start factory mode to collect data
   */
  public int startFactoryModeCatchData(String targetBinFileNamePrefix) {
    // The prefix is stored in every case. The return value is the current total package index at
    // the moment capture is armed, and 0 for simulation mode or an unrecognised version.
    mTargetBinFileNamePrefix = targetBinFileNamePrefix;
    if (this.mRealTime_Simulation) {
      if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
        this.mFactoryCatchDataModeBehind.clear();//clear old data
        this.mFactoryCatchDataBehind1 = true;
        return this.mReceiveTotalPackageIndex1;
      } else if ((AppBluetoothMsg.g_remoteDeviceVersion == 2)
              || (AppBluetoothMsg.g_remoteDeviceVersion == 3)
              || (AppBluetoothMsg.g_remoteDeviceVersion == 4)) {
        // Versions 2-4 share one flag, so all three frame-format lists are cleared and the start
        // distance is reset to -1 before arming.
        this.mFactoryCatchDataModeBehind2.clear();
        this.mFactoryCatchDataModeBehind3.clear();
        this.mFactoryCatchDataModeBehind250HZ.clear();
        mFactoryCatchDataBehindStartIndexDistance = -1;
        this.mFactoryCatchDataBehind2 = true;
        return this.mTotalPackageIndex2;
      }
    }
    return 0;
  }

  /**
   * Starts digesting ECG data into the target bin file
   */
  public void startDigestECGAction(String targetBinFileNamePrefix, int digestTotalTime) {
    this.mDigestTotalTime = digestTotalTime;
    // This only arms the capture flag for the current version or for simulation mode; it does not
    // touch any buffers.
    this.mTargetBinFileNamePrefix = targetBinFileNamePrefix;
    if (this.mRealTime_Simulation) {
      if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
        this.mDigestCatchDataBehind1 = true;
      } else if ((AppBluetoothMsg.g_remoteDeviceVersion == 2)
              || (AppBluetoothMsg.g_remoteDeviceVersion == 3)
              || (AppBluetoothMsg.g_remoteDeviceVersion == 4)) {
        this.mDigestCatchDataBehind2 = true;
      }
    } else {
      this.mDigestCatchDataBehindSimulation = true;
    }
  }

  /**
   * In real-time mode this resets both the version-1 and the version-2-4 state whatever the
   * connected version is. Simulation mode resets only the simulation lists, flag, counter and
   * pointer.
   */
  public void cancelCurrentCollectAction() {
    if (this.mRealTime_Simulation) {
      this.mDigestCatchDataBehind1 = false;
      if (this.mRealTimeHeartRatePackageBehind != null && this.mRealTimeHeartRatePackageBehind.size() != 0) {
        this.mRealTimeHeartRatePackageBehind.clear();
      }
      this.mDigestCatchDataBehind2 = false;
      mDigestDataBehindStartIndex = -1;
      if (this.mRealTimeHeartRatePackage2Behind != null && this.mRealTimeHeartRatePackage2Behind.size() != 0) {
        this.mRealTimeHeartRatePackage2Behind.clear();
      }
      if (this.mRealTimeHeartRatePackage3Behind != null && this.mRealTimeHeartRatePackage3Behind.size() != 0) {
          this.mRealTimeHeartRatePackage3Behind.clear();
      }
      if (this.mRealTimeHeartRatePackage250hzBehind != null && this.mRealTimeHeartRatePackage250hzBehind.size() != 0) {
        this.mRealTimeHeartRatePackage250hzBehind.clear();
      }

      this.mCatchExceptionFlag1 = false;
      this.mCatchExceptionPackageCount1 = 0;
      mCurrentPointerIndex1 = -1;
      if (this.mExceptionPackage1 != null && this.mExceptionPackage1.size() != 0) {
        this.mExceptionPackage1.clear();
      }
      this.mCatchExceptionFlag2 = false;
      this.mCatchExceptionPackageCount2 = 0;
      mCurrentPointerIndex2 = -1;
      if (this.mExceptionPackage2 != null && this.mExceptionPackage2.size() != 0) {
        this.mExceptionPackage2.clear();
      }
      if (this.mExceptionPackage3 != null && this.mExceptionPackage3.size() != 0) {
          this.mExceptionPackage3.clear();
      }
      if (this.mExceptionPackage2_250hz != null && this.mExceptionPackage2_250hz.size() != 0) {
          this.mExceptionPackage2_250hz.clear();
      }
    } else {
      this.mDigestCatchDataBehindSimulation = false;
      if (this.mListDataSetSimulation != null && this.mListDataSetSimulation.size() != 0) {
        this.mListDataSetSimulation.clear();
      }
      this.mCatchExceptionFlagSimulation = false;
      this.mCatchExceptionPackageSimulationCount = 0;
      this.mCurrentPointerSimulationIndex = -1;
      if (this.mExceptionPackageSimulation != null && this.mExceptionPackageSimulation.size() != 0) {
        this.mExceptionPackageSimulation.clear();
      }
    }
  }

  /**
   * Stops collecting, releases the receiver and the device connection,
   * or stops the simulation timer in simulation mode
   */
  public void destroyAction() {
    if (this.mRealTime_Simulation) {
      // Collection state is cleared before the broadcast receiver and device are released.
      cancelCurrentCollectAction();
      mDigestFlag1 = false;
        if (this.mRealTimeHeartRatePackage != null && this.mRealTimeHeartRatePackage.size() != 0) {
        this.mRealTimeHeartRatePackage.clear();
      }
      mDigestFlag2 = false;
      mLastReceiveDataFrameSequence = -1;
      mGroup256Count2 = 0;
      if (this.mRealTimeHeartRatePackage2 != null && this.mRealTimeHeartRatePackage2.size() != 0) {
        this.mRealTimeHeartRatePackage2.clear();
      }
      if (AppBluetoothMsg.g_reviewActivity != null) {
        try{
          AppBluetoothMsg.g_reviewActivity.unregisterReceiver(mStateReceiver);
        }catch (Exception e){
          Log.i("blb","unregister receiver error");
        }
        // After this the global activity is null, so requestLogID, which reads it, must not run
        // after destroyAction.
        AppBluetoothMsg.g_reviewActivity = null;
      }
      Log.v("destroyAction","destroyAction()"+ (AppBluetoothMsg.g_receiveDataFromDevice != null));
      if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
        // The end command is sent before destroy and disconnectDevice.
        AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
        if(LogUtil.MYLOG_SWITCH){
            AppBluetoothMsg.g_receiveDataFromDevice.isEndTag();
        }
        AppBluetoothMsg.g_receiveDataFromDevice.destroy();
        AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
        AppBluetoothMsg.g_receiveDataFromDevice = null;
      }
      // Resets the shared version info to 0. Until a new version is reported, the version-based
      // actions match no branch.
      AppBluetoothMsg.g_remoteDeviceVersion = 0;
      AppBluetoothMsg.g_remoteDeviceVersionrate = 0;
      AppBluetoothMsg.g_remoteDeviceVersionSourceString = "";
      if (this.mHandlerDigestRealTime != null) {
        return;
      }
    } else {
      cancelCurrentCollectAction();
      mDigestFlagSimulation = false;
      // Cancel errors are swallowed, and the finally blocks drop the timer and task references
      // either way.
      try {
        mSimulationTimerTask.cancel();
      } catch (Exception e) {
      } finally {
        mSimulationTimerTask = null;
      }
      try {
        mSimulationTimer.cancel();
      } catch (Exception e) {
      } finally {
        mSimulationTimer = null;
      }
      // Pending messages are removed before the handler reference is dropped.
      this.mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
      this.mHandlerDigestSimulation.removeMessages(DEAL_CLEAR_DATA);
      this.mHandlerDigestSimulation = null;
      if (this.mSimulationHeartRatePackage != null && this.mSimulationHeartRatePackage.size() != 0) {
        this.mSimulationHeartRatePackage.clear();
      }
    }
  }

  public void setTargetDeviceMacs(List<String> targetDeviceMacs) {
    if (this.mRealTime_Simulation) {
      mReceiveDataFromDevice.setTargetMacs(targetDeviceMacs);
    }
  }

  /**
   * 解析是否支持24小时
   */
  public static boolean judgeCurrentDeviceSupportHolter(String versionMsg) {
    // Decodes the hex string, then looks for the three-byte marker -86, 85, -122 at any position.
    // At a match, it returns true only if bytes i+9 and i+10 exist and are at least 2 and 14.
    // Otherwise it keeps scanning, and returns false if no match passes.
    if (versionMsg == null) {
      return false;
    }
    Log.i("blb","version msg:"+versionMsg);
    byte[] aa = CompletePackageData.hexStringToByte(versionMsg);
    for (int i = 0; i < aa.length - 3; i++) {
      if ((aa[i] == -86) && (aa[(i + 1)] == 85) && (aa[(i + 2)] == -122)) {
        Log.i("blb","---device version");
        // Comparisons are on signed bytes, so values 0x80 and above count as negative and fail.
        // With the marker at index 0, aa[9] = 2 and aa[10] = 14 gives true, while aa[10] = 13
        // moves on to the next position.
        if ((i + 10 < aa.length) && (aa[(i + 9)] >= 2) && (aa[(i + 10)] >= 14)) {
          return true;
        }
      }
    }
    return false;
  }

  public String getRemoteDeviceMac() {
    if (this.mRealTime_Simulation) {
      // The cached MAC is refreshed from the receiver on each call; simulation mode returns an
      // empty string.
      this.mRemoteDeviceMac = this.mReceiveDataFromDevice.getTargetMac();
      return this.mRemoteDeviceMac;
    }
    return "";
  }

  private List<EffectivePackageData> getDataFromAssets(Activity g_reviewActivity) {
    // Returns the list already filled, if any. The constructor assigns the result back to the same
    // field.
    if (mSimulationDataSetSource.size() != 0) {
      return mSimulationDataSetSource;
    }
    InputStream inputStream = null;
    try {
      inputStream = g_reviewActivity.getAssets().open("heartSimulation.bin");
    } catch (Exception localException1) {

    }
    try {
      // The buffer is sized from available() and filled with a single read.
      byte[] arrayOfByte = new byte[inputStream.available()];
      inputStream.read(arrayOfByte);
      // Cuts the bytes into whole 128-byte records and drops any tail. For example, a 1000-byte
      // asset gives 7 records, and the last 104 bytes are ignored.
      for (int i = 0; i < arrayOfByte.length / ATotalEffectiveDataLength; i++) {
        byte[] arrayOfByte1 = new byte[ATotalEffectiveDataLength];
        for (int j = 0; j < arrayOfByte1.length; j++) {
          arrayOfByte1[j] = arrayOfByte[(i * ATotalEffectiveDataLength + j)];
        }
        EffectivePackageData localEffectivePackageData = new EffectivePackageData(arrayOfByte1);
        mSimulationDataSetSource.add(localEffectivePackageData);
      }
      inputStream.close();
    } catch (FileNotFoundException localFileNotFoundException) {
      localFileNotFoundException.printStackTrace();
    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      localUnsupportedEncodingException.printStackTrace();
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    }
    return mSimulationDataSetSource;
  }

  public void startTuelageMode() {
    // The manager is started before the static init call. The mode flag and target MAC are set
    // only if it then reports enabled.
    tutelageManager = TutelageManager.getInstance();
    tutelageManager.start();
    TutelageManager.init();
    Log.e("TAG", "startTuelageMode: "+tutelageManager.isEnabled());
    if (tutelageManager.isEnabled()) {
      tutelageManager.setTargetMac(getRemoteDeviceMac());
      isTuelageMode = true;
    }
  }

  public void endTulageMode() {
    // The flag is cleared even if startTuelageMode never created a manager.
    isTuelageMode = false;
    if (tutelageManager != null)
      tutelageManager.stop();
  }

  private void registerBluetoothReceiverSimulation() {
    connectedRemoteDevice();
  }
  public void setStopOndraw(boolean isstopondraw){
    this.isstopondraw=isstopondraw;
  }

  /**
   * Requests a log id for tracking the firmware upgrade
   */
  final void requestLogID(String current_version, String update_version, boolean flag) {
    // Builds the form fields for the log-id request from the device MAC and the app's label,
    // version, brand, network type and OS release. LogIdRequestCallback receives the response.
    Map<String, String> map = new HashMap<>();
    map.put("mac_addr", AppBluetoothMsg.mTargetMac);
    PackageManager pm = AppBluetoothMsg.g_reviewActivity.getPackageManager();
    map.put("app_name", AppBluetoothMsg.g_reviewActivity.getApplicationInfo().loadLabel(pm).toString());
    String appVersionName = "0.0";
    try {
      // A missing package lookup leaves the version as "0.0".
      appVersionName = pm.getPackageInfo(AppBluetoothMsg.g_reviewActivity.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    map.put("app_version", appVersionName);
    map.put("terminal_os", "2");//操作系统:1表示IOS，2表示Android
    map.put("terminal_brand", android.os.Build.BRAND);
    map.put("network_type", Util.getNetworkState(AppBluetoothMsg.g_reviewActivity));
    map.put("terminal_model", Build.MODEL + '[' + Build.VERSION.RELEASE + ']');
    map.put("current_version", current_version);
    map.put("update_version", update_version);
    // A true flag is sent as "0" and a false flag as "1".
    map.put("box_status", flag ? "0" : "1");
    OkHttpUtil.getInstance().post(ApiUrls.getLogIdUrl(), map, new LogIdRequestCallback(this));
  }

  /**
   * Empty until a log id is stored. While it is empty, requestUpgradeStatus sends nothing.
   */
  String firmwareUpgradeTrackingLogID = "";

  /**
   * Reports the firmware upgrade status for the current log id
   */
  final void requestUpgradeStatus(String status) {
    Log.d("InteractMonitorData", "requestUpgradeStatus: " + status + ",log_id->" + firmwareUpgradeTrackingLogID);
    if(TextUtils.isEmpty(firmwareUpgradeTrackingLogID)) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("log_id", firmwareUpgradeTrackingLogID);
    map.put("status", status);
    OkHttpUtil.getInstance().post(ApiUrls.getUpgradeStatusUrl(), map, new UpgradeStatusRequestCallback(this));
  }

  private void stopAction() {

  }

}
