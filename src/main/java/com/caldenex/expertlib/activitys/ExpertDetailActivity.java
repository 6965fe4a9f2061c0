/*
 * Shows one doctor's profile from the ExpertInfo parcel in the intent: avatar, register and
 * consult counts, name, department, hospital, title and text sections that hide when empty.
 * onCreate also sets up a schedule table and a consult list with a load-more footer, then starts
 * the schedule load. The title-bar record button switches to a second view tracked by
 * showingBooking, which loads consult records when the doctor takes consultations and shows a
 * consult prompt otherwise. The back button and back key both leave that view before they finish
 * the activity. The register and consult actions store the doctor in SharedPreferences and open
 * other activities, and retry reloads only the parts whose loaded flags are still false.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.db.MyExpertFavoritesDao;
import com.caldenex.expertlib.doc.consult.ArticleListLoader;
import com.caldenex.expertlib.doc.consult.ClinicScheduleLoader;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ExpertDetailActivity extends Activity implements View.OnClickListener {
	ExpertInfo expertInfo;
	long docId;
	DisplayImageOptions displayOptions;
	LinearLayout consultLayout, infoLayout, bookingLayout;
	RelativeLayout moreLayout;
	TableLayout scheduleTable;
	public FrameLayout progressContainer = null;
	ArticleListLoader commentAdapter;
	ClinicScheduleLoader scheduleAdapter;
	ExpertDetailConsultAdapter commentListAdapter;
	/**
	 * Both start false and are read only by the retry branch of onClick to choose which loads to
	 * run again.
	 */
	Boolean scheduleLoaded = false;
	Boolean commentsLoaded = false;
	/**
	 * Starts at 1 and is set to 3 when the consult records view opens.
	 */
	int viewMode = 1;
	protected View footerView = null;
	Button moreButton = null;
	ProgressBar moreProgress = null;
	ImageView avatarView;
	MyExpertFavoritesDao requestHelper = new MyExpertFavoritesDao();

	String userId;
	ListView commentList;
	TextView footerText;
	private boolean showingBooking = false;

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private ImageLoadingListener imageListener = new FirstDisplayImageListener();

	/** Writes the non-empty cells of a schedule into the table, skipping its header row and column. */
	static void fillScheduleTable(ExpertDetailActivity activity, String[][] schedule) {
		// schedule[r][c] goes to the cell at table row r+1, column c+1, because row 0 and column 0
		// of the table are headers; e.g. schedule[0][2] fills cell 3 of TableRow 1. The table
		// needs at least schedule.length+1 rows with enough cells each, or getChildAt returns null
		// and the cast or setText throws. Null or empty entries leave the cell's existing text.
		for (int row = 1; row <= schedule.length; row++) {
			for (int col = 1; col <= schedule[row - 1].length; col++) {
				TextView cell = (TextView) ((TableRow) activity.scheduleTable
						.getChildAt(row)).getChildAt(col);
				if (schedule[row - 1][col - 1] != null
						&& !schedule[row - 1][col - 1].equals("")) {
					cell.setText(schedule[row - 1][col - 1]);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.expert_detail);
		AppContext.init(this);

		// The default avatar stands in while loading, for an empty photo URI and on failure;
		// loaded photos are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(DrawableIds.default_avatar)
				.showImageForEmptyUri(DrawableIds.default_avatar)
				.showImageOnFail(DrawableIds.default_avatar).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Read with the key ExpertActivity writes; it must be present, since every line below
		// dereferences it.
		expertInfo = (ExpertInfo) getIntent().getParcelableExtra(
				"com.caldenex.expertlib.doc.model.expertinfo");
		scheduleTable = (TableLayout) findViewById(ViewIds.schedule_table);
		commentList = (ListView) findViewById(ViewIds.consult_list);
		new TextViewBinder(this, ViewIds.title_text, expertInfo.getName());
		new BackButtonBinder(this, ViewIds.back_button);
		findViewById(ViewIds.back_button).setOnClickListener(this);
		recordButton = (Button) findViewById(ViewIds.consult_record_button);
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setText("咨询记录");
		recordButton.setOnClickListener(this);

		progressContainer = (FrameLayout) findViewById(ViewIds.progress_layout);
		progressContainer.setVisibility(View.GONE);
		avatarView = (ImageView) findViewById(ViewIds.avatar_image);

		
		TextView registerCountView = (TextView) findViewById(ViewIds.register_count_text);
		
		TextView consultCountView = (TextView) findViewById(ViewIds.consult_count_text);

	
		// Each count is shown after a fixed label with no space.
		registerCountView.setText("挂号:" + expertInfo.getPlusNum());
		consultCountView.setText("咨询:" + expertInfo.getAskCount());

		imageLoader.displayImage(expertInfo.getPhoto(),
				avatarView,
				displayOptions, imageListener);

		nameView = (TextView) findViewById(ViewIds.name_text);
		if (nameView != null) {
			nameView.setText(expertInfo.getName());
		}
		specialtyView = (TextView) findViewById(ViewIds.specialty_text);
		if (specialtyView != null) {
			specialtyView.setText(expertInfo.getDepartment());
		}
		TextView authenticationView = (TextView) findViewById(ViewIds.authentication_text);
		if (authenticationView != null) {
			authenticationView.setText(expertInfo.getHospital());
		}
		titleView = (TextView) findViewById(ViewIds.doctor_title_text);
		if (titleView != null) {
			// Title and teaching rank are joined with no separator.
			titleView.setText(expertInfo.getTitle() + expertInfo.getTeach());
		}

		View traitLayout = findViewById(ViewIds.trait_layout);
		TextView traitView = (TextView) findViewById(ViewIds.trait_text);
		// This and the two blocks below keep one rule: a non-empty value is shown, "" hides the
		// whole section, and a null getter result would throw on equals.
		if (!expertInfo.getPlusRequire().equals("")) {
			traitView.setText(expertInfo.getPlusRequire());
		} else {
			traitLayout.setVisibility(View.GONE);
		}

		View introLayout = findViewById(ViewIds.intro_layout);
		introView = (TextView) findViewById(ViewIds.intro_text);
		if (!expertInfo.getSynopsis().equals("")) {
			introView.setText(expertInfo.getSynopsis());
		} else {
			introLayout.setVisibility(View.GONE);
		}

		View adeptLayout = findViewById(ViewIds.adept_layout);
		TextView adeptView = (TextView) findViewById(ViewIds.adept_text);
		if (!expertInfo.getExpert().equals("")) {
			adeptView.setText(expertInfo.getExpert());
		} else {
			adeptLayout.setVisibility(View.GONE);
		}
		registerButton = findViewById(ViewIds.register_button);
		if (registerButton != null) {
			registerButton.setOnClickListener(this);
		}
		// getIsPlus 0 hides the register button and getIsConsult 0 hides the consult button; when
		// both are 0 the whole button bar is hidden.
		if (expertInfo.getIsPlus() == 0) {
			registerButton.setVisibility(View.GONE);
		}
		consultButton = findViewById(ViewIds.consult_button);
		if (consultButton != null) {
			consultButton.setVisibility(View.VISIBLE);
			consultButton.setOnClickListener(this);
		}
		if (expertInfo.getIsConsult() == 0) {
			consultButton.setVisibility(View.GONE);
		}
		LinearLayout buttonBar = (LinearLayout) findViewById(ViewIds.button_bar);
		if (expertInfo.getIsConsult() == 0 && expertInfo.getIsPlus() == 0) {
			buttonBar.setVisibility(View.GONE);
		}
		infoLayout = (LinearLayout) findViewById(ViewIds.info_layout);
		bookingLayout = (LinearLayout) findViewById(ViewIds.booking_layout);
		consultLayout = (LinearLayout) findViewById(ViewIds.consult_layout);
		consultLayout.setOnClickListener(this);
		moreLayout = (RelativeLayout) findViewById(ViewIds.detail_retry_layout);
		moreLayout.setOnClickListener(this);

		docId = expertInfo.getId();
		// A logged-out user gets the fixed id "annoy"; otherwise the numeric user id is used as a
		// string.
		if (UserSession.isLoggedOut()) {
			userId = "annoy";
		} else {
			userId = String.valueOf(UserSession.getUserId());
		}

		scheduleAdapter = new ClinicScheduleLoader(this);
		commentAdapter = new ArticleListLoader(this);

		footerView = getLayoutInflater().inflate(LayoutIds.load_more_footer,
				null);
		// Same footer setup as the doctor list: added once, not selectable, with its controls
		// hidden until a load needs them.
		if (commentList.getFooterViewsCount() == 0) {
			commentList.addFooterView(footerView, null, false);
		}
		moreButton = (Button) footerView.findViewById(ViewIds.load_more_button);
		moreProgress = (ProgressBar) footerView.findViewById(ViewIds.load_more_progress);
		footerText = (TextView) footerView.findViewById(ViewIds.load_more_text);
		moreProgress.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		moreButton.setOnClickListener(this);
		commentListAdapter = new ExpertDetailConsultAdapter(this, this);

		commentList.setAdapter(commentListAdapter);
		commentList.setOnItemClickListener(new ConsultRecordClickListener(this));
		NetworkChecker checker = new NetworkChecker(this);
		boolean connected = checker.isNetworkAvailable();
		if (!connected) {
			Toast toast = Toast.makeText(this.getApplicationContext(),
					getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// The retry handler reruns this task only while scheduleLoaded is false.
		new ExpertScheduleLoadTask(this).execute("");

	}

	private TextView introView = null;;

	private TextView titleView = null;;
	private Button recordButton;
	private View registerButton = null;
	private View consultButton;
	private TextView specialtyView;
	private TextView nameView;

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.consult_record_button) {
			// Opening the records view hides the profile and the record button; the back handlers
			// undo both.
			infoLayout.setVisibility(View.GONE);
			showingBooking = true;
			recordButton.setVisibility(View.GONE);
			// When the doctor takes no consultations, the consult prompt is shown with its click
			// listener removed, so tapping it does nothing.
			if (expertInfo.getIsConsult() == 0) {
				bookingLayout.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				consultLayout.setVisibility(View.VISIBLE);
				consultLayout.setOnClickListener(null);
			} else {

				NetworkChecker checker = new NetworkChecker(this);
				boolean connected = checker.isNetworkAvailable();
				// Offline only shows a toast; the view still switches to the records layout, and
				// nothing is loaded into it.
				if (!connected) {
					Toast toast = Toast.makeText(this.getApplicationContext(),
							getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {
					new ExpertDetailLoadTask(this)
							.execute(new String[] { "" });
				}
				viewMode = 3;
				consultLayout.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				bookingLayout.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == ViewIds.register_button) {
			// The doctor id and name go as extras, and the name is also committed to the "plus"
			// preferences; commit writes before startActivity runs.
			StatService.onEvent(this, "ExpertDetailActivity", "预约挂号按钮点击次数");
			Intent intent = new Intent();
			intent.setClass(this, PlusListActivity.class);
			intent.putExtra("docID", expertInfo.getId());
			intent.putExtra("docName", expertInfo.getName());
			SharedPreferences prefs = getSharedPreferences("plus", MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("docName", expertInfo.getName());
			ed.commit();

			startActivity(intent);
		} else if (v.getId() == ViewIds.load_more_button) {
			// The "more" argument asks for the next page of records; the footer button is disabled
			// and swapped for the progress bar and text.
			new ExpertDetailLoadTask(ExpertDetailActivity.this).execute(
					new String[] { "more" });
			moreButton.setEnabled(false);
			moreButton.setVisibility(View.GONE);
			moreProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
		} else if (v.getId() == ViewIds.consult_button) {
			StatService.onEvent(this, "ExpertDetailActivity", "咨询专家按钮点击次数");
			Intent intent = new Intent();
			intent.setClass(this, ConsultAskActivity.class);
			SharedPreferences prefs = getSharedPreferences("consult",
					MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putLong("docID", expertInfo.getId());
			ed.commit();
			startActivity(intent);
		} else if (v.getId() == ViewIds.consult_layout) {
			Intent intent = new Intent();
			intent.setClass(this, ConsultAskActivity.class);
			SharedPreferences prefs = getSharedPreferences("consult",
					MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putLong("docID", expertInfo.getId());
			ed.commit();
			startActivity(intent);

		} else if (v.getId() == ViewIds.detail_retry_layout) {
			// The retry layout is disabled first so that repeated taps start no further loads,
			// then only loads whose flag is still false are rerun.
			moreLayout.setEnabled(false);
			if (!scheduleLoaded) {
				ExpertScheduleLoadTask scheduleTask = new ExpertScheduleLoadTask(this);
				scheduleTask.execute(new String[] { "" });
			}
			if (!commentsLoaded) {
				ExpertDetailLoadTask task = new ExpertDetailLoadTask(this);
				task.execute(new String[] { "" });
			}
		} else if (v.getId() == ViewIds.back_button) {
			// Any change here must also be made in onKeyDown, which repeats this block for the
			// back key.
			if (showingBooking) {

				infoLayout.setVisibility(View.VISIBLE);
				bookingLayout.setVisibility(View.GONE);
				recordButton.setVisibility(View.VISIBLE);
				consultLayout.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				showingBooking = false;
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The back key gets the same handling as the title back button and is
		// consumed by returning true. Other keys go to the default handling.
		if (KeyEvent.KEYCODE_BACK != keyCode) {
			return super.onKeyDown(keyCode, keyEvent);
		} else {
			if (showingBooking) {

				infoLayout.setVisibility(View.VISIBLE);
				bookingLayout.setVisibility(View.GONE);
				recordButton.setVisibility(View.VISIBLE);
				consultLayout.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				showingBooking = false;
			} else {
				finish();
			}
			return true;
		}
	}

	/**
	 * A LinearLayout that inflates consult_list_item and attaches it to itself (getRootView of a
	 * view without a parent is the view), then sets the title and detail texts; the setters change
	 * them later.
	 */
	static final class ConsultListView extends LinearLayout {
		private TextView titleView, detailView;
		final ExpertDetailActivity activity;

		public ConsultListView(ExpertDetailActivity activity, Context context, String title, String detail) {
			super(context);
			this.activity = activity;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(LayoutIds.consult_list_item,	(ViewGroup) getRootView(), true);
			titleView = (TextView) view.findViewById(ViewIds.consult_title_text);
			titleView.setText(title);
			detailView = (TextView) view.findViewById(ViewIds.consult_detail_text);
			detailView.setText(detail);
		}

		public final void setTitleText(String title) {
			titleView.setText(title);
		}

		public final void setDetailText(String detail) {
			detailView.setText(detail);
		}
	}
}
