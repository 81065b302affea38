/*
 * Button handler that cancels its own dialog, whichever button fired it.
 */
package com.zalsaro.main.util;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int id) {
         dialog.cancel();
    }
}
