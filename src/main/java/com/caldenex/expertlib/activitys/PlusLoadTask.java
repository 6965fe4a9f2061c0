/*
 * Loads registration detail through the activity's loader in the background. On failure it shows
 * the retry view; on success it copies the loaded info and its type into the activity and calls
 * fillViews.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;

// 加载挂号详情

final class PlusLoadTask extends AsyncTask {
	final MyPlusDetailActivity activity;
	boolean success;

	PlusLoadTask(MyPlusDetailActivity activity) {
		success = false;
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		success = activity.loader.load();
		return null;
	}

	@Override
	protected final void onPostExecute(Object aobj)
	{
	    MyPlusDetailActivity.hideLoading(activity);
	    activity.retryView.setEnabled(true);
	    if(!success)
	    {
	        // A failed reload after data has already been shown keeps the current views; the retry
	        // view appears only when nothing has loaded yet.
	        if(!activity.loaded)
	        {
	            activity.retryView.setVisibility(0);
	            activity.loadingView.setVisibility(8);
	        }
	        return;
	    } else
	    {
	        activity.retryView.setVisibility(8);
	        activity.loadingView.setVisibility(0);
	        activity.detail = activity.loader.getInfo();
	        activity.type = activity.detail.getType();
	        activity.fillViews();
	        return;
	    }
	}

	@Override
	protected final void onPreExecute() {
		MyPlusDetailActivity.showLoading(activity);
	}

	@Override
	protected final void onProgressUpdate(Object aobj[]) {
	}
}
