/*
 * Pull-to-refresh handler that starts a new plus load unless one is already running.
 */
package com.caldenex.expertplus.activitys;

import android.os.AsyncTask;

import com.caldenex.expertplus.view.RefreshListener;

/**
 * 下拉加载数据
 */
final class MyPlusRefreshListener implements RefreshListener {
	final MyPlusListActivity activity;
	MyPlusRefreshListener(
			MyPlusListActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void onRefresh() {
        // An AsyncTask runs only once, so a fresh MyPlusLoadTask replaces the stored one; loadTask
        // must be non-null before the first refresh.
        if (activity.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            activity.loadTask = new MyPlusLoadTask(this.activity);
            activity.loadTask.execute( "");
        }
    }

}
