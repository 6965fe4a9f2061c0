/*
 * Requests a new SMS code for the phone stored in PhoneRegisterActivity on a background thread,
 * behind the activity's shared progress dialog. The phone is the request's only parameter and is
 * also the whole signing input. On success the resend countdown restarts. On failure a centered
 * toast shows the request's operation-failure message or a generic request-failed text.
 */
package com.caldenex.loginlib.activitys;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.caldenex.android.common.ErrorType;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.request.AgainRegCodeRequest;
import com.caldenex.loginlib.ui.LoginDialog;

/**
 * 重新发送短信验证码的async task
 *
 */
final class SendCodeTask extends AsyncTask {
    final PhoneRegisterActivity activity;
    
    private AgainRegCodeRequest request;
    
    private boolean succeeded;
    
    SendCodeTask(PhoneRegisterActivity act) {
        this.activity = act;
        this.request = new AgainRegCodeRequest(act);
    }
    
    @Override
    protected final Object doInBackground(Object ... params) {
        String phone = this.activity.phone;
        request.addParam("phone", phone);
        // The signing input is the same single string sent as the phone parameter.
        request.sign(phone);
        
        this.succeeded = request.send();
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        this.activity.dismissProgress();
        if (this.succeeded) {
            // Restarting the timer disables the resend button again for the next 60 seconds.
            this.activity.countDownTimer.start();
        } else {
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
        if(this.activity.progressDialog == null) {
            this.activity.progressDialog = LoginDialog.createDialog(this.activity);
        }
        
        this.activity.progressDialog.show();
    }
}
