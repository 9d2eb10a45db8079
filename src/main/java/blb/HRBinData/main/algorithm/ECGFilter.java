package blb.HRBinData.main.algorithm;

/**
 * Filters interleaved multi-channel samples, buf[sample * channels + ch], for at most 18 channels.
 * The batch filters handle a whole block with mirrored padding, while FilterRealTime keeps its
 * state between calls.
 */
public class ECGFilter {
    private final int M_BASEOFF = 0;//关闭
    /**
     * Also used as the tap spacing, in samples, of the filterBase FIR.
     */
    private final int M_BASE = 8;

    private final int M_MUSCLEOFF = 0;
    /**
     * Also sets the 25 Hz window length in FilterRealTime: 10 - 2 = 8 samples.
     */
    private final int M_25HZ = 10;
    private final int M_35HZ = 12;

    private final int M_50HZOFF = 0;
    private final int M_50HZ = 9;

    private int k_Base;
    private int k_Muscle;
    private int k_Filter50;

    /**
     * Must exceed the deepest look-back in FilterRealTime, which is 258 samples.
     */
    private final int ECGTMP_LEN = 400;//源数据数组的长度

    private int n_ReadCur;//源数据有效位置的坐标，作为环形数组的下标，就算要覆盖，也是有很多缓冲区来存储数据

    private short[][] m_SourceX, m_SourceY, m_SourceZ, m_SourceU, m_SourceV, m_SourceW;
    /**
     * Per-channel 50 Hz resonator state: row 0 is the current value, row 1 the previous one, row 2
     * the one before that.
     */
    private long[][] m_SourceD;

    public int n_Study;//实时滤波中已处理的学习点数
    public int n_NeedStudy;

    public ECGFilter() {
    }

    /**
     * Every filter switch restarts the warm-up and rebuilds the running sums of the filters that
     * are on. When several filters are on, the later checks win, so the longest need applies:
     * baseline 420, mains 120, muscle 50.
     */
    public void SetFilterNeedStudy() {
        //根据目前的滤波状态，确定要滤除的数据
        n_Study = 0;
        SeedRunningSums();
        if (k_Muscle != 0)
            n_NeedStudy = 50;

        if (k_Filter50 != 0)
            n_NeedStudy = 120;

        if (k_Base != 0)
            n_NeedStudy = 420;
    }

    public void SetFilterBaseOn() {
        k_Base = M_BASE;
        SetFilterNeedStudy();
    }

    public void SetFilterBaseOff() {
        k_Base = M_BASEOFF;
        SetFilterNeedStudy();
    }

    // 35Hz 肌电滤波
    public void SetFilter35HzOn() {
        k_Muscle = M_35HZ;
        SetFilterNeedStudy();
    }

    // 25Hz 肌电滤波
    public void SetFilter25HzOn() {
        k_Muscle = M_25HZ;
        SetFilterNeedStudy();
    }

    public void SetFilterMuscleOff() {
        k_Muscle = M_MUSCLEOFF;
        SetFilterNeedStudy();
    }

    public void SetFilter50HzOn() {
        k_Filter50 = M_50HZ;
        SetFilterNeedStudy();
    }

    public void SetFilter50HzOff() {
        k_Filter50 = M_50HZOFF;
        SetFilterNeedStudy();
    }

    /**
     * Must be called before FilterRealTime or ResetFilter, which use the arrays allocated here. It
     * also switches every filter off.
     */
    public void Init() {
        n_ReadCur = 0;
        n_Study = 0;
        SetFilterBaseOff();
        SetFilter50HzOff();
        SetFilterMuscleOff();

        m_SourceX = new short[ECGTMP_LEN][18];
        m_SourceY = new short[ECGTMP_LEN][18];
        m_SourceZ = new short[ECGTMP_LEN][18];
        m_SourceU = new short[ECGTMP_LEN][18];
        m_SourceV = new short[ECGTMP_LEN][18];
        m_SourceW = new short[ECGTMP_LEN][18];

        m_SourceD = new long[3][18];
        short ch;

        for (ch = 0; ch < 18; ch++) {
            m_SourceD[0][ch] = 1;
            m_SourceD[1][ch] = 40;
            m_SourceD[2][ch] = 60;
            for (int i = 0; i < ECGTMP_LEN; i++) {
                m_SourceX[i][ch] = 0;
                m_SourceY[i][ch] = 0;
                m_SourceZ[i][ch] = 0;
                m_SourceU[i][ch] = 0;
                m_SourceV[i][ch] = 0;
                m_SourceW[i][ch] = 0;
            }
        }

    }

    public void ResetFilter() {
        n_ReadCur = 0;
        n_Study = 0;
        short ch;
        for (ch = 0; ch < 18; ch++) {
            m_SourceD[0][ch] = 1;
            m_SourceD[1][ch] = 40;
            m_SourceD[2][ch] = 60;
            for (int i = 0; i < ECGTMP_LEN; i++) {
                m_SourceX[i][ch] = 0;
                m_SourceY[i][ch] = 0;
                m_SourceZ[i][ch] = 0;
                m_SourceU[i][ch] = 0;
                m_SourceV[i][ch] = 0;
                m_SourceW[i][ch] = 0;
            }
        }
    }

    /****************************************************************************
     filterBase 滤基线漂移
     1. 截止频率 fp=0.7
     2. 采样点数=45阶
     ****************************************************************************/
    public void filterBase(short[] buf, int len, int channels) {
        int i;
        int ch, k;
        int m_base_N = 45;
        int head = 360;//头部镜像补点数
        int tail = 180;//尾部镜像补点数
        short[] pResult = new short[len + head + tail];
        short[] pTmp = new short[len + head + tail];

        long s41[] = new long[25];
        // Coefficients are scaled by 100000. The 22 side taps sit in s41[0..21] and the centre tap
        // in s41[22].
        for (i = 1; i < (m_base_N - 1) / 2 + 1; i++)
            s41[(m_base_N - 1) / 2 - i] = (long) ((-Math.sin(2 * i * pi * 0.7
                    / 50) / (i * pi)) * 100000);
        s41[(m_base_N - 1) / 2] = 97200;

        short offset = 0;

        for (ch = 0; ch < channels; ch++) {
            //填充这个头部
            for (i = 0; i < head; i++) {
                // Mirroring reads buf up to sample 360 and the tail down to len - 180, so len must
                // be above 360.
                pTmp[i] = (short) (buf[ch + channels * (head - i)] - offset);
            }
            //填充这个缓冲
            for (i = 0; i < len; i++) {
                pTmp[head + i] = (short) (buf[ch + channels * i] - offset);
            }
            //填充尾部
            i = len;
            for (k = 0; k < tail; k++) {
                pTmp[head + i] = (short) (buf[ch + channels * (len - 1 - k)] - offset);
                i++;
            }
            // FIR 滤波器实现，抽头间隔为 M_BASE
            for (i = head; i < len + head + tail; i++) {
                long total = 0;
                for (k = 0; k < (m_base_N - 1) / 2; k++) {
                    // There are 44 side taps spaced M_BASE = 8 samples apart, and the centre tap
                    // lags i by 176.
                    total += s41[k] * (pTmp[i - k * M_BASE] + pTmp[k * M_BASE + i - 359]);
                }
                pResult[i] = (short) ((total + s41[(m_base_N - 1) / 2] * pTmp[i - 176]) / 100000);
            }
            for (k = 0; k < len; k++) {
                // Offset 536 = 360 head points + 176 centre lag, so output k lines up with input
                // k.
                buf[ch + channels * k] = pResult[k + 536];
            }
        }
    }

    /****************************************************************************
     filter50Hz 滤工频干扰
     1. IIR滤波器
     2. 采样频率= 500Hz
     3. 陷波频率 50Hz
     ****************************************************************************/
    double pi = Math.PI;
    /**
     * 65536 * cos(36°) ≈ 53020. Shifting the product by 15 instead of 16 doubles it, giving
     * 2cos(2π·50/500) ≈ 1.618, the recursion coefficient of a 50 Hz resonator at 500 Hz.
     */
    double FLT50_SCL = Math.cos(Math.PI * 100 / 500) * 65536;

    public void filter50Hz(short[] buf, int len, int channels) {
        int ch;
        int i, k;
        int m_n = 3;
        // State is local and reseeded with 1, 40, 60 on every call, so nothing carries over
        // between blocks.
        long[][] m_D = new long[m_n][18];
        int head = 150;//头部镜像补点数
        int tail = 50;//尾部镜像补点数
        short[] pResult = new short[len + head + tail];
        short[] pTmp = new short[len + head + tail];

        for (ch = 0; ch < 18; ch++) {
            m_D[0][ch] = 1;
            m_D[1][ch] = 40;
            m_D[2][ch] = 60;
        }

        for (ch = 0; ch < channels; ch++) {
            for (i = 0; i < head; i++) {
                // Mirroring reads sample 150, so len must be above 150.
                pTmp[i] = buf[ch + channels * (head - i)];
            }
            for (i = 0; i < len; i++) {
                pTmp[head + i] = buf[ch + channels * i];
            }
            i = len;
            for (k = 0; k < tail; k++) {
                pTmp[head + i] = buf[ch + channels * (len - 1 - k)];
                i++;
            }

            for (i = 4; i < len + head + tail; i++) {
                m_D[0][ch] = (long) (m_D[1][ch] * FLT50_SCL) >> 15;
                m_D[0][ch] = m_D[0][ch] - m_D[2][ch];
                // The change in the residual is fed back scaled by 1/256, so the resonator follows
                // the mains component slowly.
                m_D[0][ch] = m_D[0][ch] + (((long) pTmp[i] - (m_D[0][ch]) - ((long) pTmp[i - 1] - (m_D[1][ch]))) >> 8);
                pResult[i - 4] = (short) (pTmp[i] - (short) m_D[0][ch]);
                m_D[2][ch] = m_D[1][ch];
                m_D[1][ch] = m_D[0][ch];
            }
            for (k = 0; k < len; k++) {
                // Offset 146 = 150 head points - 4 for the loop start, which aligns output k with
                // input k.
                buf[ch + channels * k] = pResult[k + 146];
            }
        }
    }

    /****************************************************************************
     filter35Hz 35Hz滤波，4点滑动平均
     1. 截止频率 fp=35
     ****************************************************************************/
    public void filter35Hz(short[] buf, int len, int channels) {
        int ch;
        int i, k;
        int m_N = 1;
        int[][] m_D = new int[m_N + 1][18];
        int lenTmp = 40;
        short[] pTmp = new short[len + lenTmp];
        short[] pResult = new short[len + lenTmp];

        for (ch = 0; ch < 18; ch++) {
            m_D[0][ch] = m_D[1][ch] = 0;
        }

        for (ch = 0; ch < channels; ch++) {
            for (i = 0; i < lenTmp / 2; i++) {
                // Mirroring reads sample 20, so len must be above 20.
                pTmp[i] = buf[ch + channels * (lenTmp / 2 - i)];
            }
            for (i = 0; i < len; i++) {
                pTmp[lenTmp / 2 + i] = buf[ch + channels * i];
            }
            i = len;
            for (k = 0; k < lenTmp / 2; k++) {
                pTmp[lenTmp / 2 + i] = buf[ch + channels * (len - 1 - k)];
                i++;
            }
            //4点滑动求和后右移2位求平均
            m_D[0][ch] = pTmp[1] + pTmp[2] + pTmp[3] + pTmp[4];
            for (i = 5; i < len + lenTmp; i++) {
                k = i - 4;
                // Running sum, started from samples 1 to 4: the newest sample goes in and the one
                // four back comes out. The shift by 2 divides by 4.
                m_D[1][ch] = pTmp[i] - pTmp[k] + m_D[0][ch];
                m_D[0][ch] = m_D[1][ch];
                pResult[i - 5] = (short) (m_D[1][ch] >> 2);
            }
            for (k = 0; k < len; k++) {
                // Offset 16 selects the window over input samples k-2 to k+1.
                buf[ch + channels * (k)] = pResult[k + 16];
            }
        }
    }

    /****************************************************************************
     filter25Hz 25Hz滤波，8点滑动平均
     1. 截止频率 fp=25
     ****************************************************************************/
    public void filter25Hz(short[] buf, int len, int channels) {
        int ch;
        int i, k;
        int m_N = 1;
        int[][] m_D = new int[m_N + 1][18];
        int lenTmp = 40;
        short[] pTmp = new short[len + lenTmp];
        short[] pResult = new short[len + lenTmp];

        for (ch = 0; ch < 18; ch++) {
            m_D[0][ch] = m_D[1][ch] = 0;
        }

        for (ch = 0; ch < channels; ch++) {
            for (i = 0; i < lenTmp / 2; i++) {
                pTmp[i] = buf[ch + channels * (lenTmp / 2 - i)];
            }
            for (i = 0; i < len; i++) {
                pTmp[lenTmp / 2 + i] = buf[ch + channels * i];
            }
            i = len;
            for (k = 0; k < lenTmp / 2; k++) {
                pTmp[lenTmp / 2 + i] = buf[ch + channels * (len - 1 - k)];
                i++;
            }
            //8点滑动求和后右移3位求平均
            m_D[0][ch] = pTmp[1] + pTmp[2] + pTmp[3] + pTmp[4] + pTmp[5] + pTmp[6] + pTmp[7] + pTmp[8];
            for (i = 9; i < len + lenTmp; i++) {
                k = i - 8;
                m_D[1][ch] = pTmp[i] - pTmp[k] + m_D[0][ch];
                m_D[0][ch] = m_D[1][ch];
                pResult[i - 9] = (short) (m_D[1][ch] >> 3);
            }
            for (k = 0; k < len; k++) {
                // Offset 14 selects the eight-sample window over input samples k-4 to k+3. The
                // shift by 3 divides by 8.
                buf[ch + channels * (k)] = pResult[k + 14];
            }
        }
    }


    /****************************************************************************
     FilterRealTime 实时数据滤波
     根据当前的滤波开关来决定滤波的方式
     1. 工频滤波：为了去除电源的干扰
     2. 基线滤波：为了去除基线漂移
     3. 肌电滤波：25Hz或35Hz以上的干扰
     ****************************************************************************/
    public void FilterRealTime(short[] buf, int len, int channels) {
        int i, k, ch;
        int ii, jj, kk, block;
        // Per sample, raw data goes into X, the mains notch into Y, baseline removal into U, the
        // muscle running sum into V and the scaled output into W. All are 400-slot rings indexed
        // by ii.
        for (i = 0; i < len; i++) {
            for (ch = 0; ch < channels; ch++) {
                m_SourceX[n_ReadCur][ch] = buf[i * channels + ch];
            }
            ii = n_ReadCur;
            n_ReadCur = RolAdd(n_ReadCur, 1, ECGTMP_LEN);

            if (k_Filter50 == M_50HZ) {
                kk = MySub(ii, 1);
                for (ch = 0; ch < channels; ch++) {
                    m_SourceD[0][ch] = (long) (m_SourceD[1][ch] * FLT50_SCL) >> 15;
                    m_SourceD[0][ch] = m_SourceD[0][ch] - m_SourceD[2][ch];
                    m_SourceD[0][ch] = m_SourceD[0][ch] + (((long) m_SourceX[ii][ch] - (m_SourceD[0][ch]) - ((long)
                            m_SourceX[kk][ch] - (m_SourceD[1][ch]))) >> 8);
                    m_SourceY[ii][ch] = (short) (m_SourceX[ii][ch] - m_SourceD[0][ch]);
                    m_SourceD[2][ch] = m_SourceD[1][ch];
                    m_SourceD[1][ch] = m_SourceD[0][ch];
                }
            } else {
                // no filter
                for (ch = 0; ch < channels; ch++) {
                    m_SourceY[ii][ch] = m_SourceX[ii][ch];
                }
            }

            // 基线漂移
            if (k_Base == M_BASE) {
                kk = MySub(ii, 258);
                k = MySub(ii, 6);
                block = MySub(ii, 158);
                jj = MySub(ii, 2);
                for (ch = 0; ch < channels; ch++) {
                    // Z[j] = Z[j-4] + (Y[j] - Y[j-256]) / 64, a mean of 64 samples taken every 4th
                    // across 256. It is subtracted as baseline from Y delayed by 158 samples.
                    m_SourceZ[jj][ch] = (short) ((m_SourceY[jj][ch] >> 6) - (m_SourceY[kk][ch] >> 6) + m_SourceZ[k][ch]);

                    m_SourceU[ii][ch] = (short) (m_SourceY[block][ch] - m_SourceZ[jj][ch]);
                }
            } else {
                for (ch = 0; ch < channels; ch++) {
                    m_SourceU[ii][ch] = m_SourceY[ii][ch];
                }
            }

            // 35Hz 肌电滤波
            if (k_Muscle == M_35HZ) {
                kk = MySub(ii, 6);
                k = MySub(ii, 1);
                for (ch = 0; ch < channels; ch++) {
                    // Six-sample running sum, divided by 6.
                    m_SourceV[ii][ch] = (short) (m_SourceU[ii][ch] - m_SourceU[kk][ch] + m_SourceV[k][ch]);
                    m_SourceW[ii][ch] = (short) (m_SourceV[ii][ch] / 6);
                }
            }
            // 25Hz 肌电滤波
            else if (k_Muscle == M_25HZ) {
                // Eight-sample running sum. The shift by 3 divides by 8.
                kk = MySub(ii, M_25HZ - 2);
                k = MySub(ii, 1);
                for (ch = 0; ch < channels; ch++) {
                    m_SourceV[ii][ch] = (short) (m_SourceU[ii][ch] - m_SourceU[kk][ch] + m_SourceV[k][ch]);
                    m_SourceW[ii][ch] = (short) (m_SourceV[ii][ch] >> 3);
                }
            }
            // 不做肌电滤波
            else {
                for (ch = 0; ch < channels; ch++) {
                    m_SourceV[ii][ch] = m_SourceU[ii][ch];
                    m_SourceW[ii][ch] = m_SourceV[ii][ch];
                }
            }

            // Output is zeroed for n_NeedStudy samples after any reset or filter switch while the
            // rings fill.
            if (n_Study < n_NeedStudy)
            {
                n_Study++;
                //滤波器学习期内输出0
                for (ch = 0; ch < channels; ch++) {
                    buf[i * channels + ch] = 0;
                }
            } else {
                for (ch = 0; ch < channels; ch++)
                    buf[i * channels + ch] = m_SourceW[ii][ch];
            }
        }
    }

    /**
     * FilterRealTime extends the muscle sum V from slot n_ReadCur - 1 and the baseline sums Z from
     * slots n_ReadCur - 6 to n_ReadCur - 3. A filter switched on mid-stream finds raw samples or
     * another window there, so those slots get the true sums of the U and Y rings.
     */
    private void SeedRunningSums() {
        if (m_SourceV == null)
            return;
        int last = MySub(n_ReadCur, 1);
        for (int ch = 0; ch < 18; ch++) {
            if (k_Muscle != M_MUSCLEOFF) {
                int sum = 0;
                for (int t = 0; t < (k_Muscle == M_35HZ ? 6 : M_25HZ - 2); t++)
                    sum += m_SourceU[MySub(last, t)][ch];
                m_SourceV[last][ch] = (short) sum;
            }
            if (k_Base == M_BASE) {
                for (int j = 3; j <= 6; j++) {
                    int sum = 0;
                    for (int t = 0; t < 64; t++)
                        sum += m_SourceY[MySub(n_ReadCur, j + 4 * t)][ch] >> 6;
                    m_SourceZ[MySub(n_ReadCur, j)][ch] = (short) sum;
                }
            }
        }
    }

    /**
     * Ring subtraction over 400 slots, valid for b up to 400. For example, MySub(3, 6) = 397.
     */
    private int MySub(int a, int b) {
        int c = a - b;
        if (c < 0)
            c += ECGTMP_LEN;
        return c;
    }

    /**
     * Wraps only once, so b must be below c.
     */
    private int RolAdd(int a, int b, int c) {
        int d = a + b;
        if (d >= c)
            d -= c;
        return d;
    }
}
