/*
 * Drives the weight screen under Robolectric and checks what it saves and what the history screen
 * shows. weigh sets the height and weight rulers, taps save, and waits for two things: the record
 * that the MeasureSession rule captures, and the next screen being started. Each test then reads
 * the saved JSON from session.measures(), which keeps records in save order, or builds the history
 * screen from the started intent. The history tests cover the BMI text and chart, deleting a row,
 * removal of the "Measurement" receiver on destroy, and a chart redraw when a "Measurement"
 * broadcast arrives under a comma-decimal locale.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import android.content.Intent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.measure.MeasureSession;
import com.rennevex.knxmember.member_fragment.member_train.weight.WeightMeasurementHistoryActivity;
import com.rennevex.knxmember.widget.ruler.XyzRuler;
import com.rennevex.knxmember.widget.ruler.floatRuler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.rennevex.knxmember.measure.MeasureSession.open;
import static com.rennevex.knxmember.measure.MeasureSession.texts;
import static com.rennevex.knxmember.measure.MeasureSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Height and weight entered on the rulers are saved with their BMI class, listed, drawn and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MemberApplication.class, qualifiers = "w360dp-h1600dp")
public class WeightJobTest {
    /**
     * Records every measurement the app saves during a test; measures() is read both to wait for a
     * save and to check its JSON.
     */
    @Rule
    public MeasureSession session = new MeasureSession();

    /**
     * Saves one reading and returns the screen with its next started activity still queued, so
     * callers can open the history from it.
     */
    private WeightMeasurement1Activity weigh(int heightCm, float weightKg) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WeightMeasurement1Activity.class)
                .putExtra("rehab_id", "").putExtra("status", "0").putExtra("type", "测量体重");
        WeightMeasurement1Activity screen = Robolectric.buildActivity(WeightMeasurement1Activity.class, intent).setup().get();
        ((XyzRuler) screen.findViewById(R.id.ruler2)).setOnSelectItems(heightCm);
        ((floatRuler) screen.findViewById(R.id.ruler4)).setOnSelectItems(weightKg);
        // Taking the count before the tap makes the wait match exactly one new record, even when
        // earlier calls in the same test have already saved some.
        int before = session.measures().size();
        MeasureSession.tap(screen.findViewById(R.id.save));
        // peekNextStartedActivity leaves the intent in the queue, so open() or
        // getNextStartedActivity can still take it afterwards.
        waitUntil(() -> session.measures().size() == before + 1 && shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    @Test
    public void weighSaveListAndDelete() {
        WeightMeasurement1Activity screen = weigh(175, 70.0f);
        // Index 0 is this save because the session starts empty for each test.
        JsonObject saved = session.measures().get(0);
        assertEquals("5", saved.get("measure_type").getAsString());
        assertEquals("体重正常", saved.get("abnormal_indicator").getAsString());
        // The height is stored as a whole number and the weight with one decimal, each paired with
        // its unit, as a JSON array in that order.
        assertEquals("[{\"name\":\"身高\",\"value\":\"175\",\"unit\":\"cm\"},{\"name\":\"体重\",\"value\":\"70.0\",\"unit\":\"kg\"}]",
                saved.get("content").toString());

        WeightMeasurementHistoryActivity history = open(screen, WeightMeasurementHistoryActivity.class);
        waitUntil(() -> texts(history.getWindow().getDecorView()).contains("体重正常"));
        // BMI = 70 / (1.75 × 1.75) = 70 / 3.0625 = 22.857, shown rounded to 22.9.
        assertEquals(true, texts(history.getWindow().getDecorView()).contains("22.9"));
        // One saved record gives one chart point.
        assertEquals(1, MeasureSession.chartPoints(history));
        MeasureSession.deleteRow(history.findViewById(R.id.recycler_view), 0);
        // Deleting the only row must remove it from the store, not just from the list.
        waitUntil(() -> session.measures().isEmpty());
    }

    @Test
    public void closedHistoryStopsListening() {
        // getNextStartedActivity takes the history intent from the queue, and the screen is run
        // through its whole lifecycle before the receiver check.
        Robolectric.buildActivity(WeightMeasurementHistoryActivity.class, shadowOf(weigh(175, 70.0f)).getNextStartedActivity()).setup().pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("Measurement")));
    }

    /** On a phone whose language writes decimals with a comma, a reload of the history draws the BMI. */
    @Test
    @Config(qualifiers = "+de-rDE")
    public void historyReloadOnCommaLocale() {
        // A German locale formats 22.9 as "22,9", which is the case this test guards.
        WeightMeasurementHistoryActivity history = open(weigh(175, 70.0f), WeightMeasurementHistoryActivity.class);
        LineChart chart = history.findViewById(R.id.line_chart);
        waitUntil(() -> chart.getData() != null);
        LineData shown = chart.getData();
        // Setting the package keeps the broadcast inside the app; this is the same action the
        // history registers its receiver for.
        history.sendBroadcast(new Intent("Measurement").setPackage(history.getPackageName()));
        // Comparing by reference means any rebuild of the chart data counts as the reload.
        waitUntil(() -> chart.getData() != shown);
        // Data set 1 holds the BMI line; its first entry must be the number 22.9, not a value lost
        // in parsing the comma.
        assertEquals(22.9f, chart.getData().getDataSets().get(1).getEntryForXIndex(0).getVal(), 0.001f);
    }

    /** BMI classes of the weight screen: under 18.5 low, to 24 normal, to 26.9 high, then obesity I, II, III. */
    @Test
    public void bmiClasses() {
        // BMIs in order: 50/3.0625 = 16.3, 70 → 22.9, 77 → 25.1, 85 → 27.8, 100 → 32.7, and
        // 110/2.56 = 43.0 for 160 cm.
        int[] heights = {175, 175, 175, 175, 175, 160};
        float[] weights = {50f, 70f, 77f, 85f, 100f, 110f};
        List<String> classes = new ArrayList<>();
        for (int i = 0; i < heights.length; i++) {
            weigh(heights[i], weights[i]);
            List<JsonObject> all = session.measures();
            // The last record is the one this iteration saved.
            classes.add(all.get(all.size() - 1).get("abnormal_indicator").getAsString());
        }
        assertEquals(List.of("体重偏低", "体重正常", "体重偏高", "I度肥胖", "II度肥胖", "Ⅲ度肥胖"), classes);
    }

    /** A BMI of exactly 24 (200 cm, 96 kg) starts the high class; it is not saved without a class. */
    @Test
    public void bmiOnAClassBoundary() {
        // 96 / (2.0 × 2.0) = 24.0 exactly, which tests where the boundary falls.
        weigh(200, 96.0f);
        List<JsonObject> all = session.measures();
        assertEquals("体重偏高", all.get(all.size() - 1).get("abnormal_indicator").getAsString());
    }
}
