// Stands in for the Sina Weibo SDK's Utility (com.weibo.sdk.android.util): only parseUrl, which reads the parameters
// of a redirect URL (its query and its #fragment) into a Bundle.
package com.weibo.sdk.android.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Utility {
    public static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        if (url == null) {
            return values;
        }
        int hash = url.indexOf('#');
        String beforeHash = hash < 0 ? url : url.substring(0, hash);
        int question = beforeHash.indexOf('?');
        if (question >= 0) {
            decodeInto(values, beforeHash.substring(question + 1));
        }
        if (hash >= 0) {
            decodeInto(values, url.substring(hash + 1));
        }
        return values;
    }

    private static void decodeInto(Bundle values, String params) {
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.putString(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
