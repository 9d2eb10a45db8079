/*
 * Drives recorder binding against a RecorderRig that broadcasts a simulated EcgRecorder. Each test
 * seeds the server's device catalogue and sometimes the phone's "ECGMAC" preference, then checks
 * both sides. scanAndPick walks from My equipment through the four bind screens and ends with the
 * pick confirmed. Afterwards, owner() reads the server's device owner and Sputil reads the
 * preference. The rig is kept in a field so tearDown can close it after each test.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import static com.rennevex.knxmember.KnxServerRule.later;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.MyEquipmentActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import knxdevices.EcgRecorder;
import knxdevices.RecorderRig;
import knxserver.DeviceApi;
import knxserver.Store;

/**
 * From My equipment the member scans for the recorder, binds the one found, and sees it as
 * the bound device; unbinding it in its details frees the way for another, which the server
 * otherwise refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class BindRecorderTest {
    /**
     * MAC is the recorder scanned and bound, OLD_MAC one already tied to the member, and MEMBER
     * the id passed to signIn.
     */
    private static final String MAC = "C0:16:12:00:00:04";
    private static final String OLD_MAC = "C0:16:12:00:00:03";
    private static final String MEMBER = "10001";
    @Rule
    public final KnxServerRule knx = new KnxServerRule();
    /**
     * Set by scanAndPick; it is still null in a test that fails before scanning, which tearDown
     * checks for.
     */
    private RecorderRig rig;

    @After
    public void tearDown() throws InterruptedException {
        if (rig != null) {
            rig.close();
        }
    }

    /** A recorder of the platform's catalogue that members may bind. */
    private JsonObject catalogue(String mac, String sn) {
        // The returned row is changed in place. The tests rely on properties added to it, such as
        // member_id, showing up in the device row that owner() reads.
        JsonObject recorder = DeviceApi.catalogue(knx.server.store, mac, sn, "F", "CC1612");
        recorder.addProperty("brand", "康乃心");
        JsonObject permission = new JsonObject();
        permission.addProperty("member", "1");
        permission.addProperty("ecg", "1");
        permission.addProperty("holter", "0");
        // spec appears in the bound screen's model label as CC1612（12导联）.
        permission.addProperty("spec", "12导联");
        recorder.add("permission", permission);
        return recorder;
    }

    /** From My equipment through the four bind steps: the recorder on air is found by the scan and picked. */
    private BindHeartInstrumentFourthActivity scanAndPick(String mac) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces any rig from an earlier call; the recorder with this MAC is the one the fourth
        // screen's scan must find.
        rig = new RecorderRig(app, new EcgRecorder(mac, 72));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MyEquipmentActivity equipment = org.robolectric.Robolectric.buildActivity(MyEquipmentActivity.class).setup().get();
        equipment.findViewById(R.id.rl_bluetooth).performClick();
        BindHeartInstrumentFirstActivity first = open(equipment, BindHeartInstrumentFirstActivity.class);
        tap(first.findViewById(R.id.btn_jump));
        BindHeartInstrumentSecondActivity second = openWhenStarted(first, BindHeartInstrumentSecondActivity.class);
        BindHeartInstrumentThirdActivity third = open(second, BindHeartInstrumentThirdActivity.class);
        tap(third.findViewById(R.id.btn_next));
        BindHeartInstrumentFourthActivity fourth = open(third, BindHeartInstrumentFourthActivity.class);

        ListView found = fourth.findViewById(R.id.searchList);
        // Each poll advances the main looper by 300 ms so scan callbacks and timers run. The wait
        // ends once exactly one recorder is listed.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return found.getAdapter().getCount() == 1;
        });
        // The row text is the recorder name, four spaces, then the MAC.
        assertEquals(EcgRecorder.NAME + "    " + mac, found.getAdapter().getItem(0));
        later();
        // The click uses a real row view for position 0. The dialog it opens is then confirmed
        // with btn_commit.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        return fourth;
    }

    /**
     * Reads member_id under the store lock; the tests treat "" as a device nobody owns.
     */
    private String owner(String mac) {
        synchronized (knx.server.store) {
            return Store.str(knx.server.store.find("devices", "mac_addr", mac), "member_id");
        }
    }

    @Test
    public void recorderFoundByScanIsBoundToTheMemberAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        knx.signIn(MEMBER);
        catalogue(MAC, "KNX16120004");
        MyEquipmentActivity equipment = org.robolectric.Robolectric.buildActivity(MyEquipmentActivity.class).setup().get();
        // Before binding, My equipment shows the recorder as unbound.
        assertEquals("未绑定", ((TextView) equipment.findViewById(R.id.blood_cc1612_status)).getText().toString());

        BindListActivity bound = openWhenStarted(scanAndPick(MAC), BindListActivity.class);
        // The bind answer arrives asynchronously, so the test waits for the server's owner before
        // checking the preference and the details screen.
        waitUntil(() -> MEMBER.equals(owner(MAC)));
        assertTrue(Sputil.get(app, "ECGMAC", "").contains(MAC));
        assertEquals(MAC, ((TextView) bound.findViewById(R.id.mac_addr)).getText().toString());
        assertEquals("KNX16120004", ((TextView) bound.findViewById(R.id.sn_pack)).getText().toString());
        assertEquals("CC1612（12导联）", ((TextView) bound.findViewById(R.id.model)).getText().toString());
    }

    /** The member unbinds the recorder in its details and binds another: the server unbinds the first and binds the second. */
    @Test
    public void unbindingMakesWayForAnotherRecorder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        knx.signIn(MEMBER);
        JsonObject old = catalogue(OLD_MAC, "KNX16120003");
        old.addProperty("member_id", MEMBER);
        // The device is stored in the same envelope as a server answer, code 0 with the device
        // under datas, so the details screen opens with the old recorder shown as bound.
        Sputil.save(app, "ECGMAC", "{\"code\":0,\"msg\":\"\",\"datas\":" + old + "}");
        catalogue(MAC, "KNX16120004");

        BindListActivity details = org.robolectric.Robolectric.buildActivity(BindListActivity.class).setup().get();
        tap(details.findViewById(R.id.cancel_bind));
        // The first dialog asks for confirmation. After the server unbinds, a second dialog with
        // the success text must be dismissed as well.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick(); // 确认
        waitUntil(() -> KnxServerRule.dialogShowing("设备已解除绑定！") != null);
        KnxServerRule.dialogShowing("设备已解除绑定！").findViewById(R.id.btn_commit).performClick();
        // Unbinding empties both the preference and the server's owner of the old recorder.
        assertEquals("", Sputil.get(app, "ECGMAC", ""));
        assertEquals("", owner(OLD_MAC));

        openWhenStarted(scanAndPick(MAC), BindListActivity.class);
        waitUntil(() -> MEMBER.equals(owner(MAC)));
        assertTrue(Sputil.get(app, "ECGMAC", "").contains(MAC));
    }

    /** A recorder the server still holds for the member (this phone does not know it) keeps another from binding: the refusal shows. */
    @Test
    public void anotherRecorderIsRefusedWhileOneIsBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        knx.signIn(MEMBER);
        // The server ties OLD_MAC to the member while the preference stays empty, so the refusal
        // can only come from the server.
        catalogue(OLD_MAC, "KNX16120003").addProperty("member_id", MEMBER);
        catalogue(MAC, "KNX16120004");

        BindHeartInstrumentFourthActivity fourth = scanAndPick(MAC);
        waitUntil(() -> "您已绑定设备，请解绑后重新绑定新设备".equals(ShadowToast.getTextOfLatestToast()));
        // The refused bind starts no next screen and changes neither recorder's owner nor the
        // preference.
        assertNull(shadowOf(fourth).peekNextStartedActivity());
        assertEquals("", Sputil.get(app, "ECGMAC", ""));
        assertEquals(MEMBER, owner(OLD_MAC));
        assertEquals("", owner(MAC));
    }

    /** Left with back while the recorder check is pending: its answer (an unknown recorder) shows no dialog. */
    @Test
    public void answerAfterLeavingShowsNoDialog() throws Exception {
        knx.signIn(MEMBER);
        // MAC is not catalogued in this test, so the pending check answers with an unknown
        // recorder. Back is pressed right after the pick, before that answer arrives.
        scanAndPick(MAC).findViewById(R.id.activity_return).performClick();
        // Waiting for OkHttp's running calls to reach zero, then idling the main looper, delivers
        // the late answer before the test checks that no dialog shows.
        waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(KnxServerRule.dialogShowing("输入的序列号不存在"));
    }
}
