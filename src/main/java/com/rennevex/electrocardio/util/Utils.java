/*
 * Static helpers that double the sample rate of multi-lead int data, pack lead arrays into
 * interleaved 16-bit little-endian bytes, and pick an app storage directory.
 */
package com.rennevex.electrocardio.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {

    /**
     * Each sample is followed by the truncated midpoint to the next one, and the last sample is
     * repeated; for example, a row [10, 20, 30] becomes [10, 15, 20, 25, 30, 30].
     */
    public static int[][] trans250HzTo500Hz(int[][] intArr) {
        int rsvArr2Len = intArr.length;
        // The output width comes from row 0, so a shorter row leaves trailing zeros and a longer
        // row overruns the output array.
        int rsvArr1Len = intArr[0].length * 2;
        int[][] rsvArr = new int[rsvArr2Len][rsvArr1Len];

        for (int i = 0; i < intArr.length; i++) {
            for (int j = 0; j < intArr[i].length; j++) {
                if ((j + 1) < intArr[i].length) {
                    rsvArr[i][j * 2] = intArr[i][j];
                    rsvArr[i][j * 2 + 1] = (intArr[i][j] + intArr[i][j + 1]) / 2;
                } else {
                    rsvArr[i][j * 2] = intArr[i][j];
                    rsvArr[i][j * 2 + 1] = intArr[i][j];
                }
            }
        }
        return rsvArr;
    }

    public static byte[] trans12LeadArray2ByteArray(int[][] intArr) {
        int col = intArr.length;
        int row = intArr[0].length;
        // The buffer size assumes every row has the length of row 0.
        byte[] byteArr = new byte[col * row * 2];

        // samples interleaved by lead, each as 16-bit little-endian
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < intArr[i].length; j++) {
                int num = intArr[i][j];
                // Lead i of sample j lands at 2*leads*j + 2*i; with 12 leads, sample 1 of lead 2
                // starts at byte 28.
                byteArr[2 * col * j + 2 * i] = (byte) (0xff & num);
                // Only the low 16 bits of each value are kept, so larger values wrap.
                byteArr[2 * col * j + 2 * i + 1] = (byte) (0xff & (num >> 8));
            }
        }
        return byteArr;
    }

    /**
     * Returns null for a null context; otherwise it prefers the external app files directory when
     * storage is mounted and that directory is non-null, and falls back to internal files.
     */
    public static String getAppStorageDir(Context context) {
        if (context == null) {
            return null;
        }

        File itemDir;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 已挂载
            itemDir = context.getExternalFilesDir("");
            if (null != itemDir) {
                return itemDir.getAbsolutePath();
            }
        }

        itemDir = context.getFilesDir();
        return itemDir.getAbsolutePath();
    }
}
