/*
 * Retries loading the schedule from the error layout. The layout is disabled first so repeated
 * taps cannot start extra loads until PlusListLoadTask re-enables it; the "" argument is ignored
 * by the task.
 */
package com.caldenex.expertlib.activitys;

import android.view.View;

final class PlusListRefreshClickListener implements View.OnClickListener {
	
	final PlusListActivity activity;
	
	PlusListRefreshClickListener(PlusListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.errorLayout.setEnabled(false);
		PlusListLoadTask task = new PlusListLoadTask(activity);
		task.execute("");
	}
	
}
