/*
 * Sends the splash screen to the guidance screen with the first-use flag set, then closes the
 * splash.
 */
package com.caldenex.expertplus.activitys;

import android.content.Intent;

/**
 * 进入引导界面，由Guidance页面判断是否跳转登录
 */
final class SplashGuidanceRunnable implements Runnable {
	final Splash splash;

	SplashGuidanceRunnable(Splash splash) {
		this.splash = splash;
	}

	public final void run() {
		// 进入引导页面
		Intent guide = new Intent(splash, Guidance.class);
		// 携带一个参数，表示第一次使用，引导页面需要使用这一个参数
		guide.putExtra("first", true);
		// Finishing the splash afterwards keeps the back key from returning to it.
		splash.startActivity(guide);
		// 结束启动页面
		splash.finish();
	}
}
