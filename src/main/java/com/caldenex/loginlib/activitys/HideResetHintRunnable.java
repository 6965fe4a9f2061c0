/*
 * Hides the reset hint view on the activity held by its SendResetCodeTask; because it touches a
 * view, it must run on the UI thread.
 */
package com.caldenex.loginlib.activitys;

import android.view.View;

final class HideResetHintRunnable implements Runnable {
    final SendResetCodeTask task;
    
    HideResetHintRunnable(SendResetCodeTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        this.task.activity.resetHint.setVisibility(View.GONE);
    }
}
