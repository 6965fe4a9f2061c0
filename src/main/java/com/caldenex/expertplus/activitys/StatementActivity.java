/*
 * Shows the disclaimer in a WebView with a progress bar. It loads a page bundled in the assets
 * when no network is available, and the rebased remote page otherwise. StatementWebViewClient
 * swaps in the asset page on errors, and StatementChromeClient drives the progress bar through the
 * package-visible fields. The activity also sets the title and back button, hides the home button
 * and reports page start and end to StatService.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.HttpSender;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.app.MyApplication;

/**
 * 免责声明页面
 */
public class StatementActivity extends Activity {
    /**
     * Package-visible so that StatementChromeClient can update and hide it.
     */
    ProgressBar progressBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        progressBar = (ProgressBar) this.findViewById(R.id.statement_progress);
        webView = (WebView) this.findViewById(R.id.statement_webview);

        // Both clients are attached before any loadUrl call, so the first load already reports
        // progress and errors.
        webView.setWebChromeClient(new StatementChromeClient(this));
        webView.setWebViewClient(new StatementWebViewClient(this));
        NetworkChecker networkChecker = new NetworkChecker(this);
        boolean isNetConnected = networkChecker.isNetworkAvailable();
        if (!isNetConnected) {
            webView.loadUrl("file:///android_asset/html/mzsm.html");
        } else {
            // The remote address passes through HttpSender.rebase before loading.
            webView.loadUrl(HttpSender.rebase("http://api.m.medsite.example/medsite/expertplus/mzsm/"));
        }
        // Registers this activity with the application through addActivity.
        MyApplication.getInstance().addActivity(this);

        new TextViewBinder(this,
                R.id.titleText, R.string.addition_statement);
        new BackButtonBinder(this,
                R.id.backBtn);

        // 隐藏首页按钮
        View homeBtn = this.findViewById(R.id.homeBtn);
        // INVISIBLE keeps the button's space, so the title bar layout does not shift.
        homeBtn.setVisibility(View.INVISIBLE);
    }

    /*
     * 监听百度流量统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this); // 页面结束
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this); // 页面开始
    }

}
