/*
 * Lists the apps of an AppList in a ListActivity, with rows supplied by MoreAppAdapter. onCreate
 * wires the list, tries the cached app list and then starts MoreAppLoadTask. A tapped row launches
 * the installed app. If no launch intent exists, it offers a download dialog that shows the app
 * URL. The static loading-dialog helpers let other classes show and drop the one dialog held in
 * loadingDialog.
 */
package com.caldenex.expertplus.activitys;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.LoadingDialog;
import com.caldenex.expertlib.util.TextViewBinder;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.app.MyApplication;
import com.caldenex.expertplus.feedback.AppList;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MoreAppActivity extends ListActivity implements AdapterView.OnItemClickListener {
	LayoutInflater inflater;
	AppList appList;
	MoreAppAdapter adapter;
	private ListView listView;
	/**
	 * Both labels are read once in onCreate from string resources.
	 */
	String openText, downloadText;
	/**
	 * Becomes true only when loadCachedApps succeeds and is not reset to false in this class.
	 */
	boolean hasSuggestedApps;

	LoadingDialog loadingDialog = null;

	/**
	 * Taken from getPackageManager in onCreate; openOrDownloadApp uses it to look up launch
	 * intents by package name.
	 */
	PackageManager packageManager;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	final void openOrDownloadApp(int position) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher entry; that null chooses the download dialog. For position 2 with no such app,
		// the dialog shows getAppUrl(2), and MoreAppClickListener receives position 2.
		Intent localIntent = this.packageManager
				.getLaunchIntentForPackage(this.appList.getPackageName(position));
		if (localIntent != null) {
			startActivity(localIntent);
		} else {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.downloadtitle))
					.setMessage(this.appList.getAppUrl(position))
					.setNegativeButton(getString(R.string.download_free),
							new MoreAppClickListener(this, position))
					.setPositiveButton(getString(R.string.download_cancle), null)
					.show();
		}
	}

	// Dismisses the loading dialog unless the activity is finishing, then drops it.
	static void dismissLoadingDialog(MoreAppActivity activity) {
		if (activity.loadingDialog != null) {
			if (!activity.isFinishing() && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// The reference is dropped even when the dialog was not dismissed (finishing), so the
			// next showLoadingDialog creates a new one.
			activity.loadingDialog = null;
		}
	}

	static void showLoadingDialog(MoreAppActivity activity) {
		// Created once and reused while the field is non-null; dismissLoadingDialog resets it so a
		// later call creates a new one.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.create(activity);
		}
		activity.loadingDialog.show();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_commonlistview);
		MyApplication.getInstance().addActivity(this);
		new TextViewBinder(this, R.id.titleText,
				R.string.addition_additionApplication);
		new BackButtonBinder(this, R.id.backBtn);
		findViewById(R.id.homeBtn).setVisibility(View.INVISIBLE);
		this.openText = getString(R.string.moreappopen);
		this.downloadText = getString(R.string.moreappdownload);
		this.packageManager = getPackageManager();
		this.inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// Built from this activity's package name before the adapter, which is created right
		// after.
		this.appList = new AppList(this, getPackageName());
		this.adapter = new MoreAppAdapter(this);
		this.listView = getListView();
		this.listView.setOnItemClickListener(this);
		this.listView.setAdapter(this.adapter);
		// Cached apps are loaded first and the network task runs after them, so any cached list
		// can be on screen before the task ends.
		if (this.appList.loadCachedApps()) {
			this.hasSuggestedApps = true;
		}
		new MoreAppLoadTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		openOrDownloadApp(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Rows are redrawn on every return to the screen, so each row's state is rebuilt from
		// current data.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}
}
