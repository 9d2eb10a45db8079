/*
 * Runs the phone side of a Bluetooth link to an ECG recorder. It connects through
 * BluetoothIBridgeAdapter, writes framed commands, and turns each reply into shared state in
 * AppBluetoothMsg or into parsed frame objects posted to
 * InteractMonitorData.mHandlerDigestRealTime. DATA_READ_TYPE_FLAG is the shared switch: every send
 * method sets it before writing, and CaptureThread passes each arriving chunk to the matching read
 * method. The version reply fixes mDeviceVersionFlag and device_code and leads to the status query
 * or, for version 1, to streaming. sendStartCmdToDevice2 arms per-version timers, and
 * dealReceiveData stores streamed bytes in a wrap-around array that the checkAndConstructObject
 * methods scan for checksummed frames. Firmware upgrade sends a start command carrying the file
 * CRC and length, then 128-byte blocks paced by single-byte replies.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.collect.bean.HolterInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeManager;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.collect.userInterface.EcgCollectActivity;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ServerSettings;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;
import com.symetia.ecg.axd.lib.utils.ByteBufferUtils;
import com.symetia.ecg.axd.lib.utils.CThreadPoolExecutor;
import com.symetia.ecg.axd.lib.utils.LogUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;
import com.symetia.ecg.axd.lib.utils.StringToAscii;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract only for write24HoursCmdStatus, which a subclass supplies to report the 24-hour command
 * outcome. Each constructor overwrites AppBluetoothMsg.g_receiveDataFromDevice, so that field
 * holds the instance built last.
 */
public abstract class ReceiveDataFromDevice {
    private static final long TIME_STAMP_D_VALUE = 200;
    private static final String TAG = "ReceiveDataFromDevice";
    /**
     * These are the values stored in mDeviceVersionFlag, but the methods below compare against the
     * literals 1 to 4 rather than these names. 1 selects version 1 frame handling, 2 and 3 select
     * their own task sets, and 4 selects the 250 Hz variant of the version 2 tasks. 0 means no
     * version has been read yet.
     */
    public static final int REMOTE_DEVICE_VERSION_1 = 1;
    public static final int REMOTE_DEVICE_VERSION_2 = 2;
    public static final int REMOTE_DEVICE_VERSION_3 = 3;
    public static final int REMOTE_DEVICE_VERSION_3_250HZ = 1;
    public static final int REMOTE_DEVICE_VERSION_2_250HZ = 4;
    /**
     * These are the what codes for messages posted to mHandlerEvent: start streaming, send the
     * next upgrade block (arg1 carries the block sequence), retry the start after an empty
     * collect-information reply, finish the upgrade after the last block, and send the
     * post-upgrade command after a success reply.
     */
    private static final int SEND_START_CMD_TO_DEVICE = 456;
    private static final int SEND_BIN_DATA_TO_DEVICE = 165;
    private static final int SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA = 457;
    private static final int SEND_START_CMD_TO_DEVICE_AGAIN = 458;
    private static final int SEND_END_TO_DEVICE = 167;
    private static final int SEND_RESULT_VERSION_FAIL = 666;
    private static final int SEND_OPEN_BLUE2_CMD = 168;
    public BluetoothAdapter mBTAdapter;
    /**
     * The socket is static, so every instance shares it. releaseReadWriteRelevantProperty and
     * disconnectedDevice close it and set it to null.
     */
    public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;
    private String mCurBTDevAddr = null;
    String mTargetMac;
    String mTargetModel;
    List<String> mTargetMacs = new ArrayList<String>();
    int mFreeErrorMaxCount1 = 30;
    byte[] mFreeCmd1 = {};
    int mFreeErrorMaxCount2 = 30;
    byte[] mFreeCmd2 = {};
    boolean mFreeSignal1;
    boolean mFreeSignal2;
    /**
     * Each timer and its task are created together. On release, or before the 24-hour command,
     * they are cancelled and nulled together. sendStartCmdToDevice2 creates a free-signal pair
     * only while both fields are null, so a pair left in place blocks a new one.
     */
    TimerTask mTaskFree1;
    Timer mTimerFree1;
    TimerTask mTaskFree2;
    Timer mTimerFree2;
    Timer mCheckResultTimer1;
    TimerTask mCheckResultTimerTask1;
    Timer mCheckResultTimer2;
    TimerTask mCheckResultTimerTask2;
    private Timer mWriteLostCmdTimer;
    private TimerTask mTimerTaskSendLostCmd;
    public BroadcastReceiver mBTReceiver;
    BluetoothSocket bluetoothSocket;
    InputStream mBTInputStream;
    private EcgCollectActivity activity;
    private boolean mEnRead;
    /**
     * Chooses whether mBuffer1 or mBuffer2 receives the next read. It flips only after a read that
     * returned bytes, so a read of 0 or -1 retries the same buffer.
     */
    boolean mFlagWrite;
    /**
     * Next write position in mDataReceiveTotal, managed by dealReceiveData. mIndexTotalWriteBytes
     * counts every byte written and never wraps.
     */
    int mIndexTotal;
    int mIndexTotalRead;
    boolean mReadFlag1;
    boolean mReadFlag2;
    int mLastTotal1;
    int mLastTotal2;
    int mLastRead1;
    int mLastRead2;
    int mFreeErrorCount1;
    int mFreeErrorCount2;
    int mBlockCount1;
    int mBlockCount2;
    int mBlockMaxCount1 = 800;
    int mBlockMaxCount2 = 800;
    private CaptureThread mReadThread;
    long mIndexTotalWriteBytes;
    long mIndexTotalReadBytes;
    /**
     * Stays 0 until the version or collect-information reply sets it. For 0,
     * releaseReadWriteRelevantProperty, sendStartCmdToDevice2 and sendEndCmdToDevice do no
     * version-specific work.
     */
    int mDeviceVersionFlag = 0;
    private CompletePackageData mCompletePackageData1;
    private CompletePackageData2 mCompletePackageData2;
    private CompletePackageOffestData2 mCompletePackageDataOffest;
    private CompletePackageData250Hz2 completePackageData250Hz2;
    private byte[] mDataToConstructObject1;
    private byte[] mDataToConstructObject2;
    private byte[] mDataToConstructObject2_250hz;
    private byte[] mDataToConstructObjectOffest;
    CustomDownLoadDialog mDownLoadFile;
    CustomDownLoadDialog mWriteBinFileToDeviceDialog;
    ProgressBar mProgressBarWrite;
    CustomDownLoadDialog mNoticeUpgradeFinishDialog;
    /**
     * Routes incoming bytes inside CaptureThread: 0 stream data, 4 device status, 5 firmware
     * upgrade, 6 version reply, 9 collect information, 11 24-hour reply, 13 SD information, 15
     * hardware support, 101 end command. The start value -1 matches no reader, so available bytes
     * stay in the stream. Each send method sets the flag before writing, so a reply is parsed by
     * the reader for the command sent last.
     */
    int DATA_READ_TYPE_FLAG = -1;
    private int mReceiveUpgradeCmdCount = 0;
    String mBinFileAbsolutePath;
    int mSequenceNum = 0;
    private Context mContext;
    byte[] mTempAppUpgradeBytes;
    private boolean mWriteUpgradeEndCmdFlag = false;
    /**
     * Upgrade start command, filled by sendUpgradeDeviceVersionCmdToDevice. Layout: AA 55, command
     * 0x0B, DLC 8, header check, CRC high, CRC low, file length in four big-endian bytes, 0x02,
     * 0x0C, XOR check over bytes 5 to 12, then trailer CB. Its 15 bytes are DLC 8 plus the 7
     * framing bytes.
     */
    byte[] mUpgradeStartCmdBytes = new byte[15];
    /**
     * A boot-status reply sets this true and an app-status reply sets it false.
     * readUpgradeResponseInReadThread schedules UpgradeCmdDelayTask only while it is true.
     */
    private boolean mDeviceStatusBootOrApp = true;
    private boolean mLaunchBinFileToDeviceFlag;
    OnFirmwareUpgradeActionTracking onFirmwareUpgradeActionTracking;
    private OnFirmwareUpgradeListener onFirmwareUpgradeListener;
    private SelfDialogMix mDeviceInBootDialog;
    private SelfDialogMix mNotUpgradeVersionKnows;
    private int mUpgradeBinFileLength;
    boolean mReceiveRemoteDeviceFlag;
    int mReceiveActionIntFlag;
    private final int MAX_TIMEOUT_TIMES = 3;
    private final long MAX_TIMEOUT_DURATION = 1000L;
    public static byte device_code = 0X00;
    SelfDialogMix mSelectUpgradeDialog;
    SelfDialogMix mForceUpgradeDialog;
    SelfDialogMix mUpgradeExceptionDialog;
    private BluetoothIBridgeAdapter.EventReceiver eventReceiver;
    /**
     * Volatile because the Cmd0x0c and Cmd0x16 retry tasks read it on a background thread. The
     * reader thread or destroy sets it true to stop further sends.
     */
    private volatile boolean isTerminateSendDeviceStatusCmd = false;
    Cmd0x16TimeoutTask deviceStatus0x16CmdTimeoutRunnable;
    Cmd0x0cTimeoutTask deviceStatus0x0cCmdTimeoutRunnable;
    BluetoothIBridgeDevice bluetoothIBridgeDevice;
    BluetoothIBridgeAdapter bluetoothIBridgeAdapter;
    private int sendevicecollectinfocount = 0;
    private String versionStrAll = "";
    /**
     * Collects fragments of a command reply across reads. Each reader appends its new bytes,
     * copies the cache back into its buffer, and asks getIntactInstrPackageLength for a whole
     * package. The cache is cleared once a package is found; the hardware-support reader also
     * clears it on every failed attempt.
     */
    private final ByteBufferUtils commandCachePool = ByteBufferUtils.allocate(100);
    /**
     * Two read buffers that readData and readEndCmdToDevice use in turn. Each read is capped at
     * BUFFER_LENGTH - 20 = 780 bytes.
     */
    int BUFFER_LENGTH = 800;
    byte[] mBuffer1 = new byte[BUFFER_LENGTH];
    int mBuffer1Pointer = 0;
    byte[] mBuffer2 = new byte[BUFFER_LENGTH];
    int mBuffer2Pointer = 0;
    boolean isSendstartcmdagain = false;
    float objVersion;
    float mCurrentVersionDetails;
    /**
     * Wrap point of mDataReceiveTotal, which is 2000 bytes longer. With reads of at most 780
     * bytes, dealReceiveData starts every write below 154800, so a write ends below 155580 and
     * stays inside the 156000-byte array.
     */
    int MAX_EFFECTIVE_LENGTH = 154000;
    private byte[] mHead1 = {};
    /**
     * Frame sizes used as scan strides and tail margins: 265 for version 1 frames, 267 for version
     * 2, 137 for the 250 Hz variant, and 400 as the tail margin for the variable-length frames of
     * checkAndConstructObject3.
     */
    int ATotalPackageLength = 265;
    /**
     * Start bytes of version 2, 250 Hz and variable-length stream frames; command replies start
     * with AA 55 instead.
     */
    private byte[] mHead2 = {(byte) 0xaa, (byte) 0x58};
    int ATotalPackageLength2 = 267;
    int ATotalPackageLength2_250hz = 137;
    int ATotalPackageLength3 = 400;
    private byte[] mHeadoffest = {(byte) 0xaa, (byte) 0x58};
    private int mLastCheckSequenceNum = -1;
    /**
     * Counts valid frames that carry sequence 255. Every frame scanner increments it, and it is
     * only written to the log beside each frame.
     */
    private int mCountOf255 = 0;
    private int mLastCheckSequenceoffestNum = -1;
    private int mCountoffestOf255 = 0;
    byte[] mDataReceiveTotal = new byte[156000];
    /**
     * Holds the sequence numbers reported missing, one record per sequence.
     * notifyLostPackageStatusToDevice adds and removes entries while holding a lock on this list,
     * and releaseReadWriteRelevantProperty clears it for versions 2 to 4.
     */
    List<LostPackageRecord> mLostPackageArrays = new ArrayList<>();
    boolean mWriteLostCmdFlag = true;
    /**
     * Text of lost sequences, built by notifyLostPackageStatusToDevice and copied to
     * AppBluetoothMsg.mSdkBody. No method of this class resets it.
     */
    String info = "";
    String info1 = "";
    int mWriteFreeCmdCount = 0;
    String Tag = "ReceiveDataFromDevice";
    /**
     * Connection kind. Only the value 2, the classic socket, makes the send methods start
     * CaptureThread on mBTInputStream. It starts at 1, and with any value other than 2 no
     * CaptureThread is started.
     */
    int curBluetoothConnectedProtocol = 1;
    Handler mHandlerEvent = new DeviceEventHandler(this);
    int countdown = 0;
    /**
     * Drives the countdown: startBTSearch zeroes countdown and posts what=1 after one second, and
     * destroy removes a pending one.
     */
    Handler cutdownHandler = new CountdownHandler(this);
    final BluetoothIBridgeAdapter.OnLeConnectorReadListener onLeConnectorReadListener = new LeDataReadListener(this);
    Handler handlerData = new DataHandler(this);
    BluetoothGatt bluetoothGatt;
    ConnectedResultListener connectedResultListener;
    /**
     * Output stream for saveData, opened on first use and then kept. FileOutputStream(File)
     * truncates only when opened, so later calls append to the same file.
     */
    FileOutputStream fos;
    /**
     * The path is read from AppBluetoothMsg.mEcgWorkDirectory when the instance is built, so
     * changing that directory later does not move myfile.
     */
    String pathparent = AppBluetoothMsg.mEcgWorkDirectory + "";
    File myfile = new File(pathparent);
    private boolean endTag = false;
    /**
     * readHardwareSupportCmd sets these, and every CompletePackageData2 built by the version 2
     * scanners receives them. Being static, the values outlive the instance until another hardware
     * reply changes them. amplitude stays 1/320 until such a reply arrives.
     */
    public static boolean isNewEcgFrameFormat;
    public static int data_significant_digit = 1;
    public static String amplitude = "1/320";

    /**
     * Keeps only the application context, so no Activity is held. The AppBluetoothMsg statics are
     * reset before init, and the instance is published only after Bluetooth setup has run.
     */
    public ReceiveDataFromDevice(Context context) {
        mContext = context.getApplicationContext();
        AppBluetoothMsg.mTargetMac = "";
        AppBluetoothMsg.mCurrentVersionDetails = "";
        AppBluetoothMsg.issaveData = false;
        init();
        AppBluetoothMsg.g_receiveDataFromDevice = this;
    }

    private void setTargetMac(String aTargetMac) {
        mTargetMac = aTargetMac;
    }

    public String getTargetMac() {
        return mTargetMac;
    }

    public void setTargetMacs(List<String> aTargetMacs) {
        mTargetMacs = aTargetMacs;
    }

    /**
     * Any exception from bluetoothInit is logged and swallowed, so construction completes even
     * when receiver registration fails.
     */
    private void init() {
        try {
            bluetoothInit();
            if (commandCachePool != null) commandCachePool.clear();
        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }

    public void setModel(String mModel) {
        mTargetModel = mModel;
    }

    /**
     * With no adapter a toast is shown and mBTAdapter stays null, but the method continues. The
     * discovery receiver is registered only when direct connection is off, which is why destroy
     * tolerates an unregister failure.
     */
    public void bluetoothInit() {
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Toast.makeText(mContext, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
        }
        boolean isOpen = mBTAdapter != null && mBTAdapter.isEnabled();
        if (!isOpen) {
            Log.i("", "----------bluetooth is not in open status");
        } else {
            Log.i("", "-----------bluetooth is open");
        }
        if (!ECGGlobalSettings.getDirectConnection()) {
            mBTReceiver = new BluetoothSearchReceiver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            mContext.registerReceiver(mBTReceiver, intentFilter);
        }
    }

    /**
     * Created once and reused, so the mac passed on the first call stays with the receiver for
     * every later connect.
     */
    private BluetoothIBridgeAdapter.EventReceiver getEventReceiver(String mac) {
        if (eventReceiver == null) {
            eventReceiver = new DeviceConnectEventReceiver(this, mac);
        }
        return eventReceiver;
    }

    /**
     * BluetoothDevice.getType() returns 2 for DEVICE_TYPE_LE, so only pure low-energy devices take
     * the BLE path; classic, dual-mode and unknown types take the classic path. The adapter is
     * prepared and the event receiver registered before connectDevice is called.
     */
    public void connectTargetDevice(BluetoothDevice device, String mac) {
        bluetoothIBridgeDevice = BluetoothIBridgeManager.getInstance().createDevice(device, device.getType() == 2 ? BluetoothIBridgeDevice.DEVICE_TYPE_BLE : BluetoothIBridgeDevice.DEVICE_TYPE_CLASSIC);
        bluetoothIBridgeAdapter = BluetoothIBridgeAdapter.getInstance(mContext);
        bluetoothIBridgeAdapter.prepare();
        bluetoothIBridgeAdapter.registerEventReceiver(getEventReceiver(mac));
        bluetoothIBridgeAdapter.connectDevice(bluetoothIBridgeDevice);
    }

    private boolean isCurConnectionSocketProtocol() {
        return curBluetoothConnectedProtocol == 2;
    }

    /**
     * Starts the one-second countdown and discovery, and stores actionIntFlag. In
     * direct-connection mode it also connects at once to the first entry of mTargetMacs, which
     * must then be non-empty, while discovery keeps running. The return value is the result of
     * startDiscovery, not of the connect.
     */
    public boolean startBTSearch(int actionIntFlag) {
        countdown = 0;
        cutdownHandler.sendEmptyMessageDelayed(1, 1000);
        mReceiveActionIntFlag = actionIntFlag;
        mReceiveRemoteDeviceFlag = true;
        boolean isOpen = mBTAdapter.isEnabled();
        boolean result = mBTAdapter.startDiscovery();
        Log.i("", "discovery result:" + result + ", isOpen:" + isOpen);
        if (ECGGlobalSettings.getDirectConnection()) {
            mTargetMac = mTargetMacs.get(0);
            AppBluetoothMsg.mTargetMac = mTargetMac;
            connectTargetDevice(mBTAdapter.getRemoteDevice(mTargetMacs.get(0)), "onDeviceConnected---");
        }
        return result;
    }

    public boolean cancelSearch() {
        return mBTAdapter.cancelDiscovery();
    }

    /**
     * Opens a classic socket to mCurBTDevAddr through BluetoothConnector; a failed connect leaves
     * mBTSocket null. When the address is null nothing is attempted, and the result reflects
     * whatever the static socket already holds.
     */
    public boolean getRemoteDeviceSocket() {
        if (mCurBTDevAddr != null) {
            BluetoothDevice dev = mBTAdapter.getRemoteDevice(mCurBTDevAddr);
            BluetoothConnector connector = new BluetoothConnector(mContext, dev, true, mBTAdapter, null);
            Log.i("", "-----connect before");
            try {
                mBTSocket = connector.connect();
                Log.i("", "------------connect");
            } catch (Exception e) {
                mBTSocket = null;
                Log.i("", "-------get failed");
            }
        }
        return mBTSocket != null;
    }

    /**
     * Discovery is cancelled first because Android advises against connecting while discovery
     * runs, as it slows connections. Returns true only when a socket was obtained and
     * getRemoteStream has taken its input stream.
     */
    private boolean connectTargetDevice(String dev) {
        // 首先取消搜索蓝牙设备
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }
        try {
            mCurBTDevAddr = dev;
            Log.i("", "-------connect try");
            getRemoteDeviceSocket();
            if (mBTSocket != null) {
                getRemoteStream();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads one reply of up to 50 bytes; an IOException or end of stream yields a hex string with
     * no digits. The pattern is chosen by the same device-family test as send24HourCmdToDevice,
     * and the outcome goes to write24HoursCmdStatus. In the first family, a reply matching neither
     * pattern reports nothing and waits for the next read.
     */
    final void read24HoursResponse(InputStream inStream) {
        byte[] rawDatas = new byte[50];
        int bytesReadCount;
        try {
            bytesReadCount = inStream.read(rawDatas);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("", "holter read exception:" + e.getMessage());
            bytesReadCount = 0;
        }
        String data = bytesToHexString(rawDatas, bytesReadCount);
        Log.e(TAG, "read24HoursResponse: " + data);
        DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        Date date = new Date();
        LogUtil.log(df.format(date), String.valueOf(data), 'i');
        Log.i("", "--------holter bytes response string:"
                + bytesToHexString(rawDatas, bytesReadCount));
        // The newer device family is codes 6 to 9, or code 1 with hardware version 3.0 or above.
        // The same test picks the 24-hour frame layout, the 0x16 status command, and the
        // hardware-support query that follows SD information.
        if (device_code == (byte) 0x06 || device_code == (byte) 0x07 || device_code == (byte) 0x08 || device_code == (byte) 0x09 || (device_code == (byte) 0x01 && AppBluetoothMsg.mHardwareVersion >= 3.0f)) {
            if (data.contains("")) {
                write24HoursCmdStatus(true);
                Log.i("", "holter response str:" + data);
            } else if (data.contains("")) {
                write24HoursCmdStatus(false);
            } else {
                return;
            }
        } else if (AppBluetoothMsg.mCurrentVersionDetails != null
                && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
            if (data.contains("")) {
                write24HoursCmdStatus(true);
                Log.i("", "holter response str:" + data);
            } else {
                write24HoursCmdStatus(false);
            }
        } else {
            if (data.contains("")) {
                write24HoursCmdStatus(true);
                Log.i("", "holter response str:" + data);
            } else {
                write24HoursCmdStatus(false);
            }
        }
    }

    /**
     * Receives the 24-hour command outcome. It is called with false at once when no adapter is
     * connected; otherwise read24HoursResponse calls it when the reply arrives.
     */
    public abstract void write24HoursCmdStatus(boolean status);

    /**
     * Sends the patient and start-time frame for a 24-hour recording; flag 11 routes the reply to
     * read24HoursResponse. Both streaming timer sets are cancelled first, so no free-signal or
     * check task runs during the exchange. Every branch builds AA 55, command, DLC, header check
     * (command XOR DLC), the data bytes from offset 5, an XOR check over those data bytes, and
     * trailer CB. The frame is therefore DLC + 7 bytes long.
     */
    public void send24HourCmdToDevice(PersonInfoFor24Hours info) {
        DATA_READ_TYPE_FLAG = 11;
        // 使用新线程读取返回数据
        if (isCurConnectionSocketProtocol()) {
            mReadThread = new CaptureThread();
            mReadThread.start();
            mEnRead = true;
        }
        // Each cancel sits in its own try because the timer may be null. The exception is only
        // logged, and the fields are cleared either way.
        mFreeSignal1 = false;
        try {
            mTimerFree1.cancel();
        } catch (Exception e) {
            Log.i("", "cancel timer exception");
        }
        mTaskFree1 = null;
        mTimerFree1 = null;
        mReadFlag1 = false;
        try {
            mCheckResultTimer1.cancel();
        } catch (Exception e) {
            Log.i(Tag, "cancel check result timer error");
        }
        mCheckResultTimerTask1 = null;
        mCheckResultTimer1 = null;

        mFreeSignal2 = false;
        try {
            mTimerFree2.cancel();
        } catch (Exception e) {
            Log.i("", "cancel timer exception");
        }
        mTaskFree2 = null;
        mTimerFree2 = null;
        mReadFlag2 = false;
        try {
            mCheckResultTimer2.cancel();
        } catch (Exception e) {
            Log.i(Tag, "cancel check result timer error");
        }
        mCheckResultTimerTask2 = null;
        mCheckResultTimer2 = null;
        byte[] datas;
        byte[] nameBytes = null;
        // Newer-family layout: command 0x17, DLC 0x2C = 44 data bytes at offsets 5 to 48, header
        // check 0x17 ^ 0x2C = 0x3B, checksum at 49, trailer at 50, 51 bytes in all.
        if (device_code == (byte) 0x06 || device_code == (byte) 0x07 || device_code == (byte) 0x08 || device_code == (byte) 0x09 || (device_code == (byte) 0x01 && AppBluetoothMsg.mHardwareVersion >= 3.0f)) {
            datas = new byte[51];
            datas[0] = (byte) 0xaa;
            datas[1] = 0x55;
            datas[2] = 0x17;
            datas[3] = 0x2c;
            datas[4] = (byte) (datas[2] ^ datas[3]);
            try {
                nameBytes = info.getName().getBytes("");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The name field holds 10 bytes, offsets 5 to 14, and the encoded name is expected to
            // fit. Shorter names are padded with zeros. If encoding failed, nameBytes is null and
            // the whole field is zero.
            if (nameBytes != null) {
                System.arraycopy(nameBytes, 0, datas, 5, nameBytes.length);
                for (int i = nameBytes.length; i < 10; i++) {
                    datas[i + 5] = 0x00;
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    datas[i + 5] = 0x00;
                }
            }

            datas[15] = info.getBirthYear();
            datas[16] = info.getBirthMonth();
            datas[17] = info.getBirthDay();
            datas[18] = info.getSex();
            datas[19] = info.getYear();
            datas[20] = info.getMonth();
            datas[21] = info.getDay();
            datas[22] = info.getHour();
            datas[23] = info.getMinute();
            datas[24] = info.getSecond();
            datas[25] = 0x18;
            datas[26] = 0x03;

            // The pacing flag is 1 only for the exact text "1"; null or any other text gives 0.
            if (info.getPacingPulse() != null
                    && info.getPacingPulse().equals("1")) {
                datas[27] = 0x01;
            } else {
                datas[27] = 0x00;
            }

            // The pacing lead text maps to a code from 1 to 8 by comparison. Null gives 1, and
            // text that matches no branch leaves the byte at 0 as allocated.
            if (info.getPacingPulseLead() == null || info.getPacingPulseLead().equals("")) {
                datas[28] = 0x01;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x02;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x03;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x04;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x05;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x06;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x07;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x08;
            }

            // 检查号左侧补0至20位
            if (info.getInspectionNumber() != null
                    && !"".equals(info.getInspectionNumber())) {
                // The inspection number fills 20 bytes at offsets 29 to 48. Shorter numbers are
                // left-padded with the character 0 up to 20 characters. Each character is passed
                // through StringToAscii.stringToAscii and the result is parsed as a base-16 byte.
                // A missing number is sent as twenty padded zeros.
                if (info.getInspectionNumber().length() == 20) {
                    for (int i = 0; i < info.getInspectionNumber().length(); i++) {
                        datas[i + 29] = Byte.valueOf(
                                StringToAscii.stringToAscii(String
                                        .valueOf(info.getInspectionNumber()
                                                .charAt(i))), 16);
                    }
                } else {
                    String str_temp = "";
                    for (int i = 0; i < (20 - info.getInspectionNumber()
                            .length()); i++) {
                        str_temp = str_temp + "0";
                    }
                    str_temp += info.getInspectionNumber();
                    for (int i = 0; i < str_temp.length(); i++) {
                        datas[i + 29] = Byte.valueOf(StringToAscii
                                .stringToAscii(String.valueOf(str_temp.charAt(i))), 16);
                    }
                }
            } else {
                for (int i = 0; i < "00000000000000000000".length(); i++) {
                    datas[i + 29] = Byte.valueOf(StringToAscii.stringToAscii(String
                            .valueOf("00000000000000000000".charAt(i))), 16);
                }
            }

            // The data checksum at 49 is the XOR of data bytes 5 to 48. XORing it with those same
            // bytes gives 0, the test getIntactInstrPackageLength applies to replies.
            datas[49] = datas[5];
            for (int i = 6; i < 49; i++) {
                datas[49] = (byte) (datas[49] ^ datas[i]);
            }
            datas[50] = (byte) 0xcb;

            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, datas);
            } else {
                write24HoursCmdStatus(false);
            }
        } else if (AppBluetoothMsg.mCurrentVersionDetails != null
                && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
            // Version 2.18 layout: command 0x15, DLC 0x28 = 40 data bytes at offsets 5 to 44,
            // header check 0x3D, checksum at 45, trailer at 46, 47 bytes in all. The inspection
            // number sits at 25 to 44, and no pacing bytes are sent.
            datas = new byte[47];
            datas[0] = (byte) 0xaa;
            datas[1] = 0x55;
            datas[2] = 0x15;
            datas[3] = 0x28;
            datas[4] = (byte) (datas[2] ^ datas[3]);
            try {
                nameBytes = info.getName().getBytes("");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (nameBytes != null) {
                System.arraycopy(nameBytes, 0, datas, 5, nameBytes.length);
                for (int i = nameBytes.length; i < 10; i++) {
                    datas[i + 5] = 0x00;
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    datas[i + 5] = 0x00;
                }
            }

            datas[15] = info.getBirthYear();
            datas[16] = info.getBirthMonth();
            datas[17] = info.getBirthDay();
            datas[18] = info.getSex();
            datas[19] = info.getYear();
            datas[20] = info.getMonth();
            datas[21] = info.getDay();
            datas[22] = info.getHour();
            datas[23] = info.getMinute();
            datas[24] = info.getSecond();

            // 检查号左侧补0至20位
            if (info.getInspectionNumber() != null
                    && !"".equals(info.getInspectionNumber())) {
                if (info.getInspectionNumber().length() == 20) {
                    for (int i = 0; i < info.getInspectionNumber().length(); i++) {
                        datas[i + 25] = Byte.valueOf(
                                StringToAscii.stringToAscii(String
                                        .valueOf(info.getInspectionNumber()
                                                .charAt(i))), 16);
                    }
                } else {
                    String str_temp = "";
                    for (int i = 0; i < (20 - info.getInspectionNumber()
                            .length()); i++) {
                        str_temp = str_temp + "0";
                    }
                    str_temp += info.getInspectionNumber();
                    for (int i = 0; i < str_temp.length(); i++) {
                        datas[i + 25] = Byte.valueOf(StringToAscii
                                .stringToAscii(String.valueOf(str_temp.charAt(i))), 16);
                    }
                }
            } else {
                for (int i = 0; i < "00000000000000000000".length(); i++) {
                    datas[i + 25] = Byte.valueOf(StringToAscii.stringToAscii(String
                            .valueOf("00000000000000000000".charAt(i))), 16);
                }
            }

            datas[45] = datas[5];
            for (int i = 6; i < 45; i++) {
                datas[45] = (byte) (datas[45] ^ datas[i]);
            }
            datas[46] = (byte) 0xcb;

            for (int i = 0; i < datas.length; i++) {
                Log.i("", i + "" + String.format("", datas[i]));
            }

            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, datas);
            } else {
                write24HoursCmdStatus(false);
            }
        } else {
            // Older layout: command 0x07, DLC 0x18 = 24 data bytes at offsets 5 to 28, header
            // check 0x1F, checksum at 29, trailer at 30, 31 bytes in all. It carries the pacing
            // bytes but no inspection number.
            datas = new byte[31];
            datas[0] = (byte) 0xaa;
            datas[1] = 0x55;
            datas[2] = 0x07;
            datas[3] = 0x18;
            datas[4] = (byte) (datas[2] ^ datas[3]);
            try {
                nameBytes = info.getName().getBytes("");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (nameBytes != null) {
                System.arraycopy(nameBytes, 0, datas, 5, nameBytes.length);
                for (int i = nameBytes.length; i < 10; i++) {
                    datas[i + 5] = 0x00;
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    datas[i + 5] = 0x00;
                }
            }

            datas[15] = info.getBirthYear();
            datas[16] = info.getBirthMonth();
            datas[17] = info.getBirthDay();
            datas[18] = info.getSex();
            datas[19] = info.getYear();
            datas[20] = info.getMonth();
            datas[21] = info.getDay();
            datas[22] = info.getHour();
            datas[23] = info.getMinute();
            datas[24] = info.getSecond();
            datas[25] = 0x18;
            datas[26] = 0x02;

            if (info.getPacingPulse() != null
                    && info.getPacingPulse().equals("1")) {
                datas[27] = 0x01;
            } else {
                datas[27] = 0x00;
            }

            if (info.getPacingPulseLead() == null || info.getPacingPulseLead().equals("")) {
                datas[28] = 0x01;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x02;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x03;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x04;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x05;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x06;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x07;
            } else if (info.getPacingPulseLead().equals("")) {
                datas[28] = 0x08;
            }
            datas[29] = datas[5];
            for (int i = 6; i < 29; i++) {
                datas[29] = (byte) (datas[29] ^ datas[i]);
            }
            datas[30] = (byte) 0xcb;

            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, datas);
            } else {
                write24HoursCmdStatus(false);
            }
        }
    }

    /**
     * Flag 101 sends the reply to readEndCmdToDevice, which keeps storing stream data while it
     * looks for the end marker. Version 1 and versions 2 to 4 get different end commands. With
     * version 0 nothing is sent, but the flag still changes.
     */
    public void sendEndCmdToDevice() {
        LogUtils.e("sendEndCmdToDevice");
        DATA_READ_TYPE_FLAG = 101;
        if (mDeviceVersionFlag == 1) {
            byte[] endByte0 = new byte[]{};
            if (bluetoothIBridgeAdapter != null)
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, endByte0);
        } else if (mDeviceVersionFlag == 2 || mDeviceVersionFlag == 3 || mDeviceVersionFlag == 4) {
            byte[] endByte1 = new byte[]{};
            if (bluetoothIBridgeAdapter != null)
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, endByte1);
        }
    }

    /**
     * Takes the socket's input stream for CaptureThread, then writes the version query 11 times:
     * ten in the loop and once more after it. A failure to get the stream skips the writes. A send
     * failure is caught separately, so the stream is kept.
     */
    public void getRemoteStream() {
        try {
            mBTInputStream = mBTSocket.getInputStream();
            try {
                byte[] version = new byte[]{};
                if (bluetoothIBridgeAdapter != null) {
                    for (int i = 0; i < 10; i++) {
                        bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, version);
                    }
                    bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, version);
                }
                Log.i("", "----write 2.0 cmd");
            } catch (Exception e) {
                Log.i("", "----write 2.0 version cmd error");
            }
            Log.i("", "----get socket successful:");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "" + e.toString());
        }
    }

    /**
     * Stops streaming for the current protocol: it drops the reader reference and input stream,
     * closes the static socket, and cancels the free-signal and check-result timers. Versions 2 to
     * 4 also cancel the lost-package timer, reset the collect-information retry count, and empty
     * the lost-package list. For version 0 or any other value nothing is released. mEnRead is not
     * changed here.
     */
    public void releaseReadWriteRelevantProperty() {
        if (mDeviceVersionFlag == 1) {
            mReadThread = null;
            if (mBTSocket != null) {
                try {
                    mBTSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBTSocket = null;
            }
            mBTInputStream = null;
            mFreeSignal1 = false;
            try {
                mTimerFree1.cancel();
            } catch (Exception e) {
                Log.i("", "cancel timer exception");
            }
            mTaskFree1 = null;
            mTimerFree1 = null;
            mReadFlag1 = false;
            try {
                mCheckResultTimer1.cancel();
            } catch (Exception e) {
                Log.i(Tag, "cancel check result timer error");
            }
            mCheckResultTimerTask1 = null;
            mCheckResultTimer1 = null;
        } else if (mDeviceVersionFlag == 2 || mDeviceVersionFlag == 3 || mDeviceVersionFlag == 4) {
            mReadThread = null;
            sendevicecollectinfocount = 0;
            if (mBTSocket != null) {
                try {
                    mBTSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBTSocket = null;
            }
            mBTInputStream = null;
            mFreeSignal2 = false;
            try {
                mTimerFree2.cancel();
            } catch (Exception e) {
                Log.i("", "cancel timer exception");
            }
            mTaskFree2 = null;
            mTimerFree2 = null;
            mReadFlag2 = false;
            try {
                mCheckResultTimer2.cancel();
            } catch (Exception e) {
                Log.i(Tag, "cancel check result timer error");
            }
            mCheckResultTimerTask2 = null;
            mCheckResultTimer2 = null;
            // The finally block empties the list and nulls both fields even when a cancel throws
            // on a null timer.
            try {
                mWriteLostCmdTimer.cancel();
                mTimerTaskSendLostCmd.cancel();
            } catch (Exception e) {
            } finally {
                mLostPackageArrays.clear();
                mWriteLostCmdTimer = null;
                mTimerTaskSendLostCmd = null;
            }
        }
    }

    /**
     * 发送开始指令前，重置数据接收相关的缓冲区指针和计数
     */
    private void initRelevantProperty() {
        // Buffer pointers and error counters are reset only for versions 1 to 4. The byte totals
        // and the free-command count are zeroed for every version, and mLastCheckSequenceNum
        // returns to -1 for versions 2 to 4.
        if (mDeviceVersionFlag == 1) {
            mFlagWrite = false;
            mBuffer1Pointer = 0;
            mBuffer2Pointer = 0;
            mIndexTotal = 0;
            mIndexTotalRead = 0;

            mFreeErrorCount1 = 0;
        } else if (mDeviceVersionFlag == 2 || mDeviceVersionFlag == 3 || mDeviceVersionFlag == 4) {
            mFlagWrite = false;
            mBuffer1Pointer = 0;
            mBuffer2Pointer = 0;
            mIndexTotal = 0;
            mIndexTotalRead = 0;

            mFreeErrorCount2 = 0;
            mLastCheckSequenceNum = -1;
        }

        mIndexTotalReadBytes = 0;
        mIndexTotalWriteBytes = 0;
        mWriteFreeCmdCount = 0;
    }

    /**
     * Arms streaming for the current version and sets flag 0, so CaptureThread stores bytes
     * through readData. Each version gets a free-signal task, first run after 1 s, then every 1 s
     * for version 1 and every 4 s otherwise. Each also gets a check-result task at a fixed 16 ms
     * rate from 1 s, and versions 2 to 4 add a lost-package task every 200 ms from 500 ms. Only
     * the version 1 branch writes a start command and catches exceptions. Version 0 does nothing.
     */
    private void sendStartCmdToDevice2() {
        DATA_READ_TYPE_FLAG = 0;
        if (mDeviceVersionFlag == 1) {
            try {
                initRelevantProperty();
                if (isCurConnectionSocketProtocol()) {
                    if (mReadThread == null) {
                        mReadThread = new CaptureThread();
                        mReadThread.start();
                    }
                    mEnRead = true;
                }

                // The free-signal pair is created only when both fields are null, while the
                // check-result timer below is created anew on every call.
                if (mTimerFree1 == null && mTaskFree1 == null) {
                    mTimerFree1 = new Timer();
                    mTaskFree1 = new FreeSignalTaskV1(this);
                    mTimerFree1.schedule(mTaskFree1, 1000, 1000);
                }

                mFreeSignal1 = true;
                mCheckResultTimer1 = new Timer();
                mCheckResultTimerTask1 = new CheckResultTaskV1(this);
                mReadFlag1 = true;
                mCheckResultTimer1.scheduleAtFixedRate(mCheckResultTimerTask1,
                        1 * 1000L, 16);

                byte[] startCmd = new byte[]{};
                DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
                Date date = new Date();
                LogUtil.log(df.format(date), "" + Arrays.toString(startCmd), 'i');
                if (bluetoothIBridgeAdapter != null)
                    bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, startCmd);
            } catch (Exception e) {
                Log.i("", "write start cmd to device error");
            }
        } else if (mDeviceVersionFlag == 2) {
            initRelevantProperty();

            if (isCurConnectionSocketProtocol()) {
                if (mReadThread == null) {
                    mReadThread = new CaptureThread();
                    mReadThread.start();
                }
                mEnRead = true;
            }

            if (mTimerFree2 == null && mTaskFree2 == null) {
                mTimerFree2 = new Timer();
                mTaskFree2 = new FreeSignalTaskV2(this);
                mTimerFree2.schedule(mTaskFree2, 1 * 1000L, 4 * 1000);
            }

            mFreeSignal2 = true;
            mCheckResultTimer2 = new Timer();
            mCheckResultTimerTask2 = new CheckResultTaskV2(this);
            mReadFlag2 = true;
            mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2,
                    1 * 1000L, 16);

            mWriteLostCmdTimer = new Timer();
            mTimerTaskSendLostCmd = new SendLostCmdTaskV2(this);
            mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 1 * 500, 200);
        } else if (mDeviceVersionFlag == 4) {
            LogUtils.e("mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ");
            initRelevantProperty();
            if (isCurConnectionSocketProtocol()) {
                if (mReadThread == null) {
                    mReadThread = new CaptureThread();
                    mReadThread.start();
                }
                mEnRead = true;
            }
            if (mTimerFree2 == null && mTaskFree2 == null) {
                mTimerFree2 = new Timer();
                mTaskFree2 = new FreeSignalTaskV2250Hz(this);
                mTimerFree2.schedule(mTaskFree2, 1 * 1000L, 4 * 1000);
            }

            mFreeSignal2 = true;
            mCheckResultTimer2 = new Timer();
            mCheckResultTimerTask2 = new CheckResultTaskV2250Hz(this);
            mReadFlag2 = true;
            mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2,
                    1 * 1000L, 16);

            mWriteLostCmdTimer = new Timer();
            mTimerTaskSendLostCmd = new SendLostCmdTaskV2250Hz(this);
            mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 1 * 500, 200);
        } else if (mDeviceVersionFlag == 3) {
            initRelevantProperty();

            if (isCurConnectionSocketProtocol()) {
                if (mReadThread == null) {
                    mReadThread = new CaptureThread();
                    mReadThread.start();
                }
                mEnRead = true;
            }

            if (mTimerFree2 == null && mTaskFree2 == null) {
                mTimerFree2 = new Timer();
                mTaskFree2 = new FreeSignalTaskV3(this);
                mTimerFree2.schedule(mTaskFree2, 1 * 1000L, 4 * 1000);
            }

            mFreeSignal2 = true;
            mCheckResultTimer2 = new Timer();
            mCheckResultTimerTask2 = new CheckResultTaskV3(this);
            mReadFlag2 = true;
            mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2,
                    1 * 1000L, 16);

            mWriteLostCmdTimer = new Timer();
            mTimerTaskSendLostCmd = new SendLostCmdTaskV3(this);
            mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 1 * 500, 200);
        }
    }

    /**
     * Scans from start up to end - 267 for a version 2 frame: AA 58, sequence at +2, and a check
     * byte at +264 whose XOR with bytes +6 to +263 must be 0. A valid frame's 266 bytes become a
     * CompletePackageData2 posted with what 613, and the method returns index + 267. With no valid
     * frame it returns end - 267, leaving the last 267 bytes for a later call. Example: start 0
     * and end 1000 scan 0 to 732; a frame at 100 returns 367, and no frame returns 733. end -
     * start must be at least 267, or the log array size is negative.
     */
    final int checkAndConstructObject2(byte[] data, int start, int end) {
        for (int index = start; index < end - ATotalPackageLength2; index++) {
            if (data[index] == mHead2[0] && data[index + 1] == mHead2[1]) {
                int checkIndex = index + 264;
                byte checkBit = data[checkIndex];
                // 校验位与数据区逐字节异或，结果为0表示校验通过
                for (int i = index + 6; i < checkIndex; i++) {
                    checkBit ^= data[i];
                }
                int sequenceNum = data[index + 2] & 0xff;
                Log.i(Tag, "---------checkBit:" + (int) checkBit + ", sequence num:" + sequenceNum);
                // This first copy serves only the log. The checked branch copies again into a new
                // array, so each frame object gets its own bytes.
                mDataToConstructObject2 = new byte[266];
                System.arraycopy(data, index, mDataToConstructObject2, 0, mDataToConstructObject2.length);
                Log.i("", "bytes to hex str head:" + CompletePackageData.bytesToHexString(mDataToConstructObject2));
                if (checkBit == 0) {
                    if (sequenceNum == 255) {
                        mCountOf255++;
                    }
                    mDataToConstructObject2 = new byte[266];
                    System.arraycopy(data, index, mDataToConstructObject2, 0, mDataToConstructObject2.length);
                    String hexStr = CompletePackageData.bytesToHexString(mDataToConstructObject2);
                    mCompletePackageData2 = new CompletePackageData2(mDataToConstructObject2, isNewEcgFrameFormat,
                            data_significant_digit);
                    Log.i("", "----------total package data in hex form:" + hexStr + ", sequenceNum:"
                            + mCompletePackageData2.getFrameSequence() + ", mCount255:" + mCountOf255);
                    if (InteractMonitorData.mHandlerDigestRealTime != null) {
                        Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                        msg.what = 613;
                        msg.obj = mCompletePackageData2;
                        InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
                    }
                    return index + ATotalPackageLength2;
                }
                Log.i(Tag, "xqz test check data inappropriate data, index = " + index);
            }
        }
        byte[] source = new byte[end - ATotalPackageLength2 - start];
        System.arraycopy(data, start, source, 0, end - ATotalPackageLength2 - start);
        Log.i(Tag, "xqz test check data no head in this length from " + start + "" + (end - ATotalPackageLength2)
                + ", source:" + bytesToHexString(source, source.length));
        return end - ATotalPackageLength2;
    }

    /**
     * The same scan for 250 Hz frames: check byte at +136, 138 bytes copied into a
     * CompletePackageData250Hz2 posted with what 615, stride 137. With no valid frame it returns
     * end - 137, and end - start must be at least 137.
     */
    final int checkAndConstructObject2_250hz(byte[] data, int start, int end) {
        for (int index = start; index < end - ATotalPackageLength2_250hz; index++) {
            if (data[index] == mHead2[0] && data[index + 1] == mHead2[1]) {
                int checkIndex = index + 136;
                byte checkBit = data[checkIndex];
                for (int i = index + 6; i < checkIndex; i++) {
                    checkBit ^= data[i];
                }
                int sequenceNum = data[index + 2] & 0xff;
                Log.i(Tag, "---------checkBit:" + (int) checkBit + ", sequence num:" + sequenceNum);
                mDataToConstructObject2_250hz = new byte[138];
                System.arraycopy(data, index, mDataToConstructObject2_250hz, 0, mDataToConstructObject2_250hz.length);
                Log.i("", "bytes to hex str head:" + CompletePackageData.bytesToHexString(mDataToConstructObject2_250hz));
                if (checkBit == 0) {
                    if (sequenceNum == 255) {
                        mCountOf255++;
                    }
                    mDataToConstructObject2_250hz = new byte[138];
                    System.arraycopy(data, index, mDataToConstructObject2_250hz, 0, mDataToConstructObject2_250hz.length);
                    String hexStr = CompletePackageData.bytesToHexString(mDataToConstructObject2_250hz);
                    completePackageData250Hz2 = new CompletePackageData250Hz2(mDataToConstructObject2_250hz);
                    Log.i("", "----------total package data in hex form:" + hexStr + ", sequenceNum:"
                            + completePackageData250Hz2.getFrameSequence() + ", mCount255:" + mCountOf255);
                    if (InteractMonitorData.mHandlerDigestRealTime != null) {
                        Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                        msg.what = 615;
                        msg.obj = completePackageData250Hz2;
                        InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
                    }
                    return index + ATotalPackageLength2_250hz;
                }
                Log.i(Tag, "xqz test check data inappropriate data, index = " + index);
            }
        }
        byte[] source = new byte[end - ATotalPackageLength2_250hz - start];
        System.arraycopy(data, start, source, 0, end - ATotalPackageLength2_250hz - start);
        Log.i(Tag, "xqz test check data no head in this length from " + start + "" + (end - ATotalPackageLength2_250hz)
                + ", source:" + bytesToHexString(source, source.length));
        return end - ATotalPackageLength2_250hz;
    }

    /**
     * Scans for a variable-length frame: AA 58, sequence at +2, a big-endian data length at +3 and
     * +4, one byte at +5, data from +6, then a check byte and CB; dataLength + 8 bytes in all.
     * Unlike the fixed scanners, it returns at the first head it meets. A valid frame returns the
     * offset past the frame; any other case returns index + 2, so the next call resumes just after
     * that head. Example: length 120 at index 50 puts data at 56 to 175, the check at 176 and CB
     * at 177, and returns 178.
     */
    final int checkAndConstructObject3(byte[] data, int start, int end) {
        for (int index = start; index < end - ATotalPackageLength3; index++) {
            if (data[index] == mHeadoffest[0] && data[index + 1] == mHeadoffest[1]) {
                // The short cast turns lengths of 0x8000 and above negative, so they fail the
                // dataLength > 0 test below.
                int dataLength = (short) ((data[index + 3] & 0xff) << 8 | data[index + 4] & 0xff);
                Log.e("", "" + dataLength);
                // Bounds are checked against data.length, not against end.
                if (dataLength > 0 && index + dataLength + 8 <= data.length) {
                    int sequenceIndex = index + 2;
                    int dataIndex = sequenceIndex + 1 + 2 + 1;
                    int checkIndex = dataIndex + dataLength;
                    if (data[checkIndex + 1] == (byte) 0xcb) {
                        byte checkBit = data[checkIndex];
                        // The XOR covers only the data bytes, from +6 up to the check byte, not
                        // the header.
                        for (; dataIndex < checkIndex; dataIndex++) {
                            checkBit ^= data[dataIndex];
                        }
                        int sequenceNum = data[sequenceIndex] & 0xff;
                        Log.i(Tag, "---------checkBit:" + (int) checkBit + ", sequence num:" + sequenceNum + "---from---" + start);
                        if (checkBit == 0) {
                            LogUtils.v("ReceiveDataFromDevicekmt111111");
                            if (sequenceNum == 255) {
                                mCountOf255++;
                            }
                            dataLength += 8;
                            mDataToConstructObjectOffest = new byte[dataLength];
                            System.arraycopy(data, index, mDataToConstructObjectOffest, 0,
                                    mDataToConstructObjectOffest.length);
                            LogUtils.v("hex str head complete:"
                                    + CompletePackageData.bytesToHexString1(mDataToConstructObjectOffest));
                            mCompletePackageDataOffest = new CompletePackageOffestData2(mDataToConstructObjectOffest);
                            if (InteractMonitorData.mHandlerDigestRealTime != null) {
                                Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                                // Posted with what 615, the same code the 250 Hz scanner uses, but
                                // the object here is a CompletePackageOffestData2.
                                msg.what = 615;
                                msg.obj = mCompletePackageDataOffest;
                                InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
                            }
                            return index + mDataToConstructObjectOffest.length;
                        }
                        LogUtils.v("ReceiveDataFromDevicekmt" + null);
                        return sequenceIndex;
                    }
                }
                index += 2;
                return index;
            }
        }
        byte[] source = new byte[end - ATotalPackageLength3 - start];
        System.arraycopy(data, start, source, 0, end - ATotalPackageLength3 - start);
        Log.i(Tag, "xqz test check data no head in this length from " + start + "" + (end - ATotalPackageLength3)
                + ", source:" + bytesToHexString(source, source.length));
        return end - ATotalPackageLength3;
    }

    /**
     * Scans from start to the end of data for a frame with a 4-byte sequence: AA 58, sequence at
     * +2 to +5, two 16-bit lengths at +6 and +8, and a total of L1 + L2 + 19 bytes with the check
     * byte second to last and CB last. The XOR runs from +11 up to the check byte. A valid frame
     * becomes a CompletePackageData2 posted with what 613, and its end offset is returned.
     * Example: L1 200 and L2 10 give 229 bytes, with the check at +227 and CB at +228, so the
     * method returns index + 229. After data.length steps with no frame it returns start.
     */
    final int checkAndConstructObject4(byte[] data, int start) {
        int index = start;
        int count = 0;
        while (true) {
            count++;
            if (index + 10 <= data.length && data[index] == mHead2[0] && data[index + 1] == mHead2[1]) {
                // The top byte needs no mask: shifting it by 24 pushes its sign-extension bits out
                // of the int, and the 0xffffffffL mask below reads the result as unsigned.
                int sequence = (data[index + 2] << 24) + ((data[index + 3] & 0xff) << 16) + ((data[index + 4] & 0xff) << 8) + (data[index + 5] & 0xff);
                // Each length is masked to 16 unsigned bits. The constants 11, 6 and 2 add 19
                // fixed bytes, the last two being the check byte and CB.
                int packageLength = ((short) ((data[index + 6] << 8) + (data[index + 7] & 0xff)) & 0xffff) + 11 + 6
                        + ((short) ((data[index + 8] << 8) + (data[index + 9] & 0xff)) & 0xffff) + 2;
                if (index + packageLength <= data.length) {
                    int checkIndex = packageLength - 1 + index - 1;
                    byte checkBit = data[checkIndex];
                    int packageEnd = index + packageLength;
                    byte tail = data[packageEnd - 1];
                    for (int i = index + 11; i < checkIndex; i++) {
                        checkBit ^= data[i];
                    }
                    long sequenceNum = sequence & 0xffffffffL;
                    if (tail == (byte) 0xcb) {
                        Log.d(TAG, "checkAndConstructObject4: " + index + "----tail:" + (int) tail + "----checkBit" + (int) checkBit);
                    }
                    if (checkBit == 0 && tail == (byte) 0xcb) {
                        if (sequenceNum == 255L) {
                            mCountOf255++;
                        }
                        mDataToConstructObject2 = new byte[packageLength];
                        System.arraycopy(data, index, mDataToConstructObject2, 0, mDataToConstructObject2.length);
                        String hexStr = CompletePackageData.bytesToHexString(mDataToConstructObject2);
                        mCompletePackageData2 = new CompletePackageData2(mDataToConstructObject2, isNewEcgFrameFormat,
                                data_significant_digit);
                        Log.i("", "----------total package data in hex form:" + hexStr + ", sequenceNum:"
                                + mCompletePackageData2.getFrameSequence() + ", mCount255:" + mCountOf255);
                        if (InteractMonitorData.mHandlerDigestRealTime != null) {
                            Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                            msg.what = 613;
                            msg.obj = mCompletePackageData2;
                            InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
                        }
                        return packageEnd;
                    }
                }
                Log.i(Tag, "xqz test check data inappropriate data, index = " + index);
            }
            if (count >= data.length) {
                return start;
            }
            index++;
        }
    }

    /**
     * Records that a frame sequence was lost or has arrived. A lost sequence already listed is
     * ignored, so each appears once. A new one is added, and info is rebuilt by prepending every
     * listed sequence to its previous text, then copied to AppBluetoothMsg.mSdkBody. Example:
     * starting with no text, losing 3 gives "3", then losing 5 gives "533". On arrival the
     * matching record is removed; since sequences are unique, at most one matches. The method lock
     * and the list lock are both held.
     */
    public synchronized void notifyLostPackageStatusToDevice(byte sequence, boolean received) {
        synchronized (mLostPackageArrays) {
            int i = 0;
            if (!received) {
                int checkedCount = 0;
                for (int j = 0; j < mLostPackageArrays.size(); j++) {
                    if (mLostPackageArrays.get(j).getSequence() == sequence) {
                        Log.i("", "lost information: lost package is in list, index" + j + ", size:"
                                + mLostPackageArrays.size() + ", sequence index:" + (int) sequence);
                        return;
                    }
                    checkedCount++;
                }
                if (checkedCount == mLostPackageArrays.size()) {
                    LostPackageRecord record = new LostPackageRecord(sequence);
                    mLostPackageArrays.add(record);
                    for (; i < mLostPackageArrays.size(); i++) {
                        info = (int) mLostPackageArrays.get(i).getSequence() + "" + info;
                    }
                    Log.i("", "lost information: lost package not in list, add to list, sequence:" + (int) sequence + ", size:"
                            + mLostPackageArrays.size());
                }
                AppBluetoothMsg.mSdkBody = "" + info;
            } else {
                for (; i < mLostPackageArrays.size(); i++) {
                    if (mLostPackageArrays.get(i).getSequence() == sequence) {
                        mLostPackageArrays.remove(i);
                        Log.i("", "lost information: remove from lost package list, sequence:" + (int) sequence + ", size:"
                                + mLostPackageArrays.size() + ", time differ value:");
                    }
                }
            }
        }
    }

    /**
     * Scans for a version 1 frame: the three mHead1 bytes, a 16-bit length at +4 and +5, then a
     * check byte at +6 + length. The XOR of every byte from the head through the check byte must
     * be 0, and the frame is length + 7 bytes. A valid frame becomes a CompletePackageData posted
     * with what 611. On success the return always advances by the fixed 265, the size of a frame
     * whose length field is 258, whatever length the frame carried.
     */
    final int checkAndConstructObject1(byte[] data, int start, int end) {
        for (int index = start; index < end - ATotalPackageLength; index++) {
            if (data[index] == mHead1[0] && data[index + 1] == mHead1[1] && data[index + 2] == mHead1[2]) {
                int lengthIndex0 = index + 4;
                int lengthHigh = data[lengthIndex0] << 8;
                int lengthIndex1 = index + 5;
                int totalLength = lengthHigh + (data[lengthIndex1] & 0xff);
                Log.i(Tag, "-------getLength:" + totalLength + "length 0:" + (int) data[lengthIndex0] + ", length 1:" + (int) data[lengthIndex1]);
                if (totalLength < 0 || totalLength > 258) {
                    Log.v(TAG, "totalLength------->" + totalLength);
                }
                // A negative length, or a frame that would run past the array, ends this call with
                // end - 265, the same result as finding no head.
                if (totalLength < 0 || index + totalLength + 7 > data.length) {
                    return end - ATotalPackageLength;
                }
                int checkIndex = lengthIndex1 + totalLength + 1;
                byte checkBit = data[checkIndex];
                for (int i = index; i < checkIndex; i++) {
                    checkBit ^= data[i];
                }
                Log.i(Tag, "---------checkBit:" + checkBit);
                if (checkBit == 0) {
                    totalLength += 7;
                    mDataToConstructObject1 = new byte[totalLength];
                    int sourceIndex = index;
                    int targetIndex = 0;
                    while (targetIndex < totalLength) {
                        mDataToConstructObject1[targetIndex] = data[sourceIndex];
                        targetIndex++;
                        sourceIndex++;
                    }
                    Log.i("", "----------total package data in hex form:"
                            + CompletePackageData.bytesToHexString(mDataToConstructObject1));
                    mCompletePackageData1 = new CompletePackageData(mDataToConstructObject1);
                    if (InteractMonitorData.mHandlerDigestRealTime != null) {
                        Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                        msg.what = 611;
                        msg.obj = mCompletePackageData1;
                        msg.arg1 = 0;
                        InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
                    }
                    return index + ATotalPackageLength;
                }
                Log.i(Tag, "xqz test check data inappropriate data, index = " + index);
            }
        }
        Log.i(Tag, "xqz test check data no head in this length from " + start + "" + (end - ATotalPackageLength));
        return end - ATotalPackageLength;
    }

    /**
     * Stops, in order: the stream timers, pending start retries, the discovery receiver, both
     * status retry tasks, and the countdown. The terminate flag is set before the callbacks are
     * removed, so a retry task already running stops sending. The IBridge connection is left to
     * disconnectDevice.
     */
    public void destroy() {
        releaseReadWriteRelevantProperty();
        if (mHandlerEvent != null && mHandlerEvent.hasMessages(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA)) {
            mHandlerEvent.removeMessages(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA);
        }
        try {
            // Unregistering fails when direct connection was on and no receiver was registered,
            // and that exception is ignored.
            mContext.unregisterReceiver(mBTReceiver);
        } catch (Exception e) {
            Log.i("", "unregister receiver of bluetooth error, just ignore this exception");
        }
        isTerminateSendDeviceStatusCmd = true;
        CThreadPoolExecutor.removeCallbackInBackground(deviceStatus0x0cCmdTimeoutRunnable);
        CThreadPoolExecutor.removeCallbackInBackground(deviceStatus0x16CmdTimeoutRunnable);
        if (cutdownHandler != null && cutdownHandler.hasMessages(1)) {
            cutdownHandler.removeMessages(1);
        }
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when connectTargetDevice set up an adapter. The input stream reference is dropped
     * but not closed.
     */
    public void disconnectDevice() {
        if (bluetoothIBridgeAdapter != null) {
            bluetoothIBridgeAdapter.disconnectDevice(bluetoothIBridgeDevice);
            bluetoothIBridgeAdapter.destroy();
            mBTInputStream = null;
        }
    }

    /**
     * The version parsed from the last version reply, such as 2.18. It is 0 before any reply and
     * 1.0 for a version 1 device.
     */
    public float getRemoteConnectedDeviceVersion() {
        return mCurrentVersionDetails;
    }

    /**
     * Starts the version handshake. Flag 6 routes the reply to
     * sendStartCmdToDeviceAfterReadVersion, and the command cache is cleared so old fragments
     * cannot join the reply. In socket mode a new CaptureThread starts on every call.
     * ReadVersionResultTask runs once, 200 ms after the query. versionStrAll is not reset here.
     */
    public void judgeRemoteDeviceVersionUpgradeOrNot() {
        DATA_READ_TYPE_FLAG = 6;
        if (commandCachePool != null) {
            commandCachePool.clear();
        }
        // 读取工作线程
        if (isCurConnectionSocketProtocol()) {
            mReadThread = new CaptureThread();
            mReadThread.start();
            mEnRead = true;
        }
        try {
            DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            Date date = new Date();
            LogUtil.log(df.format(date), "", 'i');

            byte[] version = new byte[]{};
            if (bluetoothIBridgeAdapter != null)
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, version);
            Log.i("", "----write 2.0 cmd");
        } catch (Exception e) {
            Log.i("ecg-Exception", e.toString());
            Log.i("", "----write 2.0 version cmd error");
        }

        Timer mTimerReadResult = new Timer();
        mTimerReadResult.schedule(new ReadVersionResultTask(this), 200);
    }

    /**
     * True while the upgrade reader is selected, that is, after
     * sendUpgradeDeviceVersionCmdToDevice has set flag 5.
     */
    public boolean isDisconnectedInOTA() {
        return DATA_READ_TYPE_FLAG == 5;
    }

    /**
     * Sends the upgrade end command at most once per upgrade. The flag is set even when the send
     * throws, and only sendUpgradeDeviceVersionCmdToDevice clears it again.
     */
    final void writeUpgradeEndToDevice() {
        if (!mWriteUpgradeEndCmdFlag) {
            Log.i("", "---write upgrade end cmd to device");
            try {
                if (bluetoothIBridgeAdapter != null)
                    bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, new byte[]{});
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWriteUpgradeEndCmdFlag = true;
        }
    }

    /**
     * 按128字节一块写升级文件，返回下一个块序号
     */
    final int mWriteBinFileContentToDevice(int blockIndex) {
        // Builds one 133-byte block in the XMODEM-CRC layout: 0x01, block number blockIndex + 1
        // (low byte), its complement, 128 data bytes from offset blockIndex * 128, and a CRC16 of
        // the data, high byte first. A short last block is padded with 0x1A; for example, a
        // 300-byte file at block 2 copies 44 bytes into 3 to 46 and pads 47 to 130. When
        // blockIndex * 128 is already past the file, nothing is sent and SEND_END_TO_DEVICE is
        // posted after 50 ms. Each sent block increments mSequenceNum. The return value is the
        // signed block-number byte plus 1.
        byte[] blockData = new byte[133];
        blockData[0] = 0x01;
        int nextIndex = blockIndex + 1;
        blockData[1] = (byte) nextIndex;
        blockData[2] = (byte) ~blockData[1];
        Log.i("", "upgrade bytes data8");
        int blockEnd = nextIndex << 7;
        int blockStart;
        if (blockEnd > mTempAppUpgradeBytes.length && (blockStart = blockIndex << 7) < mTempAppUpgradeBytes.length) {
            System.arraycopy(mTempAppUpgradeBytes, blockStart, blockData, 3, mTempAppUpgradeBytes.length - blockStart);
            // 最后一块不足128字节时以0x1A填充
            for (int i = mTempAppUpgradeBytes.length - blockStart + 3; i < 131; i++) {
                blockData[i] = 0x1a;
            }
            Log.i("", "upgrade bytes data1");
        } else {
            blockStart = blockIndex << 7;
            if (blockStart >= mTempAppUpgradeBytes.length) {
                mHandlerEvent.sendEmptyMessageDelayed(SEND_END_TO_DEVICE, 50);
                Log.i("", "upgrade bytes data2");
                return blockData[1] + 1;
            }
            // Both branches copy a full 128 bytes; blockEnd equal to the file length means the
            // file ends exactly at this block.
            if (blockEnd < mTempAppUpgradeBytes.length) {
                System.arraycopy(mTempAppUpgradeBytes, blockStart, blockData, 3, 128);
                Log.i("", "upgrade bytes data3");
            } else {
                System.arraycopy(mTempAppUpgradeBytes, blockStart, blockData, 3, 128);
                Log.i("", "upgrade bytes data 128");
            }
        }
        int crc16Result = calCrc16Tool(blockData, 3, 128);
        blockData[131] = (byte) (crc16Result >> 8);
        blockData[132] = (byte) crc16Result;
        try {
            if (bluetoothIBridgeAdapter != null)
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, blockData);
            Log.i("", "upgrade bytes data10write bin data to device successful");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "upgrade bytes data9write bin data to device error");
        }
        // Progress is pushed to the UI thread of g_reviewActivity only while the upgrade dialog is
        // showing.
        if (mWriteBinFileToDeviceDialog != null && mWriteBinFileToDeviceDialog.isShowing()) {
            mProgressBarWrite = (ProgressBar) mWriteBinFileToDeviceDialog.findViewById(R.id.wr_download_processBar);
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new WriteProgressRunnable(this));
        }
        Log.i("", "---------upgrade bytes data4:" + bytesToHexString(blockData, 133));
        mSequenceNum++;
        return blockData[1] + 1;
    }

    /**
     * Posts SEND_BIN_DATA_TO_DEVICE with the block sequence in arg1.
     * readUpgradeResponseInReadThread waits 400 ms before the first block and 50 ms after each
     * acknowledgement.
     */
    private void notifyHandlerSendData(int sequenceNum, int delay) {
        Message msg = mHandlerEvent.obtainMessage();
        msg.what = SEND_BIN_DATA_TO_DEVICE;
        msg.arg1 = sequenceNum;
        mHandlerEvent.sendMessageDelayed(msg, delay);
        Log.i("", "upgrade bytes data7");
    }

    /**
     * Wraps the AT text and a carriage return into a command 0x0D frame: 15 characters + 1 gives
     * DLC 16, header check 0x0D ^ 0x10 = 0x1D, data at 5 to 20, XOR check at 21 and CB at 22, 23
     * bytes in all. The upgrade dialog is then replaced by a finish notice shown on the UI thread.
     * An exception reports upgrade failure instead.
     */
    final void writeOpenBt2CmdToDeviceAfterUpgradeSuccessful() {
        byte[] atCmd = "AT+RANDOMADDR=1".getBytes();
        byte[] content = new byte[atCmd.length + 1];
        System.arraycopy(atCmd, 0, content, 0, atCmd.length);
        content[atCmd.length] = 0x0d;
        byte[] datas = new byte[content.length + 5 + 2];
        datas[0] = (byte) 0xaa;
        datas[1] = 0x55;
        datas[2] = 0x0d;
        datas[3] = (byte) content.length;
        datas[4] = (byte) (datas[2] ^ datas[3]);
        System.arraycopy(content, 0, datas, 5, content.length);
        datas[content.length + 5] = datas[5];
        for (int i = 6; i < content.length + 5; i++) {
            datas[content.length + 5] = (byte) (datas[i] ^ datas[content.length + 5]);
        }
        datas[content.length + 5 + 1] = (byte) 0xcb;
        try {
            if (bluetoothIBridgeAdapter != null)
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, datas);
            if (mWriteBinFileToDeviceDialog != null) {
                mWriteBinFileToDeviceDialog.cancel();
            }
            mNoticeUpgradeFinishDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, false, false);
            mNoticeUpgradeFinishDialog.setMessage("\u5347\u7ea7\u5b8c\u6bd5\uff0c\u9700\u8981\u91cd\u65b0\u8fde\u63a5\u8bbe\u5907\uff0c\u6b63\u5728\u65ad\u5f00!");
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new UpgradeFinishRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            if (onFirmwareUpgradeListener != null) {
                onFirmwareUpgradeListener.onUpgradeFailure();
            }
            Log.i(Tag, "write bluetooth 2.0 cmd switch failed");
            Log.i("", "upgrade bytes data 15");
        }
    }

    /**
     * Counts matching bytes anywhere in the read, regardless of order or position. Eight or more
     * 0x53 bytes mean success here; eight or more 0x54 bytes mean failure in the next method.
     */
    private boolean checkUpgradeDataResult(byte[] data, int length) {
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (data[i] == 0x53) {
                count++;
            }
        }
        return count >= 8;
    }

    private boolean checkUpgradeResultFailure(byte[] data, int length) {
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (data[i] == 0x54) {
                count++;
            }
        }
        return count >= 8;
    }

    /**
     * Handles one upgrade reply of up to 180 bytes. The disconnect pattern in a read of at least 8
     * bytes closes the link. Eight 0x53 bytes report success, schedule SEND_OPEN_BLUE2_CMD after
     * 1500 ms, and fall through. Eight 0x54 bytes report failure and stop. A leading 0x43 starts
     * block sending, but only the first time. Three 0x25 bytes in a row are ignored. The pattern
     * 8B 01 8A 00 within the first ten offsets is counted: the first time schedules
     * UpgradeCmdDelayTask after 800 ms in boot state, and the second resets the count. A leading
     * 0x06 sends the next block.
     */
    final void readUpgradeResponseInReadThread(InputStream inputStream) {
        try {
            byte[] readBuffer = new byte[200];
            int length = inputStream.read(readBuffer, 0, 180);
            String result = bytesToHexString(readBuffer, length);
            Log.i("", "----upgrade bytes result:" + result);
            Log.i("", "upgrade bytes data6");
            DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            Date date = new Date();
            LogUtil.log(df.format(date), String.valueOf(result), 'i');
            if (length >= 8 && result.contains("")) {
                disconnectedDevice();
                return;
            }
            if (length >= 8) {
                if (checkUpgradeDataResult(readBuffer, length)) {
                    if (onFirmwareUpgradeListener != null) {
                        onFirmwareUpgradeListener.onUpgradeSuccess();
                    }
                    mHandlerEvent.sendEmptyMessageDelayed(SEND_OPEN_BLUE2_CMD, 1500);
                } else if (checkUpgradeResultFailure(readBuffer, length)) {
                    if (onFirmwareUpgradeListener != null) {
                        onFirmwareUpgradeListener.onUpgradeFailure();
                    }
                    return;
                }
            }
            // 0x43 and 0x06 are the XMODEM receiver's C request and ACK.
            // mLaunchBinFileToDeviceFlag stops repeated C bytes from starting a second run of
            // blocks.
            if (readBuffer[0] == 0x43 && !mLaunchBinFileToDeviceFlag) {
                notifyHandlerSendData(mSequenceNum, 400);
                mLaunchBinFileToDeviceFlag = true;
                return;
            }
            for (int i = 0; i < length - 3; i++) {
                if (readBuffer[i] == 0x25 && readBuffer[i + 1] == 0x25 && readBuffer[i + 2] == 0x25) {
                    return;
                }
            }
            for (int i = 0; i < 10; i++) {
                if (readBuffer[i] == (byte) 0x8b && readBuffer[i + 1] == 0x01 && readBuffer[i + 2] == (byte) 0x8a && readBuffer[i + 3] == 0x00) {
                    mReceiveUpgradeCmdCount++;
                    if (mReceiveUpgradeCmdCount == 1) {
                        if (mDeviceStatusBootOrApp) {
                            new Timer().schedule(new UpgradeCmdDelayTask(this), 800);
                        }
                        Log.i("", "upgrade bytes data5");
                        return;
                    }
                    if (mReceiveUpgradeCmdCount == 2) {
                        mReceiveUpgradeCmdCount = 0;
                        return;
                    }
                }
            }
            if (readBuffer[0] == 0x06) {
                notifyHandlerSendData(mSequenceNum, 50);
            }
        } catch (IOException e) {
            Log.i("exception:", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Starts a firmware upgrade for versions 2 and 3. Flag 5 routes replies to
     * readUpgradeResponseInReadThread, and the per-upgrade counters and flags are reset. The bin
     * file under AppBluetoothMsg.mEcgWorkDirectory is read whole into mTempAppUpgradeBytes, and
     * the start command carrying its CRC16 and length is sent. If the file cannot be opened the
     * stream stays null, the read step throws, and the failure listener is called. For other
     * versions only the flag and counters change.
     */
    public void sendUpgradeDeviceVersionCmdToDevice() {
        DATA_READ_TYPE_FLAG = 5;
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;
        }
        mReceiveUpgradeCmdCount = 0;
        mSequenceNum = 0;
        mWriteUpgradeEndCmdFlag = false;
        mLaunchBinFileToDeviceFlag = false;
        if (mDeviceVersionFlag == 2 || mDeviceVersionFlag == 3) {
            mUpgradeStartCmdBytes[0] = (byte) 0xaa;
            mUpgradeStartCmdBytes[1] = 0x55;
            mUpgradeStartCmdBytes[2] = 0x0b;
            mUpgradeStartCmdBytes[3] = 0x08;
            mUpgradeStartCmdBytes[4] = (byte) (mUpgradeStartCmdBytes[2] ^ mUpgradeStartCmdBytes[3]);
            InputStream binFileInputStream = null;
            try {
                binFileInputStream = new FileInputStream(AppBluetoothMsg.mEcgWorkDirectory + mBinFileAbsolutePath);
                Log.i("", "binFilePath:" + mBinFileAbsolutePath + ", length:" + binFileInputStream.available());
            } catch (Exception e) {
                Log.i(Tag, "assert bin file not found exception");
            }
            try {
                // The buffer is sized from available(), and the start command reports the byte
                // count actually read.
                mTempAppUpgradeBytes = new byte[binFileInputStream.available()];
                Log.i("", "-------bin file size:" + mTempAppUpgradeBytes.length);
                mUpgradeBinFileLength = binFileInputStream.read(mTempAppUpgradeBytes);
                binFileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(Tag, "read assert file error");
                if (onFirmwareUpgradeListener != null) {
                    onFirmwareUpgradeListener.onUpgradeFailure();
                }
                return;
            }
            int crc16Result = calCrc16Tool(mTempAppUpgradeBytes, 0, mTempAppUpgradeBytes.length);
            final byte[] crcData = new byte[2];
            // crcData holds the CRC low byte first, while bytes 5 and 6 of the command take it
            // high byte first. ByteBuffer writes the int big-endian, so a 70000-byte file
            // (0x00011170) gives 00 01 11 70 in bytes 7 to 10.
            crcData[0] = (byte) crc16Result;
            crcData[1] = (byte) (crc16Result >> 8);
            Log.i("", "--all file crc result:" + bytesToHexString(crcData, 2));

            mUpgradeStartCmdBytes[5] = crcData[1];
            mUpgradeStartCmdBytes[6] = crcData[0];
            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            byteBuffer.putInt(mUpgradeBinFileLength);
            byte[] bytes = byteBuffer.array();
            mUpgradeStartCmdBytes[7] = bytes[0];
            mUpgradeStartCmdBytes[8] = bytes[1];
            mUpgradeStartCmdBytes[9] = bytes[2];
            mUpgradeStartCmdBytes[10] = bytes[3];

            mUpgradeStartCmdBytes[11] = 0x02;
            mUpgradeStartCmdBytes[12] = 0x0C;
            mUpgradeStartCmdBytes[13] = mUpgradeStartCmdBytes[5];
            for (int i = 6; i < 13; i++) {
                mUpgradeStartCmdBytes[13] = (byte) (mUpgradeStartCmdBytes[13] ^ mUpgradeStartCmdBytes[i]);
            }
            mUpgradeStartCmdBytes[14] = (byte) 0xCB;

            try {
                // 发送升级指令
                if (bluetoothIBridgeAdapter != null)
                    bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, mUpgradeStartCmdBytes);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(Tag, "write start upgrade cmd first");
            }
            Log.i(Tag, "upgrade action call, str:"
                    + bytesToHexString(mUpgradeStartCmdBytes, mUpgradeStartCmdBytes.length));
        }
    }

    /**
     * Closes the input stream, the GATT connection and the socket in separate try blocks, so a
     * failure closing one does not skip the others.
     */
    public void disconnectedDevice() {
        try {
            if (mBTInputStream != null) {
                mBTInputStream.close();
                mBTInputStream = null;
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
        try {
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
        try {
            if (mBTSocket != null) {
                mBTSocket.close();
                mBTSocket = null;
            }
        } catch (Exception e) {
            Log.i(Tag, "close socket exception");
        }
    }

    /**
     * Preparation UI runs on the UI thread of g_reviewActivity, the progress dialog is created
     * here, and UpgradeBinFileThread is then started with binFilePath.
     */
    final void upgradeDeviceVersion(String binFilePath) {
        AppBluetoothMsg.g_reviewActivity.runOnUiThread(new UpgradePrepareRunnable(this));

        mWriteBinFileToDeviceDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, false, true);
        // 升级文件准备完毕，升级中
        mWriteBinFileToDeviceDialog.setMessage("\u5347\u7ea7\u6587\u4ef6\u51c6\u5907\u5b8c\u6bd5\uff0c\u5347\u7ea7\u4e2d\uff0c\u8bf7\u52ff\u5173\u95ed\u5fc3\u7535\u8bb0\u5f55\u4eea\u7535\u6e90\uff01\u8bf7\u52ff\u6267\u884c\u5176\u4ed6\u64cd\u4f5c\uff01");
        new UpgradeBinFileThread(this, binFilePath).start();
    }

    /**
     * Acts on a version comparison. While a Holter recording runs, or when the result is 0,
     * streaming starts without an upgrade. 1 shows the optional upgrade dialog, 2 the forced one,
     * and 4 a hint. Any other result, such as 3, does nothing, so streaming is not started.
     */
    final void getUpgradeCompareResult(int compareResult, String upgradeFile, String upgradeInfo, float currentVersion, float latestVersion) {
        if (AppBluetoothMsg.isHolterRuning) {
            mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
            return;
        }
        if (compareResult == 0) {
            mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
        } else if (compareResult == 1) {
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new SelectUpgradeDialogRunnable(this, currentVersion, latestVersion, upgradeInfo, upgradeFile));
        } else if (compareResult == 2) {
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ForceUpgradeDialogRunnable(this, currentVersion, latestVersion, upgradeInfo, upgradeFile));
        } else if (compareResult == 4) {
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new UpgradeHintDialogRunnable(this, upgradeInfo, latestVersion, upgradeFile));
        }
    }

    private void requestServerToGetData(float version) {
        String urlPath = ServerSettings.getDeviceVersionUrl();
        try {
            URL url = new URL(urlPath);
            new RequestServerDataThread(this, url, version).start();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
        }
    }

    /**
     * Maps device_code to a model name and stores it in AppBluetoothMsg.mCurrentMode. It then
     * sends the mac, model, firmware version and hardware version to the version URL
     * asynchronously, and UpdateDataCallback receives requestType and version for the reply. Codes
     * 0 and 1 share one name, and codes above 9 keep the initial value.
     */
    final void requestServerToUpdateData(float version, String mac, int requestType) {
        LogUtils.e("result mac--->" + mac);
        HashMap<String, String> params = new HashMap<>();
        String deviceModel = "";
        if (device_code != 0 && device_code != 1) {
            if (device_code == 2) {
                deviceModel = "";
            } else if (device_code == 3) {
                deviceModel = "";
            } else if (device_code == 4) {
                deviceModel = "";
            } else if (device_code == 5) {
                deviceModel = "";
            } else if (device_code == 6) {
                deviceModel = "";
            } else if (device_code == 7) {
                deviceModel = "";
            } else if (device_code == 8) {
                deviceModel = "";
            } else if (device_code == 9) {
                deviceModel = "";
            }
        } else {
            deviceModel = "";
        }
        AppBluetoothMsg.mCurrentMode = String.valueOf(deviceModel);
        params.put("mac_addr", String.valueOf(mac));
        params.put("device_code", String.valueOf(deviceModel));
        params.put("device_version", String.valueOf(version));
        params.put("hardware_version", String.valueOf(AppBluetoothMsg.mHardwareVersion));
        LogUtils.e("result--->" + ServerSettings.getDeviceVersionUrl());
        OkHttpUtil.getInstance().request(ServerSettings.getDeviceVersionUrl(), params, new UpdateDataCallback(this, requestType, version));
    }

    /**
     * Reads a status reply of up to 100 bytes and joins it with any cached fragment; 0xff accepts
     * any command code. An incomplete package keeps the cache and waits for the next read. A
     * complete one clears the cache and stops both retry tasks. By pattern it then marks the
     * device as in boot, recording or app state. It sets AppBluetoothMsg.isHolterRuning, and
     * mDeviceStatusBootOrApp for boot or app, before starting the matching thread.
     */
    final void readDeviceStatusInReadThread(InputStream commandInputStream) {
        byte[] readBuffer = new byte[100];
        try {
            int length = commandInputStream.read(readBuffer);
            Log.i("", "----deviceStatusStr:" + bytesToHexString(readBuffer, length));
            commandCachePool.proceedWrite(length, readBuffer);
            commandCachePool.readCache(readBuffer);
            int intactInstrPackageLength = getIntactInstrPackageLength(readBuffer, (byte) 0xff);
            if (intactInstrPackageLength == -1)
                return;
            commandCachePool.clear();
            String deviceStatusStr = bytesToHexString(readBuffer, intactInstrPackageLength);
            Log.e(TAG, "readDeviceStatusInReadThread: " + deviceStatusStr);
            isTerminateSendDeviceStatusCmd = true;
            CThreadPoolExecutor.removeCallbackInBackground(deviceStatus0x0cCmdTimeoutRunnable);
            CThreadPoolExecutor.removeCallbackInBackground(deviceStatus0x16CmdTimeoutRunnable);
            DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            Date date = new Date();
            LogUtil.log(df.format(date), String.valueOf(deviceStatusStr), 'i');

            if (deviceStatusStr.contains("")
                    || deviceStatusStr.contains("")) {
                mDeviceStatusBootOrApp = true;
                AppBluetoothMsg.isHolterRuning = false;
                new DeviceBootStatusThread(this).start();
            } else if (deviceStatusStr.contains("")
                    || deviceStatusStr.contains("")) {
                AppBluetoothMsg.isHolterRuning = true;
                new HolterRunningStatusThread(this).start();
            } else if (deviceStatusStr.contains("")
                    || deviceStatusStr.contains("")) {
                mDeviceStatusBootOrApp = false;
                AppBluetoothMsg.isHolterRuning = false;
                new DeviceAppStatusThread(this).start();
            }
        } catch (Exception e) {
            Log.i("ecg_BTReadThread", "exception in read device status");
        }
    }

    /**
     * Asks for SD card information with command 0x14 and no data: AA 55 14 00, header check 0x14,
     * CB, 6 bytes. Only versions 2 and 3 send it, and flag 13 routes the reply to
     * readSdMemberInfo.
     */
    public void sendSDMemberInfo() {
        DATA_READ_TYPE_FLAG = 13;
        // 读取工作线程
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;
        }
        if (mDeviceVersionFlag == 2 || mDeviceVersionFlag == 3) {
            byte[] writeBuffer0 = new byte[6];
            writeBuffer0[0] = (byte) 0xAA;
            writeBuffer0[1] = 0x55;
            writeBuffer0[2] = (byte) 0x14;
            writeBuffer0[3] = 0x00;
            writeBuffer0[4] = (byte) (writeBuffer0[2] ^ writeBuffer0[3]);
            writeBuffer0[5] = (byte) 0xCB;
            try {
                if (bluetoothIBridgeAdapter != null)
                    bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, writeBuffer0);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(Tag, "write device status error");
            }
        }
    }

    /**
     * Builds both status commands, 0x16 and 0x0C, each 6 bytes with no data, and starts one retry
     * task. It uses 0x16 for version 2.18 or the newer family, 0x0C for other version 2 or 3
     * devices, and sends neither otherwise. The terminate flag is cleared first; otherwise a true
     * value left by an earlier reply would stop the new task before it sends. Flag 4 routes the
     * reply to readDeviceStatusInReadThread.
     */
    public void sendDeviceStatusCmdToDevice() {
        DATA_READ_TYPE_FLAG = 4;
        // 读取工作线程
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;
        }
        byte[] deviceStatusCmd = new byte[6];
        deviceStatusCmd[0] = (byte) 0xAA;
        deviceStatusCmd[1] = 0x55;
        deviceStatusCmd[2] = 0x16;
        deviceStatusCmd[3] = 0x00;
        deviceStatusCmd[4] = (byte) (deviceStatusCmd[2] ^ deviceStatusCmd[3]);
        deviceStatusCmd[5] = (byte) 0xCB;

        byte[] deviceStatusCmd_0x0C = new byte[6];
        deviceStatusCmd_0x0C[0] = (byte) 0xAA;
        deviceStatusCmd_0x0C[1] = 0x55;
        deviceStatusCmd_0x0C[2] = (byte) 0x0C;
        deviceStatusCmd_0x0C[3] = 0x00;
        deviceStatusCmd_0x0C[4] = (byte) (deviceStatusCmd_0x0C[2] ^ deviceStatusCmd_0x0C[3]);
        deviceStatusCmd_0x0C[5] = (byte) 0xCB;

        deviceStatus0x16CmdTimeoutRunnable = new Cmd0x16TimeoutTask(deviceStatusCmd, new DeviceStatus0x16TimeoutCallback(this));
        deviceStatus0x0cCmdTimeoutRunnable = new Cmd0x0cTimeoutTask(deviceStatusCmd_0x0C, new DeviceStatus0x0cTimeoutCallback(this));
        isTerminateSendDeviceStatusCmd = false;
        // && binds tighter than ||, so the 2.18 check pairs only with its null test, and each
        // device-code check stands alone.
        if (AppBluetoothMsg.mCurrentVersionDetails != null
                && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18") || device_code == (byte) 0x06 || device_code == (byte) 0x07 || device_code == (byte) 0x08 || device_code == (byte) 0x09 || (device_code == (byte) 0x01 && AppBluetoothMsg.mHardwareVersion >= 3.0f)) {
            try {
                CThreadPoolExecutor.runInBackground(deviceStatus0x16CmdTimeoutRunnable);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(Tag, "write device status error");
            }
        } else if (mDeviceVersionFlag == 2 || mDeviceVersionFlag == 3) {
            DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            Date date = new Date();
            LogUtil.log(df.format(date), "(byte) 0xaa,0x55,0x0c,0x00,(byte) (deviceStatusCmd[2] ^ deviceStatusCmd[3]),(byte) 0xcb", 'i');
            try {
                CThreadPoolExecutor.runInBackground(deviceStatus0x0cCmdTimeoutRunnable);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(Tag, "write device status error");
            }
        }
    }

    /**
     * Flag 9 routes the reply to readDeviceCollectInfoCmdToDevice. Versions 2 and 4 send the
     * query. Version 1 goes straight to sendStartCmdToDevice2, which resets the flag to 0. Other
     * versions send nothing.
     */
    public void sendDeviceCollectInfoCmdToDevice() {
        DATA_READ_TYPE_FLAG = 9;
        // 使用新线程读取返回数据
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new CaptureThread();
                mReadThread.start();
            }
            mEnRead = true;
        }
        if (mDeviceVersionFlag == 2 || mDeviceVersionFlag == 4) {
            byte[] startCmd = new byte[]{};
            DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            Date date = new Date();
            LogUtil.log(df.format(date), "", 'i');
            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, startCmd);
            }
        } else if (mDeviceVersionFlag == 1) {
            sendStartCmdToDevice2();
        }
    }

    /**
     * Reads up to 20 bytes and decides the sampling variant. An empty read posts
     * SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA after 800 ms, at most twice until release resets
     * the count; after that the defaults apply. A reply AA 55 81 with CB eight bytes later yields
     * data type and sampling rate as the hex text of bytes 6 and 7 of the read. Missing values
     * default to 00 and 01. Type 00 gives version 2 at rate 01 and version 4 otherwise; any other
     * type gives version 3, setting g_remoteDeviceVersionrate to 1 when the rate is not 01.
     * Streaming then starts.
     */
    public void readDeviceCollectInfoCmdToDevice(InputStream inputStream) {
        Log.i("", "----read DeviceCollectInfoCmdToDevice:");
        byte[] readBuffer = new byte[20];
        int length = 0;
        String endstr;
        try {
            length = inputStream.read(readBuffer);
            endstr = bytesToHexString(readBuffer, length);
            DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            Date date = new Date();
            LogUtil.log(df.format(date), String.valueOf(endstr), 'i');

            Log.i("", "----collectinfo msg:" + endstr);

            if (TextUtils.isEmpty(endstr) && sendevicecollectinfocount < 2) {
                mHandlerEvent.sendEmptyMessageDelayed(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA, 800);
                sendevicecollectinfocount++;
                return;
            }

            String datatype = null;
            String samplingrate = null;
            // The condition length - i > 8 keeps i + 8 inside the bytes read.
            for (int i = 0; i < length - 3 && length - i > 8; i++) {
                if (readBuffer[i] == (byte) 0xaa && readBuffer[i + 1] == 0x55 && readBuffer[i + 2] == (byte) 0x81 && readBuffer[i + 8] == (byte) 0xcb) {
                    datatype = endstr.substring(12, 14);
                    samplingrate = endstr.substring(14, 16);
                    LogUtils.e("datatype--->" + datatype);
                    LogUtils.e("samplingrate--->" + samplingrate);
                }
            }
            if (TextUtils.isEmpty(datatype)) {
                datatype = "00";
            }
            if (TextUtils.isEmpty(samplingrate)) {
                samplingrate = "01";
            }
            LogUtils.e("datatype1--->" + datatype);
            LogUtils.e("samplingrate1--->" + samplingrate);
            if (datatype.equals("00")) {
                if (samplingrate.equals("01")) {
                    mDeviceVersionFlag = 2;
                    AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
                } else {
                    mDeviceVersionFlag = 4;
                    AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
                }
            } else {
                if (samplingrate.equals("01")) {
                    mDeviceVersionFlag = 3;
                    AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
                } else {
                    mDeviceVersionFlag = 3;
                    AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
                    AppBluetoothMsg.g_remoteDeviceVersionrate = 1;
                }
            }
            sendStartCmdToDevice2();

        } catch (Exception e) {
            Log.i("", "----read version msg error");
        }
    }

    /**
     * Builds a new SimpleDateFormat on every call; that class is not thread-safe, so no instance
     * is shared.
     */
    public static String parseDateToStr(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * 读取SD卡操作情况
     */
    public void readSdMemberInfo(InputStream inputStream) {
        // Reads the SD information reply, command 0x94, joined with cached fragments; an
        // incomplete package returns and keeps the cache. Fields are cut from the hex text at
        // fixed offsets from the package start: byte 5 status, 6 to 15 name, 16 to 18 birth date,
        // 19 sex, 20 to 25 start time, 26 to 45 SD number. More than 94 hex digits, that is at
        // least 48 bytes, are required. The HolterInfo is sent with what 100030, and for the newer
        // family the hardware-support query follows.
        byte[] readBuffer = new byte[100];
        int length = 0;
        try {
            length = inputStream.read(readBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        commandCachePool.proceedWrite(length, readBuffer);
        commandCachePool.readCache(readBuffer);
        int intactInstrPackageLength = getIntactInstrPackageLength(readBuffer, (byte) 0x94);
        if (intactInstrPackageLength == -1) {
            return;
        } else {
            commandCachePool.clear();
        }
        try {
            String endstr = bytesToHexString(readBuffer, intactInstrPackageLength);
            Log.e(TAG, "readSdMemberInfo: " + endstr);
            if (endstr.length() > 94) {
                String sc_status = endstr.substring(10, 12);                            //采集状态
                String p_name = endstr.substring(12, 32);                               //受检人姓名
                String age_Year = endstr.substring(32, 34);
                String age_Month = endstr.substring(34, 36);
                String age_Day = endstr.substring(36, 38);
                String sex = endstr.substring(38, 40);                                  //受检人性别
                String start_Year = endstr.substring(40, 42);                           //年
                String start_Month = endstr.substring(42, 44);                          //月
                String start_Day = endstr.substring(44, 46);                            //日
                String start_Hour = endstr.substring(46, 48);                           //时
                String start_Minute = endstr.substring(48, 50);                         //分
                String start_Second = endstr.substring(50, 52);                         //秒
                String SDNum = endstr.substring(52, 92);                                //SD卡编号（ASCII码）

                if (InteractMonitorData.mHandlerDigestRealTime != null) {
                    Message msgMessage = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                    HolterInfo info = new HolterInfo();
                    info.setName(hexToStringGBK(p_name));
                    // Age is the current year minus the birth-year byte plus 1900, so that byte
                    // counts years from 1900.
                    info.setAge((Calendar.getInstance().get(Calendar.YEAR) - (Integer.parseInt(age_Year, 16) + 1900)) + "");
                    info.setInspection_number(StringToAscii.asciiToString(SDNum) + "");

                    Date date = new Date();
                    // The start-year byte counts from 1980, and Date.setYear takes years since
                    // 1900, hence + 1980 - 1900. Months are stored from 1, but Date counts them
                    // from 0.
                    date.setYear(Integer.parseInt(start_Year, 16) + 1980 - 1900);
                    date.setMonth(Integer.parseInt(start_Month, 16) - 1);
                    date.setDate(Integer.parseInt(start_Day, 16));
                    date.setHours(Integer.parseInt(start_Hour, 16));
                    date.setMinutes(Integer.parseInt(start_Minute, 16));
                    date.setSeconds(Integer.parseInt(start_Second, 16));
                    info.setStart_time(parseDateToStr(date, "yyyy-MM-dd HH:mm:ss") + "");

                    info.setSex(Integer.parseInt(sex, 16) + "");
                    info.setState(Integer.parseInt(sc_status, 16) + "");
                    msgMessage.obj = info;
                    msgMessage.what = 100030;
                    InteractMonitorData.mHandlerDigestRealTime.sendMessage(msgMessage);
                }
                if (device_code == (byte) 0x06 || device_code == (byte) 0x07 || device_code == (byte) 0x08 || device_code == (byte) 0x09 || (device_code == (byte) 0x01 && AppBluetoothMsg.mHardwareVersion >= 3.0f)) {
                    sendHardwareSupportCmd();
                }
            }

        } catch (Exception e) {
            Log.i("", "----read version msg error");
        }
    }

    /**
     * 十六进制字符串按GBK还原为文本，读取SD卡信息时使用
     */
    public static String hexToStringGBK(String s) {
        // Takes two hex digits per byte and drops an odd trailing digit. A digit that cannot be
        // parsed, or a decoding failure, returns an empty string.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        try {
            s = new String(baKeyword, "");
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
        return s;
    }

    /**
     * Handles version reply chunks and appends each one's hex text to versionStrAll. Two outcomes
     * close GATT and post 580 to the monitor handler: a chunk matching the rejection pattern
     * before the start-again flag is set, or accumulated text that fails both prefix tests.
     * Otherwise a 0x86 package is assembled through the command cache, waiting while incomplete.
     * AA 55 86 marks a version 2 device: firmware, hardware version and device_code are stored,
     * resolveDeviceCode informs the listener, and the status query is sent. AA 55 AA marks version
     * 1, and streaming starts after 400 ms.
     */
    final void sendStartCmdToDeviceAfterReadVersion(InputStream inputStream) {
        Log.i("", "----read versionData:");
        byte[] readBuffer = new byte[100];
        int length = 0;
        try {
            length = inputStream.read(readBuffer);
            String endstr = bytesToHexString(readBuffer, length);

            DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            Date date = new Date();
            LogUtil.log(df.format(date), String.valueOf(endstr), 'i');

            versionStrAll += endstr;

            Log.i("", "----version msg:" + endstr + "," + length);
            if (!TextUtils.isEmpty(endstr) && endstr.contains("") && !isSendstartcmdagain) {
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                }
                if (InteractMonitorData.mHandlerDigestRealTime != null) {
                    InteractMonitorData.mHandlerDigestRealTime.sendEmptyMessage(580);
                    return;
                }
            } else if ((versionStrAll == null || "".equals(versionStrAll) || !versionStrAll.startsWith(""))
                    && (versionStrAll == null || "".equals(versionStrAll) || versionStrAll.startsWith(""))) {
                commandCachePool.clear();
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                }
                if (InteractMonitorData.mHandlerDigestRealTime != null) {
                    InteractMonitorData.mHandlerDigestRealTime.sendEmptyMessage(580);
                }
                return;
            } else {
                if (!TextUtils.isEmpty(versionStrAll) && versionStrAll.contains("")) {
                    commandCachePool.proceedWrite(length, readBuffer);
                    commandCachePool.readCache(readBuffer);
                    int intactInstrPackageLength = getIntactInstrPackageLength(readBuffer, (byte) 0x86);
                    if (intactInstrPackageLength == -1)
                        return;
                    else {
                        commandCachePool.clear();
                        length = intactInstrPackageLength;
                    }
                    Log.e(TAG, "sendStartCmdToDeviceAfterReadVersion: " + bytesToHexString(readBuffer, length));
                }

                AppBluetoothMsg.g_remoteDeviceVersionSourceString = endstr;

                for (int i = 0; i < length - 3; i++) {
                    if (readBuffer[i] == (byte) 0xaa && readBuffer[i + 1] == 0x55 && readBuffer[i + 2] == (byte) 0x86) {
                        String currentVersionDetailsStr = null;
                        // A 22-byte package carries the firmware version as three bytes at i + 10
                        // to i + 12, written first.secondthird, so bytes 2, 1, 8 give 2.18. 15-
                        // and 17-byte packages carry two bytes and fall back to 2.0 when either is
                        // 0xff. Any other length leaves the string null. parseFloat then throws
                        // after the hardware version and device code are stored, and the catch
                        // ends the method before the version is saved or the status query sent.
                        if (length == 22) {
                            Log.i("", "---3.0 remote device is connected");
                            mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
                            currentVersionDetailsStr = (int) readBuffer[i + 6 + 4] + "."
                                    + (int) readBuffer[i + 6 + 4 + 1]
                                    + (int) readBuffer[i + 6 + 4 + 2];
                            device_code = readBuffer[i + 6];
                            AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2;
                            AppBluetoothMsg.mDeviceCode = device_code;
                        } else {
                            Log.i("", "---2.0 remote device is connected,length=" + length);
                            mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
                            if (length == 15) {
                                byte h152 = readBuffer[i + 9];
                                byte l152 = readBuffer[i + 10];
                                if (h152 != (byte) 0xff && l152 != (byte) 0xff) {
                                    currentVersionDetailsStr = (int) h152 + "."
                                            + (int) l152;
                                } else
                                    currentVersionDetailsStr = "2.0";

                            } else if (length == 17) {
                                byte h152 = readBuffer[i + 13];
                                byte l152 = readBuffer[i + 14];
                                if (h152 != (byte) 0xff && l152 != (byte) 0xff) {
                                    currentVersionDetailsStr = (int) h152 + "."
                                            + (int) l152;
                                } else
                                    currentVersionDetailsStr = "2.0";
                            }
                        }

                        // The hardware version comes from bytes i + 7 and i + 8 as first.second,
                        // so 3 and 0 give 3.0, the value the newer-family test compares.
                        String hardver = (int) readBuffer[i + 6 + 1] + "." +
                                (int) readBuffer[i + 6 + 1 + 1];
                        AppBluetoothMsg.mHardwareVersion = Float.parseFloat(hardver);
                        device_code = readBuffer[i + 6];
                        AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2;
                        AppBluetoothMsg.mDeviceCode = device_code;
                        Log.i("", "-currentVersionDetailsStr" + currentVersionDetailsStr);
                        float version = Float.parseFloat(currentVersionDetailsStr);
                        resolveDeviceCode(device_code, version);
                        mCurrentVersionDetails = version;
                        AppBluetoothMsg.mCurrentVersionDetails = "" + mCurrentVersionDetails;
                        sendDeviceStatusCmdToDevice();
                        return;
                    } else if ((readBuffer[i] == (byte) 0xaa)
                            && (readBuffer[i + 1] == 0x55)
                            && (readBuffer[i + 2] == (byte) 0xaa)) {
                        Log.i("", "---1.0 remote device is connected");
                        mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
                        mCurrentVersionDetails = (float) 1.0;
                        AppBluetoothMsg.mCurrentVersionDetails = "" + mCurrentVersionDetails;
                        AppBluetoothMsg.mCurrentMode = "";
                        AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;

                        mHandlerEvent.sendEmptyMessageDelayed(
                                SEND_START_CMD_TO_DEVICE, 400);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Log.i("", "----read version msg error," + e.toString());
        }
    }

    /**
     * 获取硬件是否支持网络指令
     */
    final void sendHardwareSupportCmd() {
        // Flag 15 sends the reply to readHardwareSupportCmd, which resends this query whenever a
        // read does not hold a whole package.
        DATA_READ_TYPE_FLAG = 15;
        byte[] writeBuffer = new byte[]{};
        if (bluetoothIBridgeAdapter != null)
            bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, writeBuffer);
    }

    /**
     * Fills the buffer that mFlagWrite selects with one read of at most 780 bytes and hands those
     * bytes to dealReceiveData. The buffer flips only after a read that returned data. On
     * IOException the pointer keeps the 0 it was reset to after the previous read, so nothing is
     * processed.
     */
    final void readData(InputStream stream) {
        Log.i("", "------read data from device");
        if (!mFlagWrite) {
            Log.i("", "-----read one");
            try {
                mBuffer1Pointer = stream.read(mBuffer1, 0, mBuffer1.length - 20);
                Log.i("", "-----read one" + mBuffer1Pointer);
            } catch (IOException e) {
                Log.i("exception:", e.toString());
                e.printStackTrace();
            }
            if (mBuffer1Pointer > 0) {
                mFlagWrite = !mFlagWrite;
                String result = bytesToHexString(mBuffer1, mBuffer1Pointer);
                Log.i("", "------------result1:" + result + ", realLen:" + mBuffer1Pointer);
                dealReceiveData(mBuffer1, mBuffer1Pointer);
                mBuffer1Pointer = 0;
            }
        } else {
            Log.i("", "-----read two");
            try {
                mBuffer2Pointer = stream.read(mBuffer2, 0, mBuffer2.length - 20);
                Log.i("", "-----read two:" + mBuffer2Pointer);
            } catch (IOException e) {
                Log.i("", e.toString());
                e.printStackTrace();
            }
            if (mBuffer2Pointer > 0) {
                mFlagWrite = !mFlagWrite;
                String result = bytesToHexString(mBuffer2, mBuffer2Pointer);
                Log.i("", "------------result2:" + result + ", realLen:" + mBuffer2Pointer);
                dealReceiveData(mBuffer2, mBuffer2Pointer);
                mBuffer2Pointer = 0;
            }
        }
    }

    /**
     * Copies a read into mDataReceiveTotal at mIndexTotal. Bytes landing at or past 154000 are
     * also written 154000 lower, so a frame crossing the wrap point is contiguous both at the tail
     * and at the front. Once the index is past 154000, a write ending at or beyond 154800 wraps
     * mIndexTotal modulo 154000. Example: index 154500 with 500 bytes fills 154500 to 154999,
     * mirrors them to 500 to 999, and leaves the index at 1000.
     */
    public void dealReceiveData(byte[] buffer, int length) {
        String result = bytesToHexString(buffer, length);

        //保存原始数据
        LogUtil.log("", String.valueOf(result), 'i');

        Log.i("", "-----write index:" + mIndexTotal + ", write string:" + result);
        if (mIndexTotal >= MAX_EFFECTIVE_LENGTH) {
            if (mIndexTotal < MAX_EFFECTIVE_LENGTH + 800) {
                for (int i = 0; i < length; i++) {
                    mDataReceiveTotal[mIndexTotal + i] = buffer[i];
                    mDataReceiveTotal[mIndexTotal + i - MAX_EFFECTIVE_LENGTH] = buffer[i];
                }
                if (mIndexTotal + length < MAX_EFFECTIVE_LENGTH + 800) {
                    mIndexTotal += length;
                } else {
                    mIndexTotal = (mIndexTotal + length) % MAX_EFFECTIVE_LENGTH;
                }
            } else {
                for (int i = 0; i < length; i++) {
                    mDataReceiveTotal[mIndexTotal + i] = buffer[i];
                    mDataReceiveTotal[mIndexTotal + i - MAX_EFFECTIVE_LENGTH] = buffer[i];
                }
                mIndexTotal = (mIndexTotal + length) % MAX_EFFECTIVE_LENGTH;
                Log.i("", "write data length >= MAX_EFFECTIVE_LENGTH + 800");
            }
        } else {
            for (int i = 0; i < length; i++) {
                mDataReceiveTotal[mIndexTotal + i] = buffer[i];
                if ((mIndexTotal + i) >= MAX_EFFECTIVE_LENGTH) {
                    mDataReceiveTotal[mIndexTotal + i - MAX_EFFECTIVE_LENGTH] = buffer[i];
                }
            }
            mIndexTotal += length;
        }
        mIndexTotalWriteBytes += length;
    }

    /**
     * Creates the parent directories and the file when they are missing. It then appends data
     * through the stream kept in fos and flushes after each write. Failures are only printed.
     */
    public void saveData(byte[] data) {
        try {
            //判断目录是否存在
            File parentFile = myfile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!myfile.exists()) {
                LogUtils.e("---createNewFile()");
                myfile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (fos == null) {
                fos = new FileOutputStream(myfile);
                LogUtils.e("-----------------------------");
            }
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CRC16 (CCITT) 逐字节计算
     */
    private static int calCrc16Tool(byte[] data, int offset, int len) {
        // Byte-wise CRC-16/CCITT with initial value 0 and polynomial 0x1021, as XMODEM uses it.
        // For each byte it swaps the two bytes, XORs in the data byte, then folds with shifts of
        // 4, 12 and 5, masking every step to 16 bits. Example: the single byte 0x01 gives 0x1021.
        int crc = 0;
        for (int i = offset; i < offset + len; ++i) {
            int value = crc & 0x0000ffff;
            value = (((value << 8 | value >> 8) & 0x0000ffff) ^ (data[i] & 0x000000ff)) & 0x0000ffff;
            value = (value ^ ((value & 0x000000ff) >> 4)) & 0x0000ffff;
            value = (value ^ ((value & 0x0000ffff) << 12)) & 0x0000ffff;
            crc = (value ^ ((value & 0x000000ff) << 5)) & 0x0000ffff;
        }
        return crc;
    }

    /**
     * Writes two lowercase hex digits for each of the first length bytes, so 0x0A, 0xCB gives
     * 0acb; any pattern matched against this text must therefore be lowercase. A null or empty
     * array returns null, and a length of 0 or -1, as after a failed read, gives an empty string.
     */
    public static String bytesToHexString(byte[] inBuf, int length) {
        StringBuilder sb = new StringBuilder();
        if (inBuf == null || inBuf.length <= 0) {
            return null;
        }
        String tmpStr;
        for (int i = 0; i < length; i++) {
            tmpStr = Integer.toHexString(inBuf[i] & 0xFF);
            if (tmpStr.length() < 2) {
                sb.append(0);
            }
            sb.append(tmpStr);
        }
        return sb.toString();
    }

    // 打印数组内容，每个字节前带下标
    public static String bytesToHexString(byte[] inBuf, int offset, int length) {
        // Prefixes each byte with its index and ends it with a dot, so byte 0x0A at index 3 gives
        // 3:0a.
        StringBuilder sb = new StringBuilder();
        if (inBuf == null || inBuf.length <= 0) {
            return null;
        }
        String tmpStr = null;
        for (int i = offset; i < offset + length; i++) {
            tmpStr = Integer.toHexString(inBuf[i] & 0xFF);
            sb.append(i + ":");
            if (tmpStr.length() < 2) {
                sb.append(0);
            }
            sb.append(tmpStr);
            sb.append(".");
        }
        return sb.toString();
    }

    public BluetoothIBridgeDevice getBluetoothIBridgeDevice() {
        return bluetoothIBridgeDevice;
    }

    public void setConnectedResultListener(ConnectedResultListener connectedResultListener) {
        this.connectedResultListener = connectedResultListener;
    }

    /**
     * Works like readData and stores every read through dealReceiveData. It also sets endTag when
     * a read's hex text matches the end pattern, and endTag then stays true.
     */
    public void readEndCmdToDevice(InputStream inStream) {
        Log.i("readEndcontains", "1");
        if (!mFlagWrite) {
            try {
                mBuffer1Pointer = inStream.read(mBuffer1, 0, mBuffer1.length - 20);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mBuffer1Pointer > 0) {
                mFlagWrite ^= true;
                String result = bytesToHexString(mBuffer1, mBuffer1Pointer);
                Log.i("readEndcontains", "----readEndCmdToDevice" + result);
                if (result.contains("")) {
                    Log.i("readEndcontains", "----readEndCmdToDevice" + result);
                    DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
                    Date date = new Date();
                    LogUtil.log(df.format(date), "end:" + result, 'i');
                    endTag = true;
                    isEndTag();
                }
                dealReceiveData(mBuffer1, mBuffer1Pointer);
                mBuffer1Pointer = 0;
            }
        } else {
            try {
                mBuffer2Pointer = inStream.read(mBuffer2, 0, mBuffer2.length - 20);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mBuffer2Pointer > 0) {
                mFlagWrite ^= true;
                String result = bytesToHexString(mBuffer2, mBuffer2Pointer);
                Log.i("readEndcontains", "----readEndCmdToDevice" + result);
                if (result.contains("")) {
                    Log.i("readEndcontains", "----readEndCmdToDevice" + result);
                    DateFormat df = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
                    Date date = new Date();
                    LogUtil.log(df.format(date), "end:" + result, 'i');
                    endTag = true;
                    isEndTag();
                }
                dealReceiveData(mBuffer2, mBuffer2Pointer);
                mBuffer2Pointer = 0;
            }
        }
    }

    public String getAmplitude() {
        return amplitude;
    }

    /**
     * Reads the hardware-support reply, command 0x98. An incomplete package clears the cache and
     * resends the query, so a partial read is not joined with the next one. A complete package
     * turns isNewEcgFrameFormat on. Byte 10 set to 0x10 makes data_significant_digit 2, 0x0C makes
     * it 1, and any other value leaves it. Amplitude is a 16-bit numerator from bytes 11 and 12
     * over a 24-bit denominator from bytes 13 to 15, so 00 01 00 01 40 gives 1/320. The version
     * update request with requestType 0 follows.
     */
    final void readHardwareSupportCmd(InputStream stream) {
        byte[] readBuffer = new byte[50];
        try {
            int length = stream.read(readBuffer);
            commandCachePool.proceedWrite(length, readBuffer);
            commandCachePool.readCache(readBuffer);
            int intactInstrPackageLength = getIntactInstrPackageLength(readBuffer, (byte) 0x98);
            if (intactInstrPackageLength == -1) {
                commandCachePool.clear();
                sendHardwareSupportCmd();
                return;
            } else {
                commandCachePool.clear();
                length = intactInstrPackageLength;
            }
            Log.e(TAG, "readHardwareSupportCmd: " + bytesToHexString(readBuffer, length));
            isNewEcgFrameFormat = true;
            if (readBuffer[10] == 0x10) {
                data_significant_digit = 2;
            } else if (readBuffer[10] == 0x0C) {
                data_significant_digit = 1;
            }
            int higher = (readBuffer[11] & 0xff) << 8;
            int lower = higher + (readBuffer[12] & 0xff);
            int higher2 = (readBuffer[13] & 0xff) << 16;
            int middle2 = (readBuffer[14] & 0xff) << 8;
            int lower2 = middle2 + (readBuffer[15] & 0xff);
            int sum2 = higher2 + lower2;
            amplitude = Integer.toString(lower) + "/" + Integer.toString(sum2);
            Log.d(TAG, "readHardwareSupportCmd: " + amplitude);
            requestServerToUpdateData(mCurrentVersionDetails, getTargetMac(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isEndTag() {
        return endTag;
    }

    /**
     * Maps the device code to a display name and passes the code, name and version to the
     * listener. Codes 0 and 1 share one name, and codes outside 0 to 9 keep the initial value.
     */
    private void resolveDeviceCode(byte deviceCode, float version) {
        String deviceName = "";
        if (deviceCode != 0 && deviceCode != 1) {
            if (deviceCode == 2) {
                deviceName = "";
            } else if (deviceCode == 3) {
                deviceName = "";
            } else if (deviceCode == 4) {
                deviceName = "";
            } else if (deviceCode == 5) {
                deviceName = "";
            } else if (deviceCode == 6) {
                deviceName = "";
            } else if (deviceCode == 7) {
                deviceName = "";
            } else if (deviceCode == 8) {
                deviceName = "";
            } else if (deviceCode == 9) {
                deviceName = "";
            }
        } else {
            deviceName = "";
        }
        if (connectedResultListener != null) {
            connectedResultListener.remoteDeviceInfo(deviceCode, deviceName, version);
        }
    }

    /**
     * 在缓冲区中查找完整的指令包（AA 55 | 指令代码 | DLC | 校验 | 数据 | 校验 | CB），
     * 找到后移到缓冲区开头并返回包长度，否则返回-1
     */
    private int getIntactInstrPackageLength(byte[] data, byte expectCmdCode) {
        // Judges only the first AA 55 it finds; any failure there returns -1 at once, except a
        // wrong trailer, after which scanning continues. 0xff accepts any command code. The header
        // check must equal DLC ^ command, and the package is DLC + 7 bytes, so DLC 8 gives 15. The
        // byte before CB, XORed with the data bytes from +5, must give 0. With DLC 1 the check
        // byte must instead be the complement of the single data byte, so data 0x12 needs 0xED. A
        // valid package is moved to offset 0, which the fixed offsets in the readers rely on.
        Log.d(TAG, "getIntactInstrPackageLength: " + bytesToHexString(data, data.length));
        for (int i = 0; i < data.length - 1; i++) {
            if (data[i] == (byte) 0xaa && data[i + 1] == 0x55) {
                int dlcIndex = i + 3;
                if (dlcIndex >= data.length) {
                    Log.e(TAG, "\u5f53\u524d\u5305\u4e0d\u5b8c\u6574\uff0cError\uff1a\u672a\u83b7\u53d6\u5230\u6570\u636e\u5927\u5c0f");
                    return -1;
                }
                int cmdIndex = i + 2;
                byte cmdCode = data[cmdIndex];
                if (expectCmdCode != (byte) 0xff && cmdCode != expectCmdCode) {
                    Log.e(TAG, "\u5f53\u524d\u5305\u4e0d\u5b8c\u6574\uff0cError\uff1aMCU\u8fd4\u56de\u7684\u6307\u4ee4\u4ee3\u7801\u548c\u9884\u671f\u6307\u4ee4\u4ee3\u7801\u4e0d\u5339\u914d");
                    return -1;
                }
                byte dataLength = data[dlcIndex];
                int headCheckIndex = i + 4;
                if (headCheckIndex >= data.length) {
                    Log.e(TAG, "\u5f53\u524d\u5305\u4e0d\u5b8c\u6574\uff0cError\uff1a\u672a\u83b7\u53d6\u5230\u6307\u4ee4\u6821\u9a8c\u4f4d");
                    return -1;
                }
                byte headCheck = data[headCheckIndex];
                byte cmd = data[cmdIndex];
                if ((data[dlcIndex] ^ cmd) != headCheck) {
                    Log.e(TAG, "\u5f53\u524d\u5305\u6307\u4ee4\u6821\u9a8c\u9519\u8bef\uff0cError\uff1aMCU\u6307\u4ee4\u6821\u9a8c\u4f4d," + headCheck);
                    return -1;
                }
                int packageLength = (dataLength & 0xff) + 7;
                int packageEnd = i + packageLength;
                if (packageEnd > data.length) {
                    Log.e(TAG, "\u5f53\u524d\u5305\u4e0d\u5b8c\u6574\uff0cError\uff1a\u8bfb\u53d6\u7684\u6307\u4ee4\u5e27\u957f\u5ea6\u672a\u6ee1\u8db3\u9884\u671f\u5b8c\u6574\u5305\u957f\u5ea6");
                    return -1;
                }
                if (data[packageEnd - 1] == (byte) 0xcb) {
                    packageEnd -= 2;
                    byte checkBit = data[packageEnd];
                    if (dataLength == 1) {
                        checkBit ^= (byte) (255 - data[i + 5]);
                    } else {
                        for (int j = i + 5; j < packageEnd; j++) {
                            checkBit ^= data[j];
                        }
                    }
                    if (checkBit != 0) {
                        Log.e(TAG, "" + checkBit);
                        return -1;
                    }
                    System.arraycopy(data, i, data, 0, packageLength);
                    return packageLength;
                }
            }
        }
        return -1;
    }

    public void registerFirmwareUpgradeActionTracking(OnFirmwareUpgradeActionTracking onFirmwareUpgradeActionTracking) {
        this.onFirmwareUpgradeActionTracking = onFirmwareUpgradeActionTracking;
    }

    public void registerFirmwareUpgradeListener(OnFirmwareUpgradeListener onFirmwareUpgradeListener) {
        this.onFirmwareUpgradeListener = onFirmwareUpgradeListener;
    }

    /**
     * 固件升级回调事件
     */
    public interface OnFirmwareUpgradeListener {
        /**
         * Failure is reported when the bin file cannot be read, when the post-upgrade command
         * throws, or when eight 0x54 bytes arrive. Success is reported when eight 0x53 bytes
         * arrive.
         */
        void onUpgradeFailure();

        void onUpgradeSuccess();
    }

    public interface OnFirmwareUpgradeActionTracking {
        void onLaunchFirmwareUpgrade(String path, String macAddress, boolean forceUpgrade);
    }

    public interface ConnectedResultListener {
        /**
         * remoteDeviceInfo has an empty default, so implementers may ignore it. resolveDeviceCode
         * calls it after each version 2 version reply.
         */
        void conncetSuc();

        void connectFail();

        void discoverFinished(boolean b);

        void getVersionFail();

        default void remoteDeviceInfo(byte device_code, String deviceName, float version) {
        }
    }

    /**
     * 发送0x0C设备状态指令，最多重试3次，结束后回调
     */
    private final class Cmd0x0cTimeoutTask implements Runnable {
        /**
         * Sends the 0x0C status command up to three times, one second apart, and skips the sends
         * once isTerminateSendDeviceStatusCmd is set. The timeout callback fires after the third
         * round even when the flag stopped the sends, so here a reply does not suppress it, unlike
         * in Cmd0x16TimeoutTask.
         */
        byte[] cmd;
        TimeoutCallback callback;

        Cmd0x0cTimeoutTask(byte[] cmd, TimeoutCallback callback) {
            this.cmd = cmd;
            this.callback = callback;
        }

        @Override
        public final void run() {
            for (int i = 1; i <= 3; i++) {
                if (!isTerminateSendDeviceStatusCmd) {
                    if (bluetoothIBridgeAdapter != null) {
                        bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, cmd);
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (i == 3 && callback != null) {
                    callback.onTimeout();
                }
            }
        }
    }

    interface TimeoutCallback {
        void onTimeout();
    }

    /**
     * 发送0x16设备状态指令，最多重试3次，未被终止时在最后一次后回调
     */
    private final class Cmd0x16TimeoutTask implements Runnable {
        /**
         * Sends the 0x16 status command up to three times, one second apart. The callback fires
         * only if the flag was still clear when the third round began; a reply that arrives during
         * the final sleep does not prevent it.
         */
        byte[] cmd;
        TimeoutCallback callback;

        Cmd0x16TimeoutTask(byte[] cmd, TimeoutCallback callback) {
            this.cmd = cmd;
            this.callback = callback;
        }

        @Override
        public final void run() {
            for (int i = 1; i <= 3; i++) {
                if (!isTerminateSendDeviceStatusCmd) {
                    if (bluetoothIBridgeAdapter != null) {
                        Log.d(TAG, "DeviceStatus0x16CmdTimeoutRunnable: " + System.currentTimeMillis());
                        bluetoothIBridgeAdapter.sendData(bluetoothIBridgeDevice, cmd);
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (i == 3 && callback != null) {
                        callback.onTimeout();
                    }
                }
            }
        }
    }

    /**
     * 按当前读取类型分发输入流数据的读取线程
     */
    final class CaptureThread extends Thread {
        /**
         * Reads mBTInputStream once at start, so the stream must be set before the thread runs; a
         * null stream ends the thread at once. It polls available() every 10 ms and hands each
         * chunk to the reader chosen by DATA_READ_TYPE_FLAG, so a flag change applies from the
         * next chunk. Any exception ends the thread, and a message of "socket closed" posts 886 to
         * the monitor handler. A null message makes the equals call throw, and the outer catch
         * prints that.
         */
        private int sleepInterval = 50;

        public CaptureThread() {
            sleepInterval = 50;
        }

        @Override
        public final void run() {
            Log.w("loop", "enter capture thread");
            try {
                InputStream stream = mBTInputStream;
                if (stream == null) {
                    return;
                }
                while (mEnRead) {
                    try {
                        if (stream.available() <= 0) {
                            sleep(10L);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 0) {
                            readData(stream);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 6) {
                            sendStartCmdToDeviceAfterReadVersion(stream);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 4) {
                            readDeviceStatusInReadThread(stream);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 5) {
                            readUpgradeResponseInReadThread(stream);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 11) {
                            read24HoursResponse(stream);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 9) {
                            readDeviceCollectInfoCmdToDevice(stream);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 13) {
                            readSdMemberInfo(stream);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 101) {
                            readEndCmdToDevice(stream);
                            continue;
                        }
                        if (DATA_READ_TYPE_FLAG == 15) {
                            readHardwareSupportCmd(stream);
                        }
                    } catch (Exception e) {
                        Log.e("ecgsocket", "-----exception read:" + e.getMessage());
                        if (e.getMessage().equals("socket closed")
                                && InteractMonitorData.mHandlerDigestRealTime != null) {
                            Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                            msg.what = 886;
                            InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
                        }
                        e.printStackTrace();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry of mLostPackageArrays for one sequence byte, which is fixed at construction.
     * notifyLostPackageStatusToDevice reads only the sequence.
     */
    private final class LostPackageRecord {
        private long timeStamp;
        private boolean receiveStatus;
        private boolean writeCmdFlag;
        private List<Long> timeStamps = new ArrayList<>();
        private byte sequence;

        public LostPackageRecord(byte sequence) {
            this.sequence = sequence;
        }

        public final byte getSequence() {
            return sequence;
        }

        public final void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public final long getTimeStamp() {
            return timeStamp;
        }

        public final boolean isReceiveStatus() {
            return receiveStatus;
        }

        public final void markWriteCmdFlag() {
            writeCmdFlag = true;
        }

        public final boolean isWriteCmdFlag() {
            return writeCmdFlag;
        }

        @Override
        public final String toString() {
            return "sequence:" + (int) sequence + ", timeStamp:" + timeStamp + ", receive status:" + receiveStatus + ", writeCmdFlag:" + writeCmdFlag;
        }

        public final void addTimeStamp(long time) {
            timeStamps.add(Long.valueOf(time));
        }
    }
}
