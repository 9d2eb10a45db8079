/*
 * Checks marking messages read against the server store. messagesScreen signs in, seeds two
 * notices through NoticeApi and one evaluated ECG row straight into the store, and builds
 * NewsMessageActivity. messages then waits for the three rows. unread counts rows in both the
 * notices and ecg tables whose read_status is not "1", so each test can assert how many remain.
 * messagesScreen must run first, because it seeds the data the other helpers read.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.NewsMessageBean;
import com.rennevex.knxmember.member_fragment.member_healthy.FamilyMemberActivity;

import knxserver.NoticeApi;
import knxserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Messages are marked read, one by opening it or all with 全部已读. */
@RunWith(RobolectricTestRunner.class)
public class MessagesReadTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();
    private String member;

    /** The member's messages: a medication notice, a family notice and an evaluated ECG; the list shows all three. */
    private ListView messages(NewsMessageActivity screen) {
        ListView list = screen.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return list;
    }

    private NewsMessageActivity messagesScreen() {
        member = Session.signIn(rule, "13900001007", "Abc12345", "张三");
        NoticeApi.addNotice(rule.server, member, "2", "用药指导", "阿司匹林请饭后服用", "王医生");
        NoticeApi.addNotice(rule.server, member, "6", "家庭成员", "李四已把您加入家庭", "");
        // The ECG row is written under the store's monitor. Its read_status starts at "0", so it
        // counts as unread until marked.
        synchronized (rule.server.store) {
            JsonObject ecg = new JsonObject();
            ecg.addProperty("ecg_id", rule.server.store.newId("ecg"));
            ecg.addProperty("uid", member);
            ecg.addProperty("member", member);
            ecg.addProperty("status", "1");
            ecg.addProperty("diagnosis", "窦性心律");
            ecg.addProperty("diag_time", "2025-03-01 10:30:00");
            ecg.addProperty("read_status", "0");
            rule.server.store.table("ecg").add(ecg);
        }
        return Robolectric.buildActivity(NewsMessageActivity.class).setup().get();
    }

    private String readStatus(String id) {
        synchronized (rule.server.store) {
            return Store.str(rule.server.store.find("notices", "notice_id", id), "read_status");
        }
    }

    /**
     * Anything other than "1" counts as unread, and ECG rows count alongside notices.
     */
    private long unread() {
        synchronized (rule.server.store) {
            return rule.server.store.table("notices").stream().filter(n -> !"1".equals(Store.str(n, "read_status"))).count()
                    + rule.server.store.table("ecg").stream().filter(n -> !"1".equals(Store.str(n, "read_status"))).count();
        }
    }

    @Test
    public void allMessagesRead() {
        NewsMessageActivity screen = messagesScreen();
        messages(screen);
        tap(screen.findViewById(R.id.relative_notice_read));
        // All three messages, the two notices and the ECG, must reach "1".
        waitUntil(() -> unread() == 0);
    }

    /** A family notice opened from the list is read; the other messages stay unread. */
    @Test
    public void familyNoticeOpenedIsRead() {
        NewsMessageActivity screen = messagesScreen();
        ListView list = messages(screen);
        int family = 0;
        // The family row is found by its notice_type of "6" rather than by an assumed position in
        // the list.
        while (!"6".equals(((NewsMessageBean.DatasBean) list.getAdapter().getItem(family)).getNotice_type())) {
            family++;
        }
        list.performItemClick(null, family, family);
        FamilyMemberActivity notice = open(screen, FamilyMemberActivity.class);
        // The id comes from the opened screen's extra, so the check follows whichever notice the
        // click passed on.
        String id = notice.getIntent().getStringExtra("notice_id");
        waitUntil(() -> "1".equals(readStatus(id)));
        // Of the three messages only the family notice is read, which leaves the medication notice
        // and the ECG: 2.
        assertEquals(2, unread());
    }
}
