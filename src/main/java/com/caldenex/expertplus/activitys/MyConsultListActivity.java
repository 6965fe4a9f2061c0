/*
 * Lists the user's consultations in a pull-to-refresh CustomListView, loaded by MyConsultLoadTask
 * into the static consultData. onCreate starts the first load. onResume starts another only when
 * no load is running and the "ConsultDataSetChanged" value in the "ExpertPlusDataAbout"
 * preferences is 1; it writes 0 first. The failure view doubles as a retry button, and onStop
 * cancels a running load. The static helpers let other classes switch the failure view and ask for
 * delete confirmation.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.doc.consult.ConsultationList;
import com.caldenex.expertlib.util.TextViewBinder;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.adapter.MyConsultAdapter;
import com.caldenex.expertplus.app.MyApplication;
import com.caldenex.expertplus.view.CustomListView;

public class MyConsultListActivity extends Activity implements View.OnClickListener {

	CustomListView consultList;
	MyConsultAdapter consultAdapter;
	MyConsultLoadTask loadTask;
	/**
	 * Static, so other classes can reach it without an activity reference; rebuilt for the current
	 * user id in onCreate and set to null in onDestroy.
	 */
	static ConsultationList consultData;
	View progressBar;
	TextView failText;
	View  failView;
	View failImage;

	static void showDeleteDialog(MyConsultListActivity activity) {
		// Yes is handled by MyConsultClearClickListener and No by MyConsultCancelClickListener,
		// both given this activity.
		new AlertDialog.Builder(activity).setMessage(R.string.Dialog_delete)
				.setPositiveButton(R.string.Dialog_yes,
						new MyConsultClearClickListener(activity))
				.setNegativeButton(R.string.Dialog_no,
						new MyConsultCancelClickListener(activity)).show();
	}

	// Shows the failure view with the "no consultations" message.
	static void showNoConsultView(MyConsultListActivity activity) {
		activity.failText.setText(activity.getResources().getString(
				R.string.loadfaild_noconsult));
		activity.failImage.setBackgroundResource(R.drawable.faildpen);
		activity.failView.setVisibility(View.VISIBLE);
	}

	// Shows the failure view with the network error message.
	static void showNetworkErrorView(MyConsultListActivity activity) {
		activity.failText.setText(activity.getResources().getString(
				R.string.loadfaild_networkerror));
		activity.failImage.setBackgroundResource(R.drawable.faildsun);
		activity.failView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		Intent intent = new Intent(MyConsultListActivity.this,
				PersonalCenterActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myconsult_faild:
			// A running task is left alone, so only one load runs at a time. An AsyncTask can
			// execute only once, so each retry builds a new task.
			if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				loadTask = new MyConsultLoadTask(MyConsultListActivity.this);
				loadTask.execute("");
				progressBar.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myconsultlist);
		MyApplication.getInstance().addActivity(this);
		new TextViewBinder(MyConsultListActivity.this, R.id.titleText, R.string.myQuestion);
		this.findViewById(R.id.backBtn).setOnClickListener(
				new MyConsultBackClickListener(MyConsultListActivity.this));
		// The title bar's home button is reused as an edit button.
		TextView mEdit=((TextView) this.findViewById(R.id.homeBtn));
		mEdit.setVisibility(View.VISIBLE);
		mEdit.setText(R.string.edit);
		mEdit.setOnClickListener(
				new MyConsultEditClickListener(this));
		failView = findViewById(R.id.myconsult_faild);
		failView.setOnClickListener(this);
		progressBar = findViewById(R.id.myconsult_progressbar);
		failText = (TextView) findViewById(R.id.faild_text);
		failImage = findViewById(R.id.faild_img);
		// The failure image starts as the "no consultations" picture until a load sets one of the
		// two failure states.
		failImage.setBackgroundResource(R.drawable.faildpen);

		consultList = (CustomListView) this.findViewById(R.id.myconsult_consultlist);
		consultList.setOnRefreshListener(new MyConsultRefreshListener(this));
		consultList.setOnItemClickListener(new MyConsultItemClickListener(this));
		consultAdapter = new MyConsultAdapter(MyConsultListActivity.this);

		// Handed to the adapter; onResume reads and writes the same "ExpertPlusDataAbout" file.
		preferences = this.getSharedPreferences("ExpertPlusDataAbout", 0);
		consultAdapter.setPrefs(preferences);
		consultData = new ConsultationList(this, UserSession.getUserId());
		if (loadTask == null) {
			loadTask = new MyConsultLoadTask(MyConsultListActivity.this);
		}
		loadTask.execute("");
	}

	@Override
	protected void onDestroy() {
		consultData = null;
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		// Any pull-to-refresh state is ended before deciding whether to reload.
		consultList.onRefreshComplete();
		// The flag defaults to 1 when unset. On the first resume after onCreate the initial task
		// is still RUNNING, so nothing reloads and the flag stays unchanged. A later resume after
		// that load has ended reloads and writes 0.
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.RUNNING
				&& this.getSharedPreferences("ExpertPlusDataAbout", 0).getInt(
						"ConsultDataSetChanged", 1) == 1) {
			// The flag is reset before the new task starts, so the next resume does not reload
			// again unless something sets it back to 1.
			this.getSharedPreferences("ExpertPlusDataAbout", 0).edit()
					.putInt("ConsultDataSetChanged", 0).commit();
			loadTask = new MyConsultLoadTask(MyConsultListActivity.this);
			loadTask.execute("");
		}
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onStop() {
		// A load still in progress when the screen leaves view is cancelled with interruption
		// allowed.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		super.onStop();
	}

}
