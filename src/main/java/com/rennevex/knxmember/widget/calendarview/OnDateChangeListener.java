package com.rennevex.knxmember.widget.calendarview;

/** The selected day changed (month 1 to 12), or the year page was turned. */
public interface OnDateChangeListener {
    void onDateChange(int year, int month, int day, String lunar, String festival);

    void onYearChange(int year);
}
