/*
 * Offers scanning and connecting through one lazily created instance that holds a single
 * ConnManager. The constructor starts a HandlerThread, builds a main-looper Handler and configures
 * the ConnManager with fixed channel UUIDs and reconnect options. Connecting by address runs a
 * filtered scan; its found callback passes each device to the ConnManager, and its scan-finished
 * callback reports a failure to the listener.
 */
package com.rennevex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.rennevex.bluetooth.channel.Channel;
import com.rennevex.bluetooth.connect.ConnManager;
import com.rennevex.bluetooth.connect.OnConnectionStateListener;
import com.rennevex.bluetooth.connect.reconn.ReconnectOptions;
import com.rennevex.bluetooth.scan.Filter;
import com.rennevex.bluetooth.scan.OnScanResponse;
import com.rennevex.bluetooth.scan.ScanManager;

import java.util.UUID;

public class BluetoothClient implements Handler.Callback,
        IBluetoothInterface {
    private static final String TAG = "BluetoothClient";

    /**
     * Set only by init, so it stays null until init has run once.
     */
    private static BluetoothClient sInstance;

    private HandlerThread mThread;
    private Handler sMainHandler;
    private ConnManager sConnManager;

    @Override
    public boolean handleMessage(Message message) {
        return true;
    }

    private BluetoothClient() {
        mThread = new HandlerThread(TAG);
        mThread.start();
        // Uses this as its callback; handleMessage returns true, so each message posted here is
        // marked handled with no further action.
        sMainHandler = new Handler(Looper.getMainLooper(), this);
        // Built once per instance, so every connect shares these channel UUIDs and the reconnect
        // settings setReconnectInterval(5000L) and setReconnectTimes(3).
        sConnManager = new ConnManager.Builder()
                .connectChannel(new Channel.Builder()
                        .setRecommSocketUUID(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
                        .setServiceUUID(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"))
                        .setWriteCharacteristicUUID(UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb"))
                        .setNotifyCharacteristicUUID(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")).build())
                .reconnectOptions(new ReconnectOptions.Builder()
                        .setReconnectInterval(5000L)
                        .setReconnectTimes(3)
                        .build())
                .build();
    }

    public static void init() {
        // Double-checked locking: only the first call creates the instance and later calls do
        // nothing.
        if (sInstance == null) {
            synchronized (BluetoothClient.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothClient();
                }
            }
        }
    }

    @Override
    public void scan(String mac,
                     OnScanResponse scanResponse) {
        // The filter keeps only devices whose address equals mac exactly; String.equals is
        // case-sensitive, so mac must match the case getAddress returns.
        scanWithFilters(device ->
                device.getAddress()
                        .equals(mac), scanResponse);
    }

    @Override
    public void scan(OnScanResponse scanResponse) {
        // The unfiltered scan uses options(1, 10000L), while the filtered scan below uses
        // options(1, 1000L).
        new ScanManager.Builder().options(1, 10000L)
                .build().execute(scanResponse);
    }


    /**
     * Scan with filter
     */
    private void scanWithFilters(Filter filter, OnScanResponse scanResponse) {
        new ScanManager.Builder().options(1, 1000L)
                .filters(filter)
                .build().execute(scanResponse);
    }

    @Override
    public void connect(String mac, OnConnectionStateListener connectionStateListener) {
        scan(mac, new OnScanResponse() {
            @Override
            public void onScanStarted() {

            }

            @Override
            public void onDeviceFounded(BluetoothDevice device) {
                // Each device that passes the mac filter is handed straight to the ConnManager.
                connect(device, connectionStateListener);
            }

            @Override
            public void onScanFinished() {
                // Reports "connection failed, device not found" as an Exception with a null device
                // argument; a null listener is tolerated.
                if (connectionStateListener != null) {
                    connectionStateListener.onFailure(sConnManager, null,
                            new Exception("连接失败，未搜索到设备"));
                }
            }

            @Override
            public void onScanCanceled() {
            }
        });
    }

    /**
     * Connect the remote device.
     */
    private void connect(BluetoothDevice device,
                         OnConnectionStateListener connectionStateListener) {

        // Connection state, including any reconnect attempts, reaches the listener through the
        // shared ConnManager.
        sConnManager.connect(device, connectionStateListener);
    }


}
