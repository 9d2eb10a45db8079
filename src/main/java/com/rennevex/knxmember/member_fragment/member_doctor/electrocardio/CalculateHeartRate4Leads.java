/*
 * Detects heartbeats in four ECG leads that arrive one sample at a time at 500 Hz, and turns
 * detections the leads agree on into beat-to-beat heart-rate readings. On each call to
 * calculateHeartRate, every lead goes through a derivative, a low-pass and a high-pass stage, a
 * 15-tap weighted window and a 10-sample moving sum. Peaks from that chain are tested against
 * per-lead adaptive thresholds, which are retuned every 1000 samples from recent peaks and from a
 * history of rejected noise peaks. A lead that fires locates its R point in a 2100-sample raw
 * history, and the leads' positions are fused into one beat whose spacing from the previous beat
 * gives the rate. All state sits in instance fields shared across calls, so samples must arrive in
 * order, and resetAllProperty makes the next call reinitialise.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率计算核心类（多导联），适用于APP端实时获取心率
 */
public class CalculateHeartRate4Leads {
    /**
     * 采样频率
     */
    int SAMPLE_HITS;
    /**
     * Set to 48 samples in the constructor, about 96 ms at 500 Hz; a lead's running maximum is
     * released as a peak once its age counter passes this value.
     */
    int MS95;       //MS95为95ms的意思，是分析每一个R波时的搜索窗口
    /**
     * 75 samples (500 * 3 / 20): the largest gap allowed between the positive and negative
     * derivative extremes for a lead's shape test to pass.
     */
    int MS150;
    /**
     * 95 samples (500 / 5 - 5) of refractory time loaded into timeSleep after each accepted beat;
     * the searchback uses the same formula for its shorter refractory period.
     */
    int SLEPPTIME;

    /**
     * 积分窗口
     */
    int N_MODULUS;
    /**
     * Fifteen symmetric weights, peaking at 11 in the middle and summing to 15, applied to the
     * last 15 high-passed samples of each lead.
     */
    int[] window_modulus;

    /**
     * 平均滤波器计数位置
     */
    int average_filter_i;
    /**
     * 未经过Filter的数据
     */
    int iEcgWave_1, iEcgWave_2, iEcgWave_3, iEcgWave_4;

    /**
     * 计算数据缓冲区
     */
    int[] x1, x2, x3, x4, win_data_ecg_1, win_data_ecg_2, win_data_ecg_3, win_data_ecg_4, movWndBuff_1, movWndBuff_2,
            movWndBuff_3, movWndBuff_4, sumMove;

    /**
     * LITTLE_PEAK (400) is the floor and reset value for every threshold, and BIGGER_PEAK (6000)
     * caps peaks and thresholds. DER_BLSCheck (166) is the derivative ring length, and
     * HISTORY_R_PEAKS (15) is the noise history length, also copied into num_noise.
     * index_process_ecg and pmove are ring positions for the window and the moving sum.
     */
    int index_process_ecg, pmove, result_1, result_2, result_3, result_4, MV1, FILTERMV1,
            FILTERMV033, LITTLE_PEAK, BIGGER_PEAK, DER_BLSCheck, HISTORY_R_PEAKS, num_noise;

    /**
     * 心率计算
     */
    int[] HRrate;

    /**
     * 累积多长时间，开始寻找R波数据
     */
    int StartDelay;

    /**
     * 用来做延时操作（比如，初始化之后要时间，因此需要开始累积时间）
     */
    int Time_measure;

    /**
     * 计数器及滤波中间结果
     */
    int time, integral_temp_1, integral_temp_2, integral_temp_3,
            integral_temp_4, lp_temp_1, lp_temp_2, lp_temp_3, lp_temp_4,
            hp_temp_1, hp_temp_2, hp_temp_3, hp_temp_4;
    /**
     * 减法后的移动平均数据结果数据缓冲
     */
    int templong_1, templong_2, templong_3, templong_4,
            lp_result_1, lp_result_2, lp_result_3, lp_result_4,
            hp_result_1, hp_result_2, hp_result_3, hp_result_4,
            temp1_1, temp1_2, temp1_3, temp1_4,
            temp2_1, temp2_2, temp2_3, temp2_4;

    /**
     * 数据指针和数据数组
     */
    int DDPtr, temp_DDPtr;
    /**
     * Per-lead rings of DER_BLSCheck derivative values; DDPtr is the next slot to write, which
     * after its increment is also the oldest entry.
     */
    int[] DDBuffer_1, DDBuffer_2, DDBuffer_3, DDBuffer_4;

    /**
     * 为1表示该导联检测到R波
     */
    int[] Flag, EcgTrait_Index_R, FlagR;

    /**
     * Absolute 0-based sample index of the last fused beat; lead positions within 49 samples of it
     * are dropped as repeats, and a new beat must lie more than 80 samples after it.
     */
    int EcgTrait_Index_R_last;

    /**
     * Per-lead result of the derivative shape test, recomputed every call; a peak only raises a
     * window maximum, ends learning or becomes a searchback candidate when this is true.
     */
    boolean[] Flag_ifFoundBeat;

    /**
     * Number of readings in observe_HRrate; the returned pair uses HRrate_i - 1 as the position of
     * the newest one.
     */
    int HRrate_i;

    /**
     * 回溯峰值及其时间
     */
    int[] BackPeak, BackTime;

    /**
     * 噪声峰值历史
     */
    int[] Noisearray_1, Noisearray_2, Noisearray_3, Noisearray_4,
            sortNoisearray_1, sortNoisearray_2, sortNoisearray_3, sortNoisearray_4;

    /**
     * R波学习标志
     */
    boolean[] FlagLearnR;

    /**
     * 本次心跳的间隔
     */
    int[] Time_Temp;
    /**
     * 各导联当前峰值
     */
    int[] Difference_Data;
    /**
     * 各导联峰值最大值及阈值
     */
    int[] max_DifferenceData, flag_OldDifferenceData, flag_DifferenceData;
    /**
     * 检测到R波后的不应期计数
     */
    int[] timeSleep;

    /**
     * 心跳数
     */
    int[] num_R;

    /**
     * 各导联检出的峰值
     */
    int[] pk, MAXpk, timeSinceMax;

    /**
     * 上一个值
     */
    int[] lastResult;

    /**
     * 阈值比例
     */
    int[] scale;

    /**
     * Scratch for one lead's detection threshold: Find_det is a step count from 0 to 5, Find_corr
     * is the extra height those steps add for early beats, and Find_temp is the final threshold.
     */
    int Find_corr, Find_temp, Find_det;

    /**
     * 原始心电数据环形缓冲及整理后的数据
     */
    int EcgDataBufDataII_1[], EcgDataBufDataII_2[], EcgDataBufDataII_3[], EcgDataBufDataII_4[], Index_Temp_Ecg,
            EcgDataBufDataII_temp_1[], EcgDataBufDataII_temp_2[], EcgDataBufDataII_temp_3[], EcgDataBufDataII_temp_4[];

    /**
     * 滤波历史
     */
    int[] lp_hist_x_1, lp_hist_x_2, lp_hist_x_3, lp_hist_x_4;

    /**
     * Last two undivided low-pass outputs per lead, newest at index 0, kept for the recursion.
     */
    int[] lp_hist_y_1, lp_hist_y_2, lp_hist_y_3, lp_hist_y_4;

    /**
     * 64-slot rings of low-pass results used by the high-pass stage; slot average_filter_i holds
     * the value from 64 calls ago until it is overwritten.
     */
    int[] hp_hist_x_1, hp_hist_x_2, hp_hist_x_3, hp_hist_x_4;

    /**
     * Absolute sample positions of all fused beats, in order; each pair of consecutive entries
     * gives one R-R interval.
     */
    List<Integer> index_R;

    /**
     * Working values for R location and beat fusion; i counts calls since the last initialisation,
     * so during a call it equals the 0-based index of the current sample.
     */
    int EcgDataBuf_Capacity, i, num_flag, index_temp, sum_R, num_RR, R_min, R_max, R_min_index, R_max_index,
            Trait_q, Peak_2Jie_result, num_QRS, Length_Delay;

    /**
     * Bounds and results of the R point search inside the unrolled raw history; BEAT_MS80 (40
     * samples) sets the width of that search.
     */
    int GetIndex_max, GetIndex_min, Trait_max, Trait_index_max, Trait_mean_temp, BEAT_MS80,
            temp_maxt, temp_mint, MMAX, MMIN, temp_t, temp_x;

    /**
     * half_index picks the high-pass ring slot written 32 calls ago; ap_y_* hold those delayed
     * low-pass values.
     */
    int half_index, ap_y_1, ap_y_2, ap_y_3, ap_y_4;

    /**
     * Largest and smallest raw values in the search range; Trait_F_key true selects a search for a
     * low point instead of a high one.
     */
    int Trait_maxx, Trait_minx;
    boolean Trait_F_key;

    /**
     * Heart-rate readings in beats per minute, one for each fused R-R interval whose rate is not
     * above 310.
     */
    List<Integer> observe_HRrate;

    /**
     * R_dif gathers flagged lead positions in lead order, and R_dif_i counts how many were stored.
     */
    int R_dif_i;
    int j_num;
    int[] R_dif;
    private int R_dif_minIndex;
    private int R_dif_maxIndex;
    /**
     * Set when the current call records a reading so that the call returns it; cleared before
     * every return.
     */
    private boolean mCalHeartRateFlag;

    /**
     * 重置所有的属性
     */
    public void resetAllProperty() {
        // Setting time to 0 makes the next calculateHeartRate call run initialProperty. State
        // outside that method's list, such as the moving sums, noise histories, refractory
        // counters and per-lead HRrate, keeps its values.
        time = 0;
        EcgTrait_Index_R_last = 0;
        for (int m = 0; m < Flag.length; m++) {
            Flag[m] = 0;
        }
        // Clearing index_R pairs with initialProperty resetting num_QRS to 0, since num_QRS - 1
        // indexes the newest entry; observe_HRrate pairs in the same way with HRrate_i.
        index_R.clear();
        observe_HRrate.clear();
    }

    /**
     * 构造函数初始化
     */
    public CalculateHeartRate4Leads() {
        /**
         * 采样频率为500HZ
         */
        SAMPLE_HITS = 500;
        // SAMPLE_HITS * 0 leaves MS95 fixed at 48 whatever SAMPLE_HITS is; MS150 comes out at 75
        // and SLEPPTIME at 95 for 500 Hz.
        MS95 = SAMPLE_HITS * 0 + 48;
        MS150 = SAMPLE_HITS * 3 / 20;
        SLEPPTIME = (int) SAMPLE_HITS / 5 - 5;

        /**
         * 积分窗口系数
         */
        N_MODULUS = 15;
        // Because the weights read the same in both directions, the direction the ring is walked
        // does not change the sum.
        window_modulus = new int[]{-3, -4, -4, -3, 1, 5, 10, 11, 10, 5,
                1, -3, -4, -4, -3};


        /**
         * 平均滤波器计数位置
         */
        average_filter_i = 0;


        /**
         * 计算数据缓冲区
         */
        win_data_ecg_1 = new int[N_MODULUS];
        win_data_ecg_2 = new int[N_MODULUS];
        win_data_ecg_3 = new int[N_MODULUS];
        win_data_ecg_4 = new int[N_MODULUS];
        index_process_ecg = 0;
        pmove = 0;
        // Ten-entry rings for the moving sum; their length must match the pmove wrap at 10.
        movWndBuff_1 = new int[10];
        movWndBuff_2 = new int[10];
        movWndBuff_3 = new int[10];
        movWndBuff_4 = new int[10];
        /**
         * 上一次的移动平均结果
         */
        lastResult = new int[4];
        // The chain 150, 600 and 200 yields LITTLE_PEAK = 400 and BIGGER_PEAK = 5 * 600 * 2 =
        // 6000.
        MV1 = 150;
        FILTERMV1 = 4 * MV1;
        FILTERMV033 = FILTERMV1 / 3;
        LITTLE_PEAK = FILTERMV033 * 2;
        BIGGER_PEAK = 5 * FILTERMV1 * 2;
        // SAMPLE_HITS / 3 is integer division, so the ring length is already 166 before Math.floor
        // runs; the shape test reads 80 of these slots.
        DER_BLSCheck = (int) Math.floor(SAMPLE_HITS / 3);
        HISTORY_R_PEAKS = 15;

        /**
         * 心率计算
         */
        HRrate = new int[4];
        /**
         * 累积多长时间，开始寻找R波数据
         */
        StartDelay = 0;
        /**
         * 用来做延时操作（比如，初始化之后要时间，因此需要开始累积时间）
         */
        Time_measure = SAMPLE_HITS * StartDelay;

        // Flag marks leads whose R position is waiting to be fused, and EcgTrait_Index_R holds
        // those positions in absolute samples.
        Flag = new int[4];
        EcgTrait_Index_R = new int[4];
        EcgTrait_Index_R_last = 0;

        /**
         * 是否捕获到R波
         */
        Flag_ifFoundBeat = new boolean[4];
        // num_noise equals HISTORY_R_PEAKS, so the noise shift loops, the write at num_noise - 1
        // and the read at num_noise - 3 all work on 15 entries.
        num_noise = HISTORY_R_PEAKS;
        scale = new int[4];
        sumMove = new int[8];
        // x1 to x4 hold each lead's four previous raw samples, newest at index 0, for the
        // derivative.
        x1 = new int[4];
        x2 = new int[4];
        x3 = new int[4];
        x4 = new int[4];
        // Starting at -1 makes the first increment write the raw history at slot 0.
        Index_Temp_Ecg = -1;
        // 2100 samples (4.2 s) of raw history per lead; the literal 2100 in the absolute-index
        // conversion must change together with this value.
        EcgDataBuf_Capacity = 2100;
        // Length_Delay of 90 sets how many samples before the newest one the R search is centred;
        // BEAT_MS80 is 40.
        Length_Delay = 90;
        BEAT_MS80 = SAMPLE_HITS * 2 / 25;

        HRrate_i = 0;

        //存放回溯的R波峰值及其时间
        BackPeak = new int[4];
        BackTime = new int[4];
        //噪声峰值历史缓冲
        int[] Noisearray_1 = new int[HISTORY_R_PEAKS];
        sortNoisearray_1 = new int[HISTORY_R_PEAKS];
        int[] Noisearray_2 = new int[HISTORY_R_PEAKS];
        sortNoisearray_2 = new int[HISTORY_R_PEAKS];
        int[] Noisearray_3 = new int[HISTORY_R_PEAKS];
        sortNoisearray_3 = new int[HISTORY_R_PEAKS];
        int[] Noisearray_4 = new int[HISTORY_R_PEAKS];
        sortNoisearray_4 = new int[HISTORY_R_PEAKS];
        this.Noisearray_1 = Noisearray_1;
        this.Noisearray_2 = Noisearray_2;
        this.Noisearray_3 = Noisearray_3;
        this.Noisearray_4 = Noisearray_4;
        timeSleep = new int[4];
        FlagLearnR = new boolean[4];
        Time_Temp = new int[4];
        Difference_Data = new int[4];
        flag_OldDifferenceData = new int[4];
        flag_DifferenceData = new int[4];
        max_DifferenceData = new int[4];
        num_R = new int[4];
        DDBuffer_1 = new int[DER_BLSCheck];
        DDBuffer_2 = new int[DER_BLSCheck];
        DDBuffer_3 = new int[DER_BLSCheck];
        DDBuffer_4 = new int[DER_BLSCheck];
        FlagR = new int[4];
        lp_hist_x_1 = new int[20];
        lp_hist_x_2 = new int[20];
        lp_hist_x_3 = new int[20];
        lp_hist_x_4 = new int[20];
        lp_hist_y_1 = new int[2];
        lp_hist_y_2 = new int[2];
        lp_hist_y_3 = new int[2];
        lp_hist_y_4 = new int[2];

        /**
         * 滤波
         */
        hp_hist_x_1 = new int[64];
        ap_y_1 = 0;
        hp_temp_1 = 0;
        hp_result_1 = 0;
        hp_hist_x_2 = new int[64];
        ap_y_2 = 0;
        hp_temp_2 = 0;
        hp_result_2 = 0;
        hp_hist_x_3 = new int[64];
        ap_y_3 = 0;
        hp_temp_3 = 0;
        hp_result_3 = 0;
        hp_hist_x_4 = new int[64];
        ap_y_4 = 0;
        hp_temp_4 = 0;
        hp_result_4 = 0;

        pk = new int[4];
        MAXpk = new int[4];
        timeSinceMax = new int[4];
        MMAX = 0;
        MMIN = 0;
        temp_maxt = 0;
        temp_mint = 0;
        temp_t = 0;
        temp_x = 0;
        Find_corr = 0;
        Find_temp = 0;
        Find_det = 0;

        /**
         * 缓冲数据归零
         */
        EcgDataBufDataII_1 = new int[EcgDataBuf_Capacity];
        EcgDataBufDataII_2 = new int[EcgDataBuf_Capacity];
        EcgDataBufDataII_3 = new int[EcgDataBuf_Capacity];
        EcgDataBufDataII_4 = new int[EcgDataBuf_Capacity];
        EcgDataBufDataII_temp_1 = new int[EcgDataBuf_Capacity];
        EcgDataBufDataII_temp_2 = new int[EcgDataBuf_Capacity];
        EcgDataBufDataII_temp_3 = new int[EcgDataBuf_Capacity];
        EcgDataBufDataII_temp_4 = new int[EcgDataBuf_Capacity];
        index_R = new ArrayList<>();
        num_QRS = 0;
        num_flag = 0;
        num_RR = 0;
        sum_R = 0;
        i = 0;
        R_dif = new int[4];
        R_min = 10000;
        R_max = 0;
        R_min_index = 1;
        R_max_index = 1;
        R_dif_i = 1;
        observe_HRrate = new ArrayList<>();
        mCalHeartRateFlag = false;

        // Every lead starts at scale 40, the lowest value the later clamp allows, until the first
        // threshold update at sample 1000 recomputes it.
        for (int k = 0; k < scale.length; k++) {
            scale[k] = 40;
        }
        time = 0;
    }

    /**
     * 将变量初始化
     */
    private void initialProperty() {
        // Runs on the first call after construction or reset. FlagLearnR true means a lead is
        // waiting for a peak, and thresholds and window maxima start at LITTLE_PEAK (400).
        for (int y = 0; y < FlagLearnR.length; y++) {
            FlagLearnR[y] = true;
        }
        for (int m = 0; m < Time_Temp.length; m++) {
            Time_Temp[m] = 0;
        }
        for (int n = 0; n < Difference_Data.length; n++) {
            Difference_Data[n] = LITTLE_PEAK;
        }
        for (int n = 0; n < flag_OldDifferenceData.length; n++) {
            flag_OldDifferenceData[n] = LITTLE_PEAK;
            flag_DifferenceData[n] = LITTLE_PEAK;
            max_DifferenceData[n] = LITTLE_PEAK;
        }
        for (int n = 0; n < num_R.length; n++) {
            num_R[n] = 0;
        }
        // Clears the derivative rings and restarts DDPtr at the first slot.
        for (int n = 0; n < DDBuffer_1.length; n++) {
            DDBuffer_1[n] = 0;
            DDBuffer_2[n] = 0;
            DDBuffer_3[n] = 0;
            DDBuffer_4[n] = 0;
        }
        DDPtr = 0;
        for (int n = 0; n < FlagR.length; n++) {
            FlagR[n] = 0;
        }
        // Low-pass input and output histories go to zero so the recursion restarts from rest.
        for (int n = 0; n < 20; n++) {
            lp_hist_x_1[n] = 0;
            lp_hist_x_2[n] = 0;
            lp_hist_x_3[n] = 0;
            lp_hist_x_4[n] = 0;
        }
        for (int n = 0; n < 2; n++) {
            lp_hist_y_1[n] = 0;
            lp_hist_y_2[n] = 0;
            lp_hist_y_3[n] = 0;
            lp_hist_y_4[n] = 0;
        }
        for (int n = 0; n < 64; n++) {
            hp_hist_x_1[n] = 0;
            hp_hist_x_2[n] = 0;
            hp_hist_x_3[n] = 0;
            hp_hist_x_4[n] = 0;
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
        // With both history copies zeroed, R location on early beats partly reads zeros until 2100
        // samples have arrived.
        for (int n = 0; n < EcgDataBuf_Capacity; n++) {
            EcgDataBufDataII_1[n] = 0;
            EcgDataBufDataII_2[n] = 0;
            EcgDataBufDataII_3[n] = 0;
            EcgDataBufDataII_4[n] = 0;
            EcgDataBufDataII_temp_1[n] = 0;
            EcgDataBufDataII_temp_2[n] = 0;
            EcgDataBufDataII_temp_3[n] = 0;
            EcgDataBufDataII_temp_4[n] = 0;
        }
        // num_QRS and HRrate_i restart at 0 to match the lists that resetAllProperty clears, and i
        // restarts so it again equals time - 1.
        num_QRS = 0;
        i = 0;
        HRrate_i = 0;

    }

    /**
     * Takes one new sample per lead from iEcgWave[0..3][0], so the array needs at least four rows
     * with at least one element each. It returns null, or a pair {reading number, bpm} when this
     * sample completes a fused beat whose rate was recorded. The stages run in a fixed order:
     * filters, peak picking, threshold updates every 1000 samples, per-lead detection from sample
     * 1000, then R location and fusion. Later stages read values that earlier stages set during
     * the same call.
     */
    public int[] calculateHeartRate(short[][] iEcgWave) {
        // time counts calls from 1; the time == 1 check also fires after resetAllProperty, because
        // that method sets time back to 0.
        time ++;
        if (time == 1) {
            initialProperty();
        }
        iEcgWave_1 = iEcgWave[0][0];
        iEcgWave_2 = iEcgWave[1][0];
        iEcgWave_3 = iEcgWave[2][0];
        iEcgWave_4 = iEcgWave[3][0];

        // FlagR reports only this call's detections, so it is cleared first.
        for (int i = 0; i < FlagR.length; i++) {
            FlagR[i] = 0;
        }
        // Derivative per lead: 2x[n] + x[n-1] - x[n-3] - 2x[n-4], with x1[0] being the previous
        // sample. For a ramp rising by 10 per sample and ending at 100, it gives 200 + 90 - 70 -
        // 120 = 100.
        DDBuffer_1[DDPtr] = (int) (2 * iEcgWave_1 + x1[0] - x1[2] - 2 * x1[3]);
        DDBuffer_2[DDPtr] = (int) (2 * iEcgWave_2 + x2[0] - x2[2] - 2 * x2[3]);
        DDBuffer_3[DDPtr] = (int) (2 * iEcgWave_3 + x3[0] - x3[2] - 2 * x3[3]);
        DDBuffer_4[DDPtr] = (int) (2 * iEcgWave_4 + x4[0] - x4[2] - 2 * x4[3]);

        // Shifting after the derivative leaves x1[0..3] holding the four samples before the next
        // call's input.
        for (int m = 3; m >= 1; m--) {
            x1[m] = x1[m - 1];
            x2[m] = x2[m - 1];
            x3[m] = x3[m - 1];
            x4[m] = x4[m - 1];
        }
        x1[0] = iEcgWave_1;
        x2[0] = iEcgWave_2;
        x3[0] = iEcgWave_3;
        x4[0] = iEcgWave_4;


        // After the increment DDPtr points at the oldest entry, which is where the shape test
        // below starts its 80-value scan.
        DDPtr++;
        if (DDPtr == DER_BLSCheck) {
            DDPtr = 0;
        }
        // Recursive low-pass: y[n] = 2y[n-1] - y[n-2] + x[n] - 2x[n-10] + x[n-20]. Index 9 of the
        // input history is the sample from 10 calls back, because index 0 holds the previous
        // call's input.
        lp_temp_1 = lp_hist_y_1[0] * 2 - lp_hist_y_1[1] + iEcgWave_1 - 2
                * lp_hist_x_1[9] + lp_hist_x_1[19];
        lp_temp_2 = lp_hist_y_2[0] * 2 - lp_hist_y_2[1] + iEcgWave_2 - 2
                * lp_hist_x_2[9] + lp_hist_x_2[19];
        lp_temp_3 = lp_hist_y_3[0] * 2 - lp_hist_y_3[1] + iEcgWave_3 - 2
                * lp_hist_x_3[9] + lp_hist_x_3[19];
        lp_temp_4 = lp_hist_y_4[0] * 2 - lp_hist_y_4[1] + iEcgWave_4 - 2
                * lp_hist_x_4[9] + lp_hist_x_4[19];


        // The undivided output feeds the recursion, while lp_result divides it by 100 with Java's
        // truncation toward zero; Math.floor receives an int, so -250 becomes -2, not -3.
        lp_hist_y_1[1] = lp_hist_y_1[0];
        lp_hist_y_1[0] = lp_temp_1;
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

        // The shift must follow the lp_temp formulas, which read the history as it was before this
        // sample.
        for (int m = 18; m >= 0; m--) {
            lp_hist_x_1[m + 1] = lp_hist_x_1[m];
            lp_hist_x_2[m + 1] = lp_hist_x_2[m];
            lp_hist_x_3[m + 1] = lp_hist_x_3[m];
            lp_hist_x_4[m + 1] = lp_hist_x_4[m];
        }
        lp_hist_x_1[0] = iEcgWave_1;
        lp_hist_x_2[0] = iEcgWave_2;
        lp_hist_x_3[0] = iEcgWave_3;
        lp_hist_x_4[0] = iEcgWave_4;

        // hp_temp is a running sum of the last 64 low-pass results: the new one is added and the
        // one at average_filter_i, stored 64 calls ago and not yet overwritten, is subtracted.
        hp_temp_1 = hp_temp_1 + lp_result_1 - hp_hist_x_1[average_filter_i];
        hp_temp_2 = hp_temp_2 + lp_result_2 - hp_hist_x_2[average_filter_i];
        hp_temp_3 = hp_temp_3 + lp_result_3 - hp_hist_x_3[average_filter_i];
        hp_temp_4 = hp_temp_4 + lp_result_4 - hp_hist_x_4[average_filter_i];
        // (average_filter_i + 32) mod 64 is the slot written 32 calls ago, the middle of the
        // 64-sample span; for average_filter_i = 10 it is slot 42.
        half_index = (int) (average_filter_i - 32 + 64) % 64;


        ap_y_1 = hp_hist_x_1[half_index];
        ap_y_2 = hp_hist_x_2[half_index];
        ap_y_3 = hp_hist_x_3[half_index];
        ap_y_4 = hp_hist_x_4[half_index];

        // The high-pass output is the value delayed by 32 calls minus the 64-sample mean, with
        // hp_temp / 64 truncated toward zero; a delayed value of 120 and a sum of 6400 give 120 -
        // 100 = 20.
        hp_result_1 = (int) Math.floor(ap_y_1 - hp_temp_1 / 64);
        hp_result_2 = (int) Math.floor(ap_y_2 - hp_temp_2 / 64);
        hp_result_3 = (int) Math.floor(ap_y_3 - hp_temp_3 / 64);
        hp_result_4 = (int) Math.floor(ap_y_4 - hp_temp_4 / 64);

        // The new result overwrites the oldest slot only after both reads above have used it.
        hp_hist_x_1[average_filter_i] = lp_result_1;
        hp_hist_x_2[average_filter_i] = lp_result_2;
        hp_hist_x_3[average_filter_i] = lp_result_3;
        hp_hist_x_4[average_filter_i] = lp_result_4;

        average_filter_i++;
        if (average_filter_i > 63) {
            average_filter_i %= 64;
        }
        integral_temp_1 = 0;
        integral_temp_2 = 0;
        integral_temp_3 = 0;
        integral_temp_4 = 0;
        // Stores the high-pass output in a 15-slot ring; after the increment index_process_ecg
        // names the oldest slot.
        win_data_ecg_1[index_process_ecg] = hp_result_1;
        win_data_ecg_2[index_process_ecg] = hp_result_2;
        win_data_ecg_3[index_process_ecg] = hp_result_3;
        win_data_ecg_4[index_process_ecg] = hp_result_4;

        index_process_ecg++;

        if (index_process_ecg >= N_MODULUS) {
            index_process_ecg = 0;
        }


        // Weighted sum over the 15 newest high-pass values, with m = 0 pairing the oldest value
        // with the first weight.
        index_temp = index_process_ecg;
        for (int m = 0; m < N_MODULUS; m++) {
            integral_temp_1 += win_data_ecg_1[(index_temp + m)
                    % N_MODULUS]
                    * window_modulus[m];
            integral_temp_2 += win_data_ecg_2[(index_temp + m)
                    % N_MODULUS]
                    * window_modulus[m];
            integral_temp_3 += win_data_ecg_3[(index_temp + m)
                    % N_MODULUS]
                    * window_modulus[m];
            integral_temp_4 += win_data_ecg_4[(index_temp + m)
                    % N_MODULUS]
                    * window_modulus[m];
        }

        // Only the magnitude is kept, so negative responses count the same as positive ones.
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

        // Scaled by 1/8, then limited: values above 512 become 512 and values below 4 become 0. An
        // integral of 2000 gives 250, while 30 gives 3 and drops to 0.
        templong_1 = (int) Math
                .floor((int) (integral_temp_1 / 8));
        templong_2 = (int) Math
                .floor((int) (integral_temp_2 / 8));
        templong_3 = (int) Math
                .floor((int) (integral_temp_3 / 8));
        templong_4 = (int) Math
                .floor((int) (integral_temp_4 / 8));
        if (templong_1 > 512) {
            templong_1 = 512;
        }
        if (templong_1 < 4) {
            templong_1 = 0;
        }
        if (templong_2 > 512) {
            templong_2 = 512;
        }
        if (templong_2 < 4) {
            templong_2 = 0;
        }
        if (templong_3 > 512) {
            templong_3 = 512;
        }
        if (templong_3 < 4) {
            templong_3 = 0;
        }
        if (templong_4 > 512) {
            templong_4 = 512;
        }
        if (templong_4 < 4) {
            templong_4 = 0;
        }

        // pmove advances before use, so its slot holds the value from 10 calls ago, which is taken
        // out of the running sum and then replaced.
        pmove++;
        if (pmove >= 10) {
            pmove = 0;
        }

        // result_1 is half the sum of the last 10 scaled values; with all ten at 100 the sum is
        // 1000 and the result is 500.
        sumMove[0] = sumMove[0] - movWndBuff_1[pmove] + templong_1;
        movWndBuff_1[pmove] = templong_1;
        if ((sumMove[0] / 2) > BIGGER_PEAK) {
            result_1 = BIGGER_PEAK;
        } else {
            result_1 = (int) Math.floor(sumMove[0] / 2);
        }
        sumMove[1] = sumMove[1] - movWndBuff_2[pmove] + templong_2;
        movWndBuff_2[pmove] = templong_2;
        if ((sumMove[1] / 2) > BIGGER_PEAK) {
            result_2 = BIGGER_PEAK;
        } else {
            result_2 = (int) Math.floor(sumMove[1] / 2);
        }

        sumMove[2] = sumMove[2] - movWndBuff_3[pmove] + templong_3;
        movWndBuff_3[pmove] = templong_3;
        if ((sumMove[2] / 2) > BIGGER_PEAK) {
            result_3 = BIGGER_PEAK;
        } else {
            result_3 = (int) Math.floor(sumMove[2] / 2);
        }

        sumMove[3] = sumMove[3] - movWndBuff_4[pmove] + templong_4;
        movWndBuff_4[pmove] = templong_4;
        if ((sumMove[3] / 2) > BIGGER_PEAK) {
            result_4 = BIGGER_PEAK;
        } else {
            result_4 = (int) Math.floor(sumMove[3] / 2);
        }

        // pk is nonzero only on the call where a lead's peak is released.
        for (int i = 0; i < pk.length; i++) {
            pk[i] = 0;
        }

        // Peak trackers start empty on the first call after construction or reset.
        if (time == 1) {
            for (int i = 0; i < 4; i++) {
                MAXpk[i] = 0;
                timeSinceMax[i] = 0;
            }
        }
        // timeSinceMax counts calls since the running maximum last rose, and counting only starts
        // once that maximum exceeds 2. When the signal stops rising and the count passes MS95, the
        // maximum is released into pk and tracking restarts. A maximum set at call t counts 1
        // there and reaches 49 at call t + 48, when it is released.
        if ((timeSinceMax[0] > 0)) {
            timeSinceMax[0]++;
        }
        // A new maximum needs the value to be rising since the previous call as well as above the
        // stored maximum, so a flat top leaves the count running.
        if ((result_1 > lastResult[0]) && (result_1 > MAXpk[0])) {
            MAXpk[0] = result_1;
            if (MAXpk[0] > 2) {
                timeSinceMax[0] = 1;
            }
        } else {
            if (timeSinceMax[0] > MS95) {
                pk[0] = MAXpk[0];
                MAXpk[0] = 0;
                timeSinceMax[0] = 0;
            }
        }
        lastResult[0] = result_1;

        // Lead 2 uses the same tracker as lead 1.
        if ((timeSinceMax[1] > 0)) {
            timeSinceMax[1]++;
        }
        if ((result_2 > lastResult[1]) && (result_2 > MAXpk[1])) {
            MAXpk[1] = result_2;
            if (MAXpk[1] > 2) {
                timeSinceMax[1] = 1;
            }
        } else {
            if (timeSinceMax[1] > MS95) {
                pk[1] = MAXpk[1];
                MAXpk[1] = 0;
                timeSinceMax[1] = 0;
            }
        }
        lastResult[1] = result_2;


        // Lead 3 uses the same tracker as lead 1.
        if ((timeSinceMax[2] > 0)) {
            timeSinceMax[2]++;
        }
        if ((result_3 > lastResult[2]) && (result_3 > MAXpk[2])) {
            MAXpk[2] = result_3;
            if (MAXpk[2] > 2) {
                timeSinceMax[2] = 1;
            }
        } else {
            if (timeSinceMax[2] > MS95) {
                pk[2] = MAXpk[2];
                MAXpk[2] = 0;
                timeSinceMax[2] = 0;
            }
        }
        lastResult[2] = result_3;

        // Lead 4 uses the same tracker as lead 1.
        if ((timeSinceMax[3] > 0)) {
            timeSinceMax[3]++;
        }
        if ((result_4 > lastResult[3]) && (result_4 > MAXpk[3])) {
            MAXpk[3] = result_4;
            if (MAXpk[3] > 2) {
                timeSinceMax[3] = 1;
            }
        } else {
            if (timeSinceMax[3] > MS95) {
                pk[3] = MAXpk[3];
                MAXpk[3] = 0;
                timeSinceMax[3] = 0;
            }
        }
        lastResult[3] = result_4;

        for (int i = 0; i < 4; i++) {


            // The released peak, capped at BIGGER_PEAK, becomes this lead's candidate for the
            // call; it is 0 on most calls.
            Difference_Data[i] = pk[i];
            if ((Difference_Data[i]) > BIGGER_PEAK) {
                Difference_Data[i] = BIGGER_PEAK;
            }


            // Extremes start at 0, so MMAX records only positive values and MMIN only negative
            // ones; temp_maxt and temp_mint are their offsets within the scan.
            MMAX = 0;
            MMIN = 0;
            temp_maxt = 0;
            temp_mint = 0;
            temp_t = 0;
            temp_x = 0;
            // The scan starts at DDPtr and covers the 80 oldest of the 166 stored derivative
            // values, wrapping at DER_BLSCheck.
            temp_DDPtr = DDPtr;
            if (i == 0) {
                for (int t = 0; t < ((80)); t++) {
                    temp_x = DDBuffer_1[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = t;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = t;
                    }
                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck) temp_DDPtr = 0;
                }
            }

            if (i == 1) {
                for (int t = 0; t < ((80)); t++) {
                    temp_x = DDBuffer_2[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = t;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = t;
                    }
                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck) temp_DDPtr = 0;
                }
            }

            if (i == 2) {
                for (int t = 0; t < ((80)); t++) {
                    temp_x = DDBuffer_3[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = t;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = t;
                    }
                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck) temp_DDPtr = 0;
                }
            }

            if (i == 3) {
                for (int t = 0; t < ((80)); t++) {
                    temp_x = DDBuffer_4[temp_DDPtr];
                    if (temp_x > MMAX) {
                        MMAX = temp_x;
                        temp_maxt = t;
                    } else if (temp_x < MMIN) {
                        MMIN = temp_x;
                        temp_mint = t;
                    }
                    temp_DDPtr++;
                    if (temp_DDPtr == DER_BLSCheck) temp_DDPtr = 0;
                }
            }
            /**
             *
             * 开始学习
             */
            MMIN = -MMIN;
            // After negation MMIN is a magnitude. The test passes when each swing is more than an
            // eighth of the other and their offsets are under 75 apart. MMAX 800 and MMIN -300 at
            // offsets 20 and 50 pass, since 800 > 37, 300 > 100 and 30 < 75.
            if (MMAX > (MMIN / 8)
                    && (MMIN > (MMAX / 8))
                    && (Math.abs((temp_maxt - temp_mint)) < MS150)) {
                Flag_ifFoundBeat[i] = true;
            } else {
                Flag_ifFoundBeat[i] = false;
            }


            // The window maximum only collects shape-checked peaks, and only after the first 500
            // samples.
            if ((max_DifferenceData[i]) < (Difference_Data[i]) && time > SAMPLE_HITS && Flag_ifFoundBeat[i]) {
                max_DifferenceData[i] = Difference_Data[i];
            }
        }

        // On the first call this overrides the LITTLE_PEAK value set by initialProperty, so the
        // first window maximum starts at 17.
        if (time == Time_measure + 1) {
            for (int m = 0; m < 4; m++) {
                max_DifferenceData[m] = 17;
            }
        }
        // Thresholds are updated every 1000 samples (2 s) from sample 1000 on. At samples 1000 and
        // 2000 each threshold takes the window maximum directly. Afterwards it moves toward the
        // maximum: a maximum at most half the threshold gives max * 5 / 3, other lower maxima give
        // the mean, a maximum over three times the threshold doubles it, and other higher maxima
        // give (max + 2 * threshold) / 3.
        if (time % (SAMPLE_HITS * 2) == 0 && time >= SAMPLE_HITS + Time_measure) {
            if (time <= SAMPLE_HITS + SAMPLE_HITS * 3 + Time_measure) {
                for (int m = 0; m < 4; m++) {
                    flag_OldDifferenceData[m] = max_DifferenceData[m];
                    flag_DifferenceData[m] = max_DifferenceData[m];
                }

            } else {
                // With threshold 900, a window maximum of 300 gives 500 and one of 600 gives 750.
                // With threshold 300, a maximum of 1200 gives 600 and one of 600 gives 400.
                for (int m = 0; m < 4; m++) {
                    flag_OldDifferenceData[m] = flag_DifferenceData[m];
                    if (max_DifferenceData[m] < flag_DifferenceData[m]) {
                        if (max_DifferenceData[m] * 2 < flag_DifferenceData[m]) {
                            flag_DifferenceData[m] = (max_DifferenceData[m] * 5) / 3;
                        } else {
                            flag_DifferenceData[m] = (int) ((max_DifferenceData[m] + flag_DifferenceData[m]) / 2);
                        }
                    } else {
                        if (max_DifferenceData[m] > flag_DifferenceData[m] * 3) {
                            flag_DifferenceData[m] = (int) (flag_DifferenceData[m] * 2);
                        } else {
                            flag_DifferenceData[m] = (int) (max_DifferenceData[m] + 2 * flag_DifferenceData[m]) / 3;
                        }
                    }
                }
            }
            // Recovery for leads that have found at least one beat. After 4 s to 6 s (2000 to 3000
            // samples) without a beat, a window maximum above LITTLE_PEAK becomes the threshold.
            for (int k = 0; k < 4; k++) {
                if (num_R[k] > 0) {
                    if (Time_Temp[k] > SAMPLE_HITS * 4 && Time_Temp[k] <= SAMPLE_HITS * 6 && max_DifferenceData[k] > LITTLE_PEAK) {
                        flag_DifferenceData[k] = max_DifferenceData[k];
                    } else if (Time_Temp[k] > SAMPLE_HITS * 6 && max_DifferenceData[k] > LITTLE_PEAK) {
                        // After more than 6 s without a beat, and with a window maximum above
                        // LITTLE_PEAK, the lead returns to its learning state. Searchback, the
                        // noise history and the first 15 derivative slots are cleared, and every
                        // threshold ends at LITTLE_PEAK.
                        flag_DifferenceData[k] = (max_DifferenceData[k]);
                        BackPeak[k] = 0;
                        BackTime[k] = 0;
                        if (k == 0) {
                            for (int a = 0; a < HISTORY_R_PEAKS; a++) {
                                Noisearray_1[a] = 0;
                                sortNoisearray_1[a] = 0;
                                DDBuffer_1[a] = 0;
                            }
                        }
                        if (k == 1) {
                            for (int a = 0; a < HISTORY_R_PEAKS; a++) {
                                Noisearray_2[a] = 0;
                                sortNoisearray_2[a] = 0;
                                DDBuffer_2[a] = 0;
                            }
                        }
                        if (k == 2) {
                            for (int a = 0; a < HISTORY_R_PEAKS; a++) {
                                Noisearray_3[a] = 0;
                                sortNoisearray_3[a] = 0;
                                DDBuffer_3[a] = 0;
                            }
                        }
                        if (k == 3) {
                            for (int a = 0; a < HISTORY_R_PEAKS; a++) {
                                Noisearray_4[a] = 0;
                                sortNoisearray_4[a] = 0;
                                DDBuffer_4[a] = 0;
                            }
                        }
                        timeSleep[k] = 0;
                        FlagLearnR[k] = true;
                        Time_Temp[k] = 0;
                        Difference_Data[k] = LITTLE_PEAK;
                        flag_OldDifferenceData[k] = LITTLE_PEAK;
                        flag_DifferenceData[k] = LITTLE_PEAK;
                        max_DifferenceData[k] = LITTLE_PEAK;
                        // With num_R back at 0, Time_Temp stops counting until the lead finds a
                        // beat, and that first beat yields no per-lead rate.
                        num_R[k] = 0;
                        FlagR[k] = 0;
                    } else if (Time_Temp[k] > SAMPLE_HITS * 10) {
                        // After more than 10 s without a beat, the same reset happens whatever the
                        // window maximum is; the previous branch already handles 6 s or more with
                        // a maximum above LITTLE_PEAK.
                        flag_DifferenceData[k] = max_DifferenceData[k];
                        BackPeak[k] = 0;
                        BackTime[k] = 0;
                        if (k == 0) {
                            for (int a = 0; a < HISTORY_R_PEAKS; a++) {
                                Noisearray_1[a] = 0;
                                sortNoisearray_1[a] = 0;
                                DDBuffer_1[a] = 0;
                            }
                        }
                        if (k == 1) {
                            for (int a = 0; a < HISTORY_R_PEAKS; a++) {
                                Noisearray_2[a] = 0;
                                sortNoisearray_2[a] = 0;
                                DDBuffer_2[a] = 0;
                            }
                        }
                        if (k == 2) {
                            for (int a = 0; a < HISTORY_R_PEAKS; a++) {
                                Noisearray_3[a] = 0;
                                sortNoisearray_3[a] = 0;
                                DDBuffer_3[a] = 0;
                            }
                        }
                        if (k == 3) {
                            for (int a = 0; a < HISTORY_R_PEAKS; a++) {
                                Noisearray_4[a] = 0;
                                sortNoisearray_4[a] = 0;
                                DDBuffer_4[a] = 0;
                            }
                        }
                        timeSleep[k] = 0;
                        FlagLearnR[k] = true;
                        Time_Temp[k] = 0;
                        Difference_Data[k] = LITTLE_PEAK;
                        flag_OldDifferenceData[k] = LITTLE_PEAK;
                        flag_DifferenceData[k] = LITTLE_PEAK;
                        max_DifferenceData[k] = LITTLE_PEAK;
                        num_R[k] = 0;
                        FlagR[k] = 0;
                    }
                }
                // Each window maximum restarts at LITTLE_PEAK, so only peaks above 400 raise it in
                // the next window. The threshold stays at or above LITTLE_PEAK and, once 1000
                // samples pass without a beat, at or below BIGGER_PEAK.
                max_DifferenceData[k] = LITTLE_PEAK;
                if (flag_DifferenceData[k] < LITTLE_PEAK) {
                    flag_DifferenceData[k] = LITTLE_PEAK;
                }
                if (Time_Temp[k] > SAMPLE_HITS * 2 &&
                        flag_DifferenceData[k] > BIGGER_PEAK) {
                    flag_DifferenceData[k] = (BIGGER_PEAK);
                }
            }
            // Copies the 15 newest rejected peaks of each lead into the sort buffers, which
            // sortArrayLittleToBig sorts in place and returns as the same arrays.
            for (int k = 0; k < num_noise; k++) {
                sortNoisearray_1[k] = Noisearray_1[k];
                this.sortNoisearray_2[k] = Noisearray_2[k];
                sortNoisearray_3[k] = Noisearray_3[k];
                sortNoisearray_4[k] = Noisearray_4[k];
            }

            this.sortNoisearray_1 = sortArrayLittleToBig(sortNoisearray_1);
            sortNoisearray_2 = sortArrayLittleToBig(sortNoisearray_2);
            sortNoisearray_3 = sortArrayLittleToBig(sortNoisearray_3);
            sortNoisearray_4 = sortArrayLittleToBig(sortNoisearray_4);

            // Index num_noise - 3 = 12 of the ascending copy is the third largest of the 15 noise
            // peaks.
            temp1_1 = sortNoisearray_1[num_noise - 2 - 1];
            temp2_1 = flag_DifferenceData[0];
            temp1_2 = sortNoisearray_2[num_noise - 2 - 1];
            temp2_2 = flag_DifferenceData[1];
            temp1_3 = sortNoisearray_3[num_noise - 2 - 1];
            temp2_3 = flag_DifferenceData[2];
            temp1_4 = sortNoisearray_4[num_noise - 2 - 1];
            temp2_4 = flag_DifferenceData[3];


            // scale = 7 * noise / max(threshold / 25, 1), clamped to 40..70. Threshold 1000 with
            // noise 300 gives 2100 / 40 = 52, and with no noise recorded the result is 0, which
            // clamps to 40. Detection later uses scale / 100 of the threshold, so 40 means 40 %.
            scale[0] = (int) ((7 * temp1_1) / (getMax(
                    temp2_1 / 25, 1)));
            scale[0] = getMax(getMin(70, scale[0]), 40);
            scale[1] = (int) ((7 * temp1_2) / (getMax(
                    temp2_2 / 25, 1)));
            scale[1] = getMax(getMin(70, scale[1]), 40);
            scale[2] = (int) ((7 * temp1_3) / (getMax(
                    temp2_3 / 25, 1)));
            scale[2] = getMax(getMin(70, scale[2]), 40);
            scale[3] = (int) ((7 * temp1_4) / (getMax(
                    temp2_4 / 25, 1)));
            scale[3] = getMax(getMin(70, scale[3]), 40);

        }
        // Detection runs from sample 1000 on; Time_Temp counts samples since a lead's last beat,
        // but only after that lead has found one.
        if (time >= SAMPLE_HITS * 2 + Time_measure) {
            for (int k = 0; k < 4; k++) {
                if (num_R[k] > 0) {
                    Time_Temp[k]++;
                }
                // While timeSleep is above 0 the lead is refractory: it skips detection and counts
                // down, and Time_Temp keeps counting because it was incremented above.
                if (timeSleep[k] <= 0) {
                    if (FlagLearnR[k]) {
                        Find_corr = 0;
                        Find_temp = 0;
                        Find_det = 0;
                        // Beats arriving under 250 samples after the last one, once two beats are
                        // known, need extra height. Find_det = (250 - Time_Temp) * 10 / 500 steps
                        // of a tenth of the threshold, capped at a third of it. With threshold
                        // 1000 and Time_Temp 100, Find_det is 3 and Find_corr is 300.
                        if (Time_Temp[k] < (SAMPLE_HITS / 2) && num_R[k] > 1) {
                            Find_det = SAMPLE_HITS / 2 - Time_Temp[k];
                            Find_det = Find_det * 10;
                            Find_det = Find_det / SAMPLE_HITS;
                            Find_corr = (int) Math.floor(Find_det * (flag_DifferenceData[k]
                                    / 10));
                            if (Find_corr < 0) {
                                Find_corr = 0;
                            } else if (Find_corr > flag_DifferenceData[k] / 3) {
                                Find_corr = flag_DifferenceData[k] / 3;
                            }
                        }
                        // Find_temp = threshold * scale / 100 + Find_corr, kept between 3 and 5
                        // tenths of the threshold. Threshold 1000 and scale 40 give 400 on their
                        // own, or 700 with Find_corr 300, which clamps to 500.
                        Find_temp = flag_DifferenceData[k] / 10;
                        Find_temp = (Find_temp * scale[k] / 10)
                                + Find_corr;
                        if (Find_temp < flag_DifferenceData[k] / 10 * 3) {
                            Find_temp = flag_DifferenceData[k] / 10 * 3;
                        } else if (Find_temp > flag_DifferenceData[k] / 10 * 5) {
                            Find_temp = flag_DifferenceData[k] / 10 * 5;
                        }
                        // A shape-checked peak above Find_temp ends learning and is accepted
                        // below. A weaker one above Find_corr plus a quarter of the threshold, and
                        // above 200, is kept with its Time_Temp if it is the largest searchback
                        // candidate so far.
                        if ((Difference_Data[k]) > Find_temp
                                && Flag_ifFoundBeat[k]) {
                            FlagLearnR[k] = false;
                        } else if ((Difference_Data[k]) > (int) (Find_corr)
                                + flag_DifferenceData[k] / 4
                                && (Difference_Data[k]) > LITTLE_PEAK / 2
                                && Flag_ifFoundBeat[k]) {
                            if (BackPeak[k] < (Difference_Data[k])) {
                                BackPeak[k] = (Difference_Data[k]);
                                BackTime[k] = Time_Temp[k];
                            }
                        }
                        // A peak that did not end learning goes into the lead's noise history:
                        // entries shift one place toward index 0, the oldest drops out, and the
                        // new peak lands at index 14.
                        if (k == 0 && (Difference_Data[k]) > 0
                                && FlagLearnR[k]) {
                            for (int a = 0; a < getMin(num_noise,
                                    HISTORY_R_PEAKS) - 1; a++) {
                                Noisearray_1[a] = Noisearray_1[a + 1];
                            }
                            Noisearray_1[num_noise - 1] = (Difference_Data[k]);
                        }
                        if (k == 1 && (Difference_Data[k]) > 0
                                && FlagLearnR[k]) {
                            for (int a = 0; a < getMin(num_noise,
                                    HISTORY_R_PEAKS) - 1; a++) {
                                this.Noisearray_2[a] = Noisearray_2[a + 1];
                            }
                            Noisearray_2[num_noise - 1] = (Difference_Data[k]);
                        }
                        if (k == 2 && (Difference_Data[k]) > 0
                                && FlagLearnR[k]) {
                            for (int a = 0; a < getMin(num_noise,
                                    HISTORY_R_PEAKS) - 1; a++) {
                                Noisearray_3[a] = Noisearray_3[a + 1];
                            }
                            Noisearray_3[num_noise - 1] = (Difference_Data[k]);
                        }
                        if (k == 3 && (Difference_Data[k]) > 0
                                && FlagLearnR[k]) {
                            for (int a = 0; a < getMin(num_noise,
                                    HISTORY_R_PEAKS) - 1; a++) {
                                this.Noisearray_4[a] = Noisearray_4[a + 1];
                            }
                            Noisearray_4[num_noise - 1] = (Difference_Data[k]);
                        }

                        // Searchback runs after 10 s when the lead's rate is between 31 and 199
                        // bpm. Once Time_Temp passes both 15000 / rate / 5 * 8 (about 0.8 of the
                        // expected R-R interval) and 500, the interval is re-based to start at the
                        // stored candidate. A refractory period then covers whatever remains of 95
                        // samples after it. At 75 bpm the first bound is 320, so the 500-sample
                        // bound decides. No beat is counted here.
                        if (time > SAMPLE_HITS * 10) {
                            if (HRrate[k] > 30 && HRrate[k] < 200) {
                                if (Time_Temp[k] > (int) (15000 / (HRrate[k]) / 5 * 8)
                                        && Time_Temp[k] > SAMPLE_HITS
                                        && BackPeak[k] > 0) {
                                    Time_Temp[k] = Time_Temp[k]
                                            - BackTime[k];
                                    timeSleep[k] = getMax(
                                            SAMPLE_HITS / 5 - 5 - Time_Temp[k], 0);
                                    BackTime[k] = 0;
                                    BackPeak[k] = 0;
                                }
                            }
                        }
                    }

                    // An accepted peak sets FlagR, counts the beat and starts the 95-sample
                    // refractory period. From the second beat on, it also sets HRrate = 30000 /
                    // Time_Temp, so 400 samples give 75. Time_Temp then restarts at 0.
                    if (!FlagLearnR[k]) {
                        if (Difference_Data[k] > 0 && Flag_ifFoundBeat[k]) {
                            FlagR[k] = 1;
                            num_R[k]++;
                            timeSleep[k] = SLEPPTIME;
                            if (num_R[k] > 1) {
                                HRrate[k] = (int) (SAMPLE_HITS * 60 / Time_Temp[k]);
                            }
                            Time_Temp[k] = 0;
                        }
                        FlagLearnR[k] = true;
                    }
                } else {
                    // During refractory the lead stays in learning mode and only counts down.
                    FlagLearnR[k] = true;
                    timeSleep[k]--;
                }
            }
        }

        /**
         *          缓冲区的信号集合
         *
         */

        Index_Temp_Ecg++;
        // Raw samples go into a 2100-slot ring, and Index_Temp_Ecg is the slot just written.
        if (Index_Temp_Ecg >= EcgDataBuf_Capacity) {
            Index_Temp_Ecg = 0;
        }
        EcgDataBufDataII_temp_1[Index_Temp_Ecg] = iEcgWave[0][0];
        EcgDataBufDataII_temp_2[Index_Temp_Ecg] = iEcgWave[1][0];
        EcgDataBufDataII_temp_3[Index_Temp_Ecg] = iEcgWave[2][0];
        EcgDataBufDataII_temp_4[Index_Temp_Ecg] = iEcgWave[3][0];
        /**
         * FlagR是标志位,判断R波是否来了 Flag是最终确定R波的位置
         */

        if (FlagR[0] == 1) {
            // Flag[0] stays set until fusion accepts or drops this position. The ring is unrolled
            // into time order, with the newest sample at 2099 and the oldest at 0; with
            // Index_Temp_Ecg = 5, slot 5 goes to 2099 and slot 6 goes to 0.
            Log.i("blb", "start index 0");
            Flag[0] = 1;
            for (int m = 0; m < EcgDataBuf_Capacity; m++) {
                if (m <= Index_Temp_Ecg) {
                    EcgDataBufDataII_1[EcgDataBuf_Capacity - Index_Temp_Ecg - 1 + m] = EcgDataBufDataII_temp_1[m];
                } else {
                    EcgDataBufDataII_1[m - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_1[m];
                }
            }

            // Trait_q = 2010, 90 samples before the newest, is the default R position. The mean
            // covers indices 1924 to 2093, which is 170 values, and the divisor below works out to
            // that count.
            Trait_q = EcgDataBuf_Capacity - Length_Delay;
            Trait_max = 0;
            Trait_index_max = 0;
            int sum_1 = 0;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; m++) {
                sum_1 += EcgDataBufDataII_1[m];
            }
            Trait_mean_temp = sum_1 / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            // The largest and smallest raw values are taken over indices 1969 to 2008, with 1970
            // as the starting guess.
            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                if (EcgDataBufDataII_1[m] > EcgDataBufDataII_1[GetIndex_max]) {
                    GetIndex_max = m;
                }
            }

            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                if (EcgDataBufDataII_1[m] < EcgDataBufDataII_1[GetIndex_min]) {
                    GetIndex_min = m;
                }
            }
            // If max + min >= 2 * mean, the complex is taken as upright. Otherwise a rise of more
            // than 25 above the mean, and more than two thirds of the dip below it, still counts
            // as upright; anything else sets Trait_F_key. Mean 100, max 140 and min -200 give a
            // rise of 40 that is not above 200, so the complex is inverted.
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_1[GetIndex_max];
            Trait_minx = EcgDataBufDataII_1[GetIndex_min];
            if (!((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))) {
                if ((Trait_maxx - Trait_mean_temp) > 25) {
                    if ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)) {
                        Trait_F_key = false;
                    } else {
                        Trait_F_key = true;
                    }
                } else {
                    Trait_F_key = true;
                }
            }
            // Upright case: the R point is the highest value in the range that stands above its
            // neighbours. Peak_2Jie_result sums 2x[m] - x[m+q] - x[m-q] for q = 1..5, which is
            // positive when x[m] exceeds the mean of those ten neighbours. If no value beats
            // x[2010], index 2010 stays.
            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;

                for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                    /**
                     * 二介法来判断求点附近有几个比他小
                     */

                    Peak_2Jie_result = 0;
                    for (int q = 1; q <= 5; q++) {
                        Peak_2Jie_result += EcgDataBufDataII_1[m] * 2;
                        Peak_2Jie_result -= EcgDataBufDataII_1[m + 1 * q] + EcgDataBufDataII_1[m - 1 * q];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if (Trait_max < EcgDataBufDataII_1[m] && Peak_2Jie_result == 1) {
                        Trait_max = EcgDataBufDataII_1[m];
                        Trait_index_max = m;
                    }
                }
            } else {
                // Inverted case: the R point is the lowest value that is not above its neighbours'
                // mean, again starting from x[2010].
                Trait_max = EcgDataBufDataII_1[Trait_q];
                Trait_index_max = Trait_q;
                for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                    Peak_2Jie_result = 0;

                    for (int q = 1; q <= 5; q++) {
                        Peak_2Jie_result += EcgDataBufDataII_1[m] * 2;
                        Peak_2Jie_result -= EcgDataBufDataII_1[m + 1 * q] + EcgDataBufDataII_1[m - 1 * q];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if (Trait_max > EcgDataBufDataII_1[m] && Peak_2Jie_result == 0) {
                        Trait_max = EcgDataBufDataII_1[m];
                        Trait_index_max = m;
                    }
                }
            }
            // Converts the array index to a 0-based absolute sample number, where index 2099 is
            // the current sample, time - 1. With time 5000 and index 2010, the result is 4910.
            EcgTrait_Index_R[0] = Trait_index_max + time - 2100;

        }

        if (FlagR[1] == 1) {
            // Lead 2 repeats the lead 1 location steps on its own history and writes
            // EcgTrait_Index_R[1].
            Log.i("blb", "start index 1");
            Flag[1] = 1;
            for (int m = 0; m < EcgDataBuf_Capacity; m++) {
                if (m <= Index_Temp_Ecg) {
                    EcgDataBufDataII_2[EcgDataBuf_Capacity - Index_Temp_Ecg - 1 + m] = EcgDataBufDataII_temp_2[m];
                } else {
                    EcgDataBufDataII_2[m - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_2[m];
                }
            }

            Trait_q = EcgDataBuf_Capacity - Length_Delay;
            Trait_max = 0;
            Trait_index_max = 0;

            int sum_2 = 0;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; m++) {
                sum_2 += EcgDataBufDataII_2[m];
            }
            Trait_mean_temp = sum_2 / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                if (EcgDataBufDataII_2[m] > EcgDataBufDataII_2[GetIndex_max]) {
                    GetIndex_max = m;
                }
            }

            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                if (EcgDataBufDataII_2[m] < EcgDataBufDataII_2[GetIndex_min]) {
                    GetIndex_min = m;
                }
            }
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_2[GetIndex_max];
            Trait_minx = EcgDataBufDataII_2[GetIndex_min];
            if (!((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))) {
                if ((Trait_maxx - Trait_mean_temp) > 25) {
                    if ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)) {
                        Trait_F_key = false;
                    } else {
                        Trait_F_key = true;
                    }
                } else {
                    Trait_F_key = true;
                }
            }

            // The same upright or inverted choice as for lead 1 selects which search runs.
            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;

                for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                    Peak_2Jie_result = 0;

                    for (int q = 1; q <= 5; q++) {
                        Peak_2Jie_result += EcgDataBufDataII_2[m] * 2;
                        Peak_2Jie_result -= EcgDataBufDataII_2[m + 1 * q] + EcgDataBufDataII_2[m - 1 * q];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if (Trait_max < EcgDataBufDataII_2[m] && Peak_2Jie_result == 1) {
                        Trait_max = EcgDataBufDataII_2[m];
                        Trait_index_max = m;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_2[Trait_q];
                Trait_index_max = Trait_q;

                for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                    Peak_2Jie_result = 0;

                    for (int q = 1; q <= 5; q++) {
                        Peak_2Jie_result += EcgDataBufDataII_2[m] * 2;
                        Peak_2Jie_result -= EcgDataBufDataII_2[m + 1 * q] + EcgDataBufDataII_2[m - 1 * q];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if (Trait_max > EcgDataBufDataII_2[m] && Peak_2Jie_result == 0) {
                        Trait_max = EcgDataBufDataII_2[m];
                        Trait_index_max = m;
                    }
                }
            }
            EcgTrait_Index_R[1] = Trait_index_max + time - 2100;

        }

        if (FlagR[2] == 1) {
            // Lead 3 repeats the lead 1 location steps and writes EcgTrait_Index_R[2].
            Log.i("blb", "start index 2");
            Flag[2] = 1;
            for (int m = 0; m < EcgDataBuf_Capacity; m++) {
                if (m <= Index_Temp_Ecg) {
                    EcgDataBufDataII_3[EcgDataBuf_Capacity - Index_Temp_Ecg - 1 + m] = EcgDataBufDataII_temp_3[m];
                } else {
                    EcgDataBufDataII_3[m - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_3[m];
                }
            }

            Trait_q = EcgDataBuf_Capacity - Length_Delay;
            Trait_max = 0;
            Trait_index_max = 0;

            int sum_3 = 0;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; m++) {
                sum_3 += EcgDataBufDataII_3[m];
            }
            Trait_mean_temp = sum_3 / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                if (EcgDataBufDataII_3[m] > EcgDataBufDataII_3[GetIndex_max]) {
                    GetIndex_max = m;
                }
            }

            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                if (EcgDataBufDataII_3[m] < EcgDataBufDataII_3[GetIndex_min]) {
                    GetIndex_min = m;
                }
            }
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_3[GetIndex_max];
            Trait_minx = EcgDataBufDataII_3[GetIndex_min];
            if (!((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))) {
                if ((Trait_maxx - Trait_mean_temp) > 25) {
                    if ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)) {
                        Trait_F_key = false;
                    } else {
                        Trait_F_key = true;
                    }
                } else {
                    Trait_F_key = true;
                }
            }

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;

                for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                    Peak_2Jie_result = 0;
                    // m_num plays the role of q in the lead 1 neighbour test.
                    for (int m_num = 1; m_num <= 5; m_num++) {
                        Peak_2Jie_result += EcgDataBufDataII_3[m] * 2;
                        Peak_2Jie_result -= EcgDataBufDataII_3[m + 1 * m_num] + EcgDataBufDataII_3[m - m_num * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if (Trait_max < EcgDataBufDataII_3[m] && Peak_2Jie_result == 1) {
                        Trait_max = EcgDataBufDataII_3[m];
                        Trait_index_max = m;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_3[Trait_q];
                Trait_index_max = Trait_q;

                for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                    Peak_2Jie_result = 0;
                    for (int m_num = 1; m_num <= 5; m_num++) {
                        Peak_2Jie_result += EcgDataBufDataII_3[m] * 2;
                        Peak_2Jie_result -= EcgDataBufDataII_3[m + 1 * m_num] + EcgDataBufDataII_3[m - m_num * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if (Trait_max > EcgDataBufDataII_3[m] && Peak_2Jie_result == 0) {
                        Trait_max = EcgDataBufDataII_3[m];
                        Trait_index_max = m;
                    }
                }
            }
            EcgTrait_Index_R[2] = Trait_index_max + time - 2100;

        }

        if (FlagR[3] == 1) {
            // Lead 4 repeats the lead 1 location steps and writes EcgTrait_Index_R[3].
            Log.i("blb", "start index 3");
            Flag[3] = 1;
            for (int m = 0; m < EcgDataBuf_Capacity; m++) {
                if (m <= Index_Temp_Ecg) {
                    EcgDataBufDataII_4[EcgDataBuf_Capacity - Index_Temp_Ecg - 1 + m] = EcgDataBufDataII_temp_4[m];
                } else {
                    EcgDataBufDataII_4[m - Index_Temp_Ecg - 1] = EcgDataBufDataII_temp_4[m];
                }
            }

            Trait_q = EcgDataBuf_Capacity - Length_Delay;
            Trait_max = 0;
            Trait_index_max = 0;

            int sum_4 = 0;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1; m++) {
                sum_4 += EcgDataBufDataII_4[m];
            }
            Trait_mean_temp = sum_4 / (EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2 - 1 - (EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2 - 1));

            GetIndex_max = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                if (EcgDataBufDataII_4[m] > EcgDataBufDataII_4[GetIndex_max]) {
                    GetIndex_max = m;
                }
            }

            GetIndex_min = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80;
            for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                if (EcgDataBufDataII_4[m] < EcgDataBufDataII_4[GetIndex_min]) {
                    GetIndex_min = m;
                }
            }
            Trait_F_key = false;
            Trait_maxx = EcgDataBufDataII_4[GetIndex_max];
            Trait_minx = EcgDataBufDataII_4[GetIndex_min];
            if (!((Trait_maxx + Trait_minx) >= (Trait_mean_temp * 2))) {
                if ((Trait_maxx - Trait_mean_temp) > 25) {
                    if ((Trait_maxx - Trait_mean_temp) > ((Trait_mean_temp - Trait_minx) * 2 / 3)) {
                        Trait_F_key = false;
                    } else {
                        Trait_F_key = true;
                    }
                } else {
                    Trait_F_key = true;
                }
            }

            if (!Trait_F_key) {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;

                for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                    Peak_2Jie_result = 0;
                    for (int m_num = 1; m_num <= 5; m_num++) {
                        Peak_2Jie_result += EcgDataBufDataII_4[m] * 2;
                        Peak_2Jie_result -= EcgDataBufDataII_4[m + 1 * m_num] + EcgDataBufDataII_4[m - m_num * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if (Trait_max < EcgDataBufDataII_4[m] && Peak_2Jie_result == 1) {
                        Trait_max = EcgDataBufDataII_4[m];
                        Trait_index_max = m;
                    }
                }
            } else {
                Trait_max = EcgDataBufDataII_4[Trait_q];
                Trait_index_max = Trait_q;

                for (int m = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - 1; m < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; m++) {
                    Peak_2Jie_result = 0;
                    for (int m_num = 1; m_num <= 5; m_num++) {
                        Peak_2Jie_result += EcgDataBufDataII_4[m] * 2;
                        Peak_2Jie_result -= EcgDataBufDataII_4[m + 1 * m_num] + EcgDataBufDataII_4[m - m_num * 1];
                    }
                    if (Peak_2Jie_result > 0) {
                        Peak_2Jie_result = 1;
                    } else {
                        Peak_2Jie_result = 0;
                    }

                    if (Trait_max > EcgDataBufDataII_4[m] && Peak_2Jie_result == 0) {
                        Trait_max = EcgDataBufDataII_4[m];
                        Trait_index_max = m;
                    }
                }
            }
            EcgTrait_Index_R[3] = Trait_index_max + time - 2100;

        }
        /**
         *
         * 先提取R波来
         */

        num_flag = 0;
        // Fusion counters restart on every call, while leads flagged on earlier calls are still
        // marked in Flag.
        num_RR = 0;
        sum_R = 0;
        for (int m = 0; m < R_dif.length; m++) {
            R_dif[m] = 0;
        }
        R_min = 10000;
        R_max = 0;
        R_min_index = 0;
        R_max_index = 0;
        R_dif_i = 0;


        // A flagged position within 49 samples of the last fused beat is dropped as the same beat;
        // the remaining flagged leads are counted in num_flag.
        for (int m = 0; m < 4; m++) {
            if (Flag[m] == 1) {
                if (Math.abs(EcgTrait_Index_R[m] - EcgTrait_Index_R_last) <= 50 - 1) {
                    Flag[m] = 0;
                } else {
                    //说明有信号，就是一拍
                    num_flag++;
                }
            }
        }


        R_dif_minIndex = 0;
        R_dif_maxIndex = 0;
        for (int m = 0; m < 4; m++) {
            if (Flag[m] == 1) {
                R_dif[R_dif_i] = EcgTrait_Index_R[m];
                if (m == 2) {
                    j_num = R_dif_i;
                }
                if (EcgTrait_Index_R[m] < R_min) {
                    R_min = EcgTrait_Index_R[m];
                    R_min_index = m;
                    R_dif_minIndex = R_dif_i;
                }
                if (EcgTrait_Index_R[m] > R_max) {
                    R_max = EcgTrait_Index_R[m];
                    R_max_index = m;
                    R_dif_maxIndex = R_dif_i;

                }
                R_dif_i++;
            }
        }


        // A beat needs three or more leads, or exactly the first two leads. With three or more,
        // and more than 50 samples between the positions at R_max_index and R_min_index, those two
        // leads are left out of the average.
        if (num_flag > 2 || (num_flag == 2 && Flag[0] == 1 && Flag[1] == 1)) {
            if (num_flag > 2 && EcgTrait_Index_R[R_max_index] - EcgTrait_Index_R[R_min_index] > 25 * 2) {
                Flag[R_max_index] = 0;
                Flag[R_min_index] = 0;
            }
            // sum_R / num_RR is the mean position of the flagged leads that remain; positions 4010
            // and 4020 give 4015.
            for (int m = 0; m < 4; m++) {
                if (Flag[m] == 1) {
                    num_RR++;
                    sum_R += EcgTrait_Index_R[m];
                }
            }

            // The beat is fused only when at least 99 samples have passed since its mean position,
            // which gives other leads time to report. Its mean must also lie more than 80 samples
            // after the last beat. Otherwise all flags stay set and the test repeats on later
            // calls.
            if (i > (sum_R / num_RR) + 49 * 2 && (sum_R / num_RR) > EcgTrait_Index_R_last + 40 * 2) {
                // The beat position is lead 2's own position when that lead is flagged; otherwise
                // it is the mean.
                if (Flag[1] == 1) {
                    num_QRS++;
                    index_R.add(EcgTrait_Index_R[1]);
                    if (num_QRS > 1) {
                        Log.i("blb", "start index 4");

                        // Rate = 30000 / R-R interval in samples, so 400 samples give 75 bpm. Both
                        // branches record the rate only when it is at most 310, and set
                        // mCalHeartRateFlag so this call returns it.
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
                    // All flags clear so the next beat starts fresh, and the new position becomes
                    // the reference for the 49- and 80-sample gaps.
                    for (int m = 0; m < 4; m++) {
                        Flag[m] = 0;
                    }
                    EcgTrait_Index_R_last = index_R.get(num_QRS - 1);


                } else {
                    // The mean position is used when lead 2 did not fire; the rate steps match the
                    // branch above.
                    num_QRS++;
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
                    for (int m = 0; m < 4; m++) {
                        Flag[m] = 0;
                    }
                    EcgTrait_Index_R_last = index_R.get(num_QRS - 1);
                }


            }

        }

        // i advances once per call so that it stays equal to time - 1.
        i++;
        // Returns {index in observe_HRrate, bpm} for the reading recorded during this call, or
        // null; each call yields at most one reading.
        if (mCalHeartRateFlag && HRrate_i >= 1) {
            int[] resultHeartRate = {HRrate_i - 1, observe_HRrate.get(HRrate_i - 1)};
            mCalHeartRateFlag = false;
            return resultHeartRate;
        } else {
            mCalHeartRateFlag = false;
            return null;
        }

    }

    /**
     * Ascending bubble sort in place that returns the same array object it sorted; 15 entries take
     * 14 passes.
     */
    private int[] sortArrayLittleToBig(int[] array) {
        for (int j = 1; j < array.length; j++) {
            for (int i = 0; i < array.length - j; i++) {
                if (array[i] > array[i + 1]) {
                    int temp = array[i];
                    array[i] = array[i + 1];
                    array[i + 1] = temp;
                }
            }
        }
        return array;
    }

    /**
     * Returns the larger value, or right when the two are equal.
     */
    private int getMax(int left, int right) {
        return left <= right ? right : left;
    }

    private int getMin(int left, int right) {
        return left > right ? right : left;
    }
}
