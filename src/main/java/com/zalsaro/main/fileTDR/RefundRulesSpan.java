/*
 * Clickable text span that, when tapped, shows a cancelable dialog titled Refund Rules listing
 * three refund conditions for e-tickets. The dialog is built on the FileTdrPnrPassengerDetails
 * context, its Ok button is handled by CancelDialogClickListener, and showing and styling are left
 * to AppUtils.showStyledDialog.
 */
package com.zalsaro.main.fileTDR;

import android.app.AlertDialog;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaro.main.util.AppUtils;

class RefundRulesSpan extends ClickableSpan {
  
    final FileTdrPnrPassengerDetails details;
    
    RefundRulesSpan(FileTdrPnrPassengerDetails details) {
        this.details = details;
    }
    
    @Override
    public void onClick(View widget) {

        AlertDialog.Builder refund = new AlertDialog.Builder(details);
        refund.setTitle("Refund Rules");
        // The message is fixed English text, with numbered rules separated by blank lines;
        // changing what users read means editing this string.
        refund.setMessage(
                "1. No refund of fare shall  be admissible on the tickets having confirmed reservation in case the ticket is not cancelled or TDR not filed online upto four hours before the scheduled departure of the train.\n"
                        + "\n"
                        + "2. No refund of fare shall be admissible on RAC e-tickets is case the ticket is not cancelled or TDR not filed online upto thirty minutes before the scheduled departure of the train.\n"
                        + "\n"
                        + "3. In case, on a party e-ticket or a family e-ticket issued for travel of more than one passenger, some passengers have confirmed reservation and others are on RAC or waiting list, full refund of fare , less clerkage, shall be admissible for confirmed passengers also subject to the condition that the ticket shall be cancelled online or online TDR shall be filed for all the passengers upto thirty minutes before the scheduled departure of the train.\n"
                        + "\n"
                        + "For further details, please refer New refund rules w.e.f 12-11-2015.")
                .setCancelable(true)
                .setPositiveButton("Ok", new CancelDialogClickListener(this));
        // The dialog that create returns is not kept; the builder itself is what gets passed on to
        // be shown.
        refund.create();
        AppUtils.showStyledDialog(refund);

    }
    
}
