/*
 * Detects heartbeats in four ECG leads, fed one sample per lead on each call, and reports a
 * beats-per-minute value when the leads agree on a new beat. calculateHeartRate passes each lead
 * through a recursive low-pass, a 64-sample mean-removal high-pass, a 15-tap weighted window and a
 * 10-sample moving sum. It also keeps a separate slope history that confirms each peak. Peaks from
 * the moving sum are tested against adaptive per-lead thresholds, and an accepted beat is located
 * again in a 2100-sample raw history. Per-lead R positions are fused once at least two qualify,
 * and the rate comes from the gap between consecutive fused positions. All state sits in fields,
 * so calls must arrive in sample order; resetAllProperty restarts the sequence.
 */
package blb.HRBinData.main.algorithm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance follows one four-lead stream: every filter history, threshold, refractory counter
 * and fusion record is an instance field that persists between calls. The rate formulas treat
 * SAMPLE_HITS as samples per second.
 */
public class CalculateHeartRate4Leads {
    /**
     * Number of calls since construction or the last reset. The first call sees 1 and runs
     * initialProperty. The threshold schedule, the detection start and the back-search start are
     * all keyed to it.
     */
    int time ;
    /**
     * Set only in a call that appends a rate to observe_HRrate, and cleared before
     * calculateHeartRate returns, so each rate is handed out exactly once.
     */
    private boolean mCalHeartRateFlag;

    //由于函数调用返回结构为即时性（您每调用一次该函数，既需要传递进AF头四个导联的几个数据
    //但是算法返回的结果，有可能是0，即如果无心跳被检测出来，这时的心率为0）的
    //所以对于需要持续记录历史值（即HR/RR等）的属性，需要使用全局变量
    int HRrate_i = 0;
    /**
     * Filled from each lead's own beat-to-beat count as 30000 / Time_Temp. It only gates the
     * back-search timing and is never returned.
     */
    int[] HRrate = new int[4]; //各导联当前心率
    /**
     * Shared write slot for the four 64-entry high-pass histories; it advances once per call and
     * wraps to 0 after 63.
     */
    int average_filter_i = 0;
    /**
     * Every timing constant and schedule below scales from this value of 500.
     */
    int SAMPLE_HITS = 500;
    /**
     * A moving-sum maximum must stay unbeaten for this many calls (48) before it is reported as a
     * peak.
     */
    int MS95 = 48;
    /**
     * 500 * 3 / 20 = 75: the largest allowed distance between the positive and negative slope
     * extremes of a valid beat.
     */
    int MS150 = SAMPLE_HITS * 3 / 20;
    /**
     * 500 / 5 - 5 = 95 refractory calls after an accepted beat, during which a lead ignores
     * further peaks.
     */
    int SLEPPTIME = ( SAMPLE_HITS / 5) - 5;
    int N_MODULUS = 15;
    /**
     * The weights run from oldest to newest and sum to 15, so a steady window of value v gives 15
     * * v before the absolute value and the division by 8.
     */
    int[] window_modulus = { -3, -4, -4, -3, +1, +5, +10, +11, +10, +5, +1, -3, -4, -4, -3 };
    /**
     * Circular store of the last 15 high-pass outputs per lead, indexed by index_process_ecg.
     */
    int[] win_data_ecg_1 = new int[ N_MODULUS ];
    int[] win_data_ecg_2 = new int[ N_MODULUS ];
    int[] win_data_ecg_3 = new int[ N_MODULUS ];
    int[] win_data_ecg_4 = new int[ N_MODULUS ];
    /**
     * Next slot to write. After the per-call increment it points at the oldest of the 15 values.
     */
    int index_process_ecg = 0;
    int index_temp;
    /**
     * Shared slot for the four 10-entry moving-sum buffers. It is advanced before the write, so it
     * always lands on the value from 10 calls ago.
     */
    int pmove = 0;
    /**
     * 15 / 3 * 2 = 10 slots, the length of the moving sum.
     */
    int[] movWndBuff_1 = new int[ N_MODULUS / 3 * 2 ];
    int[] movWndBuff_2 = new int[ N_MODULUS / 3 * 2 ];
    int[] movWndBuff_3 = new int[ N_MODULUS / 3 * 2 ];
    int[] movWndBuff_4 = new int[ N_MODULUS / 3 * 2 ];
    /**
     * The previous moving-sum output per lead. A new maximum is only taken while the signal is
     * still rising past it.
     */
    int[] lastResult = new int[4];
    int MV1 = 150;
    int FILTERMV1 = MV1 * 4 ;
    int FILTERMV033 = FILTERMV1 / 3;
    /**
     * 200 * 2 = 400. This is the starting value, floor and reset value of every per-lead threshold
     * and period maximum.
     */
    int LITTLE_PEAK = FILTERMV033 * 2;
    /**
     * 600 * 5 * 2 = 6000. This caps reported peaks, and it caps thresholds once a lead has gone
     * long without a beat.
     */
    int BIGGER_PEAK = FILTERMV1 * 5 * 2;
    /**
     * 500 / 3 is integer division and yields 166 before Math.floor sees it, so the slope buffers
     * hold 166 values.
     */
    int DER_BLSCheck = (int)Math.floor(SAMPLE_HITS / 3);
    int HISTORY_R_PEAKS = N_MODULUS;
    int StartDelay = 0;
    /**
     * With StartDelay 0 this is 0, so every offset of the form Time_measure + k * SAMPLE_HITS
     * below is simply k * 500 calls.
     */
    int Time_measure  = SAMPLE_HITS * StartDelay;
    /**
     * Marks leads that hold an R position not yet fused. A mark survives across calls until fusion
     * uses it, discards it or clears it.
     */
    int[] Flag = new int[4];
    /**
     * Per-lead R position as a zero-based sample number, on the same scale as sampleIndex.
     */
    int[] EcgTrait_Index_R = new int[4];
    /**
     * Position of the last fused beat. New lead positions within 49 samples of it are treated as
     * the same beat.
     */
    int EcgTrait_Index_R_last = 0;
    /**
     * Whether this call's slope scan for the lead showed both polarities close together.
     */
    boolean[] Flag_ifFoundBeat = new boolean[4];
    int num_noise = N_MODULUS;
    /**
     * Per-lead multiplier in tenths, kept within 40..70, that turns the threshold into the
     * acceptance level.
     */
    int[] scale = new int[4];
    int[] sumMove = new int[8];
    int iEcgWave_1, iEcgWave_2, iEcgWave_3, iEcgWave_4;
    /**
     * Last four raw samples per lead, with [0] the newest, used by the slope measure.
     */
    int[] x1 = new int[4];
    int[] x2 = new int[4];
    int[] x3 = new int[4];
    int[] x4 = new int[4];
    /**
     * Starts at -1 so that the first raw sample lands in slot 0.
     */
    int Index_Temp_Ecg = -1;
    int EcgDataBuf_Capacity = 2100;
    int Length_Delay = 90;
    /**
     * 500 * 2 / 25 = 40 samples each side of the search centre when locating the R point.
     */
    int BEAT_MS80 = SAMPLE_HITS * 2 / 25;
    /**
     * BackPeak is the largest sub-threshold candidate since the lead's last beat, and BackTime is
     * the Time_Temp at which it occurred.
     */
    int[] BackPeak = new int[4];
    int[] BackTime = new int[4];
    /**
     * The last 15 rejected peaks of lead 1, oldest first and newest at index 14.
     */
    int[] Noisearray_1 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_1 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_2 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_2 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_3 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_3 = new int[HISTORY_R_PEAKS];
    int[] Noisearray_4 = new int[HISTORY_R_PEAKS];
    int[] sortNoisearray_4 = new int[HISTORY_R_PEAKS];
    /**
     * Refractory calls left per lead. While it is above zero, peaks are neither accepted nor
     * logged as noise.
     */
    int[] timeSleep = new int[4];
    /**
     * True while a lead waits for a beat. It is false only inside the call that accepts one, and
     * it is set back to true before that call ends.
     */
    boolean[] FlagLearnR = new boolean[4];
    /**
     * Calls since the lead's last accepted or back-searched beat. It only counts once the lead has
     * had at least one beat.
     */
    int[] Time_Temp = new int[4];
    /**
     * This call's reported peak per lead, capped at BIGGER_PEAK. It is 0 on calls that report no
     * peak.
     */
    int[] Difference_Data = new int[4];
    int[] flag_OldDifferenceData = new int[4];
    /**
     * Adaptive per-lead threshold, refreshed every 1000 calls from the period maximum.
     */
    int[] flag_DifferenceData = new int[4];
    /**
     * Largest valid peak in the current 1000-call period. It is reset to LITTLE_PEAK after each
     * update.
     */
    int[] max_DifferenceData = new int[4];
    /**
     * Beats accepted per lead since its last relearn. A rate needs at least two.
     */
    int[] num_R = new int[4];
    /**
     * Circular slope history of 166 values for lead 1, written at DDPtr.
     */
    int[] DDBuffer_1 = new int[DER_BLSCheck];
    int[] DDBuffer_2 = new int[DER_BLSCheck];
    int[] DDBuffer_3 = new int[DER_BLSCheck];
    int[] DDBuffer_4 = new int[DER_BLSCheck];
    /**
     * Shared write slot for the four slope buffers. After the per-call increment it points at the
     * oldest value.
     */
    int DDPtr;
    /**
     * Equals 1 only in the call where a lead accepts a beat, and that call then runs the
     * R-position search for the lead.
     */
    int[] FlagR = new int[4];
    /**
     * Last 20 raw samples per lead, [0] newest, feeding the low-pass.
     */
    int[] lp_hist_x_1 = new int[20];
    int[] lp_hist_x_2 = new int[20];
    int[] lp_hist_x_3 = new int[20];
    int[] lp_hist_x_4 = new int[20];
    /**
     * The two previous unscaled low-pass outputs, [0] the newer, feeding the recursion.
     */
    int[] lp_hist_y_1 = new int[2];
    int[] lp_hist_y_2 = new int[2];
    int[] lp_hist_y_3 = new int[2];
    int[] lp_hist_y_4 = new int[2];
    int lp_temp_1, lp_temp_2, lp_temp_3, lp_temp_4;
    int lp_result_1, lp_result_2, lp_result_3, lp_result_4;
    /**
     * Ring of the last 64 scaled low-pass values for lead 1.
     */
    int[] hp_hist_x_1 = new int[64];
    /**
     * hp_temp_1 is the running sum of the 64 values in hp_hist_x_1.
     */
    int hp_temp_1, hp_result_1 = 0;
    int ap_y_1;
    int half_index;
    int[] hp_hist_x_2 = new int[64];
    int ap_y_2 = 0;
    int hp_temp_2, hp_result_2 = 0;
    int[] hp_hist_x_3 = new int[64];
    int ap_y_3 = 0;
    int hp_temp_3, hp_result_3 = 0;
    int[] hp_hist_x_4 = new int[64];
    int ap_y_4 = 0;
    int hp_temp_4, hp_result_4 = 0;
    int integral_temp_1, integral_temp_2, integral_temp_3, integral_temp_4, temp1_1, temp1_2, temp1_3, temp1_4, temp2_1, temp2_2, temp2_3, temp2_4;
    int templong_1, templong_2, templong_3, templong_4;
    int result_1, result_2, result_3, result_4;
    /**
     * Peak reported by the moving-sum tracker in this call. Otherwise it is 0.
     */
    int[] pk = new int[4];
    /**
     * Highest rising moving-sum value since the last report.
     */
    int[] MAXpk = new int[4];
    /**
     * Calls since MAXpk was last raised above 2. A value of 0 means no countdown is running.
     */
    int[] timeSinceMax = new int[4];
    int MMAX = 0;
    int MMIN = 0;
    int temp_maxt = 0;
    int temp_mint = 0;
    int temp_t = 0;
    int temp_x = 0;
    int temp_DDPtr;
    int GetIndex_max, GetIndex_min;
    int Find_corr = 0, Find_temp = 0, Find_det = 0;
    int Trait_mean_temp;
    /**
     * Chronological copy of lead 1's raw ring, newest at index 2099. It is rebuilt only when the
     * lead accepts a beat.
     */
    int[] EcgDataBufDataII_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_4 = new int[EcgDataBuf_Capacity];
    /**
     * Raw-sample ring for lead 1, written at Index_Temp_Ecg every call.
     */
    int[] EcgDataBufDataII_temp_1 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_2 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_3 = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp_4 = new int[EcgDataBuf_Capacity];
    int Trait_q, Trait_index_max, Trait_max, Peak_2Jie_result;
    int Trait_maxx, Trait_minx;
    boolean Trait_F_key;
    /**
     * Count of fused beats. It matches the size of index_R because initialProperty and
     * resetAllProperty reset the two together.
     */
    int num_QRS = 0;
    int num_flag = 0;
    int num_RR = 0;
    int sum_R = 0;
    int[] R_dif = new int[4];
    int R_min = 10000;
    int R_max = 0;
    int R_min_index = 1;
    int R_max_index = 1;
    int R_dif_i  = 1;
    private int R_dif_minIndex, R_dif_maxIndex;
    /**
     * Incremented at the end of each call, so during a call it equals time - 1, the number of the
     * current sample.
     */
    int sampleIndex = 0;
    /**
     * Fused beat positions in order. The list grows by one per fused beat until resetAllProperty
     * clears it.
     */
    List<Integer> index_R = new ArrayList<>();
    /**
     * Every accepted fused rate. The entry at HRrate_i - 1 is the newest.
     */
    List<Integer> observe_HRrate = new ArrayList<>();
    int j_num;

    /**
     * scale starts at 40, the lower bound of the 40..70 range that the periodic noise update
     * keeps.
     */
    public CalculateHeartRate4Leads() {
        time = 0;
        mCalHeartRateFlag = false;

        for (int init_scale = 0; init_scale < scale.length; init_scale++) {
            scale[init_scale] = 40;
        }
    }

    /**
     * Setting time to 0 makes the next calculateHeartRate call run initialProperty. Fields that
     * initialProperty does not set keep their values. Examples are x1..x4, the window buffers,
     * sumMove, Noisearray_*, scale, HRrate and Index_Temp_Ecg.
     */
    public void resetAllProperty(){
        time = 0;
        // initialProperty leaves Flag and EcgTrait_Index_R_last untouched, so they are cleared
        // here to keep old lead marks from being fused into the new sequence.
        EcgTrait_Index_R_last = 0;
        for (int i = 0; i < Flag.length; i++) {
            Flag[i] = 0;
        }
        // Clearing both lists here while initialProperty zeroes num_QRS and HRrate_i keeps the
        // counters equal to the list sizes.
        index_R.clear();
        observe_HRrate.clear();
    }

    /**
     * Bubble sort ascending, in place. After pass i the largest i values sit at the end. The same
     * array object is returned. For example, [3, 1, 2] becomes [1, 2, 3].
     */
    private int[] sortArrayLittleToBig(int [] TempBuffer) {
        for (int i = 1; i < TempBuffer.length; i++) {
            for (int j = 0; j < TempBuffer.length - i; j++) {
                int temp_swap;
                if (TempBuffer[j] > TempBuffer[j + 1]) {
                    temp_swap = TempBuffer[j];
                    TempBuffer[j] = TempBuffer[j + 1];
                    TempBuffer[j + 1] = temp_swap;
                }
            }
        }
        return TempBuffer;
    }

    /**
     * Used below to keep a divisor at least 1 and to clamp scale.
     */
    private int getMax(int a ,int b) {
        return a > b ? a : b;
    }

    private int getMin(int a , int b){
        return a > b ? b : a;
    }

    //对所有属性的进行初始化
    private void initialProperty(){

        //这里进行该函数大部分全局属性及buffer的初始值设置

        for (int i = 0; i < FlagLearnR.length; i++) {
            // Every lead starts out waiting for a beat, with no counting or refractory time.
            FlagLearnR[i] = true;
        }

        for (int i = 0; i < Time_Temp.length; i++) {
            Time_Temp[i] = 0;
        }

        for (int i = 0; i < Difference_Data.length; i++) {
            // Peaks, thresholds and period maxima start at LITTLE_PEAK (400), the floor the
            // periodic update enforces.
            Difference_Data[i] = LITTLE_PEAK;
        }

        for (int i = 0; i < flag_OldDifferenceData.length; i++) {
            flag_OldDifferenceData[i] = flag_DifferenceData[i] = max_DifferenceData[i] = LITTLE_PEAK;
        }

        for (int i = 0; i < num_R.length; i++) {
            num_R[i] = 0;
        }

        for (int i = 0; i < DDBuffer_1.length; i++) {
            DDBuffer_1[i] = 0;
            DDBuffer_2[i] = 0;
            DDBuffer_3[i] = 0;
            DDBuffer_4[i] = 0;
        }

        // The slope buffers restart from slot 0 filled with zeros, so the early scans see zero
        // slopes and flag no beat.
        DDPtr = 0;

        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }


        // The low-pass recursion reuses its own earlier outputs, so both histories must restart
        // from zero or old values would keep feeding the result.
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

        // Zeroing the 64-value ring together with hp_temp keeps the running sum equal to the
        // ring's contents.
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




        // Both the raw rings and their chronological copies restart at zero.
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


        // num_QRS, sampleIndex and HRrate_i restart here. Their lists are cleared only in
        // resetAllProperty, which is what sets time to 0 and brings this method on.
        num_QRS = 0;
        sampleIndex = 0;
        HRrate_i = 0;
    }

    // 心率计算主程序：每次传入4个导联各一个采样点，检测到新的心跳时返回 {心率序号, 心率}，否则返回null
    public int []  calculateHeartRate(short[][] input){
        // Schedule: the threshold update runs every 1000 calls starting at 1000. Detection runs
        // from call 1000. Back-search needs more than 5000 calls.
        time++;


        if (time == 1) {
            //第一次调用（或resetAllProperty之后）时初始化各缓冲区
            //index_R与observe_HRrate只在resetAllProperty()中清空
            this.initialProperty();
        }

        //原始数据直接抽点
        iEcgWave_1 = input[0][0];
        // Only column 0 of rows 0..3 is read, so each of the four rows needs at least one element.
        // Further rows or columns are ignored.
        iEcgWave_2 = input[1][0];
        iEcgWave_3 = input[2][0];
        iEcgWave_4 = input[3][0];


        //清除本次各导联的R峰标记
        for (int i = 0; i < FlagR.length; i++) {
            // The R-position search below runs whenever FlagR is 1, so it must start each call at
            // 0.
            FlagR[i] = 0;
        }

        //差分运算
        DDBuffer_1[DDPtr] = 2 * iEcgWave_1 + x1[0] - x1[2] - 2 * x1[3];
        // x1[0] is the previous sample and x1[3] the one four back, giving 2x[n] + x[n-1] - x[n-3]
        // - 2x[n-4]. A ramp 0, 1, 2, 3, 4 gives 8 + 3 - 1 - 0 = 10.
        DDBuffer_2[DDPtr] = 2 * iEcgWave_2 + x2[0] - x2[2] - 2 * x2[3];
        DDBuffer_3[DDPtr] = 2 * iEcgWave_3 + x3[0] - x3[2] - 2 * x3[3];
        DDBuffer_4[DDPtr] = 2 * iEcgWave_4 + x4[0] - x4[2] - 2 * x4[3];
        // 将历史数据向后移一个点
        for (int i = 3; i >= 1; i--) {
            // The shift has to follow the slope step, which reads the old history.
            x1[i] = x1[i - 1];
            x2[i] = x2[i - 1];
            x3[i] = x3[i - 1];
            x4[i] = x4[i - 1];
        }

        x1[0] = iEcgWave_1;
        x2[0] = iEcgWave_2;
        x3[0] = iEcgWave_3;
        x4[0] = iEcgWave_4;

        // After the wrap, DDPtr names the oldest slope value, where the scan further down starts.
        DDPtr++;
        if (DDPtr == DER_BLSCheck) {
            DDPtr = 0;
        }


        //低通滤波
        lp_temp_1 = ((int) (2 * lp_hist_y_1[0]) - lp_hist_y_1[1] + iEcgWave_1) - 2 * lp_hist_x_1[9] + lp_hist_x_1[19];
        // lp_hist_x[9] and [19] are the raw samples 10 and 20 calls back, giving y[n] = 2y[n-1] -
        // y[n-2] + x[n] - 2x[n-10] + x[n-20]. Its steady-state gain is 10 * 10 = 100, so a
        // constant 7 settles at 700.
        lp_temp_2 = ((int) (2 * lp_hist_y_2[0]) - lp_hist_y_2[1] + iEcgWave_2) - 2 * lp_hist_x_2[9] + lp_hist_x_2[19];
        lp_temp_3 = ((int) (2 * lp_hist_y_3[0]) - lp_hist_y_3[1] + iEcgWave_3) - 2 * lp_hist_x_3[9] + lp_hist_x_3[19];
        lp_temp_4 = ((int) (2 * lp_hist_y_4[0]) - lp_hist_y_4[1] + iEcgWave_4) - 2 * lp_hist_x_4[9] + lp_hist_x_4[19];


        //更新历史
        lp_hist_y_1[1] = lp_hist_y_1[0];
        lp_hist_y_1[0] = lp_temp_1;
        // The division by 100 removes that gain. It is integer division that truncates toward zero
        // before Math.floor runs, so -250 gives -2 and 700 gives 7.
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



        // Shifting from index 18 downward moves each value once. The new sample goes in after the
        // filter has read the old [9] and [19].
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

        // The slot at average_filter_i still holds the value from 64 calls ago. Subtracting it and
        // adding the new value keeps hp_temp the sum of the latest 64.
        hp_temp_1 = hp_temp_1 + lp_result_1 - hp_hist_x_1[average_filter_i];
        hp_temp_2 = hp_temp_2 + lp_result_2 - hp_hist_x_2[average_filter_i];
        hp_temp_3 = hp_temp_3 + lp_result_3 - hp_hist_x_3[average_filter_i];
        hp_temp_4 = hp_temp_4 + lp_result_4 - hp_hist_x_4[average_filter_i];






        // half_index is the slot written 32 calls ago, the middle of the 64-value span.
        half_index = (average_filter_i - 32 + 64) % 64;
        ap_y_1 = hp_hist_x_1[half_index];
        ap_y_2 = hp_hist_x_2[half_index];
        ap_y_3 = hp_hist_x_3[half_index];
        ap_y_4 = hp_hist_x_4[half_index];

        // 最终结果将直接给了QRS寻找点判断

        hp_result_1 = (int) Math.floor(ap_y_1 - hp_temp_1 / 64);
        // The output is the delayed value minus the span mean. A steady low-pass value of 10 gives
        // 10 - 640 / 64 = 0, so slow drift is removed.
        hp_result_2 = (int) Math.floor(ap_y_2 - hp_temp_2 / 64);
        hp_result_3 = (int) Math.floor(ap_y_3 - hp_temp_3 / 64);
        hp_result_4 = (int) Math.floor(ap_y_4 - hp_temp_4 / 64);




        // The new value is stored only after the sum update and the delayed read have both used
        // the old slot.
        hp_hist_x_1[average_filter_i] = lp_result_1;
        hp_hist_x_2[average_filter_i] = lp_result_2;
        hp_hist_x_3[average_filter_i] = lp_result_3;
        hp_hist_x_4[average_filter_i] = lp_result_4;

        average_filter_i = average_filter_i + 1;
        if (average_filter_i > 63) {
            average_filter_i = average_filter_i % 64;
        }






        //QRS检测
        integral_temp_1 = 0;
        integral_temp_2 = 0;
        integral_temp_3 = 0;
        integral_temp_4 = 0;
        win_data_ecg_1[index_process_ecg] = hp_result_1;
        // This call's high-pass output replaces the oldest of the 15 window values.
        win_data_ecg_2[index_process_ecg] = hp_result_2;
        win_data_ecg_3[index_process_ecg] = hp_result_3;
        win_data_ecg_4[index_process_ecg] = hp_result_4;



        index_process_ecg++;
        if (index_process_ecg >= N_MODULUS) {
            index_process_ecg = 0;
        }
        // Since the slot just written is now one behind, index_temp points at the oldest value.
        // window_modulus[0] therefore weights the oldest and [14] the newest.
        index_temp = index_process_ecg;

        for (int i = 0; i < N_MODULUS; i++) {

            // The index (index_temp + i) % 15 walks the ring from oldest to newest.
            integral_temp_1 = integral_temp_1 + win_data_ecg_1[(index_temp + i) % N_MODULUS] * window_modulus[i];

            integral_temp_2 = integral_temp_2 + win_data_ecg_2[(index_temp + i) % N_MODULUS] * window_modulus[i];

            integral_temp_3 = integral_temp_3 + win_data_ecg_3[(index_temp + i) % N_MODULUS] * window_modulus[i];

            integral_temp_4 = integral_temp_4 + win_data_ecg_4[(index_temp + i) % N_MODULUS] * window_modulus[i];


        }

        // Only the size of the weighted sum matters, so negative results are folded to positive.
        if (integral_temp_1 < 0) {
            integral_temp_1 = -integral_temp_1;
        }

        if (integral_temp_2 < 0) {
            integral_temp_2 = -integral_temp_2;
        }

        if (integral_temp_3 < 0) {
            integral_temp_3 = -integral_temp_3;
        }

        if (integral_temp_4 < 0) {
            integral_temp_4 = -integral_temp_4;
        }

        // Scaled by 1/8, then limited: results above 512 are cut to 512 and those below 4 become
        // 0. For example, 30 / 8 = 3 gives 0 and 5000 / 8 = 625 gives 512.
        templong_1 = (int) Math.floor(integral_temp_1 / 8);
        templong_2 = (int) Math.floor(integral_temp_2 / 8);
        templong_3 = (int) Math.floor(integral_temp_3 / 8);
        templong_4 = (int) Math.floor(integral_temp_4 / 8);

        if ((templong_1) > 512) {
            templong_1 = 512;
        }

        if ((templong_1) < 4) {
            templong_1 = 0;
        }


        if ((templong_2) > 512) {
            templong_2 = 512;

        }

        if ((templong_2) < 4) {
            templong_2 = 0;
        }


        if ((templong_3) > 512) {
            templong_3 = 512;

        }

        if ((templong_3) < 4) {
            templong_3 = 0;
        }


        if ((templong_4) > 512) {
            templong_4 = 512;

        }

        if ((templong_4) < 4) {
            templong_4 = 0;
        }

        // All four moving buffers share pmove, so they advance in step.
        pmove++;
        if (pmove >= N_MODULUS / 3 * 2) {
            pmove = 0;
        }

        // The running sum drops the value stored 10 calls ago and adds the new one.
        sumMove[0] = sumMove[0] - movWndBuff_1[pmove] + templong_1;
        movWndBuff_1[pmove] = templong_1;
        // The output is half the ten-value sum, so ten values of 100 give 500.
        if (((int) Math.floor(sumMove[0] / 2)) > BIGGER_PEAK) {
            result_1 = BIGGER_PEAK;
        } else {
            result_1 = (int) Math.floor(sumMove[0] / 2);
        }


        sumMove[1] = sumMove[1] - movWndBuff_2[pmove] + templong_2;
        movWndBuff_2[pmove] = templong_2;
        if (((int) Math.floor(sumMove[1] / 2)) > BIGGER_PEAK) {
            result_2 = BIGGER_PEAK;
        } else {
            result_2 = (int) Math.floor(sumMove[1] / 2);
        }

        sumMove[2] = sumMove[2] - movWndBuff_3[pmove] + templong_3;
        movWndBuff_3[pmove] = templong_3;
        if (((int) Math.floor(sumMove[2] / 2)) > BIGGER_PEAK) {
            result_3 = BIGGER_PEAK;
        } else {
            result_3 = (int) Math.floor(sumMove[2] / 2);
        }

        sumMove[3] = sumMove[3] - movWndBuff_4[pmove] + templong_4;
        movWndBuff_4[pmove] = templong_4;
        if (((int) Math.floor(sumMove[3] / 2)) > BIGGER_PEAK) {
            result_4 = BIGGER_PEAK;
        } else {
            result_4 = (int) Math.floor(sumMove[3] / 2);
        }

        // R峰值寻找，并比较已经找到的峰值，斜率

        for (int i = 0; i < pk.length; i++) {
            // pk is cleared so that a peak is reported in exactly one call.
            pk[i] = 0;
        }

        // On the first call of a sequence the peak trackers restart, since initialProperty does
        // not touch them.
        if (time == 1) {
            for (int i = 0; i < 4; i++) {
                MAXpk[i] = 0;
                timeSinceMax[i] = 0;
            }
        }

        // ~~~~~ A ~~~~~
        if (timeSinceMax[0] > 0) {
            // Once a maximum above 2 is recorded, this counts calls since then. A maximum set at
            // call t is reported at call t + 48 unless a higher rising value restarts the count at
            // 1.
            timeSinceMax[0]++;
        }

        if ((result_1 > lastResult[0]) && result_1 > MAXpk[0]) {
            MAXpk[0] = result_1;
            // A maximum of 2 or less starts no countdown, so it can only be reported after being
            // topped by a larger rising value.
            if (MAXpk[0] > 2) {
                timeSinceMax[0] = 1;
            }
        } else if (timeSinceMax[0] > MS95) {
            //最后一个MV0.334的点有可能是最后一个最大点
            pk[0] = MAXpk[0];
            MAXpk[0] = 0;
            timeSinceMax[0] = 0;
        }
        // Must be stored after the comparison, which needs the previous value.
        lastResult[0] = result_1;

        // ~~~~~ B ~~~~~
        if (timeSinceMax[1] > 0) {
            // Lead 2 uses the same peak tracking with its own slots.
            timeSinceMax[1]++;
        }

        if ((result_2 > lastResult[1]) && result_2 > MAXpk[1]) {
            MAXpk[1] = result_2;
            if (MAXpk[1] > 2) {
                timeSinceMax[1] = 1;
            }
        } else if (timeSinceMax[1] > MS95) {
            //最后一个MV0.334的点有可能是最后一个最大点
            pk[1] = MAXpk[1];
            MAXpk[1] = 0;
            timeSinceMax[1] = 0;
        }
        lastResult[1] = result_2;

        // ~~~~~ C ~~~~~
        if (timeSinceMax[2] > 0) {
            // Lead 3 uses the same peak tracking.
            timeSinceMax[2]++;
        }

        if ((result_3 > lastResult[2]) && result_3 > MAXpk[2]) {
            MAXpk[2] = result_3;
            if (MAXpk[2] > 2) {
                timeSinceMax[2] = 1;
            }
        } else if (timeSinceMax[2] > MS95) {
            //最后一个MV0.334的点有可能是最后一个最大点
            pk[2] = MAXpk[2];
            MAXpk[2] = 0;
            timeSinceMax[2] = 0;
        }
        lastResult[2] = result_3;

        // ~~~~~ D ~~~~~
        if (timeSinceMax[3] > 0) {
            // Lead 4 uses the same peak tracking.
            timeSinceMax[3]++;
        }

        if ((result_4 > lastResult[3]) && result_4 > MAXpk[3]) {
            MAXpk[3] = result_4;
            if (MAXpk[3] > 2) {
                timeSinceMax[3] = 1;
            }
        } else if (timeSinceMax[3] > MS95) {
            //最后一个MV0.334的点有可能是最后一个最大点
            pk[3] = MAXpk[3];
            MAXpk[3] = 0;
            timeSinceMax[3] = 0;
        }
        lastResult[3] = result_4;

        //R峰已经被检测出来，这里需要再进行具体R峰点地址计算
        for (int i = 0; i < 4; i++) {

            // Difference_Data holds the reported peak, or 0, and feeds the threshold tests further
            // down.
            Difference_Data[i] = pk[i];
            if (Difference_Data[i] > BIGGER_PEAK) {
                Difference_Data[i] = BIGGER_PEAK;
            }


            // The scan variables are shared by the four leads, so they are cleared for each lead.
            MMAX = 0;
            MMIN = 0;
            temp_maxt = 0;
            temp_mint = 0;
            temp_t = 0;
            temp_x = 0;
            // The scan starts at the oldest slope value and covers the 80 oldest of the 166
            // stored, since (int)(500 * 0.16) = 80. The j offsets count from that oldest value.
            temp_DDPtr = DDPtr;

            if (i == 0) {

                for (int j = 0; j < (int) (SAMPLE_HITS * 0.16); j++) {
                    temp_x = DDBuffer_1[temp_DDPtr];
                    // Both extremes start at 0, so MMAX stays 0 without a positive slope and MMIN
                    // stays 0 without a negative one. A value that sets a new maximum is not also
                    // checked as a minimum.
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    }
                    else {
                        if (temp_x < MMIN) {
                            MMIN = temp_x;
                            temp_mint = j;
                        }
                    }

                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }

                }
            }

            if (i == 1) {

                for (int j = 0; j < (int) (SAMPLE_HITS * 0.16); j++) {
                    temp_x = DDBuffer_2[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    }
                    else {
                        if (temp_x < MMIN) {
                            MMIN = temp_x;
                            temp_mint = j;
                        }
                    }

                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }

                }
            }

            if (i == 2) {

                for (int j = 0; j < (int) (SAMPLE_HITS * 0.16); j++) {
                    temp_x = DDBuffer_3[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    }
                    else {
                        if (temp_x < MMIN) {
                            MMIN = temp_x;
                            temp_mint = j;
                        }
                    }

                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }

                }
            }

            if (i == 3) {

                for (int j = 0; j < (int) (SAMPLE_HITS * 0.16); j++) {
                    temp_x = DDBuffer_4[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = j;
                    }
                    else {
                        if (temp_x < MMIN) {
                            MMIN = temp_x;
                            temp_mint = j;
                        }
                    }

                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck) {
                        temp_DDPtr = 0;
                    }

                }
            }

            // MMIN becomes the size of the steepest fall, so it can be compared directly with
            // MMAX.
            MMIN = -MMIN;

            // A valid beat needs both slope directions, each larger than an eighth of the other,
            // with their positions less than 75 apart. MMAX 800 with a fall of 300 passes (300 >
            // 100, 800 > 37), while a fall of 90 fails.
            if ((MMAX > (int) (MMIN / 8))
                    && (MMIN > (int) (MMAX / 8))
                    && (Math.abs(temp_maxt - temp_mint) < MS150)) {
                Flag_ifFoundBeat[i] = true;
            } else {
                Flag_ifFoundBeat[i] = false;
            }

            // 更新数据


            if (max_DifferenceData[i] < Difference_Data[i]
                    && time > SAMPLE_HITS && Flag_ifFoundBeat[i]) {
                // Only valid peaks after call 500 raise the period maximum, so early filter
                // transients are kept out of the first threshold.
                max_DifferenceData[i] = Difference_Data[i];
            }
        }

        // With Time_measure 0 this runs on call 1, after initialProperty set LITTLE_PEAK, and
        // replaces it with 17 so that the first period maximum starts low.
        if (time == Time_measure + 1) {
            for (int i = 0; i < 4; i++) {
                max_DifferenceData[i] = 17;
            }
        }

        // This runs on calls 1000, 2000, 3000 and so on. On 1000 and 2000 the threshold is the
        // period maximum itself, and later updates blend the two.
        if (((time % (SAMPLE_HITS * 2)) == 0) && time >= Time_measure + SAMPLE_HITS) {
            if (time <= Time_measure + SAMPLE_HITS * 3 + SAMPLE_HITS) {

                for (int i = 0; i < 4; i++) {
                    flag_OldDifferenceData[i] = flag_DifferenceData[i] = max_DifferenceData[i];
                }

            } else {
                for (int i = 0; i < 4; i++) {
                    // Worked cases: with threshold 900, a period maximum of 300 gives 500 and 600
                    // gives 750. With threshold 400, a maximum of 1500 gives 800 and 700 gives
                    // 500.
                    flag_OldDifferenceData[i] = flag_DifferenceData[i];

                    if (max_DifferenceData[i] < flag_DifferenceData[i]) {
                        if (2 * max_DifferenceData[i] < flag_DifferenceData[i]) {
                            flag_DifferenceData[i] = max_DifferenceData[i] * 5
                                    / 3;
                        } else {
                            flag_DifferenceData[i] = (max_DifferenceData[i] + flag_DifferenceData[i]) / 2;
                        }
                    } else {
                        if (max_DifferenceData[i] > flag_DifferenceData[i] * 3) {
                            flag_DifferenceData[i] = flag_DifferenceData[i] * 2;
                        } else {
                            flag_DifferenceData[i] = (max_DifferenceData[i] + flag_DifferenceData[i] * 2) / 3;
                        }
                    }
                }
            }

            for (int i = 0; i < 4; i++) {
                // Only leads that have had a beat are checked for long silence, because Time_Temp
                // only counts for them.
                if (num_R[i] > 0) {
                    // 根据条件判断新补偿数据的合理性
                    if (Time_Temp[i] > SAMPLE_HITS * 4 && Time_Temp[i] <= SAMPLE_HITS * 6
                            && max_DifferenceData[i] > LITTLE_PEAK) {
                        // A lead that has had beats but none for more than 4 * SAMPLE_HITS (up to
                        // 6 * SAMPLE_HITS) calls takes the period peak directly as its threshold,
                        // if that peak exceeds LITTLE_PEAK.
                        flag_DifferenceData[i] = max_DifferenceData[i];
                    } else {
                        // After more than 3000 silent calls with a period peak above LITTLE_PEAK,
                        // the lead is relearned. Its noise history, back-search candidate and
                        // first 15 slope entries are zeroed, its threshold state returns to 400,
                        // and num_R restarts, so it needs two new beats before giving a rate.
                        if (Time_Temp[i] > SAMPLE_HITS * 6
                                && max_DifferenceData[i] > LITTLE_PEAK) {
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
                            Difference_Data[i] = flag_OldDifferenceData[i] = flag_DifferenceData[i] = max_DifferenceData[i] = LITTLE_PEAK;
                            num_R[i] = 0;
                            FlagR[i] = 0;
                        } else if (Time_Temp[i] > SAMPLE_HITS * 10) {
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
                            Difference_Data[i] = flag_OldDifferenceData[i] = flag_DifferenceData[i] = max_DifferenceData[i] = LITTLE_PEAK;
                            num_R[i] = 0;
                            FlagR[i] = 0;
                        }
                    }
                }
                // Each period collects its maximum from 400 again. The threshold never drops below
                // 400, and it is capped at 6000 once the lead is over 1000 calls past its last
                // beat.
                max_DifferenceData[i] = LITTLE_PEAK;
                if (flag_DifferenceData[i] < LITTLE_PEAK) {
                    flag_DifferenceData[i] = LITTLE_PEAK;
                }

                if ((Time_Temp[i] > SAMPLE_HITS * 2 && flag_DifferenceData[i] > BIGGER_PEAK)) {
                    flag_DifferenceData[i] = BIGGER_PEAK;
                }

            }

            // Sorting copies keeps Noisearray in arrival order for the shift-in further down.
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

            // Index 15 - 3 = 12 of the ascending copy is the third-largest stored noise peak,
            // which keeps the two biggest noise values out of the scale.
            temp1_1 = sortNoisearray_1[num_noise - 2 - 1];
            temp2_1 = flag_DifferenceData[0];
            temp1_2 = sortNoisearray_2[num_noise - 2 - 1];
            temp2_2 = flag_DifferenceData[1];
            temp1_3 = sortNoisearray_3[num_noise - 2 - 1];
            temp2_3 = flag_DifferenceData[2];
            temp1_4 = sortNoisearray_4[num_noise - 2 - 1];
            temp2_4 = flag_DifferenceData[3];

            // scale = noise * 7 / (threshold / 25), clamped to 40..70. With threshold 1000 the
            // divisor is 40, so noise 200 gives 35, raised to 40, while noise 300 gives 52 and
            // noise 400 gives 70.
            scale[0] = temp1_1 * 7 / getMax(temp2_1 / 25, 1);
            scale[0] = getMax(getMin(70, scale[0]), 40);

            scale[1] = temp1_2 * 7 / getMax(temp2_2 / 25, 1);
            scale[1] = getMax(getMin(70, scale[1]), 40);

            scale[2] = temp1_3 * 7 / getMax(temp2_3 / 25, 1);
            scale[2] = getMax(getMin(70, scale[2]), 40);

            scale[3] = temp1_4 * 7 / getMax(temp2_4 / 25, 1);
            scale[3] = getMax(getMin(70, scale[3]), 40);
        }

        // 处理

        if (time >= Time_measure + SAMPLE_HITS * 2) {
            for (int i = 0; i < 4; i++) {
                if (num_R[i] > 0) {
                    // Before a lead's first beat Time_Temp stays 0, so the silence rules and the
                    // rate formula cannot fire for it.
                    Time_Temp[i]++;
                }
                if (timeSleep[i] > 0) {
                    // During refractory time the lead stays in the waiting state, and peaks are
                    // neither accepted nor logged as noise.
                    FlagLearnR[i] = true;
                    timeSleep[i]--;
                } else {
                    if (FlagLearnR[i]) {
                        Find_corr=0;
                        Find_temp=0;
                        Find_det=0;

                        // A beat coming soon after the previous one must clear a higher bar. With
                        // Time_Temp 100 and threshold 1000: (250 - 100) * 10 / 500 = 3, giving 3 *
                        // 100 = 300, which is kept because it is below the cap of 1000 / 3 = 333.
                        if (Time_Temp[i] < SAMPLE_HITS / 2 && num_R[i] > 1) {
                            Find_det = SAMPLE_HITS / 2 - Time_Temp[i];
                            Find_det = Find_det * 10 / SAMPLE_HITS;
                            Find_corr = (int) Math.floor(Find_det * (flag_DifferenceData[i] / 10));
                            if (Find_corr < 0) {
                                Find_corr = 0;
                            } else {
                                if (Find_corr > flag_DifferenceData[i] / 3) {
                                    Find_corr = flag_DifferenceData[i] / 3;
                                }
                            }
                        }

                        // The acceptance level is threshold / 10 * scale / 10 + correction, held
                        // within 3 and 5 tenths of the threshold. With threshold 1000 and scale 40
                        // the level is 400; adding a correction of 300 gives 700, which is cut to
                        // 500.
                        Find_temp = flag_DifferenceData[i] / 10;
                        Find_temp = Find_temp * scale[i] / 10 + Find_corr;
                        if (Find_temp < (flag_DifferenceData[i] / 10 * 3)) {
                            Find_temp = flag_DifferenceData[i] / 10 * 3;
                        } else {
                            if (Find_temp > (flag_DifferenceData[i] / 10 * 5)) {
                                Find_temp = flag_DifferenceData[i] / 10 * 5;
                            }
                        }

                        // Accepting clears FlagLearnR, which keeps this peak out of the noise
                        // history and routes it to the beat step further down.
                        if (Difference_Data[i] > Find_temp && Flag_ifFoundBeat[i]) {
                            FlagLearnR[i] = false;
                        } else {
                            // Peaks below the level but above a quarter threshold plus the
                            // correction, and above 200, are remembered as the strongest missed
                            // candidate, together with the time they occurred.
                            if (Difference_Data[i] > flag_DifferenceData[i] / 4 + Find_corr && Difference_Data[i] > LITTLE_PEAK / 2 && Flag_ifFoundBeat[i]) {
                                if (BackPeak[i] < Difference_Data[i]) {
                                    BackPeak[i] = Difference_Data[i];
                                    BackTime[i] = Time_Temp[i];
                                }
                            }
                        }

                        if ((i == 0) && (Difference_Data[i] > 0) && FlagLearnR[i]) {
                            // The 14 older entries move one slot toward index 0 and the newest
                            // rejected peak is put at index 14.
                            for (int k=0;k<getMin(num_noise, HISTORY_R_PEAKS) -1;k++){
                                Noisearray_1[k] = Noisearray_1[k+1];

                            }
                            Noisearray_1[num_noise - 1] = Difference_Data[i];
                        }

                        if ((i == 1) && (Difference_Data[i] > 0) && FlagLearnR[i]) {
                            for (int k=0;k<getMin(num_noise, HISTORY_R_PEAKS) -1;k++){
                                Noisearray_2[k] = Noisearray_2[k+1];

                            }
                            Noisearray_2[num_noise - 1] = Difference_Data[i];
                        }

                        if ((i == 2) && (Difference_Data[i] > 0) && FlagLearnR[i]) {
                            for (int k=0;k<getMin(num_noise, HISTORY_R_PEAKS) -1;k++){
                                Noisearray_3[k] = Noisearray_3[k+1];

                            }
                            Noisearray_3[num_noise - 1] = Difference_Data[i];
                        }

                        if ((i == 3) && (Difference_Data[i] > 0) && FlagLearnR[i]) {
                            for (int k=0;k<getMin(num_noise, HISTORY_R_PEAKS) -1;k++){
                                Noisearray_4[k] = Noisearray_4[k+1];

                            }
                            Noisearray_4[num_noise - 1] = Difference_Data[i];
                        }


                        // Back-search starts after call 5000 and needs a plausible lead rate. With
                        // HRrate 40 the silence limit is 15000 / 40 / 5 * 8 = 600, which exceeds
                        // 500, so 600 calls must pass with a candidate on record.
                        if (time > SAMPLE_HITS * 10) {
                            if (HRrate[i] > 30 && HRrate[i] < 200) {
                                if (Time_Temp[i] > (15000 / HRrate[i] / 5 * 8)
                                        && Time_Temp[i] > SAMPLE_HITS && BackPeak[i] > 0) {
                                    // The counter restarts as if the beat had come at the
                                    // candidate, and refractory time covers 95 calls after it.
                                    // Time_Temp 620 with BackTime 560 gives 60 and timeSleep 35.
                                    // No beat is counted, so this gives neither an R position nor
                                    // a rate.
                                    Time_Temp[i] = Time_Temp[i] - BackTime[i];
                                    timeSleep[i] = getMax(SAMPLE_HITS / 5 - 5 - Time_Temp[i], 0);
                                    BackTime[i] = 0;
                                    BackPeak[i] = 0;


                                }
                            }
                        }


                    }
                    if (!FlagLearnR[i]) {
                        // An accepted beat marks FlagR, counts toward num_R and starts 95 calls of
                        // refractory time.
                        if ((Difference_Data[i] > 0) && Flag_ifFoundBeat[i]) {
                            FlagR[i] = 1;
                            num_R[i]++;
                            timeSleep[i] = SLEPPTIME;
                            if (num_R[i] > 1) {
                                // The rate is the per-lead interval in samples converted per
                                // minute: Time_Temp 400 gives 30000 / 400 = 75. The first beat
                                // after a relearn gives none.
                                HRrate[i] = SAMPLE_HITS * 60 / Time_Temp[i];
                            }
                            Time_Temp[i] = 0;
                        }


                        // The lead goes back to waiting, so FlagLearnR is false only during the
                        // accepting call.
                        FlagLearnR[i] = true;

                    }
                }
            }

        }





        //各导联原始数据存入环形缓冲区
        Index_Temp_Ecg++;
        // Index_Temp_Ecg ends each call on the slot of the newest raw sample, which the reordering
        // below relies on.
        if (Index_Temp_Ecg >= EcgDataBuf_Capacity) {
            Index_Temp_Ecg = 0;
        }

        // Raw samples, not filtered ones, are stored, so the R point is located on the recorded
        // waveform.
        EcgDataBufDataII_temp_1[Index_Temp_Ecg] = input[0][0];
        EcgDataBufDataII_temp_2[Index_Temp_Ecg] = input[1][0];
        EcgDataBufDataII_temp_3[Index_Temp_Ecg] = input[2][0];
        EcgDataBufDataII_temp_4[Index_Temp_Ecg] = input[3][0];

        //每次检测出心跳点的时候，将环形缓冲区按时间顺序重新排列，最新的数据放在数组末尾
        //
        //EcgDataBuf_Capacity 是样本的存储长度
        //Length_Delay = 90 每次寻找R峰值位置时候，搜索范围
        //BEAT_MS80 = 40
        //上面两个属性定义了寻找R峰值的起始点和结束点


        if (FlagR[0] == 1) {
            Log.i("blb","start index 0");
            // Flag stays set across calls, so leads that accept the same beat in different calls
            // can still be fused together.
            Flag[0] = 1;
            // With Index_Temp_Ecg 5, temp[5] goes to 2099, temp[6] to 0 and temp[0] to 2094, which
            // puts the ring in time order with the newest sample last.
            for (int i = 0; i < EcgDataBuf_Capacity; i++)
                if (i <= Index_Temp_Ecg) {
                    EcgDataBufDataII_1[EcgDataBuf_Capacity - Index_Temp_Ecg - 1
                            + i] = EcgDataBufDataII_temp_1[i];
                } else {
                    EcgDataBufDataII_1[i - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_1[i];
                }

            // 在当前ECG数组中，找最大点的位置
            Trait_q = EcgDataBuf_Capacity - Length_Delay;

            // The search centre is index 2010, 90 samples before the newest.
            Trait_max = 0;
            Trait_index_max = 0;
            // 对q点前1/2个q - rr期区间
            Trait_mean_temp = 0;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80
                    - Length_Delay / 2 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; i++) {
                // The mean covers indices 1924 to 2093; the divisor expression below works out to
                // those 170 samples.
                Trait_mean_temp += EcgDataBufDataII_1[i];
            }
            Trait_mean_temp = Trait_mean_temp
                    / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80
                    + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity
                    - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            // The extremes are searched over indices 1969 to 2048, 80 samples around the centre,
            // starting from candidate 1970.
            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 - 1; i++)
                if (EcgDataBufDataII_1[i] > EcgDataBufDataII_1[GetIndex_max]) {
                    GetIndex_max = i;
                }

            // 找数据中的最小值点
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 - 1; i++)
                if (EcgDataBufDataII_1[i] < EcgDataBufDataII_1[GetIndex_min]) {
                    GetIndex_min = i;
                }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_1[GetIndex_max];
            Trait_minx = EcgDataBufDataII_1[GetIndex_min];
            // The waveform is treated as upright when the midpoint of its extremes is at or above
            // the mean, or when the maximum rises more than 25 above the mean and more than two
            // thirds as far as the dip below it. Mean 100, max 130 and min 0 is taken as inverted.
            if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2) {
                Trait_F_key = false;
            } else {
                if (((Trait_maxx - Trait_mean_temp) > 25)
                        && ((Trait_maxx - Trait_mean_temp) > (Trait_mean_temp - Trait_minx)
                        * 2 / 3)) {
                    Trait_F_key = false;
                } else {
                    Trait_F_key = true;
                }
            }



            if (Trait_F_key == false) {
                // Starting from the value at 2010, the highest point in the range that exceeds it
                // and has a positive curvature sum is kept. If none qualifies, the index stays
                // 2010.
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;
                // q(0)~p点2接法查找
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    // 2节查找法
                    for (int J = 1; J <= 5; J++) {
                        // Sum over J = 1..5 of 2x[i] - x[i+J] - x[i-J]. A point of 10 with all
                        // neighbours at 6 gives 5 * 8 = 40, which marks a local top. The reads
                        // span 1964..2053, inside the buffer.
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_1[i]
                                * 2 - EcgDataBufDataII_1[i + 1 * J]
                                - EcgDataBufDataII_1[i - 1 * J];
                    }

                    // 判断一下朝向标记
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    // 满足最大特征的点
                    if ((Trait_max < EcgDataBufDataII_1[i])
                            && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_1[i];
                        Trait_index_max = i;
                    }

                }

            } else {
                // In the inverted case the lowest point below the value at 2010 whose curvature
                // sum is not positive is taken instead.
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    // 2节查找法
                    for (int J = 1; J <= 5; J++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_1[i]
                                * 2 - EcgDataBufDataII_1[i + 1 * J]
                                - EcgDataBufDataII_1[i - 1 * J];
                    }

                    // 判断一下朝向标记
                    if (Peak_2Jie_result > 0) 			{
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    // 满足最大特征的点
                    if ((Trait_max > EcgDataBufDataII_1[i])
                            && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_1[i];
                        Trait_index_max = i;
                    }

                }
            }

            // The buffer index becomes a sample number: index 2099 holds sample time - 1, so the
            // centre 2010 maps to time - 91, on the same scale as sampleIndex.
            EcgTrait_Index_R[0] = Trait_index_max + time -2100;
        }

        if (FlagR[1] == 1) {
            // Lead 2 gets the same reordering and R-point search on its own buffers.
            Log.i("blb","start index 1");
            Flag[1] = 1;
            for (int i = 0; i < EcgDataBuf_Capacity; i++)
                if (i <= Index_Temp_Ecg) {
                    EcgDataBufDataII_2[EcgDataBuf_Capacity - Index_Temp_Ecg - 1
                            + i] = EcgDataBufDataII_temp_2[i];
                } else {
                    EcgDataBufDataII_2[i - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_2[i];
                }

            // 在当前ECG数组中，找最大点的位置
            Trait_q = EcgDataBuf_Capacity - Length_Delay;
            Trait_max = 0;
            Trait_index_max = 0;
            // 对q点前1/2个q - rr期区间
            Trait_mean_temp = 0;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80
                    - Length_Delay / 2 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; i++) {
                Trait_mean_temp += EcgDataBufDataII_2[i];
            }
            Trait_mean_temp = Trait_mean_temp
                    / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80
                    + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity
                    - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 - 1; i++)
                if (EcgDataBufDataII_2[i] > EcgDataBufDataII_2[GetIndex_max]) {
                    GetIndex_max = i;
                }

            // 找数据中的最小值点
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 - 1; i++)
                if (EcgDataBufDataII_2[i] < EcgDataBufDataII_2[GetIndex_min]) {
                    GetIndex_min = i;
                }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_2[GetIndex_max];
            Trait_minx = EcgDataBufDataII_2[GetIndex_min];
            if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2) {
                Trait_F_key = false;
            } else {
                if (((Trait_maxx - Trait_mean_temp) > 25)
                        && ((Trait_maxx - Trait_mean_temp) > (Trait_mean_temp - Trait_minx)
                        * 2 / 3)) {
                    Trait_F_key = false;
                } else {
                    Trait_F_key = true;
                }
            }

            if (Trait_F_key == false) {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;
                // q(0)~p点2接法查找
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    // 2节查找法
                    for (int J = 1; J <= 5; J++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_2[i]
                                * 2 - EcgDataBufDataII_2[i + 1 * J]
                                - EcgDataBufDataII_2[i - 1 * J];
                    }

                    // 判断一下朝向标记
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    // 满足最大特征的点
                    if ((Trait_max < EcgDataBufDataII_2[i])
                            && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_2[i];
                        Trait_index_max = i;
                    }

                }
            } else {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    // 2节查找法
                    for (int J = 1; J <= 5; J++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_2[i]
                                * 2 - EcgDataBufDataII_2[i + 1 * J]
                                - EcgDataBufDataII_2[i - 1 * J];
                    }

                    // 判断一下朝向标记
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    // 满足最大特征的点
                    if ((Trait_max > EcgDataBufDataII_2[i])
                            && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_2[i];
                        Trait_index_max = i;

                    }

                }
            }

            EcgTrait_Index_R[1] = Trait_index_max + time -2100;
        }


        if (FlagR[2] == 1) {
            // Lead 3 gets the same reordering and R-point search.
            Log.i("blb","start index 2");
            Flag[2] = 1;
            for (int i = 0; i < EcgDataBuf_Capacity; i++)
                if (i <= Index_Temp_Ecg) {
                    EcgDataBufDataII_3[EcgDataBuf_Capacity - Index_Temp_Ecg - 1
                            + i] = EcgDataBufDataII_temp_3[i];
                } else {
                    EcgDataBufDataII_3[i - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_3[i];
                }

            // 在当前ECG数组中，找最大点的位置
            Trait_q = EcgDataBuf_Capacity - Length_Delay;
            Trait_max = 0;
            Trait_index_max = 0;
            // 对q点前1/2个q - rr期区间
            Trait_mean_temp = 0;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80
                    - Length_Delay / 2 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; i++) {
                Trait_mean_temp += EcgDataBufDataII_3[i];
            }
            Trait_mean_temp = Trait_mean_temp
                    / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80
                    + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity
                    - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 - 1; i++)
                if (EcgDataBufDataII_3[i] > EcgDataBufDataII_3[GetIndex_max]) {
                    GetIndex_max = i;
                }

            // 找数据中的最小值点
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 - 1; i++)
                if (EcgDataBufDataII_3[i] < EcgDataBufDataII_3[GetIndex_min]) {
                    GetIndex_min = i;
                }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_3[GetIndex_max];
            Trait_minx = EcgDataBufDataII_3[GetIndex_min];
            if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2) {
                Trait_F_key = false;
            } else {
                if (((Trait_maxx - Trait_mean_temp) > 25)
                        && ((Trait_maxx - Trait_mean_temp) > (Trait_mean_temp - Trait_minx)
                        * 2 / 3)) {
                    Trait_F_key = false;
                } else {
                    Trait_F_key = true;
                }
            }

            if (Trait_F_key == false) {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;
                // q(0)~p点2接法查找
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    // 2节查找法
                    for (int J = 1; J <= 5; J++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_3[i]
                                * 2 - EcgDataBufDataII_3[i + 1 * J]
                                - EcgDataBufDataII_3[i - 1 * J];
                    }

                    // 判断一下朝向标记
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    // 满足最大特征的点
                    if ((Trait_max < EcgDataBufDataII_3[i])
                            && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_3[i];
                        Trait_index_max = i;
                    }

                }
            } else {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    // 2节查找法
                    for (int J = 1; J <= 5; J++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_3[i]
                                * 2 - EcgDataBufDataII_3[i + 1 * J]
                                - EcgDataBufDataII_3[i - 1 * J];
                    }

                    // 判断一下朝向标记
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    // 满足最大特征的点
                    if ((Trait_max > EcgDataBufDataII_3[i])
                            && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_3[i];
                        Trait_index_max = i;
                    }

                }
            }

            EcgTrait_Index_R[2] = Trait_index_max + time -2100;
        }

        if (FlagR[3] == 1) {
            // Lead 4 gets the same reordering and R-point search.
            Log.i("blb","start index 3");
            Flag[3] = 1;
            for (int i = 0; i < EcgDataBuf_Capacity; i++)
                if (i <= Index_Temp_Ecg) {
                    EcgDataBufDataII_4[EcgDataBuf_Capacity - Index_Temp_Ecg - 1
                            + i] = EcgDataBufDataII_temp_4[i];
                } else {
                    EcgDataBufDataII_4[i - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_4[i];
                }

            // 在当前ECG数组中，找最大点的位置
            Trait_q = EcgDataBuf_Capacity - Length_Delay;
            Trait_max = 0;
            Trait_index_max = 0;
            // 对q点前1/2个q - rr期区间
            Trait_mean_temp = 0;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80
                    - Length_Delay / 2 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; i++) {
                Trait_mean_temp += EcgDataBufDataII_4[i];
            }
            Trait_mean_temp = Trait_mean_temp
                    / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80
                    + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity
                    - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 - 1; i++)
                if (EcgDataBufDataII_4[i] > EcgDataBufDataII_4[GetIndex_max]) {
                    GetIndex_max = i;
                }

            // 找数据中的最小值点
            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                    - Length_Delay + BEAT_MS80 - 1; i++)
                if (EcgDataBufDataII_4[i] < EcgDataBufDataII_4[GetIndex_min]) {
                    GetIndex_min = i;
                }

            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_4[GetIndex_max];
            Trait_minx = EcgDataBufDataII_4[GetIndex_min];
            if (Trait_maxx + Trait_minx >= Trait_mean_temp * 2) {
                Trait_F_key = false;
            } else {
                if (((Trait_maxx - Trait_mean_temp) > 25)
                        && ((Trait_maxx - Trait_mean_temp) > (Trait_mean_temp - Trait_minx)
                        * 2 / 3)) {
                    Trait_F_key = false;
                } else {
                    Trait_F_key = true;
                }

            }

            if (Trait_F_key == false) {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;
                // q(0)~p点2接法查找
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    // 2节查找法
                    for (int J = 1; J <= 5; J++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_4[i]
                                * 2 - EcgDataBufDataII_4[i + 1 * J]
                                - EcgDataBufDataII_4[i - 1 * J];
                    }

                    // 判断一下朝向标记
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    // 满足最大特征的点
                    if ((Trait_max < EcgDataBufDataII_4[i])
                            && (Peak_2Jie_result == 1)) {
                        Trait_max = EcgDataBufDataII_4[i];
                        Trait_index_max = i;
                    }

                }
            } else {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;
                for (int i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; i < EcgDataBuf_Capacity
                        - Length_Delay + BEAT_MS80 - 1; i++) {
                    Peak_2Jie_result = 0;
                    // 2节查找法
                    for (int J = 1; J <= 5; J++) {
                        Peak_2Jie_result = Peak_2Jie_result + EcgDataBufDataII_4[i]
                                * 2 - EcgDataBufDataII_4[i + 1 * J]
                                - EcgDataBufDataII_4[i - 1 * J];
                    }

                    // 判断一下朝向标记
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    // 满足最大特征的点
                    if ((Trait_max > EcgDataBufDataII_4[i])
                            && (Peak_2Jie_result == 0)) {
                        Trait_max = EcgDataBufDataII_4[i];
                        Trait_index_max = i;
                    }

                }
            }

            EcgTrait_Index_R[3] = Trait_index_max + time -2100;
        }


        // The fusion tallies are rebuilt on every call, while Flag and the lead positions carry
        // over.
        num_flag = 0;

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

        for (int i = 0; i < 4; i++) {
            if (Flag[i] == 1) {
                // A lead position within 49 samples of the last fused beat belongs to a beat
                // already fused, so its mark is dropped. The other marks count toward num_flag.
                if (Math.abs(EcgTrait_Index_R[i] - EcgTrait_Index_R_last) <= 49) {
                    Flag[i] = 0;
                } else {
                    num_flag++;
                }
            }
        }
        R_dif_minIndex = 0;
        R_dif_maxIndex = 0;
        // Marked leads are compared with R_min, which starts at 10000, and R_max, which starts at
        // 0, to choose R_min_index and R_max_index.
        for (int i = 0; i < 4; i++) {
            if (Flag[i] == 1) {
                R_dif[R_dif_i] = EcgTrait_Index_R[i];
                if(i == 2) {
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
                R_dif_i++;
            }
        }

        // 最后判断-------------------------------------------------------------------------
        if (num_flag >= 2) {
            //最小位置不能比最大位置早50个样点以上
            if((EcgTrait_Index_R[R_max_index] - EcgTrait_Index_R[R_min_index]) > 50 ) {
                // Only one mark is dropped here, and at least two were set, so at least one lead
                // stays marked and num_RR is at least 1 in the division below.
                Flag[R_min_index] = 0;
            }
            for(int  i =0; i < 4; i++ ) {
                if(Flag[i] == 1){
                    // The remaining marked positions are summed to form their mean.
                    num_RR++;
                    sum_R = sum_R + EcgTrait_Index_R[i];
                }
            }
            //求相邻RR期HR的值
            if(sampleIndex > sum_R/num_RR + 125 && sum_R / num_RR > EcgTrait_Index_R_last + 80) {
                // Fusion waits until the mean position is more than 125 samples old and more than
                // 80 past the last fused beat. A mean of 5000 is fused from sampleIndex 5126 if
                // the last fused beat lies before 4920; until then the marks stay set and more
                // leads may join.
                if(Flag[1] == 1){

                    num_QRS++;
                    // When the second lead is marked, its own position is stored; otherwise the
                    // mean of the marked positions is stored.
                    index_R.add(EcgTrait_Index_R[1]);
                    if(num_QRS > 1){
                        Log.i("blb","start index 4");
                        // Rate = 30000 / gap between the two newest fused positions, using integer
                        // division. A gap of 400 gives 75 and a gap of 97 gives 309, while a gap
                        // of 96 gives 312, which is above 310 and not appended. The HRrate_i == 0
                        // and > 0 branches apply the same limit.
                        if(HRrate_i == 0 && Math.floor(SAMPLE_HITS*60/(index_R.get(num_QRS-1) - index_R.get(num_QRS - 1 - 1))) <= 310.0) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS*60/(index_R.get(num_QRS-1) - index_R.get(num_QRS - 1 - 1))));
                            HRrate_i++;
                            // Marks this call as one that returns a rate.
                            mCalHeartRateFlag = true;

                        }else if(HRrate_i > 0 && Math.floor(SAMPLE_HITS*60/(index_R.get(num_QRS-1) - index_R.get(num_QRS - 1 - 1))) <= 310.0) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS*60/(index_R.get(num_QRS-1) - index_R.get(num_QRS - 1 - 1))));
                            HRrate_i ++ ;
                            mCalHeartRateFlag = true;
                        }

                    }

                    for(int j = 0 ; j < 4 ; j++){
                        // All marks are cleared so that the next fusion only uses positions from
                        // later detections.
                        Flag[j] = 0;
                    }
                    // The stored position becomes the reference for the 49- and 80-sample spacing
                    // checks.
                    EcgTrait_Index_R_last = index_R.get(num_QRS - 1);
                } else {

                    num_QRS++;
                    // The mean of the marked positions is stored as the fused beat.
                    index_R.add(sum_R/num_RR);
                    if(num_QRS > 1){
                        Log.i("blb","start index 5");
                        if(HRrate_i == 0 && Math.floor(SAMPLE_HITS*60/(index_R.get(num_QRS-1) - index_R.get(num_QRS - 1 - 1))) <= 310.0) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS*60/(index_R.get(num_QRS-1) - index_R.get(num_QRS - 1 - 1))));
                            HRrate_i++;
                            mCalHeartRateFlag = true;

                        }else if(HRrate_i > 0 && Math.floor(SAMPLE_HITS*60/(index_R.get(num_QRS-1) - index_R.get(num_QRS - 1 - 1))) <= 310.0) {
                            observe_HRrate.add((int) Math.floor(SAMPLE_HITS*60/(index_R.get(num_QRS-1) - index_R.get(num_QRS - 1 - 1))));
                            HRrate_i ++ ;
                            mCalHeartRateFlag = true;
                        }

                    }


                    for(int j = 0 ; j < 4 ; j++){
                        Flag[j] = 0;
                    }
                    EcgTrait_Index_R_last = index_R.get(num_QRS - 1);
                }

            }

        }

        // Incremented after use, so during the next call it again equals time - 1.
        sampleIndex++;


        if(mCalHeartRateFlag && HRrate_i >= 1) {
            // The first element is the zero-based number of the rate and the second is the rate
            // itself, taken from index HRrate_i - 1.
            int [] result = new int [] {HRrate_i - 1, observe_HRrate.get(HRrate_i - 1)};
            mCalHeartRateFlag = false;
            return result;
        } else{
            // Cleared on this path too, so a call without a new fused rate always returns null.
            mCalHeartRateFlag = false;
            return null;
        }
    }

}
