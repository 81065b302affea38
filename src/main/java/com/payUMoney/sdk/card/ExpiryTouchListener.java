/*
 * Opens a new expiry picker each time the expiry field gets a touch release, starting at the month
 * and year captured in createView. The dialog is stored on the card view, where the OK and Cancel
 * listeners reach it.
 */
package com.payUMoney.sdk.card;

import android.view.MotionEvent;
import android.view.View;

import com.payUMoney.sdk.SdkHomeActivityNew;
import com.payUMoney.sdk.dialog.ExpiryPickerDialog;

class ExpiryTouchListener implements View.OnTouchListener {
    final CardDetailsView cardView;

    ExpiryTouchListener(CardDetailsView cardView) {
        this.cardView = cardView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting only on ACTION_UP opens one dialog per tap instead of one per touch event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cardView.expiryPicker = new ExpiryPickerDialog((SdkHomeActivityNew) cardView.context);
            cardView.expiryPicker.setup(cardView.todayMonth, cardView.todayYear, new ExpiryPickerOkListener(this), new ExpiryPickerCancelListener(this));
            cardView.expiryPicker.show();
        }

        // Returning false leaves the event unconsumed, so the field's own touch handling still
        // runs.
        return false;
    }
}
