/*
 * Drives a firmware upgrade over a bound connection as a stop-and-wait transfer. executeUpdate
 * resets state, binds an OTAStatusImpl to the ConnManager, schedules the optional extras write and
 * computes the chunk count. After that, device callbacks steer a main-looper handler: a sync
 * signal starts sending, each success moves on to the next chunk, and each error resends the
 * current one. Once every chunk is acknowledged, an end-of-transmission byte is sent. The setters
 * must be called before executeUpdate, and the callbacks and handleMessage share the file pointer,
 * the sequence index and the counters.
 */
package com.rennevex.bluetooth.ota;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.rennevex.bluetooth.connect.ConnManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class OTAClient implements Handler.Callback {

    /**
     * These codes reach OnUpgradeListener.onFailure when binding the OTA channel fails or when no
     * upgrade file is set.
     */
    public static final int ERR_BIND_OTA_FAIL = -1;
    public static final int ERR_OTA_FILE_NOT_FIND = -2;
    private static final String TAG = "OTAClient";
    private static final int MSG_OTA = 1;
    private static final int MSG_OTA_FINISH = 2;
    private static final int DEFAULT_SPLIT_SIZE = 128;
    /**
     * This byte pads the unused tail of the last chunk, so every frame carries a full mSplitSize
     * payload.
     */
    private static final byte RESIDUAL_FILL_BYTE = 0x1A;
    private static OTAClient sInstance;
    private final Handler mUpgradeHandler;
    private final OTAStatusImpl sOtaStatus;
    private int cTransmitIndex;
    /**
     * The index rises by one per new chunk, starting at 1, and wraps as a byte does, so chunk 256
     * carries index 0.
     */
    private byte splitSequenceIndex;
    private OnUpgradeListener onUpgradeListener;
    private byte[] extras;
    private int mSplitSize;
    private RandomAccessFile mUpgradeFile;
    private byte[] mSplitArrays;
    // 2: send next chunk, 3: resend current chunk, 5: finished
    private volatile int mUpgradeStatus;
    private ConnManager sConnector;
    /**
     * Holds the file length divided by mSplitSize, rounded up: 300 bytes at 128 gives 3.
     */
    private double tSplitCount;
    private Frame mOtaFrame;
    /**
     * Set by the first sync signal, so repeated sync signals during a transfer do not restart it.
     */
    private boolean sReadySync = false;

    private OTAClient() {
        mUpgradeHandler = new Handler(Looper.getMainLooper(), this);
        sOtaStatus = new OTAStatusImpl();
    }

    public static OTAClient init() {
        if (null == sInstance) {
            synchronized (OTAClient.class) {
                if (null == sInstance)
                    sInstance = new OTAClient();
            }
        }
        return sInstance;
    }

    public OTAClient bindConnectChannel(ConnManager connectChannel) {
        sConnector = connectChannel;
        return this;
    }

    public OTAClient setUpgradeFile(String fileName) {
        try {
            // If opening fails, the earlier file stays set and the error is only printed. A
            // different earlier file is closed before it is replaced.
            RandomAccessFile file = RAFFactory.getRAFWithModelR(fileName);
            if (null != mUpgradeFile && file != mUpgradeFile) {
                try {
                    mUpgradeFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mUpgradeFile = file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return this;
    }

    public OTAClient setSplitSize(int splitSize) {
        this.mSplitSize = splitSize;
        return this;
    }

    public OTAClient registerUpgradeListener(OnUpgradeListener listener) {
        this.onUpgradeListener = listener;
        return this;
    }

    public OTAClient putExtras(byte[] extras) {
        this.extras = extras;
        return this;
    }

    public void executeUpdate() {
        clear();
        if (null == mUpgradeFile) {
            if (null != onUpgradeListener)
                onUpgradeListener.onFailure(ERR_OTA_FILE_NOT_FIND);
            return;
        }

        if (0 == mSplitSize)
            mSplitSize = DEFAULT_SPLIT_SIZE;
        mSplitArrays = new byte[mSplitSize];
        // The transfer does not start here; it waits for onSemaphoreSync through the bound
        // sOtaStatus.
        if (!sConnector.bindOTA(sOtaStatus)) {
            if (null != onUpgradeListener)
                onUpgradeListener.onFailure(ERR_BIND_OTA_FAIL);
            return;
        }

        // Any extras are written 800 ms later on the main thread, after the binding has succeeded.
        mUpgradeHandler.postDelayed(() -> {
            Log.d(TAG, "executeUpdate: " + Arrays.toString(extras));
            if (null != extras)
                sConnector.write(extras);
        }, 800);
        try {
            // For example, ceil(300 / 128.0) = 3. The pointer is then rewound so the first read
            // starts at offset 0.
            tSplitCount = Math.ceil((double) mUpgradeFile.length() / mSplitSize);
            mUpgradeFile.seek(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sReadySync = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // In status 3 no read happens, so mSplitArrays and splitSequenceIndex still hold the
        // previous chunk and the same frame is sent again.
        if (msg.what == MSG_OTA) {
            try {
                long position = mUpgradeFile.getFilePointer();
                long fileLen = mUpgradeFile.length();
                // read the next chunk; otherwise the current one is sent again
                if (mUpgradeStatus == 2) {
                    splitSequenceIndex++;
                    cTransmitIndex++;
                    mUpgradeFile.read(mSplitArrays);
                    // Take a 300-byte file at position 256 with size 128. The residual is 44, so
                    // bytes 44 to 127 become 0x1A and the pointer moves to 300, the end of the
                    // file.
                    if (isNearlyFinishedAndIncomplete(position, fileLen)) {
                        long residual = fileLen - position;
                        Arrays.fill(mSplitArrays, (int) residual, mSplitArrays.length, RESIDUAL_FILL_BYTE);
                        Log.d(TAG, "handleMessage: " + Arrays.toString(mSplitArrays));
                        mUpgradeFile.seek(position + residual);
                    } else
                        mUpgradeFile.seek((int) (position + mSplitSize));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOtaFrame.setData(mSplitArrays);
            mOtaFrame.setSequenceIndex(splitSequenceIndex);
            sConnector.write(mOtaFrame.toByteArray());
        } else if (msg.what == MSG_OTA_FINISH) {
            sConnector.write((byte) Profile.OTA_INS_EOT);
        }
        return true;
    }

    /**
     * This is true when fewer than mSplitSize bytes remain from position, that is, when the chunk
     * just read is the last, partial one. A length that is an exact multiple never triggers it.
     */
    private boolean isNearlyFinishedAndIncomplete(long position, long fileLen) {
        return fileLen - position < mSplitSize;
    }

    private void clear() {
        sReadySync = false;
        cTransmitIndex = 0;
        splitSequenceIndex = 0;
        if (null != mSplitArrays)
            Arrays.fill(mSplitArrays, (byte) 0);
    }

    /**
     * Reports whether key occurs at least count times in data; {1,2,1} with key 1 and count 2
     * gives true. A count of zero or less never matches. Each byte is compared as a signed value,
     * so keys above 127 never match.
     */
    public static boolean contains(byte[] data, int key, int count) {
        int k = 0;
        for (byte b : data) {
            if (b == key) {
                k++;
                if (k == count) return true;
            }
        }
        return false;
    }

    /**
     * Turns device status reports into handler messages, so all chunk reading and writing runs on
     * the main thread.
     */
    private final class OTAStatusImpl implements OnOTAStatusListener {

        @Override
        public void onSemaphoreSync() {
            if (sReadySync) return;
            Log.d(TAG, "onSemaphoreSync: ");
            sReadySync = true;
            // The frame is sized here because executeUpdate has already fixed mSplitSize by this
            // point.
            mOtaFrame = new Frame(mSplitSize);
            mUpgradeStatus = 2;
            if (null != onUpgradeListener)
                onUpgradeListener.onStarted();
            mUpgradeHandler.sendEmptyMessage(MSG_OTA);
        }

        @Override
        public void onTransError() {
            mUpgradeStatus = 3;
            mUpgradeHandler.sendEmptyMessage(MSG_OTA);
        }

        @Override
        public void onTransSuccess() {
            mUpgradeStatus = 2;
            // Divides by the rounded-up total: 2 of 3.0 gives about 0.67, and 3 of 3.0 gives
            // exactly 1.0, which ends the transfer below.
            float progress = (float) (cTransmitIndex / tSplitCount);
            Log.d(TAG, "onTransSuccess: " + tSplitCount + "," + cTransmitIndex);
            if (null != onUpgradeListener)
                onUpgradeListener.onUpdating(cTransmitIndex, (int) tSplitCount, progress);
            if (progress == 1) {
                mUpgradeStatus = 5;
                mUpgradeHandler.sendEmptyMessage(MSG_OTA_FINISH);
            } else
                mUpgradeHandler.sendEmptyMessage(MSG_OTA);
        }

        @Override
        public void onUpgradeSuccess() {
            mUpgradeStatus = 5;
            // Pending chunk sends are dropped so that nothing more is written after the result;
            // the channel is then unbound and the counters reset.
            mUpgradeHandler.removeMessages(MSG_OTA);
            if (null != onUpgradeListener)
                onUpgradeListener.onCompleted();
            sConnector.unbindOTA();
            clear();
        }

        @Override
        public void onUpgradeFailure(int errCode) {
            mUpgradeStatus = 5;
            mUpgradeHandler.removeMessages(MSG_OTA);
            if (null != onUpgradeListener)
                onUpgradeListener.onFailure(errCode);
            sConnector.unbindOTA();
            clear();
        }
    }
}
