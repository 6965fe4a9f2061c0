/*
 * Loads feedback messages off the UI thread and then updates the feedback activity's list and
 * views. doInBackground chooses network or cache from the activity's hasNew and refreshing flags.
 * A "more" argument appends the next page, and any other argument rebuilds the list from the
 * start. Results reach onPostExecute through the success and refresh fields. onPostExecute rebinds
 * the adapter, picks the scroll position, clears the stored hasNew preference and may start a
 * FeedBackSyncTask.
 */
package com.caldenex.expertplus.activitys;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertplus.R;
import com.caldenex.expertplus.feedback.FeedbackList;

/**
 * 加载反馈消息，有新消息或刚提交后从网络获取，否则从缓存读取
 */
final class FeedBackLoadTask extends AsyncTask<String, Void, String> {
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    boolean success = false;
    /**
     * True when the list was rebuilt from its first page rather than extended by one page.
     */
    boolean refresh = false;
    final FeedBackActivity activity;
    FeedBackLoadTask(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected final String doInBackground(String... params) {

        if (activity.hasNew || activity.refreshing) {
            // Clearing refreshing here makes a forced network load one-shot; the next load reads
            // the cache unless hasNew is set.
            activity.refreshing = false;
            if (params[0] == "more") {
                success = activity.messages.loadNextPage();
            } else {
                refresh = true;
                // A full reload replaces the activity's list object, so the adapter only sees it
                // after setMessages in onPostExecute.
                activity.messages = new FeedbackList(activity);
                success = activity.messages.refresh();
            }
        } else {
            if (params[0] == "more") {
                success = activity.messages.loadNextPageFromCache();
            } else {
                refresh = true;
                activity.messages = new FeedbackList(activity);
                success = activity.messages.reloadFromCache();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String result) {

        super.onPostExecute(result);

        if (success) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("hasNew", false);
            editor.commit();

            // Only the stored preference was cleared above; the activity's hasNew field keeps its
            // value, so a sync is sent after a load triggered by new messages.
            if (activity.hasNew) {
                new FeedBackSyncTask(activity).execute("");
            }
            activity.adapter.setMessages(activity.messages);
            activity.adapter.notifyDataSetChanged();
            if (activity.messages.size() != 0) {
                activity.successView.setVisibility(View.VISIBLE);
            }
            activity.failureView.setVisibility(View.GONE);

            // A full reload selects the last row, so 20 messages select index 19; a page load
            // selects getNewItemCount() - 1, the last of the newly added rows.
            if (refresh == true) {
                activity.listView.setSelection(activity.messages.size() - 1);
            } else {
                activity.listView.setSelection(activity.messages
                        .getNewItemCount() - 1);
            }

            activity.messages.isLastPage();

        } else {
            // A failed page load shows a network toast, while a failed full reload is handled
            // below by switching to the failure view.
            if (refresh != true) {
                Toast.makeText(activity,
                        activity.getString(R.string.Dialog_net),
                        Toast.LENGTH_SHORT).show();
            }
            activity.messages.isLastPage();

            if (activity.messages.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR) {

                if (refresh == true) {
                    activity.successView.setVisibility(View.GONE);
                    activity.failureView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Re-enabled on every outcome so the user can retry or scroll after the load ends.
        activity.failureView.setEnabled(true);
        activity.listView.setEnabled(true);
    }

}
