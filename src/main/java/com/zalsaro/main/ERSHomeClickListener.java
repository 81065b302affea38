/*
 * Click handler that starts MainActivity from the ERS activity, then finishes the ERS activity so
 * Back from the main screen does not return to it.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

class ERSHomeClickListener implements View.OnClickListener {

	final ERSActivity activity;
	
	ERSHomeClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent homeIntent = new Intent(activity, MainActivity.class);
		activity.startActivity(homeIntent);
		activity.finish();
	}
	
}
