// Stands in for the Sina Weibo SDK's SsoHandler (com.weibo.sdk.android.sso): sign-in SDK, not rebuilt here. No Weibo
// client is installed here, so authorize always takes the SDK's web path: it hands the listener to the app's
// SessionState and opens the app's own web authorization screen (OAuth2WebViewSina) on the OAuth2 authorize URL
// (through the app's host setting, HttpSender.rebase), which reports back to that listener.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.caldenex.android.common.HttpSender;
import com.caldenex.loginlib.session.SessionState;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SsoHandler {
    static final String AUTHORIZE_URL = "https://open.weibo.cn/oauth2/authorize";
    static final String WEB_AUTH_ACTIVITY = "com.caldenex.loginlib.activitys.OAuth2WebViewSina";

    private final Activity activity;
    private final Weibo weibo;

    public SsoHandler(Activity activity, Weibo weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void authorize(WeiboAuthListener listener) {
        SessionState.setSinaAuth(listener);
        String url = HttpSender.rebase(AUTHORIZE_URL) + "?client_id=" + encode(weibo.appKey)
                + "&response_type=token&redirect_uri=" + encode(weibo.redirectUrl)
                + "&display=mobile";
        Intent intent = new Intent();
        intent.setClassName(activity, WEB_AUTH_ACTIVITY);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    /** Only a Weibo client answers here, and there is none. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
