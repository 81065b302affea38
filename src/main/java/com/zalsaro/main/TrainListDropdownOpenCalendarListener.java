/*
 * Opens the CalendarView activity from the train list for a result.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

class TrainListDropdownOpenCalendarListener implements View.OnClickListener {

	final TrainListActivity activity;
	
	TrainListDropdownOpenCalendarListener(TrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View calendarView) {
		Intent intent = new Intent(activity, CalendarView.class); 
		// The CLASS_INTENT extra is 2, and request code 1 is what the picked date comes back under
		// in onActivityResult.
		intent.putExtra("CLASS_INTENT", 2);
		activity.startActivityForResult(intent, 1);
	}
}
