/*
 * A dialog button listener that closes the dialog and opens the TDR filing screen for the
 * passenger details entry currently selected. The static position and listPosition go along as
 * extras, together with the localized TDR reason and a REMOTE_CHART flag set to true.
 */
package com.zalsaro.main.mybooking;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.R;
import com.zalsaro.main.fileTDR.FileTdrPnrPassengerDetails;

class PassengerTdrDialogListener implements DialogInterface.OnClickListener
{
    final PNRPassengerDetails details;

    PassengerTdrDialogListener( PNRPassengerDetails details )
    {
        this.details = details;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.cancel();

        Intent intent = new Intent( this.details, FileTdrPnrPassengerDetails.class );
        intent.putExtra( "position", PNRPassengerDetails.position );
        intent.putExtra( "ListPosition", PNRPassengerDetails.listPosition );
        intent.putExtra( "TdrReason", this.details.getString( R.string.FILE_TDR_PNR_REASON ) );
        intent.putExtra( "REMOTE_CHART", true );
        this.details.startActivity( intent );
        // This is called right after startActivity, so the opening screen uses the left-in and
        // right-out animations.
        this.details.overridePendingTransition( R.anim.left_in, R.anim.right_out );
    }
}
