package com.caldenex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.caldenex.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.function.BooleanSupplier;

/** Starts the local stand-in server for each test and points the app's hosts at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected ApiServer server;
	protected Application context;

	@Before
	public void startServer() {
		server = new ApiServer(0);
		server.start();
		System.setProperty("caldenex.api.base", server.getBaseUrl());
		context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Robolectric reports no free space; the hospital database is copied only with room for it.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("caldenex.api.base");
	}

	/** Runs the main looper until the condition holds (background tasks finish on their own threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in 10 s");
	}
}
