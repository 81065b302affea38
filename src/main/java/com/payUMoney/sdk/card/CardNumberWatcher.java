/*
 * Reacts to every edit of the card number: it strips spaces, limits the CVV length by prefix,
 * validates the number and, for MAES cards, switches expiry and CVV to optional. afterTextChanged
 * groups the digits in fours and clears the CVV, so changing the number always requires entering
 * the CVV again.
 */
package com.payUMoney.sdk.card;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CardTypeUtils;
import com.payUMoney.sdk.CardValidator;

class CardNumberWatcher implements TextWatcher {
    final CardDetailsView cardView;

    CardNumberWatcher(CardDetailsView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int before, int after, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int before, int after, int after0) {
        // Reads the field rather than s and removes spaces, so the prefix and validity checks see
        // only the entered characters.
        cardView.cardNumber = ((EditText) cardView.rootView.findViewById(AppResources.Id.cardNumberEditText)).getText().toString();

        cardView.cardNumber = cardView.cardNumber.replace(" ", "");

        // A number starting with 34 or 37 allows a four-character CVV and any other number three,
        // matching the lengths CvvWatcher accepts.
        if (cardView.cardNumber.startsWith("34") || cardView.cardNumber.startsWith("37")) {
            ((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else {
            ((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }

        // The type is always resolved with the "DC" category, whatever tab this view serves.
        String cardType = CardTypeUtils.getCardType(cardView.cardNumber, "DC");

        if (cardType != null && cardType.equals("MAES")) {
            // A number counts as valid only if it is longer than 11 digits and passes
            // CardValidator; an 11-digit number stays invalid even if its check passes.
            if (!(cardView.cardNumber.length() > 11 && CardValidator.isValidCardNumber(cardView.cardNumber))) {
                cardView.cardValid = false;
                cardView.optionalFields = false;
                cardView.applyDimmedIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cardNumberEditText), cardView.cardIcon);
                cardView.cardIcon.setAlpha(100);
            } else {
                cardView.cardValid = true;
                // Entering optional mode lets applyCardIcon enable pay without an expiry or CVV.
                cardView.optionalFields = true;
                cardView.applyCardIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cardNumberEditText), CardTypeUtils.getCardIcon(cardView.getResources(), cardView.cardNumber));
            }
        } else {
            // Any number that is not MAES leaves optional mode and makes sure the expiry and CVV
            // row is shown.
            cardView.optionalFields = false;
            cardView.rootView.findViewById(AppResources.Id.expiryCvvLinearLayout).setVisibility(View.VISIBLE);

            if (!(cardView.cardNumber.length() > 11 && CardValidator.isValidCardNumber(cardView.cardNumber))) {
                cardView.cardValid = false;
                cardView.applyDimmedIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cardNumberEditText), cardView.cardIcon);
                cardView.cardIcon.setAlpha(100);
            } else {
                cardView.cardValid = true;
                cardView.applyCardIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cardNumberEditText), CardTypeUtils.getCardIcon(cardView.getResources(), cardView.cardNumber));
            }
        }
    }



    @Override
    public void afterTextChanged(Editable s) {
        // Every fifth character is a separator slot. If the length is a multiple of 5 and the text
        // ends in a space, that space is removed; for example, deleting the digit after "1234 "
        // leaves "1234".
        if (s.length() > 0 && (s.length() % 5) == 0) {
            final char c = s.charAt(s.length() - 1);
            if (' ' == c) {
                s.delete(s.length() - 1, s.length());
            }
        }
        // If the length is a multiple of 5 and the text ends in a digit, a space goes before that
        // digit: "12345" becomes "1234 5". The insert re-enters this watcher, but the new length
        // of 6 is not a multiple of 5, so the loop stops. No space is added once the text already
        // splits into more than four groups.
        if (s.length() > 0 && (s.length() % 5) == 0) {
            char c = s.charAt(s.length() - 1);
            if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(' ')).length <= 4) {
                s.insert(s.length() - 1, String.valueOf(' '));
            }
        }

        //Reset CVV on changing Card number
        cardView.cvvValid = false;
        ((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText)).getText().clear();
        cardView.applyDimmedIcon((EditText) cardView.rootView.findViewById(AppResources.Id.cvvEditText), cardView.lockIcon);
    }
}
