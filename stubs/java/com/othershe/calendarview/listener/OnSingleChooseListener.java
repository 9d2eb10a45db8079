// Stand-in for OnSingleChooseListener of the othershe CalendarView library, written from this
// project's calls: a day was tapped and is now the chosen one.
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

public interface OnSingleChooseListener {
    void onSingleChoose(View view, DateBean date);
}
