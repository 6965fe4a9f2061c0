/*
 * Closes the Sina OAuth web view screen when its back button is clicked and applies the configured
 * enter and exit animations. Clicks on any other view are ignored.
 */
package com.caldenex.loginlib.activitys;

import android.view.View;

import com.caldenex.loginlib.ResourceIds;

final class OAuth2CloseListener implements View.OnClickListener {
	OAuth2CloseListener(OAuth2WebViewSina webview) {
		webView = webview;
	}
	final OAuth2WebViewSina webView;

	@Override
	public final void onClick(View v) {
		if(v == webView.backButton)
		{
			webView.finish();
			// Called right after finish so that the transition replaces the default one for this
			// close.
			webView.overridePendingTransition(ResourceIds.enterAnim,ResourceIds.exitAnim);
		}

	}
}
