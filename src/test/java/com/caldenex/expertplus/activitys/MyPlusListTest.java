/*
 * Runs the same flow as the consultation test on the appointment list. It retries after a failed
 * load and reloads by pull, and the missed-appointment notice is hidden after five seconds. An
 * item click opens the detail, and a resume reloads only when plusDataSetChanged is 1. rows()
 * builds sorted lines of plusId, subtitle, date, patient and state.
 */
package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldenex.expertlib.activitys.MyPlusDetailActivity;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;
import com.caldenex.stubserver.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 5: my appointments: list, retry, refresh, the missed-appointment notice, open, reload on the flag. */
public class MyPlusListTest extends ShellTestCase {

	/** The shown rows as "plusId expert date patient state". */
	static List<String> rows(MyPlusListActivity list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.plusAdapter.getCount(); i++) {
			View row = list.plusAdapter.getView(i, null, list.plusList);
			// The id comes from plusData; the four text views follow in a fixed order.
			String text = list.plusData.getPlusId(i);
			for (int id : new int[] { R.id.appointmentSubtitle, R.id.appointmentDate, R.id.appointmentPatient, R.id.appointmentState })
				text += " " + ((TextView) row.findViewById(id)).getText();
			rows.add(text);
		}
		rows.sort(null);
		return rows;
	}

	@Test
	public void appointmentsLoadRetryRefreshAndOpen() {
		login();
		int port = server.getPort();
		server.stop();
		ActivityController<MyPlusListActivity> controller = Robolectric.buildActivity(MyPlusListActivity.class).setup();
		MyPlusListActivity list = controller.get();
		waitFor(() -> list.loadFailView.getVisibility() == View.VISIBLE);
		assertEquals("网络不给力，点击重新加载", list.failText.getText().toString());

		// A new server on the saved port, so the app's address still works.
		server = new ApiServer(port);
		server.start();
		list.loadFailView.performClick();
		waitFor(() -> list.plusAdapter.getCount() == 3);
		assertEquals(View.GONE, list.loadFailView.getVisibility());
		List<String> rows = rows(list);
		assertEquals(3, rows.size());
		// After sorting, the middle row is 9002; the first five characters are its id and a space.
		assertEquals("9002 ", rows.get(1).substring(0, 5));
		// The last eight characters are the patient text, a space and the three-character state.
		assertEquals("测试用户 待确认", rows.get(1).substring(rows.get(1).length() - 8));

		server.getExpertApi().setBookingState(9002, "预约成功");
		pull(list.plusList);
		// Waits for both the finished task and the changed state, since a finished status alone
		// could belong to the previous load.
		waitFor(() -> list.loadTask.getStatus() == AsyncTask.Status.FINISHED && rows(list).get(1).endsWith("测试用户 预约成功"));

		// the missed-appointment notice goes after 5 s
		assertEquals(View.VISIBLE, list.breakAppointmentText.getVisibility());
		// idleFor advances the main looper's clock by 5 s and runs whatever was posted for that
		// time, so the hide happens without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, list.breakAppointmentText.getVisibility());

		// As in the consultation list, position 1 maps to data index 0.
		list.plusList.performItemClick(null, 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(MyPlusDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(list.plusData.getPlusId(0), detail.getStringExtra("plusId"));
		// getLastContent carries the same patient text that the row shows.
		assertEquals("测试用户", detail.getStringExtra("getLastContent"));

		list.getSharedPreferences("ExpertPlusDataAbout", 0).edit().putInt("plusDataSetChanged", 0).commit();
		// Kept for an identity comparison after each resume.
		MyPlusLoadTask task = list.loadTask;
		controller.pause().resume();
		assertSame(task, list.loadTask);
		list.getSharedPreferences("ExpertPlusDataAbout", 0).edit().putInt("plusDataSetChanged", 1).commit();
		controller.pause().resume();
		assertNotSame(task, list.loadTask);
	}
}
