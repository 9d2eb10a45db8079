package blb.HRBinData.main.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.BasePointData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The playback library's reading of a recorded .bin (the bundled test_ecg.bin: 8 s, 12 leads,
 * 500 Hz, 1 LSB = 1/320 mV, 75 bpm) and its display filters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayBackToolsTest {
    private static final int LEADS = 12;
    private static final int SAMPLES = 4000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayBackTools tools;
    private short[] raw;

    @Before
    public void setUp() throws IOException {
        tools = PlayBackTools.getInstance();
        tools.setBaseFilter(false);
        tools.setFreFilter(false);
        tools.setMuscleFilter(0);
        tools.setBandPassFilter(false);
        byte[] bytes = Files.readAllBytes(new File("src/main/assets/test_ecg.bin").toPath());
        raw = new short[bytes.length / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
    }

    private String write(short[] samples) throws IOException {
        File file = folder.newFile();
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file.getAbsolutePath();
    }

    private short[] lead(List<BasePointData> packages, int lead) {
        short[] result = new short[SAMPLES];
        int i = 0;
        for (BasePointData data : packages) {
            for (short value : data.getDataFromPackage()[lead]) result[i++] = value;
        }
        return result;
    }

    @Test
    public void readsTheBinIntoPackagesOfPointsInLeadOrder() throws IOException {
        List<Integer> lost = new ArrayList<>();
        List<BasePointData> packages = tools.getPointFromSDFileLeadsWithoutHeader(write(raw), 25, 10, lost, LEADS, 1);

        assertEquals(SAMPLES / 16, packages.size());
        assertEquals(SAMPLES, tools.getScreenWidthParam(), 0);
        assertTrue(lost.isEmpty());
        for (int lead = 0; lead < LEADS; lead++) {
            short[] values = lead(packages, lead);
            for (int n = 0; n < SAMPLES; n++) assertEquals(raw[n * LEADS + lead], values[n]);
        }
        // the R wave of lead II at 0.23 s (sample 115) is 1.2 mV = 384 units over the baseline, drawn at 115 samples
        // * 25 mm/s * 10 px / 500 Hz = 57.5 px
        Point r = packages.get(7).getTwoGuideData().get(3);
        assertEquals(57.5f, r.getX(), 0.001f);
        assertTrue(r.getY() > 380 && r.getY() < 410);
        assertTrue(r.getIndex() != -1);

        // the extremes leave out the first 75 packages, where the filters settle
        float[][] maxMin = tools.getMaxMin12(packages);
        short max = Short.MIN_VALUE;
        for (int n = 75 * 16; n < SAMPLES; n++) max = (short) Math.max(max, raw[n * LEADS + 1]);
        assertEquals(max, maxMin[1][0], 0);
        // Douglas drops the points of the flat stretches but keeps each package's ends
        int kept = 0;
        for (BasePointData data : packages) {
            List<Point> points = data.getTwoGuideData();
            assertTrue(points.get(0).getIndex() != -1 && points.get(points.size() - 1).getIndex() != -1);
            for (Point p : points) if (p.getIndex() != -1) kept++;
        }
        assertEquals(kept, maxMin[1][2], 0);
        assertTrue(kept < SAMPLES);
        short[] enlarged = tools.getTargetSourceData(1);
        assertEquals(raw[115 * LEADS + 1], enlarged[115]);
    }

    @Test
    public void zeroFilledPacketIsMarkedLost() throws IOException {
        short[] withGap = raw.clone();
        for (int i = 10 * 16 * LEADS; i < 11 * 16 * LEADS; i++) withGap[i] = 0;
        List<Integer> lost = new ArrayList<>();
        tools.getPointFromSDFileLeadsWithoutHeader(write(withGap), 25, 10, lost, LEADS, 1);
        assertEquals(1, lost.size());
        assertEquals(10, (int) lost.get(0));
    }

    @Test
    public void armElectrodeSwapIsUndoneOnTheLimbLeads() throws IOException {
        List<BasePointData> packages = tools.getPointFromSDFileLeadsWithoutHeader(write(raw), 25, 10, new ArrayList<>(), LEADS, 2);
        short[] i = lead(packages, 0), ii = lead(packages, 1), iii = lead(packages, 2);
        for (int n = 0; n < SAMPLES; n++) {
            assertEquals(-raw[n * LEADS], i[n]);
            assertEquals(raw[n * LEADS + 2], ii[n]);
            assertEquals(raw[n * LEADS + 1], iii[n]);
        }
    }

    private double rmsDifference(short[] a, int lead, int from, int to) {
        double sum = 0;
        for (int n = from; n < to; n++) {
            double d = a[n] - raw[n * LEADS + lead];
            sum += d * d;
        }
        return Math.sqrt(sum / (to - from));
    }

    @Test
    public void mainsFilterRemovesFiftyHertzHum() throws IOException {
        short[] hum = raw.clone();
        for (int n = 0; n < SAMPLES; n++) {
            for (int lead = 0; lead < LEADS; lead++) {
                hum[n * LEADS + lead] += (short) Math.round(64 * Math.sin(2 * Math.PI * 50 * n / 500.0));
            }
        }
        String path = write(hum);
        double before = rmsDifference(lead(tools.getPointFromSDFileLeadsWithoutHeader(path, 25, 10, new ArrayList<>(), LEADS, 1), 1), 1, 1000, 3000);
        tools.setFreFilter(true);
        double after = rmsDifference(lead(tools.getPointFromSDFileLeadsWithoutHeader(path, 25, 10, new ArrayList<>(), LEADS, 1), 1), 1, 1000, 3000);
        assertTrue("hum " + before + " -> " + after, after < before / 4);
    }

    private double mean(short[] values, int from, int to) {
        double sum = 0;
        for (int n = from; n < to; n++) sum += values[n];
        return sum / (to - from);
    }

    @Test
    public void muscleFilterKeepsTheLevelOfTheLead() throws IOException {
        short[] raised = raw.clone();
        for (int i = 0; i < raised.length; i++) raised[i] += 160;
        String path = write(raised);
        short[] unfiltered = lead(tools.getPointFromSDFileLeadsWithoutHeader(path, 25, 10, new ArrayList<>(), LEADS, 1), 1);
        for (int muscle : new int[]{1, 2}) {
            tools.setMuscleFilter(muscle);
            short[] smoothed = lead(tools.getPointFromSDFileLeadsWithoutHeader(path, 25, 10, new ArrayList<>(), LEADS, 1), 1);
            assertEquals("muscle filter " + muscle, mean(unfiltered, 1000, 3000), mean(smoothed, 1000, 3000), 2);
        }
    }

    @Test
    public void baselineAndBandPassFiltersRemoveAnOffsetDrift() throws IOException {
        short[] drift = raw.clone();
        for (int n = 0; n < SAMPLES; n++) {
            for (int lead = 0; lead < LEADS; lead++) {
                drift[n * LEADS + lead] += (short) Math.round(160 + 160 * Math.sin(2 * Math.PI * 0.1 * n / 500.0));
            }
        }
        String path = write(drift);
        double unfiltered = rmsDifference(lead(tools.getPointFromSDFileLeadsWithoutHeader(path, 25, 10, new ArrayList<>(), LEADS, 1), 1), 1, 1000, 3000);
        tools.setBaseFilter(true);
        double base = rmsDifference(lead(tools.getPointFromSDFileLeadsWithoutHeader(path, 25, 10, new ArrayList<>(), LEADS, 1), 1), 1, 1000, 3000);
        tools.setBaseFilter(false);
        tools.setBandPassFilter(true);
        double bandPass = rmsDifference(lead(tools.getPointFromSDFileLeadsWithoutHeader(path, 25, 10, new ArrayList<>(), LEADS, 1), 1), 1, 1000, 3000);
        assertTrue("baseline " + unfiltered + " -> " + base, base < unfiltered / 3);
        assertTrue("band pass " + unfiltered + " -> " + bandPass, bandPass < unfiltered / 3);
    }
}
