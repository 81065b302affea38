package com.zalsaro.main.mybooking;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final CancelTicket ticket;

    CancelClickListener(CancelTicket cancelticket) {
        super();
        ticket = cancelticket;
    }

    @Override
    public void onClick(View view) {
        // Every click is forwarded to the slidingMenu of the CancelTicket given at construction.
        ticket.slidingMenu.toggle();
    }
}
