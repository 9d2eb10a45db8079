/*
 * Wraps classic Bluetooth discovery for the binding screens. The constructor registers a broadcast
 * receiver on the given activity, startBTSearch runs a discovery that is cancelled after a delay,
 * and each matching device found is posted to the caller's Handler as a "name    address" string.
 * Subclasses supply discoverFinished, called when discovery ends, and disconnectedDevice, called
 * when the lazily created UpgradeDeviceVersionTool reports a disconnect. Callers set the model
 * with setModel before searching and call destroy when the activity is done so the receiver is
 * unregistered.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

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
import android.widget.Toast;

public abstract class BluetoothBinding {

    /**
     * Application context, used only for the toast, so this field keeps no activity alive;
     * mActivity is held separately for registering the receiver.
     */
    private Context mContext;
    private Activity mActivity;
    private Handler mHandler;
    public BluetoothAdapter mBTAdapter;
    public BroadcastReceiver mBTReceiver;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object; every message it handles cancels discovery, whatever its what value.
     */
    private Handler mStopDiscovery = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mBTAdapter.cancelDiscovery();
        }
    };
    /**
     * Null until setModel is called, and while it is null the receiver reports no device at all.
     */
    private String targetModel;
    private UpgradeDeviceVersionTool mUpgradeDeviceVersionTool;


    public BluetoothBinding(Context mContext, Activity activity, Handler mHandler) {
        this.mContext = mContext.getApplicationContext();
        this.mActivity = activity;
        this.mHandler = mHandler;
        init();
    }


    public abstract void discoverFinished();

    public abstract void disconnectedDevice();


    /**
     * Any exception from BTInit is only logged, so construction still succeeds, and mBTReceiver
     * may then be null.
     */
    private void init() {
        try {
            BTInit();
        } catch (Exception e) {
            Log.e("bt", e.toString());
        }
    }

    /**
     * 搜索的蓝牙型号
     *
     * @param model
     */
    public void setModel(String model) {
        this.targetModel = model;
    }

    /**
     * 蓝牙初始化
     */
    private void BTInit() {
        // A missing adapter only shows a toast: the receiver is still built and registered, and
        // isBtAvailable affects nothing but the log line.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isBtAvailable = false;
        if (mBTAdapter == null) {
            Toast.makeText(mContext, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
        }
        if (mBTAdapter != null && mBTAdapter.isEnabled()) {
            isBtAvailable = true;
        }
        if (!isBtAvailable) {
            Log.i("lyj", "----------bluetooth open error");
        } else {
            Log.i("lyj", "-----------bluetooth open success");
        }
        mBTReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The device name is lower-cased before it is compared with targetModel as given,
                // so only a lower-case model can match through that clause; a name containing
                // CONX_ECG matches whenever some model is set. Example: with targetModel "abc",
                // the name "ABC-01" becomes "abc-01" and matches; a device with a null name never
                // matches.
                if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = device.getName();   //得到蓝牙设备的名称
                    Log.i("lyj", "------------found device" + name + ",address:" + device.getAddress());
                    if (targetModel != null && (name != null && name.toLowerCase().contains(targetModel) || name != null && name.contains("CONX_ECG"))) {
                        Log.i("lyj", "-------------name:" + device.getName() + ", address:" + device.getAddress());
                        String content = name + "    " + device.getAddress();
                        // The caller's Handler receives what 100, with the name and address joined
                        // by four spaces in obj.
                        Message message = mHandler.obtainMessage();
                        message.what = 100;
                        message.obj = content;
                        mHandler.sendMessage(message);
                    }
                }
                // Tested as a separate if after the found branch; the ACL-disconnected and
                // discovery-started actions are registered below but handled as no-ops.
                if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    discoverFinished();
                } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.i("lyj", "bluetooth off");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.i("lyj", "bluetooth on");
                            // When the adapter comes on, the receiver waits 200 ms on the thread
                            // delivering the broadcast and then starts discovery by itself, so
                            // switching Bluetooth on while this object is registered begins a
                            // search without any call from the caller.
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // 开始搜索吧设备
                            startBTSearch();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.i("lyj", "bluetooth is offing");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.i("lyj", "bluetooth is offing");
                            break;
                    }
                }
            }
        };
        //注册广播
        IntentFilter ft = new IntentFilter();
        // Lists all five actions that onReceive branches on; no other broadcast reaches the
        // receiver.
        ft.addAction(BluetoothDevice.ACTION_FOUND);
        ft.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        ft.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        ft.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ft.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mActivity.registerReceiver(mBTReceiver, ft);
    }


    /**
     * Does nothing without an adapter. The return value of startDiscovery is ignored, so a start
     * that fails still schedules the stop message.
     */
    public void startBTSearch() {
        if (mBTAdapter == null) {
            return;
        }
        mBTAdapter.startDiscovery();
        // Discovery is stopped after 10 seconds (10000 ms). Each call replaces any stop message still queued.
        mStopDiscovery.removeMessages(100);
        mStopDiscovery.sendEmptyMessageDelayed(100, 10000);
        Log.i("lyj", "--------start search");
    }

    public void upgradeDeviceVersion(Activity activity, int type, String name) {
        // The tool is created once, tied to the first activity passed in; later calls reuse it and
        // only hand the new activity to connectTargetDevice. Its releaseUIDisconnected forwards to
        // this object's disconnectedDevice.
        if (mUpgradeDeviceVersionTool == null) {
            mUpgradeDeviceVersionTool = new UpgradeDeviceVersionTool(activity) {
                @Override
                public void releaseUIDisconnected() {
                    disconnectedDevice();
                }
            };
        }
        mUpgradeDeviceVersionTool.connectTargetDevice(activity, name, type);
    }

    /**
     * Cancels only while discovery is running and leaves any queued stop message in place, so
     * mStopDiscovery may still call cancelDiscovery later.
     */
    public void cancelBTSearch() {
        if (mBTAdapter != null && mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
        }
    }

    /**
     * Must run exactly once after construction, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and that includes a second
     * call.
     */
    public void destroy() {
        // the receiver was registered on the activity, so it must be unregistered there
        mActivity.unregisterReceiver(mBTReceiver);
    }


}
