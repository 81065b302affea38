/*
 * A dialog button listener that only cancels the dialog. The passenger details screen it holds and
 * the button index are never used.
 */
package com.zalsaro.main.mybooking;

import android.content.DialogInterface;

class PassengerDialogCancelListener implements DialogInterface.OnClickListener
{
    final PNRPassengerDetails details;

    PassengerDialogCancelListener( PNRPassengerDetails details )
    {
        this.details = details;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.cancel();
    }
}
