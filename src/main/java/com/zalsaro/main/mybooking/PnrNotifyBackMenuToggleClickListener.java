package com.zalsaro.main.mybooking;

import android.view.View;

/**
 * Despite its name, a click only calls b() on slidingMenu, like the other notification listeners.
 */
class PnrNotifyBackMenuToggleClickListener implements View.OnClickListener
{
    final PNRDetailsNotification notification;

    PnrNotifyBackMenuToggleClickListener( PNRDetailsNotification notification )
    {
        this.notification = notification;
    }

    @Override
    public void onClick( View view )
    {
        this.notification.slidingMenu.toggle();
    }
}
