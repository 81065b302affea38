package com.zalsaro.main.trainlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.R;
import com.zalsaro.main.addpassenger.AddPassenger;

class GatimaanDialogListener implements DialogInterface.OnClickListener{

	final TrainList.TrainListAdapter.SeatClickListener outer;
	GatimaanDialogListener(TrainList.TrainListAdapter.SeatClickListener outer){
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface aDialog, int aWhich) {
		//ADD PASSENGER
		TrainList.validateChildFare(TrainList.trains.get(outer.group).getFareDetails());
		
		TrainList.prefsEditor = TrainList.prefs.edit();
		TrainList.prefsEditor.putBoolean("GATIMAAN_FLAG_FOR_DIALOG", true);
		TrainList.prefsEditor.commit();
		
		TrainList.trains.clear();
		TrainList.prefsEditor = TrainList.prefs.edit();
		TrainList.prefsEditor.putString("PASS_PASSPORT_NUM", "");
		TrainList.prefsEditor.commit();
		
		Intent i = new Intent(outer.context, AddPassenger.class);
		(outer.context).startActivity(i);
		((Activity) outer.context).overridePendingTransition(R.anim.left_in, R.anim.right_out);
		((Activity) outer.context).finish();
	}

}
