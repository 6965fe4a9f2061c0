// Stands in for the Tencent QQ SDK's IRequestListener (com.tencent.tauth): sign-in SDK, not rebuilt here. One method
// per outcome of an open-API request, as the app overrides them.
package com.tencent.tauth;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface IRequestListener {
    void onComplete(JSONObject response);

    void onHttpStatusException(HttpStatusException e);

    void onNetworkUnavailableException(NetworkUnavailableException e);

    void onIOException(IOException e);

    void onUnknowException(Exception e);

    void onMalformedURLException(MalformedURLException e);

    void onSocketTimeoutException(SocketTimeoutException e);

    void onConnectTimeoutException(ConnectTimeoutException e);

    void onJSONException(JSONException e);
}
