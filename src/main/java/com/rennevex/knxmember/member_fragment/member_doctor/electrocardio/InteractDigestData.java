/*
 * Drives an electrocardiogram capture screen in one of two modes chosen at construction:
 * real-time, where packets posted to the static main-looper handler are filtered and drawn, or
 * simulation, where 128-byte packets read from an asset file are replayed by a timer every 16 ms.
 * In both modes each accepted packet is drawn on the shared Cardiograph12View, kept in a list for
 * saving, and split into one message per sample carrying rows 0, 1, 3 and 6, which a second
 * handler feeds to the heart-rate calculator. Subclasses receive device, Bluetooth, power and
 * heart-rate events through the abstract callbacks. Capture starts in the constructor; callers
 * then use stopAction, recollectAction and destroyAction.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.GifView;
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

public abstract class InteractDigestData {
    /**
     * Static, so every instance shares the real-time packets collected since the last start;
     * stopAction saves and then clears it, and recollectAction and destroyAction also clear it.
     */
    private static List<CompletePackageData> mListDataSetRealTime=new ArrayList<CompletePackageData>();
    /**
     * Message codes: DEAL_PACKAGE_DATA carries one packet in obj, and DEAL_CLEAR_DATA asks the
     * receiving handler to reset the cardiograph view.
     */
    public static int DEAL_PACKAGE_DATA=611;
    public static int DEAL_CLEAR_DATA=701;
    /**
     * Lead count passed to filterRealTime along with the flattened samples.
     */
    private static int LEAD_COUNT=8;
    /**
     * Created on the activity's main looper in real-time mode. Packet messages are read with arg1
     * 0 meaning obj is a CompletePackageData and arg1 408 meaning obj is an ErrorReceiveData;
     * other arg1 values are ignored. destroyAction sets it to null, so anything posting to it
     * afterwards finds null.
     */
    public static Handler mHandlerDigestRealTime;
    private Timer mSimulationTimer;
    private Handler mHandlerDigestSimulation;
    private  List<ErrorReceiveData>mListErrorData;
    private  BroadcastReceiver mStateReceiver;
    private static List<Integer>mHeartRateListRealTime=new ArrayList<Integer>();
    /**
     * Built with the no-argument Handler constructor in a field initializer, so it runs on the
     * looper of the thread that constructs the instance. Each message holds one sample of four
     * rows; a null result from calculateHeartRate means nothing is reported for that sample,
     * otherwise element 1 goes to heartRateChangeCallBack.
     */
    private Handler mHandleCalHeartRate=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==CAL_HEART_RATE_SIGNAL){
                short [][] source=(short[][])msg.obj;
                int []heart_rate=mCalculateHeartRate4Leads.calculateHeartRate(source);
                if(heart_rate!=null){
                    heartRateChangeCallBack(heart_rate[1]);
                }
            }
        }
    };
    /**
     * Gate for real-time packets: while false, packet messages still arrive but are dropped.
     * Static, so shared by all instances.
     */
    private static boolean mDigestFlag;
    /**
     * Same gate for simulation mode; the timer keeps posting regardless, and the handler ignores
     * those packets while this is false.
     */
    private boolean mDigestFlagSimulation;
    private ViewGroup mRootView;
    private View mLoadingView;
    private LayoutInflater mLayoutInflater;
    /**
     * Static view reference; each new instance replaces it with the view found in its own
     * activity.
     */
    private static Cardiograph12View cardiograph12View;
    private TextView mFilterTextInfo;
    /**
     * Per-lead status passed to refreshPower_LeadFall; allocated with 8 entries here, but in
     * real-time mode replaced by whatever array each packet reports.
     */
    private static int []mLeadFallStatus;
    private static int mPowerStatus;
    private List<EffectivePackageData>mListDataSetSimulation=new ArrayList<EffectivePackageData>();
    private List<Integer>mHeartRateListSimulation=new ArrayList<Integer>();
    /**
     * Size in bytes of one simulated packet; the asset file is cut into chunks of this length.
     */
    private int ATotalEffectiveDataLength =128;
    private static BluetoothTools mBluetoothTools;
    private List<EffectivePackageData>mSimulationDataSetSource=new ArrayList<EffectivePackageData>();
    /**
     * True selects real-time capture and false selects asset replay; set once in the constructor.
     */
    private boolean mRealTime_Simulation;
    private GifView mGifView;
    private static final int CAL_HEART_RATE_SIGNAL =301;
    private TimerTask mSimulationTimerTask;
    /**
     * Next position in mSimulationDataSetSource; it wraps to 0, so replay loops for as long as the
     * timer runs.
     */
    private int mSimulationDataIndex;
    private CalculateHeartRate4Leads mCalculateHeartRate4Leads;
    /**
     * The Bluetooth hooks are called from the receiver registered in real-time mode, and
     * connectedRemoteDevice is also called once at setup in simulation mode; the heart-rate and
     * power hooks are called from the handlers.
     */
    public abstract void connectedRemoteDevice();
    public abstract void disconnectedRemoteDevice();
    public abstract void bluetoothOff();
    public abstract void bluetoothOn();
    public abstract void bluetoothOning();
    public abstract void bluetoothOffing();
    public abstract void heartRateChangeCallBack(int heartRate);
    public abstract void refreshPower_LeadFall(int powerStatus,int []leadFallStatus);
    /**
     * Builds the views first, because both modes' handlers use mGifView and cardiograph12View,
     * then sets up the chosen mode and ends with startCollect, which opens that mode's gate so
     * packets begin to be drawn. muscleFilter is applied only in real-time mode.
     */
    public InteractDigestData(Activity g_digestActivity, int cardiographContainerId, boolean real_time_test,int rootViewId,int muscleFilter){
        mRealTime_Simulation=real_time_test;
        mBluetoothTools=BluetoothTools.getBluetoothToolsInstance();
        mLeadFallStatus=new int[8];
        mLayoutInflater=LayoutInflater.from(g_digestActivity);
        mRootView=(ViewGroup) g_digestActivity.findViewById(rootViewId);
        // With attachToRoot true, inflate returns the root view itself, so the gif lookup below
        // searches the whole root view.
        mLoadingView=mLayoutInflater.inflate(R.layout.loading_view, mRootView,true);
        mGifView=(GifView)mLoadingView.findViewById(R.id.loadingCustomView);
        mGifView.setMovieResource(R.raw.ys);
        mGifView.setVisibility(View.INVISIBLE);
        // The cardiograph layout must be inflated into its container before digestView and
        // filterTextView can be found through the activity.
        mLayoutInflater.inflate(R.layout.cardiograph_view_layout_app,(ViewGroup)g_digestActivity.findViewById(cardiographContainerId),true);
        cardiograph12View=(Cardiograph12View)g_digestActivity.findViewById(R.id.digestView);
        mFilterTextInfo=(TextView)g_digestActivity.findViewById(R.id.filterTextView);
        mCalculateHeartRate4Leads=new CalculateHeartRate4Leads();
        if(!mRealTime_Simulation){
            App.g_digestActivity=g_digestActivity;
            registerBluetoothReceiverSimulation();
            // Simulation reports fixed values, power 4 and all eight lead entries 0, sent
            // unchanged with every packet.
            mPowerStatus=4;
            for(int i=0;i<mLeadFallStatus.length;i++){
                mLeadFallStatus[i]=0;
            }
            // Loaded before the timer is created because the timer task indexes into this list.
            mSimulationDataSetSource=getDataFromAssets(g_digestActivity);

            mHandlerDigestSimulation=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what==DEAL_PACKAGE_DATA){
                        if(mDigestFlagSimulation){
                            EffectivePackageData data=(EffectivePackageData)msg.obj;
                            short [][] source=data.getDataFromPackage();
                            refreshPower_LeadFall(mPowerStatus,mLeadFallStatus);
                            cardiograph12View.addSourcePointNewSecond(source, mBluetoothTools.getMuscleFilterSwitch());
                            mListDataSetSimulation.add(data);
                            // One heart-rate message per sample column: for a packet with n
                            // columns, n messages of shape 4x1 are posted, taking rows 0, 1, 3 and
                            // 6 in that order.
                            for(int i=0;i<source[0].length;i++) {
                                short[][] rawSource=new short[4][1];
                                rawSource[0][0] = source[0][i];
                                rawSource[1][0] = source[1][i];
                                rawSource[2][0] = source[3][i];
                                rawSource[3][0] = source[6][i];
                                Message msgRaw=mHandleCalHeartRate.obtainMessage();
                                msgRaw.obj=rawSource;
                                msgRaw.what=CAL_HEART_RATE_SIGNAL;
                                mHandleCalHeartRate.sendMessage(msgRaw);
                            }
                            // The loading animation hides once 100 packets are stored; at one
                            // packet per 16 ms tick that is about 100 × 16 ms = 1.6 s after the
                            // 200 ms start delay.
                            if(mListDataSetSimulation.size()>=100){
                                mGifView.setVisibility(View.GONE);
                            }
                        }
                    }else if(msg.what==DEAL_CLEAR_DATA){
                        // Clears the drawn traces; recollectAction posts this, so the reset runs
                        // on this handler's looper in queue order after packets already queued.
                        cardiograph12View.resetAllDataDouglas();
                    }
                }
            };

            mSimulationTimer=new Timer();
            // Runs on the Timer's own thread, so it only posts the packet and leaves all view work
            // to the handler's looper.
            mSimulationTimerTask=new TimerTask() {
                @Override
                public void run() {
                    Message msg=mHandlerDigestSimulation.obtainMessage();
                    msg.what=DEAL_PACKAGE_DATA;
                    // Wrap-around: with a 7-packet source, index 7 becomes 0 and replay restarts
                    // from the first packet.
                    if(mSimulationDataIndex>=mSimulationDataSetSource.size()){
                        mSimulationDataIndex=0;
                    }
                    msg.obj=mSimulationDataSetSource.get(mSimulationDataIndex);
                    mSimulationDataIndex++;
                    mHandlerDigestSimulation.sendMessage(msg);
                }
            };
            // First tick after 200 ms, then every 16 ms at a fixed rate.
            mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask,200,16);
            startCollect();
        }else{
            App.g_digestActivity=g_digestActivity;
            // Filter settings are applied before the handler exists, so the first filtered packet
            // already uses them.
            mBluetoothTools.setBaseFilter(true);
            mBluetoothTools.setMuscleFilter(muscleFilter);
            mBluetoothTools.setFreFilter(true);
            registerBluetoothReceiverRealTime(g_digestActivity);
            mListErrorData=new ArrayList<>();
            // Bound to the main looper explicitly, so view updates happen on the UI thread
            // whichever thread posts the packet.
            mHandlerDigestRealTime = new Handler(g_digestActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == DEAL_PACKAGE_DATA) {
                        if (mDigestFlag) {
                            if (msg.arg1 == 0) {
                                CompletePackageData data = (CompletePackageData) msg.obj;
                                short[][] source = data.getDataFromPackage();
                                // The packet is flattened to one row, filtered across LEAD_COUNT
                                // leads, then reshaped; drawing and the heart-rate loop both use
                                // the filtered result, while source only sets the loop length, so
                                // result needs at least as many columns as source.
                                short[] oneDimenSource=data.transformTwoDimensArrayToOneDimenArray(source);
                                short[] resultBuilder=mBluetoothTools.filterRealTime(oneDimenSource,LEAD_COUNT);
                                short[][] result=data.transformOneDimenArrayToTwoDimensArray(resultBuilder);
                                // Lead and power state come from each packet and replace the
                                // previous values before the subclass is notified.
                                mLeadFallStatus=data.getLeadStatus();
                                mPowerStatus=data.getPower();
                                refreshPower_LeadFall(mPowerStatus,mLeadFallStatus);
                                Log.i("lyj","--------filter result:"+result.length);
                                cardiograph12View.addSourcePointNewSecond(result, mBluetoothTools.getMuscleFilterSwitch());
                                mListDataSetRealTime.add(data);
                                for (int i = 0; i < source[0].length; i++) {
                                    short[][] rawSource=new short[4][1];
                                    rawSource[0][0] = result[0][i];
                                    rawSource[1][0] = result[1][i];
                                    rawSource[2][0] = result[3][i];
                                    rawSource[3][0] = result[6][i];
                                    Message msgRaw=mHandleCalHeartRate.obtainMessage();
                                    msgRaw.obj=rawSource;
                                    msgRaw.what=CAL_HEART_RATE_SIGNAL;
                                    mHandleCalHeartRate.sendMessage(msgRaw);
                                }
                                // Real-time mode hides the animation after 50 packets, half the
                                // simulation threshold.
                                if(mListDataSetRealTime.size()>=50){
                                    mGifView.setVisibility(View.GONE);
                                }
                            } else if (msg.arg1 == 408) {
                                ErrorReceiveData errorData = (ErrorReceiveData) msg.obj;
                                errorData.setErrorIndex(mListDataSetRealTime.size());
                                mListErrorData.add(errorData);
                            }
                        }
                    } else if (msg.what == DEAL_CLEAR_DATA){
                        cardiograph12View.resetAllDataDouglas();
                    }
                }
            };
            startCollect();
        }
    }
    // read data from assets
    private List<EffectivePackageData> getDataFromAssets(Activity activity){
        // Returns the cached list when it is already filled, so repeated calls don't read the
        // asset again; otherwise the asset is read with a single read call sized by available().
        if(mSimulationDataSetSource.size()!=0){
            return mSimulationDataSetSource;
        }
        InputStream inputStream=null;
        try{
            inputStream=activity.getAssets().open("heartDataTest.bin");
        }catch (Exception e){
        }
        try{
            int len=inputStream.available();
            byte [] readData=new byte[len];
            inputStream.read(readData);
            // Only whole packets are built: for 1000 bytes, 1000 / 128 = 7 packets, and the last
            // 104 bytes are ignored.
            for(int i=0;i<(len/ATotalEffectiveDataLength);i++){
                byte []buff=new byte[ATotalEffectiveDataLength];
                for(int j=0;j<ATotalEffectiveDataLength;j++){
                    // Byte j of packet i sits at offset i × 128 + j; for example, packet 2 starts
                    // at byte 256.
                    buff[j]=readData[j+ATotalEffectiveDataLength *i];
                }
                EffectivePackageData test=new EffectivePackageData(buff);
                mSimulationDataSetSource.add(test);
            }
            inputStream.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        return mSimulationDataSetSource;
    }
    /**
     * **************************
     *  function:startCollect
     *  be called at the begin of collection
     * ****************************
     */
    private void startCollect(){
        // Opens only the current mode's gate and shows the loading animation until enough packets
        // have arrived.
        if(mRealTime_Simulation){
            mDigestFlag=true;
        }else{
            mDigestFlagSimulation=true;
        }
        mGifView.setVisibility(View.VISIBLE);
    }

    /**
     * **************************
     *  function:stopAction
     *  be called at the end of collection
     * ****************************
     */
    public void stopAction(String path_name,Context context,UserDigestInfo info,String path) throws EmptyDataException{
        // The device is told to stop and the gate closes before the empty check, so with no
        // packets EmptyDataException is thrown and nothing is saved or cleared; otherwise packets
        // and error reports are written under path_name and the lists are emptied.
        if(mRealTime_Simulation){
            App.g_bluetoothSearching.sendEndCommandToDevice();
            mDigestFlag=false;
            if(mListDataSetRealTime.size()==0){
                throw new EmptyDataException();
            }
            BluetoothTools.saveToFile12Leads(path_name,mListDataSetRealTime);
            BluetoothTools.saveToFile12LeadsError(path_name,mListErrorData);
            mListDataSetRealTime.clear();
            mListErrorData.clear();
            mHeartRateListRealTime.clear();
        }else{
            // Simulation saves whatever was replayed without an empty check, then clears the
            // lists; the timer keeps running, but its packets are dropped while the gate is
            // closed.
            mDigestFlagSimulation=false;
            BluetoothTools.saveToFile12LeadsSimulation(path_name,mListDataSetSimulation);
            mListDataSetSimulation.clear();
            mHeartRateListSimulation.clear();
        }
    }


    /**
     * **************************
     *  function:recollectAction
     *  be called to restart the collection
     * ****************************
     */
    public void recollectAction(){
        // Real-time restart: the device is sent its command, stored packets and calculator state
        // are reset, and the view reset is queued before the gate reopens.
        if(mRealTime_Simulation){
            App.g_bluetoothSearching.sendCommandToDevice();
            mListDataSetRealTime.clear();
            mHeartRateListRealTime.clear();
            mCalculateHeartRate4Leads.resetAllProperty();
            mHandlerDigestRealTime.sendEmptyMessage(DEAL_CLEAR_DATA);
            mDigestFlag=true;
        }else{
            // Simulation restart clears stored packets and queues the view reset; replay continues
            // from the current mSimulationDataIndex, not from the first packet.
            mListDataSetSimulation.clear();
            mHeartRateListSimulation.clear();
            mHandlerDigestSimulation.sendEmptyMessage(DEAL_CLEAR_DATA);
            mDigestFlagSimulation=true;
        }
        mGifView.setVisibility(View.VISIBLE);
    }

    /**
     * **************************
     *  function:destroyAction
     *  be called when finish the collection
     * ****************************
     */
    public void destroyAction(){
        // Real-time teardown releases pending packet messages, the global command objects, the
        // receiver, both activities and the Bluetooth connection objects, setting each global to
        // null so later null checks skip it.
        if (mRealTime_Simulation) {
            Log.i("blb","------heart rate list size:"+mHeartRateListRealTime.size());
            if(mHeartRateListRealTime!=null&&mHeartRateListRealTime.size()!=0)
                mHeartRateListRealTime.clear();
            if(mListDataSetRealTime!=null&&mListDataSetRealTime.size()!=0)
                mListDataSetRealTime.clear();
            if (mHandlerDigestRealTime != null) {
                mHandlerDigestRealTime.removeMessages(DEAL_PACKAGE_DATA);
                mHandlerDigestRealTime=null;
            }
            if (App.g_sendCommand != null) {
                App.g_sendCommand.destroy();
                App.g_sendCommand = null;
            }
            if (App.g_btCommand != null) {
                App.g_btCommand.ReadFlag = false;
                App.g_btCommand = null;
            }
            if(App.g_digestActivity!=null){
                // unregisterReceiver throws if the receiver is not registered; that failure is
                // ignored so the activity is still finished.
                try{
                    App.g_digestActivity.unregisterReceiver(mStateReceiver);
                }catch (Exception e){
                }
                App.g_digestActivity.finish();
                App.g_digestActivity=null;
            }
            if(App.g_reviewActivity!=null){
                App.g_reviewActivity.finish();
                App.g_reviewActivity=null;
            }
            BluetoothSearching.mBTSocket=null;
            if (App.g_bluetoothSearching != null) {
                App.g_bluetoothSearching.destroy();
                App.g_bluetoothSearching = null;
            }
        } else {
            if(mHandlerDigestSimulation!=null){
                Log.i("blb","------heart rate list size:"+mHeartRateListSimulation.size());
                mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
            }
            // Cancelling the timer stops future replay ticks; any failure is ignored so the
            // activities are still finished.
            try{
                mSimulationTimer.cancel();
            }catch (Exception e){
            }
            if(App.g_digestActivity!=null){
                App.g_digestActivity.finish();
                App.g_digestActivity=null;
            }
            if(App.g_reviewActivity!=null){
                App.g_reviewActivity.finish();
                App.g_reviewActivity=null;
            }
        }
    }
    /**
     * **************************
     *  function:registerBluetoothReceiverRealTime
     *  register bluetooth broadcast
     * ****************************
     */
    private void registerBluetoothReceiverRealTime(Activity activity){
        // Maps ACL connect and disconnect broadcasts and adapter state changes to the abstract
        // callbacks; state values other than the four handled ones, including the ERROR default
        // used when the extra is missing, are ignored.
        mStateReceiver=new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Log.i("lyj", "--------connected");
                    connectedRemoteDevice();
                }
                if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
                    Log.i("lyj","------disconncted");
                    disconnectedRemoteDevice();
                }
                if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                    int state=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
                    switch (state){
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("lyj","bluetooth off");
                            bluetoothOff();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("lyj","bluetooth on");
                            bluetoothOn();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("lyj","bluetooth is offing");
                            bluetoothOffing();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("lyj","bluetooth is offing");
                            bluetoothOning();
                            break;
                    }
                }
            }
        };
        IntentFilter blueOffFilter=new IntentFilter();
        blueOffFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        blueOffFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        blueOffFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity passed in; destroyAction unregisters it through
        // App.g_digestActivity, which the constructor set to that same activity.
        activity.registerReceiver(mStateReceiver,blueOffFilter);
    }
    private void registerBluetoothReceiverSimulation(){
        // Simulation mode registers no receiver and reports a connection at once, so subclasses
        // see the connected state without any device.
        connectedRemoteDevice();
    }
}
