/*
 * Loads plus data from the network and saves it to the cache in the background. It then rebinds
 * the plus list and chooses between the empty view, the list and the network error view.
 */
package com.caldenex.expertplus.activitys;

import android.os.AsyncTask;
import android.view.View;

/**
 * 获取加号AsyncTask
 */
final class MyPlusLoadTask extends AsyncTask<String, Void, Void> {
	final MyPlusListActivity activity;

	MyPlusLoadTask(MyPlusListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 是否有数据
	 */
	private boolean hasData = false;

	/**
	 * Any exception is printed and swallowed; if loadFromNetwork throws, hasData stays false and
	 * onPostExecute shows the error view.
	 */
	private Void loadData() {
		try {
			hasData = activity.plusData.loadFromNetwork();
			activity.plusData.saveToCache();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected final Void doInBackground(String... index) {
		return loadData();
	}

	@Override
	protected final void onPostExecute(Void unused) {
		activity.loadingBar.setVisibility(View.GONE);
		if (hasData) {
			activity.plusAdapter.setData(activity.plusData);
			if (activity.plusAdapter.getCount() == 0) {
				MyPlusListActivity.showNoPlusView(activity);
			} else {
				activity.loadFailView.setVisibility(View.GONE);
			}
		} else {
			MyPlusListActivity.showNetworkErrorView(activity);
		}

		// The adapter is reattached and notified on every outcome, and the refresh header is
		// always completed.
		activity.plusList.setAdapter(activity.plusAdapter);
		activity.plusAdapter.notifyDataSetChanged();
		activity.plusList.onRefreshComplete();
		activity.loadingBar.setVisibility(View.GONE);
		super.onPostExecute(unused);
	}
}
