/*
 * Runs the collection screen end to end against a simulated recorder from RecorderRig. The first
 * test waits for the link and a live heart rate, starts a recording, and lets the screen finish
 * itself. It then reads the result intent, opens the bin file named there, checks its size and
 * counts beats on lead II. The second test destroys the screen without finish partway through
 * start-up and checks that no speech engine or receiver from the screen is left behind. rig is the
 * only shared field, closed after each test.
 */
package com.rennevex.knxmember.ui;

import static com.rennevex.knxmember.KnxServerRule.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ECGData;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.widget.MyProgress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import knxdevices.EcgRecorder;
import knxdevices.RecorderRig;

/** A phone-sized screen: the live waveform holds the first 1.7 s of samples (needs 440 px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EcgRecordingTest {
    /**
     * The result must report this same device address.
     */
    private static final String MAC = "C0:16:12:00:00:01";
    private RecorderRig rig;

    @After
    public void tearDown() throws InterruptedException {
        // rig is assigned inside each test, so it stays null if a test fails before that point.
        if (rig != null) {
            rig.close();
        }
    }

    @Test
    public void recordsTheSetLengthFromTheRecorderIntoABinFileHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The screen runs with no active network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        EcgRecorder recorder = new EcgRecorder(MAC, 72);
        recorder.setSpeed(2);
        rig = new RecorderRig(app, recorder);

        ActivityController<EcgCollectingActivity> controller = Robolectric.buildActivity(EcgCollectingActivity.class,
                rig.collecting("0", "KNX16120001", new EcgUserInfo())).setup();
        EcgCollectingActivity screen = controller.get();
        MyProgress control = screen.findViewById(R.id.knx_btn_collect_restartorend);
        TextView heartRate = screen.findViewById(R.id.heartRate);

        // Waits for the ready label and a heart rate made only of digits, so a placeholder text
        // does not pass.
        runUntil(() -> "开始".equals(control.getText()) && heartRate.getText().toString().matches("\\d+"), 30);
        assertEquals("已连接", ((TextView) screen.findViewById(R.id.bluetoothStatus)).getText().toString());
        // The displayed rate may differ from the recorder's 72 by up to 2.
        assertEquals(72, Integer.parseInt(heartRate.getText().toString()), 2);

        control.performClick();
        // One click starts a recording, and the screen finishes by itself once the set length has
        // been recorded.
        runUntil(screen::isFinishing, 60);
        // The result code and the extra key are what the screen that started this one reads.
        assertEquals(126, shadowOf(screen).getResultCode());
        ArrayList<ECGData> list = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("ecg_finish_data_list");
        ECGData data = list.get(0);
        assertEquals(MAC, data.getDeviceMac());
        // ECGData carries a path, so the recording is read from disk rather than from the intent.
        byte[] bin = Files.readAllBytes(new File(data.getEcgDataFile()).toPath());
        // 15 s = 469 packets of 16 samples x 12 leads x 2 bytes
        assertEquals(469 * 16 * 12 * 2, bin.length);
        // lead II holds the recorder's beats: 72 per minute over 15 s
        ByteBuffer samples = ByteBuffer.wrap(bin).order(ByteOrder.LITTLE_ENDIAN);
        int beats = 0;
        boolean high = false;
        // Each frame is 24 bytes, one 2-byte sample for each of 12 leads, and lead II is the
        // second sample, at byte offset 2.
        for (int i = 0; i < bin.length / 24; i++) {
            short leadII = samples.getShort(i * 24 + 2);
            // Counting a crossing above 200 and arming again only below 50 makes one peak count
            // once, even if it wobbles near the threshold.
            if (!high && leadII > 200) {
                beats++;
                high = true;
            } else if (leadII < 50) {
                high = false;
            }
        }
        // 72 beats per minute × 15 s / 60 = 18, with ±1 for a beat cut off at either end.
        assertEquals(18, beats, 1);
        controller.destroy();
    }

    /** The system drops the screen (no finish) right after the waveform starts, before the device info shows. */
    @Test
    public void aScreenDestroyedWithoutFinishLeavesNoVoicePromptNorBluetoothListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        rig = new RecorderRig(app, new EcgRecorder(MAC, 72));
        ActivityController<EcgCollectingActivity> controller = Robolectric.buildActivity(EcgCollectingActivity.class,
                rig.collecting("0", "KNX16120001", new EcgUserInfo())).setup();
        TextView link = controller.get().findViewById(R.id.bluetoothStatus);
        TextView leads = controller.get().findViewById(R.id.leadFallStatus);
        // The wait runs on real time because the recorder streams from its own thread.
        runUntil(() -> "已连接".equals(link.getText().toString()), 30);
        // the waveform starts; the app's clock stands still, so the device info (1.5 s on) is not due yet
        long end = System.currentTimeMillis() + 30000;
        // Idling the main looper runs posted work without moving its clock, and the sleep lets
        // real-time data arrive; the loop gives up after 30 s.
        while (!"导联正常".equals(leads.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Empty text shows the screen is destroyed before the device info appears.
        assertEquals("", ((TextView) controller.get().findViewById(R.id.tv_sdk_version)).getText().toString());

        // The screen is destroyed without finish, as when the system reclaims it.
        controller.pause().stop().destroy();
        // Moving the looper on 3 s lets any work posted with a delay, such as the device info, run
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No speech engine may have been created during or after teardown.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Matching on the name prefix also catches nested and anonymous receiver classes
            // declared inside the screen.
            assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(EcgCollectingActivity.class.getName()));
        }
    }
}
