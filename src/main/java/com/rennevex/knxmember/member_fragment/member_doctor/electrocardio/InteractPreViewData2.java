/*
 * Runs a live multi-lead ECG preview. Data packages come either from Bluetooth or from a bundled
 * asset file replayed on a timer. Live packages are filtered; the packages are then drawn on a
 * shared cardiograph view, and four leads go to a background heart-rate calculator. The
 * constructor picks the mode once from its simulation argument and wires everything up:
 * main-looper handlers receive packages, a broadcast receiver tracks adapter, discovery and ACL
 * events, and a worker thread drains a bounded sample queue. Results and device events reach the
 * subclass only through the abstract callbacks, and destroyResource must be called to stop the
 * thread, timer or receiver and to clear the shared AppBluetoothMsg globals.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import heartrate.tools.CalculateHeartRate4Leads;

public abstract class InteractPreViewData2 {
    /**
     * Static, so the view found by the most recent constructor is the one every instance draws
     * into.
     */
    private static Cardiograph12View225 cardiograph12View225;
    private ReceiveDataFromDevice mReceiveDataFromDevice;
    private boolean mReceiveBluetoothAction;
    private BluetoothAdapter mBluetoothAdapter;
    private BroadcastReceiver mStateReceiver;
    private BluetoothTools mBluetoothTools;
    /**
     * Lead count passed to filterRealTime, which treats the flattened sample array as this many
     * leads.
     */
    private static int LEAD_COUNT = 8;
    /**
     * Power and lead-off status are static, so they are shared by all instances and overwritten by
     * each received package or by the simulation defaults.
     */
    private static int mPowerStatus;
    private static int[] mLeadFallStatus;
    /**
     * -1 marks that no version-2 frame has been accepted yet; startSearch puts it back to -1 so
     * the next package restarts sequence tracking.
     */
    private int mLastReceiveDataFrameSequence = -1;
    private int mReceive255TotalCount;
    private int mPackageCountPerSecond = 32;
    private int mTotalPackageIndex2;
    /**
     * Frame sequence of the first accepted version-2 package, subtracted so that package gets
     * total index 0.
     */
    private int mFistPackageDistanceFrom0_2 = -1;
    /**
     * Value of mTotalReceivePackageCount2 when the last frame with sequence 0 arrived, used to
     * measure the distance between two wraps.
     */
    private int mLastReceive0PackageCountIndex;
    /**
     * Number of completed 0..255 sequence wraps, multiplied by 256 when the running package index
     * is built.
     */
    private int mGroup256Count2 = 0;
    private int mTotalReceivePackageCount2;
    private int mUpgradeServerMode;
    public static final int DEAL_PACKAGE_DATA = 611;
    public static final int DEAL_PACKAGE_DATA2 = 612;
    /**
     * Static handler for live packages, replaced by each new real-device instance and set to null
     * by destroyResource.
     */
    public static Handler mHandlerPreView;
    public Handler mHandlerPreViewSimulation;
    private boolean mRealTime_Simulation;
    private Timer mSimulationTimer;
    private TimerTask mSimulationTimerTask;
    private List<EffectivePackageData> mSimulationDataSet;
    private int mSimulationDataIndex;
    private int mDisconnectedRandomInt;

    //add for calculateHeartRate
    private boolean mCalculateHeartRateFlag = true;
    /**
     * Message code used to hand one four-lead sample from the package handlers to the heart-rate
     * queue.
     */
    private static final int CAL_HEART_RATE_SIGNAL = 301;
    /**
     * Broadcast action sent with extra "heartRateResult" each time the calculator yields a value.
     */
    private static final String CALCULATE_HEART_RATE_ACTION = "com.ecg.cal.heart.rate.result";
    private volatile boolean mCalculateHeartRateThreadFlag = true;
    private Thread mCalculateHeartRateThread;
    /**
     * Capacity-100 queue between the main-thread handlers (producers) and the heart-rate worker
     * thread (consumer).
     */
    private BlockingQueue<HeartRateCalculateSource> mHeartRateDataBlockQueue;
    private CalculateHeartRate4Leads mCalculateHeartRate4Leads;
    /**
     * Created without an explicit looper, so it runs on the looper of the thread that builds this
     * object; it only moves samples into the blocking queue.
     */
    private Handler mHandleCalHeartRatePre = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAL_HEART_RATE_SIGNAL) {
                short[][] source = (short[][]) msg.obj;
                if (mHeartRateDataBlockQueue != null) {
                    try {
                       // offer waits at most 20 ms for space; if the queue is still full it
                       // returns false, that sample is dropped and only the log records it.
                       Log.i("blb","result of poll:"+mHeartRateDataBlockQueue.offer(new HeartRateCalculateSource(source),20, TimeUnit.MILLISECONDS));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    //this Properties is used for simulation
    private int ATotalEffectiveDataLength = 128;

    /**
     * cardiographViewLocation is a view id looked up in the activity; the simulation argument
     * chooses the mode (false replays the asset file, true connects over Bluetooth). model and mac
     * configure the device reader, and mMuscleFilter and upgradeServerMode are used only on the
     * Bluetooth path.
     */
    @SuppressLint("HandlerLeak")
    public InteractPreViewData2(Activity g_reviewActivity, int cardiographViewLocation, String model, String mac,boolean simulation,int mMuscleFilter,int upgradeServerMode) {
        this.mLeadFallStatus = new int[8];
        //初始化画12导联波形的View
        cardiograph12View225 = (Cardiograph12View225) g_reviewActivity.findViewById(cardiographViewLocation);

        // Stored globally so the worker thread and destroyResource can reach the activity for
        // broadcasts, unregistering and finishing.
        AppBluetoothMsg.g_reviewActivity = g_reviewActivity;

        this.mRealTime_Simulation = simulation;

        mCalculateHeartRateFlag = true;
        mCalculateHeartRate4Leads = new CalculateHeartRate4Leads();
        mHeartRateDataBlockQueue = new ArrayBlockingQueue<HeartRateCalculateSource>(100);
        // Only one worker is started per instance; the flag is set just above, so this holds on
        // every construction.
        if (mCalculateHeartRateFlag && mCalculateHeartRateThread == null) {
            mCalculateHeartRateThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The loop ends once destroyResource clears the volatile flag, at the latest
                    // after the current 20 ms poll and any calculation in progress.
                    while (mCalculateHeartRateThreadFlag) {
                        try {
                            // A timed poll rather than take lets the loop check the stop flag at
                            // least every 20 ms when no samples arrive.
                            HeartRateCalculateSource mHeartRateCalculateSource = mHeartRateDataBlockQueue.poll(20, TimeUnit.MILLISECONDS);
                            if (mHeartRateCalculateSource != null) {
                                short[][] data4Block = mHeartRateCalculateSource.getSource();
                                // Each source holds one sample per lead; a null result means no
                                // rate is ready yet, so nothing is reported.
                                int[] result = mCalculateHeartRate4Leads.calculateHeartRate(data4Block);
                                if (result != null) {
                                    // Index 1 of the result array is the value passed to the
                                    // subclass and put in the broadcast.
                                    heartRateChangeCallBack(result[1]);

                                    if (AppBluetoothMsg.g_reviewActivity != null) {
                                        Intent intent = new Intent(CALCULATE_HEART_RATE_ACTION).putExtra("heartRateResult", result[1]);
                                        AppBluetoothMsg.g_reviewActivity.sendBroadcast(intent);
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Log.i("blb", "get heart rate source exception");
                        }
                    }
                }
            };
            mCalculateHeartRateThread.start();
        }

        // false selects the simulation path: fixed status values, asset data and a timer instead
        // of Bluetooth.
        if(mRealTime_Simulation == false) {
            // Simulated status is constant: power 4 and all eight lead-off flags 0, reported again
            // with every replayed package.
            mPowerStatus = 4;
            for (int i = 0; i < mLeadFallStatus.length; i++) {
                mLeadFallStatus[i] = 0;
            }
            refreshSimulationBluetoothStatus();

            // Runs on the activity's main looper, so drawing and callbacks happen on the UI thread
            // while the timer only posts messages.
            mHandlerPreViewSimulation = new Handler(g_reviewActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA) {
                        EffectivePackageData mEffectivePackageData = (EffectivePackageData) msg.obj;
                        short[][] mSimulationData = mEffectivePackageData.getDataFromPackage();

                        Log.i("lyj","----------pre view Simulation:"+mSimulationDataIndex);

                        refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                        cardiograph12View225.addSourcePoint(mSimulationData);

                        if(mCalculateHeartRateFlag){
                            // Splits the package into per-sample messages, one per column of lead
                            // 0, so a package with n samples posts n messages to the heart-rate
                            // handler.
                            for (int i = 0; i < mSimulationData[0].length; i++) {
                                //send the 1,2,4,7 lead to calculate heart rate
                                short[][] temp = new short[4][1];
                                // Rows 0, 1, 3 and 6 are the 1st, 2nd, 4th and 7th leads named in
                                // the comment above.
                                temp[0][0] = mSimulationData[0][i];
                                temp[1][0] = mSimulationData[1][i];
                                temp[2][0] = mSimulationData[3][i];
                                temp[3][0] = mSimulationData[6][i];

                                Message message = mHandleCalHeartRatePre.obtainMessage();
                                message.obj = temp;
                                message.what = CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRatePre.sendMessage(message);
                            }
                        }
                    }
                }
            };

            // 导入仿真数据
            mSimulationDataSet = new ArrayList<EffectivePackageData>();
            // getDataFromAssets fills and returns the same list it was given, so this assignment
            // keeps the list just created.
            mSimulationDataSet = getDataFromAssets(g_reviewActivity);
            // 启动定时器，循环获得仿真数据
            mSimulationTimer = new Timer();
            // Runs on the Timer's own thread; it only picks the next record and posts it to the
            // main-looper handler.
            mSimulationTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = mHandlerPreViewSimulation.obtainMessage();
                    msg.what = DEAL_PACKAGE_DATA;
                    // 循环获得仿真数据
                    if (mSimulationDataIndex >= mSimulationDataSet.size()) {
                        // Wraps to the start so the recording loops forever; with an empty data
                        // set the get below would throw.
                        mSimulationDataIndex = 0;
                    }
                    msg.obj = mSimulationDataSet.get(mSimulationDataIndex);
                    mSimulationDataIndex++;
                    mHandlerPreViewSimulation.sendMessage(msg);
                }
            };
            // First tick after 200 ms, then one replayed record about every 16 ms.
            mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
        }else {
            //注册蓝牙有关广播
            registerBluetoothReceiver(g_reviewActivity);

            // Kept for sendStartCMDToDevice, which passes it to the device reader on each ACL
            // connection.
            mUpgradeServerMode = upgradeServerMode;

            // Also published in AppBluetoothMsg so other code can reach the current reader;
            // destroyResource clears both references.
            AppBluetoothMsg.g_receiveDataFromDevice = mReceiveDataFromDevice = new ReceiveDataFromDevice(g_reviewActivity);
            mReceiveDataFromDevice.setModel(model);
            mReceiveDataFromDevice.setTargetMac(mac);

            // Live data is filtered through the shared BluetoothTools instance with base-line and
            // frequency filters on and the given muscle-filter setting.
            mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
            mBluetoothTools.setBaseFilter(true);
            mBluetoothTools.setMuscleFilter(mMuscleFilter);
            mBluetoothTools.setFreFilter(true);

            // Each message code is handled only when AppBluetoothMsg.g_remoteDeviceVersion matches
            // its protocol (1 or 2); after destroyResource sets it to 0, both branches are
            // skipped.
            mHandlerPreView = new Handler(g_reviewActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA && AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                        //接收到完整数据包
                        CompletePackageData mCompletePackageData = (CompletePackageData) msg.obj;
                        // The return value of getTotalData is not used here.
                        mCompletePackageData.getTotalData();
                        //滤波处理
                        short[][] sourceReader = mCompletePackageData.getDataFromPackage();
                        // Status comes from each package, replacing the shared static values
                        // before they are reported.
                        mLeadFallStatus = mCompletePackageData.getLeadStatus();
                        mPowerStatus = mCompletePackageData.getPower();

                        refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                        // The filter works on a flat array, so samples are flattened, filtered for
                        // LEAD_COUNT leads and reshaped before drawing.
                        short[] sourceReaderOneDimension = mCompletePackageData.transformTwoDimensArrayToOneDimenArray(sourceReader);
                        short[] mAllDataOneDimens = mBluetoothTools.filterRealTime(sourceReaderOneDimension, LEAD_COUNT);
                        short[][] mAllData = mCompletePackageData.transformOneDimenArrayToTwoDimensArray(mAllDataOneDimens);
                        // Version-1 packages are drawn unconditionally; only version 2 has
                        // frame-sequence checks.
                        cardiograph12View225.addSourcePoint(mAllData);

                        if(mCalculateHeartRateFlag){
                            for (int i = 0; i < sourceReader[0].length; i++) {
                                //send the 1,2,4,7 lead to calculate heart rate
                                short[][] temp = new short[4][1];
                                temp[0][0] = mAllData[0][i];
                                temp[1][0] = mAllData[1][i];
                                temp[2][0] = mAllData[3][i];
                                temp[3][0] = mAllData[6][i];

                                Message message = mHandleCalHeartRatePre.obtainMessage();
                                message.obj = temp;
                                message.what = CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRatePre.sendMessage(message);
                            }
                        }
                    } else if (msg.what == DEAL_PACKAGE_DATA2 && AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                        // Version-2 packages carry a frame sequence in 0..255, so here drawing and
                        // index reporting wait for the sequence checks below.
                        CompletePackageData2 mCompletePackageData = (CompletePackageData2) msg.obj;
                        short[][] sourceReader = mCompletePackageData.getDataFromPackage();

                        short[] sourceReaderOneDimension = mCompletePackageData.transformTwoDimensArrayToOneDimenArray(sourceReader);
                        short[] mAllDataOneDimens = mBluetoothTools.filterRealTime(sourceReaderOneDimension, LEAD_COUNT);
                        short[][] mAllData = mCompletePackageData.transformOneDimenArrayToTwoDimensArray(mAllDataOneDimens);

                        mLeadFallStatus = mCompletePackageData.getLeadStatus();
                        mPowerStatus = mCompletePackageData.getPower();

                        refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);

                        Log.i("lyj","--------filter result:"+mAllData.length);

                        // Heart-rate samples go out for every version-2 package, including ones
                        // the sequence check later rejects.
                        if(mCalculateHeartRateFlag){
                            for (int i = 0; i < sourceReader[0].length; i++) {
                                //send the 1,2,4,7 lead to calculate heart rate
                                short[][] temp = new short[4][1];
                                temp[0][0] = mAllData[0][i];
                                temp[1][0] = mAllData[1][i];
                                temp[2][0] = mAllData[3][i];
                                temp[3][0] = mAllData[6][i];

                                Message message = mHandleCalHeartRatePre.obtainMessage();
                                message.obj = temp;
                                message.what = CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRatePre.sendMessage(message);
                            }
                        }

                        // Counts every version-2 package received, whether accepted or not, and is
                        // compared with mLastReceive0PackageCountIndex to detect real wraps.
                        mTotalReceivePackageCount2++;

                        int frameSequence = mCompletePackageData.getFrameSequence();
                        // First package after a search starts: its sequence becomes the base, so
                        // its total index is 0 (for example first sequence 10 gives 0*256+10-10 =
                        // 0).
                        if (mLastReceiveDataFrameSequence == -1) {
                            mLastReceiveDataFrameSequence = frameSequence;
                            mFistPackageDistanceFrom0_2 = frameSequence;
                            cardiograph12View225.addSourcePoint(mAllData);
                            mTotalPackageIndex2 = mGroup256Count2 * 256 + frameSequence - mFistPackageDistanceFrom0_2;
                            totalPackageIndex(mTotalPackageIndex2);
                        } else {
                            // A sequence of 0 may mark a wrap; the group count grows only if at
                            // least 230 packages have passed since the previous 0, so a stray or
                            // repeated 0 shortly after a wrap is not counted twice.
                            if (frameSequence == 0) {
                                if (mGroup256Count2 >= 1) {
                                    //防止消块更新顺序错误（非顺序消块）
                                    int nextRealFrameSequence = mTotalReceivePackageCount2  - mLastReceive0PackageCountIndex;
                                    if (nextRealFrameSequence >= 230) {
                                        mGroup256Count2++;
                                    }
                                } else {
                                    // Before the first wrap the base offset is added, because the
                                    // first package did not start at 0. Example: first sequence
                                    // 10, packages 10..255 are 246 packages, so 0 is package 247
                                    // and 247+10-0 = 257 >= 230, giving group 1.
                                    int nextRealFrameSequence = mTotalReceivePackageCount2 + mFistPackageDistanceFrom0_2 - mLastReceive0PackageCountIndex;
                                    if (nextRealFrameSequence >= 230) {
                                        mGroup256Count2++;
                                    }
                                }
                                // Later wraps compare against this count; in the example the next
                                // 0 comes at package 503, and 503-247 = 256 >= 230.
                                mLastReceive0PackageCountIndex = mTotalReceivePackageCount2;
                            }

                            // Accepts only a forward step of 1 to 19 modulo 256 (255 to 0 counts
                            // as +1); duplicates, backward frames and larger jumps are neither
                            // drawn nor indexed, and the last sequence stays unchanged.
                            if (frameSequence == (mLastReceiveDataFrameSequence + 1) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 2) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 3) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 4) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 5) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 6) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 7) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 8) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 9) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 10) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 11) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 12) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 13) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 14) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 15) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 16) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 17) % 256 || frameSequence == (mLastReceiveDataFrameSequence + 18) % 256
                                    || frameSequence == (mLastReceiveDataFrameSequence + 19) % 256) {
                                // Continuing the example, sequence 0 after the first wrap gives
                                // 1*256+0-10 = 246, one past the index 245 of sequence 255.
                                mTotalPackageIndex2 = mGroup256Count2 * 256 + frameSequence - mFistPackageDistanceFrom0_2;
                                mLastReceiveDataFrameSequence = frameSequence;
                                cardiograph12View225.addSourcePoint(mAllData);
                                totalPackageIndex(mTotalPackageIndex2);
                            }
                        }
                    }
                }
            };

            // Search starts right away only if an adapter exists and is already on; otherwise the
            // STATE_ON broadcast starts it later.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                startSearch();
            }
        }
    }

    /**
     * Splits the asset file into consecutive 128-byte records; trailing bytes that do not fill a
     * record are ignored (1000 bytes give 7 records and skip 104). If the list already holds data
     * it is returned unchanged, so the file is read at most once per list.
     */
    private List<EffectivePackageData> getDataFromAssets(Activity g_reviewActivity) {
        // 先判断是否已经初始化过了
        if (mSimulationDataSet.size() != 0) {
            return mSimulationDataSet;
        }
        // Open errors are swallowed here, leaving the stream null for the read block below.
        InputStream is = null;
        try {
            is = g_reviewActivity.getAssets().open("heartSimulation.bin");
        } catch (Exception e) {
        }

        try {
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);

            // Integer division gives the number of whole records in the file.
            int DEPT = length / ATotalEffectiveDataLength;
            for (int i = 0; i < DEPT; i++) {
                byte[] effectiveByte = new byte[ATotalEffectiveDataLength];
                for (int j = 0; j < ATotalEffectiveDataLength; j++) {
                    effectiveByte[j] = buffer[i * ATotalEffectiveDataLength + j];
                }
                EffectivePackageData data = new EffectivePackageData(effectiveByte);
                mSimulationDataSet.add(data);
            }
            is.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mSimulationDataSet;

    }

    /**
     * Called once during simulation setup, after the fixed power and lead-off values are set.
     */
    public abstract void refreshSimulationBluetoothStatus();

    /**
     * Routes adapter, discovery and ACL broadcasts to the abstract callbacks; destroyResource
     * unregisters this receiver on the Bluetooth path.
     */
    private void registerBluetoothReceiver(Activity g_reviewActivity) {
        mStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                    Log.i("lyj", "-----------seraching");

                    foundDevice();
                }
                if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    Log.i("lyj", "--------finish search");
                    // Discovery is reported as connected only if the reader's static socket is
                    // already set.
                    if (ReceiveDataFromDevice.mBTSocket != null) {
                        discoveryFinish(true);
                    } else {
                        discoveryFinish(false);
                    }
                }
                if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                    Log.i("lyj", "--------start search");
                    startDiscovery();
                }

                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Log.i("lyj", "--------connected");
                    // On connection the reader first gets the upgrade mode, then the subclass is
                    // told, then a fresh token is taken for the disconnect check.
                    sendStartCMDToDevice();
                    connectedRemoteDevice();

                    // Token matched on disconnect; destroyResource calls nextInt on the same
                    // singleton again.
                    mDisconnectedRandomInt = RandomIntToJudgeDisconnectedDevice.getInstance().nextInt();
                }

                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    Log.i("lyj", "------disconncted");
                    // Teardown runs only while the singleton's current value equals the token
                    // captured at connection; otherwise the disconnect is just logged.
                    if (mDisconnectedRandomInt == RandomIntToJudgeDisconnectedDevice.getInstance().getValue()) {
                        if (mReceiveDataFromDevice != null) {
                            mReceiveDataFromDevice.releaseReadWriteRelevantProperty();
                        }
                        destroyResource();
                        disconnectedRemoteDevice();
                    }
                }

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // ERROR is the default when the extra is missing; it matches no case, so
                    // nothing happens.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("lyj", "bluetooth off");

                            bluetoothOff();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("lyj", "bluetooth is offing");

                            bluetoothOffing();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("lyj", "bluetooth is offing");

                            bluetoothOning();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("lyj", "bluetooth on");

                            bluetoothOn();
                            try {
                                // Waits 200 ms on the receiver's thread after the adapter reports
                                // on, before starting a search.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startSearch();
                            break;
                    }
                }
            }
        };

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothDevice.ACTION_FOUND);
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity passed in; destroyResource unregisters through
        // AppBluetoothMsg.g_reviewActivity, which the constructor set to that activity.
        g_reviewActivity.registerReceiver(mStateReceiver, mFilter);
    }

    /**
     * Ignored in simulation mode, where no device reader exists.
     */
    public void setMac(String mac) {
        if (mReceiveDataFromDevice != null) {
            mReceiveDataFromDevice.setTargetMac(mac);
        }
    }

    /**
     * Returns an empty string in simulation mode or after destroyResource has released the reader.
     */
    public String getRemoteConnectedMac (){
        if(mRealTime_Simulation == true && mReceiveDataFromDevice != null){
            return mReceiveDataFromDevice.getRemoteConnectedMac();
        }
        return "";
    }

    /**
     * Returns 0.0f in simulation mode or when no reader exists.
     */
    public float getRemoteDeviceVersion (){
        if(mRealTime_Simulation == true && mReceiveDataFromDevice != null){
            return mReceiveDataFromDevice.getRemoteConnectedDeviceVersion();
        }
        return 0.0f;
    }

    /**
     * Created without an explicit looper; on any message it reports discovery as finished,
     * connected only when a reader and its static socket both exist.
     */
    private Handler mHandlerRemoteDeviceDisconnected = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReceiveDataFromDevice != null && ReceiveDataFromDevice.mBTSocket != null) {
                discoveryFinish(true);
            } else {
                discoveryFinish(false);
            }

        }
    };

    /**
     * Does nothing in simulation mode; otherwise starts a reader search and resets sequence
     * tracking so the next version-2 package becomes the new index base.
     */
    public void startSearch() {
        if (mRealTime_Simulation == true) {
            mReceiveBluetoothAction = true;
            if (mReceiveDataFromDevice != null) {
                mReceiveDataFromDevice.startBTSearch();
            }
            mLastReceiveDataFrameSequence = -1;
            mReceive255TotalCount = 0;
        }
    }

    /**
     * Returns false when the reader is null or its cancel call throws, since the exception is
     * swallowed.
     */
    public boolean cancelSearch() {
        mReceiveBluetoothAction = false;
        boolean success = false;
        try {
            success = mReceiveDataFromDevice.cancelSearch();
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * Uses the upgrade mode given to the constructor; called for each ACL connection.
     */
    private void sendStartCMDToDevice() {
        mReceiveDataFromDevice.judgeRemoteDeviceVersionUpgradeOrNot(mUpgradeServerMode);
    }

    /**
     * Stops the heart-rate worker in both modes, then tears down whichever path the constructor
     * built.
     */
    public void destroyResource(){
        if(mCalculateHeartRateThread != null){
            mCalculateHeartRateThread = null;
        }
        // Clearing the volatile flag is what actually ends the worker loop; dropping the thread
        // reference alone does not stop it.
        mCalculateHeartRateThreadFlag = false;

        // Bluetooth path: reset wrap tracking, stop discovery, unregister the receiver, end and
        // release the reader and clear the shared globals.
        if(mRealTime_Simulation == true) {
            mFistPackageDistanceFrom0_2 = -1;
            mGroup256Count2 = 0;
            // Only cancels when a search is running, so an idle adapter is left untouched.
            if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                cancelSearch();
            }

            // Unregistering twice throws; the catch only logs, so repeated teardown continues.
            if (AppBluetoothMsg.g_reviewActivity != null) {
                try {
                    AppBluetoothMsg.g_reviewActivity.unregisterReceiver(mStateReceiver);
                } catch (Exception e) {
                    Log.i("blb", "unregister receiver in preview activity error");
                }
            }

            // The end command is sent before destroy while the reader is still usable; then both
            // references are cleared.
            if (mReceiveDataFromDevice != null) {
                mReceiveDataFromDevice.sendEndCmdToDevice();
                mReceiveDataFromDevice.destroy();
                mReceiveDataFromDevice = null;
                AppBluetoothMsg.g_receiveDataFromDevice = null;
            }

            if (mHandlerPreView != null) {
                mHandlerPreView = null;
            }

            // With version 0 the live handler ignores both package codes.
            AppBluetoothMsg.g_remoteDeviceVersion = 0;
            // Moves the disconnect token on so that it no longer matches the one captured at
            // connect time.
            RandomIntToJudgeDisconnectedDevice.getInstance().nextInt();
        }else {
            // Simulation path: drop queued replay messages, stop the timer, then finish the digest
            // and review activities held in AppBluetoothMsg.
            if (mHandlerPreViewSimulation != null) {
                mHandlerPreViewSimulation.removeMessages(DEAL_PACKAGE_DATA);
            }
            mSimulationTimer.cancel();
            mHandlerPreViewSimulation = null;
            if (AppBluetoothMsg.g_digestActivity != null) {
                AppBluetoothMsg.g_digestActivity.finish();
                AppBluetoothMsg.g_digestActivity = null;
            }
            if (AppBluetoothMsg.g_reviewActivity != null) {
                AppBluetoothMsg.g_reviewActivity.finish();
                AppBluetoothMsg.g_reviewActivity = null;
            }
        }
    }

    /**
     * The calculator is reset only when the flag was already true, so turning it off (or setting
     * true again) clears its state, while going from false to true does not.
     */
    public void setCalHeartRateFlag(boolean cal) {
        if(mCalculateHeartRateFlag == true){
            mCalculateHeartRate4Leads.resetAllProperty();
        }
        mCalculateHeartRateFlag = cal;
    }

    public boolean getCalHeartRateFlag(){
        return mCalculateHeartRateFlag;
    }

    /**
     * Returns a fixed description string.
     */
    public String getVersionInformation (){
        return "version2.1: 1.add function of calculating heart rate while digest heart rate. " +
                "2.new way of draw 12 leads's view 3.add new call way of interface";
    }

    /**
     * Called from each package handler with the latest power and lead-off values, or with the
     * fixed simulated ones.
     */
    public abstract void refreshPower_LeadFall(int power, int[] leadFall);

    /**
     * Called on the heart-rate worker thread, not the UI thread, with index 1 of the calculator's
     * result.
     */
    public abstract void heartRateChangeCallBack(int heartRate);

    public abstract void bluetoothOn();

    public abstract void bluetoothOffing();

    public abstract void bluetoothOning();

    public abstract void bluetoothOff();

    /**
     * Called for each ACTION_FOUND broadcast.
     */
    public abstract void foundDevice();

    /**
     * true when the reader's static socket exists at the time of the call.
     */
    public abstract void discoveryFinish(boolean connected);

    public abstract void startDiscovery();

    public abstract void connectedRemoteDevice();

    public abstract void disconnectedRemoteDevice();

    /**
     * Called only for accepted version-2 packages, with the running index counted from the first
     * package after a search.
     */
    public abstract void totalPackageIndex(int mTotalPackageIndex);

}
