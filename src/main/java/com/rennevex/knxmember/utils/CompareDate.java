package com.rennevex.knxmember.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Orders two "yyyy-MM-dd HH:mm" times (a task's time against the server's or phone's time).
 */
public class CompareDate {

    /** 1 when first is later, -1 when earlier, 0 when equal or either is no such time. */
    public static int compare_date(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date a = format.parse(first);
            Date b = format.parse(second);
            return Long.compare(a.getTime(), b.getTime());
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
