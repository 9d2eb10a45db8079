/*
 * Exercises the date and time picker dialogs by finding their LoopView wheels in the dialog's view
 * tree and dragging them with synthetic touch events. views() collects the wheels in layout order,
 * so the date dialog's wheels are taken by index as year, month and day. Picks come back through
 * listener callbacks. They are captured in one-element arrays because a lambda or anonymous class
 * can only write through an effectively final holder.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker;

import static com.rennevex.knxmember.KnxServerRule.clickText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerDialogTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own started Activity to
     * host the dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Walks depth-first, parent before children, and includes the root, so matches come out in the
     * order the layout nests them.
     */
    private static void find(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    private static List<View> views(Dialog d, Class<?> type) {
        List<View> out = new ArrayList<>();
        find(d.getWindow().getDecorView(), type, out);
        return out;
    }

    /** Drags the wheel by rows items (positive: towards later items) and lets it settle. */
    private static void roll(LoopView wheel, int rows) {
        // h is one row's height. The finger travels rows*h plus a third of a row. That extra stays
        // under half a row, so a wheel that settles on the nearest row moves exactly rows items.
        // For rows 1 the drag is 1.33 rows; for -124 it is 123.67 rows the other way.
        float h = wheel.lineSpacingMultiplier * wheel.maxTextHeight;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // Moving the finger up, to a smaller y, scrolls towards later items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - rows * h - h / 3, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - rows * h - h / 3, 0));
        // Idling the main looper runs the wheel's settling until it stops.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datePickerOffersOnlyDatesInRangeAndReturnsThePick() {
        List<Integer> start = DateUtil.getDateForString("2024-03-15");
        assertEquals(Arrays.asList(2024, 3, 15), start);
        int[][] picked = new int[1][];
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(activity);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                picked[0] = dates;
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(start.get(0) - 1).setSelectMonth(start.get(1) - 1).setSelectDay(start.get(2) - 1);
        builder.setMaxYear(2024);
        builder.setMaxMonth(4);
        builder.setMaxDay(10);
        builder.setMinYear(1900);
        builder.setMinMonth(2);
        // The range runs from 23 February 1900 to 10 April 2024, so the last year offers only
        // months 01 to 04.
        builder.setMinDay(23);
        Dialog dialog = builder.create();
        dialog.show();
        List<View> wheels = views(dialog, LoopView.class);
        LoopView months = (LoopView) wheels.get(1);
        LoopView days = (LoopView) wheels.get(2);
        assertEquals(Arrays.asList("01", "02", "03", "04"), months.getItems());
        assertEquals("15", days.getItems().get(days.getSelectedItem()));

        // Moving from March to April caps the days at 10, and the earlier pick of 15 comes back as
        // 10 in the returned date.
        roll(months, 1);   // April of the last year ends on the 10th
        assertEquals(10, days.getItems().size());
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertArrayEquals(new int[]{2024, 4, 10}, picked[0]);

        // Rolling 124 rows back from 2024 reaches 1900, whose months start at 02; the chosen month
        // stays 04.
        roll((LoopView) wheels.get(0), -124);   // 1900 starts on 23 February; April stays
        assertEquals("02", months.getItems().get(0));
        assertEquals("04", months.getItems().get(months.getSelectedItem()));
        // Two rows back from 04, in a list that starts at 02, lands on 02, where the days start at
        // 23.
        roll(months, -2);
        assertEquals("23", days.getItems().get(0));
    }

    @Test
    public void timePickerReturnsTheWheelsHourAndMinute() {
        int[][] picked = new int[1][];
        TimePickerDialog dialog = new TimePickerDialog.Builder(activity)
                .setOnTimeSelectedListener(times -> picked[0] = times).create(8, 30);
        dialog.show();
        // Wheel 1 holds the minutes; two rows forward turns 30 into 32 while the hour stays 8.
        roll((LoopView) views(dialog, LoopView.class).get(1), 2);
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertArrayEquals(new int[]{8, 32}, picked[0]);
    }
}
