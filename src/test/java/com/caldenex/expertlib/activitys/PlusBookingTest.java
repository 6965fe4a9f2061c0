package com.caldenex.expertlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.caldenex.ServerTestCase;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.cache.PlusDetailCache;
import com.caldenex.expertlib.doc.consult.AppointmentList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the slot list, the booking form, my booking's detail, cancel and claim, against the stand-in. */
public class PlusBookingTest extends ServerTestCase {
	/**
	 * Used wherever the form must pass the ID check; the refused number in the validation test
	 * differs from it only in the last digit.
	 */
	static final String ID_CARD = "110105198503120039"; // valid check digit

	@Before
	public void login() {
		// The session is set directly rather than through a login request, so the server-side
		// counts below, bookingIds(1001), refer to this id.
		UserSession.setUserId(1001);
		UserSession.setUserName("test");
		UserSession.setLoginState(UserSession.LOGIN_LOGGED_IN);
	}

	static String text(View v) {
		return ((TextView)v).getText().toString();
	}

	/**
	 * Returns an ISO yyyy-MM-dd date offset from today, so the expected slot dates move with the
	 * real clock rather than being fixed.
	 */
	static String day(int days) {
		return LocalDate.now().plusDays(days).toString();
	}

	static String weekday(int days) {
		// getValue() is 1 for Monday through 7 for Sunday, so % 7 turns Sunday into index 0 and
		// Monday into index 1; a Sunday therefore picks the first character.
		return "星期" + "日一二三四五六".charAt(LocalDate.now().plusDays(days).getDayOfWeek().getValue() % 7);
	}

	static AlertDialog lastDialog() {
		// Idling first lets a dialog posted by a finished background task be shown before the
		// latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A dialog button's listener runs from the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The "plus" preferences as a tap on the slot list writes them (expert 101, slot 7001). */
	private ActivityController<PlusAskActivity> openForm() {
		// commit() writes synchronously, so no write is still pending when setup() runs the
		// activity's onCreate.
		context.getSharedPreferences("plus", 0).edit().putString("todate", day(2)).putLong("pdid", 7001)
				.putLong("plusid", 5001).putLong("expid", 101).commit();
		// setup() runs the full start-up sequence, so the form's fields exist by the time the test
		// fills them.
		return Robolectric.buildActivity(PlusAskActivity.class).setup();
	}

	private static void fill(PlusAskActivity ask, String idCard) {
		ask.patientNameEdit.setText("李四");
		ask.idCardEdit.setText(idCard);
		ask.phoneEdit.setText("13912345678");
		ask.illnessEdit.setText("偏头痛");
		ask.conditionEdit.setText("反复头痛两年");
	}

	/** Camera button → the capture intent; the "camera" writes the file of its output Uri and returns. */
	private void takePhoto(PlusAskActivity ask) throws Exception {
		ask.findViewById(ViewIds.layout_add_photo).performClick();
		ask.pickerView.findViewById(ViewIds.btn_camera).performClick();
		// The camera button only starts a capture for a result; the test takes that pending intent
		// and plays the camera's part itself.
		Intent capture = shadowOf(ask).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("file", output.getScheme());
		// Writes a 40 by 30 JPEG at the output Uri's path, which FileOutputStream can open only
		// because the Uri was checked to be a file Uri.
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// The result carries no data intent, so the picture exists only in the file written above.
		shadowOf(ask).receiveResult(capture, Activity.RESULT_OK, null);
	}

	private MyPlusDetailActivity openDetail(String plusId) {
		return Robolectric.buildActivity(MyPlusDetailActivity.class,
				new Intent().putExtra("plusId", plusId).putExtra("getLastContent", "测试用户")).setup().get();
	}

	private static MyPlusDetailActivity loaded(MyPlusDetailActivity detail) {
		// A load has finished when the content view is visible and the progress view is gone.
		waitFor(() -> detail.loadingView.getVisibility() == View.VISIBLE && detail.progressView.getVisibility() == View.GONE);
		return detail;
	}

	@Test
	public void slotListShowsTheFreeSlotsRetriesAndATapOpensTheForm() {
		// Nothing listens on port 1 of localhost, so the first load fails and shows the error
		// layout.
		System.setProperty("caldenex.api.base", "http://127.0.0.1:1");
		PlusListActivity list = Robolectric.buildActivity(PlusListActivity.class,
				new Intent().putExtra("docID", 101L).putExtra("docName", "张明")).setup().get();
		assertEquals("张明专家可预约时间", text(list.findViewById(ViewIds.cz)));
		// Waiting for isEnabled as well as visibility makes sure the retry click below lands on a
		// layout that accepts it.
		waitFor(() -> list.errorLayout.getVisibility() == View.VISIBLE && list.errorLayout.isEnabled());

		// The real base URL is restored before the click, so the retry reaches the server, which
		// offers three free slots.
		System.setProperty("caldenex.api.base", server.getBaseUrl());
		list.errorLayout.performClick();
		waitFor(() -> list.adapter.getCount() == 3);
		assertEquals(View.GONE, list.errorLayout.getVisibility());
		View row = list.adapter.getView(0, null, null);
		// The three text columns read together give the date, weekday and half-day of slot 0,
		// which is two days from today.
		assertEquals(day(2) + weekday(2) + "上午",
				text(row.findViewById(ViewIds.bO)) + text(row.findViewById(ViewIds.bP)) + text(row.findViewById(ViewIds.bN)));
		// a recycled row shows its new slot in every column
		assertEquals(row, list.adapter.getView(2, row, null));
		assertEquals(day(5) + weekday(5) + "上午",
				text(row.findViewById(ViewIds.bO)) + text(row.findViewById(ViewIds.bP)) + text(row.findViewById(ViewIds.bN)));

		// Position 1 is the second slot, on the same day as slot 0 but with pdid 7002 and plusid
		// 5002. The click stores these before it starts the form.
		list.onItemClick(null, row, 1, 1);
		SharedPreferences plus = context.getSharedPreferences("plus", 0);
		assertEquals(day(2), plus.getString("todate", ""));
		assertEquals(7002, plus.getLong("pdid", 0));
		assertEquals(5002, plus.getLong("plusid", 0));
		assertEquals(101, plus.getLong("expid", 0));
		assertEquals(PlusAskActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bookingFormWithAddressAndPhotoCreatesTheBooking() throws Exception {
		// The capture path needs mounted external storage and an existing parent folder for
		// image1Path, which the test creates here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(PlusAskActivity.image1Path).getParentFile().mkdirs();
		PlusAskActivity ask = openForm().get();
		fill(ask, ID_CARD);

		// the address through the city picker (hospital.db): the third province, then its first city
		ask.addressEdit.performClick();
		ExpertCityDialog city = (ExpertCityDialog)ShadowDialog.getLatestDialog();
		city.listView.performItemClick(null, 2, 0);
		city.listView.performItemClick(null, 4, 0);
		// Idling lets the picker's choice reach the address field before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广东广州", ask.addressEdit.getText().toString());

		// two photos; the second is deleted through its confirmation
		takePhoto(ask);
		takePhoto(ask);
		assertEquals(View.VISIBLE, ask.photo2Layout.getVisibility());
		// Clicking the second photo asks for confirmation; the positive button deletes that photo,
		// so one path remains.
		ask.findViewById(ViewIds.addImage2).performClick();
		press(lastDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.GONE, ask.photo2Layout.getVisibility());
		assertEquals(1, ask.photoPaths.size());

		ask.submitButton.performClick();
		// The submit button stays disabled while the request runs, so waiting for it to be enabled
		// again waits for the reply.
		waitFor(() -> ask.submitButton.isEnabled());
		AlertDialog done = lastDialog();
		assertEquals("预约申请已提交，可在“我的预约”中查看", message(done));
		// Slot 7001 is now taken, and user 1001 has four bookings, one more than the three the
		// validation test finds untouched.
		assertTrue(server.getExpertApi().isSlotTaken(7001));
		assertEquals(4, server.getExpertApi().bookingIds(1001).size());
		assertEquals("", ask.patientNameEdit.getText().toString());

		// Confirming finishes the form and starts the shell's MyPlusListActivity by class name,
		// from another package.
		press(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(ask.isFinishing());
		assertEquals("com.caldenex.expertplus.activitys.MyPlusListActivity",
				shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void galleryPhotoIsSavedUprightAndAnUnreadableOneIsSkipped() throws Exception {
		// gone.jpg is placed in the same folder as a real gallery picture but is never written, so
		// reading it fails.
		String gone = new File(galleryPicture("taken.jpg").getParent(), "gone.jpg").getPath();
		PlusAskActivity ask = openForm().get();
		ask.findViewById(ViewIds.layout_add_photo).performClick();
		ask.pickerView.findViewById(ViewIds.btn_gallery).performClick();
		pickFromGallery(ask, gone, 0);
		// The unreadable pick leaves the first photo slot empty instead of adding a path.
		assertTrue(ask.photo1Empty);
		ask.findViewById(ViewIds.layout_add_photo).performClick();
		ask.pickerView.findViewById(ViewIds.btn_gallery).performClick();
		pickFromGallery(ask, galleryPicture("sideways.jpg").getPath(), 90);
		assertEquals(1, ask.photoPaths.size());
		assertSize(30, 40, PlusAskActivity.image1Path);
	}

	@Test
	public void aBookingAcceptedWithAReplyWithoutDataEndsAsSubmitted() {
		PlusAskActivity ask = openForm().get();
		fill(ask, ID_CARD);
		// the server's success reply carried no data (the request's response stays "")
		PlusAskSubmitTask submit = new PlusAskSubmitTask(ask);
		submit.success = true;
		submit.onPostExecute(null);
		assertEquals("预约申请已提交，可在“我的预约”中查看", message(lastDialog()));
		assertEquals("", ask.patientNameEdit.getText().toString());
	}

	@Test
	public void formRefusesAnInvalidIdCardAndAnEmptyAddressAndKeepsItsDraft() {
		ActivityController<PlusAskActivity> form = openForm();
		PlusAskActivity ask = form.get();
		// This number differs from ID_CARD only in its last digit, so it is the check digit alone
		// that gets it refused.
		fill(ask, "110105198503120038");
		ask.submitButton.performClick();
		assertEquals("请填写正确的18位身份证号码", message(lastDialog()));

		ask.idCardEdit.setText(ID_CARD);
		// With a valid ID the next check is the address, which is still empty because fill never
		// sets it.
		ask.submitButton.performClick();
		assertEquals("请选择所在地区", message(lastDialog()));
		// Still three bookings, because neither refused submit reached the server.
		assertEquals(3, server.getExpertApi().bookingIds(1001).size());

		// Pausing and stopping keeps the draft, and a new form reads it back into its fields.
		form.pause().stop();
		PlusAskActivity again = openForm().get();
		assertEquals("李四", again.patientNameEdit.getText().toString());
		assertEquals(ID_CARD, again.idCardEdit.getText().toString());
	}

	@Test
	public void bookingDetailRetriesAfterAFailedLoadAndComesFromTheCacheNextTime() {
		// no copy of this booking cached yet (the cache root is static: other tests may have filled it)
		new File(new PlusDetailCache(context, "9001").getCacheDirPath(), "9001").delete();
		// An unreachable base URL makes the first detail load fail and offer a retry.
		System.setProperty("caldenex.api.base", "http://127.0.0.1:1");
		MyPlusDetailActivity detail = openDetail("9001");
		waitFor(() -> detail.retryView.getVisibility() == View.VISIBLE && detail.retryView.isEnabled());

		System.setProperty("caldenex.api.base", server.getBaseUrl());
		detail.retryView.performClick();
		loaded(detail);
		assertEquals(View.GONE, detail.retryView.getVisibility());
		// On the server, booking 9001 is a successful booking seven days ahead, so both the action
		// view and the help view are shown.
		assertEquals("预约状态（预约成功）", text(detail.findViewById(ViewIds.bY)));
		assertEquals("9001", text(detail.findViewById(ViewIds.bW)));
		assertTrue(text(detail.findViewById(ViewIds.ae)).startsWith("张明    "));
		assertTrue(text(detail.findViewById(ViewIds.w)).startsWith(day(7)));
		assertTrue(text(detail.findViewById(ViewIds.ad)).contains("病情：高血压"));
		assertEquals(View.VISIBLE, detail.actionView.getVisibility());
		assertEquals(View.VISIBLE, detail.helpView.getVisibility());

		// offline the next time: the cached detail is shown at once
		System.setProperty("caldenex.api.base", "http://127.0.0.1:1");
		// The screen is opened again with the base URL unreachable, yet it shows the detail right
		// after setup, so the detail comes from the copy saved by the earlier load.
		MyPlusDetailActivity cached = openDetail("9001");
		assertEquals(View.VISIBLE, cached.loadingView.getVisibility());
		assertEquals("预约状态（预约成功）", text(cached.findViewById(ViewIds.bY)));
	}

	@Test
	public void cancellingABookingMarksItCancelledInMyAppointments() {
		// Booking 9002 shows no action view, but its help view still leads to the cancel dialog.
		MyPlusDetailActivity detail = loaded(openDetail("9002"));
		assertEquals(View.GONE, detail.actionView.getVisibility());
		detail.helpView.performClick();
		AlertDialog confirm = lastDialog();
		assertEquals("确定要取消这次预约吗？", message(confirm));
		// In this dialog the negative button is the one that cancels.
		press(confirm, DialogInterface.BUTTON_NEGATIVE);
		waitFor(detail::isFinishing);
		assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
		// The cancel also sets plusDataSetChanged to 1 in the ExpertPlusDataAbout preferences.
		assertEquals(1, context.getSharedPreferences("ExpertPlusDataAbout", 0).getInt("plusDataSetChanged", 0));

		// A fresh list loaded from the network reports the server's state for 9002, not a cached
		// one.
		AppointmentList mine = new AppointmentList(context);
		assertTrue(mine.loadFromNetwork());
		mine.saveToCache();
		String state = null;
		for (int i = 0; i < mine.getCount(); i++)
			if (mine.getPlusId(i).equals("9002"))
				state = mine.getState(i);
		assertEquals("已取消", state);
	}

	@Test
	public void claimingTheTicketShowsTheClaimersMessage() {
		MyPlusDetailActivity detail = loaded(openDetail("9001"));
		detail.actionView.performClick();
		// The action view is disabled during the claim request, so waiting for it to be enabled
		// again waits for the reply dialog.
		waitFor(() -> detail.actionView.isEnabled());
		assertEquals("已领取成功，请耐心等候短信通知", message(lastDialog()));
		assertEquals("已领取", server.getExpertApi().bookingState(9001));
		// After the claim the server records the new state for 9001 and the action view is hidden.
		assertEquals(View.GONE, detail.actionView.getVisibility());
	}
}
