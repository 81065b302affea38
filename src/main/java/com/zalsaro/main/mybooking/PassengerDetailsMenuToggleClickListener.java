package com.zalsaro.main.mybooking;

import android.view.View;

/**
 * A click only toggles the details screen's menu. The view is unused.
 */
class PassengerDetailsMenuToggleClickListener implements View.OnClickListener
{
    final PNRPassengerDetails details;

    PassengerDetailsMenuToggleClickListener( PNRPassengerDetails details )
    {
        this.details = details;
    }

    @Override
    public void onClick( View view )
    {
        this.details.menu.toggle();
    }
}
