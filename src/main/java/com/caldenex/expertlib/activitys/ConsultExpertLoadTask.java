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

    private ConsultExpertLoadTask(ConsultExpertActivity consultexpertactivity)
    {
        super();
        activity = consultexpertactivity;
        result = null;
        refresh = false;
    }

    /**
     * The byte argument is ignored. It only exposes the private constructor to the package.
     */
    ConsultExpertLoadTask(ConsultExpertActivity consultexpertactivity, byte unused)
    {
        this(consultexpertactivity);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The params must be a String[] with a non-null first element. Only "more" fetches the
        // next page; any other value reloads from the start.
        if (((String[]) aobj)[0].equals("more"))
        {
            result = activity.dataSource.loadMore();
            return null;
        } else
        {
            // Marks this run as a reload, so a failure hides the footer instead of showing a
            // toast.
            refresh = true;
            result = activity.dataSource.loadByIll(activity.illId);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        activity.filterButton.setEnabled(true);
        activity.resultFrame.setVisibility(View.GONE);

        if (result != null)
        {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            // A successful page is appended to the existing data, then the adapter is given the
            // whole source again.
            activity.dataSource.appendData(result);
            activity.adapter.setData(activity.dataSource);
            activity.retryLayout.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();

            // The more button is shown only while further pages remain.
            if (activity.dataSource.isLastPage())
            {
                activity.footerProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            } else
            {
                activity.footerProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.VISIBLE);
                activity.footerText.setVisibility(View.GONE);
            }
        } else
        {
            // A failed reload hides the footer without a toast. A failed "more" shows a toast and
            // keeps the more button visible so the user can retry.
            if (refresh)
            {
                activity.footerProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            } else
            {
                Toast.makeText(activity, activity.getString(ResStrings.loadFailed),
                        Toast.LENGTH_SHORT).show();
                activity.footerProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.VISIBLE);
                activity.footerText.setVisibility(View.GONE);
            }
            if (activity.dataSource.isLastPage())
            {
                activity.footerProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            }
            // With no network connection, the empty layout is swapped for the retry layout in both
            // modes.
            if (activity.dataSource.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR)
            {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.retryLayout.setVisibility(View.VISIBLE);
            }
        }
        // Re-enabled on every outcome, so a retry or "more" tap is always possible after the task
        // ends.
        activity.retryLayout.setEnabled(true);
        activity.moreButton.setEnabled(true);
    }

    @Override
    protected final void onPreExecute()
    {
        activity.resultFrame.setVisibility(View.VISIBLE);
    }
}
