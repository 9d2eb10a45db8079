package heartrate.tools;

/**
 * Real-time ECG filter for 500 Hz samples interleaved by channel, buf[sample * channels + ch], at
 * most MAX_CHANNELS channels. State is kept between calls, so consecutive blocks of one stream
 * are filtered as one signal. Each filter is switched on separately after initFilter:
 * <ul>
 * <li>50 Hz: a resonator tuned to 50 Hz follows the mains component and subtracts it;</li>
 * <li>baseline: the mean of 64 samples taken every 4th across 256 samples is subtracted from the
 * signal delayed by 158 samples;</li>
 * <li>25 Hz (muscle): an 8-sample moving average.</li>
 * </ul>
 * The output is 0 while the filters learn: 420 samples with the baseline filter on, else 120 with
 * the 50 Hz filter, else 50 with the muscle filter. Callers scale the input up (by 64) so the
 * integer arithmetic keeps precision.
 */
public class EcgFilterTools {

    private static final int MAX_CHANNELS = 18;
    /**
     * Ring length; must exceed the deepest look-back, 258 samples.
     */
    private static final int RING = 400;
    private static final int MUSCLE_25HZ_WINDOW = 8;
    /**
     * 2cos(2π·50/500) scaled by 2^15 (the product is shifted by 15): the recursion coefficient of
     * a 50 Hz resonator at 500 Hz.
     */
    private static final double FLT50_SCL = Math.cos(Math.PI * 100 / 500) * 65536;

    private boolean baseOn;
    private boolean muscle25HzOn;
    private boolean mains50HzOn;
    private int study;
    private int needStudy;
    private int readCur;

    private int[][] x, y, z, u, v, w;
    /**
     * 50 Hz resonator per channel: [0] current, [1] previous, [2] the one before.
     */
    private long[][] d;

    /**
     * Allocates the state and switches every filter off. Must run before filtering.
     */
    public void initFilter() {
        baseOn = false;
        muscle25HzOn = false;
        mains50HzOn = false;
        x = new int[RING][MAX_CHANNELS];
        y = new int[RING][MAX_CHANNELS];
        z = new int[RING][MAX_CHANNELS];
        u = new int[RING][MAX_CHANNELS];
        v = new int[RING][MAX_CHANNELS];
        w = new int[RING][MAX_CHANNELS];
        d = new long[3][MAX_CHANNELS];
        for (int ch = 0; ch < MAX_CHANNELS; ch++) {
            d[0][ch] = 1;
            d[1][ch] = 40;
            d[2][ch] = 60;
        }
        readCur = 0;
        updateNeedStudy();
    }

    public void setFilterBaseOn() {
        baseOn = true;
        updateNeedStudy();
    }

    public void setFilter25HzOn() {
        muscle25HzOn = true;
        updateNeedStudy();
    }

    public void setFilter50HzOn() {
        mains50HzOn = true;
        updateNeedStudy();
    }

    /**
     * Every switch restarts the learning period, whose length is that of the slowest filter on.
     */
    private void updateNeedStudy() {
        study = 0;
        needStudy = baseOn ? 420 : mains50HzOn ? 120 : muscle25HzOn ? 50 : 0;
    }

    /**
     * Filters len samples of each channel in place.
     */
    public void filterRealTimeIntArray(int[] buf, int len, int channels) {
        for (int i = 0; i < len; i++) {
            int ii = readCur;
            for (int ch = 0; ch < channels; ch++) {
                x[ii][ch] = buf[i * channels + ch];
            }
            readCur = (readCur + 1) % RING;

            if (mains50HzOn) {
                int prev = back(ii, 1);
                for (int ch = 0; ch < channels; ch++) {
                    d[0][ch] = (long) (d[1][ch] * FLT50_SCL) >> 15;
                    d[0][ch] = d[0][ch] - d[2][ch];
                    // The change in the residual is fed back scaled by 1/256, so the resonator
                    // follows the mains component slowly.
                    d[0][ch] = d[0][ch] + (((long) x[ii][ch] - d[0][ch] - ((long) x[prev][ch] - d[1][ch])) >> 8);
                    y[ii][ch] = (int) (x[ii][ch] - d[0][ch]);
                    d[2][ch] = d[1][ch];
                    d[1][ch] = d[0][ch];
                }
            } else {
                for (int ch = 0; ch < channels; ch++) {
                    y[ii][ch] = x[ii][ch];
                }
            }

            if (baseOn) {
                int oldest = back(ii, 258);
                int previousMean = back(ii, 6);
                int delayed = back(ii, 158);
                int jj = back(ii, 2);
                for (int ch = 0; ch < channels; ch++) {
                    // z[j] = z[j-4] + (y[j] - y[j-256]) / 64
                    z[jj][ch] = (y[jj][ch] >> 6) - (y[oldest][ch] >> 6) + z[previousMean][ch];
                    u[ii][ch] = y[delayed][ch] - z[jj][ch];
                }
            } else {
                for (int ch = 0; ch < channels; ch++) {
                    u[ii][ch] = y[ii][ch];
                }
            }

            if (muscle25HzOn) {
                int leaving = back(ii, MUSCLE_25HZ_WINDOW);
                int prev = back(ii, 1);
                for (int ch = 0; ch < channels; ch++) {
                    v[ii][ch] = u[ii][ch] - u[leaving][ch] + v[prev][ch];
                    w[ii][ch] = v[ii][ch] >> 3;
                }
            } else {
                for (int ch = 0; ch < channels; ch++) {
                    v[ii][ch] = u[ii][ch];
                    w[ii][ch] = v[ii][ch];
                }
            }

            if (study < needStudy) {
                study++;
                for (int ch = 0; ch < channels; ch++) {
                    buf[i * channels + ch] = 0;
                }
            } else {
                for (int ch = 0; ch < channels; ch++) {
                    buf[i * channels + ch] = w[ii][ch];
                }
            }
        }
    }

    private static int back(int index, int steps) {
        int i = index - steps;
        return i < 0 ? i + RING : i;
    }
}
