/*
 * Tests the More screen. Each entry opens its screen, and the new-version entry asks the server
 * and answers with an update dialog, an up-to-date message or a network error. A feedback mark
 * appears once a reply flag is stored and the screen is shown again. check() is the shared step
 * behind the three version answers. The second test hides two entries through application
 * meta-data set before the activity is built.
 */
package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;
import com.caldenex.stubserver.ShellApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the More screen: its entries, the new-version check and the feedback mark. */
public class MoreTest extends ShellTestCase {

	/** Checks for a new version and waits for the answer's dialog. */
	static AlertDialog check(MoreActivity more) {
		// Remembered so the wait below can tell a new dialog from the one already on top.
		Dialog before = ShadowDialog.getLatestDialog();
		more.findViewById(R.id.more_newVersion_layout).performClick();
		// The comparison is by identity: any newer dialog counts, except a ProgressDialog, which
		// may show first while the request runs.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void moreOpensItsEntriesChecksForUpdatesAndMarksNewFeedback() {
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity more = controller.get();
		int[] entries = { R.id.more_aboutus_layout, R.id.more_feedback_layout, R.id.more_statement_layout,
				R.id.more_appRecommend_layout };
		Class<?>[] screens = { AboutUsActivity.class, FeedBackActivity.class, StatementActivity.class, MoreAppActivity.class };
		for (int i = 0; i < entries.length; i++) {
			more.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started(more));
		}

		// a newer version: its notes, and "update now" opens the download
		AlertDialog update = check(more);
		// The dialog's newVwesion text carries the new version name and updatecontent its notes,
		// both taken from the server's answer.
		assertEquals("您好1.1版本发布了是否要更新？", ((TextView) update.findViewById(R.id.newVwesion)).getText().toString());
		assertEquals("1. 找专家支持按地区筛选\n2. 修正了若干问题", ((TextView) update.findViewById(R.id.updatecontent)).getText().toString());
		// The negative button is the update action here; it opens the APK address with
		// ACTION_VIEW.
		pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://apps.example/android/com.caldenex.expertplus.apk", download.getDataString());

		// With the server's latest version set to 1.0, the same version the app reports, the check
		// yields the up-to-date message instead of the update dialog.
		server.getApi(ShellApi.class).setLatestVersion(1, "1.0", "");
		assertEquals("当前已是最新版本", shadowOf(check(more)).getMessage().toString());

		// the service's unread welcome reply lights the feedback mark on the next visit
		assertEquals(View.GONE, more.findViewById(R.id.more_feedbackhasnew_iv).getVisibility());
		// The flag in the FeedBack preferences is written asynchronously; the mark stays hidden
		// until the screen reads the flag again.
		waitFor(() -> more.getSharedPreferences("FeedBack", 0).getBoolean("hasNew", false));
		// Cycling through stop and start makes the screen re-read the flag; after the wait alone
		// the mark would still be gone.
		controller.pause().stop().start().resume();
		assertEquals(View.VISIBLE, more.findViewById(R.id.more_feedbackhasnew_iv).getVisibility());

		server.stop();
		// With the server stopped, the same check ends in an AlertDialog carrying the network
		// error text.
		assertEquals("网络连接失败，请稍后重试", shadowOf(check(more)).getMessage().toString());
	}

	@Test
	public void theMetaDataHidesTheUpdateAndAppEntries() {
		// Edits the package manager's own ApplicationInfo, so the meta-data must be set before
		// buildActivity for the screen to see it.
		ApplicationInfo app = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
		app.metaData.putInt("SuggestApp", 0);
		app.metaData.putInt("checkUpdate", 0);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(View.GONE, more.findViewById(R.id.more_newVersion_layout).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.more_appRecommend_layout).getVisibility());
		// About stays visible, showing that only the two flagged entries are hidden.
		assertEquals(View.VISIBLE, more.findViewById(R.id.more_aboutus_layout).getVisibility());
	}
}
