package com.rennevex.knxmember.member_fragment.member_my.family;

import android.content.Context;
import android.util.AttributeSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The platform calendar, set from a "yyyy-MM-dd" text and reporting taps with months 1 to 12.
 */
public class CalendarView extends android.widget.CalendarView {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the date of a "yyyy-MM-dd" text (single-digit month and day accepted); other text is ignored. */
    public void setDate(String date) {
        try {
            setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
                listener.onDateSelected(year, month + 1, dayOfMonth);
            }
        });
    }
}
