/*
 * Click listener for the show-password checkbox that gives all three password fields of the
 * change-password screen the same input type, chosen by whether the box is checked.
 */
package com.zalsaro.main;

import android.text.InputType;
import android.view.View;

class ShowPasswordToggleListener implements View.OnClickListener {
    final ChangePassword changePassword;

    ShowPasswordToggleListener(ChangePassword changePassword) {
        this.changePassword = changePassword;
    }

    /**
     * Change the input type of the password fields according to the
     * show password check box
     */
    @Override
    public void onClick(View v) {
        // Checked selects InputType.TYPE_CLASS_TEXT; all three fields are always switched
        // together, so they never end up with different input types after a click.
        if (changePassword.showPasswordCheckBox.isChecked()) {
            changePassword.oldPassword
                    .setChangePassInputType(InputType.TYPE_CLASS_TEXT);
            changePassword.newPassword
                    .setChangePassInputType(InputType.TYPE_CLASS_TEXT);
            changePassword.confirmPassword
                    .setChangePassInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // Unchecked selects InputType.TYPE_NULL; how setChangePassInputType applies it is
            // decided by the fields' own class.
            changePassword.oldPassword
                    .setChangePassInputType(InputType.TYPE_NULL);
            changePassword.newPassword
                    .setChangePassInputType(InputType.TYPE_NULL);
            changePassword.confirmPassword
                    .setChangePassInputType(InputType.TYPE_NULL);
        }
    }
}
