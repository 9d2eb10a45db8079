// Stand-in for CalendarView of the othershe CalendarView library, written from this project's
// calls: a month grid (weeks from Sunday) between a start month "y.m" and an end day "y.m.d".
// Days after the end cannot be chosen; texts from setSpecifyMap ("y.m.d" -> text) show under their
// days; the chosen day is circled. Months are 1 to 12.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library's CalendarView, which is a ViewPager the user swipes between months, this
 * stub is one plain View. Its month changes only through lastMonth, nextMonth and toSpecifyDate.
 */
public class CalendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] start = {1900, 1};
    private int[] end = {2100, 12, 31};
    private int[] init;
    private int[] single;
    private int showYear, showMonth;
    private Map<?, ?> specify = new HashMap<>();
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private static int[] parse(String date) {
        String[] parts = date.split("\\.");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i].trim());
        }
        return out;
    }

    public CalendarView setStartEndDate(String startDate, String endDate) {
        start = parse(startDate);
        end = parse(endDate);
        return this;
    }

    /** The month shown first, "y.m". */
    public CalendarView setInitDate(String date) {
        init = parse(date);
        return this;
    }

    /** The day chosen at start, "y.m.d". */
    public CalendarView setSingleDate(String date) {
        single = parse(date);
        return this;
    }

    public void init() {
        int[] first = init != null ? init : end;
        showYear = first[0];
        showMonth = first[1];
        invalidate();
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    /** The chosen day; day 0 when none was chosen. */
    public DateBean getSingleDate() {
        return single == null ? new DateBean(showYear, showMonth, 0) : new DateBean(single[0], single[1], single[2]);
    }

    /** Marks days: keys "y.m.d", values the text shown under the day. */
    public void setSpecifyMap(Map map) {
        specify = map;
        invalidate();
    }

    public void lastMonth() {
        turnTo(showYear * 12 + showMonth - 2);
    }

    public void nextMonth() {
        turnTo(showYear * 12 + showMonth);
    }

    /** Shows the month of the day and chooses it; false when the day lies outside the range. */
    public boolean toSpecifyDate(int year, int month, int day) {
        if (!inRange(year, month, day)) {
            return false;
        }
        single = new int[]{year, month, day};
        turnTo(year * 12 + month - 1);
        invalidate();
        return true;
    }

    private boolean inRange(int year, int month, int day) {
        int key = (year * 12 + month - 1) * 32 + day;
        return key >= (start[0] * 12 + start[1] - 1) * 32 && key <= (end[0] * 12 + end[1] - 1) * 32 + end[2];
    }

    /** Turns to the month with the given index (year * 12 + month - 1) if it lies in the range. */
    private void turnTo(int index) {
        int year = index / 12, month = index % 12 + 1;
        if (index < start[0] * 12 + start[1] - 1 || index > end[0] * 12 + end[1] - 1
                || (year == showYear && month == showMonth)) {
            return;
        }
        showYear = year;
        showMonth = month;
        invalidate();
        if (pagerChangeListener != null) {
            pagerChangeListener.onPagerChanged(new int[]{year, month});
        }
    }

    private Calendar first() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        Calendar c = first();
        int day = (int) (event.getY() / (getHeight() / 6f)) * 7 + (int) (event.getX() / (getWidth() / 7f))
                - (c.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        if (day >= 1 && day <= c.getActualMaximum(Calendar.DAY_OF_MONTH) && inRange(showYear, showMonth, day)) {
            single = new int[]{showYear, showMonth, day};
            invalidate();
            if (singleChooseListener != null) {
                singleChooseListener.onSingleChoose(this, new DateBean(showYear, showMonth, day));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar c = first();
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        float cw = getWidth() / 7f, ch = getHeight() / 6f;
        for (int day = 1; day <= c.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            float cx = ((offset + day - 1) % 7) * cw + cw / 2;
            float cy = ((offset + day - 1) / 7) * ch + ch / 2;
            boolean chosen = single != null && single[0] == showYear && single[1] == showMonth && single[2] == day;
            if (chosen) {
                paint.setColor(Color.parseColor("#01B97F"));
                canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2.5f, paint);
            }
            // Only the solar day number and any specify text are drawn here. The library can also
            // show lunar dates and holidays under each day, and this stub never draws them.
            paint.setTextSize(ch / 3);
            paint.setColor(chosen ? Color.WHITE : inRange(showYear, showMonth, day) ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            canvas.drawText(String.valueOf(day), cx, cy + ch / 9, paint);
            Object mark = specify.get(showYear + "." + showMonth + "." + day);
            if (mark != null) {
                paint.setTextSize(ch / 5);
                paint.setColor(Color.parseColor("#F59C4D"));
                canvas.drawText(String.valueOf(mark), cx, cy + ch / 2.5f, paint);
            }
        }
    }
}
