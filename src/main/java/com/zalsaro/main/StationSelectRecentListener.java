/*
 * Handles a tap on a recent-station row: saves its name and code as origin or destination in the
 * default preferences and finishes StationSearch with RESULT_OK, without touching the station
 * table.
 */
package com.zalsaro.main;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Handles a tap on a recent-station row. The row view's id must equal its index in
 * StationSearch.RECENTSTATION, or get() picks the wrong entry or throws.
 */
class StationSelectRecentListener implements View.OnClickListener {

	final StationSearch activity;
	final String direction;
	
	StationSelectRecentListener(StationSearch activity, String direction) {
		this.activity = activity;
		this.direction = direction;
	}
	
	@Override
    public void onClick(View v) {
        // The intent carries no extras; the choice reaches MainActivity through the preferences
        // committed below.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		activity.prefsEditor = activity.prefs.edit();
		// Direction "0" writes STN_NAME and STN_CODE; any other value writes the TO_STN_ keys.
		if(direction.equalsIgnoreCase("0")) {
			// Each entry's key is the station name and its value the station code.
			activity.prefsEditor.putString("STN_NAME", StationSearch.RECENTSTATION
					.get(v.getId())
					.getKey());
			activity.prefsEditor.putString("STN_CODE", StationSearch.RECENTSTATION
					.get(v.getId())
					.getValue());
			activity.prefsEditor.commit();
		} else {
			activity.prefsEditor.putString("TO_STN_NAME", StationSearch.RECENTSTATION
					.get(v.getId())
					.getKey());
			activity.prefsEditor.putString("TO_STN_CODE", StationSearch.RECENTSTATION
					.get(v.getId())
					.getValue());
			activity.prefsEditor.commit();
		}
		activity.setResult(Activity.RESULT_OK, intent);
        // Here the transition is set before finish, the reverse of StationSelectPopularListener's
        // order.
        activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);
        activity.finish();        				
    }
}
