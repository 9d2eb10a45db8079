/*
 * Writes a bounded stream of packets into a timestamped .bin file under the app's holter directory
 * and announces the finished file's path. Each packet is converted from 250 Hz to 500 Hz before it
 * is written. The 463rd packet dispatches EVT_MCU_HOLTER_PLAYBACK_FINISH instead of being written.
 * run dispatches the same event; the constructor passes it to CThreadPoolExecutor along with
 * MAX_TRANSPORT_DURATION, and onDestroy removes it.
 */
package com.rennevex.electrocardio.internal;

import android.content.Context;

import com.rennevex.core.util.CThreadPoolExecutor;
import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.Events.EventsMCU;
import com.rennevex.electrocardio.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class HolterFileEngine extends InternalEngine implements Runnable {

    private RandomAccessFile randomAccessFile;
    private File holterFile;

    private int counter;
    /**
     * Packets 1 to 462 are written; the 463rd triggers the finish event, and packets after it are
     * ignored.
     */
    private static final int MAX_HOLTER_TRANSPORT_PACKAGE = 463;
    public static final int MAX_TRANSPORT_DURATION = 20 * 1000;

    public HolterFileEngine(Context context) throws FileNotFoundException {
        holterFile = createStorageBinFile(context);
        randomAccessFile = new RandomAccessFile(holterFile, "rw");
        // The constructor schedules this object as a Runnable, so run can execute before or after
        // onCreate.
        CThreadPoolExecutor.runInBackground(this, MAX_TRANSPORT_DURATION);
    }

    @Override
    public void onCreate() {
        // Resetting the counter lets a reused instance write another 462 packets.
        counter = 0;
    }

    @Override
    public void onDestroy() {
        try {
            randomAccessFile.close();
        } catch (IOException e) {
            e.getMessage();
        }

        randomAccessFile = null;
        holterFile = null;
        counter = 0;
        // Removing the callback keeps run from announcing a file that has been closed and
        // released.
        CThreadPoolExecutor.removeCallbackInBackground(this);
    }

    @Override
    public void onNotifyChange(int flag, int[][] leads) {
        // Pre-increment numbers the first packet 1.
        if (++counter < MAX_HOLTER_TRANSPORT_PACKAGE) {
            try {
                leads = Utils.trans250HzTo500Hz(leads);
                randomAccessFile.write(Utils.trans12LeadArray2ByteArray(leads));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (counter == MAX_HOLTER_TRANSPORT_PACKAGE) {
             CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_HOLTER_PLAYBACK_FINISH,
                     0, holterFile.getAbsolutePath());
        }
    }

    private File createStorageBinFile(Context ctx) {
        String holterDir = getHolterFileDir(ctx);
        File file = new File(holterDir);
        if (!file.exists()) {
            file.mkdirs();
        } else if (!file.isDirectory() && file.canWrite()) {
            file.delete();
            file.mkdirs();
        }

        // System.currentTimeMillis() gives the file name, so each instance gets its own file
        // unless two are created within the same millisecond.
        String absPath = holterDir + System.currentTimeMillis();
        return new File(absPath + ".bin");
    }

    private String getHolterFileDir(Context context) {
        return Utils.getAppStorageDir(context) + "/holter/";
    }

    @Override
    public void run() {
        // Copied to a local first because onDestroy may set holterFile to null.
        File file = holterFile;
        if (file == null) {
            return;
        }
        CEventCenter.dispatchEvent(EventsMCU.EVT_MCU_HOLTER_PLAYBACK_FINISH,
                0, file.getAbsolutePath());
    }
}
