/*
 * Turns a tapped search result into the chosen station: it records the station in the local
 * station table if absent, writes its name and code to shared preferences as origin or
 * destination, and closes StationSearch with RESULT_OK.
 */
package com.zalsaro.main;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a pick from the filtered list. The position must index StationSearch.FILTERSTATION in
 * the same order the adapter shows.
 */
class StationSearchItemClickListener implements AdapterView.OnItemClickListener {

	final StationSearch activity;
	/**
	 * "0" selects the origin station; any other value selects the destination.
	 */
	final String direction;
	
	StationSearchItemClickListener(StationSearch activity, String direction) {
		this.activity = activity;
		this.direction = direction;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Entries have the form "name-code", so "Central-CTL" gives temp[0]="Central" and
		// temp[1]="CTL".
		String[] temp = new String(StationSearch.FILTERSTATION.get(position)).split("-");
		activity.stationDb.open();
		// countStation takes the code first and the name second; inserting only on a zero count
		// keeps one row per station.
		int count = activity.stationDb.countStation(temp[1], temp[0]);
		if(count == 0) {
			activity.stationDb.insertStation(temp[0], temp[1]);
		}
		activity.stationDb.close();
		
		Intent intent = new Intent(activity, MainActivity.class);
		activity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		activity.prefsEditor = activity.prefs.edit();
		// The comparison ignores case, but "0" has no case, so only the exact string selects the
		// origin.
		if(direction.equalsIgnoreCase("0")) {
			activity.prefsEditor.putString("STN_NAME", temp[0]);
			activity.prefsEditor.putString("STN_CODE", temp[1]);
			activity.prefsEditor.commit();
		} else {
			activity.prefsEditor.putString("TO_STN_NAME", temp[0]);
			activity.prefsEditor.putString("TO_STN_CODE", temp[1]);
			activity.prefsEditor.commit();
		}
		// The returned intent carries no extras; the caller must read the choice from the
		// preferences committed above.
		activity.setResult(Activity.RESULT_OK, intent);
        activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);
		activity.finish();        			
	}
}
