/*
 * Drives the INR screens under Robolectric with the MeasureSession rule. The input screen checks
 * the ruler value and starts the result screen. The result screen rates the value and saves it.
 * The history screen then lists it, charts it and deletes it. Each screen is built from the intent
 * the one before it started, so that intent is the only handoff. waitUntil polls because saving
 * and loading finish asynchronously, and stored records are read back through the rule rather than
 * from the UI.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.inr;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.measure.MeasureSession;
import com.rennevex.knxmember.widget.ruler.floatRuler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An INR entered by hand is refused under 0.8, else rated, saved, listed in the history and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MemberApplication.class, qualifiers = "w360dp-h1600dp")
public class InrJobTest {
    /**
     * Each test reads saved records back through measures(). The rule's static helpers read the
     * texts shown, count chart points and delete a list row through its menu.
     */
    @Rule
    public MeasureSession session = new MeasureSession();

    @Test
    public void enterSaveListAndDeleteAnInr() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views can be found.
        INRInputActivity input = Robolectric.buildActivity(INRInputActivity.class).setup().get();
        floatRuler ruler = input.findViewById(R.id.ruler4);
        // 0.5 is below the 0.8 floor, so saving must show the refusal toast. The null next-started
        // activity proves the refusal also blocked navigation.
        ruler.setOnSelectItems(0.5f);
        input.findViewById(R.id.save).performClick();
        assertEquals("INR不能小于0.8", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());

        ruler.setOnSelectItems(2.6f);
        input.findViewById(R.id.save).performClick();
        // open builds the result screen from the intent the input screen started, so the 2.6 value
        // reaches it as that intent's extra.
        InrResultActivity result = open(input, InrResultActivity.class);
        result.findViewById(R.id.tv_gore_no).performClick();
        result.findViewById(R.id.tv_keep).performClick();
        // Waits for the result screen to start its next activity after keep, before the stored
        // records are read.
        waitUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
        List<JsonObject> saved = session.measures();
        assertEquals(1, saved.size());
        // 2.6 lies between 2.0 and 3.0, so it gets the therapeutic rating. measure_type is stored
        // as the string 9, and the value is stored as text under content[0].value.
        assertEquals("治疗区间值", saved.get(0).get("abnormal_indicator").getAsString());
        assertEquals("9", saved.get(0).get("measure_type").getAsString());
        assertEquals("2.6", saved.get(0).getAsJsonArray("content").get(0).getAsJsonObject().get("value").getAsString());

        INRHistoryActivity history = open(result, INRHistoryActivity.class);
        waitUntil(() -> MeasureSession.texts(history.getWindow().getDecorView()).contains("治疗区间值"));
        // One saved record must give exactly one chart point.
        assertEquals(1, MeasureSession.chartPoints(history));
        // Deletes the first row through its menu. The record must then leave both the session's
        // store and the displayed list.
        MeasureSession.deleteRow(history.findViewById(R.id.recycler_view), 0);
        waitUntil(() -> session.measures().isEmpty());
        waitUntil(() -> !MeasureSession.texts(history.getWindow().getDecorView()).contains("治疗区间值"));
    }

    @Test
    public void closedHistoryStopsListening() {
        // Takes the history screen through its whole lifecycle up to destroy. Afterwards no
        // receiver for the "Measurement" action may remain registered.
        Robolectric.buildActivity(INRHistoryActivity.class).setup().pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("Measurement")));
    }

    /** After the history reloads, a row deleted from its menu leaves the list shown. */
    @Test
    public void deleteAfterHistoryReload() {
        // The result screen takes the value from the InrNum float extra and the time from
        // record_time, so it can be built without the input screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InrResultActivity.class)
                .putExtra("InrNum", 2.6f).putExtra("record_time", "2026-01-05 08:30");
        InrResultActivity result = Robolectric.buildActivity(InrResultActivity.class, intent).setup().get();
        result.findViewById(R.id.tv_keep).performClick();
        INRHistoryActivity history = openWhenStarted(result, INRHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        // Keeps the adapter shown now, so the wait below can tell when the reload has installed a
        // new one.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // A "Measurement" broadcast, limited to the app's own package, makes the history reload.
        // The wait needs both a new adapter and a single row, so the delete acts on the reloaded
        // list.
        history.sendBroadcast(new Intent("Measurement").setPackage(history.getPackageName()));
        waitUntil(() -> list.getAdapter() != shown && list.getChildCount() == 1);
        MeasureSession.deleteRow(list, 0);
        waitUntil(() -> session.measures().isEmpty());
        waitUntil(() -> !MeasureSession.texts(history.getWindow().getDecorView()).contains("治疗区间值"));
    }

    /** INR ranges of the result screen: 0.8-2.0 normal, to 3.0 therapeutic, to 8.0 high risk. */
    @Test
    public void inrRanges() {
        // Each value is saved once. The store's size before the click is the index of the new
        // record, so ratings stay in input order as records pile up.
        List<String> ratings = new java.util.ArrayList<>();
        for (float inr : new float[]{0.8f, 2.0f, 2.1f, 3.0f, 3.1f}) {
            android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), InrResultActivity.class)
                    .putExtra("InrNum", inr).putExtra("record_time", "2026-01-05 08:30");
            InrResultActivity result = Robolectric.buildActivity(InrResultActivity.class, intent).setup().get();
            int before = session.measures().size();
            result.findViewById(R.id.tv_keep).performClick();
            waitUntil(() -> session.measures().size() == before + 1);
            ratings.add(session.measures().get(before).get("abnormal_indicator").getAsString());
        }
        // Traced: 0.8 and 2.0 are normal, 2.1 and 3.0 are therapeutic, and 3.1 is high risk. So
        // 2.0 and 3.0 each belong to the lower band.
        assertEquals(List.of("正常值", "正常值", "治疗区间值", "治疗区间值", "高危值"), ratings);
    }

    /** On a phone whose language writes decimals with a comma, an INR is entered and passed on as a number. */
    @Test
    @Config(qualifiers = "+de-rDE")
    public void enterAnInrOnCommaLocale() {
        INRInputActivity input = Robolectric.buildActivity(INRInputActivity.class).setup().get();
        ((floatRuler) input.findViewById(R.id.ruler4)).setOnSelectItems(2.6f);
        // The expected 2.7 shows that heart_rate_add raises the selected 2.6 by one step of 0.1,
        // even though this locale writes the decimal with a comma.
        input.findViewById(R.id.heart_rate_add).performClick();
        input.findViewById(R.id.save).performClick();
        // The extra is compared within 0.001, because 2.6 plus 0.1 need not be exact as a float.
        assertEquals(2.7f, shadowOf(input).getNextStartedActivity().getFloatExtra("InrNum", 0), 0.001f);
    }
}
