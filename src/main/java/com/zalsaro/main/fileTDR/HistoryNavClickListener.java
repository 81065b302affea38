/*
 * Toggles the TdrTicketHistory sliding menu open or closed each time the attached view is clicked.
 */
package com.zalsaro.main.fileTDR;

import android.view.View;

class HistoryNavClickListener implements View.OnClickListener {

    final TdrTicketHistory activity;

    HistoryNavClickListener(TdrTicketHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.slidingMenu.toggle();

    }

}
