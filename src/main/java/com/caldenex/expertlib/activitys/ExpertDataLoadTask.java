/*
 * Loads the departments of the activity's hospital in the background, using a loader built in the
 * constructor. On success it publishes that loader as the activity's expertCache. dataLoaded is
 * set true in onPreExecute and false in onPostExecute, so it is true only while the task is
 * running.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.caldenex.expertlib.doc.consult.HospitalDepartmentLoader;

/**
 * 专家数据加载
 * 
 * 
 */
final class ExpertDataLoadTask extends AsyncTask
        implements
            android.content.DialogInterface.OnDismissListener
{
    final ExpertActivity activity;
    private HospitalDepartmentLoader loader;
    boolean success;

    ExpertDataLoadTask(ExpertActivity expertactivity)
    {
        super();
        success = false;
        activity = expertactivity;

        loader = new HospitalDepartmentLoader(activity);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // hospitalId is narrowed to int, so a value beyond the int range keeps only its low 32
        // bits.
        success = loader.loadDepartments((int) activity.hospitalId);
        return null;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        activity.progressContainer.setVisibility(View.GONE);

        if (success)
        {
            // On failure expertCache keeps whatever it held before.
            activity.expertCache = loader;
        }

        activity.dataLoaded = false;
    }

    @Override
    protected final void onPreExecute()
    {
        activity.dataLoaded = true;
    }

    @Override
    protected final void onProgressUpdate(Object aobj[])
    {
    }
}
