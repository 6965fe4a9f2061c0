/*
 * Handler that refreshes the consult detail list when it gets message code 100. Other codes are
 * passed to the base Handler.
 */
package com.caldenex.expertlib.activitys;

import android.os.Handler;
import android.os.Message;

final class MyConsultDetailRefreshHandler extends Handler
{
  final MyConsultDetailActivity activity;

  MyConsultDetailRefreshHandler(MyConsultDetailActivity activity)
  {
    // The no-argument Handler binds to the looper of the thread that creates it.
    super();
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    if (message.what == 100)
      this.activity.listAdapter.notifyDataSetChanged();
    super.handleMessage(message);
  }
}
