/*
 * Splits an interleaved buffer of 16-bit samples into twelve per-lead series and turns each series
 * into a list of points for plotting. The constructor sizes twelve short arrays and twelve point
 * lists from the buffer length divided by the frame width. The protected assignDataSet must then
 * be called to fill them; until then the arrays hold zeros and the lists are empty. Each sample is
 * passed through ignore300mvDCVoltage, the first six series may also be sign-flipped and take
 * their channel according to the lead status, and every finished list is handed to its own Douglas
 * instance. Subclasses supply the raw buffer through getDataFromPackage.
 */
package blb.HRBinData.main.bean;

import blb.HRBinData.main.algorithm.Douglas;
import blb.HRBinData.main.algorithm.Point;

import java.util.ArrayList;
import java.util.List;

/**
 *  描述：处理各导联的数据
 */

public abstract class BasePointData {

    /**
     * Selects one of four channel layouts in assignDataSet. The initial 2 is always replaced by
     * the constructor's leadStatus. Any value outside 1 to 4 leaves the first six arrays at zero,
     * but their points are still added with y = 0.
     */
    protected int mLeadStatus =2;
    //原始数据
    protected short[] mEffectiveData;
    /**
     * Horizontal distance between neighbouring points: sample index times this stride, plus the x
     * offset, gives each point's x.
     */
    protected float mAxisStride;
    /**
     * Number of shorts per sample frame, used as the stride into mEffectiveData. assignDataSet
     * reads offsets 0 to 11 within each frame, so a value below 12 makes the last frames read past
     * the end of the buffer.
     */
    protected int LEAD_FALL_COUNT;
    /**
     * Samples per lead, i.e. the number of whole frames in the buffer; shorts in a partial last
     * frame are dropped by the integer division.
     */
    protected int EFFECTIVE_LENGTH;
    /**
     * Each lead has a short array of adjusted samples and a matching point list built from it; the
     * eleven pairs below follow the same pattern.
     */
    protected short[] mOneGuideDataSet;
    protected List<Point> mOneGuideData ;
    protected short[] mTwoGuideDataSet;
    protected List<Point> mTwoGuideData ;
    protected short[] mThreeGuideDataSet;
    protected List<Point> mThreeGuideData;
    protected short[] mAVRGuideDataSet;
    protected List<Point> mAVRGuideData;
    protected short[] mAVLGuideDataSet;
    protected List<Point> mAVLGuideData ;
    protected short[] mAVFGuideDataSet;
    protected List<Point> mAVFGuideData;
    protected short[] mV1DataSet;
    protected List<Point> mV1GuideData ;
    protected short[] mV2DataSet;
    protected List<Point> mV2GuideData ;
    protected short[] mV3DataSet;
    protected List<Point> mV3GuideData ;
    protected short[] mV4DataSet;
    protected List<Point> mV4GuideData ;
    protected short[] mV5DataSet;
    protected List<Point> mV5GuideData ;
    protected short[] mV6DataSet;
    protected List<Point> mV6GuideData;

    /**构造器
     * 给各个点预加载内存
     * @param data short[]
     * @param leadFallCount 导联脱落计数
     * @param leadStatus 导联脱落状态
     */
    public BasePointData(short[] data, float pixelDensityY, float stride, int leadFallCount, int leadStatus){
        //给导联防脱落计数赋值
        LEAD_FALL_COUNT= leadFallCount;
        mLeadStatus=leadStatus;
        mEffectiveData=data;
        // A leadFallCount of zero makes the division below throw ArithmeticException. For example,
        // 1200 shorts with a count of 12 give 100 samples per lead, and 1205 shorts also give 100.
        mAxisStride=stride;
        //计算数据长度
        EFFECTIVE_LENGTH = mEffectiveData.length / leadFallCount;

        // All twelve arrays share one length, so a single index addresses the same frame in every
        // lead. The lists start empty and are filled only by assignDataSet.
        mOneGuideDataSet  = new short[EFFECTIVE_LENGTH];
        mOneGuideData = new ArrayList<>();

        mTwoGuideDataSet  = new short[EFFECTIVE_LENGTH];
        mTwoGuideData = new ArrayList<>();

        mThreeGuideDataSet  = new short[EFFECTIVE_LENGTH];
        mThreeGuideData = new ArrayList<>();

        mAVRGuideDataSet  = new short[EFFECTIVE_LENGTH];
        mAVRGuideData = new ArrayList<>();

        mAVLGuideDataSet  = new short[EFFECTIVE_LENGTH];
        mAVLGuideData = new ArrayList<>();

        mAVFGuideDataSet  = new short[EFFECTIVE_LENGTH];
        mAVFGuideData = new ArrayList<>();

        mV1DataSet  = new short[EFFECTIVE_LENGTH];
        mV1GuideData = new ArrayList<>();

        mV2DataSet  = new short[EFFECTIVE_LENGTH];
        mV2GuideData = new ArrayList<>();

        mV3DataSet  = new short[EFFECTIVE_LENGTH];
        mV3GuideData = new ArrayList<>();

        mV4DataSet  = new short[EFFECTIVE_LENGTH];
        mV4GuideData = new ArrayList<>();

        mV5DataSet  = new short[EFFECTIVE_LENGTH];
        mV5GuideData = new ArrayList<>();

        mV6DataSet  = new short[EFFECTIVE_LENGTH];
        mV6GuideData = new ArrayList<>();
    }

    /**分配各个导联数据
     *
     * @param xOffset float
     */
    protected void assignDataSet(float xOffset) {
        // For frame i, channel c sits at mEffectiveData[LEAD_FALL_COUNT * i + c]; with a count of
        // 12, sample 3 of channel 2 is element 38.
        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            // Status mapping for the first three series: 1 takes channels 0, 1, 2 unchanged; 2
            // takes negated channel 0, then 2, then 1; 3 takes negated channels 2, 1, 0; 4 takes
            // channel 1, channel 0, then negated channel 2. Negation is applied after the DC
            // adjustment.
            switch(mLeadStatus){
                case 1: mOneGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+0]); break;
                case 2: mOneGuideDataSet[index] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+0])); break;
                case 3: mOneGuideDataSet[index] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+2])); break;
                case 4: mOneGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+1]); break;
            }
            // x grows by mAxisStride per sample starting from xOffset, y is the adjusted sample,
            // and the sample index is stored with the point. With stride 2.5 and offset 10, index
            // 4 lands at x = 20.
            Point point=new Point(index* mAxisStride+xOffset, mOneGuideDataSet[index],index);
            mOneGuideData.add(point);
        }
        // Each series is passed to its own Douglas instance together with its first and last
        // point, so EFFECTIVE_LENGTH must be at least 1 or get(0) throws
        // IndexOutOfBoundsException. The lists are never cleared here: a second call overwrites
        // the arrays but appends another run of points to every list.
        Douglas douglas=new Douglas(mOneGuideData);
        douglas.compress(mOneGuideData.get(0),mOneGuideData.get(mOneGuideData.size()-1));
        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            switch(mLeadStatus){
                case 1: mTwoGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+1]); break;
                case 2: mTwoGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+2]); break;
                case 3: mTwoGuideDataSet[index] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+1])); break;
                case 4: mTwoGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+0]); break;
            }
            Point point=new Point(index* mAxisStride+xOffset, mTwoGuideDataSet[index],index);
            mTwoGuideData.add(point);
        }
        Douglas douglas1=new Douglas(mTwoGuideData);
        douglas1.compress(mTwoGuideData.get(0),mTwoGuideData.get(mTwoGuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            switch(mLeadStatus){
                case 1: mThreeGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+2]); break;
                case 2: mThreeGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+1]); break;
                case 3: mThreeGuideDataSet[index] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+0])); break;
                case 4: mThreeGuideDataSet[index] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+2])); break;
            }
            Point point=new Point(index* mAxisStride+xOffset, mThreeGuideDataSet[index],index);
            mThreeGuideData.add(point);
        }
        Douglas douglas2=new Douglas(mThreeGuideData);
        douglas2.compress(mThreeGuideData.get(0),mThreeGuideData.get(mThreeGuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            // These three series are never negated; status only permutes channels 3, 4 and 5 among
            // them. In list order, status 1 gives 3, 4, 5; status 2 gives 4, 3, 5; status 3 gives
            // 5, 4, 3; and status 4 gives 3, 5, 4.
            switch(mLeadStatus){
                case 1: mAVRGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+3]); break;
                case 2: mAVRGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+4]); break;
                case 3: mAVRGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+5]); break;
                case 4: mAVRGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+3]); break;
            }
            Point point=new Point(index* mAxisStride+xOffset, mAVRGuideDataSet[index],index);
            mAVRGuideData.add(point);
        }
        Douglas douglas3=new Douglas(mAVRGuideData);
        douglas3.compress(mAVRGuideData.get(0),mAVRGuideData.get(mAVRGuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            switch(mLeadStatus){
                case 1: mAVLGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+4]); break;
                case 2: mAVLGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+3]); break;
                case 3: mAVLGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+4]); break;
                case 4: mAVLGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+5]); break;
            }
            Point point=new Point(index* mAxisStride+xOffset, mAVLGuideDataSet[index],index);
            mAVLGuideData.add(point);
        }
        Douglas douglas4=new Douglas(mAVLGuideData);
        douglas4.compress(mAVLGuideData.get(0),mAVLGuideData.get(mAVLGuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            switch(mLeadStatus){
                case 1: mAVFGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+5]); break;
                case 2: mAVFGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+5]); break;
                case 3: mAVFGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+3]); break;
                case 4: mAVFGuideDataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+4]); break;
            }
            Point point=new Point(index* mAxisStride+xOffset, mAVFGuideDataSet[index],index);
            mAVFGuideData.add(point);
        }
        Douglas douglas5=new Douglas(mAVFGuideData);
        douglas5.compress(mAVFGuideData.get(0),mAVFGuideData.get(mAVFGuideData.size()-1));
        // The last six series ignore mLeadStatus and always read channels 6 to 11 in order, with
        // the DC adjustment only.
        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            mV1DataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+6]);
            Point point=new Point(index* mAxisStride+xOffset, mV1DataSet[index],index);
            mV1GuideData.add(point);
        }
        Douglas douglas6=new Douglas(mV1GuideData);
        douglas6.compress(mV1GuideData.get(0),mV1GuideData.get(mV1GuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            mV2DataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+7]);
            Point point=new Point(index* mAxisStride+xOffset, mV2DataSet[index],index);
            mV2GuideData.add(point);
        }
        Douglas douglas7=new Douglas(mV2GuideData);
        douglas7.compress(mV2GuideData.get(0),mV2GuideData.get(mV2GuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            mV3DataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+8]);
            Point point=new Point(index* mAxisStride+xOffset, mV3DataSet[index],index);
            mV3GuideData.add(point);
        }
        Douglas douglas8=new Douglas(mV3GuideData);
        douglas8.compress(mV3GuideData.get(0),mV3GuideData.get(mV3GuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            mV4DataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+9]);
            Point point=new Point(index* mAxisStride+xOffset, mV4DataSet[index],index);
            mV4GuideData.add(point);
        }
        Douglas douglas9=new Douglas(mV4GuideData);
        douglas9.compress(mV4GuideData.get(0),mV4GuideData.get(mV4GuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            mV5DataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+10]);
            Point point=new Point(index* mAxisStride+xOffset, mV5DataSet[index],index);
            mV5GuideData.add(point);
        }
        Douglas douglas10=new Douglas(mV5GuideData);
        douglas10.compress(mV5GuideData.get(0),mV5GuideData.get(mV5GuideData.size()-1));

        for(int index = 0; index< EFFECTIVE_LENGTH; index++) {
            mV6DataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index+11]);
            Point point=new Point(index* mAxisStride+xOffset, mV6DataSet[index],index);
            mV6GuideData.add(point);
        }
        Douglas douglas11=new Douglas(mV6GuideData);
        douglas11.compress(mV6GuideData.get(0),mV6GuideData.get(mV6GuideData.size()-1));
    }

    /**
     * 补码操作
     */
    private short opNegativeNumber(short number) {
        // Two's-complement negation: subtracting one and then inverting every bit equals -number.
        // For example, 5 becomes 4, and ~4 is -5. Short.MIN_VALUE wraps back to itself.
        short o=(short) (number-1);
        return (short)~o;
    }

    /**
     * 忽略300mv的直流分量
     */
    short ignore300mvDCVoltage(short data) {
        // Folds samples toward zero in four bands: above 18000 subtract 24575, and between 7500
        // and 18000 subtract 8200; the mirror bands below -18000 and between -18000 and -7500 add
        // the same amounts. Values from -7500 to 7500 pass through unchanged, as do exactly 18000
        // and -18000, because every bound is strict. For example, 20000 becomes -4575, 10000
        // becomes 1800 and -10000 becomes -1800. No band can overflow a short.
        if(data   >   18000) { data-= 24575;}
        else if(data  >  7500  &&  data  <  18000) { data-= 8200; }
        else if(data  <  -18000) { data+= 24575; }
        else if(data  > -18000  &&  data  <  -7500) { data+= 8200; }
        return data;
    }


    /**
     * Getters return the internal lists and arrays themselves, not copies, so a caller's change is
     * seen by this object. Before assignDataSet the lists are empty and the arrays are all zero.
     */
    public List<Point> getOneGuideData() {
        return mOneGuideData;
    }
    public List<Point> getTwoGuideData() {
        return mTwoGuideData;
    }
    public List<Point> getThreeGuideData() {
        return mThreeGuideData;
    }
    public List<Point> getAVRGuideData() {
        return mAVRGuideData;
    }
    public List<Point> getAVLGuideData() {
        return mAVLGuideData;
    }
    public List<Point> getAVFGuideData() {
        return mAVFGuideData;
    }
    public List<Point> getV1GuideData() {
        return mV1GuideData;
    }
    public List<Point> getV2GuideData() {
        return mV2GuideData;
    }
    public List<Point> getV3GuideData() {
        return mV3GuideData;
    }
    public List<Point> getV4GuideData() {
        return mV4GuideData;
    }
    public List<Point> getV5GuideData() {
        return mV5GuideData;
    }
    public List<Point> getV6GuideData() {
        return mV6GuideData;
    }

    /**
     * Each array holds adjusted, possibly negated samples in frame order, matching by index the
     * index stored in each point of the corresponding list.
     */
    public short[] getOneGuideDataSet() {
        return mOneGuideDataSet;
    }

    public short[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    public short[] getThreeGuideDataSet() {
        return mThreeGuideDataSet;
    }

    public short[] getAVRGuideDataSet() {
        return mAVRGuideDataSet;
    }

    public short[] getAVLGuideDataSet() {
        return mAVLGuideDataSet;
    }

    public short[] getAVFGuideDataSet() {
        return mAVFGuideDataSet;
    }

    public short[] getV1DataSet() {
        return mV1DataSet;
    }

    public short[] getV2DataSet() {
        return mV2DataSet;
    }

    public short[] getV3DataSet() {
        return mV3DataSet;
    }

    public short[] getV4DataSet() {
        return mV4DataSet;
    }

    public short[] getV5DataSet() {
        return mV5DataSet;
    }

    public short[] getV6DataSet() {
        return mV6DataSet;
    }

    /**
     * Subclasses supply the two-dimensional short array here; no code in this class calls it.
     */
    public abstract short[][] getDataFromPackage();
}
