package com.caldenex.expertlib.activitys;

import android.view.View;

final class FindExpertClearClickListener
  implements View.OnClickListener
{
  final FindExpertActivity activity;

  FindExpertClearClickListener(FindExpertActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // Each tab flag is checked on its own, so every tab whose flag is set has its results cleared.
    if (this.activity.expertTab)
      FindExpertActivity.clearExpertResult(this.activity);
    if (this.activity.hospitalTab)
      FindExpertActivity.clearHospitalResult(this.activity);
    if (this.activity.diseaseTab)
      FindExpertActivity.clearDiseaseResult(this.activity);
  }
}
