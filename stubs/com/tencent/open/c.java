// Stands in for the obfuscated name of the Tencent QQ SDK's HttpStatusException (com.tencent.open): sign-in SDK,
// not rebuilt here.
package com.tencent.open;

public class c extends Exception {
    public c(String message) {
        super(message);
    }
}
