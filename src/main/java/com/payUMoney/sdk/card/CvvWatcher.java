/*
 * Tracks the CVV text and marks it valid only at the exact length the card number's prefix
 * requires, updating the lock icon and pay button through the card view.
 */
package com.payUMoney.sdk.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.payUMoney.sdk.AppResources;

class CvvWatcher implements TextWatcher {
    final CardDetailsView cardView;

    CvvWatcher(CardDetailsView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int before, int after, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int before, int after, int after0) {
        cardView.cvv = ((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText)).getText().toString();

        // Relies on CardNumberWatcher having already set cardNumber, and an empty number falls
        // into the three-character branch. Example: "123" is valid after a number starting with 4,
        // but not after one starting with 37, which needs exactly four characters.
        if (!cardView.cardNumber.startsWith("34") && !cardView.cardNumber.startsWith("37")) {
            if (cardView.cvv.length() == 3) {
                cardView.cvvValid = true;
                cardView.applyCardIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText), cardView.lockIcon);
            } else {
                cardView.cvvValid = false;
                cardView.applyDimmedIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText), cardView.lockIcon);
            }
        } else {
            if (cardView.cvv.length() == 4) {
                cardView.cvvValid = true;
                cardView.applyCardIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText), cardView.lockIcon);
            } else {
                cardView.cvvValid = false;
                cardView.applyDimmedIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText), cardView.lockIcon);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
