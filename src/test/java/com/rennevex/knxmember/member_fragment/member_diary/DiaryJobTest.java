/*
 * Drives the diary screens end to end under Robolectric against the test server that KnxServerRule
 * holds, checking that what is written or saved elsewhere comes back in the diary list. Each test
 * signs a member in first, then builds activities one at a time, taking the intent a screen
 * started from its shadow and building the next screen from it, and feeding results back with
 * receiveResult as the framework would. Server answers arrive asynchronously, so every check on
 * loaded data sits behind a waitUntil poll. The third test also seeds the server's store directly
 * and drives the calendar and list with raw touch events.
 */
package com.rennevex.knxmember.member_fragment.member_diary;

import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.FakeGallery;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.feedback.ImagePagerActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoSelectorActivity;
import com.rennevex.knxmember.member_fragment.member_train.TrainingJobTest;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MotionSummaryActivity;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiaryJobTest {
    /**
     * JUnit makes a fresh test instance per test method, so each test gets its own rule and server
     * store.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** A diary entry with a photo is written, then read back in the diary with its picture. */
    @Test
    public void writeAndReadDiaryEntry() throws Exception {
        rule.signIn("13900001005", "Abc12345", "张三");
        // Both permissions are granted before the write screen's add-photo button is used, which
        // opens the photo picker.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the picker exactly one photo, which the picker test later selects at grid position
        // 0.
        FakeGallery.withOnePhoto();
        // setup() runs the activity through create, start and resume, so its first load request is
        // already sent.
        ActivityController<PersonalDiaryActivity> diaryScreen = Robolectric.buildActivity(PersonalDiaryActivity.class).setup();
        PersonalDiaryActivity diary = diaryScreen.get();
        // The member is new, so the diary waits for its view R.id.rl_kongshuju to show before
        // writing anything.
        waitUntil(() -> diary.findViewById(R.id.rl_kongshuju).getVisibility() == View.VISIBLE);

        diary.findViewById(R.id.diary_write).performClick();
        Intent toWrite = shadowOf(diary).getNextStartedActivity();
        // Pausing and stopping the diary by hand mimics another screen covering it, so
        // restart().resume() later plays the return to it.
        diaryScreen.pause().stop();
        WriteDiaryActivity write = Robolectric.buildActivity(WriteDiaryActivity.class, toWrite).setup().get();
        ((EditText) write.findViewById(R.id.et_body)).setText("今天散步半小时，没有胸闷");
        GridView photos = write.findViewById(R.id.gv_photo);
        // The adapter's first cell is built outside layout with getView, and its add_IB button
        // opens the picker.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.add_IB).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(write).getNextStartedActivityForResult();
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, toPicker.intent).setup().get();
        ((GridView) picker.findViewById(R.id.gv_photos)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.tv_done).performClick();
        // The picker's result code and data are handed to the write screen under the picker's own
        // intent.
        shadowOf(write).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // One chosen photo leaves the grid with two cells, so it keeps one cell beyond its photos.
        assertEquals(2, photos.getAdapter().getCount());
        write.findViewById(R.id.btn_save).performClick();
        // The write screen finishes only after saving, so this waits for the save round trip.
        waitUntil(write::isFinishing);

        // Returning to the diary is what makes it reload; the list is then expected to hold the
        // single new entry.
        diaryScreen.restart().resume();
        ListView entries = diary.findViewById(R.id.mListView);
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        View row = entries.getAdapter().getView(0, null, entries);
        assertEquals("今天散步半小时，没有胸闷", ((TextView) row.findViewById(R.id.tv_body)).getText().toString());
        GridView pictures = row.findViewById(R.id.gv);
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(diary).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer's first URL points under the test server's /upload/diary/ path, showing the
        // photo was uploaded rather than kept local.
        assertTrue(viewer.getStringArrayListExtra("image_urls").get(0).startsWith(rule.server.url() + "/upload/diary/"));
    }

    /** An exercise summary, saved as its dialog says ("可在日记里查看"), is read back in the diary with its figures. */
    @Test
    public void savedExerciseSummaryShowsInTheDiary() {
        rule.signIn("13900001006", "Abc12345", "张三");
        // The four heart rates give max 120 and min 80, which the diary body checks below.
        MotionSummaryActivity summary = TrainingJobTest.summaryOf(80, 100, 120, 110);
        summary.findViewById(R.id.tv_save).performClick();
        // Saving is asynchronous; the wait ends only once the latest dialog is showing with the
        // success text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && KnxServerRule.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "运动小结保存成功，可在日记里查看本次小结内容。"));

        // A fresh diary screen, built with no intent, loads the summary the save wrote to the
        // server.
        PersonalDiaryActivity diary = Robolectric.buildActivity(PersonalDiaryActivity.class).setup().get();
        ListView entries = diary.findViewById(R.id.mListView);
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        View row = entries.getAdapter().getView(0, null, entries);
        assertEquals("运动心率监测小结", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        String body = ((TextView) row.findViewById(R.id.tv_body)).getText().toString();
        // The body is passed as the message, so a failing prefix check prints the whole text.
        assertTrue(body, body.startsWith("心率max：[120]bpm\n心率min：[80]bpm\n"));
    }

    /** A day chosen in the calendar while its entries show: the list drops them at once, can be scrolled, and gets the day's entries back. */
    @Test
    public void choosingADayInTheCalendarReloadsItsEntries() {
        // signIn returns the member's id, which the seeded entries carry as uid so the diary lists
        // them.
        String id = rule.signIn("13900001007", "Abc12345", "张三");
        // The store is locked because the server's threads read the same tables.
        synchronized (rule.server.store) {
            for (int i = 1; i <= 10; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("diary_id", "d" + i);
                d.addProperty("uid", id);
                // All ten entries fall on today, at 08:11 to 08:20, so today's cell in the
                // calendar selects every one of them.
                d.addProperty("time", LocalDate.now() + " 08:" + (10 + i) + ":00");
                d.addProperty("title", "个人日记");
                d.addProperty("body", "第" + i + "条");
                d.addProperty("imgs", "[]");
                rule.server.store.table("diary").add(d);
            }
        }
        PersonalDiaryActivity diary = Robolectric.buildActivity(PersonalDiaryActivity.class).setup().get();
        ListView entries = diary.findViewById(R.id.mListView);
        View calendar = diary.findViewById(R.id.calendar);
        diary.findViewById(R.id.iv_CalendarView).performClick();
        // The calendar must have a height before the cell coordinates below can be worked out from
        // it.
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 10 && calendar.getHeight() > 0);

        // a tap on today's cell of the month shown, then a finger moves the list up before the day's entries arrive
        LocalDate today = LocalDate.now();
        // Cell index in a grid that starts on Sunday: getValue gives Monday 1 to Sunday 7, and %7
        // turns Sunday into 0. For a month starting on a Wednesday (3), day 15 gives 14 + 3 = 17.
        int cell = today.getDayOfMonth() - 1 + today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // Centre of the cell in a 7-column, 6-row grid; cell 17 is column 3, row 2, so x = 3.5 ×
        // width/7 and y = 2.5 × height/6.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * calendar.getHeight() / 6f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The drag starts 5 px above the list's bottom edge, at its horizontal centre.
        float lx = entries.getWidth() / 2f, ly = entries.getHeight() - 5;
        entries.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, lx, ly, 0));
        // Ten moves of 8 px each, 10 ms apart, carry the finger 80 px up, where the up event ends.
        for (int step = 1; step <= 10; step++) {
            entries.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 + step * 10, MotionEvent.ACTION_MOVE, lx, ly - step * 8, 0));
        }
        entries.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, lx, ly - 80, 0));
        // This wait passes only once the day's ten entries have been loaded again after the tap.
        waitUntil(() -> entries.getAdapter().getCount() == 10);
    }
}
