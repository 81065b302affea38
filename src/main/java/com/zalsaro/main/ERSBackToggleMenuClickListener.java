/*
 * Back-button listener for ERSActivity's header that opens or closes its sliding menu.
 */
package com.zalsaro.main;

import android.view.View;

/**
 * Only toggles the activity's slidingMenu.
 */
class ERSBackToggleMenuClickListener implements View.OnClickListener {
	
	final ERSActivity activity;
	
	ERSBackToggleMenuClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}

}
