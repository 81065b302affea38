/*
 * Builds and validates a card entry form (number, expiry, CVV, name and save-card checkbox) and
 * hands the collected data to the hosting activity when the user pays. createView must run first:
 * it inflates the layout, caches the fields and icons, and attaches the package's watcher and
 * listener objects. Those objects write back into the package-private state here, such as
 * cardNumber, cvv, the validity flags, optionalFields and saveCard. applyCardIcon and
 * applyDimmedIcon recompute whether the pay button is enabled each time a field changes. The
 * context must be an SdkHomeActivityNew that also implements OnSubmitListener.
 */
package com.payUMoney.sdk.card;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.SdkHomeActivityNew;
import com.payUMoney.sdk.dialog.ExpiryPickerDialog;
import com.payUMoney.sdk.utils.DebugLogger;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Debit card tab
 * */
public class CardDetailsView extends View {

    /**
     * Static, so it is shared by every instance, and each createView call overwrites it.
     */
    public static CheckBox storeCardCheckBox = null;

    /**
     * Set in the constructor from the context; PayClickListener calls it to submit.
     */
    OnSubmitListener listener = null;

    /**
     * These starting values are sent unchanged if the picker is never used; setExpiry replaces
     * them with a one-based month and a full year.
     */
    int expiryMonth = 7;
    int expiryYear = 2025;
    String cardNumber = "";
    String cvv = "";

    int todayYear = 0;
    int todayMonth = 0;
    int todayDay = 0;

    ExpiryPickerDialog expiryPicker = null;

    /**
     * cardValid is set by CardNumberWatcher and cvvValid by CvvWatcher. setExpiry sets expiryValid
     * to false for the current month or later and to true for an earlier date, and the normal pay
     * path requires it to be false.
     */
    Boolean cardValid = false;
    Boolean expiryValid = true;
    Boolean cvvValid = false;

    /**
     * Mirrors the store-card checkbox and starts true.
     */
    Boolean saveCard = true;
    Context context;

    /**
     * Loaded in createView; alpha 255 marks an accepted field and alpha 100 a dimmed one.
     */
    Drawable cardIcon = null;
    Drawable calendarIcon = null;
    Drawable lockIcon = null;

    public static TextView termsView;
    EditText cardNameEditText = null;
    EditText cardNumberEditText = null;
    private EditText expiryEditText = null;
    private EditText cvvEditText = null;
    View rootView = null;
    /**
     * True only while CardNumberWatcher holds a valid MAES number; in that mode expiry and CVV are
     * hinted "Optional" and pay depends on the card number alone.
     */
    boolean optionalFields = false;

    /**
     * Casting fails with ClassCastException unless the context is an SdkHomeActivityNew;
     * attachListener then also requires OnSubmitListener.
     */
    public CardDetailsView(Context context) {
        super(context);
        this.context = context;
        this.attachListener((SdkHomeActivityNew) context);
    }

    /**
     * Runs when a field gains focus. It flags the card number or CVV with the error icon only if
     * that field is non-empty, invalid and not itself focused, so the field being typed in is
     * never marked.
     */
    final void showErrorIcons() {
        if (!cardValid && cardNumber.length() > 0 && !cardNumberEditText.isFocused()) {
            cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(AppResources.Drawable2.error_icon), null);
        }

        if (!cvvValid && cvv.length() > 0 && !rootView.findViewById(AppResources.Id.cvvEditText).isFocused()) {
            ((EditText) rootView.findViewById(AppResources.Id.cvvEditText)).setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(AppResources.Drawable2.error_icon), null);
        }
    }

    /**
     * The picker month is zero-based like Calendar.MONTH, so month + 1 is shown and stored, and
     * date is ignored. Example: month 2 of 2030 shows "3 / 2030" and sets expiryMonth to 3; since
     * 2030 is after the current year, expiryValid becomes false and the calendar icon goes to full
     * opacity.
     */
    final void setExpiry(EditText expiryEditText1, int year, int month, int date){
        expiryEditText1.setText((month + 1) + " / " + year);
        expiryMonth = month + 1;
        expiryYear = year;

        if (expiryYear > Calendar.getInstance().get(Calendar.YEAR)) {
            expiryValid = false;
            applyCardIcon(expiryEditText1, calendarIcon);
        } else if (expiryYear == Calendar.getInstance().get(Calendar.YEAR) && expiryMonth - 1 >= Calendar.getInstance().get(Calendar.MONTH)) {
            expiryValid = false;
            applyCardIcon(expiryEditText1, calendarIcon);
        } else {
            expiryValid = true;
            applyDimmedIcon(expiryEditText1, calendarIcon);
        }
    }

    /**
     * Shows the icon at full opacity and then recomputes the pay button. It is enabled for a valid
     * MAES card in optional mode, or when the card is valid, expiryValid is false and the CVV is
     * valid; otherwise it is disabled. The keyboard is hidden whenever the button gets enabled.
     */
    final void applyCardIcon(EditText entry, Drawable icon) {
        icon.setAlpha(255);
        entry.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);

        if (optionalFields && cardValid) {
            expiryEditText.setHint("Optional");
            cvvEditText.setHint("Optional");
            hideKeyboard();
            rootView.findViewById(AppResources.Id.makePayment).setEnabled(true);
        } else if (cardValid && !expiryValid && cvvValid){
            hideKeyboard();
            rootView.findViewById(AppResources.Id.makePayment).setEnabled(true);
        }
        else{
            rootView.findViewById(AppResources.Id.makePayment).setEnabled(false);}
    }

    /**
     * Needs a window token to dismiss the soft keyboard; if no view has focus, an unattached View
     * supplies one.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = (((SdkHomeActivityNew) context).getCurrentFocus());
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if(view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Restores the normal expiry and CVV hints, or "Optional" in MAES mode, and dims the icon.
     * Outside optional mode it always disables pay, so any single dimmed field blocks payment even
     * when the others are valid.
     */
    final void applyDimmedIcon(EditText entry, Drawable icon) {
        if (expiryEditText != null && !optionalFields)
            expiryEditText.setHint(AppResources.String.expires);
        if (cvvEditText != null && !optionalFields)
            cvvEditText.setHint(AppResources.String.cvv);

        if (optionalFields){
            expiryEditText.setHint("Optional");
            cvvEditText.setHint("Optional");
        }

        icon.setAlpha(100);
        entry.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);

        if (optionalFields)
            rootView.findViewById(AppResources.Id.makePayment).setEnabled(true);
        else
            rootView.findViewById(AppResources.Id.makePayment).setEnabled(false);
    }

    /**
     * category is handed to PayClickListener as the card type. Today's date is captured once here,
     * and the expiry picker later opens at that month and year.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, final String category) {
        DebugLogger.log("PayUMoneySdk", "DebitCardFragmentonCreateView");
        rootView = inflater.inflate(AppResources.Layout.sdk_fragment_card_details, container, false);

        todayYear = Calendar.getInstance().get(Calendar.YEAR);
        todayMonth = Calendar.getInstance().get(Calendar.MONTH);
        todayDay = Calendar.getInstance().get(Calendar.DATE);

        cardNameEditText = (EditText) rootView.findViewById(AppResources.Id.label);
        storeCardCheckBox = (CheckBox) rootView.findViewById(AppResources.Id.store_card);

        // Guest logins get neither the card name field nor the save checkbox.
        if (CouponValidator.getInstance(context).getLoginType().equals("guestLogin")) {
            cardNameEditText.setVisibility(View.GONE);
            storeCardCheckBox.setVisibility(View.GONE);
        }

        cardIcon = context.getResources().getDrawable(AppResources.Drawable2.card);
        calendarIcon = context.getResources().getDrawable(AppResources.Drawable2.calendar);
        lockIcon = context.getResources().getDrawable(AppResources.Drawable2.lock);
        // All three icons start dimmed until their field validates.
        cardIcon.setAlpha(100);
        calendarIcon.setAlpha(100);
        lockIcon.setAlpha(100);

        cardNumberEditText = (EditText) rootView.findViewById(AppResources.Id.cardNumberEditText);
        expiryEditText = (EditText) rootView.findViewById(AppResources.Id.expiryDatePickerEditText);
        cvvEditText = (EditText) rootView.findViewById(AppResources.Id.cvvEditText);
        termsView = (TextView) rootView.findViewById(AppResources.Id.sdk_tnc);
        termsView.setMovementMethod (LinkMovementMethod.getInstance());

        cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, cardIcon, null);
        expiryEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, calendarIcon, null);
        cvvEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, lockIcon, null);

        // Each watcher and listener holds this view and writes its results back into its fields.
        cardNumberEditText.addTextChangedListener(new CardNumberWatcher(this));
        ((EditText) rootView.findViewById(AppResources.Id.cvvEditText)).addTextChangedListener(new CvvWatcher(this));
        cardNumberEditText.setOnFocusChangeListener(new CardNumberFocusListener(this));
        rootView.findViewById(AppResources.Id.cvvEditText).setOnFocusChangeListener(new CvvFocusListener(this));
        expiryEditText.setOnFocusChangeListener(new ExpiryFocusListener(this));
        storeCardCheckBox.setOnCheckedChangeListener(new SaveCardCheckListener(this));

        // Reads the "oneClick" flag from the private "PayUMoney" preferences. When it is true, the
        // checkbox label is blanked and the terms link stays visible; otherwise the terms are
        // hidden and the label reads "Save this card".
        SharedPreferences sharedPreferences = context.getSharedPreferences("PayUMoney", Context.MODE_PRIVATE);
        boolean oneClick = sharedPreferences.getBoolean("oneClick", false);
        if (oneClick) {
            storeCardCheckBox.setText("");
        } else {
            termsView.setVisibility(View.GONE);
            storeCardCheckBox.setText("Save this card");
        }

        expiryEditText.setOnTouchListener(new ExpiryTouchListener(this));

        rootView.findViewById(AppResources.Id.makePayment).setOnClickListener(new PayClickListener(this, category));

        return rootView;
    }

    /**
     * Stores the activity as the submit callback. An activity that does not implement
     * OnSubmitListener makes the cast fail, and the failure is rethrown with a message naming the
     * activity.
     */
    public void attachListener(Activity context) {
        try {
            listener = (OnSubmitListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Receives a payment type key, such as "NB" or the card category, and a map of request fields.
     */
    public interface OnSubmitListener {
        public void onSubmit(String key, HashMap<String, Object> data) throws JSONException;
    }
}
