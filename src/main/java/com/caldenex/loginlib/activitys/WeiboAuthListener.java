/*
 * Receives the Weibo authorization result for LoginActivity. On completion it stores the access
 * token and uid from the returned bundle on the activity and starts SinaUserInfoTask; cancel,
 * exceptions and dialog errors do nothing.
 */
package com.caldenex.loginlib.activitys;

import android.os.Bundle;

import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class WeiboAuthListener implements com.weibo.sdk.android.WeiboAuthListener
{
    final LoginActivity activity;
    
    WeiboAuthListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public final void onCancel() {
        return;
    }

    @Override
    public final void onComplete(Bundle values) {
        values.toString();
        // Both fields are set on the activity before SinaUserInfoTask is started.
        this.activity.accessToken = values.getString("access_token");
        this.activity.openId = values.getString("uid");

        new SinaUserInfoTask(this.activity).execute("");
        return;
    }

    @Override
    public final void onWeiboException(WeiboException e)
    {
        return;
    }

    @Override
    public final void onError(WeiboDialogError error)
    {
        return;
    }
}
