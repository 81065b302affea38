/*
 * Dialog button listener that stores the new password, encrypted with AesCrypto, in shared
 * preferences under "password". It then opens the login screen and closes the change-password
 * screen. The which argument is ignored, so any button takes this path.
 */
package com.zalsaro.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalsaro.main.util.AesCrypto;

class PasswordChangeDialogClickListener implements DialogInterface.OnClickListener {
    final ChangePassword changePassword;

    PasswordChangeDialogClickListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    public void onClick(DialogInterface dialog, int which) {
        changePassword.preferencesEditor = changePassword.preferences.edit();
        changePassword.preferencesEditor.putString("password", AesCrypto
                .encrypt(changePassword.newPassword.getText().toString().trim()));
        // commit writes synchronously, so the stored value is in place before the login screen
        // starts.
        changePassword.preferencesEditor.commit();
        Intent in = new Intent(changePassword, LoginActivity.class);
        changePassword.startActivity(in);
        changePassword.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        changePassword.finish();
    }
}
