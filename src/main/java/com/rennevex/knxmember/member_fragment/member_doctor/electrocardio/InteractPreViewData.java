/*
 * Drives the ECG preview stage in one of two modes fixed at construction. Simulation replays
 * 128-byte packets from an asset file on a timer. Real-time mode registers a Bluetooth broadcast
 * receiver, searches through BluetoothSearching and filters the CompletePackageData packets posted
 * to mHandlerPreView. Both modes use a main-looper handler that reports power and lead status,
 * pushes samples to the 12-lead view and, when enabled, posts one four-channel sample per message
 * to the heart-rate handler. Subclasses get every Bluetooth, status and heart-rate event through
 * the abstract callbacks, and destroyResource must be called to stop the timer or tear down the
 * connection.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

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
 * pre view 阶段的数据处理
 *
 * @version 2.1
 */
public abstract class InteractPreViewData {

    /**
     * True selects real-time Bluetooth mode and false selects asset-file simulation; startSearch
     * and destroyResource branch on it again.
     */
    private boolean mRealTime_Simulation;

    /**
     * Static, so constructing a second instance swaps the view that both data handlers draw into.
     */
    private static Cardiograph12View225 cardiograph12View225;

    //导联掉落状态
    private static int[] mLeadFallStatus;
    /**
     * Simulation fixes this at 4; real-time overwrites it from every packet before it is reported.
     */
    private static int mPowerStatus;

    //导联数目
    private static int LEAD_COUNT = 8;
    //有效数据的长度
    private int ATotalEffectiveDataLength = 128;
    /**
     * Gates the broadcast receiver. Events are ignored until startSearch sets it, or until the
     * constructor sets it because the adapter is missing or off, so that a later STATE_ON
     * broadcast can start the search. cancelSearch clears it.
     */
    private boolean mReceiveBluetoothAction;

    /**
     * Index of the next simulated packet; the timer task wraps it to 0 at the end of the set, so
     * replay loops forever.
     */
    private int mSimulationDataIndex;

    private BluetoothSearching mBluetoothSearching;
    /**
     * Message code shared by both data handlers and the simulation timer; destroyResource removes
     * pending messages with this code.
     */
    final private static int DEAL_PACKAGE_DATA = 0x263;

    //数据处理工具
    private BluetoothTools mBluetoothTools;
    /**
     * Static and public: real-time packets arrive here as CompletePackageData in msg.obj.
     * destroyResource clears it.
     */
    public static Handler mHandlerPreView;
    /**
     * The timer task reads this on every tick and skips the tick once it is null.
     */
    public Handler mHandlerPreViewSimulation;

    /**
     * Posts one simulated packet every 16 ms after a 200 ms start delay; only the simulation
     * branch of destroyResource cancels it.
     */
    private Timer mSimulationTimer;
    private TimerTask mSimulationTimerTask;
    private List<EffectivePackageData> mSimulationDataSet;
    private BroadcastReceiver mStateReceiver;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Token drawn at construction; a disconnect broadcast is acted on only while the shared
     * singleton's getValue() still equals it.
     */
    private int mDisconnectedRandomInt;

    //是否计算心率
    private boolean mCalculateHeartRateFlag;
    /**
     * Stateful calculator fed one sample of four leads per call; setCalHeartRateFlag resets it.
     */
    private CalculateHeartRate4Leads mCalculateHeartRate4Leads;
    private final static int CAL_HEART_RATE_SIGNAL = 0x12d;

    /**
     * pre view 阶段的数据初始化工作
     *
     * @param g_reviewActivity pre view阶段的展示activity
     * @param view_id          绘制界面的id
     * @param model            蓝牙连接的设备型号
     * @param target_mac       蓝牙mac地址
     * @param real_time        是否是实时连接
     * @param muscle_filter    肌电滤波参数
     */
    public InteractPreViewData(Activity g_reviewActivity, int view_id, String model, String target_mac, boolean real_time, int muscle_filter) {

        // Always 8 entries, matching LEAD_COUNT; the array is static, so every instance shares it.
        mLeadFallStatus = new int[8];
        // The id must refer to a Cardiograph12View225, otherwise the cast throws.
        cardiograph12View225 = (Cardiograph12View225) g_reviewActivity.findViewById(view_id);
        // These App globals are finished and cleared later in destroyResource.
        App.g_reviewActivity = g_reviewActivity;
        App.mContext = g_reviewActivity.getApplicationContext();
        mRealTime_Simulation = real_time;

        mCalculateHeartRateFlag = true;
        mCalculateHeartRate4Leads = new CalculateHeartRate4Leads();

        //1.蓝牙连接状态，电量状态，导联掉落状态
        if (!mRealTime_Simulation) {
            //电量状态，导联掉落状态
            mPowerStatus = 4;
            // Simulated lead status is zeroed once; these values, with power 4, are then reported
            // unchanged with every simulated packet.
            for (int i = 0; i < mLeadFallStatus.length; i++) {
                mLeadFallStatus[i] = 0;
            }

            // Lets the subclass show the simulated status before the first packet arrives.
            refreshSimulationBluetoothStatus();

            mHandlerPreViewSimulation = new Handler(g_reviewActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA) {
                        EffectivePackageData effectivePackageData = (EffectivePackageData) msg.obj;
                        // First index is the lead and second is the sample.
                        short[][] sourceData = effectivePackageData.getDataFromPackage();
                        Log.i("EcgPreView", "----------pre view Simulation:" + mSimulationDataIndex);
                        //1.刷新蓝牙状态、导联掉落状态
                        refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
                        //2.绘制波形
                        cardiograph12View225.addSourcePoint(sourceData);
                        //计算心率
                        if (mCalculateHeartRateFlag) {
                            // Builds one 4x1 array per sample from leads 0, 1, 3 and 6 and posts
                            // it separately, so a packet with n samples yields n heart-rate
                            // messages. Simulated data is used unfiltered.
                            for (int i = 0; i < sourceData[0].length; i++) {
                                short[][] temp = new short[4][1];
                                temp[0][0] = sourceData[0][i];
                                temp[1][0] = sourceData[1][i];
                                temp[2][0] = sourceData[3][i];
                                temp[3][0] = sourceData[6][i];

                                Message m = mHandleCalHeartRatePre.obtainMessage();
                                m.obj = temp;
                                m.what = CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRatePre.sendMessage(m);
                            }
                        }
                    }
                }
            };
            //模拟发送数据到 mHandlerPreViewSimulation;
            mSimulationDataSet = new ArrayList<>();
            // Because of the empty list assigned just above, getDataFromAssets skips its cache
            // check and fills that list.
            mSimulationDataSet = getDataFromAssets(g_reviewActivity);
            mSimulationTimer = new Timer();
            mSimulationTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Copied to a local because this runs on the timer thread, and destroyResource
                    // may null the field between the check and the use.
                    Handler handler = mHandlerPreViewSimulation;
                    if (handler == null) {
                        return;
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = DEAL_PACKAGE_DATA;

                    if (mSimulationDataIndex >= mSimulationDataSet.size()) {
                        mSimulationDataIndex = 0;
                    }

                    msg.obj = mSimulationDataSet.get(mSimulationDataIndex);
                    mSimulationDataIndex++;

                    handler.sendMessage(msg);
                }
            };
            // Fixed-rate scheduling runs late ticks in a burst to catch up, so the average stays
            // one packet per 16 ms.
            mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
        } else {
            //4.注册全局监听器，监听系统的蓝牙连接、断开、搜索、寻找到设备、断开设备等事件；
            registerBluetoothReceiver(g_reviewActivity);
            //5.蓝牙连接动作封装到另外一个类，单独处理；
            mBluetoothSearching = new BluetoothSearching(g_reviewActivity);
            // The model is always passed on; the target MAC is set only when one is given, and
            // setMac can supply it later.
            mBluetoothSearching.setModel(model);
            if (target_mac != null) {
                mBluetoothSearching.setTargetMac(target_mac);
            }
            //6.数据处理有关的初始化：滤波设置
            mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
            mBluetoothTools.setBaseFilter(true);
            mBluetoothTools.setMuscleFilter(muscle_filter);
            mBluetoothTools.setFreFilter(true);
            //7.数据处理
            mHandlerPreView = new Handler(g_reviewActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA) {
                        //获取一个完整的数据包
                        CompletePackageData completePackageData = (CompletePackageData) msg.obj;
                        // The return value is discarded.
                        completePackageData.getTotalData();
                        short[][] sourceData = completePackageData.getDataFromPackage();

                        //检测导联掉落、电量情况，并回调；
                        mLeadFallStatus = completePackageData.getLeadStatus();
                        mPowerStatus = completePackageData.getPower();

                        //1.刷新蓝牙状态、导联掉落状态
                        refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);

                        //转换为一维数据后滤波，再转换回二维数据
                        short[] oneSampleData = completePackageData.transformTwoDimensArrayToOneDimenArray(sourceData);
                        short[][] filteredData = completePackageData.transformOneDimenArrayToTwoDimensArray(mBluetoothTools.filterRealTime(oneSampleData, LEAD_COUNT));
                        cardiograph12View225.addSourcePoint(filteredData);
                        //计算心率
                        if (mCalculateHeartRateFlag) {
                            // The same four leads (0, 1, 3 and 6) as in simulation, but taken from
                            // the filtered data, with one message per sample.
                            for (int i = 0; i < sourceData[0].length; i++) {
                                short[][] temp = new short[4][1];
                                temp[0][0] = filteredData[0][i];
                                temp[1][0] = filteredData[1][i];
                                temp[2][0] = filteredData[3][i];
                                temp[3][0] = filteredData[6][i];

                                Message m = mHandleCalHeartRatePre.obtainMessage();
                                m.obj = temp;
                                m.what = CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRatePre.sendMessage(m);
                            }
                        }
                    }
                }
            };

            //记录当前的随机值，用于判断断开事件是否属于本次连接
            mDisconnectedRandomInt = RandomIntToJudgeDisconnectedDevice.getInstance().nextInt();

            // If the adapter is null or disabled, no search starts here. The receiver waits for
            // STATE_ON, which calls startSearch.
            mBluetoothAdapter = mBluetoothSearching.mBTAdapter;
            if ((mBluetoothAdapter != null) && (mBluetoothAdapter.isEnabled())) {
                startSearch();
            } else {
                mReceiveBluetoothAction = true;
            }
        }
    }

    /**
     * Created with the no-argument Handler, so it binds to the looper of the constructing thread.
     * As a field initializer it exists before the constructor body runs. Only element 1 of the
     * calculator's result is forwarded, and a null result produces no callback.
     */
    private Handler mHandleCalHeartRatePre = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CAL_HEART_RATE_SIGNAL:
                    short[][] sampleData = (short[][]) msg.obj;
                    int[] heartRate = mCalculateHeartRate4Leads.calculateHeartRate(sampleData);
                    if (heartRate != null) {
                        heartRateChangeCallBack(heartRate[1]);
                    }
                    break;
            }
        }
    };

    /**
     * 从本地读取模拟数据
     *
     * @return 将读取回来的数据打成包，返回包集合
     */
    private List<EffectivePackageData> getDataFromAssets(Activity g_reviewActivity) {
        // Returns the list unchanged once it has been filled, so the asset is read at most once
        // per list.
        if (mSimulationDataSet.size() != 0) {
            return mSimulationDataSet;
        }

        InputStream inputStream;
        try {
            inputStream = g_reviewActivity.getAssets().open("heartDataTest.bin");
        } catch (Exception e) {
            inputStream = null;
        }

        try {
            // Treats available() as the whole file size and fills the buffer with a single read.
            int leng = inputStream.available();
            byte[] buffer = new byte[leng];
            inputStream.read(buffer);


            // Splits the buffer into 128-byte packets and drops any incomplete tail. For example,
            // 1000 bytes give 7 packets, and the last 104 bytes are ignored.
            for (int i = 0; i < leng / ATotalEffectiveDataLength; i++) {
                byte[] buf = new byte[ATotalEffectiveDataLength];
                for (int j = 0; j < buf.length; j++) {
                    buf[j] = buffer[i * ATotalEffectiveDataLength + j];
                }
                EffectivePackageData effectivePackageData = new EffectivePackageData(buf);
                mSimulationDataSet.add(effectivePackageData);
            }
            // Closed only when reading succeeds.
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After an IO error, returns whatever packets were added before it.
        return mSimulationDataSet;
    }


    //蓝牙已开启
    public abstract void bluetoothOn();

    //蓝牙已关闭
    public abstract void bluetoothOff();

    //蓝牙正在关闭
    public abstract void bluetoothOffing();

    //蓝牙正在开启
    public abstract void bluetoothOning();

    //开始搜索的事件
    public abstract void startDiscovery();

    //找到蓝牙的事件
    public abstract void foundDevice();

    //搜索结束的事件，isFind表示是否已建立连接
    public abstract void discoveryFinish(boolean isFind);

    //连接到蓝牙的事件
    public abstract void connectedRemoteDevice();

    //断开蓝牙连接的事件
    public abstract void disconnectedRemoteDevice();

    //导联掉落 and 电量状态回调
    public abstract void refreshPower_LeadFall(int power, int[] leadFall);

    //实时心率数据回调
    public abstract void heartRateChangeCallBack(int heartRate);

    //更新模拟数据的当前信息
    public abstract void refreshSimulationBluetoothStatus();

    //注册全局事件
    private void registerBluetoothReceiver(Activity g_reviewActivity) {
        //注册全局监听器，监听系统的蓝牙连接、断开、搜索、寻找到设备、断开设备等事件；
        mStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on the main thread for every registered action; the if-chain tests each
                // action in turn.
                String action = intent.getAction();
                //仅在开始搜索后或等待蓝牙开启时响应蓝牙事件
                if (mReceiveBluetoothAction) {
                    if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                        Log.i("EcgPreView", "-----------seraching");
                        foundDevice();
                    }
                    if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                        Log.i("EcgPreView", "--------finish search");
                        // The outcome is judged 1.2 s after discovery ends by checking whether a
                        // socket exists. The 0x31 code itself is never inspected.
                        if (mHandlerRemoteDeviceDisconnected != null) {
                            mHandlerRemoteDeviceDisconnected.sendEmptyMessageDelayed(0x31, 1200);
                        }
                    }
                    if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                        Log.i("EcgPreView", "--------start search");
                        startDiscovery();
                    }
                    if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                        Log.i("EcgPreView", "--------connected");
                        // The start command is sent to the device before the subclass is notified
                        // of the connection.
                        sendStartCMDToDevice();
                        connectedRemoteDevice();
                    }
                    if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                        Log.i("EcgPreView", "------disconncted");

                        //返回值相等时，才做断开操作，否则一律不执行断开操作；
                        if (mDisconnectedRandomInt == RandomIntToJudgeDisconnectedDevice.getInstance().getValue()) {
                            disconnectedRemoteDevice();
                        }
                    }
                    if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        // ERROR is the fallback when the extra is missing, and it matches no case
                        // below.
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        switch (blueState) {
                            case BluetoothAdapter.STATE_TURNING_ON:
                                Log.i("EcgPreView", "bluetooth is offing");
                                bluetoothOning();
                                break;
                            case BluetoothAdapter.STATE_ON:
                                Log.i("EcgPreView", "bluetooth on");
                                bluetoothOn();
                                //延迟一会再开始搜索
                                try {
                                    // Pauses 200 ms after STATE_ON before startSearch runs.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                startSearch();
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                Log.i("EcgPreView", "bluetooth is offing");
                                bluetoothOffing();
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                Log.i("EcgPreView", "bluetooth off");
                                bluetoothOff();
                                break;
                        }
                    }
                }
            }
        };
        //启用全局监听器
        IntentFilter filter = new IntentFilter();
        //发现目标设备(即搜索到蓝牙设备)
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        //开始搜索
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        //搜索结束(若目标设备，未搜索到即结束广播)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        //连接到目标设备
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        //断开目标设备
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        //本地蓝牙开关的状态
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity; destroyResource unregisters it through App.g_reviewActivity.
        g_reviewActivity.registerReceiver(mStateReceiver, filter);
    }

    //设置连接外部设备的mac地址
    public void setMac(String mac) {
        // Works only in real-time mode, the only mode that creates mBluetoothSearching.
        mBluetoothSearching.setTargetMac(mac);
    }

    /**
     * 1.蓝牙动态广播的handler会存在多种情况，必须处理；（是否搜索到，并连接到；是否搜索到，未连上；是否未搜索到取消了）；
     * 2.是否断开连接，存在理解蓝牙动态广播的handler，必须添加可靠的判断，否则会存在逻辑异常
     */
    private Handler mHandlerRemoteDeviceDisconnected = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The static socket being non-null is taken to mean that a connection was made, which
            // is reported as discoveryFinish(true).
            if (mBluetoothSearching != null) {
                if (BluetoothSearching.mBTSocket != null) {
                    discoveryFinish(true);
                } else {
                    discoveryFinish(false);
                }
            }
        }
    };

    /**
     * 开始查找蓝牙
     */
    public void startSearch() {
        // Does nothing in simulation. The gate is opened before the search so that its broadcasts
        // are handled.
        if (mRealTime_Simulation) {
            mReceiveBluetoothAction = true;
            mBluetoothSearching.startBTSearch();
        }
    }

    /**
     * 关闭搜索，防止蓝牙动态广播的时候，做了连接蓝牙的操作
     *
     * @return 搜索是否关闭
     */
    public boolean cancelSearch() {
        //取消蓝牙动态广播的响应
        mReceiveBluetoothAction = false;
        // The gate is cleared first, so broadcasts arriving during cancellation are ignored.
        return mBluetoothSearching.cancelSearch();
    }

    /**
     * 向连接的蓝牙发送开启命令
     */
    private void sendStartCMDToDevice() {
        // Called on ACL_CONNECTED, just before connectedRemoteDevice.
        mBluetoothSearching.sendCommandToDevice();
    }

    public BluetoothSearching getBluetoothSearching() {
        return mBluetoothSearching;
    }

    /**
     * Real-time teardown runs in order: cancel discovery, stop the reader, drop queued packets,
     * stop the exam, close activities, unregister the receiver and release the searching object.
     * Simulation only stops the handler and timer and closes the activities.
     */
    public void destroyResource() {
        if (mRealTime_Simulation) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                cancelSearch();
            }

            if (App.g_btCommand != null) {
                App.g_btCommand.ReadFlag = false;
                App.g_btCommand = null;
            }

            // Pending packets are removed before the handler is cleared, so none are drawn after
            // teardown.
            if (mHandlerPreView != null) {
                mHandlerPreView.removeMessages(DEAL_PACKAGE_DATA);
                mHandlerPreView = null;
            }

            if (App.g_sendCommand != null) {
                App.g_sendCommand.StartExam(false);
                App.g_sendCommand.destroy();
                App.g_sendCommand = null;
            }

            if (App.g_digestActivity != null) {
                App.g_digestActivity.finish();
                App.g_digestActivity = null;
            }

            if (App.g_reviewActivity != null) {
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered; the exception is swallowed here.
                    App.g_reviewActivity.unregisterReceiver(mStateReceiver);
                } catch (Exception e) {

                }

                App.g_reviewActivity.finish();
                App.g_reviewActivity = null;
            }

            // Clearing the static socket makes a later discovery-finished check report false.
            BluetoothSearching.mBTSocket = null;

            if (App.g_bluetoothSearching != null) {
                App.g_bluetoothSearching.destroy();
                App.g_bluetoothSearching = null;
            }
        } else {
            // Nulling the handler makes the timer task skip its ticks, even if one runs before
            // cancel takes effect.
            if (mHandlerPreViewSimulation != null) {
                mHandlerPreViewSimulation.removeMessages(DEAL_PACKAGE_DATA);
            }
            mHandlerPreViewSimulation = null;

            mSimulationTimer.cancel();

            if (App.g_digestActivity != null) {
                App.g_digestActivity.finish();
                App.g_digestActivity = null;
            }

            if (App.g_reviewActivity != null) {
                App.g_reviewActivity.finish();
                App.g_reviewActivity = null;
            }
        }
    }

    /**
     * 设置是否开启计算心率
     *
     * @param calHeartRateFlag 设置计算心率的开关
     */
    public void setCalHeartRateFlag(boolean calHeartRateFlag) {
        // Resets the calculator whenever the flag was on, whatever the new value is; switching
        // from off to on does not reset it.
        if (mCalculateHeartRateFlag) {
            mCalculateHeartRate4Leads.resetAllProperty();
        }

        mCalculateHeartRateFlag = calHeartRateFlag;
    }

    public boolean getCalHeartRateFlag() {
        return mCalculateHeartRateFlag;
    }

    /**
     * Returns a fixed descriptive string.
     */
    public String getVersionInformation() {
        String version = "version2.1: 1.add function of calculating heart rate while digest heart rate. 2.new way of draw 12 leads's view 3.add new call way of interface";

        return version;
    }
}
