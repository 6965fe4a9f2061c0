/*
 * Shows a list of doctors for a province or city, a hospital, a department or an illness, picked
 * by the "flag" extra of the launching intent. onCreate reads the extras, adds a load-more footer
 * and builds one of two list setups: flag 3 uses ExpertPageLoader with DoctorListAdapter and
 * ExpertMoreLoadTask, and other flags use ExpertPager with DoctorCardAdapter and
 * ExpertFilterLoadTask. A HospitalInfo parcel, when given outside flag 3, replaces the region and
 * hospital fields and starts a hospital query directly; otherwise loadData builds the query from
 * mode. The footer button and the retry layout both go through onClick, which keeps the same flag
 * split, and tapping a row opens ExpertDetailActivity with that row's item.
 */
package com.caldenex.expertlib.activitys;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.doc.consult.ExpertPageLoader;
import com.caldenex.expertlib.doc.consult.ExpertPager;
import com.caldenex.expertlib.doc.consult.HospitalDepartmentLoader;
import com.caldenex.expertlib.doc.model.HospitalInfo;
import com.caldenex.expertlib.illness.adapter.DoctorCardAdapter;
import com.caldenex.expertlib.illness.adapter.DoctorListAdapter;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;

public class ExpertActivity extends ListActivity implements View.OnClickListener {
	/**
	 * Public and filled from the intent extras in onCreate, so any class holding this activity can
	 * read the current query.
	 */
	public String province = "", city = "", hospitalName = "";
	public long hospitalId = 0, departmentId = 0;
	public String departmentName = "";
	public boolean dataLoaded = false;
	public DoctorCardAdapter listAdapter = null;
	public ExpertPager dataSource = null;
	public HospitalDepartmentLoader expertCache = null;
	public ExpertFilterLoadTask loadTask = null;

	/**
	 * These match "flag" values 0 to 2; flag 3 has no constant and is tested as a literal in
	 * onCreate, onClick and onListItemClick to pick the illness list.
	 */
	private final int MODE_PROVINCE = 0;
	private final int MODE_HOSPITAL = 1;
	private final int MODE_DEPARTMENT = 2;

	private TextView titleView;
	/**
	 * Replaced in onCreate by the "flag" extra, which also defaults to 0 (province).
	 */
	private int mode = MODE_PROVINCE;
	String selectedProvince, selectedCity;
	private String illName;
	long illId;
	FrameLayout progressContainer = null;

	ExpertPageLoader expertListAdapter;
	DoctorListAdapter illListAdapter;
	LinearLayout contentLayout;
	boolean isLoading = false;
	RelativeLayout retryLayout;

	protected View footerView = null;
	Button moreButton = null;
	ProgressBar moreProgress = null;
	boolean hasMoreData = false;
	TextView footerText;
	boolean firstLoad = false;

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

	/**
	 * Shows the progress overlay, rebinds the card adapter to dataSource, then sets the title and
	 * starts loadTask with arguments built from mode.
	 */
	private void loadData() {
		progressContainer.setVisibility(View.VISIBLE);
		if (dataSource != null) {
			listAdapter.setDoctorData(dataSource);
		}
		isLoading = false;
		// A mode outside 0 to 2, such as 3, matches no case, so no task starts and the title is
		// unchanged.
		switch (mode) {
		case MODE_PROVINCE:
			// Example: province "A" with city "A" gives title "A" and arguments ("province", "A",
			// ""); city "B" gives title "A  B" (two spaces) and arguments ("province", "A", "B").
			if (city.equals(province)) {
				loadTask.execute("province", province, "");
				titleView.setText(province);
			} else {
				titleView.setText(province + "  " + city);
				loadTask.execute("province", province, city);
			}
			break;
		case MODE_HOSPITAL:
			titleView.setText(hospitalName);
			// The id is passed as its decimal string, e.g. 1024 becomes "1024".
			loadTask.execute("hospital", String.valueOf(hospitalId));
			break;
		case MODE_DEPARTMENT:
			titleView.setText(hospitalName + "-" + departmentName);
			loadTask.execute("depart", String.valueOf(hospitalId),
					String.valueOf(departmentId));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The footer swaps its button for the progress bar and text, and the button is disabled
		// after the next-page task starts.
		if (v.getId() == ViewIds.load_more_button) {
			moreButton.setVisibility(View.GONE);
			moreProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			if (mode == 3) {
				new ExpertMoreLoadTask(ExpertActivity.this).execute("more");
			} else {
				new ExpertFilterLoadTask(ExpertActivity.this).execute("more");
			}
			moreButton.setEnabled(false);
		} else if (v.getId() == ViewIds.retry_layout) {
			NetworkChecker checker = new NetworkChecker(this);
			boolean connected = checker.isNetworkAvailable();
			if (!connected) {
				Toast toast = Toast.makeText(this.getApplicationContext(),
						getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				progressContainer.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				retryLayout.setVisibility(View.VISIBLE);
			} else {

				// Flag 3 restarts the first illness page with the "" argument, the same call
				// onCreate makes.
				if (mode == 3) {
					new ExpertMoreLoadTask(ExpertActivity.this).execute("");
				} else {
					retryLayout.setEnabled(false);
					moreProgress.setVisibility(View.GONE);
					moreButton.setVisibility(View.GONE);
					footerText.setVisibility(View.GONE);
					// loadData and the hospital branch both execute whatever loadTask holds, so a
					// fresh task object is put there first.
					loadTask = new ExpertFilterLoadTask(ExpertActivity.this);
					if (useHospitalInfo) {
						loadTask.execute("hospital",
								String.valueOf(hospitalInfo.getId()));
					} else {
						loadData();
					}
				}
			}
		}
	}

	/**
	 * Set in onCreate only when the intent carries a "hospital" HospitalInfo and the flag is not
	 * 3; onClick reads it to repeat the same first query on retry.
	 */
	private boolean useHospitalInfo = false;
	private HospitalInfo hospitalInfo = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.expert_list);

		AppContext.init(this);
		new TextViewBinder(this, ViewIds.title_text, ResStrings.expert_list_title);
		new BackButtonBinder(this, ViewIds.back_button);

		progressContainer = (FrameLayout) findViewById(ViewIds.progress_layout);
		titleView = (TextView) findViewById(ViewIds.expert_list_title);

		contentLayout = (LinearLayout) findViewById(ViewIds.content_layout);
		retryLayout = (RelativeLayout) findViewById(ViewIds.retry_layout);
		retryLayout.setOnClickListener(this);
		NetworkChecker checker = new NetworkChecker(this);
		boolean connected = checker.isNetworkAvailable();
		// When offline at start a toast is shown and the content is swapped for the retry layout,
		// but onCreate still goes on to set up the list and start its loads.
		if (!connected) {
			Toast toast = Toast.makeText(this.getApplicationContext(),
					getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			progressContainer.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
		}
		Bundle extra = getIntent().getExtras();
		mode = extra.getInt("flag", 0);
		province = extra.getString("province");
		city = extra.getString("city");
		hospitalId = extra.getLong("hospitalID", 0);
		// The department id comes as a string and is parsed only when it is non-null and
		// non-empty, so it stays 0 otherwise; Long.parseLong throws NumberFormatException for text
		// that is not a number.
		String strDepartmentId = extra.getString("department");
		if (strDepartmentId != null && !strDepartmentId.equals("")) {
			departmentId = Long.parseLong(strDepartmentId);
		}

		hospitalName = extra.getString("hospitalname");
		departmentName = extra.getString("departmentname");
		selectedProvince = extra.getString("sProvince");
		selectedCity = extra.getString("sCity");
		illId = extra.getLong("illID");
		illName = extra.getString("illName");
		footerView = getLayoutInflater().inflate(LayoutIds.load_more_footer,
				null);
		// The footer is added only when the list has none and is not selectable; its button,
		// progress bar and text all start hidden until a load shows them.
		if (getListView().getFooterViewsCount() == 0) {
			getListView().addFooterView(footerView, null, false);
		}
		moreButton = (Button) footerView.findViewById(ViewIds.load_more_button);
		moreProgress = (ProgressBar) footerView.findViewById(ViewIds.load_more_progress);
		footerText = (TextView) footerView.findViewById(ViewIds.load_more_text);
		moreProgress.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		moreButton.setOnClickListener(this);

		// The illness path titles the screen with the illness name and binds DoctorListAdapter
		// over ExpertPageLoader.
		if (mode == 3) {
			titleView.setText(illName);
			expertListAdapter = new ExpertPageLoader(this);
			illListAdapter = new DoctorListAdapter(this);
			illListAdapter.setDoctorList(expertListAdapter);
			getListView().setAdapter(illListAdapter);
			new ExpertMoreLoadTask(this).execute("");
		} else {
			dataSource = new ExpertPager(this);
			listAdapter = new DoctorCardAdapter(this, dataSource);
			listAdapter.setDoctorData(dataSource);
			getListView().setAdapter(listAdapter);
			if (loadTask == null && mode != 3) {
				loadTask = new ExpertFilterLoadTask(this);
			}
			// A HospitalInfo parcel overrides the province, city, name and id read from the
			// extras, then starts the hospital query and a separate ExpertDataLoadTask.
			hospitalInfo = (HospitalInfo) getIntent().getParcelableExtra("hospital");
			if (hospitalInfo != null && mode != 3) {
				useHospitalInfo = true;
				province = hospitalInfo.getProvince();
				city = hospitalInfo.getCity();
				hospitalName = hospitalInfo.getName();
				hospitalId = hospitalInfo.getId();
				titleView.setText(hospitalName);
				loadTask.execute("hospital", String.valueOf(hospitalInfo.getId()));
				ExpertDataLoadTask dataLoad = new ExpertDataLoadTask(this);
				dataLoad.execute("");
			}
			// loadData runs only when no HospitalInfo was given, so each non-3 launch starts a
			// single list query.
			if (!useHospitalInfo && mode != 3) {
				loadData();
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The item is put under the same key that ExpertDetailActivity reads in its onCreate; the
		// position goes straight to getItem, and the footer row, being last and not selectable,
		// adds no offset.
		Intent intent = new Intent();
		intent.setClass(this, ExpertDetailActivity.class);
		Bundle bundle = new Bundle();
		if (mode == 3) {
			bundle.putParcelable("com.caldenex.expertlib.doc.model.expertinfo",
					expertListAdapter.getItem(position));
		} else {
			bundle.putParcelable("com.caldenex.expertlib.doc.model.expertinfo",
					dataSource.getItem(position));
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
