package com.rennevex.electrocardio.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Removes each lead's offset by subtracting a baseline average. The baseline is taken when the
 * lead status has been all valid for a run of 32 calls.
 */
public class Depolarization {

    public static final String TAG = "Depolarization";
    /**
     * 1 << 5 = 32 consecutive all-valid calls.
     */
    public static final int MAX_LEAD_STATUS_VALID_COUNT = 1 << 5;
    /**
     * Starts false until reset() is called.
     */
    private boolean initializer;
    private int markLeadStatusValidContinuous;
    private int[] baselineAverages;

    public void reset() {
        initializer = true;
        baselineAverages = null;
    }

    /**
     * Returns origin unchanged until a baseline is set, then a copy with each row's baseline
     * subtracted. origin is never edited: its rows are also recorded and used for the heart rate.
     * Rows are matched to the baseline by index.
     */
    public int[][] depolarize(int[][] origin, boolean[] leadStatus) {
        // This is true once the valid run reaches 32 and stays true while the run lasts. Every other
        // call goes to reset().
        if (canDepolarize(leadStatus)) {
            if (initializer) {
                // The baseline comes from this frame only, and the frame itself is returned
                // unchanged.
                baselineAverages = calcAverages(sampling(origin));
                Log.d(TAG, "depolarize: recalcAverages,averageArr=" + Arrays.toString(baselineAverages)
                    + ",originArr=" + Arrays.toString(origin[0]));
                initializer = false;
                return origin;
            }

            if (baselineAverages != null) {
                int baseField, datum[];
                int[][] target = new int[origin.length][];
                for (int row = 0, rowSiz = origin.length; row < rowSiz; row++) {
                    baseField = baselineAverages[row];
                    datum = target[row] = Arrays.copyOf(origin[row], origin[row].length);
                    for (int col = 0; col < datum.length; col++) {
                        datum[col] -= baseField;
                    }
                }
                return target;
            }
        } else {
            reset();
        }

        return origin;
    }

    private int[][] sampling(int[][] datum) {
        int[][] sretArr = new int[datum.length][];
        for (int i = 0, siz = sretArr.length; i < siz; i++) {
            int[] arr = datum[i];
            sretArr[i] = Arrays.copyOf(arr, arr.length);
            Arrays.sort(sretArr[i]);
        }

        // keep the middle third of each sorted lead
        int off = sretArr[0].length/3;
        // Example: 250 samples per lead gives off = 83, which keeps sorted positions 83 to 165.
        // Every lead must be at least as long as lead 0. With fewer than 3 samples nothing is
        // kept, and calcAverage divides by zero.
        int[][] sretTarget = new int[sretArr.length][off];
        for (int k = 0, arr2Siz = sretArr.length; k < arr2Siz; k++) {
            System.arraycopy(sretArr[k], off, sretTarget[k], 0, sretTarget[k].length);
        }
        return sretTarget;
    }

    private int[] calcAverages(int[][] datum) {
        int[] averageArr = new int[datum.length];
        for (int i = 0, siz = averageArr.length; i < siz; i++) {
            averageArr[i] = calcAverage(datum[i]);
        }
        return averageArr;
    }

    private int calcAverage(int[] ps) {
        int sum = 0, psSiz = ps.length;
        for (int item : ps) {
            sum += item;
        }
        // Integer division truncates toward zero.
        return sum / psSiz;
    }

    private boolean canDepolarize(boolean[] param) {
        if (isLeadStatusValid(param)) {
            if (markLeadStatusValidContinuous < MAX_LEAD_STATUS_VALID_COUNT) {
                markLeadStatusValidContinuous++;
            }
            return markLeadStatusValidContinuous == MAX_LEAD_STATUS_VALID_COUNT;
        } else {
            markLeadStatusValidContinuous = 0;
            return false;
        }
    }

    private boolean isLeadStatusValid(boolean[] status) {
        for (boolean valid : status) {
            if (!valid) {
                return false;
            }
        }
        return true;
    }
}
