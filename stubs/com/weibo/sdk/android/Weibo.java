// Stands in for the Sina Weibo SDK's Weibo class (com.weibo.sdk.android): sign-in SDK, not rebuilt here. It only
// keeps the app key and redirect URL that authorization needs.
package com.weibo.sdk.android;

public class Weibo {
    public final String appKey;
    public final String redirectUrl;

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo(appKey, redirectUrl);
    }
}
