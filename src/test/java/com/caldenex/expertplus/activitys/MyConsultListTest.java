/*
 * Exercises the consultation list. A failed first load shows a retry view, and a click on it
 * retries once the server is back. A pull reloads, and an item click opens the detail with the
 * row's id and status. A resume reloads only when the ConsultDataSetChanged preference is 1. The
 * second test enters edit mode, ticks a row through a reused row view, confirms the delete, and
 * checks that only that row goes, both locally and on the server.
 */
package com.caldenex.expertplus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldenex.expertlib.activitys.MyConsultDetailActivity;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.ShellTestCase;
import com.caldenex.stubserver.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 4: my consultations: list, retry, pull to refresh, open, reload on the flag, delete in edit mode. */
public class MyConsultListTest extends ShellTestCase {

	/** The shown rows as "id title date status". */
	static List<String> rows(MyConsultListActivity list) {
		// Each row view is made fresh; the id comes from the static consultData rather than from
		// the view.
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.consultAdapter.getCount(); i++) {
			View row = list.consultAdapter.getView(i, null, list.consultList);
			rows.add(MyConsultListActivity.consultData.getName(i) + " "
					+ ((TextView) row.findViewById(R.id.myconsult_title_tv)).getText() + " "
					+ ((TextView) row.findViewById(R.id.myconsult_time_tv)).getText() + " "
					+ ((TextView) row.findViewById(R.id.myconsult_status_tv)).getText());
		}
		// Natural string order; since the ids are four digits long, rows end up sorted by id, so
		// index 2 is always 3003.
		rows.sort(null);
		return rows;
	}

	@Test
	public void consultationsLoadRetryRefreshAndOpen() {
		login();
		// The port is kept so the restarted server answers at the address the app already uses.
		int port = server.getPort();
		server.stop();
		ActivityController<MyConsultListActivity> controller = Robolectric.buildActivity(MyConsultListActivity.class).setup();
		MyConsultListActivity list = controller.get();
		waitFor(() -> list.failView.getVisibility() == View.VISIBLE);
		assertEquals("网络不给力，点击重新加载", list.failText.getText().toString());

		server = new ApiServer(port);
		server.start();
		// The fail view itself is the retry control.
		list.failView.performClick();
		waitFor(() -> list.consultAdapter.getCount() == 3);
		assertEquals(View.GONE, list.failView.getVisibility());
		assertEquals(Arrays.asList("3001 血压偏高需要长期吃药吗 2024-05-10 已回复", "3002 胸闷是冠心病吗 2024-04-20 已查看",
				"3003 降压药可以停吗 2024-05-12 未回复"), rows(list));

		server.getExpertApi().answerConsult(3003, "可以减量，不要自行停药。");
		pull(list.consultList);
		// The status alone is not enough: the task must also have finished so the adapter holds
		// the new data. After sorting, get(2) is 3003.
		waitFor(() -> list.loadTask.getStatus() == AsyncTask.Status.FINISHED && rows(list).get(2).endsWith("已回复"));

		// List position 1 maps to consultData index 0, one ahead of the data, as the extras below
		// show.
		list.consultList.performItemClick(null, 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(MyConsultDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(MyConsultListActivity.consultData.getName(0), detail.getStringExtra("consultID"));
		// The status extra carries consultData's item id for the clicked row.
		assertEquals(MyConsultListActivity.consultData.getItemId(0), detail.getLongExtra("status", -1));

		// back from another screen: a reload only when "ConsultDataSetChanged" is set
		list.getSharedPreferences("ExpertPlusDataAbout", 0).edit().putInt("ConsultDataSetChanged", 0).commit();
		// Held to compare by identity: a reload creates a new task object, while no reload leaves
		// this one in place.
		MyConsultLoadTask task = list.loadTask;
		controller.pause().resume();
		assertSame(task, list.loadTask);
		list.getSharedPreferences("ExpertPlusDataAbout", 0).edit().putInt("ConsultDataSetChanged", 1).commit();
		controller.pause().resume();
		assertNotSame(task, list.loadTask);
	}

	@Test
	public void deletingInEditModeRemovesOnlyTheCheckedRows() {
		login();
		MyConsultListActivity list = Robolectric.buildActivity(MyConsultListActivity.class).setup().get();
		waitFor(() -> list.consultAdapter.getCount() == 3);
		TextView edit = (TextView) list.findViewById(R.id.homeBtn);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());

		// a row view made for the first row and reused for the third ticks the third
		View row = list.consultAdapter.getView(2, list.consultAdapter.getView(0, null, list.consultList), list.consultList);
		CheckBox box = (CheckBox) row.findViewById(R.id.myconsult_delete_checkbox);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setChecked(true);
		// reused for the first row the box shows that row unticked, and back on the third ticked
		list.consultAdapter.getView(0, row, list.consultList);
		assertFalse(box.isChecked());
		list.consultAdapter.getView(2, row, list.consultList);
		assertTrue(box.isChecked());
		// Parsed from the data at index 2, the same row that was ticked.
		long checked = Long.parseLong(MyConsultListActivity.consultData.getName(2));

		// Leaving edit mode with a row ticked asks for confirmation, and the positive button
		// deletes.
		edit.performClick();
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("编辑", edit.getText().toString());
		// The row is removed from the local list at once, while the server's copy goes
		// asynchronously, hence the wait below.
		assertEquals(2, list.consultAdapter.getCount());
		waitFor(() -> server.getExpertApi().consultStatus(checked) == null);
		for (long id : new long[] { 3001, 3002, 3003 })
			if (id != checked)
				assertNotNull(server.getExpertApi().consultStatus(id));
		// A pull reloads from the server, showing that the deletion holds beyond the local list.
		pull(list.consultList);
		waitFor(() -> list.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(2, rows(list).size());
		assertFalse(rows(list).toString().contains(String.valueOf(checked)));
	}
}
