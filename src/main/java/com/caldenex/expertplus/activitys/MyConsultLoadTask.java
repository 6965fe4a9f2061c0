/*
 * Refreshes the shared static consult data off the UI thread: it loads from the network, writes
 * the result to the cache and reloads the cached copy. onPostExecute then updates the consult
 * list. It hides the progress bar and shows the empty view, the list or the network error view
 * according to hasData and the adapter count. Finally it ends the pull-to-refresh state.
 */
package com.caldenex.expertplus.activitys;

import android.os.AsyncTask;
import android.view.View;

/**
 * 获取会诊消息AsyncTask
 */
final class MyConsultLoadTask extends
        AsyncTask<String, Void, Void> {
    final MyConsultListActivity activity;
    MyConsultLoadTask(
            MyConsultListActivity myConsultListActivity) {
        this.activity = myConsultListActivity;
    }

    private boolean hasData = false;

    @Override
    protected final Void doInBackground(String... params) {
        // When consultData is null nothing loads and hasData stays false, so the network error
        // view is shown.
        if (MyConsultListActivity.consultData != null) {
            hasData = MyConsultListActivity.consultData
                    .loadFromNetwork();
            // Saving and reloading the cache also run when the network load failed.
            MyConsultListActivity.consultData.saveToCache();
            MyConsultListActivity.consultData.loadCachedConsults();
        }
        return null;
    }
    @Override
    protected final void onPostExecute(Void unused) {
        activity.progressBar.setVisibility(View.GONE);
        if (hasData) {
            activity.consultAdapter
                    .setConsults(MyConsultListActivity.consultData);
            if (activity.consultAdapter.getCount() == 0) {
                MyConsultListActivity.showNoConsultView(activity);
            } else {
                activity.failView.setVisibility(View.GONE);
            }
        } else {
            MyConsultListActivity.showNetworkErrorView(activity);
        }
        // The adapter is reattached and notified on every outcome, including errors.
        activity.consultList.setAdapter(activity.consultAdapter);
        activity.consultAdapter.notifyDataSetChanged();
        activity.consultList.onRefreshComplete();
        super.onPostExecute(unused);
    }

}
