/*
 * Drives a multi-lead ECG monitoring screen in one of two modes chosen at construction. In
 * simulation mode a Timer replays 128-byte packages read from the asset heartSimulation.bin. In
 * real-time mode a main-looper handler receives packages from a Bluetooth device, filters them
 * and, for device version 2, rebuilds an absolute package index from an 8-bit frame sequence and
 * asks the device to resend gaps. Each accepted package is drawn on Cardiograph12View, kept in a
 * 3000-slot ring and reported through abstract callbacks; catchExceptionAction arms a capture that
 * later writes a window of packages around the trigger to a .bin file. Much of the state is
 * static, so it is shared by every instance.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.GifView;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import heartrate.tools.CalculateHeartRate4Leads;

/**
 * Subclasses supply the UI reactions through the abstract callbacks; the constructor starts
 * collection itself, so an instance is live as soon as it is built, and stopAction or
 * destroyAction ends it.
 */
public abstract class InteractMonitorData {
    /**
     * Static gates checked by the real-time handler: packages for version 1 or 2 are dropped while
     * the matching flag is false; startCollect sets them and stopAction/destroyAction clear them.
     */
    private static boolean mDigestFlag1;
    private static boolean mDigestFlag2;
    private boolean mDigestFlagSimulation;
    /**
     * Set by catchExceptionAction to arm a capture; the handler clears it when the capture window
     * is complete, before the file is written.
     */
    private boolean mCatchExceptionFlag1;
    private boolean mCatchExceptionFlag2;
    private boolean mCatchExceptionSimulation;
    /**
     * Static list that is only cleared in destroyAction here; nothing in this class adds to it.
     */
    private static List<CompletePackageData2> mRealTimeHeartRatePackage2 = new ArrayList<>();
    /**
     * Static so the latest power and lead status outlive the instance; simulation sets fixed
     * values, real time overwrites them from each package.
     */
    private static int mPowerStatus;
    private static int[] mLeadFallStatus;
    private int mInitialPackageDistanceWith0;
    /**
     * Value of mTotalReceivePackageCount2 when the last version-2 package with sequence 0 arrived,
     * used to tell a real wrap of the 256-value sequence from an early or repeated 0.
     */
    private int mLastReceive0PackageCountIndex;
    private int mReceive255TotalCount;

    private CalculateHeartRate4Leads mCalculateHeartRate4Leads;
    public static final int DEAL_PACKAGE_DATA = 611;
    public static final int DEAL_PACKAGE_DATA2 = 613;
    public static int DEAL_CLEAR_DATA = 701;
    private static BluetoothTools mBluetoothTools;
    private View mLoadingView;
    private GifView mGifView;
    private ViewGroup mRootView;
    /**
     * Public static so it can be reached without an instance; it is replaced by each real-time
     * construction and set to null by destroyAction.
     */
    public static Handler mHandlerDigestRealTime;
    /**
     * Static, so the view found by the most recently built instance is the one every handler draws
     * into.
     */
    private static Cardiograph12View mCardiograph12View;
    /**
     * Version-1 ring of received packages, indexed by received count modulo
     * REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE; it grows to 3000 entries and then overwrites in
     * place.
     */
    private static List<CompletePackageData> mRealTimeHeartRatePackage = new ArrayList<>();
    private static int LEAD_COUNT = 8;
    private LayoutInflater mLayoutInflater;
    private List<ErrorReceiveData> mListErrorData;
    private int mReceiveTotalPackageIndex1;
    private int mReceiveTotalPackageIndex2;
    private boolean mRealTime_Simulation;
    private BroadcastReceiver mStateReceiver;
    private TextView mFilterTextInfo;
    private static List<Integer> mHeartRateListRealTime = new ArrayList<>();
    private static final int CAL_HEART_RATE_SIGNAL = 0x12d;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this object. It handles only CAL_HEART_RATE_SIGNAL messages whose obj is a
     * short[][] of lead samples.
     */
    private Handler mHandleCalHeartRate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAL_HEART_RATE_SIGNAL) {
                short[][] tempSource = (short[][]) msg.obj;

                int[] caltemp =null;
                // The calculator's result array is read at index 1 for the heart rate; a null
                // result means no rate is reported for this batch.
                caltemp = mCalculateHeartRate4Leads.calculateHeartRate(tempSource);
                if(caltemp !=null){
                    heartRateChangeCallBack(caltemp[1]);
                }
            }
        }
    };

    private List<EffectivePackageData> mExceptionPackageSimulation = new ArrayList<>();
    /**
     * A value of -1 means no capture has fixed its centre point yet; the handler stores the
     * current package index here on the first package after a capture is armed and resets it to -1
     * after saving.
     */
    private int mCurrentPointerIndex1 = -1;
    private int mCurrentPointerIndex2 = -1;
    private List<CompletePackageData> mExceptionPackage1 = new ArrayList<>();
    private List<CompletePackageData2> mExceptionPackage2 = new ArrayList<>();
    private int mCurrentPointerIndexSimulation = -1;
    private static final int REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE = 3000;

    /**
     * Seconds of data to take before the capture point; catchExceptionAction sets it to half the
     * total, and the handler lowers it when fewer packages than that have been received.
     */
    private int mExceptionTimeHasCost = 5;
    private static final int REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE = 3000;

    /**
     * Byte length of one simulated package; the asset is cut into consecutive chunks of this size.
     */
    private int ATotalEffectiveDataLength = 128;
    /**
     * Simulation ring of displayed packages, up to SIMULATION_HEART_RATE_PACKAGE_MAX_SIZE entries,
     * from which captures are copied.
     */
    private List<EffectivePackageData> mListDataSetSimulation = new ArrayList<>();
    /**
     * Packages loaded once from the asset; the timer task cycles through them in order.
     */
    private List<EffectivePackageData> mSimulationDataSetSource = new ArrayList<>();
    private static final int SIMULATION_HEART_RATE_PACKAGE_MAX_SIZE = 3000;
    private List<Integer> mHeartRateListSimulation = new ArrayList<>();
    /**
     * Version-2 ring addressed by absolute package index modulo 3000, so a resent package can be
     * dropped into its own slot out of order.
     */
    private CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE];
    /**
     * Marks which slots of mCompletePackageDataBuffer2 hold a package for the current pass over
     * the ring; slots ahead of the write point are cleared so old data is not taken as received.
     */
    private boolean[] mCompletePackageDataBufferFlag2 = new boolean[REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE];
    /**
     * Packages per second for real-time data; the simulation handler uses twice this value when
     * turning seconds into package counts.
     */
    private int mPackageCountPerSecond = 32;

    /**
     * Frame sequence of the first version-2 package after a reset; subtracting it makes that
     * package absolute index 0.
     */
    private int mFistPackageDistanceFrom0_2 = -1;
    /**
     * Number of completed 256-value wraps of the version-2 frame sequence.
     */
    private int mGroup256Count2 = 0;
    /**
     * Sequence of the last in-order version-2 package; -1 means the next package starts a new
     * session.
     */
    private int mLastReceiveDataFrameSequence = -1;
    /**
     * Absolute index of the latest in-order version-2 package, group * 256 + sequence - first
     * sequence.
     */
    private int mTotalPackageIndex2;
    private int mCurrentPointerWriteIndex2;
    /**
     * Counts every version-2 package handled, including resent ones, and is compared with
     * mLastReceive0PackageCountIndex to decide whether a sequence 0 starts a new group.
     */
    private int mTotalReceivePackageCount2;

    /**
     * Base name of the .bin file for the armed capture; it is set to an empty string after each
     * save.
     */
    private String mPieceDataFileName;

    /**
     * Total seconds a capture covers; catchExceptionAction overwrites the default.
     */
    private int mCatchExceptionTotalTime = 10;
    private int mExceptionTimeExtraNeeded = 5;
    /**
     * Packages seen since a capture was armed, for version 1 and simulation; used only for the
     * remaining-time display and reset after the save.
     */
    private int mCatchExceptionPackageCount1;
    private int mCatchExceptionPackageCountSimulation;
    private int mCatchExceptionPackageCount2;

    /**
     * Runs on the looper of the thread that built the object, since it uses the no-argument
     * Handler constructor; the Timer thread only posts to it.
     */
    private Handler mHandlerDigestSimulation;
    /**
     * Position of the next simulated package in mSimulationDataSetSource; it wraps to 0 at the end
     * so the replay loops.
     */
    private int mSimulationDataIndex;
    private int mReceiveTotalPackageIndexSimulation;
    private Timer mSimulationTimer;
    private TimerTask mSimulationTimerTask;

    /**
     * mRealTime_simulation true selects Bluetooth real-time mode and false selects simulation.
     * Both paths inflate the loading GIF into the view with id rootId and the cardiograph layout
     * into the view with id cardiographId, then call startCollect. muscleFilterValue is passed to
     * BluetoothTools only in real-time mode.
     */
    public InteractMonitorData(Activity g_digestActivity, int cardiographId, boolean mRealTime_simulation, int rootId, int muscleFilterValue) {
        mRealTime_Simulation = mRealTime_simulation;
        mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
        mLeadFallStatus = new int[8];
        mLayoutInflater = LayoutInflater.from(g_digestActivity);
        mRootView = (ViewGroup) g_digestActivity.findViewById(rootId);

        // Inflating with attach set to true returns the root, so the GIF is then looked up inside
        // the root view.
        mLoadingView = mLayoutInflater.inflate(R.layout.loading_view, mRootView, true);
        mGifView = (GifView) mLoadingView.findViewById(R.id.loadingCustomView);
        mGifView.setMovieResource(R.raw.ys);
        mGifView.setVisibility(View.INVISIBLE);

        // The cardiograph layout is attached to its container first, so the following findViewById
        // on the activity can find R.id.digestView.
        mLayoutInflater.inflate(R.layout.cardiograph_view_layout_app, (ViewGroup) g_digestActivity.findViewById(cardiographId), true);
        mCardiograph12View = (Cardiograph12View) g_digestActivity.findViewById(R.id.digestView);
        mCalculateHeartRate4Leads = new CalculateHeartRate4Leads();
        // Simulation branch: no Bluetooth receiver is registered, and data comes from the asset
        // through a Timer.
        if (mRealTime_Simulation == false) {
            AppBluetoothMsg.g_digestActivity = g_digestActivity;
            registerBluetoothReceiverSimulation();
            // Simulation has no device, so power and every lead status are fixed values passed to
            // refreshPower_LeadFall on each package.
            mPowerStatus = 4;
            for (int i = 0; i < mLeadFallStatus.length; i++) {
                mLeadFallStatus[i] = 0;
            }
            // Loads all simulated packages before the timer starts, since the timer task reads
            // this list directly.
            mSimulationDataSetSource = getDataFromAssets(g_digestActivity);
            // Each DEAL_PACKAGE_DATA message carries one EffectivePackageData; it is drawn, stored
            // in the ring, checked against an armed capture, and then reported with its index.
            // DEAL_CLEAR_DATA only resets the view.
            mHandlerDigestSimulation = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA) {
                        if (mDigestFlagSimulation == true) {
                            EffectivePackageData tempMessage = (EffectivePackageData) msg.obj;
                            short[][] original = tempMessage.getDataFromPackage();
                            refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                            mCardiograph12View.addSourcePointNewSecond(original, mBluetoothTools.getMuscleFilterSwitch());
                            // While the ring is still filling, the index equals the list size, so
                            // add appends; after 3000 packages the index wraps and set overwrites
                            // the oldest entry.
                            if (mListDataSetSimulation.size() > mReceiveTotalPackageIndexSimulation % SIMULATION_HEART_RATE_PACKAGE_MAX_SIZE) {
                                mListDataSetSimulation.set(mReceiveTotalPackageIndexSimulation % SIMULATION_HEART_RATE_PACKAGE_MAX_SIZE, tempMessage);
                            } else {
                                mListDataSetSimulation.add(mReceiveTotalPackageIndexSimulation % SIMULATION_HEART_RATE_PACKAGE_MAX_SIZE, tempMessage);
                            }

                            if (mCatchExceptionSimulation == true) {
                                // 循环队列统一取指针前面和后面若干秒，第一次获得指针时记录已经花费了多少秒
                                if (mCurrentPointerIndexSimulation == -1) {
                                    mCurrentPointerIndexSimulation = mReceiveTotalPackageIndexSimulation;
                                    // The centre point must have enough history before it.
                                    // Example: total 10 s, 64 packages per second, index 200 is
                                    // below 320, so hasCost becomes 200/64 = 3 and the extra need
                                    // becomes 7, keeping the window 10 s long.
                                    if (mReceiveTotalPackageIndexSimulation >= 2 * mPackageCountPerSecond * mExceptionTimeHasCost) {
                                        mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mExceptionTimeHasCost;
                                    } else {
                                        mExceptionTimeHasCost = mReceiveTotalPackageIndexSimulation / (2 * mPackageCountPerSecond);
                                        mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mReceiveTotalPackageIndexSimulation / (2 * mPackageCountPerSecond);
                                    }
                                }
                                // 响应界面刷新提示剩余时间
                                refreshExtraLeftTime(mExceptionTimeExtraNeeded - mCatchExceptionPackageCountSimulation / (2 * mPackageCountPerSecond));
                                // The capture is complete once extra-needed seconds of packages
                                // have arrived after the centre point; the flag is cleared first
                                // so this block runs once per capture.
                                if (mReceiveTotalPackageIndexSimulation >= mCurrentPointerIndexSimulation + 2 * mPackageCountPerSecond * mExceptionTimeExtraNeeded) {
                                    Log.i("blb", "-----blb try to save data");

                                    mCatchExceptionSimulation = false;
                                    // The thread copies the window, writes it through
                                    // BluetoothTools, checks the file under /doctor/ on external
                                    // storage and reports through binFileIsAlreadySave from that
                                    // thread, not the UI thread.
                                    Thread saveDataThread = new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            mExceptionPackageSimulation.clear();
                                            // Window runs from hasCost seconds before to
                                            // extraNeeded seconds after the centre point; adding
                                            // the ring size before the modulo keeps the slot
                                            // non-negative across the wrap.
                                            for (int i = mCurrentPointerIndexSimulation - 2 * mPackageCountPerSecond * mExceptionTimeHasCost; i < mCurrentPointerIndexSimulation + 2 * mPackageCountPerSecond * mExceptionTimeExtraNeeded; i++) {
                                                mExceptionPackageSimulation.add(mListDataSetSimulation.get((i + SIMULATION_HEART_RATE_PACKAGE_MAX_SIZE) % SIMULATION_HEART_RATE_PACKAGE_MAX_SIZE));
                                            }
                                            mBluetoothTools.saveToFile12LeadsSimulation(mPieceDataFileName, mExceptionPackageSimulation);
                                            Log.i("blb", "----blb save data");
                                            // Success is judged only by the file existing with
                                            // non-zero length; a missing or empty file is reported
                                            // as a failure with null name and path.
                                            File binFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + mPieceDataFileName + ".bin");
                                            if (binFile.exists() && binFile.length() != 0) {
                                                mCatchExceptionPackageCountSimulation = 0;
                                                binFileIsAlreadySave(true, binFile.getName(), binFile.getAbsolutePath());
                                            } else {
                                                // 保存异常
                                                mCatchExceptionPackageCountSimulation = 0;
                                                binFileIsAlreadySave(false, null, null);
                                            }
                                            Log.i("blb", "-----blb save handler");
                                            mExceptionPackageSimulation.clear();
                                            // Resetting the file name and centre point lets a
                                            // later catchExceptionAction start a fresh capture.
                                            mPieceDataFileName = "";
                                            mCurrentPointerIndexSimulation = -1;
                                        }
                                    };
                                    // join blocks the handler until the save finishes, so the next
                                    // package sees the reset pointer and file name rather than a
                                    // half-finished capture.
                                    saveDataThread.start();
                                    try {
                                        saveDataThread.join();
                                    } catch (InterruptedException e) {
                                        Log.i("blb", "----blb thread join exception");
                                        e.printStackTrace();
                                    }
                                }
                                // Counted only while the capture is still pending, so the package
                                // that triggers the save is not counted.
                                if (mCatchExceptionSimulation) {
                                    mCatchExceptionPackageCountSimulation++;
                                }
                            }

                            // 设置参考点
                            totalPackageIndex(mReceiveTotalPackageIndexSimulation);
                            // Incremented after the callback, so subscribers see the index of the
                            // package just handled, starting at 0.
                            mReceiveTotalPackageIndexSimulation++;
                            // 进入handler，表示交互一定成功了，设置界面进度条隐藏
                            if (mListDataSetSimulation.size() >= 100) {
                                // Hides the loading GIF once 100 simulated packages are stored.
                                mGifView.setVisibility(View.GONE);
                            }

                        }
                    } else if (msg.what == DEAL_CLEAR_DATA) {
                        // Clears the drawn traces only; the stored packages and counters are left
                        // as they are.
                        mCardiograph12View.resetAllDataDouglas();

                    }


                }
            };

            mSimulationTimer = new Timer();
            mSimulationTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only picks the next package and posts it;
                    // drawing and storing happen in the handler.
                    Message msg = mHandlerDigestSimulation.obtainMessage();
                    msg.what = DEAL_PACKAGE_DATA;
                    // Wraps to the start of the source so the replay repeats without end.
                    if (mSimulationDataIndex >= mSimulationDataSetSource.size()) {
                        mSimulationDataIndex = 0;
                    }
                    msg.obj = mSimulationDataSetSource.get(mSimulationDataIndex);
                    mSimulationDataIndex++;
                    mHandlerDigestSimulation.sendMessage(msg);
                }
            };
            // First package after 200 ms, then one every 16 ms at a fixed rate.
            mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
            // Opens mDigestFlagSimulation; without it the handler ignores the timer's messages.
            startCollect();
        } else {
            AppBluetoothMsg.g_digestActivity = g_digestActivity;
            // Filter settings are applied to the shared BluetoothTools before any package arrives,
            // since filterRealTime runs on every package.
            mBluetoothTools.setBaseFilter(true);
            mBluetoothTools.setMuscleFilter(muscleFilterValue);
            mBluetoothTools.setFreFilter(true);
            registerBluetoothReceiverRealTime(g_digestActivity);
            mListErrorData = new ArrayList<>();
            // Bound to the activity's main looper, so package handling, drawing and UI callbacks
            // other than the file-save result run on the UI thread.
            mHandlerDigestRealTime = new Handler(g_digestActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA) {
                        // The device version is read per message from AppBluetoothMsg, so the same
                        // handler serves version 1 on DEAL_PACKAGE_DATA and version 2 on
                        // DEAL_PACKAGE_DATA2.
                        if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                            if (mDigestFlag1 == true) {

                                // arg1 0 carries a data package; arg1 408 carries an
                                // ErrorReceiveData record; other values are ignored.
                                if (msg.arg1 == 0) {
                                    CompletePackageData tempMessage = (CompletePackageData) msg.obj;
                                    // Samples are flattened to one dimension for filterRealTime
                                    // over LEAD_COUNT leads and then reshaped to per-lead arrays
                                    // for drawing.
                                    short[] temp = tempMessage.transformTwoDimensArrayToOneDimenArray(tempMessage.getDataFromPackage());
                                    short[][] original = tempMessage.transformOneDimenArrayToTwoDimensArray(mBluetoothTools.filterRealTime(temp, LEAD_COUNT));

                                    // The static status fields are replaced with the values from
                                    // this package before the UI is refreshed.
                                    mLeadFallStatus = tempMessage.getLeadStatus();
                                    mPowerStatus = tempMessage.getPower();
                                    refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                                    Log.i("lyj", "--------filter result:" + original.length);

                                    mCardiograph12View.addSourcePointNewSecond(original, mBluetoothTools.getMuscleFilterSwitch());
                                    // Same fill-then-overwrite ring as the simulation list,
                                    // indexed by received count modulo 3000.
                                    if (mRealTimeHeartRatePackage.size() > mReceiveTotalPackageIndex1 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE) {
                                        mRealTimeHeartRatePackage.set(mReceiveTotalPackageIndex1 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE, tempMessage);
                                    } else {
                                        mRealTimeHeartRatePackage.add(mReceiveTotalPackageIndex1 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE, tempMessage);
                                    }

                                    if (mCatchExceptionFlag1 == true) {
                                        // 循环队列统一取指针前面和后面若干秒，第一次获得指针时记录已经花费了多少秒
                                        if (mCurrentPointerIndex1 == -1) {
                                            mCurrentPointerIndex1 = mReceiveTotalPackageIndex1;
                                            // Uses 32 packages per second. Example: total 10 s,
                                            // index 100 is below 160, so hasCost becomes 3 and
                                            // extraNeeded 7.
                                            if (mReceiveTotalPackageIndex1 >= mPackageCountPerSecond * mExceptionTimeHasCost) {
                                                mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mExceptionTimeHasCost;
                                            } else {
                                                mExceptionTimeHasCost = mReceiveTotalPackageIndex1 / mPackageCountPerSecond;
                                                mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mReceiveTotalPackageIndex1 / mPackageCountPerSecond;
                                            }
                                        }
                                        // 响应界面刷新提示剩余时间
                                        refreshExtraLeftTime(mExceptionTimeExtraNeeded - mCatchExceptionPackageCount1 / mPackageCountPerSecond);
                                        // Fires after extraNeeded seconds of packages past the
                                        // centre point; the flag is cleared at once so the save
                                        // runs one time.
                                        if (mReceiveTotalPackageIndex1 >= mCurrentPointerIndex1 + mExceptionTimeExtraNeeded * mPackageCountPerSecond) {
                                            Log.i("blb", "-----blb try to save data");
                                            mCatchExceptionFlag1 = false;
                                            Thread saveDataThread = new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    mExceptionPackage1.clear();
                                                    // Example: centre 500, hasCost 5, extraNeeded 5
                                                    // copies packages 340 to 659, 320 packages or 10 s
                                                    // at 32 per second.
                                                    for (int i = mCurrentPointerIndex1 - mExceptionTimeHasCost * mPackageCountPerSecond; i < mCurrentPointerIndex1 + mExceptionTimeExtraNeeded * mPackageCountPerSecond; i++) {
                                                        mExceptionPackage1.add(mRealTimeHeartRatePackage.get((i + REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE));
                                                    }
                                                    mBluetoothTools.saveToFile12Leads(mPieceDataFileName, mExceptionPackage1);
                                                    Log.i("blb", "----blb save data");
                                                    File binFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + mPieceDataFileName + ".bin");
                                                    // As in simulation, the result depends only on the
                                                    // file existing with content.
                                                    if (binFile.exists() && binFile.length() != 0) {
                                                        mCatchExceptionPackageCount1 = 0;
                                                        binFileIsAlreadySave(true, binFile.getName(), binFile.getAbsolutePath());
                                                    } else {
                                                        // 保存异常
                                                        mCatchExceptionPackageCount1 = 0;
                                                        binFileIsAlreadySave(false, null, null);
                                                    }
                                                    Log.i("blb", "-----blb save handler");
                                                    mExceptionPackage1.clear();
                                                    mPieceDataFileName = "";
                                                    mCurrentPointerIndex1 = -1;
                                                }
                                            };
                                            saveDataThread.start();
                                            try {
                                                saveDataThread.join();
                                            } catch (InterruptedException e) {
                                                Log.i("blb", "----blb thread join exception");
                                                e.printStackTrace();
                                            }
                                        }
                                        // Incremented only while the capture is pending, feeding
                                        // the remaining-time display.
                                        if (mCatchExceptionFlag1) {
                                            mCatchExceptionPackageCount1++;
                                        }
                                    }

                                    // 设置参考点
                                    totalPackageIndex(mReceiveTotalPackageIndex1);
                                    // Incremented after the callback, so the reported index is
                                    // that of the package just stored.
                                    mReceiveTotalPackageIndex1++;
                                    // 进入handler，表示交互一定成功了，设置界面进度条隐藏
                                    if (mRealTimeHeartRatePackage.size() >= 50) {
                                        mGifView.setVisibility(View.GONE);
                                    }
                                } else if (msg.arg1 == 408) {
                                    // The error is tagged with the ring's current size, the
                                    // position the next package would take while the ring is
                                    // filling.
                                    ErrorReceiveData tempError = (ErrorReceiveData) msg.obj;
                                    tempError.setErrorIndex(mRealTimeHeartRatePackage.size());
                                    mListErrorData.add(tempError);
                                }
                            }

                        }

                    } else if (msg.what == DEAL_CLEAR_DATA) {
                        // Clears only the drawn traces.
                        mCardiograph12View.resetAllDataDouglas();
                    }
                    else if (msg.what == DEAL_PACKAGE_DATA2) {
                        // Version-2 packages are processed only while the remote device reports
                        // version 2 and the version-2 gate is open.
                        if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                            if (mDigestFlag2 == true) {
                                CompletePackageData2 oriData = (CompletePackageData2) msg.obj;
                                short[] temp = oriData.transformTwoDimensArrayToOneDimenArray(oriData.getDataFromPackage());
                                short[][] original = oriData.transformOneDimenArrayToTwoDimensArray(mBluetoothTools.filterRealTime(temp, LEAD_COUNT));
                                mLeadFallStatus = oriData.getLeadStatus();
                                mPowerStatus = oriData.getPower();
                                refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                                Log.i("lyj", "--------filter result:" + original.length);

                                // The device numbers frames 0 to 255; everything below turns that
                                // into an absolute index so gaps and resent frames can be placed.
                                int tempFrameSequence = oriData.getFrameSequence();
                                mTotalReceivePackageCount2++;
                                // A -1 last sequence marks a new session: this package becomes
                                // absolute index 0 and is drawn and stored directly.
                                if (mLastReceiveDataFrameSequence == -1) {
                                    // 初始化
                                    mLastReceiveDataFrameSequence = tempFrameSequence;
                                    mFistPackageDistanceFrom0_2 = tempFrameSequence;
                                    mCardiograph12View.addSourcePointNewSecond(original, mBluetoothTools.getMuscleFilterSwitch());

                                    // With group 0 and the first sequence subtracted, this is
                                    // always 0.
                                    mTotalPackageIndex2 = mGroup256Count2 * 256 + tempFrameSequence - mFistPackageDistanceFrom0_2;
                                    mCurrentPointerWriteIndex2 = mTotalPackageIndex2 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                    mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
                                    mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = oriData;
                                    totalPackageIndex(mTotalPackageIndex2);
                                } else {
                                    // 实现思路：判断是否丢包，没有丢包直接更新索引。
                                    if (tempFrameSequence == 0) {
                                        // A sequence 0 starts a new group of 256 only if at least
                                        // 230 packages have passed since the last 0, so a resent
                                        // or repeated 0 close to the previous one does not advance
                                        // the group.
                                        if (mGroup256Count2 >= 1) {
                                            // 已过第一组包，按距上次收到0号包的累计包数判断
                                            if (mTotalReceivePackageCount2 - mLastReceive0PackageCountIndex >= 230) {
                                                // After the first group, the count since the last 0
                                                // is compared directly.
                                                mGroup256Count2++;
                                            }
                                        } else {
                                            // 第一组包接收0之前，判断累计的包数量
                                            if (mTotalReceivePackageCount2 + mFistPackageDistanceFrom0_2 - mLastReceive0PackageCountIndex >= 230) {
                                                // Before the first wrap, the first sequence is added
                                                // because the session began part way through a
                                                // group. Example: first sequence 10, the first 0 is
                                                // package 247; 247 + 10 - 0 = 257 reaches 230, so
                                                // group becomes 1 and index 256 + 0 - 10 = 246.
                                                mGroup256Count2++;
                                            }
                                        }
                                        // Recorded for each sequence 0, even one that did not
                                        // advance the group.
                                        mLastReceive0PackageCountIndex = mTotalReceivePackageCount2;
                                    }
                                /* 判断丢包 */
                                    if (tempFrameSequence != (mLastReceiveDataFrameSequence + 1) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 2) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 3) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 4) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 5) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 6) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 7) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 8) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 9) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 10) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 11) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 12) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 13) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 14) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 15) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 16) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 17) % 256 && tempFrameSequence != (mLastReceiveDataFrameSequence + 18) % 256
                                            && tempFrameSequence != (mLastReceiveDataFrameSequence + 19) % 256) {
                                        // 丢包，缓存
                                        int tempGroup = (tempFrameSequence > mLastReceiveDataFrameSequence && mGroup256Count2 > 0) ? mGroup256Count2 - 1 : mGroup256Count2;
                                        // Reached when the sequence is not 1 to 19 ahead of the
                                        // last in-order one (mod 256), including a repeat of the
                                        // last sequence; the package is stored in its own slot but
                                        // not drawn, and the write pointer does not move.
                                        int tempIndex = (tempGroup * 256 + tempFrameSequence - mFistPackageDistanceFrom0_2) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                        // A resent package whose sequence is above the last
                                        // in-order one belongs to the group before the current
                                        // one, so it lands in that group's slot.
                                        mCompletePackageDataBufferFlag2[tempIndex] = true;
                                        mCompletePackageDataBuffer2[tempIndex] = oriData;
                                        // The sequence is sent as a byte with true; the in-order
                                        // branch sends false for gaps, so the flag distinguishes
                                        // received from missing.
                                        AppBluetoothMsg.g_receiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((tempFrameSequence + 256) % 256), true);
                                        Log.i("blb", "lost information: get lost data from device, sequence:" + (byte) tempFrameSequence + ", insert index:" + tempIndex);
                                    } else {
                                        // 没有丢包
                                        mTotalPackageIndex2 = mGroup256Count2 * 256 + tempFrameSequence - mFistPackageDistanceFrom0_2;
                                        // An in-order package, up to 19 ahead, moves the write
                                        // pointer; skipped sequences between the last and this one
                                        // are left unflagged for the gap check below.
                                        mCurrentPointerWriteIndex2 = mTotalPackageIndex2 % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE;
                                        mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
                                        mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = oriData;
                                        // The check looks 20 slots back, so it starts only at
                                        // index 20, which keeps every index used below
                                        // non-negative.
                                        if (mTotalPackageIndex2 >= 20) {
                                            for (int i = 1; i <= 20; i++) {
                                                // Clears the 20 slots ahead so that, when the ring
                                                // wraps, flags left from 3000 packages earlier are
                                                // not taken as received.
                                                mCompletePackageDataBufferFlag2[(mTotalPackageIndex2 + i) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE] = false;
                                                // 向前检查之前的20包，缺失的包通知设备
                                                if (!mCompletePackageDataBufferFlag2[(mTotalPackageIndex2 - (21 - i)) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE]) {
                                                    // Slots 20 to 1 behind the pointer without a package
                                                    // are reported to the device with the matching
                                                    // sequence. Example: index 100, sequence 40; if slot
                                                    // 85 is empty, sequence 25 is sent. A gap is
                                                    // reported again on each in-order arrival while it
                                                    // stays within those 20 slots.
                                                    AppBluetoothMsg.g_receiveDataFromDevice.notifyLostPackageStatusToDevice((byte) ((tempFrameSequence - (21 - i) + 256) % 256), false);
                                                }

                                            }
                                        }
                                        // Only in-order packages update the last sequence, so a
                                        // resent frame does not shift the gap window.
                                        mLastReceiveDataFrameSequence = tempFrameSequence;
                                        mCardiograph12View.addSourcePointNewSecond(original, mBluetoothTools.getMuscleFilterSwitch());
                                        totalPackageIndex(mTotalPackageIndex2);
                                    }
                                }
                                // Version-2 capture is driven by the absolute index rather than a
                                // package counter, so resent packages do not shorten the wait.
                                if (mCatchExceptionFlag2 == true) {
                                    // 循环队列统一取指针前面和后面若干秒，第一次获得指针时记录已经花费了多少秒
                                    if (mCurrentPointerIndex2 == -1) {
                                        mCurrentPointerIndex2 = mTotalPackageIndex2;
                                        // Same clamp as version 1: with fewer than hasCost seconds
                                        // of history the window takes what exists before the point
                                        // and adds the rest after it.
                                        if (mTotalPackageIndex2 >= mPackageCountPerSecond * mExceptionTimeHasCost) {
                                            mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mExceptionTimeHasCost;
                                        } else {
                                            mExceptionTimeHasCost = mTotalPackageIndex2 / mPackageCountPerSecond;
                                            mExceptionTimeExtraNeeded = mCatchExceptionTotalTime - mTotalPackageIndex2 / mPackageCountPerSecond;
                                        }
                                    }
                                    // 响应界面刷新提示剩余时间
                                    refreshExtraLeftTime(mExceptionTimeExtraNeeded - (mTotalPackageIndex2 - mCurrentPointerIndex2) / mPackageCountPerSecond);
                                    // Remaining time above is derived from index progress since
                                    // the centre point; the save starts when that progress reaches
                                    // extraNeeded seconds.
                                    if (mTotalPackageIndex2 >= mCurrentPointerIndex2 + mExceptionTimeExtraNeeded * mPackageCountPerSecond) {
                                        mCatchExceptionFlag2 = false;
                                        Thread saveDataThread = new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                mExceptionPackage2.clear();
                                                // Copies from the slot ring, so packages filled in
                                                // later by resent frames are included; a slot never
                                                // written may still be null.
                                                for (int i = mCurrentPointerIndex2 - mExceptionTimeHasCost * mPackageCountPerSecond; i < mCurrentPointerIndex2 + mExceptionTimeExtraNeeded * mPackageCountPerSecond; i++) {
                                                    mExceptionPackage2.add(mCompletePackageDataBuffer2[(i + REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE) % REAL_TIME_HEART_RATE_PACKAGE_MAX_SIZE]);
                                                }
                                                mBluetoothTools.saveToFile12Leads2(mPieceDataFileName, mExceptionPackage2);
                                                Log.i("blb", "----blb save data");
                                                File binFile = new File(Environment.getExternalStorageDirectory() + "/doctor/" + mPieceDataFileName + ".bin");
                                                if (binFile.exists() && binFile.length() != 0) {
                                                    binFileIsAlreadySave(true, binFile.getName(), binFile.getAbsolutePath());
                                                } else {
                                                    // 保存异常
                                                    binFileIsAlreadySave(false, null, null);
                                                }
                                                Log.i("blb", "-----blb save handler");
                                                mExceptionPackage2.clear();
                                                mPieceDataFileName = "";
                                                mCurrentPointerIndex2 = -1;
                                            }
                                        };
                                        saveDataThread.start();
                                        try {
                                            saveDataThread.join();
                                        } catch (InterruptedException e) {
                                            Log.i("blb", "----blb thread join exception");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // 进入handler，表示交互一定成功了，设置界面进度条隐藏
                                if (mTotalPackageIndex2 >= 50) {
                                    // Hides the loading GIF once the absolute index reaches 50.
                                    mGifView.setVisibility(View.GONE);
                                }
                            }

                        }
                    }

                }
            };


            // Opens the gate for the current device version; for any version other than 1 or 2 no
            // gate is opened and every package is ignored.
            startCollect();
        }
    }


    /**
     * Returns the cached list if already loaded; otherwise it reads the whole asset and splits it
     * into 128-byte EffectivePackageData entries. Trailing bytes short of a full package are
     * dropped, for example 1000 bytes give 7 packages.
     */
    private List<EffectivePackageData> getDataFromAssets(Activity activity) {
        if (mSimulationDataSetSource.size() != 0) {
            return mSimulationDataSetSource;
        }
        InputStream packageData = null;
        try {
            // An exception while opening is swallowed here, and packageData stays null.
            packageData = activity.getAssets().open("heartSimulation.bin");
        } catch (Exception e) {

        }
        try {
            // The buffer is sized from available() and filled with one read call.
            int length = packageData.available();
            byte[] data = new byte[length];
            packageData.read(data);
            for (int i = 0; i < length / ATotalEffectiveDataLength; i++) {
                byte[] effectPackageData = new byte[ATotalEffectiveDataLength];
                for (int j = 0; j < ATotalEffectiveDataLength; j++) {
                    effectPackageData[j] = data[ATotalEffectiveDataLength * i + j];
                }
                EffectivePackageData tempData = new EffectivePackageData(effectPackageData);
                mSimulationDataSetSource.add(tempData);
            }

            packageData.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mSimulationDataSetSource;
    }

    /**
     * Called when the adapter reports STATE_OFF; real-time mode only.
     */
    public abstract void bluetoothOff();

    public abstract void bluetoothOffing();

    public abstract void bluetoothOn();

    public abstract void bluetoothOning();

    /**
     * Called on an ACL connection in real-time mode, and once from the constructor in simulation
     * mode.
     */
    public abstract void connectedRemoteDevice();

    public abstract void disconnectedRemoteDevice();

    /**
     * Called on every displayed package with the static power value and per-lead status array.
     */
    public abstract void refreshPower_LeadFall(int power, int[] leadFall);

    /**
     * Called with the index of the package just handled; for version 2 only on the first and
     * in-order packages, never for resent ones.
     */
    public abstract void totalPackageIndex(int totalPackageIndex);

    /**
     * Receives whole seconds left before an armed capture is saved, from integer division of
     * packages by packages per second.
     */
    public abstract void refreshExtraLeftTime(int leftTime);

    /**
     * Invoked from the save thread after a capture, with success and the file name and path, or
     * false with nulls when the file is missing or empty.
     */
    public abstract void binFileIsAlreadySave(boolean succeed, String fileName, String filePath);

    /**
     * Receives element 1 of the heart-rate calculator's result.
     */
    public abstract void heartRateChangeCallBack(int heartRate);


    /**
     * Opens the gate matching the mode and, in real time, the current device version, then shows
     * the loading GIF, which the handlers hide after enough packages.
     */
    private void startCollect() {
        if (mRealTime_Simulation == true) {
            if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                mDigestFlag1 = true;

            } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                mDigestFlag2 = true;
            }
        } else {
            mDigestFlagSimulation = true;
        }
        mGifView.setVisibility(View.VISIBLE);
    }

    /**
     * Arms a capture covering catchExceptionTotalTime seconds around the next package: half before
     * and the rest after, for example 11 gives 5 and 6. The file name is stored for the save;
     * nothing is armed in real time when the version is neither 1 nor 2.
     */
    public void catchExceptionAction(String gPieceName, int catchExceptionTotalTime) {
        mCatchExceptionTotalTime = catchExceptionTotalTime;
        mExceptionTimeHasCost = catchExceptionTotalTime / 2;
        mExceptionTimeExtraNeeded = catchExceptionTotalTime - mExceptionTimeHasCost;
        if (mRealTime_Simulation == true) {
            if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                mPieceDataFileName = gPieceName;
                mCatchExceptionFlag1 = true;
                Log.i("blb", "-----blb run version 1");
            } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                mPieceDataFileName = gPieceName;
                mCatchExceptionFlag2 = true;
            }
        } else {
            mPieceDataFileName = gPieceName;
            mCatchExceptionSimulation = true;
        }
    }

    /**
     * Closes the gate for the current mode and version, tells a real device to stop, and clears
     * stored data so a new collection starts empty.
     */
    public void stopAction() {
        if (mRealTime_Simulation == true) {
            if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                mDigestFlag1 = false;
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                mRealTimeHeartRatePackage.clear();
                mListErrorData.clear();
                mExceptionPackage1.clear();
                mHeartRateListRealTime.clear();
                mCalculateHeartRate4Leads.resetAllProperty();

            } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
                // Version 2 resets the group count, first sequence and last sequence; the -1 makes
                // the next package start a new session at index 0.
                mDigestFlag2 = false;
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                mGroup256Count2 = 0;
                mFistPackageDistanceFrom0_2 = 0;
                mLastReceiveDataFrameSequence = -1;
                mExceptionPackage2.clear();
                mHeartRateListRealTime.clear();
                mCalculateHeartRate4Leads.resetAllProperty();

            }
        } else {
            // Simulation keeps the Timer running; only the gate is closed, so posted packages are
            // ignored.
            mDigestFlagSimulation = false;
            mListDataSetSimulation.clear();
            mExceptionPackageSimulation.clear();
            mHeartRateListSimulation.clear();
        }
    }

    /**
     * Ends the whole session. Real-time mode resets both version states whatever the current
     * version, shuts down the device link, finishes the related activities and sets the device
     * version to 0; simulation mode cancels the timer and finishes the activities.
     */
    public void destroyAction() {
        if (mRealTime_Simulation == true) {
            Log.i("blb", "------heart rate list size:" + mHeartRateListRealTime.size());
            mDigestFlag1 = false;
            if (mRealTimeHeartRatePackage != null && mRealTimeHeartRatePackage.size() != 0) {
                mRealTimeHeartRatePackage.clear();
            }
            if (mHeartRateListRealTime != null && mHeartRateListRealTime.size() != 0) {
                mHeartRateListRealTime.clear();
            }
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
                AppBluetoothMsg.g_receiveDataFromDevice = null;
            }
            if (mHandlerDigestRealTime != null) {
                mHandlerDigestRealTime = null;
            }
            if (AppBluetoothMsg.g_digestActivity != null) {
                AppBluetoothMsg.g_digestActivity.finish();
            }
            if (AppBluetoothMsg.g_reviewActivity != null) {
                AppBluetoothMsg.g_reviewActivity.finish();
            }

            // Version-2 sequence state is reset here as well, so a later session starts at
            // absolute index 0.
            mDigestFlag2 = false;
            mFistPackageDistanceFrom0_2 = 0;
            mGroup256Count2 = 0;
            mLastReceiveDataFrameSequence = -1;
            // The first block already set g_receiveDataFromDevice to null, so this check finds it
            // cleared and the end command is not sent twice.
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
                AppBluetoothMsg.g_receiveDataFromDevice = null;
            }
            if (mRealTimeHeartRatePackage2 != null && mRealTimeHeartRatePackage2.size() != 0) {
                mRealTimeHeartRatePackage2.clear();
            }
            if (mHeartRateListRealTime != null && mHeartRateListRealTime.size() != 0) {
                mHeartRateListRealTime.clear();
            }
            if (mHandlerDigestRealTime != null) {
                mHandlerDigestRealTime = null;
            }
            if (AppBluetoothMsg.g_digestActivity != null) {
                AppBluetoothMsg.g_digestActivity.finish();
            }
            if (AppBluetoothMsg.g_reviewActivity != null) {
                AppBluetoothMsg.g_reviewActivity.finish();
            }
            // Setting the version to 0 leaves every version-specific branch in startCollect,
            // catchExceptionAction and stopAction inactive until it is set again.
            AppBluetoothMsg.g_remoteDeviceVersion = 0;
        } else {
            // The simulation timer is cancelled below.
            if (mHandlerDigestSimulation != null) {
                Log.i("blb", "------heart rate list size:" + mHeartRateListSimulation.size());
                // Drops package messages already posted by the timer so none are handled after
                // destroy.
                mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
            }
            try {
                // An exception from cancel is swallowed so the activities below are still
                // finished.
                mSimulationTimer.cancel();
            } catch (Exception e) {
            }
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
     * Listens for ACL connect and disconnect and for adapter state changes, passing each to the
     * matching abstract callback; states other than the four handled, including the ERROR default,
     * trigger nothing.
     */
    private void registerBluetoothReceiverRealTime(Activity activity) {
        mStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Log.i("lyj", "--------connected");
                    connectedRemoteDevice();
                }
                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    Log.i("lyj", "------disconncted");
                    disconnectedRemoteDevice();
                }
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // The extra defaults to BluetoothAdapter.ERROR when absent, which matches no
                    // case.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("lyj", "bluetooth off");
                            bluetoothOff();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("lyj", "bluetooth is offing");
                            bluetoothOffing();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("lyj", "bluetooth on");
                            bluetoothOn();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("lyj", "bluetooth is offing");
                            bluetoothOning();
                            break;
                    }
                }

            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(mStateReceiver, mFilter);
    }

    /**
     * No receiver is registered in simulation; connectedRemoteDevice is called at once. It runs
     * from the constructor, so a subclass override executes before the subclass's own constructor
     * body and field initializers.
     */
    private void registerBluetoothReceiverSimulation() {
        connectedRemoteDevice();
    }

}
