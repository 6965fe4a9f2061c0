/*
 * Shows the about page in a WebView beneath a title bar that has a back button and a hidden home
 * button, with the installed version shown underneath. onCreate attaches the chrome and web
 * clients to the view and then picks a page by network state. When offline it loads a bundled
 * asset page. Otherwise it loads a remote page whose address first goes through HttpSender.rebase.
 * The version label joins the versionNum string resource with the version name read by
 * getVersionName, and onPause and onResume report the screen to StatService.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.HttpSender;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.app.MyApplication;

public class AboutUsActivity extends Activity{
	
	WebView webView;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		MyApplication.getInstance().addActivity(this);
		
		new TextViewBinder(this, R.id.titleText, R.string.addition_aboutus);
		new BackButtonBinder(this, R.id.backBtn);
		TextView homeBtn = (TextView) findViewById(R.id.homeBtn);
		// INVISIBLE hides the shared title bar's home button but keeps its layout space, unlike
		// GONE.
		homeBtn.setVisibility(View.INVISIBLE);
		
		webView = (WebView) findViewById(R.id.aboutus_webview);
		progressBar = (ProgressBar) findViewById(R.id.aboutus_progress);
		AboutUsChromeClient client = new AboutUsChromeClient(this);
		AboutUsWebViewClient aboutUsWebViewClient = new AboutUsWebViewClient(this);
		webView.setWebChromeClient(client);
		webView.setWebViewClient(aboutUsWebViewClient);
		
		NetworkChecker checker = new NetworkChecker(this);
		// The clients were set above, before either load, so they see the first page from the
		// start.
		if(!checker.isNetworkAvailable())
		{
			webView.loadUrl("file:///android_asset/html/about.html");
		}
		else
		{
			webView.loadUrl(HttpSender.rebase("http://api.m.medsite.example/app/about/"));
		}
		
		// If the version can't be read, getVersionName returns an empty string, and the label is
		// just the resource text.
		String versionLabel = getString(R.string.versionNum) + getVersionName(this);
		TextView versionView = (TextView) findViewById(R.id.versionNum);
		versionView.setText(versionLabel);
	}
	
	/**
	 * Reads this package's versionName through PackageManager. It returns an empty string when the
	 * name is null or empty. When the lookup throws, it logs under the VersionInfo tag and returns
	 * the initial empty value.
	 */
	private static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(
					context.getPackageName(), 0);

			versionName = packageInfo.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume in onResume, so the statistics library sees when this
		// screen leaves and re-enters the foreground.
		StatService.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
}
