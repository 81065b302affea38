/*
 * Toggles the sliding menu of the CancelTicket screen it was built with, once per click, so each
 * tap opens or closes that menu.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

class CancelTicketMenuToggleClickListener implements android.view.View.OnClickListener {
    final CancelTicket ticket;

    CancelTicketMenuToggleClickListener(CancelTicket cancelticket) {
        super();
        ticket = cancelticket;
    }

    @Override
    public void onClick(View view) {
        ticket.slidingMenu.toggle();
    }
}
