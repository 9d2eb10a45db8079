/*
 * Runs the blood oxygen flow end to end: readings from the device object and from the manual
 * screen, then the rating, the saved record, the history list, deletion and receiver cleanup.
 * Device tests create the device with an SpO2 and a pulse value, call OximeterLink.provideService,
 * open the measuring screen through measure(), then call advertise. SpO2 is read from
 * tv_highpress_number, pulse from tv_lowpress_number and the rating from tv_blood_state. Saved
 * records are read back through session.measures(). Manual tests set the two rulers and tap save,
 * one record per save.
 */
package com.rennevex.knxmember.measure;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.devices.OximeterLink;
import com.rennevex.knxmember.devices.OximeterStandIn;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.OxygenActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.OxygenHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.OxygenManualInputActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.widget.ruler.XyzRuler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.runUntil;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static com.rennevex.knxmember.measure.MeasureSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** SpO2 and pulse from the finger oximeter and by hand, rated, saved, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MemberApplication.class, qualifiers = "w360dp-h1600dp")
public class OxygenJobTest {
    /**
     * Each test gets a freshly signed-in member through MeasureSession.before, so the measures
     * table starts empty for each test.
     */
    @Rule
    public MeasureSession session = new MeasureSession();

    @Test
    public void withTheOximeterThenListedAndDeleted() {
        // The measuring screen is expected to show exactly these two numbers, 97 and 72.
        OximeterStandIn device = new OximeterStandIn(97, 72);
        OximeterLink.provideService();
        BOMeaActivity entry = Robolectric.buildActivity(BOMeaActivity.class).setup().get();
        OxygenActivity measure = measure(entry);
        device.advertise();
        // six equal readings in a row end the measurement
        runUntil(() -> "97".equals(text(measure, R.id.tv_highpress_number)), 10);
        assertEquals("72", text(measure, R.id.tv_lowpress_number));
        assertEquals("正常", text(measure, R.id.tv_blood_state));
        tap(measure.findViewById(R.id.save));
        waitUntil(() -> session.measures().size() == 1);
        JsonObject saved = session.measures().get(0);
        assertEquals("4", saved.get("measure_type").getAsString());
        assertEquals("正常", saved.get("abnormal_indicator").getAsString());
        // The content is compared as raw JSON text, so the order of the two entries, their names,
        // their values and both units (including the full-width ％) must match exactly.
        assertEquals("[{\"name\":\"血氧\",\"value\":\"97\",\"unit\":\"％\"},{\"name\":\"脉搏\",\"value\":\"72\",\"unit\":\"bpm\"}]",
                saved.get("content").toString());

        tap(entry.findViewById(R.id.bpHistory));
        OxygenHistoryActivity history = open(entry, OxygenHistoryActivity.class);
        waitUntil(() -> texts(history.getWindow().getDecorView()).contains("97"));
        // The one saved record must give the history chart exactly one point.
        assertEquals(1, MeasureSession.chartPoints(history));
        // deleteRow long-presses the first row and taps 删除 in the latest dialog; the next wait
        // requires the server table to be empty afterwards.
        MeasureSession.deleteRow(history.findViewById(R.id.recycler_view), 0);
        waitUntil(() -> session.measures().isEmpty());
    }

    @Test
    public void closedHistoryStopsListening() {
        BOMeaActivity entry = Robolectric.buildActivity(BOMeaActivity.class).setup().get();
        tap(entry.findViewById(R.id.bpHistory));
        // The history screen is built from the intent the entry screen started, then taken through
        // pause, stop and destroy. After that, no receiver for the "Measurement" action may remain
        // registered on the application.
        Robolectric.buildActivity(OxygenHistoryActivity.class, started(entry, OxygenHistoryActivity.class)).setup().pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("Measurement")));
    }

    /** A run ended by a zero pulse, then a new run with the same SpO2 still ends after six equal readings. */
    @Test
    public void remeasuredAfterAZeroPulse() {
        // A pulse of 0 ends the first run, and the start button's label then turns to 重新测量.
        OximeterStandIn device = new OximeterStandIn(97, 0);
        OximeterLink.provideService();
        BOMeaActivity entry = Robolectric.buildActivity(BOMeaActivity.class).setup().get();
        OxygenActivity measure = measure(entry);
        device.advertise();
        runUntil(() -> "重新测量".equals(text(measure, R.id.tv_start)), 10);
        // The new reading is set before the restart tap and the second advertise, so the second
        // run sees 97 and 72.
        device.setReading(97, 72);
        tap(measure.findViewById(R.id.iv_start));
        device.advertise();
        runUntil(() -> "97".equals(text(measure, R.id.tv_highpress_number)), 10);
        assertEquals("72", text(measure, R.id.tv_lowpress_number));
    }

    /** A low SpO2 with a normal pulse: the saved pulse record carries the pulse's own rating. */
    @Test
    public void pulseRecordRatedByThePulse() {
        // An SpO2 of 92 is rated 偏低 on screen while the pulse of 72 stays normal.
        OximeterStandIn device = new OximeterStandIn(92, 72);
        OximeterLink.provideService();
        OxygenActivity measure = measure(Robolectric.buildActivity(BOMeaActivity.class).setup().get());
        device.advertise();
        runUntil(() -> "偏低".equals(text(measure, R.id.tv_blood_state)), 10);
        tap(measure.findViewById(R.id.save));
        waitUntil(() -> session.measures().size() == 1);
        // The saved record holds an items array whose second element is the pulse item; that
        // item's own rating must be 正常, not the SpO2 rating.
        assertEquals("正常", session.measures().get(0).getAsJsonArray("items").get(1).getAsJsonObject().get("abnormal_indicator").getAsString());
    }

    /** SpO2 ratings of the manual screen: under 90 low, 90-94 lowish, to 97 normal, 98-100 healthy. */
    @Test
    public void byHandAndRated() {
        BOMeaActivity entry = Robolectric.buildActivity(BOMeaActivity.class).setup().get();
        List<String> ratings = new ArrayList<>();
        // There is one SpO2 value per band: 88 (under 90), 92 (90-94), 96 (up to 97) and 99
        // (98-100). The pulse stays at 75 each time.
        for (int spo2 : new int[]{88, 92, 96, 99}) {
            tap(entry.findViewById(R.id.tv_manual_input));
            OxygenManualInputActivity manual = open(entry, OxygenManualInputActivity.class);
            ((XyzRuler) manual.findViewById(R.id.ruler2)).setOnSelectItems(spo2);
            ((XyzRuler) manual.findViewById(R.id.ruler4)).setOnSelectItems(75);
            // Each save must add exactly one record, and the new record is read at index before,
            // so records must be appended in save order.
            int before = session.measures().size();
            tap(manual.findViewById(R.id.save));
            waitUntil(() -> session.measures().size() == before + 1);
            ratings.add(session.measures().get(before).get("abnormal_indicator").getAsString());
        }
        assertEquals(List.of("低", "偏低", "正常", "健康"), ratings);
    }

    /** Saving by hand while the server cannot be reached tells the user so. */
    @Test
    public void byHandWithoutTheServer() {
        BOMeaActivity entry = Robolectric.buildActivity(BOMeaActivity.class).setup().get();
        tap(entry.findViewById(R.id.tv_manual_input));
        OxygenManualInputActivity manual = open(entry, OxygenManualInputActivity.class);
        // HOST is changed only after the manual screen is open, so only the save request goes to
        // port 1 on the loopback address, where the connection is expected to fail.
        Urls.HOST = "http://127.0.0.1:1";
        tap(manual.findViewById(R.id.save));
        waitUntil(() -> "网络请求异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A reading saved by hand, then its history opened on a phone that writes decimals with a comma. */
    @Test
    public void historyWithACommaDecimal() {
        BOMeaActivity entry = Robolectric.buildActivity(BOMeaActivity.class).setup().get();
        tap(entry.findViewById(R.id.tv_manual_input));
        OxygenManualInputActivity manual = open(entry, OxygenManualInputActivity.class);
        ((XyzRuler) manual.findViewById(R.id.ruler2)).setOnSelectItems(96);
        ((XyzRuler) manual.findViewById(R.id.ruler4)).setOnSelectItems(75);
        tap(manual.findViewById(R.id.save));
        waitUntil(() -> session.measures().size() == 1);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, and the history must still show the
        // pulse as "75 bpm".
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(entry.findViewById(R.id.bpHistory));
            OxygenHistoryActivity history = open(entry, OxygenHistoryActivity.class);
            waitUntil(() -> texts(history.getWindow().getDecorView()).contains("75 bpm"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The oximeter screen opened from the entry screen, Bluetooth turned on on the way. */
    private static OxygenActivity measure(BOMeaActivity entry) {
        // tv_keep starts an activity for a result. The screen gets RESULT_OK back for it, as if
        // the user agreed, and only then opens the measuring screen. If nothing was started for a
        // result, the intent lookup dereferences null.
        tap(entry.findViewById(R.id.tv_keep));
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        return open(entry, OxygenActivity.class);
    }
}
