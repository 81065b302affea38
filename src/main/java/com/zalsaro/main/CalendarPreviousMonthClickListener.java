package com.zalsaro.main;

import android.view.View;

class CalendarPreviousMonthClickListener implements View.OnClickListener {

	final CalendarView view;
	
	CalendarPreviousMonthClickListener(CalendarView view) {
		this.view = view;
	}
	
	/**
	 * previousMonth must run before refreshCalendar so that the redraw shows the new month.
	 */
	@Override
	public void onClick(View v) { 	
		/* Go to the previous month */
		view.previousMonth();

		/* Refresh the calendar to the month */
		view.refreshCalendar();
	}
}
