package com.caldenex.loginlib.activitys;

import android.view.View;

final class ShowResendButtonRunnable implements Runnable {
    final SendResetCodeTask task;
    
    ShowResendButtonRunnable(SendResetCodeTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        this.task.activity.resetHint.setVisibility(View.GONE);
    }
}
