/*
 * Sets the login activity's backPressCount to zero when run.
 */
package com.caldenex.loginlib.activitys;

final class ResetFlagRunnable implements Runnable
{
    final LoginActivity activity;

    ResetFlagRunnable(LoginActivity act)
    {
        super();
        this.activity = act;
    }

    @Override
    public final void run()
    {
        this.activity.backPressCount = 0;
        return;
    }
}
