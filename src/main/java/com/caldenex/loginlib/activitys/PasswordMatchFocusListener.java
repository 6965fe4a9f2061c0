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
            String x = this.activity.newPasswordField.getText().toString();
            String y = this.activity.confirmPasswordField.getText().toString();

            if (x.length() >= 6) {
                x.equals(y);
            }
        }
    }
}
