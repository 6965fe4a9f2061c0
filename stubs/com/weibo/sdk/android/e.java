// Stands in for the obfuscated name of the Sina Weibo SDK's WeiboException (com.weibo.sdk.android): sign-in SDK,
// not rebuilt here.
package com.weibo.sdk.android;

public class e extends Exception {
    public e(String message) {
        super(message);
    }
}
