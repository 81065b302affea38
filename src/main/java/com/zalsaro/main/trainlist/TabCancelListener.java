/*
 * Dialog button handler that cancels its dialog, which dismisses it and fires any cancel listener.
 * It keeps the seat listener that created it.
 */
package com.zalsaro.main.trainlist;

import android.content.DialogInterface;

class TabCancelListener implements DialogInterface.OnClickListener{
	final TrainListFragment.TrainListAdapter.SeatClickListener outer;
	TabCancelListener(final TrainListFragment.TrainListAdapter.SeatClickListener outer) {
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface aDialog, int aWhich) {	
		aDialog.cancel();
	}

}
