/*
 * Base for the feedback-service requests: it reads the base URL from a string resource and builds
 * a query URL from the action and the added parameters.
 */
package com.caldenex.expertplus.request;

import android.content.Context;

import com.caldenex.android.common.FormRequest;
import com.caldenex.expertplus.R;

import org.apache.http.NameValuePair;

public class FeedbackRequest extends FormRequest {

    private Context context;

    public FeedbackRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final String getUrl() {
        if (this.url == null) {
            this.url = this.context.getString(R.string.uribasewebfeedback);
        }
        return this.url;
    }

    @Override
    public final String buildUrl() {
        // Example: action "Scan" with devid=abc and source=4 gives the base followed by
        // "act=Scan&devid=abc&source=4"; values are appended unchanged.
        String url = getUrl() + "act=" + getAction();
        for (int i = 0; i < this.params.size(); i++) {
            url = url + "&" + ((NameValuePair) this.params.get(i)).getName() + "=";

            url = url + ((NameValuePair) this.params.get(i)).getValue();
        }
        return url;
    }

    public final boolean sendAndClear() {
        boolean ret = send();
        // Clearing after the send lets the same object be reused, since each subclass call adds
        // its parameters again.
        this.params.clear();
        return ret;
    }
}
