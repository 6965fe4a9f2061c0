// Stands in for the Sina Weibo SDK's WeiboDialogError (com.weibo.sdk.android): an error reported by the web
// authorization page, with its error code.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
    private final int errorCode;

    public WeiboDialogError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
