/*
 * Records an ECG session and shows it live in a cardiograph view, in one of two modes chosen at
 * construction. In simulation mode, fixed-size packages are read from an asset file and posted by
 * a Timer to a handler. In real-time mode, Bluetooth packages arrive as messages on the public
 * static real-time handler. In both modes each accepted package is drawn, a seconds-left countdown
 * is pushed to the subclass, and dataDigestFinish fires when it reaches zero. Version-2 packages
 * carry an 8-bit frame sequence; they are placed by absolute index into a 3000-slot ring, and
 * missing ones are requested again from the device. Call order is: constructor (which calls
 * startCollect), then stopAction or recollectAction, then destroyAction. Much of the state is
 * static and shared by every instance.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import heartrate.tools.CalculateHeartRate4Leads;

public abstract class InteractDigestData2 {

	/**
	 * Public and static so packages can be posted from outside this class; it is created in the
	 * real-time constructor branch and set to null by destroyAction.
	 */
	public static Handler mHandlerDigestRealTime = null;
	/**
	 * The no-argument Handler binds to the looper of the constructing thread. For a
	 * CAL_HEART_RATE_SIGNAL message it takes a short[][] lead buffer, runs the heart-rate
	 * calculation, and passes element 1 of the result to heartRateChangeCallBack; a null result is
	 * skipped.
	 */
	private Handler mHandleCalHeartRate = new Handler()
	{
		//接收消息并且去更新UI线程
		@Override
		public void handleMessage(Message msg) 
		{

			super.handleMessage(msg);
			if (msg.what == CAL_HEART_RATE_SIGNAL){
				short[][] bufferReal = (short[][]) msg.obj;
				int heartValue[];
				heartValue = mCalculateHeartRate4Leads.calculateHeartRate(bufferReal);
				if(heartValue != null){
					heartRateChangeCallBack(heartValue[1]);
				}
			}
			
		}
	};
	 

	
	/**
	 * Simulation packages accepted so far. Its size drives the simulation countdown, and
	 * stopAction saves it.
	 */
	private List<EffectivePackageData> mListDataSetSimulation = new ArrayList<EffectivePackageData>();
	private Timer mSimulationTimer;
	private TimerTask mSimulationTimerTask;
	public static final int DEAL_PACKAGE_DATA = 611;
	public static final int DEAL_PACKAGE_DATA2 = 613;
	private final static int CAL_HEART_RATE_SIGNAL = 301;
	/**
	 * Byte length of one simulation package; the asset is cut into chunks of this size.
	 */
	private int ATotalEffectiveDataLength = 128;
	/**
	 * Shared by all instances and replaced in the constructor; in real-time mode each package
	 * overwrites it with that package's lead status.
	 */
	private static int[] mLeadFallStatus;
	private static int mPowerStatus;
	public static int DEAL_CLEAR_DATA = 701;

	/**
	 * Version-1 packages accepted while mDigestFlag1 holds. Its size divided by
	 * mPackageCountPerSecond gives the elapsed seconds.
	 */
	private static List<CompletePackageData> mRealTimeHeartRatePackage = new ArrayList<CompletePackageData>();
	private static List<CompletePackageData2> mRealTimeHeartRatePackage2 = new ArrayList<CompletePackageData2>();
	private static int LEAD_COUNT = 8;
	private LayoutInflater mLayoutInflater; 
	private View mLoadingView;
	private static Cardiograph12View mCardiograph12View;
	private boolean mRealTime_Simulation;
	private static BluetoothTools mBluetoothTools;
	private static boolean mDigestFlag1;
	private static boolean mDigestFlag2;

	private BroadcastReceiver mStateReceiver;
	private GifView mGifView;

	private boolean mDigestFlagSimulation;
	private TextView mFilterTextInfo;
	private CalculateHeartRate4Leads mCalculateHeartRate4Leads;
	/**
	 * Recording length in seconds, taken from the constructor's totalTime; every countdown
	 * subtracts elapsed seconds from it.
	 */
	private int mDigestTotalTime = 15;
	/**
	 * Absolute version-2 index where the current recording window began; -1 means it is set by the
	 * next package handled while the window is open.
	 */
	private int mDigestDataBehindStartIndex = -1;
	private static List<Integer> mHeartRateListRealTime = new ArrayList<Integer>();
	private ViewGroup mRootView;
	private List<EffectivePackageData> mSimulationDataSetSource = new ArrayList<EffectivePackageData>();
	private List<Integer> mHeartRateListSimulation= new ArrayList<Integer>();
	private List<ErrorReceiveData> mListErrorData;
	/**
	 * Ring size: absolute index i lands in slot i % 3000. At 32 packages per second that is 93.75
	 * seconds of data before slots are reused.
	 */
	private static final int REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE = 3000;
	private static List<CompletePackageData> mRealTimeHeartRatePackageBehind = new ArrayList<CompletePackageData>();
	/**
	 * Filled only by the copy thread when the version-2 countdown ends, and saved by stopAction.
	 */
	private static List<CompletePackageData2> mRealTimeHeartRatePackage2Behind = new ArrayList<CompletePackageData2>();
	private int mSimulationDataIndex;

	private boolean mDigestCatchDataBehind1;

	private boolean mDigestCatchDataBehind2;
	/**
	 * Real-time packages per second. Simulation divides by twice this value.
	 */
	private int mPackageCountPerSecond = 32;
	
    /**
     * Value of mTotalReceivePackageCount2 when the last sequence-0 frame arrived; used to tell a
     * real wrap from a resent 0.
     */
    private int mLastReceive0PackageCountIndex;
    private int mReceive255TotalCount;
    /**
     * -1 until the first version-2 package arrives, which makes that package seed the offsets.
     */
    private int mLastReceiveDataFrameSequence = -1;
    
    /**
     * Sequence of the first version-2 package. It is subtracted so that this package gets absolute
     * index 0.
     */
    private int mFistPackageDistanceFrom0_2 = -1;
    /**
     * Counts every version-2 package handled, resent ones included.
     */
    private int mTotalReceivePackageCount2;
    private CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];
    /**
     * true where a ring slot holds a package for the current pass. This is what the gap scan and
     * the resend path check.
     */
    private boolean[] mCompletePackageDataBufferFlag2 = new boolean[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];
    private int mInitialPackageDistanceWith0;
    /**
     * Absolute index of the newest in-order package: laps * 256 + sequence - first sequence.
     */
    private int mTotalPackageIndex2;
    private int mCurrentPointerWriteIndex2;
    /**
     * Number of times the 8-bit sequence has been counted as wrapping from 255 to 0.
     */
    private int mGroup256Count2 = 0;


    
	/**
	 * Returns the MAC only in real-time mode while a device receiver object exists; otherwise
	 * returns an empty string.
	 */
	public String getRemoteConnectedMac()
	{
		if(mRealTime_Simulation == true && AppBluetoothMsg.g_receiveDataFromDevice != null)
		{
			return AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedMac();
		}
		else
		{
			return "";
		}
	}


	/**
	 * Same guard as getRemoteConnectedMac; returns 0.0f when there is no device receiver or in
	 * simulation mode.
	 */
	public float getRemoteDeviceVersion()
	{
		if(mRealTime_Simulation == true && AppBluetoothMsg.g_receiveDataFromDevice != null)
		{
			return AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion();
		}
		else
		{
			return 0.0f;
		}
	}
	/***
	 * realTime_simulation: 1:true:realTime;  0:false:simulation
	 * loadingContainerId : container id stands for content(loadingView) display.
	 * totalTime: total record time,if unit is second.for example: 120s,now totalTime=120
	 * */
	public InteractDigestData2(Activity g_digestActivity,int containerViewId,boolean realTime_Simulation,int loadingContainerId,int muscleFilter, int totalTime) 
	{
		// The mode is fixed for the object's lifetime, and every later action branches on it.
		mRealTime_Simulation = realTime_Simulation;
		mBluetoothTools = BluetoothTools.getBluetoothToolsInstance();
		mLeadFallStatus = new int[LEAD_COUNT];
		mLayoutInflater = LayoutInflater.from(g_digestActivity);
		mRootView = (ViewGroup)g_digestActivity.findViewById(loadingContainerId);
		// With attachToRoot true, inflate returns the container itself, so the lookup below
		// searches the whole container.
		mLoadingView = mLayoutInflater.inflate(R.layout.loading_view, mRootView, true);

		mGifView = (GifView)mLoadingView.findViewById(R.id.loadingCustomView);
		// The GIF stays invisible until startCollect shows it, and is hidden again once enough
		// packages have arrived.
		mGifView.setMovieResource(R.raw.ys);
		mGifView.setVisibility(View.INVISIBLE);
		
		// The cardiograph layout is attached into containerViewId, so its views are then found
		// through the activity.
		mLayoutInflater.inflate(R.layout.cardiograph_view_layout_app,(ViewGroup) g_digestActivity.findViewById(containerViewId), true);
		mCardiograph12View = (Cardiograph12View)g_digestActivity.findViewById(R.id.digestView);
		mFilterTextInfo = (TextView)g_digestActivity.findViewById(R.id.filterTextView);
		mCalculateHeartRate4Leads = new CalculateHeartRate4Leads();
		mDigestTotalTime = totalTime;
		
		if(mRealTime_Simulation == false)//simulation
		{
			AppBluetoothMsg.g_digestActivity = g_digestActivity;
			
			registerBluetoothReceiverSimulation();
			// Power status is fixed in simulation, and all leads are marked as attached (0).
			mPowerStatus = 4;
			
			for(int i = 0;i < mLeadFallStatus.length;i++)
			{
				mLeadFallStatus[i] = 0;
			}

			// Loads once; a second call returns the cached list.
			mSimulationDataSetSource = getDataFromAssets(g_digestActivity);
			
			// The no-argument Handler binds to the constructing thread's looper, and it updates
			// views, so the object must be built on a thread with a looper.
			mHandlerDigestSimulation = new Handler()
			{
				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					
					if(msg.what == DEAL_PACKAGE_DATA)
					{
						if(mDigestFlagSimulation == true)
						{
							EffectivePackageData dataSet = (EffectivePackageData)msg.obj;
							short[][] bufferReal = dataSet.getDataFromPackage();
							refreshPower_LeadFall(mPowerStatus,mLeadFallStatus);
							mCardiograph12View.addSourcePointNewSecond(bufferReal,mBluetoothTools.getMuscleFilterSwitch());
							mListDataSetSimulation.add(dataSet);
							// One elapsed second here equals 64 packages. With totalTime 15, 640
							// packages gives 15 - 10 = 5 left; zero is first reached at package
							// 960, which clears the flag so no later package counts.
							refreshExtraLeftTime(mDigestTotalTime - mListDataSetSimulation.size()/(mPackageCountPerSecond * 2));
							if((mDigestTotalTime - mListDataSetSimulation.size()/(mPackageCountPerSecond * 2)) == 0)
							{
								mDigestFlagSimulation = false;
								dataDigestFinish();
							}

							// The loading GIF is hidden after 100 simulation packages.
							if(mListDataSetSimulation.size() >= 100)
							{
								mGifView.setVisibility(View.GONE);
							}
						}
					}
					else if(msg.what == DEAL_CLEAR_DATA)
					{
						// Queued by recollectAction, so the trace is wiped in order with the
						// package messages.
						mCardiograph12View.resetAllDataDouglas();
					}
				}
				
			};
			

			mSimulationTimer = new Timer();
			// Runs on the Timer thread and only posts messages, so drawing happens on the
			// handler's looper. The index wraps to 0 at the end of the list, so the asset replays
			// in a loop.
			mSimulationTimerTask = new TimerTask() 
			{
				@Override
				public void run() 
				{
					Message msg = mHandlerDigestSimulation.obtainMessage();
					msg.what = DEAL_PACKAGE_DATA;
					if(mSimulationDataIndex >= mSimulationDataSetSource.size())
					{
						mSimulationDataIndex = 0;
					}
					EffectivePackageData dataSet = mSimulationDataSetSource.get(mSimulationDataIndex);
					msg.obj = dataSet;
					mSimulationDataIndex++;
					mHandlerDigestSimulation.sendMessage(msg);
				}
			};
			// Starts after 200 ms, then fires every 16 ms, so the 64 packages counted as one
			// second take about 1024 ms.
			mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask,200,16);
			// Sets the simulation flag; the handler drops any package that arrives while that flag
			// is false.
			startCollect();
			
		}
		else
		{
			AppBluetoothMsg.g_digestActivity = g_digestActivity;
			// Filter settings are stored in the shared BluetoothTools before any package is
			// filtered by filterRealTime.
			mBluetoothTools.setBaseFilter(true);
			mBluetoothTools.setMuscleFilter(muscleFilter);
			mBluetoothTools.setFreFilter(true);
			
			registerBluetoothReceiverRealTime(g_digestActivity);
			mListErrorData = new ArrayList<ErrorReceiveData>();
			// Bound to the main looper, so packages posted from any thread are drawn on the UI
			// thread.
			mHandlerDigestRealTime = new Handler(g_digestActivity.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					
					// This branch runs only while the global device version is 1; messages of
					// another version fall through and are ignored.
					if(msg.what == DEAL_PACKAGE_DATA && AppBluetoothMsg.g_remoteDeviceVersion == 1)
					{
						if(mDigestFlag1 == true)
						{	
							// arg1 selects the payload: 0 carries a CompletePackageData, 408
							// carries an ErrorReceiveData.
							if(msg.arg1 == 0)
							{
								CompletePackageData completePackage = (CompletePackageData)msg.obj;
								// The data is flattened to one dimension so filterRealTime can
								// process all LEAD_COUNT leads, then reshaped for drawing.
								short[] bufferRealOneDime = completePackage.transformTwoDimensArrayToOneDimenArray(completePackage.getDataFromPackage());
								short[] bufferRealOneDimeFilter = mBluetoothTools.filterRealTime(bufferRealOneDime,LEAD_COUNT);
								short[][] bufferRealTwoDimen = completePackage.transformOneDimenArrayToTwoDimensArray(bufferRealOneDimeFilter);
								mLeadFallStatus = completePackage.getLeadStatus();
								mPowerStatus = completePackage.getPower();
								refreshPower_LeadFall(mPowerStatus,mLeadFallStatus);
								Log.i("lyj","--------filter result:" + bufferRealTwoDimen.length);
								mCardiograph12View.addSourcePointNewSecond(bufferRealTwoDimen,mBluetoothTools.getMuscleFilterSwitch());
								mRealTimeHeartRatePackage.add(completePackage);
								// With totalTime 15, 320 packages gives 15 - 10 = 5 seconds left;
								// the recording finishes at package 480.
								refreshExtraLeftTime(mDigestTotalTime - mRealTimeHeartRatePackage.size()/mPackageCountPerSecond);
								if(mDigestTotalTime - mRealTimeHeartRatePackage.size()/mPackageCountPerSecond == 0)
								{
									mDigestFlag1 = false;
									dataDigestFinish();
								}
								
								if(mRealTimeHeartRatePackage.size() >= 50)
								{
									mGifView.setVisibility(View.GONE);
								}
							}
							else if(msg.arg1 == 408)
							{
								ErrorReceiveData errorData = (ErrorReceiveData)msg.obj;
								// Stamps the error with the number of packages accepted so far,
								// which places it in the saved package stream.
								errorData.setErrorIndex(mRealTimeHeartRatePackage.size());
								mListErrorData.add(errorData);
							}
						}

					}
					else if(msg.what == DEAL_CLEAR_DATA)
					{
						mCardiograph12View.resetAllDataDouglas();
					}
					else if (msg.what == DEAL_PACKAGE_DATA2 && AppBluetoothMsg.g_remoteDeviceVersion == 2) 
					{
						if (mDigestFlag2 == true) 
						{
							CompletePackageData2 completePackage = (CompletePackageData2) msg.obj;
							short[] bufferRealOneDime = completePackage
									.transformTwoDimensArrayToOneDimenArray(completePackage
											.getDataFromPackage());
							short[] bufferRealOneDimeFilter = mBluetoothTools
									.filterRealTime(bufferRealOneDime, LEAD_COUNT);
							short[][] bufferRealTwoDimen = completePackage
									.transformOneDimenArrayToTwoDimensArray(bufferRealOneDimeFilter);
							mLeadFallStatus = completePackage.getLeadStatus();
							mPowerStatus = completePackage.getPower();
							refreshPower_LeadFall(mPowerStatus, mLeadFallStatus);
							Log.i("lyj", "--------filter result:"+ bufferRealTwoDimen.length);
							// The sequence counts modulo 256, which is why every comparison below
							// uses % 256.
							int framSequence = completePackage.getFrameSequence();
							mTotalReceivePackageCount2++;
					        
							// For the first package, the index works out to 0 * 256 + seq - seq =
							// 0, so the ring starts at slot 0.
							if(mLastReceiveDataFrameSequence == -1)
							{
								mLastReceiveDataFrameSequence = framSequence;
								mFistPackageDistanceFrom0_2 = framSequence;
								
								mCardiograph12View.addSourcePointNewSecond(bufferRealTwoDimen, mBluetoothTools.getMuscleFilterSwitch());
								
								mTotalPackageIndex2 = mGroup256Count2 * 256 + framSequence - mFistPackageDistanceFrom0_2;
				                mCurrentPointerWriteIndex2 = mTotalPackageIndex2 % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE;
				                mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
				                mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = completePackage;
				                
				                totalPackageIndex(mTotalPackageIndex2);
							}
					        else
					        {
					        	// A 0 counts as a new lap only when at least 230 packages have
					        	// been handled since the previous 0. In the first lap the first
					        	// package's sequence is added for the frames before it that were
					        	// never received. Example: first sequence 200; the 0 is the 57th
					        	// package, 57 + 200 - 0 = 257, so the lap count becomes 1. A
					        	// resent 0 a few packages later fails the test.
					        	if(framSequence == 0)
					        	{
					        		if(mGroup256Count2 >= 1)
						        	{
						        		if((mTotalReceivePackageCount2 - mLastReceive0PackageCountIndex) >= 230)
						        		{
						        			mGroup256Count2++;
						        		}
						        	}
					        		else
					        		{
					        			if((mTotalReceivePackageCount2 + mFistPackageDistanceFrom0_2 - mLastReceive0PackageCountIndex) >= 230)
						        		{
						        			mGroup256Count2++;
						        		}
					        		}
					        		
						        	mLastReceive0PackageCountIndex = mTotalReceivePackageCount2;
					        	}
					        	
					        	// a sequence outside the next 19 expected ones is a resent lost package
					        	if(framSequence != ((mLastReceiveDataFrameSequence + 1) % 256 )
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 2) % 256) 
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 3) % 256) 
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 4) % 256) 
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 5) % 256) 
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 6) % 256) 
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 7) % 256) 
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 8) % 256) 
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 9) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 10) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 11) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 12) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 13) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 14) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 15) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 16) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 17) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 18) % 256)
					        			&& framSequence != ((mLastReceiveDataFrameSequence + 19) % 256))
						        {
						        	// Example: 3 laps, first sequence 10, current index 3 * 256 +
						        	// 5 - 10 = 763. A resent 250 gives 768 + 250 - 10 = 1008,
						        	// which is above 763, so it becomes 752, eleven packages back.
						        	int insertTotalIndex = mGroup256Count2 * 256 + framSequence - mFistPackageDistanceFrom0_2;
						        	// A sequence above the current one belongs to the lap before the last wrap.
						        	if(insertTotalIndex > mTotalPackageIndex2)
						        	{
						        		insertTotalIndex -= 256;
						        	}
						        	int insertIndex = insertTotalIndex % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE;
						        	
					              	// Only an empty slot is filled, so a repeated resend never
					              	// replaces the copy already stored.
					              	if(mCompletePackageDataBufferFlag2[insertIndex] == false)
					              	{
					              		mCompletePackageDataBufferFlag2[insertIndex] = true;
						              	mCompletePackageDataBuffer2[insertIndex] = completePackage;
					              	}
					              	
					              	// Reports the resent sequence back to the device with true.
					              	// (framSequence + 256) % 256 keeps it in 0..255 before the
					              	// byte cast. Resent packages are neither drawn nor allowed to
					              	// move the current index.
					              	AppBluetoothMsg.g_receiveDataFromDevice.notifyLostPackageStatusToDevice((byte)((framSequence + 256) % 256),true);
					              	Log.i("blb", "lost information: get lost data from device, sequence:" + (byte)framSequence + ", insert index:" + insertIndex);
						        }
						        else
						        {
						        	// An in-order package, up to 19 ahead, sets the new current
						        	// index. Any skipped sequences leave their slots flagged
						        	// false.
						        	mTotalPackageIndex2 = mGroup256Count2 * 256 + framSequence - mFistPackageDistanceFrom0_2;
						        	mCurrentPointerWriteIndex2 = mTotalPackageIndex2 % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE;
					                mCompletePackageDataBufferFlag2[mCurrentPointerWriteIndex2] = true;
					                mCompletePackageDataBuffer2[mCurrentPointerWriteIndex2] = completePackage;
						        			
					                // Once 20 packages are in, the 20 slots ahead are marked
					                // empty, since they hold data from a previous pass of the
					                // ring. Each of the 20 slots behind that is still empty is
					                // requested with false. Example: index 100, sequence 110: the
					                // checks cover slots 80..99, sequences 90..109. A gap is
					                // requested again on each new package until it fills or leaves
					                // this window.
					                if(mTotalPackageIndex2 >= 20)
					                {
					                	for(int i = 1; i <= 20; i++)
						                {
							                mCompletePackageDataBufferFlag2[(mTotalPackageIndex2 + i) % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE] = false;
							                
						                	if(mCompletePackageDataBufferFlag2[(mTotalPackageIndex2 - (20 + 1 - i)) % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE] == false)
						                	{
						                		AppBluetoothMsg.g_receiveDataFromDevice.notifyLostPackageStatusToDevice((byte)((framSequence - (20 + 1 - i) + 256) % 256),false);
						                	}
						                }
					                }
						        	
						        	// Only in-order packages advance the last sequence and are
						        	// drawn, so resent data reaches only the saved buffer.
						        	mLastReceiveDataFrameSequence = framSequence;
						        	mCardiograph12View.addSourcePointNewSecond(bufferRealTwoDimen, mBluetoothTools.getMuscleFilterSwitch());
					        	    totalPackageIndex(mTotalPackageIndex2);
						        }
					        }
					        
					        // Elapsed time comes from the absolute index, so lost packages still
					        // count. With 15 s the window closes when the index difference reaches
					        // 480 (480 / 32 = 15).
					        if(mDigestCatchDataBehind2 == true)
					        {
					        	if(mDigestDataBehindStartIndex == -1)
					        	{
					        		mDigestDataBehindStartIndex = mTotalPackageIndex2;
					        	}


					        	refreshExtraLeftTime(mDigestTotalTime - (mTotalPackageIndex2 - mDigestDataBehindStartIndex) / mPackageCountPerSecond);
					        	if((mDigestTotalTime - (mTotalPackageIndex2 - mDigestDataBehindStartIndex) / mPackageCountPerSecond) == 0)
					        	{
					        		mDigestCatchDataBehind2 = false;

					        		
					        		// The bounds are copied into finals and the start is reset, so
					        		// a later window picks a fresh start index.
					        		final int stopIndex = mTotalPackageIndex2;
					        		final int startIndex = mDigestDataBehindStartIndex;

					        		mDigestDataBehindStartIndex = -1;

	        						mGifView.setVisibility(View.VISIBLE);
					        		// The copy runs off the UI thread and takes slots startIndex
					        		// to stopIndex - 1, for example 480 packages for 15 s.
					        		new Thread()
									{
					        			@Override
										public void run() 
					        			{
					        				super.run();
					        				
					        				final List<CompletePackageData2> copiedPackages = new ArrayList<CompletePackageData2>();
					        				for(int i = startIndex; i < stopIndex; i++)
					        				{
					        					copiedPackages.add(mCompletePackageDataBuffer2[i % REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE]);
					        				}

											AppBluetoothMsg.g_digestActivity.runOnUiThread(new Runnable() 
											{
												@Override
												public void run() 
												{
													// A stop or re-collect since the copy began makes the copy stale.
													if(mDigestFlag2 == true && mDigestCatchDataBehind2 == false)
													{
														// The copy is appended on the UI thread before
														// dataDigestFinish, so the subclass and a following
														// stopAction see the whole window.
														mRealTimeHeartRatePackage2Behind.addAll(copiedPackages);
														dataDigestFinish();
													}
												}
											});
										}
									}.start();
					        	}
					        }

					        
					        // The loading GIF is hidden once the absolute index reaches 50.
					        if(mTotalPackageIndex2 >= 50)
							{
								mGifView.setVisibility(View.GONE);
							}
							
						}
					}
				}
			};
		
			
			// If the device version is neither 1 nor 2, no flag is set and the handler ignores
			// every package.
			startCollect();
		}
	}

	/**
	 * Reads the whole asset at the size given by available(), then cuts it into 128-byte packages;
	 * a shorter tail is dropped. For example, 1000 bytes gives 7 packages and 104 bytes are
	 * ignored. If an IOException is caught, the packages parsed so far are returned.
	 */
	private List<EffectivePackageData> getDataFromAssets(Activity g_digestActivity)
	{
		if(mSimulationDataSetSource.size() != 0)
		{
			return mSimulationDataSetSource;
		}
		
		AssetManager assetManager = g_digestActivity.getAssets();
		
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("heartSimulation.bin");
		} catch (Exception e)
		{
		}

		try {
			int length = inputStream.available();
			byte[] data = new byte[length];
			inputStream.read(data);
			
			for(int i = 0; i < (length/ATotalEffectiveDataLength); i++)
			{
				byte[] recivedData = new byte[ATotalEffectiveDataLength];
				
				for(int j = 0; j < ATotalEffectiveDataLength; j++)
				{
					recivedData[j] = data[ATotalEffectiveDataLength * i + j];
				}
					
				EffectivePackageData dataSet = new EffectivePackageData(recivedData);
				mSimulationDataSetSource.add(dataSet);
			}
			inputStream.close();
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
	 * Raises the flag that gates the handler for the current mode. For version 2 it also opens the
	 * recording window and clears the previous window's result.
	 */
	private void startCollect()
	{
		if(mRealTime_Simulation == true)
		{
			if(AppBluetoothMsg.g_remoteDeviceVersion == 1)
			{
				mDigestFlag1 = true;
			}
			else if(AppBluetoothMsg.g_remoteDeviceVersion == 2)
			{
				mDigestFlag2 = true;

				mDigestCatchDataBehind2 = true;

				mRealTimeHeartRatePackage2Behind.clear();
			}
		}
		else
		{
			mDigestFlagSimulation = true;
		}
		
		mGifView.setVisibility(View.VISIBLE);
	}

	/**
	 * The flag is cleared first so the handler stops adding, then the end command is sent.
	 * EmptyDataException is thrown before saving, so nothing is cleared in that case. For version
	 * 2 the saved list is filled only when the countdown reaches zero, so stopping earlier throws.
	 * The simulation path has no empty check.
	 */
	public void stopAction(String path,Context context,UserDigestInfo userDigestInfo,String report) throws EmptyDataException
	{
		if(mRealTime_Simulation == true)
		{
			if(AppBluetoothMsg.g_remoteDeviceVersion == 1)
			{
				mDigestFlag1 = false;
				
				AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
				
				if(mRealTimeHeartRatePackage.size() == 0)
				{
					throw new EmptyDataException();
				}
				
				
				BluetoothTools.saveToFile12Leads(path,mRealTimeHeartRatePackage);
				BluetoothTools.saveToFile12LeadsError(path,mListErrorData);
			
				mRealTimeHeartRatePackage.clear();
				mListErrorData.clear();
				mHeartRateListRealTime.clear();
				mCalculateHeartRate4Leads.resetAllProperty();
			}
			else if(AppBluetoothMsg.g_remoteDeviceVersion == 2)
			{
				mDigestFlag2 = false;

		        mDigestCatchDataBehind2 = false;

				AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
				
				if(mRealTimeHeartRatePackage2Behind.size() == 0)
				{
					throw new EmptyDataException();
				}
				
				BluetoothTools.saveToFile12Leads2(path,mRealTimeHeartRatePackage2Behind);
				
				mRealTimeHeartRatePackage2Behind.clear();
				mHeartRateListRealTime.clear();
				mCalculateHeartRate4Leads.resetAllProperty();
			}
		}
		else
		{
			mDigestFlagSimulation = false;
			BluetoothTools.saveToFile12LeadsSimulation(path,mListDataSetSimulation);
			mListDataSetSimulation.clear();
			mHeartRateListSimulation.clear();
		}
	}
	
	/**
	 * Collection is paused while state is reset. DEAL_CLEAR_DATA is queued, so the view is cleared
	 * later on the handler's thread, after packages already queued.
	 */
	public void recollectAction()
	{
		if(mRealTime_Simulation == true)
		{
			if(AppBluetoothMsg.g_remoteDeviceVersion == 1)
			{
				mDigestFlag1 = false;
				mRealTimeHeartRatePackage.clear();
				mHeartRateListRealTime.clear();
				
				mCalculateHeartRate4Leads.resetAllProperty();
				mHandlerDigestRealTime.sendEmptyMessage(DEAL_CLEAR_DATA);
				mDigestFlag1 = true;
			}
			else if(AppBluetoothMsg.g_remoteDeviceVersion == 2)
			{
				mDigestFlag2 = false;

				mDigestCatchDataBehind2 = false;
				
				// Setting the last sequence to -1 makes the next package re-seed the
				// first-sequence offset and restart at absolute index 0. The ring flags are
				// cleared, but the stored package objects stay in place.
				mFistPackageDistanceFrom0_2 = 0;
				mGroup256Count2 = 0;
				mDigestDataBehindStartIndex = -1;
				Arrays.fill(mCompletePackageDataBufferFlag2, false);
				mLastReceiveDataFrameSequence = -1;
				
				mRealTimeHeartRatePackage2Behind.clear();
				mHeartRateListRealTime.clear();
				
				mCalculateHeartRate4Leads.resetAllProperty();
				mHandlerDigestRealTime.sendEmptyMessage(DEAL_CLEAR_DATA);
				mDigestFlag2 = true;
				mDigestCatchDataBehind2 = true;
			}
		}
		else
		{
			mListDataSetSimulation.clear();
			mCalculateHeartRate4Leads.resetAllProperty();
			mHeartRateListSimulation.clear();
			
			mHandlerDigestSimulation.sendEmptyMessage(DEAL_CLEAR_DATA);
			mDigestFlagSimulation = true;
		}
		
		mGifView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The simulation handler is created in the constructor; in real-time mode it stays null.
	 */
	private Handler mHandlerDigestSimulation;
	/**
	 * In real-time mode it unregisters the receiver, ignoring IllegalArgumentException. It then
	 * ends and destroys the device session, finishes both activities and drops the static handler.
	 * In simulation it removes queued package messages before cancelling the Timer.
	 */
	public void destroyAction()
	{
		if(mRealTime_Simulation == true)
		{
			Log.i("blb", "------heart rate list size:" + mHeartRateListRealTime.size());
			if(mStateReceiver != null && AppBluetoothMsg.g_digestActivity != null)
			{
				try
				{
					AppBluetoothMsg.g_digestActivity.unregisterReceiver(mStateReceiver);
				}
				catch (IllegalArgumentException e)
				{
				}
				mStateReceiver = null;
			}
			if(AppBluetoothMsg.g_remoteDeviceVersion == 1)
			{
				mDigestFlag1 = false;

				if(mRealTimeHeartRatePackage != null && mRealTimeHeartRatePackage.size() != 0)
				{
					mRealTimeHeartRatePackage.clear();
				}
				
				if(mHeartRateListRealTime != null && mHeartRateListRealTime.size() != 0)
				{
					mHeartRateListRealTime.clear();
				}
				
				if(AppBluetoothMsg.g_digestActivity != null)
				{
					AppBluetoothMsg.g_digestActivity.finish();
				}
				
				if(AppBluetoothMsg.g_receiveDataFromDevice != null)
				{
					AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
					AppBluetoothMsg.g_receiveDataFromDevice.destroy();
					AppBluetoothMsg.g_receiveDataFromDevice = null;
				}

				if(AppBluetoothMsg.g_reviewActivity != null)
				{
					AppBluetoothMsg.g_reviewActivity.finish();
				}
	
				if(mHandlerDigestRealTime != null)
				{
					mHandlerDigestRealTime = null;
				}
			}
			else if(AppBluetoothMsg.g_remoteDeviceVersion == 2)
			{
				mDigestFlag2 = false;

		        mDigestCatchDataBehind2 = false;
		        
		        mInitialPackageDistanceWith0 = 0;
		        mReceive255TotalCount = 0;
		        mLastReceiveDataFrameSequence = -1;
				
				if(AppBluetoothMsg.g_receiveDataFromDevice != null)
				{
					AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
					AppBluetoothMsg.g_receiveDataFromDevice.destroy();
					AppBluetoothMsg.g_receiveDataFromDevice = null;
				}
				
				if(mHeartRateListRealTime != null && mHeartRateListRealTime.size() != 0)
				{
					mHeartRateListRealTime.clear();
				}
				
				if(AppBluetoothMsg.g_digestActivity != null)
				{
					AppBluetoothMsg.g_digestActivity.finish();
				}

				if(AppBluetoothMsg.g_reviewActivity != null)
				{
					AppBluetoothMsg.g_reviewActivity.finish();
				}
				
				if(mHandlerDigestRealTime != null)
				{
					mHandlerDigestRealTime = null;
				}
			}
			
			// With the version reset to 0, both versioned handler branches are skipped until the
			// version is set again.
			AppBluetoothMsg.g_remoteDeviceVersion = 0;
		}
		else
		{
			if(mHandlerDigestSimulation != null)
			{
				Log.i("blb", "------heart rate list size:" + mHeartRateListSimulation.size());
				mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
			}
			
			try 
			{
				// Cancelling stops further Timer posts; messages already removed above will not be
				// drawn.
				mSimulationTimer.cancel();
			}
			catch (Exception e) 
			{
			}

			if(AppBluetoothMsg.g_digestActivity != null)
			{
				AppBluetoothMsg.g_digestActivity.finish();
				AppBluetoothMsg.g_digestActivity = null;
			}
			
			if(AppBluetoothMsg.g_reviewActivity != null)
			{
				AppBluetoothMsg.g_reviewActivity.finish();
				AppBluetoothMsg.g_reviewActivity = null;
			}
		}
	}
	
	private void registerBluetoothReceiverRealTime(Activity g_digestActivity)
	{ 
		// Each action is tested on its own, and each intent carries one action, so at most one
		// callback group runs per broadcast.
		mStateReceiver = new BroadcastReceiver()
		{
			
			@Override
			//这个函数是当有广播消息发出时会触发的函数
			public void onReceive(Context context, Intent intent) 
			{
				//得到是什么广播信息
				String action = intent.getAction();
				
				if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) //匹配是否连接
				{
					Log.i("lyj","--------connected");
					connectedRemoteDevice();
				}
				if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) //匹配是否连接断开
				{
					Log.i("lyj","------disconncted");
					disconnectedRemoteDevice();
				}
				if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) //匹配手机本地蓝牙是否有变化
				{
					// BluetoothAdapter.ERROR is returned when the extra is missing, and falls to
					// the default case.
					int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			        switch (blueState)
			        {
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
					default:
						break;
					}
				}
			}
			
		};
		//设置一个过滤器，过滤蓝牙状态，连接与从连接状态变化时
		IntentFilter activeFilter = new IntentFilter();
		activeFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		activeFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		activeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the given activity and removed in destroyAction through
        // AppBluetoothMsg.g_digestActivity.
        g_digestActivity.registerReceiver(mStateReceiver, activeFilter);
	}
	
	/**
	 * Simulation has no device, so it reports a connection at once. This runs before the
	 * simulation handler and Timer exist.
	 */
	private void registerBluetoothReceiverSimulation()
	{
		connectedRemoteDevice();
	}
	
	/***
	 * power display judged by monitorStatus
	 * monitorStatus: 4->模拟数据模式
	 * leadFallStatus: status of each lead
	 * */
	public abstract void refreshPower_LeadFall(int monitorStatus,int[] leadFallStatus);
	/**
	 * Called when a countdown reaches zero: directly from the handler in simulation and version 1,
	 * and via runOnUiThread after the background copy in version 2.
	 */
	public abstract void dataDigestFinish();
	public abstract void connectedRemoteDevice();
	public abstract void disconnectedRemoteDevice();
	/**
	 * Receives element 1 of the heart-rate calculation result.
	 */
	public abstract void heartRateChangeCallBack(int heartRate);
	/**
	 * Receives the seconds still left after each accepted package; the value reaches 0 on the
	 * package that ends the recording.
	 */
	public abstract void refreshExtraLeftTime(int LeftTime);
	public abstract void bluetoothOff();
	public abstract void bluetoothOn();
	public abstract void bluetoothOffing();
	public abstract void bluetoothOning();
	/**
	 * Receives the absolute version-2 index after the first package and after each in-order
	 * package.
	 */
	public abstract void totalPackageIndex(int totalPackageIndex);
}
