// Stands in for the obfuscated name of the Sina Weibo SDK's Weibo class (com.weibo.sdk.android): sign-in SDK, not
// rebuilt here. It only keeps the app key and redirect URL that authorization needs.
package com.weibo.sdk.android;

public class b_2 {
    public final String appKey;
    public final String redirectUrl;

    private b_2(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    /** Weibo.getInstance(appKey, redirectUrl). */
    public static b_2 a(String appKey, String redirectUrl) {
        return new b_2(appKey, redirectUrl);
    }
}
