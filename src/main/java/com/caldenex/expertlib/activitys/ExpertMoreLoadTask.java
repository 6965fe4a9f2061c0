/*
 * Loads the expert list for the activity's illness, province and city, or the next page of it, in
 * the background through expertListAdapter. onPostExecute appends the JSON to that object, hands
 * it to illListAdapter and redraws. It then shows or hides the more button by last-page state. A
 * no-network failure swaps the content for the retry layout. Failures show no toast, and a reload
 * is handled the same way as a next page.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.ErrorType;

import org.json.JSONObject;

/**
 * 专家列表数据请求
 * 
 * 
 */
final class ExpertMoreLoadTask extends AsyncTask
{
    final ExpertActivity activity;
    JSONObject result;

    ExpertMoreLoadTask(ExpertActivity expertactivity)
    {
        super();
        result = null;
        activity = expertactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The first param must be a String. "more" fetches the next page; any other value loads with
        // the activity's current illId, province and city.
        if (aobj[0].equals("more"))
        {
            result = activity.expertListAdapter.loadMore();
            return null;
        } else
        {
            result = activity.expertListAdapter.load(activity.illId, activity.selectedProvince,
                    activity.selectedCity);
            return null;
        }
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Hidden on every outcome.
        activity.progressContainer.setVisibility(View.GONE);

        if (result != null)
        {
            StatService.onEvent(activity, "ExpertActivity", "");
            // The data is appended before the list adapter is given the model and notified, so the
            // redraw includes the new page.
            activity.expertListAdapter.appendData(result);
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.retryLayout.setVisibility(View.GONE);
            activity.illListAdapter.setDoctorList(activity.expertListAdapter);
            activity.illListAdapter.notifyDataSetChanged();

            if (activity.expertListAdapter.isLastPage())
            {
                activity.moreProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            } else
            {
                activity.moreProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.VISIBLE);
                activity.footerText.setVisibility(View.GONE);
            }
        } else
        {
            // On failure the footer changes only on the last page. Otherwise the more button keeps
            // its previous state.
            if (activity.expertListAdapter.isLastPage())
            {
                activity.moreProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            }
            if (activity.expertListAdapter.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR)
            {
                activity.contentLayout.setVisibility(View.GONE);
                activity.retryLayout.setVisibility(View.VISIBLE);
            }
        }
        // Re-enabled after any outcome.
        activity.retryLayout.setEnabled(true);
        activity.moreButton.setEnabled(true);
    }

    @Override
    protected final void onPreExecute()
    {
    }

    @Override
    protected final void onProgressUpdate(Object aobj[])
    {
    }
}
