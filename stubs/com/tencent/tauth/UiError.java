// Stands in for the Tencent QQ SDK's UiError (com.tencent.tauth): sign-in SDK, not rebuilt here.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int code, String message, String detail) {
        this.errorCode = code;
        this.errorMessage = message;
        this.errorDetail = detail;
    }
}
