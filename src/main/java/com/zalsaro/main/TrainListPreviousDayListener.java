/*
 * Moves the shared static travel date back one day with subtractOneDay and runs a new
 * TrainSearchTask for that day.
 */
package com.zalsaro.main;

import android.view.View;

class TrainListPreviousDayListener implements View.OnClickListener {

	final TrainListActivity activity;
	
	TrainListPreviousDayListener(TrainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/* Only step back while the travel date is after today */
		if(TrainListActivity.travelDate.compareTo(activity.today) != -1 && TrainListActivity.travelDate.compareTo(activity.today) != 0) {
			// With today as the travel date nothing happens; from tomorrow, one tap lands on today
			// and a second tap is ignored.
			TrainListActivity.travelDate = TrainListActivity.subtractOneDay(TrainListActivity.travelDate);
			activity.new TrainSearchTask().execute();
		}   										
	}		
}
