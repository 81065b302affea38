/*
 * Cancels the fragment's current reason dialog when its close icon is tapped.
 */
package com.zalsaro.main.fileTDR;

import android.view.View;

class TdrCancelClickListener implements View.OnClickListener {

	final TdrBookingListFragment fragment;

	TdrCancelClickListener(TdrBookingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reasonDialog.cancel();
	}

}
