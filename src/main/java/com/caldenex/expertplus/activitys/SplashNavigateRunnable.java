/*
 * Routes from the splash screen to the login screen when the session is logged out, or to the home
 * screen otherwise, and finishes the splash in both cases.
 */
package com.caldenex.expertplus.activitys;

import android.content.Intent;
import android.widget.Toast;

import com.caldenex.android.common.NetworkChecker;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertplus.R;
import com.caldenex.loginlib.activitys.LoginActivity;

/**
 * 已登录的用户直接进入主页，未登录则进入登录界面
 */
final class SplashNavigateRunnable implements Runnable {
	final Splash splash;

	SplashNavigateRunnable(Splash splash) {
		this.splash = splash;
	}

	public final void run() {
		if (UserSession.isLoggedOut()) {
			Intent intent = new Intent(splash, LoginActivity.class);
			splash.startActivity(intent);
			splash.finish();
		} else {

			NetworkChecker networkChecker = new NetworkChecker(splash);
			// Missing network only shows a toast; the user still continues to the home screen.
			if (!networkChecker.isNetworkAvailable()) {
				Toast.makeText(splash.getApplicationContext(),
						splash.getString(R.string.Dialog_nonet),
						Toast.LENGTH_SHORT).show();
			}

			// Reached for any session that is not logged out, with or without network.
			Intent intent = new Intent(splash, HomeActivity.class);
			splash.startActivity(intent);
			splash.finish();
		}

	}
}
