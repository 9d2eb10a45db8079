/*
 * Exercises the medication reminder flows against the fake server held by KnxServerRule. A
 * signed-in user picks a library drug, sets days, times and a dose, and saves. The test then
 * checks the stored reminder, the AlarmManager schedule, the notification ReminderReceiver posts,
 * and deleting from the list screen. Each screen the app starts for a result is built by hand from
 * the captured intent, and its result is fed back with receiveResult, so the order of steps
 * follows the real navigation. Server state is read through DrugApi, or through the raw store
 * tables while holding the store's monitor.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import static com.rennevex.knxmember.KnxServerRule.clickText;
import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.RemindActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.WheelView;
import com.rennevex.knxmember.member_fragment.member_train.reminder.ReminderReceiver;
import com.rennevex.knxmember.member_fragment.member_train.weight.MorningMedicationActivity;

import knxserver.DrugApi;
import knxserver.TrainApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedicationJobTest {
    /**
     * Supplies the server, sign-in and seeding helpers. Each test signs in with its own account
     * number.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * A drug from the library with a dose on Mondays and Wednesdays becomes a reminder in the
     * list with its weekly alarms, whose firing shows the reminder; deleting it empties the list.
     */
    @Test
    public void addDrugGetItsReminderDeleteIt() throws Exception {
        // signIn returns the user id, which DrugApi.reminders takes later to read this user's
        // reminders.
        String uid = rule.signIn("13900001001", "Abc12345", "张三");
        DrugApi.addLibraryDrug(rule.server, "阿司匹林肠溶片", "拜阿司匹灵", "100mg", "片", "口服", "拜耳");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FuYaoTiXingLieBiaoActivity list = Robolectric.buildActivity(FuYaoTiXingLieBiaoActivity.class).setup().get();
        // The empty-state view turns visible once the empty list has loaded, so adding starts from
        // a known empty list.
        waitUntil(() -> list.findViewById(R.id.rl_kongshuju).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.tv_tianjia).performClick();
        // The list starts the add screen for a result. The captured request is kept so the add
        // screen's result can be delivered back to the list near the end.
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        AddDrugActivity add = Robolectric.buildActivity(AddDrugActivity.class, toAdd.intent).setup().get();

        add.findViewById(R.id.rl_drug_name).performClick();
        ShadowActivity.IntentForResult toLibrary = shadowOf(add).getNextStartedActivityForResult();
        SelfDrugStorageActivity library = Robolectric.buildActivity(SelfDrugStorageActivity.class, toLibrary.intent).setup().get();
        ListView drugs = ((PullToRefreshListView) library.findViewById(R.id.lv_yaopinku)).getRefreshableView();
        // Two entries are awaited for the one seeded drug, and the drug is clicked at position 1,
        // not 0.
        waitUntil(() -> drugs.getCount() == 2);
        drugs.performItemClick(null, 1, 0);
        // Choosing a drug finishes the library screen. Its result code and intent are then handed
        // to the add screen by hand, since these activities are built separately.
        assertTrue(library.isFinishing());
        shadowOf(add).receiveResult(toLibrary.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        // The name is shown as the drug name followed by the trade name in parentheses.
        assertEquals("阿司匹林肠溶片(拜阿司匹灵)", ((TextView) add.findViewById(R.id.tv_drug_name)).getText().toString());

        add.findViewById(R.id.rl_frequency).performClick();
        ShadowActivity.IntentForResult toDays = shadowOf(add).getNextStartedActivityForResult();
        SheZhiFuYaoPinCiActivity days = Robolectric.buildActivity(SheZhiFuYaoPinCiActivity.class, toDays.intent).setup().get();
        // rl_meizhou switches to weekly mode, tv_zhouyi and tv_zhousan toggle the two days, and
        // tv_wancheng returns the choice.
        days.findViewById(R.id.rl_meizhou).performClick();
        days.findViewById(R.id.tv_zhouyi).performClick();
        days.findViewById(R.id.tv_zhousan).performClick();
        days.findViewById(R.id.tv_wancheng).performClick();
        shadowOf(add).receiveResult(toDays.intent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        assertEquals("周一、三", ((TextView) add.findViewById(R.id.tv_frequency)).getText().toString());

        // Confirming the time dialog opens the dose dialog. With wheel_fraction set to item 3 and
        // confirmed, the dosage is stored as 1.5.
        add.findViewById(R.id.tv_add_time).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Dialog dose = ShadowDialog.getLatestDialog();
        ((WheelView) dose.findViewById(R.id.wheel_fraction)).setCurrentItem(3);
        clickText(dose.getWindow().getDecorView(), "确定");
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);

        List<JsonObject> saved = DrugApi.reminders(rule.server, uid);
        assertEquals(1, saved.size());
        // Days are stored as numbers, each followed by a comma: Monday 1 and Wednesday 3 give
        // "1,3,".
        assertEquals("1,3,", saved.get(0).get("frequency").getAsString());
        assertEquals("[\"1.5\"]", saved.get(0).get("dosage").getAsString());
        // perform_time is JSON array text such as ["08:00"]. substring(2, 7) skips the opening
        // bracket and quote and keeps the five HH:mm characters, which the notification must show
        // as its sub text.
        String time = saved.get(0).get("perform_time").getAsString().substring(2, 7);

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One alarm per chosen day, each repeating every 7 days: two days give two alarms.
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        }
        // The intent saved in the next alarm's PendingIntent is passed straight to
        // ReminderReceiver, standing in for the alarm firing. The reminder is expected as
        // notification id 1.
        new ReminderReceiver().onReceive(app, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("吃药提醒阿司匹林肠溶片(拜阿司匹灵)", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(time, shown.extras.getString(Notification.EXTRA_SUB_TEXT));

        // Only now does the list receive the add screen's result code. The data is null, so the
        // list must reload the reminder from the server itself.
        shadowOf(list).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        ListView reminders = list.findViewById(R.id.listview);
        waitUntil(() -> reminders.getCount() == 1);
        // Builds the first row straight from the adapter, so its texts can be read and its delete
        // icon clicked.
        View row = reminders.getAdapter().getView(0, null, reminders);
        assertEquals("用药频次：周一、三", ((TextView) row.findViewById(R.id.tv_fuyao_pinci)).getText().toString());
        row.findViewById(R.id.iv_delete_fuyao).performClick();
        // btn_commit confirms the delete dialog. Both the list and the server must then end up
        // empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> reminders.getCount() == 0);
        assertTrue(DrugApi.reminders(rule.server, uid).isEmpty());
    }

    /** Editing a daily reminder to Mondays only leaves just the Monday alarm: the daily one goes. */
    @Test
    public void editingAReminderReplacesItsAlarms() throws Exception {
        String uid = rule.signIn("13900001002", "Abc12345", "张三");
        DrugApi.addLibraryDrug(rule.server, "阿司匹林肠溶片", "拜阿司匹灵", "100mg", "片", "口服", "拜耳");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FuYaoTiXingLieBiaoActivity list = Robolectric.buildActivity(FuYaoTiXingLieBiaoActivity.class).setup().get();
        waitUntil(() -> list.findViewById(R.id.rl_kongshuju).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.tv_tianjia).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        AddDrugActivity add = Robolectric.buildActivity(AddDrugActivity.class, toAdd.intent).setup().get();
        add.findViewById(R.id.rl_drug_name).performClick();
        ShadowActivity.IntentForResult toLibrary = shadowOf(add).getNextStartedActivityForResult();
        SelfDrugStorageActivity library = Robolectric.buildActivity(SelfDrugStorageActivity.class, toLibrary.intent).setup().get();
        ListView drugs = ((PullToRefreshListView) library.findViewById(R.id.lv_yaopinku)).getRefreshableView();
        waitUntil(() -> drugs.getCount() == 2);
        drugs.performItemClick(null, 1, 0);
        shadowOf(add).receiveResult(toLibrary.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        add.findViewById(R.id.tv_add_time).performClick();
        // Two confirms accept the time dialog and the default dose without picking days. That
        // yields an every-day reminder with one daily alarm.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());

        shadowOf(list).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        ListView reminders = list.findViewById(R.id.listview);
        waitUntil(() -> reminders.getCount() == 1);
        KnxServerRule.later();
        // Tapping the row opens the add screen for a result with the saved reminder. The wait on
        // the name shows the reminder's data has loaded.
        reminders.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
        AddDrugActivity edit = Robolectric.buildActivity(AddDrugActivity.class, toEdit.intent).setup().get();
        waitUntil(() -> "阿司匹林肠溶片(拜阿司匹灵)".contentEquals(((TextView) edit.findViewById(R.id.tv_drug_name)).getText()));
        edit.findViewById(R.id.rl_frequency).performClick();
        ShadowActivity.IntentForResult toDays = shadowOf(edit).getNextStartedActivityForResult();
        SheZhiFuYaoPinCiActivity days = Robolectric.buildActivity(SheZhiFuYaoPinCiActivity.class, toDays.intent).setup().get();
        days.findViewById(R.id.rl_meizhou).performClick();
        days.findViewById(R.id.tv_zhouyi).performClick();
        days.findViewById(R.id.tv_wancheng).performClick();
        shadowOf(edit).receiveResult(toDays.intent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);

        // Monday alone is stored as "1,". The earlier daily alarm must be gone, leaving one weekly
        // alarm.
        assertEquals("1,", DrugApi.reminders(rule.server, uid).get(0).get("frequency").getAsString());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms.getScheduledAlarms().get(0).getIntervalMs());
    }

    /** A second delete confirmed after the first one's answer removes the reminder its row showed. */
    @Test
    public void twoQuickDeletesRemoveBothReminders() throws Exception {
        String uid = rule.signIn("13900001003", "Abc12345", "张三");
        // Seeds two every-day reminders straight into the store while holding its monitor. Each
        // gets an id from newId, an empty deleted field, and JSON array text for the time and the
        // dose.
        synchronized (rule.server.store) {
            for (String name : new String[]{"阿司匹林肠溶片", "阿托伐他汀钙片"}) {
                JsonObject r = new JsonObject();
                r.addProperty("project_id", rule.server.store.newId("drug_reminder"));
                r.addProperty("uid", uid);
                r.addProperty("deleted", "");
                r.addProperty("name", name);
                r.addProperty("units", "片");
                r.addProperty("frequency", "0,1,2,3,4,5,6");
                r.addProperty("perform_time", "[\"08:00\"]");
                r.addProperty("dosage", "[\"1\"]");
                rule.server.store.table("drug_reminders").add(r);
            }
        }
        FuYaoTiXingLieBiaoActivity list = Robolectric.buildActivity(FuYaoTiXingLieBiaoActivity.class).setup().get();
        ListView reminders = list.findViewById(R.id.listview);
        waitUntil(() -> reminders.getCount() == 2);
        // Both rows are built before either delete, so each keeps the reminder it showed even
        // after the list reloads.
        View first = reminders.getAdapter().getView(0, null, reminders);
        View second = reminders.getAdapter().getView(1, null, reminders);

        first.findViewById(R.id.iv_delete_fuyao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        // The second confirm dialog is opened before the first delete has its answer. It is
        // confirmed only after the list shows one entry, and it must still remove the second
        // reminder.
        second.findViewById(R.id.iv_delete_fuyao).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        waitUntil(() -> reminders.getCount() == 1);
        confirm.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> reminders.getCount() == 0);
        assertTrue(DrugApi.reminders(rule.server, uid).isEmpty());
    }

    /** A plan's drug without a spec marked as not taken on its reminder screen: the record names its unit once. */
    @Test
    public void drugWithoutSpecNotTakenNamesItsUnitOnce() {
        String uid = rule.signIn("13900001004", "Abc12345", "张三");
        LocalDate today = LocalDate.now();
        // The package runs from ten days back to twenty days ahead, so today falls inside it and a
        // task for today at 12:00 can appear.
        TrainApi.addHealthPackage(rule.server, uid, today.minusDays(10).toString(), today.plusDays(20).toString());
        JsonObject drug = new JsonObject();
        // The drug has dosage and units but no spec field, which is the case under test.
        for (String[] f : new String[][]{{"category", "1"}, {"perform_type", "1"}, {"type", "阿司匹林"},
                {"drug_name", "阿司匹林"}, {"dosage", "1"}, {"units", "片"}}) {
            drug.addProperty(f[0], f[1]);
        }
        TrainApi.addTask(rule.server, uid, today.toString(), "12:00", drug);
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // the list reloads 800 ms after onResume
        ListView tasks = remind.findViewById(R.id.lv_family_member);
        // More than one item is awaited before the item at position 1 is clicked.
        waitUntil(() -> tasks.getAdapter().getCount() > 1);
        KnxServerRule.later();
        tasks.performItemClick(null, 1, 1);
        MorningMedicationActivity reminder = open(remind, MorningMedicationActivity.class);
        ListView drugs = reminder.findViewById(R.id.morning_listView);
        // Marks the first drug as not taken and confirms with queren. The reminder screen then
        // finishes once its result is written.
        drugs.getAdapter().getView(0, null, drugs).findViewById(R.id.morning_no_take).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queren).performClick();
        waitUntil(reminder::isFinishing);
        synchronized (rule.server.store) {
            // Traced against the expected body: the dose and unit appear in brackets before the
            // name, and after the name the unit appears once more, but only once.
            assertEquals("未用药：[1片]阿司匹林，片。", rule.server.store.table("rehab_results").get(0).get("body").getAsString());
        }
    }
}
