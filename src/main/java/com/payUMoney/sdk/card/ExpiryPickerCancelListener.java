/*
 * Cancel button of the expiry picker: closes the dialog held by the card view and leaves the
 * stored expiry unchanged.
 */
package com.payUMoney.sdk.card;

import android.content.DialogInterface;

class ExpiryPickerCancelListener implements DialogInterface.OnClickListener {
    final ExpiryTouchListener touchHandler;

    ExpiryPickerCancelListener(ExpiryTouchListener touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public void onClick(DialogInterface OnClickListener, int clickId) {
        touchHandler.cardView.expiryPicker.dismiss();
    }
}
