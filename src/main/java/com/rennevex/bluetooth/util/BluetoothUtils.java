/*
 * Wraps one lazily created BluetoothAdapter for classic discovery, LE scanning, bonded-device
 * lookup and on/off control, and registers broadcast receivers through the same context that
 * supplied the adapter. The adapter is chosen once, in the constructor, and may be null, so each
 * adapter method checks it first and then returns false, an empty set or nothing.
 */
package com.rennevex.bluetooth.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class BluetoothUtils {
    private final ContextProvider mContextProvider = ContextProvider.get();
    private final BluetoothAdapter mBtAdapter;
    /**
     * Volatile so that a thread reading a non-null instance in init() also sees its fields fully
     * set by the constructor.
     */
    private static volatile BluetoothUtils sInstance;

    private BluetoothUtils() {
        // BluetoothManager is only available from API 18 (JELLY_BEAN_MR2); older systems fall back
        // to the process-wide default adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBtAdapter = ((BluetoothManager) mContextProvider.getContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing one.
     */
    public static BluetoothUtils init() {
        if (sInstance == null) {
            synchronized (BluetoothUtils.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothUtils();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContextProvider.getContext();
    }

    /**
     * 设备是否支持低功耗蓝牙
     * @return true : 支持
     */
    public boolean isLeSupported() {
        // Needs both API 18 and the FEATURE_BLUETOOTH_LE system feature; a null context also
        // yields false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && getContext() != null
                && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * ☆判断当前蓝牙是否开启
     * <p>
     *     bluetoothAdapter.isEnable() && bluetoothAdapter.getState() == STATE_ON
     * </p>
     * @return true : 当前蓝牙处于 STATE_ON 状态下
     */
    public boolean isOpenBluetooth(){
        // Both checks must pass, so an adapter that is turning on or off counts as closed.
        return mBtAdapter != null && mBtAdapter.isEnabled() && mBtAdapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * 打开当前蓝牙
     * @return ： true ： 启动成功
     */
    public boolean openBluetooth(){
        // enable() only starts switching Bluetooth on; a true result does not mean the state is
        // already STATE_ON.
        return mBtAdapter != null && mBtAdapter.enable();
    }

    /**
     * 关闭当前蓝牙（Le）
     * @return true ： 关闭成功
     */
    public boolean closeBluetooth(){
        // Returns false without calling disable() when the adapter is missing or not fully on.
        if (mBtAdapter == null || ! isOpenBluetooth()){
            return false;
        }
        return mBtAdapter.disable();
    }

    /**
     * 启动蓝牙 discovery 功能
     * <ul>
     * <li>BluetoothDevice.ACTION_FOUND
     * <li>BluetoothDevice.ACTION_UUID
     * <li>BluetoothAdapter.ACTION_DISCOVERY_STARTED
     * <li>BluetoothAdapter.ACTION_DISCOVERY_FINISHED
     * <li>......
     * </ul>
     */
    public void startDiscoveryBluetooth(){
        if (mBtAdapter == null){
            return;
        }
        // Discovery is only attempted in STATE_ON; in any other state the call returns without
        // starting it.
        if (mBtAdapter.getState() != BluetoothAdapter.STATE_ON)
        {
            return;
        }
        // Any running discovery is cancelled first so that startDiscovery() begins a fresh cycle.
        if (isDiscovering()){
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    public boolean startScanLeBluetooth(BluetoothAdapter.LeScanCallback callback){
        if (mBtAdapter == null){
            return false;
        }
        // Returns false without touching the adapter when the device lacks LE support.
        if (! isLeSupported())
        {
            return false;
        }
        return mBtAdapter.startLeScan(callback);
    }

    public void stopScanLe(BluetoothAdapter.LeScanCallback callback) {
        if (mBtAdapter == null){
            return;
        }
        // Pass the same callback instance that was given to startScanLeBluetooth, since the scan
        // is stopped per callback.
        mBtAdapter.stopLeScan(callback);
    }

    /**
     * 当前是否正在扫描
     * @return true ：正在扫描
     */
    public boolean isDiscovering(){
        return mBtAdapter == null ?  false : mBtAdapter.isDiscovering();
    }

    /**
     * 停止扫描
     * <p>
     *     <i>注意：这个调用不是异步。调用它后，
     *     设备应该不再是 Scaning，也就是 isDiscovering() == false。</i>
     * </p>
     * @return true ：停止scanning
     */
    public boolean cancelDiscover(){
        // Short-circuits to false when no discovery is running, so cancelDiscovery() is only
        // called while discovering.
        return mBtAdapter == null ? false :  isDiscovering() && mBtAdapter.cancelDiscovery();
    }

    /**
     * 获取 bond 设备
     * @return 返回集合的 set
     */
    public Set<BluetoothDevice> getBondClassicDevices() {
        // A fresh empty set when there is no adapter, so callers can iterate without a null check.
        return mBtAdapter == null ? new HashSet<BluetoothDevice>() : mBtAdapter.getBondedDevices();
    }

    public void registerReceiver(BroadcastReceiver receiver,String ...actions){
        // Every given action goes into one filter; with no actions the receiver is registered but
        // matches nothing.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        getContext().registerReceiver(receiver,filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver){
        // Must receive a receiver previously passed to registerReceiver, since Android throws
        // IllegalArgumentException for an unregistered one.
        getContext().unregisterReceiver(receiver);
    }

    public BluetoothAdapter bluetoothAdapter() {
        return mBtAdapter;
    }
}
