/*
 * Drives the home screen in Robolectric against the test server. After login() it builds
 * HomeActivity and waits for the new-message badge, then clicks each entry and checks which screen
 * starts. It presses and releases three buttons to watch their icons swap, and finally sends back
 * twice to exit. The second test starts on the login screen, takes the Home intent that a double
 * back produces, and checks that starting Home with it exits at once and resets the exit flag.
 * Both tests lean on ShellTestCase helpers (login, waitFor, started, expectExit) and its server
 * field.
 */
package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.expertlib.activitys.ConsultExpertActivity;
import com.caldenex.expertlib.activitys.FindExpertActivity;
import com.caldenex.expertlib.activitys.SearchExpertActivity;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;
import com.caldenex.loginlib.activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the home screen's entries, pressed icons, new-message badge and leaving the app. */
public class HomeTest extends ShellTestCase {
	/**
	 * One shared key-down event for back; onKeyDown is called directly, so no matching key-up is
	 * ever sent.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void homeOpensItsScreensShowsTheBadgeAndLeavesOnBackTwice() {
		login();
		server.getExpertApi().answerConsult(3003, "血压稳定可以减量，不要自行停药。");   // 2 answered consults
		server.getExpertApi().setBookingState(9002, "预约成功");                        // 1 changed booking
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView badge = (TextView) home.findViewById(R.id.home_newmessage);
		// The badge sums the server changes made above: two answered consults plus one changed
		// booking give 3. The text arrives asynchronously, hence the wait before visibility is
		// read.
		waitFor(() -> "3".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());

		// entries and screens are parallel arrays: entries[i] must open screens[i], so a new entry
		// needs its screen at the same index.
		int[] entries = { R.id.home_findSearch_btn, R.id.home_plusExpert_btn, R.id.home_consultExpert_btn,
				R.id.home_personalCenter_btn };
		Class<?>[] screens = { FindExpertActivity.class, SearchExpertActivity.class, ConsultExpertActivity.class,
				PersonalCenterActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started(home));
		}

		// Each row holds the button id, the icon view id, the pressed drawable and the normal
		// drawable; touching the button must swap the icon between the last two.
		int[][] icons = { { R.id.home_plusExpert_btn, R.id.home_plus_icon_iv, R.drawable.plus_icon_press, R.drawable.plus_icon },
				{ R.id.home_consultExpert_btn, R.id.home_consult_icon_iv, R.drawable.consult_icon_press, R.drawable.consult_icon },
				{ R.id.home_personalCenter_btn, R.id.home_personal_icon_iv, R.drawable.personal_icon_press, R.drawable.personal_icon } };
		for (int[] e : icons) {
			View button = home.findViewById(e[0]);
			ImageView icon = (ImageView) home.findViewById(e[1]);
			// A down event at (1,1), inside the button; the times and meta state are zero since
			// only the action matters to the handler.
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			// getCreatedFromResId compares the resource the current drawable was loaded from, not
			// its pixels.
			assertEquals(e[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			assertEquals(e[3], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		// back: a prompt first, then the running application finishes its screens and exits
		home.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals("再次点击返回退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// A second live screen, so the exit can be shown to finish more than the screen that got
		// the back key.
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		expectExit(() -> home.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(home.isFinishing());
		assertTrue(centre.isFinishing());
	}

	@Test
	public void backTwiceOnTheLoginScreenLeavesThroughHome() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		Intent home = shadowOf(login).getNextStartedActivity();
		// Only create() runs here; the exit is expected during start().
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).create();
		expectExit(controller::start);
		assertTrue(controller.get().isFinishing());
		// LoginActivity writes app_exit under AppType on its double back (see AccountLoginTest);
		// Home, started with that intent, leaves the value empty once it has exited.
		assertEquals("", context.getSharedPreferences("MyAppExit", 0).getString("AppType", null));
	}
}
