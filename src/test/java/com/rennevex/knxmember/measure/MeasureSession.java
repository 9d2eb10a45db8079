package com.rennevex.knxmember.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;

import knxserver.AccountApi;
import knxserver.KnxServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member signed in to the server replacement (started for the test, Urls.HOST pointed at it), and helpers to
 * follow the app from screen to screen while the server's answers arrive.
 */
public class MeasureSession extends ExternalResource {
    public KnxServer server;
    public String memberId;

    @Override
    protected void before() throws Throwable {
        server = new KnxServer(Urls.AESKEY).start();
        Urls.HOST = server.url();
        memberId = AccountApi.addMember(server, "13900000301", "Abc12345", "李四", true);
        JsonObject token;
        synchronized (server.store) {
            token = server.issueToken(memberId);
        }
        Context c = RuntimeEnvironment.getApplication();
        Sputil.save(c, "username", memberId);
        Sputil.save(c, "KNXMEMBERID", memberId);
        Sputil.save(c, "KNXTokenValue", token.get("tokenValue").getAsString());
        Sputil.save(c, "KNXTimestamp", token.get("timestamp").getAsString());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The member's saved measurements, as the server keeps them. */
    public List<JsonObject> measures() {
        synchronized (server.store) {
            return new ArrayList<>(server.store.table("measures"));
        }
    }

    /** Runs the main looper until cond holds (server answers come from OkHttp's threads). */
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

    /** Opens the screen that from started last, which must be of class cls. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets time pass before the next tap (the app drops taps that come too fast, by both clocks). */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view under root that shows this text. */
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no \"" + text + "\" on screen", v);
        v.performClick();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses row i of the list and taps 删除 in the row's menu. */
    public static void deleteRow(androidx.recyclerview.widget.RecyclerView list, int i) {
        list.getChildAt(i).performLongClick();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
    }

    /** The number of points the trend charts on the screen draw (the most any chart has). */
    public static int chartPoints(Activity screen) {
        return chartPoints(screen.getWindow().getDecorView());
    }

    public static int chartPoints(View v) {
        int n = 0;
        if (v instanceof com.github.mikephil.charting.charts.LineChart) {
            com.github.mikephil.charting.data.LineData d = ((com.github.mikephil.charting.charts.LineChart) v).getData();
            n = d == null || d.getDataSetCount() == 0 ? 0 : d.getDataSets().get(0).getEntryCount();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n = Math.max(n, chartPoints(((ViewGroup) v).getChildAt(i)));
            }
        }
        return n;
    }

    /** The texts shown under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
