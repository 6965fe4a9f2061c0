// Stands in for the Tencent QQ SDK's NetworkUnavailableException (com.tencent.open): sign-in SDK, not rebuilt here.
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
    public NetworkUnavailableException(String message) {
        super(message);
    }
}
