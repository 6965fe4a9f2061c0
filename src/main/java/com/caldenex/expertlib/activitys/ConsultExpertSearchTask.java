/*
 * Runs a disease search, or the next page of the current search, off the main thread for the
 * search activity and then updates its result list. doInBackground stores the JSON in result.
 * onPostExecute parses it into searchModel, logs an analytics event with the query text and
 * refreshes the adapter. It then chooses between the results, no-result and retry layouts.
 * resultFrame is shown in onPreExecute and hidden again on each onPostExecute branch and in
 * onCancelled.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

/**
 * 疾病搜索
 * 
 * 
 */
final class ConsultExpertSearchTask extends AsyncTask
{
    final ConsultExpertSearchActivity activity;
    JSONObject result;

    ConsultExpertSearchTask(ConsultExpertSearchActivity consultexpertsearchactivity)
    {
        super();
        activity = consultexpertsearchactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The first param must be a String. "more" continues the current search; any other value
        // starts a new search with the current input text.
        if (aobj[0].equals("more"))
        {
            result = activity.searchModel.loadMore();
            return null;
        } else
        {
            result = activity.searchModel.search(activity.searchInput.getText().toString());
            return null;
        }
    }

    @Override
    protected final void onCancelled()
    {
        activity.resultFrame.setVisibility(View.GONE);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Re-enabled first, whatever the result.
        activity.searchButton.setEnabled(true);

        if (result != null)
        {
            activity.searchModel.parse(result);
            // Logged on every successful response, including one with zero matches.
            StatService.onEvent(activity, "ConsultExpertSearch", activity.searchInput.getText()
                    .toString());
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.resultList.setVisibility(View.VISIBLE);
            activity.searchAdapter.notifyDataSetChanged();
            // Called on each successful load, after the adapter has been notified of the new data.
            activity.bindResultItemClick();
            if (activity.searchModel.isLastPage())
            {
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
                activity.footerProgress.setVisibility(View.GONE);
            } else
            {
                activity.footerView.setVisibility(View.VISIBLE);
                activity.moreButton.setVisibility(View.VISIBLE);
                activity.footerText.setVisibility(View.GONE);
                activity.footerProgress.setVisibility(View.GONE);
            }
            activity.moreButton.setClickable(true);

            // A count of 0 shows the no-result layout in place of the loading and history views
            // and does not save the query. For example, a search that returns no diseases leaves
            // the history unchanged. Otherwise the current input text is saved to history.
            if (activity.searchModel.getCount() == 0)
            {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.noResultLayout.setVisibility(View.VISIBLE);
                activity.retryLayout.setVisibility(View.GONE);
                activity.historyContainer.setVisibility(View.GONE);
                activity.resultFrame.setVisibility(View.GONE);
            } else
            {
                activity.saveHistory(activity.searchInput.getText()
                        .toString());
                activity.retryLayout.setVisibility(View.GONE);
                activity.resultFrame.setVisibility(View.GONE);
            }
        } else
        {
            // A null result, from either a new search or a next page, shows the retry layout and
            // hides the loading layout.
            activity.retryLayout.setVisibility(View.VISIBLE);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.resultFrame.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        activity.resultFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onProgressUpdate(Object aobj[])
    {
    }
}
