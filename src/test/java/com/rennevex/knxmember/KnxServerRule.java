package com.rennevex.knxmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.OrderCPCACtivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.welcome.SplashActivity;
import com.rennevex.knxmember.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import knxserver.AccountApi;
import knxserver.KnxServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the server replacement for one test and points every host of the app at it (Urls.HOST and
 * the setting knx.host, the WeChat sign-in host, the map geocoder, the recorder's firmware service);
 * helpers to follow the app from screen to screen.
 */
public class KnxServerRule extends ExternalResource {
    public KnxServer server;

    @Override
    protected void before() throws Throwable {
        // each test is a new start of the app: the double-tap guard's static clock (which outlives a
        // test in Robolectric's shared sandbox) starts over, so no tap of the test before is counted
        for (String last : new String[]{"lastClickTime", "lastClickTime1"}) {
            Field field = OnClickUtils.class.getDeclaredField(last);
            field.setAccessible(true);
            field.setLong(null, 0L);
        }
        server = new KnxServer(Urls.AESKEY).start();
        Urls.HOST = server.url();
        WXEntryActivity.WX_HOST = server.url();
        OrderCPCACtivity.MAP_HOST = server.url();
        System.setProperty("knx.host", server.url());
        System.setProperty("rennevex.ctm.server", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("knx.host");
        System.clearProperty("rennevex.ctm.server");
    }

    /** Registers a member with a complete profile and signs it in; returns its member_id. */
    public String signIn(String phone, String password, String name) {
        return signIn(AccountApi.addMember(server, phone, password, name, true));
    }

    /** Stores a fresh session of member id as the login screen does; returns id. */
    public String signIn(String id) {
        JsonObject token;
        synchronized (server.store) {
            token = server.issueToken(id);
        }
        Context c = RuntimeEnvironment.getApplication();
        Sputil.save(c, "username", id);
        Sputil.save(c, "KNXMEMBERID", id);
        Sputil.save(c, "KNXTokenValue", token.get("tokenValue").getAsString());
        Sputil.save(c, "KNXTimestamp", token.get("timestamp").getAsString());
        return id;
    }

    /** Grants the app these permissions, as the user does when asked. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The first start as a user goes: launcher, privacy consent, the login screen. */
    public static LoginActivity loginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        return open(splash, LoginActivity.class);
    }

    /** Types phone and password into the login screen and taps 登录. */
    public static void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Runs the main looper until cond holds: server answers arrive from OkHttp's threads. (Counts
     * real sleeps: the app's clock is Robolectric's and stands still here.)
     */
    public static void waitUntil(BooleanSupplier cond) {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (i == 1000) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Like waitUntil, but the app's clock runs too (100 ms a step), for devices that answer on
     * the app's timers; gives up after seconds of real time.
     */
    public static void runUntil(BooleanSupplier cond, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets time pass the screens' double-tap guard (OnClickUtils: one tap a second, by the real
     * wall clock) before the next tap; the app's clock moves on too.
     */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on a view the app guards against double taps. */
    public static void tap(View view) {
        later();
        view.performClick();
    }

    /** The text of the TextView id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Clicks the view under root that shows text (for views the code does not find by id). */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
    }

    /** Whether a TextView under root shows text (laid out or not). */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** A dialog on show that shows text, or null. */
    public static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the activity started last, which must be of class cls. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that from started last, as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Waits until from starts a screen of class cls and opens it. */
    public static <T extends Activity> T openWhenStarted(Activity from, Class<T> cls) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(from, cls);
    }
}
