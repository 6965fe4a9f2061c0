/*
 * Enter-button handler on the guidance screen that opens login on first use and always closes the
 * guidance screen.
 */
package com.caldenex.expertplus.activitys;

import android.content.Intent;
import android.view.View;

import com.caldenex.loginlib.activitys.LoginActivity;

/**
 * 引导页面的进入按钮
 */
final class GuidanceClickListener implements View.OnClickListener {
	final Guidance guidance;

	GuidanceClickListener(Guidance guidance) {
		this.guidance = guidance;
	}

	/**
	 * 进入按钮：第一次使用时进入登录页面，然后关闭引导页面
	 */
	public final void onClick(View v) {
		// When isFirst is false only finish runs, returning to whatever screen is below.
		if (guidance.isFirst) {
			Intent homepage = new Intent(guidance, LoginActivity.class);
			guidance.startActivity(homepage);
		}
		guidance.finish();
	}

}
