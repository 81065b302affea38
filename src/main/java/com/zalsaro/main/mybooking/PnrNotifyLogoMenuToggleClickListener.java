package com.zalsaro.main.mybooking;

import android.view.View;

/**
 * Behaves the same as the back and menu buttons' listeners: it toggles the notification's
 * slidingMenu.
 */
class PnrNotifyLogoMenuToggleClickListener implements View.OnClickListener
{
    final PNRDetailsNotification notification;

    PnrNotifyLogoMenuToggleClickListener( PNRDetailsNotification notification )
    {
        this.notification = notification;
    }

    @Override
    public void onClick( View view )
    {
        this.notification.slidingMenu.toggle();
    }
}
