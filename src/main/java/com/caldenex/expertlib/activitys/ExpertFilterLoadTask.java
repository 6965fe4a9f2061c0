/*
 * Reloads or pages the expert list by a filter. The params are copied into a String[]. The first
 * param selects the mode: "more" pages the existing dataSource. "province", "hospital" and
 * "depart" replace activity.dataSource with a new ExpertPager and load by area, by hospital, or by
 * hospital and department. reset marks a fresh pager. onPostExecute uses it to parse with reset,
 * to scroll to the top and to treat failures differently.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.doc.consult.ExpertPager;

import org.json.JSONObject;

/**
 * 专家列表筛选条件点击
 * 
 * 
 */
final class ExpertFilterLoadTask extends AsyncTask
{
    final ExpertActivity activity;
    boolean reset;
    JSONObject result;

    ExpertFilterLoadTask(ExpertActivity expertactivity)
    {
        super();
        reset = false;
        result = null;
        activity = expertactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // Throws ArrayStoreException if any param is not a String.
        String as[] = java.util.Arrays.copyOf(aobj, aobj.length, String[].class);
        // The mode checks compare references, so they match only the same literal constants the
        // caller passes.
        if (as[0] == "more")
        {
            result = activity.dataSource.loadNextPage();
            return null;
        }

        reset = true;
        // The pager is replaced before loading, so on failure the activity holds the new pager,
        // not the old one.
        activity.dataSource = new ExpertPager(activity);

        if (as[0] == "province")
        {
            // as[1] and as[2] are passed to loadByArea.
            result = activity.dataSource.loadByArea(as[1], as[2]);
            return null;
        }

        if (as[0] == "hospital")
        {
            // The id is parsed as int and widened to long. A non-numeric id throws
            // NumberFormatException.
            result = activity.dataSource.loadByHospital((long) Integer.parseInt(as[1]));
            return null;
        }

        if (as[0] == "depart")
        {
            // An unrecognised mode leaves result null with reset true, which onPostExecute handles
            // as a failed reload.
            result = activity.dataSource.loadByHospitalDept(Integer.parseInt(as[1]),
                    Integer.parseInt(as[2]));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute(obj);
        activity.progressContainer.setVisibility(View.GONE);

        if (result != null)
        {
            // Logged with an empty label for every successful load.
            StatService.onEvent(activity, "ExpertActivity", "");
            activity.dataSource.parseList(result, reset);
            activity.listAdapter.setDoctorData(activity.dataSource);
            activity.listAdapter.notifyDataSetChanged();
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.retryLayout.setVisibility(View.GONE);

            // Only a fresh filter scrolls back to the first item. Paging keeps the current
            // position.
            if (reset)
                activity.getListView().setSelection(0);
            if (activity.dataSource.isLastPage())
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
            // A failed reload hides the footer without a toast. A failed next page shows a toast
            // and leaves the footer untouched.
            if (reset)
            {
                activity.moreProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            } else
            {
                Toast.makeText(activity, activity.getString(ResStrings.loadFailed), Toast.LENGTH_SHORT)
                        .show();
            }
            if (activity.dataSource.isLastPage())
            {
                activity.moreProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            }
            // The retry layout replaces the content only when the failure was a lost network
            // connection during a reset.
            if (activity.dataSource.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR && reset)
            {
                activity.progressContainer.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.GONE);
                activity.retryLayout.setVisibility(View.VISIBLE);
            }
        }
        activity.retryLayout.setEnabled(true);
        activity.moreButton.setEnabled(true);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
