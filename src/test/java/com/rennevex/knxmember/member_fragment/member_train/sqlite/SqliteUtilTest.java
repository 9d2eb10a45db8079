/*
 * Checks SqliteUtil against a real SQLite database under Robolectric. Heart-rate batches and
 * reminders are added through separate calls. The test then checks that heart-rate rows come back
 * in insertion order across batches, that clearing them leaves the reminders alone, and that
 * deleteDatabase removes everything, so a new SqliteUtil starts empty.
 */
package com.rennevex.knxmember.member_fragment.member_train.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.bean.TuiSong;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local store of a training session's heart rates (shouye) and of task reminders (tuisong). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqliteUtilTest {

    /**
     * Builds a heart-rate row from its timestamp and beats-per-minute text, the only two fields
     * the test reads back.
     */
    private static HeartRate rate(String time, String bpm) {
        HeartRate h = new HeartRate();
        h.setDataTimer(time);
        h.setHeartbeat(bpm);
        return h;
    }

    /**
     * Builds a reminder from its time and title.
     */
    private static TuiSong reminder(String time, String title) {
        TuiSong t = new TuiSong();
        t.setShijian(time);
        t.setTitless(title);
        return t;
    }

    @Test
    public void keepsTheSessionRatesUntilTheyAreClearedAndTheRemindersApart() {
        Application app = RuntimeEnvironment.getApplication();
        SqliteUtil db = new SqliteUtil(app);
        // Two separate calls to addHeartRate must append to each other rather than replace, which
        // gives three rows in all.
        db.addHeartRate(app, new ArrayList<>(Arrays.asList(rate("2024-05-07 08:00:01", "72"), rate("2024-05-07 08:00:02", "75"))));
        db.addHeartRate(app, new ArrayList<>(Arrays.asList(rate("2024-05-07 08:00:03", "118"))));
        db.addTui(app, new ArrayList<>(Arrays.asList(reminder("2024-05-07 09:00", "抗阻运动"))));

        ArrayList<HeartRate> rates = db.selectHeartRate();
        assertEquals(3, rates.size());
        assertEquals("72", rates.get(0).getHeartbeat());
        // The row from the second batch comes last, so the read order follows insertion order.
        assertEquals("2024-05-07 08:00:03", rates.get(2).getDataTimer());
        assertEquals("118", rates.get(2).getHeartbeat());

        // Clears only the heart-rate table; the reminder check below shows the other table
        // survives.
        db.delectShouYe();
        assertTrue(db.selectHeartRate().isEmpty());
        assertEquals("抗阻运动", db.selectTui().get(0).getTitless());

        // After the file is deleted, a new helper recreates the schema, and the reminder is gone.
        assertTrue(db.deleteDatabase(app));
        assertTrue(new SqliteUtil(app).selectTui().isEmpty());
    }
}
