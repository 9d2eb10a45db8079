package com.rennevex.knxmember.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Dates are "yyyy-MM-dd" text (single-digit month and day are read too); times are "HH:mm".
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The weekday of a date, "星期一" … "星期日"; text after the date is ignored. Text that is no
     * date gives "".
     */
    public static String getWeek(String date) {
        Calendar c = parse(date);
        return c == null ? "" : WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The Sunday ending the Monday-to-Sunday week that holds the given day (month 1 to 12).
     */
    public static Date dategetLastDayOfWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, 6 - fromMonday);
        return c.getTime();
    }

    /** The day before date, as "yyyy-MM-dd". */
    public static String getQianYiTian(String date) {
        return addDays(date, -1);
    }

    /** The day after date, as "yyyy-MM-dd". */
    public static String getHouYiTian(String date) {
        return addDays(date, 1);
    }

    /**
     * Milliseconds from midnight to the "HH:mm" time, as text, so that later times give larger
     * numbers. Text that is no time gives "0".
     */
    public static String getTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return String.valueOf(format.parse(time).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    private static String addDays(String date, int days) {
        Calendar c = parse(date);
        if (c == null) {
            return date;
        }
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static Calendar parse(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }
}
