/*
 * Click handler that toggles FileTdrPnrPassengerDetails' lSlidingMenu open or closed each time its
 * back view is tapped.
 */
package com.zalsaro.main.fileTDR;

import android.view.View;

class TdrPnrDetailsBackMenuToggleClickListener implements View.OnClickListener  {
  
    final FileTdrPnrPassengerDetails details;
    
    TdrPnrDetailsBackMenuToggleClickListener(FileTdrPnrPassengerDetails details) {
        this.details = details;
    }
    
    @Override
    public void onClick(View v) {

        details.lSlidingMenu.toggle();

    }
    
}
