/*
 * Shows one doctor's detail screen and offers two actions on that doctor. onCreate reads the
 * doctor id and name from the launching intent and titles the screen with the name. It wires the
 * plus and consult buttons, then either shows the retry layout when the network is down or starts
 * a DoctorDetailLoadTask for that id. The click handler takes id and name from the
 * ExpertDetailLoader instance rather than from the intent fields. Consult stores the id in the
 * "consult" preferences, then opens ConsultAskActivity, or opens login when the session is logged
 * out.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldenex.android.common.NetworkChecker;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.doc.consult.ExpertDetailLoader;
import com.caldenex.expertlib.util.ActivityRouter;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;

/**
 * 咨询医生详情
 */
public class ConsultDoctorDetailActivity extends Activity implements View.OnClickListener {
	public FrameLayout progressFrame;
	ExpertDetailLoader doctorModel;
	TextView firstText;
	TextView doc_name;
	TextView titleText;
	TextView doc_title;
	TextView hospitalname;
	TextView dengjiname;
	TextView expertnum;
	long docId;
	private String docName;
	boolean isConsult;
	boolean isPlus;
	View plusButton;
	View consultButton;
	LinearLayout loadingLayout;
	RelativeLayout retryLayout;

	@Override
	public void onClick(View v) {
		Intent intent;
		// Plus passes the doctor's id and name as extras to PlusListActivity and also stores the
		// name in the "plus" preferences.
		if(v.getId() ==  ViewIds.plus_button){
			intent = new Intent();
			intent.setClass(this, PlusListActivity.class);
			intent.putExtra("docID", doctorModel.getId());
			intent.putExtra("docName", doctorModel.getName());
			// Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the value is stored
			// before the next screen starts.
			SharedPreferences sp = getSharedPreferences("plus",0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("docName", doctorModel.getName());
			editor.commit();
		}else if(v.getId() == ViewIds.consult_button){
			intent = new Intent();
			intent.setClass(this, ConsultAskActivity.class);
			SharedPreferences sp = getSharedPreferences("consult",0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("docID",doctorModel.getId());
			editor.commit();
			// The session is loaded before it is queried. The docID was already saved above, so it
			// stays in preferences even when the user is sent to login.
			UserSession.ensureLoaded();
			// When logged out, the event is recorded, a custom toast with a tip and a hint is
			// shown, and login is launched; the early return skips startActivity so
			// ConsultAskActivity is not opened.
			if(UserSession.isLoggedOut()){
				AppContext.recordEvent("consultask");
				
				String text = this.getString(ResStrings.login_tip);
        		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		View layout = inflater.inflate(LayoutIds.toast_layout, (ViewGroup) this.findViewById(ViewIds.toast_layout_root));
        		TextView errorText = (TextView) layout.findViewById(ViewIds.toast_text);
        		errorText.setText(text);
        		// The same variable is reused for the second text field, which shows the login
        		// hint.
        		errorText = (TextView)(layout.findViewById(ViewIds.toast_hint_text));
        		errorText.setText(ResStrings.login_hint);
        		Toast toast = new Toast(getApplicationContext());
        		toast.setView(layout);
        		toast.show();
				ActivityRouter.launchActivity(this, "Login_jump");
				return;
			}
		} else {
			// Any other view id returns here, so intent is definitely assigned on every path that
			// reaches startActivity.
			return;
		}
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.consult_doctor_detail);
		AppContext.register(this);
		firstText = (TextView) this.findViewById(ViewIds.first_text);
		doc_name = (TextView) this.findViewById(ViewIds.doc_name);
		titleText = (TextView) this.findViewById(ViewIds.title_text);
		doc_title = (TextView) this.findViewById(ViewIds.doc_title);
		hospitalname = (TextView) this.findViewById(ViewIds.hospital_name);
		dengjiname = (TextView) this.findViewById(ViewIds.dengji_name);
		expertnum = (TextView) this.findViewById(ViewIds.expert_num);
		progressFrame = (FrameLayout) this.findViewById(ViewIds.content_frame);

		plusButton = this.findViewById(ViewIds.plus_button);
		plusButton.setOnClickListener(this);
		consultButton = this.findViewById(ViewIds.consult_button);
		consultButton.setOnClickListener(this);

		Intent intent = this.getIntent();
		// A missing extra yields 0.
		docId = intent.getLongExtra("docID", 0);
		docName = intent.getStringExtra("docName");
		doctorModel = new ExpertDetailLoader(this);

		//设置顶部
		TextViewBinder tvb = new TextViewBinder(this, ViewIds.top_title, docName);

		BackButtonBinder bbb = new BackButtonBinder(this, ViewIds.back_button);

		//加载列表
		loadingLayout = (LinearLayout) this.findViewById(ViewIds.loading_layout);
		// INVISIBLE keeps the loading area's space, while the offline branch below uses GONE to
		// collapse it.
		loadingLayout.setVisibility(View.INVISIBLE);
		
		retryLayout = (RelativeLayout) this.findViewById(ViewIds.retry_layout);
		// Retry taps go to a RetryClickListener that is given this activity.
		retryLayout.setOnClickListener(new RetryClickListener(this));
		
		//判断是否有网络
		NetworkChecker networkChecker = new NetworkChecker(this);
		// Offline: toast centred on screen, retry layout shown, loading area collapsed, and no
		// load is started.
		if (!networkChecker.isNetworkAvailable()) {
			Toast toast = Toast.makeText(getApplicationContext(), getString(ResStrings.network_unavailable), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			retryLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			// The retry layout is disabled before the load starts; in the offline branch it stays
			// enabled so the visible retry layout can be tapped.
			retryLayout.setEnabled(false);
			// The empty string is the task parameter; the list screens in this package pass "more"
			// when paging.
			new DoctorDetailLoadTask(this, docId).execute("");
		}
	}

}
