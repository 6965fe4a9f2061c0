// Stands in for the Tencent QQ SDK's Tencent class (com.tencent.tauth): the QQ sign-in service is not rebuilt here.
// This stand-in signs in one fixed local account: login answers the app's listener with that account's openid and
// access token, and request("user/get_user_info", ...) answers with its profile. Answers are posted to the main
// looper, as the SDK's callbacks arrive after the call returns.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final String OPEN_ID = "5A1C0E7F3B2D4C6E8F90A1B2C3D4E5F6";
    static final String ACCESS_TOKEN = "LOCALQQACCESSTOKEN0001";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String openId;
    private String accessToken;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    /** Signs in the local account. */
    public void login(Activity activity, String scope, IUiListener listener) {
        signIn(listener);
    }

    public void reAuth(Activity activity, String scope, IUiListener listener) {
        signIn(listener);
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    /** There is no QQ client activity to answer. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getOpenId() {
        return openId;
    }

    /** Open-API request; only "user/get_user_info" is served, for the signed-in account. */
    public void request(String graphPath, String httpMethod, final IRequestListener listener) {
        if (accessToken == null || !"user/get_user_info".equals(graphPath)) {
            final Exception error = new Exception(accessToken == null
                    ? "not signed in" : "unsupported request: " + graphPath);
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onUnknowException(error);
                }
            });
            return;
        }
        final JSONObject info = new JSONObject();
        try {
            info.put("ret", 0);
            info.put("msg", "");
            info.put("nickname", "QQ用户");
            info.put("gender", "男");
            info.put("figureurl_qq_1", "http://127.0.0.1/qq/" + openId + "/40");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onComplete(info);
            }
        });
    }

    private void signIn(final IUiListener listener) {
        openId = OPEN_ID;
        accessToken = ACCESS_TOKEN;
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
