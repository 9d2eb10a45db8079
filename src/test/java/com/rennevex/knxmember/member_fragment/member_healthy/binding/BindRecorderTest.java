package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import static com.rennevex.knxmember.KnxServerRule.later;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import knxdevices.EcgRecorder;
import knxdevices.RecorderRig;
import knxserver.DeviceApi;
import knxserver.Store;

/**
 * J3: from My equipment the member scans for the recorder, binds the one found, and sees it as
 * the bound device.
 */
@RunWith(RobolectricTestRunner.class)
public class BindRecorderTest {
    private static final String MAC = "C0:16:12:00:00:04";
    private static final String MEMBER = "10001";
    @Rule
    public final KnxServerRule knx = new KnxServerRule();
    private RecorderRig rig;

    @After
    public void tearDown() throws InterruptedException {
        rig.close();
    }

    @Test
    public void recorderFoundByScanIsBoundToTheMemberAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        knx.signIn(MEMBER);
        Store store = knx.server.store;
        JsonObject recorder = DeviceApi.catalogue(store, MAC, "KNX16120004", "F", "CC1612");
        recorder.addProperty("brand", "康乃心");
        JsonObject permission = new JsonObject();
        permission.addProperty("member", "1");
        permission.addProperty("ecg", "1");
        permission.addProperty("holter", "0");
        permission.addProperty("spec", "12导联");
        recorder.add("permission", permission);
        rig = new RecorderRig(app, new EcgRecorder(MAC, 72));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MyEquipmentActivity equipment = org.robolectric.Robolectric.buildActivity(MyEquipmentActivity.class).setup().get();
        assertEquals("未绑定", ((TextView) equipment.findViewById(R.id.blood_cc1612_status)).getText().toString());
        equipment.findViewById(R.id.rl_bluetooth).performClick();
        BindHeartInstrumentFirstActivity first = open(equipment, BindHeartInstrumentFirstActivity.class);
        tap(first.findViewById(R.id.btn_jump));
        BindHeartInstrumentSecondActivity second = openWhenStarted(first, BindHeartInstrumentSecondActivity.class);
        BindHeartInstrumentThirdActivity third = open(second, BindHeartInstrumentThirdActivity.class);
        tap(third.findViewById(R.id.btn_next));
        BindHeartInstrumentFourthActivity fourth = open(third, BindHeartInstrumentFourthActivity.class);

        ListView found = fourth.findViewById(R.id.searchList);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return found.getAdapter().getCount() == 1;
        });
        assertEquals(EcgRecorder.NAME + "    " + MAC, found.getAdapter().getItem(0));
        later();
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();

        BindListActivity bound = openWhenStarted(fourth, BindListActivity.class);
        waitUntil(() -> {
            synchronized (store) {
                return MEMBER.equals(Store.str(store.find("devices", "mac_addr", MAC), "member_id"));
            }
        });
        assertTrue(Sputil.get(app, "ECGMAC", "").contains(MAC));
        assertEquals(MAC, ((TextView) bound.findViewById(R.id.mac_addr)).getText().toString());
        assertEquals("KNX16120004", ((TextView) bound.findViewById(R.id.sn_pack)).getText().toString());
        assertEquals("CC1612（12导联）", ((TextView) bound.findViewById(R.id.model)).getText().toString());
    }
}
