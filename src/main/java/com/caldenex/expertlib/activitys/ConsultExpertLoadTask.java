/*
 * Loads the doctor list for the expert-consult screen on a background thread and then updates that
 * activity's views on the main thread. doInBackground either fetches the next page or reloads by
 * the activity's type. It stores the JSON in result and sets refresh for a reload. onPostExecute
 * reads both fields, appends the data to doctorListModel, hands the model to the adapter and sets
 * the footer, retry and filter views. Because these fields carry state from one callback to the
 * next, each instance serves a single run.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.ResStrings;

import org.json.JSONObject;

/**
 * 专家列表加载
 * 
 * 
 */
final class ConsultExpertLoadTask extends AsyncTask
{
    final ConsultExpertActivity activity;
    JSONObject result;
    boolean refresh;

    ConsultExpertLoadTask(ConsultExpertActivity consultexpertactivity)
    {
        super();
        activity = consultexpertactivity;
        result = null;
        refresh = false;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The first param must be a non-null String. Only "more" fetches the
        // next page; any other value reloads from the start.
        if (aobj[0].equals("more"))
        {
            result = activity.doctorListModel.loadMore();
            return null;
        } else
        {
            refresh = true;
            result = activity.doctorListModel.loadByIll(activity.type);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Runs on every outcome, undoing the progress frame shown in onPreExecute and re-enabling
        // the filter.
        activity.filter.setEnabled(true);
        activity.progressFrame.setVisibility(View.GONE);

        if (result != null)
        {
            activity.loading_layout.setVisibility(View.VISIBLE);
            activity.doctorListModel.appendData(result);
            activity.doctorListAdapter.setData(activity.doctorListModel);
            activity.retry_layout.setVisibility(View.GONE);
            activity.doctorListAdapter.notifyDataSetChanged();

            // On the last page the more button is hidden, otherwise shown. The progress bar and
            // loading text are hidden either way.
            if (activity.doctorListModel.isLastPage())
            {
                activity.progressBar.setVisibility(View.GONE);
                activity.moreBut.setVisibility(View.GONE);
                activity.loadingText.setVisibility(View.GONE);
            } else
            {
                activity.progressBar.setVisibility(View.GONE);
                activity.moreBut.setVisibility(View.VISIBLE);
                activity.loadingText.setVisibility(View.GONE);
            }
        } else
        {
            // A failed reload clears the footer silently. A failed next-page fetch shows a toast
            // and keeps the more button visible so the user can try again.
            if (refresh)
            {
                activity.progressBar.setVisibility(View.GONE);
                activity.moreBut.setVisibility(View.GONE);
                activity.loadingText.setVisibility(View.GONE);
            } else
            {
                Toast.makeText(activity, activity.getString(ResStrings.loadFailed),
                        Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.GONE);
                activity.moreBut.setVisibility(View.VISIBLE);
                activity.loadingText.setVisibility(View.GONE);
            }
            // Checked after the branch above, so on the last page this hides the more button even
            // when the failed fetch just made it visible.
            if (activity.doctorListModel.isLastPage())
            {
                activity.progressBar.setVisibility(View.GONE);
                activity.moreBut.setVisibility(View.GONE);
                activity.loadingText.setVisibility(View.GONE);
            }
            // Only a no-network error swaps the loading layout for the retry layout. Other errors
            // keep the loading layout as it was.
            if (activity.doctorListModel.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR)
            {
                activity.loading_layout.setVisibility(View.GONE);
                activity.retry_layout.setVisibility(View.VISIBLE);
            }
        }
        // Re-enabled after any outcome, success or failure.
        activity.retry_layout.setEnabled(true);
        activity.moreBut.setEnabled(true);
    }

    @Override
    protected final void onPreExecute()
    {
        activity.progressFrame.setVisibility(View.VISIBLE);
    }
}
