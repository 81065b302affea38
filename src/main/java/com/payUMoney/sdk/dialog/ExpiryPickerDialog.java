/*
 * Wraps a custom layout with two NumberPickers in an AlertDialog. setup must run before the dialog
 * is shown, to set the ranges, starting values and buttons. The OK listener reads the getters,
 * which convert back to a 0-based month.
 */
package com.payUMoney.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.payUMoney.sdk.R;

/**
 * Month and year picker for a card's expiry. The selected month is 0-based, like Calendar.MONTH.
 */
public class ExpiryPickerDialog extends AlertDialog {

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;

    public ExpiryPickerDialog(Context context) {
        super(context);
        // The view is inflated without a parent because the dialog's window has none yet, and
        // setView must come before show.
        View view = getLayoutInflater().inflate(R.layout.sdk_custom_month_year_picker, null);
        monthPicker = (NumberPicker) view.findViewById(R.id.monthNumberPicker);
        yearPicker = (NumberPicker) view.findViewById(R.id.yearNumberPicker);
        setView(view);
    }

    /** Opens at the given 0-based month and year; years run twenty ahead. */
    public void setup(int month, int year, DialogInterface.OnClickListener okListener,
                      DialogInterface.OnClickListener cancelListener) {
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Example: month 0 (January) shows as 1, and a picked 12 returns 11 from getSelectedMonth.
        monthPicker.setValue(month + 1);
        // Years before the given one cannot be chosen. Year Y offers Y through Y+20, 21 values.
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(year + 20);
        yearPicker.setValue(year);
        setButton(BUTTON_POSITIVE, "OK", okListener);
        setButton(BUTTON_NEGATIVE, "Cancel", cancelListener);
    }

    public int getSelectedMonth() {
        return monthPicker.getValue() - 1;
    }

    public int getSelectedYear() {
        return yearPicker.getValue();
    }
}
