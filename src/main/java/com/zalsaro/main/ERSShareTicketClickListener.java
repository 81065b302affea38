/*
 * Click listener on the ERSActivity screen; each click saves the ticket through its
 * saveTicketAsJpg method.
 */
package com.zalsaro.main;

import android.view.View;

class ERSShareTicketClickListener implements View.OnClickListener {

	final ERSActivity activity;
	
	ERSShareTicketClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.saveTicketAsJpg();
	}
}
