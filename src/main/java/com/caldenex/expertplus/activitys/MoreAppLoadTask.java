/*
 * Fetches the app list in the background, showing a loading dialog around the fetch only when the
 * activity has no suggested apps. On success it refreshes the adapter; on failure it shows a
 * centered network-error toast.
 */
package com.caldenex.expertplus.activitys;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.caldenex.expertplus.R;

//加载应用列表
final class MoreAppLoadTask extends AsyncTask<Void, Void, Void>{
	
	final MoreAppActivity activity;
	private boolean hasData;
	
	MoreAppLoadTask(final MoreAppActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected final Void doInBackground(final Void... param) {
		hasData = activity.appList.fetchApps();
		return null;
	}
	
	@Override
	protected final void onPostExecute(final Void result) {
		// This matches the check in onPreExecute, so the dialog is dismissed only in the case
		// where it was shown, as long as hasSuggestedApps does not change during the fetch.
		if(!activity.hasSuggestedApps)
			MoreAppActivity.dismissLoadingDialog(activity);
		if(hasData)
			activity.adapter.notifyDataSetChanged();
		else
		{
			Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Dialog_net), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		if(!activity.hasSuggestedApps)
			MoreAppActivity.showLoadingDialog(activity);
	}
}
