/*
 * Draws either a month grid or a 4×3 page of months on one View, and turns a finished tap into a
 * date. showYear and showMonth pick what is drawn and how taps are mapped, and onDraw and
 * onTouchEvent share the same cell arithmetic: seven columns and six rows, shifted by the weekday
 * of the 1st. A tap leads to select(), which moves both the shown month and the selection,
 * redraws, and calls the change listener. A tap on a day then also calls the selected listener.
 */
package com.rennevex.knxmember.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The task calendar: a month grid (weeks from Sunday) with dots under the scheme days, or, after
 * showSelectLayout, the twelve months of a year to jump to. Months are 1 to 12. It holds no lunar
 * data, so the lunar and festival texts it reports are empty.
 */
public class CalendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once from the device clock in the constructor; scrollToCurrent returns to this date.
     */
    private final int curYear, curMonth, curDay;
    /**
     * On the year page only showYear matters; it is the year whose months are listed.
     */
    private int showYear, showMonth;
    /**
     * The highlighted day; it is only drawn while the shown year and month match selYear and
     * selMonth.
     */
    private int selYear, selMonth, selDay;
    /**
     * Switches both drawing and tap mapping to the twelve-month grid.
     */
    private boolean yearPage;
    private List<Calendar> scheme = new ArrayList<>();
    private OnDateSelectedListener selectedListener;
    private OnDateChangeListener changeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        java.util.Calendar c = java.util.Calendar.getInstance();
        curYear = selYear = showYear = c.get(java.util.Calendar.YEAR);
        // java.util.Calendar counts months from 0, so 1 is added to keep the 1-to-12 convention
        // used everywhere here.
        curMonth = selMonth = showMonth = c.get(java.util.Calendar.MONTH) + 1;
        curDay = selDay = c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        changeListener = listener;
    }

    /** Days to mark with a dot. */
    public void setSchemeDate(List<Calendar> dates) {
        // Keeps the caller's list itself, so later changes to it appear on the next redraw.
        scheme = dates;
        invalidate();
    }

    /** Shows the months of year to pick from. */
    public void showSelectLayout(int year) {
        // The selection is left alone; only the listed year changes.
        yearPage = true;
        showYear = year;
        invalidate();
        if (changeListener != null) {
            changeListener.onYearChange(year);
        }
    }

    /** Back to today's month with today selected. */
    public void scrollToCurrent() {
        yearPage = false;
        // Like any select, this notifies the change listener but not the selected listener.
        select(curYear, curMonth, curDay);
    }

    private void select(int year, int month, int day) {
        showYear = selYear = year;
        showMonth = selMonth = month;
        selDay = day;
        invalidate();
        if (changeListener != null) {
            changeListener.onDateChange(year, month, day, "", "");
        }
    }

    /**
     * clear() drops the time fields so only the date is set; the month goes back to 0-based. The
     * result is the 1st of the shown month, which gives the weekday offset and the day count.
     */
    private java.util.Calendar first() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN is what makes the later ACTION_UP arrive here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (yearPage) {
            // Row × 3 + column + 1. A tap at x = 0.5w, y = 0.6h gives row 2, column 1, so month 8.
            // A tap on the bottom edge (y = height) gives row 4, which is why the result is capped
            // at 12.
            int month = (int) (event.getY() / (getHeight() / 4f)) * 3 + (int) (event.getX() / (getWidth() / 3f)) + 1;
            yearPage = false;
            // Picking a month selects its 1st.
            select(showYear, Math.min(month, 12), 1);
            return true;
        }
        java.util.Calendar c = first();
        // Row × 7 + column − offset + 1, with offset 0 for Sunday. For a month whose 1st is a
        // Wednesday (offset 3), row 1, column 2 gives 7 + 2 − 3 + 1 = 7, the same cell onDraw uses
        // for day 7.
        int day = (int) (event.getY() / (getHeight() / 6f)) * 7 + (int) (event.getX() / (getWidth() / 7f))
                - (c.get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        // Blank cells before the 1st or after the last day map outside this range. They are
        // ignored, but the tap is still consumed.
        if (day >= 1 && day <= c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            // The change listener is called before the selected listener.
            select(showYear, showMonth, day);
            if (selectedListener != null) {
                selectedListener.onDateSelected(showYear, showMonth, day, "", "");
            }
        }
        return true;
    }

    /**
     * Linear scan that compares against the shown year and month, so dots appear only on days of
     * the month on screen.
     */
    private boolean hasScheme(int day) {
        for (Calendar s : scheme) {
            if (s.getYear() == showYear && s.getMonth() == showMonth && s.getDay() == day) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (yearPage) {
            // Same 3-column, 4-row cells as the tap mapping, so each label sits where its tap
            // lands.
            float cw = getWidth() / 3f, ch = getHeight() / 4f;
            paint.setTextSize(ch / 4);
            for (int m = 1; m <= 12; m++) {
                paint.setColor(m == selMonth && showYear == selYear ? Color.parseColor("#01B97F") : Color.parseColor("#333333"));
                canvas.drawText(m + "月", ((m - 1) % 3) * cw + cw / 2, ((m - 1) / 3) * ch + ch / 2, paint);
            }
            return;
        }
        java.util.Calendar c = first();
        // DAY_OF_WEEK is 1 for Sunday, so the offset runs from 0 to 6. Six rows always fit: at
        // most 6 + 31 = 37 of the 42 cells.
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        float cw = getWidth() / 7f, ch = getHeight() / 6f;
        paint.setTextSize(ch / 3);
        for (int day = 1; day <= c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); day++) {
            float cx = ((offset + day - 1) % 7) * cw + cw / 2;
            float cy = ((offset + day - 1) / 7) * ch + ch / 2;
            boolean selected = day == selDay && showMonth == selMonth && showYear == selYear;
            // The circle is drawn before the number so the white text lands on top of it.
            if (selected) {
                paint.setColor(Color.parseColor("#01B97F"));
                canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2.5f, paint);
            }
            paint.setColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            // Lowering the baseline by ch/9 roughly centres the digits vertically.
            canvas.drawText(String.valueOf(day), cx, cy + ch / 9, paint);
            if (hasScheme(day)) {
                // The dot goes below the number (cy + ch/3), after it, so it is not covered.
                paint.setColor(Color.parseColor("#F59C4D"));
                canvas.drawCircle(cx, cy + ch / 3, ch / 18, paint);
            }
        }
    }
}
