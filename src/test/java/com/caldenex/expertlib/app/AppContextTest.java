package com.caldenex.expertlib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.caldenex.android.common.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

	@Test
	public void sessionAndLastAddressSurviveARestartButNotAnotherInit() {
		// MyApplication.onCreate has run AppContext.init(): the session can be saved
		Context app = RuntimeEnvironment.getApplication();
		UserSession.setUserId(42);
		UserSession.setUserName("patient");
		UserSession.setAutoLogin(true);
		UserSession.save();
		app.getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putBoolean("bHaveGetCity", true).putString("sProvince", "广东").putString("sCity", "广州").commit();

		// a screen calling init again must not reload the session over the signed-in state
		UserSession.setLoginState(UserSession.LOGIN_LOGGED_IN);
		AppContext.init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		assertTrue(UserSession.isLoggedIn());

		// a new start of the app (fresh memory) loads the saved user and address
		UserSession.setUserId(0);
		UserSession.setUserName("");
		UserSession.setLoginState(UserSession.LOGIN_LOGGED_OUT);
		AppContext.context = new ContextWrapper(app);
		AppContext.init();
		assertEquals(42, UserSession.getUserId());
		assertEquals("patient", UserSession.getUserName());
		assertTrue(UserSession.isAutoLoginState());
		assertEquals("广州", AppContext.locationManager.getLocationInfo().getCity());
	}

	@Test
	@Config(application = Application.class)
	public void theStartKeepsItsPreferencesPrivateAndAnUnsavedPasswordOutOfThem() {
		// an app that targets Android 7 or later is refused world-readable preferences
		Context app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		AppContext.init(app);
		assertNotNull(AppContext.locationManager.getLocationInfo());

		UserSession.setUserName("patient");
		UserSession.setUserPassword("secret1");
		UserSession.setSavePassword(false);
		UserSession.save();
		assertEquals("", app.getSharedPreferences("xywyClient", Context.MODE_PRIVATE).getString("userPassWord", ""));
	}
}
