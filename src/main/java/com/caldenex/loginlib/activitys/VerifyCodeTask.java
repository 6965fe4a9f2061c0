/*
 * Checks the SMS code entered in PhoneRegisterActivity against the registered phone on a
 * background thread. The request sends phone and code and is signed over their concatenation. If
 * sending succeeds and saveLoginInfo accepts the result, a dialog shows the account and password
 * while the activity is resumed. Its buttons leave through VerifyCodeOkListener or
 * VerifyCodeCancelListener. Otherwise a centered toast shows the operation-failure message or a
 * generic request-failed text.
 */
package com.caldenex.loginlib.activitys;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.caldenex.android.common.ErrorType;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.request.ActivateUserRequest;
import com.caldenex.loginlib.ui.LoginDialog;

/**
 * 验证短信验证码async task
 *
 */
final class VerifyCodeTask extends AsyncTask {
    final PhoneRegisterActivity activity;
    
    private ActivateUserRequest request;
    
    private boolean succeeded;
    
    VerifyCodeTask(PhoneRegisterActivity act) {
        this.activity = act;
        this.request = new ActivateUserRequest(act);
    }
    
    @Override
    protected final Object doInBackground(Object ... params) {
        String phone = this.activity.phone;
        String code = this.activity.codeEditText.getText().toString();
        request.addParam("phone", phone);
        request.addParam("code", code);
        // The signing input is the phone followed by the code: phone 13800138000 and code 123456
        // give 13800138000123456.
        request.sign(phone+code);
        
        this.succeeded = request.send();
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        this.activity.dismissProgress();
        // Both must hold: a successful send, and a result with a non-zero userid. If the send
        // succeeds but saveLoginInfo returns false, the error branch below still runs and reports
        // the request's error type.
        if (this.succeeded && this.activity.saveLoginInfo(request.getResult().toString())) {
            // When the activity is not resumed, no dialog is shown, although the session has
            // already been saved.
            if(this.activity.resumed) {
                new AlertDialog.Builder(this.activity)
                .setMessage(this.activity.getString(StringIds.registerSuccess) + "\n"
                        + this.activity.getString(StringIds.accountLabel)
                        + this.activity.phone + "\n"
                        + this.activity.getString(StringIds.passwordLabel)
                        + this.activity.password)
                        .setPositiveButton(StringIds.confirm, new VerifyCodeOkListener(this))
                        .setOnCancelListener(new VerifyCodeCancelListener(this))
                        .show();
            }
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
