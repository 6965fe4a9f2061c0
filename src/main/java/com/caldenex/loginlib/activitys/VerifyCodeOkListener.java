/*
 * On the confirm button of VerifyCodeTask's success dialog, starts the screen configured under
 * Home_jump through LoginNavigator, then finishes the registration activity.
 */
package com.caldenex.loginlib.activitys;

import android.content.DialogInterface;

import com.caldenex.loginlib.ui.LoginNavigator;

final class VerifyCodeOkListener implements
        DialogInterface.OnClickListener {
    final VerifyCodeTask task;
    
    VerifyCodeOkListener(VerifyCodeTask task) {
        this.task = task;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginNavigator.startActivityFromConfig(
                this.task.activity,
                "Home_jump");
        this.task.activity.finish();
    }
}
