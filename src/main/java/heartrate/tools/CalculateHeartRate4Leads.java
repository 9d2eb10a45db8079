/*
 * Detects heartbeats in four ECG leads, one sample per lead per call, and reports a heart rate
 * once the leads agree on a beat. Each call to calculateHeartRate runs the new samples through a
 * low-pass stage, a mean-removal stage, a 15-tap weighted window and a 10-sample moving sum, while
 * a parallel derivative ring feeds a slope-shape test. It releases a peak 48 calls after a local
 * maximum. Per lead, adaptive thresholds, a noise history and a refractory countdown decide
 * whether that peak is a beat, and a beat starts a search of the last 2100 raw samples for the R
 * position. The leads' positions are fused into one beat, the gap to the previous fused beat gives
 * a rate, and the method returns {beat position, rate} or null. All state lives in fields kept
 * across calls, so calls must arrive in sample order, and resetAllProperty makes the next call
 * start the learning again.
 */
package heartrate.tools;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Each length-4 array is indexed by lead 0 to 3, and each field family suffixed _1 to _4 keeps the
 * same per-lead state for leads 0 to 3, updated by identical arithmetic in the same call. Scalars
 * without a suffix are either shared by all leads, such as the ring positions and counters, or
 * scratch values set before each use.
 */
public class CalculateHeartRate4Leads {
    /**
     * Count of rates appended to observe_HRrate since the last initialProperty; the return step
     * reads the newest rate at HRrate_i - 1.
     */
    int HRrate_i = 0;
    /**
     * Per-lead rate in beats per minute from that lead's own beat gap, SAMPLE_HITS * 60 /
     * Time_Temp; it only gates the search-back and is not returned.
     */
    int[] HRrate = new int[4];

    /**
     * Shared write slot in the four 64-entry hp histories; before the write, the slot still holds
     * the value stored 64 calls earlier, which the running sum subtracts.
     */
    int average_filter_i = 0;
    /**
     * Time constants are counted in calls, one call per sample: MS150, SLEPPTIME, DER_BLSCheck and
     * BEAT_MS80 are derived from this value, while MS95 is the fixed count 48.
     */
    int SAMPLE_HITS = 500;//默认频率 500Hz
    int MS95 = 48;//0.095秒
    /**
     * 75 calls: the largest allowed distance between the steepest rise and the steepest fall in
     * the slope test.
     */
    int MS150 = SAMPLE_HITS * 3 / 20;//0.15秒
    /**
     * 95 calls of refractory countdown after each accepted beat; integer arithmetic gives 500 / 5
     * - 5.
     */
    int SLEPPTIME = SAMPLE_HITS / 5 - 5;        //0.19秒

    /* Raw ecg samples of the current call */
    int iEcgWave_1;
    int iEcgWave_2;
    int iEcgWave_3;
    int iEcgWave_4;

    /* Circular buffers */
    int N_MODULUS = 15;
    /**
     * Coefficient 11 at position 7 meets the sample 7 calls old, so the weight centre trails the
     * newest hp output by 7 calls; positive weights sit in the middle and negative ones at both
     * ends.
     */
    int[] window_modulus = new int[] {-3, -4, -4, -3,  1,  5 , 10, 11, 10,  5,  1, -3, -4, -4, -3};
    /**
     * Per-lead rings of the last 15 hp outputs, all written at index_process_ecg.
     */
    int[] win_data_ecg_1 = new int[N_MODULUS];
    int[] win_data_ecg_2 = new int[N_MODULUS];
    int[] win_data_ecg_3 = new int[N_MODULUS];
    int[] win_data_ecg_4 = new int[N_MODULUS];
    int index_process_ecg = 0;
    /**
     * Shared slot in the four 10-entry movWndBuff rings; sumMove[0] to sumMove[3] keep the running
     * total of each lead's ring.
     */
    int pmove = 0;
    int[] movWndBuff_1 = new int[10];
    int[] movWndBuff_2 = new int[10];
    int[] movWndBuff_3 = new int[10];
    int[] movWndBuff_4 = new int[10];
    /**
     * Previous moving-sum result per lead; a new maximum is recorded only while the result is
     * still rising above it.
     */
    int[] lastResult = new int[4];
    int result_1;
    int result_2;
    int result_3;
    int result_4;
    /**
     * Derived amplitudes: FILTERMV1 = 600, FILTERMV033 = 200, LITTLE_PEAK = 400 (the floor and
     * reset value of every threshold) and BIGGER_PEAK = 6000 (the cap on released peaks and, after
     * 1000 calls without a beat, on thresholds).
     */
    int MV1 = 150;
    int FILTERMV1 = 4 * MV1;
    int FILTERMV033 = FILTERMV1 / 3;
    int LITTLE_PEAK = FILTERMV033 * 2;
    int BIGGER_PEAK = FILTERMV1 * 5 * 2;
    /**
     * SAMPLE_HITS / 3 is integer division, so each derivative ring holds 166 entries and
     * Math.floor leaves that value as it is.
     */
    int DER_BLSCheck = (int) (Math.floor(SAMPLE_HITS / 3));
    /**
     * Length of each lead's noise history; num_noise starts at the same 15.
     */
    int HISTORY_R_PEAKS = 15;
    /**
     * Calls completed since initialProperty; during a call it equals time - 1, the scale on which
     * R positions and the fusion wait are counted.
     */
    int callCount;
    int StartDelay = 0;
    /**
     * Zero, so the window maximum is seeded on the first call and window updates fall at time
     * 1000, 2000 and so on.
     */
    int Time_measure = 0 * SAMPLE_HITS;
    /**
     * Set to 1 when a lead has located an R position that waits to be fused; it stays set across
     * calls until fusion clears it or the position lies within 49 calls of the last fused beat.
     */
    int[] Flag = new int[4];
    /**
     * Each lead's latest R position on the callCount scale, written only on a call where that lead
     * accepts a beat.
     */
    int[] EcgTrait_Index_R = new int[4];
    /**
     * Position of the last fused beat; lead positions within 49 calls of it count as the same
     * beat.
     */
    int EcgTrait_Index_R_last = 0;
    /**
     * Per-lead result of this call's slope test; a peak counts as beat-like only when it is true.
     */
    boolean[] Flag_ifFoundBeat = new boolean[4];
    int num_noise = HISTORY_R_PEAKS;
    /**
     * Per-lead threshold percentage, recomputed at each window update from the noise history and
     * kept within 40 to 70.
     */
    int[] scale = new int[4];
    int[] sumMove = new int[8];

    /* Previous samples */
    int[] x1 = new int[4];
    /**
     * Like x1, x2 to x4 hold each lead's last four raw samples for the derivative, newest at index
     * 0.
     */
    int[] x2 = new int[4];
    int[] x3 = new int[4];
    int[] x4 = new int[4];

    /**
     * Starts at -1 so the first increment writes raw slot 0; after that it points at the newest
     * raw sample.
     */
    int Index_Temp_Ecg = -1;

    /**
     * Each lead keeps its last 2100 raw samples for locating R.
     */
    int EcgDataBuf_Capacity = 2100;
    /**
     * The R search centres 90 samples back from the end of the unrolled buffer, at index 2010.
     */
    int Length_Delay = 90;
    /**
     * 40 calls, half the width of the R search window; integer arithmetic gives 2 * 500 / 25.
     */
    int BEAT_MS80 = 2 * SAMPLE_HITS / 25;    //scanmove中80ms 过零标记

    /**
     * third preprocess
     */
    int[] BackPeak = new int[4];
    /**
     * BackPeak[lead] holds the largest peak since the last beat that passed the lower test but not
     * the beat threshold, and BackTime[lead] the Time_Temp at which it came; both feed the
     * search-back.
     */
    int[] BackTime = new int[4];
    /**
     * Last 15 non-beat peaks per lead, oldest at index 0; each sortNoisearray twin is a copy
     * sorted at every window update.
     */
    int[] Noisearray_1 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_1 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_2 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_2 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_3 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_3 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_4 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_4 = new int[HISTORY_R_PEAKS];
    int temp1_1;
    int temp1_2;
    int temp1_3;
    int temp1_4;
    int temp2_1;
    int temp2_2;
    int temp2_3;
    int temp2_4;
    /**
     * Refractory countdown per lead; while it is above 0, peaks are neither tested nor stored as
     * noise.
     */
    int[] timeSleep = new int[4];
    /**
     * True while a lead waits for a beat; false marks a peak accepted in this call and is set back
     * to true in the same call.
     */
    boolean[] FlagLearnR = new boolean[4];
    /**
     * Calls since the lead's last beat, counted only once num_R is above 0; the search-back can
     * rebase it to a candidate peak.
     */
    int[] Time_Temp = new int[4];
    /**
     * This call's released peak per lead, capped at BIGGER_PEAK; 0 on calls without a release.
     */
    int[] Difference_Data = new int[4];
    /**
     * flag_DifferenceData is each lead's adaptive threshold base, flag_OldDifferenceData its value
     * before the last window update, and max_DifferenceData the largest beat-like peak since the
     * window began.
     */
    int[] flag_OldDifferenceData = new int[4];
    int[] flag_DifferenceData = new int[4];
    int[] max_DifferenceData = new int[4];
    /**
     * Beats accepted per lead; a per-lead rate is computed only from the second one on.
     */
    int[] num_R = new int[4];
    /**
     * Per-lead rings of the 166 most recent derivative values, written at DDPtr.
     */
    int[] DDBuffer_1 = new int[DER_BLSCheck];
    int[] DDBuffer_2 = new int[DER_BLSCheck];
    int[] DDBuffer_3 = new int[DER_BLSCheck];
    int[] DDBuffer_4 = new int[DER_BLSCheck];
    /**
     * Shared write position in the derivative rings; after each advance it points at the oldest
     * entry.
     */
    int DDPtr;
    int temp_DDPtr;
    /**
     * Set to 1 only on the call a lead accepts a beat; it starts that lead's R search later in the
     * same call.
     */
    int[] FlagR = new int[4];

    /* Linear filtered data by scanmove */
    int[] lp_hist_x_1 = new int[20];
    /**
     * The lp_hist_x arrays shift rather than wrap: index 0 is the previous raw sample and index 19
     * the one 20 calls back. The lp_hist_y arrays keep the last two low-pass outputs before
     * scaling.
     */
    int[] lp_hist_x_2 = new int[20];
    int[] lp_hist_x_3 = new int[20];
    int[] lp_hist_x_4 = new int[20];
    int[] lp_hist_y_1 = new int[2];
    int[] lp_hist_y_2 = new int[2];
    int[] lp_hist_y_3 = new int[2];
    int[] lp_hist_y_4 = new int[2];

    /**
     * lp_temp is the unscaled low-pass output and lp_result that value divided by 100.
     */
    int lp_temp_1;
    int lp_result_1;

    int lp_temp_2;
    int lp_result_2;

    int lp_temp_3;
    int lp_result_3;

    int lp_temp_4;
    int lp_result_4;

    /* Nonlinear filter delay compensation */
    /* We use this as a FIFO to store all-pass filter outputs */
    /* until we have compensated the HP filter's phase delay. */
    int[] hp_hist_x_1 = new int[64];
    /**
     * ap_y is the low-pass value from 32 calls ago, hp_temp the running sum of the last 64
     * low-pass values, and hp_result the first minus the second divided by 64.
     */
    int ap_y_1;
    int hp_temp_1 = 0;
    int hp_result_1 = 0;

    int[] hp_hist_x_2 = new int[64];
    int ap_y_2 = 0;
    int hp_temp_2 = 0;
    int hp_result_2 = 0;

    int[] hp_hist_x_3 = new int[64];
    int ap_y_3 = 0;
    int hp_temp_3 = 0;
    int hp_result_3 = 0;

    int[] hp_hist_x_4 = new int[64];
    int ap_y_4 = 0;
    int hp_temp_4 = 0;
    int hp_result_4 = 0;

    /**
     * pk is nonzero only on the call a peak is released; MAXpk is the running maximum of the
     * moving-sum result, and timeSinceMax counts calls since it was last raised, 0 meaning idle.
     */
    int[] pk = new int[4];
    int[] MAXpk = new int[4];
    int[] timeSinceMax = new int[4];

    /**
     * Scratch for the slope scan: the largest positive and most negative derivative values and
     * their offsets from the oldest entry.
     */
    int MMAX = 0;
    int MMIN = 0;
    int temp_maxt = 0;
    int temp_mint = 0;
    int temp_t = 0;
    int temp_x = 0;

    /* From Moving Window Integral */
    int integral_temp_1;

    int integral_temp_2;

    int integral_temp_3;

    int integral_temp_4;
    /**
     * Window outputs after absolute value, division by 8 and clipping to 0 or to 4 through 512.
     */
    int templong_1;
    int templong_2;
    int templong_3;
    int templong_4;
    int half_index;
    int index_temp;

    /**
     * Scratch for the adaptive beat threshold: Find_corr raises it shortly after a beat and
     * Find_temp is the threshold itself.
     */
    int Find_corr = 0, Find_temp = 0, Find_det = 0;

    //求心率
    int[] EcgDataBufDataII_1 = new int[EcgDataBuf_Capacity];
    /**
     * Unrolled copies of each raw ring, oldest at index 0 and newest at 2099, rebuilt only when
     * the lead accepts a beat; the _temp arrays are the rings in arrival order.
     */
    int[] EcgDataBufDataII_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_4 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_4 = new int[EcgDataBuf_Capacity];
    /**
     * Scratch for the R search; Trait_index_max ends as the chosen buffer index, whether the R is
     * a maximum or a minimum.
     */
    int Trait_q;
    int Trait_max;
    int Trait_index_max;
    int GetIndex_max;
    int GetIndex_min;
    int Trait_mean_temp;
    /**
     * True when the R is taken as a downward deflection, so the search looks for the lowest valley
     * instead of the highest peak.
     */
    boolean Trait_F_key;
    int Trait_maxx;
    int Trait_minx;
    int Peak_2Jie_result;
    /**
     * Number of fused beats, equal to the size of index_R.
     */
    int num_QRS = 0;
    int num_flag = 0;
    int num_RR = 0;
    int sum_R = 0;
    int j_num;
    int[] R_dif = new int[4];
    /**
     * Fusion scratch, reset each call; R_min starts at 10000 and R_max at 0 before flagged
     * positions are compared with them.
     */
    int R_min = 10000;
    int R_max = 0;
    int R_min_index = 1;
    int R_max_index = 1;
    private int R_dif_minIndex;
    private int R_dif_maxIndex;
    int R_dif_i = 1;
    /**
     * Positions of all fused beats on the callCount scale; the last two give each rate.
     */
    List<Integer> index_R = new ArrayList<Integer>();
    /**
     * Calls since construction or resetAllProperty; it is 1 on the first call, which runs
     * initialProperty.
     */
    int time = 0;
    /**
     * Every appended rate, oldest first; the return averages the newest five.
     */
    List<Integer> observe_HRrate = new ArrayList<Integer>();

    /**
     * Set when this call appended a rate, and cleared before returning.
     */
    private boolean mCalHeartRateFlag = false;



    /**
     * Starts every scale at 40, its lower clamp, which stays in use until the window update at
     * call 1000 recomputes it; time stays 0 so the first call runs initialProperty.
     */
    public CalculateHeartRate4Leads() {
        for (int i = 0; i < scale.length; i++) {
            scale[i] = 40;
        }
        time = 0;
    }


    /**
     * Runs on the first call after construction or resetAllProperty. The derivative histories
     * x1..x4, the window and moving-sum buffers, the ring pointers, scale and the noise history keep
     * their values; resetAllProperty clears Flag and EcgTrait_Index_R_last.
     */
    private void initialProperty(){
        // Every lead starts waiting for a beat, with no beats counted and no gap being timed.
        for (int i = 0; i < FlagLearnR.length; i++) {
            FlagLearnR[i] = true;
        }
        for (int i = 0; i < Time_Temp.length; i++) {
            Time_Temp[i] = 0;
        }
        // Thresholds start at LITTLE_PEAK = 400 until the window update at call 1000 replaces
        // them.
        for (int i = 0; i < Difference_Data.length; i++) {
            Difference_Data[i] = LITTLE_PEAK;
        }
        for (int i = 0; i < flag_OldDifferenceData.length; i++) {
            flag_OldDifferenceData[i] = LITTLE_PEAK;
            flag_DifferenceData[i] = LITTLE_PEAK;
            max_DifferenceData[i] = LITTLE_PEAK;
        }
        for (int i = 0; i < num_R.length; i++) {
            num_R[i] = 0;
        }
        // The derivative rings are cleared and written from slot 0 again, so the slope test reads
        // zeros until 166 calls have passed.
        for (int i = 0; i < DDBuffer_1.length; i++) {
            DDBuffer_1[i] = 0;
            DDBuffer_2[i] = 0;
            DDBuffer_3[i] = 0;
            DDBuffer_4[i] = 0;
        }
        DDPtr = 0;

        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }

        /* Initialize linear filter buffers */
        for (int i = 0; i < 20; i++) {
            lp_hist_x_1[i] = 0;
            lp_hist_x_2[i] = 0;
            lp_hist_x_3[i] = 0;
            lp_hist_x_4[i] = 0;
        }
        for (int i = 0; i < 2; i++) {
            lp_hist_y_1[i] = 0;
            lp_hist_y_2[i] = 0;
            lp_hist_y_3[i] = 0;
            lp_hist_y_4[i] = 0;
        }

        /* Initialize nonlinear filter buffers */
        for (int i = 0; i < 64; i++) {
            hp_hist_x_1[i] = 0;
            hp_hist_x_2[i] = 0;
            hp_hist_x_3[i] = 0;
            hp_hist_x_4[i] = 0;
        }
        ap_y_1 = 0;
        hp_temp_1 = 0;
        hp_result_1 = 0;

        ap_y_2 = 0;
        hp_temp_2 = 0;
        hp_result_2 = 0;

        ap_y_3 = 0;
        hp_temp_3 = 0;
        hp_result_3 = 0;

        ap_y_4 = 0;
        hp_temp_4 = 0;
        hp_result_4 = 0;

        // Raw rings are cleared, so an R search within the first 2100 calls reads zeros for slots
        // not yet filled.
        for (int i = 0; i < EcgDataBuf_Capacity; i++) {
            EcgDataBufDataII_1[i] = 0;
            EcgDataBufDataII_2[i] = 0;
            EcgDataBufDataII_3[i] = 0;
            EcgDataBufDataII_4[i] = 0;
            EcgDataBufDataII_temp_1[i] = 0;
            EcgDataBufDataII_temp_2[i] = 0;
            EcgDataBufDataII_temp_3[i] = 0;
            EcgDataBufDataII_temp_4[i] = 0;
        }
        // callCount restarts at 0, so R positions are counted from this call.
        num_QRS = 0;
        callCount = 0;
        HRrate_i = 0;
    }

    /**
     * Takes one sample per lead from data[0][0] to data[3][0], so data needs at least four rows
     * with at least one element each. Returns null except on a call that fuses a beat and appends
     * a rate of at most 310. On that call it returns {that beat's position on the callCount scale,
     * rate}, where the rate is the mean of the newest five appended rates or, with fewer than
     * five, the newest one.
     */
    public int[] calculateHeartRate(short[][] data) {
        time += 1;
        // The first call after construction or resetAllProperty clears the filter and detector
        // state before any stage reads it.
        if (time == 1) {
            initialProperty();
        }
        int[] valIsNull = null;



        /* Read raw ecg measurement */
        iEcgWave_1 = data[0][0];
        iEcgWave_2 = data[1][0];
        iEcgWave_3 = data[2][0];
        iEcgWave_4 = data[3][0];

        // FlagR must be 1 only on the call a beat is accepted, because the R search below runs
        // whenever it is set.
        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }

        // Derivative 2x[n] + x[n-1] - x[n-3] - 2x[n-4], read from x1 before it shifts, so x1[0] is
        // still the previous sample; for a ramp 0, 10, 20, 30, 40 it gives 80 + 30 - 10 - 0 = 100.
        DDBuffer_1[DDPtr] = (2 * iEcgWave_1) + x1[0] - x1[2] - (2 * x1[3]);
        DDBuffer_2[DDPtr] = (2 * iEcgWave_2) + x2[0] - x2[2] - (2 * x2[3]);
        DDBuffer_3[DDPtr] = (2 * iEcgWave_3) + x3[0] - x3[2] - (2 * x3[3]);
        DDBuffer_4[DDPtr] = (2 * iEcgWave_4) + x4[0] - x4[2] - (2 * x4[3]);

        // Shifting after the derivative drops the sample 4 calls old and frees index 0 for the
        // current one.
        for (int i = 3; i >= 1; i--) {
            x1[i] = x1[i - 1];
            x2[i] = x2[i - 1];
            x3[i] = x3[i - 1];
            x4[i] = x4[i - 1];
        }

        x1[0] = iEcgWave_1;
        x2[0] = iEcgWave_2;
        x3[0] = iEcgWave_3;
        x4[0] = iEcgWave_4;

        // Advancing after the write leaves DDPtr on the oldest entry, where the slope scan starts.
        DDPtr += 1;
        if (DDPtr == DER_BLSCheck) {
            DDPtr = 0;
        }

        // Low-pass y[n] = 2y[n-1] - y[n-2] + x[n] - 2x[n-10] + x[n-20]; indices 9 and 19 are
        // x[n-10] and x[n-20] because the history has not shifted yet. It equals the square of a
        // 10-sample sum, so a steady input of 5 settles at 500.
        lp_temp_1 = (2 * lp_hist_y_1[0]) - lp_hist_y_1[1] + iEcgWave_1 - (2 * lp_hist_x_1[9]) + lp_hist_x_1[19];
        lp_temp_2 = (2 * lp_hist_y_2[0]) - lp_hist_y_2[1] + iEcgWave_2 - (2 * lp_hist_x_2[9]) + lp_hist_x_2[19];
        lp_temp_3 = (2 * lp_hist_y_3[0]) - lp_hist_y_3[1] + iEcgWave_3 - (2 * lp_hist_x_3[9]) + lp_hist_x_3[19];
        lp_temp_4 = (2 * lp_hist_y_4[0]) - lp_hist_y_4[1] + iEcgWave_4 - (2 * lp_hist_x_4[9]) + lp_hist_x_4[19];

        lp_hist_y_1[1] = lp_hist_y_1[0];
        lp_hist_y_1[0] = lp_temp_1;
        // Dividing by 100 removes that gain of 100, so the steady 500 becomes 5; int division
        // truncates toward zero, so -250 gives -2, and Math.floor leaves the int unchanged.
        lp_result_1 = (int) (Math.floor(lp_temp_1 / 100));

        lp_hist_y_2[1] = lp_hist_y_2[0];
        lp_hist_y_2[0] = lp_temp_2;
        lp_result_2 = (int) (Math.floor(lp_temp_2 / 100));

        lp_hist_y_3[1] = lp_hist_y_3[0];
        lp_hist_y_3[0] = lp_temp_3;
        lp_result_3 = (int) (Math.floor(lp_temp_3 / 100));

        lp_hist_y_4[1] = lp_hist_y_4[0];
        lp_hist_y_4[0] = lp_temp_4;
        lp_result_4 = (int) (Math.floor(lp_temp_4 / 100));

        // Shifting comes after the recurrence has read indices 9 and 19; the value at index 19
        // then drops out.
        for (int i = 18; i >= 0; i--) {
            lp_hist_x_1[i + 1] = lp_hist_x_1[i];
            lp_hist_x_2[i + 1] = lp_hist_x_2[i];
            lp_hist_x_3[i + 1] = lp_hist_x_3[i];
            lp_hist_x_4[i + 1] = lp_hist_x_4[i];
        }

        lp_hist_x_1[0] = iEcgWave_1;
        lp_hist_x_2[0] = iEcgWave_2;
        lp_hist_x_3[0] = iEcgWave_3;
        lp_hist_x_4[0] = iEcgWave_4;

        /* This is a nonlinear filter described in the Pan&Tompkins paper */

        hp_temp_1 = hp_temp_1 + lp_result_1 - hp_hist_x_1[average_filter_i];
        hp_temp_2 = hp_temp_2 + lp_result_2 - hp_hist_x_2[average_filter_i];
        hp_temp_3 = hp_temp_3 + lp_result_3 - hp_hist_x_3[average_filter_i];
        hp_temp_4 = hp_temp_4 + lp_result_4 - hp_hist_x_4[average_filter_i];

        // Slot written 32 calls ago, halfway through the 64-entry history.
        half_index = (average_filter_i + 64 - 32) % 64;


        ap_y_1 = hp_hist_x_1[half_index];
        ap_y_2 = hp_hist_x_2[half_index];
        ap_y_3 = hp_hist_x_3[half_index];
        ap_y_4 = hp_hist_x_4[half_index];

        // The delayed low-pass value minus the 64-sample mean removes slow baseline drift: with a
        // steady 5 in every slot the sum is 320, 320 / 64 = 5 and the output is 0. The 32-call
        // delay puts the subtracted sample near the middle of the averaged span.
        hp_result_1 = (int) (Math.floor(ap_y_1 - (hp_temp_1 / 64)));
        hp_result_2 = (int) (Math.floor(ap_y_2 - (hp_temp_2 / 64)));
        hp_result_3 = (int) (Math.floor(ap_y_3 - (hp_temp_3 / 64)));
        hp_result_4 = (int) (Math.floor(ap_y_4 - (hp_temp_4 / 64)));

        // Storing after both reads keeps the 64-call-old value available for the sum and the
        // 32-call-old one for the delay.
        hp_hist_x_1[average_filter_i] = lp_result_1;
        hp_hist_x_2[average_filter_i] = lp_result_2;
        hp_hist_x_3[average_filter_i] = lp_result_3;
        hp_hist_x_4[average_filter_i] = lp_result_4;


        // Wrapping at 64 keeps the slot on the oldest value for the next call.
        average_filter_i += 1;
        if (average_filter_i > 63) {
            average_filter_i = average_filter_i % 64;
        }

        /* Begin peak finding */
        integral_temp_1 = 0;
        integral_temp_2 = 0;
        integral_temp_3 = 0;
        integral_temp_4 = 0;


        // The newest hp output replaces the value 15 calls old before the index advances.
        win_data_ecg_1[index_process_ecg] = hp_result_1;
        win_data_ecg_2[index_process_ecg] = hp_result_2;
        win_data_ecg_3[index_process_ecg] = hp_result_3;
        win_data_ecg_4[index_process_ecg] = hp_result_4;

        index_process_ecg += 1;
        if (index_process_ecg >= N_MODULUS) index_process_ecg = 0;
        index_temp = index_process_ecg;

        // After the advance, index_temp is the oldest slot. Coefficient i meets the sample 14 - i
        // calls old, so the weights run oldest to newest.
        for (int i = 0; i < N_MODULUS; i++) {
            integral_temp_1 += win_data_ecg_1[(index_temp + i) % N_MODULUS] * window_modulus[i];
            integral_temp_2 += win_data_ecg_2[(index_temp + i) % N_MODULUS] * window_modulus[i];
            integral_temp_3 += win_data_ecg_3[(index_temp + i) % N_MODULUS] * window_modulus[i];
            integral_temp_4 += win_data_ecg_4[(index_temp + i) % N_MODULUS] * window_modulus[i];
        }

        // The magnitude makes the window respond to both signs. An integral of -2000 gives 2000 /
        // 8 = 250, one of 6000 gives 750 and is clipped to 512, and anything below 32 gives under
        // 4 and becomes 0.
        if (integral_temp_1 < 0) integral_temp_1 = -integral_temp_1;
        if (integral_temp_2 < 0) integral_temp_2 = -integral_temp_2;
        if (integral_temp_3 < 0) integral_temp_3 = -integral_temp_3;
        if (integral_temp_4 < 0) integral_temp_4 = -integral_temp_4;

        templong_1 = (int) Math.floor(integral_temp_1 / 8);
        templong_2 = (int) Math.floor(integral_temp_2 / 8);
        templong_3 = (int) Math.floor(integral_temp_3 / 8);
        templong_4 = (int) Math.floor(integral_temp_4 / 8);

        if (templong_1 > 512) templong_1 = 512;
        if (templong_1 < 4) templong_1 = 0;
        if (templong_2 > 512) templong_2 = 512;
        if (templong_2 < 4) templong_2 = 0;
        if (templong_3 > 512) templong_3 = 512;
        if (templong_3 < 4) templong_3 = 0;
        if (templong_4 > 512) templong_4 = 512;
        if (templong_4 < 4) templong_4 = 0;

        // One shared slot per call for all leads; it holds the value 10 calls old, which is
        // subtracted before the new one is stored, so sumMove stays equal to the ring's total.
        pmove += 1;
        if (pmove >= 10) pmove = 0;

        sumMove[0] = sumMove[0] - movWndBuff_1[pmove];
        sumMove[0] += templong_1;
        movWndBuff_1[pmove] = templong_1;
        // The result is half the 10-sample sum: window outputs of 100 for ten calls give 1000 / 2
        // = 500.
        if (sumMove[0] / 2 > BIGGER_PEAK) result_1 = BIGGER_PEAK;
        else result_1 = (int) Math.floor(sumMove[0] / 2);

        sumMove[1] = sumMove[1] - movWndBuff_2[pmove];
        sumMove[1] += templong_2;
        movWndBuff_2[pmove] = templong_2;
        if (sumMove[1] / 2 > BIGGER_PEAK) result_2 = BIGGER_PEAK;
        else result_2 = (int) Math.floor(sumMove[1] / 2);

        sumMove[2] = sumMove[2] - movWndBuff_3[pmove];
        sumMove[2] += templong_3;
        movWndBuff_3[pmove] = templong_3;
        if (sumMove[2] / 2 > BIGGER_PEAK) result_3 = BIGGER_PEAK;
        else result_3 = (int) Math.floor(sumMove[2] / 2);

        sumMove[3] = sumMove[3] - movWndBuff_4[pmove];
        sumMove[3] += templong_4;
        movWndBuff_4[pmove] = templong_4;
        if (sumMove[3] / 2 > BIGGER_PEAK) result_4 = BIGGER_PEAK;
        else result_4 = (int) Math.floor(sumMove[3] / 2);

        // Peaks are one-call events: pk stays 0 unless a lead releases its maximum in this call.
        for (int i = 0; i < pk.length; i++) {
            pk[i] = 0;
        }

        // The peak trackers start clean on the first call after construction or reset;
        // initialProperty does not touch them.
        if(time==1){
            for (int i = 0; i <4; i++) {
                MAXpk[i]=0;
                timeSinceMax[i]=0;
            }
        }


        // A new maximum above 2 restarts the count at 1, and each later call adds 1 before the
        // test. With no larger value, the peak is released when the count passes MS95, 48 calls
        // after the maximum. Maxima of 1 or 2 leave the count at 0 and are not released on their
        // own.
        if (timeSinceMax[0] > 0) timeSinceMax[0]++;
        if ((result_1 > lastResult[0]) && (result_1 > MAXpk[0])) {
            MAXpk[0] = result_1;
            if(MAXpk[0]>2)timeSinceMax[0] = 1;
        } else if (timeSinceMax[0] > MS95) {
            pk[0] = MAXpk[0];
            MAXpk[0] = 0;
            timeSinceMax[0] = 0;
        }
        lastResult[0] = result_1;

        // Same peak tracking for lead 1; leads 2 and 3 follow.
        if (timeSinceMax[1] > 0) timeSinceMax[1]++;
        if ((result_2 > lastResult[1]) && (result_2 > MAXpk[1])) {
            MAXpk[1] = result_2;
            if(MAXpk[1]>2) timeSinceMax[1] = 1;
        } else if (timeSinceMax[1] > MS95) {
            pk[1] = MAXpk[1];
            MAXpk[1] = 0;
            timeSinceMax[1] = 0;
        }
        lastResult[1] = result_2;

        if (timeSinceMax[2] > 0) timeSinceMax[2]++;
        if ((result_3 > lastResult[2]) && (result_3 > MAXpk[2])) {
            MAXpk[2] = result_3;
            if(MAXpk[2]>2)timeSinceMax[2] = 1;
        } else if (timeSinceMax[2] > MS95) {
            pk[2] = MAXpk[2];
            MAXpk[2] = 0;
            timeSinceMax[2] = 0;
        }
        lastResult[2] = result_3;

        if (timeSinceMax[3] > 0) timeSinceMax[3]++;
        if ((result_4 > lastResult[3]) && (result_4 > MAXpk[3])) {
            MAXpk[3] = result_4;
            if(MAXpk[3]>2) timeSinceMax[3] = 1;
        } else if (timeSinceMax[3] > MS95) {
            pk[3] = MAXpk[3];
            MAXpk[3] = 0;
            timeSinceMax[3] = 0;
        }
        lastResult[3] = result_4;

        /**
         * second preprocess
         */
        /* The following is the QRS Detection code. The peak finding and */
        /* ... preprocessor routines give us data which this uses for */
        /* ... event detection. */

        for (int i = 0; i < 4; i++) {
            Difference_Data[i] = pk[i];
            if (Difference_Data[i] > BIGGER_PEAK) {
                Difference_Data[i] = BIGGER_PEAK;
            }
            MMAX = 0;
            MMIN = 0;
            temp_maxt = 0;
            temp_mint = 0;
            temp_t = 0;
            temp_x = 0;
            // The scan starts at DDPtr, the oldest entry, and covers 80 of the 166 values, those
            // 165 to 86 calls old. MMAX and MMIN start at 0, so only positive slopes count as
            // rises and only negative ones as falls.
            temp_DDPtr = DDPtr;
            if (i == 0) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_1[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) temp_DDPtr = 0;
                }
            }
            if (i == 1) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_2[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) temp_DDPtr = 0;
                }
            }
            if (i == 2) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_3[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) temp_DDPtr = 0;
                }
            }
            if (i == 3) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_4[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    temp_DDPtr += 1;
                    if (temp_DDPtr == DER_BLSCheck) temp_DDPtr = 0;
                }
            }
            // MMIN becomes a magnitude. A beat-like shape needs both slopes, each above one eighth
            // of the other, within 75 calls: a rise of 800 at offset 10 and a fall of 300 at
            // offset 40 pass, since 800 > 37, 300 > 100 and 30 < 75.
            MMIN = -MMIN;
            if (MMAX > MMIN / 8 && MMIN > MMAX / 8 && (Math.abs(temp_maxt - temp_mint) < MS150)) {
                Flag_ifFoundBeat[i] = true;
            } else {
                Flag_ifFoundBeat[i] = false;
            }
            // The window maximum grows only after call 500 and only from beat-like peaks.
            if (max_DifferenceData[i] < Difference_Data[i] && time > SAMPLE_HITS) {
                if (Flag_ifFoundBeat[i]) {
                    max_DifferenceData[i] = Difference_Data[i];
                }
            }
        }
        // On the first call every window maximum is seeded at 17.
        if (time == Time_measure + 1) {
            for (int i = 0; i < 4; i++) {
                max_DifferenceData[i] = 17;
            }
        }

        // Window update every 1000 calls from call 1000. The updates at 1000 and 2000 copy the
        // window maximum into the threshold, and later ones move the threshold toward it.
        if ((time % (2 * SAMPLE_HITS) == 0) && (time >= Time_measure + SAMPLE_HITS)) {
            if (time <= Time_measure + SAMPLE_HITS + 3 * SAMPLE_HITS) {
                for (int i = 0; i < 4; i++) {
                    flag_OldDifferenceData[i] = max_DifferenceData[i];
                    flag_DifferenceData[i] = max_DifferenceData[i];
                }
            } else {
                // Falling case: with a threshold of 900, a maximum of 300 (under half) gives 300 *
                // 5 / 3 = 500 and a maximum of 600 gives the mean 750. Rising case: with 300, a
                // maximum of 1000 (over three times) only doubles it to 600, and a maximum of 600
                // gives (600 + 600) / 3 = 400.
                for (int i = 0; i < 4; i++) {
                    flag_OldDifferenceData[i] = flag_DifferenceData[i];
                    if (max_DifferenceData[i] < flag_DifferenceData[i]) {
                        if (max_DifferenceData[i] * 2 < flag_DifferenceData[i]) {
                            flag_DifferenceData[i] = (max_DifferenceData[i] * 5) / 3;
                        } else {
                            flag_DifferenceData[i] = (max_DifferenceData[i] + flag_DifferenceData[i]) / 2;
                        }
                    } else {
                        if (max_DifferenceData[i] > (flag_DifferenceData[i] * 3)) {
                            flag_DifferenceData[i] *= 2;
                        } else {
                            flag_DifferenceData[i] = (max_DifferenceData[i] + 2 * flag_DifferenceData[i]) / 3;
                        }
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                if (num_R[i] > 0) {
                    // A lead that has had a beat but none for over 4*SAMPLE_HITS = 2000 samples
                    // (up to 6*SAMPLE_HITS) takes the window maximum as its threshold, if that
                    // maximum exceeds LITTLE_PEAK.
                    if (Time_Temp[i] > (4 * SAMPLE_HITS) && Time_Temp[i] <= (6 * SAMPLE_HITS) && max_DifferenceData[i] > LITTLE_PEAK) {
                        flag_DifferenceData[i] = max_DifferenceData[i];
                    } else if (Time_Temp[i] > (6 * SAMPLE_HITS) && max_DifferenceData[i] > LITTLE_PEAK) {
                        flag_DifferenceData[i] = max_DifferenceData[i];
                        BackPeak[i] = 0;
                        BackTime[i] = 0;
                        if (i == 0) {
                            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                                Noisearray_1[j] = 0;
                                sortNoisearray_1[j] = 0;
                                DDBuffer_1[j] = 0;
                            }
                        }
                        if (i == 1) {
                            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                                Noisearray_2[j] = 0;
                                sortNoisearray_2[j] = 0;
                                DDBuffer_2[j] = 0;
                            }
                        }
                        if (i == 2) {
                            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                                Noisearray_3[j] = 0;
                                sortNoisearray_3[j] = 0;
                                DDBuffer_3[j] = 0;
                            }
                        }
                        if (i == 3) {
                            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                                Noisearray_4[j] = 0;
                                sortNoisearray_4[j] = 0;
                                DDBuffer_4[j] = 0;
                            }
                        }
                        timeSleep[i] = 0;
                        FlagLearnR[i] = true;
                        Time_Temp[i] = 0;
                        Difference_Data[i] = LITTLE_PEAK;
                        flag_OldDifferenceData[i] = LITTLE_PEAK;
                        flag_DifferenceData[i] = LITTLE_PEAK;
                        max_DifferenceData[i] = LITTLE_PEAK;
                        num_R[i] = 0;
                        FlagR[i] = 0;
                    } else if (Time_Temp[i] > (10 * SAMPLE_HITS)) {
                        flag_DifferenceData[i] = max_DifferenceData[i];
                        BackPeak[i] = 0;
                        BackTime[i] = 0;
                        if (i == 0) {
                            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                                Noisearray_1[j] = 0;
                                sortNoisearray_1[j] = 0;
                                DDBuffer_1[j] = 0;
                            }
                        }
                        if (i == 1) {
                            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                                Noisearray_2[j] = 0;
                                sortNoisearray_2[j] = 0;
                                DDBuffer_2[j] = 0;
                            }
                        }
                        if (i == 2) {
                            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                                Noisearray_3[j] = 0;
                                sortNoisearray_3[j] = 0;
                                DDBuffer_3[j] = 0;
                            }
                        }
                        if (i == 3) {
                            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                                Noisearray_4[j] = 0;
                                sortNoisearray_4[j] = 0;
                                DDBuffer_4[j] = 0;
                            }
                        }
                        timeSleep[i] = 0;
                        FlagLearnR[i] = true;
                        Time_Temp[i] = 0;
                        Difference_Data[i] = LITTLE_PEAK;
                        flag_OldDifferenceData[i] = LITTLE_PEAK;
                        flag_DifferenceData[i] = LITTLE_PEAK;
                        max_DifferenceData[i] = LITTLE_PEAK;
                        num_R[i] = 0;
                        FlagR[i] = 0;
                    }
                }
                // Every lead, beat or not, starts the next window at LITTLE_PEAK. Thresholds are
                // raised to 400 if lower and, when more than 1000 calls have passed since the
                // lead's last beat, capped at 6000.
                max_DifferenceData[i] = LITTLE_PEAK;
                if (flag_DifferenceData[i] < LITTLE_PEAK) {
                    flag_DifferenceData[i] = LITTLE_PEAK;
                }
                if (Time_Temp[i] > (SAMPLE_HITS * 2) && flag_DifferenceData[i] > BIGGER_PEAK) {
                    flag_DifferenceData[i] = BIGGER_PEAK;
                }
            }
            // Copies first and sorts the copy, so Noisearray keeps arrival order for the shifting
            // below.
            for (int i = 0; i < num_noise; i++) {
                sortNoisearray_1[i] = Noisearray_1[i];
                sortNoisearray_2[i] = Noisearray_2[i];
                sortNoisearray_3[i] = Noisearray_3[i];
                sortNoisearray_4[i] = Noisearray_4[i];
            }
            sortNoisearray_1 = sortArrayLittleToBig(sortNoisearray_1);
            sortNoisearray_2 = sortArrayLittleToBig(sortNoisearray_2);
            sortNoisearray_3 = sortArrayLittleToBig(sortNoisearray_3);
            sortNoisearray_4 = sortArrayLittleToBig(sortNoisearray_4);

            // Index 12 of the ascending copy is the third-largest of the 15 noise peaks.
            temp1_1 = sortNoisearray_1[num_noise - 2 - 1];
            temp2_1 = flag_DifferenceData[0];
            temp1_2 = sortNoisearray_2[num_noise - 2 - 1];
            temp2_2 = flag_DifferenceData[1];
            temp1_3 = sortNoisearray_3[num_noise - 2 - 1];
            temp2_3 = flag_DifferenceData[2];
            temp1_4 = sortNoisearray_4[num_noise - 2 - 1];
            temp2_4 = flag_DifferenceData[3];
            // Noise relative to the threshold, in percent: noise 100 with threshold 500 gives 700
            // / 20 = 35, raised to 40; noise 300 gives 105, lowered to 70. getMax keeps the
            // divisor at least 1 for thresholds below 50.
            scale[0] = temp1_1 * 7 / getMax(temp2_1 / 25, 1);
            scale[0] = getMax(getMin(70, scale[0]), 40);
            scale[1] = temp1_2 * 7 / getMax(temp2_2 / 25, 1);
            scale[1] = getMax(getMin(70, scale[1]), 40);
            scale[2] = temp1_3 * 7 / getMax(temp2_3 / 25, 1);
            scale[2] = getMax(getMin(70, scale[2]), 40);
            scale[3] = temp1_4 * 7 / getMax(temp2_4 / 25, 1);
            scale[3] = getMax(getMin(70, scale[3]), 40);

        }

        // Detection starts at call 1000, after the window update above, so that call already uses
        // the new threshold.
        if (time >= (Time_measure + (2 * SAMPLE_HITS))) {
            for (int i = 0; i < 4; i++) {
                // Counting starts only after a lead's first beat and continues through the
                // refractory countdown.
                if (num_R[i] > 0) {
                    Time_Temp[i] += 1;
                }
                if (timeSleep[i] <= 0) {
                    if (FlagLearnR[i]) {
                        Find_corr = 0;
                        Find_temp = 0;
                        Find_det = 0;
                        // Soon after a beat the threshold is raised. Within 250 calls and after at
                        // least two beats, it adds (250 - Time_Temp) * 10 / 500 steps of one tenth
                        // of the base. Base 600 at Time_Temp 100 gives 1500 / 500 = 3 steps, 3 *
                        // 60 = 180, within the cap of 600 / 3 = 200.
                        if (Time_Temp[i] < SAMPLE_HITS / 2 && num_R[i] > 1) {
                            Find_det = SAMPLE_HITS / 2 - Time_Temp[i];
                            Find_det = Find_det * 10 / SAMPLE_HITS;
                            Find_det = Find_det * (flag_DifferenceData[i] / 10);
                            Find_corr = (int) Math.floor(Find_det);
                            if (Find_corr < 0) {
                                Find_corr = 0;
                            } else if (Find_corr > flag_DifferenceData[i] / 3) {
                                Find_corr = flag_DifferenceData[i] / 3;
                            }
                        }
                        // The threshold is the scale percent of the base plus the correction, kept
                        // between 30% and 50% of the base: base 600 with scale 40 gives 60 * 40 /
                        // 10 = 240, and adding 180 gives 420, lowered to 300.
                        Find_temp = (flag_DifferenceData[i] / 10) * scale[i] / 10 + Find_corr;
                        if (Find_temp < ((flag_DifferenceData[i] / 10) * 3)) {
                            Find_temp = ((flag_DifferenceData[i] / 10) * 3);
                        } else if (Find_temp > ((flag_DifferenceData[i] / 10) * 5)) {
                            Find_temp = ((flag_DifferenceData[i] / 10) * 5);
                        }
                        // A beat-like peak above the threshold is accepted. A smaller beat-like
                        // peak above a quarter of the base plus the correction, and above 200,
                        // becomes the search-back candidate if it is larger than the current one.
                        if (Difference_Data[i] > Find_temp && Flag_ifFoundBeat[i]) {
                            FlagLearnR[i] = false;
                        } else if (Difference_Data[i] > ((flag_DifferenceData[i] / 4) + Find_corr) && Difference_Data[i] > LITTLE_PEAK / 2 && Flag_ifFoundBeat[i]) {
                            if (BackPeak[i] < Difference_Data[i]) {
                                BackPeak[i] = Difference_Data[i];
                                BackTime[i] = Time_Temp[i];
                            }
                        }
                        // Every released peak not accepted, search-back candidates included,
                        // shifts into the lead's noise history and drops the oldest of 15.
                        if (i == 0) {
                            if (Difference_Data[i] > 0 && FlagLearnR[i]) {
                                for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                    Noisearray_1[j] = Noisearray_1[j + 1];
                                }
                                Noisearray_1[num_noise - 1] = Difference_Data[i];
                            }
                        }
                        if (i == 1) {
                            if (Difference_Data[i] > 0 && FlagLearnR[i]) {
                                for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                    Noisearray_2[j] = Noisearray_2[j + 1];
                                }
                                Noisearray_2[num_noise - 1] = Difference_Data[i];
                            }
                        }
                        if (i == 2) {
                            if (Difference_Data[i] > 0 && FlagLearnR[i]) {
                                for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                    Noisearray_3[j] = Noisearray_3[j + 1];
                                }
                                Noisearray_3[num_noise - 1] = Difference_Data[i];
                            }
                        }
                        if (i == 3) {
                            if (Difference_Data[i] > 0 && FlagLearnR[i]) {
                                for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
                                    Noisearray_4[j] = Noisearray_4[j + 1];
                                }
                                Noisearray_4[num_noise - 1] = Difference_Data[i];
                            }
                        }

                        // Search-back after call 5000, when the lead's own rate lies between 30
                        // and 200. Once Time_Temp exceeds both 15000 / HRrate / 5 * 8 and 500, the
                        // gap is rebased to start at the candidate. At 75 beats per minute the
                        // first limit is 320, so 500 decides: a candidate at Time_Temp 200 with
                        // Time_Temp now 520 leaves 320, and there is no refractory wait since 95 -
                        // 320 < 0. The candidate is not counted as a beat.
                        if (time > SAMPLE_HITS * 10) {
                            if (HRrate[i] > 30 && HRrate[i] < 200) {
                                if (Time_Temp[i] > 15000 / HRrate[i] / 5 * 8 && Time_Temp[i] > SAMPLE_HITS && BackPeak[i] > 0) {
                                    Time_Temp[i] -= BackTime[i];
                                    timeSleep[i] = getMax(SAMPLE_HITS / 5 - 5 - Time_Temp[i], 0);
                                    BackTime[i] = 0;
                                    BackPeak[i] = 0;
                                }
                            }
                        }

                    }

                    // An accepted peak becomes a beat: it flags the R search, starts the 95-call
                    // countdown and restarts Time_Temp. A gap of 400 calls gives 500 * 60 / 400 =
                    // 75 beats per minute.
                    if (!FlagLearnR[i]) {
                        if (Difference_Data[i] > 0 && Flag_ifFoundBeat[i]) {
                            FlagR[i] = 1;
                            num_R[i] += 1;

                            timeSleep[i] = SLEPPTIME;
                            if (num_R[i] > 1) {
                                HRrate[i] = SAMPLE_HITS * 60 / Time_Temp[i];
                            }
                            Time_Temp[i] = 0;
                        }
                        // Whether or not a beat was taken, the lead goes back to waiting.
                        FlagLearnR[i] = true;
                    }

                } else {
                    {
                        // During the countdown no peak is tested or stored; it falls by one per
                        // call.
                        FlagLearnR[i] = true;
                        timeSleep[i] -= 1;
                    }
                }
            }
        }

        // After the increment, Index_Temp_Ecg is the slot of the current sample, which the R
        // search treats as the newest.
        Index_Temp_Ecg += 1;
        if (Index_Temp_Ecg >= EcgDataBuf_Capacity) Index_Temp_Ecg = 0;
        EcgDataBufDataII_temp_1[Index_Temp_Ecg] = data[0][0];
        EcgDataBufDataII_temp_2[Index_Temp_Ecg] = data[1][0];
        EcgDataBufDataII_temp_3[Index_Temp_Ecg] = data[2][0];
        EcgDataBufDataII_temp_4[Index_Temp_Ecg] = data[3][0];

        // R search for lead 0 on the call it accepts a beat; leads 1 to 3 repeat it on their own
        // buffers.
        if (FlagR[0] == 1) {
            Log.i("blb", "start index 0");
            Flag[0] = 1;

            // Unrolls the ring: slot Index_Temp_Ecg goes to 2099 and the slot after it, the
            // oldest, goes to 0. With Index_Temp_Ecg = 5, slot 5 lands at 5 + 2094 = 2099 and slot
            // 6 at 0.
            for (int i = 0; i < EcgDataBuf_Capacity; i++) {
                if (i <= Index_Temp_Ecg) {
                    EcgDataBufDataII_1[i + (EcgDataBuf_Capacity - Index_Temp_Ecg - 1)] = EcgDataBufDataII_temp_1[i];
                } else {
                    EcgDataBufDataII_1[i - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_1[i];
                }
            }


            // Search centre: index 2010, 89 calls before the current sample.
            Trait_q = (EcgDataBuf_Capacity - Length_Delay);
            Trait_max = 0;
            Trait_index_max = 0;

            Trait_mean_temp = 0;
            // Mean over indices 1924 to 2093, 170 samples around the centre, wider than the
            // 80-sample search window; the divisor is that count.
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; i < (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1); i++) {
                Trait_mean_temp = Trait_mean_temp + EcgDataBufDataII_1[i];
            }
            Trait_mean_temp = Trait_mean_temp / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            // Largest and smallest raw values over indices 1969 to 2048, with index 1970 as the
            // starting comparison.
            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                if (EcgDataBufDataII_1[i] > EcgDataBufDataII_1[GetIndex_max]) {
                    GetIndex_max = i;
                }
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                if (EcgDataBufDataII_1[i] < EcgDataBufDataII_1[GetIndex_min]) {
                    GetIndex_min = i;
                }
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_1[GetIndex_max];
            Trait_minx = EcgDataBufDataII_1[GetIndex_min];
            // The R counts as upward when the maximum lies at least as far above the mean as the
            // minimum lies below it, or when it stands over 25 above the mean and over two thirds
            // of the minimum's depth. Mean 0, max 60, min -80: 60 - 80 < 0, but 60 > 25 and 60 >
            // 53, so upward.
            if (Trait_maxx + Trait_minx >= 2 * Trait_mean_temp) {
                Trait_F_key = false;
            } else {
                if (Trait_maxx - Trait_mean_temp > 25 && Trait_maxx - Trait_mean_temp > (Trait_mean_temp - Trait_minx) * 2 / 3) {
                    Trait_F_key = false;

                } else {
                    Trait_F_key = true;
                }
            }

            if (!Trait_F_key) {

                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;

                // Takes the highest sample whose sum of 2x[i] - x[i+j] - x[i-j] over j = 1 to 5 is
                // positive, so it stands above its ten neighbours on average; the centre sample is
                // the value to beat. Reads reach index 2053 at most.
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_1[i] - EcgDataBufDataII_1[i + 1 * j] - EcgDataBufDataII_1[i - 1 * j];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }
                    if (Trait_max < EcgDataBufDataII_1[i] && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_1[i];
                        Trait_index_max = i;
                    }
                }
            } else {

                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;

                // Downward case: the lowest sample whose same sum is 0 or less, again starting
                // from the centre sample.
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_1[i] - EcgDataBufDataII_1[i + 1*j] - EcgDataBufDataII_1[i - 1*j];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }
                    if (Trait_max > EcgDataBufDataII_1[i] && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_1[i];
                        Trait_index_max = i;
                    }
                }
            }
            // Buffer index 2099 is the current call, numbered callCount = time - 1, so index +
            // time - 2100 is the position on the callCount scale: index 2010 at time 6000 gives
            // 5910.
            EcgTrait_Index_R[0] = Trait_index_max + time - EcgDataBuf_Capacity;
        }

        // Same R search for lead 1.
        if (FlagR[1] == 1) {
            Log.i("blb", "start index 1");
            Flag[1] = 1;

            for (int i = 0; i < EcgDataBuf_Capacity; i++) {
                if (i <= Index_Temp_Ecg) {
                    EcgDataBufDataII_2[i + (EcgDataBuf_Capacity - Index_Temp_Ecg - 1)] = EcgDataBufDataII_temp_2[i];
                } else {
                    EcgDataBufDataII_2[i - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_2[i];
                }
            }


            Trait_q = (EcgDataBuf_Capacity - Length_Delay);
            Trait_max = 0;
            Trait_index_max = 0;

            Trait_mean_temp = 0;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; i < (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1); i++) {
                Trait_mean_temp = Trait_mean_temp + EcgDataBufDataII_2[i];
            }
            Trait_mean_temp = Trait_mean_temp / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                if (EcgDataBufDataII_2[i] > EcgDataBufDataII_2[GetIndex_max]) {
                    GetIndex_max = i;
                }
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                if (EcgDataBufDataII_2[i] < EcgDataBufDataII_2[GetIndex_min]) {
                    GetIndex_min = i;
                }
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_2[GetIndex_max];
            Trait_minx = EcgDataBufDataII_2[GetIndex_min];
            if (Trait_maxx + Trait_minx >= 2 * Trait_mean_temp) {
                Trait_F_key = false;
            } else {
                if (Trait_maxx - Trait_mean_temp > 25 && Trait_maxx - Trait_mean_temp > (Trait_mean_temp - Trait_minx) * 2 / 3) {
                    Trait_F_key = false;

                } else {
                    Trait_F_key = true;
                }
            }

            if (!Trait_F_key) {

                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;

                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_2[i] - EcgDataBufDataII_2[i + 1 * j] - EcgDataBufDataII_2[i - 1 * j];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }
                    if (Trait_max < EcgDataBufDataII_2[i] && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_2[i];
                        Trait_index_max = i;
                    }
                }
            } else {

                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;

                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_2[i] - EcgDataBufDataII_2[i + 1*j] - EcgDataBufDataII_2[i - 1*j];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }
                    if (Trait_max > EcgDataBufDataII_2[i] && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_2[i];
                        Trait_index_max = i;
                    }
                }
            }
            EcgTrait_Index_R[1] = Trait_index_max + time - EcgDataBuf_Capacity;

        }
        // Same R search for lead 2.
        if (FlagR[2] == 1) {
            Log.i("blb", "start index 2");
            Flag[2] = 1;

            for (int i = 0; i < EcgDataBuf_Capacity; i++) {
                if (i <= Index_Temp_Ecg) {
                    EcgDataBufDataII_3[i + (EcgDataBuf_Capacity - Index_Temp_Ecg - 1)] = EcgDataBufDataII_temp_3[i];
                } else {
                    EcgDataBufDataII_3[i - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_3[i];
                }
            }


            Trait_q = (EcgDataBuf_Capacity - Length_Delay);
            Trait_max = 0;
            Trait_index_max = 0;

            Trait_mean_temp = 0;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; i < (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1); i++) {
                Trait_mean_temp = Trait_mean_temp + EcgDataBufDataII_3[i];
            }
            Trait_mean_temp = Trait_mean_temp / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                if (EcgDataBufDataII_3[i] > EcgDataBufDataII_3[GetIndex_max]) {
                    GetIndex_max = i;
                }
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                if (EcgDataBufDataII_3[i] < EcgDataBufDataII_3[GetIndex_min]) {
                    GetIndex_min = i;
                }
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_3[GetIndex_max];
            Trait_minx = EcgDataBufDataII_3[GetIndex_min];
            if (Trait_maxx + Trait_minx >= 2 * Trait_mean_temp) {
                Trait_F_key = false;
            } else {
                if (Trait_maxx - Trait_mean_temp > 25 && Trait_maxx - Trait_mean_temp > (Trait_mean_temp - Trait_minx) * 2 / 3) {
                    Trait_F_key = false;

                } else {
                    Trait_F_key = true;
                }
            }

            if (!Trait_F_key) {

                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;

                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_3[i] - EcgDataBufDataII_3[i + 1 * j] - EcgDataBufDataII_3[i - 1 * j];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }
                    if (Trait_max < EcgDataBufDataII_3[i] && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_3[i];
                        Trait_index_max = i;
                    }
                }
            } else {

                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;

                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_3[i] - EcgDataBufDataII_3[i + 1*j] - EcgDataBufDataII_3[i - 1*j];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }
                    if (Trait_max > EcgDataBufDataII_3[i] && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_3[i];
                        Trait_index_max = i;
                    }
                }
            }
            EcgTrait_Index_R[2] = Trait_index_max + time - EcgDataBuf_Capacity;

        }
        // Same R search for lead 3.
        if (FlagR[3] == 1) {
            Log.i("blb", "start index 3");
            Flag[3] = 1;

            for (int i = 0; i < EcgDataBuf_Capacity; i++) {
                if (i <= Index_Temp_Ecg) {
                    EcgDataBufDataII_4[i + (EcgDataBuf_Capacity - Index_Temp_Ecg - 1)] = EcgDataBufDataII_temp_4[i];
                } else {
                    EcgDataBufDataII_4[i - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_4[i];
                }
            }


            Trait_q = (EcgDataBuf_Capacity - Length_Delay);
            Trait_max = 0;
            Trait_index_max = 0;

            Trait_mean_temp = 0;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; i < (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1); i++) {
                Trait_mean_temp = Trait_mean_temp + EcgDataBufDataII_4[i];
            }
            Trait_mean_temp = Trait_mean_temp / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                if (EcgDataBufDataII_4[i] > EcgDataBufDataII_4[GetIndex_max]) {
                    GetIndex_max = i;
                }
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                if (EcgDataBufDataII_4[i] < EcgDataBufDataII_4[GetIndex_min]) {
                    GetIndex_min = i;
                }
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_4[GetIndex_max];
            Trait_minx = EcgDataBufDataII_4[GetIndex_min];
            if (Trait_maxx + Trait_minx >= 2 * Trait_mean_temp) {
                Trait_F_key = false;
            } else {
                if (Trait_maxx - Trait_mean_temp > 25 && Trait_maxx - Trait_mean_temp > (Trait_mean_temp - Trait_minx) * 2 / 3) {
                    Trait_F_key = false;

                } else {
                    Trait_F_key = true;
                }
            }

            if (!Trait_F_key) {

                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;

                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_4[i] - EcgDataBufDataII_4[i + 1 * j] - EcgDataBufDataII_4[i - 1 * j];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }
                    if (Trait_max < EcgDataBufDataII_4[i] && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_4[i];
                        Trait_index_max = i;
                    }
                }
            } else {

                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;

                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    for (int j = 1; j <= 5; j++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_4[i] - EcgDataBufDataII_4[i + 1 * j] - EcgDataBufDataII_4[i - 1 * j];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }
                    if (Trait_max > EcgDataBufDataII_4[i] && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_4[i];
                        Trait_index_max = i;
                    }
                }
            }
            EcgTrait_Index_R[3] = Trait_index_max + time - EcgDataBuf_Capacity;

        }

        /*
         * STOP OF THIS PART OF PREPROCESS
         */


        num_flag = 0;
        // Fusion scratch is reset every call; Flag and the stored positions carry over between
        // calls.
        num_RR = 0;
        sum_R = 0;
        for (int i = 0; i < R_dif.length; i++) {
            R_dif[i] = 0;
        }
        R_min = 10000;
        R_max = 0;
        R_min_index = 0;
        R_max_index = 0;
        R_dif_i = 0;

        // A flagged position within 49 calls of the last fused beat belongs to that beat and is
        // dropped; the others are counted.
        for (int i = 0; i < 4; i++) {
            if (Flag[i] == 1) {
                if ((Math.abs(EcgTrait_Index_R[i] - EcgTrait_Index_R_last)) <= (60 - 10 - 1)) {
                    Flag[i] = 0;
                } else {
                    num_flag++;
                }
            }
        }
        R_dif_minIndex = 0;
        R_dif_maxIndex = 0;
        // Lists the remaining positions in R_dif and notes which lead holds the smallest and which
        // the largest, compared against the starting R_min and R_max.
        for (int i = 0; i < 4; i++) {
            if (Flag[i] == 1) {
                R_dif[R_dif_i] = EcgTrait_Index_R[i];
                if (i == 2) {
                    j_num = R_dif_i;
                }
                if (EcgTrait_Index_R[i] < R_min) {
                    R_min = EcgTrait_Index_R[i];
                    R_min_index = i;
                    R_dif_minIndex = R_dif_i;
                }
                if (EcgTrait_Index_R[i] > R_max) {
                    R_max = EcgTrait_Index_R[i];
                    R_max_index = i;
                    R_dif_maxIndex = R_dif_i;
                }
                R_dif_i += 1;
            }
        }



        // Fusion needs at least two leads. If their positions spread over more than 50 calls, the
        // lead with the smallest one is left out: 5000, 5010 and 5070 leave 5010 and 5070, whose
        // mean is 5040.
        if (num_flag >= 2) {
            if (EcgTrait_Index_R[R_max_index] - EcgTrait_Index_R[R_min_index] > (60 - 10)) {
                Flag[R_min_index] = 0;
            }

            for (int i = 0; i < 4; i++) {
                if (Flag[i] == 1) {
                    num_RR += 1;
                    sum_R += EcgTrait_Index_R[i];
                }
            }

            // The beat is fused once callCount is more than 125 past the mean position and the
            // mean lies more than 80 after the last fused beat: mean 5040 and last 4900 wait until
            // callCount reaches 5166.
            if(callCount>sum_R/num_RR+125&&sum_R/num_RR>EcgTrait_Index_R_last+4*60/3){
                // When lead 1 is among the flagged leads its own position is used; otherwise the
                // mean is used.
                if(Flag[1]==1){
                    num_QRS += 1;
                    index_R.add(EcgTrait_Index_R[1]);
                    if (num_QRS > 1) {
                        Log.i("blb", "start index 4");
                        // Rate from the last two fused positions: 400 calls apart gives 30000 /
                        // 400 = 75. Whether or not earlier rates exist, one of at most 310 is
                        // appended. Gaps of 96 calls or less give 312 or more and add no rate,
                        // though the beat stays in index_R.
                        if (HRrate_i == 0 && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) <= 310) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                            HRrate_i++;
                            mCalHeartRateFlag = true;
                        } else if (HRrate_i > 0 && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) <= 310) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                            HRrate_i++;
                            mCalHeartRateFlag = true;
                        }
                    }
                    {
                        // All flags clear, so the next fusion waits for fresh positions.
                        for (int i = 0; i < 4; i++) {
                            Flag[i] = 0;
                        }
                    }
                    // The next fusion measures its 49- and 80-call gaps from this beat.
                    EcgTrait_Index_R_last = index_R.get(num_QRS - 1);

                }else{
                    num_QRS += 1;
                    index_R.add(sum_R / num_RR);
                    if (num_QRS > 1) {
                        Log.i("blb", "start index 5");
                        if (HRrate_i == 0 && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) <= 310) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                            HRrate_i++;
                            mCalHeartRateFlag = true;
                        } else if (HRrate_i > 0 && Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) <= 310) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS * 60 / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                            HRrate_i++;
                            mCalHeartRateFlag = true;
                        }
                    }
                    {
                        for (int i = 0; i < 4; i++) {
                            Flag[i] = 0;
                        }
                    }
                    EcgTrait_Index_R_last = index_R.get(num_QRS - 1);

                }
            }

        }
        // Counted after fusion, so during the next call callCount equals time - 1.
        callCount++;

        if (mCalHeartRateFlag && HRrate_i >= 1) {
            valIsNull = new int[2];
            mCalHeartRateFlag = false;

            valIsNull[0] = EcgTrait_Index_R_last;
            if (observe_HRrate.size() >= 5) {
                int evg_i = 0;
                // Mean of the five newest rates, rounded down by integer division: 72, 75, 78, 74
                // and 76 give 375 / 5 = 75.
                for (int i = observe_HRrate.size() - 1; i > observe_HRrate.size() - 6; i--) {
                    evg_i += observe_HRrate.get(i);
                }
                evg_i = evg_i / 5;
                valIsNull[1] = evg_i;
            } else {
                // With fewer than five rates, the newest one is returned alone.
                valIsNull[1] = observe_HRrate.get(HRrate_i - 1);
            }
        } else {
            valIsNull = null;
            mCalHeartRateFlag = false;
        }





        return valIsNull;

    }

    /**
     * Bubble sort, ascending, in place; it returns the array it was given, so the caller's
     * assignment keeps the same array.
     */
    private int[] sortArrayLittleToBig(int[] orignArray) {
        for (int i = 1; i < orignArray.length; i++) {
            for (int j = 0; j < orignArray.length - i; j++) {
                if (orignArray[j] > orignArray[j + 1]) {
                    int temp = orignArray[j];
                    orignArray[j] = orignArray[j + 1];
                    orignArray[j + 1] = temp;
                }
            }
        }
        return orignArray;
    }

    /**
     * Clears the lists, Flag and EcgTrait_Index_R_last and rewinds time. initialProperty does the
     * rest on the next call, within the limits noted there.
     */
    public void resetAllProperty() {
        time = 0;
        EcgTrait_Index_R_last = 0;
        for (int i = 0; i < Flag.length; i++) {
            Flag[i] = 0;
        }
        index_R.clear();
        observe_HRrate.clear();
    }


    private int getMax(int a, int b) {
        return (a > b ? a : b);
    }

    private int getMin(int a, int b) {
        return (a < b ? a : b);
    }
}
