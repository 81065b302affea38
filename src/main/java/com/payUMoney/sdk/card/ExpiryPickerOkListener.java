/*
 * OK button of the expiry picker: passes the dialog's selected year and month to setExpiry on the
 * expiry field, which displays, stores and checks them.
 */
package com.payUMoney.sdk.card;

import android.content.DialogInterface;
import android.widget.EditText;

import com.payUMoney.sdk.AppResources;

class ExpiryPickerOkListener implements DialogInterface.OnClickListener {
    final ExpiryTouchListener touchHandler;

    ExpiryPickerOkListener(ExpiryTouchListener touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public void onClick(DialogInterface OnClickListener, int clickId) {
        // The day argument is 0 because setExpiry ignores it; the month is passed zero-based as
        // the picker reports it.
        touchHandler.cardView.setExpiry(((EditText) touchHandler.cardView.rootView.findViewById(AppResources.Id.expiryDatePickerEditText)), touchHandler.cardView.expiryPicker.getSelectedYear(), touchHandler.cardView.expiryPicker.getSelectedMonth(), 0);
    }
}
