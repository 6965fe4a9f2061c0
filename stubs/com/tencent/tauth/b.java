// Stands in for the obfuscated name of the Tencent QQ SDK's IRequestListener (com.tencent.tauth): sign-in SDK, not
// rebuilt here. One method per outcome of an open-API request, as the app overrides them.
package com.tencent.tauth;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface b {
    /** onComplete. */
    void a(JSONObject response);

    void a(com.tencent.open.c e);

    void a(com.tencent.open.f e);

    void a(IOException e);

    void a(Exception e);

    void a(MalformedURLException e);

    void a(SocketTimeoutException e);

    void a(ConnectTimeoutException e);

    void a(JSONException e);
}
