/*
 * Mirrors the About Us WebView's loading progress onto the owning activity's progress bar and
 * removes the bar once loading reaches 100.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 关于我们ChromeClient
 */
final class AboutUsChromeClient extends WebChromeClient {
    final AboutUsActivity activity;

    AboutUsChromeClient(AboutUsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {

        activity.progressBar.setProgress(newProgress);
        // Only 100 hides the bar, and this class never shows it again, so a later reload in the
        // same WebView shows no progress.
        if(newProgress==100){
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);

    }
}
