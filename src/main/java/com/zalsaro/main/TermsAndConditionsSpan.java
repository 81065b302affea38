/*
 * Clickable text span for the registration screen that opens the TermsAndConditions activity when
 * tapped, using the UserRegistration activity as its context.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Attach it to the terms text with a link movement method for clicks to reach it.
 */
class TermsAndConditionsSpan extends ClickableSpan {
	
	final UserRegistration registration;
	
	TermsAndConditionsSpan(UserRegistration registration) {
		super();
		this.registration = registration;
	}
	
    @Override
    public void onClick(View textView) {
        Intent intent = new Intent(registration, TermsAndConditions.class);
        registration.startActivity(intent);
    }
}
