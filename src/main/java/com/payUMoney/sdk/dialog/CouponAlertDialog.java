package com.payUMoney.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The coupon chooser's dialog, in the given theme.
 */
public class CouponAlertDialog extends AlertDialog.Builder {

    public CouponAlertDialog(Context context, int theme) {
        super(context, theme);
    }
}
