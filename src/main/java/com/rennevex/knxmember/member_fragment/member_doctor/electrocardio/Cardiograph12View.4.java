package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.util.Log;
import android.view.View;

/**
 * Live 12-lead ECG view. Each lead is kept as a float[2][n] array: row 0 holds the Y values and
 * row 1 holds the X pixel positions. The *Sample arrays hold the first SAMPLE_LENGTH samples,
 * which are used to set the scale. The display arrays are then filled as a sweep buffer that wraps
 * around the view width.
 */
public class Cardiograph12View extends View {
  private int arrayLength;
  int count;
  float height;
  private int mEffectiveLengthSecond;
  private float[][] mGuideLinesArray1;
  private float[][] mGuideLinesArray2;
  private float[][] mGuideLinesArray3;
  private float[][] mGuideLinesArrayAVF;
  private float[][] mGuideLinesArrayAVL;
  private float[][] mGuideLinesArrayAVR;
  private float[][] mGuideLinesArrayV1;
  private float[][] mGuideLinesArrayV2;
  private float[][] mGuideLinesArrayV3;
  private float[][] mGuideLinesArrayV4;
  private float[][] mGuideLinesArrayV5;
  private float[][] mGuideLinesArrayV6;
  private float[][] mPreviousMaxMinDataArray;
  private int mTotalLengthSecond;
  int numberOfSquare;
  float width;
  private boolean sampleFlag;
  float axisXStride;
  protected float mSGridWidth = 10.0F;
  /**
   * Scale factors are picked by index through AllIndexSet and mRealScale. Index 3 (0.1) is not
   * listed in AllIndexSet, so the fitting step never selects it.
   */
  float[] mScale = {0.5F, 1.0F, 2.0F, 0.1F};
  /**
   * Pairs of {top scale index, bottom scale index}, tried in order: 2.0/2.0, then 1.0/1.0, then
   * 0.5/0.5. The first pair that fits the view height wins.
   */
  int[][] AllIndexSet = {{2, 2}, {1, 1}, {0, 0}};
  int[] mRealScale = new int[2];
  float extraSpace = 0.0F;
  /**
   * The layout reserves LEAD_COUNT + 1 spacer rows: one above each lead plus one extra.
   */
  private int LEAD_COUNT = 12;
  /**
   * This value is overwritten with the real package length on every call, so 8 only applies before
   * the first package arrives.
   */
  private int PACKAGE_LENGTH = 8;
  private int mMuscleFilterSignal = 2;
  int topNumberOfSquare = 0;
  int bottomNumberOfSquare = 0;
  float[][] maxMinSample;
  private int dataBlankAuxiliary;
  private float dataBlankValue;
  private int SAMPLE_LENGTH;
  private float mEmptyYFlag;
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

  //接收一包导联数据：先填充采样段并定标，之后循环写入显示数组
  public void addSourcePointNewSecond(short[][] sourcePoint, int muscleFilterSignal) {
    // sourcePoint must have at least 8 rows of equal length. Rows 0 and 1 are drawn directly.
    // Leads 2 to 5 are derived from rows 0 and 1. Leads 6 to 11 come from rows 2 to 7 (i - 4). The
    // method runs in three phases: filling the calibration samples, a one-time calibration, and
    // then the steady sweep.
    this.mMuscleFilterSignal = muscleFilterSignal;
    // count is only incremented inside this log argument. Removing the log line also stops the
    // counter.
    Log.i("ecg_dbg", "------count:" + count++);
    // All leads use row 0's length. A shorter row throws ArrayIndexOutOfBoundsException in the
    // copy loops.
    PACKAGE_LENGTH = sourcePoint[0].length;
    //初始化，采样长度内填充各导联数据
    if (mTotalLengthSecond <= SAMPLE_LENGTH) {
      for (int i = 0; i < LEAD_COUNT; i++) {
        switch (i) {
          case 0:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArray1Sample[0][j + mTotalLengthSecond] = sourcePoint[i][j];
              //X轴坐标位置
              mGuideLinesArray1Sample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            // compress receives the inclusive index range of the package just written. For
            // example, start 16 with package length 8 gives 16..23. It must run after the package
            // has been written.
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArray1Sample);
            break;
          case 1:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArray2Sample[0][j + mTotalLengthSecond] = sourcePoint[i][j];
              mGuideLinesArray2Sample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArray2Sample);
            break;
          case 2:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              // Lead 3 is stored as row 1 minus row 0.
              mGuideLinesArray3Sample[0][j + mTotalLengthSecond] =
                      sourcePoint[1][j] - sourcePoint[0][j];
              mGuideLinesArray3Sample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArray3Sample);
            break;
          case 3:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              // Here i - 2 and i - 3 are rows 1 and 0. The stored value is minus half their sum.
              mGuideLinesArrayAVRSample[0][j + mTotalLengthSecond] =
                      (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
              mGuideLinesArrayAVRSample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayAVRSample);
            break;
          case 4:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayAVLSample[0][j + mTotalLengthSecond] =
                      (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
              mGuideLinesArrayAVLSample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayAVLSample);
            break;
          case 5:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayAVFSample[0][j + mTotalLengthSecond] =
                      (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
              mGuideLinesArrayAVFSample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayAVFSample);
            break;
          case 6:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              // Leads 6 to 11 are taken directly from rows 2 to 7.
              mGuideLinesArrayV1Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
              mGuideLinesArrayV1Sample[1][j + mTotalLengthSecond] =
                      (j + mEffectiveLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV1Sample);
            break;
          case 7:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV2Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
              mGuideLinesArrayV2Sample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV2Sample);
            break;
          case 8:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV3Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
              mGuideLinesArrayV3Sample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV3Sample);
            break;
          case 9:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV4Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
              mGuideLinesArrayV4Sample[1][j + mTotalLengthSecond] =
                      (j + mEffectiveLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV4Sample);
            break;
          case 10:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV5Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
              mGuideLinesArrayV5Sample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV5Sample);
            break;
          case 11:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV6Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
              mGuideLinesArrayV6Sample[1][j + mTotalLengthSecond] =
                      (j + mTotalLengthSecond) * axisXStride;
            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV6Sample);
            break;
        }

      }
      // mEffectiveLengthSecond advances together with mTotalLengthSecond, which is advanced at the
      // end of the method. Both hold the same value when the calibration branch runs.
      mEffectiveLengthSecond += PACKAGE_LENGTH;
    } else if (sampleFlag == false) {//采样完成：计算幅度范围、网格数并初始化显示数组

      //设置当前幅度校准值
      for (int i = 0; i < LEAD_COUNT; i++) {
        switch (i) {
          case 0:
            // Min and max start from the first sample rather than 0. This keeps the result correct
            // when a lead is entirely positive or entirely negative. Slot [i][0] is the max and
            // [i][1] is the min. Only the first SAMPLE_LENGTH samples are scanned, not the extra
            // package.
            maxMinSample[i][0] = mGuideLinesArray1Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArray1Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArray1Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArray1Sample[0][j];
              }
              if (mGuideLinesArray1Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArray1Sample[0][j];
              }
            }

            break;
          case 1:
            maxMinSample[i][0] = mGuideLinesArray2Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArray2Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArray2Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArray2Sample[0][j];
              }
              if (mGuideLinesArray2Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArray2Sample[0][j];
              }
            }

            break;
          case 2:
            maxMinSample[i][0] = mGuideLinesArray3Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArray3Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArray3Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArray3Sample[0][j];
              }
              if (mGuideLinesArray3Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArray3Sample[0][j];
              }
            }

            break;
          case 3:
            maxMinSample[i][0] = mGuideLinesArrayAVRSample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayAVRSample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayAVRSample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayAVRSample[0][j];
              }
              if (mGuideLinesArrayAVRSample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayAVRSample[0][j];
              }
            }

            break;
          case 4:
            maxMinSample[i][0] = mGuideLinesArrayAVLSample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayAVLSample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayAVLSample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayAVLSample[0][j];
              }
              if (mGuideLinesArrayAVLSample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayAVLSample[0][j];
              }
            }

            break;
          case 5:
            maxMinSample[i][0] = mGuideLinesArrayAVFSample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayAVFSample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayAVFSample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayAVFSample[0][j];
              }
              if (mGuideLinesArrayAVFSample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayAVFSample[0][j];
              }
            }

            break;
          case 6:
            maxMinSample[i][0] = mGuideLinesArrayV1Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayV1Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayV1Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayV1Sample[0][j];
              }
              if (mGuideLinesArrayV1Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayV1Sample[0][j];
              }
            }
            break;
          case 7:
            maxMinSample[i][0] = mGuideLinesArrayV2Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayV2Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayV2Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayV2Sample[0][j];
              }
              if (mGuideLinesArrayV2Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayV2Sample[0][j];
              }
            }
            break;
          case 8:
            maxMinSample[i][0] = mGuideLinesArrayV3Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayV3Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayV3Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayV3Sample[0][j];
              }
              if (mGuideLinesArrayV3Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayV3Sample[0][j];
              }
            }
            break;
          case 9:
            maxMinSample[i][0] = mGuideLinesArrayV4Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayV4Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayV4Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayV4Sample[0][j];
              }
              if (mGuideLinesArrayV4Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayV4Sample[0][j];
              }
            }
            break;
          case 10:
            maxMinSample[i][0] = mGuideLinesArrayV5Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayV5Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayV5Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayV5Sample[0][j];
              }
              if (mGuideLinesArrayV5Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayV5Sample[0][j];
              }
            }
            break;
          case 11:
            maxMinSample[i][0] = mGuideLinesArrayV6Sample[0][0];
            maxMinSample[i][1] = mGuideLinesArrayV6Sample[0][0];
            for (int j = 0; j < SAMPLE_LENGTH; j++) {
              if (mGuideLinesArrayV6Sample[0][j] > maxMinSample[i][0]) {
                maxMinSample[i][0] = mGuideLinesArrayV6Sample[0][j];
              }
              if (mGuideLinesArrayV6Sample[0][j] < maxMinSample[i][1]) {
                maxMinSample[i][1] = mGuideLinesArrayV6Sample[0][j];
              }
            }
            break;
        }
        // The amplitude range is capped at 640 (640 * 0.5 * 2). Only the max is moved and the min
        // stays as the anchor. For example, min -300 and max 600 (range 900) becomes max 340.
        if (maxMinSample[i][0] - maxMinSample[i][1] > 640 * 0.5f * 2) {
          maxMinSample[i][0] = maxMinSample[i][1] + 640 * 0.5f * 2;
        }
        // The range is raised to at least 160, so a flat lead still gets 5 grid squares.
        if (maxMinSample[i][0] - maxMinSample[i][1] < 160 * 0.5f * 2) {
          maxMinSample[i][0] = maxMinSample[i][1] + 160 * 0.5f * 2;
        }
        // Leads 0 to 5 are counted in the top half and leads 6 to 11 in the bottom half. Squares
        // per lead = ceil(10 * range / 320). A range of 640 gives 20, 160 gives 5, and 400 gives
        // ceil(12.5) = 13, so each lead adds 5 to 20. These totals accumulate with += and are not
        // reset here. They stay correct only because this branch runs once.
        if (i < 6) {
          topNumberOfSquare += (int) Math.ceil(10
                  * ((maxMinSample[i][0] - maxMinSample[i][1]) / (320f * 0.5f * 2)));
        } else {
          bottomNumberOfSquare += (int) Math.ceil(10
                  * ((maxMinSample[i][0] - maxMinSample[i][1]) / (320f * 0.5f * 2)));
        }

      }

      //生成背景网格数
      width = getMeasuredWidth();
      height = getMeasuredHeight();
      // This counts whole grid squares over the full height. For example, 1000 px with 10 px
      // squares gives 100.
      numberOfSquare = (int) Math.floor(height / mSGridWidth);

      // Squares left for traces after reserving one spacer square per lead plus one: 100 - 13 = 87
      // in the example above.
      int totalSquarNumberSub = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));

      // Each candidate pair is scored as top * topScale + bottom * bottomScale. For example, with
      // top = bottom = 60 and 87 squares available: 2.0 needs 240 and 1.0 needs 120, so neither
      // fits, while 0.5 needs 60 and is chosen.
      for (int i = 0; i < AllIndexSet.length; i++) {
        if ((topNumberOfSquare * mScale[AllIndexSet[i][0]]
                + bottomNumberOfSquare * mScale[AllIndexSet[i][1]]) <= totalSquarNumberSub) {
          // If no pair fits, mRealScale keeps its previous contents. On the first run those are
          // zeros, which means scale 0.5.
          mRealScale[0] = AllIndexSet[i][0];
          mRealScale[1] = AllIndexSet[i][1];
          break;
        }
      }

      // Leftover squares are converted to pixels and shared over the 13 spacers. In the example,
      // (87 - 60) * 10 / 13 ≈ 20.8 px per gap. The result is negative when even the 0.5 pair does
      // not fit.
      extraSpace = (totalSquarNumberSub - (topNumberOfSquare * mScale[mRealScale[0]]
              + bottomNumberOfSquare * mScale[mRealScale[1]])) * mSGridWidth
              / (LEAD_COUNT + 1);

      // This is the number of samples that fit across the width. For example, 1080 px at a stride
      // of 1.8 gives 600. It is the visible length used by the wrap logic as (array length -
      // dataBlankAuxiliary).
      arrayLength = (int) Math.floor(width / axisXStride);

      // The dataBlankAuxiliary slots after the visible part hold the blank gap ahead of the sweep.
      // They also hold the spill of a package that crosses the end before it is copied to the
      // start.
      mGuideLinesArray1 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArray1[1].length; j++) {
        mGuideLinesArray1[0][j] = mEmptyYFlag;//设置Y坐标为空值标记
        // X positions are set once here. Later packages write only row 0.
        mGuideLinesArray1[1][j] = j * axisXStride;
      }

      mGuideLinesArray2 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArray2[1].length; j++) {
        mGuideLinesArray2[0][j] = mEmptyYFlag;
        mGuideLinesArray2[1][j] = j * axisXStride;
      }
      mGuideLinesArray3 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArray3[1].length; j++) {
        mGuideLinesArray3[0][j] = mEmptyYFlag;
        mGuideLinesArray3[1][j] = j * axisXStride;
      }
      mGuideLinesArrayAVR = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayAVR[1].length; j++) {
        mGuideLinesArrayAVR[0][j] = mEmptyYFlag;
        mGuideLinesArrayAVR[1][j] = j * axisXStride;
      }
      mGuideLinesArrayAVL = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayAVL[1].length; j++) {
        mGuideLinesArrayAVL[0][j] = mEmptyYFlag;
        mGuideLinesArrayAVL[1][j] = j * axisXStride;
      }
      mGuideLinesArrayAVF = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayAVF[1].length; j++) {
        mGuideLinesArrayAVF[0][j] = mEmptyYFlag;
        mGuideLinesArrayAVF[1][j] = j * axisXStride;
      }
      mGuideLinesArrayV1 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayV1[1].length; j++) {
        mGuideLinesArrayV1[0][j] = mEmptyYFlag;
        mGuideLinesArrayV1[1][j] = j * axisXStride;
      }
      mGuideLinesArrayV2 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayV2[1].length; j++) {
        mGuideLinesArrayV2[0][j] = mEmptyYFlag;
        mGuideLinesArrayV2[1][j] = j * axisXStride;
      }
      mGuideLinesArrayV3 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayV3[1].length; j++) {
        mGuideLinesArrayV3[0][j] = mEmptyYFlag;
        mGuideLinesArrayV3[1][j] = j * axisXStride;
      }
      mGuideLinesArrayV4 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayV4[1].length; j++) {
        mGuideLinesArrayV4[0][j] = mEmptyYFlag;
        mGuideLinesArrayV4[1][j] = j * axisXStride;
      }
      mGuideLinesArrayV5 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayV5[1].length; j++) {
        mGuideLinesArrayV5[0][j] = mEmptyYFlag;
        mGuideLinesArrayV5[1][j] = j * axisXStride;
      }
      mGuideLinesArrayV6 = new float[2][arrayLength + dataBlankAuxiliary];
      for (int j = 0; j < mGuideLinesArrayV6[1].length; j++) {
        mGuideLinesArrayV6[0][j] = mEmptyYFlag;
        mGuideLinesArrayV6[1][j] = j * axisXStride;
      }


      //初始化mPreviousMaxMinDataArray，记录区间内最大最小值
      mPreviousMaxMinDataArray =new float[LEAD_COUNT][2*((int)Math.floor(Math.floor(getMeasuredWidth()/axisXStride)/600)+1)];
      // mPreviousMaxMinDataArray keeps one {max, min} pair per 600-sample block: slot 2b is the
      // max of block b and slot 2b + 1 is its min. Size is 2 * (floor(arrayLength / 600) + 1). For
      // example, arrayLength 1000 gives 2 blocks and 4 slots, and arrayLength 600 also gives 2
      // blocks.
      for(int i=0;i<LEAD_COUNT;i++){
        switch (i) {
          case 0:
            // Only the samples collected so far (indices 0 to mTotalLengthSecond - 1) are copied
            // into the display array. This requires mTotalLengthSecond to be no larger than the
            // display array length.
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArray1[0][k]=mGuideLinesArray1Sample[0][k];
              // The first sample of each block resets both max and min. Without this, values from
              // an earlier pass over the same block would survive.
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray1Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray1Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArray1Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray1Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArray1Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray1Sample[0][k];
                }
              }
            }
            break;
          case 1:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArray2[0][k]=mGuideLinesArray2Sample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray2Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray2Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArray2Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray2Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArray2Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray2Sample[0][k];
                }
              }
            }
            break;
          case 2:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArray3[0][k]=mGuideLinesArray3Sample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray3Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray3Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArray3Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray3Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArray3Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray3Sample[0][k];
                }
              }
            }
            break;
          case 3:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayAVR[0][k]=mGuideLinesArrayAVRSample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVRSample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVRSample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayAVRSample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVRSample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayAVRSample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVRSample[0][k];
                }
              }
            }
            break;
          case 4:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayAVL[0][k]=mGuideLinesArrayAVLSample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVLSample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVLSample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayAVLSample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVLSample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayAVLSample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVLSample[0][k];
                }
              }
            }
            break;
          case 5:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayAVF[0][k]=mGuideLinesArrayAVFSample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVFSample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVFSample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayAVFSample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVFSample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayAVFSample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVFSample[0][k];
                }
              }
            }
            break;
          case 6:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayV1[0][k]=mGuideLinesArrayV1Sample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV1Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV1Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV1Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV1Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV1Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV1Sample[0][k];
                }
              }
            }
            break;
          case 7:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayV2[0][k]=mGuideLinesArrayV2Sample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV2Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV2Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV2Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV2Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV2Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV2Sample[0][k];
                }
              }
            }
            break;
          case 8:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayV3[0][k]=mGuideLinesArrayV3Sample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV3Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV3Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV3Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV3Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV3Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV3Sample[0][k];
                }
              }
            }
            break;
          case 9:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayV4[0][k]=mGuideLinesArrayV4Sample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV4Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV4Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV4Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV4Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV4Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV4Sample[0][k];
                }
              }
            }
            break;
          case 10:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayV5[0][k]=mGuideLinesArrayV5Sample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV5Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV5Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV5Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV5Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV5Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV5Sample[0][k];
                }
              }
            }
            break;
          case 11:
            for(int k=0;k<mTotalLengthSecond;k++){
              mGuideLinesArrayV6[0][k]=mGuideLinesArrayV6Sample[0][k];
              if(k%600==0){
                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV6Sample[0][k];
                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV6Sample[0][k];
              }else{
                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV6Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV6Sample[0][k];
                }
                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV6Sample[0][k]){
                  mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV6Sample[0][k];
                }
              }
            }
            break;
        }
      }
      // The current package goes right after the copied history, at index mTotalLengthSecond,
      // which equals mEffectiveLengthSecond at this point.
      for (int i = 0; i < LEAD_COUNT; i++) {
        switch (i) {
          case 0:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArray1[0][j + mTotalLengthSecond] = sourcePoint[i][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArray1);
            break;
          case 1:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArray2[0][j + mTotalLengthSecond] = sourcePoint[i][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArray2);
            break;
          case 2:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArray3[0][j + mTotalLengthSecond] =
                      sourcePoint[1][j] - sourcePoint[0][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArray3);
            break;
          case 3:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayAVR[0][j + mTotalLengthSecond] =
                      (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayAVR);
            break;
          case 4:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayAVL[0][j + mTotalLengthSecond] =
                      (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayAVL);
            break;
          case 5:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayAVF[0][j + mTotalLengthSecond] =
                      (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayAVF);
            break;
          case 6:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV1[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV1);
            break;
          case 7:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV2[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV2);
            break;
          case 8:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV3[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV3);
            break;
          case 9:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV4[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV4);
            break;
          case 10:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV5[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV5);
            break;
          case 11:
            for (int j = 0; j < sourcePoint[0].length; j++) {
              mGuideLinesArrayV6[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

            }
            compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                    mGuideLinesArrayV6);
            break;
        }

      }
      // This runs only after the scale, extraSpace and all display arrays are ready. sampleFlag is
      // set afterwards so this branch runs exactly once, which the += square counts above depend
      // on.
      setCoordinateOrigin();
      sampleFlag = true;
      // From here on, mEffectiveLengthSecond is the sweep write position inside the display
      // arrays.
      mEffectiveLengthSecond += PACKAGE_LENGTH;
    } else {
      // The visible length is the array length minus the blank tail. Equality means the previous
      // package ended exactly at the right edge, so this package starts over at index 0.
      if (mEffectiveLengthSecond
              == (mGuideLinesArray1[0].length - dataBlankAuxiliary) //相等：刚好从头开始
      ) {
        // The position is reset before the writes so the whole package lands at indices 0 to
        // PACKAGE_LENGTH - 1.
        mEffectiveLengthSecond = 0;

        for (int i = 0; i < LEAD_COUNT; i++) {
          switch (i) {
            case 0:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray1[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray1);
              break;
            case 1:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray2[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray2);
              break;
            case 2:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray3[0][j + mEffectiveLengthSecond] =
                        sourcePoint[1][j] - sourcePoint[0][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray3);
              break;
            case 3:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVR[0][j + mEffectiveLengthSecond] =
                        (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVR);
              break;
            case 4:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVL[0][j + mEffectiveLengthSecond] =
                        (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVL);
              break;
            case 5:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVF[0][j + mEffectiveLengthSecond] =
                        (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVF);
              break;
            case 6:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV1[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV1);
              break;
            case 7:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV2[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV2);
              break;
            case 8:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV3[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV3);
              break;
            case 9:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV4[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV4);
              break;
            case 10:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV5[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV5);
              break;
            case 11:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV6[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV6);
              break;
          }

        }
        mEffectiveLengthSecond += PACKAGE_LENGTH;
        // Positions are recalculated once per wrap. The other wrapping case below does the same.
        reCalculateX_YLocation();
        Log.i("ecg_dbg", "----recalculate location 1");
      } else if (mEffectiveLengthSecond
              > (mGuideLinesArray1[0].length - sourcePoint[0].length - dataBlankAuxiliary)//如果大于这个值，需要分开
      ) {

        // This case is taken when the package would cross the right edge (position + length >
        // visible length). The package is first written past the visible end into the tail, so
        // dataBlankAuxiliary must be at least the number of samples that overflow. Example:
        // visible 600, package 8, position 596 writes indices 596 to 603.
        for (int i = 0; i < LEAD_COUNT; i++) {
          switch (i) {
            case 0:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray1[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray1);
              // The overflow part is copied to the start of the array. In the example, indices 600
              // to 603 go to 0 to 3.
              for (int j = mGuideLinesArray1[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {//取余，超出部分回绕到数组开头
                mGuideLinesArray1[0][j % (mGuideLinesArray1[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArray1[0][j];
              }
              break;
            case 1:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray2[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray2);
              for (int j = mGuideLinesArray2[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArray2[0][j % (mGuideLinesArray2[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArray2[0][j];
              }
              break;
            case 2:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray3[0][j + mEffectiveLengthSecond] =
                        sourcePoint[1][j] - sourcePoint[0][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray3);
              for (int j = mGuideLinesArray3[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArray3[0][j % (mGuideLinesArray3[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArray3[0][j];
              }
              break;
            case 3:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVR[0][j + mEffectiveLengthSecond] =
                        (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVR);
              for (int j = mGuideLinesArrayAVR[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayAVR[0][j % (mGuideLinesArrayAVR[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayAVR[0][j];
              }
              break;
            case 4:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVL[0][j + mEffectiveLengthSecond] =
                        (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVL);
              for (int j = mGuideLinesArrayAVL[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayAVL[0][j % (mGuideLinesArrayAVL[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayAVL[0][j];
              }
              break;
            case 5:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVF[0][j + mEffectiveLengthSecond] =
                        (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVF);
              for (int j = mGuideLinesArrayAVF[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayAVF[0][j % (mGuideLinesArrayAVF[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayAVF[0][j];
              }
              break;
            case 6:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV1[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV1);
              for (int j = mGuideLinesArrayV1[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayV1[0][j % (mGuideLinesArrayV1[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayV1[0][j];
              }
              break;
            case 7:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV2[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV2);
              for (int j = mGuideLinesArrayV2[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayV2[0][j % (mGuideLinesArrayV2[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayV2[0][j];
              }
              break;
            case 8:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV3[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV3);
              for (int j = mGuideLinesArrayV3[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayV3[0][j % (mGuideLinesArrayV3[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayV3[0][j];
              }
              break;
            case 9:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV4[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV4);
              for (int j = mGuideLinesArrayV4[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayV4[0][j % (mGuideLinesArrayV4[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayV4[0][j];
              }
              break;
            case 10:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV5[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV5);
              for (int j = mGuideLinesArrayV5[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayV5[0][j % (mGuideLinesArrayV5[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayV5[0][j];
              }
              break;
            case 11:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV6[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV6);
              for (int j = mGuideLinesArrayV6[0].length - dataBlankAuxiliary;
                   j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                mGuideLinesArrayV6[0][j % (mGuideLinesArrayV6[0].length - dataBlankAuxiliary)] =
                        mGuideLinesArrayV6[0][j];
              }
              break;
          }

        }
        // The new position is the number of samples that overflowed: (596 + 8) % 600 = 4. Lead 1's
        // array length is used for every lead, which works because all display arrays are created
        // with the same length.
        mEffectiveLengthSecond = ((mEffectiveLengthSecond + PACKAGE_LENGTH) % (mGuideLinesArray1[0].length - dataBlankAuxiliary));
        reCalculateX_YLocation();
        Log.i("ecg_dbg", "----recalculate location 2");

      } else {

        // In the plain in-place case the package also updates the per-block max/min pairs. The two
        // wrapping cases do not update them.
        for (int i = 0; i < LEAD_COUNT; i++) {

          switch (i) {
            case 0:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray1[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

                // The block comes from the absolute write index. Block b covers indices b * 600 to
                // b * 600 + 599, so index 605 falls in block 1 (slots 2 and 3).
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray1);
              break;
            case 1:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray2[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray2);
              break;
            case 2:

              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArray3[0][j + mEffectiveLengthSecond] =
                        sourcePoint[1][j] - sourcePoint[0][j];
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[1][j] - sourcePoint[0][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[1][j] - sourcePoint[0][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[1][j] - sourcePoint[0][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[1][j] - sourcePoint[0][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[1][j] - sourcePoint[0][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[1][j] - sourcePoint[0][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArray3);
              break;
            case 3:

              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVR[0][j + mEffectiveLengthSecond] =
                        (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5)) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5)) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVR);
              break;
            case 4:

              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVL[0][j + mEffectiveLengthSecond] =
                        (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5)) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5)) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVL);
              break;
            case 5:

              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayAVF[0][j + mEffectiveLengthSecond] =
                        (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5)) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5)) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayAVF);
              break;
            case 6:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV1[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV1);
              break;
            case 7:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV2[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV2);
              break;
            case 8:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV3[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV3);
              break;
            case 9:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV4[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV4);
              break;
            case 10:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV5[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV5);
              break;
            case 11:
              for (int j = 0; j < sourcePoint[0].length; j++) {
                mGuideLinesArrayV6[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                } else {
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                  }
                  if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                  }
                }
              }
              compress(mEffectiveLengthSecond,
                      mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                      mGuideLinesArrayV6);
              break;
          }
        }
        // After this step the position is at most the visible length, because the branch was
        // chosen only when position + length <= visible length.
        mEffectiveLengthSecond += PACKAGE_LENGTH;
      }
      // The dataBlankAuxiliary slots right after the write head are filled with dataBlankValue to
      // make the moving gap of the sweep. This stays in bounds because the position is at most the
      // visible length and the array holds exactly dataBlankAuxiliary more slots than that.
      for (int i = 0; i < LEAD_COUNT; i++) {
        switch (i) {
          case 0:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArray1[0][j] = dataBlankValue;
            }
            break;
          case 1:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArray2[0][j] = dataBlankValue;
            }
            break;
          case 2:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArray3[0][j] = dataBlankValue;
            }
            break;
          case 3:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayAVR[0][j] = dataBlankValue;
            }
            break;
          case 4:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayAVL[0][j] = dataBlankValue;
            }
            break;
          case 5:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayAVF[0][j] = dataBlankValue;
            }
            break;
          case 6:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayV1[0][j] = dataBlankValue;
            }
            break;
          case 7:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayV2[0][j] = dataBlankValue;
            }
            break;
          case 8:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayV3[0][j] = dataBlankValue;
            }
            break;
          case 9:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayV4[0][j] = dataBlankValue;
            }
            break;
          case 10:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayV5[0][j] = dataBlankValue;
            }
            break;
          case 11:
            for (int j = mEffectiveLengthSecond;
                 j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
              mGuideLinesArrayV6[0][j] = dataBlankValue;
            }
            break;
        }
      }

    }
    // mTotalLengthSecond grows on every call and is never wrapped. After calibration it only
    // decides which branch runs.
    mTotalLengthSecond += PACKAGE_LENGTH;
    // A redraw is requested after every package, including packages received while the calibration
    // samples are still filling.
    invalidate();

  }
}
