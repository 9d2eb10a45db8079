/*
 * Draws one lead, chosen by mDiagramOpts, as a scrolling trace. sampling buffers each early batch
 * into a fixed sample array. preDraw then scans that buffer for extremes, picks a vertical scale
 * pair from AllIndexSet that fits the view height, sizes the on-screen point array to the view
 * width, and copies the buffered samples and the current batch into it. drawing writes each later
 * batch at a write pointer that wraps at the array's capacity and tracks max/min pairs per 600
 * points; on each wrap, reCalcCoordinateLocation re-fits the scale and baseline from those pairs.
 * drawLine joins consecutive real points, skipping placeholder values and breaking at the gap
 * marker written after the pointer.
 */
package com.rennevex.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CardiographLeadView extends CardiographView {

    /**
     * 导联别名列表
     */
    protected static final String[] mLeadAlias = new String[]{"I", "II", "III", "aVR", "aVL", "aVF", "V1",
            "V2", "V3", "V4", "V5", "V6", "V3R", "V4R", "V5R", "V7", "V8", "V9"};

    /**
     * 采样数据
     * <p>
     * 0:Y值 1:X坐标
     */
    private final float[][] mGuideLinesArraySample = new float[2][950];

    /**
     * Points actually drawn: row 0 holds Y values and row 1 holds X coordinates (i * axisXStride).
     * It has 8 slots beyond the width-derived capacity, so the gap-marker run written after the
     * write pointer stays in bounds even when the pointer sits at capacity.
     */
    private float[][] mGuideLinesArray;

    /**
     * Pixel offsets of the lead label from the axis origin: 70 right and 20 up.
     */
    int textXOffset = 70;
    int textYOffset = 20;
    /**
     * Baseline Y, set only by setCoordinate; mAxisX is always set to 0 there.
     */
    private float mAxisY;
    private float mAxisX;
    /**
     * Heights above and below the baseline, counted in grid squares. reCalcCoordinateLocation
     * resets them to 0, but preDraw adds to whatever they already hold.
     */
    private int mBottomSquareHeight;
    private int mTopSquareHeight;

    public CardiographLeadView(Context context) {
        super(context);
    }

    public CardiographLeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardiographLeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // A single drawn lead, so the layout code splits spare height into mLeadCount + 1 = 2
        // gaps.
        mLeadCount = 1;
        mFilterWaveLeadCount = 12;
    }

    /**
     * 抽样
     *
     * @param dataArr 数据
     */
    @Override
    protected int sampling(int[][] dataArr) {

        int dataLength = 0;
        int firstDataLength = 0;

        // The batch length is taken from row 0, so every row of dataArr must be at least that
        // long. Only row mDiagramOpts is stored, at offset mTotalReceiveLength. For example, an
        // offset of 100 and a batch of 25 fill indices 100..124. Offset plus length must stay
        // within 950, or the writes throw ArrayIndexOutOfBoundsException.
        dataLength = dataArr[0].length;
        firstDataLength = mTotalReceiveLength;
        for (int j = 0; j < dataLength; j++) {
            mGuideLinesArraySample[0][j + firstDataLength] = dataArr[mDiagramOpts][j];
            mGuideLinesArraySample[1][j + firstDataLength] = (j + firstDataLength) * axisXStride;
        }

        //数据紧凑算法
        compress(firstDataLength, firstDataLength + dataLength - 1, mGuideLinesArraySample);

        // Returns only the size of this batch, not the total buffered so far.
        return dataLength;
    }

    /**
     * 绘图之前的预处理
     */
    @Override
    protected int preDraw(int[][] dataArr) {


        int dataLength = dataArr[0].length;
        // Recreated on each call: [0][0] holds the maximum and [0][1] the minimum for the single
        // lead.
        maxMinSample = new float[1][2];
        maxMinSample[0][0] = mGuideLinesArraySample[0][0];
        maxMinSample[0][1] = mGuideLinesArraySample[0][0];

        // Scans the first 850 slots whatever mTotalReceiveLength is; slots not yet written hold 0
        // and take part in the range.
        for (int i = 0; i < 850; i++) {
            if (mGuideLinesArraySample[0][i] > maxMinSample[0][0]) {
                maxMinSample[0][0] = mGuideLinesArraySample[0][i];
            }
            if (mGuideLinesArraySample[0][i] < maxMinSample[0][1]) {
                maxMinSample[0][1] = mGuideLinesArraySample[0][i];
            }
        }

        // The range in grid squares, rounded up, is given to both the top and the bottom. Example:
        // max 1.2, min -0.3 and drawAmplitude 10 give ceil(15) = 15 squares each.
        mTopSquareHeight += (int) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude);
        mBottomSquareHeight += (int) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude);

        int canvasHeight = getMeasuredHeight();
        int canvasWidth = getMeasuredWidth();
        //calculate extraSpace,realScaleIndexX,realScaleIndexY

        //top bottom line
        int topBottomBorder = (int) Math.floor((canvasHeight) / mSGridWidth);

        //得到最优的缩放倍数
        for (int i = 0; i < AllIndexSet.length; i++) {
            // The first pair in AllIndexSet whose scaled top plus bottom fits the whole-square
            // height wins. If no pair fits, mRealScale keeps its previous values.
            if (mTopSquareHeight * mScale[AllIndexSet[i][0]] + mBottomSquareHeight * mScale[AllIndexSet[i][1]] <= topBottomBorder) {
                mRealScale[0] = AllIndexSet[i][0];
                mRealScale[1] = AllIndexSet[i][1];
                break;
            }
        }

        //计算线之间的间距
        float spaceCount = (topBottomBorder - (mTopSquareHeight * mScale[mRealScale[0]] + mBottomSquareHeight * mScale[mRealScale[1]]));
        // Leftover squares are converted to pixels and split into two gaps. Example: 60 squares,
        // 45 used and a grid width of 10 give 15 * 10 / 2 = 75.
        extraSpace = spaceCount * mSGridWidth / (mLeadCount + 1);

        //计算画布宽度可容纳的数据点数
        arrayLength = (int) Math.floor((canvasWidth) / axisXStride);

        // Capacity is the width-derived column count; 8 extra slots hold the gap run.
        mGuideLinesArray = new float[2][arrayLength + 8];
        //初始化占位Y值和X坐标
        for (int i = 0; i < mGuideLinesArray[1].length; ++i) {
            // Placeholder Y value that drawLine skips, so columns with no data draw nothing.
            mGuideLinesArray[0][i] = 0.3247812f;
            mGuideLinesArray[1][i] = i * axisXStride;
        }

        //压缩数据，采样算法
        int dataCompressLength = ((int) Math.floor(Math.floor((getMeasuredWidth()) / axisXStride) / 600.0) + 1);
        dataCompressLength *= 2;

        // Only row 0 is used by this view.
        mPreviousMaxMinDataArray = new float[mLeadCount][dataCompressLength];

        //mGuideLinesArray赋值才能画到画布上。
        //填充数据到mGuideLinesArray（坐标点）
        for (int i = 0; i < mTotalReceiveLength; ++i) {
            // Buffered samples land at the same indices, so mTotalReceiveLength must not exceed
            // the array length.
            mGuideLinesArray[0][i] = mGuideLinesArraySample[0][i];

            //每600个点记录一组最大值和最小值
            if (i % 600 == 0) {
                // The first point of each 600-block seeds both its max slot (even) and its min
                // slot (odd). Example: i = 1250 falls in block 2, which uses slots 4 and 5.
                mPreviousMaxMinDataArray[0][i / 600 * 2] = mGuideLinesArraySample[0][i];
                mPreviousMaxMinDataArray[0][i / 600 * 2 + 1] = mGuideLinesArraySample[0][i];
            } else {
                if (mPreviousMaxMinDataArray[0][i / 600 * 2] < mGuideLinesArraySample[0][i]) {
                    mPreviousMaxMinDataArray[0][i / 600 * 2] = mGuideLinesArraySample[0][i];
                }
                if (mPreviousMaxMinDataArray[0][i / 600 * 2 + 1] > mGuideLinesArraySample[0][i]) {
                    mPreviousMaxMinDataArray[0][i / 600 * 2 + 1] = mGuideLinesArraySample[0][i];
                }
            }
        }

        for (int i = 0; i < dataLength; ++i) {
            // The current batch is appended after the buffered samples. It is not folded into the
            // max/min pairs.
            mGuideLinesArray[0][i + mTotalReceiveLength] = dataArr[mDiagramOpts][i];

        }
        compress(mTotalReceiveLength, mTotalReceiveLength + dataLength - 1, mGuideLinesArray);

        //坐标设置
        setCoordinate();

        return dataLength;
    }

    @Override
    protected void drawing(int[][] dataArr) {


        int dataLength = dataArr[0].length;

        //有效数据长度达到数组末尾后从头开始写
        if (mEffectiveLength == mGuideLinesArray[0].length - 8) {
            // The pointer sits exactly at capacity, so this batch restarts at index 0, and the
            // scale and baseline are then re-fitted from the stored max/min pairs.
            mEffectiveLength = 0;
            for (int i = 0; i < dataLength; ++i) {
                mGuideLinesArray[0][i + mEffectiveLength] = dataArr[mDiagramOpts][i];
            }

            //数据紧凑算法
            compress(mEffectiveLength, mEffectiveLength + dataLength - 1, mGuideLinesArray);

            //更新有效数据位置指针
            mEffectiveLength += dataLength;

            reCalcCoordinateLocation();

        } else if (mEffectiveLength > mGuideLinesArray[0].length - dataLength - 8) {//不到下一次末尾的时候要取余
            //把剩余部分补满

            for (int i = 0; i < mGuideLinesArray[0].length - 8 - mEffectiveLength; ++i) {
                // The batch would run past capacity, so only its first (capacity - pointer)
                // samples fill the tail. Example: capacity 1000, pointer 990 and a batch of 25
                // write 10 samples to 990..999.
                mGuideLinesArray[0][i + mEffectiveLength] = dataArr[mDiagramOpts][i];
            }

            //数据紧凑算法
            compress(mEffectiveLength, mGuideLinesArray[0].length - 8 - 1, mGuideLinesArray);

            //剩余部分从0开始补数据
            for (int i = mGuideLinesArray[0].length - 8 - mEffectiveLength; i < dataLength; ++i) {
                // The rest of the batch wraps to the front. In the example, 15 samples go to
                // 0..14, and the pointer becomes (990 + 25) % 1000 = 15.
                mGuideLinesArray[0][(i + mEffectiveLength) % (mGuideLinesArray[0].length - 8)] = dataArr[mDiagramOpts][i];

            }

            //更新有效数据位置
            mEffectiveLength = (mEffectiveLength + dataLength) % (mGuideLinesArray[0].length - 8);

            // Re-fits the scale only on a wrap, so the layout changes once per pass across the
            // screen.
            reCalcCoordinateLocation();

        } else {
            // Normal append. The 600-block index is taken from the absolute position (pointer +
            // i), so the pairs line up with those built in preDraw.
            for (int i = 0; i < dataLength; ++i) {
                mGuideLinesArray[0][i + mEffectiveLength] = dataArr[mDiagramOpts][i];

                //每600个点记录一组最大值和最小值
                if ((mEffectiveLength + i) % 600 == 0) {
                    mPreviousMaxMinDataArray[0][(mEffectiveLength + i) / 600 * 2] = dataArr[mDiagramOpts][i];
                    mPreviousMaxMinDataArray[0][(mEffectiveLength + i) / 600 * 2 + 1] = dataArr[mDiagramOpts][i];
                } else {
                    if (mPreviousMaxMinDataArray[0][(mEffectiveLength + i) / 600 * 2] < dataArr[mDiagramOpts][i]) {
                        mPreviousMaxMinDataArray[0][(mEffectiveLength + i) / 600 * 2] = dataArr[mDiagramOpts][i];
                    }
                    if (mPreviousMaxMinDataArray[0][(mEffectiveLength + i) / 600 * 2 + 1] > dataArr[mDiagramOpts][i]) {
                        mPreviousMaxMinDataArray[0][(mEffectiveLength + i) / 600 * 2 + 1] = dataArr[mDiagramOpts][i];
                    }
                }
            }

            //数据紧凑算法
            compress(mEffectiveLength, mEffectiveLength + dataLength - 1, mGuideLinesArray);

            //更新有效数据位置
            mEffectiveLength += dataLength;
        }

        //去除绘图残影，保留一定空数据
        for (int i = mEffectiveLength; i < mEffectiveLength + 8; ++i) {
            // Gap marker. drawLine breaks the trace here, so the older trace ahead of the pointer
            // is not joined to the newest point.
            mGuideLinesArray[0][i] = 0.143528f;
        }

    }

    @Override
    protected void drawLeadDescription(Canvas c) {
        super.drawLeadDescription(c);
        // The label comes from mLeadAlias[mDiagramOpts], so mDiagramOpts must be below 18.
        c.drawText(mLeadAlias[mDiagramOpts], mAxisX + textXOffset, (mAxisY - textYOffset), mPaint);
    }

    @Override
    protected void drawLine(Canvas c) {
        super.drawLine(c);
        // Stays null until preDraw has run, so nothing is traced before then.
        if (mGuideLinesArray != null) {
            int lastIndex = -1;
            // Only the first capacity slots are drawn; the 8 extra slots are never drawn.
            for (int j = 0; j < mGuideLinesArray[0].length - 8; ++j) {
                if (j == 0) {
                    lastIndex = -1;
                }
                // Exact float comparison works because the markers are stored from the same
                // literals. A gap resets lastIndex, so the next real point starts a new segment.
                if (mGuideLinesArray[0][j] == 0.143528f) {
                    lastIndex = -1;
                } else if (mGuideLinesArray[0][j] == 0.3247812f) {
                    // The placeholder keeps lastIndex, so a segment can bridge across placeholder
                    // columns.
                    continue;
                } else {
                    if (lastIndex != -1) {
                        // Y = mAxisY - value * drawAmplitude * scale * gridWidth, so larger values
                        // are drawn higher. Only the top scale index mRealScale[0] is used.
                        c.drawLine(
                                mGuideLinesArray[1][lastIndex],
                                (mAxisY - ((mGuideLinesArray[0][lastIndex] * drawAmplitude) * mScale[mRealScale[0]]) * mSGridWidth),
                                mGuideLinesArray[1][j],
                                (mAxisY - ((mGuideLinesArray[0][j] * drawAmplitude) * mScale[mRealScale[0]]) * mSGridWidth),
                                mPaint);
                    }
                    lastIndex = j;
                }
            }
        }
    }

    @Override
    protected void setCoordinate() {
        mAxisX = 0;
        // The baseline sits one grid width plus extraSpace plus (max + range / 2) scaled to
        // pixels. Example: grid 10, extraSpace 75, max 1.2, min -0.3, amplitude 10 and scale 1
        // give 10 + 75 + 1.95 * 100 = 280.
        mAxisY = ((mSGridWidth + extraSpace + (maxMinSample[0][0] + ((maxMinSample[0][0] - maxMinSample[0][1]) / 2)) * drawAmplitude * mSGridWidth * mScale[mRealScale[0]]));

    }

    @Override
    protected void reCalcCoordinateLocation() {

        // Number of max/min pairs minus one; the final pair is left out of the statistics.
        int dataCompressLength = mPreviousMaxMinDataArray[0].length / 2 - 1;

        int canvasHeight = getMeasuredHeight();

        //根据mPreviousMaxMinDataArray数组调整基线位置
        mTopSquareHeight = 0;
        mBottomSquareHeight = 0;

        // With few pairs, averages the maxima without the largest one and the minima without the
        // smallest one. Example: maxima 3, 5 and 4 give (12 - 5) / 2 = 3.5.
        if (dataCompressLength <= 6) {

            //原数值相加
            float sum = 0;
            float minSum = 0;
            //极值
            float max = (mPreviousMaxMinDataArray[0][0]);
            float min = (mPreviousMaxMinDataArray[0][1]);
            for (int i = 0; i < dataCompressLength; ++i) {
                sum += mPreviousMaxMinDataArray[0][i * 2];
                if (mPreviousMaxMinDataArray[0][i * 2] > max) {
                    max = mPreviousMaxMinDataArray[0][i * 2];
                }
                minSum += mPreviousMaxMinDataArray[0][i * 2 + 1];
                if (mPreviousMaxMinDataArray[0][i * 2 + 1] < min) {
                    min = mPreviousMaxMinDataArray[0][i * 2 + 1];
                }
            }

            maxMinSample[0][0] = dataCompressLength > 1 ? (sum - max) / (dataCompressLength - 1) : max;
            maxMinSample[0][1] = dataCompressLength > 1 ? (minSum - min) / (dataCompressLength - 1) : min;

            //把绘制高度限制在5到20之间
            float drawAmp = (maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude;

            // Moves the max so the range spans 5 to 20 squares. Example: min 0, amplitude 10 and a
            // range of 3 give drawAmp 30, so max becomes 2 and the range is 20 squares.
            if (drawAmp > 20) {
                maxMinSample[0][0] = maxMinSample[0][1] + 20 / drawAmplitude;
            }
            if (drawAmp < 5) {
                maxMinSample[0][0] = maxMinSample[0][1] + 5 / drawAmplitude;
            }

            mTopSquareHeight += (Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude));
            mBottomSquareHeight += (Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude));

            // Whole squares minus (1 + mLeadCount) = 2 squares held in reserve.
            int squareBorder = (int) (Math.floor((canvasHeight) / mSGridWidth) - (1 + mLeadCount));


            for (int j = 0; j < AllIndexSet.length; ++j) {
                if (mTopSquareHeight * mScale[AllIndexSet[j][0]] + mBottomSquareHeight * mScale[AllIndexSet[j][1]] <= squareBorder) {
                    mRealScale[0] = AllIndexSet[j][0];
                    mRealScale[1] = AllIndexSet[j][1];
                    break;
                }
            }

            // Scale index 3 is replaced by index 0 for the top height.
            if (mRealScale[0] == 3) {
                mRealScale[0] = 0;
            }
            if (mRealScale[0] == 3) {
                mRealScale[0] = 0;
            }

            extraSpace = (squareBorder - (mTopSquareHeight * mScale[mRealScale[0]] + mBottomSquareHeight * mScale[mRealScale[1]])) * mSGridWidth / (mLeadCount + 1);
            setCoordinate();

            return;

        }

        //冒泡排序，之后去掉最大的两个值再取平均
        for (int k = 1; k < dataCompressLength; ++k) {
            // Bubble sort, ascending, of the maxima (even slots) and the minima (odd slots)
            // independently, so pairs no longer match their blocks.
            for (int i = 0; i < dataCompressLength - k; ++i) {
                if (mPreviousMaxMinDataArray[0][i * 2] > mPreviousMaxMinDataArray[0][(i + 1) * 2]) {
                    float temp = mPreviousMaxMinDataArray[0][(i + 1) * 2];
                    mPreviousMaxMinDataArray[0][(i + 1) * 2] = mPreviousMaxMinDataArray[0][i * 2];
                    mPreviousMaxMinDataArray[0][i * 2] = temp;
                }
                if (mPreviousMaxMinDataArray[0][i * 2 + 1] > mPreviousMaxMinDataArray[0][(i + 1) * 2 + 1]) {
                    float temp = mPreviousMaxMinDataArray[0][i * 2 + 1];
                    mPreviousMaxMinDataArray[0][i * 2 + 1] = mPreviousMaxMinDataArray[0][(i + 1) * 2 + 1];
                    mPreviousMaxMinDataArray[0][(i + 1) * 2 + 1] = temp;
                }
            }
        }


        float sum = 0;
        float minSum = 0;

        // Both sorted columns drop their two largest entries before averaging. Example: 7 pairs
        // average the 5 smallest maxima and the 5 smallest minima.
        for (int i = 0; i < dataCompressLength - 2; ++i) {
            sum += mPreviousMaxMinDataArray[0][i * 2];
            minSum += mPreviousMaxMinDataArray[0][i * 2 + 1];
        }

        // This path needs more than 6 pairs, so the divisor is at least 5.
        maxMinSample[0][0] = sum / (dataCompressLength - 2);
        maxMinSample[0][1] = minSum / (dataCompressLength - 2);

        //把绘制高度限制在5到20之间
        float drawAmp = (maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude;

        if (drawAmp > 20) {
            maxMinSample[0][0] = maxMinSample[0][1] + 20 / drawAmplitude;
        }
        if (drawAmp < 5) {
            maxMinSample[0][0] = maxMinSample[0][1] + 5 / drawAmplitude;
        }

        {

            mTopSquareHeight += (Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude));
            mBottomSquareHeight += (Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude));

            int squareBorder = (int) (Math.floor((canvasHeight) / mSGridWidth) - (1 + mLeadCount));

            // Stays at 300 squares if no scale pair leaves non-negative room.
            float coefficent = 300;
            for (int j = 0; j < AllIndexSet.length; ++j) {
                float squarsDistance = (squareBorder - (mTopSquareHeight * mScale[AllIndexSet[j][0]] + mBottomSquareHeight * mScale[AllIndexSet[j][1]]));

                if (squarsDistance >= 0) {
                    coefficent = squarsDistance;
                    mRealScale[0] = AllIndexSet[j][0];
                    mRealScale[1] = AllIndexSet[j][1];
                    break;
                }
            }

            extraSpace = coefficent * mSGridWidth / (mLeadCount + 1);

        }

        setCoordinate();
    }
}
