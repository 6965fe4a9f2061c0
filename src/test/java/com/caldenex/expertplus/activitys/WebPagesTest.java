/*
 * Checks three web screens. About and Statement load a page under the server's base URL and switch
 * to a copy in the assets when the WebView reports an error. FAQ, opened from the feedback
 * screen's title button, keeps its links in its own WebView. With no active network, the first two
 * load the asset copies straight away. The WebView callbacks are invoked by hand through
 * Robolectric's shadow.
 */
package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Job 7: About, FAQ and Statement: the remote pages, the progress bar and the offline copies. */
public class WebPagesTest extends ShellTestCase {

	/**
	 * Returns the shadow of the WebView with that id, which records the last loaded URL and the
	 * installed clients.
	 */
	static ShadowWebView web(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id));
	}

	@Test
	public void pagesLoadOnlineAndFallBackToTheOfflineCopies() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		ShadowWebView page = web(about, R.id.aboutus_webview);
		assertEquals(server.getBaseUrl() + "/app/about/", page.getLastLoadedUrl());
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.versionNum)).getText().toString());
		WebView view = (WebView) about.findViewById(R.id.aboutus_webview);
		// Progress 100 means the page is fully loaded and must hide the progress bar.
		page.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, about.findViewById(R.id.aboutus_progress).getVisibility());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the failing URL given differs from the loaded
		// one, and the fallback still happens.
		page.getWebViewClient().onReceivedError(view, -2, "", "http://api.m.medsite.example/app/about/");
		assertEquals("file:///android_asset/html/about.html", page.getLastLoadedUrl());

		StatementActivity statement = Robolectric.buildActivity(StatementActivity.class).setup().get();
		page = web(statement, R.id.statement_webview);
		assertEquals(server.getBaseUrl() + "/medsite/expertplus/mzsm/", page.getLastLoadedUrl());
		// An empty failing URL also triggers the fallback, so it does not depend on that argument.
		page.getWebViewClient().onReceivedError((WebView) statement.findViewById(R.id.statement_webview), -2, "", "");
		assertEquals("file:///android_asset/html/mzsm.html", page.getLastLoadedUrl());

		// FAQ from the feedback screen's title button; its links stay inside
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.homeBtn).performClick();
		assertEquals(FAQActivity.class.getName(), started(feedback));
		FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
		page = web(faq, R.id.faq_webview);
		assertEquals(server.getBaseUrl() + "/app/faq/", page.getLastLoadedUrl());
		// the page the stand-in serves there, from its data file
		HttpURLConnection faqPage = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
		assertEquals("text/html; charset=utf-8", faqPage.getContentType());
		try (InputStream in = faqPage.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>常见问题</title>"));
		}
		// A true result means the client handled the link itself, by loading it into the same
		// view, as the next line shows.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading((WebView) faq.findViewById(R.id.faq_webview), "http://api.m.medsite.example/app/faq/2"));
		assertEquals("http://api.m.medsite.example/app/faq/2", page.getLastLoadedUrl());

		// offline: the copies in the assets
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("file:///android_asset/html/about.html",
				web(Robolectric.buildActivity(AboutUsActivity.class).setup().get(), R.id.aboutus_webview).getLastLoadedUrl());
		assertEquals("file:///android_asset/html/mzsm.html",
				web(Robolectric.buildActivity(StatementActivity.class).setup().get(), R.id.statement_webview).getLastLoadedUrl());
	}
}
