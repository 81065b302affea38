/*
 * Re-runs the card form's error-icon check each time the card number field gains focus; losing
 * focus does nothing.
 */
package com.payUMoney.sdk.card;

import android.view.View;

class CardNumberFocusListener implements View.OnFocusChangeListener {
    final CardDetailsView cardView;

    CardNumberFocusListener(CardDetailsView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused == true)
            cardView.showErrorIcons();
    }
}
