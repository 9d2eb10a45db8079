// Stand-in for DateBean of the othershe CalendarView library, written from this project's calls:
// a calendar day as its solar {year, month 1-12, day}.
package com.othershe.calendarview.bean;

public class DateBean {
    private final int[] solar;

    public DateBean(int year, int month, int day) {
        solar = new int[]{year, month, day};
    }

    public int[] getSolar() {
        return solar;
    }
}
