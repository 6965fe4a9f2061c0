/*
 * Closes the change-password screen when the confirm button of ChangePasswordTask's success dialog
 * is pressed; the button index is ignored.
 */
package com.caldenex.loginlib.activitys;

import android.content.DialogInterface;

final class ChangePasswordOkListener implements DialogInterface.OnClickListener {
    final ChangePasswordTask task;
    
    ChangePasswordOkListener(ChangePasswordTask task) {
        this.task = task;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
    }
}
