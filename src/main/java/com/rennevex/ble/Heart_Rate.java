/*
 * Finds a BLE device by its advertised name, connects to its GATT server and turns heart-rate
 * notifications into broadcasts sent through the parent Activity. Initialize checks platform
 * support, enables the adapter, starts an LE scan and arms a 15-second timeout. The scan callback
 * stops both once a name matches and hands the address to Connect. The GATT callback then
 * discovers services, enables notifications on the heart-rate measurement characteristic and
 * decodes each notification into text with a timestamp. mBluetoothGatt is the shared state:
 * non-null means a connection was started and close has not yet run, and close resets it so
 * Initialize can run again.
 */
package com.rennevex.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Heart_Rate
{
	/**
	 * Broadcast action strings sent by SendBroadCast and onCharacteristicChanged; receivers match
	 * these exact values, so changing one silently breaks any registered filter.
	 */
	public static final String  BC_ACTION_DISCONNECTED                = "com.rennevex.ble.DISCONNECTED";
	public static final String  BC_ACTION_SCANTIMEOUT                 = "com.rennevex.ble.SCANTIMEOUT";
	public static final String  BC_ACTION_CONNECT_FAILED              = "com.rennevex.ble.CONNECT_FAILED";
	public static final String  BC_ACTION_BLE_INTENT                  = "com.rennevex.ble.BLEHR_INTENT";
	/**
	 * Extra keys carried by the BC_ACTION_BLE_INTENT broadcast: the formatted heart rate and the
	 * time the notification arrived.
	 */
	public static final String  BLE_HEART_RATE_VALUE                  = "com.rennevex.ble.BLEHR_VALUE";
	public static final String  BLE_CALLBACK_TIME                     = "com.rennevex.ble.BLEHR_CALLBACK_TIME";
	private static final String HEART_RATE_SERVICE_UUID               = "0000180d-0000-1000-8000-00805f9b34fb";
	private static final String HEART_RATE_CHARACTER_UUID             = "00002a37-0000-1000-8000-00805f9b34fb";
	private static final String CHARACTER_CLIENT_CONFIG               = "00002902-0000-1000-8000-00805f9b34fb";
	/**
	 * Milliseconds before the posted timeout stops the scan, so 15000 gives 15 seconds.
	 */
	private static final long   SCAN_PERIOD                           = 15000;

	/*
	*此物件的主要Activity。
	*用於取得系統服務與發送廣播。
	*/
	private Activity            mParent                               = null;
	private BluetoothManager    mBluetoothManager                     = null;
	private BluetoothAdapter    mBluetoothAdapter                     = null;
	private BluetoothDevice     mBluetoothDevice                      = null;
	private BluetoothGatt       mBluetoothGatt                        = null;
	private String              mDeviceAddress                        = "";
	/**
	 * onLeScan compares this with String.equals, so matching is exact and case-sensitive; after
	 * close sets it to null, no scan result can match.
	 */
	private String              mEnableDeviceName                     = null;						//要連線的藍芽設備名稱
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs Heart_Rate, so the
	 * scan timeout runs on that thread.
	 */
	private Handler             mHandler                              = new Handler();

	public Heart_Rate (Activity parent)
	{
		mParent = parent;
	}
	/*
	* 		回傳值
	* 0.	初始化完成
	* 1.	沒有支援藍芽
	* 2.	沒有支援BLE
	* 3.	無法取得藍芽管理員
	* 4.	無法取得藍芽adapter
	* 5.	無法開啟藍芽設備(藍芽功能)
	* 6.	物件已經被初始化了過
	*/
	public String Initialize (String deviceName)
	{
		// The name is stored before the "06" check, so even a call that is refused overwrites the
		// target name. Results are two-character strings, so callers compare against "00" and not
		// a number.
		mEnableDeviceName = deviceName;
		// Only close clears mBluetoothGatt, so a second Initialize without close returns "06" and
		// starts no scan.
		if (null != mBluetoothGatt)
		{
			return "06";//物件已經被初始化了過
		}
		// 檢查裝置是否有支援藍芽
		if (!mParent.getPackageManager()
				    .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH))
		{
			return "01";
		}
		//檢查裝置是否支援BLE
		if (!mParent.getPackageManager()
				    .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{
			return "02";
		}
		//取得藍芽服務 但如果前面已經有取得過 就不再取得
		if ( null == mBluetoothManager )
		{
			mBluetoothManager = (BluetoothManager) mParent.getSystemService(Context.BLUETOOTH_SERVICE);
		}
		if (null == mBluetoothManager)
		{
			return "03";//無法開啟藍芽服務
		}
		//取得藍芽設備 但如果前面已經有取得過 就不再取得
		if (null == mBluetoothAdapter)
		{
			mBluetoothAdapter = mBluetoothManager.getAdapter();
		}

		if (null == mBluetoothAdapter)
		{
			return "04";//沒有藍芽設備
		}
		// A SecurityException from enable and a scan that fails to start both map to "05", so the
		// caller cannot tell them apart.
		try
		{
			//開啟藍芽 如果未開的話
			mBluetoothAdapter.enable();
		}
		catch (SecurityException e)
		{
			return "05";//沒有藍芽權限
		}
		//開始尋找符合條件的設備
		if (!mBluetoothAdapter.startLeScan(mDeviceFoundCallback))
		{
			return "05";//藍芽功能尚未開啟
		}

		// If no device matched within SCAN_PERIOD, this posts SCANTIMEOUT and stops the scan. A
		// match cancels it earlier through removeCallbacksAndMessages in onLeScan, so no timeout
		// broadcast follows a found device.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (null == mBluetoothGatt)
				{
					SendBroadCast(Heart_Rate.BC_ACTION_SCANTIMEOUT);
				}
				mBluetoothAdapter.stopLeScan(mDeviceFoundCallback);
			}
		}, SCAN_PERIOD);

		// "00" only means the scan started; whether a device was found arrives later as a
		// broadcast.
		return "00";
	}

	private BluetoothAdapter.LeScanCallback mDeviceFoundCallback = new BluetoothAdapter.LeScanCallback()
	{
		@Override
		public void onLeScan (BluetoothDevice device,
				      int rssi,
				      byte[] scanRecord)
		{
			// Devices with no name are skipped, which also keeps the equals call below from
			// running on null.
			if (null == device.getName()) return;

			if (device.getName()
					  .equals(mEnableDeviceName))
			{
				// The scan is stopped first so later advertisements from the same device do not
				// start a second Connect. Clearing the handler cancels the pending timeout.
				mBluetoothAdapter.stopLeScan(mDeviceFoundCallback);
				mHandler.removeCallbacksAndMessages(null);

				//開始連線
				if (!Connect(device.getAddress()))//開始連線 如果有問題回覆失敗
				{
					// Sent when Connect returns false, i.e. a null adapter or address or no device
					// object.
					SendBroadCast(Heart_Rate.BC_ACTION_CONNECT_FAILED);//顯示錯誤訊息
				}
			}
		}
	};


	/*
	* 連線 Gatt Server
	* */
	private boolean Connect (String address)
	{
		// A false return makes onLeScan broadcast CONNECT_FAILED.
		if (mBluetoothAdapter == null || address == null)
		{
			return false;
		}

		// 先前設定的地址符合 而且mBluetoothGatt其實已經不為null
		// 就 嘗試重新連線
		mDeviceAddress = address;
		// With an existing GATT for the same address, connect() reconnects it instead of creating
		// a second client.
		if (mBluetoothGatt != null && mBluetoothGatt.getDevice()
							    .getAddress()
							    .equals(address))
		{
			return mBluetoothGatt.connect();
		}

		// 否則重新連接
		// 找到指定DeviceAddress的 Device
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
		mBluetoothDevice = device;

		if (device == null)
		{
			return false;
		}

		// 直接開始Connect 藉由回呼mBleCallback接收訊息
		mBluetoothGatt = device.connectGatt(mParent, false, mBleCallback);

		// True only means connectGatt was called; the real outcome arrives in
		// mBleCallback.onConnectionStateChange.
		return true;
	}

	/*
	*
	* 關閉GATT client
	*/
	public void close ()
	{
		// Clearing both fields lets a later Initialize pass its "06" check and scan again.
		if (mBluetoothGatt != null)
		{
			mBluetoothGatt.close();
		}

		mBluetoothGatt = null;
		mEnableDeviceName = null;
	}

	/*
	* GATT callback
	*
	* 接收GATT 回傳數據
	*
	* */
	private final BluetoothGattCallback mBleCallback = new BluetoothGattCallback()
	{
		// Services must be discovered before getService can find anything; discovery results
		// arrive in onServicesDiscovered.
		@Override
		public void onConnectionStateChange (BluetoothGatt gatt,
						     int status,
						     int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				/*
				* 開始服務尋找
				* */
				mBluetoothGatt.discoverServices();
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				// close runs before the broadcast, so a receiver that calls Initialize again
				// already sees mBluetoothGatt as null.
				close();
				SendBroadCast(BC_ACTION_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered (BluetoothGatt gatt,
						  int status)
		{
			/*
			*  開始接收心率
			* */
			BluetoothGattService gattService = mBluetoothGatt.getService(UUID.fromString(HEART_RATE_SERVICE_UUID));
			// Without the heart-rate service the method returns quietly: no notifications are
			// enabled and nothing is broadcast.
			if (null == gattService)
			{
				return;
			}
			BluetoothGattCharacteristic heartRateCharacter = gattService.getCharacteristic(UUID.fromString(HEART_RATE_CHARACTER_UUID));
			BluetoothGattDescriptor descriptor;
			// setCharacteristicNotification only routes notifications locally. The descriptor
			// write below asks the remote device to send them, so both steps are needed.
			mBluetoothGatt.setCharacteristicNotification(heartRateCharacter, true);
			descriptor = heartRateCharacter.getDescriptor(UUID.fromString(CHARACTER_CLIENT_CONFIG));
			if (descriptor != null)
			{
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				mBluetoothGatt.writeDescriptor(descriptor);
			}
			super.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onCharacteristicChanged (BluetoothGatt gatt,
						     BluetoothGattCharacteristic characteristic)
		{
			byte[] byteData2 = characteristic.getValue();
			UUID   uuid      = characteristic.getUuid();
			int    flag;
			int    heartRate;
			String heartRateString        = null;

			//get Time..
			SimpleDateFormat formatter;
			// Each notification is stamped with the local arrival time to the millisecond.
			formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
			Date   dt          = new Date();
			String sysDateTime = formatter.format(dt);

			// For any other characteristic heartRateString stays null, yet the broadcast below is
			// still sent with a null value.
			if (uuid.equals(UUID.fromString(HEART_RATE_CHARACTER_UUID)))
			{
				// 旗標第0位元決定心率值為 UINT8 或 UINT16，心率值位於 offset 1
				if ((byteData2[0] & 0x01) == 1)
				{
					flag = BluetoothGattCharacteristic.FORMAT_UINT16;
				}
				else
				{
					flag = BluetoothGattCharacteristic.FORMAT_UINT8;
				}

				// The value is read little-endian from offset 1. Bytes {0x00, 0x48}: bit 0 is 0,
				// so UINT8 gives 72 and "72 bpm". Bytes {0x01, 0x2C, 0x01}: bit 0 is 1, so UINT16
				// 0x012C gives 300.
				heartRate = characteristic.getIntValue(flag, 1);
				heartRateString = heartRate + " bpm";
			}

			//send msg
			Intent intent = new Intent(BC_ACTION_BLE_INTENT);
			intent.putExtra(BLE_HEART_RATE_VALUE, heartRateString);
			intent.putExtra(BLE_CALLBACK_TIME, sysDateTime);
			mParent.sendBroadcast(intent);

			super.onCharacteristicChanged(gatt, characteristic);
		}
	};


	/*
	* 廣播訊息
	* */
	private void SendBroadCast (String action)
	{
		// An action-only intent with no extras, used for status events such as timeout, disconnect
		// and connect failure.
		Intent intent = new Intent(action);
		mParent.sendBroadcast(intent);
	}
}
