/*
 * Shows a list of experts with a filter button, a "more" footer for paging and a retry layout.
 * onCreate builds an ExpertListLoader, wraps it in a ConsultDoctorAdapter set on the list, and
 * starts a ConsultExpertLoadTask with an empty parameter. A successful filter result with request
 * code 1 stores the returned illID in type. It then replaces loader and adapter and reloads from
 * scratch. The footer button starts the same task with "more". Pause and resume are reported to
 * StatService.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.doc.consult.ExpertListLoader;
import com.caldenex.expertlib.doclist.ConsultDoctorAdapter;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;

/**
 * 专家列表
 */
public class ConsultExpertActivity extends ListActivity implements
		View.OnClickListener {
	ExpertListLoader doctorListModel;
	ConsultDoctorAdapter doctorListAdapter;
	Button filter;
	TextView loadingText;
	FrameLayout progressFrame;
	LinearLayout loading_layout;
	RelativeLayout retry_layout;
	
	/**
	 * Empty until a filter result supplies an illID.
	 */
	String type = "";
	protected View footerView = null;
	Button moreBut = null;
	ProgressBar progressBar = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a RESULT_OK for request code 1 is handled; any other result leaves the current list
		// untouched. getStringExtra returns null when illID is absent.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			type = intent.getStringExtra("illID");
			
			// A fresh loader and adapter discard previously loaded pages, so the filtered list
			// starts again from its first page.
			doctorListModel = new ExpertListLoader(
					this);// 列表数据模型
			doctorListAdapter = new ConsultDoctorAdapter(this,
					doctorListModel);
			doctorListAdapter.setData(doctorListModel);
			getListView().setAdapter(doctorListAdapter);

			// Footer controls are hidden before the reload starts.
			progressBar.setVisibility(View.GONE);
			moreBut.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			new ConsultExpertLoadTask(ConsultExpertActivity.this)
					.execute("");
		}
	}

	@Override
	public void onClick(View v) {
		// The more button is swapped for the progress bar and loading text, and a "more" task is
		// started. The button is disabled after the task is launched.
		if (v.getId() == ViewIds.more_button) {
			moreBut.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			ConsultExpertLoadTask task = new ConsultExpertLoadTask(ConsultExpertActivity.this);
			task.execute("more");
			moreBut.setEnabled(false);
		} else if (v.getId() == ViewIds.retry_layout) {
			// The retry layout is enabled on every retry tap, whether or not the network is up.
			retry_layout.setEnabled(true);
			NetworkChecker networkChecker = new NetworkChecker(this);
			if (!networkChecker.isNetworkAvailable()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(ResStrings.network_unavailable),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Still offline: the content frame and loading area are collapsed and only the
				// retry layout stays visible.
				progressFrame.setVisibility(View.GONE);
				loading_layout.setVisibility(View.GONE);
				retry_layout.setVisibility(View.VISIBLE);
			} else {
				// Online: footer controls are hidden and a first-page load is started, reusing the
				// existing loader and adapter.
				progressBar.setVisibility(View.GONE);
				moreBut.setVisibility(View.GONE);
				loadingText.setVisibility(View.GONE);
				
				new ConsultExpertLoadTask(this).execute("");
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.consult_expert);
		AppContext.register(this);
		TextViewBinder tvb = new TextViewBinder(this, ViewIds.top_title, ResStrings.consult_expert_title);
		//筛选
		filter = (Button) this.findViewById(ViewIds.right_button);
		filter.setVisibility(View.VISIBLE);
		filter.setText("筛选");
		// The filter button starts disabled; its clicks go to a FilterClickListener that is given
		// this activity.
		filter.setEnabled(false);
		Drawable filterImage = this.getResources().getDrawable(DrawableIds.filter_icon);
		// setCompoundDrawables draws only drawables whose bounds are set, so the intrinsic minimum
		// size is applied first.
		filterImage.setBounds(0, 0, filterImage.getMinimumWidth(), filterImage.getMinimumHeight());
		filter.setCompoundDrawables(filterImage, null, null, null);
		filter.setOnClickListener(new FilterClickListener(this));
		
		BackButtonBinder bbb = new BackButtonBinder(this, ViewIds.back_button);
		
		progressFrame = (FrameLayout) this.findViewById(ViewIds.content_frame);
		loading_layout = (LinearLayout) this.findViewById(ViewIds.loading_layout);
		retry_layout = (RelativeLayout) this.findViewById(ViewIds.retry_layout);
		retry_layout.setOnClickListener(this);
		
		// 把footerView添加给listView
		footerView = getLayoutInflater().inflate(LayoutIds.list_footer, null);
		moreBut = (Button) footerView.findViewById(ViewIds.more_button);
		progressBar = (ProgressBar) footerView.findViewById(ViewIds.more_progress);
		loadingText = (TextView) footerView.findViewById(ViewIds.more_text);

		progressBar.setVisibility(View.GONE);
		moreBut.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		// The count check keeps a single footer. The final false makes the footer non-selectable,
		// and it is added before setAdapter as older list views require.
		if (getListView().getFooterViewsCount() == 0) {
			getListView().addFooterView(footerView, null, false);
		}
		
		moreBut.setOnClickListener(this);
		
		// The adapter receives the loader both in its constructor and through setData.
		doctorListModel = new ExpertListLoader(this);// 列表数据模型
		doctorListAdapter = new ConsultDoctorAdapter(this, doctorListModel);
		doctorListAdapter.setData(doctorListModel);
		getListView().setAdapter(doctorListAdapter);
		new ConsultExpertLoadTask(this).execute("");

		// Item taps go to an ExpertItemClickListener that is given this activity.
		this.getListView().setOnItemClickListener(new ExpertItemClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// onPause and onResume report to StatService as a matching pair.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		StatService.onResume(this);
	}
	
}
