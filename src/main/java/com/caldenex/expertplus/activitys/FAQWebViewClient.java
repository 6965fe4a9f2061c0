/*
 * Keeps link navigation inside the FAQ WebView instead of handing URLs to another app.
 */
package com.caldenex.expertplus.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * FAQWebviewClient处理新页面
 */
final class FAQWebViewClient extends WebViewClient {
    final FAQActivity activity;
    FAQWebViewClient(FAQActivity faqActivity) {
        this.activity=faqActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded into the same view, and returning true tells WebView that the
        // navigation was handled.
        view.loadUrl(url);
        return true;
    }
}
