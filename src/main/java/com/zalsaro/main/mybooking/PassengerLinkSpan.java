/*
 * A clickable span that opens the selected ticket's status text as a web link. The ticket comes
 * from PNRPassengerDetails' static ticketList at its static listPosition.
 */
package com.zalsaro.main.mybooking;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

class PassengerLinkSpan extends ClickableSpan
{
    final PNRPassengerDetails details;

    PassengerLinkSpan( PNRPassengerDetails details )
    {
        this.details = details;
    }

    @Override
    public void onClick( View view )
    {
        String targetUrl = PNRPassengerDetails.ticketList.get( PNRPassengerDetails.listPosition ).getStatus();

        if( !targetUrl.startsWith( "http://" ) &&
            !targetUrl.startsWith( "https://" ) )
        {
            targetUrl = "http://" + targetUrl;
        }

        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( targetUrl ) );

        this.details.startActivity( intent );
    }
}
