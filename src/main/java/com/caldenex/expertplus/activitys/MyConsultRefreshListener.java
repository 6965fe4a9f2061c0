/*
 * On pull-to-refresh, starts a new consult load task unless the current one is still running, so
 * loads never overlap.
 */
package com.caldenex.expertplus.activitys;

import android.os.AsyncTask;

import com.caldenex.expertplus.view.RefreshListener;

// 拖动刷新处理
final class MyConsultRefreshListener implements RefreshListener
{
	final MyConsultListActivity activity;
	
	MyConsultRefreshListener(final MyConsultListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() 
	{
		if(activity.loadTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			// An AsyncTask can run only once, so a new instance replaces the finished one;
			// loadTask must be non-null before the first refresh.
			activity.loadTask = new MyConsultLoadTask(activity);
			activity.loadTask.execute(new String[]{""});
		}
	}
}
