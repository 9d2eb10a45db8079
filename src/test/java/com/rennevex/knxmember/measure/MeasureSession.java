package com.rennevex.knxmember.measure;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;

import java.util.ArrayList;
import java.util.List;

/**
 * The server replacement with a member signed in (memberId), and what the measurement screens show.
 */
public class MeasureSession extends KnxServerRule {
    public String memberId;

    @Override
    protected void before() throws Throwable {
        super.before();
        memberId = signIn("13900000301", "Abc12345", "李四");
    }

    /** The member's saved measurements, as the server keeps them. */
    public List<JsonObject> measures() {
        synchronized (server.store) {
            return new ArrayList<>(server.store.table("measures"));
        }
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
