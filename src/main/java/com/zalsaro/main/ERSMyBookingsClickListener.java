/*
 * Click listener on the ERSActivity screen that opens the ProceedPayment screen and then finishes
 * ERSActivity.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.payment.ProceedPayment;

class ERSMyBookingsClickListener implements View.OnClickListener {

	final ERSActivity activity;
	
	ERSMyBookingsClickListener(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity, ProceedPayment.class);
	    activity.startActivity(intent);
	    // Finishing after the start takes ERSActivity off the back stack, so back from
	    // ProceedPayment does not return here.
	    activity.finish();
	}	
}
