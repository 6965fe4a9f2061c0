/*
 * Copies the disclaimer page's loading progress into the statement activity's progress bar and
 * hides the bar when loading reaches 100.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 免责声明ChromeClient，监听加载进度
 */
final class StatementChromeClient extends
        WebChromeClient {
    final StatementActivity activity;
    StatementChromeClient(
            StatementActivity statementActivity) {
        this.activity=statementActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Only 100 hides the bar, and this class never shows it again, so a later reload shows no
        // progress.
        if(newProgress==100){
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
