/*
 * Back button handler for ExpertListFragment that stops the loading task if it is still running
 * and then closes the hosting activity.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.View;

final class ExpertListBackClickListener
  implements View.OnClickListener
{
  final ExpertListFragment fragment;

  ExpertListBackClickListener(ExpertListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    // cancel(true) may interrupt the worker. loadTask must already be set when this is clicked.
    if (this.fragment.loadTask.getStatus() == AsyncTask.Status.RUNNING)
      this.fragment.loadTask.cancel(true);
    this.fragment.getActivity().finish();
  }
}
