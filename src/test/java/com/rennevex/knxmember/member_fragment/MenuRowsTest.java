/*
 * Checks that named rows on the settings screen, the health service screen and the my-health
 * screen lead to their screens. showing walks the view tree depth first and returns the first
 * TextView whose text equals the word. tapWord climbs from that view to the nearest clickable
 * ancestor and clicks it, and each tap is followed by a started check for the expected activity.
 * The last test puts a running-session flag and two heart rates into shared preferences, taps 心率
 * twice, and checks the stored list still holds two entries.
 */
package com.rennevex.knxmember.member_fragment;

import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.later;
import static com.rennevex.knxmember.KnxServerRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.measure.BPMeaActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthTrendsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.health.HealthRecordActivity;
import com.rennevex.knxmember.member_fragment.member_my.EditPasswordActivity;
import com.rennevex.knxmember.member_fragment.member_my.PersonCenterSettingActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.BindWeChatActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.ReplacePhoneActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.MemberDeatilsFollowUpActivity;
import com.rennevex.knxmember.member_fragment.news.HealthMyselfActivity;
import com.rennevex.knxmember.member_fragment.news.HealthServiceActivity;
import com.rennevex.knxmember.utils.Sputil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rows of the settings and health menus carry their names, and each name leads to its screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuRowsTest {
    /**
     * A plain rule with no signed-in member; each test signs in with its own phone number.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Returns null when nothing matches. contentEquals compares the characters, so styled or
     * spanned text still matches the plain word.
     */
    private static View showing(View v, String word) {
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = showing(((ViewGroup) v).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps word as a user does: the row around it takes the tap. */
    private static void tapWord(Activity screen, String word) {
        View v = showing(screen.getWindow().getDecorView(), word);
        assertNotNull("no row shows " + word, v);
        // The walk only stops at a clickable view, so the word must sit inside a clickable row or
        // one of its ancestors.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        later();
        v.performClick();
    }

    @Test
    public void settingsRows() {
        rule.signIn("13900000601", "Abc12345", "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonCenterSettingActivity.class)
                .putExtra("phone", "13900000601").putExtra("binding_wechat", "0");
        PersonCenterSettingActivity settings = Robolectric.buildActivity(PersonCenterSettingActivity.class, intent).setup().get();
        // The three rows are tapped on the same settings screen one after another, and each
        // started check looks for the activity of the row just tapped.
        tapWord(settings, "更换手机号");
        started(settings, ReplacePhoneActivity.class);
        tapWord(settings, "绑定微信");
        started(settings, BindWeChatActivity.class);
        tapWord(settings, "修改密码");
        started(settings, EditPasswordActivity.class);
    }

    @Test
    public void healthMenus() {
        rule.signIn("13900000602", "Abc12345", "张三");
        HealthServiceActivity service = Robolectric.buildActivity(HealthServiceActivity.class).setup().get();
        tapWord(service, "健康档案");
        started(service, HealthRecordActivity.class);
        tapWord(service, "随访计划");
        started(service, MemberDeatilsFollowUpActivity.class);
        // The 健康趋势 and 血压 rows are on the my-health screen, not on the service screen used above.
        HealthMyselfActivity mine = Robolectric.buildActivity(HealthMyselfActivity.class).setup().get();
        tapWord(mine, "健康趋势");
        started(mine, HealthTrendsActivity.class);
        tapWord(mine, "血压");
        started(mine, BPMeaActivity.class);
    }

    /** 心率 tapped twice while a free session runs: the session's saved heart rates are kept once. */
    @Test
    public void heartRateTappedTwiceKeepsTheSessionRatesOnce() {
        rule.signIn("13900000603", "Abc12345", "张三");
        Context app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and the GPS provider is enabled before the screen is
        // built.
        grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Two heart rates, 98 and 102, are stored as Gson JSON together with the is_sportting flag
        // set to "yes".
        List<HeartRate> saved = new ArrayList<>();
        for (String bpm : new String[]{"98", "102"}) {
            HeartRate h = new HeartRate();
            h.setHeartbeat(bpm);
            saved.add(h);
        }
        Sputil.save(app, "is_sportting", "yes");
        Sputil.save(app, "is_sportting_heartRates", new Gson().toJson(saved));
        HealthMyselfActivity mine = Robolectric.buildActivity(HealthMyselfActivity.class).setup().get();
        tapWord(mine, "心率");
        tapWord(mine, "心率");
        // After both taps, the stored list must still decode to exactly the two seeded rates, so
        // neither tap may append or duplicate entries.
        assertEquals(2, new Gson().fromJson(Sputil.get(app, "is_sportting_heartRates", ""), HeartRate[].class).length);
    }
}
