// Stands in for the obfuscated name of the Tencent QQ SDK's UiError (com.tencent.tauth): sign-in SDK, not rebuilt
// here. a = error code, b = error message, c = error detail.
package com.tencent.tauth;

public class e {
    public int a;
    public String b;
    public String c;

    public e(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
