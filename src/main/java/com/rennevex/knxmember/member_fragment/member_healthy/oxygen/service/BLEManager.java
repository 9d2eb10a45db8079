/*
 * Manages one activity's binding to BluetoothLeService and one BLE scan at a time. The constructor
 * binds the service. scanLeDevice(true) starts a scan plus a SCAN_PERIOD timeout, and the first
 * matching device stops the scan and is connected. A connect requested before the service is bound
 * waits in mPendingAddress and is issued from onServiceConnected. mScanning gates both the scan
 * callback and the timeout, so neither acts after stopScan. closeService undoes the binding and
 * clears the static helper. makeGattUpdateIntentFilter gathers the service's actions and this
 * class's broadcasts for one receiver.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * 血氧仪的扫描与连接。Binds BluetoothLeService, scans for an oximeter (a device whose name contains
 * "oximeter" or "spo2", any case) for at most SCAN_PERIOD ms and connects the first one found.
 * Broadcasts "start_scan", "find_device" and "search_timeout"; the service broadcasts the connection
 * steps. {@link #mBleHelper} is the helper over the bound service that the oximeter driver reads and
 * writes through; it is null while no service is bound.
 */
public class BLEManager {
    private static final String TAG = "BLEManager";
    public static final long SCAN_PERIOD = 10000;
    /**
     * Static, so code without a BLEManager reference can reach it. It is replaced on each service
     * connection and set to null on disconnect or close, so readers must check for null.
     */
    public static BLEHelper mBleHelper;

    private final Activity mContext;
    private final BluetoothAdapter mBluetoothAdapter;
    /**
     * Tied to the main looper, so the timeout runs on the UI thread whichever thread built the
     * manager.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothLeService mBluetoothLeService;
    /**
     * True only when bindService accepted the request. It prevents binding twice and unbinding a
     * service that was never bound.
     */
    private boolean mBound;
    private boolean mScanning;
    private String mPendingAddress;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, leaving the service and helper unset.
            if (!(service instanceof BluetoothLeService.LocalBinder)) {
                Log.e(TAG, "not the oximeter service: " + service);
                return;
            }
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // initialize runs before the helper is built or any connect is issued.
            mBluetoothLeService.initialize();
            mBleHelper = new BLEHelper(mBluetoothLeService);
            // Connects the device found before the service was ready, then clears the address so
            // it isn't connected again.
            if (mPendingAddress != null) {
                mBluetoothLeService.connect(mPendingAddress);
                mPendingAddress = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothLeService = null;
            mBleHelper = null;
        }
    };

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            // If a device was found or the scan was stopped first, stopScan already cleared
            // mScanning and removed this runnable, so no timeout is broadcast.
            if (mScanning) {
                stopScan();
                mContext.sendBroadcast(new Intent("search_timeout"));
            }
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // A device advertising no name can't be matched and is skipped.
            if (name == null) {
                return;
            }
            // Lower-casing makes the match ignore case, e.g. "SpO2 Sensor" matches "spo2".
            String lower = name.toLowerCase();
            // The mScanning check lets only the first match connect; results that arrive after
            // stopScan are ignored.
            if (mScanning && (lower.contains("oximeter") || lower.contains("spo2"))) {
                stopScan();
                // Broadcast before connect, so listeners learn of the find even while the service
                // is still being bound.
                mContext.sendBroadcast(new Intent("find_device"));
                connect(device.getAddress());
            }
        }
    };

    public BLEManager(Activity context, BluetoothAdapter adapter) {
        this.mContext = context;
        this.mBluetoothAdapter = adapter;
        bindService();
    }

    private void bindService() {
        if (!mBound) {
            // BIND_AUTO_CREATE starts the service if it isn't running. mBound records whether the
            // bind request was accepted.
            mBound = mContext.bindService(new Intent(mContext, BluetoothLeService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    private void connect(String address) {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.connect(address);
        } else {
            // Kept instead of dropped: onServiceConnected connects to it once the bind completes.
            mPendingAddress = address;
            bindService();
        }
    }

    private void stopScan() {
        mScanning = false;
        // Removing the timer stops a search_timeout broadcast from arriving after the scan has
        // already ended.
        mHandler.removeCallbacks(mScanTimeout);
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    public void scanLeDevice(boolean enable) {
        if (enable) {
            bindService();
            // Set before startLeScan so the very first result is accepted.
            mScanning = true;
            // Dropping any earlier timer gives a repeated call a fresh SCAN_PERIOD window instead
            // of the first call's deadline.
            mHandler.removeCallbacks(mScanTimeout);
            mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
            mContext.sendBroadcast(new Intent("start_scan"));
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else if (mScanning) {
            stopScan();
        }
    }

    public void disconnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    /** Closes the connection and unbinds the service; a later scan binds it again. */
    public void closeService(Context context) {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.close();
        }
        if (mBound) {
            mBound = false;
            context.unbindService(mServiceConnection);
        }
        // onServiceDisconnected isn't called on a normal unbind, so the references are cleared
        // here.
        mBluetoothLeService = null;
        mBleHelper = null;
    }

    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(BluetoothLeService.ACTION_SPO2_DATA_AVAILABLE);
        intentFilter.addAction(BluetoothLeService.ACTION_NOTIFICATION_SUCCESS);
        intentFilter.addAction("find_device");
        intentFilter.addAction("search_timeout");
        intentFilter.addAction("start_scan");
        return intentFilter;
    }
}
