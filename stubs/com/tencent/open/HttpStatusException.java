// Stands in for the Tencent QQ SDK's HttpStatusException (com.tencent.open): sign-in SDK, not rebuilt here.
package com.tencent.open;

public class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
        super(message);
    }
}
