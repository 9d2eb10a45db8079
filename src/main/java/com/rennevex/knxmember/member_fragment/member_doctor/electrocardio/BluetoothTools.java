package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import heartrate.tools.EcgFilterTools;

/**
 * Real-time filtering of the recorder's 8 leads and saving of a collection to a file.
 * <p>
 * Filters: baseline drift, 50 Hz mains ("工频") and the muscle filter ("肌电": 0 off, 1 = 25 Hz,
 * 2 = 35 Hz; either setting runs the moving-average muscle filter of {@link EcgFilterTools}).
 * The filter keeps its state between calls, so successive packages are filtered as one signal;
 * changing a setting starts it afresh.
 * <p>
 * Files hold one 16-byte frame per sample, the 8 leads as big-endian 16-bit values, which is the
 * layout {@link EffectivePackageData} reads.
 */
public class BluetoothTools {

    private static BluetoothTools sInstance;

    private final EcgFilterTools mFilter = new EcgFilterTools();
    private boolean mBaseFilter;
    private boolean mFreFilter;
    private int mMuscleFilter;
    private boolean mSettingsChanged = true;

    public static synchronized BluetoothTools getBluetoothToolsInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothTools();
        }
        return sInstance;
    }

    public synchronized void setBaseFilter(boolean on) {
        mSettingsChanged |= mBaseFilter != on;
        mBaseFilter = on;
    }

    public synchronized void setFreFilter(boolean on) {
        mSettingsChanged |= mFreFilter != on;
        mFreFilter = on;
    }

    public synchronized void setMuscleFilter(int muscleFilter) {
        mSettingsChanged |= mMuscleFilter != muscleFilter;
        mMuscleFilter = muscleFilter;
    }

    public int getMuscleFilterSwitch() {
        return mMuscleFilter;
    }

    /**
     * @param data  samples interleaved by lead, data[sample * leads + lead]
     * @param leads number of leads in data
     * @return the filtered samples in the same order
     */
    public synchronized short[] filterRealTime(short[] data, int leads) {
        if (mSettingsChanged) {
            mFilter.initFilter();
            if (mBaseFilter) mFilter.setFilterBaseOn();
            if (mFreFilter) mFilter.setFilter50HzOn();
            if (mMuscleFilter != 0) mFilter.setFilter25HzOn();
            mSettingsChanged = false;
        }
        // Scaled up by 64 so the integer filter keeps precision, and back down after.
        int[] buf = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            buf[i] = data[i] * 64;
        }
        mFilter.filterRealTimeIntArray(buf, data.length / leads, leads);
        short[] result = new short[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (short) (buf[i] / 64);
        }
        return result;
    }

    /**
     * Writes the samples of the received packages to path.
     */
    public static void saveToFile12Leads(String path, List<CompletePackageData> packages) {
        saveToFile12Leads2(path, packages);
    }

    /**
     * Writes the samples of version-2 packages to path. A package that never came (a null in the
     * list) is written as 16 samples of 0, so the file keeps its length in time.
     */
    public static void saveToFile12Leads2(String path, List<? extends CompletePackageData2> packages) {
        try (OutputStream out = new FileOutputStream(path)) {
            for (CompletePackageData2 p : packages) {
                out.write(p == null ? new byte[16 * 16] : p.getEffectiveDataFormOfBytes(p.getDataFromPackage()));
            }
        } catch (IOException e) {
            Log.e("BluetoothTools", "save " + path + " failed", e);
        }
    }

    /**
     * Writes the stretches that held no valid package to path + "_error": for each, a line with
     * the number of packages received before it and its bytes in hex.
     */
    public static void saveToFile12LeadsError(String path, List<ErrorReceiveData> errors) {
        try (OutputStream out = new FileOutputStream(path + "_error")) {
            for (ErrorReceiveData e : errors) {
                byte[] bytes = e.getErrorData();
                out.write((e.getErrorIndex() + ":" + BTCommand.bytesToHexString(bytes, bytes.length) + "\n").getBytes());
            }
        } catch (IOException e) {
            Log.e("BluetoothTools", "save " + path + "_error failed", e);
        }
    }

    /**
     * Writes the samples of simulated packages to path.
     */
    public static void saveToFile12LeadsSimulation(String path, List<EffectivePackageData> packages) {
        try (OutputStream out = new FileOutputStream(path)) {
            for (EffectivePackageData p : packages) {
                out.write(p.getEffectiveDataFormOfBytes(p.getDataFromPackage()));
            }
        } catch (IOException e) {
            Log.e("BluetoothTools", "save " + path + " failed", e);
        }
    }
}
