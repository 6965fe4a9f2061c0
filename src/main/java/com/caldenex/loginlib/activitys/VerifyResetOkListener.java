/*
 * On the success dialog's confirm button, passes the activity to ForgetPasswordActivity.goHome and
 * then finishes it.
 */
package com.caldenex.loginlib.activitys;

import android.content.DialogInterface;

final class VerifyResetOkListener implements DialogInterface.OnClickListener {
    final VerifyResetTask task;
    
    VerifyResetOkListener(VerifyResetTask task) {
        this.task = task;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ForgetPasswordActivity.goHome(this.task.activity);
        this.task.activity.finish();
    }
}
