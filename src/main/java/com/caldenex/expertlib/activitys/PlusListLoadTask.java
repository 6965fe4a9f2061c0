/*
 * Loads the doctor's schedule into activity.timeList off the UI thread. While loading it shows
 * progressLayout. Afterwards it shows either the list or the error layout, and notifies the
 * adapter only when parseSchedule succeeds.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.View;

final class PlusListLoadTask extends AsyncTask {
	
	final PlusListActivity activity;
	
	boolean success = false;
	
	PlusListLoadTask(PlusListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object...param) {
		success = activity.timeList.load(activity.docId);
		return null;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected final void onProgressUpdate(Object...param) {}

	@Override
	protected final void onPostExecute(Object param) {
		// Undoes the disabling done by PlusListRefreshClickListener, so the error layout can
		// trigger a reload again.
		activity.errorLayout.setEnabled(true);
		activity.progressLayout.setVisibility(View.GONE);
		if (success) {
			activity.errorLayout.setVisibility(View.GONE);
			activity.listLayout.setVisibility(View.VISIBLE);
			// When parsing fails, the list layout is still shown but the adapter is not told about
			// new data.
			if (activity.timeList.parseSchedule()) {
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.listLayout.setVisibility(View.GONE);
		}
	}
	
}
