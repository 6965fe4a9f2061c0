/*
 * Handles the title-bar back button of PhoneRegisterActivity the same way as its back key. In the
 * phone stage it opens LoginActivity and finishes. In the code stage it switches back to the phone
 * layout, resets the title, and restarts the hint and countdown.
 */
package com.caldenex.loginlib.activitys;

import android.content.Intent;
import android.view.View;

import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.ui.ViewTextBinder;

final class PhoneRegisterClickListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;
    
    PhoneRegisterClickListener(PhoneRegisterActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void onClick(View v) {
        if (this.activity.isPhoneStage) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            this.activity.isPhoneStage = true;
            new ViewTextBinder(this.activity, ViewIds.titleText, StringIds.registerTitle);
            this.activity.phoneLayout.setVisibility(View.VISIBLE);
            this.activity.codeLayout.setVisibility(View.GONE);
            this.activity.showHintAndStartCountdown(1);
        }
    }
}
