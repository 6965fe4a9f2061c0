/*
 * Switches the About Us WebView to the About page bundled in the app's assets whenever it reports
 * a load error or an HTTP authentication request.
 */
package com.caldenex.expertplus.activitys;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 关于我们WebViewClient
 */
final class AboutUsWebViewClient extends WebViewClient {
	final AboutUsActivity activity;
	AboutUsWebViewClient(
			AboutUsActivity aboutUsActivity) {
		this.activity=aboutUsActivity;
	}
    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // Loads through the activity's webView field rather than the view argument, so the offline
        // page replaces whatever that WebView was showing.
        activity.webView.loadUrl("file:///android_asset/html/about.html");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view,
            HttpAuthHandler handler, String host, String realm) {
        // An auth challenge is answered by leaving for the offline page, and the superclass call
        // then applies the default handling to the handler.
        activity.webView.loadUrl("file:///android_asset/html/about.html");
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

}
