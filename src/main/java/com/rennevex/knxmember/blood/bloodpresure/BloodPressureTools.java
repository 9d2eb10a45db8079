/*
 * Finds a Bluetooth LE blood pressure monitor by its advertised name and passes its readings to
 * abstract UI callbacks that a subclass implements. The constructor first checks for BLE support
 * and an adapter. It then builds one helper per monitor kind, a legacy scan callback that picks a
 * helper, and two handlers on the constructing thread's looper: one enforces the scan timeout and
 * one delays the start of a measurement. startLeScan begins discovery with an 8000 ms timeout, and
 * an unanswered timeout travels by broadcast to the receiver registered here and ends in
 * refreshDeviceStatus(3). startDigest acts only after a scan has recorded which kind of device
 * matched, and destroyResource releases the scan, both helpers and the receiver.
 */
package com.rennevex.knxmember.blood.bloodpresure;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public abstract class BloodPressureTools {
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set to true when the scan callback matches a device and cleared when a helper reports status
     * 1; while it is true, the timeout handler neither broadcasts nor stops scanning.
     */
    private boolean mRemoteDeviceScanStatus;
    private Activity mActivitySource;
    private long mStartTimeMiles;
    private BluetoothLeScanner mBluetoothLeScanner;
    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallBack;
    private Handler mScanTimeOutStopHandler;
    private Handler mAllHandler;
    private BroadcastReceiver mScanTimeOutReceiver;
    private static final int SCAN_TIME_OUT_HANDLE_SIGNAL = 110;
    private static final String SCAN_TIME_OUT_ACTION = "com.blood.scan.time.out";
    private BloodPressureTools_JieMeiRui mBloodToolsJieMeiRui;
    private BloodPressureTools_KangKang mBloodToolsKangKang;
    private static final int START_DIGEST_CMD = 123;
    /**
     * Holds "bpm" or "ymetech", written by the scan callback and read by mAllHandler; while it is
     * still null, a queued START_DIGEST_CMD does nothing.
     */
    private String mTargetDeviceMode;

    /**
     * Both early returns leave the helpers, callbacks and handlers null and skip registerReceiver,
     * so only the null-checked methods stay usable on such an instance.
     */
    public BloodPressureTools(final Activity activity) {
        this.mActivitySource = activity;
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(activity, "no bluetooth", Toast.LENGTH_SHORT).show();
            return;
        } else {
            BluetoothManager bluetoothService = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothService.getAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(activity, "device is not supported", Toast.LENGTH_SHORT).show();
                return;
            } else {
// 洁美锐
                mBloodToolsJieMeiRui = new BloodPressureTools_JieMeiRui(activity) {
                    @Override
                    public void refreshViewOfPressure_JieMeiRui(int pressure) {
                        refreshViewOfPressure(pressure);
                    }

                    @Override
                    public void refreshViewOfPowerStatus_JieMeiRui(int status) {
                        refreshViewOfPowerStatus(status);
                    }

                    @Override
                    public void refreshViewOfResult_JieMeiRui(int sys, int dia, int pul) {
                        refreshViewOfResult(sys, dia, pul);
                    }

                    @Override
                    public void refreshViewDealErrorData_JieMeiRui() {
                        refreshViewDealErrorData();
                    }

                    @Override
                    public void refreshDeviceStatus_JieMeiRui(int whatStatus) {
                        // Status 1 clears the match flag, after which a timeout message still
                        // queued from the last scan is no longer suppressed.
                        if (whatStatus == 1) {
                            mRemoteDeviceScanStatus = false;
                        }
                        refreshDeviceStatus(whatStatus);
                    }

                };


// kangkang
                mBloodToolsKangKang = new BloodPressureTools_KangKang(activity) {
                    @Override
                    public void refreshViewOfPressure_KangKang(int pressure) {
                        refreshViewOfPressure(pressure);
                    }

                    @Override
                    public void refreshViewOfPowerStatus_KangKang(int status) {
                        refreshViewOfPowerStatus(status);
                    }

                    @Override
                    public void refreshViewOfResult_KangKang(int sys, int pul, int dia) {
                        // The KangKang helper passes (systolic, byte 4 = pulse unless an error code, diastolic).
                        refreshViewOfResult(sys, dia, pul);
                    }

                    @Override
                    public void refreshViewDealErrorData_KangKang() {
                        refreshViewDealErrorData();
                    }

                    @Override
                    public void refreshDeviceStatus_KangKang(int whatStatus) {
                        if (whatStatus == 1) {
                            mRemoteDeviceScanStatus = false;
                        }
                        refreshDeviceStatus(whatStatus);
                    }
                };


                // Matching is a case-insensitive substring test on the device name, and devices
                // without a name are skipped; because "bpm" is tested first, a name containing
                // both markers goes to the JieMeiRui helper.
                mLeScanCallBack = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                        Log.i("blb", "-------scan result:" + device.getName() + ", address:" + device.getAddress());

                        if (device.getName() == null) {
                            return;
                        }
                        if (device.getName().toLowerCase().contains("bpm")) {
                            Log.i("blb", "-------contains bpm");
                            mTargetDeviceMode = "bpm";
                            // Scanning stops before the connect, so later advertisements cannot
                            // pick a second device; the match flag is set so the pending timeout
                            // will be ignored.
                            mBluetoothAdapter.stopLeScan(mLeScanCallBack);
                            mRemoteDeviceScanStatus = true;
                            mBloodToolsJieMeiRui.connectTargetDevice(device);
                        } else if (device.getName().toLowerCase().contains("ymetech")) {
                            Log.i("blb", "-------contains ymetech");
                            mTargetDeviceMode = "ymetech";
                            mBluetoothAdapter.stopLeScan(mLeScanCallBack);
                            mRemoteDeviceScanStatus = true;
                            mBloodToolsKangKang.connectTargetDevice(device);
                        }
                    }
                };

                // The timeout does not call refreshDeviceStatus directly: it broadcasts
                // SCAN_TIME_OUT_ACTION, and the receiver from registerReceiver turns that into
                // status 3.
                mScanTimeOutStopHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == SCAN_TIME_OUT_HANDLE_SIGNAL && !mRemoteDeviceScanStatus) {
                            activity.sendBroadcast(new Intent(SCAN_TIME_OUT_ACTION));
                            mBluetoothAdapter.stopLeScan(mLeScanCallBack);
                        }
                    }
                };

                // Dispatches the delayed START_DIGEST_CMD to the helper chosen by
                // mTargetDeviceMode, comparing ignoring case.
                mAllHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == START_DIGEST_CMD) {
                            if ("bpm".equalsIgnoreCase(mTargetDeviceMode)) {
                                mBloodToolsJieMeiRui.startDigest();
                            } else if ("ymetech".equalsIgnoreCase(mTargetDeviceMode)) {
                                mBloodToolsKangKang.startDigest();
                            }
                        }
                    }
                };
            }
        }
        registerReceiver(activity);
    }

    /**
     * The null check makes registration happen once per instance; the receiver reports status 3
     * only for the timeout action and ignores any other intent.
     */
    private void registerReceiver(final Activity activity) {
        if (mScanTimeOutReceiver == null) {
            mScanTimeOutReceiver = new BroadcastReceiver() {

                public void onReceive(Context context, Intent intent) {
                    if (SCAN_TIME_OUT_ACTION.equalsIgnoreCase(intent.getAction())) {
                        refreshDeviceStatus(3);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SCAN_TIME_OUT_ACTION);
            // Registered on the source activity, so destroyResource must run before that activity
            // goes away to unregister it.
            mActivitySource.registerReceiver(mScanTimeOutReceiver, intentFilter);
        }
    }

    /**
     * Returns false without scanning when the constructor found no BLE support or no adapter;
     * otherwise the result comes back through mLeScanCallBack or, after 8000 ms with no match, as
     * status 3.
     */
    public boolean startLeScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(mLeScanCallBack);
            // Each call replaces any pending timeout with a new 8000 ms one, so a timeout from
            // an earlier scan cannot fire during this one.
            mScanTimeOutStopHandler.removeMessages(SCAN_TIME_OUT_HANDLE_SIGNAL);
            mScanTimeOutStopHandler.sendEmptyMessageDelayed(SCAN_TIME_OUT_HANDLE_SIGNAL, 8000);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The measurement starts 1000 ms later on the handler's thread. Each call posts its own
     * message, and nothing is started if no device kind has been recorded yet.
     */
    public void startDigest() {
        mAllHandler.sendEmptyMessageDelayed(START_DIGEST_CMD, 1000);
    }

    public void stopDigest() {
    }

    /**
     * Receives each helper's status code unchanged, plus 3 when a scan times out with no match;
     * status 1 additionally clears the scan match flag before it arrives here.
     */
    public abstract void refreshDeviceStatus(int whatStatus);

    public abstract void refreshViewOfPressure(int valueOfPressure);

    public abstract void refreshViewOfPowerStatus(int levelOfPower);

    /**
     * Both helpers are mapped onto this (systolic, diastolic, pulse) order, whatever order each
     * helper uses.
     */
    public abstract void refreshViewOfResult(int sys, int dia, int pul);

    public abstract void refreshViewDealErrorData();


    /**
     * Every step is null-checked, so this also runs safely on an instance whose constructor
     * returned early; in that case the receiver was never registered and is not unregistered.
     */
    public void destroyResource() {
        if (mBluetoothLeScanner != null) {
            mBluetoothLeScanner.stopScan(mScanCallback);
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallBack);
        }

        if (mBloodToolsKangKang != null) {
            mBloodToolsKangKang.destroyResource();
        }
        if (mBloodToolsJieMeiRui != null) {
            mBloodToolsJieMeiRui.destroyResource();
        }
        if (mScanTimeOutReceiver != null) {
            mActivitySource.unregisterReceiver(mScanTimeOutReceiver);
        }
    }

    /**
     * The queued timeout message is left in place, so if no device matched, status 3 still arrives
     * about 8000 ms after startLeScan.
     */
    public boolean stopLeScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallBack);
            mStartTimeMiles = 0;
            return true;
        }
        return false;
    }

}
