package com.zalsaro.main.mybooking;

import android.view.View;

/**
 * A click only toggles slidingMenu, like the other notification listeners.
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
