/*
 * Click listener on the ContactUsActivity screen that hands each click to its emailCustomerCare
 * method, which does the work.
 */
package com.zalsaro.main;

import android.view.View;

class ContactUsMailCustomerCareClickListener implements View.OnClickListener {
    final ContactUsActivity contactUs;

    ContactUsMailCustomerCareClickListener(ContactUsActivity contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public void onClick(View v) {
        contactUs.emailCustomerCare();
    }
}
