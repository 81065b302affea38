package com.zalsaro.main;

import android.view.View;

/**
 * Despite the refresh name, a click saves the ticket as a JPG.
 */
class ERSRefreshClickListener implements View.OnClickListener {

	final ERSActivity activity;
	
	ERSRefreshClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveTicketAsJpg();
	}
}
