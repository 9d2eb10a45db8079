/*
 * Drives the ECG features of the member app under Robolectric against the test server held by the
 * rule. Every test logs in a newly added member through logIn. Records are seeded either through
 * the app's own screens or straight through upload() and evaluate(). Each test then checks both
 * the screens and the server's store. Report tabs are found by fragment tag (hbv evaluated, pe
 * pending, ne self-check), and row() waits for a tab's page before building a row. logIn,
 * evaluate, only and deletesARecording read or change the store under its lock.
 */
package com.rennevex.knxmember.ecg;

import static com.rennevex.knxmember.KnxServerRule.clickText;
import static com.rennevex.knxmember.KnxServerRule.dialogShowing;
import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.later;
import static com.rennevex.knxmember.KnxServerRule.loginScreen;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bm.library.PhotoView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ECGData;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.EcgDataBaseActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.NewsEcgDataBaseActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.NewsMessageEcgDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.HeartRateActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.SampleVideoActivity;
import com.rennevex.knxmember.member_fragment.member_my.EcgMessageDetailsActivity;
import com.rennevex.knxmember.ui.EcgCollectingActivity;
import com.rennevex.knxmember.ui.EcgPictureActivity;
import com.rennevex.knxmember.ui.EcgPlaybackActivity;
import com.rennevex.knxmember.utils.Sputil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import knxserver.AccountApi;
import knxserver.KnxServer;
import knxserver.MyApi;
import knxserver.Store;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Upload an ECG, the report lists, a report and its picture, playback, deletion, the evaluation quota. */
@RunWith(RobolectricTestRunner.class)
public class EcgJobTest {
    /**
     * Phone and password of the member that logIn adds afresh in every test and then types into
     * the login screen.
     */
    private static final String PHONE = "13900000051";
    private static final String PASSWORD = "Abc12345";

    @Rule
    public KnxServerRule rule = new KnxServerRule();
    /**
     * Id returned by addMember in logIn; upload() puts it in both the URL path and the form, and
     * the assertions compare stored rows against it.
     */
    private String member;

    /**
     * A member with n evaluations left (none: no service record) who allowed storage (ECG files), logged in
     * through Splash → Login → MainActivity.
     */
    private MainActivity logIn(int evaluations) {
        // Granted before any screen starts, so the screens that write ECG files find the
        // permission already held.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The returned id is the key that the ecg_service row and the uploaded ecg rows are filed
        // under.
        member = AccountApi.addMember(rule.server, PHONE, PASSWORD, "李四", true);
        // With 0 evaluations no ecg_service row is added at all, so the upload screen shows 0次 and
        // a transfer to the doctor is refused, as withoutEvaluationsTheRecordingIsOnlySaved
        // expects.
        if (evaluations > 0) {
            synchronized (rule.server.store) {
                JsonObject service = new JsonObject();
                service.addProperty("member_id", member);
                // The count is stored as a string; each upload to the doctor lowers it by one,
                // e.g. 5 becomes "4" in the tests that check it.
                service.addProperty("service_ecg", String.valueOf(evaluations));
                service.addProperty("status", "1");
                rule.server.store.table("ecg_service").add(service);
            }
        }
        // Logs in on the real login screen and returns MainActivity once it has been started;
        // tests then reach Home and My through MainActivity's static fragments and tab layout.
        LoginActivity login = loginScreen();
        KnxServerRule.logIn(login, PHONE, PASSWORD);
        return openWhenStarted(login, MainActivity.class);
    }

    /** What the recording screen hands back (result 126): the recording of the bundled sample. */
    private static Intent recording() {
        ArrayList<ECGData> list = new ArrayList<>();
        // The file URI points into the app's assets, where test_ecg.bin is the same file that
        // testEcg() reads from src/main/assets; the 500 and "1/320" match the device_para that
        // upload() sends.
        list.add(new ECGData("test_ecg.bin", "file:///android_asset/test_ecg.bin", System.currentTimeMillis(), "C0:16:12:00:00:01",
                "1.0", "Brand", "Model", "1.0.0", "com.rennevex.knxmember", "Android15", "", "", "1", "1", 500, "1/320", "", ""));
        // The extra key must match the one the receiving screens read the recordings from.
        return new Intent().putParcelableArrayListExtra("ecg_finish_data_list", list);
    }

    /** The recording screen's result 126 reaches Home, which opens the upload screen on the recording. */
    private NewsUploadEcgSingleActivity recorded(MainActivity main) {
        // Hands the Home fragment the request and result codes directly, as the recording screen
        // would return them, instead of running the recorder.
        MainActivity.trainFragment.onActivityResult(10021, 126, recording());
        // open then picks up the screen that Home started in response.
        return open(main, NewsUploadEcgSingleActivity.class);
    }

    /** An ECG of the member sent as the upload screen sends it (reason "1" for the doctor, "2" to the report); its ecg_id. */
    private String upload(String reason, String physSign, byte[] bin) throws Exception {
        // Builds the multipart form the upload screen sends: the raw recording as file part ecg,
        // the reason, the physical state, the member id and the device parameters as a JSON
        // string.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ecg", "ecg.bin", RequestBody.create(MediaType.parse("application/octet-stream"), bin))
                .addFormDataPart("ecg_reason", reason).addFormDataPart("phys_sign", physSign).addFormDataPart("member", member)
                .addFormDataPart("device_para", "{\"amplitude\":\"1/320\",\"sample_base\":\"500\"}").build();
        // The member id appears both in the path and as a form field.
        Request request = new Request.Builder().url(rule.server.url() + KnxServer.V1 + "member/ecg/" + member + "/save").post(body).build();
        // try-with-resources closes the response; a reply without datas.ecg_id throws here and
        // fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("datas").get("ecg_id").getAsString();
        }
    }

    /** The doctor's evaluation (no part of the app): conclusion, level "1" (普通) and the report picture. */
    private void evaluate(String ecgId, String diagnosis) throws Exception {
        // A blank 60×40 PNG; because it is wider than it is high, reportListsAndAReport can tell
        // from the shown bitmap's width whether the picture was turned.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        synchronized (rule.server.store) {
            // Edits the stored row in place; status "1" moves a record to the evaluated tab (hbv),
            // whereas uploads to the doctor are stored with "2" and saved-only ones with "3".
            JsonObject r = rule.server.store.find("ecg", "ecg_id", ecgId);
            r.addProperty("status", "1");
            r.addProperty("diagnosis", diagnosis);
            // emergency "1" is what the report screen shows as 普通.
            r.addProperty("emergency", "1");
            r.addProperty("diag_time", "2025-03-01 10:30:00");
            // image_name and the stored file share one path, so the report's picture URL, server
            // url plus this path, resolves to the PNG written just below.
            r.addProperty("image_name", "/ecg_img/" + ecgId + ".png");
            rule.server.store.putFile("/ecg_img/" + ecgId + ".png", png.toByteArray());
        }
    }

    /** Playback, opened from the pending tab, of a recording that a member with 5 evaluations uploaded. */
    private EcgPlaybackActivity playUploadedRecording() throws Exception {
        // Reason "1" below files the recording under the pending tab, which is why the pe tab is
        // opened next.
        MainActivity main = logIn(5);
        // the first 2000 of the sample's 4000 frames (12 leads, 2 bytes each)
        upload("1", "胸闷", Arrays.copyOf(testEcg(), 2000 * 24));
        EcgDataBaseActivity home = reports(main);
        home.findViewById(R.id.pending_evaluation).performClick();
        // Taps the play control of the first pending row, built by row() once the pending page is
        // in.
        tap(row(home, "pe", 0).findViewById(R.id.tv_paly));
        EcgPlaybackActivity playback = openWhenStarted(home, EcgPlaybackActivity.class);
        // Running the main looper lets playback finish its first load before callers measure it or
        // tap it.
        shadowOf(Looper.getMainLooper()).idle();
        return playback;
    }

    private static byte[] testEcg() throws Exception {
        // Read from the source tree, relative to the directory the tests run in; these bytes are
        // the app asset that recording() points at.
        return Files.readAllBytes(Paths.get("src/main/assets/test_ecg.bin"));
    }

    /** Home's "ECG report" shortcut opens the lists of the logged-in member. */
    private static EcgDataBaseActivity reports(MainActivity main) {
        tap(MainActivity.trainFragment.getView().findViewById(R.id.rela_ecg_verify_emergency));
        return open(main, EcgDataBaseActivity.class);
    }

    /** Row i of the list the shown tab holds, once the server's page has arrived. */
    private static View row(Activity screen, String fragmentTag, int i) {
        // Tabs are fragments found by tag: hbv holds evaluated records, pe pending ones and ne
        // self-checks, as the tests' text checks show.
        Fragment tab = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(fragmentTag);
        ListView list = tab.getView().findViewById(R.id.all_order_listview1);
        // Waits until the page has at least i+1 rows; for i = 0 a single row is enough.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        // Builds a fresh row view from the adapter rather than taking the one on screen, so taps
        // reach the listeners the adapter sets on it.
        return list.getAdapter().getView(i, null, list);
    }


    private JsonObject only(String table) {
        synchronized (rule.server.store) {
            // Asserting exactly one row first makes a test fail here if an upload was stored twice
            // or not at all, instead of reading the wrong row.
            assertEquals(1, rule.server.store.table(table).size());
            return rule.server.store.table(table).get(0);
        }
    }

    /** The recording with its physical state and pacemaker answer goes to the doctor, taking one evaluation. */
    @Test
    public void uploadsTheRecordingForTheDoctor() throws Exception {
        NewsUploadEcgSingleActivity upload = recorded(logIn(5));
        TextView left = upload.findViewById(R.id.tv_ecg_number);
        // The remaining count comes from the server; 5 matches the ecg_service row that logIn(5)
        // added.
        waitUntil(() -> "5次".contentEquals(left.getText()));
        ((EditText) upload.findViewById(R.id.et_body)).setText("胸闷");
        ((RadioButton) upload.findViewById(R.id.rb_pacemaker_yes)).setChecked(true);
        tap(upload.findViewById(R.id.btn_upload_ecg));
        // Waits for the app's completion dialog before reading the store, so the upload has
        // already been stored.
        waitUntil(() -> dialogShowing("心电数据上传完毕，请等待医生的评估结果") != null);

        JsonObject ecg = only("ecg");
        assertEquals(member, Store.str(ecg, "member"));
        // Status "2" marks a record sent to the doctor; saved-only records are "3".
        assertEquals("2", Store.str(ecg, "status"));
        assertEquals("胸闷", Store.str(ecg, "phys_sign"));
        // The pacemaker yes button is stored as "1".
        assertEquals("1", Store.str(ecg, "pacemaker_ind"));
        assertEquals("1/320", Store.str(ecg, "amplitude"));
        // The whole sample is stored, because the recording handed to Home points at the full
        // asset.
        assertArrayEquals(testEcg(), rule.server.store.file(Store.str(ecg, "ecg_file")));
        // One evaluation was used: 5 became "4".
        assertEquals("4", Store.str(only("ecg_service"), "service_ecg"));
        // Confirming the success dialog closes the upload screen.
        clickText(dialogShowing("上传成功").getWindow().getDecorView(), "确定");
        assertTrue(upload.isFinishing());
    }
    /**
     * The records show under their tabs with the server's counts, from Home and from My (per family
     * member); an evaluated one opens as a report with the doctor's conclusion and its picture.
     */
    @Test
    public void reportListsAndAReport() throws Exception {
        MainActivity main = logIn(5);
        // Three uploads, one per tab: reason "1" stays pending, reason "2" is a self-check, and
        // the third, also reason "1", is marked evaluated below, so each tab counts 1.
        upload("1", "胸闷", testEcg());
        upload("2", "心悸", testEcg());
        String evaluated = upload("1", "头晕", testEcg());
        evaluate(evaluated, "窦性心律");

        EcgDataBaseActivity home = reports(main);
        // The tab labels carry the server's counts, and all three must read 1.
        waitUntil(() -> "已评估（1）".equals(text(home, R.id.have_been_evaluated)) && "待评估（1）".equals(text(home, R.id.pending_evaluation))
                && "自查（1）".equals(text(home, R.id.not_evaluated)));
        // An evaluated row shows the doctor's conclusion, while pending and self-check rows show
        // the physical state with a prefix.
        assertEquals("窦性心律", text(row(home, "hbv", 0), R.id.diagnosis));
        home.findViewById(R.id.pending_evaluation).performClick();
        assertEquals("身体状况：胸闷", text(row(home, "pe", 0), R.id.diagnosis));
        home.findViewById(R.id.not_evaluated).performClick();
        assertEquals("身体状况：心悸", text(row(home, "ne", 0), R.id.diagnosis));

        // Tab 2 of the bottom layout is My; its family list fills from the server, and child 0 is
        // the logged-in member, as the member extra checked below shows.
        MainActivity.tabLayout.getChildAt(2).performClick();
        ViewGroup family = MainActivity.myFragment.getView().findViewById(R.id.ll_familys);
        waitUntil(() -> family.getChildCount() > 1);
        tap(family.getChildAt(0));
        NewsEcgDataBaseActivity mine = open(main, NewsEcgDataBaseActivity.class);
        // The list screen learns whose records to show from the member extra.
        assertEquals(member, mine.getIntent().getStringExtra("member"));
        waitUntil(() -> "已评估（1）".equals(text(mine, R.id.have_been_evaluated)) && "待评估（1）".equals(text(mine, R.id.pending_evaluation))
                && "自查（1）".equals(text(mine, R.id.not_evaluated)));

        ListView evaluatedList = mine.getSupportFragmentManager().findFragmentByTag("hbv").getView().findViewById(R.id.all_order_listview1);
        View row = row(mine, "hbv", 0);
        later();
        // Clicks through the list view so its item listener opens the report for the row built by
        // row().
        evaluatedList.performItemClick(row, 0, 0);
        NewsMessageEcgDetailsActivity report = open(mine, NewsMessageEcgDetailsActivity.class);
        waitUntil(() -> "窦性心律".equals(text(report, R.id.tv_content)));
        assertEquals("普通", text(report, R.id.tv_ecg_type));
        assertEquals("头晕", text(report, R.id.message_physiclal_status_text));
        assertEquals("李四", text(report, R.id.family_name));
        // The stored diag_time is shown only to the minute, without its seconds.
        assertEquals("评估：2025-03-01 10:30", text(report, R.id.tv_time1));

        tap(report.findViewById(R.id.tv_paly1));
        shadowOf(Looper.getMainLooper()).idle();
        EcgPictureActivity picture = open(report, EcgPictureActivity.class);
        // The picture screen gets an absolute URL: the server url plus the image_name that
        // evaluate() set.
        assertEquals(rule.server.url() + "/ecg_img/" + evaluated + ".png", picture.getIntent().getStringExtra("image_url"));
        PhotoView photo = picture.findViewById(R.id.photoView);
        // Waits until a BitmapDrawable is set before measuring it.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        // shown turned a quarter, as the report is drawn lying
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    /** With a relative in the family, Home's reports keep the member selector on show once the relation list is in. */
    @Test
    public void reportsOfferTheFamilySelector() throws Exception {
        MainActivity main = logIn(0);
        // One relative is added after login, so the popup list should hold two people: the member
        // and this relative.
        MyApi.addRelative(rule.server, member, "", "王五", "1", "1950-01-01");
        EcgDataBaseActivity home = reports(main);
        View selector = home.findViewById(R.id.select_people);
        tap(selector);
        ListView people = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_family_member);
        waitUntil(() -> people.getAdapter().getCount() == 2);
        // The selector must still be visible after the relation list has arrived.
        assertEquals(View.VISIBLE, selector.getVisibility());
    }

    /** The report screens, opened from Home and from My and closed again, no longer listen for list changes. */
    @Test
    public void closedReportScreensStopListening() throws Exception {
        MainActivity main = logIn(0);
        tap(MainActivity.trainFragment.getView().findViewById(R.id.rela_ecg_verify_emergency));
        // Built through a controller from the intent Home started, so the test can drive the
        // screen's lifecycle through to destroy.
        ActivityController<EcgDataBaseActivity> home = Robolectric.buildActivity(EcgDataBaseActivity.class, started(main, EcgDataBaseActivity.class)).setup();
        home.get().findViewById(R.id.relativeLayout_return).performClick();
        home.pause().stop().destroy();

        MainActivity.tabLayout.getChildAt(2).performClick();
        ViewGroup family = MainActivity.myFragment.getView().findViewById(R.id.ll_familys);
        waitUntil(() -> family.getChildCount() > 1);
        tap(family.getChildAt(0));
        ActivityController<NewsEcgDataBaseActivity> mine = Robolectric.buildActivity(NewsEcgDataBaseActivity.class, started(main, NewsEcgDataBaseActivity.class)).setup();
        mine.get().findViewById(R.id.relativeLayout_return).performClick();
        mine.pause().stop().destroy();
        // After both screens are destroyed, no receiver for the NOTEVA broadcast may remain
        // registered with the application.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("NOTEVA")));
    }

    /** My reports, turned (recreated), show one list, not the old copies under new ones. */
    @Test
    public void turnedReportsShowOneList() throws Exception {
        MainActivity main = logIn(0);
        MainActivity.tabLayout.getChildAt(2).performClick();
        ViewGroup family = MainActivity.myFragment.getView().findViewById(R.id.ll_familys);
        waitUntil(() -> family.getChildCount() > 1);
        tap(family.getChildAt(0));
        ActivityController<NewsEcgDataBaseActivity> mine = Robolectric.buildActivity(NewsEcgDataBaseActivity.class, started(main, NewsEcgDataBaseActivity.class)).setup();
        // recreate rebuilds the activity as a rotation would; after idling, exactly one tab
        // fragment may be visible.
        mine.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mine.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    /** Home's reports, turned (recreated), show one list, not the old copies under new ones. */
    @Test
    public void turnedHomeReportsShowOneList() throws Exception {
        MainActivity main = logIn(0);
        tap(MainActivity.trainFragment.getView().findViewById(R.id.rela_ecg_verify_emergency));
        ActivityController<EcgDataBaseActivity> home = Robolectric.buildActivity(EcgDataBaseActivity.class, started(main, EcgDataBaseActivity.class)).setup();
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The same check for Home's screen: copies kept from before recreate would make the count
        // exceed 1.
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    /** Two quick tab taps on Home's reports fetch the counts twice; once both answers are in, no loading dialog stays. */
    @Test
    public void quickTabTapsLeaveNoLoadingDialog() throws Exception {
        EcgDataBaseActivity home = reports(logIn(0));
        home.findViewById(R.id.pending_evaluation).performClick();
        home.findViewById(R.id.not_evaluated).performClick();
        // Only loading dialogs of this screen count; the dialog's context wraps the activity, so
        // its base context is compared with home.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == home));
    }

    /** With My's reports open twice at once, the older screen still switches its own tabs. */
    @Test
    public void olderOfTwoReportScreensSwitchesTabs() throws Exception {
        MainActivity main = logIn(0);
        MainActivity.tabLayout.getChildAt(2).performClick();
        ViewGroup family = MainActivity.myFragment.getView().findViewById(R.id.ll_familys);
        waitUntil(() -> family.getChildCount() > 1);
        tap(family.getChildAt(0));
        Intent intent = started(main, NewsEcgDataBaseActivity.class);
        // Both screens are built from the same started intent, and the second is set up after the
        // older one.
        NewsEcgDataBaseActivity older = Robolectric.buildActivity(NewsEcgDataBaseActivity.class, intent).setup().get();
        Robolectric.buildActivity(NewsEcgDataBaseActivity.class, intent).setup();
        older.findViewById(R.id.pending_evaluation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The older screen's tap must show its own pe fragment even though a newer instance
        // exists.
        assertTrue(older.getSupportFragmentManager().findFragmentByTag("pe").isVisible());
    }

    /**
     * From a relative's reports (My) 心电监测 opens the ECG panel and closes the list; the
     * relative chosen there is recorded, and the recording goes to the doctor for that relative.
     */
    @Test
    public void recordsAndUploadsForARelative() throws Exception {
        // the recorder bound earlier, as the binding screens keep the server's answer
        Sputil.save(RuntimeEnvironment.getApplication(), "ECGMAC", "{\"code\":0,\"datas\":{\"mac_addr\":\"C0:16:12:00:00:01\","
                + "\"sn_belt\":\"KNX16120001\",\"permission\":{\"ecg\":\"1\",\"holter\":\"0\"}}}");
        // Five evaluations, so the relative's recording can go to the doctor and lower the count
        // to "4".
        MainActivity main = logIn(5);
        String relative = MyApi.addRelative(rule.server, member, "", "王五", "1", "1950-01-01");
        MainActivity.tabLayout.getChildAt(2).performClick();
        ViewGroup family = MainActivity.myFragment.getView().findViewById(R.id.ll_familys);
        // With the relative added, at least three children must be present before child 1 is
        // tapped; it opens a screen whose evaluated list is empty.
        waitUntil(() -> family.getChildCount() > 2);
        tap(family.getChildAt(1));
        NewsEcgDataBaseActivity reports = open(main, NewsEcgDataBaseActivity.class);
        View empty = reports.getSupportFragmentManager().findFragmentByTag("hbv").getView();
        // The relative has no records, so the empty view with its 心电监测 button is shown.
        waitUntil(() -> empty.findViewById(R.id.no_date1).getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.ecg).performClick();
        // Opening the panel finishes the list screen.
        assertTrue(reports.isFinishing());

        HeartRateActivity panel = open(reports, HeartRateActivity.class);
        // The panel starts on the logged-in member; index 1 of the chooser then picks the
        // relative.
        waitUntil(() -> "李四".equals(text(panel, R.id.family_name)));
        tap(panel.findViewById(R.id.family_relative));
        ListView people = ShadowDialog.getLatestDialog().findViewById(R.id.lv_cysy);
        people.getAdapter().getView(1, null, people).performClick();
        assertEquals("王五", text(panel, R.id.family_name));
        ((EditText) panel.findViewById(R.id.et_other)).setText("胸闷");
        // 下一步 is offered once the sample video has been seen
        tap(panel.findViewById(R.id.btn_simulation));
        // The sample video comes back canceled, and 3 seconds of main-looper time pass before 下一步
        // is tapped.
        shadowOf(panel).receiveResult(started(panel, SampleVideoActivity.class), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(panel.findViewById(R.id.tv_commit));
        // The recorder's result is injected with code 126 and the sample recording.
        shadowOf(panel).receiveResult(started(panel, EcgCollectingActivity.class), 126, recording());

        UploadEcgSingleActivity upload = open(panel, UploadEcgSingleActivity.class);
        assertTrue(text(upload, R.id.tv_member).startsWith("王五，男，"));
        tap(upload.findViewById(R.id.btn_upload_ecg));
        waitUntil(() -> dialogShowing("心电数据上传完毕，请等待医生的评估结果") != null);
        JsonObject ecg = only("ecg");
        // The record is filed under the relative's id and name, yet the evaluation is taken from
        // the logged-in member's service row.
        assertEquals(relative, Store.str(ecg, "member"));
        assertEquals("王五", Store.str(ecg, "member_name"));
        assertEquals("胸闷", Store.str(ecg, "phys_sign"));
        assertEquals("4", Store.str(only("ecg_service"), "service_ecg"));
    }

    /** A recording waiting for the doctor plays back from the server's copy through NotifyChange. */
    @Test
    public void playsBackTheUploadedRecording() throws Exception {
        EcgPlaybackActivity playback = playUploadedRecording();
        View trace = playback.findViewById(blb.HRBinData.main.R.id.playback12ViewStatic);
        // smallGrid is the display height divided by 250 and rounded, e.g. 2 for a 500-pixel-high
        // display.
        float smallGrid = Math.round(playback.getResources().getDisplayMetrics().heightPixels / 250f);
        // Expected width is 2000 × 25 × smallGrid / 500 = 100 × smallGrid, so 200 pixels when
        // smallGrid is 2; the full 4000-frame sample would give twice that.
        assertEquals((int) Math.ceil(2000 * 25 * smallGrid / 500f), trace.getLayoutParams().width);
    }

    /** Playback's filter dialog shows what the first load draws with: adaptive gain and the 35 Hz muscle filter. */
    @Test
    public void playbackFilterDialogShowsTheSettingsInUse() throws Exception {
        EcgPlaybackActivity playback = playUploadedRecording();
        tap(playback.findViewById(R.id.ll_filter_set));
        Dialog filters = ShadowDialog.getLatestDialog();
        // Both boxes must already be checked before anything in the dialog is changed.
        assertTrue(((CheckBox) filters.findViewById(R.id.cb_zishiying)).isChecked());
        assertTrue(((CheckBox) filters.findViewById(R.id.cb_jidian35)).isChecked());
    }

    /** A self-check record is deleted after the confirmation; the server drops it and the tab empties. */
    @Test
    public void deletesARecording() throws Exception {
        MainActivity main = logIn(0);
        upload("2", "心悸", testEcg());
        EcgDataBaseActivity home = reports(main);
        home.findViewById(R.id.not_evaluated).performClick();
        View row = row(home, "ne", 0);
        tap(row.findViewById(R.id.del_RelativeLayout));
        // Deletion waits for this confirmation; the tab count falls to 0 once the server has
        // answered.
        clickText(dialogShowing("是否删除心电数据？").getWindow().getDecorView(), "删除");
        waitUntil(() -> "自查（0）".equals(text(home, R.id.not_evaluated)));
        synchronized (rule.server.store) {
            assertEquals(0, rule.server.store.table("ecg").size());
        }
        // The emptied tab then shows its empty view.
        View empty = home.getSupportFragmentManager().findFragmentByTag("ne").getView().findViewById(R.id.no_date1);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    /**
     * Without evaluations: the upload screen offers to save to the report instead, the record is kept as a
     * self-check, and sending it to the doctor later is refused with the buy offer.
     */
    @Test
    public void withoutEvaluationsTheRecordingIsOnlySaved() throws Exception {
        MainActivity main = logIn(0);
        NewsUploadEcgSingleActivity upload = recorded(main);
        // logIn(0) added no service row, so the server reports 0.
        waitUntil(() -> "0次".contentEquals(((TextView) upload.findViewById(R.id.tv_ecg_number)).getText()));
        tap(upload.findViewById(R.id.btn_upload_ecg));
        // Choosing save keeps the record as a self-check without a doctor.
        clickText(dialogShowing("暂无评估服务次数，是否保存到心电报告？").getWindow().getDecorView(), "保存");
        waitUntil(() -> dialogShowing("心电数据保存成功，您可以在心电报告中查看或者转医生评估") != null);
        // Saved-only records have status "3".
        assertEquals("3", Store.str(only("ecg"), "status"));
        clickText(dialogShowing("保存成功").getWindow().getDecorView(), "确定");

        EcgDataBaseActivity home = reports(main);
        home.findViewById(R.id.not_evaluated).performClick();
        View row = row(home, "ne", 0);
        tap(row.findViewById(R.id.not_doctor));
        // The transfer is refused because no evaluations are left, and the record keeps status
        // "3".
        waitUntil(() -> dialogShowing("没有可用的心电评估服务，无法转给医生进行评估。") != null);
        assertEquals("3", Store.str(only("ecg"), "status"));
    }
    /**
     * The task list's ECG report (EcgMessageDetailsActivity, on the layout the report screen shares, with the
     * extras TaskListActivity takes from ecg_detail) shows the evaluation and plays the recording back.
     */
    @Test
    public void taskReportShowsTheEvaluationAndPlaysBack() throws Exception {
        MainActivity main = logIn(5);
        String id = upload("1", "胸闷", testEcg());
        evaluate(id, "窦性心律");
        JsonObject ecg = only("ecg");
        // The extras copy what the task list passes; ecg_data is the full URL of the stored file.
        Intent intent = new Intent(main, EcgMessageDetailsActivity.class)
                .putExtra("ecg_id", id).putExtra("ecg_data", rule.server.url() + Store.str(ecg, "ecg_file"))
                .putExtra("request_time", Store.str(ecg, "request_time")).putExtra("diag_time", Store.str(ecg, "diag_time"))
                .putExtra("diagnosis", "窦性心律").putExtra("read_status", "").putExtra("notice_id", "").putExtra("emergency", "1")
                .putExtra("physiclal_status", "胸闷").putExtra("member_name", "李四").putExtra("sex", "1").putExtra("age", "40")
                .putExtra("phys_sign", "胸闷").putExtra("rehab_id", "");
        EcgMessageDetailsActivity report = Robolectric.buildActivity(EcgMessageDetailsActivity.class, intent).setup().get();
        assertEquals("普通", text(report, R.id.tv_ecg_type));
        assertEquals("窦性心律", text(report, R.id.tv_content));
        report.findViewById(R.id.tv_paly).performClick();
        EcgPlaybackActivity playback = openWhenStarted(report, EcgPlaybackActivity.class);
        // Playback is handed a local path in dir, and the file there must hold exactly the
        // uploaded sample.
        assertArrayEquals(testEcg(), Files.readAllBytes(Paths.get(playback.getIntent().getStringExtra("dir"))));
    }
}
