/*
 * Submits the phone number and password captured by PhoneRegisterActivity for registration on a
 * background thread. It shows the activity's shared progress dialog before the request and
 * dismisses it afterwards. On success it moves the activity to the code stage. On failure it shows
 * a centered toast with either the request's operation-failure message or a generic request-failed
 * text.
 */
package com.caldenex.loginlib.activitys;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.caldenex.android.common.ErrorType;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.request.MbRegRequest;
import com.caldenex.loginlib.ui.LoginDialog;
import com.caldenex.loginlib.ui.ViewTextBinder;

/**
 * 注册async task
 *
 */
final class RegisterTask extends AsyncTask {
    final PhoneRegisterActivity activity;
    
    private boolean succeeded;
    
    private MbRegRequest request;
    
    RegisterTask(PhoneRegisterActivity act) {
        this.activity = act;
        // The request object is built in the constructor on the calling thread, before execute.
        this.request = new MbRegRequest(act);
    }
    
    @Override
    protected final Object doInBackground(Object ... params) {
        // Reads the activity's phone and password strings, which were set on the UI thread before
        // execute.
        this.succeeded = request.registerMobile(this.activity.phone, this.activity.password);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        this.activity.dismissProgress();
        if (this.succeeded) {
            // The title, layouts and isPhoneStage change together for the code stage, then step 2
            // shows the code hint and restarts the countdown.
            new ViewTextBinder(this.activity, ViewIds.titleText, StringIds.verifyTitle);
            this.activity.phoneLayout.setVisibility(View.GONE);
            this.activity.codeLayout.setVisibility(View.VISIBLE);
            this.activity.isPhoneStage = false;
            this.activity.showHintAndStartCountdown(2);
        } else {
            // Only OPERATION_FAILURE uses the request's own message; any other error type shows
            // requestFailed.
            if(this.request.getErrorType() == ErrorType.OPERATION_FAILURE) {
                Toast toast = Toast.makeText(this.activity.getApplicationContext(),
                        this.request.getErrorType().getMessage(),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(this.activity.getApplicationContext(),
                        StringIds.requestFailed,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
    
    @Override
    protected final void onPreExecute() {
        // Reuses a dialog still held by the activity; dismissProgress normally resets it to null.
        if(this.activity.progressDialog == null) {
            this.activity.progressDialog = LoginDialog.createDialog(this.activity);
        }
        
        this.activity.progressDialog.show();
    }
}
