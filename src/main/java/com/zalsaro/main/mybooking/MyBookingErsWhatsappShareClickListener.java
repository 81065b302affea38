/*
 * A click listener that passes every click to the booking activity's saveAndShareTicket and
 * ignores which view was clicked.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

class MyBookingErsWhatsappShareClickListener implements View.OnClickListener
{
    final MyBookingERSActivity activity;

    MyBookingErsWhatsappShareClickListener( MyBookingERSActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        this.activity.saveAndShareTicket();
    }
}
