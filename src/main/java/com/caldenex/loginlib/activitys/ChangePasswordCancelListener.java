/*
 * Closes the change-password screen when the success dialog built by ChangePasswordTask is
 * cancelled, for example with the back key.
 */
package com.caldenex.loginlib.activitys;

import android.content.DialogInterface;

final class ChangePasswordCancelListener implements DialogInterface.OnCancelListener {
    final ChangePasswordTask task;
    
    ChangePasswordCancelListener(ChangePasswordTask task) {
        this.task = task;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.activity.finish();
    }
}
