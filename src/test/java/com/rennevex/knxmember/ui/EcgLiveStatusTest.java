/*
 * Runs the collection screen against a simulated recorder from RecorderRig and checks how the
 * screen reacts to the recorder's state. collect sets up the recorder, the rig and the screen, and
 * stores all three in fields that tearDown releases; every test calls collect first. Tests change
 * the recorder's lead-off bits or battery level, then poll with runUntil until the status texts
 * and dialogs match. prompt reads the lead-off dialog. A narrow-screen test renders the waveform
 * view to a bitmap after the sweep has wrapped and counts its trace-coloured pixels.
 */
package com.rennevex.knxmember.ui;

import static com.rennevex.knxmember.KnxServerRule.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.widget.MyProgress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import knxdevices.EcgRecorder;
import knxdevices.RecorderRig;

/**
 * What the collection screen makes of the recorder's state: lead-off prompts, low battery,
 * and the Holter (24 h) start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EcgLiveStatusTest {
    private static final String MAC = "C0:16:12:00:00:03";
    /**
     * Set by collect and closed after each test.
     */
    private RecorderRig rig;
    private EcgRecorder recorder;
    private ActivityController<EcgCollectingActivity> controller;

    @After
    public void tearDown() throws InterruptedException {
        // controller is non-null here because every test starts with collect.
        controller.destroy();
        rig.close();
    }

    @Test
    public void leadOffIsPromptedUntilTheElectrodeTouchesAgainAndLowBatteryEndsCollection() throws Exception {
        EcgCollectingActivity screen = collect("0");
        TextView leads = screen.findViewById(R.id.leadFallStatus);

        recorder.setLeadOff(1 << 2); // V1's electrode
        // Both must hold: the status text changes and the prompt dialog is on show.
        runUntil(() -> "导联脱落".equals(leads.getText().toString()) && prompt() != null, 60);
        assertEquals("波形异常，请将束带绑紧，使内侧\n凸起电极紧贴皮肤", prompt());
        recorder.setLeadOff(0);
        // Clearing every lead-off bit must restore the status and dismiss the prompt.
        runUntil(() -> "导联正常".equals(leads.getText().toString()) && prompt() == null, 60);

        // A battery level of 1 sets off the low-battery state and its dialog.
        recorder.setBattery(1);
        runUntil(() -> "低电量".equals(((TextView) screen.findViewById(R.id.powerStatus)).getText().toString()), 60);
        Dialog low = ShadowDialog.getLatestDialog();
        assertTrue(low.isShowing());
        low.findViewById(R.id.wr_btn_commit).performClick();
        // Confirming the low-battery dialog ends collection by finishing the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void holterModeStartsTheTwentyFourHourRecordingOnTheRecorder() throws Exception {
        EcgCollectingActivity screen = collect("3");
        MyProgress control = screen.findViewById(R.id.knx_btn_collect_restartorend);
        // The click waits until the Holter start label and a full battery are both shown.
        runUntil(() -> "启动".equals(control.getText()) && "满电量".equals(((TextView) screen.findViewById(R.id.powerStatus)).getText().toString()), 60);
        control.performClick();
        runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog may be of a different kind, so a missing message view counts as
            // not yet shown.
            TextView m = d == null ? null : d.findViewById(R.id.message);
            return m != null && d.isShowing() && "动态心电已启动".equals(m.getText().toString());
        }, 60);
    }

    /** A 480 px wide phone: the sweep holds 600 to 1199 points, and every wrap re-fits the rows. */
    @Test
    @Config(qualifiers = "w320dp-h533dp-hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWaveformStaysDrawnAfterTheSweepWrapsOnANarrowScreen() throws Exception {
        EcgCollectingActivity screen = collect("0");
        // This is a wall-clock deadline: the recorder streams in real time, and the wait gives the
        // sweep time to wrap.
        long wrapped = System.currentTimeMillis() + 3000;
        runUntil(() -> System.currentTimeMillis() > wrapped, 10);

        // The waveform is the first child of the container.
        View wave = ((ViewGroup) screen.findViewById(R.id.digestMainView)).getChildAt(0);
        // NATIVE graphics mode makes draw() produce real pixels, so the count below reflects what
        // is actually painted.
        Bitmap bitmap = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
        wave.draw(new Canvas(bitmap));
        int trace = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only pixels in the trace colour are counted, so a blank or background-only view
                // gives 0.
                if (bitmap.getPixel(x, y) == Color.parseColor("#76f112")) {
                    trace++;
                }
            }
        }
        // More than 1000 trace pixels shows a waveform is still drawn after the rows were
        // re-fitted.
        assertTrue("trace pixels: " + trace, trace > 1000);
    }

    /**
     * Mode "0" shows "开始" when ready and mode "3" shows "启动", which is why the wait accepts
     * either.
     */
    private EcgCollectingActivity collect(String mode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network, the screen runs without its network paths.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Rebuilt for each test so the lead-off and battery state never carry over.
        recorder = new EcgRecorder(MAC, 80);
        rig = new RecorderRig(app, recorder);
        EcgUserInfo user = new EcgUserInfo();
        user.setName("王芳");
        user.setSex("2");
        user.setBirthday("1960-05-01");
        // The rig supplies the launch intent for this recorder, mode, device number and user.
        controller = Robolectric.buildActivity(EcgCollectingActivity.class, rig.collecting(mode, "KNX16120003", user)).setup();
        EcgCollectingActivity screen = controller.get();
        MyProgress control = screen.findViewById(R.id.knx_btn_collect_restartorend);
        runUntil(() -> control.getText().matches("开始|启动"), 60);
        return screen;
    }

    /** The text of the lead-off prompt on show, or null. */
    private static String prompt() {
        // Only dialogs that are showing and contain the lead-off error view count, so other
        // dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView error = d.isShowing() ? d.findViewById(R.id.tv_error) : null;
            if (error != null) {
                return error.getText().toString();
            }
        }
        return null;
    }
}
