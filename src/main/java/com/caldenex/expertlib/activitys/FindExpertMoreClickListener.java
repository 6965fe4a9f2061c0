package com.caldenex.expertlib.activitys;

import android.view.View;

final class FindExpertMoreClickListener
  implements View.OnClickListener
{
  final FindExpertActivity activity;

  FindExpertMoreClickListener(FindExpertActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // Each result flag is checked on its own; after a search exactly one is set and its next page loads.
    if (this.activity.hasExpertResults)
      FindExpertActivity.loadMoreExpertResults(this.activity);
    if (this.activity.hasHospitalResults)
      FindExpertActivity.loadMoreHospitalResults(this.activity);
    if (this.activity.hasIllnessResults)
      FindExpertActivity.loadMoreIllnessResults(this.activity);
  }
}
