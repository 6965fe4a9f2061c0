/*
 * Logs the user out when the dialog button is pressed. It records an analytics event, clears the
 * session, shows a centered toast, resets the stored user data and opens the login screen.
 */
package com.caldenex.expertplus.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertplus.R;
import com.caldenex.loginlib.activitys.LoginActivity;

/**
 * 个人中心退出登录
 */
final class PersonalCenterLogoutListener implements
		DialogInterface.OnClickListener {
	final PersonalCenterActivity activity;

	PersonalCenterLogoutListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		StatService.onEvent(activity, "PersonalCenter", "退出登录点击事件");
		UserSession.clear();
		Toast toast = Toast.makeText(activity.getApplicationContext(),
				R.string.Toast_successquit, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		// 退出清空数据
		SharedPreferences prefs = activity.getSharedPreferences("SystemMessage", 0);
		// The stored UID is reset to 0 rather than removed, and the whole SinaoAuthInfo preference
		// file is cleared.
		prefs.edit().putLong("UID", 0).commit();
		prefs = activity.getSharedPreferences("SinaoAuthInfo", 0);
        prefs.edit().clear().commit();
		// The personal center is not finished here, so it stays beneath the login screen.
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
