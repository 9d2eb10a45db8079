package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.loginScreen;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.EcgDataBaseActivity;
import com.rennevex.knxmember.ui.EcgCollectingActivity;
import com.rennevex.knxmember.utils.Sputil;

import knxserver.AccountApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ECG collection form (HeartRateActivity), reached from the empty report list, starts the recording. */
@RunWith(RobolectricTestRunner.class)
public class EcgCollectStartTest {
    private static final String PHONE = "13900000061";
    private static final String PASSWORD = "Abc12345";

    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** 下一步 on the freshly opened form starts the recording in the default mode (resting, 15 s). */
    @Test
    public void nextStartsTheRecordingOnAFreshForm() {
        HeartRateActivity form = openFormWithBoundRecorder();

        tap(form.findViewById(R.id.tv_commit));
        Intent recording = started(form, EcgCollectingActivity.class);
        assertEquals("0", recording.getStringExtra("ecg_mode"));
        assertEquals(15, recording.getIntExtra("collecttotaltime", 0));
    }

    /** Taps on the form's title, seconds apart, do not send the bundled test recording to the upload. */
    @Test
    public void spreadOutTapsOnTheTitleUploadNothing() {
        HeartRateActivity form = openFormWithBoundRecorder();
        waitUntil(() -> "李四".equals(KnxServerRule.text(form, R.id.family_name)));

        for (int i = 0; i < 3; i++) {
            tap(form.findViewById(R.id.test_ecg));
        }
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    /** Signs in 李四 with a bound recorder and opens the ECG form from Home's empty report list. */
    private HeartRateActivity openFormWithBoundRecorder() {
        AccountApi.addMember(rule.server, PHONE, PASSWORD, "李四", true);
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the record the binding screens keep of the bound recorder
        Sputil.save(RuntimeEnvironment.getApplication(), "ECGMAC", "{\"datas\":{\"mac_addr\":\"C0:16:12:00:00:06\","
                + "\"sn_pack\":\"KNX16120006\",\"model\":\"CC1612\",\"permission\":{\"ecg\":\"1\",\"holter\":\"0\"}}}");
        LoginActivity login = loginScreen();
        KnxServerRule.logIn(login, PHONE, PASSWORD);
        MainActivity main = openWhenStarted(login, MainActivity.class);

        tap(MainActivity.trainFragment.getView().findViewById(R.id.rela_ecg_verify_emergency));
        EcgDataBaseActivity reports = open(main, EcgDataBaseActivity.class);
        View empty = reports.getSupportFragmentManager().findFragmentByTag("hbv").getView().findViewById(R.id.no_date1);
        waitUntil(() -> empty.isShown());
        empty.findViewById(R.id.ecg).performClick();
        return open(reports, HeartRateActivity.class);
    }
}
