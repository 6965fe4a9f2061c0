/*
 * Submits a password change on a background thread and reports the outcome on the UI thread.
 * onPreExecute shows a progress dialog. doInBackground reads the old-password and confirmation
 * fields, builds and signs an update request, and records whether sending succeeded. onPostExecute
 * dismisses the dialog and then either stores the new password and reloads the session, or shows a
 * failure toast. On success a summary dialog appears only while the activity is resumed, and both
 * of its exits close the activity.
 */
package com.caldenex.loginlib.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.request.UpdPasswordRequest;
import com.caldenex.loginlib.ui.LoginDialog;

final class ChangePasswordTask extends AsyncTask {
    final ChangePasswordActivity activity;
    
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the worker thread's
     * write visible to the UI-thread callback.
     */
    boolean succeeded = false;
    
    /**
     * Assigned in onPreExecute and set back to null after dismissal in onPostExecute.
     */
    LoginDialog dialog;
    
    ChangePasswordTask(ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        UpdPasswordRequest request = new UpdPasswordRequest(this.activity);
        String oldPassword = this.activity.oldPasswordField.getText().toString();
        // The new password is taken from the confirmation field; that same field supplies the
        // stored and displayed password later.
        String newPassword = this.activity.confirmPasswordField.getText().toString();
        
        request.addParam("uid", String.valueOf(UserSession.getUserId()));
        request.addParam("password", oldPassword);
        request.addParam("newpassword", newPassword);
        
        String uid = String.valueOf(UserSession.getUserId());
        // The signing input is the user id, old password and new password joined in that order,
        // the same order as the uid, password and newpassword params. For example, uid 42, old
        // abc123 and new xyz789 sign 42abc123xyz789.
        request.sign(uid + oldPassword + newPassword);
        
        // Only the boolean outcome is kept; doInBackground returns null, so onPostExecute ignores
        // its argument.
        this.succeeded = request.send();
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // The progress dialog is removed before any success dialog or failure toast appears.
        if(this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        
        if (this.succeeded) {
            // The new password is written under userPassWord with commit, which completes
            // synchronously before UserSession.load is called.
            SharedPreferences.Editor editor = this.activity
                    .getSharedPreferences("xywyClient", Context.MODE_PRIVATE).edit();
            editor.putString("userPassWord",
                    this.activity.confirmPasswordField.getText().toString());
            editor.commit();
            UserSession.load();
            // When the activity is not resumed, no dialog is shown and nothing here finishes the
            // activity.
            if(this.activity.resumed) {
                // The message shows the success text, then the account label with the username,
                // then the password label with the new password, each on its own line.
                new AlertDialog.Builder(this.activity)
                .setMessage(
                        this.activity
                                .getString(StringIds.changePasswordSuccess)
                                + "\n"
                                + this.activity
                                        .getString(StringIds.accountLabel)
                                + " "
                                + this.activity.username
                                + "\n"
                                + this.activity
                                        .getString(StringIds.passwordLabel)
                                + " "
                                + this.activity.confirmPasswordField
                                        .getText()
                                        .toString())
                                .setPositiveButton(
                                        StringIds.confirm,
                                        new ChangePasswordOkListener(this))
                                .setOnCancelListener(
                                        new ChangePasswordCancelListener(this))
                                .show();
            }
        } else {
            // On failure the activity stays open with its fields intact.
            Toast.makeText(this.activity,
                    this.activity.getString(StringIds.changePasswordFailed),
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected final void onPreExecute() {
        // An existing dialog is reused; otherwise a new one is created for this activity.
        if(this.dialog == null) {
            this.dialog = LoginDialog.createDialog(this.activity);
        }
        
        this.dialog.show();
    }
    
    @Override
    protected final void onProgressUpdate(Object[] values) {
    }
}
