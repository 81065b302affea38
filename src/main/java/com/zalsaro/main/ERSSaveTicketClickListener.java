package com.zalsaro.main;

import android.view.View;

/**
 * Saves the ticket as a PNG; ERSShareTicketClickListener saves a JPG instead.
 */
class ERSSaveTicketClickListener implements View.OnClickListener {

	final ERSActivity activity;
	
	ERSSaveTicketClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveTicketAsPng();
	}

}
