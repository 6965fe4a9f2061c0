/*
 * Exercises the expert detail screen, a consult's answer thread, the ask form and the user's own
 * consult thread against the test server, by driving views and intents under Robolectric. A
 * @Before step logs in as user 1001 and marks external storage mounted, which the photo steps
 * need. Helpers fake the camera by writing a JPEG to the capture intent's output file and
 * replaying RESULT_OK. They open the attach action sheet through its private popup field, and open
 * a consult and wait for its extra panel. Server-side state is read back through the expert API to
 * confirm that submits and follow-ups arrived.
 */
package com.caldenex.expertlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.caldenex.ServerTestCase;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.caldenex.expertlib.doc.request.InsertConsultRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 6: an expert's page and records, a consult's answers, asking an expert, following up in my consult. */
public class ExpertAndConsultTest extends ServerTestCase {
	@Before
	public void login() {
		// Every test runs as user 1001; consultIds(1001) later counts this user's consults to
		// detect a new submit.
		UserSession.setUserId(1001);
		UserSession.setUserName("test");
		UserSession.setLoginState(UserSession.LOGIN_LOGGED_IN);
		// Marked mounted so the activities can write photos under external storage, such as the
		// follow-up image file checked later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static String text(View v) {
		return ((TextView)v).getText().toString();
	}

	static String lastMessage() {
		// Pending main-looper work runs first, so a dialog posted by the preceding click exists
		// before the newest alert dialog's message is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Expert 101 (张明) as a list row hands it over. */
	private ExpertDetailActivity openExpert() {
		// Builds the parcelable a list row would pass, under the extra key the detail activity
		// reads; plus and consult flags are 1 and plusNum 8 feeds the register count.
		ExpertInfo info = new ExpertInfo();
		info.setId(101);
		info.setName("张明");
		info.setTitle("主任医师");
		info.setTeach("教授");
		info.setHospital("北京仁和医院");
		info.setDepartment("心血管内科");
		info.setExpert("高血压、冠心病");
		info.setIsPlus(1);
		info.setIsConsult(1);
		info.setPlusNum(8);
		Intent intent = new Intent().putExtra("com.caldenex.expertlib.doc.model.expertinfo", info);
		return Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup().get();
	}

	/** The "camera" writes a picture to the file of the capture intent's output Uri and returns. */
	private void takePhoto(Activity activity) throws Exception {
		// The capture must have been started for result, since receiveResult below replays this
		// same intent as the request.
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Only a file Uri can be written through FileOutputStream on its path, so the scheme is
		// checked before writing.
		assertEquals("file", output.getScheme());
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			// A 40 by 30 bitmap compressed to JPEG at quality 80 becomes the picture the activity
			// loads from the output file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** The attach button's action sheet, then one of its buttons. */
	private static void attach(MyConsultDetailActivity detail, int button) throws Exception {
		detail.btnAttach.performClick();
		// attachPopup is private, so reflection fetches the popup shown by the attach click in
		// order to tap a button in its content view.
		Field popup = MyConsultDetailActivity.class.getDeclaredField("attachPopup");
		popup.setAccessible(true);
		((PopupWindow)popup.get(detail)).getContentView().findViewById(button).performClick();
	}

	private MyConsultDetailActivity openMyConsult(String id, long status) {
		Intent intent = new Intent().putExtra("consultID", id).putExtra("status", status);
		MyConsultDetailActivity detail = Robolectric.buildActivity(MyConsultDetailActivity.class, intent).setup().get();
		// The extra panel turning visible is taken as the sign the consult's data has loaded, so
		// callers get a screen with data in place.
		waitFor(() -> detail.extraPanel.getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void expertPageShowsTheExpertAndScheduleAndOpensBookingAndAsking() {
		ExpertDetailActivity page = openExpert();
		TableLayout table = page.findViewById(ViewIds.schedule_table);
		// seeded schedule of 101: Monday morning 专家门诊, Wednesday afternoon 特需门诊
		waitFor(() -> page.scheduleLoaded);
		assertEquals("专家门诊", text(((TableRow)table.getChildAt(1)).getChildAt(1)));
		assertEquals("特需门诊", text(((TableRow)table.getChildAt(2)).getChildAt(3)));
		// Hospital and department are joined with no separator after the label, title and teach
		// likewise join directly, and the register count shows plusNum 8.
		assertEquals("医院科室：北京仁和医院心血管内科", text(page.findViewById(ViewIds.doctorInfoView)));
		assertEquals("张明", text(page.findViewById(ViewIds.name_text)));
		assertEquals("主任医师教授", text(page.findViewById(ViewIds.doctor_title_text)));
		assertEquals("挂号:8", text(page.findViewById(ViewIds.register_count_text)));
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.adept_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(ViewIds.intro_layout).getVisibility());

		page.findViewById(ViewIds.register_button).performClick();
		Intent plus = shadowOf(page).getNextStartedActivity();
		assertEquals(PlusListActivity.class.getName(), plus.getComponent().getClassName());
		// The booking list gets the id as a long extra; reading it with getLongExtra matters,
		// since an int extra would come back as the default 0.
		assertEquals(101L, plus.getLongExtra("docID", 0));
		assertEquals("张明", plus.getStringExtra("docName"));
		page.findViewById(ViewIds.consult_button).performClick();
		assertEquals(ConsultAskActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Asking hands the expert id over through the consult preferences rather than the intent,
		// so the ask form reads it from there.
		assertEquals(101L, context.getSharedPreferences("consult", 0).getLong("docID", 0));
	}

	@Test
	public void recordsArePagedAndARecordOpensItsDetail() {
		// 10 more consults for 101 make 13 records: two pages of 12
		for (int i = 0; i < 10; i++) {
			// The assertion makes a rejected insert fail here instead of showing up later as a
			// wrong page count.
			assertTrue(new InsertConsultRequest(context).insertConsult("头痛" + i, "头痛", "反复头痛一个月", new ArrayList<String>(),
					"test", "13800138000", "1980-01-01", 1, "北京", "北京", 0, "test", 101));
		}
		ExpertDetailActivity page = openExpert();
		page.findViewById(ViewIds.consult_record_button).performClick();
		// The first page fills to 12 rows, and the more button stays visible because a 13th record
		// exists.
		waitFor(() -> page.commentListAdapter.getCount() == 12);
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.booking_layout).getVisibility());
		assertEquals(View.VISIBLE, page.moreButton.getVisibility());
		page.moreButton.performClick();
		waitFor(() -> page.commentListAdapter.getCount() == 13);
		assertEquals(View.GONE, page.moreButton.getVisibility());
		// Index 12 is the single row on the second page; the started intent below shows it is
		// consult 3004.
		assertEquals("心律不齐怎么办", page.commentAdapter.getTitle(12));

		ListView list = page.findViewById(ViewIds.consult_list);
		shadowOf(list).performItemClick(12);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ConsultdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3004L, detail.getLongExtra("consultID", 0));
		// is_consult and is_plus are int extras carried over from the ExpertInfo flags set in
		// openExpert.
		assertEquals(1, detail.getExtras().getInt("is_consult"));
		assertEquals(1, detail.getExtras().getInt("is_plus"));
		// back returns to the info view first
		page.findViewById(ViewIds.back_button).performClick();
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.info_layout).getVisibility());
		// The page is not finishing, so the back click switched views rather than closing the
		// activity.
		assertFalse(page.isFinishing());
	}

	@Test
	public void consultDetailShowsTheQuestionAndAnswers() throws Exception {
		Intent intent = new Intent().putExtra("consultID", 3002L).putExtra("docID", 101L).putExtra("docName", "张明")
				.putExtra("is_consult", 1).putExtra("is_plus", 0);
		ConsultdetailActivity detail = Robolectric.buildActivity(ConsultdetailActivity.class, intent).setup().get();
		// Four rows for consult 3002: the question at index 0, then its answers; a later answer
		// lands at index 4.
		waitFor(() -> detail.adapter.getCount() == 4);
		ListView list = detail.answerList;
		View question = detail.adapter.getView(0, null, list);
		assertEquals("活动后偶尔胸闷，休息几分钟缓解。", text(question.findViewById(ViewIds.answerContent)));
		// the question's own picture
		assertEquals(1, ((ViewGroup) question.findViewById(ViewIds.answerImages)).getChildCount());
		// With is_plus 0 the booking button is hidden, while is_consult 1 keeps the ask button
		// shown.
		assertEquals(View.GONE, detail.findViewById(ViewIds.plus_button).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(ViewIds.consult_button).getVisibility());

		// a refresh keeps the answers shown while its request waits for the server
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The refresh is pointed at a loopback socket that accepts but never answers, so its
			// request stays pending while the list is checked.
			System.setProperty("caldenex.api.base", "http://127.0.0.1:" + silent.getLocalPort());
			detail.findViewById(ViewIds.refresh_button).performClick();
			// accept blocks for at most 10 seconds; a timeout there fails the test, meaning the
			// refresh never connected.
			silent.setSoTimeout(10000);
			try (Socket request = silent.accept()) {
				// Checked while the connection is open and unanswered: the old rows must still be
				// shown.
				assertEquals(4, detail.adapter.getCount());
			}
		}
		System.setProperty("caldenex.api.base", server.getBaseUrl());
		// Once the socket closes, the pending request ends without data; the refresh button
		// re-enabling marks that end, and the four rows must survive the failure as well.
		waitFor(() -> detail.refreshButton.isEnabled());
		assertEquals(4, detail.adapter.getCount());

		// an answer given meanwhile shows after a refresh
		server.getExpertApi().answerConsult(3002, "建议做运动平板试验");
		detail.findViewById(ViewIds.refresh_button).performClick();
		waitFor(() -> detail.adapter.getCount() == 5);
		assertEquals("建议做运动平板试验", text(detail.adapter.getView(4, null, list).findViewById(ViewIds.answerContent)));
		detail.findViewById(ViewIds.consult_button).performClick();
		assertEquals(ConsultAskActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void askFormSubmitsAConsultWithAPhoto() throws Exception {
		context.getSharedPreferences("consult", 0).edit().putLong("docID", 101).commit();
		// image1Path's directory is created up front so the camera helper can write the captured
		// file there.
		new File(ConsultAskActivity.image1Path).getParentFile().mkdirs();
		ConsultAskActivity ask = Robolectric.buildActivity(ConsultAskActivity.class).setup().get();
		// The illness name typed here later becomes the title of the new consult.
		ask.patientNameEdit.setText("偏头痛");
		ask.descriptionEdit.setText("头痛");
		ask.submitButton.performClick();
		// A 2-character description breaks the at-least-5-characters rule, and the hint counts 2
		// of 500.
		assertEquals("病情描述不能少于5个字", lastMessage());
		assertEquals("2/500", text(ask.hintView));

		ask.descriptionEdit.setText("反复头痛两年，近一周加重");
		ask.birthdayEdit.performClick();
		// The birthday field stays disabled while the picker is open and is enabled again after
		// the positive button is handled.
		assertFalse(ask.birthdayEdit.isEnabled());
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is shown as 03 in the formatted 1985-03-12.
		picker.updateDate(1985, 2, 12);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1985-03-12", ask.birthdayEdit.getText().toString());
		assertTrue(ask.birthdayEdit.isEnabled());
		ask.addressEdit.setText("北京");
		// Province and city are set straight on the fields, skipping any area picker.
		ask.province = "北京";
		ask.city = "北京";
		// A 7-digit number fails the phone format check; the 11-digit one set afterwards passes.
		ask.phoneEdit.setText("1380013");
		ask.submitButton.performClick();
		assertEquals("手机号格式不正确", lastMessage());
		ask.phoneEdit.setText("13800138000");

		ask.findViewById(ViewIds.addPhotoButton).performClick();
		ask.pickImageDialogView.findViewById(ViewIds.captureImageButton).performClick();
		takePhoto(ask);
		assertEquals(1, ask.patientPhotos.size());
		assertEquals(View.VISIBLE, ask.photoContainer1.getVisibility());

		// The id list from before the submit is compared with the one after it, so exactly one new
		// id proves the consult reached the server; that id is then read at index before.size().
		List<Long> before = server.getExpertApi().consultIds(1001);
		ask.submitButton.performClick();
		waitFor(() -> server.getExpertApi().consultIds(1001).size() == before.size() + 1);
		waitFor(() -> ask.submitButton.isEnabled());
		assertEquals("咨询已提交，专家回复后可在“我的咨询”中查看", lastMessage());
		// A successful submit clears the description field.
		assertEquals("", ask.descriptionEdit.getText().toString());
		// the new consult opens as the user's own, titled by its illness
		MyConsultDetailActivity mine = openMyConsult(String.valueOf(server.getExpertApi().consultIds(1001).get(before.size())), 0);
		assertEquals("偏头痛", text(mine.findViewById(ViewIds.titleText)));
	}

	@Test
	public void followUpWithTextAndPictureAndTheExpertBar() throws Exception {
		MyConsultDetailActivity detail = openMyConsult("3001", 1);
		// a status-1 consult marks My consultations for reloading
		assertEquals(1, context.getSharedPreferences("ExpertPlusDataAbout", 0).getInt("ConsultDataSetChanged", 0));
		// Starts with 2 rows; the text and the picture sent below bring the count to 4.
		assertEquals(2, detail.listAdapter.getCount());
		assertEquals("张明", text(detail.findViewById(ViewIds.doctorText)));

		detail.inputText.setText("需要复查吗");
		detail.btnSend.performClick();
		// The server keeps the conversation as role-prefixed strings, so the sent text appears as
		// user: followed by the message.
		waitFor(() -> server.getExpertApi().conversation(3001).contains("user:需要复查吗"));
		// Send stays disabled while a message is in flight; waiting for it keeps the picture send
		// from overlapping the text send.
		waitFor(() -> detail.btnSend.isEnabled());

		attach(detail, ViewIds.takePhotoButton);
		takePhoto(detail);
		assertEquals(View.VISIBLE, detail.imagePanel.getVisibility());
		detail.findViewById(ViewIds.previewConfirm).performClick();
		// previewConfirm sends the previewed picture; index 2, right after the text message, holds
		// it as a user entry pointing into files/.
		waitFor(() -> server.getExpertApi().conversation(3001).size() == 3);
		assertTrue(server.getExpertApi().conversation(3001).get(2).startsWith("user:[files/"));
		waitFor(() -> detail.btnSend.isEnabled());
		assertEquals(4, detail.listAdapter.getCount());

		// the expert bar opens the expert's detail
		detail.toolbar.performClick();
		// The expert dialog fills asynchronously after the toolbar click; the name appearing marks
		// it loaded.
		waitFor(() -> "张明".equals(text(detail.expertDialog.nameView)));
		// This screen got no ExpertInfo, so the specialty comes from the server and differs from
		// the one set in openExpert.
		assertEquals("高血压、冠心病、心律失常", text(detail.expertDialog.specialtyView));
		detail.findViewById(ViewIds.bookButton).performClick();
		Intent plus = shadowOf(detail).getNextStartedActivity();
		assertEquals(PlusListActivity.class.getName(), plus.getComponent().getClassName());
		assertEquals(101L, plus.getLongExtra("docID", 0));
		assertEquals("张明", plus.getStringExtra("docName"));
	}

	@Test
	public void galleryPicturesAreSavedUprightAndAnUnreadableOneIsSkipped() throws Exception {
		// galleryPicture is called only for its directory; gone.jpg is not created here, which
		// gives a path that cannot be read.
		String gone = new File(galleryPicture("taken.jpg").getParent(), "gone.jpg").getPath();
		context.getSharedPreferences("consult", 0).edit().putLong("docID", 101).commit();
		ConsultAskActivity ask = Robolectric.buildActivity(ConsultAskActivity.class).setup().get();
		ask.findViewById(ViewIds.addPhotoButton).performClick();
		ask.pickImageDialogView.findViewById(ViewIds.pickImageButton).performClick();
		pickFromGallery(ask, gone, 0);
		// The unreadable pick leaves the first slot empty and adds no photo.
		assertTrue(ask.slot1Empty);
		ask.findViewById(ViewIds.addPhotoButton).performClick();
		ask.pickImageDialogView.findViewById(ViewIds.pickImageButton).performClick();
		pickFromGallery(ask, galleryPicture("sideways.jpg").getPath(), 90);
		assertEquals(1, ask.patientPhotos.size());
		// The 90-degree orientation is applied when saving, which assertSize checks as 30 by 40 at
		// image1Path.
		assertSize(30, 40, ConsultAskActivity.image1Path);

		// the follow-up picture's preview, which is also the file sent
		MyConsultDetailActivity detail = openMyConsult("3001", 1);
		attach(detail, ViewIds.pickPhotoButton);
		pickFromGallery(detail, gone, 0);
		// The unreadable pick leaves the preview panel hidden.
		assertEquals(View.GONE, detail.imagePanel.getVisibility());
		attach(detail, ViewIds.pickPhotoButton);
		pickFromGallery(detail, galleryPicture("sideways.jpg").getPath(), 90);
		assertEquals(View.VISIBLE, detail.imagePanel.getVisibility());
		// The follow-up picture is saved to a fixed file under external storage and checked at the
		// same rotated size.
		assertSize(30, 40, Environment.getExternalStorageDirectory() + "/Ask/ConsultAppendImage/ConsultAppendImage.jpg");
	}

	@Test
	public void aFailedSendIsKeptAndCanBeResent() {
		MyConsultDetailActivity detail = openMyConsult("3003", 0);
		// The base URL is kept for restoring; nothing is expected to listen on loopback port 1, so
		// the send fails.
		String base = System.getProperty("caldenex.api.base");
		System.setProperty("caldenex.api.base", "http://127.0.0.1:1");
		detail.inputText.setText("还要注意什么");
		detail.btnSend.performClick();
		// the reload falls back to the cached conversation, which now holds the failed row
		waitFor(() -> detail.listAdapter.getCount() == 2 && detail.btnSend.isEnabled()
				&& detail.listAdapter.getView(1, null, detail.listView).findViewById(ViewIds.resendButton).getVisibility() == View.VISIBLE);
		// The failed message never reached the server.
		assertFalse(server.getExpertApi().conversation(3003).contains("user:还要注意什么"));

		System.setProperty("caldenex.api.base", base);
		// With the base restored, the resend button on the failed row sends the message again.
		detail.listAdapter.getView(1, null, detail.listView).findViewById(ViewIds.resendButton).performClick();
		waitFor(() -> server.getExpertApi().conversation(3003).contains("user:还要注意什么"));
		// reloaded from the server: one row for the message, no failed row left
		detail.findViewById(ViewIds.refreshButton).performClick();
		// Refresh disables its button while loading; once it is enabled with 2 rows, the server's
		// copy has replaced the cached failed row.
		waitFor(() -> detail.btnRefresh.isEnabled() && detail.listAdapter.getCount() == 2);
		assertEquals(View.GONE, detail.listAdapter.getView(1, null, detail.listView).findViewById(ViewIds.resendButton).getVisibility());
	}
}
