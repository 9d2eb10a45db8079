// Stand-in for CalendarUtil of the othershe CalendarView library, written from this project's
// calls: today as {year, month 1-12, day}.
package com.othershe.calendarview.utils;

import java.util.Calendar;

public class CalendarUtil {

    public static int[] getCurrentDate() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }
}
