/*
 * Lists the muscle filter codes that FilterDialog stores in muscleFilterIndex and passes to its
 * RightListener; with SOURCE retention the IntDef only guides lint checks and is not kept in
 * compiled classes.
 */
package com.symetia.ecg.axd.lib.collect.controls;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 此注解用来限制{@code filter_muscle}
 */

@IntDef({
        FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_NONE,FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_25HZ,
        FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_35HZ,FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_20HZ,
        FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_40HZ,FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_80HZ,
        FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_100HZ,FilterMuscleOptions.DIVISOR_MUSCLE_FILTER_150HZ
})
@Retention(RetentionPolicy.SOURCE)
public @interface FilterMuscleOptions {
    /**
     * 关闭肌电滤波
     */
    int DIVISOR_MUSCLE_FILTER_NONE = 0;

    // The codes are not in frequency order (25 Hz is 1, 20 Hz is 3), so callers must compare
    // against the constants rather than rely on numeric order.
    int DIVISOR_MUSCLE_FILTER_25HZ = 1;

    int DIVISOR_MUSCLE_FILTER_35HZ = 2;

    int DIVISOR_MUSCLE_FILTER_20HZ = 3;

    int DIVISOR_MUSCLE_FILTER_40HZ = 4;

    int DIVISOR_MUSCLE_FILTER_80HZ = 5;

    int DIVISOR_MUSCLE_FILTER_100HZ = 6;

    int DIVISOR_MUSCLE_FILTER_150HZ = 7;
}
