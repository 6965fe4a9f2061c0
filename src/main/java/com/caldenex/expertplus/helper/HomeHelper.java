/*
 * Handles leaving the app from the home screen. onStart checks an exit flag in shared preferences
 * and, if it is set, clears it and exits. onBackKey exits only on a second press within two
 * seconds, using a press count that a delayed task resets.
 */
package com.caldenex.expertplus.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.caldenex.expertplus.R;
import com.caldenex.expertplus.activitys.HomeActivity;
import com.caldenex.expertplus.app.MyApplication;

/**
 * 首页的退出处理：登录页写下的退出标记，以及按两次返回键退出
 */
public final class HomeHelper {
	final HomeActivity activity;
	int backPressCount = 0;

	public HomeHelper(HomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 登录页按两次返回键时写入"app_exit"并跳到首页，首页显示前据此退出整个应用
	 */
	public final void onStart() {
		SharedPreferences myAppExit = activity.getSharedPreferences("MyAppExit", Activity.MODE_PRIVATE);
		if ("app_exit".equals(myAppExit.getString("AppType", ""))) {
			// Clears the flag before exiting so the next launch does not exit at once.
			myAppExit.edit().putString("AppType", "").commit();
			MyApplication.getInstance().exitApp();
		}
	}

	/**
	 * 第一次按返回键提示，2秒内再按一次退出应用
	 */
	public final void onBackKey() {
		if (backPressCount == 0) {
			Toast.makeText(activity, R.string.Toast_exitagain, Toast.LENGTH_SHORT).show();
			backPressCount = 1;
			// Two seconds after the first press the count returns to 0, so a later single press
			// shows the toast again instead of exiting.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					backPressCount = 0;
				}
			}, 2000);
		} else {
			MyApplication.getInstance().exitApp();
		}
	}
}
