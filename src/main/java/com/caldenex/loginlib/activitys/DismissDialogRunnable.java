/*
 * Hides the LoginActivity progress dialog when run, checking isShowing first so a dialog that is
 * already hidden is left alone.
 */
package com.caldenex.loginlib.activitys;

final class DismissDialogRunnable implements Runnable
{
    final LoginActivity activity;
    final String dialogTitle;
    final String dialogMessage;

    DismissDialogRunnable(LoginActivity activity, String dialogTitle, String dialogMessage)
    {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
        this.dialogMessage = dialogMessage;
    }

    @Override
    public final void run()
    {
        if(activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        return;
    }
}
