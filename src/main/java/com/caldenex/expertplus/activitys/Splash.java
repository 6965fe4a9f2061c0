/*
 * Runs the launch screen. onCreate shows a progress bar and, when the background view exists, sets
 * up WelcomePictureManager with the last package-name segment. It fetches a picture from the
 * server when the network is available, then uses the loaded picture file as the background.
 * onResume posts SplashInitRunnable after 1000 ms. checkFirstLaunch uses a per-version counter to
 * post SplashGuidanceRunnable after 2000 ms on the first launch of a version, or
 * SplashNavigateRunnable after 1000 ms otherwise. All runnables go through one Handler that
 * onDestroy clears.
 */
package com.caldenex.expertplus.activitys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.caldenex.android.common.NetworkChecker;
import com.caldenex.android.common.WelcomePictureManager;
import com.caldenex.expertplus.R;

public class Splash extends Activity {
	
	private WelcomePictureManager welcomePictureManager;
	/**
	 * One handler carries every delayed runnable, so onDestroy can remove them all at once.
	 */
	private Handler handler = new Handler();
	public View progressBar = null;
	
	public final void checkFirstLaunch() {
		SharedPreferences localSharedPreferences = getSharedPreferences("ExpertPlusGuidance", 0);
		// Stays -1 when the package lookup fails, giving the key "count-1".
		int versionCode = -1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The key is per version: with versionCode 12 it is "count12". The first launch of that
		// version reads 0, writes 1 and picks guidance; later launches read 1 and navigate.
		String countKey = "count" + String.valueOf(versionCode);
		int launchCount = localSharedPreferences.getInt(countKey, 0);
		if (launchCount == 0) {
			SharedPreferences.Editor localEditor = localSharedPreferences.edit();
			localEditor.putInt(countKey, 1);
			localEditor.commit();
			// The first launch of each version also stores "haveupdate" as false in the "DATABASE"
			// preferences.
			SharedPreferences settings =  Splash.this.getSharedPreferences("DATABASE", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("haveupdate", false);
			editor.commit();
			handler.postDelayed(
					new SplashGuidanceRunnable(
							Splash.this), 2000L);
		} else {
			handler.postDelayed(
					new SplashNavigateRunnable(
							Splash.this), 1000L);
		}
	}
	
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_splash);
		this.progressBar = findViewById(R.id.progressBar);
		this.progressBar.setVisibility(View.VISIBLE);
		View backgroundView = findViewById(R.id.background);
		if (backgroundView != null) {
			// For a package "com.caldenex.expertplus" the parts are three and the last one,
			// "expertplus", is passed to the manager.
			String[] nameParts = getPackageName().split("\\.");
			if (nameParts.length > 0) {
				this.welcomePictureManager = new WelcomePictureManager(this, nameParts[nameParts.length - 1]);
			} else {
				this.welcomePictureManager = new WelcomePictureManager(this, "");
			}
			// The fetch runs only when a network is available; loadPicture below runs either way.
			if (new NetworkChecker(this).isNetworkAvailable()) {
				this.welcomePictureManager.fetchFromServer();
			}
			if (this.welcomePictureManager.loadPicture()) {
				String image = this.welcomePictureManager.getImagePath();
				if (image != null) {
					// createFromPath returns null when the file cannot be decoded, and in that
					// case the layout's own background stays.
					Drawable localDrawable = Drawable.createFromPath(image);
					if (localDrawable != null) {
						backgroundView.setBackgroundDrawable(localDrawable);
					}
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending init, guidance and navigate runnables so none runs after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Posted on every resume, so each return to this screen schedules the init step again
		// after 1000 ms; onDestroy removes what is still pending.
		handler.postDelayed(new SplashInitRunnable(this), 1000L);
	}
}
