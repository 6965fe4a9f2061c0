// Stands in for the obfuscated name of the Tencent QQ SDK's NetworkUnavailableException (com.tencent.open):
// sign-in SDK, not rebuilt here.
package com.tencent.open;

public class f extends Exception {
    public f(String message) {
        super(message);
    }
}
