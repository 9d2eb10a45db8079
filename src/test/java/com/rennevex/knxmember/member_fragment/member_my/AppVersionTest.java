package com.rennevex.knxmember.member_fragment.member_my;

import static com.rennevex.knxmember.KnxServerRule.loginScreen;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.login.LoginActivity;

import knxserver.AccountApi;
import knxserver.HomeApi;
import knxserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's own version: sent on start, compared with the server's latest, shown in 关于. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
    private static final String PHONE = "13900000031";
    private static final String PASSWORD = "Abc12345";
    private static final String VERSION = "1.9.8";

    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * With the server's latest version the one installed, the start logs that version and
     * offers no update; My → 关于 shows it.
     */
    @Test
    public void theInstalledVersionIsLoggedComparedAndShown() {
        AccountApi.addMember(rule.server, PHONE, PASSWORD, "李四", true);
        HomeApi.addContent(rule.server, "versions", "app", "2", "version_name", VERSION, "memo", "修复问题",
                "url", rule.server.url() + "/knxMember.apk", "key_ind", "0");
        LoginActivity login = loginScreen();
        KnxServerRule.logIn(login, PHONE, PASSWORD);
        MainActivity main = openWhenStarted(login, MainActivity.class);
        // the start's requests go out before Home's; once Home shows the server's figures, any answer has arrived
        waitUntil(() -> MainActivity.trainFragment.getView() != null && !text(MainActivity.trainFragment.getView(), R.id.tv_ecg_num).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_version) != null));
        synchronized (rule.server.store) {
            assertEquals(VERSION, Store.str(rule.server.store.table("app_logs").get(0), "app_version"));
        }

        MainActivity.tabLayout.getChildAt(2).performClick();
        tap(MainActivity.myFragment.getView().findViewById(R.id.about));
        ForAppActivity about = open(main, ForAppActivity.class);
        assertEquals("版本：V" + VERSION, text(about, R.id.app_ver));
    }
}
