/*
 * Handles the OK button of PaymentTask's error dialog. It opens MainActivity through the task's
 * context and finishes the task's activity, which leaves the payment flow.
 */
package com.zalsaro.main.payment2;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class PaymentErrorListener implements DialogInterface.OnClickListener{
	final PaymentTask outer;
	PaymentErrorListener(PaymentTask outer){
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface aDialog, int aWhich) {

		Intent i = new Intent(outer.context, MainActivity.class);
		outer.context.startActivity(i);
		outer.activity.finish();

	}

}
