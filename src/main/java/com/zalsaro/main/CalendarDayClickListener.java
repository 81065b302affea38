/*
 * Handles taps on the calendar grid of CalendarView. A tap on a visible cell reads that cell's
 * date label and moves the displayed month when the cell belongs to a neighbouring month. It then
 * lists the events stored for that date under the calendar. If the date lies in the allowed
 * window, it returns the date as the activity result and closes the screen. All state is read from
 * and written to CalendarView fields such as selectedDate, holidayDates, startDate and endDate,
 * and any exception thrown in the handler is caught by the outer catch and dropped.
 */
package com.zalsaro.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsaro.main.date.CalendarAdapter;
import com.zalsaro.main.date.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

class CalendarDayClickListener implements AdapterView.OnItemClickListener {
    final CalendarView calendarView;

    CalendarDayClickListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            /**
             * This condition is used to check click is on calendar dates or spaces
             */
            LinearLayout l = (LinearLayout) view;
            TextView txt = (TextView) l.getChildAt(0);
            if (txt.getVisibility() != View.INVISIBLE) {
                if (calendarView.calendarContainer.getChildCount() > 0) {
                    // Removes event labels left from an earlier tap before new ones are added.
                    calendarView.calendarContainer.removeAllViews();
                }
                calendarView.holidayDates = new ArrayList<String>();
                calendarView.eventDates = new ArrayList<String>();
                ((CalendarAdapter) parent.getAdapter()).selectView(view);
                // cellLabels is indexed by grid position and holds each cell's date as
                // dash-separated text, with the day in the third part.
                calendarView.selectedDate = CalendarAdapter.cellLabels.get(position);
                // Leading zeros are stripped before parsing, so a third part of "09" gives 9 and
                // "10" stays 10.
                int SelectDate = Integer.parseInt(calendarView.selectedDate.split("-")[2]
                        .replaceFirst("^0*", ""));
                // A day above 10 in the first cells (positions 0 to 7) must be a trailing day of
                // the previous month, such as day 30 at position 2. A day below 7 past position 28
                // must be a leading day of the next month, such as day 3 at position 33.
                if ((SelectDate > 10) && (position < 8)) {
                    calendarView.previousMonth();
                    calendarView.refreshCalendar();
                } else if ((SelectDate < 7) && (position > 28)) {
                    calendarView.nextMonth();
                    calendarView.refreshCalendar();
                }
                ((CalendarAdapter) parent.getAdapter()).selectView(view);
                // isoDates and ipAddresses are read as parallel lists: each index whose date
                // equals the selected date adds the ipAddresses entry at that same index.
                for (int i = 0; i < DateUtils.isoDates.size(); i++) {
                    if (DateUtils.isoDates.get(i).equals(calendarView.selectedDate)) {
                        calendarView.holidayDates.add(DateUtils.ipAddresses.get(i));
                    }
                }
                /**
                 * This condition is used to display holidays when we click on particular date
                 */
                if (calendarView.holidayDates.size() > 0) {
                    for (int i = 0; i < calendarView.holidayDates.size(); i++) {
                        TextView tv = new TextView(calendarView);
                        tv.setText("Event" + ":" + calendarView.holidayDates.get(i));
                        tv.setTextColor(Color.BLACK);
                        calendarView.calendarContainer.addView(tv);
                    }
                }
                calendarView.holidayDates = null;
                Calendar cal = Calendar.getInstance();
                int y = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1; month and day are joined below
                // without zero padding, so month 3 day 9 gives "y-3-9".
                int m = cal.get(Calendar.MONTH) + 1;
                int d = cal.get(Calendar.DAY_OF_MONTH);
                try {
                    calendarView.startDate = calendarView.dateFormat.parse(calendarView.selectedDate);
                    calendarView.endDate = calendarView.dateFormat.parse(y + "-" + m + "-" + d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Accept only dates from today up to, but not including, the last selectable date
                if ((calendarView.startDate.compareTo(calendarView.endDate) >= 0)
                        && (calendarView.startDate.compareTo(CalendarAdapter.maxSelectableDate()) != 0)
                        && (calendarView.startDate.compareTo(CalendarAdapter.maxSelectableDate()) <= 0)) {

                    // callerClass 2 builds the result intent for TrainListActivity and any other
                    // value for MainActivity. Both put the date under "Date_Selected", set
                    // RESULT_OK, finish and play the slide-up animation.
                    if (calendarView.callerClass == 2) {

                        Intent intent = new Intent(calendarView, TrainListActivity.class);
                        intent.putExtra("Date_Selected", calendarView.selectedDate);
                        calendarView.setResult(Activity.RESULT_OK, intent);
                        calendarView.finish();
                        calendarView.overridePendingTransition(R.anim.slideup, R.anim.nochange);

                    } else {

                        Intent intent = new Intent(calendarView, MainActivity.class);
                        intent.putExtra("Date_Selected", calendarView.selectedDate);
                        calendarView.setResult(Activity.RESULT_OK, intent);
                        calendarView.finish();
                        calendarView.overridePendingTransition(R.anim.slideup, R.anim.nochange);

                    }
                }
            }
        } catch (Exception e) {
        } // Do nothing
    }
}
