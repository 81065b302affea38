/*
 * Handles a tap on a popular-station view: adds the station to the station table if absent, saves
 * its name and code as origin or destination in the default preferences, and finishes
 * StationSearch with RESULT_OK.
 */
package com.zalsaro.main;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

class StationSelectPopularListener implements View.OnClickListener {

	final StationSearch activity;
	final String direction;
	
	StationSelectPopularListener(StationSearch activity, String direction) {
		this.activity = activity;
		this.direction = direction;
	}
	
	@Override
    public void onClick(View v) {
		// The entry is found by the tapped view's id and split at hyphens; index 0 is the name,
		// index 1 the code.
		String[] temp = new String(StationSearch.POPULARSTATION.get(v.getId())).split("-");
		
		activity.stationDb.open();
		// countStation takes code then name, the reverse of insertStation's name-then-code order.
		int count = activity.stationDb.countStation(temp[1], temp[0]);
		if(count == 0) {
			activity.stationDb.insertStation(temp[0], temp[1]);
		}
		activity.stationDb.close();
			
		Intent intent = new Intent(activity, MainActivity.class);
		activity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		activity.prefsEditor = activity.prefs.edit();
		// Direction "0" writes the STN_ keys; any other value writes the TO_STN_ keys.
		if(direction.equalsIgnoreCase("0")) {
			activity.prefsEditor.putString("STN_NAME", temp[0]);
			activity.prefsEditor.putString("STN_CODE", temp[1]);
			activity.prefsEditor.commit();
		} else {
			activity.prefsEditor.putString("TO_STN_NAME", temp[0]);
			activity.prefsEditor.putString("TO_STN_CODE", temp[1]);
			activity.prefsEditor.commit();
		}
		activity.setResult(Activity.RESULT_OK, intent);		
		activity.finish();        			
		activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);
	}
}
