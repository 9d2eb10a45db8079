package com.rennevex.parse.schdule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennevex.parse.instChain.InstructNode_0x06;
import com.rennevex.parse.instChain.InstructionGraph;
import com.rennevex.parse.listener.OnInteractListener;
import com.rennevex.parse.remote.CC1612;
import com.rennevex.parse.transform.Lead12ECGCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import knxdevices.EcgRecorder;
import java.util.concurrent.TimeUnit;

/**
 * Bytes from the recorder through the Scheduler: a command waits for its receipt (or its resends
 * run out), and ECG frames come out as 12-lead voltages.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerStreamTest {

    /**
     * Receipt of 0x06 from a CC1612: status 0, model 1, hardware 1.0, app 2.17, boot 1.2.
     */
    private static final byte[] VERSION_RECEIPT = withDataParity(new byte[]{(byte) 0xAA, 0x55, (byte) 0x86, 0x08,
            (byte) (0x86 ^ 0x08), 0x00, 0x01, 0x01, 0x00, 0x02, 0x11, 0x01, 0x02, 0x00, (byte) 0xCB});

    private Scheduler scheduler;
    private final List<byte[]> written = new CopyOnWriteArrayList<>();
    private volatile boolean deviceAnswers = true;
    private final BlockingQueue<Object[]> leads = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> battery = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        scheduler = new Scheduler(InstructionGraph.getInitialInstGraph());
        scheduler.registerInteractionListener(new OnInteractListener() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public void onWrite(byte[] data) {
                written.add(data);
                if (deviceAnswers && data[2] == 0x06) {
                    scheduler.receive(VERSION_RECEIPT);
                }
            }
        });
        scheduler.registerLeadECGCallback(new Lead12ECGCallback() {
            @Override
            public void onLeads(int sampleID, int[][] leads12, boolean[] leadsFallStatus) {
                leads.add(new Object[]{sampleID, leads12, leadsFallStatus});
            }

            @Override
            public void onBattery(int percent) {
                battery.add(percent);
            }
        });
    }

    @After
    public void tearDown() {
        scheduler.doDestroy();
    }

    @Test
    public void versionReceiptSelectsTheModelWhoseFramesBecomeTwelveLeads() throws Exception {
        assertTrue(new InstructNode_0x06("0x06").execute(scheduler));
        assertTrue(scheduler.mcu instanceof CC1612);
        assertEquals("1.0", scheduler.mcu.hardwareVersion);
        assertEquals("2.17", scheduler.mcu.appVersion);

        // Two samples of the eight channels F1..F8 as 12-bit values; V6's electrode (F8) is off.
        int[][] samples = {{100, -300, 10, 20, 30, 40, 50, 60}, {200, -600, 20, 40, 60, 80, 100, 120}};
        byte[] payload = new byte[32];
        for (int s = 0; s < 2; s++) {
            for (int c = 0; c < 8; c++) {
                payload[(s * 8 + c) * 2] = (byte) ((samples[s][c] >> 8) & 0x0F);
                payload[(s * 8 + c) * 2 + 1] = (byte) samples[s][c];
            }
        }
        byte[] frame = EcgRecorder.ecgFrame(7, payload, 0x80, 90);
        // The frame arrives in two pieces and is decoded once whole.
        scheduler.receive(Arrays.copyOf(frame, 11));
        scheduler.receive(Arrays.copyOfRange(frame, 11, frame.length));

        Object[] got = leads.poll(5, TimeUnit.SECONDS);
        assertNotNull("no ECG frame decoded", got);
        assertEquals(7, got[0]);
        int[][] twelve = (int[][]) got[1];
        int[][] expected = {{100, 200}, {-300, -600}, {-400, -800}, {100, 200}, {250, 500}, {-350, -700},
                {10, 20}, {20, 40}, {30, 60}, {40, 80}, {50, 100}, {0, 0}};
        assertEquals(12, twelve.length);
        for (int lead = 0; lead < 12; lead++) {
            assertArrayEquals("lead " + lead, expected[lead], twelve[lead]);
        }
        assertArrayEquals(new boolean[]{true, true, true, true, true, true, true, false}, (boolean[]) got[2]);
        assertEquals(Integer.valueOf(90), battery.poll(5, TimeUnit.SECONDS));
        assertNull("frame decoded twice", leads.poll(200, TimeUnit.MILLISECONDS));
        // The receipt settled the command: nothing is resent once the resend interval has passed.
        Thread.sleep(1000);
        assertEquals(1, written.size());
    }

    @Test
    public void unansweredCommandIsResentThreeTimesThenGivesNoReceipt() {
        deviceAnswers = false;
        assertNull(scheduler.dispatcher.readMcuVersionInfo());
        assertEquals(4, written.size());
        for (byte[] bytes : written) {
            assertArrayEquals(written.get(0), bytes);
        }
    }

    private static byte[] withDataParity(byte[] receipt) {
        byte parity = 0;
        for (int i = 5; i < receipt.length - 2; i++) {
            parity ^= receipt[i];
        }
        receipt[receipt.length - 2] = parity;
        return receipt;
    }
}
