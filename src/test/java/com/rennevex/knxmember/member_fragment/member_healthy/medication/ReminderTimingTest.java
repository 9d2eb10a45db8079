/*
 * Pins down when medication reminders fire. AddDrugActivity.nextReminder computes the next firing
 * time, and setReminders schedules repeating alarms. Two services poll on timers and post
 * notification id 1, one for postponed reminders and one for task reminders. The pure timing
 * checks use fixed times built by at(). The service checks use the real clock and wait briefly for
 * each service's first check before destroying it.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.rennevex.knxmember.bean.TuiSong;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;
import com.rennevex.knxmember.service.MedicationService;
import com.rennevex.knxmember.service.UploadPOIService;
import com.rennevex.knxmember.utils.Sputil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** When medication reminders fire. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTimingTest {
    /**
     * Application context, set before each test and used for alarms, notifications, preferences
     * and the task database.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * clear() resets every field first, so seconds and milliseconds are zero and the result is an
     * exact minute, in the default time zone. day is the day of the fixed month.
     */
    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MAY, day, hour, minute);
        return c.getTimeInMillis();
    }

    /** 2024-05-06 is a Monday; a time equal to now has passed. */
    @Test
    public void nextReminderIsTheNextTimeOnAChosenDay() {
        // Day 6 at 10:00 is a Monday. With -1, 20:00 is still later today, while 08:00 moves to
        // tomorrow and so does 10:00, because an equal time counts as passed. Day 1 at 08:00 has
        // passed this Monday, so it moves to day 13. Day 3 gives Wednesday, day 8. Day 0 gives day
        // 12, a Sunday, so 0 is Sunday.
        long mondayTen = at(6, 10, 0);
        assertEquals(at(6, 20, 0), AddDrugActivity.nextReminder(mondayTen, -1, "20:00"));
        assertEquals(at(7, 8, 0), AddDrugActivity.nextReminder(mondayTen, -1, "08:00"));
        assertEquals(at(7, 10, 0), AddDrugActivity.nextReminder(mondayTen, -1, "10:00"));
        assertEquals(at(13, 8, 0), AddDrugActivity.nextReminder(mondayTen, 1, "08:00"));
        assertEquals(at(8, 21, 30), AddDrugActivity.nextReminder(mondayTen, 3, "21:30"));
        assertEquals(at(12, 8, 0), AddDrugActivity.nextReminder(mondayTen, 0, "08:00"));
    }

    /** Every day: one daily alarm per time; saving the same reminder again replaces its alarms. */
    @Test
    public void dailyRemindersRepeatEachDayAndReplaceThemselves() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The same name, days and times are set twice, yet only two alarms remain, so the second
        // call replaced the first call's alarms.
        AddDrugActivity.setReminders(app, "阿托伐他汀钙片", "0,1,2,3,4,5,6", Arrays.asList("08:00", "20:00"));
        AddDrugActivity.setReminders(app, "阿托伐他汀钙片", "0,1,2,3,4,5,6", Arrays.asList("08:00", "20:00"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }
    }

    private Notification postponedReminderAt(long due) throws InterruptedException {
        // The postponed due time is stored in preferences under Mstr1, formatted to the second,
        // before the service is created.
        Sputil.save(app, "Mstr1", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(due)));
        MedicationService service = Robolectric.buildService(MedicationService.class).create().get();
        // 500 ms lets the immediate first check run while the next one is still far off, so a
        // single check decides the outcome.
        Thread.sleep(500); // the service checks at once, then every 6 s
        service.onDestroy();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** A postponed reminder due within the last 6 s fires at the next check. */
    @Test
    public void postponedReminderFiresInTheSixSecondsAfterItsTime() throws InterruptedException {
        // 3 s ago lies inside the 6 s window, so this check must fire.
        Notification shown = postponedReminderAt(System.currentTimeMillis() - 3000);
        assertEquals("推迟用药提醒", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    /** Task reminders (TaskListActivity's rows) fire in their own minute only. */
    @Test
    public void taskReminderFiresInItsMinute() throws InterruptedException {
        // Near the end of a minute, it first sleeps 3 s, so the row written for now and the
        // service's check fall in the same minute.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(3000);
        }
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ArrayList<TuiSong> rows = new ArrayList<>();
        // One row is two minutes ahead and one is in the current minute. Only the current row may
        // notify, and a count of 1 confirms the other was skipped.
        rows.add(new TuiSong(minute.format(new Date(System.currentTimeMillis() + 120000)), "测量体重"));
        rows.add(new TuiSong(minute.format(new Date()), "测量血压"));
        new SqliteUtil(app).addTui(app, rows);
        UploadPOIService service = Robolectric.buildService(UploadPOIService.class).create().get();
        Thread.sleep(500); // the service checks at once, then every minute
        service.onDestroy();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("测量血压", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** Not yet due, or due longer ago than one check interval: nothing. */
    @Test
    public void postponedReminderDoesNotFireOutsideItsWindow() throws InterruptedException {
        // 60 s ahead is not yet due, and 7 s ago is past the 6 s window. Both must leave no
        // notification with id 1.
        assertNull(postponedReminderAt(System.currentTimeMillis() + 60000));
        assertNull(postponedReminderAt(System.currentTimeMillis() - 7000));
    }
}
