/*
 * Dialog button listener that closes ConsultAskActivity's alertDialog whichever button is pressed,
 * since the which argument is ignored.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class ConsultAskDismissClickListener
  implements DialogInterface.OnClickListener
{
  final ConsultAskActivity activity;

  ConsultAskDismissClickListener(ConsultAskActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.alertDialog.dismiss();
  }
}
