/*
 * Checks the city picker against a server seeded by the rule. A member signs in, seven cities are
 * added out of order, and CitySelectActivity is built. Its list is read once the adapter is set.
 * The rows must put one initial header before its cities, in pinyin order. A tap on a city must
 * finish with RESULT_OK and that city's code in the "city_code" extra.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help;

import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.bean.ItemBean;

import knxserver.SeekHelpApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CitySelectTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Cities come in pinyin order under their initials, each initial once; the one tapped goes
     * back with its code.
     */
    @Test
    public void citiesGroupedByInitialAndPicked() {
        rule.signIn("13900001002", "Abc12345", "张三");
        // The cities are added unsorted, with two C cities and two H cities. The assertion below
        // therefore tests the sort, and also that a shared initial makes one header rather than
        // one per city.
        for (String[] city : new String[][]{{"杭州", "330100"}, {"北京", "110100"}, {"重庆", "500100"}, {"合肥", "340100"},
                {"绵阳", "510700"}, {"广州", "440100"}, {"长沙", "430100"}}) {
            SeekHelpApi.addCity(rule.server, city[0], city[1]);
        }
        CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        ListView cities = select.findViewById(R.id.list_view_cities);
        // The list loads after setup returns, so the rows are counted only once the adapter
        // exists.
        waitUntil(() -> cities.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            rows.add(((ItemBean) cities.getAdapter().getItem(i)).getItemName());
        }
        // 重庆 is read chóng: it goes under C with the other C cities
        assertEquals(List.of("B", "北京", "C", "长沙", "重庆", "G", "广州", "H", "杭州", "合肥", "M", "绵阳"), rows);

        // The index comes from the rows read above, so the headers count toward the position. In
        // the expected list, 合肥 is at position 9 (B, 北京, C, 长沙, 重庆, G, 广州, H, 杭州, then 合肥).
        cities.performItemClick(null, rows.indexOf("合肥"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("340100", shadowOf(select).getResultIntent().getStringExtra("city_code"));
    }
}
