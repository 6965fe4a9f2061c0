/*
 * Copies the FAQ page's loading progress into the FAQ activity's progress bar and hides the bar
 * when progress reaches 100.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * FAQ WebChromeClient
 */
final class FAQChromeClient extends WebChromeClient {
	final FAQActivity activity;
	FAQChromeClient(
			FAQActivity faqActivity) {
		this.activity=faqActivity;
	}
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Intermediate values only move the bar; 100 removes it from the layout with GONE.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

}
