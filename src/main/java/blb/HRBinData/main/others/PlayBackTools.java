/*
 * Turns a raw multi-lead recording file into per-package point data for up to two playback views.
 * Each read goes through readSamples, then lost-package detection on the raw values, then in-place
 * filtering by the flags last set on the shared instance, then cutting into 16-sample packages.
 * The first and second results are kept with their samples-per-lead widths, so the width and
 * source-data getters answer for the latest read of each. maxMin and getMaxDistanceOfEachArray
 * work on any package list passed in.
 */
package blb.HRBinData.main.others;

import android.util.Log;

import blb.HRBinData.main.algorithm.ECGFilter;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.algorithm.ZHPFilter;
import blb.HRBinData.main.bean.BasePointData;
import blb.HRBinData.main.bean.EffectivePointData;
import blb.HRBinData.main.bean.EffectivePointData18;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a recorded .bin without header (what the recorder SDK's file engines write: for each sample
 * the 12 (or 18) leads I, II, III, aVR, aVL, aVF, V1..V6[, V3R, V4R, V5R, V7, V8, V9] as 16-bit
 * little-endian values, 500 samples a second, a zero-filled block for every lost packet of 16
 * samples), applies the chosen display filters and cuts it into packages of canvas points for the
 * playback views.
 */
public class PlayBackTools {
    private static final String TAG = "PlayBackTools";
    /**
     * Samples of one recorder packet; lost packets are marked in these units (the views draw a lost
     * package index i at sample i * 16).
     */
    public static final int PACKAGE_SAMPLES = 16;
    /**
     * Samples per second, the DigestFre of every view.
     */
    public static final float SAMPLE_RATE = 500f;
    /**
     * With more packages than this, the extremes are taken after them (the filters settle during the
     * first 75 packages, 2.4 s).
     */
    private static final int SETTLING_PACKAGES = 75;

    /**
     * One shared instance, created lazily under the class lock; the filter flags and the last
     * results stay on it between playbacks.
     */
    private static PlayBackTools sInstance;

    /**
     * The filter flags are read only when a file is loaded, so a change takes effect at the next
     * read, not on packages already built.
     */
    private boolean mBaseFilter;
    private boolean mFreFilter;
    private int mMuscleFilter;
    private boolean mBandPassFilter;

    /**
     * Integer sample count per lead stored as a float; it is 0 after a failed read.
     */
    private float mScreenWidthParam;
    private float mSecondScreenWidthParam;
    /**
     * Replaced by each read, and the source-data getters use whichever list is current.
     */
    private List<BasePointData> mFirstPoints = new ArrayList<>();
    private List<BasePointData> mSecondPoints = new ArrayList<>();

    public static synchronized PlayBackTools getInstance() {
        if (sInstance == null) {
            sInstance = new PlayBackTools();
        }
        return sInstance;
    }

    public void setBaseFilter(boolean on) {
        mBaseFilter = on;
    }

    public void setFreFilter(boolean on) {
        mFreFilter = on;
    }

    /**
     * 0 off, 1 25Hz, 2 35Hz, 3 20Hz, 4 40Hz, 5 80Hz, 6 100Hz, 7 150Hz low pass.
     */
    public void setMuscleFilter(int muscle) {
        mMuscleFilter = muscle;
    }

    /**
     * 0.5-35Hz band pass; it excludes the other filters.
     */
    public void setBandPassFilter(boolean on) {
        mBandPassFilter = on;
    }

    public List<BasePointData> getPointFromSDFileLeadsWithoutHeader(String filePath, float unit, float smallGridWidth,
                                                                    List<Integer> lostPackageIndex, int leadCount, int leadTranspositionConfig) {
        // lostPackageIndex is the caller's list: toPackages clears it and refills it with this
        // file's lost packages.
        short[] samples = readSamples(filePath, leadCount);
        // readSamples already trims to whole sample sets of all leads, so this division is exact.
        mScreenWidthParam = samples.length / leadCount;
        mFirstPoints = toPackages(samples, unit, smallGridWidth, lostPackageIndex, leadCount, leadTranspositionConfig);
        return mFirstPoints;
    }

    public List<BasePointData> getSecondPointFromSDFileLeadsWithoutHeader(String filePath, float unit, float smallGridWidth,
                                                                          List<Integer> lostPackageIndex, int leadCount, int leadTranspositionConfig) {
        // Same steps as for the first file, kept in separate fields so both results stay
        // available.
        short[] samples = readSamples(filePath, leadCount);
        mSecondScreenWidthParam = samples.length / leadCount;
        mSecondPoints = toPackages(samples, unit, smallGridWidth, lostPackageIndex, leadCount, leadTranspositionConfig);
        return mSecondPoints;
    }

    /**
     * Samples per lead of the first file: the width of the views in samples.
     */
    public float getScreenWidthParam() {
        return mScreenWidthParam;
    }

    public float getSecondScreenWidthParam() {
        return mSecondScreenWidthParam;
    }

    /**
     * All samples of one lead (0 = I .. 11 = V6, 12.. the extra leads) of the first file, for the
     * enlarged view.
     */
    public short[] getTargetSourceData(int signal) {
        return leadSamples(mFirstPoints, signal);
    }

    public short[] getSecondTargetSourceData(int signal) {
        return leadSamples(mSecondPoints, signal);
    }

    /**
     * Per lead {max, min, points left after Douglas} over the whole recording.
     */
    public float[][] getOriginMaxMin12(List<BasePointData> data) {
        return maxMin(data, 12, 0);
    }

    /**
     * As getOriginMaxMin12, but the extremes leave out the filters' settling packages.
     */
    public float[][] getMaxMin12(List<BasePointData> data) {
        return maxMin(data, 12, SETTLING_PACKAGES);
    }

    public float[][] getOriginMaxMin18Leads(List<BasePointData> data) {
        return maxMin(data, 18, 0);
    }

    public float[][] getMaxMin18Leads(List<BasePointData> data) {
        return maxMin(data, 18, SETTLING_PACKAGES);
    }

    /**
     * The largest peak-to-peak span of all leads.
     */
    public float getMaxDistanceOfEachArray(float[][] maxMin) {
        // Because it starts at 0, an empty array, or leads with no data, give 0.
        float distance = 0;
        for (float[] lead : maxMin) {
            distance = Math.max(distance, lead[0] - lead[1]);
        }
        return distance;
    }

    private short[] readSamples(String filePath, int leadCount) {
        File file = new File(filePath);
        // The whole file is read into one array, with its length cast to int.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so it loops. If the stream ends early, the
            // rest of the array stays zero.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            Log.e(TAG, "read " + filePath, e);
            // An empty result gives a width of 0 and no packages further on.
            return new short[0];
        }
        // Drops a trailing odd byte and any incomplete sample set. With 12 leads, 1001 bytes give
        // 500 values, trimmed to 41 * 12 = 492.
        int count = bytes.length / 2 / leadCount * leadCount;
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            // The low byte is masked and the high byte is shifted with its sign, so the pair 0x34,
            // 0xFE gives 0xFE34 = -460.
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    private List<BasePointData> toPackages(short[] samples, float unit, float smallGridWidth, List<Integer> lostPackageIndex,
                                           int leadCount, int leadTranspositionConfig) {
        int length = samples.length / leadCount;
        int packageSize = PACKAGE_SAMPLES * leadCount;
        // Detection runs on the raw samples, before filter changes them in place.
        lostPackageIndex.clear();
        // A package counts as lost only when every value of every lead in it is zero. With 12
        // leads a package spans 192 values, and the last package may be shorter.
        for (int p = 0; p * packageSize < samples.length; p++) {
            boolean lost = true;
            // The && lost condition ends the scan at the first non-zero value.
            for (int i = p * packageSize; i < Math.min(samples.length, (p + 1) * packageSize) && lost; i++) {
                lost = samples[i] == 0;
            }
            if (lost) lostPackageIndex.add(p);
        }
        filter(samples, length, leadCount);

        // pixels per sample: unit small grids a second, smallGridWidth pixels a small grid
        float stride = unit * smallGridWidth / SAMPLE_RATE;
        // Lead transposition settings outside 1..4 fall back to 1.
        int leadStatus = leadTranspositionConfig >= 1 && leadTranspositionConfig <= 4 ? leadTranspositionConfig : 1;
        List<BasePointData> result = new ArrayList<>();
        // A package needs at least two samples. With 33 samples per lead the starts are 0, 16 and
        // 32, and 32 + 1 < 33 fails, so the last sample gets no package even though the width
        // counts it.
        for (int start = 0; start + 1 < length; start += PACKAGE_SAMPLES) {
            // The last package may hold fewer than 16 samples.
            int end = Math.min(length, start + PACKAGE_SAMPLES);
            short[] chunk = new short[(end - start) * leadCount];
            System.arraycopy(samples, start * leadCount, chunk, 0, chunk.length);
            // x runs on across packages. With unit 25 and smallGridWidth 10 the stride is 25 * 10
            // / 500 = 0.5 px, so the package starting at sample 32 begins at x 16.
            float xOffset = start * stride;
            // Any lead count other than 18 builds the 12-lead type.
            if (leadCount == 18) {
                result.add(new EffectivePointData18(chunk, xOffset, stride, leadStatus));
            } else {
                result.add(new EffectivePointData(chunk, xOffset, stride, leadStatus));
            }
        }
        return result;
    }

    private void filter(short[] samples, int length, int leadCount) {
        // Band pass replaces all other filters, and nothing else runs when it is on.
        if (mBandPassFilter) {
            new ZHPFilter().filter(samples, leadCount);
            return;
        }
        ECGFilter ecgFilter = new ECGFilter();
        // the batch filters mirror up to 360 samples at the start
        if (mBaseFilter && length > 360) ecgFilter.filterBase(samples, length, leadCount);
        if (mFreFilter && length > 150) ecgFilter.filter50Hz(samples, length, leadCount);
        // Recordings with 20 samples per lead or fewer get no muscle filter.
        if (length <= 20) return;
        ZHPFilter lowPass = new ZHPFilter();
        switch (mMuscleFilter) {
            case 1:
                ecgFilter.filter25Hz(samples, length, leadCount);
                break;
            case 2:
                ecgFilter.filter35Hz(samples, length, leadCount);
                break;
            case 3:
                // The ZHPFilter low passes take only the sample array, with no lead count, and run
                // only on 12-lead data. As a result, 18-lead recordings get no muscle filtering
                // for settings 3 to 7.
                if (leadCount == 12) lowPass.filterLowPass20Hz(samples);
                break;
            case 4:
                if (leadCount == 12) lowPass.filterLowPass40Hz(samples);
                break;
            case 5:
                if (leadCount == 12) lowPass.filterLowPass80Hz(samples);
                break;
            case 6:
                if (leadCount == 12) lowPass.filterLowPass100Hz(samples);
                break;
            case 7:
                if (leadCount == 12) lowPass.filterLowPass150Hz(samples);
                break;
            default:
                break;
        }
    }

    /**
     * For each lead this finds the extremes over the packages from 'from' onward. It also counts
     * the points not marked -1 over all packages, skipped ones included.
     */
    private float[][] maxMin(List<BasePointData> data, int leadCount, int skipPackages) {
        float[][] result = new float[leadCount][3];
        // Packages are skipped only when there are more than skipPackages of them: 75 packages use
        // all of them, while 76 skip the first 75.
        int from = data.size() > skipPackages ? skipPackages : 0;
        for (int lead = 0; lead < leadCount; lead++) {
            float max = -Float.MAX_VALUE;
            float min = Float.MAX_VALUE;
            int kept = 0;
            for (int p = 0; p < data.size(); p++) {
                BasePointData pointData = data.get(p);
                if (p >= from) {
                    for (short value : pointData.getDataFromPackage()[lead]) {
                        max = Math.max(max, value);
                        min = Math.min(min, value);
                    }
                }
                for (Point point : leadPoints(pointData, lead)) {
                    if (point.getIndex() != -1) kept++;
                }
            }
            // max below min means no sample was seen, as with an empty list, so both are reported
            // as 0.
            if (max < min) {
                max = 0;
                min = 0;
            }
            result[lead][0] = max;
            result[lead][1] = min;
            result[lead][2] = kept;
        }
        return result;
    }

    /**
     * Leads 0 to 11 come from the common getters. Leads 12 and above need an EffectivePointData18
     * and throw ClassCastException otherwise, and any lead above 16 returns V9.
     */
    private List<Point> leadPoints(BasePointData data, int lead) {
        switch (lead) {
            case 0: return data.getOneGuideData();
            case 1: return data.getTwoGuideData();
            case 2: return data.getThreeGuideData();
            case 3: return data.getAVRGuideData();
            case 4: return data.getAVLGuideData();
            case 5: return data.getAVFGuideData();
            case 6: return data.getV1GuideData();
            case 7: return data.getV2GuideData();
            case 8: return data.getV3GuideData();
            case 9: return data.getV4GuideData();
            case 10: return data.getV5GuideData();
            case 11: return data.getV6GuideData();
            default:
                EffectivePointData18 data18 = (EffectivePointData18) data;
                switch (lead) {
                    case 12: return data18.getV3RGuideData();
                    case 13: return data18.getV4RGuideData();
                    case 14: return data18.getV5RGuideData();
                    case 15: return data18.getV7GuideData();
                    case 16: return data18.getV8GuideData();
                    default: return data18.getV9GuideData();
                }
        }
    }

    /**
     * Works in two passes: first it sums the lengths to size the array, then it copies each
     * package's part in list order. An empty list gives an empty array, and a lead beyond the
     * packages' lead count throws.
     */
    private short[] leadSamples(List<BasePointData> data, int lead) {
        int total = 0;
        for (BasePointData pointData : data) {
            total += pointData.getDataFromPackage()[lead].length;
        }
        short[] result = new short[total];
        int position = 0;
        for (BasePointData pointData : data) {
            short[] part = pointData.getDataFromPackage()[lead];
            System.arraycopy(part, 0, result, position, part.length);
            position += part.length;
        }
        return result;
    }
}
