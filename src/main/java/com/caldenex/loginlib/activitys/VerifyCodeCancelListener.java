/*
 * Finishes PhoneRegisterActivity when the registration success dialog shown by VerifyCodeTask is
 * cancelled.
 */
package com.caldenex.loginlib.activitys;

import android.content.DialogInterface;

final class VerifyCodeCancelListener implements DialogInterface.OnCancelListener {
    final VerifyCodeTask task;
    
    VerifyCodeCancelListener(VerifyCodeTask task) {
        this.task = task;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.activity.finish();
    }
}
