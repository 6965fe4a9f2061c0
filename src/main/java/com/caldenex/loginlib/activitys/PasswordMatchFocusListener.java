/*
 * Focus listener for the change-password screen that acts only when focus is lost, reading the
 * new-password and confirmation fields; it shows no message.
 */
package com.caldenex.loginlib.activitys;

import android.view.View;

final class PasswordMatchFocusListener implements View.OnFocusChangeListener {
    final ChangePasswordActivity activity;
    
    PasswordMatchFocusListener(ChangePasswordActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onFocusChange(View view, boolean focus) {
        if (!focus) {
            String newPassword = this.activity.newPasswordField.getText().toString();
            String confirmPassword = this.activity.confirmPasswordField.getText().toString();

            // The comparison with the confirmation text is reached only when the new password has
            // six or more characters.
            if (newPassword.length() >= 6) {
                newPassword.equals(confirmPassword);
            }
        }
    }
}
