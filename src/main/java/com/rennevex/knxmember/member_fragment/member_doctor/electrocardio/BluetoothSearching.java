/*
 * Finds a Bluetooth device by name and opens a serial connection to it, then hands command sending
 * to a SendCommand object. The constructor gets the default adapter and registers one receiver for
 * the found, started and finished discovery broadcasts, and startBTSearch turns on handling and
 * starts discovery. A found device whose lowercased name contains the model string, or whose name
 * contains "conx", becomes the target when no MAC is set. A matching address triggers
 * connectTargetDevice, which stops discovery, connects through ConnectBT into the shared static
 * socket and creates SendCommand. destroy unregisters the receiver and closes the socket.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.UUID;

public class BluetoothSearching {
	public BluetoothAdapter mBTAdapter;
	/**
	 * Static, so every instance shares one socket; ConnectBT closes any previous socket before
	 * replacing it, and null means not connected.
	 */
	public static BluetoothConnector.BluetoothSocketWrapper 	mBTSocket;
	boolean result;
	private Context 	mContext;
	private List<UUID> uuidCandidates;
	private String targetMac;
	private String targetModel;
	private SendCommand mSendCommand;
	/**
	 * Address to connect to, set by connectTargetDevice; ConnectBT does nothing while it is null.
	 */
	private String curBTDevAddr = null; 	
	private static final UUID EMBEDDED_BOARD_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private boolean mBTReceiveDevice;
	/**
	 * Keeps the application context rather than the passed one and publishes this instance in
	 * App.g_bluetoothSearching.
	 */
	public BluetoothSearching(Context mContext){
		this.mContext = mContext.getApplicationContext();
		init();
		App.g_bluetoothSearching = this;
	}
	public void setTargetMac(String targetMac){
		this.targetMac = targetMac;
	}
	
	/**
	 * Any exception from adapter setup or receiver registration is logged and swallowed, so
	 * construction still succeeds.
	 */
	private void init() {
		try {
			BTInit();
		} catch (Exception e) {
			Log.e("bt", e.toString());
		}
	}
	public void setModel(String targetModel){
		this.targetModel = targetModel;
	}
	
	//初始化蓝牙适配器
	private void BTInit(){
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();	//获取本地蓝牙适配器，即蓝牙设备
		if (mBTAdapter == null) {
			Toast.makeText(mContext,
					" No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();//设备不支持
		}
		//检查蓝牙是否已打开
		if(mBTAdapter == null || !mBTAdapter.isEnabled()){
			Log.i("lyj", "----------bluetooth open error");
		}else{
			Log.i("lyj", "-----------bluetooth open success");
		}
		
		mBTReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Broadcasts are ignored unless startBTSearch has set this flag; cancelSearch
				// clears it again.
				if(mBTReceiveDevice){
					if (action.equals(BluetoothDevice.ACTION_FOUND)) {//发现设备
						BluetoothDevice device = intent
								.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						String name = device.getName();//设备名称
						Log.i("lyj", "------------found device"+name);
						if (targetModel !=null && name!=null && (name.toLowerCase().contains(targetModel)
								|| name.contains("conx"))) {
							Log.i("lyj", "-------------name:"+device.getName()+", address:"+device.getAddress());
							// The first matching device fixes the target: with no MAC set, a
							// device named "conx-01" becomes the target and is connected at once,
							// and later matches with other addresses are ignored.
							if(targetMac == null)
								targetMac = device.getAddress();
							if(device.getAddress().equalsIgnoreCase(targetMac)){
								connectTargetDevice(targetMac);
							}
						}
					} else if (action
							.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {//搜索结束
					} else if (action
							.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {//开始搜索
					}
				}
			}
		};
		
		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered under three filters, so the single unregister in destroy
		// removes all three.
		mContext.registerReceiver(mBTReceiver, filter);
		
		// Register for broadcasts when discovery has  started 
		IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		mContext.registerReceiver(mBTReceiver, filter1);
		
		// Register for broadcasts when discovery has  finished
		IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mContext.registerReceiver(mBTReceiver, filter2);
	}			
	
	//开始搜索蓝牙设备
	public void startBTSearch(){
		mBTReceiveDevice = true;
		if (mBTAdapter == null) {
			return;
		}
		mBTAdapter.startDiscovery();
	}
	
	//取消蓝牙搜索
	public boolean cancelSearch(){
		mBTReceiveDevice = false;
		// Returns false when there is no adapter or no discovery is running, otherwise the result
		// of cancelDiscovery.
		if (mBTAdapter == null || !mBTAdapter.isDiscovering()){
			return false;		//no discovery is active
		}
		return mBTAdapter.cancelDiscovery();
	}
	//连接蓝牙
	public void ConnectBT() {
		if (curBTDevAddr != null) {	
			// Assumes mBTAdapter is non-null; a failed connect leaves mBTSocket null instead of
			// throwing.
			BluetoothDevice mBTDevice = mBTAdapter.getRemoteDevice(curBTDevAddr);	
			BluetoothConnector mBTConnector = new BluetoothConnector(
					mBTDevice, true, mBTAdapter, null);	
			Log.i("lyj", "-----connect before");
			try {
				if (mBTSocket != null) {
					try {
						mBTSocket.close();
					} catch (Exception closeEx) {
					}
				}
				mBTSocket = mBTConnector.connect();
				Log.i("lyj", "------------connect");
			} catch (Exception e) {
				mBTSocket = null;
				Log.i("lyj", "-------get failed");
			}
		}
	}

	private void connectTargetDevice(String address) {
		//先停止搜索
		if (mBTAdapter.isDiscovering()) {
			mBTAdapter.cancelDiscovery();
		}
		try {
			curBTDevAddr = address;
			Log.i("lyj", "-------connect try");
			ConnectBT();
			//连接成功后创建命令发送对象
			if (mBTSocket != null) {
				mSendCommand = new SendCommand( mContext );
				App.g_sendCommand = mSendCommand;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Returns false when no connection has produced a SendCommand; otherwise asks it to start an
	 * exam and returns true.
	 */
	public boolean sendCommandToDevice(){
		if(mSendCommand ==null){
			return false;
		}
		mSendCommand.StartExam(true);
		return true;
	}
	/**
	 * Stop counterpart of sendCommandToDevice; does nothing without a SendCommand.
	 */
	public void sendEndCommandToDevice(){
		if(mSendCommand ==null){
			return;
		}
		mSendCommand.StartExam(false);
	}
	/**
	 * Call once per instance, since unregistering an already unregistered receiver throws
	 * IllegalArgumentException; the socket is cleared even if close fails.
	 */
	public void destroy(){
		//注销广播接收器
		mContext.unregisterReceiver(mBTReceiver);
		//关闭并清除蓝牙连接
		try {
			if (mBTSocket != null) {
				mBTSocket.close();
			}
			mBTSocket = null;
		} catch (Exception e) {
			mBTSocket = null;
		}
	}
	public BroadcastReceiver mBTReceiver;
}
