package com.zalsaro.main.mybooking;

import android.view.View;

/**
 * Any click on the attached view calls the activity's saveAndShareTicket. The view is unused.
 */
class ErsSecondaryClickListener implements View.OnClickListener
{
    final MyBookingERSActivity activity;

    ErsSecondaryClickListener( MyBookingERSActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        this.activity.saveAndShareTicket();
    }
}
