package com.zalsaro.main.fileTDR;

import android.view.View;

class HistoryButtonClickListener implements View.OnClickListener {
  
    final TdrTicketHistory activity;
    
    HistoryButtonClickListener(TdrTicketHistory activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {

        // Each click flips the history activity's sliding menu open or closed.
        activity.slidingMenu.toggle();

    }
    
}
