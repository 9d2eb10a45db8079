package com.rennevex.knxmember.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text to Date and whole hours between two dates (medication task windows).
 */
public class DateComp {

    /** "yyyy-MM-dd" text as a Date at midnight. */
    public static Date ConverToDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    /** Whole hours from begin to end (negative when end is earlier). */
    public static long getHoursBetweenDates(Date begin, Date end) {
        return (end.getTime() - begin.getTime()) / (3600L * 1000);
    }
}
