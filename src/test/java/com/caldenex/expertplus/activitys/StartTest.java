package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;

import com.caldenex.android.common.ImageCache;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;
import com.caldenex.expertplus.view.CustomScrollLayout;
import com.caldenex.loginlib.activitys.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: Splash → welcome picture → Guidance on a version's first run, later Login or Home. */
public class StartTest extends ShellTestCase {
	static final String LOGIN = LoginActivity.class.getName();

	static Splash startSplash() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));   // init after 1 s, then 1 s or 2 s
		assertTrue(splash.isFinishing());
		return splash;
	}

	@Test
	public void laterRunsShowTheWelcomePictureAndGoToLoginOrHome() {
		startSplash();
		// the first run fetched the welcome picture; the image is downloaded for the next starts
		ImageCache picture = new ImageCache(context, server.getBaseUrl() + "/img/placeholder.png");
		waitFor(() -> picture.getFreshFilePath() != null);

		Splash splash = startSplash();
		assertTrue(splash.findViewById(R.id.background).getBackground() instanceof BitmapDrawable);
		assertEquals(LOGIN, started(splash));

		login();
		assertEquals(HomeActivity.class.getName(), started(startSplash()));
	}

	@Test
	public void aFailedPictureDownloadDropsTheCachedFile() throws Exception {
		// a file left by an earlier, broken download of a picture the stand-in does not have
		ImageCache picture = new ImageCache(context, server.getBaseUrl() + "/files/gone.jpg");
		File file = new File(picture.getCacheDirPath(), picture.getFileName());
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		picture.refresh();
		waitFor(() -> !file.exists());
	}

	@Test
	public void theFirstRunShowsTheGuidanceAndASecondRunDoesNot() {
		Intent guide = shadowOf(startSplash()).getNextStartedActivity();
		assertEquals(Guidance.class.getName(), guide.getComponent().getClassName());
		assertEquals(LOGIN, started(startSplash()));

		// the pages are flung through; a fling past the last page opens login
		Guidance guidance = Robolectric.buildActivity(Guidance.class, guide).setup().get();
		CustomScrollLayout pages = (CustomScrollLayout) guidance.findViewById(R.id.scrollLayout_zhinan);
		int width = pages.getWidth();
		assertTrue(width > 0);
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 100, 0);
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0);
		guidance.onFling(right, left, -1000, 0);
		assertEquals(width, pages.getScrollX());
		guidance.onFling(left, right, 1000, 0);
		assertEquals(0, pages.getScrollX());
		guidance.onFling(right, left, -1000, 0);
		guidance.onFling(right, left, -1000, 0);
		assertEquals(2 * width, pages.getScrollX());
		assertNull(started(guidance));
		guidance.onFling(right, left, -1000, 0);
		assertEquals(LOGIN, started(guidance));
		assertTrue(guidance.isFinishing());

		// the start button: login on the first run, only closing otherwise
		guidance = Robolectric.buildActivity(Guidance.class, guide).setup().get();
		guidance.findViewById(R.id.startApp).performClick();
		assertEquals(LOGIN, started(guidance));
		guidance = Robolectric.buildActivity(Guidance.class, new Intent().putExtra("first", false)).setup().get();
		guidance.findViewById(R.id.startApp).performClick();
		assertTrue(guidance.isFinishing());
		assertNull(started(guidance));
	}
}
