/*
 * Tests the login library's screen against the test server. It covers account login with an empty
 * and a wrong password, login filled from intent extras, and login after the cached Home config is
 * deleted. It also covers QQ and Weibo sign-in and leaving by a double back. assertWentHome is the
 * shared success check: a finished screen, Home started, and a logged-in session with a positive
 * user id. The Weibo test fetches the authorization page itself and feeds the redirect's result
 * back into the web screen's client.
 */
package com.caldenex.loginlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.caldenex.ServerTestCase;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.ViewIds;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 5, 6, 7: account login, QQ and Weibo sign-in, back twice to leave. */
public class AccountLoginTest extends ServerTestCase {
	/**
	 * Home is named by string and compared with the started intent's class name.
	 */
	static final String HOME = "com.caldenex.expertplus.activitys.HomeActivity";

	private LoginActivity open(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Waits until the activity has finished and started Home. */
	static void assertWentHome(Activity activity) {
		// Login completes asynchronously, so finishing is the signal to check the rest.
		waitFor(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HOME, next.getComponent().getClassName());
		assertTrue(UserSession.isLoggedIn());
		// A positive id shows the account was stored; a logged-out session has 0, as
		// PersonalCenterTest checks.
		assertTrue(UserSession.getUserId() > 0);
	}

	@Test
	public void accountLoginChecksInputAndPasswordThenGoesHome() {
		LoginActivity login = open(new Intent());
		((EditText)login.findViewById(ViewIds.usernameInput)).setText("test");
		((EditText)login.findViewById(ViewIds.passwordInput)).setText("");
		// With an empty password the check happens before any request, so the toast is read
		// without waiting.
		login.findViewById(ViewIds.loginButton).performClick();
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

		((EditText)login.findViewById(ViewIds.passwordInput)).setText("654321");
		login.findViewById(ViewIds.loginButton).performClick();
		// A wrong password goes to the server and comes back as a toast, while the session stays
		// logged out and the screen stays open.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UserSession.isLoggedIn());
		assertFalse(login.isFinishing());

		// the extras fill the fields
		login = open(new Intent().putExtra("username", "test").putExtra("password", "123456"));
		// The extras have filled both fields, so the click logs in without any typing.
		login.findViewById(ViewIds.loginButton).performClick();
		assertWentHome(login);
		assertEquals("测试用户", UserSession.getNickName());
		// The user name is saved in the xywyClient preferences, which logout later empties.
		assertEquals("test", context.getSharedPreferences("xywyClient", 0).getString("userName", ""));
		// logging out (personal centre) clears the saved and the in-memory session
		UserSession.clear();
		assertFalse(UserSession.isLoggedIn());
	}

	@Test
	public void loginWithoutTheHomeConfigClosesTheScreen() {
		// the cache file naming Home is gone (the system may clear the cache while the app runs)
		assertTrue(new File(context.getCacheDir(), "initIntent").delete());
		LoginActivity login = open(new Intent().putExtra("username", "test").putExtra("password", "123456"));
		login.findViewById(ViewIds.loginButton).performClick();
		waitFor(login::isFinishing);
		assertTrue(UserSession.isLoggedIn());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void qqSignInLogsInTheQqAccount() {
		LoginActivity login = open(new Intent());
		// QQ sign-in needs no further input here and ends like an account login.
		login.findViewById(ViewIds.qqLoginButton).performClick();
		assertWentHome(login);
		assertEquals("QQ用户", UserSession.getNickName());
	}

	@Test
	public void weiboSignInGoesThroughTheWebAuthorizationScreen() throws Exception {
		LoginActivity login = open(new Intent());
		login.findViewById(ViewIds.sinaLoginButton).performClick();
		Intent auth = shadowOf(login).getNextStartedActivity();
		assertEquals(OAuth2WebViewSina.class.getName(), auth.getComponent().getClassName());

		OAuth2WebViewSina web = Robolectric.buildActivity(OAuth2WebViewSina.class, auth).setup().get();
		WebView view = (WebView)web.findViewById(ViewIds.webView);
		String authorize = shadowOf(view).getLastLoadedUrl();
		// The web screen loads exactly the URL passed in the URL extra.
		assertEquals(auth.getStringExtra("URL"), authorize);
		assertTrue(authorize.startsWith(server.getBaseUrl() + "/oauth2/authorize?"));
		// the stand-in's authorization redirects to its callback page, whose address carries the Weibo account's token
		HttpURLConnection page = (HttpURLConnection) new URL(authorize).openConnection();
		// HttpURLConnection follows the redirect, so reading the body yields the callback page and
		// getURL() its final address.
		String html = new String(page.getInputStream().readAllBytes(), "UTF-8");
		// Overriding getTitle makes a client that reads the view's title get the callback page's
		// title, as after a real load of that page.
		WebView redirected = new WebView(web) {
			@Override
			public String getTitle() {
				// Adding 7 skips the seven characters of the opening title tag, leaving only the
				// text between the tags.
				return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
			}
		};
		// Finishing the page at the callback address makes the screen close and the login end in
		// Home.
		shadowOf(view).getWebViewClient().onPageFinished(redirected, page.getURL().toString());
		assertTrue(web.isFinishing());
		assertWentHome(login);
		assertEquals("微博测试用户", UserSession.getNickName());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		LoginActivity login = open(new Intent());
		// The first back only shows the prompt: nothing finishes and nothing starts.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击返回退出", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());

		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		// The second back closes Login and starts Home with AppType set to app_exit, the flag
		// HomeTest shows Home clearing as it exits.
		assertEquals(HOME, shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("app_exit", login.getSharedPreferences("MyAppExit", 0).getString("AppType", ""));
	}
}
