package com.zalsaro.main.mybooking;

import android.view.View;

/**
 * Any click toggles the activity's slidingMenu. The view is ignored.
 */
class MyBookingErsMenuToggleClickListener implements View.OnClickListener
{
    final MyBookingERSActivity activity;

    MyBookingErsMenuToggleClickListener( MyBookingERSActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        this.activity.slidingMenu.toggle();
    }
}
