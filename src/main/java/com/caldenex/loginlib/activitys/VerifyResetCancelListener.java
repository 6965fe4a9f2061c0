/*
 * Finishes ForgetPasswordActivity when the reset success dialog shown by VerifyResetTask is
 * cancelled, for example with the back key.
 */
package com.caldenex.loginlib.activitys;

import android.content.DialogInterface;

final class VerifyResetCancelListener implements
        DialogInterface.OnCancelListener {
    final VerifyResetTask task;
    
    VerifyResetCancelListener(VerifyResetTask task) {
        this.task = task;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.activity.finish();
    }
}
