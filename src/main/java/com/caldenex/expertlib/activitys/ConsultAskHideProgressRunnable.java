/*
 * Hides the activity's tipView when run; because it touches a view, it must run on the UI thread.
 */
package com.caldenex.expertlib.activitys;

import android.view.View;

final class ConsultAskHideProgressRunnable implements Runnable {
	
	final ConsultAskActivity activity;
	
	ConsultAskHideProgressRunnable(ConsultAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.tipView.setVisibility(View.GONE);
	}

}
