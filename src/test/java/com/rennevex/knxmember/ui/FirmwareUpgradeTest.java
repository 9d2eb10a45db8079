/*
 * Checks firmware upgrades of a simulated ECG recorder (an EcgRecorder behind a RecorderRig)
 * against an image published in the server replacement's store, through two screens: the
 * collection screen and the older UpgradeActivity. Each test publishes an image for model CC1612,
 * builds its own recorder and rig, opens a screen, then polls with runUntil until the expected
 * dialog text shows and checks the version the recorder reports. The rig field is shared with
 * tearDown, which closes it after each test, so every test assigns it before opening a screen.
 */
package com.rennevex.knxmember.ui;

import static com.rennevex.knxmember.KnxServerRule.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.UpgradeActivity;
import com.rennevex.knxmember.widget.MyProgress;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import knxdevices.EcgRecorder;
import knxdevices.RecorderRig;
import knxserver.DeviceApi;

/**
 * The collection screen asks the firmware service about the connected recorder, offers the
 * newer image, and the recorder takes it over the link and comes back with the new version; the
 * older upgrade tool does the same from My equipment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirmwareUpgradeTest {
    /**
     * One recorder address for all three tests; each builds a fresh EcgRecorder with it.
     */
    private static final String MAC = "C0:16:12:00:00:02";
    @Rule
    public KnxServerRule rule = new KnxServerRule();
    /**
     * Closed in tearDown without a null check, so a test must set it first.
     */
    private RecorderRig rig;

    @After
    public void tearDown() throws InterruptedException {
        rig.close();
    }

    @Test
    public void newerFirmwareIsOfferedFlashedAndNotOfferedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only this test clears the active network before the collection screen opens.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The recorder starts at 2.17, as the third test shows, so the published 2.18 is newer;
        // the screen is expected to show it as 2.0.18 with its note.
        DeviceApi.publishFirmware(rule.server.store, "CC1612", "2.18", false, "心率计算更稳定");
        EcgRecorder recorder = new EcgRecorder(MAC, 72);
        rig = new RecorderRig(app, recorder);

        ActivityController<EcgCollectingActivity> first = collect();
        // message() returns "" while no dialog shows, so this keeps polling until the offer
        // appears.
        runUntil(() -> message().startsWith("固件升级"), 60);
        assertTrue(message(), message().contains("可升级到2.0.18\n心率计算更稳定"));
        // Accepting the offer starts flashing over the rig's link.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        runUntil(() -> message().equals("升级完毕，需要重新连接设备"), 60);
        // The recorder's own version, not the screen's, proves the image was taken.
        assertEquals("2.18", recorder.getAppVersion());
        // The first screen is destroyed before a second one opens on the same rig.
        first.destroy();

        // the recorder restarted with the new image: nothing newer, collection can start
        ActivityController<EcgCollectingActivity> second = collect();
        EcgCollectingActivity screen = second.get();
        // The collect button reading 开始 means no upgrade was offered this time and collection can
        // start.
        runUntil(() -> "开始".equals(((MyProgress) screen.findViewById(R.id.knx_btn_collect_restartorend)).getText()), 60);
        assertTrue(((TextView) screen.findViewById(R.id.tv_sdk_version)).getText().toString().contains("CC1612(2.0.18)"));
        second.destroy();
    }

    /**
     * The older upgrade (My equipment's 蓝牙升级 → UpgradeActivity): the recorder found by the search is
     * asked its version, the server's newer image is offered, flashed, and the tool reports it done.
     */
    @Test
    public void olderUpgradeToolFlashesAndReportsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceApi.publishFirmware(rule.server.store, "CC1612", "2.18", false, "心率计算更稳定");
        EcgRecorder recorder = new EcgRecorder(MAC, 72);
        rig = new RecorderRig(app, recorder);

        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        ListView found = upgrade.findViewById(R.id.searchList);
        // Waits until the search has listed exactly one recorder, the rig's.
        runUntil(() -> found.getAdapter().getCount() == 1, 30);
        // Taps row 0 with a freshly built row view and id 0.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // dialogShowing gives the showing dialog containing that text, or null, so the loop waits
        // for the offer.
        runUntil(() -> KnxServerRule.dialogShowing("心率计算更稳定") != null, 30);
        KnxServerRule.clickText(KnxServerRule.dialogShowing("心率计算更稳定").getWindow().getDecorView(), "立即升级");
        runUntil(() -> KnxServerRule.dialogShowing("升级完毕，需要重新连接设备，正在断开!") != null, 60);
        assertEquals("2.18", recorder.getAppVersion());
    }

    /** The older upgrade tool, offered an image of another major version it cannot flash, tells the member so. */
    @Test
    public void olderUpgradeToolReportsAnImageItCannotFlash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 3.1 differs from the recorder's 2.17 in its major part.
        DeviceApi.publishFirmware(rule.server.store, "CC1612", "3.1", false, "新一代固件");
        EcgRecorder recorder = new EcgRecorder(MAC, 72);
        rig = new RecorderRig(app, recorder);

        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        ListView found = upgrade.findViewById(R.id.searchList);
        runUntil(() -> found.getAdapter().getCount() == 1, 30);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        runUntil(() -> KnxServerRule.dialogShowing("升级发生了异常，请重新升级") != null, 30);
        // The version is unchanged, so nothing was flashed.
        assertEquals("2.17", recorder.getAppVersion());
    }

    private ActivityController<EcgCollectingActivity> collect() {
        // Opens the collection screen with mode "0", the recorder's serial and an empty
        // EcgUserInfo; setup runs the screen through create, start and resume.
        return Robolectric.buildActivity(EcgCollectingActivity.class, rig.collecting("0", "KNX16120002", new EcgUserInfo())).setup();
    }

    /**
     * Null-free: "" when there is no dialog, it is hidden, or it has no message view, so callers
     * can use startsWith and equals directly.
     */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(R.id.message);
        return m == null ? "" : m.getText().toString();
    }
}
