/*
 * Handles a dialog button shown from FileTdrPnrPassengerDetails by opening the TDR ticket history,
 * either refreshed from the service first or straight from what is already stored.
 */
package com.zalsaro.main.fileTDR;

import android.content.DialogInterface;
import android.content.Intent;

class ChartOrHistoryClickListener implements DialogInterface.OnClickListener  {
  
    final FileTdrPnrPassengerDetails details;
    
    ChartOrHistoryClickListener(FileTdrPnrPassengerDetails details) {
        this.details = details;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // When the REMOTE_CHART extra on i is true, TdrHistoryTask fetches and stores the history
        // and then opens TdrTicketHistory itself; that task casts its context to Activity.
        if (details.i.getBooleanExtra("REMOTE_CHART", false)) {
            new TdrHistoryTask(details).execute();
        } else {
            Intent intent = new Intent(details, TdrTicketHistory.class);
            details.startActivity(intent);
        }

    }
    
}
