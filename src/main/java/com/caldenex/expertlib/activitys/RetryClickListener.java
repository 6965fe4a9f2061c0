package com.caldenex.expertlib.activitys;

import android.view.View;

/**
 * 医生详情加载失败后点击重试
 */
final class RetryClickListener implements View.OnClickListener {

	final ConsultDoctorDetailActivity activity;

	RetryClickListener(ConsultDoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Disabled until the new load ends, so a second tap cannot start another one.
		activity.retryLayout.setEnabled(false);
		new DoctorDetailLoadTask(activity, activity.docId).execute("");
	}
}
