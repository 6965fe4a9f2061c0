/*
 * Tests the personal centre: the logged-in user line, and the new-consult count loaded from the
 * server and kept for later visits. It also checks four buttons that each open a screen, and a
 * logout through a confirm dialog that clears the session and its stored preferences.
 */
package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.caldenex.android.common.UserSession;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;
import com.caldenex.loginlib.activitys.ChangePasswordActivity;
import com.caldenex.loginlib.activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the personal centre: user line, new-message counts, its screens, logout. */
public class PersonalCenterTest extends ShellTestCase {

	/**
	 * Each call builds and resumes a fresh activity.
	 */
	private static PersonalCenterActivity open() {
		return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
	}

	@Test
	public void centreShowsTheUserAndKeptCountsAndOpensItsScreens() {
		login();
		server.getExpertApi().answerConsult(3003, "可以减量，不要自行停药。");
		PersonalCenterActivity centre = open();
		// The line shows the account name, test here.
		assertEquals("当前登录用户：test", ((TextView) centre.findViewById(R.id.PersonalCenter_UserTextTv)).getText().toString());
		TextView asks = (TextView) centre.findViewById(R.id.PersionalCenter_newQuestion);
		// The count arrives asynchronously, and the view stays hidden until then.
		waitFor(() -> asks.getVisibility() == View.VISIBLE);
		assertEquals("2条新消息", asks.getText().toString());
		// No booking was changed in this test, so the appointment count stays hidden.
		assertEquals(View.GONE, centre.findViewById(R.id.PersionalCenter_newPlus).getVisibility());

		// the counts are kept and shown at once next time, also when the server can't be reached
		server.stop();
		// Built after the server stopped, so the text must come from the kept count and is read
		// without waiting.
		centre = open();
		assertEquals("2条新消息", ((TextView) centre.findViewById(R.id.PersionalCenter_newQuestion)).getText().toString());

		// homeBtn, the title button, opens More, and the user line opens password change.
		int[] buttons = { R.id.PersonalCenter_myQuestionBtn, R.id.PersonalCenter_myPlusBtn, R.id.homeBtn,
				R.id.PersonalCenter_UserTextTv };
		Class<?>[] screens = { MyConsultListActivity.class, MyPlusListActivity.class, MoreActivity.class,
				ChangePasswordActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			centre.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started(centre));
		}
	}

	@Test
	public void logoutLeavesTheSessionLoggedOut() {
		login();
		PersonalCenterActivity centre = open();
		centre.findViewById(R.id.PersonalCenter_LogoutBtn).performClick();
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(centre));
		assertTrue(UserSession.isLoggedOut());
		assertEquals(0, UserSession.getUserId());
		// The xywyClient preferences, where login stores the user name, must be emptied entirely.
		assertTrue(context.getSharedPreferences("xywyClient", 0).getAll().isEmpty());
	}
}
