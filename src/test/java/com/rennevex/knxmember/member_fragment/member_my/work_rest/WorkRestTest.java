/*
 * Checks that meal and sleep times set through the time picker are saved and come back. For each
 * time, the test clicks a field, turns the picker dialog's two wheels with pick(), and waits for
 * the success toast. It then builds a second screen that reads the values back. wheels() walks the
 * dialog's view tree depth-first to find the LoopViews. pick() uses the first two wheels found as
 * hour and minute, so it depends on that layout order.
 */
package com.rennevex.knxmember.member_fragment.member_my.work_rest;

import static com.rennevex.knxmember.KnxServerRule.clickText;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.LoopView;
import com.rennevex.knxmember.member_fragment.member_my.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkRestTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Pre-order search: a LoopView is collected and its children are not searched; any other
     * ViewGroup is searched child by child, so wheels are added in layout order.
     */
    private static void wheels(View v, List<LoopView> into) {
        if (v instanceof LoopView) {
            into.add((LoopView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Turns the time picker's wheels to hour:minute and confirms. */
    private static void pick(int hour, int minute) {
        // The latest dialog is the picker that the click before pick() opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<LoopView> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        // Wheels are set by item index; the later reads of "07:30" and "22:45" confirm that index
        // 7 and 30 (and 22 and 45) give those hour and minute values.
        wheels.get(0).setCurrentItem(hour);
        wheels.get(1).setCurrentItem(minute);
        clickText(dialog.getWindow().getDecorView(), "确定");
    }

    /** Breakfast and bedtime are saved one pick at a time and come back when the screen opens again. */
    @Test
    public void setMealAndSleepTimes() {
        Session.signIn(rule, "13900000601", "Abc12345", "张三");
        MyWorkRestActivity screen = Robolectric.buildActivity(MyWorkRestActivity.class).setup().get();
        screen.findViewById(R.id.breakfast).performClick();
        pick(7, 30);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the first toast so the second wait cannot be satisfied by the earlier "修改成功".
        ShadowToast.reset();
        screen.findViewById(R.id.midnight_snack).performClick();
        pick(22, 45);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh activity has none of the first screen's state, so its times must come from the
        // server.
        MyWorkRestActivity again = Robolectric.buildActivity(MyWorkRestActivity.class).setup().get();
        waitUntil(() -> "07:30".equals(text(again, R.id.breakfast_tv)));
        assertEquals("22:45", text(again, R.id.midnight_snack_tv));
        // Lunch was never picked, so it shows 12:00.
        assertEquals("12:00", text(again, R.id.lunch_tv));
    }
}
