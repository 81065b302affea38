/*
 * Dialog click handler that opens this app's listing in an installed store app through a market:
 * URI, and does nothing when no app can handle it.
 */
package com.zalsaro.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppOnClickListener implements DialogInterface.OnClickListener {

	final SlidingActivity.CheckVersionTask task;
	
	RateAppOnClickListener(SlidingActivity.CheckVersionTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id query parameter is the app's own package name, so the store shows this app's
		// page.
		Uri uri = Uri.parse("market://details?id=com.zalsaro.main");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		// startActivity throws ActivityNotFoundException when no activity resolves the intent.
		try {
			task.activity.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			// No store app is available; nothing to open.
		}
	}
}
