/*
 * Tests blood sugar through BSMeaActivity against the server held by MeasureSession. The
 * glucometer screens are reached through deviceScreen, which opens the bind screen before a device
 * is bound and the device info screen after. A GlucometerStandIn advertises and measures, and the
 * looper is idled so its data reach the screens. Manual entries set a time slot and a float ruler,
 * then wait for one new record. The history tests add readings straight into the server store,
 * then check chart points, the filter and deleting rows.
 */
package com.rennevex.knxmember.measure;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.devices.GlucometerStandIn;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BindBloodSugarActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BindBloodSugarInfoActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BloodSugarActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BloodSugarHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BloodSugarManualInputActivity;
import com.rennevex.knxmember.widget.ruler.floatRuler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.rennevex.knxmember.KnxServerRule.clickText;
import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static com.rennevex.knxmember.measure.MeasureSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind the glucometer, measure with it, unbind it; enter blood sugar by hand with its time slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MemberApplication.class, qualifiers = "w360dp-h1600dp")
public class BloodSugarJobTest {
    @Rule
    public MeasureSession session = new MeasureSession();

    /**
     * Bluetooth, the phone state permission and the GPS provider are set before each test builds
     * any screen.
     */
    @Before
    public void permissions() {
        GlucometerStandIn.enableBluetooth();
        grant(Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Taps the glucometer button of the entry screen and opens the screen it leads to. */
    private static <T extends Activity> T deviceScreen(BSMeaActivity entry, Class<T> cls) {
        // The tap starts an activity for result; answering it with RESULT_OK lets the entry screen
        // go on to open the screen the caller asks for.
        tap(entry.findViewById(R.id.rl_blood_sugar));
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        return open(entry, cls);
    }

    @Test
    public void bindMeasureAndUnbind() {
        GlucometerStandIn meter = new GlucometerStandIn("C4:7F:51:00:00:25");
        BSMeaActivity entry = Robolectric.buildActivity(BSMeaActivity.class).setup().get();
        // Before any device is bound, the button reads "绑定设备".
        waitUntil(() -> "绑定设备".equals(text(entry, R.id.rl_blood_sugar_tv)));

        BindBloodSugarActivity bind = deviceScreen(entry, BindBloodSugarActivity.class);
        // Idling first lets the bind screen start its search before the meter advertises.
        shadowOf(getMainLooper()).idle();
        meter.advertise();
        shadowOf(getMainLooper()).idle();
        ListView found = bind.findViewById(R.id.searchList);
        // Exactly one device is found.
        assertEquals(1, found.getAdapter().getCount());
        // The item is clicked with a real row view from the adapter.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        waitUntil(bind::isFinishing);
        synchronized (session.server.store) {
            // Binding stores the meter's MAC address in the first row of the devices table.
            assertEquals("C4:7F:51:00:00:25", session.server.store.table("devices").get(0).get("mac_addr").getAsString());
        }

        tap(entry.findViewById(R.id.tv_keep));
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        BloodSugarActivity measure = open(entry, BloodSugarActivity.class);
        // The measure screen asks for a strip before any reading is sent.
        waitUntil(() -> "请插入试纸".equals(text(measure, R.id.tv_start)));
        meter.measure(6.2f);
        // Four seconds of looper time let the reading reach the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("6.2", text(measure, R.id.blood_sugar_values));
        // The fasting slot is chosen after the reading; 6.2 is above the fasting range of 3.9 to
        // 6.1, so it is graded high.
        measure.findViewById(R.id.blood_sugar_fasting).performClick();
        assertEquals("血糖偏高，建议咨询医生", text(measure, R.id.bload_sugar_abnormal_indicator));
        tap(measure.findViewById(R.id.save));
        waitUntil(() -> session.measures().size() == 1);
        JsonObject saved = session.measures().get(0);
        // Blood sugar records are saved with measure_type "6".
        assertEquals("6", saved.get("measure_type").getAsString());
        assertEquals("血糖偏高", saved.get("abnormal_indicator").getAsString());
        assertEquals("[{\"name\":\"血糖(空腹)\",\"value\":\"6.2\",\"unit\":\"mmol/L\"}]", saved.get("content").toString());

        // onResume is called by hand so the entry screen reloads its device state.
        entry.onResume();
        // Once a device is bound, the button reads "我的设备", and the same tap opens the info screen.
        waitUntil(() -> "我的设备".equals(text(entry, R.id.rl_blood_sugar_tv)));
        BindBloodSugarInfoActivity info = deviceScreen(entry, BindBloodSugarInfoActivity.class);
        info.findViewById(R.id.cancel_bind).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("设备已解除绑定！"));
        synchronized (session.server.store) {
            // Unbinding keeps the device row but removes its member_id.
            assertFalse(session.server.store.table("devices").get(0).has("member_id"));
        }
    }

    /** Leaving the bind screen while it searches stops the search. */
    @Test
    public void leavingTheBindScreenStopsItsSearch() {
        // setup creates and resumes the screen, so its search starts at once.
        ActivityController<BindBloodSugarActivity> bind = Robolectric.buildActivity(BindBloodSugarActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // An open search shows as a registered LE scan callback.
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        bind.get().findViewById(R.id.activity_return).performClick();
        bind.pause().stop().destroy();
        // The return tap and the lifecycle down to destroy must leave no scan callback behind.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    /** By hand with a time slot; glucose ranges per slot (random 2.8-11, fasting 3.9-6.1, after meals 3.9-7.8). */
    @Test
    public void byHandWithTimeSlotsAndRanges() {
        BSMeaActivity entry = Robolectric.buildActivity(BSMeaActivity.class).setup().get();
        // Each case is a slot button id and a reading. Random 2.5 is below 2.8, so low, and 11.5
        // is above 11, so high. Fasting 6.1 is the top of its range, so normal, and 3.8 is low.
        // After meals 7.8 is graded high, while 7.7 is normal.
        Object[][] cases = {{R.id.blood_sugar_random, 2.5f}, {R.id.blood_sugar_random, 11.5f}, {R.id.blood_sugar_fasting, 6.1f},
                {R.id.blood_sugar_fasting, 3.8f}, {R.id.blood_sugar_after_dinner, 7.8f}, {R.id.blood_sugar_after_dinner, 7.7f}};
        List<String> seen = new ArrayList<>();
        for (Object[] c : cases) {
            tap(entry.findViewById(R.id.tv_manual_input));
            // A new manual screen is opened for each case.
            BloodSugarManualInputActivity manual = open(entry, BloodSugarManualInputActivity.class);
            manual.findViewById((Integer) c[0]).performClick();
            ((floatRuler) manual.findViewById(R.id.ruler4)).setOnSelectItems((Float) c[1]);
            int before = session.measures().size();
            tap(manual.findViewById(R.id.save));
            waitUntil(() -> session.measures().size() == before + 1);
            // The record at index before is the one this case just added.
            JsonObject r = session.measures().get(before);
            seen.add(r.getAsJsonArray("content").get(0).getAsJsonObject().get("name").getAsString() + " "
                    + r.get("abnormal_indicator").getAsString());
        }
        assertEquals(List.of("血糖(随机) 血糖偏低", "血糖(随机) 血糖偏高", "血糖(空腹) 血糖正常", "血糖(空腹) 血糖偏低",
                "血糖(餐后) 血糖偏高", "血糖(餐后) 血糖正常"), seen);

        // A fresh manual screen is built only to reach the history screen through its button.
        BloodSugarManualInputActivity last = Robolectric.buildActivity(BloodSugarManualInputActivity.class).setup().get();
        last.findViewById(R.id.tv_his_data).performClick();
        BloodSugarHistoryActivity history = open(last, BloodSugarHistoryActivity.class);
        // Six chart points, one for each saved case.
        waitUntil(() -> MeasureSession.chartPoints(history) == 6);
        MeasureSession.deleteRow(history.findViewById(R.id.recycler_view), 0);
        // Deleting one row leaves five of the six records.
        waitUntil(() -> session.measures().size() == 5);
    }

    /** In the history, the fasting filter shows the older fasting reading alone; deleting that row deletes it, not the newer reading. */
    @Test
    public void deletingAFilteredRowDeletesThatReading() {
        // The current time is formatted as the record_time text the server stores.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
        String random;
        synchronized (session.server.store) {
            // The first 11 characters are the date and its trailing space, so this fasting reading
            // falls at 00:00:01 of the same day, older than the random one.
            reading("血糖(空腹)", "5.5", now.substring(0, 11) + "00:00:01");
            // The rec_id of the random reading is kept to show that this reading survives the
            // delete.
            random = knxserver.Store.str(reading("血糖(随机)", "7.0", now), "rec_id");
        }
        BloodSugarHistoryActivity history = Robolectric.buildActivity(BloodSugarHistoryActivity.class).setup().get();
        waitUntil(() -> MeasureSession.chartPoints(history) == 2);
        // The fasting filter leaves the fasting reading as the only row, so row 0 is that reading.
        tap(history.findViewById(R.id.sugar_stomach));
        shadowOf(getMainLooper()).idle();
        MeasureSession.deleteRow(history.findViewById(R.id.recycler_view), 0);
        waitUntil(() -> session.measures().size() == 1);
        // The one record left must be the random reading.
        assertEquals(random, session.measures().get(0).get("rec_id").getAsString());
    }

    /**
     * Builds one item with the fields a record carries and stores it for the session's member
     * through MeasureApi.record. It returns the stored record, from which the caller reads rec_id.
     */
    private JsonObject reading(String name, String value, String time) {
        JsonObject item = new JsonObject();
        item.addProperty("sign_name", name);
        item.addProperty("sign_value", value);
        item.addProperty("unit", "mmol/L");
        item.addProperty("record_time", time);
        item.addProperty("abnormal_indicator", "");
        item.addProperty("memo", "");
        item.addProperty("measure_type", "6");
        return knxserver.MeasureApi.record(session.server, session.memberId, "", List.of(item), "血糖测量", "");
    }
}
