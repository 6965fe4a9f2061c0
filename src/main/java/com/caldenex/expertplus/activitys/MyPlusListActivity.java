/*
 * Shows the user's appointments in a pull-to-refresh CustomListView, loaded by MyPlusLoadTask into
 * plusData. onCreate starts the first load and schedules MyPlusHideBreakAppointmentTask after 5000
 * ms. onResume reloads only when no load is running and "plusDataSetChanged" in the
 * "ExpertPlusDataAbout" preferences is 1, resetting it to 0 first. The failure view works as a
 * retry button, and onStop cancels a running load. Static helpers let the task pick between the
 * empty and network-error failure states.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.doc.consult.AppointmentList;
import com.caldenex.expertlib.doclist.AppointmentListAdapter;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.app.MyApplication;
import com.caldenex.expertplus.view.CustomListView;

public class MyPlusListActivity extends Activity implements View.OnClickListener {

	CustomListView plusList;
	AppointmentListAdapter plusAdapter;
	/**
	 * An instance field, created in onCreate for this activity.
	 */
	AppointmentList plusData;
	View  loadingBar, loadFailView;
	/**
	 * breakAppointmentText is looked up in onCreate before the delayed hide task is posted.
	 */
	TextView failText,breakAppointmentText;
	View failImage;
	MyPlusLoadTask loadTask;

	// Shows the failure view with the "no appointments" message.
	static void showNoPlusView(MyPlusListActivity activity) {
		// Sets the "no appointments" text and picture, then makes the failure view visible; it
		// does not hide the list.
		activity.failText.setText(activity.getResources().getString(
				R.string.loadfaild_noplus));
		activity.failImage.setBackgroundResource(R.drawable.faildpen);
		activity.loadFailView.setVisibility(View.VISIBLE);
	}

	// Shows the failure view with the network error message.
	static void showNetworkErrorView(MyPlusListActivity activity) {
		activity.failText.setText(activity.getResources().getString(
				R.string.loadfaild_networkerror));
		activity.failImage.setBackgroundResource(R.drawable.faildsun);
		activity.loadFailView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myplus_loadfaild:
			// Retries only when the current task is not running; a new task is built each time
			// because an AsyncTask runs once.
			if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				loadTask = new MyPlusLoadTask(MyPlusListActivity.this);
				loadTask.execute("");
				loadingBar.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myplus);
		MyApplication.getInstance().addActivity(this);
		this.findViewById(R.id.backBtn).setOnClickListener(
				new MyPlusBackClickListener(MyPlusListActivity.this));

		((TextView) this.findViewById(R.id.titleText)).setText(getResources()
				.getString(R.string.myplus_title));

		// The home button has no use on this screen and is removed from layout.
		this.findViewById(R.id.homeBtn).setVisibility(View.GONE);
		breakAppointmentText=(TextView) findViewById(R.id.myplus_breakappointment_tv);
		loadingBar = findViewById(R.id.myplus_loadingBar);
		loadFailView = findViewById(R.id.myplus_loadfaild);
		loadFailView.setOnClickListener(this);
		failText = (TextView) findViewById(R.id.faild_text);
		failImage = findViewById(R.id.faild_img);
		plusList = (CustomListView) this
				.findViewById(R.id.myplus_pluslist);
		plusList.setOnRefreshListener(new MyPlusRefreshListener(
				MyPlusListActivity.this));
		plusList.setOnItemClickListener(new MyPlusItemClickListener(this));
		plusAdapter = new AppointmentListAdapter(this);
		plusData = new AppointmentList(MyPlusListActivity.this);
		(new Handler()).postDelayed(new MyPlusHideBreakAppointmentTask(
				MyPlusListActivity.this), 5000L);
		// The break-appointment hide task posted just above runs 5000 ms after creation, whether or not
		// this load has finished.
		if (loadTask == null) {
			loadTask = new MyPlusLoadTask(MyPlusListActivity.this);
		}
		loadTask.execute("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		plusList.onRefreshComplete();
		// The flag defaults to 1 when unset. On the first resume the initial task is still
		// RUNNING, so the reload waits for a later resume.
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.RUNNING
				&& this.getSharedPreferences("ExpertPlusDataAbout", 0).getInt(
						"plusDataSetChanged", 1) == 1) {
			// Written before the new load starts, so one change triggers one reload.
			this.getSharedPreferences("ExpertPlusDataAbout", 0).edit()
					.putInt("plusDataSetChanged", 0).commit();
			loadTask = new MyPlusLoadTask(MyPlusListActivity.this);
			loadTask.execute("");
		}
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onStop() {
		// Only a task still RUNNING is cancelled, with interruption allowed.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		super.onStop();

	}

}
