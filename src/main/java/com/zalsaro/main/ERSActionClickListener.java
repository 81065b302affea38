package com.zalsaro.main;

import android.view.View;

/**
 * Saves the ticket as a PNG; ERSRefreshClickListener saves a JPG instead.
 */
class ERSActionClickListener implements View.OnClickListener {

	final ERSActivity activity;
	
	ERSActionClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveTicketAsPng();
	}

}
