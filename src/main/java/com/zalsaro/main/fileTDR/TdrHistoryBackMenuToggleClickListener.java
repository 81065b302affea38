/*
 * Click handler that opens or closes the TdrTicketHistory sliding menu on every tap of its back
 * view.
 */
package com.zalsaro.main.fileTDR;

import android.view.View;

class TdrHistoryBackMenuToggleClickListener implements View.OnClickListener {

    final TdrTicketHistory activity;

    TdrHistoryBackMenuToggleClickListener(TdrTicketHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.slidingMenu.toggle();

    }

}
