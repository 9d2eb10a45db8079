/*
 * Keeps two month positions: the shown month (mCurYear, mCurMonth) and the selected date (the mSel
 * fields), both starting at today. Each public change to them, from the arrows, setTodayToView or
 * a tap, ends in showTexts and invalidate, so the header texts and the grid stay in step.
 * firstOfMonth is the shared base: onDraw, dayAt and showTexts all lay days out from day 1 of the
 * shown month, so the grid drawn and the cell hit by a tap agree.
 */
package com.rennevex.knxmember.member_fragment.member_train.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The month grid of the date pop-ups (task list, diary): seven columns from Sunday, a dot under
 * the days that have something, the selected day in a circle. A tap on a day selects it and calls
 * DateClick; a tap on an empty cell clears the selection (day 0) and calls it too. Months are
 * 0-based as in java.util.Calendar.
 */
public class MonthDateView extends View {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Calendar.SUNDAY (1) maps to the first entry.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Passes no data; the new selection is read through the getters, where day 0 means an empty
     * cell was tapped.
     */
    public interface DateClick {
        void onClickOnDate();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * mSelDay 0 means nothing is selected; showTexts then leaves the weekday text as it was.
     */
    private int mSelYear, mSelMonth, mSelDay;
    private int mCurYear, mCurMonth;
    private List<Integer> daysHasThing = new ArrayList<>();
    private DateClick dateClick;
    private TextView tvDate, tvWeek;
    private float downX, downY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        Calendar c = Calendar.getInstance();
        mSelYear = mCurYear = c.get(Calendar.YEAR);
        mSelMonth = mCurMonth = c.get(Calendar.MONTH);
        mSelDay = c.get(Calendar.DAY_OF_MONTH);
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    /** Views showing the shown month ("2024年5月") and the selected day's weekday. */
    public void setTextView(TextView tvDate, TextView tvWeek) {
        this.tvDate = tvDate;
        this.tvWeek = tvWeek;
        showTexts();
    }

    /** Days of the shown month that get a dot. */
    public void setDaysHasThingList(List<Integer> days) {
        // onDraw calls contains on this list for each day, so it must not be null.
        daysHasThing = days;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void onLeftClick() {
        showMonth(-1);
    }

    public void onRightClick() {
        showMonth(1);
    }

    /** Back to the current month with today selected. */
    public void setTodayToView() {
        Calendar c = Calendar.getInstance();
        mSelYear = mCurYear = c.get(Calendar.YEAR);
        mSelMonth = mCurMonth = c.get(Calendar.MONTH);
        mSelDay = c.get(Calendar.DAY_OF_MONTH);
        showTexts();
        invalidate();
    }

    /**
     * Moves the shown month by step and takes the selection with it, keeping the day number where
     * it fits.
     */
    private void showMonth(int step) {
        Calendar c = firstOfMonth();
        c.add(Calendar.MONTH, step);
        mCurYear = c.get(Calendar.YEAR);
        mCurMonth = c.get(Calendar.MONTH);
        mSelYear = mCurYear;
        mSelMonth = mCurMonth;
        // Clamped into the new month: day 31 going to a 30-day month becomes 30, and a cleared day
        // 0 becomes 1.
        mSelDay = Math.min(Math.max(mSelDay, 1), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        showTexts();
        invalidate();
    }

    private Calendar firstOfMonth() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time of day and other fields, so only the year, the month and
        // day 1 decide the weekday and the month length.
        c.clear();
        c.set(mCurYear, mCurMonth, 1);
        return c;
    }

    private void showTexts() {
        if (tvDate != null) {
            // Month plus 1 because Calendar months count from 0.
            tvDate.setText(mCurYear + "年" + (mCurMonth + 1) + "月");
        }
        if (tvWeek != null && mSelDay != 0) {
            Calendar c = firstOfMonth();
            c.set(Calendar.DAY_OF_MONTH, mSelDay);
            tvWeek.setText(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
        }
    }

    /** The day of the shown month in the cell at (x, y), or 0 for an empty cell. */
    private int dayAt(float x, float y) {
        Calendar c = firstOfMonth();
        // Sunday-first column of day 1: 0 for Sunday up to 6 for Saturday.
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 6f));
        // Example: a month starting on Wednesday has offset 3; row 1, column 0 gives 7 + 0 - 3 + 1
        // = 5, while row 0, column 1 gives -1 and so 0.
        int day = row * 7 + column - offset + 1;
        return day >= 1 && day <= days ? day : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming the down event is what makes the view receive the matching up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Moving less than 10 pixels on both axes counts as a tap; a longer drag changes
            // nothing.
            if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
                // Any tap moves the selection into the shown month, even one on an empty cell.
                mSelYear = mCurYear;
                mSelMonth = mCurMonth;
                mSelDay = dayAt(event.getX(), event.getY());
                showTexts();
                invalidate();
                if (dateClick != null) {
                    dateClick.onClickOnDate();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar c = firstOfMonth();
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        float cw = getWidth() / 7f;
        // Six rows cover every case: a 31-day month starting on Saturday ends in cell 36, which is
        // row 5.
        float ch = getHeight() / 6f;
        paint.setTextSize(ch / 3);
        for (int day = 1; day <= days; day++) {
            // Same cell numbering as dayAt, so drawing and hit-testing agree.
            int cell = offset + day - 1;
            float cx = (cell % 7) * cw + cw / 2;
            float cy = (cell / 7) * ch + ch / 2;
            // The day is circled only when the selection lies in the shown month.
            boolean selected = day == mSelDay && mSelMonth == mCurMonth && mSelYear == mCurYear;
            if (selected) {
                paint.setColor(Color.parseColor("#01B97F"));
                canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2.5f, paint);
            }
            paint.setColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            // Text size is a third of the cell height; shifting the baseline down by a ninth of
            // the height roughly centres the digits on cy.
            canvas.drawText(String.valueOf(day), cx, cy + ch / 9, paint);
            if (daysHasThing.contains(day)) {
                paint.setColor(Color.parseColor("#F59C4D"));
                // The dot sits a third of a cell height below the centre, under the number.
                canvas.drawCircle(cx, cy + ch / 3, ch / 18, paint);
            }
        }
    }
}
