package com.rennevex.knxmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.wxapi.WXEntryActivity;

import java.util.function.BooleanSupplier;

import knxserver.KnxServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Starts the server replacement for one test and points the app at it (Urls.HOST and the WeChat
 * sign-in host); helpers to follow the app from screen to screen.
 */
public class KnxServerRule extends ExternalResource {
    public KnxServer server;

    @Override
    protected void before() throws Throwable {
        server = new KnxServer(Urls.AESKEY).start();
        Urls.HOST = server.url();
        WXEntryActivity.WX_HOST = server.url();
    }

    @Override
    protected void after() {
        server.stop();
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

    /** A tap a second after the last one (OnClickUtils drops taps that follow each other within a second of the wall clock). */
    public static void tap(View v) {
        try {
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Clicks the view under root that shows text (for views the code does not find by id). */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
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
