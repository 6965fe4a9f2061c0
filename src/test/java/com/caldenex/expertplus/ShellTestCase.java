package com.caldenex.expertplus;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caldenex.ServerTestCase;
import com.caldenex.android.common.BaseCache;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.request.UserLoginRequest;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** The app shell's tests: a signed-in test user, the started screen, a pull on a list, a trapped System.exit. */
public abstract class ShellTestCase extends ServerTestCase {

	/** BaseCache keeps the first cache folder it sees in a static; each test has a new one. */
	@Before
	public void forgetCacheRoot() throws Exception {
		Field root = BaseCache.class.getDeclaredField("cacheRoot");
		root.setAccessible(true);
		root.set(null, null);
	}

	protected void login() {
		if (!new UserLoginRequest(context).userLogin("test", "123456", true, true))
			fail("login failed");
		UserSession.save();
	}

	protected static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Presses a button of the latest alert dialog (its listener runs from the main looper). */
	protected static void pressDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the view down by 200 px and lets go. */
	protected static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 210, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 210, 0));
	}

	/** Runs the action, which must end in System.exit (MyApplication.exitApp); the exit is stopped. */
	protected static void expectExit(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			fail("the app did not exit");
		} catch (RuntimeException e) {
			for (Throwable c = e; c != null; c = c.getCause())
				if (c instanceof SecurityException && "exit 0".equals(c.getMessage()))
					return;
			throw e;
		} finally {
			System.setSecurityManager(old);
		}
	}
}
