package com.rennevex.knxmember.blood.bloodpresure;

import android.app.Activity;
import android.app.Application;

import com.rennevex.knxmember.devices.BloodPressureCuffStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The cuff drivers: finding a cuff by name, its connection states, and the frames they decode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BloodPressureToolsTest {
    /**
     * JUnit builds a new instance for each test, so these lists and the error count start empty
     * every time.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<int[]> results = new ArrayList<>();
    private final List<Integer> pressures = new ArrayList<>();
    private int errors;
    private BloodPressureTools tools;

    @Before
    public void setUp() {
        // Must come before the scan: it grants the scan and connect permissions and turns the
        // adapter on.
        BloodPressureCuffStandIn.enableBluetooth();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tools = new BloodPressureTools(activity) {
            @Override
            public void refreshDeviceStatus(int whatStatus) {
                states.add(whatStatus);
                if (whatStatus == 4) {
                    startDigest();
                }
            }

            @Override
            public void refreshViewOfPressure(int valueOfPressure) {
                pressures.add(valueOfPressure);
            }

            @Override
            public void refreshViewOfPowerStatus(int levelOfPower) {
            }

            @Override
            public void refreshViewOfResult(int sys, int dia, int pul) {
                results.add(new int[]{sys, dia, pul});
            }

            @Override
            public void refreshViewDealErrorData() {
                errors++;
            }
        };
    }

    private void measure(BloodPressureCuffStandIn cuff) {
        assertTrue(tools.startLeScan());
        cuff.advertise();
        // Five seconds cover every frame: for sys 128 a BPM cuff sends pressures at 200, 300, 400
        // and 500 ms after the start command and the result at 800 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void bpmCuffResultIsDecodedAndTheLinkDropped() {
        measure(new BloodPressureCuffStandIn(false, 128, 82, 71));
        assertEquals(1, results.size());
        assertEquals(128, results.get(0)[0]);
        assertEquals(82, results.get(0)[1]);
        assertEquals(71, results.get(0)[2]);
        // Pressure frames step by 40 from 20 up to sys + 20, so sys 128 gives 20, 60, 100 and 140
        // mmHg, including 100.
        assertTrue(pressures.contains(100));
        // connected, ready for commands, and after the result: disconnected
        assertEquals(List.of(0, 4, 1), states);
    }

    @Test
    public void ymetechCuffResultIsDecoded() {
        measure(new BloodPressureCuffStandIn(true, 146, 95, 88));
        assertEquals(1, results.size());
        assertEquals(146, results.get(0)[0]);
        assertEquals(95, results.get(0)[1]);
        assertEquals(88, results.get(0)[2]);
    }

    @Test
    public void cuffErrorFramesAreReportedAsErrors() {
        BloodPressureCuffStandIn bpm = new BloodPressureCuffStandIn(false, 120, 80, 70);
        // The next result frame then carries the cuff's error flag (BPM) or error code in place of
        // the pulse (ymetech).
        bpm.failNext();
        measure(bpm);
        BloodPressureCuffStandIn ymetech = new BloodPressureCuffStandIn(true, 120, 80, 70);
        ymetech.failNext();
        measure(ymetech);
        // One error per cuff, and neither error frame counts as a result.
        assertEquals(2, errors);
        assertEquals(0, results.size());
    }

    @Test
    public void scanWithoutACuffTimesOut() {
        assertTrue(tools.startLeScan());
        // Nine seconds with no cuff advertising lets the scan end on its own.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Only status 3 is reported, since no cuff was ever connected.
        assertEquals(List.of(3), states);
    }
}
