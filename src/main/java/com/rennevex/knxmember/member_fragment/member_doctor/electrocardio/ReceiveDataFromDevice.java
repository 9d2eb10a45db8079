package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The classic Bluetooth link of the version-2 classes to a recorder of version 1 or 2. It finds
 * the recorder as BluetoothSearching does, asks its version once the link is up, and reads what it
 * sends: version-1 frames (head AA 55 AA, 265 bytes) become CompletePackageData, version-2 frames
 * (head AA 58, 266 bytes) CompletePackageData2, and each goes to the handlers of
 * InteractPreViewData2, InteractDigestData2 and InteractMonitorData that are set.
 * <p>
 * Commands: the version queries are those of binding.UpgradeDeviceVersionTool; a version-1
 * recorder gets the start, keep-alive and end frames of SendCommand; a version-2 recorder gets the
 * instruction and answer frames of com.rennevex.core: start is its launch instruction (code 0x01)
 * without data, since the tree gives that instruction's data only as the newer engine's
 * parameters; stop is InstructionRepos.abolish, a lost frame is asked for with SeekLostFrame, and
 * HeartBeatFrame goes every four seconds.
 */
public class ReceiveDataFromDevice {

    private static final String TAG = "ReceiveDataFromDevice";

    private static final byte[] VERSION_CMD_2 = {(byte) 0xAA, 0x55, 0x06, 0x00, 0x06, (byte) 0xCB};
    private static final byte[] VERSION_CMD_1 = {(byte) 0xAA, 0x55, (byte) 0xAA, 0x08, 0x00, 0x00, 0x5D};
    private static final byte[] START_CMD_1 = {(byte) 0xAA, 0x55, (byte) 0xAA, 0x02, 0x00, 0x01, 0x02, 0x54};
    private static final byte[] END_CMD_1 = {(byte) 0xAA, 0x55, (byte) 0xAA, 0x03, 0x00, 0x00, 0x56};
    private static final byte[] FREE_CMD_1 = {(byte) 0xAA, 0x55, (byte) 0xAA, 0x01, 0x00, 0x00, 0x54};
    private static final byte[] START_CMD_2 = {(byte) 0xAA, 0x55, 0x01, 0x00, 0x01, (byte) 0xCB};
    private static final byte[] END_CMD_2 = {(byte) 0xAA, 0x55, 0x02, 0x00, 0x02, (byte) 0xCB};
    private static final byte[] HEART_BEAT_2 = {(byte) 0xAA, 0x58, 0x00, 0x00, 0x00, (byte) 0xCB};

    /**
     * Length field of a version-1 data frame; the frame is 7 bytes longer.
     */
    private static final int DATA_LENGTH_1 = 258;
    private static final int FRAME_LENGTH_2 = 266;

    /**
     * The open link, null while none is.
     */
    public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;

    private final Context mContext;
    private final BluetoothAdapter mBTAdapter;
    private final BroadcastReceiver mBTReceiver;
    private boolean mBTReceiveDevice;
    private String mTargetMac;
    private String mTargetModel;
    private String mConnectedMac = "";
    private float mDeviceVersion;

    private InputStream mInput;
    private volatile OutputStream mOutput;
    private volatile boolean mEnRead;
    private Timer mTimer;
    private final byte[] mBuffer = new byte[4096];
    private int mLength;
    /**
     * Sequences of lost version-2 frames asked for and not come yet, so each is asked once.
     */
    private final Set<Byte> mLostAsked = new HashSet<Byte>();

    public ReceiveDataFromDevice(Context context) {
        mContext = context.getApplicationContext();
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBTReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!mBTReceiveDevice || !BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    return;
                }
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String name = device.getName();
                // The matching rule of BluetoothSearching: the first device whose name holds the
                // model (or "conx") becomes the target when no MAC was given.
                if (mBTSocket == null && mTargetModel != null && name != null
                        && (name.toLowerCase().contains(mTargetModel) || name.contains("conx"))) {
                    if (mTargetMac == null) {
                        mTargetMac = device.getAddress();
                    }
                    if (device.getAddress().equalsIgnoreCase(mTargetMac)) {
                        connect(device);
                    }
                }
            }
        };
        mContext.registerReceiver(mBTReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
    }

    public void setModel(String model) {
        mTargetModel = model;
    }

    public void setTargetMac(String mac) {
        mTargetMac = mac;
    }

    public void startBTSearch() {
        mBTReceiveDevice = true;
        if (mBTAdapter != null) {
            mBTAdapter.startDiscovery();
        }
    }

    public boolean cancelSearch() {
        mBTReceiveDevice = false;
        return mBTAdapter != null && mBTAdapter.isDiscovering() && mBTAdapter.cancelDiscovery();
    }

    /**
     * Blocks until the link is open or has failed, as BluetoothSearching does; the screens learn of
     * it from the ACL and discovery broadcasts.
     */
    private void connect(BluetoothDevice device) {
        try {
            mBTSocket = new BluetoothConnector(device, true, mBTAdapter, null).connect();
            mConnectedMac = device.getAddress();
        } catch (IOException e) {
            mBTSocket = null;
            Log.i(TAG, "connect " + device.getAddress() + " failed: " + e);
        }
    }

    public String getRemoteConnectedMac() {
        return mConnectedMac;
    }

    /**
     * The firmware version a version-2 recorder reports (for example 2.18), 1 for a version-1
     * recorder, 0 before it has answered.
     */
    public float getRemoteConnectedDeviceVersion() {
        return mDeviceVersion;
    }

    /**
     * Run once the link is up: starts reading and asks the version, the version-2 query first and
     * the version-1 query 200 ms later, as UpgradeDeviceVersionTool does; the answer is followed by
     * the start frame of that version. The firmware upgrade that tool offers belongs to the binding
     * screens, so upgradeServerMode is not used here.
     */
    public void judgeRemoteDeviceVersionUpgradeOrNot(int upgradeServerMode) {
        if (mBTSocket == null || mEnRead) {
            return;
        }
        try {
            mInput = mBTSocket.getInputStream();
            mOutput = mBTSocket.getOutputStream();
        } catch (IOException e) {
            Log.i(TAG, "no streams: " + e);
            return;
        }
        AppBluetoothMsg.g_remoteDeviceVersion = 0;
        mDeviceVersion = 0;
        mLength = 0;
        mEnRead = true;
        new Thread() {
            @Override
            public void run() {
                byte[] chunk = new byte[1024];
                try {
                    InputStream in = mInput;
                    while (mEnRead && in != null) {
                        int n = in.read(chunk);
                        if (n < 0) {
                            break;
                        }
                        dealReceiveData(chunk, n);
                    }
                } catch (IOException e) {
                    Log.i(TAG, "read ended: " + e);
                }
            }
        }.start();

        write(VERSION_CMD_2);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                write(VERSION_CMD_1);
            }
        }, 200);
        mTimer.scheduleAtFixedRate(new TimerTask() {
            private int mTick;

            @Override
            public void run() {
                // SendCommand repeats its free frame every second; the version-2 heartbeat
                // answer goes every four seconds.
                mTick++;
                if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
                    write(FREE_CMD_1);
                } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2 && mTick % 4 == 0) {
                    write(HEART_BEAT_2);
                }
            }
        }, 1000, 1000);
    }

    /**
     * Sends the stop frame of the recorder's version and stops reading.
     */
    public void sendEndCmdToDevice() {
        if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
            write(END_CMD_1);
        } else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
            write(END_CMD_2);
        }
        stopReading();
    }

    /**
     * received false asks the recorder to send the version-2 frame of that sequence again, once
     * until it comes; received true tells that it came, which needs no answer.
     */
    public void notifyLostPackageStatusToDevice(byte sequence, boolean received) {
        synchronized (mLostAsked) {
            if (received) {
                mLostAsked.remove(sequence);
                return;
            }
            if (!mLostAsked.add(sequence)) {
                return;
            }
        }
        write(new byte[]{(byte) 0xAA, 0x58, sequence, 0x01, (byte) (sequence ^ 0x01), (byte) 0xCB});
    }

    /**
     * Closes the link after the recorder has gone; the screens then release this object.
     */
    public void releaseReadWriteRelevantProperty() {
        stopReading();
        if (mBTSocket != null) {
            try {
                mBTSocket.close();
            } catch (IOException e) {
                Log.i(TAG, "close failed: " + e);
            }
            mBTSocket = null;
        }
        mInput = null;
        mOutput = null;
    }

    /**
     * The preview and digest screens may both release the same object, so a second call does
     * nothing more.
     */
    public void destroy() {
        mBTReceiveDevice = false;
        releaseReadWriteRelevantProperty();
        try {
            mContext.unregisterReceiver(mBTReceiver);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "receiver already unregistered");
        }
    }

    private void stopReading() {
        mEnRead = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private synchronized void write(byte[] cmd) {
        if (mOutput == null) {
            return;
        }
        try {
            mOutput.write(cmd);
        } catch (IOException e) {
            Log.i(TAG, "write failed: " + e);
        }
    }

    /**
     * Runs on the read thread: appends the bytes and hands on every whole frame; the bytes of a
     * frame not yet complete are kept for the next read.
     */
    private void dealReceiveData(byte[] data, int length) {
        System.arraycopy(data, 0, mBuffer, mLength, length);
        mLength += length;
        int index = 0;
        int used;
        while ((used = readFrame(index)) != 0) {
            index += used > 0 ? used : 1;
        }
        System.arraycopy(mBuffer, index, mBuffer, 0, mLength - index);
        mLength -= index;
    }

    /**
     * @return the length of the frame at index once it is handled, -1 when no frame starts there,
     * 0 when more bytes are needed
     */
    private int readFrame(int index) {
        int left = mLength - index;
        if (left < 4) {
            return 0;
        }
        byte[] b = mBuffer;
        if (b[index] != (byte) 0xAA) {
            return -1;
        }
        if (b[index + 1] == 0x55 && b[index + 2] == (byte) 0xAA) {
            return readFrame1(index, left);
        }
        if (b[index + 1] == 0x55) {
            return readAnswer2(index, left);
        }
        if (b[index + 1] == 0x58) {
            return readFrame2(index, left);
        }
        return -1;
    }

    /**
     * A version-1 frame (BTCommand's): command byte, two-byte length, data, and a check byte that
     * makes the XOR of the whole frame 0. Its head alone shows a version-1 recorder, as in
     * UpgradeDeviceVersionTool, which then gets the start frame.
     */
    private int readFrame1(int index, int left) {
        if (AppBluetoothMsg.g_remoteDeviceVersion == 0) {
            AppBluetoothMsg.g_remoteDeviceVersion = 1;
            mDeviceVersion = 1.0f;
            write(START_CMD_1);
        }
        if (left < 6) {
            return 0;
        }
        int size = ((mBuffer[index + 4] & 0xff) << 8) | (mBuffer[index + 5] & 0xff);
        if (size > DATA_LENGTH_1) {
            return -1;
        }
        int total = size + 7;
        if (left < total) {
            return 0;
        }
        byte check = 0;
        for (int i = index; i < index + total; i++) {
            check ^= mBuffer[i];
        }
        if (check != 0) {
            return -1;
        }
        if (size == DATA_LENGTH_1) {
            handOn(1, new CompletePackageData(Arrays.copyOfRange(mBuffer, index, index + total)));
        }
        return total;
    }

    /**
     * An instruction answer (com.rennevex.core's layout: code, size, parity, data and its parity
     * when size is not 0, CB). Code 0x86 answers the version query of a version-2 recorder; its
     * data bytes 4 and 5 hold the firmware version, FF FF for none (read as 2.0). The recorder is
     * then sent the start frame.
     */
    private int readAnswer2(int index, int left) {
        int size = mBuffer[index + 3] & 0xff;
        int total = size == 0 ? 6 : size + 7;
        if (left < total) {
            return 0;
        }
        if (mBuffer[index + total - 1] != (byte) 0xCB) {
            return -1;
        }
        if (mBuffer[index + 2] == (byte) 0x86 && AppBluetoothMsg.g_remoteDeviceVersion == 0) {
            mDeviceVersion = 2.0f;
            if (size >= 6 && mBuffer[index + 9] != (byte) 0xFF && mBuffer[index + 10] != (byte) 0xFF) {
                mDeviceVersion = Float.parseFloat(mBuffer[index + 9] + "." + mBuffer[index + 10]);
            }
            AppBluetoothMsg.g_remoteDeviceVersion = 2;
            write(START_CMD_2);
        }
        return total;
    }

    /**
     * A version-2 frame: one-byte sequence at 2, the samples from 6, and a check byte at 264 that
     * makes the XOR of bytes 6..264 0.
     */
    private int readFrame2(int index, int left) {
        if (left < FRAME_LENGTH_2) {
            return 0;
        }
        byte check = 0;
        for (int i = index + 6; i <= index + 264; i++) {
            check ^= mBuffer[i];
        }
        if (check != 0) {
            return -1;
        }
        synchronized (mLostAsked) {
            mLostAsked.remove(mBuffer[index + 2]);
        }
        handOn(2, new CompletePackageData2(Arrays.copyOfRange(mBuffer, index, index + FRAME_LENGTH_2),
                false, CompletePackageData2.DATA_SIGNIFICANT_DIGIT_12));
        return FRAME_LENGTH_2;
    }

    private static void handOn(int version, CompletePackageData2 frame) {
        if (version == 1) {
            send(InteractPreViewData2.mHandlerPreView, InteractPreViewData2.DEAL_PACKAGE_DATA, frame);
            send(InteractDigestData2.mHandlerDigestRealTime, InteractDigestData2.DEAL_PACKAGE_DATA, frame);
            send(InteractMonitorData.mHandlerDigestRealTime, InteractMonitorData.DEAL_PACKAGE_DATA, frame);
        } else {
            send(InteractPreViewData2.mHandlerPreView, InteractPreViewData2.DEAL_PACKAGE_DATA2, frame);
            send(InteractDigestData2.mHandlerDigestRealTime, InteractDigestData2.DEAL_PACKAGE_DATA2, frame);
            send(InteractMonitorData.mHandlerDigestRealTime, InteractMonitorData.DEAL_PACKAGE_DATA2, frame);
        }
    }

    private static void send(Handler handler, int what, Object frame) {
        if (handler != null) {
            handler.obtainMessage(what, frame).sendToTarget();
        }
    }
}
