/*
 * Checks the web pages the app opens, as served by the test server that KnxServerRule holds. Each
 * test seeds the server through the knxserver APIs, or by writing to rule.server.store under its
 * lock. It then drives the real screens under Robolectric until one starts an activity with a
 * "url" extra, fetches that URL over HTTP with fetch and asserts on pieces of the HTML. logIn and
 * opens chain the login screen, MainActivity and the tap that starts InformationDetailsActivity;
 * the member for PHONE and PASSWORD is added before logIn.
 */
package com.rennevex.knxmember;

import static com.rennevex.knxmember.KnxServerRule.loginScreen;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthNewspaperActivity;
import com.rennevex.knxmember.member_fragment.member_my.ForAppActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.FolloeUpDetailsWebViewActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.FollowUpDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.MemberDeatilsFollowUpActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import knxserver.AccountApi;
import knxserver.HomeApi;
import knxserver.MeasureApi;
import knxserver.MyApi;
import knxserver.ShopApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The web pages the app opens, served by the server replacement from what it holds, as the WebView requests them. */
@RunWith(RobolectricTestRunner.class)
public class ServedPagesTest {
    /**
     * The same phone and password both create the member on the server and log in through the
     * login screen, so the two uses must stay equal.
     */
    private static final String PHONE = "13900000031";
    private static final String PASSWORD = "Abc12345";

    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** Launcher → privacy consent → password login → MainActivity. */
    private MainActivity logIn() {
        // Callers add the member for PHONE and PASSWORD beforehand; the activity returned is the
        // MainActivity the login screen starts once the credentials are submitted.
        LoginActivity login = loginScreen();
        KnxServerRule.logIn(login, PHONE, PASSWORD);
        return openWhenStarted(login, MainActivity.class);
    }

    /** The page as the WebView asks for it: no fragment, the query percent-encoded. */
    static String fetch(String url) throws Exception {
        // toASCIIString percent-encodes non-ASCII characters, such as Chinese text in a query, as
        // UTF-8 escapes, which new URL on its own would leave as they are.
        HttpURLConnection get = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        // The URL is the assertion message, so a failing status names the page that failed.
        assertEquals(url, 200, get.getResponseCode());
        // The content type may carry a charset after the media type, hence startsWith rather than
        // equals.
        assertTrue(get.getContentType().startsWith("text/html"));
        try (InputStream in = get.getInputStream()) {
            // The body is decoded as UTF-8 whatever charset the header names, and the stream is
            // closed once it is read.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The URL of the web page that tapping view opens. */
    private static String opens(MainActivity main, View view) {
        tap(view);
        // Idling the main looper runs the work the click posted, so the activity it starts is
        // recorded before started reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // started reads the intent that MainActivity launched; the page address rides in its "url"
        // extra.
        return started(main, InformationDetailsActivity.class).getStringExtra("url");
    }

    /** One measurement of the member, as a measuring screen saves it. */
    private void bloodPressure(String member, String time) {
        List<JsonObject> items = new ArrayList<>();
        // Two readings with the same unit and time make up one blood-pressure measurement, which
        // the report later shows as "收缩压 128mmHg，舒张压 82mmHg".
        for (String[] v : new String[][]{{"收缩压", "128"}, {"舒张压", "82"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("sign_name", v[0]);
            item.addProperty("sign_value", v[1]);
            item.addProperty("unit", "mmHg");
            item.addProperty("record_time", time);
            item.addProperty("measure_type", "1");
            items.add(item);
        }
        // Like every direct store write in these tests, the record is made while holding the
        // store's monitor, so it runs as one step against other code that locks the store.
        synchronized (rule.server.store) {
            MeasureApi.record(rule.server, member, "", items, "血压测量", "");
        }
    }

    /** My → 商城 opens the store's goods, 购买历史 the member's orders with their payment state. */
    @Test
    public void storeAndOrdersFromMy() throws Exception {
        String id = AccountApi.addMember(rule.server, PHONE, PASSWORD, "李四", true);
        ShopApi.addItem(rule.server, "心电记录仪", "1个月", "30", "199");
        synchronized (rule.server.store) {
            JsonObject order = new JsonObject();
            // The order number is a fixed date prefix followed by the store's newId("order").
            order.addProperty("order_no", "20250301" + rule.server.store.newId("order"));
            order.addProperty("member_id", id);
            order.addProperty("subject", "心电评估服务包");
            order.addProperty("amount", "99");
            // Payment state "0" is what the orders page shows as 待支付, as the second assertion
            // below expects.
            order.addProperty("pay_status", "0");
            order.addProperty("create_time", "2025-03-01 09:00:00");
            // The deadline is an hour after now, in epoch milliseconds (3600_000 ms).
            order.addProperty("deadline", System.currentTimeMillis() + 3600_000L);
            rule.server.store.table("orders").add(order);
        }
        MainActivity main = logIn();
        // Tab 2 is My; clicking it shows MainActivity.myFragment, whose view holds the shop, order
        // and monthly report entries.
        MainActivity.tabLayout.getChildAt(2).performClick();
        View my = MainActivity.myFragment.getView();
        // The entries are tapped only once My shows the member's name.
        waitUntil(() -> KnxServerRule.shows(my, "李四"));

        // The goods line joins the name, period and price given to addItem: 心电记录仪 1个月 ¥199.
        assertTrue(fetch(opens(main, my.findViewById(R.id.relative_knx_shop))).contains("<li>心电记录仪 1个月 ¥199</li>"));
        assertTrue(fetch(opens(main, my.findViewById(R.id.order))).contains("<li>2025-03-01 09:00:00 心电评估服务包 ¥99 待支付</li>"));
    }

    /**
     * The monthly reports (健康月报 on My) list this month and open its report; the report a measuring
     * screen's 健康报告 asks for holds the month's measurements, and a wrong token gets none.
     */
    @Test
    public void healthReports() throws Exception {
        String id = AccountApi.addMember(rule.server, PHONE, PASSWORD, "李四", true);
        // For example "2025-03-15 08:30"; its first seven characters, "2025-03", are the month the
        // report list names below.
        String now = LocalDate.now() + " 08:30";
        bloodPressure(id, now);
        MainActivity main = logIn();
        MainActivity.tabLayout.getChildAt(2).performClick();
        String months = fetch(opens(main, MainActivity.myFragment.getView().findViewById(R.id.health_newspaper)));
        // The group captures this month's report link, which must count exactly one record, the
        // single measurement saved above.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + now.substring(0, 7) + " 月健康数据报告</a>（1条记录）").matcher(months);
        assertTrue(months, link.find());
        // The href is HTML-escaped, so &amp; goes back to & before the server-relative path is
        // appended to the server's base URL.
        String viaList = fetch(rule.server.url() + link.group(1).replace("&amp;", "&"));
        assertTrue(viaList, viaList.contains("<h2>血压（1次）</h2><ul><li>" + now + " 收缩压 128mmHg，舒张压 82mmHg</li></ul>"));

        // The report list screen is built on its own here; its first month row must open the same
        // report as the link on the served page.
        HealthNewspaperActivity newspaper = Robolectric.buildActivity(HealthNewspaperActivity.class).setup().get();
        ((ViewGroup) newspaper.findViewById(R.id.health_month)).getChildAt(0).findViewById(R.id.mMonth_health).performClick();
        String url = started(newspaper, HealthDetailsActivity.class).getStringExtra("url");
        // Both routes to the report must return identical HTML.
        assertEquals(viaList, fetch(url));
        // With the hex token replaced by 0, the server still answers 200 with HTML, but the page
        // says 报告链接无效 instead of listing measurements.
        assertTrue(fetch(url.replaceAll("token=[0-9a-f]+", "token=0")).contains("<p>报告链接无效</p>"));
    }

    /** 关于 → 服务协议 shows the agreement the operator published. */
    @Test
    public void agreementFromAbout() throws Exception {
        // The key-value pairs set the title and the body; each body line becomes a paragraph, so
        // "第一条 总则\n第二条 服务内容" yields two <p> elements.
        HomeApi.addContent(rule.server, "legal", "page", "member_agreement", "title", "会员服务协议", "body", "第一条 总则\n第二条 服务内容");
        ForAppActivity about = Robolectric.buildActivity(ForAppActivity.class).setup().get();
        tap(about.findViewById(R.id.for_contract));
        String page = fetch(started(about, InformationDetailsActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains("<h1>会员服务协议</h1><p>第一条 总则</p><p>第二条 服务内容</p>"));
    }

    /** Home's guide pictures, with no guide published, open the demonstration video and the help page of the tutorials. */
    @Test
    public void homeHelpPictures() throws Exception {
        AccountApi.addMember(rule.server, PHONE, PASSWORD, "李四", true);
        // This video is what the tutorials help page lists, with its file path as the link target.
        MyApi.addVideo(rule.server, "心电记录仪佩戴演示", "", "/files/video/wear.mp4", 120, "8.5");
        MainActivity main = logIn();
        View home = MainActivity.trainFragment.getView();
        // With no guide content added, the operation-guide picture opens a page whose video source
        // is a fixed URL.
        String media = fetch(opens(main, home.findViewById(R.id.iv_caozuo_zhinan)));
        assertTrue(media, media.contains("<video controls src=\"https://media.example/video20200511/app-shi-fan.mp4\""));
        String help = fetch(opens(main, home.findViewById(R.id.iv_shiyong_jiaoxue)));
        assertTrue(help, help.contains("<li><a href=\"/files/video/wear.mp4\">心电记录仪佩戴演示</a></li>"));
    }

    /** A questionnaire task of the follow-up plan opens its page on the server: the task with its plan and state. */
    @Test
    public void followUpQuestionnaire() throws Exception {
        String id = rule.signIn(PHONE, PASSWORD, "李四");
        // An absolute URL on the test server, stored in the task; the web screen later receives it
        // as its "url" extra.
        String page = rule.server.url() + "/wyn_public/html/followup/scale.html?scheme=1&task=1";
        // Gson's parser is lenient and accepts single quotes and unquoted names; the stage started
        // yesterday, and its one task has use_status '0', which the page shows as 待完成.
        JsonArray stages = JsonParser.parseString("[{stage_name:'出院', stage_start_date:'" + LocalDate.now().minusDays(1) + "', tasks:["
                + "{task_name:'生活质量量表', task_type:'1', task_content:'请在复查前填写', url:'" + page + "', use_status:'0'}]}]").getAsJsonArray();
        MyApi.addFollowUpPlan(rule.server, id, "冠脉支架术后随访", "", "李医生", "心内科", "第一医院", "心脏康复服务包", stages);
        MemberDeatilsFollowUpActivity plans = Robolectric.buildActivity(MemberDeatilsFollowUpActivity.class).setup().get();
        ListView list = plans.findViewById(R.id.lv_followup);
        // The adapter fills only after the plans arrive from the server, so the test waits for the
        // single plan before clicking it.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        KnxServerRule.later();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        FollowUpDetailsActivity details = open(plans, FollowUpDetailsActivity.class);
        ViewGroup current = details.findViewById(R.id.ll_fangan_xiangqing2);
        // The current stage's view appears asynchronously, so its first task can be clicked only
        // after this wait.
        waitUntil(() -> current.getChildCount() == 1);
        ((ViewGroup) current.getChildAt(0).findViewById(R.id.ll_followup_list)).getChildAt(0).findViewById(R.id.ll_liangbiao_xuzhi).performClick();
        FolloeUpDetailsWebViewActivity web = open(details, FolloeUpDetailsWebViewActivity.class);
        String html = fetch(web.getIntent().getStringExtra("url"));
        // The page joins the task name, then the plan and stage names with " · ", then the task
        // content and its state.
        assertTrue(html, html.contains("<h1>生活质量量表</h1><p>冠脉支架术后随访 · 出院</p><p>请在复查前填写</p><p>待完成</p>"));
    }
}
