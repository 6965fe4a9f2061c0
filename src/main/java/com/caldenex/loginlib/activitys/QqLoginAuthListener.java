/*
 * After QQ authorization returns JSON, stores the open id on the login activity and requests the
 * user's profile, passing the reply to a QqUserInfoListener.
 */
package com.caldenex.loginlib.activitys;

import org.json.JSONObject;

final class QqLoginAuthListener extends QqAuthListener
{
    final LoginActivity activity2;

    QqLoginAuthListener(LoginActivity activity)
    {
        super(activity);
        activity2 = activity;
    }

    @Override
    protected final void onJsonResult(JSONObject jsonobject)
    {
        jsonobject.toString();
        activity2.openId = activity2.qqAuth.getOpenId();
        activity2.qqAuth.request("user/get_user_info", "GET", 
                new QqUserInfoListener(activity2, "get_simple_userinfo"));
        return;
    }
}
