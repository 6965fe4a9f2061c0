/*
 * Click handler that shows the text reply panel in MyConsultDetailActivity and hides the image
 * panel, using 0 for VISIBLE and 8 for GONE.
 */
package com.caldenex.expertlib.activitys;

import android.view.View;

final class ShowReplyPanelClickListener
  implements View.OnClickListener
{
  final MyConsultDetailActivity activity;

  ShowReplyPanelClickListener(MyConsultDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.contentPanel.setVisibility(0);
    this.activity.imagePanel.setVisibility(8);
  }
}
