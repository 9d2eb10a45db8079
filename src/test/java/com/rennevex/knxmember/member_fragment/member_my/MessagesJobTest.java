/*
 * Tests the notice screens against the seeded server. NewsMessageActivity lists a member's
 * notices, opens one into NoticeDetailActivity, deletes by long press, and filters by type from a
 * popup list. NoticeServiceActivity reloads on a "COMMENT" broadcast and must stop listening once
 * destroyed. Each test signs in its own phone number and seeds notices with NoticeApi before
 * building the screen. It then waits on adapter counts or view visibility, because the loads
 * finish after setup.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.NoticeDetailActivity;

import knxserver.NoticeApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Builds a fresh row view from the adapter, so it reads the bound data rather than whatever
     * view is on screen.
     */
    private static String bodyOf(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_message_body)).getText().toString();
    }

    /** A doctor's notices are listed newest first; one is read in full, one is deleted. */
    @Test
    public void readAndDeleteMessages() throws Exception {
        String uid = rule.signIn("13900001006", "Abc12345", "张三");
        NoticeApi.addNotice(rule.server, uid, "1", "健康评估", "血压控制良好，继续服药", "李医生");
        // The one-second gap gives the two notices different times, so newest first puts the 用药指导
        // notice at row 0.
        Thread.sleep(1000);
        NoticeApi.addNotice(rule.server, uid, "2", "用药指导", "阿司匹林请饭后服用", "王医生");
        NewsMessageActivity messages = Robolectric.buildActivity(NewsMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("阿司匹林请饭后服用", bodyOf(list, 0));

        // Row 1 is the older 健康评估 notice. The detail intent's title is expected to be 综合评估, not
        // that stored title.
        list.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(messages).getNextStartedActivity();
        assertEquals("综合评估", toDetail.getStringExtra("titleName"));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, toDetail).setup().get();
        TextView body = detail.findViewById(R.id.notice_detail_body);
        waitUntil(() -> "血压控制良好，继续服药".contentEquals(body.getText()));
        assertEquals("李医生", ((TextView) detail.findViewById(R.id.notice_detail_doctor_name)).getText().toString());

        // Long-presses row 0, the newest notice, and confirms with the positive button. The older
        // notice must be the one left, both in the list and in the server's notices table.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("血压控制良好，继续服药", bodyOf(list, 0));
        // Reads under the store's monitor, the same lock every store access in these tests takes.
        synchronized (rule.server.store) {
            assertEquals(1, rule.server.store.table("notices").size());
            // The remaining notice is expected to be marked read, after being opened in the detail
            // screen above.
            assertEquals("1", rule.server.store.table("notices").get(0).get("read_status").getAsString());
        }
    }

    /** A type with no messages, picked after a list has loaded, shows no rows. */
    @Test
    public void filterWithoutMessages() {
        String uid = rule.signIn("13900001008", "Abc12345", "张三");
        NoticeApi.addNotice(rule.server, uid, "1", "健康评估", "血压控制良好，继续服药", "李医生");
        NewsMessageActivity messages = Robolectric.buildActivity(NewsMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        messages.findViewById(R.id.select_message).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_family_member);
        // Position 3 of the type list must name a type this member has no notices of, since their
        // only notice is type "1".
        types.performItemClick(null, 3, 3);
        waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    /** Service notices that had none show their list again when a "COMMENT" reload finds one. */
    @Test
    public void serviceNoticesReloadedByBroadcastShowTheList() {
        String uid = rule.signIn("13900001010", "Abc12345", "张三");
        NoticeServiceActivity screen = Robolectric.buildActivity(NoticeServiceActivity.class).setup().get();
        // With no notices yet the swipe layout is hidden, so this confirms the empty state before
        // the notice exists.
        waitUntil(() -> screen.findViewById(R.id.swipeLayout).getVisibility() == View.GONE);
        NoticeApi.addNotice(rule.server, uid, "5", "服务通知", "明天上午随访", "李医生");
        // Only the broadcast can reload the screen here. The layout and list becoming visible show
        // that the reload found the new notice.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("COMMENT"));
        waitUntil(() -> screen.findViewById(R.id.swipeLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv).getVisibility());
    }

    /** The service notices, once closed, no longer answer a "COMMENT" broadcast. */
    @Test
    public void closedServiceNoticesStopListening() {
        rule.signIn("13900001009", "Abc12345", "张三");
        // setup then destroy runs the whole lifecycle, so no receiver for "COMMENT" may remain
        // afterwards.
        Robolectric.buildActivity(NoticeServiceActivity.class).setup().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("COMMENT")));
    }
}
