/*
 * Parses one fixed-layout frame of eight-lead electrocardiogram samples and converts those samples
 * between several array and byte layouts. The constructor does all the parsing and is the only
 * place state is set. It chooses header offsets by format, copies out the sample block, reads the
 * lead-off bitmask and battery byte, and decodes 16 samples per lead into per-lead int arrays.
 * Leads flagged as off are skipped and stay zero. The public helpers then reshape data:
 * `getDataFromPackage` gives short[8][16], and `get12LeadsDataFromSourceArray` derives twelve
 * leads. Other helpers move between per-lead rows and sample-major flat arrays or byte streams,
 * and a few build hex strings.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.util.Log;

import java.nio.ByteOrder;

public class CompletePackageData2 extends BaseCompletePackageData {
    /**
     * Selectors for the constructor's sample decoding: this value picks 12-bit two's-complement
     * samples, and any other value picks 16-bit samples.
     */
    public final static int DATA_SIGNIFICANT_DIGIT_12 = 1;
    public final static int DATA_SIGNIFICANT_DIGIT_16 = 2;
    /**
     * Lead count per frame; it sizes the status array, the short conversion and the byte buffer of
     * `getEffectiveDataFormOfBytes`.
     */
    private int LEADCOUNT = 8;
    private String Tag = "CompletePackageData";
    private byte[] mTotalData;//总数据
    private int mFrameSequence;//帧序号
    private byte mInstructionCheckResult;//指令校验结果
    private byte[] mEffectiveData;//根据不同的版本，截取相应的有效数据
    /**
     * One bit per lead, bit 0 for the first lead, bit 1 for the second and bits 2..7 for V1..V6; a
     * set bit means that lead is off.
     */
    private byte mLeadFall;//导联脱落
    private byte mPower;//电量
    private byte mCheckBit;//校验位
    private byte mFrameTail;//帧尾
    private int[] mOneGuideDataSet1 = new int[1];
    /**
     * Fixed at 16 by the constructor; 16 samples times 8 leads times 2 bytes gives the 256-byte
     * sample block every offset below relies on.
     */
    private int mGuideDataLength;//每导联数据的个数
    private int[] mOneGuideDataSet;
    private int[] mTwoGuideDataSet;
    private int[] mV1DataSet;
    private int[] mV2DataSet;
    private int[] mV3DataSet;
    private int[] mV4DataSet;
    private int[] mV5DataSet;
    private int[] mV6DataSet;
    private byte[] resultDataFormOfByte;

    /**
     * The extended header needs at least 273 bytes (11 + 262 copied) and the short header at least
     * 266 (highest index 265); shorter frames throw an index exception here.
     */
    public CompletePackageData2(byte[] bytes,
                                boolean hasDataSignificantDigit,
                                int dataSignificantDigit) {
        mTotalData = bytes;
        mGuideDataLength = 16;
        mOneGuideDataSet = new int[mGuideDataLength];
        mTwoGuideDataSet = new int[mGuideDataLength];
        mV1DataSet = new int[mGuideDataLength];
        mV2DataSet = new int[mGuideDataLength];
        mV3DataSet = new int[mGuideDataLength];
        mV4DataSet = new int[mGuideDataLength];
        mV5DataSet = new int[mGuideDataLength];
        mV6DataSet = new int[mGuideDataLength];
        if (hasDataSignificantDigit) {
            // Big-endian over bytes 2..5, but `getFrameSequence` exposes only the low byte, which
            // comes from byte 5.
            mFrameSequence = (mTotalData[2] << 24) + (mTotalData[3] << 16)
                + (mTotalData[4] << 8) + (mTotalData[5] & 0xff);
            mInstructionCheckResult = mTotalData[10];
            // 262 bytes: the 256 sample bytes, then the lead-off byte at offset 256, the battery
            // byte at 257 and four more bytes that this class copies but does not read.
            mEffectiveData = new byte[6 + 2 * mGuideDataLength * 8];
            System.arraycopy(mTotalData, 11, mEffectiveData, 0,
                        6 + 2 * mGuideDataLength * 8);
            mLeadFall = mEffectiveData[2 * mGuideDataLength * 8];
            mPower = mEffectiveData[2 * mGuideDataLength * 8 + 1];
            // In this format the check and tail bytes are taken from the end of the frame rather
            // than from fixed offsets.
            mCheckBit = mTotalData[mTotalData.length - 2];
            mFrameTail = mTotalData[mTotalData.length - 1];
            // Only an exact match with the 12-bit selector uses 12-bit decoding;
            // `DATA_SIGNIFICANT_DIGIT_16` and unknown values both fall to 16-bit decoding.
            if (dataSignificantDigit == DATA_SIGNIFICANT_DIGIT_12) {
                assignDataSet();
            } else {
                assignDataSetNew();
            }

        } else {
            // A single signed byte, so 0xC8 is stored as -56; `getFrameSequence` masks it back to
            // 200.
            mFrameSequence = mTotalData[2];
            mInstructionCheckResult = mTotalData[5];
            // 258 bytes starting at frame offset 6, so the lead-off byte at frame index 262 is
            // effective offset 256, the same relative place as in the extended format.
            mEffectiveData = new byte[2 * mGuideDataLength * 8 + 2];
            System.arraycopy(mTotalData,
                    6,
                    mEffectiveData,
                    0,
                    2 * mGuideDataLength * 8 + 2);
            mLeadFall = mTotalData[5 + 2 * mGuideDataLength * 8 + 1];
            mPower = mTotalData[5 + 2 * mGuideDataLength * 8 + 2];
            mCheckBit = mTotalData[5 + 2 * mGuideDataLength * 8 + 2 + 1];
            mFrameTail = mTotalData[5 + 2 * mGuideDataLength * 8 + 2 + 1 + 1];
            // Frames with the short header are always decoded as 12-bit samples.
            assignDataSet();
        }
        Log.i("lyj", "--------a total data's length:" + mTotalData.length);
    }

    /**
     * 得到不带包头信息的有效数据
     *
     * @return
     */
    public byte[] getEffectiveData() {
        return mEffectiveData;
    }

    public byte[] getResultDataFormOfByte() {
        return resultDataFormOfByte;
    }

    public String bytesToHexChar(byte b) {
        StringBuilder sb = new StringBuilder();
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() < 2) {
            sb.append(0);
        }
        sb.append(hex);
        return sb.toString();

    }

    /***
     * 给八个导数组赋值
     */
    private void assignDataSet() {
        // Sample j of lead i sits at effective bytes 16*j + 2*i (high) and +1 (low), so each
        // 16-byte group holds one sample of every lead. A lead flagged off is skipped and keeps
        // the zeros its array was created with.
        if (getOneGuideStatus()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                // Bit 0x08 of the high byte is the sign of a 12-bit value, and the high byte's top
                // nibble is ignored. For example, high 0x01 with low 0x23 gives 291. High 0x0A
                // with low 0x34 ORs to 0xFA34, and the short cast sign-extends that to -1484, so
                // results span -2048..2047.
                mOneGuideDataSet[j] = (getUnsignedByte((byte) (mEffectiveData[16 * j] & 0x08))
                        == 0) ? // 是正数
                        ((mEffectiveData[16 * j] & 0x0f) << 8)
                                + getUnsignedByte(mEffectiveData[16 * j + 1]) :

                        ((short) ((mEffectiveData[16 * j] | 0xf0) << 8) // 是负数
                                |
                                (short) (mEffectiveData[16 * j + 1] & 0xff));
                Log.d("blb", "assignDataSetNew: " + mOneGuideDataSet[j]);
            }
        } else {
            Log.i(Tag, "1导导联脱落");
        }
        if (getTwoGuideStatus()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                // The second lead reads offset 2 of each group, and V1..V6 follow at offsets 4
                // through 14, in the same order as their bits in the lead-off mask.
                mTwoGuideDataSet[j] = (getUnsignedByte((byte) (mEffectiveData[16 * j + 2] & 0x08))
                        == 0) ? // 是正数
                        ((mEffectiveData[16 * j + 2] & 0x0f) << 8)
                                + getUnsignedByte(mEffectiveData[16 * j + 3]) :

                        ((short) ((mEffectiveData[16 * j + 2] | 0xf0) << 8) // 是负数
                                |
                                (short) (mEffectiveData[16 * j + 3] & 0xff));
                if (getUnsignedByte((byte) (mEffectiveData[16 * j + 2] & 0x08)) != 0) {
                    Log.i(Tag, "---getTwoGuide:" + mTwoGuideDataSet[0]);
                }
            }
        } else {
            Log.i(Tag, "2导导联脱落");
        }
        if (getV1Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV1DataSet[j] = (getUnsignedByte((byte) (mEffectiveData[16 * j + 4] & 0x08))
                        == 0) ? // 是正数
                        ((mEffectiveData[16 * j + 4] & 0x0f) << 8)
                                + getUnsignedByte(mEffectiveData[16 * j + 5]) :

                        ((short) ((mEffectiveData[16 * j + 4] | 0xf0) << 8) // 是负数
                                |
                                (short) (mEffectiveData[16 * j + 5] & 0xff));
            }
        } else {
            Log.i(Tag, "V1导联脱落");
        }
        if (getV2Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV2DataSet[j] = (getUnsignedByte((byte) (mEffectiveData[16 * j + 6] & 0x08))
                        == 0) ? // 是正数
                        ((mEffectiveData[16 * j + 6] & 0x0f) << 8)
                                + getUnsignedByte(mEffectiveData[16 * j + 7]) :

                        ((short) ((mEffectiveData[16 * j + 6] | 0xf0) << 8) // 是负数
                                |
                                (short) (mEffectiveData[16 * j + 7] & 0xff));
            }
        } else {
            Log.i(Tag, "V2导联脱落");
        }
        if (getV3Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV3DataSet[j] = (getUnsignedByte((byte) (mEffectiveData[16 * j + 8] & 0x08))
                        == 0) ? // 是正数
                        ((mEffectiveData[16 * j + 8] & 0x0f) << 8)
                                + getUnsignedByte(mEffectiveData[16 * j + 9]) :

                        ((short) ((mEffectiveData[16 * j + 8] | 0xf0) << 8) // 是负数
                                |
                                (short) (mEffectiveData[16 * j + 9] & 0xff));
            }
        } else {
            Log.i(Tag, "V3导联脱落");
        }
        if (getV4Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV4DataSet[j] = (getUnsignedByte((byte) (mEffectiveData[16 * j + 10] & 0x08))
                        == 0) ? // 是正数
                        ((mEffectiveData[16 * j + 10] & 0x0f) << 8)
                                + getUnsignedByte(mEffectiveData[16 * j + 11]) :

                        ((short) ((mEffectiveData[16 * j + 10] | 0xf0) << 8) // 是负数
                                |
                                (short) (mEffectiveData[16 * j + 11] & 0xff));
            }
        } else {
            Log.i(Tag, "V4导联脱落");
        }
        if (getV5Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV5DataSet[j] = (getUnsignedByte((byte) (mEffectiveData[16 * j + 12] & 0x08))
                        == 0) ? // 是正数
                        ((mEffectiveData[16 * j + 12] & 0x0f) << 8)
                                + getUnsignedByte(mEffectiveData[16 * j + 13]) :

                        ((short) ((mEffectiveData[16 * j + 12] | 0xf0) << 8) // 是负数
                                |
                                (short) (mEffectiveData[16 * j + 13] & 0xff));
            }
        } else {
            Log.i(Tag, "V5导联脱落");
        }
        if (getV6Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV6DataSet[j] = (getUnsignedByte((byte) (mEffectiveData[16 * j + 14] & 0x08))
                        == 0) ? // 是正数
                        ((mEffectiveData[16 * j + 14] & 0x0f) << 8)
                                + getUnsignedByte(mEffectiveData[16 * j + 15]) :

                        ((short) ((mEffectiveData[16 * j + 14] | 0xf0) << 8) // 是负数
                                |
                                (short) (mEffectiveData[16 * j + 15] & 0xff));
            }
        } else {
            Log.i(Tag, "V6导联脱落");
        }
    }

    /***
     * 给八个导数组赋值
     */
    private void assignDataSetNew() {
        // Same byte layout and lead-off skipping as `assignDataSet`, but each pair is a full
        // 16-bit big-endian signed value, ranging -32768..32767.
        if (getOneGuideStatus()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                // The high byte is not masked, so its sign carries into the result: high 0xFF with
                // low 0x38 gives -256 + 56 = -200.
                mOneGuideDataSet[j] = (mEffectiveData[16 * j] << 8)
                    + (mEffectiveData[16 * j + 1] & 0xff);
                Log.d("blb", "assignDataSetNew: " + mOneGuideDataSet[j]);
            }
        } else {
            Log.i(Tag, "1导导联脱落");
        }
        if (getTwoGuideStatus()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mTwoGuideDataSet[j] = (mEffectiveData[16 * j + 2] << 8)
                    + (mEffectiveData[16 * j + 3] & 0xff);
            }
        } else {
            Log.i(Tag, "2导导联脱落");
        }
        if (getV1Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV1DataSet[j] = (mEffectiveData[16 * j + 4] << 8)
                    + (mEffectiveData[16 * j + 5] & 0xff);
            }
        } else {
            Log.i(Tag, "V1导联脱落");
        }
        if (getV2Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV2DataSet[j] = (mEffectiveData[16 * j + 6] << 8)
                    + (mEffectiveData[16 * j + 7] & 0xff);
            }
        } else {
            Log.i(Tag, "V2导联脱落");
        }
        if (getV3Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV3DataSet[j] = (mEffectiveData[16 * j + 8] << 8)
                    + (mEffectiveData[16 * j + 9] & 0xff);
            }
        } else {
            Log.i(Tag, "V3导联脱落");
        }
        if (getV4Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV4DataSet[j] = (mEffectiveData[16 * j + 10] << 8)
                    + (mEffectiveData[16 * j + 11] & 0xff);
            }
        } else {
            Log.i(Tag, "V4导联脱落");
        }
        if (getV5Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV5DataSet[j] = (mEffectiveData[16 * j + 12] << 8)
                    + (mEffectiveData[16 * j + 13] & 0xff);
            }
        } else {
            Log.i(Tag, "V5导联脱落");
        }
        if (getV6Status()) {
            for (int j = 0; j < mGuideDataLength; j++) {
                mV6DataSet[j] = (mEffectiveData[16 * j + 14] << 8)
                    + (mEffectiveData[16 * j + 15] & 0xff);
            }
        } else {
            Log.i(Tag, "V6导联脱落");
        }
    }


    /**
     * Inverse of the constructor's sample layout, written big-endian. Row i, column j becomes
     * bytes 16*j + 2*i and 16*j + 2*i + 1, so this matches `assignDataSetNew` for eight rows.
     */
    public byte[] getEffectiveDataFormOfBytes(short[][] datas) {
        // Sized from `LEADCOUNT`, not from the row count, and from the length of row 0, which
        // every row is assumed to share.
        byte[] results = new byte[2 * datas[0].length * LEADCOUNT];
        for (int i = 0; i < datas.length; i++) {
            for (int j = 0; j < datas[i].length; j++) {
                short temp = datas[i][j];
                // For example, datas[1][2] = 0x0123 writes 0x01 to index 34 and 0x23 to index 35.
                int highPosition = (j << 4) + (i << 1);
                int lowPosition = (j << 4) + (i << 1) + 1;
                results[highPosition] = (byte) (temp >> 8);
                results[lowPosition] = (byte) temp;
            }
        }
        return results;
    }

    /**
     * Flattens per-lead rows into sample-major order, so all leads' first samples come first.
     */
    public short[] transformTwoDimensArrayToOneDimenArray(short[][] datas) {
        short[] results = new short[datas.length * datas[0].length];
        for (int i = 0; i < datas.length; i++) {
            for (int j = 0; j < datas[i].length; j++) {
                // With 8 rows, datas[3][2] lands at index 3 + 2*8 = 19.
                results[i + j * datas.length] = datas[i][j];
            }
        }
        return results;
    }

    /**
     * Same ordering as the short version, but each value is multiplied by 4 (shifted left by 2)
     * into int range.
     */
    public int[] transformTwoDimensArrayToOneDimenIntArray(short[][] datas) {
        int[] results = new int[datas.length * datas[0].length];
        for (int i = 0; i < datas.length; i++) {
            for (int j = 0; j < datas[i].length; j++) {
                results[i + j * datas.length] = datas[i][j] << 2;
                android.util.Log.d("filter", "transformTwoDimensArrayToOneDimenIntArray: " +
                    results[i + j * datas.length]);
            }
        }
        return results;
    }

    /**
     * Inverse of the sample-major flattening for exactly 8 rows. The column count uses integer
     * division, so a 20-element input keeps 2 columns and its last 4 values are dropped.
     */
    public short[][] transformOneDimenArrayToTwoDimensArray(short[] datas) {
        short[][] results = new short[8][datas.length / 8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < datas.length / 8; j++) {
                results[i][j] = datas[i + j * 8];
            }
        }
        return results;
    }

    public short[][] transformOneDimenIntArrayToTwoDimensArray(int[] datas) {
        short[][] results = new short[8][datas.length / 8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < datas.length / 8; j++) {
                // Integer division truncates toward zero, so -7 becomes -1, while values produced
                // by the <<2 above divide back exactly.
                results[i][j] = (short) (datas[i + j * 8] / 4);
                android.util.Log.d("filter", "transformOneDimenIntArrayToTwoDimensArray: " +
                    results[i][j]);
            }
        }
        return results;
    }

    public short[][] getDataFromPackage() {
        // The rows allocated here are replaced by the field arrays below. Only the copy in
        // `getFormOfShortResult` makes the returned data independent of the fields.
        int[][] results = new int[8][this.getOneGuideDataSet().length];
        results[0] = this.getOneGuideDataSet();
        results[1] = this.getTwoGuideDataSet();
        results[2] = this.getV1DataSet();
        results[3] = this.getV2DataSet();
        results[4] = this.getV3DataSet();
        results[5] = this.getV4DataSet();
        results[6] = this.getV5DataSet();
        results[7] = this.getV6DataSet();
        return getFormOfShortResult(results);

    }

    /**
     * @param twoDimensArray [8, datas]
     * @return
     */
    public short[][] get12LeadsDataFromSourceArray(short[][] twoDimensArray) {
        // Expects rows in the order produced by `getDataFromPackage`: first lead, second lead,
        // then V1..V6. The twelve output rows are those two leads, four derived limb leads, then
        // V1..V6 from input rows 2..7.
        short[][] finalData = new short[12][twoDimensArray[0].length];
        int dataLen = twoDimensArray[0].length;
        for (int i = 0; i < 12; i++) {
            if (i == 0 || i == 1) {
                for (int j = 0; j < dataLen; j++) {
                    finalData[i][j] = twoDimensArray[i][j];
                }
            } else if (i == 2) {
                for (int j = 0; j < dataLen; j++) {
                    // Row 2 is second minus first, the standard lead III formula; the int
                    // difference is cast to short and wraps only outside short range.
                    finalData[i][j] = (short) (twoDimensArray[1][j] - twoDimensArray[0][j]);
                }
            } else if (i == 3) {
                for (int j = 0; j < dataLen; j++) {
                    // Row 3 is -(first + second)/2 (aVR). Casting the double truncates toward
                    // zero: first 100 and second 51 give -75.5, stored as -75.
                    finalData[i][j] = (short) ((twoDimensArray[1][j] + twoDimensArray[0][j])
                            * (-0.5));
                }
            } else if (i == 4) {
                for (int j = 0; j < dataLen; j++) {
                    // Row 4 is first - second/2 (aVL); with 100 and 51 that is 74.5, stored as 74.
                    finalData[i][j] = (short) (twoDimensArray[0][j] - 0.5 * twoDimensArray[1][j]);
                }
            } else if (i == 5) {
                for (int j = 0; j < dataLen; j++) {
                    // Row 5 is second - first/2 (aVF); with 100 and 51 that is 1.
                    finalData[i][j] = (short) ((twoDimensArray[1][j] - 0.5 * twoDimensArray[0][j]));
                }
            } else {
                for (int j = 0; j < dataLen; j++) {
                    // Rows 6..11 copy input rows 2..7, the V leads.
                    finalData[i][j] = twoDimensArray[i - 4][j];
                }
            }

        }
        return finalData;
    }

    /**
     * Interleaves any number of rows sample-major like `getEffectiveDataFormOfBytes`, but
     * little-endian, with the low byte first.
     */
    public byte[] get12LeadDataByteArray(short[][] datas) {
        ByteOrder.nativeOrder();
        short leadsCount = (short) datas.length;
        byte[] results = new byte[2 * datas[0].length * datas.length];
        for (int i = 0; i < datas.length; i++) {
            for (int j = 0; j < datas[i].length; j++) {
                short temp = datas[i][j];
                // Multiplication binds tighter than shift, so this is 2*j*rows + 2*i. With 12
                // rows, j=1, i=3 and value 0x0123, index 30 gets 0x23 and index 31 gets 0x01.
                int lowPosition = (j * leadsCount << 1) + (i << 1);
                int highPosition = (j * leadsCount << 1) + (i << 1) + 1;
                results[lowPosition] = (byte) temp;
                results[highPosition] = (byte) (temp >> 8);

            }
        }
        return results;
    }

    /**
     * Counts zero entries over every row, so an empty array gives 0.
     */
    public int getZeroCount(short[][] a) {
        int zeroCount = 0;
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[i].length; j++) {
                if (a[i][j] == 0) {
                    zeroCount++;
                }
            }
        }
        return zeroCount;
    }

    private short[][] getFormOfShortResult(int[][] datas) {
        // Always 8 rows sized by row 0. The short cast keeps the low 16 bits, which loses nothing
        // for values from either decoder.
        short[][] result = new short[LEADCOUNT][datas[0].length];
        for (int i = 0; i < datas.length; i++) {
            for (int j = 0; j < datas[0].length; j++) {
                result[i][j] = (short) datas[i][j];
            }
        }
        return result;

    }

    /**
     * @return [int=0表示导联正常;int=1表示导联脱落]
     */
    public int[] getLeadStatus() {
        // Index i reflects bit i of the lead-off mask. A mask of 0x05 gives [1,0,1,0,0,0,0,0],
        // meaning the first lead and V1 are off.
        int[] status = new int[LEADCOUNT];
        status[0] = getOneGuideStatus() ? 0 : 1;
        status[1] = getTwoGuideStatus() ? 0 : 1;
        status[2] = getV1Status() ? 0 : 1;
        status[3] = getV2Status() ? 0 : 1;
        status[4] = getV3Status() ? 0 : 1;
        status[5] = getV4Status() ? 0 : 1;
        status[6] = getV5Status() ? 0 : 1;
        status[7] = getV6Status() ? 0 : 1;

        return status;
    }

    /**
     * 得到包括包头帧尾在内的数据
     *
     * @return
     */
    public byte[] getTotalData() {
        return mTotalData;
    }

    public int getFrameSequence() {
        // Only the low 8 bits are returned, so for the extended header the upper three sequence
        // bytes are not visible here.
        return (mFrameSequence & 0xff);
    }

    /**
     * 得到电量
     */
    public byte getPower() {
        return mPower;
    }

    public byte getCheckBit() {
        return mCheckBit;
    }

    /**
     * 得到一导的状态
     *
     * @return true导联正常，false导联脱落
     */
    public boolean getOneGuideStatus() {
        // Masking leaves a nonzero value only when the lead's bit is set, so a set bit returns
        // false (lead off); the getters below use bits 0x02 through 0x80 the same way.
        int result = getUnsignedByte((byte) (mLeadFall & 0x01));
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getTwoGuideStatus() {
        int result = getUnsignedByte((byte) (mLeadFall & 0x02));
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getV1Status() {
        int result = getUnsignedByte((byte) (mLeadFall & 0x04));
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getV2Status() {
        int result = getUnsignedByte((byte) (mLeadFall & 0x08));
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getV3Status() {
        int result = getUnsignedByte((byte) (mLeadFall & 0x10));
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getV4Status() {
        int result = getUnsignedByte((byte) (mLeadFall & 0x20));
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getV5Status() {
        int result = getUnsignedByte((byte) (mLeadFall & 0x40));
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getV6Status() {
        int result = getUnsignedByte((byte) (mLeadFall & 0x80));
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Byte-->unsigned Byte
     *
     * @param b
     * @return
     */
    public int getUnsignedByte(byte b) {
        return b & 0xff;
    }


    /**
     * 得到一导数据数组
     *
     * @return
     */
    public int[] getOneGuideDataSet() {
        // Returns the field array itself, not a copy, so a caller's edits show up in later
        // `getDataFromPackage` results; the other lead getters behave the same way.
        return mOneGuideDataSet;
    }

    /**
     * 得到二导数据数组
     *
     * @return
     */
    public int[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    /**
     * 得到V1数据数组
     *
     * @return
     */

    public int[] getV1DataSet() {
        return mV1DataSet;
    }


    public int[] getV2DataSet() {
        return mV2DataSet;
    }


    public int[] getV3DataSet() {
        return mV3DataSet;
    }

    public int[] getV4DataSet() {
        return mV4DataSet;
    }

    public int[] getV5DataSet() {
        return mV5DataSet;
    }

    public int[] getV6DataSet() {
        return mV6DataSet;
    }


    /**
     * Each value is followed by a comma, trailing one included: [1,2] gives "1,2,", and an empty
     * array gives "".
     */
    public String getString(int[] ints) {
        StringBuilder mStringBuilder = new StringBuilder();
        for (int i = 0; i < ints.length; i++) {
            mStringBuilder.append(ints[i] + ",");
        }
        return mStringBuilder.toString();
    }

    /**
     * Null or empty input returns null. Otherwise each byte is written as index, colon, two
     * lowercase hex digits and a semicolon: {0x0A, 0xFF} gives "0:0a;1:ff;".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            stringBuilder.append(i + ":");
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv + ";");
        }
        return stringBuilder.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        // Each output byte consumes two characters, so an odd trailing character is ignored.
        int len = hex.length() / 2;

        byte[] result = new byte[len];

        char[] achar = hex.toCharArray();

        for (int i = 0; i < len; i++) {

            int pos = i * 2;

            // The first character of a pair is the high nibble: "0aff" gives {0x0A, (byte) 0xFF}.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));

        }

        return result;

    }

    private static byte toByte(char c) {

        // A digit's value is its position in this lowercase table, so 'a' maps to 10 and 'f' to
        // 15.
        byte b = (byte) "0123456789abcdef".indexOf(c);

        return b;

    }
}
