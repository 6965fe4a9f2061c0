package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.TextView;

import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.ResStrings;

/**
 * Loads the expert's weekly clinic schedule off the UI thread, then fills the activity's table.
 * success carries the outcome from the worker thread to onPostExecute.
 */
final class ExpertScheduleLoadTask extends AsyncTask
  implements DialogInterface.OnDismissListener
{
  final ExpertDetailActivity activity;
  boolean success = false;

  ExpertScheduleLoadTask(ExpertDetailActivity activity)
  {
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    // If loadSchedule returns false, success stays false and onPostExecute takes the failure branch.
    this.success = this.activity.scheduleAdapter.loadSchedule(this.activity.expertInfo.getId());
    return null;
  }

  public final void onDismiss(DialogInterface dialog)
  {
  }

  protected final void onPostExecute(Object result)
  {
    // Re-enabled on both outcomes so the user can retry after a failure.
    this.activity.moreLayout.setEnabled(true);
    if (this.success)
    {
      this.activity.scheduleLoaded = true;
      // The table is filled first. The label texts below are joined with no separator: label, then
      // hospital, then department.
      ExpertDetailActivity.fillScheduleTable(this.activity, this.activity.scheduleAdapter.getSchedule());
      ((TextView)this.activity.findViewById(ViewIds.doctorInfoView)).setText(this.activity.getString(ResStrings.labelHospitalDepart) + this.activity.expertInfo.getHospital() + this.activity.expertInfo.getDepartment());
      ((TextView)this.activity.findViewById(ViewIds.doctorTitleView)).setText(this.activity.getString(ResStrings.labelTitle) + this.activity.expertInfo.getTitle());
      // Visibility is switched only in the info view (viewMode 1). In the record view the layouts
      // keep their current state (0 is VISIBLE, 8 is GONE).
      if (this.activity.viewMode == 1)
      {
        this.activity.infoLayout.setVisibility(0);
        this.activity.progressContainer.setVisibility(8);
        this.activity.moreLayout.setVisibility(8);
      }
    }
    else
    {
      this.activity.scheduleLoaded = false;
      // On failure the info layout is left untouched and only the retry layout is made visible.
      if (this.activity.viewMode == 1)
      {
        this.activity.progressContainer.setVisibility(8);
        this.activity.moreLayout.setVisibility(0);
      }
    }
  }

  protected final void onPreExecute()
  {
  }

  protected final void onProgressUpdate(Object[] values)
  {
  }
}
