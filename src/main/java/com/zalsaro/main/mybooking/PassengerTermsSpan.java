/*
 * A clickable span that opens the general TermsAndConditions screen from the hosting passenger
 * details activity when tapped.
 */
package com.zalsaro.main.mybooking;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaro.main.TermsAndConditions;

class PassengerTermsSpan extends ClickableSpan
{
    final PNRPassengerDetails details;

    PassengerTermsSpan( PNRPassengerDetails details )
    {
        this.details = details;
    }

    @Override
    public void onClick( View view )
    {
        Intent intent = new Intent( this.details, TermsAndConditions.class );

        this.details.startActivity( intent );
    }
}
