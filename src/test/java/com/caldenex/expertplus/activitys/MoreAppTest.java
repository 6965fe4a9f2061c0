/*
 * Checks the recommended-apps screen. It fills appList from the server and labels each row by
 * whether the app's package has a launcher activity. A click either launches that package or asks
 * in a dialog before opening the download URL. A second visit with the server stopped must show
 * the kept list at once, then a network toast. The other test blocks AsyncTask's serial executor
 * so the load finishes while the screen is paused, and checks that the loading dialog is still
 * dismissed.
 */
package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.caldenex.expertlib.util.LoadingDialog;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: recommended apps: the list, open an installed app, download another, the cached list. */
public class MoreAppTest extends ShellTestCase {

	/**
	 * Builds a fresh row (no view to reuse) for item i and joins its name, introduction and button
	 * label with single spaces, the form the assertions compare against.
	 */
	static String row(MoreAppActivity apps, int i) {
		View row = apps.adapter.getView(i, null, apps.getListView());
		return ((TextView) row.findViewById(R.id.appNameText)).getText() + " " + ((TextView) row.findViewById(R.id.appIntroText)).getText()
				+ " " + ((TextView) row.findViewById(R.id.appBtn)).getText();
	}

	@Test
	public void appsOpenWhenInstalledOrOfferTheirDownload() {
		// 用药助手 is installed
		ComponentName medicine = new ComponentName("com.caldenex.medicine", "com.caldenex.medicine.Main");
		// Registering the component plus a MAIN/LAUNCHER filter for it makes the package manager
		// report the package as launchable, which is what gives its row the open label instead of
		// the download one.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(medicine);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(medicine, launcher);

		MoreAppActivity apps = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		waitFor(() -> apps.appList.getCount() == 2);
		assertEquals("快速问医生 在线向医生提问，快速得到解答 下载", row(apps, 0));
		assertEquals("用药助手 查询药品说明与用药提醒 打开", row(apps, 1));

		// Position 1 and id 1 pick the installed app's row; the view argument is not needed here.
		apps.getListView().performItemClick(null, 1, 1);
		assertEquals("com.caldenex.medicine", shadowOf(apps).getNextStartedActivity().getPackage());

		apps.getListView().performItemClick(null, 0, 0);
		String url = "http://apps.example/android/com.caldenex.askdoctor.apk";
		assertEquals(url, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The negative button is the one that starts the download; the view intent's data must be
		// the same URL the dialog showed.
		pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(url, shadowOf(apps).getNextStartedActivity().getDataString());

		// the list is kept: shown at once next time, also when the server can't be reached
		server.stop();
		MoreAppActivity again = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		// Counted right after setup, before any wait, so the two rows must come from the kept copy
		// and not from the now unreachable server.
		assertEquals(2, again.appList.getCount());
		waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theLoadingDialogGoesWhenTheListComesWhileTheScreenIsPaused() throws Exception {
		// the list's load waits behind this task until the screen is paused
		CountDownLatch paused = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time, so this blocking task holds back the list's
		// load until the latch opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				paused.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
			}
		});
		ActivityController<MoreAppActivity> controller = Robolectric.buildActivity(MoreAppActivity.class).setup();
		MoreAppActivity apps = controller.get();
		// Kept in a local because the activity clears its field once the load ends, while the
		// dialog itself is checked afterwards.
		LoadingDialog loading = apps.loadingDialog;
		assertTrue(loading.isShowing());
		controller.pause();
		// The latch opens only after pause(), so the load's result arrives while the screen is
		// paused.
		paused.countDown();
		waitFor(() -> apps.loadingDialog == null);
		controller.resume();
		assertEquals(2, apps.appList.getCount());
		assertFalse(loading.isShowing());
	}
}
