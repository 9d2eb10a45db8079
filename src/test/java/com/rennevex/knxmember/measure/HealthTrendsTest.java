/*
 * Checks the health trends screen and the weekly report list against the server that
 * MeasureSession runs, where a member is already signed in. The seed helper writes records
 * straight into the server store, and only then is the trends screen built. Each tab click must
 * then show the fragment with that tab's tag, drawing one chart point, while every other tab's
 * fragment stays hidden. The same one-visible-page rule is checked after the activity is
 * recreated. The report test goes from the blood pressure entry screen through manual input to the
 * report list, finds a week row with weekRow, and checks the extras of the details intent.
 */
package com.rennevex.knxmember.measure;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthNewspaperActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthTrendsActivity;
import com.rennevex.knxmember.member_fragment.member_train.WeightBloodPressure1Activity;

import knxserver.MeasureApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Trends: each tab shows its fragment, which draws the member's saved measurements of that kind;
 * the weekly reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MemberApplication.class, qualifiers = "w360dp-h1600dp")
public class HealthTrendsTest {
    @Rule
    public MeasureSession session = new MeasureSession();

    /**
     * nameValues is read in pairs of name then value, so an odd count throws at nameValues[i + 1].
     * Each pair becomes one item sharing the type, the indicator and the time. For example,
     * seed("6", "血糖正常", "血糖(空腹)", "5.2") records one item.
     */
    private void seed(String type, String indicator, String... nameValues) {
        // The current clock, to the minute, is used so every item of one call carries today's date
        // and the same time.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            JsonObject vo = new JsonObject();
            vo.addProperty("sign_name", nameValues[i]);
            vo.addProperty("sign_value", nameValues[i + 1]);
            vo.addProperty("record_time", now);
            vo.addProperty("measure_type", type);
            vo.addProperty("abnormal_indicator", indicator);
            items.add(vo);
        }
        // This takes the same lock that MeasureSession.measures holds while copying the table, so
        // a write never interleaves with a read.
        synchronized (session.server.store) {
            MeasureApi.record(session.server, session.memberId, "", items, "", "");
        }
    }

    @Test
    public void everyTabDrawsItsMeasurements() {
        // Each tab gets one seed call with its own measure_type (1, 4, 5, 6 and 9, in tab order),
        // so each tab's chart is expected to hold exactly one point.
        seed("1", "正常血压", "血压high", "118", "血压low", "76", "心率", "70");
        seed("4", "正常", "血氧", "97", "脉搏", "72");
        seed("5", "体重正常", "身高", "175", "体重", "70.0");
        seed("6", "血糖正常", "血糖(空腹)", "5.2");
        seed("9", "正常值", "INR", "1.6");
        HealthTrendsActivity trends = Robolectric.buildActivity(HealthTrendsActivity.class).setup().get();
        // tabs and tags are parallel arrays: clicking tabs[i] must show the fragment tagged
        // tags[i], so both must keep the same order.
        int[] tabs = {R.id.health_Blood_Pressure, R.id.health_oxgen, R.id.health_Weight, R.id.health_Blood_Sugar, R.id.health_INR};
        String[] tags = {"HealthBloodPressure", "HealthOxgen", "HealthWeight", "BloodSugar", "INR"};
        for (int i = 0; i < tabs.length; i++) {
            trends.findViewById(tabs[i]).performClick();
            // If no fragment carries the tag, shown is null and the wait condition throws inside
            // the lambda.
            Fragment shown = trends.getSupportFragmentManager().findFragmentByTag(tags[i]);
            // chartPoints returns the largest entry count of the first data set among all
            // LineCharts under the view, so 1 means the single seeded record.
            waitUntil(() -> shown.isVisible() && MeasureSession.chartPoints(shown.getView()) == 1);
            for (String other : tags) {
                // Every other tag is looked up and dereferenced, so all five fragments must
                // already exist after the first click, and each must be hidden.
                assertTrue(other.equals(tags[i]) || !trends.getSupportFragmentManager().findFragmentByTag(other).isVisible());
            }
        }
    }

    /** The screen recreated (the phone turned) shows, for a tab, that tab's page alone. */
    @Test
    public void afterRecreationATabShowsItsPageAlone() {
        // recreate() after setup rebuilds the activity as a rotation does, so the manager also
        // holds the fragments restored from saved state.
        HealthTrendsActivity trends = Robolectric.buildActivity(HealthTrendsActivity.class).setup().recreate().get();
        trends.findViewById(R.id.health_INR).performClick();
        FragmentManager manager = trends.getSupportFragmentManager();
        waitUntil(() -> manager.findFragmentByTag("INR").isVisible());
        for (Fragment page : manager.getFragments()) {
            // The tag is the failure message. A page must be visible exactly when its tag is
            // "INR", so any other restored page left visible fails here.
            assertEquals(page.getTag(), "INR".equals(page.getTag()), page.isVisible());
        }
    }

    /** The row of week n in the list of month ("yyyy-MM"). */
    private static View weekRow(HealthNewspaperActivity reports, String month, String n) {
        // Month blocks are matched by their health_year text, then week rows inside them by their
        // t_health_month1 text; the first match wins.
        ViewGroup months = reports.findViewById(R.id.health_month);
        for (int i = 0; i < months.getChildCount(); i++) {
            if (month.equals(text(months.getChildAt(i), R.id.health_year))) {
                ViewGroup weeks = months.getChildAt(i).findViewById(R.id.t_health_month);
                for (int j = 0; j < weeks.getChildCount(); j++) {
                    if (n.equals(text(weeks.getChildAt(j), R.id.t_health_month1))) {
                        return weeks.getChildAt(j);
                    }
                }
            }
        }
        // Throwing here makes a missing row fail with the month and week named, instead of a null
        // dereference at the caller.
        throw new AssertionError("no week " + n + " in " + month);
    }

    /** The blood pressure screen's 分析报告 lists the weeks; a week's report is asked for that week (its Sunday). */
    @Test
    public void aWeeksReportIsAskedForThatWeek() {
        BPMeaActivity entry = Robolectric.buildActivity(BPMeaActivity.class).setup().get();
        tap(entry.findViewById(R.id.tv_manual_input));
        WeightBloodPressure1Activity byHand = open(entry, WeightBloodPressure1Activity.class);
        byHand.findViewById(R.id.tv_analysis_report).performClick();
        HealthNewspaperActivity reports = open(byHand, HealthNewspaperActivity.class);
        // December 2025 begins on a Monday: its 第2周 runs from the 8th to Sunday the 14th
        weekRow(reports, "2025-12", "2").findViewById(R.id.mWeek_health).performClick();
        // started returns the Intent the report list sent to HealthDetailsActivity; its extras
        // carry the title and the page url.
        Intent details = started(reports, HealthDetailsActivity.class);
        assertEquals("2025-12月 第2周健康数据报告", details.getStringExtra("title"));
        // The url is the failure message. The time parameter must be that week's Sunday,
        // 2025-12-14, not its first day.
        assertTrue(details.getStringExtra("url"), details.getStringExtra("url").contains("&type=week&time=2025-12-14&"));
    }
}
