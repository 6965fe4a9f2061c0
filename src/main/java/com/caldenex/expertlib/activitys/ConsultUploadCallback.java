/*
 * Resend hook for a failed message in the consult detail list. It records the retry state on the
 * activity, drops the stored failure and clears the item's failed mark. It then restarts either
 * the image upload or the text submit for that list position.
 */
package com.caldenex.expertlib.activitys;

import com.caldenex.expertlib.adapter.OnResendListener;
import com.caldenex.expertlib.search.model.QueryState;

final class ConsultUploadCallback
  implements OnResendListener
{
  final MyConsultDetailActivity activity;

  ConsultUploadCallback(MyConsultDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onResend(String text, int docPosition, boolean isImage, int itemPosition, String imagePath)
  {
    // The text and doc position are stored, and useAltText is set, before the failed record is
    // deleted.
    this.activity.sentTextAlt = text;
    this.activity.docPosition = docPosition;
    this.activity.useAltText = true;
    MyConsultDetailActivity.deleteSendFailure(this.activity);
    this.activity.listAdapter.clearFailed(itemPosition);
    // An image retry reuses imageRecord with the failed item's own path, so no file copy or new
    // answer is made. Text retries go to ConsultSubmitTask instead.
    if (isImage)
    {
      if (this.activity.imageRecord == null)
        this.activity.imageRecord = new QueryState();
      this.activity.imageRecord.setImagePath(imagePath);
      this.activity.listAdapter.setSendingPosition(itemPosition);
      this.activity.listAdapter.setSendingState(true, false);
      this.activity.listAdapter.notifyDataSetChanged();
      this.activity.uploadTask = new ConsultImageUploadTask(this.activity);
      this.activity.uploadTask.execute(new String[] { "" });
      // The return keeps the text submit below from also running for an image retry.
      return;
    }
    this.activity.listAdapter.setSendingPosition(itemPosition);
    // The flags are the reverse of the image case (true, false), so the adapter shows a
    // text-sending state for this row.
    this.activity.listAdapter.setSendingState(false, true);
    this.activity.listAdapter.notifyDataSetChanged();
    this.activity.sendTask = new ConsultSubmitTask(this.activity);
    this.activity.sendTask.execute(new String[] { "" });
  }
}
