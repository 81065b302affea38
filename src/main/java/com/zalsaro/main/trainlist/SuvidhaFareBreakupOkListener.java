/*
 * Any button press on the fare breakup dialog only cancels that dialog, so no fare or train list
 * state changes and the button index is not checked.
 */
package com.zalsaro.main.trainlist;

import android.content.DialogInterface;

class SuvidhaFareBreakupOkListener implements DialogInterface.OnClickListener {
	final TrainListFragment.TrainListAdapter.MenuItemClickListener outer;
	SuvidhaFareBreakupOkListener(final TrainListFragment.TrainListAdapter.MenuItemClickListener outer) { 
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
