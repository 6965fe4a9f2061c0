/*
 * On focus loss, reads the confirmation and new-password fields of the change-password screen and
 * shows a toast when the confirmation text is too short.
 */
package com.caldenex.loginlib.activitys;

import android.view.View;
import android.widget.Toast;

import com.caldenex.loginlib.StringIds;

final class PasswordLengthFocusListener implements View.OnFocusChangeListener {
    final ChangePasswordActivity activity;
    
    PasswordLengthFocusListener(ChangePasswordActivity act) {
        this.activity = act;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
     * boolean)
     */
    @Override
    public final void onFocusChange(View view, boolean focus) {
        // Gaining focus does nothing; both fields are read only on focus loss.
        if (!focus) {
            String confirmPassword = this.activity.confirmPasswordField.getText().toString();
            String newPassword = this.activity.newPasswordField.getText().toString();
            
            // This uses the same limit as the old-password listener: length 5 warns and length 6
            // passes, and an empty confirmation field also warns.
            if (confirmPassword.length() <= 5)
                Toast.makeText(
                        this.activity,
                        this.activity.getString(StringIds.passwordTooShort),
                        Toast.LENGTH_SHORT).show();
            
            if (!newPassword.equals("")) {
                newPassword.equals(confirmPassword);
            }
        }
    }
}
