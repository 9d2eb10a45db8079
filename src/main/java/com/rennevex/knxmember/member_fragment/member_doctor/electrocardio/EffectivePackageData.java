/*
 * Splits a raw byte buffer of 16-byte frames into eight per-lead arrays of signed 16-bit samples,
 * reading each two-byte pair as big-endian. The constructor sizes the arrays and decodes at once,
 * so the getters are ready as soon as it returns. getDataFromPackage groups the eight arrays as
 * short[8][n], and getEffectiveDataFormOfBytes turns such a grid back into frames. The static
 * helpers convert between that lead-major grid and a flat, sample-interleaved array, and parse hex
 * text into bytes.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.util.Log;

/**
 * this class represent un-packaged data
 * <p/>
 * every 16-byte frame holds one sample of each of the eight leads, two bytes per lead
 */
public class EffectivePackageData {
    private short[] mOneGuideDataSet;
    private short[] mTwoGuideDataSet;
    private short[] mV1DataSet;
    private short[] mV2DataSet;
    private short[] mV3DataSet;
    private short[] mV4DataSet;
    private short[] mV5DataSet;
    private short[] mV6DataSet;
    /**
     * Held by reference, not copied; only the constructor's decoding reads it.
     */
    private byte[] mEffectiveData;//一帧的字节
    //sample个数 = mEffectiveData.length / ADATASIZE
    private int EFFECTIVE_LENGTH;
    //导联数，总是8
    private int LEAD_FALL_COUNT = 8;
    //每个采样帧的字节长度：8路，每路2字节
    private int ADATASIZE = 16;

    /**
     * constructor
     *
     * @param data raw frame bytes
     */
    public EffectivePackageData(byte[] data) {
        mEffectiveData = data;
        // Integer division drops a partial frame: 40 bytes give 2 samples per lead and the last 8
        // bytes are never read, while fewer than 16 bytes give empty arrays.
        EFFECTIVE_LENGTH = data.length / ADATASIZE;
        mOneGuideDataSet = new short[EFFECTIVE_LENGTH];
        mTwoGuideDataSet = new short[EFFECTIVE_LENGTH];
        mV1DataSet = new short[EFFECTIVE_LENGTH];
        mV2DataSet = new short[EFFECTIVE_LENGTH];
        mV3DataSet = new short[EFFECTIVE_LENGTH];
        mV4DataSet = new short[EFFECTIVE_LENGTH];
        mV5DataSet = new short[EFFECTIVE_LENGTH];
        mV6DataSet = new short[EFFECTIVE_LENGTH];
        assignDataSet();
    }

    //小端序
    private void assignDataSetLittleIndian() {
        // Uses the same frame layout as assignDataSet but puts the low byte first, so the bytes
        // 0x01,0x02 give 0x0201 = 513.
        int i;
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mOneGuideDataSet[i] = (short) ((  (mEffectiveData[i * ADATASIZE+0]&0xff))|
                                           (  (mEffectiveData[i * ADATASIZE+1]&0xff) << 8));
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mTwoGuideDataSet[i] = (short) ((  (mEffectiveData[i * ADATASIZE+2]&0xff))|
                                           (  (mEffectiveData[i * ADATASIZE+3]&0xff) << 8));
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV1DataSet[i] =      (short) ((  (mEffectiveData[i * ADATASIZE+4]&0xff))|
                                          (  (mEffectiveData[i * ADATASIZE+5]&0xff) << 8));
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV2DataSet[i] =      (short) ((  (mEffectiveData[i * ADATASIZE+6]&0xff))|
                                          (  (mEffectiveData[i * ADATASIZE+7]&0xff) << 8));
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV3DataSet[i] =      (short) ((  (mEffectiveData[i * ADATASIZE+8]&0xff))|
                                          (  (mEffectiveData[i * ADATASIZE+9]&0xff)         <<  8));
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV4DataSet[i] =      (short) ((  (mEffectiveData[i * ADATASIZE+10]&0xff))|
                                          (  (mEffectiveData[i * ADATASIZE+11]&0xff)  <<  8));
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV5DataSet[i] =      (short) ((  (mEffectiveData[i * ADATASIZE+12]&0xff))|
                                          (  (mEffectiveData[i * ADATASIZE+13]&0xff)  <<  8));
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
        {
            mV6DataSet[i] =      (short) ((  (mEffectiveData[i * ADATASIZE+14]&0xff))|
                                          (  (mEffectiveData[i * ADATASIZE+15]&0xff)  <<  8));
            if(mV6DataSet[i] == 0 | mV6DataSet[i] == (short) 0xFF00){
                Log.i("lyj", "--------------------v6:"+i+ "," + mV6DataSet[i]+ "low byte:" + mEffectiveData[i * ADATASIZE+15]+ ", high byte:" + mEffectiveData[i * ADATASIZE+14] + "index high:" + (i*ADATASIZE+14));
            }

        }
    }

    //大端序
    private void assignDataSet() {
        int i;

        // Lead k of sample i sits at bytes i*16+2k (high) and i*16+2k+1 (low); the bytes 0x01,0x02
        // give 258, and 0xFF,0x38 give (short)0xFF38 = -200 because the cast keeps the sign bit.
        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mOneGuideDataSet[i] = (short) ((  (mEffectiveData[i * ADATASIZE+0]&0xff)          <<  8) |
                                           (  (mEffectiveData[i * ADATASIZE+1]&0xff)));

        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mTwoGuideDataSet[i] = (short) ((  (mEffectiveData[i * ADATASIZE+2]&0xff)          <<  8) |
                                           (  (mEffectiveData[i * ADATASIZE+3]&0xff)));

        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV1DataSet[i] =
                    (short) ((  (mEffectiveData[i * ADATASIZE+4]&0xff)          <<  8) |
                             (  (mEffectiveData[i * ADATASIZE+5]&0xff)));

        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV2DataSet[i] = (short) ((  (mEffectiveData[i * ADATASIZE+6]&0xff)         <<  8) |
                                     (  (mEffectiveData[i * ADATASIZE+7]&0xff)));

        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV3DataSet[i] =
                    (short) ((  (mEffectiveData[i * ADATASIZE+8]&0xff)         <<  8) |
                             (  (mEffectiveData[i * ADATASIZE+9]&0xff)));

        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV4DataSet[i] =
                    (short) ((  (mEffectiveData[i * ADATASIZE+10]&0xff)         <<  8) |
                             (  (mEffectiveData[i * ADATASIZE+11]&0xff)));

        for (i = 0; i < EFFECTIVE_LENGTH; i++)
            mV5DataSet[i] =
                    (short) ((  (mEffectiveData[i * ADATASIZE+12]&0xff)         <<  8) |
                             (  (mEffectiveData[i * ADATASIZE+13]&0xff)));

        for (i = 0; i < EFFECTIVE_LENGTH; i++)
        {
            // This gives the same big-endian result as the other leads, with the operands of the
            // OR written in swapped order.
            mV6DataSet[i] =
                    (short) ((  (mEffectiveData[i * ADATASIZE+15]&0xff))|
                             (  (mEffectiveData[i * ADATASIZE+14]&0xff)         <<  8));
            // Only logs V6 samples equal to 0 or 0xFF00 (-256); the decoded data is left as it is.
            if(mV6DataSet[i] == 0 | mV6DataSet[i] == (short) 0xFF00){
                Log.i("lyj", "--------------------v6:"+i+ "," + mV6DataSet[i]+ "low byte:" + mEffectiveData[i * ADATASIZE+15]+ ", high byte:" + mEffectiveData[i * ADATASIZE+14] + "index high:" + (i*ADATASIZE+14));
            }

        }
    }

    public short[][] getDataFromPackage() {
        //short[][]:第一维度8,表示8路
        short[][] data = new short[LEAD_FALL_COUNT][ getOneGuideDataSet().length];
        data[0] = getOneGuideDataSet();
        data[1] = getTwoGuideDataSet();
        data[2] = getV1DataSet();
        data[3] = getV2DataSet();
        data[4] = getV3DataSet();
        data[5] = getV4DataSet();
        data[6] = getV5DataSet();
        data[7] = getV6DataSet();
        return data;
    }

    /**
     * interleaves the eight leads back into big-endian frames of 16 bytes per sample
     */
    public byte[] getEffectiveDataFormOfBytes(short[][] data) {
        // The output size is the first row's length times 16, and an empty outer array gives zero
        // bytes; eight rows of equal length are assumed, as getDataFromPackage returns.
        byte[] bytes = new byte[data.length == 0 ? 0 : data[0].length * ADATASIZE];

        for (int i = 0; i < data.length; i++) {
            for (int j  = 0; j < data[i].length; j++)
            {
                //大端序
                bytes[j*ADATASIZE+i*2] = (byte)(data[i][j] >> 8);
                bytes[j*ADATASIZE+i*2+1] = (byte)data[i][j];
            }

        }
        return bytes;
    }

    public static short[] transformTwoDimensArrayToOneDimenArray(short[][] data) {
        // Needs at least one row, because the length is taken from data[0], and every row is
        // assumed to be that long.
        short[] results = new short[data[0].length * data.length];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                // Interleaves by sample: with 8 rows, sample 1 of lead 3 lands at index 1*8+3 =
                // 11.
                results[j * data.length + i] = data[i][j];
            }
        }

        return results;
    }


    public static short[][] transformOneDimenArrayToTwoDimensArray(short[] data) {
        // Always builds eight leads, and a length that is not a multiple of 8 loses its tail; for
        // example, 20 values give 2 per lead and the last 4 are dropped.
        short[][] results = new short[8][data.length / 8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < data.length / 8; j++) {
                // Reverses the interleaving above: index j*8+i goes back to lead i, sample j.
                results[i][j] = data[j * 8 + i];
            }
        }

        return results;
    }

    /**
     * @return the mOneGuideDataSet
     */
    public short[] getOneGuideDataSet() {
        return mOneGuideDataSet;
    }

    /**
     * @return the mTwoGuideDataSet
     */
    public short[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    /**
     * @return the mV1DataSet
     */
    public short[] getV1DataSet() {
        return mV1DataSet;
    }

    /**
     * @return the mV2DataSet
     */
    public short[] getV2DataSet() {
        return mV2DataSet;
    }

    /**
     * @return the mV3DataSet
     */
    public short[] getV3DataSet() {
        return mV3DataSet;
    }

    /**
     * @return the mV4DataSet
     */
    public short[] getV4DataSet() {
        return mV4DataSet;
    }

    /**
     * @return the mV5DataSet
     */
    public short[] getV5DataSet() {
        return mV5DataSet;
    }

    /**
     * @return the mV6DataSet
     */
    public short[] getV6DataSet() {
        return mV6DataSet;
    }

    public static byte[] hexStringToByte(String hex) {
        // An odd-length string ignores its last character; "1a" becomes the single byte 26.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    private static byte toByte(char c) {
        // Through indexOf, only lower-case hex digits map to the values 0 to 15.
        byte b = (byte) "0123456789abcdef".indexOf(c);
        return b;
    }

    public int getUnsignedByte(byte data){      //将data字节型数据转换为0~255 (0xFF 即BYTE)。
        // Masking with 0xFF removes sign extension, so the byte -1 gives 255.
        return data&0xFF;
    }

}
