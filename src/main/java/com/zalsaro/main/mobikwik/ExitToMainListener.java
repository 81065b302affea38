/*
 * Dialog button listener that leaves the payment screen: a click starts MainActivity from the held
 * activity, then finishes that activity so it is removed from the back stack.
 */
package com.zalsaro.main.mobikwik;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.MainActivity;

class ExitToMainListener implements DialogInterface.OnClickListener {

    final MobUserExistActivity activity;

    ExitToMainListener(MobUserExistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
