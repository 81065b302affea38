/*
 * Goes back from the entry screen to the passenger list: starts AddPassenger with a zoom
 * transition and finishes this activity so it leaves the back stack.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.R;

class ReturnToPassengerListListener implements View.OnClickListener {
	private final AddPassengerEntry entry;

	ReturnToPassengerListListener(final AddPassengerEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(entry, AddPassenger.class);
		entry.startActivity(i);
		entry.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		entry.finish();
	}
}
