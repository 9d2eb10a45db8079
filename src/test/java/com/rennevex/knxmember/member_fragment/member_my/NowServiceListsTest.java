/*
 * Seeds three services for one member, dated relative to today, and checks how two screens split
 * them. NowServiceActivity must show the one still in date with a nonzero first count.
 * NowServiceOutActivity, reached by clicking rl_shixiao, must show the one past its end and the
 * one whose first count is 0. rows waits until a list shows a given count, and name reads tv_name
 * from a freshly built row.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;

import java.time.LocalDate;

import knxserver.MyApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My → 我的套餐 lists the services in use; 失效服务 the ones that ended or are used up. */
@RunWith(RobolectricTestRunner.class)
public class NowServiceListsTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    private static ListView rows(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.lv_family_member);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String name(ListView list, int i) {
        return text(list.getAdapter().getView(i, null, list), R.id.tv_name);
    }

    @Test
    public void servicesInUseAndLapsed() {
        String id = Session.signIn(rule, "13900000931", "Abc12345", "张三");
        LocalDate today = LocalDate.now();
        // The dates come from today, so the split holds on any run. The first service runs from 20
        // days ago to 30 days ahead, the second ended yesterday, and the third is in date but has
        // 0 as its first count.
        MyApi.addService(rule.server, id, "心电评估服务", 3, 10, today.minusDays(20).toString(), today.plusDays(30).toString());
        MyApi.addService(rule.server, id, "随访服务", 2, 4, today.minusDays(60).toString(), today.minusDays(1).toString());
        MyApi.addService(rule.server, id, "图文咨询", 0, 5, today.minusDays(20).toString(), today.plusDays(30).toString());

        NowServiceActivity inUse = Robolectric.buildActivity(NowServiceActivity.class).setup().get();
        // Only the first service qualifies, so the in-use list must settle at one row.
        assertEquals("心电评估服务", name(rows(inUse, 1), 0));

        inUse.findViewById(R.id.rl_shixiao).performClick();
        NowServiceOutActivity lapsed = open(inUse, NowServiceOutActivity.class);
        ListView out = rows(lapsed, 2);
        // The lapsed list is expected in seeding order: the service that ended, then the one at 0.
        assertEquals("随访服务", name(out, 0));
        assertEquals("图文咨询", name(out, 1));
    }
}
