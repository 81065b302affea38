/*
 * Dialog button handler that, on any click, adds the new-task flag and a PNR extra to a prepared
 * intent and starts it from the stored ERSActivity; launchEcatering attaches it to its YES button.
 */
package com.zalsaro.main.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.ERSActivity;

final class ActivityLaunchListener implements DialogInterface.OnClickListener
{
	String irctcPNRNumber;
	Intent intent;
	ERSActivity activity;
	ActivityLaunchListener(Intent intent,String irctcPNRNumber,ERSActivity activity)
	{
		this.irctcPNRNumber=irctcPNRNumber;
		this.intent=intent;
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("IRCTC_PNR_ECAT",irctcPNRNumber);
		activity.startActivity(intent);
	}
	
}
