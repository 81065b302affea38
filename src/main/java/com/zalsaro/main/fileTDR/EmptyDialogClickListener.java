/*
 * Dialog button listener for TdrHistoryFragment whose click performs no action of its own on the
 * dialog or the fragment.
 */
package com.zalsaro.main.fileTDR;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener   {
  
    final TdrHistoryFragment owner;
    
    EmptyDialogClickListener(TdrHistoryFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Intentionally does nothing
    }
    
}
