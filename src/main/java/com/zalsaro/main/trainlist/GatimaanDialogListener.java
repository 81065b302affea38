/*
 * Click handler that commits the train chosen through the seat listener and moves to the
 * AddPassenger screen, finishing the current activity.
 */
package com.zalsaro.main.trainlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.R;
import com.zalsaro.main.addpassenger.AddPassenger;

class GatimaanDialogListener implements DialogInterface.OnClickListener{

	final TrainListFragment.TrainListAdapter.SeatClickListener outer;
	GatimaanDialogListener(TrainListFragment.TrainListAdapter.SeatClickListener outer){
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface aDialog, int aWhich) {
		//ADD PASSENGER
		TrainListFragment.validateChildFare(TrainListFragment.trains.get(outer.groupIndex).getFareDetails());
		
		// validateChildFare must run before trains.clear, because it reads the train at groupIndex
		// from that list.
		TrainListFragment.prefsEditor = TrainListFragment.prefs.edit();
		TrainListFragment.prefsEditor.putBoolean("GATIMAAN_FLAG_FOR_DIALOG", true);
		// commit writes synchronously, so the flag is stored before AddPassenger starts.
		TrainListFragment.prefsEditor.commit();
		
		TrainListFragment.trains.clear();
		TrainListFragment.prefsEditor = TrainListFragment.prefs.edit();
		TrainListFragment.prefsEditor.putString("PASS_PASSPORT_NUM", "");
		TrainListFragment.prefsEditor.commit();
		
		// outer.context must be an Activity, or the casts below throw ClassCastException.
		Intent i = new Intent(outer.context, AddPassenger.class);
		(outer.context).startActivity(i);
		((Activity) outer.context).overridePendingTransition(R.anim.left_in, R.anim.right_out);
		((Activity) outer.context).finish();
	}

}
