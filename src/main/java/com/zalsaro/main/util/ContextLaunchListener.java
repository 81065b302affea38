/*
 * Same as ActivityLaunchListener but holds a plain Context; the new-task flag it adds is what lets
 * startActivity work when that context is not an Activity. launchEcateringFromContext uses it for
 * YES.
 */
package com.zalsaro.main.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ContextLaunchListener implements DialogInterface.OnClickListener
{
	String irctcPNRNumber;
	Intent intent;
	Context context;
	ContextLaunchListener(Intent intent,String irctcPNRNumber,Context activity)
	{
		this.irctcPNRNumber=irctcPNRNumber;
		this.intent=intent;
		this.context = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("IRCTC_PNR_ECAT",irctcPNRNumber);
		context.startActivity(intent);		
	}
	
}
