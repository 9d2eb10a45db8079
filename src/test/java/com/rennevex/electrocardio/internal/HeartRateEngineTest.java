package com.rennevex.electrocardio.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.I_CEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The heart rate the engine reports (event 1100) for a synthetic 12-lead ECG made at a known rate,
 * fed as the MCU engine delivers it: 500 Hz packets of 12 leads.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateEngineTest {

    private static final int HZ = 500;
    private final List<Integer> rates = new ArrayList<>();
    private final I_CEventListener listener = (id, code, data) -> {
        if (id == 1100) {
            rates.add((Integer) data);
        }
    };

    @After
    public void tearDown() {
        CEventCenter.unregisterEventListener(listener);
    }

    @Test
    public void reportedRateMatchesTheRateTheEcgWasMadeWith() {
        CEventCenter.registerEventListener(listener);
        for (int bpm : new int[]{60, 75, 110}) {
            rates.clear();
            HeartRateEngine engine = new HeartRateEngine();
            engine.onCreate();
            double[] wave = ecg(bpm, 20);
            // Lead amplitudes differ as on a body; counts are 1/320 mV.
            double[] gain = {0.6, 1.0, 0.4, -0.8, 0.2, 0.7, -0.3, 0.5, 0.9, 1.1, 1.0, 0.8};
            for (int start = 0; start + 25 <= wave.length; start += 25) {
                int[][] packet = new int[12][25];
                for (int lead = 0; lead < 12; lead++) {
                    for (int i = 0; i < 25; i++) {
                        packet[lead][i] = (int) Math.round(wave[start + i] * gain[lead] * 320);
                    }
                }
                engine.onNotifyChange(0, packet);
            }
            engine.onDestroy();
            assertFalse(bpm + " bpm: no rate reported", rates.isEmpty());
            assertEquals(bpm + " bpm: " + rates, bpm, rates.get(rates.size() - 1), 2);
        }
    }

    /**
     * Seconds of a regular sinus rhythm in mV: P, Q, R, S and T waves as Gaussians.
     */
    private static double[] ecg(int bpm, int seconds) {
        double rr = 60.0 / bpm;
        double[] wave = new double[seconds * HZ];
        double[][] waves = {{-0.20, 0.15, 0.025}, {-0.03, -0.10, 0.008}, {0, 1.2, 0.010},
                {0.03, -0.25, 0.008}, {0.25, 0.30, 0.040}};
        for (int i = 0; i < wave.length; i++) {
            double t = (double) i / HZ;
            double inBeat = t % rr;
            for (double[] w : waves) {
                for (double beat = -rr; beat <= rr; beat += rr) {
                    double x = inBeat - 0.3 - w[0] - beat;
                    wave[i] += w[1] * Math.exp(-x * x / (2 * w[2] * w[2]));
                }
            }
        }
        return wave;
    }
}
