/*
 * Runnable that, when run, empties the calendar view's dateStrings list in place.
 */
package com.zalsaro.main;

class CalendarClearEventsRunnable implements Runnable {
    final CalendarView calendarView;

    CalendarClearEventsRunnable(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void run() {
        calendarView.dateStrings.clear();
    }
}
