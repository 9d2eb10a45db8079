/*
 * Drives custom widgets directly with synthetic touches and text edits, without any app screen:
 * the XyzRuler and floatRuler scales, RibbonEditText's grouped code field and SwipeRefreshView's
 * load-more gesture. Each test hosts the widgets on a bare Activity under a plain Application, and
 * drag distances are measured in ticks of 10 dp converted by the screen density.
 */
package com.rennevex.knxmember.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rennevex.knxmember.widget.ruler.XyzRuler;
import com.rennevex.knxmember.widget.ruler.floatRuler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The ruler moves are multiples of this; a drag of n whole ticks is expected to move the value
     * by n steps.
     */
    private final float tick = 10 * activity.getResources().getDisplayMetrics().density;

    /**
     * A whole gesture is one down, one move and one up, so each drag arrives as a single jump to
     * its end point.
     */
    private static void touch(View v, float fromX, float fromY, float toX, float toY) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Gives the view a parent before use; the frame itself is not kept.
     */
    private <T extends View> T inParent(T view) {
        new FrameLayout(activity).addView(view);
        return view;
    }

    @Test
    public void rulersStepOneUnitPerTickWithinTheirRangeUntilLocked() {
        XyzRuler ruler = inParent(new XyzRuler(activity, null));
        List<Integer> values = new ArrayList<>();
        // Registering the listener reports the supplied 120 at once, which is why values.get(0) is
        // 120.
        ruler.setOnSelectItem(() -> 120);
        ruler.setOnRulerValueChangeListener(values::add);
        assertEquals(120, (int) values.get(0));
        // 3.5 ticks left ends at 123: three whole steps, the half tick not counting.
        touch(ruler, 500, 50, 500 - 3.5f * tick, 50);   // finger left: larger values
        assertEquals(123, (int) values.get(values.size() - 1));
        // A 500-tick drag right stops at 30, the bottom of the range.
        touch(ruler, 500, 50, 500 + 500 * tick, 50);
        assertEquals(30, (int) values.get(values.size() - 1));
        // 300 is above the top and is clamped to 260.
        ruler.setOnSelectItems(300);
        assertEquals(260, (int) values.get(values.size() - 1));
        // Once locked, a drag reports nothing, so the count of reports stays as it was.
        ruler.setFlag(false);
        int reports = values.size();
        touch(ruler, 500, 50, 100, 50);
        assertEquals(reports, values.size());

        floatRuler weight = inParent(new floatRuler(activity, null));
        List<Float> kilos = new ArrayList<>();
        weight.setOnRulerValueChangeListener(kilos::add);
        // The weight keeps one decimal: 72.26 is reported as 72.3, and 2.5 ticks left adds two
        // steps of 0.1 to reach 72.5.
        weight.setOnSelectItems(72.26f);
        assertEquals(72.3f, kilos.get(kilos.size() - 1), 0f);
        touch(weight, 500, 50, 500 - 2.5f * tick, 50);
        assertEquals(72.5f, kilos.get(kilos.size() - 1), 0f);
    }

    @Test
    public void ribbonFieldGroupsByFourInOneFullLengthEditAndCapsTheCharactersTyped() {
        RibbonEditText code = new RibbonEditText(activity, null);
        List<Integer> counts = new ArrayList<>();
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                counts.add(count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Eight digits show as two groups of four, and the watcher sees one change of all 9
        // characters, space included.
        code.setText("12345678");
        assertEquals("1234 5678", code.getText().toString());
        assertTrue(counts.contains(9));
        // The ninth character starts a new group after a space.
        code.getText().append("9");
        assertEquals("1234 5678 9", code.getText().toString());

        // a cap of 9 counts the characters typed, not the grouping spaces
        code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        code.setText("");
        // Ten characters are typed, the cap keeps the first nine, and they show in groups as "KNX6
        // 2093 1".
        for (char c : "KNX6209310".toCharArray()) {
            code.getText().append(c);
        }
        assertEquals("KNX6 2093 1", code.getText().toString());
    }

    @Test
    public void pushUpAtTheEndLoadsOnceUntilLoadingEnds() {
        SwipeRefreshView refresh = inParent(new SwipeRefreshView(activity, null));
        // The child is the content the pull-up acts on.
        refresh.addView(new View(activity));
        int[] loads = {0};
        refresh.setOnLoadListener(() -> loads[0]++);
        touch(refresh, 50, 500, 50, 300);
        // A second 200 px upward drag while still loading adds no load.
        touch(refresh, 50, 500, 50, 300);
        assertEquals(1, loads[0]);
        refresh.setLoading(false);
        // Ending the load re-arms the gesture, so the next drag loads again.
        touch(refresh, 50, 500, 50, 300);
        assertEquals(2, loads[0]);
    }
}
