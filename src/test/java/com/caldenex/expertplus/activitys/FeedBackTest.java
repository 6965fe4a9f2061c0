/*
 * Tests the feedback conversation screen and its FeedbackList under Robolectric against the
 * server's ShellApi, which keys the conversation by a device id derived from a fixed ANDROID_ID.
 * Messages appear as bubbles, right-aligned for the user and otherwise the service's, and are
 * paged ten at a time, with each page also kept in a file cache. The hasNew flag in the FeedBack
 * preferences decides between fetching the newest page and showing the cached one. Cached pages
 * that hold an empty string are fetched again.
 */
package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.android.common.DeviceId;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;
import com.caldenex.expertplus.feedback.FeedbackList;
import com.caldenex.stubserver.ApiServer;
import com.caldenex.stubserver.ShellApi;
import com.caldenex.util.cache.FileCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: the feedback conversation: load, submit, the bubbles, Scan, paging by 10 and the cache. */
public class FeedBackTest extends ShellTestCase {

	/** "me" or "he" and the text of a shown message. */
	static String bubble(FeedBackActivity feedback, int i) {
		// The adapter's row wraps the bubble, and its first child is the LinearLayout whose
		// gravity tells which side the bubble is on.
		View row = ((ViewGroup) feedback.adapter.getView(i, null, feedback.listView)).getChildAt(0);
		// The mask keeps only the horizontal part, so right gravity marks the user's own message
		// and anything else is read as the service's.
		boolean mine = (((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
		return (mine ? "me " : "he ") + ((TextView) row.findViewById(R.id.messagedetail_row_text)).getText();
	}

	static FeedBackActivity open(int messages) {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// The load has finished once the list holds the expected number of messages.
		waitFor(() -> feedback.messages.size() == messages);
		return feedback;
	}

	@Test
	public void feedbackShowsTheConversationAndTakesANewMessage() {
		ShellApi shell = server.getApi(ShellApi.class);
		// A fixed ANDROID_ID keeps DeviceId stable, so the test and the screen address the same
		// conversation on the server.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		String device = new DeviceId(context).getDeviceId();
		FeedBackActivity feedback = open(1);
		assertEquals("he 您好，欢迎使用专家加号。使用中有任何问题或建议，请在这里留言，我们会尽快回复您。", bubble(feedback, 0));
		waitFor(() -> shell.getUnreadCount(device) == 0);   // Scan after a load with news

		feedback.findViewById(R.id.subBtn).performClick();
		// Submitting empty text only shows an alert; nothing is sent.
		assertEquals("请先输入反馈内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		EditText text = (EditText) feedback.findViewById(R.id.feedBackEdt);
		text.setText("预约成功后能改时间吗？");
		feedback.findViewById(R.id.subBtn).performClick();
		waitFor(() -> feedback.messages.size() == 2);
		assertEquals("me 预约成功后能改时间吗？", bubble(feedback, 1));
		// The input is cleared after a successful send.
		assertEquals("", text.getText().toString());

		// news: the newest page of 10 from the server; without news: the cached page
		for (int i = 0; i < 9; i++)
			shell.addServiceReply(device, "回复" + i);
		// With hasNew true the screen fetches the newest page. The conversation has 1 welcome, 1
		// sent message and 9 replies, 11 in all, so the page of 10 ends with reply 8 at index 9.
		feedback.getSharedPreferences("FeedBack", 0).edit().putBoolean("hasNew", true).commit();
		assertEquals("he 回复8", bubble(open(10), 9));
		// With the server down, the same page comes from the cache that the previous open saved.
		server.stop();
		assertEquals("he 回复8", bubble(open(10), 9));
	}

	/** The device's conversation on the stand-in: the welcome reply and 15 more, two pages of 10. */
	void twoPages() {
		// The same fixed ANDROID_ID is used here, so the replies land in the conversation the list
		// reads.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		String device = new DeviceId(context).getDeviceId();
		for (int i = 0; i < 15; i++)
			server.getApi(ShellApi.class).addServiceReply(device, "回复" + i);
	}

	@Test
	public void theNextPageFailedIsTheOneRetriedAndARefreshStartsAtTheNewest() {
		twoPages();
		FeedbackList messages = new FeedbackList(context);
		// refresh loads only the newest page, 10 of the 16 messages.
		assertTrue(messages.refresh());
		assertEquals(10, messages.size());

		int port = server.getPort();
		server.stop();
		assertFalse(messages.loadNextPage());
		// A new ApiServer on the same port replaces the stopped one, and the conversation is
		// filled again before the retry.
		server = new ApiServer(port);
		server.start();
		twoPages();
		assertTrue(messages.loadNextPage());
		// The older page adds the remaining 6 for 16 in all, placed in front. Index 0 is the
		// welcome and index 1 is reply 0.
		assertEquals(16, messages.size());
		assertEquals("回复0", messages.getContent(1));   // the older page goes before the newer

		// refresh drops the older page and starts again from the newest 10.
		assertTrue(messages.refresh());
		assertEquals(10, messages.size());
		assertTrue(messages.loadNextPage());
		// reloadFromCache shows only the newest cached page. Of the 16 messages (the welcome and
		// replies 0 to 14), that page is replies 5 to 14, so it starts at reply 5.
		assertTrue(messages.reloadFromCache());
		assertEquals(10, messages.size());
		assertEquals("回复5", messages.getContent(0));
	}

	@Test
	public void cachedPagesThatAreNotJsonAreFetchedAgain() {
		twoPages();
		// what a reply without data leaves in the page files
		new FileCache(context, "FeadBack_p_1").saveToFile("");
		new FileCache(context, "FeadBack_p_2").saveToFile("");
		// hasNew false would otherwise have the screen use the cached pages.
		context.getSharedPreferences("FeedBack", 0).edit().putBoolean("hasNew", false).commit();
		FeedBackActivity feedback = open(10);
		// The fetched newest page ends with reply 14.
		assertEquals("he 回复14", bubble(feedback, 9));
		// Reading the next page through the cache path also succeeds, bringing the list to all 16
		// messages.
		assertTrue(feedback.messages.loadNextPageFromCache());
		assertEquals(16, feedback.messages.size());
	}
}
