/*
 * Requests a password-reset code for ForgetPasswordActivity.phoneNumber on a background thread,
 * signing over the phone alone. The progress display and toasts go through
 * ForgetPasswordActivity's static helpers. On success the activity switches from step one to step
 * two and shows a reset hint, and a HideResetHintRunnable is posted to run five seconds later. On
 * failure a toast shows the operation-failure message or a generic text.
 */
package com.caldenex.loginlib.activitys;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.caldenex.android.common.ErrorType;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.request.ResetCodeRequest;

final class SendResetCodeTask extends AsyncTask {
    final ForgetPasswordActivity activity;
    
    private boolean succeeded;
    
    private ResetCodeRequest request;
    
    SendResetCodeTask(ForgetPasswordActivity activity) {
        this.activity = activity;
        this.request = new ResetCodeRequest(this.activity);
    }
    
    @Override
    protected final Object doInBackground(Object ... params) {
        this.request.addParam("phone", this.activity.phoneNumber);
        this.request.sign(this.activity.phoneNumber);
        this.succeeded = this.request.send();
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        this.activity.dismissProgressDialog();
        if (this.succeeded) {
            this.activity.stepOneView.setVisibility(View.GONE);
            this.activity.stepTwoView.setVisibility(View.VISIBLE);
            
            // The hint view is looked up and stored on the activity only on this success path.
            this.activity.resetHint = (TextView) this.activity.findViewById(ViewIds.resetHintText);
            this.activity.resetHint.setVisibility(View.VISIBLE);
            
            // The Handler is created on the UI thread in onPostExecute, so the runnable runs there
            // after 5000 ms.
            new Handler().postDelayed(new HideResetHintRunnable(this), 5000);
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
