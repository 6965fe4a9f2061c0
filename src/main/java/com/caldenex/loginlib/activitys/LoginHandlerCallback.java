/*
 * Handler callback for a LoginActivity that claims no message; returning false makes the Handler
 * fall through to its own handleMessage.
 */
package com.caldenex.loginlib.activitys;

import android.os.Handler;
import android.os.Message;

final class LoginHandlerCallback implements Handler.Callback {
    final LoginActivity activity;
    
    LoginHandlerCallback(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(Message message) {
        return false;
    }
}
