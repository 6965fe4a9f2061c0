package com.caldenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.caldenex.expertplus.R;
import com.caldenex.expertplus.activitys.Guidance;
import com.caldenex.expertplus.activitys.Splash;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.activitys.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here (Robolectric is its host): the stand-in server, then the launcher Splash with
 * the real Application, the main looper run through the start-up delays; prints each screen reached.
 * With -Duser=… -Dpassword=…, it presses the guidance's start button and logs in on the login screen.
 * Run: mvn -q test -Dtest=Start [-Duser=test -Dpassword=123456]
 */
public class Start extends ServerTestCase {

	@Test
	public void start() throws Exception {
		String user = System.getProperty("user");
		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		while (screen != null) {
			System.out.println("screen: " + screen.getClass().getName());
			if (user != null && screen instanceof Guidance) {
				screen.findViewById(R.id.startApp).performClick();
			} else if (user != null && screen instanceof LoginActivity) {
				((EditText) screen.findViewById(ViewIds.usernameInput)).setText(user);
				((EditText) screen.findViewById(ViewIds.passwordInput)).setText(System.getProperty("password", ""));
				screen.findViewById(ViewIds.loginButton).performClick();
			}
			screen = next(screen);
		}
	}

	/** The screen the current one starts within 5 s, or null. */
	private static Activity next(Activity screen) throws Exception {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent intent = shadowOf(screen).getNextStartedActivity();
			if (intent != null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				return Robolectric.buildActivity(type, intent).setup().get();
			}
			Thread.sleep(20);
		}
		return null;
	}
}
