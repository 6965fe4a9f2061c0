/*
 * Dialog button handler that closes the feedback activity's prompt dialog.
 */
package com.caldenex.expertplus.activitys;

import android.content.DialogInterface;

final class FeedBackDialogDismissListener implements DialogInterface.OnClickListener {
    final FeedBackActivity activity;
    FeedBackDialogDismissListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Dismisses the activity's promptDialog field rather than the dialog argument, so that
        // field must reference the dialog on screen.
        activity.promptDialog.dismiss();
    }
}
