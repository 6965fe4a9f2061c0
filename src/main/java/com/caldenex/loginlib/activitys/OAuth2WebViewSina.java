/*
 * Shows the Sina Weibo authorization page in a WebView and turns the final redirect into calls on
 * the WeiboAuthListener taken from SessionState. onCreate reads the page address from the "URL"
 * extra, sets up the title bar and back control, and loads the page with JavaScript on and
 * password and form saving off. When a loaded page's title contains "Redirect to", the client
 * finishes the activity. handleRedirectUrl then parses that page's address and calls onComplete,
 * onCancel or onError. SessionState.setSinaAuth must be called before this activity starts,
 * because the listener is read once in onCreate.
 */
package com.caldenex.loginlib.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.loginlib.ResourceIds;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.session.SessionState;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.util.Utility;

public class OAuth2WebViewSina extends Activity {
	private WebView webView = null;
	com.weibo.sdk.android.WeiboAuthListener weiboDialogListener;

	/**
	 * 返回按钮或titlebar
	 */
	View backButton = null;
	View titleBar = null;
	ImageView titleIcon = null;

	/**
	 * 解析回调地址中的参数并通知授权监听.
	 */
	static void handleRedirectUrl(OAuth2WebViewSina activity, String url) {
		// With neither error nor error_code, onComplete gets all parsed values. An error of
		// "access_denied" gives onCancel, and an error with no code gives onError with code 0.
		// Otherwise error_code is parsed as an int, so error_code=21330 gives 21330, and a
		// non-numeric code throws NumberFormatException. An error_code without an error also lands
		// in the last case, with a null message.
		Bundle values = Utility.parseUrl(url);
		String error = values.getString("error");
		String errorCode = values.getString("error_code");
		if (error == null && errorCode == null) {
			activity.weiboDialogListener.onComplete(values);
		} else if ("access_denied".equals(error)) {
			activity.weiboDialogListener.onCancel();
		} else if (errorCode == null) {
			activity.weiboDialogListener.onError(new WeiboDialogError(error, 0));
		} else {
			activity.weiboDialogListener.onError(new WeiboDialogError(error, Integer.parseInt(errorCode)));
		}
	}

	/**
	 * dispatchKeyEvent
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes every back event, so default back handling never runs. Only the first key-down,
		// not repeats or key-up, finishes with the ResourceIds transition.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				OAuth2WebViewSina.this.finish();
				overridePendingTransition(ResourceIds.enterAnim,
						ResourceIds.exitAnim);
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * onCreate
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once; a listener set in SessionState afterwards is not seen by this instance.
		weiboDialogListener = SessionState.getSinaAuth();
		Bundle extras = getIntent().getExtras();

		// Throws NullPointerException if the activity is started without extras.
		String authUrl = extras.getString("URL");

		// Must come before setContentView, since Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(com.caldenex.loginlib.LayoutIds.oauthWebView);

		// 改变标题
		TextView title = (TextView) findViewById(ViewIds.titleText);
		title.setText(com.caldenex.loginlib.StringIds.sinaLoginTitle);

		titleBar = OAuth2WebViewSina.this.findViewById(ViewIds.titleBar);
		titleIcon = (ImageView) OAuth2WebViewSina.this
				.findViewById(ViewIds.titleIcon);

		// 右上角隐藏
		findViewById(ViewIds.titleRight).setVisibility(View.INVISIBLE);

		// 左上角返回
		backButton = OAuth2WebViewSina.this
				.findViewById(ViewIds.back);
		backButton.setOnClickListener(new OAuth2CloseListener(this));

		webView = (WebView) findViewById(ViewIds.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);

		webView.setWebViewClient(new WebViewClientImpl());
		webView.loadUrl(authUrl);
	}

	/**
	 * WebViewClientImpl
	 * 
	 */
	private class WebViewClientImpl extends WebViewClient {
		/**
		 * onPageFinished
		 * 
		 * @param view
		 * @param url
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			String strTitle = view.getTitle();
			// Pages whose title lacks the marker, including a null title, stay displayed. The
			// listener is called after finish(), within this same callback.
			if (strTitle != null && strTitle.indexOf("Redirect to") != -1) {
				// 跳转到回调地址, 处理授权结果
				finish();
				overridePendingTransition(ResourceIds.enterAnim,
						ResourceIds.exitAnim);
				handleRedirectUrl(OAuth2WebViewSina.this, url);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
