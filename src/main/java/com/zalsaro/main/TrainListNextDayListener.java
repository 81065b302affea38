/*
 * Moves the shared static travel date forward one day with addOneDay and runs a new
 * TrainSearchTask for it.
 */
package com.zalsaro.main;

import android.view.View;

class TrainListNextDayListener implements View.OnClickListener {

	final TrainListActivity activity;
	
	TrainListNextDayListener(TrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The step is taken only when compareTo gives neither 1 nor 0 against maxDate: a date one
		// day before maxDate advances to maxDate, and the next tap does nothing.
		if(TrainListActivity.travelDate.compareTo(activity.maxDate) != 1 && TrainListActivity.travelDate.compareTo(activity.maxDate) != 0) {
			TrainListActivity.travelDate = TrainListActivity.addOneDay(TrainListActivity.travelDate);
			activity.new TrainSearchTask().execute();
		}    								
	}
}
