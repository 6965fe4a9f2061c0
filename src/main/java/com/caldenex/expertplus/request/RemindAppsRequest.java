/*
 * Sets the action to "remindapps" at construction and returns a constant service base URL rather
 * than a resource.
 */
package com.caldenex.expertplus.request;

import android.content.Context;

import com.caldenex.android.common.RequestClient;

public class RemindAppsRequest extends RequestClient {

    public RemindAppsRequest(Context context) {
        super(context);
        setAction("remindapps");
    }

    @Override
    public final String getUrl() {
        return "http://api.example/service/?";
    }

}
