/*
 * Keeps saveCard in step with the checkbox and shows the name field only while it is checked,
 * which decides whether PayClickListener adds card_name and store_card.
 */
package com.payUMoney.sdk.card;

import android.view.View;
import android.widget.CompoundButton;

class SaveCardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CardDetailsView cardView;

    SaveCardCheckListener(CardDetailsView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            cardView.saveCard = true;
            cardView.cardNameEditText.setVisibility(View.VISIBLE);
        } else {
            cardView.saveCard = false;
            cardView.cardNameEditText.setVisibility(View.GONE);
        }
    }
}
