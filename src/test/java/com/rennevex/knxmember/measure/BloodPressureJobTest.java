/*
 * Tests blood pressure measuring through BPMeaActivity against the server held by MeasureSession.
 * The helpers byHand and save open the manual screen, set its three rulers and tap save. The saved
 * record is then read back from session.measures() and compared by type, grade and content text.
 * One test feeds the measure screen through BloodPressureCuffStandIn instead. Another checks the
 * history screen: its list, its chart, deleting a row and unregistering its receiver on destroy.
 */
package com.rennevex.knxmember.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.blood.activity.BloodMeasureActivity;
import com.rennevex.knxmember.devices.BloodPressureCuffStandIn;
import com.rennevex.knxmember.member_fragment.member_train.WeightBloodPressure1Activity;
import com.rennevex.knxmember.member_fragment.member_train.weight.WeightBloodPressureHistoryActivity;
import com.rennevex.knxmember.widget.ruler.XyzRuler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static com.rennevex.knxmember.measure.MeasureSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Blood pressure by hand and with the cuff, saved with its grade, listed, drawn and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MemberApplication.class, qualifiers = "w360dp-h1600dp")
public class BloodPressureJobTest {
    /**
     * The session rule supplies the server and measures(), the list of saved records every
     * assertion reads.
     */
    @Rule
    public MeasureSession session = new MeasureSession();

    /**
     * Joins each content entry as name=value with single spaces; for three entries this gives
     * "血压high=135 血压low=85 心率=72", and trim drops the trailing space.
     */
    private static String content(JsonObject record) {
        StringBuilder sb = new StringBuilder();
        record.getAsJsonArray("content").forEach(c -> sb.append(c.getAsJsonObject().get("name").getAsString())
                .append('=').append(c.getAsJsonObject().get("value").getAsString()).append(' '));
        return sb.toString().trim();
    }

    /**
     * Each call opens a new manual screen from the same entry screen.
     */
    private WeightBloodPressure1Activity byHand(BPMeaActivity entry) {
        tap(entry.findViewById(R.id.tv_manual_input));
        return open(entry, WeightBloodPressure1Activity.class);
    }

    private void save(WeightBloodPressure1Activity screen, int high, int low, int pulse) {
        ((XyzRuler) screen.findViewById(R.id.ruler2)).setOnSelectItems(high);
        ((XyzRuler) screen.findViewById(R.id.ruler3)).setOnSelectItems(low);
        ((XyzRuler) screen.findViewById(R.id.ruler4)).setOnSelectItems(pulse);
        // Counting before the tap lets save be called several times in one test and wait for
        // exactly one new record each time.
        int before = session.measures().size();
        tap(screen.findViewById(R.id.save));
        waitUntil(() -> session.measures().size() == before + 1);
    }

    @Test
    public void byHandSaveListAndDelete() {
        BPMeaActivity entry = Robolectric.buildActivity(BPMeaActivity.class).setup().get();
        save(byHand(entry), 135, 85, 72);
        JsonObject saved = session.measures().get(0);
        // A reading entered by hand is saved with measure_type "1".
        assertEquals("1", saved.get("measure_type").getAsString());
        // 135/85 falls in the high-normal grade.
        assertEquals("正常高值", saved.get("abnormal_indicator").getAsString());
        assertEquals("血压high=135 血压low=85 心率=72", content(saved));

        tap(entry.findViewById(R.id.bpHistory));
        WeightBloodPressureHistoryActivity history = open(entry, WeightBloodPressureHistoryActivity.class);
        // The history lists the reading as systolic/diastolic, "135/85".
        waitUntil(() -> texts(history.getWindow().getDecorView()).contains("135/85"));
        // One saved reading gives exactly one chart point.
        assertEquals(1, MeasureSession.chartPoints(history));
        MeasureSession.deleteRow(history.findViewById(R.id.recycler_view), 0);
        waitUntil(() -> session.measures().isEmpty());
    }

    @Test
    public void closedHistoryStopsListening() {
        BPMeaActivity entry = Robolectric.buildActivity(BPMeaActivity.class).setup().get();
        tap(entry.findViewById(R.id.bpHistory));
        // The history screen is built from the intent the entry started and run through to
        // destroy.
        Robolectric.buildActivity(WeightBloodPressureHistoryActivity.class, started(entry, WeightBloodPressureHistoryActivity.class)).setup().pause().stop().destroy();
        // After destroy, no receiver remains for the "WEIGHT" action.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("WEIGHT")));
    }

    @Test
    public void withTheCuff() {
        // The three numbers are the systolic, diastolic and pulse readings the assertions below
        // expect.
        BloodPressureCuffStandIn cuff = new BloodPressureCuffStandIn(false, 146, 92, 78);
        LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is turned on before the entry screen is built.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BPMeaActivity entry = Robolectric.buildActivity(BPMeaActivity.class).setup().get();
        tap(entry.findViewById(R.id.tv_keep));
        // The request the keep button started is answered with RESULT_OK and no data, after which
        // the measure screen is started.
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        BloodMeasureActivity measure = open(entry, BloodMeasureActivity.class);
        cuff.advertise();
        // Five seconds of main-looper time pass, so the readings the device advertised reach the
        // screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("146", ((android.widget.TextView) measure.findViewById(R.id.tv_highpress_number)).getText().toString());
        // 146/92 falls in the mild grade.
        assertEquals("轻度高血压", ((android.widget.TextView) measure.findViewById(R.id.tv_blood_state)).getText().toString());
        tap(measure.findViewById(R.id.save));
        waitUntil(() -> session.measures().size() == 1);
        assertEquals("血压high=146 血压low=92 心率=78", content(session.measures().get(0)));
        // A cuff reading is saved with measure_method "2" on its first item.
        assertEquals("2", session.measures().get(0).getAsJsonArray("items").get(0).getAsJsonObject().get("measure_method").getAsString());
    }

    /** Grades of the manual screen: isolated systolic, low, normal, high-normal, grade 1-3. */
    @Test
    public void bloodPressureGrades() {
        BPMeaActivity entry = Robolectric.buildActivity(BPMeaActivity.class).setup().get();
        // Pairs of systolic and diastolic readings, one per expected grade in order; for example
        // {150, 85} is high only in systolic, and {130, 85} is high-normal.
        int[][] readings = {{150, 85}, {85, 55}, {110, 70}, {130, 85}, {150, 95}, {170, 105}, {185, 115}};
        List<String> grades = new ArrayList<>();
        for (int[] r : readings) {
            // The pulse stays at 70, so only the two pressures can change the grade.
            save(byHand(entry), r[0], r[1], 70);
            List<JsonObject> all = session.measures();
            // The last element of measures() is taken as the reading just saved.
            grades.add(all.get(all.size() - 1).get("abnormal_indicator").getAsString());
        }
        assertEquals(List.of("单纯收缩期高血压", "低血压", "正常血压", "正常高值", "轻度高血压", "中度高血压", "重度高血压"), grades);
    }
}
