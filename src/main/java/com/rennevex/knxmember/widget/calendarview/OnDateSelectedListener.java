package com.rennevex.knxmember.widget.calendarview;

/** A day was tapped (month 1 to 12). */
public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day, String lunar, String festival);
}
