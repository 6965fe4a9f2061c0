package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.TextView;

import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.ResStrings;

/**
 * Loads the expert's detail off the UI thread, then updates the owning activity's detail screen.
 * success carries the outcome from the worker thread to onPostExecute.
 */
final class ExpertDetailLoadTask2 extends AsyncTask
  implements DialogInterface.OnDismissListener
{
  final ExpertDetailActivity activity;
  boolean success = false;

  private ExpertDetailLoadTask2(ExpertDetailActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; it only selects this package-visible constructor.
   */
  ExpertDetailLoadTask2(ExpertDetailActivity activity, byte unused)
  {
    this(activity);
  }

  protected final Object doInBackground(Object[] params)
  {
    // If loadDetail returns false, success stays false and onPostExecute takes the failure branch.
    this.success = this.activity.expertDetail.loadDetail(this.activity.expertInfo.getId());
    return null;
  }

  public final void onDismiss(DialogInterface dialog)
  {
  }

  protected final void onPostExecute(Object result)
  {
    // Re-enabled on both outcomes so the user can retry after a failure.
    this.activity.retryButton.setEnabled(true);
    if (this.success)
    {
      this.activity.detailLoaded = true;
      // The intro is shown first. The label texts below are joined with no separator: label, then
      // hospital, then department.
      ExpertDetailActivity.showIntro(this.activity, this.activity.expertDetail.getSynopsis());
      ((TextView)this.activity.findViewById(ViewIds.doctorInfoView)).setText(this.activity.getString(ResStrings.labelHospitalDepart) + this.activity.expertDetail.getHospital() + this.activity.expertDetail.getDepartment());
      ((TextView)this.activity.findViewById(ViewIds.doctorTitleView)).setText(this.activity.getString(ResStrings.labelTitle) + this.activity.expertDetail.getTitle());
      // Visibility is switched only when fromType is 2. For any other value the layouts keep their
      // current state (0 is VISIBLE, 8 is GONE).
      if (this.activity.fromType == 2)
      {
        this.activity.detailLayout.setVisibility(0);
        this.activity.loadingLayout.setVisibility(8);
        this.activity.progressBar.setVisibility(8);
        this.activity.retryButton.setVisibility(8);
        this.activity.loadingText.setVisibility(8);
      }
    }
    else
    {
      this.activity.detailLoaded = false;
      // On failure the detail layout is left untouched and only the retry button is made visible.
      if (this.activity.fromType == 2)
      {
        this.activity.loadingLayout.setVisibility(8);
        this.activity.progressBar.setVisibility(8);
        this.activity.loadingText.setVisibility(8);
        this.activity.retryButton.setVisibility(0);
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
