/*
 * Runs the "more" screen, where each row logs a StatService event and then opens another screen,
 * or starts an update check. A version-row click disables the row, shows a progress dialog and
 * calls UpdateChecker.checkForUpdate. The checker answers through onCheckResult or onCheckFailed,
 * and both call dismissProgress before deciding on a dialog. isStarted is set in onStart and
 * onResume and cleared in onPause, and each result dialog is shown only while it is true. Integer
 * meta-data from the manifest can hide the version row and the app-recommend row.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.util.TextViewBinder;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.app.MyApplication;
import com.caldenex.expertplus.update.UpdateChecker;
import com.caldenex.expertplus.update.UpdateInfo;
import com.caldenex.expertplus.update.UpdateListener;

public class MoreActivity extends Activity implements View.OnClickListener, UpdateListener {

	/**
	 * Created on the first version-check click and reused afterwards, with this activity
	 * registered as its listener.
	 */
	UpdateChecker updateChecker;
	private View  aboutUsLayout, newVersionLayout,
			statementLayout,  appRecommendLayout,  feedbackLayout;
	/**
	 * True between onStart/onResume and onPause; the update callbacks build their dialogs only
	 * while it is true.
	 */
	private boolean isStarted;
	/**
	 * Set when a check starts; dismissProgress dismisses it and sets it back to null, so the next
	 * click creates a new dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Made visible or hidden on each resume from the "hasNew" flag in the "FeedBack" preferences.
	 */
	private View  feedbackNewIcon;

	@Override
	public final void onCheckFailed() {
		// Progress is cleared before the isStarted test, so a failure that arrives while paused
		// still re-enables the version row.
		dismissProgress();
		if (isStarted) {
			new AlertDialog.Builder(this).setMessage(R.string.Dialog_net)
					.setPositiveButton(R.string.Dialog_yes, null).show();
		}
	}

	/**
	 * Shared by both update callbacks: it re-enables the row that onClick disabled and drops the
	 * progress dialog.
	 */
	private void dismissProgress() {
		newVersionLayout.setEnabled(true);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public final void onCheckResult(UpdateInfo updateInfo) {
		dismissProgress();
		// A null UpdateInfo is treated as "no newer version" and produces only a message dialog.
		if (updateInfo == null) {
			if (isStarted) {
				new AlertDialog.Builder(this)
						.setMessage(R.string.noupdate_first)
						.setPositiveButton(R.string.Dialog_yes, null).show();
			}
		} else {
			View localView = ((LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_updatelayout,
							(ViewGroup) findViewById(R.id.layout_root));

            TextView newVersionView = (TextView) localView.findViewById(R.id.newVwesion);
            newVersionView.setText("您好"+updateInfo.getVersion()+"版本发布了是否要更新？");

			((TextView) localView.findViewById(R.id.updatecontent))
					.setText(updateInfo.getDescription());
			if (isStarted) {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
				localBuilder.setTitle(R.string.Update_Upgrade);
				localBuilder.setView(localView);
				// The negative button carries the MoreConfirmClickListener; the positive button
				// has a null listener, so it only closes the dialog.
				localBuilder.setNegativeButton(
						R.string.Update_Immediatelyupdate,
						new MoreConfirmClickListener(this));
				localBuilder.setPositiveButton(R.string.Update_Temporarilyupgrade,
						null);
				localBuilder.show();

			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen and explicitly starts PersonalCenterActivity, rather than
		// relying on whatever is below in the task.
		this.finish();
		Intent intent = new Intent(MoreActivity.this,
				PersonalCenterActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.more_aboutus_layout:
			StatService.onEvent(this, "MoreActivity", "关于我们页面点击");
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.more_feedback_layout:
			StatService.onEvent(this, "MoreActivity", "意见反馈");
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.more_newVersion_layout:
			StatService.onEvent(this, "MoreActivity", "新版本检测");
			// The row stays disabled until a callback runs dismissProgress, which blocks a second
			// check while one is in flight.
			newVersionLayout.setEnabled(false);
			if (updateChecker == null) {
				updateChecker = new UpdateChecker(this);
				updateChecker.setUpdateListener(this);
			}
			if (progressDialog == null) {
				// The final true makes it cancelable, but setCancelable(false) below overrides
				// that, so only dismissProgress closes it.
				progressDialog = ProgressDialog
						.show(this, "", getString(R.string.proDialog_detect),
								true, true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
			} else {
				progressDialog.show();
			}
			updateChecker.checkForUpdate();
			break;
		case R.id.more_statement_layout:
			StatService.onEvent(this, "MoreActivity", "免责声明");
			startActivity(new Intent(this, StatementActivity.class));
			break;
		case R.id.more_appRecommend_layout:
			StatService.onEvent(this, "MoreActivity", "更多应用");
			startActivity(new Intent(this, MoreAppActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_more);
		MyApplication.getInstance().addActivity(this);
		new TextViewBinder(this, R.id.titleText, R.string.moreText);
		findViewById(R.id.backBtn).setOnClickListener(new MoreBackClickListener(this));
		findViewById(R.id.homeBtn).setVisibility(View.GONE);
		// Defaults to 1 (show). If the manifest has no meta-data block, appInfo.metaData is null,
		// the NullPointerException is caught and the value stays 1.
		int showSuggestApp = 1;
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			showSuggestApp = appInfo.metaData.getInt(
					"SuggestApp", 1);
		} catch (NullPointerException e) {
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Read the same way as SuggestApp, with the same default of 1 when the key or the
		// meta-data block is missing.
		int checkUpdate = 1;
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			checkUpdate = appInfo.metaData.getInt("checkUpdate", 1);
		} catch (NullPointerException e) {
		} catch (PackageManager.NameNotFoundException e) {
		}
		this.aboutUsLayout = findViewById(R.id.more_aboutus_layout);
		this.aboutUsLayout.setOnClickListener(this);
		this.newVersionLayout = findViewById(R.id.more_newVersion_layout);
		// Only the exact value 0 hides the row; any other value, for example 2, keeps it visible
		// and clickable.
		if (checkUpdate == 0) {
			if (this.newVersionLayout != null) {
				this.newVersionLayout.setVisibility(View.GONE);
			}
		} else if (this.newVersionLayout != null) {
			this.newVersionLayout.setOnClickListener(this);
		}
		this.statementLayout = findViewById(R.id.more_statement_layout);
		this.statementLayout.setOnClickListener(this);
		this.appRecommendLayout = findViewById(R.id.more_appRecommend_layout);
		if (showSuggestApp == 0) {
			if (this.appRecommendLayout != null) {
				this.appRecommendLayout.setVisibility(View.GONE);
			}
		} else if (this.appRecommendLayout != null) {
			this.appRecommendLayout.setOnClickListener(this);
		}

		feedbackLayout = findViewById(R.id.more_feedback_layout);
		feedbackLayout.setOnClickListener(this);
		feedbackNewIcon = findViewById(R.id.more_feedbackhasnew_iv);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here so that update results arriving after the screen is paused produce no
		// dialog.
		isStarted = false;
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStarted = true;
		// The icon below is set from the flag as stored now, right after the task is started,
		// without waiting for it to finish.
		new FeedbackNewCheckTask(this).execute();
		SharedPreferences settings = getSharedPreferences("FeedBack", 0);
		boolean hasNew = settings.getBoolean("hasNew", false);
		if (hasNew) {
			feedbackNewIcon.setVisibility(View.VISIBLE);
		} else {
			feedbackNewIcon.setVisibility(View.GONE);
		}
		StatService.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Also set here, so callbacks that arrive between onStart and onResume can still show
		// their dialogs.
		isStarted = true;
	}
}
