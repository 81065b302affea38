/*
 * Click listener that moves the calendar view to the next month and then redraws it, with the
 * refresh done after the month change.
 */
package com.zalsaro.main;

import android.view.View;

class CalendarNavigationClickListener implements View.OnClickListener {
    final CalendarView calendarView;

    CalendarNavigationClickListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void onClick(View v) {

        calendarView.nextMonth();
        calendarView.refreshCalendar();
    }
}
