/*
 * Checks that a doctor's follow-up plan can be read from the member's screens. The test seeds one
 * plan with three stages and then opens the plan list, the plan details and the page of one task.
 * Stage start dates are computed from today's date (30 days ago, yesterday, 60 days ahead), so the
 * second stage is always the current one whatever day the test runs. Each screen is reached with
 * open() from the one before it, and the asserts read the texts that the screen builds from the
 * seeded fields.
 */
package com.rennevex.knxmember.member_fragment.member_my.followUp;

import static com.rennevex.knxmember.KnxServerRule.later;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.Session;

import java.time.LocalDate;

import knxserver.MyApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** The doctor's plan is listed as running; its current stage shows its tasks, and a task opens its page. */
    @Test
    public void readFollowUpPlan() {
        String id = Session.signIn(rule, "13900000901", "Abc12345", "张三");
        // The scale task's page is served by the rule's server, and the WebView must later have
        // loaded exactly this URL.
        String page = rule.server.url() + "/wyn_public/html/followup/scale.html?task=2";
        // Gson's parser is lenient here, which accepts the single-quoted strings and unquoted keys
        // of this literal.
        JsonArray stages = JsonParser.parseString("["
                + "{stage_name:'出院', stage_start_date:'" + LocalDate.now().minusDays(30) + "', tasks:[{task_name:'出院须知', task_type:'2', task_content:'按时服药', url:'', use_status:'1'}]},"
                + "{stage_name:'术后一月', stage_start_date:'" + LocalDate.now().minusDays(1) + "', tasks:["
                + "  {task_name:'生活质量量表', task_type:'1', task_content:'', url:'" + page + "', use_status:'0'},"
                + "  {task_name:'复查须知', task_type:'2', task_content:'空腹复查', url:'', use_status:'1'}]},"
                + "{stage_name:'术后三月', stage_start_date:'" + LocalDate.now().plusDays(60) + "', tasks:[]}]").getAsJsonArray();
        // The package name and the doctor, department and hospital fields go with the plan; only
        // the plan name and doctor are checked in the list row below.
        MyApi.addFollowUpPlan(rule.server, id, "冠脉支架术后随访", "术后一年随访", "李医生", "心内科", "第一医院", "心脏康复服务包", stages);

        MemberDeatilsFollowUpActivity plans = Robolectric.buildActivity(MemberDeatilsFollowUpActivity.class).setup().get();
        ListView list = plans.findViewById(R.id.lv_followup);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View plan = list.getAdapter().getView(0, null, list);
        assertEquals("冠脉支架术后随访", text(plan, R.id.tv_fangan_name));
        // "进行中" (running) is expected because today lies between the first and last stage dates.
        assertEquals("进行中", text(plan, R.id.tv_biaoshi));
        assertEquals("主管医生：李医生", text(plan, R.id.tv_doctor_name));
        later();
        list.performItemClick(plan, 0, 0);

        FollowUpDetailsActivity details = open(plans, FollowUpDetailsActivity.class);
        waitUntil(() -> ((ViewGroup) details.findViewById(R.id.ll_fangan_xiangqing2)).getChildCount() == 1);
        // The second of three stages is current: it started yesterday, and the third starts in 60
        // days.
        assertEquals("节点详情（第2个节点／共3个）", text(details, R.id.tv_jiedainxiangqing));
        View stage = ((ViewGroup) details.findViewById(R.id.ll_fangan_xiangqing2)).getChildAt(0);
        // The counts come from the current stage only. It has one task of type '1' with use_status
        // '0' (0 of 1 scales done) and one of type '2' with use_status '1' (1 of 1 notices done).
        assertEquals("量表(已完成0/共1)    须知(已完成1/共1)", text(stage, R.id.tv_tongji));
        View task = ((ViewGroup) stage.findViewById(R.id.ll_followup_list)).getChildAt(0);
        assertEquals("生活质量量表", text(task, R.id.tv_neirong));
        // use_status '0' is shown as "待完成" (to be done).
        assertEquals("待完成", text(task, R.id.tv_status));
        task.findViewById(R.id.ll_liangbiao_xuzhi).performClick();

        FolloeUpDetailsWebViewActivity web = open(details, FolloeUpDetailsWebViewActivity.class);
        assertEquals("随访－量表", text(web, R.id.title));
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
