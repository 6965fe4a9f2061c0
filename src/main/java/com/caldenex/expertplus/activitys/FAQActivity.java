/*
 * Shows the FAQ page in a WebView beneath a title bar with a back button and a hidden home button.
 * onCreate configures the view's settings, attaches the chrome and web clients, and loads the
 * remote FAQ address after passing it through HttpSender.rebase. There is no offline page here,
 * and onPause and onResume report to StatService.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.HttpSender;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;
import com.caldenex.expertplus.R;

public class FAQActivity extends Activity {

	ProgressBar progressBar;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_faq);
		
		new TextViewBinder(this, R.id.titleText, R.string.FAQ);
		new BackButtonBinder(this, R.id.backBtn);
		View home = findViewById(R.id.homeBtn);
		home.setVisibility(View.INVISIBLE);
		
		progressBar = (ProgressBar) findViewById(R.id.faq_progress);
		webView = (WebView) findViewById(R.id.faq_webview);
		WebSettings settings = webView.getSettings();
		// Appends a marker to the default user agent instead of replacing it, so requests keep the
		// stock WebView identification and also carry this app's tag.
		String ua = settings.getUserAgentString();
		ua += " medsiteplus";
		settings.setUserAgentString(ua);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
		// The application cache lives in the app-private "cache" directory and is capped at
		// 1024*1024*8 = 8,388,608 bytes (8 MB). LOAD_DEFAULT follows normal HTTP cache rules.
		String appCachePath = this.getDir("cache", MODE_PRIVATE).getPath();
		  settings.setAppCacheMaxSize(1024*1024*8);   
		  settings.setAppCachePath(appCachePath);    
		  settings.setAllowFileAccess(true);    
		  settings.setAppCacheEnabled(true);    
		  settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// The clients are set before loadUrl so the first load already reports its progress and
		// page events to them.
		FAQChromeClient client = new FAQChromeClient(this);
		FAQWebViewClient webClient = new FAQWebViewClient(this);
		webView.setWebChromeClient(client);
		webView.setWebViewClient(webClient);
		webView.loadUrl(HttpSender.rebase("http://api.m.medsite.example/app/faq/"));
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	

}
