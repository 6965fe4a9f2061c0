package com.caldenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caldenex.expertplus.activitys.Splash;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here (Robolectric is its host): the stand-in server, then the launcher Splash with
 * the real Application, the main looper run through the start-up delays; prints the screen reached.
 * Run: mvn -q test -Dtest=Start
 */
public class Start extends ServerTestCase {

	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		System.out.println("screen reached: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
