/*
 * Records incoming 12-lead packets into a .bin file in the app's cardio storage directory and
 * reports progress through CEventCenter. onNotifyChange advances the packet counter measurer,
 * fires a start event on the first packet and a counter event every 32 packets, then converts the
 * leads to bytes and passes them to write. write places one fixed-size block per packet index,
 * zero-filling gaps and rewriting earlier blocks for late packets. onDestroy closes the file and
 * resets the counters; the protected fields are shared with subclasses.
 */
package com.rennevex.electrocardio.internal;

import android.content.Context;

import com.rennevex.electrocardio.ErrorInfo;
import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.Events;
import com.rennevex.electrocardio.event.Events.EventsFile;
import com.rennevex.electrocardio.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FileEngine extends InternalEngine {

    /**
     * Set by the first packet and cleared by onCreate and onDestroy, so it tells whether anything
     * has been recorded.
     */
    protected AtomicBoolean isRecoding = new AtomicBoolean(false);
    /**
     * Starts at -1 so the first packet is numbered 0.
     */
    protected int measurer = -1;
    protected int duration;
    protected File cardioFile;
    protected String cardioFilepath;
    protected String cardioDirPath;
    private RandomAccessFile randomAccessFile;
    /**
     * -1 means no block has been written yet; lastIndex is the index of the block most recently
     * appended at the end of the file.
     */
    private int startIndex = -1;
    private int lastIndex;

    private static final String DIR_CARDIO_FILE = "/cardio/";
    /**
     * Packets between counter events; the reported count is measurer / 32, so measurer 64 reports
     * 2.
     */
    private static final int COUNT_SECONDS = 32;

    public FileEngine(Context context, int duration, String relativeFilePath)
            throws FileNotFoundException {
        this.duration = duration;
        // createStorageBinFile reads cardioDirPath and cardioFilepath, so both must be assigned
        // before it is called.
        cardioDirPath = getElectrocardioFileDir(context);
        cardioFilepath = cardioDirPath + relativeFilePath; //文件最终路径
        cardioFile = createStorageBinFile();
        // Mode "rw" creates the file if it does not exist; FileNotFoundException is thrown if it
        // cannot be opened or created.
        randomAccessFile = new RandomAccessFile(cardioFile, "rw");
    }

    @Override
    public void onCreate() {
        isRecoding.set(false);
    }

    @Override
    public void onDestroy() {
        isRecoding.set(false);
        measurer = -1;

        // The handle may already be null if a failed write closed it in onNotifyChange.
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.getMessage();
            } finally {
                randomAccessFile = null;
            }
        }
        cardioFile = null;
        lastIndex = -1;
        startIndex = -1;
    }

    @Override
    public void onNotifyChange(int flag, int[][] leads) {
        measurer++;
        isRecoding.set(true);

        // measurer 0 dispatches the start event, 32 dispatches {1, duration}, and 33 dispatches
        // nothing.
        if (measurer % COUNT_SECONDS == 0) {
            int measureTime = measurer / COUNT_SECONDS;
            if (measureTime == 0) {
                CEventCenter.dispatchEvent(EventsFile.EVT_FILE_RECORDING_START, 0, null);
            } else {
                CEventCenter.dispatchEvent(EventsFile.EVT_FILE_RECORDING_COUNTER, 0, new int[]{measureTime, duration});
            }
        }

        try {
            // write uses bytes.length as the block size, so block offsets only line up if every
            // packet converts to the same length.
            byte[] bytes = Utils.trans12LeadArray2ByteArray(leads);
            write(measurer, bytes);
        } catch (IOException e) {
            e.printStackTrace();
            // a failed write leaves the file position and lastIndex unreliable; report it once and
            // stop writing blocks
            if (randomAccessFile != null) {
                CEventCenter.dispatchEvent(Events.EVT_ERROR, 0, new ErrorInfo(257, e.getMessage()));
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                } finally {
                    randomAccessFile = null;
                }
            }
        }
    }

    private void write(int index, byte[] bytes) throws IOException {
        // After a write failure or onDestroy, later packets are silently dropped.
        if (randomAccessFile == null) return;

        // The first packet sets the base index, so block k lies at byte (k - startIndex) * length.
        if (startIndex == -1) {
            startIndex = index;
            lastIndex = index;
            randomAccessFile.write(bytes);
        } else {
            // Any index other than lastIndex + 1 means packets were skipped or one arrived late.
            if (lastIndex + 1 != index) {
                if (index > lastIndex) {
                    // pad skipped packets with zero-filled blocks
                    while (++lastIndex < index) {
                        randomAccessFile.write(new byte[bytes.length]);
                    }
                    randomAccessFile.write(bytes);
                    lastIndex = index;
                } else {
                    // late packet: overwrite its earlier slot, then restore the position
                    long pointer = randomAccessFile.getFilePointer();
                    long offset = Math.abs(index - lastIndex) * bytes.length;
                    randomAccessFile.seek(pointer - offset);
                    randomAccessFile.write(bytes);
                    randomAccessFile.seek(pointer);
                }
            } else {
                lastIndex = index;
                randomAccessFile.write(bytes);
            }
        }
    }

    /**
     * Only the directory is prepared here; the .bin file itself is created when the
     * RandomAccessFile is opened.
     */
    private File createStorageBinFile() {
        File file = new File(cardioDirPath);
        if (!file.exists()) {
            file.mkdirs();
        } else if (!file.isDirectory() && file.canWrite()) {
            file.delete();
            file.mkdirs();
        }

        return new File(cardioFilepath + ".bin");
    }

    private String getElectrocardioFileDir(Context context) {
        return Utils.getAppStorageDir(context) + DIR_CARDIO_FILE;
    }
}
