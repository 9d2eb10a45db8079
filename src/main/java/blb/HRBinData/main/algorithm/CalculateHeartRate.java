/*
 * Turns eight parallel sample streams into R-wave positions and a running list of heart rates,
 * taking one sample per lead on each call. Each calculateHeartRate call pushes the new samples
 * through a per-lead chain held in fields: a five-point derivative ring, a recursive low-pass, a
 * 64-sample mean-removing high-pass, a 15-tap correlation, and a 10-sample moving sum whose local
 * maxima become candidate peaks. Per-lead thresholds decide which peaks are beats. From call 1500
 * they are refitted every 1000 calls from recent peak maxima and a history of rejected peaks. For
 * each beat, the raw-sample ring is searched for the R sample, and when more than four leads
 * agree, one position is kept and a rate is appended to observe_HRrate and logged. All state lives
 * in fields and initialProperty runs on the first call only, so samples must arrive one call at a
 * time in order.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Suffixes _1 to _8 and array indexes 0 to 7 name the same lead, taken from dataBlock rows 0 to 7.
 * An instance keeps one stream's history in unsynchronised fields, so it expects a single ordered
 * sequence of calls.
 */
public class CalculateHeartRate {

    /**
     * Count of rates appended to observe_HRrate; HRrate_i - 1 is the index of the newest one,
     * which the log lines print.
     */
    int HRrate_i = 0;
    /**
     * Per-lead rate 60 * SAMPLE_HITS / Time_Temp, set at each accepted beat after the lead's
     * first. It stays 0 until then, which keeps the missed-beat fallback off, since that fallback
     * needs a value between 30 and 200.
     */
    int [] HRrate= new int[8];
    /**
     * Write slot shared by the eight 64-entry hp_hist_x rings; until it is overwritten on a call,
     * it holds the low-pass output from 64 calls back.
     */
    int average_filter_i = 0;
    /**
     * Every rate formula divides 60 * SAMPLE_HITS by a count of calls, so the rates read as beats
     * per minute only when calls arrive SAMPLE_HITS times a second; most windows below are derived
     * from it.
     */
    int SAMPLE_HITS = 500;
    /**
     * A pending maximum is reported as a peak 48 calls after it was last raised, provided no
     * higher rising value arrives in between.
     */
    int MS95 = 48;
    /**
     * (int)(500 * .300 / 2) = 75: the largest and smallest derivative values in the shape scan
     * must sit fewer than 75 positions apart.
     */
    int MS150 = ((int) (SAMPLE_HITS * .300 / 2));

    /**
     * 500 / 5 - 5 = 95 calls of refractory time set after each accepted beat; the missed-beat
     * fallback repeats the same expression.
     */
    int SLEPPTIME = SAMPLE_HITS / 5 - 5;
    int N_MODULUS = 15;
    /**
     * Correlation taps applied to the 15 newest high-pass outputs: a positive centre lobe between
     * negative flanks.
     */
    int[] window_modulus = new int[]{-3, -4, -4, -3, 1, 5, 10, 11, 10, 5, 1, -3, -4, -4, -3};
    /**
     * Ring of the last N_MODULUS high-pass outputs per lead; index_process_ecg is the shared write
     * slot of all eight rings.
     */
    int[] win_data_ecg_1 = new int[N_MODULUS];
    int[] win_data_ecg_2 = new int[N_MODULUS];
    int[] win_data_ecg_3 = new int[N_MODULUS];
    int[] win_data_ecg_4 = new int[N_MODULUS];
    int[] win_data_ecg_5 = new int[N_MODULUS];
    int[] win_data_ecg_6 = new int[N_MODULUS];
    int[] win_data_ecg_7 = new int[N_MODULUS];
    int[] win_data_ecg_8 = new int[N_MODULUS];


    /**
     * Correlation sum per lead, zeroed and rebuilt on every call, then made absolute.
     */
    int integral_temp_1;
    int integral_temp_2;
    int integral_temp_3;
    int integral_temp_4;
    int integral_temp_5;
    int integral_temp_6;
    int integral_temp_7;
    int integral_temp_8;

    /**
     * Shared write slot of the win_data_ecg rings; once advanced, it points at the oldest entry,
     * which the correlation loop reads first.
     */
    int index_process_ecg = 0;
    /**
     * Shared slot of the ten-entry movWndBuff rings. It advances before use, so the slot it lands
     * on holds the value from ten calls back, which is then taken out of sumMove.
     */
    int pmove = 0;
    int[] movWndBuff_1 = new int[10];
    int[] movWndBuff_2 = new int[10];
    int[] movWndBuff_3 = new int[10];
    int[] movWndBuff_4 = new int[10];
    int[] movWndBuff_5 = new int[10];
    int[] movWndBuff_6 = new int[10];
    int[] movWndBuff_7 = new int[10];
    int[] movWndBuff_8 = new int[10];

    /**
     * Moving-window output per lead: sumMove / 2, capped at BIGGER_PEAK.
     */
    int result_1;
    int result_2;
    int result_3;
    int result_4;
    int result_5;
    int result_6;
    int result_7;
    int result_8;

    /**
     * Previous moving-window output per lead; a new maximum counts only on a rising step from it.
     */
    int[] lastResult = new int[8];
    /**
     * Derived chain: FILTERMV1 = 600, FILTERMV033 = 200, LITTLE_PEAK = 400 (floor and start value
     * of the thresholds and peak levels), BIGGER_PEAK = 6000 (cap for peaks and thresholds).
     */
    int MV1 =  150;
    int FILTERMV1=MV1*4;
    int FILTERMV033=FILTERMV1/3;
    int LITTLE_PEAK = 2*FILTERMV033;
    int BIGGER_PEAK = 5*FILTERMV1*2;

    /**
     * 500 / 3 is integer division, so floor sees 166 and this is 166, the length of each
     * derivative ring; the shape scan reads the 80 oldest of these 166 values.
     */
    int DER_BLSCheck = (int) Math.floor(SAMPLE_HITS /3);
    /**
     * Length of each noise history; num_noise must not exceed it, since shiftNoise writes at
     * num_noise - 1.
     */
    int HISTORY_R_PEAKS =15;
    int StartDelay = 0;
    /**
     * StartDelay 0 makes Time_measure 0, so the max_DifferenceData seed happens on call 1 and
     * thresholds are seeded and beat decisions start at call 1500.
     */
    int Time_measure = SAMPLE_HITS*StartDelay;
    /**
     * Set when a lead's R position is located and kept until the combination step clears it, so
     * leads that fired on earlier calls still count toward agreement.
     */
    int[] Flag = new int[8];
    /**
     * Per-lead R position as the 0-based call index of the sample chosen as peak; kept after the
     * flag is cleared.
     */
    int[] EcgTrait_Index_R = new int[8];
    /**
     * Position of the last combined QRS accepted through lead 1; a new lead-1 position must exceed
     * it by more than 100.
     */
    int EcgTrait_Index_R_last = 0;
    /**
     * Result of this call's derivative shape test per lead: true when rising and falling slopes
     * are both present and close together. Beats, backup peaks and maxima all require it.
     */
    boolean[] Flag_ifFoundBeat = new boolean[8];

    /**
     * Number of noise-history entries in use; the sorted entry at num_noise - 3, the third largest
     * of 15, feeds scale.
     */
    int num_noise = 15;
    /**
     * Per-lead threshold fraction in percent, kept between 40 and 70; it starts at 40 and is
     * refitted together with the thresholds.
     */
    int [] scale = new int[8];
    /**
     * Running sum of the last ten clipped correlation values per lead.
     */
    int[] sumMove = new int[8];
    /**
     * Last four raw samples per lead, newest at index 0. The derivative reads them before the
     * shift, so at that point index 0 is the previous sample.
     */
    int[] x1 = new int[4];
    int[] x2 = new int[4];
    int[] x3 = new int[4];
    int[] x4 = new int[4];
    int[] x5 = new int[4];
    int[] x6 = new int[4];
    int[] x7 = new int[4];
    int[] x8 = new int[4];
    /**
     * Starts at -1 because it is advanced before each write, so the first sample lands in slot 0.
     */
    int Index_Temp_Ecg = -1;

    /**
     * Length of the raw-sample rings and their unrolled copies; the R search covers samples 52 to
     * 131 calls old, so a ring this long holds that window with room to spare.
     */
    int EcgDataBuf_Capacity = 2100;
    /**
     * Age in calls of the centre of the R search window, whose value seeds the running peak.
     */
    int Length_Delay = 90;
    /**
     * 500 * 2 / 25 = 40: half-width of the R search window.
     */
    int BEAT_MS80 = (SAMPLE_HITS * 2 / 25);
    /**
     * Strongest sub-threshold peak seen while a lead waits for a beat, with the Time_Temp value
     * when it appeared; the missed-beat fallback rebases Time_Temp on it.
     */
    int[] BackPeak = new int[8];
    int[] BackTime = new int[8];
    /**
     * Last 15 peaks per lead that were not taken as beats, oldest at index 0. Each sortNoisearray
     * twin is a scratch copy sorted at every refit.
     */
    int[] Noisearray_1 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_1 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_2 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_2 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_3 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_3 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_4 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_4 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_5 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_5 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_6 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_6 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_7 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_7 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_8 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_8 = new int[HISTORY_R_PEAKS];
    /**
     * Refractory countdown per lead: while it is above 0 the lead makes no decision, and it drops
     * by one per call.
     */
    int[] timeSleep = new int[8];
    /**
     * True while a lead waits for a beat. It turns false within a call once a peak clears the
     * threshold, and it is set true again before the call ends.
     */
    boolean[] FlagLearnR = new boolean[8];
    /**
     * Calls since the lead's last beat; it counts only once the lead has had a beat, so it stays 0
     * before the first.
     */
    int[] Time_Temp = new int[8];
    /**
     * Peak reported by this call per lead, capped at BIGGER_PEAK; 0 on calls with no report.
     */
    int[] Difference_Data = new int[8];
    /**
     * Threshold value from before the latest refit.
     */
    int[] flag_OldDifferenceData = new int[8];
    /**
     * Beat threshold level per lead; the actual test in the decision step uses 30 to 50 percent of
     * it.
     */
    int[] flag_DifferenceData = new int[8];

    /**
     * Largest shape-confirmed peak since the last refit; it is 17 after call 1 and is reset to
     * LITTLE_PEAK at each refit.
     */
    int[] max_DifferenceData = new int[8];
    /**
     * Beats accepted per lead since start or since resetChannel.
     */
    int[] num_R = new int[8];
    /**
     * Ring of derivative values per lead, written at DDPtr.
     */
    int[] DDBuffer_1 = new int[DER_BLSCheck];
    int[] DDBuffer_2 = new int[DER_BLSCheck];
    int[] DDBuffer_3 = new int[DER_BLSCheck];
    int[] DDBuffer_4 = new int[DER_BLSCheck];
    int[] DDBuffer_5 = new int[DER_BLSCheck];
    int[] DDBuffer_6 = new int[DER_BLSCheck];
    int[] DDBuffer_7 = new int[DER_BLSCheck];
    int[] DDBuffer_8 = new int[DER_BLSCheck];
    /**
     * 1 only on the call where a lead accepts a beat; cleared at the start of every call.
     */
    int[] FlagR = new int[8];

    /**
     * Last 20 raw samples per lead for the low-pass, newest at index 0 after the shift.
     */
    int[] lp_hist_x_1 = new int[20];
    int[] lp_hist_x_2 = new int[20];
    int[] lp_hist_x_3 = new int[20];
    int[] lp_hist_x_4 = new int[20];
    int[] lp_hist_x_5 = new int[20];
    int[] lp_hist_x_6 = new int[20];
    int[] lp_hist_x_7 = new int[20];
    int[] lp_hist_x_8 = new int[20];
    /**
     * Last two unscaled low-pass outputs; the recursion needs them before the division by 100.
     */
    int[] lp_hist_y_1 = new int[2];
    int[] lp_hist_y_2 = new int[2];
    int[] lp_hist_y_3 = new int[2];
    int[] lp_hist_y_4 = new int[2];
    int[] lp_hist_y_5 = new int[2];
    int[] lp_hist_y_6 = new int[2];
    int[] lp_hist_y_7 = new int[2];
    int[] lp_hist_y_8 = new int[2];

    /**
     * 64-entry ring of low-pass outputs per lead. hp_temp keeps their sum, and hp_result is the
     * sample from 32 calls back minus their mean.
     */
    int[] hp_hist_x_1 = new int[64];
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
    int[] hp_hist_x_5 = new int[64];
    int ap_y_5 = 0;
    int hp_temp_5 = 0;
    int hp_result_5 = 0;
    int[] hp_hist_x_6 = new int[64];
    int ap_y_6 = 0;
    int hp_temp_6 = 0;
    int hp_result_6 = 0;
    int[] hp_hist_x_7 = new int[64];
    int ap_y_7 = 0;
    int hp_temp_7 = 0;
    int hp_result_7 = 0;
    int[] hp_hist_x_8 = new int[64];
    int ap_y_8 = 0;
    int hp_temp_8 = 0;
    int hp_result_8 = 0;

    /**
     * Peak reported this call per lead, 0 when none.
     */
    int[] pk = new int[8];
    /**
     * Largest rising value since the last report per lead.
     */
    int[] MAXpk = new int[8];
    /**
     * Calls since MAXpk was last raised above 2; 0 means no peak is pending.
     */
    int[] timeSinceMax = new int[8];

    /**
     * Largest and smallest derivative values in the current scan. Both start at 0, so the maximum
     * is never negative and the minimum never positive.
     */
    int MMAX = 0;
    int MMIN = 0;
    /**
     * temp_maxt and temp_mint are the scan positions of those extremes; temp_x is the value being
     * read.
     */
    int temp_maxt, temp_mint, temp_t, temp_x;
    /**
     * Threshold scratch: Find_corr is the early-beat raise, Find_temp the final threshold,
     * Find_det the intermediate.
     */
    int Find_corr, Find_temp, Find_det;

    /**
     * Unrolled copy of each raw ring, made when a lead fires: index 0 holds the newest sample, and
     * index j, for j from 1, holds the sample 2100 - j calls old.
     */
    int[] EcgDataBufDataII_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_4 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_5 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_6 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_7 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_8 = new int[EcgDataBuf_Capacity];

    /**
     * Raw-sample rings of 2100 entries per lead, written at Index_Temp_Ecg.
     */
    int[] EcgDataBufDataII_temp_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_4 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_5 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_6 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_7 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_8 = new int[EcgDataBuf_Capacity];

    /**
     * Combined QRS positions accepted so far; it always equals index_R.size().
     */
    int num_QRS = 0;
    /**
     * Leads with Flag set, recounted on every call.
     */
    int num_flag = 0;
    /**
     * num_RR and sum_R are the count and sum of the flagged positions averaged in the branch
     * without lead 1.
     */
    int num_RR = 0;
    int sum_R = 0;
    /**
     * Flagged positions gathered in lead order; R_min and R_max track the earliest and latest, and
     * the *_index fields track their leads.
     */
    int[] R_dif = new int[8];
    int R_min=10000;
    int R_max=0;
    int R_min_index = 1;
    int R_max_index = 1;
    int R_dif_i = 1;

    /**
     * Scratch for the R search: window max and min indexes, window mean, seed position, running
     * peak and its index, polarity, and curvature sign.
     */
    int GetIndex_max;
    int GetIndex_min;
    int Trait_mean_temp;
    int Trait_q;
    int Trait_max;
    int Trait_maxx;
    int Trait_minx;
    int Trait_index_max;
    boolean Trait_F_key;
    int Peak_2Jie_result;
    int temp_DDPtr;

    /**
     * Accepted combined QRS positions in acceptance order.
     */
    List<Integer> index_R = new ArrayList<>();
    /**
     * Heart rates from consecutive index_R entries, 30000 divided by their difference.
     */
    List<Integer> observe_HRrate = new ArrayList<>();

    /**
     * Correlation magnitude divided by 8, then set to 0 below 4 and capped at 512.
     */
    int templong_1;
    int templong_2;
    int templong_3;
    int templong_4;
    int templong_5;
    int templong_6;
    int templong_7;
    int templong_8;

    /**
     * Unscaled low-pass output of the current call.
     */
    int lp_temp_1;
    int lp_temp_2;
    int lp_temp_3;
    int lp_temp_4;
    int lp_temp_5;
    int lp_temp_6;
    int lp_temp_7;
    int lp_temp_8;

    /**
     * Low-pass output divided by 100, fed to the high-pass.
     */
    int lp_result_1;
    int lp_result_2;
    int lp_result_3;
    int lp_result_4;
    int lp_result_5;
    int lp_result_6;
    int lp_result_7;
    int lp_result_8;

    /**
     * High-pass scratch for lead 1: the delayed sample and the running sum.
     */
    int ap_y_1;
    int hp_temp_1;

    /**
     * Write slot shared by all eight derivative rings; after advancing, it marks the oldest entry.
     */
    int DDPtr;

    /**
     * Count of completed calls, so during a call it is the 0-based index of the current sample.
     * Loops that declare their own i shadow it.
     */
    int i;
    /**
     * Slot in the 64-entry ring that was written 32 calls ago.
     */
    int half_index;

    /**
     * Correlation start slot, equal to the oldest win_data_ecg entry.
     */
    int index_temp;

    /**
     * Current raw sample per lead, from column 0 of dataBlock row k.
     */
    int iEcgWave_1;
    int iEcgWave_2;
    int iEcgWave_3;
    int iEcgWave_4;
    int iEcgWave_5;
    int iEcgWave_6;
    int iEcgWave_7;
    int iEcgWave_8;

    /**
     * Third-largest noise peak and threshold per lead, used to refit scale.
     */
    int temp1_1,temp2_1;
    int temp1_2,temp2_2;
    int temp1_3,temp2_3;
    int temp1_4,temp2_4;
    int temp1_5,temp2_5;
    int temp1_6,temp2_6;
    int temp1_7,temp2_7;
    int temp1_8,temp2_8;

    int j_num;

    /**
     * Calls so far, 1 on the first call. It drives every timing check and is never reset, so
     * initialProperty runs once per instance.
     */
    int time;

    /**
     * Sets only scale to its lower bound 40 and time to 0; the rest of the setup waits for the
     * first calculateHeartRate call.
     */
    public CalculateHeartRate() {
        for(int i=0;i<scale.length;i++){
            scale[i] =40;
        }
        time = 0;
    }

    /**
     * Puts every lead into its start-up state: waiting for a beat, thresholds and peak levels at
     * LITTLE_PEAK, counters at 0, and the derivative, low-pass and high-pass histories and raw
     * buffers zeroed. It runs once, from the first call. The correlation and moving-window rings,
     * the x histories and the peak trackers keep their construction values.
     */
    private void initialProperty() {
        for (int i = 0; i < FlagLearnR.length; ++i) {
            FlagLearnR[i] = true;
        }

        for (int i = 0; i < Time_Temp.length; ++i) {
            Time_Temp[i] = 0;
        }

        // The current peak, both threshold copies and the running maximum all start at 400. On the
        // first call the maximum is then overwritten with 17.
        for (int i = 0; i < Difference_Data.length; i++) {
            Difference_Data[i] = LITTLE_PEAK;
        }

        for (int i = 0; i < flag_OldDifferenceData.length; ++i) {
            flag_OldDifferenceData[i] = LITTLE_PEAK;
            flag_DifferenceData[i] = LITTLE_PEAK;
            max_DifferenceData[i] = LITTLE_PEAK;
        }

        for (int i = 0; i < num_R.length; i++) {
            num_R[i] = 0;
        }

        // All 166 slots of each derivative ring are cleared and the shared write slot restarts at
        // 0.
        for (int i = 0; i < (DER_BLSCheck); ++i) {
            DDBuffer_1[i] = 0;
            DDBuffer_2[i] = 0;
            DDBuffer_3[i] = 0;
            DDBuffer_4[i] = 0;
            DDBuffer_5[i] = 0;
            DDBuffer_6[i] = 0;
            DDBuffer_7[i] = 0;
            DDBuffer_8[i] = 0;
        }
        DDPtr = 0;
        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }

        for (int i = 0; i < 20; i++) {
            lp_hist_x_1[i] = 0;
            lp_hist_x_2[i] = 0;
            lp_hist_x_3[i] = 0;
            lp_hist_x_4[i] = 0;
            lp_hist_x_5[i] = 0;
            lp_hist_x_6[i] = 0;
            lp_hist_x_7[i] = 0;
            lp_hist_x_8[i] = 0;
        }
        for (int i = 0; i < 2; i++) {
            lp_hist_y_1[i] = 0;
            lp_hist_y_2[i] = 0;
            lp_hist_y_3[i] = 0;
            lp_hist_y_4[i] = 0;
            lp_hist_y_5[i] = 0;
            lp_hist_y_6[i] = 0;
            lp_hist_y_7[i] = 0;
            lp_hist_y_8[i] = 0;
        }
        for (int i = 0; i < 64; i++) {
            hp_hist_x_1[i] = 0;
            hp_hist_x_2[i] = 0;
            hp_hist_x_3[i] = 0;
            hp_hist_x_4[i] = 0;
            hp_hist_x_5[i] = 0;
            hp_hist_x_6[i] = 0;
            hp_hist_x_7[i] = 0;
            hp_hist_x_8[i] = 0;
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
        ap_y_5 = 0;
        hp_temp_5 = 0;
        hp_result_5 = 0;
        ap_y_6 = 0;
        hp_temp_6 = 0;
        hp_result_6 = 0;
        ap_y_7 = 0;
        hp_temp_7 = 0;
        hp_result_7 = 0;
        ap_y_8 = 0;
        hp_temp_8 = 0;
        hp_result_8 = 0;

        for (int i = 0; i < EcgDataBuf_Capacity; i++) {
            EcgDataBufDataII_1[i] = 0;
            EcgDataBufDataII_2[i] = 0;
            EcgDataBufDataII_3[i] = 0;
            EcgDataBufDataII_4[i] = 0;
            EcgDataBufDataII_5[i] = 0;
            EcgDataBufDataII_6[i] = 0;
            EcgDataBufDataII_7[i] = 0;
            EcgDataBufDataII_8[i] = 0;
            EcgDataBufDataII_temp_1[i] = 0;
            EcgDataBufDataII_temp_2[i] = 0;
            EcgDataBufDataII_temp_3[i] = 0;
            EcgDataBufDataII_temp_4[i] = 0;
            EcgDataBufDataII_temp_5[i] = 0;
            EcgDataBufDataII_temp_6[i] = 0;
            EcgDataBufDataII_temp_7[i] = 0;
            EcgDataBufDataII_temp_8[i] = 0;
        }
        num_QRS = 0;
    }

    /**
     * Processes one sample per lead: row k of dataBlock is lead k and only column 0 is read, so
     * dataBlock needs at least eight rows with one element each, or an array index exception is
     * thrown. Nothing is returned. Results appear only in index_R, observe_HRrate, the per-lead
     * fields and the log. The stages run in a fixed order, each reading what the one before just
     * wrote.
     */
    public void calculateHeartRate(short[][] dataBlock) {

        // time rises before any check, so the first call sees time == 1. That call runs
        // initialProperty, the peak-tracker reset and the max_DifferenceData seed of 17.
        time++;
        if(time == 1){
            initialProperty();
        }

        iEcgWave_1 = dataBlock[0][0];
        iEcgWave_2 = dataBlock[1][0];
        iEcgWave_3 = dataBlock[2][0];
        iEcgWave_4 = dataBlock[3][0];
        iEcgWave_5 = dataBlock[4][0];
        iEcgWave_6 = dataBlock[5][0];
        iEcgWave_7 = dataBlock[6][0];
        iEcgWave_8 = dataBlock[7][0];



        // FlagR marks beats accepted in this call only, so it is cleared before the decision step.
        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }

        // derivative of each lead, kept in a ring buffer
        DDBuffer_1[DDPtr] = 2 * iEcgWave_1 + x1[0] - x1[2] - 2 * x1[3];
        // Each lead computes 2x[n] + x[n-1] - x[n-3] - 2x[n-4]. At this point x[0] still holds the
        // previous sample, and x[2] and x[3] hold the samples three and four calls back; the
        // current sample enters the history only after this.
        DDBuffer_2[DDPtr] = 2 * iEcgWave_2 + x2[0] - x2[2] - 2 * x2[3];
        DDBuffer_3[DDPtr] = 2 * iEcgWave_3 + x3[0] - x3[2] - 2 * x3[3];
        DDBuffer_4[DDPtr] = 2 * iEcgWave_4 + x4[0] - x4[2] - 2 * x4[3];
        DDBuffer_5[DDPtr] = 2 * iEcgWave_5 + x5[0] - x5[2] - 2 * x5[3];
        DDBuffer_6[DDPtr] = 2 * iEcgWave_6 + x6[0] - x6[2] - 2 * x6[3];
        DDBuffer_7[DDPtr] = 2 * iEcgWave_7 + x7[0] - x7[2] - 2 * x7[3];
        DDBuffer_8[DDPtr] = 2 * iEcgWave_8 + x8[0] - x8[2] - 2 * x8[3];

        // The shift must come after the derivative and before the low-pass, which reads x[0] as
        // the current sample.
        for (int i = 3; i >= 1; i--) {
            x1[i] = x1[i - 1];
            x2[i] = x2[i - 1];
            x3[i] = x3[i - 1];
            x4[i] = x4[i - 1];
            x5[i] = x5[i - 1];
            x6[i] = x6[i - 1];
            x7[i] = x7[i - 1];
            x8[i] = x8[i - 1];
        }
        x1[0] = iEcgWave_1;
        x2[0] = iEcgWave_2;
        x3[0] = iEcgWave_3;
        x4[0] = iEcgWave_4;
        x5[0] = iEcgWave_5;
        x6[0] = iEcgWave_6;
        x7[0] = iEcgWave_7;
        x8[0] = iEcgWave_8;
        // After advancing, DDPtr marks the slot written 165 calls ago, where the shape scan
        // starts.
        DDPtr++;
        if (DDPtr == DER_BLSCheck)
            DDPtr = 0;


        // low-pass filter
        lp_temp_1 = 2 * lp_hist_y_1[0] - lp_hist_y_1[1]
                + x1[0] - 2 * lp_hist_x_1[9] + lp_hist_x_1[20 - 1];
        // Each lead computes y[n] = 2y[n-1] - y[n-2] + x[n] - 2x[n-10] + x[n-20]. lp_hist_x is
        // shifted only afterwards, so its [9] and [19] hold the samples 10 and 20 calls back. The
        // impulse response has triangular weights totalling 100, so a constant input c settles at
        // 100c.
        lp_temp_2 = 2 * lp_hist_y_2[0] - lp_hist_y_2[1]
                + x2[0] - 2 * lp_hist_x_2[9] + lp_hist_x_2[20 - 1];
        lp_temp_3 = 2 * lp_hist_y_3[0] - lp_hist_y_3[1]
                + x3[0] - 2 * lp_hist_x_3[9] + lp_hist_x_3[20 - 1];
        lp_temp_4 = 2 * lp_hist_y_4[0] - lp_hist_y_4[1]
                + x4[0] - 2 * lp_hist_x_4[9] + lp_hist_x_4[20 - 1];
        lp_temp_5 = 2 * lp_hist_y_5[0] - lp_hist_y_5[1]
                + x5[0] - 2 * lp_hist_x_5[9] + lp_hist_x_5[20 - 1];
        lp_temp_6 = 2 * lp_hist_y_6[0] - lp_hist_y_6[1]
                + x6[0] - 2 * lp_hist_x_6[9] + lp_hist_x_6[20 - 1];
        lp_temp_7 = 2 * lp_hist_y_7[0] - lp_hist_y_7[1]
                + x7[0] - 2 * lp_hist_x_7[9] + lp_hist_x_7[20 - 1];
        lp_temp_8 = 2 * lp_hist_y_8[0] - lp_hist_y_8[1]
                + x8[0] - 2 * lp_hist_x_8[9] + lp_hist_x_8[20 - 1];

        // The unscaled value goes into the history, because the recursion needs it; only the copy
        // passed on is divided.
        lp_hist_y_1[1] = lp_hist_y_1[0];
        lp_hist_y_1[0] = lp_temp_1;
        // lp_temp / 100 is integer division, so it truncates toward zero before floor sees it:
        // -150 gives -1, not -2. The division also brings a constant input back to its own level.
        lp_result_1 = (int) Math.floor(lp_temp_1 / 100);

        lp_hist_y_2[1] = lp_hist_y_2[0];
        lp_hist_y_2[0] = lp_temp_2;
        lp_result_2 = (int) Math.floor(lp_temp_2 / 100);

        lp_hist_y_3[1] = lp_hist_y_3[0];
        lp_hist_y_3[0] = lp_temp_3;
        lp_result_3 = (int) Math.floor(lp_temp_3 / 100);

        lp_hist_y_4[1] = lp_hist_y_4[0];
        lp_hist_y_4[0] = lp_temp_4;
        lp_result_4 = (int) Math.floor(lp_temp_4 / 100);

        lp_hist_y_5[1] = lp_hist_y_5[0];
        lp_hist_y_5[0] = lp_temp_5;
        lp_result_5 = (int) Math.floor(lp_temp_5 / 100);

        lp_hist_y_6[1] = lp_hist_y_6[0];
        lp_hist_y_6[0] = lp_temp_6;
        lp_result_6 = (int) Math.floor(lp_temp_6 / 100);

        lp_hist_y_7[1] = lp_hist_y_7[0];
        lp_hist_y_7[0] = lp_temp_7;
        lp_result_7 = (int) Math.floor(lp_temp_7 / 100);

        lp_hist_y_8[1] = lp_hist_y_8[0];
        lp_hist_y_8[0] = lp_temp_8;
        lp_result_8 = (int) Math.floor(lp_temp_8 / 100);

        // The shift runs from the end, so each entry is moved before it is overwritten; the newest
        // raw sample then goes into [0].
        for (int i = 18; i >= 0; i--) {
            lp_hist_x_1[i + 1] = lp_hist_x_1[i];
            lp_hist_x_2[i + 1] = lp_hist_x_2[i];
            lp_hist_x_3[i + 1] = lp_hist_x_3[i];
            lp_hist_x_4[i + 1] = lp_hist_x_4[i];
            lp_hist_x_5[i + 1] = lp_hist_x_5[i];
            lp_hist_x_6[i + 1] = lp_hist_x_6[i];
            lp_hist_x_7[i + 1] = lp_hist_x_7[i];
            lp_hist_x_8[i + 1] = lp_hist_x_8[i];
        }
        lp_hist_x_1[0] = iEcgWave_1;
        lp_hist_x_2[0] = iEcgWave_2;
        lp_hist_x_3[0] = iEcgWave_3;
        lp_hist_x_4[0] = iEcgWave_4;
        lp_hist_x_5[0] = iEcgWave_5;
        lp_hist_x_6[0] = iEcgWave_6;
        lp_hist_x_7[0] = iEcgWave_7;
        lp_hist_x_8[0] = iEcgWave_8;




        // high-pass: delayed sample minus the 64-sample running average
        hp_temp_1 = hp_temp_1 + lp_result_1 - hp_hist_x_1[average_filter_i];
        // hp_temp remains the sum of the 64 newest low-pass outputs: the new one is added, and
        // slot average_filter_i, written 64 calls ago and overwritten below, is taken out.
        hp_temp_2 = hp_temp_2 + lp_result_2 - hp_hist_x_2[average_filter_i];
        hp_temp_3 = hp_temp_3 + lp_result_3 - hp_hist_x_3[average_filter_i];
        hp_temp_4 = hp_temp_4 + lp_result_4 - hp_hist_x_4[average_filter_i];
        hp_temp_5 = hp_temp_5 + lp_result_5 - hp_hist_x_5[average_filter_i];
        hp_temp_6 = hp_temp_6 + lp_result_6 - hp_hist_x_6[average_filter_i];
        hp_temp_7 = hp_temp_7 + lp_result_7 - hp_hist_x_7[average_filter_i];
        hp_temp_8 = hp_temp_8 + lp_result_8 - hp_hist_x_8[average_filter_i];

        // Adding 64 keeps the index from going negative; for average_filter_i 5 it gives 37, the
        // slot written 32 calls ago.
        half_index = (average_filter_i - 64 / 2+64) % 64;
        ap_y_1 = hp_hist_x_1[half_index];
        ap_y_2 = hp_hist_x_2[half_index];
        ap_y_3 = hp_hist_x_3[half_index];
        ap_y_4 = hp_hist_x_4[half_index];
        ap_y_5 = hp_hist_x_5[half_index];
        ap_y_6 = hp_hist_x_6[half_index];
        ap_y_7 = hp_hist_x_7[half_index];
        ap_y_8 = hp_hist_x_8[half_index];

        // The output is the low-pass value from 32 calls back minus the mean of the last 64, a
        // window that roughly centres on that sample. hp_temp / 64 truncates toward zero.
        hp_result_1 = (int) Math.floor(ap_y_1 - (hp_temp_1 / 64));
        hp_result_2 = (int) Math.floor(ap_y_2 - (hp_temp_2 / 64));
        hp_result_3 = (int) Math.floor(ap_y_3 - (hp_temp_3 / 64));
        hp_result_4 = (int) Math.floor(ap_y_4 - (hp_temp_4 / 64));
        hp_result_5 = (int) Math.floor(ap_y_5 - (hp_temp_5 / 64));
        hp_result_6 = (int) Math.floor(ap_y_6 - (hp_temp_6 / 64));
        hp_result_7 = (int) Math.floor(ap_y_7 - (hp_temp_7 / 64));
        hp_result_8 = (int) Math.floor(ap_y_8 - (hp_temp_8 / 64));

        // This store must follow the subtraction above, which needed the old value in this slot.
        hp_hist_x_1[average_filter_i] = lp_result_1;
        hp_hist_x_2[average_filter_i] = lp_result_2;
        hp_hist_x_3[average_filter_i] = lp_result_3;
        hp_hist_x_4[average_filter_i] = lp_result_4;
        hp_hist_x_5[average_filter_i] = lp_result_5;
        hp_hist_x_6[average_filter_i] = lp_result_6;
        hp_hist_x_7[average_filter_i] = lp_result_7;
        hp_hist_x_8[average_filter_i] = lp_result_8;

        average_filter_i++;
        // average_filter_i never passes 64, so this wraps 64 to 0.
        if (average_filter_i > 64 - 1) {
            average_filter_i = average_filter_i % 64;
        }
        // The correlation sums restart from 0 on every call.
        integral_temp_1 = 0;
        integral_temp_2 = 0;
        integral_temp_3 = 0;
        integral_temp_4 = 0;
        integral_temp_5 = 0;
        integral_temp_6 = 0;
        integral_temp_7 = 0;
        integral_temp_8 = 0;

        // The newest high-pass output is written at the slot that held the oldest.
        win_data_ecg_1[index_process_ecg] = hp_result_1;
        win_data_ecg_2[index_process_ecg] = hp_result_2;
        win_data_ecg_3[index_process_ecg] = hp_result_3;
        win_data_ecg_4[index_process_ecg] = hp_result_4;
        win_data_ecg_5[index_process_ecg] = hp_result_5;
        win_data_ecg_6[index_process_ecg] = hp_result_6;
        win_data_ecg_7[index_process_ecg] = hp_result_7;
        win_data_ecg_8[index_process_ecg] = hp_result_8;

        // After advancing, index_process_ecg points at the oldest of the 15 entries, which becomes
        // index_temp.
        index_process_ecg++;
        if (index_process_ecg >= N_MODULUS)
            index_process_ecg = 0;
        index_temp = index_process_ecg;

        // correlate the last N_MODULUS samples with the QRS-shaped window
        for (int i = 0; i < N_MODULUS; i++) {
            // Tap i reads the sample 14 - i calls old, so the taps run oldest to newest. The window
            // is symmetric, and its taps sum to 15.
            integral_temp_1 += win_data_ecg_1[((index_temp + i)) % N_MODULUS] * (window_modulus[i]);
            integral_temp_2 += win_data_ecg_2[((index_temp + i)) % N_MODULUS] * (window_modulus[i]);
            integral_temp_3 += win_data_ecg_3[((index_temp + i)) % N_MODULUS] * (window_modulus[i]);
            integral_temp_4 += win_data_ecg_4[((index_temp + i)) % N_MODULUS] * (window_modulus[i]);
            integral_temp_5 += win_data_ecg_5[((index_temp + i)) % N_MODULUS] * (window_modulus[i]);
            integral_temp_6 += win_data_ecg_6[((index_temp + i)) % N_MODULUS] * (window_modulus[i]);
            integral_temp_7 += win_data_ecg_7[((index_temp + i)) % N_MODULUS] * (window_modulus[i]);
            integral_temp_8 += win_data_ecg_8[((index_temp + i)) % N_MODULUS] * (window_modulus[i]);
        }

        // Only the magnitude is kept, so a strong negative correlation counts the same as a
        // positive one.
        if (integral_temp_1 < 0)
            integral_temp_1 = -integral_temp_1;
        if (integral_temp_2 < 0)
            integral_temp_2 = -integral_temp_2;
        if (integral_temp_3 < 0)
            integral_temp_3 = -integral_temp_3;
        if (integral_temp_4 < 0)
            integral_temp_4 = -integral_temp_4;
        if (integral_temp_5 < 0)
            integral_temp_5 = -integral_temp_5;
        if (integral_temp_6 < 0)
            integral_temp_6 = -integral_temp_6;
        if (integral_temp_7 < 0)
            integral_temp_7 = -integral_temp_7;
        if (integral_temp_8 < 0)
            integral_temp_8 = -integral_temp_8;

        // Integer division by 8 truncates; for example, a sum of 30 gives 3 and a sum of 5000
        // gives 625.
        templong_1 = (int) Math.floor(integral_temp_1 / 8);
        templong_2 = (int) Math.floor(integral_temp_2 / 8);
        templong_3 = (int) Math.floor(integral_temp_3 / 8);
        templong_4 = (int) Math.floor(integral_temp_4 / 8);
        templong_5 = (int) Math.floor(integral_temp_5 / 8);
        templong_6 = (int) Math.floor(integral_temp_6 / 8);
        templong_7 = (int) Math.floor(integral_temp_7 / 8);
        templong_8 = (int) Math.floor(integral_temp_8 / 8);


        // Values above 512 are capped and values below 4 become 0, so 3 becomes 0 and 625 becomes
        // 512; the moving sum never sees small ripples or very large jumps.
        if (templong_1 > 512)
            templong_1 = 512;
        if (templong_1 < 4)
            templong_1 = 0;
        if (templong_2 > 512)
            templong_2 = 512;
        if (templong_2 < 4)
            templong_2 = 0;
        if (templong_3 > 512)
            templong_3 = 512;
        if (templong_3 < 4)
            templong_3 = 0;
        if (templong_4 > 512)
            templong_4 = 512;
        if (templong_4 < 4)
            templong_4 = 0;
        if (templong_5 > 512)
            templong_5 = 512;
        if (templong_5 < 4)
            templong_5 = 0;
        if (templong_6 > 512)
            templong_6 = 512;
        if (templong_6 < 4)
            templong_6 = 0;
        if (templong_7 > 512)
            templong_7 = 512;
        if (templong_7 < 4)
            templong_7 = 0;
        if (templong_8 > 512)
            templong_8 = 512;
        if (templong_8 < 4)
            templong_8 = 0;


        // 10-sample moving window sum
        pmove++;
        if (pmove >= 10)
            pmove = 0;

        // The ten-slot running sum removes the value being evicted, adds the new one, then stores
        // it. Each sum stays in step with its ring only if all three steps run together.
        sumMove[0] = sumMove[0] - movWndBuff_1[pmove] + (templong_1);
        movWndBuff_1[pmove] = templong_1;
        // The sum is halved, then capped at BIGGER_PEAK.
        if (sumMove[0] / 2 > BIGGER_PEAK)
            result_1 = BIGGER_PEAK;
        else
            result_1 = (int) Math.floor(sumMove[0] / 2);

        sumMove[1] = sumMove[1] - movWndBuff_2[pmove] + (templong_2);
        movWndBuff_2[pmove] = templong_2;
        if ((sumMove[1] / 2) > BIGGER_PEAK)
            result_2 = BIGGER_PEAK;
        else
            result_2 = (int) Math.floor(sumMove[1] / 2);

        sumMove[2] = sumMove[2] - movWndBuff_3[pmove] + (templong_3);
        movWndBuff_3[pmove] = templong_3;
        if ((sumMove[2] / 2) > BIGGER_PEAK)
            result_3 = BIGGER_PEAK;
        else
            result_3 = (int) Math.floor(sumMove[2] / 2);

        sumMove[3] = sumMove[3] - movWndBuff_4[pmove] + (templong_4);
        movWndBuff_4[pmove] = templong_4;
        if ((sumMove[3] / 2) > BIGGER_PEAK)
            result_4 = BIGGER_PEAK;
        else
            result_4 = (int) Math.floor(sumMove[3] / 2);

        sumMove[4] = sumMove[4] - movWndBuff_5[pmove] + (templong_5);
        movWndBuff_5[pmove] = templong_5;
        if ((sumMove[4] / 2) > BIGGER_PEAK)
            result_5 = BIGGER_PEAK;
        else
            result_5 = (int) Math.floor(sumMove[4] / 2);

        sumMove[5] = sumMove[5] - movWndBuff_6[pmove] + (templong_6);
        movWndBuff_6[pmove] = templong_6;
        if ((sumMove[5] / 2) > BIGGER_PEAK)
            result_6 = BIGGER_PEAK;
        else
            result_6 = (int) Math.floor(sumMove[5] / 2);

        sumMove[6] = sumMove[6] - movWndBuff_7[pmove] + (templong_7);
        movWndBuff_7[pmove] = templong_7;
        if ((sumMove[6] / 2) > BIGGER_PEAK)
            result_7 = BIGGER_PEAK;
        else
            result_7 = (int) Math.floor(sumMove[6] / 2);

        sumMove[7] = sumMove[7] - movWndBuff_8[pmove] + (templong_8);
        movWndBuff_8[pmove] = templong_8;
        if ((sumMove[7] / 2) > BIGGER_PEAK)
            result_8 = BIGGER_PEAK;
        else
            result_8 = (int) Math.floor(sumMove[7] / 2);

        // a peak is reported once no larger value followed it for MS95 samples
        for (int i = 0; i < pk.length; i++) {
            // pk is nonzero only on the call that reports a peak; on every other call it stays 0,
            // which the threshold logic treats as no peak.
            pk[i] = 0;
        }
        // On call 1, the peak trackers for all leads are cleared.
        if (time == 1) {
            for (int i = 0; i < 8; i++) {
                MAXpk[i] = 0;
                timeSinceMax[i] = 0;
            }
        }
        // Once a peak is pending, its timer counts every call, whether or not the value still
        // rises.
        if (timeSinceMax[0] > 0)
            timeSinceMax[0]++;

        // A new maximum needs both a rising step and a value above the pending one. Its timer
        // starts only above 2, so smaller maxima are held but never reported. Example: a maximum
        // set at call t sets the timer to 1. With no higher rise, the timer reaches 49 at t + 48,
        // and the peak is reported then.
        if ((result_1 > lastResult[0]) && (result_1 > MAXpk[0])) {
            MAXpk[0] = result_1;
            if (MAXpk[0] > 2) {
                timeSinceMax[0] = 1;
            }
        } else if (timeSinceMax[0] > MS95) {
            // The pending maximum is handed to pk, and the tracker is cleared to wait for the next
            // rise.
            pk[0] = MAXpk[0];
            MAXpk[0] = 0;
            timeSinceMax[0] = 0;
        }
        // This is stored on every call, so the next call can test for a rising step.
        lastResult[0] = result_1;

        if (timeSinceMax[1] > 0)
            timeSinceMax[1]++;

        if ((result_2 > lastResult[1]) && (result_2 > MAXpk[1])) {
            MAXpk[1] = result_2;
            if (MAXpk[1] > 2) {
                timeSinceMax[1] = 1;
            }
        } else if (timeSinceMax[1] > MS95) {
            pk[1] = MAXpk[1];
            MAXpk[1] = 0;
            timeSinceMax[1] = 0;
        }
        lastResult[1] = result_2;

        if (timeSinceMax[2] > 0)
            timeSinceMax[2]++;

        if ((result_3 > lastResult[2]) && (result_3 > MAXpk[2])) {
            MAXpk[2] = result_3;
            if (MAXpk[2] > 2) {
                timeSinceMax[2] = 1;
            }
        } else if (timeSinceMax[2] > MS95) {
            pk[2] = MAXpk[2];
            MAXpk[2] = 0;
            timeSinceMax[2] = 0;
        }
        lastResult[2] = result_3;

        if (timeSinceMax[3] > 0)
            timeSinceMax[3]++;

        if ((result_4 > lastResult[3]) && (result_4 > MAXpk[3])) {
            MAXpk[3] = result_4;
            if (MAXpk[3] > 2) {
                timeSinceMax[3] = 1;
            }
        } else if (timeSinceMax[3] > MS95) {
            pk[3] = MAXpk[3];
            MAXpk[3] = 0;
            timeSinceMax[3] = 0;
        }
        lastResult[3] = result_4;

        if (timeSinceMax[4] > 0)
            timeSinceMax[4]++;

        if ((result_5 > lastResult[4]) && (result_5 > MAXpk[4])) {
            MAXpk[4] = result_5;
            if (MAXpk[4] > 2) {
                timeSinceMax[4] = 1;
            }
        } else if (timeSinceMax[4] > MS95) {
            pk[4] = MAXpk[4];
            MAXpk[4] = 0;
            timeSinceMax[4] = 0;
        }
        lastResult[4] = result_5;

        if (timeSinceMax[5] > 0)
            timeSinceMax[5]++;

        if ((result_6 > lastResult[5]) && (result_6 > MAXpk[5])) {
            MAXpk[5] = result_6;
            if (MAXpk[5] > 2) {
                timeSinceMax[5] = 1;
            }
        } else if (timeSinceMax[5] > MS95) {
            pk[5] = MAXpk[5];
            MAXpk[5] = 0;
            timeSinceMax[5] = 0;
        }
        lastResult[5] = result_6;

        if (timeSinceMax[6] > 0)
            timeSinceMax[6]++;

        if ((result_7 > lastResult[6]) && (result_7 > MAXpk[6])) {
            MAXpk[6] = result_7;
            if (MAXpk[6] > 2) {
                timeSinceMax[6] = 1;
            }
        } else if (timeSinceMax[6] > MS95) {
            pk[6] = MAXpk[6];
            MAXpk[6] = 0;
            timeSinceMax[6] = 0;
        }
        lastResult[6] = result_7;

        if (timeSinceMax[7] > 0)
            timeSinceMax[7]++;

        if ((result_8 > lastResult[7]) && (result_8 > MAXpk[7])) {
            MAXpk[7] = result_8;
            if (MAXpk[7] > 2) {
                timeSinceMax[7] = 1;
            }
        } else if (timeSinceMax[7] > MS95) {
            pk[7] = MAXpk[7];
            MAXpk[7] = 0;
            timeSinceMax[7] = 0;
        }
        lastResult[7] = result_8;

        // a beat needs both a positive and a negative slope close together in the derivative
        for (int i = 0; i < 8; i++) {
            // This call's capped peak is the value that the beat, backup, noise and maximum logic
            // reads below; on most calls it is 0.
            Difference_Data[i] = pk[i];
            if (Difference_Data[i] > BIGGER_PEAK)
                Difference_Data[i] = BIGGER_PEAK;
            // The scan state is reset per lead. All eight rings share DDPtr because they are
            // written together.
            MMAX = 0;
            MMIN = 0;
            temp_maxt = 0;
            temp_mint = 0;
            temp_t = 0;
            temp_x = 0;
            // Counting from DDPtr, slot DDPtr + j (wrapped) is 165 - j calls old, so the 80
            // positions cover ages 165 down to 86.
            temp_DDPtr = DDPtr;
            if (i == 0) {
                for (int j = 0; j < 80; j++)
                {
                    temp_x = DDBuffer_1[temp_DDPtr++];
                    // Because of the else if, one value cannot count as both extremes. A stretch
                    // with no negative derivative keeps MMIN at 0 and fails the test below.
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }

            if (i == 1) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_2[temp_DDPtr++];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }

            if (i == 2) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_3[temp_DDPtr++];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }

            if (i == 3) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_4[temp_DDPtr++];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }

            if (i == 4) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_5[temp_DDPtr++];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }

            if (i == 5) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_6[temp_DDPtr++];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }

            if (i == 6) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_7[temp_DDPtr++];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }

            if (i == 7) {
                for (int j = 0; j < 80; j++) {
                    temp_x = DDBuffer_8[temp_DDPtr++];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = j;
                    }
                    if (temp_DDPtr == DER_BLSCheck)
                        temp_DDPtr = 0;
                }
            }
            // With MMIN made positive, each slope must exceed an eighth of the other, and their
            // positions must be fewer than 75 apart. Example: MMAX 800 and MMIN 90 fail, because
            // 90 is not above 800 / 8 = 100; MMAX 800 and MMIN 150 pass if their positions are
            // close enough.
            MMIN = -MMIN;
            if (MMAX > MMIN / 8 && MMIN > MMAX / 8 && Math.abs(temp_maxt - temp_mint) < MS150) {
                Flag_ifFoundBeat[i] = true;
            } else {
                Flag_ifFoundBeat[i] = false;
            }
            // Only shape-confirmed peaks after call 500 raise the level that the thresholds are
            // refitted from.
            if (max_DifferenceData[i] < Difference_Data[i] && time > SAMPLE_HITS && Flag_ifFoundBeat[i])
                max_DifferenceData[i] = Difference_Data[i];
        }
        // With Time_measure 0 this is call 1. It overrides the LITTLE_PEAK set by initialProperty,
        // so the seed at call 1500 takes the largest confirmed peak above 17.
        if (time == Time_measure + 1) {
            for (int i = 0; i < 8; i++) {
                max_DifferenceData[i] = 17;
            }
        }

        // adapt the detection thresholds every two seconds
        if (time % (SAMPLE_HITS * 2) == SAMPLE_HITS) {
            // time % 1000 == 500 holds on calls 500, 1500, 2500 and so on; only those from 1500 on
            // refit.
            if (time >= SAMPLE_HITS * 3 + Time_measure) {
                // Only call 1500 falls within 1500 to 2000: both threshold copies are seeded with
                // the maximum seen so far.
                if (time <= SAMPLE_HITS * 3 + SAMPLE_HITS + Time_measure) {
                    for (int i = 0; i < 8; i++) {
                        flag_OldDifferenceData[i] = max_DifferenceData[i];
                        flag_DifferenceData[i] = max_DifferenceData[i];
                    }
                } else {
                    // Later refits move the threshold toward the new maximum in bounded steps.
                    // Examples with threshold 900: max 300, under half, gives 300 * 5 / 3 = 500;
                    // max 600 gives (600 + 900) / 2 = 750; max 1200 gives (1200 + 1800) / 3 =
                    // 1000; max 3000, over triple, gives 1800. An equal max leaves the threshold
                    // unchanged.
                    for (int i = 0; i < 8; i++) {
                        flag_OldDifferenceData[i] = flag_DifferenceData[i];
                        if (max_DifferenceData[i] < flag_DifferenceData[i]) {
                            if (max_DifferenceData[i] * 2 < flag_DifferenceData[i]) {
                                flag_DifferenceData[i] = max_DifferenceData[i] * 5 / 3;
                            } else {
                                flag_DifferenceData[i] = (max_DifferenceData[i] + flag_DifferenceData[i]) / 2;
                            }
                        } else {
                            if (max_DifferenceData[i] > flag_DifferenceData[i]) {
                                if (max_DifferenceData[i] > flag_DifferenceData[i] * 3)
                                    flag_DifferenceData[i] = flag_DifferenceData[i] * 2;
                                else
                                    flag_DifferenceData[i] = (max_DifferenceData[i] + flag_DifferenceData[i] * 2) / 3;
                            }
                        }
                    }
                }
                // Each lead is then checked for a long gap since its last beat; leads with no beat
                // yet skip the check.
                for (int i = 0; i < 8; i++) {
                    if (num_R[i] > 0) {
                        // After 4 s to 6 s with no beat and a window maximum above LITTLE_PEAK,
                        // the threshold jumps to that maximum.
                        if (Time_Temp[i] > SAMPLE_HITS * 4 && Time_Temp[i] <= SAMPLE_HITS * 6 && max_DifferenceData[i] > LITTLE_PEAK) {
                            flag_DifferenceData[i] = max_DifferenceData[i];
                        } else if (Time_Temp[i] > SAMPLE_HITS * 6 && max_DifferenceData[i] > LITTLE_PEAK) {
                            flag_DifferenceData[i] = max_DifferenceData[i];
                            BackPeak[i] = 0;
                            BackTime[i] = 0;
                            resetChannel(i);
                        } else if (Time_Temp[i] > SAMPLE_HITS * 10) {
                            flag_DifferenceData[i] = max_DifferenceData[i];
                            BackPeak[i] = 0;
                            BackTime[i] = 0;
                            resetChannel(i);
                        }
                    }

                    // Each refit starts a fresh maximum at LITTLE_PEAK, so the next refit sees at
                    // least 400.
                    max_DifferenceData[i] = LITTLE_PEAK;
                    // The threshold never drops below 400, and once more than 1000 calls have
                    // passed without a beat it may not exceed 6000.
                    if (flag_DifferenceData[i] < LITTLE_PEAK)
                        flag_DifferenceData[i] = LITTLE_PEAK;
                    if (Time_Temp[i] > (SAMPLE_HITS) * 2) {
                        if (flag_DifferenceData[i] > BIGGER_PEAK) {
                            flag_DifferenceData[i] = BIGGER_PEAK;
                        }
                    }
                }

                // The noise history is copied so that sorting leaves the order of arrival in
                // Noisearray untouched.
                for (int i = 0; i < num_noise; i++) {
                    sortNoisearray_1[i] = Noisearray_1[i];
                    sortNoisearray_2[i] = Noisearray_2[i];
                    sortNoisearray_3[i] = Noisearray_3[i];
                    sortNoisearray_4[i] = Noisearray_4[i];
                    sortNoisearray_5[i] = Noisearray_5[i];
                    sortNoisearray_6[i] = Noisearray_6[i];
                    sortNoisearray_7[i] = Noisearray_7[i];
                    sortNoisearray_8[i] = Noisearray_8[i];
                }
                // The sort works in place and returns its argument, so the assignment keeps the
                // same array.
                sortNoisearray_1 = sortArrayLittleToBig(sortNoisearray_1);
                sortNoisearray_2 = sortArrayLittleToBig(sortNoisearray_2);
                sortNoisearray_3 = sortArrayLittleToBig(sortNoisearray_3);
                sortNoisearray_4 = sortArrayLittleToBig(sortNoisearray_4);
                sortNoisearray_5 = sortArrayLittleToBig(sortNoisearray_5);
                sortNoisearray_6 = sortArrayLittleToBig(sortNoisearray_6);
                sortNoisearray_7 = sortArrayLittleToBig(sortNoisearray_7);
                sortNoisearray_8 = sortArrayLittleToBig(sortNoisearray_8);


                // The sort is ascending, so index num_noise - 3 = 12 is the third largest of 15
                // peaks, which leaves the two largest out of the refit.
                temp1_1 = sortNoisearray_1[num_noise - 2 - 1];
                temp2_1 = flag_DifferenceData[0];
                temp1_2 = sortNoisearray_2[num_noise - 2 - 1];
                temp2_2 = flag_DifferenceData[1];
                temp1_3 = sortNoisearray_3[num_noise - 2 - 1];
                temp2_3 = flag_DifferenceData[2];
                temp1_4 = sortNoisearray_4[num_noise - 2 - 1];
                temp2_4 = flag_DifferenceData[3];
                temp1_5 = sortNoisearray_5[num_noise - 2 - 1];
                temp2_5 = flag_DifferenceData[4];
                temp1_6 = sortNoisearray_6[num_noise - 2 - 1];
                temp2_6 = flag_DifferenceData[5];
                temp1_7 = sortNoisearray_7[num_noise - 2 - 1];
                temp2_7 = flag_DifferenceData[6];
                temp1_8 = sortNoisearray_8[num_noise - 2 - 1];
                temp2_8 = flag_DifferenceData[7];


                // scale = noise * 7 / max(threshold / 25, 1), then held between 40 and 70.
                // Example: noise 300 and threshold 1000 give 2100 / 40 = 52. A threshold under 25
                // makes the divisor 1, and an all-zero history gives 0, which is raised to 40.
                scale[0] = temp1_1 * 7 / getMax(temp2_1 / 25, 1);
                scale[0] = getMax(getMin(70, scale[0]), 40);

                scale[1] = temp1_2 * 7 / getMax(temp2_2 / 25, 1);
                scale[1] = getMax(getMin(70, scale[1]), 40);

                scale[2] = temp1_3 * 7 / getMax(temp2_3 / 25, 1);
                scale[2] = getMax(getMin(70, scale[2]), 40);

                scale[3] = temp1_4 * 7 / getMax(temp2_4 / 25, 1);
                scale[3] = getMax(getMin(70, scale[3]), 40);

                scale[4] = temp1_5 * 7 / getMax(temp2_5 / 25, 1);
                scale[4] = getMax(getMin(70, scale[4]), 40);

                scale[5] = temp1_6 * 7 / getMax(temp2_6 / 25, 1);
                scale[5] = getMax(getMin(70, scale[5]), 40);

                scale[6] = temp1_7 * 7 / getMax(temp2_7 / 25, 1);
                scale[6] = getMax(getMin(70, scale[6]), 40);

                scale[7] = temp1_8 * 7 / getMax(temp2_8 / 25, 1);
                scale[7] = getMax(getMin(70, scale[7]), 40);
            }
        }


        // R-wave decision per lead
        if (time >= SAMPLE_HITS * 3 + Time_measure)
        {
            // Beat decisions start at call 1500, the same call that seeds the thresholds.
            for (int i = 0; i < 8; i++) {
                // Time_Temp rises before the decision, so when a second or later beat is accepted
                // it is at least 1 and the rate division cannot see 0.
                if (num_R[i] > 0)
                    Time_Temp[i]++;

                // A lead in refractory time skips detection entirely.
                if (timeSleep[i] <= 0)
                {
                    if (FlagLearnR[i]) {
                        Find_corr = 0;
                        Find_temp = 0;
                        Find_det = 0;

                        // Within 250 calls of the previous beat, once the lead has had at least
                        // two beats, the threshold is raised more the sooner the peak comes.
                        if (Time_Temp[i] < SAMPLE_HITS / 2 && num_R[i] > (1))
                        {

                            // Example with Time_Temp 150 and threshold 1000: 250 - 150 = 100, 100
                            // * 10 / 500 = 2, 2 * (1000 / 10) = 200, under the cap 1000 / 3 = 333,
                            // so Find_corr is 200.
                            Find_det = SAMPLE_HITS / 2 - Time_Temp[i];
                            Find_det = (Find_det * 10) / SAMPLE_HITS;
                            Find_det = Find_det * (flag_DifferenceData[i] / 10);
                            Find_corr = (int) Math.floor(Find_det);

                            if (Find_corr < 0)
                                Find_corr = 0;
                            else if (Find_corr > flag_DifferenceData[i] / 3)
                                Find_corr = flag_DifferenceData[i] / 3;
                        }

                        // The base threshold is scale percent of the level, computed as level / 10
                        // * scale / 10, plus the early-beat raise, then held between 30 and 50
                        // percent of the level. Example: level 1000, scale 50 and raise 200 give
                        // 500 + 200 = 700, cut to 500.
                        Find_temp = flag_DifferenceData[i] / 10 * scale[i] / 10;
                        Find_temp = Find_temp + Find_corr;

                        if (Find_temp < (flag_DifferenceData[i] / 10 * 3))
                            Find_temp = (int) Math.floor(flag_DifferenceData[i] / 10 * 3);
                        else if (Find_temp > (flag_DifferenceData[i] / 10 * 5))
                            Find_temp = flag_DifferenceData[i] / 10 * 5;

                        // A peak above the threshold that passes the shape test is taken as a beat
                        // below; FlagLearnR going false is the hand-off.
                        if (Difference_Data[i] > Find_temp && Flag_ifFoundBeat[i]) {
                            FlagLearnR[i] = false;
                        } else if ((Difference_Data[i] > flag_DifferenceData[i] / 4+Find_corr) && (Difference_Data[i] > LITTLE_PEAK / 2) && Flag_ifFoundBeat[i]) {
                            // A smaller peak that passes the shape test and clears both 200 and a
                            // quarter of the level plus the raise is kept as the backup if it is
                            // the largest so far.
                            if (BackPeak[i] < Difference_Data[i]) {
                                BackPeak[i] = Difference_Data[i];
                                BackTime[i] = Time_Temp[i];
                            }
                        }

                        // Each nonzero peak not taken as a beat, backup peaks included, goes into
                        // that lead's noise history.
                        if (i == 0) {
                            if ((Difference_Data[i] > 0) && FlagLearnR[i]) {
                                shiftNoise(Noisearray_1, i, Difference_Data);
                            }
                        }

                        if (i == 1) {
                            if ((Difference_Data[i] > 0) && FlagLearnR[i]) {
                                shiftNoise(Noisearray_2, i, Difference_Data);
                            }
                        }

                        if (i == 2) {
                            if ((Difference_Data[i] > 0) && FlagLearnR[i]) {
                                shiftNoise(Noisearray_3, i, Difference_Data);
                            }
                        }

                        if (i == 3) {
                            if ((Difference_Data[i] > 0) && FlagLearnR[i]) {
                                shiftNoise(Noisearray_4, i, Difference_Data);
                            }
                        }

                        if (i == 4) {
                            if ((Difference_Data[i] > 0) && FlagLearnR[i]) {
                                shiftNoise(Noisearray_5, i, Difference_Data);
                            }
                        }

                        if (i == 5) {
                            if ((Difference_Data[i] > 0) && FlagLearnR[i]) {
                                shiftNoise(Noisearray_6, i, Difference_Data);
                            }
                        }

                        if (i == 6) {
                            if ((Difference_Data[i] > 0) && FlagLearnR[i]) {
                                shiftNoise(Noisearray_7, i, Difference_Data);
                            }
                        }

                        if (i == 7) {
                            if ((Difference_Data[i] > 0) && FlagLearnR[i]) {
                                shiftNoise(Noisearray_8, i, Difference_Data);
                            }
                        }

                        // missed beat: fall back to the strongest sub-threshold peak
                        if (time > SAMPLE_HITS * 10) {
                            // After call 5000, once the last rate lies between 30 and 200, a long
                            // silence triggers the fallback.
                            if ((HRrate[i] > 30) && (HRrate[i] < (200))) {
                                // (15000 / rate / 5) * 8 is about 0.8 of the last interval in
                                // calls. At a rate of 40 the interval is 750 and the limit 600. At
                                // 75 the limit is 320, so the 500-call floor decides.
                                if (Time_Temp[i] > (15000 / HRrate[i] / 5) * 8 && Time_Temp[i] > SAMPLE_HITS)
                                {
                                    if (BackPeak[i] > 0) {
                                        // The backup is not counted as a beat. Time_Temp is
                                        // rebased to the calls since the backup, and any
                                        // refractory time it would still have is applied. Example:
                                        // Time_Temp 700 and BackTime 380 give 320 and a timeSleep
                                        // of 0.
                                        Time_Temp[i] -= BackTime[i];
                                        timeSleep[i] = getMax(SAMPLE_HITS / 5 - 5 - Time_Temp[i], 0);
                                        BackTime[i] = 0;
                                        BackPeak[i] = 0;
                                    }
                                }
                            }
                        }
                    }
                    // FlagLearnR is false here only if the threshold test set it false on this
                    // call; that test already required a positive peak and a passing shape.
                    if (!FlagLearnR[i]) {
                        if ((Difference_Data[i] > 0) && Flag_ifFoundBeat[i]) {
                            FlagR[i] = 1;
                            num_R[i]++;
                            timeSleep[i] = SLEPPTIME;
                            if (num_R[i] > 1) {
                                // 60 * 500 / interval: an interval of 400 calls gives 75.
                                HRrate[i] = ((60 * SAMPLE_HITS)) / Time_Temp[i];
                            }
                            // The interval for the next beat is restarted from this one.
                            Time_Temp[i] = 0;
                        }
                        // The lead goes back to waiting, so the next call starts a fresh decision.
                        FlagLearnR[i] = true;
                    }
                } else {

                    // During refractory time, the lead adds nothing to its noise history or backup
                    // peak.
                    FlagLearnR[i] = true;
                    timeSleep[i] = timeSleep[i] - 1;
                }
            }

        }

        // The slot advances before the write, so Index_Temp_Ecg always holds the newest raw
        // sample.
        Index_Temp_Ecg++;
        if (Index_Temp_Ecg >= EcgDataBuf_Capacity)
            Index_Temp_Ecg = 0;
        // The R search reads raw samples, not filtered ones.
        EcgDataBufDataII_temp_1[Index_Temp_Ecg] = dataBlock[0][0];
        EcgDataBufDataII_temp_2[Index_Temp_Ecg] = dataBlock[1][0];
        EcgDataBufDataII_temp_3[Index_Temp_Ecg] = dataBlock[2][0];
        EcgDataBufDataII_temp_4[Index_Temp_Ecg] = dataBlock[3][0];
        EcgDataBufDataII_temp_5[Index_Temp_Ecg] = dataBlock[4][0];
        EcgDataBufDataII_temp_6[Index_Temp_Ecg] = dataBlock[5][0];
        EcgDataBufDataII_temp_7[Index_Temp_Ecg] = dataBlock[6][0];
        EcgDataBufDataII_temp_8[Index_Temp_Ecg] = dataBlock[7][0];

        // locate the R peak position in the raw signal of each lead that fired
        if (FlagR[0] == 1) {
            // The flag stays set until the combination step clears it.
            Flag[0] = 1;
            // Unrolls the ring starting from the newest slot: index 0 gets the newest sample, and
            // index j, for j from 1, gets the sample 2100 - j calls old.
            for (int j = 0; j < EcgDataBuf_Capacity; j++) {
                if ((Index_Temp_Ecg + j) < EcgDataBuf_Capacity)
                    EcgDataBufDataII_1[j] = EcgDataBufDataII_temp_1[Index_Temp_Ecg + j];
                else {
                    EcgDataBufDataII_1[j] = EcgDataBufDataII_temp_1[(Index_Temp_Ecg + j) % EcgDataBuf_Capacity];
                }
            }
            // Trait_q = 2010 is the sample 90 calls old; its value seeds the running peak.
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            Trait_max = 0;
            Trait_index_max = 0;
            // The mean covers indexes 1924 to 2093, ages 176 down to 7: 170 samples, used as the
            // baseline for the polarity test.
            int y = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;
            Trait_mean_temp = 0;
            for (int j = y - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; j++) {
                Trait_mean_temp += EcgDataBufDataII_1[j];
            }

            // The divisor is 2094 - 1924 = 170, matching the number of samples summed.
            Trait_mean_temp = Trait_mean_temp / ((EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1) - (y - 1));
            // The extremes are searched over indexes 1969 to 2048, ages 131 down to 52; the seed
            // index 1970 lies inside that range.
            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_1[j] > EcgDataBufDataII_1[GetIndex_max])
                    GetIndex_max = j;
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_1[j] < EcgDataBufDataII_1[GetIndex_min])
                    GetIndex_min = j;
            }
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_1[GetIndex_max];
            Trait_minx = EcgDataBufDataII_1[GetIndex_min];

            // The lead counts as positive if its maximum lies at least as far above the mean as
            // its minimum lies below it. It also counts as positive if the maximum is more than 25
            // above the mean and more than two thirds of the minimum's depth. Otherwise it is
            // negative. Example: mean 100, max 150, min -200: 150 + (-200) = -50 < 200, and 50 is
            // not above 300 * 2 / 3 = 200, so negative.
            if ((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))
                Trait_F_key = false;
            else if (((Trait_maxx - Trait_mean_temp) > 25) && ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)))
                Trait_F_key = false;
            else
                Trait_F_key = true;

            // Positive lead: search for the highest local crest.
            if (!Trait_F_key)
            {
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    // The sum over k = 1 to 5 of 2x[s] - x[s+k] - x[s-k] is positive when x[s]
                    // stands above its neighbours on average, which marks a crest. Indexes run
                    // from 1964 to 2053, inside the buffer.
                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_1[s] - EcgDataBufDataII_1[s + 1 * k] - EcgDataBufDataII_1[s - 1 * k];
                    }

                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    // The running peak starts at the value at Trait_q; if no crest in the window
                    // beats it, Trait_q stays the answer.
                    if ((Trait_max < EcgDataBufDataII_1[s]) && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_1[s];
                        Trait_index_max = s;
                    }
                }
            } else
            {
                // Negative lead: search for the lowest sample whose curvature sum is not positive,
                // starting from the value at Trait_q.
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_1[s] - EcgDataBufDataII_1[s + 1 * k] - EcgDataBufDataII_1[s - 1 * k];
                    }

                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max > EcgDataBufDataII_1[s]) && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_1[s];
                        Trait_index_max = s;
                    }
                }
            }

            // Here i is the field, the current call index, not a loop variable. The position is s
            // + i - 2100 = i - (2100 - s), the call index of the chosen sample.
            EcgTrait_Index_R[0] = Trait_index_max + i - EcgDataBuf_Capacity;


        }


        // The same search runs for lead 1; the combination step uses this lead's position
        // directly.
        if (FlagR[1] == 1) {
            Flag[1] = 1;

            for (int j = 0; j < EcgDataBuf_Capacity; j++) {
                if ((Index_Temp_Ecg + j) < EcgDataBuf_Capacity)
                    EcgDataBufDataII_2[j] = EcgDataBufDataII_temp_2[Index_Temp_Ecg + j];
                else {
                    EcgDataBufDataII_2[j] = EcgDataBufDataII_temp_2[(Index_Temp_Ecg + j) % EcgDataBuf_Capacity];
                }
            }
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            Trait_max = 0;
            Trait_index_max = 0;
            int y = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;
            Trait_mean_temp = 0;
            for (int j = y - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; j++) {
                Trait_mean_temp += EcgDataBufDataII_2[j];
            }
            // The same 170-sample divisor, written out in full.
            Trait_mean_temp = Trait_mean_temp / ((EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1) - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_2[j] > EcgDataBufDataII_2[GetIndex_max])
                    GetIndex_max = j;
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_2[j] < EcgDataBufDataII_2[GetIndex_min])
                    GetIndex_min = j;
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_2[GetIndex_max];
            Trait_minx = EcgDataBufDataII_2[GetIndex_min];
            if ((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))
                Trait_F_key = false;
            else if (((Trait_maxx - Trait_mean_temp) > 25) && ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)))
                Trait_F_key = false;
            else
                Trait_F_key = true;

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_2[s] - EcgDataBufDataII_2[s + 1 * k] - EcgDataBufDataII_2[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max < EcgDataBufDataII_2[s]) && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_2[s];
                        Trait_index_max = s;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_2[s] - EcgDataBufDataII_2[s + 1 * k] - EcgDataBufDataII_2[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max > EcgDataBufDataII_2[s]) && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_2[s];
                        Trait_index_max = s;
                    }
                }
            }

            EcgTrait_Index_R[1] = Trait_index_max + i - EcgDataBuf_Capacity;


        }

        // The same search runs for lead 2.
        if (FlagR[2] == 1) {
            Flag[2] = 1;

            for (int j = 0; j < EcgDataBuf_Capacity; j++) {
                if ((Index_Temp_Ecg + j) < EcgDataBuf_Capacity)
                    EcgDataBufDataII_3[j] = EcgDataBufDataII_temp_3[Index_Temp_Ecg + j];
                else {
                    EcgDataBufDataII_3[j] = EcgDataBufDataII_temp_3[(Index_Temp_Ecg + j) % EcgDataBuf_Capacity];
                }
            }
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            Trait_max = 0;
            Trait_index_max = 0;
            int y = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;

            Trait_mean_temp = 0;
            for (int j = y - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; j++) {
                Trait_mean_temp += EcgDataBufDataII_3[j];
            }
            Trait_mean_temp = Trait_mean_temp / ((EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1) - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));
            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_3[j] > EcgDataBufDataII_3[GetIndex_max])
                    GetIndex_max = j;
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_3[j] < EcgDataBufDataII_3[GetIndex_min])
                    GetIndex_min = j;
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_3[GetIndex_max];
            Trait_minx = EcgDataBufDataII_3[GetIndex_min];
            if ((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))
                Trait_F_key = false;
            else if (((Trait_maxx - Trait_mean_temp) > 25) && ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)))
                Trait_F_key = false;
            else
                Trait_F_key = true;

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_3[s] - EcgDataBufDataII_3[s + 1 * k] - EcgDataBufDataII_3[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max < EcgDataBufDataII_3[s]) && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_3[s];
                        Trait_index_max = s;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_3[s] - EcgDataBufDataII_3[s + 1 * k] - EcgDataBufDataII_3[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max > EcgDataBufDataII_3[s]) && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_3[s];
                        Trait_index_max = s;
                    }
                }
            }

            EcgTrait_Index_R[2] = Trait_index_max + i - EcgDataBuf_Capacity;

        }


        // The same search runs for lead 3.
        if (FlagR[3] == 1) {
            Flag[3] = 1;

            for (int j = 0; j < EcgDataBuf_Capacity; j++) {
                if ((Index_Temp_Ecg + j) < EcgDataBuf_Capacity)
                    EcgDataBufDataII_4[j] = EcgDataBufDataII_temp_4[Index_Temp_Ecg + j];
                else {
                    EcgDataBufDataII_4[j] = EcgDataBufDataII_temp_4[(Index_Temp_Ecg + j) % EcgDataBuf_Capacity];
                }
            }
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            Trait_max = 0;
            Trait_index_max = 0;
            int y = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;

            Trait_mean_temp = 0;
            for (int j = y - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; j++) {
                Trait_mean_temp += EcgDataBufDataII_4[j];
            }

            Trait_mean_temp = Trait_mean_temp / ((EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1) - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_4[j] > EcgDataBufDataII_4[GetIndex_max])
                    GetIndex_max = j;
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_4[j] < EcgDataBufDataII_4[GetIndex_min])
                    GetIndex_min = j;
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_4[GetIndex_max];
            Trait_minx = EcgDataBufDataII_4[GetIndex_min];

            if ((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))
                Trait_F_key = false;
            else if (((Trait_maxx - Trait_mean_temp) > 25) && ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)))
                Trait_F_key = false;
            else
                Trait_F_key = true;

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;
                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;
                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_4[s] - EcgDataBufDataII_4[s + 1 * k] - EcgDataBufDataII_4[s - 1 * k];
                    }

                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max < EcgDataBufDataII_4[s]) && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_4[s];
                        Trait_index_max = s;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_4[s] - EcgDataBufDataII_4[s + 1 * k] - EcgDataBufDataII_4[s - 1 * k];
                    }

                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max > EcgDataBufDataII_4[s]) && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_4[s];
                        Trait_index_max = s;
                    }
                }
            }
            EcgTrait_Index_R[3] = Trait_index_max + i - EcgDataBuf_Capacity;

        }


        // The same search runs for lead 4.
        if (FlagR[4] == 1) {
            Flag[4] = 1;
            for (int j = 0; j < EcgDataBuf_Capacity; j++) {
                if ((Index_Temp_Ecg + j) < EcgDataBuf_Capacity)
                    EcgDataBufDataII_5[j] = EcgDataBufDataII_temp_5[Index_Temp_Ecg + j];
                else {
                    EcgDataBufDataII_5[j] = EcgDataBufDataII_temp_5[(Index_Temp_Ecg + j) % EcgDataBuf_Capacity];
                }
            }
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            Trait_max = 0;
            Trait_index_max = 0;
            int y = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;
            Trait_mean_temp = 0;
            for (int j = y - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; j++) {
                Trait_mean_temp += EcgDataBufDataII_5[j];
            }
            Trait_mean_temp = Trait_mean_temp / ((EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1) - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_5[j] > EcgDataBufDataII_5[GetIndex_max])
                    GetIndex_max = j;
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;

            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_5[j] < EcgDataBufDataII_5[GetIndex_min])
                    GetIndex_min = j;
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_5[GetIndex_max];
            Trait_minx = EcgDataBufDataII_5[GetIndex_min];

            if ((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))
                Trait_F_key = false;
            else if (((Trait_maxx - Trait_mean_temp) > 25) && ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)))
                Trait_F_key = false;
            else
                Trait_F_key = true;

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_5[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_5[s] - EcgDataBufDataII_5[s + 1 * k] - EcgDataBufDataII_5[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max < EcgDataBufDataII_5[s]) && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_5[s];
                        Trait_index_max = s;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_5[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;

                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_5[s] - EcgDataBufDataII_5[s + 1 * k] - EcgDataBufDataII_5[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max > EcgDataBufDataII_5[s]) && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_5[s];
                        Trait_index_max = s;
                    }
                }
            }

            EcgTrait_Index_R[4] = Trait_index_max + i - EcgDataBuf_Capacity;

        }


        // The same search runs for lead 5.
        if (FlagR[5] == 1) {
            Flag[5] = 1;

            for (int j = 0; j < EcgDataBuf_Capacity; j++) {
                if ((Index_Temp_Ecg + j) < EcgDataBuf_Capacity)
                    EcgDataBufDataII_6[j] = EcgDataBufDataII_temp_6[Index_Temp_Ecg + j];
                else {
                    EcgDataBufDataII_6[j] = EcgDataBufDataII_temp_6[(Index_Temp_Ecg + j) % EcgDataBuf_Capacity];
                }
            }
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            Trait_max = 0;
            Trait_index_max = 0;
            int y = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;

            Trait_mean_temp = 0;
            for (int j = y - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; j++) {
                Trait_mean_temp += EcgDataBufDataII_6[j];
            }
            Trait_mean_temp = Trait_mean_temp / ((EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1) - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_6[j] > EcgDataBufDataII_6[GetIndex_max])
                    GetIndex_max = j;
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_6[j] < EcgDataBufDataII_6[GetIndex_min])
                    GetIndex_min = j;
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_6[GetIndex_max];
            Trait_minx = EcgDataBufDataII_6[GetIndex_min];

            if ((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))
                Trait_F_key = false;
            else if (((Trait_maxx - Trait_mean_temp) > 25) && ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)))
                Trait_F_key = false;
            else
                Trait_F_key = true;

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_6[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;
                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_6[s] - EcgDataBufDataII_6[s + 1 * k] - EcgDataBufDataII_6[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max < EcgDataBufDataII_6[s]) && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_6[s];
                        Trait_index_max = s;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_6[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;
                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_6[s] - EcgDataBufDataII_6[s + 1 * k] - EcgDataBufDataII_6[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max > EcgDataBufDataII_6[s]) && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_6[s];
                        Trait_index_max = s;
                    }
                }
            }

            EcgTrait_Index_R[5] = Trait_index_max + i - EcgDataBuf_Capacity;


        }


        // The same search runs for lead 6.
        if (FlagR[6] == 1) {
            Flag[6] = 1;

            for (int j = 0; j < EcgDataBuf_Capacity; j++) {
                if ((Index_Temp_Ecg + j) < EcgDataBuf_Capacity)
                    EcgDataBufDataII_7[j] = EcgDataBufDataII_temp_7[Index_Temp_Ecg + j];
                else {
                    EcgDataBufDataII_7[j] = EcgDataBufDataII_temp_7[(Index_Temp_Ecg + j) % EcgDataBuf_Capacity];
                }
            }
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            Trait_max = 0;
            Trait_index_max = 0;
            int y = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;
            Trait_mean_temp = 0;
            for (int j = y - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; j++) {
                Trait_mean_temp += EcgDataBufDataII_7[j];
            }
            Trait_mean_temp = Trait_mean_temp / ((EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1) - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_7[j] > EcgDataBufDataII_7[GetIndex_max])
                    GetIndex_max = j;
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_7[j] < EcgDataBufDataII_7[GetIndex_min])
                    GetIndex_min = j;
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_7[GetIndex_max];
            Trait_minx = EcgDataBufDataII_7[GetIndex_min];

            if ((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))
                Trait_F_key = false;
            else if (((Trait_maxx - Trait_mean_temp) > 25) && ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)))
                Trait_F_key = false;
            else
                Trait_F_key = true;

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_7[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;
                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_7[s] - EcgDataBufDataII_7[s + 1 * k] - EcgDataBufDataII_7[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max < EcgDataBufDataII_7[s]) && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_7[s];
                        Trait_index_max = s;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_7[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;
                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_7[s] - EcgDataBufDataII_7[s + 1 * k] - EcgDataBufDataII_7[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max > EcgDataBufDataII_7[s]) && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_7[s];
                        Trait_index_max = s;
                    }
                }
            }

            EcgTrait_Index_R[6] = Trait_index_max + i - EcgDataBuf_Capacity;

        }


        // The same search runs for lead 7.
        if (FlagR[7] == 1) {
            Flag[7] = 1;

            for (int j = 0; j < EcgDataBuf_Capacity; j++) {
                if ((Index_Temp_Ecg + j) < EcgDataBuf_Capacity)
                    EcgDataBufDataII_8[j] = EcgDataBufDataII_temp_8[Index_Temp_Ecg + j];
                else {
                    EcgDataBufDataII_8[j] = EcgDataBufDataII_temp_8[(Index_Temp_Ecg + j) % EcgDataBuf_Capacity];
                }
            }
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            Trait_max = 0;
            Trait_index_max = 0;

            int y = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;
            Trait_mean_temp = 0;
            for (int j = y - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; j++) {
                Trait_mean_temp += EcgDataBufDataII_8[j];
            }
            Trait_mean_temp = Trait_mean_temp / ((EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1) - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_8[j] > EcgDataBufDataII_8[GetIndex_max])
                    GetIndex_max = j;
            }
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; j++) {
                if (EcgDataBufDataII_8[j] < EcgDataBufDataII_8[GetIndex_min])
                    GetIndex_min = j;
            }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_8[GetIndex_max];
            Trait_minx = EcgDataBufDataII_8[GetIndex_min];

            if ((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))
                Trait_F_key = false;
            else if (((Trait_maxx - Trait_mean_temp) > 25) && ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)))
                Trait_F_key = false;
            else
                Trait_F_key = true;


            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_8[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;
                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_8[s] - EcgDataBufDataII_8[s + 1 * k] - EcgDataBufDataII_8[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max < EcgDataBufDataII_8[s]) && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_8[s];
                        Trait_index_max = s;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_8[Trait_q];
                Trait_index_max = Trait_q;

                for (int s = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; s < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; s++) {
                    Peak_2Jie_result = 0;
                    for (int k = 1; k <= 5; k++) {
                        Peak_2Jie_result = Peak_2Jie_result + 2 * EcgDataBufDataII_8[s] - EcgDataBufDataII_8[s + 1 * k] - EcgDataBufDataII_8[s - 1 * k];
                    }
                    if (Peak_2Jie_result > 0)
                        Peak_2Jie_result = 1;
                    else
                        Peak_2Jie_result = 0;

                    if ((Trait_max > EcgDataBufDataII_8[s]) && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_8[s];
                        Trait_index_max = s;
                    }
                }
            }

            EcgTrait_Index_R[7] = Trait_index_max + i - EcgDataBuf_Capacity;

        }

        // The combination counters are rebuilt on every call from the Flag array, which persists
        // across calls.
        num_flag = 0;
        num_RR = 0;
        sum_R = 0;


        for (int p = 0; p < R_dif.length; p++) {
            R_dif[p] = 0;
        }

        R_min = 10000;
        R_max = 0;
        R_min_index = 0;
        R_max_index = 0;
        R_dif_i = 0;

        // This counts leads flagged on this call or on earlier calls since the last clear.
        for (int k = 0; k < 8; k++) {
            if (Flag[k] == 1)
                num_flag++;
        }

        j_num = num_flag;
        // Extremes are gathered only when more than four of the eight leads agree; R_min_index and
        // R_max_index then name the leads with the earliest and latest positions.
        if (num_flag > 4) {
            for (int k = 0; k < 8; k++) {
                if (Flag[k] == 1) {
                    R_dif[R_dif_i] = EcgTrait_Index_R[k];
                    R_dif_i = R_dif_i + 1;
                    // R_min starts at 10000 and R_max at 0 on every call; each flagged lead is
                    // compared against both.
                    if (EcgTrait_Index_R[k] < R_min) {
                        R_min = EcgTrait_Index_R[k];
                        R_min_index = k;
                    }
                    if (EcgTrait_Index_R[k] > R_max) {
                        R_max = EcgTrait_Index_R[k];
                        R_max_index = k;
                    }
                }
            }
        }



        // combine the leads into one QRS position and derive the heart rate
        if (num_flag > 4 && Flag[1] == 1)
        {
            // The lead-1 position is accepted only once the current call is more than 125 past it
            // and more than 100 after the last accepted QRS. Flags are cleared only on acceptance,
            // so agreement keeps building until then.
            if ((i > EcgTrait_Index_R[1] + (125))
                    && EcgTrait_Index_R[1] > (EcgTrait_Index_R_last + 100)) {

                // This becomes the reference that the next lead-1 position must exceed by more
                // than 100.
                EcgTrait_Index_R_last = EcgTrait_Index_R[1];

                num_QRS++;
                index_R.add(EcgTrait_Index_R[1]);
                // An interval needs two positions. num_QRS counts every accepted position, even
                // when its rate is rejected below.
                if (num_QRS >= 2) {
                    // The rate is 30000 / interval: 400 gives 75. The first rate is stored
                    // unconditionally. Later rates are stored only below 250, which rejects
                    // intervals of 120 calls or fewer.
                    if (HRrate_i == 0) {
                        observe_HRrate.add((int) Math.floor(60 * SAMPLE_HITS / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                        HRrate_i++;
                    } else if (HRrate_i >= 1 && Math.floor(60 * SAMPLE_HITS / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) < 250) {
                        observe_HRrate.add((int) Math.floor(60 * SAMPLE_HITS / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                        HRrate_i++;
                    }

                }



                // Clearing every flag makes the next QRS need fresh agreement from the leads.
                for (int k = 0; k < 8; k++) {
                    Flag[k] = 0;
                }
            }

            // This branch logs under the tag "blb" on every call it runs, printing the newest
            // rate, or an empty value before any rate exists.
            if (HRrate_i >= 1) {
                Log.i("blb", "--------heartRate:" + observe_HRrate.get(HRrate_i - 1) + ", i:" + (HRrate_i - 1));
            } else
                Log.i("blb", "--------heartRate:" + "" + ", i:" + (HRrate_i - 1));


        } else if (num_flag > 5 && Flag[1] == 0)
        {
            // Without lead 1, the earliest and latest flagged leads are dropped and the rest are
            // averaged. With more than five flagged, at least four remain, so num_RR is never 0.
            for (int k = 0; k < 8; k++) {
                if (Flag[k] == 1 && k != R_min_index && k != R_max_index) {
                    num_RR++;
                    sum_R = sum_R + EcgTrait_Index_R[k];

                }
            }

            // The average is truncated. It is accepted once the current call is more than 125 past
            // it and it differs by more than 100 from lead 1's last stored position; it is not
            // compared with EcgTrait_Index_R_last.
            if ((i > (sum_R / num_RR + 125)) && Math.abs(sum_R / num_RR-EcgTrait_Index_R[1])>100) {
                // The averaged position also becomes the reference for the next lead-1 acceptance.
                EcgTrait_Index_R_last = (int) Math.floor(sum_R / num_RR);
                num_QRS++;
                index_R.add((int) Math.floor(sum_R / num_RR));
                if (num_QRS >= 2) {
                    if (HRrate_i == 0) {
                        observe_HRrate.add((int) Math.floor(60 * SAMPLE_HITS / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                        HRrate_i++;
                    } else if (HRrate_i >= 1 && Math.floor(60 * SAMPLE_HITS / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))) < 250) {
                        observe_HRrate.add((int) Math.floor(60 * SAMPLE_HITS / (index_R.get(num_QRS - 1) - index_R.get(num_QRS - 1 - 1))));
                        HRrate_i++;
                    }
                }
            }
            // In this branch, the flags are cleared on every call, whether or not a position was
            // accepted.
            for (int k = 0; k < 8; k++) {
                Flag[k] = 0;
            }
            // This logs the same way as the lead-1 branch.
            if (HRrate_i >= 1) {
                Log.i("blb", "--------heartRate:" + observe_HRrate.get(HRrate_i - 1) + ", i:" + (HRrate_i - 1));
            } else
                Log.i("blb", "--------heartRate:" + "" + ", i:" + (HRrate_i - 1));
        }


        // This runs last, so during the next call i equals the number of earlier calls; the R
        // position formulas depend on that.
        i++;

    }

    /**
     * Returns lead i to start-up values: it zeroes slots 0 to 14 of its noise history, sorted copy
     * and derivative ring. It also ends refractory time and resets the interval, beat count,
     * thresholds and peak levels. HRrate, scale, BackPeak and the filter histories are left
     * untouched. With num_R at 0, Time_Temp stops counting until the lead's next beat.
     */
    private void resetChannel(int i) {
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

        if (i == 4) {
            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                Noisearray_5[j] = 0;
                sortNoisearray_5[j] = 0;
                DDBuffer_5[j] = 0;
            }
        }

        if (i == 5) {
            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                Noisearray_6[j] = 0;
                sortNoisearray_6[j] = 0;
                DDBuffer_6[j] = 0;
            }
        }

        if (i == 6) {
            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                Noisearray_7[j] = 0;
                sortNoisearray_7[j] = 0;
                DDBuffer_7[j] = 0;
            }
        }

        if (i == 7) {
            for (int j = 0; j < HISTORY_R_PEAKS; j++) {
                Noisearray_8[j] = 0;
                sortNoisearray_8[j] = 0;
                DDBuffer_8[j] = 0;
            }
        }

        // These are the same start-up values that initialProperty gives every lead.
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

    /**
     * Drops the oldest entry at index 0, shifts the rest down by one, and writes element i of the
     * passed array at num_noise - 1. Example: [a, b, ..., o] with new value p becomes [b, ..., o,
     * p]. The Difference_Data parameter shadows the field of the same name.
     */
    private void shiftNoise(int[] Noisearray, int i, int[] Difference_Data) {
        for (int j = 0; j < getMin(num_noise, HISTORY_R_PEAKS) - 1; j++) {
            Noisearray[j] = Noisearray[j + 1];
        }
        Noisearray[num_noise - 1] = Difference_Data[i];
    }

    /**
     * Ascending bubble sort in place: after pass k, the k largest values sit at the end. It
     * returns its own argument, not a copy.
     */
    private int[] sortArrayLittleToBig(int[] array) {
        for (int k = 1; k < array.length; k++)
            for (int j = 0; j < array.length - k; j++) {
                if (array[j] > array[j + 1]) {
                    int temp = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = temp;
                }
            }
        return array;
    }

    /**
     * Returns the larger of two ints; on a tie it returns b, the same value.
     */
    private int getMax(int a, int b) {
        if (a > b)
            return a;
        else
            return b;
    }

    /**
     * Returns the smaller of two ints; on a tie it returns a, the same value.
     */
    private int getMin(int a, int b) {
        if (a > b)
            return b;
        else
            return a;
    }

}
