/*
 * Shows one booking record named by the plusId intent extra. onCreate binds the views, takes a
 * PlusDetail from a PlusInfoLoader and tries loadCached first. On a cache hit, fillViews renders
 * the record at once, and for types equal to ResStrings.R or ResStrings.Q a PlusLoadTask refreshes
 * it when the network is up. On a miss, that task is the only source. Offline, a centered toast
 * appears and retryView, wired to PlusDetailClickListener, replaces loadingView. onClick sends
 * helpView to an AlertDialog and actionView to a PlusRefreshTask.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.ColorRes;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.db.PersonalCenterDao;
import com.caldenex.expertlib.doc.consult.PlusInfoLoader;
import com.caldenex.expertlib.doc.consult.PlusTicketClaimer;
import com.caldenex.expertlib.doc.model.PlusDetail;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyPlusDetailActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 布局显示
	 */
	private TextView typeView;
	/**
	 * Found in onCreate, and found again by showLoading if it is still null; hideLoading does
	 * nothing while it is null.
	 */
	View progressView = null;
	/**
	 * Result of loader.loadCached() in onCreate; when true, fillViews has already run before any
	 * network load starts.
	 */
	boolean loaded;
	private TextView countView;
	private TextView infoView;
	private TextView contentView;
	private TextView titleView;
	private TextView timeView;
	private TextView numberView;
	private TextView feeView;
	/**
	 * True only between onResume and onPause.
	 */
	boolean resumed = false;

	View actionView;
	PlusInfoLoader loader;
	String plusId;
	/**
	 * Overwritten in onCreate by the getLastContent extra, which is null when the intent lacks it.
	 */
	String lastContent = "";
	PlusTicketClaimer ticketClaimer;
	/**
	 * Object returned by loader.getInfo(). fillViews uses its getters directly, so content and
	 * number must be non-null before fillViews runs.
	 */
	PlusDetail detail;
	/**
	 * Copied from detail in onCreate and compared case-insensitively with ResStrings.Q and
	 * ResStrings.R to choose which buttons show.
	 */
	String type;

	TextView helpView;
	View loadingView;

	View retryView;


	/**
	 * Copies every field of detail into its view and sets button visibility from type and status.
	 */
	final void fillViews() {
		this.countView.setText(String.valueOf(detail.getCount()));
		// Only the type part is colored; the closing parenthesis is not. With a prefix of length 4
		// and a type of length 2, the span runs from index 4 to 6.
		SpannableStringBuilder builder = new SpannableStringBuilder(
				getResources().getString(ResStrings.P)+type+"）");
		builder.setSpan(
				new ForegroundColorSpan(getResources().getColor(ColorRes.a)),
				getResources().getString(ResStrings.P).length(),
				getResources().getString(ResStrings.P).length()+type.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		typeView.setText(builder);

		// For type Q, actionView and helpView are shown and wired only when status is 1; any other
		// status leaves them as the layout set them. Type R shows only helpView, and every other
		// type hides both views.
		if (type.equalsIgnoreCase(getString(ResStrings.Q))) {
			if (detail.getStatus() == 1) {
				actionView.setVisibility(View.VISIBLE);
				actionView.setOnClickListener(this);
				helpView.setVisibility(View.VISIBLE);
				helpView.setOnClickListener(this);
			}
		} else {
			actionView.setVisibility(View.GONE);
			if (type.equalsIgnoreCase(getString(ResStrings.R))) {
				helpView.setVisibility(View.VISIBLE);
				helpView.setOnClickListener(this);
			} else {
				helpView.setVisibility(View.GONE);
			}

		}
		if (detail.getDoctorTitle() == null || detail.getDoctorTitle().equals("")) {
			contentView.setVisibility(android.view.View.GONE);
		}

		/*
		 * 处理符号
		 */
		Pattern pattern;
		Matcher m;
		// Full-width brackets and the exclamation mark become ASCII, and a space follows each
		// enumeration comma, so 【A】！ becomes [A]!.
		String newLine = detail.getContent().replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("、", "、 ");
		// Every 『 and 』 is then removed and the result trimmed, so content 『A』、B ends up as A、 B
		// after both steps.
		pattern = Pattern.compile("[『』]");
		m = pattern.matcher(newLine);
		newLine = m.replaceAll("").trim();
		this.contentView.setText(newLine);

		this.infoView.setText(detail.getDoctorName() + "    " + detail.getDoctorTitle());
		this.titleView.setText(detail.getTitle());
		this.timeView.setText(detail.getTime());
		// Pads one-character numbers to two, so 7 shows as 07, while an empty number shows as 0.
		if (detail.getNumber().length() < 2) {
			this.numberView.setText("0" + detail.getNumber());
		} else {
			this.numberView.setText(detail.getNumber());
		}

		this.feeView.setText(detail.getFee());
	}

	/**
	 * Hides progressView if it has been found; does nothing when it is null.
	 */
	static void hideLoading(MyPlusDetailActivity activity) {
		if (activity.progressView != null) {
			activity.progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds progressView by ViewIds.bl if it is not set yet, then shows it.
	 */
	static void showLoading(MyPlusDetailActivity activity) {
		if (activity.progressView == null) {
			activity.progressView = activity.findViewById(ViewIds.bl);
		}
		activity.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// helpView's id opens a dialog with message ResStrings.O. Its negative button runs
		// CancelBookingClickListener; the positive button has no listener, so it only dismisses.
		if (v.getId() == ViewIds.t) {
			new AlertDialog.Builder(this)
					.setMessage(getString(ResStrings.O))
					.setNegativeButton(getString(ResStrings.p),
							new CancelBookingClickListener(this))
					.setPositiveButton(getString(ResStrings.m), null).show();
		} else if (v.getId() == ViewIds.bz) {
			// actionView's id starts a PlusRefreshTask only when online. The view is disabled
			// first, so further taps do nothing while it stays disabled. Offline, only a centered
			// toast is shown.
			if (!new NetworkChecker(this).isNetworkAvailable()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(ResStrings.l), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				actionView.setEnabled(false);
				new PlusRefreshTask(this).execute("");
				
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.g);
		Intent intent = this.getIntent();
		// The plusId extra is required, because equals is called on it directly below.
		this.plusId = intent.getStringExtra("plusId");
		lastContent = intent.getStringExtra("getLastContent");
		// A non-empty id creates the ticket claimer. The loader is assigned again below in every
		// case.
		if (!plusId.equals("")) {
			this.ticketClaimer = new PlusTicketClaimer(this, plusId);
			loader = new PlusInfoLoader(this, plusId);
		}
		new PersonalCenterDao();
		PersonalCenterDao.clearUpdateFlag(plusId);

		this.loader = new PlusInfoLoader(this, this.plusId);

		this.typeView = (TextView) findViewById(ViewIds.bY);

		this.progressView = findViewById(ViewIds.bl);

		this.helpView = (TextView) findViewById(ViewIds.t);
		this.helpView.setOnClickListener(this);

		this.actionView = findViewById(ViewIds.bz);
		this.actionView.setOnClickListener(this);

		this.countView = (TextView) findViewById(ViewIds.bq);

		this.infoView = (TextView) findViewById(ViewIds.ae);

		this.contentView = (TextView) findViewById(ViewIds.ad);

		this.titleView = (TextView) findViewById(ViewIds.v);

		this.timeView = (TextView) findViewById(ViewIds.w);

		this.feeView = (TextView) findViewById(ViewIds.by);
		this.numberView = (TextView) findViewById(ViewIds.bW);

		this.loadingView = findViewById(ViewIds.bk);
		this.loadingView.setVisibility(View.GONE);

		this.retryView = findViewById(ViewIds.ca);
		this.retryView.setOnClickListener(new PlusDetailClickListener(
				this));

		// detail is fetched before loadCached runs; type is read from it afterwards, so it
		// reflects the cached record when there is one.
		this.detail = loader.getInfo();

		this.loaded = this.loader.loadCached();

		type = detail.getType();
		// Cache hit: render now and show loadingView; only types R and Q then go to the network.
		if (this.loaded) {
			fillViews();
			this.loadingView.setVisibility(View.VISIBLE);
			if (type.equalsIgnoreCase(getString(ResStrings.R))
					|| type.equalsIgnoreCase(getString(ResStrings.Q))) {
				if (!new NetworkChecker(this).isNetworkAvailable()) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getString(ResStrings.l), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					this.retryView.setVisibility(View.VISIBLE);
					this.loadingView.setVisibility(View.GONE);
				} else {
					new PlusLoadTask(this)
							.execute("");
				}
			}
		} else {
			if (!new NetworkChecker(this).isNetworkAvailable()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(ResStrings.l), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				this.retryView.setVisibility(View.VISIBLE);
				this.loadingView.setVisibility(View.GONE);
			} else {
				new PlusLoadTask(this)
						.execute("");
			}
		}
		
		// Header text comes from ResStrings.W. INVISIBLE hides the search view but keeps its
		// layout space.
		new TextViewBinder(this, ViewIds.cz, ResStrings.W);
		new BackButtonBinder(this, ViewIds.k);
		
		View searchView = findViewById(ViewIds.as);
		searchView.setVisibility(View.INVISIBLE);
		

	}


	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		StatService.onResume(this);
	}

}
