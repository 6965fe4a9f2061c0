/*
 * Loads one consult's detail off the main thread. doInBackground returns the raw response string.
 * onPostExecute parses it and, on success, binds the adapter and shows the detail. Otherwise it
 * reports the loader's error type. The loading view is shown in onPreExecute and hidden in
 * onPostExecute, and the refresh and reload controls are re-enabled after every run.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.consult.ConsultDetailLoader;

/**
 * 咨询详情数据加载
 * 
 * 
 */
final class ConsultdetailLoadTask extends AsyncTask
{
    final ConsultdetailActivity activity;

    ConsultdetailLoadTask(ConsultdetailActivity consultdetailactivity)
    {
        super();
        activity = consultdetailactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // A new loader is created on every run, so data parsed earlier is replaced. The adapter is
        // pointed at the new loader on the main thread, once its detail has parsed.
        activity.doctorModel = new ConsultDetailLoader(activity, String.valueOf(activity.consultId));
        return activity.doctorModel.loadConsultDetail(String.valueOf(activity.consultId));
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String s = (String) obj;
        super.onPostExecute(s);
        activity.refreshButton.setEnabled(true);
        activity.reloadLayout.setEnabled(true);

        activity.backgroundImage.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);

        // Success needs a non-null, non-empty string that parseDetail accepts. Thanks to
        // short-circuiting, an empty response such as "" never reaches parseDetail and goes
        // straight to the error branch.
        if (s != null && !s.equals("") && activity.doctorModel.parseDetail(s))
        {
            StatService.onEvent(activity, "ConsultdetailActivity", "咨询详情页显示成功");
            activity.adapter.setData(activity.doctorModel);
            activity.answerList.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
            activity.reloadLayout.setVisibility(View.GONE);
            activity.backgroundLayout.setVisibility(View.VISIBLE);
        } else
        {
            // Every failure logs the error message. A no-network error also swaps in the reload
            // layout, and an operation failure also shows a toast. Any other error type is only
            // logged.
            StatService.onEvent(activity, "ConsultdetailActivity", activity.doctorModel.getErrorType()
                    .getMessage());
            if (activity.doctorModel.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR)
            {
                activity.backgroundLayout.setVisibility(View.GONE);
                activity.reloadLayout.setVisibility(View.VISIBLE);
            }
            if (activity.doctorModel.getErrorType() == ErrorType.OPERATION_FAILURE)
                Toast.makeText(activity, activity.doctorModel.getErrorType().getMessage(), Toast.LENGTH_SHORT)
                        .show();
        }

        activity.reloadLayout.setEnabled(true);
        activity.answerList.setEnabled(true);
    }

    @Override
    protected final void onPreExecute()
    {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.backgroundImage.setVisibility(View.GONE);
        super.onPreExecute();
    }
}
