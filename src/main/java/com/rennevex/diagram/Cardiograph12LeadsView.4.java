package com.rennevex.diagram;
import android.util.Log;
import android.view.View;

/**
 * 12路诊断图
 */
public class Cardiograph12LeadsView extends View {

    /**
     * Pixel size of one small square; layout divides the view height by it.
     */
    protected float mSGridWidth = 10;                      // 小格的宽度
    /**
     * Turns a signal range into small squares: squares = ceil(range * mInitialScale).
     */
    private float mInitialScale;                                // 初始放大比例
    /**
     * Y value given to every display point before real data reaches it.
     */
    private float mEmptyYFlag;                                  // 空线Y值标记
    /**
     * Pixel distance between neighbouring points; point i sits at x = i * axisXStride.
     */
    float axisXStride; // 波形X轴系数的缩放比例

    /**
     * Indexed through AllIndexSet and mRealScale, not directly by lead.
     */
    float[] mScale = {0.5f, 1.0f, 2.0f, 0.1f}; // 每小格线所占格数所有可能的值
    /**
     * Each pair is {top index, bottom index} into mScale, tried in order: 2.0, then 1.0, then 0.5.
     */
    int[][] AllIndexSet = {{2, 2}, {1, 1}, {0, 0}}; // 所有可能的波形划分方案
    /**
     * Chosen {top, bottom} indices into mScale; these stay {0, 0} until a scheme fits.
     */
    int[] mRealScale = new int[2];
    float width, height;
    /**
     * Whole small squares that fit in the measured height.
     */
    int numberOfSquare; // 画布上小格子数目
    int topNumberOfSquare = 0;      // 上面6根波形所需的高度
    int bottomNumberOfSquare = 0;     // 下面6根波形所需的高度
    /**
     * Number of calls to addSourcePointNewSecond so far, used only for logging.
     */
    int count;
    /**
     * In pixels per gap; it is negative when no scheme fits.
     */
    float extraSpace = 0; // 不能均分的剩余空间，需要进行分配

    /**
     * Display points per lead; the display rows are dataBlankAuxiliary longer than this.
     */
    private int arrayLength;
    /**
     * Length of the blank gap written ahead of the write position; also the number of spare
     * columns in each display row.
     */
    private int dataBlankAuxiliary;    // 空线间隔点数
    /**
     * Y value written into the gap ahead of the write position, different from mEmptyYFlag.
     */
    private float dataBlankValue;      // 空线值

    private int LEAD_COUNT = 12;
    /**
     * Overwritten with source[0].length on every call.
     */
    private int PACKAGE_LENGTH = 8;
    /**
     * Number of points per lead scanned for auto-scaling.
     */
    private int SAMPLE_LENGTH = 850;
    /**
     * Total points per lead received since the view started.
     */
    private int mTotalLengthSecond;
    /**
     * Write position in the display rows, always in 0..L, where L is the display row length minus
     * dataBlankAuxiliary.
     */
    private int mEffectiveLengthSecond;
    private int mMuscleFilterSignal = 2;

    /**
     * Display rows per lead: [0] holds Y values and [1] holds X positions, all of the same length.
     * The length checks use mGuideLinesArray1 for every lead.
     */
    private float[][] mGuideLinesArray1;
    private float[][] mGuideLinesArray2;
    private float[][] mGuideLinesArray3;
    private float[][] mGuideLinesArrayAVR;
    private float[][] mGuideLinesArrayAVL;
    private float[][] mGuideLinesArrayAVF;
    private float[][] mGuideLinesArrayV1;
    private float[][] mGuideLinesArrayV2;
    private float[][] mGuideLinesArrayV3;
    private float[][] mGuideLinesArrayV4;
    private float[][] mGuideLinesArrayV5;
    private float[][] mGuideLinesArrayV6;

    /**
     * Sampling buffers per lead, in the same [0] Y / [1] X layout, sized for at least
     * SAMPLE_LENGTH + PACKAGE_LENGTH points.
     */
    private float[][] mGuideLinesArray1Sample;
    private float[][] mGuideLinesArray2Sample;
    private float[][] mGuideLinesArray3Sample;
    private float[][] mGuideLinesArrayAVRSample;
    private float[][] mGuideLinesArrayAVLSample;
    private float[][] mGuideLinesArrayAVFSample;
    private float[][] mGuideLinesArrayV1Sample;
    private float[][] mGuideLinesArrayV2Sample;
    private float[][] mGuideLinesArrayV3Sample;
    private float[][] mGuideLinesArrayV4Sample;
    private float[][] mGuideLinesArrayV5Sample;
    private float[][] mGuideLinesArrayV6Sample;

    /**
     * False while the auto-scale step has not run; it is set once and not cleared here.
     */
    private boolean sampleFlag;
    /**
     * Per lead: [0] is the maximum and [1] the minimum of the sampled points. It must be allocated
     * as [LEAD_COUNT][2] before sampling ends.
     */
    float[][] maxMinSample;

    /**
     * Layout is [lead][2k] for the maximum and [lead][2k + 1] for the minimum of segment k.
     */
    private float[][] mPreviousMaxMinDataArray;  // 每600个点一段，存储每段里面的最大值和最小值

    /**
     * Takes one package of points for all 12 leads, laid out as source[lead][point]. The first
     * SAMPLE_LENGTH or so points fill the Sample buffers. The next package triggers one-time
     * auto-scaling and allocation of the display rows. After that, packages are written in a sweep
     * that wraps at the right edge and keeps a blank gap ahead of the write position.
     */
    public void addSourcePointNewSecond(int[][] source, int muscleFilterSignal) {

        this.mMuscleFilterSignal = muscleFilterSignal;
        // count++ is evaluated as part of the message argument, so it advances once per call
        // whether or not the log line is shown.
        Log.i("EcgWave", "------count:" + count++);
        // The package length is taken from lead 0 on every call, and all index arithmetic uses it.
        // Every row of source must be at least this long, and source must have LEAD_COUNT rows.
        PACKAGE_LENGTH = source[0].length;    // 每包的点数


        // Sampling takes every package whose start index is at most SAMPLE_LENGTH. With 8-point
        // packages the last one starts at 848, so points 0..855 are stored and the next call
        // arrives with 856 points received. The Sample arrays must therefore hold at least
        // SAMPLE_LENGTH + PACKAGE_LENGTH points.
        if (mTotalLengthSecond <= SAMPLE_LENGTH) {
            // 还在采样，往Sample数组里面存值
            for (int j = 0; j < LEAD_COUNT; j++) {
                switch (j) {
                    case 0:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArray1Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArray1Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }

                        // The end argument is the last written index, not one past it.
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1Sample);

                        break;

                    case 1:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArray2Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArray2Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2Sample);
                        break;

                    case 2:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArray3Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArray3Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3Sample);

                        break;
                    case 3:
                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayAVRSample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayAVRSample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVRSample);

                        break;
                    case 4:
                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayAVLSample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayAVLSample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVLSample);

                        break;
                    case 5:
                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayAVFSample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayAVFSample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVFSample);

                        break;

                    case 6:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV1Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV1Sample[1][mTotalLengthSecond + i] = axisXStride * ((mEffectiveLengthSecond + i));
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1Sample);

                        break;

                    case 7:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV2Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV2Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2Sample);
                        break;

                    case 8:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV3Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV3Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3Sample);

                        break;

                    case 9:
                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV4Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV4Sample[1][mTotalLengthSecond + i] = axisXStride * ((mEffectiveLengthSecond + i));
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4Sample);

                        break;
                    case 10:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV5Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV5Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5Sample);

                        break;
                    case 11:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV6Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV6Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6Sample);

                        break;
                }
            }
            // 采样点的个数越来越大

            mEffectiveLengthSecond += PACKAGE_LENGTH;

        } else if (!sampleFlag) {
            // 采样结束，从Sample数组中找出最大的点和最小的点，求出比例系数，接下来就按照这个比例系数去画所有点


            for (int j = 0; j < LEAD_COUNT; j++) {


                switch (j) {

                    case 0:
                        // Both extremes are seeded from the first sample point, so no sentinel
                        // value is needed. Only the first SAMPLE_LENGTH points are scanned, even
                        // though the Sample arrays hold a few more.
                        maxMinSample[j][0] = mGuideLinesArray1Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArray1Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArray1Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArray1Sample[0][i];
                            }
                            if (mGuideLinesArray1Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArray1Sample[0][i];
                            }
                        }

                        break;

                    case 1:
                        maxMinSample[j][0] = mGuideLinesArray2Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArray2Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArray2Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArray2Sample[0][i];
                            }
                            if (mGuideLinesArray2Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArray2Sample[0][i];
                            }
                        }
                        break;

                    case 2:
                        maxMinSample[j][0] = mGuideLinesArray3Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArray3Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArray3Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArray3Sample[0][i];
                            }
                            if (mGuideLinesArray3Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArray3Sample[0][i];
                            }
                        }
                        break;
                    case 3:
                        maxMinSample[j][0] = mGuideLinesArrayAVRSample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayAVRSample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayAVRSample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayAVRSample[0][i];
                            }
                            if (mGuideLinesArrayAVRSample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayAVRSample[0][i];
                            }
                        }
                        break;
                    case 4:
                        maxMinSample[j][0] = mGuideLinesArrayAVLSample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayAVLSample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayAVLSample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayAVLSample[0][i];
                            }
                            if (mGuideLinesArrayAVLSample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayAVLSample[0][i];
                            }
                        }
                        break;
                    case 5:
                        maxMinSample[j][0] = mGuideLinesArrayAVFSample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayAVFSample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayAVFSample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayAVFSample[0][i];
                            }
                            if (mGuideLinesArrayAVFSample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayAVFSample[0][i];
                            }
                        }
                        break;

                    case 6:
                        maxMinSample[j][0] = mGuideLinesArrayV1Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV1Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV1Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV1Sample[0][i];
                            }
                            if (mGuideLinesArrayV1Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV1Sample[0][i];
                            }
                        }
                        break;

                    case 7:
                        maxMinSample[j][0] = mGuideLinesArrayV2Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV2Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV2Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV2Sample[0][i];
                            }
                            if (mGuideLinesArrayV2Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV2Sample[0][i];
                            }
                        }
                        break;
                    case 8:
                        maxMinSample[j][0] = mGuideLinesArrayV3Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV3Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV3Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV3Sample[0][i];
                            }
                            if (mGuideLinesArrayV3Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV3Sample[0][i];
                            }
                        }
                        break;
                    case 9:
                        maxMinSample[j][0] = mGuideLinesArrayV4Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV4Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV4Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV4Sample[0][i];
                            }
                            if (mGuideLinesArrayV4Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV4Sample[0][i];
                            }
                        }
                        break;
                    case 10:
                        maxMinSample[j][0] = mGuideLinesArrayV5Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV5Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV5Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV5Sample[0][i];
                            }
                            if (mGuideLinesArrayV5Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV5Sample[0][i];
                            }
                        }
                        break;
                    case 11:
                        maxMinSample[j][0] = mGuideLinesArrayV6Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV6Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV6Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV6Sample[0][i];
                            }
                            if (mGuideLinesArrayV6Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV6Sample[0][i];
                            }
                        }
                        break;
                }

                // 把最大值与最小值之差限制在160到640之间
                if (maxMinSample[j][0] - maxMinSample[j][1] > 640.0f) {
                    maxMinSample[j][0] = maxMinSample[j][1] + 640.0f;
                }

                if (maxMinSample[j][0] - maxMinSample[j][1] < 160.0f) {
                    maxMinSample[j][0] = maxMinSample[j][1] + 160.0f;
                }


                // Leads 0..5 add to the upper block and leads 6..11 to the lower block. Both sums
                // accumulate with += and are not reset here, which is safe only because this
                // branch runs once.
                if (j < 6) {
                    // Signal range is converted to small squares and rounded up. Example: a range
                    // of 300 with mInitialScale 0.05 needs 15 squares.
                    topNumberOfSquare += (int) Math.ceil((maxMinSample[j][0] - maxMinSample[j][1]) * mInitialScale);
                } else {
                    bottomNumberOfSquare += (int) Math.ceil((maxMinSample[j][0] - maxMinSample[j][1]) * mInitialScale);
                }

            }

            // These are the measured view size, so the first post-sampling package must arrive
            // after a measure pass. A zero width gives display rows of only dataBlankAuxiliary
            // columns, too short for the sample copy below.
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            numberOfSquare = (int) Math.floor(height / mSGridWidth);
          /*--------------找到合适的波形划分方案---------*/
            int numberOfSquare1 = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));
            // Schemes are tried in AllIndexSet order, and the first one whose scaled blocks fit
            // wins. If none fits, mRealScale keeps its earlier values (initially {0, 0}, i.e. 0.5)
            // and extraSpace below comes out negative.
            for (int i = 0; i < AllIndexSet.length; i++) {
                // Example: height 1000 px with 10 px squares gives 100 - 13 = 87. With 40 squares
                // top and 40 bottom, scale 2.0 needs 160, which does not fit; scale 1.0 needs 80,
                // which fits, so index 1 is chosen.
                if (mScale[AllIndexSet[i][0]] * topNumberOfSquare + mScale[AllIndexSet[i][1]] * bottomNumberOfSquare <= numberOfSquare1) {
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    break;
                }
            }
            // This is in pixels per gap. Continuing the example: (87 - 80) * 10 / 13 ≈ 5.38 px
            // added to each of the 13 gaps.
            extraSpace = (numberOfSquare1 - (mScale[mRealScale[0]] * topNumberOfSquare + mScale[mRealScale[1]] * bottomNumberOfSquare)) * mSGridWidth / (LEAD_COUNT + 1);

            /*----------对底层数组重新申请空间，并且初始化数组--------*/


            arrayLength = (int) Math.floor(width / axisXStride);
            // The extra dataBlankAuxiliary columns let the blank gap be written past the last
            // visible point without going out of bounds. X values are filled here once and are not
            // rewritten by the live paths.
            mGuideLinesArray1 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArray1[1].length; i++) {
                mGuideLinesArray1[0][i] = mEmptyYFlag;
                mGuideLinesArray1[1][i] = i * axisXStride;
            }
            mGuideLinesArray2 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArray2[1].length; i++) {
                mGuideLinesArray2[0][i] = mEmptyYFlag;
                mGuideLinesArray2[1][i] = i * axisXStride;
            }

            mGuideLinesArray3 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArray3[1].length; i++) {
                mGuideLinesArray3[0][i] = mEmptyYFlag;
                mGuideLinesArray3[1][i] = i * axisXStride;
            }
            mGuideLinesArrayAVR = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayAVR[1].length; i++) {
                mGuideLinesArrayAVR[0][i] = mEmptyYFlag;
                mGuideLinesArrayAVR[1][i] = i * axisXStride;
            }
            mGuideLinesArrayAVL = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayAVL[1].length; i++) {
                mGuideLinesArrayAVL[0][i] = mEmptyYFlag;
                mGuideLinesArrayAVL[1][i] = i * axisXStride;
            }
            mGuideLinesArrayAVF = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayAVF[1].length; i++) {
                mGuideLinesArrayAVF[0][i] = mEmptyYFlag;
                mGuideLinesArrayAVF[1][i] = i * axisXStride;
            }

            mGuideLinesArrayV1 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV1[1].length; i++) {
                mGuideLinesArrayV1[0][i] = mEmptyYFlag;
                mGuideLinesArrayV1[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV2 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV2[1].length; i++) {
                mGuideLinesArrayV2[0][i] = mEmptyYFlag;
                mGuideLinesArrayV2[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV3 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV3[1].length; i++) {
                mGuideLinesArrayV3[0][i] = mEmptyYFlag;
                mGuideLinesArrayV3[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV4 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV4[1].length; i++) {
                mGuideLinesArrayV4[0][i] = mEmptyYFlag;
                mGuideLinesArrayV4[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV5 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV5[1].length; i++) {
                mGuideLinesArrayV5[0][i] = mEmptyYFlag;
                mGuideLinesArrayV5[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV6 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV6[1].length; i++) {
                mGuideLinesArrayV6[0][i] = mEmptyYFlag;
                mGuideLinesArrayV6[1][i] = i * axisXStride;
            }


            int num12 = LEAD_COUNT;
            // This equals arrayLength; getMeasuredWidth() is read again rather than using width.
            double num = Math.floor(getMeasuredWidth() / axisXStride);
            // The number of 600-point segments is x + 1, so a partial last segment still gets a
            // slot. Example: 1440 points give x = 2, so there are 3 segments and 6 floats per
            // lead.
            int x = (int) Math.floor(num / 600.0);

            // Layout per lead: [2k] is the maximum and [2k + 1] the minimum of segment k, where
            // point p belongs to segment p / 600. Segments not yet reached keep Java's zero fill.
            mPreviousMaxMinDataArray = new float[num12][(x + 1) * 2];

            for (int j = 0; j < LEAD_COUNT; j++) {
                switch (j) {
                    case 0:
                        Log.v("111111", "mTotalLengthSecond-->" + mTotalLengthSecond + "--mGuideLinesArray1--" + mGuideLinesArray1[0].length + "--mGuideLinesArray1Sample" + mGuideLinesArray1Sample[0].length);
                        // Every point received so far is copied, not just SAMPLE_LENGTH. The
                        // display row must be longer than mTotalLengthSecond + PACKAGE_LENGTH.
                        // Because i starts at 0, each segment's first point is seen first and
                        // resets that segment's pair.
                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArray1[0][i] = mGuideLinesArray1Sample[0][i];
                            // The first point of a segment replaces both extremes, so values from
                            // before are discarded rather than merged.
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray1Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray1Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArray1Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray1Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArray1Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray1Sample[0][i];
                                }
                            }

                        }

                        break;

                    case 1:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArray2[0][i] = mGuideLinesArray2Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray2Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray2Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArray2Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray2Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArray2Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray2Sample[0][i];
                                }
                            }

                        }
                        break;

                    case 2:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArray3[0][i] = mGuideLinesArray3Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray3Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray3Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArray3Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray3Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArray3Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray3Sample[0][i];
                                }
                            }


                        }
                        break;
                    case 3:
                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayAVR[0][i] = mGuideLinesArrayAVRSample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVRSample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVRSample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayAVRSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVRSample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayAVRSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVRSample[0][i];
                                }
                            }

                        }
                        break;
                    case 4:
                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayAVL[0][i] = mGuideLinesArrayAVLSample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVLSample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVLSample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayAVLSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVLSample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayAVLSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVLSample[0][i];
                                }
                            }

                        }
                        break;
                    case 5:
                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayAVF[0][i] = mGuideLinesArrayAVFSample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVFSample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVFSample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayAVFSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVFSample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayAVFSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVFSample[0][i];
                                }
                            }

                        }
                        break;

                    case 6:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV1[0][i] = mGuideLinesArrayV1Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV1Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV1Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV1Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV1Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV1Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV1Sample[0][i];
                                }
                            }

                        }

                        break;

                    case 7:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV2[0][i] = mGuideLinesArrayV2Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV2Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV2Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV2Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV2Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV2Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV2Sample[0][i];
                                }
                            }

                        }
                        break;
                    case 8:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV3[0][i] = mGuideLinesArrayV3Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV3Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV3Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV3Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV3Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV3Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV3Sample[0][i];
                                }
                            }

                        }
                        break;
                    case 9:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV4[0][i] = mGuideLinesArrayV4Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV4Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV4Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV4Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV4Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV4Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV4Sample[0][i];
                                }
                            }

                        }
                        break;

                    case 10:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV5[0][i] = mGuideLinesArrayV5Sample[0][i];

                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV5Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV5Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV5Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV5Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV5Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV5Sample[0][i];
                                }
                            }

                        }

                        break;

                    case 11:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV6[0][i] = mGuideLinesArrayV6Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV6Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV6Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV6Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV6Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV6Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV6Sample[0][i];
                                }
                            }

                        }

                        break;


                }
            }

            // 把当前这一包数据也放进去

            for (int j = 0; j < LEAD_COUNT; j++) {
                // The current package goes right after the copied sample points, at index
                // mTotalLengthSecond, the same place sampling would have put it. It is not folded
                // into the segment extremes.
                switch (j) {
                    case 0:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArray1[0][mTotalLengthSecond + i] = source[j][i];
                        }

                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);

                        break;

                    case 1:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArray2[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                        break;

                    case 2:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArray3[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);

                        break;
                    case 3:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayAVR[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);

                        break;
                    case 4:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayAVL[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);

                        break;
                    case 5:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayAVF[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);

                        break;

                    case 6:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV1[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);

                        break;

                    case 7:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV2[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                        break;

                    case 8:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV3[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);

                        break;

                    case 9:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV4[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);

                        break;
                    case 10:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV5[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);

                        break;
                    case 11:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV6[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);

                        break;
                }
            }

            // This is placed after mRealScale, extraSpace and all display rows are set up. Calling
            // it earlier would run it against values from before this branch.
            setCoordinateOrigin();

            // Setting this flag last keeps later calls out of this branch and in the live paths,
            // so scaling and allocation never happen twice.
            sampleFlag = true;

            // The write position again moves in step with the received count. After this call both
            // equal the number of points on screen.
            mEffectiveLengthSecond += PACKAGE_LENGTH;

        } else {
            // Branch order matters: a write position exactly equal to the display length L would
            // also pass the next test (L > L - PACKAGE_LENGTH). Checking equality first sends it
            // to a clean restart at 0. L is mGuideLinesArray1[0].length - dataBlankAuxiliary, and
            // every lead's display row has that same length.
            if (mEffectiveLengthSecond == mGuideLinesArray1[0].length - dataBlankAuxiliary) {

                // This is a full sweep: writing restarts at the left edge and overwrites the
                // oldest points in place.
                mEffectiveLengthSecond = (0);// 从0点重来
                for (int j = 0; j < LEAD_COUNT; j++) {
                    switch (j) {
                        case 0:
                            // A whole package fits from index 0 because the package length is
                            // smaller than the display length.
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray1[0][mEffectiveLengthSecond + i] = source[j][i];


                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);
                            break;

                        case 1:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray2[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                            break;

                        case 2:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray3[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);

                            break;
                        case 3:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVR[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);

                            break;
                        case 4:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVL[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);

                            break;
                        case 5:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVF[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);

                            break;

                        case 6:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV1[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);
                            break;

                        case 7:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV2[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                            break;

                        case 8:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV3[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);

                            break;

                        case 9:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV4[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);
                            break;

                        case 10:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV5[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);

                            break;
                        case 11:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV6[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);

                            break;
                    }
                }

                // The segment extremes are not updated on this path; only the plain path below
                // maintains them.
                mEffectiveLengthSecond += PACKAGE_LENGTH;


                // Runs whenever a sweep wraps, in this branch and the split-package branch below,
                // not on every package.
                reCalculateX_YLocation();
                Log.i("EcgWave", "----recalculate location 1");
            } else if (mEffectiveLengthSecond > mGuideLinesArray1[0].length - PACKAGE_LENGTH - dataBlankAuxiliary) {

                for (int j = 0; j < LEAD_COUNT; j++) {

                    switch (j) {
                        case 0:

                            // This loop writes exactly L - pos points, filling the row up to index
                            // L - 1.
                            for (int i = 0; i < mGuideLinesArray1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                Log.e("length---", "source[0].length---" + source[0].length + "--" + (mEffectiveLengthSecond + i) + " ---mGuideLinesArray1[0]--" + mGuideLinesArray1[0].length + "mGuideLinesArray1[0].length -dataBlankAuxiliary-mEffectiveLengthSecond" + (mGuideLinesArray1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond));
                                mGuideLinesArray1[0][mEffectiveLengthSecond + i] = source[j][i];
                            }

                            // Only the part written before the end of the row is compressed; the
                            // end index is L - 1 inclusive.
                            compress(mEffectiveLengthSecond, mGuideLinesArray1[0].length - dataBlankAuxiliary - 1, mGuideLinesArray1);

                            for (int i = mGuideLinesArray1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArray1[0][i % (mGuideLinesArray1[0].length - dataBlankAuxiliary)] = source[0][i];
                            }

                            break;

                        case 1:

                            for (int i = 0; i < mGuideLinesArray2[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArray2[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArray2[0].length - dataBlankAuxiliary - 1, mGuideLinesArray2);
                            for (int i = mGuideLinesArray1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArray2[0][i % (mGuideLinesArray2[0].length - dataBlankAuxiliary)] = mGuideLinesArray2[0][i];
                            }

                            break;

                        case 2:

                            for (int i = 0; i < mGuideLinesArray3[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArray3[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArray3[0].length - dataBlankAuxiliary - 1, mGuideLinesArray3);

                            for (int i = mGuideLinesArray3[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArray3[0][i % (mGuideLinesArray3[0].length - dataBlankAuxiliary)] = mGuideLinesArray3[0][i];
                            }
                            break;
                        case 3:
                            for (int i = 0; i < mGuideLinesArrayAVR[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayAVR[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayAVR[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayAVR);

                            for (int i = mGuideLinesArrayAVR[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayAVR[0][i % (mGuideLinesArrayAVR[0].length - dataBlankAuxiliary)] = mGuideLinesArrayAVR[0][i];
                            }
                            break;
                        case 4:
                            for (int i = 0; i < mGuideLinesArrayAVL[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayAVL[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayAVL[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayAVL);

                            for (int i = mGuideLinesArrayAVL[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayAVL[0][i % (mGuideLinesArrayAVL[0].length - dataBlankAuxiliary)] = mGuideLinesArrayAVL[0][i];
                            }
                            break;
                        case 5:
                            for (int i = 0; i < mGuideLinesArrayAVF[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayAVF[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayAVF[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayAVF);

                            for (int i = mGuideLinesArrayAVF[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayAVF[0][i % (mGuideLinesArrayAVF[0].length - dataBlankAuxiliary)] = mGuideLinesArrayAVF[0][i];
                            }
                            break;

                        case 6:

                            for (int i = 0; i < mGuideLinesArrayV1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV1[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV1[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV1);
                            for (int i = mGuideLinesArrayV1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV1[0][i % (mGuideLinesArrayV1[0].length - dataBlankAuxiliary)] = mGuideLinesArrayV1[0][i];
                            }


                            break;
                        case 7:

                            for (int i = 0; i < mGuideLinesArrayV2[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV2[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV2[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV2);
                            for (int i = mGuideLinesArrayV2[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV2[0][i % (mGuideLinesArrayV2[0].length - dataBlankAuxiliary)] = mGuideLinesArrayV2[0][i];
                            }
                            break;

                        case 8:

                            for (int i = 0; i < mGuideLinesArrayV3[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV3[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV3[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV3);
                            for (int i = mGuideLinesArrayV3[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV3[0][i % (mGuideLinesArrayV3[0].length - dataBlankAuxiliary)] = mGuideLinesArrayV3[0][i];
                            }
                            break;

                        case 9:
                            for (int i = 0; i < mGuideLinesArrayV4[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV4[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV4[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV4);
                            for (int i = mGuideLinesArrayV4[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV4[0][i % (mGuideLinesArrayV4[0].length - dataBlankAuxiliary)] = mGuideLinesArrayV4[0][i];
                            }
                            break;

                        case 10:

                            for (int i = 0; i < mGuideLinesArrayV5[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV5[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV5[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV5);
                            for (int i = mGuideLinesArrayV5[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV5[0][i % (mGuideLinesArrayV5[0].length - dataBlankAuxiliary)] = mGuideLinesArrayV5[0][i];
                            }

                            break;
                        case 11:

                            for (int i = 0; i < mGuideLinesArrayV6[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV6[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV6[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV6);
                            for (int i = mGuideLinesArrayV6[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV6[0][i % (mGuideLinesArrayV6[0].length - dataBlankAuxiliary)] = mGuideLinesArrayV6[0][i];
                            }
                            break;
                    }
                }
                // The write position wraps modulo the display length. Example: 996 + 8 = 1004, and
                // 1004 % 1000 = 4. After this branch the position is always below PACKAGE_LENGTH.
                mEffectiveLengthSecond = (mEffectiveLengthSecond + PACKAGE_LENGTH) % (mGuideLinesArray1[0].length - dataBlankAuxiliary);
                reCalculateX_YLocation();
                Log.i("EcgWave", "----recalculate location 2");
            } else {
                // 写入数据，同时更新每600个点的最大值和最小值

                for (int j = 0; j < LEAD_COUNT; j++) {
                    switch (j) {
                        case 0:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray1[0][mEffectiveLengthSecond + i] = source[j][i];
                                // When a new sweep reaches the first point of a segment, that
                                // segment's pair is reset. From then on it reflects only the
                                // current sweep.
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);

                            break;

                        case 1:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray2[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                            break;

                        case 2:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray3[0][mEffectiveLengthSecond + i] = source[j][i];
                                // For this lead the segment extremes are derived from the first
                                // two channels as II - I (lead III), not read from the stored
                                // value.
                                float temp = source[1][i] - source[0][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);
                            break;
                        case 3:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVR[0][mEffectiveLengthSecond + i] = source[j][i];
                                // The extremes follow aVR = -(I + II) / 2, computed in double and
                                // then narrowed to float.
                                float temp = (float) ((source[1][i] + source[0][i]) * (-0.5));
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);
                            break;
                        case 4:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVL[0][mEffectiveLengthSecond + i] = source[j][i];
                                // The extremes follow aVL = I - II / 2.
                                float temp = (float) (source[0][i] - source[1][i] * 0.5);
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);
                            break;

                        case 5:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVF[0][mEffectiveLengthSecond + i] = source[j][i];
                                // The extremes follow aVF = II - I / 2.
                                float temp = (float) (source[1][i] - source[0][i] * 0.5);
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);
                            break;

                        case 6:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV1[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);
                            break;

                        case 7:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV2[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                            break;

                        case 8:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV3[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);
                            break;

                        case 9:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV4[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);
                            break;
                        case 10:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV5[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);
                            break;
                        case 11:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV6[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j - 4][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j - 4][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j - 4][i];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);
                            break;
                    }
                }

                // After this the write position can equal L exactly, never more. The next call
                // then takes the restart-at-0 branch.
                mEffectiveLengthSecond += PACKAGE_LENGTH;
            }

            // 在当前刷新点后面填充空线
            for (int j = 0; j < LEAD_COUNT; j++) {
                switch (j) {
                    case 0:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {

                            mGuideLinesArray1[0][i] = dataBlankValue;
                        }
                        break;

                    case 1:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArray2[0][i] = dataBlankValue;
                        }
                        break;

                    case 2:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArray3[0][i] = dataBlankValue;
                        }

                        break;
                    case 3:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayAVR[0][i] = dataBlankValue;
                        }
                        break;
                    case 4:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayAVL[0][i] = dataBlankValue;
                        }
                        break;
                    case 5:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayAVF[0][i] = dataBlankValue;
                        }
                        break;

                    case 6:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV1[0][i] = dataBlankValue;
                        }
                        break;
                    case 7:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV2[0][i] = dataBlankValue;
                        }
                        break;
                    case 8:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV3[0][i] = dataBlankValue;
                        }
                        break;
                    case 9:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV4[0][i] = dataBlankValue;
                        }
                        break;
                    case 10:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV5[0][i] = dataBlankValue;
                        }
                        break;
                    case 11:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV6[0][i] = dataBlankValue;
                        }
                        break;
                }
            }
        }

        // The received-point count only grows. Together with sampleFlag it selects the phase, so
        // once sampling is over every later call takes the live branch.
        mTotalLengthSecond += PACKAGE_LENGTH;
        // postInvalidate queues the redraw to the UI thread, so this method can run on a
        // background thread.
        postInvalidate();
    }


}
