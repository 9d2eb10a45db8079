/*
 * Tests the main screen after a real login through the launcher, the consent dialog and the login
 * form. Each test seeds the server replacement's store, logs in, then idles the main looper until
 * the fragments or dialogs show the seeded data. The three tab fragments are read from static
 * fields of MainActivity and switched by clicking children of its tab layout: child 0 is Home, 1
 * is Health and 2 is My. Taps go through the rule's tap, which waits out the double-tap guard, and
 * started consumes each started intent so that the next check sees only its own.
 */
package com.rennevex.knxmember;

import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.loginScreen;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.shows;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.dialogs.MainDialog;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.login.LoginOutActivity;
import com.rennevex.knxmember.measure.BOMeaActivity;
import com.rennevex.knxmember.measure.BPMeaActivity;
import com.rennevex.knxmember.measure.BSMeaActivity;
import com.rennevex.knxmember.member_fragment.member_diary.PersonalDiaryActivity;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.EcgDataBaseActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.HealthTrendsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.RemindActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.BindHeartInstrumentFirstActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.health.HealthAssessmentHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.health.HealthRecordActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.inr.INRInputActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.medication.FuYaoTiXingLieBiaoActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.NewSeekHelpActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.OrderHelpHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_my.ForAppActivity;
import com.rennevex.knxmember.member_fragment.member_my.MyEquipmentActivity;
import com.rennevex.knxmember.member_fragment.member_my.NewsMessageActivity;
import com.rennevex.knxmember.member_fragment.member_my.NowServiceActivity;
import com.rennevex.knxmember.member_fragment.member_my.PersonCenterSettingActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.AccountActivity;
import com.rennevex.knxmember.member_fragment.member_my.customer_service.MyCustomerServiceActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.FamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.NewsFamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.MemberDeatilsFollowUpActivity;
import com.rennevex.knxmember.member_fragment.member_my.wearable_device.IntelligentWearActivity;
import com.rennevex.knxmember.member_fragment.member_my.work_rest.MyWorkRestActivity;
import com.rennevex.knxmember.member_fragment.member_train.WeightMeasurement1Activity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MoniterHeartRateSettingActivity;
import com.rennevex.knxmember.member_fragment.news.HealthMyselfActivity;
import com.rennevex.knxmember.member_fragment.news.HealthServiceActivity;
import com.rennevex.knxmember.member_fragment.news.JiHuoActivity;
import com.rennevex.knxmember.ui.NoviceGuideFirstActivity;
import com.rennevex.knxmember.ui.NoviceGuideSecondActivity;
import com.rennevex.knxmember.ui.NoviceGuideThirdActivity;

import java.time.LocalDate;

import knxserver.AccountApi;
import knxserver.HomeApi;
import knxserver.MyApi;
import knxserver.TrainApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity after login, its start checks, and the Home / Health / My tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * The login form is filled with these, so they must match what member() registers.
     */
    private static final String PHONE = "13900000021";
    private static final String PASSWORD = "Abc12345";

    /**
     * Gives each test a fresh server with every host of the app pointed at it, and sets the
     * double-tap guard's clock back to zero.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Registers the member with a complete profile and returns its member_id, but does not sign
     * in; logIn() does that through the screens.
     */
    private String member() {
        return AccountApi.addMember(rule.server, PHONE, PASSWORD, "李四", true);
    }

    /** Launcher → privacy consent → password login → MainActivity, as a user goes. */
    private MainActivity logIn() {
        LoginActivity login = loginScreen();
        KnxServerRule.logIn(login, PHONE, PASSWORD);
        // The password login is answered from OkHttp's threads, so the main screen is opened only
        // once the login screen has started it.
        return openWhenStarted(login, MainActivity.class);
    }

    /** After login Home shows the server's data; the tabs switch to Health and My with theirs. */
    @Test
    public void tabsShowTheServersData() {
        // Seeds a banner, a relative, an unread notice, an ECG service with service_ecg 5, a
        // health package and one measurement task before logging in, so every figure checked later
        // comes from the server.
        String id = member();
        HomeApi.addContent(rule.server, "banners", "title", "冬季护心讲座", "img", "", "url", "");
        MyApi.addRelative(rule.server, id, "", "王五", "1", "1950-01-01");
        // The store is locked because the server reads it from its own threads; the notice body
        // and the figure 5 reappear in the checks below.
        synchronized (rule.server.store) {
            JsonObject notice = new JsonObject();
            notice.addProperty("uid", id);
            notice.addProperty("notice_type", "2");
            notice.addProperty("body", "请按时服用阿司匹林");
            notice.addProperty("read_status", "0");
            rule.server.store.table("notices").add(notice);
            JsonObject service = new JsonObject();
            service.addProperty("member_id", id);
            service.addProperty("service_ecg", "5");
            service.addProperty("status", "1");
            rule.server.store.table("ecg_service").add(service);
        }
        LocalDate today = LocalDate.now();
        // The package runs from yesterday to thirty days ahead, so today's 08:00 task falls inside
        // it.
        TrainApi.addHealthPackage(rule.server, id, today.minusDays(1).toString(), today.plusDays(30).toString());
        JsonObject task = new JsonObject();
        task.addProperty("category", "3");
        task.addProperty("measure_type", "1");
        task.addProperty("quantum", "1次");
        task.addProperty("type", "血压测量");
        TrainApi.addTask(rule.server, id, today.toString(), "08:00", task);
        logIn();

        View home = MainActivity.trainFragment.getView();
        // The wait holds until the ECG count, the notice and the banner title are all there,
        // whichever arrives last.
        waitUntil(() -> "5".contentEquals(text(home, R.id.tv_ecg_num)) && shows(home, "请按时服用阿司匹林") && shows(home, "冬季护心讲座"));
        // Home stays the shown tab after login: the other two fragments must be hidden.
        assertShown(MainActivity.trainFragment);

        // Clicking the tab's child view switches fragments; assertShown then checks that exactly
        // this one is visible.
        MainActivity.tabLayout.getChildAt(1).performClick();
        assertShown(MainActivity.docotorFragment);
        View health = MainActivity.docotorFragment.getView();
        waitUntil(() -> shows(health, "血压测量") && shows(health, "1次"));

        MainActivity.tabLayout.getChildAt(2).performClick();
        assertShown(MainActivity.myFragment);
        View my = MainActivity.myFragment.getView();
        // My shows the member's name, the relative's name added above and the same ECG figure 5 as
        // Home.
        waitUntil(() -> shows(my, "李四") && shows(my, "王五") && "5".contentEquals(text(my, R.id.tv_ecg_number)));
        // The phone line is composed as 手机号： followed by the number, so this member reads
        // 手机号：13900000021.
        assertEquals("手机号：" + PHONE, text(my, R.id.fragment_my_number));
    }

    /** Home asks for the notices twice on its first display; its marquee still shows each notice once. */
    @Test
    public void homeMarqueeShowsEachNoticeOnce() {
        String id = member();
        synchronized (rule.server.store) {
            JsonObject notice = new JsonObject();
            notice.addProperty("uid", id);
            notice.addProperty("notice_type", "2");
            notice.addProperty("body", "请按时服用阿司匹林");
            notice.addProperty("read_status", "0");
            rule.server.store.table("notices").add(notice);
        }
        logIn();
        ViewGroup marquee = MainActivity.trainFragment.getView().findViewById(R.id.upview2);
        waitUntil(() -> shows(marquee, "请按时服用阿司匹林"));
        // After the notice first shows, about a second of real time (50 rounds of 20 ms) lets the
        // second notices answer land; had it appended its rows, the marquee would hold 2 children,
        // not 1.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertEquals(1, marquee.getChildCount());
    }

    /** A name of exactly six characters shows whole on the My tab, without an ellipsis. */
    @Test
    public void myTabShowsSixCharacterNameWhole() {
        AccountApi.addMember(rule.server, PHONE, PASSWORD, "欧阳明月清风", true);
        logIn();
        MainActivity.tabLayout.getChildAt(2).performClick();
        View my = MainActivity.myFragment.getView();
        // Waits for any text rather than the full name, so a shortened name fails the equality
        // below instead of timing out.
        waitUntil(() -> !text(my, R.id.fragment_my_name).isEmpty());
        assertEquals("欧阳明月清风", text(my, R.id.fragment_my_name));
    }

    /** A medicine task of today whose name has two characters shows on the Health tab. */
    @Test
    public void healthTabShowsTwoCharacterMedicineTask() {
        String id = member();
        LocalDate today = LocalDate.now();
        TrainApi.addHealthPackage(rule.server, id, today.minusDays(1).toString(), today.plusDays(30).toString());
        JsonObject task = new JsonObject();
        // This is the medicine task the test names, built as category 1 with perform_type 1; the
        // first test's measurement task uses category 3 and measure_type instead.
        task.addProperty("category", "1");
        task.addProperty("perform_type", "1");
        task.addProperty("quantum", "1片");
        task.addProperty("type", "速尿");
        TrainApi.addTask(rule.server, id, today.toString(), "08:00", task);
        logIn();

        MainActivity.tabLayout.getChildAt(1).performClick();
        View health = MainActivity.docotorFragment.getView();
        waitUntil(() -> shows(health, "速尿"));
    }

    /** Without a bound recorder Home offers 绑定设备 and hides the bound recorder's row, whose tap opens that device's page. */
    @Test
    public void withoutRecorderHomeHidesTheBoundRecordersRow() {
        member();
        logIn();
        View home = MainActivity.trainFragment.getView();
        // isShown needs the view and every ancestor to be visible, so this also proves that the
        // rows sit inside the shown Home fragment.
        assertTrue(home.findViewById(R.id.bind1).isShown());
        assertFalse(home.findViewById(R.id.bind).isShown());
    }

    /** Without a stored session MainActivity sends the user to log in again (code 1309). */
    @Test
    public void withoutSessionGoesToLoginOut() {
        // Built directly, with no login before it, so no session is stored and the screen sends
        // the user away at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent carries the code as a String extra; a missing extra makes getStringExtra
        // return null and fails the equality.
        assertEquals("1309", started(main, LoginOutActivity.class).getStringExtra("code"));
    }

    /** app_log refuses a disabled account: the start stops at the account-disabled dialog. */
    @Test
    public void disabledAccountIsStopped() {
        String id = member();
        synchronized (rule.server.store) {
            // The member's row is flagged in place before login, so the server's later checks see
            // it disabled.
            rule.server.store.find("members", "member_id", id).addProperty("disabled", "1");
        }
        logIn();
        // Only a showing MainDialog that carries 该账号已被禁用 ends the wait.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MainDialog && d.isShowing()
                && shows(d.getWindow().getDecorView(), "该账号已被禁用")));
    }

    /**
     * On start: the "no ECG uploaded" notice, the renewal offer of a service ending within a week and a
     * newer version (forced: no "later") show; started again the same day, none of them shows.
     */
    @Test
    public void startRemindersShowOncePerDay() {
        String id = member();
        HomeApi.addContent(rule.server, "ecg_end", "img", "", "title", "上传心电", "url", "");
        // key_ind 1 marks the version as forced, which shows below as a hidden cancel button.
        HomeApi.addContent(rule.server, "versions", "app", "2", "version_name", "9.9.9", "memo", "修复问题",
                "url", rule.server.url() + "/knxMember.apk", "key_ind", "1");
        LocalDate today = LocalDate.now();
        // The service ends three days from now, inside the week that the renewal offer covers.
        MyApi.addService(rule.server, id, "心电评估服务", 3, 10, today.minusDays(20).toString(), today.plusDays(3).toString());
        MainActivity main = logIn();

        // Each of the three dialogs is found by a view id it contains rather than by its text.
        waitUntil(() -> dialogShowing(R.id.ecg_end_img) != null && dialogShowing(R.id.remind_item_btn) != null
                && dialogShowing(R.id.tv_version) != null);
        Dialog remind = dialogShowing(R.id.remind_item_btn);
        assertEquals("立即续费", text(remind.getWindow().getDecorView(), R.id.remind_item_btn));
        assertEquals("心电评估服务", text(remind.getWindow().getDecorView(), R.id.remind_item_name));
        View update = dialogShowing(R.id.tv_version).getWindow().getDecorView();
        assertEquals("版本：9.9.9", text(update, R.id.tv_version));
        // GONE rather than INVISIBLE: the forced update leaves the user no button to put it off.
        assertEquals(View.GONE, update.findViewById(R.id.tv_cancel).getVisibility());

        // Forgets the first start's dialogs, so the checks below see only what the second start
        // shows.
        ShadowDialog.reset();
        // A second MainActivity on the same intent stands for starting the app again on the same
        // day.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        // the start's requests go out before Home's; once Home shows the server's figures, any answer has arrived
        waitUntil(() -> MainActivity.trainFragment.getView() != null && !text(MainActivity.trainFragment.getView(), R.id.tv_ecg_num).isEmpty());
        // One more idle runs any dialog show that was posted alongside Home's answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogShowing(R.id.ecg_end_img));
        assertNull(dialogShowing(R.id.remind_item_btn));
        assertNull(dialogShowing(R.id.tv_version));
    }

    /** Home's "全部" (broadcast ECGDOCTOR) opens Health; ECGDOCTORTASK opens My. */
    @Test
    public void broadcastsSwitchTabs() {
        member();
        MainActivity main = logIn();
        // tap waits 1.1 s of real time first, so the guard counts no earlier tap against this one.
        tap(MainActivity.trainFragment.getView().findViewById(R.id.az_quanbu));
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(MainActivity.docotorFragment);
        // The broadcast reaches MainActivity's receiver only when the looper idles, hence the idle
        // before the check.
        main.sendBroadcast(new Intent("ECGDOCTORTASK"));
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(MainActivity.myFragment);
    }

    /** Every shortcut of the three tabs starts the screen it names. */
    @Test
    public void shortcutsStartTheirScreens() {
        member();
        Context app = RuntimeEnvironment.getApplication();
        // Location, phone-state and storage permissions are granted and GPS is turned on before
        // any tap, so these screens are reached as by a user who has allowed them.
        grant("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = logIn();
        View home = MainActivity.trainFragment.getView();
        // Each row pairs a view id with the activity class its tap must start; several links lead
        // to InformationDetailsActivity.
        Object[][] homeShortcuts = {
                {R.id.az_tizhong, WeightMeasurement1Activity.class}, {R.id.az_xinlv, MoniterHeartRateSettingActivity.class},
                {R.id.az_xiongtong, NewSeekHelpActivity.class}, {R.id.az_xuetang, BSMeaActivity.class},
                {R.id.az_xueya, BPMeaActivity.class}, {R.id.az_xueyang, BOMeaActivity.class},
                {R.id.az_yuebao, InformationDetailsActivity.class}, {R.id.bind1, BindHeartInstrumentFirstActivity.class},
                {R.id.iv_caozuo_zhinan, InformationDetailsActivity.class}, {R.id.iv_chuandai_yanshi, InformationDetailsActivity.class},
                {R.id.iv_shiyong_jiaoxue, InformationDetailsActivity.class}, {R.id.iv_xinshou_jiaoxue, NoviceGuideFirstActivity.class},
                {R.id.relative_message, NewsMessageActivity.class}, {R.id.trend, HealthMyselfActivity.class},
                {R.id.rela_ecg_verify_emergency, EcgDataBaseActivity.class}, {R.id.presentation, HealthServiceActivity.class}};
        checkShortcuts(main, home, homeShortcuts);

        MainActivity.tabLayout.getChildAt(1).performClick();
        Object[][] healthShortcuts = {
                {R.id.relatvie_task, RemindActivity.class}, {R.id.az_xueyang, BOMeaActivity.class},
                {R.id.az_xueya, BPMeaActivity.class}, {R.id.az_xuetang, BSMeaActivity.class},
                {R.id.az_tizhong, WeightMeasurement1Activity.class}, {R.id.az_xinlv, MoniterHeartRateSettingActivity.class},
                {R.id.az_inr, INRInputActivity.class}, {R.id.az_jiankang, HealthTrendsActivity.class},
                {R.id.az_xiongtong, NewSeekHelpActivity.class}, {R.id.az_yuebao, InformationDetailsActivity.class},
                {R.id.az_dangan, HealthRecordActivity.class}, {R.id.az_riji, PersonalDiaryActivity.class},
                {R.id.az_cepin, HealthAssessmentHistoryActivity.class}, {R.id.az_yongyao, FuYaoTiXingLieBiaoActivity.class},
                {R.id.az_suifang, MemberDeatilsFollowUpActivity.class}, {R.id.az_tixing, MyWorkRestActivity.class}};
        checkShortcuts(main, MainActivity.docotorFragment.getView(), healthShortcuts);

        MainActivity.tabLayout.getChildAt(2).performClick();
        Object[][] myShortcuts = {
                {R.id.seek_help_history, OrderHelpHistoryActivity.class}, {R.id.my_followup, MemberDeatilsFollowUpActivity.class},
                {R.id.ll_fuwu, NowServiceActivity.class}, {R.id.account, PersonCenterSettingActivity.class},
                {R.id.order, InformationDetailsActivity.class}, {R.id.about, ForAppActivity.class},
                {R.id.my_rest_realtive, MyWorkRestActivity.class}, {R.id.message, NewsMessageActivity.class},
                {R.id.customer_service, MyCustomerServiceActivity.class}, {R.id.my_relative, AccountActivity.class},
                {R.id.fragment_my_equ, IntelligentWearActivity.class}, {R.id.tv_jihuofuwu, JiHuoActivity.class},
                {R.id.rl_bluetooth, MyEquipmentActivity.class}, {R.id.health_newspaper, InformationDetailsActivity.class},
                {R.id.my_family, FamilyMemberActivity.class}, {R.id.tv_phone_yes, NewsFamilyMemberActivity.class},
                {R.id.relative_knx_shop, InformationDetailsActivity.class}};
        checkShortcuts(main, MainActivity.myFragment.getView(), myShortcuts);

        // ECG collection without a bound recorder, for a member who never uploaded: the novice guide is offered
        MainActivity.tabLayout.getChildAt(0).performClick();
        sleep(500);
        tap(home.findViewById(R.id.knx_ecg_acquisition));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_learn).performClick();
        // started consumes the guide's intent and fails if another screen was started instead.
        started(main, NoviceGuideFirstActivity.class);
    }

    /** A closed MainActivity no longer answers the tab broadcasts. */
    @Test
    public void closedMainStopsListening() {
        member();
        Intent start = logIn().getIntent();
        Robolectric.buildActivity(MainActivity.class, start).setup().destroy();
        // Two MainActivity instances were created and the second destroyed; one ECGDOCTOR receiver
        // left means only the living first one still listens.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ECGDOCTOR")).size());
    }

    /** Closed guide pages open no page on a later guide broadcast. */
    @Test
    public void closedGuidePagesStopListening() {
        // Each page is created and destroyed at once, so any receiver it registered had the chance
        // to be removed.
        Robolectric.buildActivity(NoviceGuideFirstActivity.class).setup().destroy();
        Robolectric.buildActivity(NoviceGuideSecondActivity.class).setup().destroy();
        Robolectric.buildActivity(NoviceGuideThirdActivity.class).setup().destroy();
        // With all three pages destroyed, this RentDevice 1 broadcast must start nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("NoviceGuideFirst").putExtra("RentDevice", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The open second (and third) guide page, on a guide broadcast, gives way to the page it opens. */
    @Test
    public void secondGuidePageIsReplacedOnTheGuideBroadcast() {
        NoviceGuideSecondActivity second = Robolectric.buildActivity(NoviceGuideSecondActivity.class).setup().get();
        NoviceGuideThirdActivity third = Robolectric.buildActivity(NoviceGuideThirdActivity.class).setup().get();
        // RentDevice 0 this time; both live pages must call finish in answer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("NoviceGuideFirst").putExtra("RentDevice", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        // isFinishing is true once finish has been called, even before the activity is destroyed.
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
    }

    /** Collecting from the guide's last step without a bound recorder says so. */
    @Test
    public void guideCollectWithoutRecorder() {
        grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        NoviceGuideThirdActivity third = Robolectric.buildActivity(NoviceGuideThirdActivity.class).setup().get();
        ((ViewPager) third.findViewById(R.id.viewPager)).setCurrentItem(403);
        tap(third.findViewById(R.id.tv_collection));
        // The toast text is the only outcome checked; no screen start is asserted.
        assertEquals("未绑定心电采集设备", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps each shortcut in order and idles so the click's start happens. started then checks and
     * consumes that intent, so each pair is judged by its own screen. Every tap waits at least 1.1
     * s of real time, so the 16 Home shortcuts alone take over 17 s.
     */
    private static void checkShortcuts(Activity main, View tab, Object[][] shortcuts) {
        for (Object[] s : shortcuts) {
            tap(tab.findViewById((Integer) s[0]));
            shadowOf(Looper.getMainLooper()).idle();
            // The unchecked cast holds because every second entry in the shown arrays is an
            // Activity class.
            started(main, (Class<? extends Activity>) s[1]);
        }
    }

    /**
     * Turns InterruptedException into an AssertionError so test code can sleep without a throws
     * clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Finds a dialog by a view id it contains rather than by text, unlike
     * KnxServerRule.dialogShowing. Returns the first showing match in the order shown, or null if
     * none matches.
     */
    private static Dialog dialogShowing(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Idles first so pending fragment transactions commit. Then each of the three fragments must
     * be hidden exactly when it is not the expected one; a failure names the fragment's class.
     */
    private static void assertShown(Fragment shown) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : new Fragment[]{MainActivity.trainFragment, MainActivity.docotorFragment, MainActivity.myFragment}) {
            assertEquals(f.getClass().getSimpleName(), f != shown, f.isHidden());
        }
        assertFalse(shown.isHidden());
    }
}
