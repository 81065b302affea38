/*
 * Closes the refund-rules dialog by cancelling it when its Ok button is pressed, keeping a
 * reference to the span that built it.
 */
package com.zalsaro.main.fileTDR;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
  
    final RefundRulesSpan span;
    
    CancelDialogClickListener(RefundRulesSpan span) {
       this.span = span;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();

    }
    
}
