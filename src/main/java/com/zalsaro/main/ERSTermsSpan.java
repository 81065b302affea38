/*
 * Clickable text span that opens ERSTermsAndConditions from the ERS activity; that activity is not
 * finished, so Back returns to it.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class ERSTermsSpan extends ClickableSpan {
	
	final ERSActivity activity;
	
	ERSTermsSpan(ERSActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, ERSTermsAndConditions.class));
    }
	
}
