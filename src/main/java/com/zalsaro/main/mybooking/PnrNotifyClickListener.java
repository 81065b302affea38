package com.zalsaro.main.mybooking;

import android.view.View;

/**
 * Behaves the same as the cancel and retry listeners: it calls b() on the notification's
 * slidingMenu.
 */
class PnrNotifyClickListener implements View.OnClickListener
{
    final PNRDetailsNotification notification;

    PnrNotifyClickListener( PNRDetailsNotification notification )
    {
        this.notification = notification;
    }

    @Override
    public void onClick( View view )
    {
        this.notification.slidingMenu.toggle();
    }
}
