/*
 * Counts down 60 seconds in one-second ticks, keeping the activity's resend button disabled and
 * labelled with the seconds left, then enables it with the plain label.
 */
package com.caldenex.loginlib.activitys;

import android.os.CountDownTimer;

/**
 * 重新发送短信验证码的计时器
 *
 */
final class ResendCountDownTimer extends CountDownTimer {
    final PhoneRegisterActivity activity;
    
    public ResendCountDownTimer(PhoneRegisterActivity act) {
        super(60000, 1000);
        this.activity = act;
    }
    
    @Override
    public final void onFinish() {
        this.activity.resendButton.setText("重新获取验证码");
        this.activity.resendButton.setEnabled(true);
    }
    
    @Override
    public final void onTick(long tick) {
        this.activity.resendButton.setEnabled(false);
        // tick is the number of milliseconds left, so 45300 shows 45.
        this.activity.resendButton.setText("重新获取验证码（" + (tick / 1000) + "）");
    }
}
