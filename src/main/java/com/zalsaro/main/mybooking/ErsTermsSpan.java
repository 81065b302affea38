/*
 * A clickable text span that opens the ERS terms and conditions screen. When tapped, it starts
 * ERSTermsAndConditions from the MyBookingERSActivity it was built with.
 */
package com.zalsaro.main.mybooking;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaro.main.ERSTermsAndConditions;

class ErsTermsSpan extends ClickableSpan
{
    final MyBookingERSActivity activity;

    ErsTermsSpan( MyBookingERSActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        Intent intent = new Intent( this.activity, ERSTermsAndConditions.class );

        this.activity.startActivity( intent );
    }

}
