/*
 * Home screen with four entry buttons, each of which logs a StatService event and starts its
 * screen. onCreate creates the HomeHelper and initialises AppContext. onDestroy destroys and
 * clears the AppContext instance, so that instance lives as long as this activity. Each onResume
 * starts HomeBadgeTask with the current user id. Back is routed to the helper instead of the
 * default finish.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.activitys.ConsultExpertActivity;
import com.caldenex.expertlib.activitys.FindExpertActivity;
import com.caldenex.expertlib.activitys.SearchExpertActivity;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.app.MyApplication;
import com.caldenex.expertplus.helper.HomeHelper;

public class HomeActivity extends Activity implements View.OnClickListener {

	private View findBtn;
	private View plusBtn;
	private View consultBtn;
	private View personalBtn;
	TextView newMessageView;
	private HomeHelper helper;
	ImageView consultIcon;
	ImageView plusIcon;
	ImageView personalIcon;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_findSearch_btn:
			// Each case records a click event under the HomeActivity id before starting its target
			// screen.
			StatService.onEvent(this, "HomeActivity", "首页搜索页面点击次数");
			startActivity(new Intent(this, FindExpertActivity.class));
			break;
		case R.id.home_plusExpert_btn:
			StatService.onEvent(this, "HomeActivity", "首页预约挂号页面点击次数");
			startActivity(new Intent(this, SearchExpertActivity.class));
			break;
		case R.id.home_consultExpert_btn:
			StatService.onEvent(this, "HomeActivity", "首页咨询专家页面点击次数");
			startActivity(new Intent(this, ConsultExpertActivity.class));
			break;
		case R.id.home_personalCenter_btn:
			StatService.onEvent(this, "HomeActivity", "首页个人中心页面点击次数");
			startActivity(new Intent(this, PersonalCenterActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		MyApplication.getInstance().addActivity(this);
		helper = new HomeHelper(this);
		// Paired with onDestroy, which destroys the instance and sets it back to null.
		AppContext.init();

		consultIcon = (ImageView) findViewById(R.id.home_consult_icon_iv);
		plusIcon = (ImageView) findViewById(R.id.home_plus_icon_iv);
		personalIcon = (ImageView) findViewById(R.id.home_personal_icon_iv);
		newMessageView = (TextView) findViewById(R.id.home_newmessage);
		// Starts GONE, so it takes no layout space until made visible.
		newMessageView.setVisibility(View.GONE);
		findBtn = findViewById(R.id.home_findSearch_btn);
		findBtn.setOnClickListener(this);
		plusBtn = findViewById(R.id.home_plusExpert_btn);
		plusBtn.setOnClickListener(this);
		// Three of the buttons get touch listeners alongside their click listeners; the find
		// button has a click listener only.
		plusBtn.setOnTouchListener(new HomePlusTouchListener(this));
		consultBtn = findViewById(R.id.home_consultExpert_btn);
		consultBtn.setOnClickListener(this);
		consultBtn.setOnTouchListener(new HomeConsultTouchListener(this));
		personalBtn = findViewById(R.id.home_personalCenter_btn);
		personalBtn.setOnClickListener(this);
		personalBtn.setOnTouchListener(new HomePersonalTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		// The null check lets onDestroy run safely when no instance exists, such as after an
		// earlier destroy cleared it.
		if (AppContext.instance != null) {
			AppContext.instance.destroy();
			AppContext.instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back so the activity does not finish on its own;
			// HomeHelper.onBackKey decides what happens.
			helper.onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		System.out.println("--onPause--");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("--onRestart--");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the badge is refreshed whenever the screen returns to the
		// front. The user id is boxed into a one-element Long array for the task.
		new HomeBadgeTask(this).execute(new Long[] { Long.valueOf(UserSession.getUserId()) });
		StatService.onResume(this);
		System.out.println("--onRestart--");
	}

	@Override
	protected void onStart() {
		System.out.println("--onStart--");
		// helper.onStart runs before the superclass onStart in this method.
		helper.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("--onStop--");
	}

}
