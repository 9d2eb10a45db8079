package com.rennevex.bluetooth.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rennevex.bluetooth.util.BluetoothUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs a timed device scan. The scan type is a BluetoothDevice.DEVICE_TYPE_* value:
 * DEVICE_TYPE_LE runs an LE scan, any other type a classic discovery (which also finds dual-mode
 * devices). A scan lasts `times` rounds of `duration` ms each, the underlying scan being started
 * again for each round. With readCache the bonded devices are offered first. Results are reported
 * on the main thread.
 */
public class ScanManager {

    private final int type;
    private final long duration;
    private final int times;
    private final boolean readCache;
    private final Filter[] filters;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mFounded = new HashSet<>();
    private OnScanResponse mResponse;
    private boolean mScanning;
    /**
     * Whether the adapter scan of the current round is running.
     */
    private boolean mUnderlying;
    private int mRound;

    private final Runnable mEndRound = this::endRound;

    private final BluetoothAdapter.LeScanCallback mLeScanCallback =
            (device, rssi, scanRecord) -> mHandler.post(() -> offer(device));

    private final BroadcastReceiver mFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                offer(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        }
    };

    private ScanManager(Builder builder) {
        this.type = builder.type;
        this.duration = builder.duration;
        this.times = Math.max(1, builder.times);
        this.readCache = builder.readCache;
        this.filters = builder.filters;
    }

    /**
     * Call on the main thread. A scan still running is cancelled first.
     */
    public void execute(OnScanResponse response) {
        cancel();
        mResponse = response;
        mFounded.clear();
        mScanning = true;
        mRound = 0;
        response.onScanStarted();
        if (readCache) {
            for (BluetoothDevice device : BluetoothUtils.init().getBondClassicDevices()) {
                offer(device);
            }
        }
        // an offered device may have cancelled the scan already
        if (mScanning) {
            startRound();
        }
    }

    /**
     * Stops a running scan and reports onScanCanceled; does nothing when none runs.
     */
    public void cancel() {
        if (!mScanning) {
            return;
        }
        mScanning = false;
        mHandler.removeCallbacks(mEndRound);
        stopUnderlyingScan();
        mResponse.onScanCanceled();
    }

    private void startRound() {
        mRound++;
        mUnderlying = true;
        BluetoothUtils utils = BluetoothUtils.init();
        if (type == BluetoothDevice.DEVICE_TYPE_LE) {
            utils.startScanLeBluetooth(mLeScanCallback);
        } else {
            utils.registerReceiver(mFoundReceiver, BluetoothDevice.ACTION_FOUND);
            utils.startDiscoveryBluetooth();
        }
        mHandler.postDelayed(mEndRound, duration);
    }

    private void endRound() {
        stopUnderlyingScan();
        if (mRound < times) {
            startRound();
            return;
        }
        mScanning = false;
        mResponse.onScanFinished();
    }

    private void stopUnderlyingScan() {
        if (!mUnderlying) {
            return;
        }
        mUnderlying = false;
        BluetoothUtils utils = BluetoothUtils.init();
        if (type == BluetoothDevice.DEVICE_TYPE_LE) {
            utils.stopScanLe(mLeScanCallback);
        } else {
            utils.cancelDiscover();
            utils.unregisterReceiver(mFoundReceiver);
        }
    }

    private void offer(BluetoothDevice device) {
        if (!mScanning || device == null) {
            return;
        }
        for (Filter filter : filters) {
            if (!filter.onFilter(device)) {
                return;
            }
        }
        if (mFounded.add(device.getAddress())) {
            mResponse.onDeviceFounded(device);
        }
    }

    public static final class Builder {
        private int type = BluetoothDevice.DEVICE_TYPE_CLASSIC;
        private long duration = 10 * 1000L;
        private int times = 1;
        private boolean readCache;
        private Filter[] filters = new Filter[0];

        /**
         * @param type     BluetoothDevice.DEVICE_TYPE_* of the devices looked for
         * @param duration length of one round in milliseconds
         */
        public Builder options(int type, long duration) {
            return options(type, duration, 1);
        }

        /**
         * @param times number of rounds
         */
        public Builder options(int type, long duration, int times) {
            this.type = type;
            this.duration = duration;
            this.times = times;
            return this;
        }

        public Builder readCache(boolean readCache) {
            this.readCache = readCache;
            return this;
        }

        /**
         * A device is reported only when every filter accepts it.
         */
        public Builder filters(Filter... filters) {
            this.filters = filters;
            return this;
        }

        public ScanManager build() {
            return new ScanManager(this);
        }
    }
}
