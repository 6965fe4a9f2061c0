/*
 * Runs the scan request's submitScan off the UI thread. FeedBackLoadTask starts this task after a
 * successful load while the activity's hasNew flag is set.
 */
package com.caldenex.expertplus.activitys;

import android.os.AsyncTask;

import com.caldenex.expertplus.request.ScanRequest;

/**
 * 没有同步是再次同步标记fb
 */
final class FeedBackSyncTask extends AsyncTask<String, Void, Void> {
    final FeedBackActivity activity;
    FeedBackSyncTask(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final Void doInBackground(String... arg0) {
        // The request's result is not used, and nothing updates the UI afterwards.
        new ScanRequest(activity).submitScan();
        return null;
    }

    @Override
    protected final void onPostExecute(Void unused) {

    }

}
