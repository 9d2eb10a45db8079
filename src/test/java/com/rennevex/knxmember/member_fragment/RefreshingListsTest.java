package com.rennevex.knxmember.member_fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_diary.PersonalDiaryActivity;
import com.rennevex.knxmember.member_fragment.member_my.NoticeAssessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import knxserver.NoticeApi;

import static com.rennevex.knxmember.KnxServerRule.runUntil;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertTrue;

/**
 * The lists that reload by a finger on them: the pull-to-refresh frame holds the list, so the
 * gesture on the list reaches it (a frame without its list threw on the first touch).
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshingListsTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** The doctors' assessment list pulled down starts its reload. */
    @Test
    public void assessmentsPulledDownReload() {
        String id = rule.signIn("13900001701", "Abc12345", "张三");
        NoticeApi.addNotice(rule.server, id, "1", "综合评估", "血压控制良好", "李医生");
        NoticeAssessActivity screen = Robolectric.buildActivity(NoticeAssessActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        drag(screen.getWindow().getDecorView(), list, 10, 400);
        assertTrue(((SwipeRefreshLayout) screen.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    /** The diary shows ten entries; pushing the list up at its end loads the next one. */
    @Test
    public void diaryPushedUpLoadsTheNextPage() {
        String id = rule.signIn("13900001702", "Abc12345", "张三");
        synchronized (rule.server.store) {
            for (int i = 1; i <= 11; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("diary_id", "d" + i);
                d.addProperty("uid", id);
                d.addProperty("time", "2024-05-" + (10 + i) + " 08:00:00");
                d.addProperty("title", "个人日记");
                d.addProperty("body", "第" + i + "天");
                d.addProperty("imgs", "[]");
                rule.server.store.table("diary").add(d);
            }
        }
        PersonalDiaryActivity diary = Robolectric.buildActivity(PersonalDiaryActivity.class).setup().get();
        ListView list = diary.findViewById(R.id.mListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        list.setSelection(9);
        waitUntil(() -> !list.canScrollVertically(1));

        drag(diary.getWindow().getDecorView(), list, list.getHeight() - 10, -300);
        runUntil(() -> list.getAdapter().getCount() == 11, 10);
    }

    /** A finger lands on the list at y (from its top), moves by dy px and lets go. */
    private static void drag(View window, View list, int y, int dy) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y0 = at[1] + y;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int step = 1; step <= 20; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y0 + dy * step / 20f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }
}
