package com.zalsaro.main;

import android.view.View;

/**
 * Despite its name, this only calls b() on the activity's slidingMenu.
 */
class ERSBackClickListener implements View.OnClickListener {
	
	final ERSActivity activity;
	
	ERSBackClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}

}
