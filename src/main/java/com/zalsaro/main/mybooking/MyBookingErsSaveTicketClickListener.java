/*
 * A click listener that passes every click to the booking activity's saveTicketScreenshot and
 * ignores which view was clicked.
 */
package com.zalsaro.main.mybooking;

import android.view.View;

class MyBookingErsSaveTicketClickListener implements View.OnClickListener
{
    final MyBookingERSActivity activity;

    MyBookingErsSaveTicketClickListener( MyBookingERSActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        this.activity.saveTicketScreenshot();
    }
}
