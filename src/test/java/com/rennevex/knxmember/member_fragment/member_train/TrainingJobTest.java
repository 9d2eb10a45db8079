/*
 * Drives the training and rehab screens end to end against the rule's in-process server, and
 * checks both the texts shown and the rows the server's store holds afterwards. member() writes
 * the profile that logIn() then signs into, through the shared PHONE and PASSWORD, so it must run
 * first; healthPackage() and task() seed the day's plan before login, and reminders() opens it. A
 * HeartRateStrap bound to a screen is advertised, connected and made to send rates. The expected
 * maxima, minima, averages and shares in the assertions are worked from the rates fed in. Every
 * direct read or write of the store in this file holds its monitor.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import static com.rennevex.knxmember.KnxServerRule.clickText;
import static com.rennevex.knxmember.KnxServerRule.dialogShowing;
import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.shows;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rennevex.ble.HeartRateStrap;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.RemindActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.TaskListActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.ImpedanceActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MoniterHeartRateSettingActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MotionSummaryActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SelfPerceptionEvaluationActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SportIntensityActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SportingActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SporttingMyselfEvaluateActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import knxserver.AccountApi;
import knxserver.TrainApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the program's start: an aerobic session with the strap, resistance training, the day's rehab
 * tasks, the consultation with the doctor; and the target-rate and time-in-zone rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobTest {
    /**
     * Both member() and logIn() use these, so each test signs in as the one account member()
     * created.
     */
    private static final String PHONE = "13900000111";
    private static final String PASSWORD = "Abc12345";

    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** A member with a profile (sex "1" male, born in birthYear); returns its member_id. */
    private String member(String sex, int birthYear) {
        // The account is created first, and its stored row is then edited for sex and birthday.
        String id = AccountApi.addMember(rule.server, PHONE, PASSWORD, "王强", true);
        synchronized (rule.server.store) {
            JsonObject m = rule.server.store.find("members", "member_id", id);
            m.addProperty("sex", sex);
            // Only the birth year matters for age. For example, now-60 gives age 60, hence a
            // maximum rate of 220 − 60 = 160 for a man.
            m.addProperty("birthday", birthYear + "-05-01");
        }
        return id;
    }

    /** Launcher → privacy consent → password login → MainActivity, with location on and granted. */
    private MainActivity logIn() {
        Context app = RuntimeEnvironment.getApplication();
        grant("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Grants location, turns GPS on and grants storage before the login screen exists, so its
        // checks find them in place.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LoginActivity login = KnxServerRule.loginScreen();
        KnxServerRule.logIn(login, PHONE, PASSWORD);
        return openWhenStarted(login, MainActivity.class);
    }

    /**
     * The chronometer hears that its window is shown, as on a device (Robolectric leaves activity
     * windows GONE, and a Chronometer only ticks in a visible window; showing the whole window
     * would make Robolectric's legacy canvas record every frame).
     */
    static void chronometerShown(View chronometer) {
        // Only the chronometer receives the visibility change; the rest of the window stays as
        // Robolectric left it.
        chronometer.dispatchWindowVisibilityChanged(View.VISIBLE);
    }


    /** Health tab → 心率 → the heart-rate settings screen, its first-use notice closed. */
    private static MoniterHeartRateSettingActivity heartRateSettings(MainActivity main) {
        // Child 1 of the tab layout is the Health tab, and docotorFragment is read from
        // MainActivity's static field after the looper has run the switch.
        MainActivity.tabLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(MainActivity.docotorFragment.getView().findViewById(R.id.az_xinlv));
        shadowOf(Looper.getMainLooper()).idle();
        MoniterHeartRateSettingActivity settings = open(main, MoniterHeartRateSettingActivity.class);
        // The latest dialog is the first-use notice; its tijiao button closes it before the
        // settings are used.
        ShadowDialog.getLatestDialog().findViewById(R.id.tijiao).performClick();
        return settings;
    }

    /** The summary of a 10-minute walk, target 100-130 bpm, with these heart-rate samples. */
    public static MotionSummaryActivity summaryOf(int... rates) {
        // Every sample has the same timestamp, so the summary's results rest only on the rates and
        // the extras below.
        ArrayList<HeartRate> samples = new ArrayList<>();
        for (int bpm : rates) {
            HeartRate h = new HeartRate();
            h.setHeartbeat(String.valueOf(bpm));
            h.setDataTimer("2024-01-01 08:00:00");
            samples.add(h);
        }
        // The target range 100-130 and the planned and actual "10分钟" feed timeInTargetZone's
        // expected 30 %, 50.0 and 600 s.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionSummaryActivity.class)
                .putExtra("rate_time", samples).putExtra("yd_baxinlv", "靶心率100-130bpm").putExtra("st_jihua", "10分钟")
                .putExtra("st_shiji", "10分钟").putExtra("movement_mode", "步行").putExtra("yp_borgpingfen", "9-10分，很轻");
        return Robolectric.buildActivity(MotionSummaryActivity.class, intent).setup().get();
    }

    /**
     * The decor view of the newest dialog, searched for its buttons and texts.
     */
    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Health tab → heart-rate settings (type, time, target rate from age and sex) → session with
     * the strap's live rate → self-rating and Borg score → the summary is shown and uploaded with its samples.
     */
    @Test
    public void aerobicSessionWithTheStrap() {
        // Male aged 60 gives a maximum of 160, and 40–50 % of it gives 64-80, as asserted below.
        member("1", LocalDate.now().getYear() - 60);
        MoniterHeartRateSettingActivity settings = heartRateSettings(logIn());

        settings.findViewById(R.id.btn_select_sport_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks 慢跑 in the type dialog, then confirms that dialog with tv_queding.
        clickText(dialogView(), "慢跑");
        dialogView().findViewById(R.id.tv_queding).performClick();
        settings.findViewById(R.id.rl_sport_time).performClick();
        // The time wheel is confirmed at its first value, which the assert shows is 30分钟.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        wheels.getContentView().findViewById(R.id.tv_queding).performClick();
        assertEquals("慢跑", text(settings, R.id.tv_sport_type));
        assertEquals("30分钟", text(settings, R.id.tv_sport_time));

        settings.findViewById(R.id.rl_sport_intensity).performClick();
        SportIntensityActivity intensity = open(settings, SportIntensityActivity.class);
        waitUntil(() -> "160".equals(text(intensity, R.id.tv_max_heart_rate)));
        assertEquals("64-80", text(intensity, R.id.tv_sport_heart_rate));
        intensity.findViewById(R.id.btn_finish).performClick();
        // Robolectric does not deliver activity results by itself, so the intensity screen's
        // result intent is handed to the settings screen against the intent it started for a
        // result.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(intensity).getResultIntent());
        assertEquals("靶心率64-80bpm", text(settings, R.id.tv_sport_intension));

        // The strap is created for the settings screen before 确定, so it exists when the session
        // starts scanning.
        HeartRateStrap strap = new HeartRateStrap(settings);
        settings.findViewById(R.id.tv_set_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the session first asks to enable Bluetooth; answering RESULT_OK lets it go on
        // to the session screen.
        Intent enable = shadowOf(settings).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(settings).receiveResult(enable, Activity.RESULT_OK, null);
        SportingActivity session = open(settings, SportingActivity.class);
        assertEquals("30分钟慢跑", text(session, R.id.tv_name));
        // Without this the chronometer would not tick, and the remaining time and duration would
        // not advance.
        chronometerShown(session.findViewById(R.id.chronometer));

        assertTrue(strap.advertise());
        strap.acceptConnection();
        shadowOf(Looper.getMainLooper()).idle();
        session.findViewById(R.id.rl_start).performClick();
        // 22 samples, each followed by 2 s of looper time, make a 44 s session: 30 min − 44 s
        // leaves 29:16. The highest is 100, the lowest 64, and the sum 1753 / 22 truncates to an
        // average of 79. Eight rates lie above 80 (8/22 → 36 % over), and fourteen lie within
        // 64–80 (14/22 → 63.0).
        int[] rates = {70, 72, 75, 78, 80, 85, 90, 95, 100, 96, 92, 88, 84, 80, 78, 76, 74, 72, 70, 68, 66, 64};
        for (int bpm : rates) {
            assertTrue(strap.sendRate(bpm, false));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("已连接", text(session, R.id.tv_bluetooth_status));
        assertEquals("还剩：00小时29分钟16秒", text(session, R.id.tv_shengyu_time));

        // A long press on the progress bar ends the session and moves on to the self-rating.
        session.findViewById(R.id.cpbar).performLongClick();
        SporttingMyselfEvaluateActivity rating = openWhenStarted(session, SporttingMyselfEvaluateActivity.class);
        rating.findViewById(R.id.rl_sport_good).performClick();
        rating.findViewById(R.id.tv_submit).performClick();
        SelfPerceptionEvaluationActivity borg = open(rating, SelfPerceptionEvaluationActivity.class);
        ((ViewPager) borg.findViewById(R.id.id_viewpager)).setCurrentItem(3);
        borg.findViewById(R.id.btn_submit).performClick();
        MotionSummaryActivity summary = open(borg, MotionSummaryActivity.class);

        assertEquals("慢跑运动小结", text(summary, R.id.tv_name));
        assertEquals("实际：[44秒]", text(summary, R.id.tv_st_shiji));
        assertEquals("100", text(summary, R.id.tv_heart_zuigao));
        assertEquals("64", text(summary, R.id.tv_heart_zuidi));
        assertEquals("超过靶心率时间占比：[36%]", text(summary, R.id.tv_yd_chaoguobaxinlv));
        assertEquals("自我感觉Borg评分：[13-14分，有点用力]", text(summary, R.id.tv_yp_borgpingfen));
        summary.findViewById(R.id.tv_save).performClick();
        // The save is confirmed by the success dialog; the store is read only after it appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(dialogView(), "运动小结保存成功，可在日记里查看本次小结内容。"));

        JsonObject saved;
        byte[] samples;
        synchronized (rule.server.store) {
            // The first measures row is this summary; its heart-rate samples are stored as a
            // separate file named in "file".
            saved = rule.server.store.table("measures").get(0);
            samples = rule.server.store.file(saved.get("file").getAsString());
        }
        assertEquals("运动心率监测小结", saved.get("title").getAsString());
        assertEquals("[{\"name\":\"心率max\",\"value\":\"100\",\"unit\":\"bpm\"},{\"name\":\"心率min\",\"value\":\"64\",\"unit\":\"bpm\"},"
                + "{\"name\":\"心率avg\",\"value\":\"79\",\"unit\":\"bpm\"},{\"name\":\"时长\",\"value\":\"44\",\"unit\":\"s\"},"
                + "{\"name\":\"靶心率占比\",\"value\":\"63.0\",\"unit\":\"%\"}]", saved.get("content").toString());
        JsonObject body = JsonParser.parseString(saved.get("body").getAsString()).getAsJsonObject();
        assertEquals("运动量适宜", body.getAsJsonObject("exercise_assess").get("self_evaluation").getAsString());
        assertEquals("64-80bpm", body.getAsJsonObject("exercise_intensity").get("thr").getAsString());
        // The uploaded sample file holds one entry for each rate sent, 22 in all.
        assertEquals(rates.length, JsonParser.parseString(new String(samples, StandardCharsets.UTF_8)).getAsJsonArray().size());
    }

    /**
     * 确定 on a fresh heart-rate settings screen, with no type, time or target rate chosen, is
     * refused with the first missing choice and starts no session.
     */
    @Test
    public void confirmWithNothingChosenIsRefused() {
        member("1", 1958);
        MoniterHeartRateSettingActivity settings = heartRateSettings(logIn());

        // Even with nothing chosen, 确定 first asks for Bluetooth; the missing choice is reported
        // only once that request returns OK.
        settings.findViewById(R.id.tv_set_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent enable = shadowOf(settings).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(settings).receiveResult(enable, Activity.RESULT_OK, null);
        // The type is checked first, so its message is the one shown when nothing has been chosen.
        assertEquals("请选择或填写运动方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }

    /** A health service package in force from ten days ago for twenty days more. */
    private void healthPackage(String memberId) {
        LocalDate today = LocalDate.now();
        // The window from ten days ago to twenty days ahead always covers today.
        TrainApi.addHealthPackage(rule.server, memberId, today.minusDays(10).toString(), today.plusDays(20).toString());
    }

    /** A task of the member's plan for today at time; returns its rehab_id. */
    private String task(String memberId, String time, String... fieldsAndValues) {
        JsonObject fields = new JsonObject();
        // Reads key/value pairs; with an odd count, the last key has no value and is skipped by i
        // + 1 < length.
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            fields.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        // Each task is dated today, so it appears in the day's list.
        return TrainApi.addTask(rule.server, memberId, LocalDate.now().toString(), time, fields);
    }

    /** Health tab → 康复任务 (RemindActivity), once its task list has arrived. */
    private RemindActivity reminders(MainActivity main) {
        MainActivity.tabLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(MainActivity.docotorFragment.getView().findViewById(R.id.relatvie_task));
        shadowOf(Looper.getMainLooper()).idle();
        RemindActivity remind = open(main, RemindActivity.class);
        // Gives the screen 800 ms of looper time before waiting for its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        ListView list = remind.findViewById(R.id.lv_family_member);
        // Row 0 is a header, so a count above 1 means at least one task has arrived.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        return remind;
    }

    /**
     * A resistance task of the day's plan → its video is fetched, the strap connected, the
     * exercise started with the live rate, ended early through the app's "end" button (past a tenth
     * of the target) → effort and Borg evaluation → the summary is saved for the task, which is done.
     */
    @Test
    public void resistanceTrainingThroughItsEvaluation() {
        // A woman born in 1960 with a service package and one resistance task that links to a
        // project's video.
        String id = member("2", 1960);
        healthPackage(id);
        String project = TrainApi.addProject(rule.server, "video".getBytes(StandardCharsets.UTF_8), new byte[]{1});
        String rehabId = task(id, "09:00", "category", "2", "type", "抗阻运动", "quantum", "上午", "sports_tag", "弹力带",
                "duration", "1分钟", "project_id", project);
        MainActivity main = logIn();
        RemindActivity remind = reminders(main);
        tap(remind.findViewById(R.id.lv_family_member));
        ListView list = remind.findViewById(R.id.lv_family_member);
        // Position 1 is the first task after the header.
        list.performItemClick(null, 1, 1);
        ImpedanceActivity exercise = open(remind, ImpedanceActivity.class);

        // The first tap on action fetches the video; the mp4 preference turning "1" marks that
        // step as done.
        tap(exercise.findViewById(R.id.action));
        waitUntil(() -> "1".equals(Sputil.get(exercise, "mp4", "")));
        HeartRateStrap strap = new HeartRateStrap(exercise);
        // The second tap starts the strap connection, which the strap then advertises and accepts.
        tap(exercise.findViewById(R.id.action));
        assertTrue(strap.advertise());
        strap.acceptConnection();
        assertTrue(strap.sendRate(70, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接成功", text(exercise, R.id.zhuangtai));
        // The third tap asks for confirmation; tijiao then starts the exercise, and tubiaos
        // becomes "2".
        tap(exercise.findViewById(R.id.action));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tijiao));
        assertEquals("2", Sputil.get(exercise, "tubiaos", ""));
        // With the 70 sent at connection, the first ten samples are 70 to 88 in steps of 2, which
        // average 79 for the summary's rate before exercise.
        int[] rates = {72, 74, 76, 78, 80, 82, 84, 86, 88, 90, 92, 94, 96};
        for (int bpm : rates) {
            assertTrue(strap.sendRate(bpm, false));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a tenth of the one-minute target on the real clock (the screen's timer runs on it)
        waitUntil(() -> Long.parseLong(Sputil.get(exercise, "Times", "0")) >= 7000);
        // cancle ends the exercise early and queren confirms, which leads to the effort
        // evaluation.
        tap(exercise.findViewById(R.id.cancle));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.queren));
        EvaluationActivity effort = open(exercise, EvaluationActivity.class);
        effort.findViewById(R.id.sport_two).performClick();
        effort.findViewById(R.id.tijiao).performClick();
        Evaluation1Activity borg = open(effort, Evaluation1Activity.class);
        borg.findViewById(R.id.youdianyongli).performClick();
        borg.findViewById(R.id.tijiao).performClick();
        SelfSummaryActivity summary = open(borg, SelfSummaryActivity.class);
        assertEquals("抗阻运动方式：[弹力带]；", text(summary, R.id.youyang));
        // the first ten rates (one before the start) give the rate before exercise; the rest are the exercise's
        assertEquals("抗阻运动前，心率[79]次/分；", text(summary, R.id.zuigao));
        assertEquals("运动量自我评价：运动量过大；", text(summary, R.id.pingjia));
        assertEquals("自我感觉Borg评分：13-14 （有点用力）。", text(summary, R.id.ganshou));

        tap(summary.findViewById(R.id.tijiao));
        // The task's status turning "1" on the server marks it done; field() returns "" until the
        // task row is found.
        waitUntil(() -> "1".equals(field(rehabId, "status")));
        JsonObject saved;
        synchronized (rule.server.store) {
            saved = rule.server.store.table("measures").get(0);
        }
        assertEquals(rehabId, saved.get("rehab_id").getAsString());
        JsonArray content = saved.getAsJsonArray("content");
        assertEquals("心率max 96, 心率min 72, 心率avg 83", content.get(0).getAsJsonObject().get("name").getAsString() + " "
                + content.get(0).getAsJsonObject().get("value").getAsString() + ", " + content.get(1).getAsJsonObject().get("name").getAsString()
                + " " + content.get(1).getAsJsonObject().get("value").getAsString() + ", " + content.get(2).getAsJsonObject().get("name").getAsString()
                + " " + content.get(2).getAsJsonObject().get("value").getAsString());
    }

    /**
     * The running aerobic task tapped twice on the task list, back from the session screen between
     * the taps without a result: the session's saved heart rates are stored once, not doubled.
     */
    @Test
    public void runningAerobicTaskTappedTwiceKeepsItsHeartRatesOnce() {
        // A man born in 1958, with one aerobic task at 10:00 that the rate samples below belong
        // to.
        String id = member("1", 1958);
        healthPackage(id);
        String rehabId = task(id, "10:00", "category", "2", "type", "有氧运动", "quantum", "30分钟", "sports_tag", "步行",
                "duration", "30分钟", "thr", "100");
        MainActivity main = logIn();
        ArrayList<HeartRate> saved = new ArrayList<>();
        for (int bpm : new int[]{98, 102}) {
            HeartRate h = new HeartRate();
            h.setHeartbeat(String.valueOf(bpm));
            // bpm % 10 gives the minute, so the samples are stamped 10:08:00 and 10:02:00 today.
            h.setDataTimer(LocalDate.now() + " 10:0" + (bpm % 10) + ":00");
            saved.add(h);
        }
        // These three preferences make the app treat the task as a session already running, with
        // two stored rates.
        Sputil.save(main, "is_sportting", "yes");
        Sputil.save(main, "is_sportting_rehab_id", rehabId);
        Sputil.save(main, "is_sportting_heartRates", new Gson().toJson(saved));
        RemindActivity remind = reminders(main);
        ListView list = remind.findViewById(R.id.lv_family_member);
        // Each pass taps the task, checks that the session screen was started for a result, and
        // returns RESULT_CANCELED without data.
        for (int i = 0; i < 2; i++) {
            KnxServerRule.later();
            list.performItemClick(null, 1, 1);
            Intent session = shadowOf(remind).getNextStartedActivityForResult().intent;
            assertEquals(SportingActivity.class.getName(), session.getComponent().getClassName());
            shadowOf(remind).receiveResult(session, Activity.RESULT_CANCELED, null);
        }
        List<HeartRate> stored = new Gson().fromJson(Sputil.get(remind, "is_sportting_heartRates", ""),
                new TypeToken<List<HeartRate>>() {
                }.getType());
        // After two taps the list still holds the two rates that were saved, not four.
        assertEquals(2, stored.size());
    }

    /** A session paused, left with back and opened again is still paused: the pause is not counted as exercise. */
    @Test
    public void pausedSessionReopensPaused() {
        // No login is needed; the plan reaches the session screen through intent extras only.
        Intent plan = new Intent(RuntimeEnvironment.getApplication(), SportingActivity.class).putExtra("sport_type", "慢跑")
                .putExtra("sport_time", "30分钟").putExtra("sport_intension", "靶心率64-80bpm");
        SportingActivity session = Robolectric.buildActivity(SportingActivity.class, plan).setup().get();
        chronometerShown(session.findViewById(R.id.chronometer));
        session.findViewById(R.id.rl_start).performClick();
        // 40 s of exercise run, then rl_start_next_continue pauses; the 20 s before and after back
        // must not count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        session.findViewById(R.id.rl_start_next_continue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        session.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        // The second screen has no extras, so its paused state and 00:40 must come from what the
        // first one stored.
        SportingActivity again = Robolectric.buildActivity(SportingActivity.class).setup().get();
        chronometerShown(again.findViewById(R.id.chronometer));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_pauseing).getVisibility());
        assertEquals("00:40", text(again, R.id.chronometer));
        // A further 20 s leaves 00:40, so the reopened session is still paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("00:40", text(again, R.id.chronometer));
    }

    /** The texts of row i of the reminder list (after its header). */
    private static List<String> row(RemindActivity remind, int i) {
        ListView list = remind.findViewById(R.id.lv_family_member);
        // Adapter position i + 1 skips the header row.
        View v = list.getAdapter().getView(i + 1, null, list);
        return List.of(((TextView) v.findViewById(R.id.tv_task_content)).getText().toString(),
                ((TextView) v.findViewById(R.id.tv_time)).getText().toString(),
                ((TextView) v.findViewById(R.id.tv_finish_status)).getText().toString());
    }

    /**
     * The day's plan on the Health tab's task list with its ticks; the plan page's statistics,
     * completion trend and ranking among members.
     */
    @Test
    public void dayOfRehabTasksWithCompletionAndRank() {
        String id = member("1", 1958);
        healthPackage(id);
        // Only this measuring task is marked done below, so one of the member's three tasks is
        // finished.
        String measured = task(id, "08:00", "category", "3", "measure_type", "1", "quantum", "1次", "type", "血压测量", "device_code", "");
        task(id, "10:00", "category", "2", "type", "有氧运动", "quantum", "30分钟", "sports_tag", "步行", "duration", "30分钟", "thr", "100");
        task(id, "12:00", "category", "1", "perform_type", "1", "quantum", "1片", "type", "阿司匹林", "drug_name", "阿司匹林", "dosage", "1片");
        // A second member with one task, also done, makes a 100 % rate that ranks above this
        // member's 33 %.
        String other = AccountApi.addMember(rule.server, "13900000112", PASSWORD, "赵敏", true);
        healthPackage(other);
        String hers = task(other, "08:00", "category", "3", "measure_type", "1", "type", "血压测量");
        synchronized (rule.server.store) {
            rule.server.store.find("rehab_tasks", "rehab_id", measured).addProperty("status", "1");
            rule.server.store.find("rehab_tasks", "rehab_id", hers).addProperty("status", "1");
        }
        MainActivity main = logIn();
        RemindActivity remind = reminders(main);
        assertEquals(List.of("1次 血压测量", "今天 08:00", "已完成"), row(remind, 0));
        assertEquals(List.of("30分钟 有氧运动", "今天 10:00", "待完成"), row(remind, 1));
        assertEquals(List.of("1片 阿司匹林", "今天 12:00", "待完成"), row(remind, 2));

        // the plan page (no screen of the program opens it any more) with today's statistics
        TaskListActivity plan = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        waitUntil(() -> plan.findViewById(R.id.fragment_listview) != null
                && ((ListView) plan.findViewById(R.id.fragment_listview)).getAdapter() != null
                && ((ListView) plan.findViewById(R.id.fragment_listview)).getAdapter().getCount() == 3);
        plan.findViewById(R.id.mission_left).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shows(dialogView(), "总任务数:3项"));
        // One of three tasks done shows as 33 %, with 1 done and 2 to do.
        assertTrue(shows(dialogView(), "33%"));
        assertTrue(shows(dialogView(), "已完成:1项"));
        assertTrue(shows(dialogView(), "待完成:2项"));

        plan.findViewById(R.id.completionRate).performClick();
        CompletionRateActivity trend = open(plan, CompletionRateActivity.class);
        RecyclerView days = trend.findViewById(R.id.recycler_view);
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 7);
        // A RecyclerView creates its child views only on layout, so it is measured and laid out
        // before getChildAt is read.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 1920);
        // newest first: today, a third of its tasks done
        assertTrue(shows(days.getChildAt(0), "33%"));
        assertTrue(shows(days.getChildAt(0), LocalDate.now().toString()));
        assertTrue(shows(days.getChildAt(1), "0%"));

        plan.findViewById(R.id.rank).performClick();
        RankRecoverActivity rank = open(plan, RankRecoverActivity.class);
        waitUntil(() -> shows(rank.getWindow().getDecorView(), "完成率：33%"));
        // This member is second, behind the other member's 100 %.
        assertEquals("2", text(rank, R.id.rank_mingci));
        // Header views are subtracted so that only the two members' rows are counted.
        assertEquals(2, ((ListView) rank.findViewById(R.id.rank_listview)).getAdapter().getCount() - ((ListView) rank.findViewById(R.id.rank_listview)).getHeaderViewsCount());
    }

    /** A member without a health service package sees the plan page's message, and no tasks on the Health tab. */
    @Test
    public void memberWithoutServicePackage() {
        // No healthPackage() call, so this member has no service package.
        member("1", 1958);
        MainActivity main = logIn();
        MainActivity.tabLayout.getChildAt(1).performClick();
        View health = MainActivity.docotorFragment.getView();
        // The Health tab shows "暂无" in place of tasks.
        waitUntil(() -> "暂无".contentEquals(((TextView) health.findViewById(R.id.healthy_item_text1)).getText()));
        TaskListActivity plan = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        waitUntil(() -> "还未购买健康服务包，联系我的主管医生。".contentEquals(((TextView) plan.findViewById(R.id.wenben)).getText()));
    }

    /** A doctor of an image-text consultation shows on the task list; tapping them opens the consultation and keeps the answer. */
    @Test
    public void consultationWithTheDoctor() {
        String id = member("1", 1958);
        healthPackage(id);
        // The task makes the reminder list non-empty, which reminders() waits for.
        task(id, "08:00", "category", "3", "measure_type", "1", "type", "血压测量");
        // The consultation names doctor d1 and is created with a true flag before login, so its
        // doctor appears on the task list.
        String textId = TrainApi.addConsultation(rule.server, id, "d1", "李医生", "市第一医院", "心内科", "冠心病康复", true);
        MainActivity main = logIn();
        RemindActivity remind = reminders(main);
        LinearLayout doctors = remind.findViewById(R.id.ll_head);
        waitUntil(() -> doctors.getChildCount() == 1);
        assertTrue(shows(doctors, "擅长：冠心病康复"));
        assertTrue(shows(doctors, "市第一医院"));
        tap(doctors.getChildAt(0));
        // Tapping the doctor stores the consultation's text_id in the preferences.
        waitUntil(() -> textId.equals(Sputil.get(remind, "text_id", "")));
        waitUntil(() -> {
            synchronized (rule.server.store) {
                // The server's non-empty saved_at shows that the consultation was saved.
                return !rule.server.store.find("consultations", "text_id", textId).get("saved_at").getAsString().isEmpty();
            }
        });
    }

    /**
     * Target rate: the maximum is 220 − age for men and 226 − age for women (age from the birth
     * year), the range 40–50 % of it, truncated; without age or sex the profile is asked for and no range is taken.
     */
    @Test
    public void targetRateFromAgeAndSex() {
        // A woman aged 50: the maximum is 226 − 50 = 176, and 40 % (70.4 → 70) to 50 % (88) gives
        // 70-88.
        String id = member("2", LocalDate.now().getYear() - 50);
        logIn();
        SportIntensityActivity woman = Robolectric.buildActivity(SportIntensityActivity.class).setup().get();
        waitUntil(() -> "176".equals(text(woman, R.id.tv_max_heart_rate)));
        assertEquals("70-88", text(woman, R.id.tv_sport_heart_rate));

        synchronized (rule.server.store) {
            // Clearing the birthday leaves no age, so no maximum can be worked out.
            rule.server.store.find("members", "member_id", id).addProperty("birthday", "");
        }
        SportIntensityActivity unknown = Robolectric.buildActivity(SportIntensityActivity.class).setup().get();
        waitUntil(() -> "0-0".equals(text(unknown, R.id.tv_sport_heart_rate)));
        assertEquals("--", text(unknown, R.id.tv_age));
        assertNotNull(dialogShowing("设置运动强度，需要使用您的性别与年龄(出生日期)信息，请您补充完善。"));
        unknown.findViewById(R.id.btn_finish).performClick();
        // Finishing without an age returns no result intent, so no range is handed back.
        assertEquals(null, shadowOf(unknown).getResultIntent());
    }

    /**
     * Time in the target zone of a summary: samples within the range (bounds included) make the
     * in-zone share sent, samples above it the share shown as over, and the highest rate is set
     * against the range's lower bound.
     */
    @Test
    public void timeInTargetZone() {
        member("1", 1958);
        logIn();
        // In the range 100-130, the three samples above 130 (131, 140, 150) are 3/10 = 30 % over.
        // The five within it (100, 115, 130, 125, 100) are 50.0 in zone, and the highest rate 150
        // against the lower bound 100 is 150 %.
        MotionSummaryActivity summary = summaryOf(90, 100, 115, 130, 131, 140, 125, 99, 100, 150);
        assertEquals("超过靶心率时间占比：[30%]", text(summary, R.id.tv_yd_chaoguobaxinlv));
        assertEquals("最高心率达到靶心率：[150%]", text(summary, R.id.tv_yd_zuigaodadaobaxinlv));
        summary.findViewById(R.id.tv_save).performClick();
        // Waits until the upload has written a measures row before reading it.
        waitUntil(() -> {
            synchronized (rule.server.store) {
                return !rule.server.store.table("measures").isEmpty();
            }
        });
        JsonArray content;
        synchronized (rule.server.store) {
            content = rule.server.store.table("measures").get(0).getAsJsonArray("content");
        }
        assertEquals("靶心率占比", content.get(4).getAsJsonObject().get("name").getAsString());
        assertEquals("50.0", content.get(4).getAsJsonObject().get("value").getAsString());
        // Entry 3 is the duration: the actual "10分钟" is sent as 600 seconds.
        assertEquals("600", content.get(3).getAsJsonObject().get("value").getAsString());
    }

    /**
     * Reads one field of a rehab task as a string, or "" while the task row is absent, so it can
     * be polled in waitUntil.
     */
    private String field(String rehabId, String name) {
        synchronized (rule.server.store) {
            JsonObject t = rule.server.store.find("rehab_tasks", "rehab_id", rehabId);
            return t == null ? "" : t.get(name).getAsString();
        }
    }
}
