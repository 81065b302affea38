/*
 * Dialog button handler that dismisses the activity's alertDialog field rather than the
 * dialogInterface passed to onClick.
 */
package com.paytm.pgsdk.sdknative;

import android.content.DialogInterface;

class CloseDialogListener
implements DialogInterface.OnClickListener
{
  final PaytmPaymentActivity activity;

  CloseDialogListener(PaytmPaymentActivity paytmPaymentActivity)
  {
    this.activity = paytmPaymentActivity;
  }

  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.activity.alertDialog.dismiss();
  }
}
