/*
 * Warns with a short toast when focus leaves the field this listener is attached to and the
 * old-password text has five or fewer characters.
 */
package com.caldenex.loginlib.activitys;

import android.view.View;
import android.widget.Toast;

import com.caldenex.loginlib.StringIds;

final class OldPasswordLengthFocusListener implements View.OnFocusChangeListener {
    final ChangePasswordActivity activity;
    
    OldPasswordLengthFocusListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFocusChange(View view, boolean focus) {
        // Only the loss of focus is checked, so nothing happens when the field is entered.
        if (!focus) {
            String oldPassword = this.activity.oldPasswordField.getText().toString();
            // Six characters is the shortest length that passes: abcde (5) shows the toast and
            // abcdef (6) does not; an empty field also warns.
            if (oldPassword.length() <= 5) {
                Toast.makeText(
                        activity,
                        activity.getString(StringIds.passwordTooShort),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
