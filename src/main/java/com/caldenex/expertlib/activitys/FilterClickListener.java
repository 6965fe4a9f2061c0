/*
 * Launches the disease search screen and waits for its result.
 */
package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 筛选：打开疾病搜索，选中的疾病由 onActivityResult（请求码 1）带回
 */
final class FilterClickListener implements View.OnClickListener {

	final ConsultExpertActivity activity;

	FilterClickListener(ConsultExpertActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ConsultExpertSearchActivity.class);
		// startActivityForResult, not startActivity, is what lets the chosen disease come back.
		activity.startActivityForResult(intent, 1);
	}
}
