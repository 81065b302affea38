/*
 * Drives the StationSearch screen as the user types: an empty query shows the popular and recent
 * station tables, while any other text refilters the shared FILTERSTATION list through
 * filterStations and then shows either the result list or an error message.
 */
package com.zalsaro.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class StationSearchTextWatcher implements TextWatcher {

	final StationSearch activity;
	
	StationSearchTextWatcher(StationSearch activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any exception while updating is swallowed, leaving the views as they were when it
		// occurred.
		try {
			// Clearing the box returns to the default layout: list and error hidden, tables and
			// scroll view shown.
			if(s.length() == 0) {
				activity.stationList.setVisibility(View.GONE);
				activity.popularTable.setVisibility(View.VISIBLE);
				activity.recentTable.setVisibility(View.VISIBLE);
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.errorMessage.setVisibility(View.GONE);
				activity.errorLine.setVisibility(View.GONE);
			} else {
				// A previous no-match error is hidden before filtering, so it cannot stay visible
				// if the new text has matches.
				activity.errorMessage.setVisibility(View.GONE);
				activity.errorLine.setVisibility(View.GONE);
				// The branch is chosen from FILTERSTATION as filterStations(s) leaves it for this text.
				activity.filterStations(s);
				if(StationSearch.FILTERSTATION.size() > 0) {
					activity.stationList.setVisibility(View.VISIBLE);
					activity.popularTable.setVisibility(View.GONE);
					activity.recentTable.setVisibility(View.GONE);
					activity.scrollView.setVisibility(View.GONE);
					activity.errorMessage.setVisibility(View.GONE);
					activity.errorLine.setVisibility(View.GONE);
					// invalidateViews redraws the visible rows so they reflect the refiltered
					// FILTERSTATION.
					activity.stationList.invalidateViews();
				} else {
					activity.stationList.setVisibility(View.GONE);			
					activity.popularTable.setVisibility(View.GONE);
					activity.recentTable.setVisibility(View.GONE);
					activity.scrollView.setVisibility(View.GONE);
					activity.stationList.invalidateViews();
					activity.errorMessage.setVisibility(View.VISIBLE);
					activity.errorLine.setVisibility(View.VISIBLE);
				}
			}
		} catch(Exception e) {}
	}
}
