package com.caldenex.loginlib.activitys;

import android.os.Bundle;

final class WeiboAuthListener implements com.weibo.sdk.android.d
{
    final LoginActivity activity;
    
    WeiboAuthListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public final void a() {
        return;
    }

    @Override
    public final void a(Bundle values) {
        values.toString();
        this.activity.pendingUsername = values.getString("access_token");
        this.activity.pendingExpiry = values.getString("uid");

        new SinaUserInfoTask(this.activity).execute("");
        return;
    }

    @Override
    public final void a(com.weibo.sdk.android.e e)
    {
        return;
    }

    @Override
    public final void a(com.weibo.sdk.android.f f)
    {
        return;
    }
}
