/*
 * Sends the phone number, the text of the activity's confirmField and its password to
 * resetPassword on a background thread. Progress and toasts go through ForgetPasswordActivity's
 * static helpers. Success needs both the request and saveLoginResult on its result. Then, while
 * the activity is resumed, a dialog shows the phone and password, and its buttons either go home
 * or finish. Otherwise a toast shows the operation-failure message or the generic request-failed
 * text.
 */
package com.caldenex.loginlib.activitys;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.caldenex.android.common.ErrorType;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.request.ResetPasswdRequest;

final class VerifyResetTask extends AsyncTask {
    final ForgetPasswordActivity activity;
    
    private ResetPasswdRequest request;
    
    private boolean succeeded;
    
    VerifyResetTask(ForgetPasswordActivity activity) {
        this.activity = activity;
        this.request = new ResetPasswdRequest(this.activity);
    }
    
    @Override
    protected final Object doInBackground(Object ... params) {
        this.succeeded = this.request.resetPassword(this.activity.phoneNumber,
                this.activity.confirmField.getText().toString(),
                this.activity.password);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        this.activity.dismissProgressDialog();
        // If the request succeeds but saveLoginResult returns false, the error branch still runs
        // and reports whatever getErrorType returns.
        if (this.succeeded && this.activity.saveLoginResult(this.request.getResult())) {
            if(this.activity.resumed) {
                new AlertDialog.Builder(this.activity)
                .setMessage(
                        this.activity
                                .getString(StringIds.resetSuccessAccount)
                                + this.activity.phoneNumber
                                + "\n"
                                + this.activity
                                        .getString(StringIds.resetSuccessPassword)
                                + this.activity.password)
                                .setPositiveButton(
                                        StringIds.confirm,
                                        new VerifyResetOkListener(this))
                                .setOnCancelListener(
                                        new VerifyResetCancelListener(this))
                                        .show();
            }
        } else {
            if(this.request.getErrorType() == ErrorType.OPERATION_FAILURE) {
                ForgetPasswordActivity.showToast(this.activity, this.request.getErrorType().getMessage());
            } else {
                ForgetPasswordActivity.showToast(this.activity, StringIds.requestFailed);
            }
        }
    }
    
    @Override
    protected final void onPreExecute() {
        ForgetPasswordActivity.showProgressDialog(this.activity);
    }
}
