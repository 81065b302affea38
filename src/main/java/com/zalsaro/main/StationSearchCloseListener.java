/*
 * Click handler that closes the StationSearch screen, replacing the default exit animation with
 * slideup and nochange.
 */
package com.zalsaro.main;

import android.view.View;

class StationSearchCloseListener implements View.OnClickListener {

	final StationSearch activity;
	
	StationSearchCloseListener(StationSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
        // The override must follow finish() to apply to this closing transition.
        activity.overridePendingTransition(R.anim.slideup, R.anim.nochange);			
	}
}
