/*
 * Handles Yes on the ZipCash wallet screen's dialog by opening MainActivity and closing the wallet
 * screen.
 */
package com.zalsaro.main.zipcash;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class YesDialogListener implements DialogInterface.OnClickListener {
    final ZcWalletActivity activity;

    YesDialogListener(ZcWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing after the start removes the wallet screen, so going back from MainActivity
        // does not return to it.
        activity.finish();
    }
}
