/*
 * Turns a stream of single ECG samples into heart-rate values, with one call to calHeartRate per
 * sample at 500 samples per second. Each sample goes through a difference filter, low-pass and
 * high-pass stages, a 15-tap window and a 10-entry moving sum. A peak of that sum is reported once
 * 48 samples pass without a higher rising value. The peak is accepted as an R when it beats an
 * adaptive threshold and the difference buffer shows both slopes of a QRS. On each R the
 * raw-sample ring is searched for the exact QRS extreme, and the gap to the previous one gives
 * beats per minute; all state lives in fields, so samples must arrive in order, one stream per
 * instance.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import java.util.ArrayList;
import java.util.List;

public class CalculateHeartRateTool {
    /**
     * Circular write index into hp_hist_x, kept in 0..63; it also marks the oldest of the 64
     * stored values.
     */
    int average_filter_i = 0;
    /**
     * Samples per second; every time span below is a multiple of it, so one sample is 2 ms.
     */
    double SAMPLE_HITS = 500.0;
    /**
     * Samples a running maximum must hold before it is reported as a peak, about 96 ms.
     */
    int MS95 = 48;
    /**
     * 75 samples: the largest allowed distance between the steepest rise and the steepest fall in
     * the difference buffer.
     */
    double MS150 = SAMPLE_HITS * 3.0 / 20.0;
    int SLEPPTIME;
    {
        // Refractory length after an R: 500 / 5 - 5 = 95 samples; this works because fields
        // initialize in textual order, after SAMPLE_HITS.
        SLEPPTIME = (int)(SAMPLE_HITS / 5 - 5);
    }
    // 常量定义
    int N_MODULUS = 15;
    /**
     * Coefficients applied to the last 15 high-pass results, with index 0 meeting the oldest
     * value.
     */
    int [] window_modulus = {-3,-4,-4,-3,1,5,10,11,10,5,1,-3,-4,-4,-3};	// 移动窗口
    int [] win_data_ecg = new int [N_MODULUS];			// 缓存结果数据
    int index_process_ecg = 0;		// 基数
    int pmove =0;		// 指针
    /**
     * Last 10 clipped window results; sumMove holds their sum.
     */
    int [] movWndBuff =new int [N_MODULUS-5];		// 缓存移动窗口和
    int lastResult = 0;
    int MV1 = 150;
    /**
     * 600, which makes FILTERMV033 200, LITTLE_PEAK 400 and BIGGER_PEAK 6000.
     */
    int FILTERMV1 = (int) (MV1 * 4);
    int FILTERMV033 = (int) (FILTERMV1 / 3);
    int LITTLE_PEAK = (int) (2 * FILTERMV033);
    int BIGGER_PEAK = (int) (2 * 5 * FILTERMV1);
    /**
     * 166 samples, the length of the difference ring DDBuffer.
     */
    int DER_BLSCheck = (int) Math.floor((SAMPLE_HITS / 3));	// 0.333秒判断时间
    int HISTORY_R_PEAKS = 15;
    int StartDelay  = 0;
    /**
     * Zero while StartDelay is 0, so the warm-up checks count from the first sample.
     */
    int Time_measure = (int) (SAMPLE_HITS * StartDelay);	// 计时时间
    int num_noise = 15;			// 噪音点数
    /**
     * Threshold factor in tenths of the reference, recomputed every 2 s and held in 40..70.
     */
    int scale = 40;
    // 定义一些全局变量
    int time = 0,sumMove = 0;
    int x1 = 0, x2 = 0, x3 = 0, x4 = 0;
    int integral_temp;
    int Index_Temp_Ecg = 0;
    boolean Flag_ifFoundBeat;
    /**
     * Raw-sample history of 2100 samples, 4.2 s.
     */
    int EcgDataBuf_Capacity = 2100;
    /**
     * The QRS search is centred this many samples before the end of the unrolled buffer, at index
     * 2010.
     */
    int Length_Delay = 90;
    /**
     * 40 samples, half the width of the QRS search window.
     */
    int BEAT_MS80 = (int)(2*SAMPLE_HITS/25);	// 80ms有效数据
    // 一些标志位
    int BackPeak = 0;
    int BackTime = 0;
    int valid_BackR = 0;
    /**
     * Amplitudes of the last 15 peaks not accepted as R; sortNoisearray is the sorted copy used to
     * derive scale.
     */
    int [] Noisearray = new int [15];
    int [] sortNoisearray = new int [15];
    
    int timeSleep = 0;
    /**
     * True while waiting for a peak to test; cleared on the sample where a peak beats the
     * threshold.
     */
    boolean FlagLearnR = true;
    /**
     * Samples since the last accepted R, counted only once num_R is positive.
     */
    int Time_Temp = 0;
    
    /**
     * Peak value reported on this sample, or 0 when none is due.
     */
    int Difference_Data = LITTLE_PEAK;				// 阈值
    int flag_OldDifferenceData = LITTLE_PEAK;
    /**
     * flag_DifferenceData is the adaptive reference peak height; max_DifferenceData is the largest
     * shaped peak in the current 2 s period.
     */
    int flag_DifferenceData = LITTLE_PEAK;
    int max_DifferenceData = LITTLE_PEAK;
    int num_R = 0;

    /**
     * Ring of difference-filter output; DDPtr is the next slot to write, which is also the oldest
     * entry.
     */
    int [] DDBuffer = new int[DER_BLSCheck];
    int DDPtr = 0;
    int FlagR = 0;

    /**
     * lp_hist_x holds the last 20 inputs with the newest at 0; lp_hist_y holds the last two
     * low-pass outputs.
     */
    int [] lp_hist_x = new int [20];
    int [] lp_hist_y = new int [2];
    /**
     * Last 64 scaled low-pass values for the high-pass; hp_temp is their running sum.
     */
    int [] hp_hist_x = new int [64];
    int ap_y = 0;
    int hp_temp = 0;
    int hp_result = 0;

    /**
     * Running maximum of the moving sum and the samples since it was set; timeSinceMax 0 means no
     * peak is pending.
     */
    int MAXpk = 0, timeSinceMax = 0;
    int num_QRS;
    /**
     * EcgDataBufDataII_temp is the raw-sample ring; EcgDataBufDataII is its copy unrolled oldest
     * first, made on each R.
     */
    int[] EcgDataBufDataII = new int[EcgDataBuf_Capacity];
    int[] EcgDataBufDataII_temp = new int[EcgDataBuf_Capacity];

    int iEcgWave;
    /**
     * Absolute sample positions of each located QRS; one entry is added per R and none removed, so
     * its size tracks num_QRS.
     */
    List<Integer> mListHeartRateAfterCal;
    int EcgTrait_Index_R = 0;
    /**
     * Number of calHeartRate calls, counted on both return paths.
     */
    int mCalCount;
    /**
     * Last computed rate in beats per minute; it gates the back-search and stays 0 until two QRS
     * are found.
     */
    int HRrate;

    /**
     * Resets threshold, noise, back-search and filter-history state; calHeartRate calls it on the
     * first sample and from its no-R timeout checks, and every threshold value returns to
     * LITTLE_PEAK.
     */
    private void initialEffectiveData() {
        int j;
        BackPeak = 0;
        BackTime = 0;
        valid_BackR = 0;
        for(j = 0; j < Noisearray.length; j++) {
            Noisearray[j] = 0;
            sortNoisearray[j] = 0;
        }
        timeSleep = 0;
        FlagLearnR=true;
        Time_Temp = 0;
        Difference_Data = LITTLE_PEAK;
        flag_OldDifferenceData = LITTLE_PEAK;
        flag_DifferenceData = LITTLE_PEAK;
        max_DifferenceData = LITTLE_PEAK;
        num_R = 0;
        for(j = 0; j < DDBuffer.length; j++) {
            DDBuffer[j] = 0;
        }
        DDPtr = 0;
        FlagR = 0;
        for(j = 0; j < lp_hist_x.length; j++) {
            lp_hist_x[j] = 0;
        }
        for(j = 0; j < lp_hist_y.length; j++) {
            lp_hist_y[j] = 0;
        }
        for(j = 0; j < hp_hist_x.length; j++) {
            hp_hist_x[j] = 0;
        }
        ap_y = 0;
        hp_temp = 0;
        hp_result = 0;
    }
    /**
     * Other fields keep their declared values; the first calHeartRate call does the remaining
     * setup.
     */
    public CalculateHeartRateTool() {
        num_QRS = 0;
        mListHeartRateAfterCal = new ArrayList<>();
        mCalCount = 0;
    }

    /**
     * 对Ecg数据计算心率
     * 传参iEcgWave为心电图数据
     * */
    public int calHeartRate(int iEcgWave) {
        // time counts samples since construction and is never reset, so every warm-up and 2 s
        // schedule keys off it.
        time++;
        int i, j;

        if(time == 1){
            initialEffectiveData();
        }
        this.iEcgWave = iEcgWave;

        FlagR = 0;						//R峰信号(R峰检测),1为有信号，0为没信号
        // Computes 2x[n] + x[n-1] - x[n-3] - 2x[n-4], with x1..x4 the previous four samples; the
        // shift below must follow this line.
        DDBuffer[DDPtr] = x1 + 2 * this.iEcgWave - x3 - 2 * x4;	//差分序列
        x4 = x3; 						//数据顺序移位
        x3 = x2;
        x2 = x1;
        x1 = this.iEcgWave;
        DDPtr ++;
        if(DDPtr == DER_BLSCheck) {	// 0.333的数据
            DDPtr = 0;
        }
        // Low-pass y[n] = 2y[n-1] - y[n-2] + x[n] - 2x[n-10] + x[n-20]; indexes 9 and 19 are read
        // before the shift, while index 0 is still the previous input.
        int lp_result = 2 * lp_hist_y[0] - lp_hist_y[1] + this.iEcgWave -
                2 * lp_hist_x[9] + lp_hist_x[19];	// 低通滤波
        lp_hist_y[1] = lp_hist_y[0];
        lp_hist_y[0] = lp_result;
        // Integer division truncates toward zero before floor sees it, so -150 gives -1.
        int lp_scaled = (int) Math.floor(lp_result / 100);	// 缩放低通滤波结果
        for(j = 19; j > 0; j--) {		// 历史数据移位
            lp_hist_x[j] = lp_hist_x[j - 1];
        }
        lp_hist_x[0] = this.iEcgWave;
        // On the first sample hp_result keeps its reset value 0.
        if(time != 1) {
            hp_temp += lp_scaled;
            hp_temp -= hp_hist_x[average_filter_i];	// 历史数据求和差
            // Reads the value stored 32 samples ago at (i + 32) % 64; at i = 31 that is also 63,
            // so both branches agree.
            ap_y = hp_hist_x[average_filter_i == 31 ? 63 : (average_filter_i + 63 - 31) % 64];
            // Output is the 32-sample-delayed value minus the mean of the 64 stored values.
            hp_result = (int) Math.floor(ap_y - hp_temp/64);	// 高通滤波
            hp_hist_x[average_filter_i] = lp_scaled;
            average_filter_i = average_filter_i + 1;
            if(average_filter_i > 63) {
                average_filter_i = average_filter_i % 64;
            }
        }
        integral_temp = 0;
        // After the increment index_process_ecg points at the oldest of the 15 results, so the
        // loop pairs coefficient 0 with it.
        win_data_ecg[index_process_ecg] = (int) hp_result;
        index_process_ecg ++;
        if(index_process_ecg >= N_MODULUS) {
            index_process_ecg = 0;
        }
        for(j = 0; j < N_MODULUS; j++) {
            integral_temp += window_modulus[j] *
                    win_data_ecg[(index_process_ecg + j) % N_MODULUS];
        }
        if(integral_temp < 0) {
            integral_temp = -integral_temp;
        }
        // Rectified window sum over 8, capped at 512, with values under 4 zeroed; a sum of -100
        // gives 12.
        int result = (int) Math.floor(integral_temp / 8);	// 滤波处理的噪声指标：作用处理一部分低峰值的干扰
        if(result > 512) {
            result = 512;
        }
        if(result < 4) {
            result = 0;
        }
        // pmove advances before writing, so its slot holds the value from 10 samples ago, which is
        // subtracted from sumMove.
        pmove++;
        if(pmove >= 10) {
            pmove = 0;
        }
        sumMove = sumMove - movWndBuff[pmove] + result;
        movWndBuff[pmove] = result;
        // Half the 10-entry sum, at most 2560 given the 512 cap.
        int currentResult = (int)Math.floor(sumMove / 2);
        if (currentResult > BIGGER_PEAK)
            currentResult = BIGGER_PEAK;
        // 首个采样时复位峰值检测
        if (time == 1)
        {
            MAXpk = 0;
            timeSinceMax = 0;
        }
        if (timeSinceMax > 0)
            timeSinceMax++;
        // A new rising maximum restarts the wait; values of 2 or less never start it.
        if ((currentResult > lastResult) && (currentResult > MAXpk))
        {
            MAXpk = currentResult;
            if (currentResult > 2)
                timeSinceMax = 1;
            Difference_Data = 0;
        }
        else if (timeSinceMax > MS95)
        {
            // Reports the held maximum once it has lasted more than 48 samples, then clears it, so
            // Difference_Data is nonzero on single samples only.
            Difference_Data = MAXpk;
            MAXpk = 0;
            timeSinceMax = 0;
        }
        else
            Difference_Data = 0;
        lastResult = currentResult;
        if(Difference_Data > BIGGER_PEAK) {
            Difference_Data = BIGGER_PEAK;
        }
        int max_val = 0,min_val = 0;
        int max_pos = 0,min_pos = 0;
        int ptr_data;
        // Scans the oldest 80 of the 166 stored difference values, starting at DDPtr.
        ptr_data = DDPtr;
        for(j = 0; j < 80; j++) // 0.16s的数据
        {
            // max_val and min_val start at 0, so only positive values count as a rise and only
            // negative ones as a fall.
            if(DDBuffer[ptr_data] > max_val) // 及其大的R峰
            {
                max_val = DDBuffer[ptr_data]; // 最大峰
                max_pos = j; // 最大的R峰值
            } else if(DDBuffer[ptr_data] < min_val) {
                min_val = DDBuffer[ptr_data];
                min_pos = j;
            }
            ptr_data ++;
            if(ptr_data == DER_BLSCheck) {
                ptr_data = 0; // 重新索引
            }
        }

        // 筛选Beat不是R峰情况
        if(!(max_val > (-min_val / 8) && (-min_val > (max_val / 8)) && (Math.abs(max_pos - min_pos) < MS150))) {
            // A beat needs a rise and a fall, each above an eighth of the other and at most 75
            // samples apart; rise 800 with fall -50 fails because 50 is not above 100.
            Flag_ifFoundBeat = false;
        } else {
            Flag_ifFoundBeat = true;
        }

        //阈值保留最大的DD值
        if(max_DifferenceData < Difference_Data && time > SAMPLE_HITS && Flag_ifFoundBeat)
            max_DifferenceData = Difference_Data;

        FlagR = 0;
        // With Time_measure 0 this runs on the first sample, after the reset has set LITTLE_PEAK.
        if(time == Time_measure+1) {
            max_DifferenceData = 17;
        }

        // Runs every 2 s: at time 1500, 2500, 3500 and so on.
        if(time % (SAMPLE_HITS * 2) == SAMPLE_HITS && time >= Time_measure + SAMPLE_HITS * 3) {

            // Only at time 1500 is the reference taken directly from the first period's maximum.
            if(time <= Time_measure + SAMPLE_HITS * 3 + SAMPLE_HITS) {
                flag_OldDifferenceData = max_DifferenceData;
                flag_DifferenceData = max_DifferenceData;

            } else {
                flag_OldDifferenceData = flag_DifferenceData;
                if(max_DifferenceData < flag_DifferenceData) {

                    // Falling maximum: below half the reference, the reference becomes 5/3 of it
                    // (3000 and 1000 give 1666); otherwise the mean (3000 and 2000 give 2500).
                    if(max_DifferenceData * 2 < flag_DifferenceData) {
                        flag_DifferenceData = max_DifferenceData * 5 / 3;
                    } else {
                        flag_DifferenceData = (max_DifferenceData + flag_DifferenceData) / 2;
                    }
                }
                else
                {
                    // Rising maximum: above three times the reference it doubles (3000 and 10000
                    // give 6000); otherwise it moves a third of the way (3000 and 4000 give 3333).
                    if(max_DifferenceData > flag_DifferenceData * 3) {
                        flag_DifferenceData = flag_DifferenceData * 2;
                    } else {
                        flag_DifferenceData = (max_DifferenceData + flag_DifferenceData * 2) / 3;
                    }
                }
            }
            if(num_R > 0) {
                // After 4 s to 6 s without an R, the reference jumps to the latest peak if it
                // exceeds LITTLE_PEAK. After 6 s, or 10 s with only small peaks, the detection
                // state is reset.
                if((Time_Temp > SAMPLE_HITS * 4) && (Time_Temp <= SAMPLE_HITS * 6) && (max_DifferenceData > LITTLE_PEAK)) {
                    flag_DifferenceData = max_DifferenceData;
                }
                else {
                    if((Time_Temp > SAMPLE_HITS * 6) && (max_DifferenceData > LITTLE_PEAK)) {
                        flag_DifferenceData = max_DifferenceData;
                        initialEffectiveData();
                    } else {
                        if(Time_Temp > SAMPLE_HITS * 10) {
                            flag_DifferenceData = max_DifferenceData;
                            initialEffectiveData();
                        }
                    }
                }
            }
            // The next 2 s period starts its maximum from LITTLE_PEAK.
            max_DifferenceData = LITTLE_PEAK;

            if(flag_DifferenceData < LITTLE_PEAK) {
                flag_DifferenceData = LITTLE_PEAK;
            }
            // The 6000 cap applies only when more than 1000 samples have passed since the last R.
            if(Time_Temp > SAMPLE_HITS * 2 && flag_DifferenceData > BIGGER_PEAK) {
                flag_DifferenceData = BIGGER_PEAK;
            }
            for(j = 0; j < num_noise; j++) {
                sortNoisearray[j] = Noisearray[j];
            }
            // Bubble sort ascending, so index num_noise - 2 holds the second-largest recent noise
            // peak.
            for(i = 1; i < sortNoisearray.length; i++){
                for(j = 0; j < sortNoisearray.length - i; j++){
                    if (sortNoisearray[j] > sortNoisearray[j+1]){
                        int nTemp = sortNoisearray[j];
                        sortNoisearray[j] = sortNoisearray[j + 1];
                        sortNoisearray[j + 1] = nTemp;
                    }
                }
            }
            // Second-largest noise times 7 over reference / 25 (divisor at least 1), then held in
            // 40..70; noise 800 with reference 2500 gives 5600 / 100 = 56.
            scale = sortNoisearray[num_noise - 2] * 7 / (flag_DifferenceData / 25 <= 1 ? 1 : (flag_DifferenceData / 25));
            scale = (70 > scale ? scale : 70);
            scale = (40 <= scale ? scale : 40);
        }

        // 3s后开始计算R峰
        if(time >= SAMPLE_HITS * 3 + Time_measure) {
            // Time_Temp counts only after the first R.
            if(num_R > 0) {
                Time_Temp++;
            }

            // During the refractory period peaks are ignored, and neither the threshold decision
            // nor the noise history moves.
            if(timeSleep > 0) {
                timeSleep--;
                FlagLearnR = true;
            } else {
                if(FlagLearnR) {
                    int threshold;
                    int offset;
                    // Within 250 samples of an R, once two exist, an offset shrinks with time:
                    // Time_Temp 100 gives 150 * 10 / 500 = 3, times reference / 10, capped at a
                    // third of the reference.
                    if(Time_Temp < (int)(SAMPLE_HITS / 2) && num_R > 1) {
                        int temp;
                        temp = (int) (((int)(SAMPLE_HITS/2 - Time_Temp)) * 10 / SAMPLE_HITS);
                        temp = (int) Math.floor(temp * (flag_DifferenceData / 10));
                        if(temp < 0) {
                            temp = 0;
                        } else if(temp > flag_DifferenceData / 3) {
                            temp = flag_DifferenceData / 3;
                        }
                        offset = temp;
                    } else {
                        offset = 0;
                    }
                    // Offset plus reference * scale / 100, held between 30% and 50% of the
                    // reference; reference 2000, scale 40 and no offset give 800.
                    threshold = offset + flag_DifferenceData / 10 * scale / 10;
                    if(threshold < flag_DifferenceData / 10 * 3) {
                        threshold = flag_DifferenceData / 10 * 3;
                    } else if(threshold > flag_DifferenceData / 10 * 5) {
                        threshold = flag_DifferenceData / 10 * 5;
                    }

                    if((Difference_Data > threshold) && Flag_ifFoundBeat) // 找到R峰
                    {
                        FlagLearnR = false;
                    }
                    else
                    {
                        // Sub-threshold beats above a quarter of the reference plus offset are
                        // kept as back-search candidates. BackTime holds Time_Temp of the largest.
                        if(Difference_Data > (flag_DifferenceData / 4 + offset) && Difference_Data
                                > LITTLE_PEAK / 2 && Flag_ifFoundBeat)
                        {
                            if (BackPeak < Difference_Data) {
                                BackPeak = Difference_Data;
                                BackTime = Time_Temp;
                            }
                        }
                    }
                    // Peaks not accepted as R shift into the noise history, dropping the oldest.
                    if(Difference_Data > 0 && FlagLearnR)	// 当差异值大于0，进行噪音刷新
                    {
                        // hisLen is 15 with both counts at 15, so the loop shifts 14 entries.
                        int hisLen = ((num_noise < HISTORY_R_PEAKS) ? num_noise : HISTORY_R_PEAKS);
                        for(j = 0; j < hisLen - 1; j++) {
                            Noisearray[j] = Noisearray[j + 1];
                        }
                        Noisearray[num_noise - 1] = Difference_Data;
                    }

                    // Back-search runs only with a previous rate between 31 and 199 bpm.
                    if(HRrate > 30 && HRrate < 200) {
                        // The wait is 15000 / HRrate / 5 * 8 samples in integer steps (400 at 60
                        // bpm, 600 at 40 bpm), and never less than 500 samples.
                        if(Time_Temp > 15000/HRrate/5*8 && Time_Temp > SAMPLE_HITS && BackPeak > 0)
                        {
                            // Rebases Time_Temp to count from the stored candidate and shortens
                            // the refractory by the time already passed; no R is flagged, so num_R
                            // and the rate are unchanged.
                            Time_Temp -= BackTime;
                            timeSleep = (int)(SAMPLE_HITS / 5 - 5 - Time_Temp > 0 ? SAMPLE_HITS / 5 - 5 - Time_Temp : 0);
                            BackTime = 0;
                            BackPeak = 0;
                        }
                    }
                    if(!FlagLearnR)
                    {
                        // Accepting an R sets FlagR, counts it, starts the 95-sample refractory
                        // and restarts Time_Temp.
                        if((Difference_Data > 0) && Flag_ifFoundBeat) // 找到R峰
                        {
                            FlagR = 1;
                            num_R++;
                            timeSleep = SLEPPTIME;
                            Time_Temp = 0;
                        }
                        FlagLearnR = true;
                    }
                }
            }
        }

        if(time == 1) {
            for(j = 0; j < EcgDataBuf_Capacity; j++) {
                EcgDataBufDataII[j] = 0;
                EcgDataBufDataII_temp[j] = 0;
            }
            EcgTrait_Index_R = 0;
            num_QRS = 0;
        }
        // The index advances before writing, so it points at the newest sample and the next slot
        // at the oldest.
        Index_Temp_Ecg++;
        if(Index_Temp_Ecg >= EcgDataBuf_Capacity) {
            Index_Temp_Ecg = 0;
        }
        EcgDataBufDataII_temp[Index_Temp_Ecg] = this.iEcgWave;
        if (FlagR == 1)
        {
            num_QRS++;
            // Unrolls the ring oldest first: entry i is temp[(Index + 1 + i) % 2100], so index
            // 2099 is the newest sample.
            for (i = 0; i < EcgDataBuf_Capacity; i++)
            {
                if (Index_Temp_Ecg + i + 1 < EcgDataBuf_Capacity)
                    EcgDataBufDataII[i] = EcgDataBufDataII_temp[Index_Temp_Ecg + i + 1];
                else
                    EcgDataBufDataII[i] = EcgDataBufDataII_temp[Index_Temp_Ecg + i + 1-EcgDataBuf_Capacity];
            }
            // Search centre 2010, 90 samples before the newest.
            max_pos = EcgDataBuf_Capacity - Length_Delay;
            min_pos = EcgDataBuf_Capacity - Length_Delay;
            int
                    pos_QRS = EcgDataBuf_Capacity - Length_Delay,
                    avg = 0;
            // Baseline is the mean over 1925..2094, 170 samples, matching the divisor 2 * (40 +
            // 45).
            for (j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80 - Length_Delay / 2;
                 j < EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 + Length_Delay / 2; j++)
                avg += EcgDataBufDataII[j];
            avg /= 2 * (BEAT_MS80 + Length_Delay / 2);
            // Extremes over 1970..2049, the 80 samples around the centre.
            for (j = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80; j <
                    EcgDataBuf_Capacity - Length_Delay + BEAT_MS80; j++)
            {
                if (EcgDataBufDataII[j] > EcgDataBufDataII[max_pos])	// 贪心算法
                    max_pos = j;
                if (EcgDataBufDataII[j] < EcgDataBufDataII[min_pos])
                    min_pos = j;
            }

            // 判断是否倒置了
            int flag_pos_QRS = 0;
            // Inverted (flag 0) when the minimum sits farther below the mean than the maximum
            // rises, and the maximum is at most 25 above the mean or within two thirds of the
            // depth; mean 0, max 20, min -300 is inverted.
            if (EcgDataBufDataII[max_pos] + EcgDataBufDataII[min_pos] < avg * 2 && ((EcgDataBufDataII[max_pos] - avg) <= 25 || (EcgDataBufDataII[max_pos] - avg) <= (avg - EcgDataBufDataII[min_pos]) * 2 / 3))
                flag_pos_QRS = 0;
            else
                flag_pos_QRS = 1;

            int maxVal,maxValPos,minVal,minValPos;
            if (flag_pos_QRS == 1)
            {
                maxVal = EcgDataBufDataII[EcgDataBuf_Capacity - Length_Delay];
                maxValPos = EcgDataBuf_Capacity - Length_Delay;
                for (i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80; i <= EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++)
                {
                    int slope = 0;
                    // Curvature over offsets 1..5 is positive when the sample stands above its
                    // neighbours; indexes reach 1965..2054, inside the buffer.
                    for (j = 1; j < 6; j++)
                        slope = slope + 2 * EcgDataBufDataII[i] - EcgDataBufDataII[i + j * 1] - EcgDataBufDataII[i - j * 1];
                    int flag_slope = (slope > 0) ? 1 : 0;
                    // Upright QRS: the largest sample with positive curvature, starting from the
                    // centre value.
                    if (maxVal < EcgDataBufDataII[i] && flag_slope == 1)
                    {
                        maxVal = EcgDataBufDataII[i];
                        maxValPos = i;
                    }
                }
                pos_QRS = maxValPos;
            }
            else
            {
                minVal = EcgDataBufDataII[EcgDataBuf_Capacity - Length_Delay];
                minValPos = EcgDataBuf_Capacity - Length_Delay;
                for (i = EcgDataBuf_Capacity - Length_Delay - BEAT_MS80; i <= EcgDataBuf_Capacity - Length_Delay + BEAT_MS80 - 1; i++)
                {
                    int slope = 0;
                    for (j = 1; j < 6; j++)
                        slope = slope + 2 * EcgDataBufDataII[i] - EcgDataBufDataII[i + j * 1] - EcgDataBufDataII[i - j * 1];
                    int flag_slope = (slope > 0) ? 1 : 0;
                    // Inverted QRS: the smallest sample with non-positive curvature.
                    if (minVal > EcgDataBufDataII[i] && flag_slope == 0)
                    {
                        minVal = EcgDataBufDataII[i];
                        minValPos = i;
                    }
                }
                pos_QRS = minValPos;
            }
            // Maps buffer index 2099 to time - 1, putting every located QRS on one running
            // timeline.
            EcgTrait_Index_R = time -EcgDataBuf_Capacity + pos_QRS;
            mListHeartRateAfterCal.add(Integer.valueOf(EcgTrait_Index_R));
            // 两个R的间隔算出心率
            if(num_QRS > 1) {
                // Samples between the last two QRS; the list size equals num_QRS, so these are its
                // two newest entries.
                int diffPos = mListHeartRateAfterCal.get(num_QRS - 1) - mListHeartRateAfterCal.get(num_QRS - 1 - 1);
                // Rate = 500 * 60 / gap, floored; a gap of 400 samples gives 75 bpm.
                HRrate = Integer.valueOf((int) Math.floor(SAMPLE_HITS * 60 / (diffPos)));
                System.out.println("blb: heart rate:" + HRrate + ", time:" + time + ", size:"
                        + mListHeartRateAfterCal.size() + ", num_QRS:" + num_QRS);
                mCalCount ++;
                return HRrate;
            }
        }
        // -1 means no new rate on this sample, including the sample of the first R.
        mCalCount ++;
        return -1;
    }
}
