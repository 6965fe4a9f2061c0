// Stands in for the Sina Weibo SDK's WeiboException (com.weibo.sdk.android): sign-in SDK, not rebuilt here.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
