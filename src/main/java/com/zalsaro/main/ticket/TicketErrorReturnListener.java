/*
 * Handles OK on TicketGenerationTask's error dialog by starting MainActivity from the task's
 * context. Unlike the payment listener, it leaves the current activity running.
 */
package com.zalsaro.main.ticket;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class TicketErrorReturnListener implements
DialogInterface.OnClickListener {
	final TicketGenerationTask outer;
	TicketErrorReturnListener(TicketGenerationTask outer){
		this.outer = outer;
	}
	@Override
	public void onClick(DialogInterface aDialog, int aWhich) {
		
		Intent i = new Intent(outer.context, MainActivity.class);

		outer.context.startActivity(i);

		
	}

}
