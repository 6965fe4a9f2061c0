/*
 * Hides the activity's hintText view when run; since it changes a view, it must run on the UI
 * thread.
 */
package com.caldenex.expertlib.activitys;

import android.view.View;

final class PlusAskHideProgressRunnable implements Runnable {
	
	final PlusAskActivity activity;
	
	PlusAskHideProgressRunnable(PlusAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.hintText.setVisibility(View.GONE);
	}

}
