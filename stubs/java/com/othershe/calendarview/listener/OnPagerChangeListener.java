// Stand-in for OnPagerChangeListener of the othershe CalendarView library, written from this
// project's calls: the calendar turned to another month, given as {year, month 1-12}.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
