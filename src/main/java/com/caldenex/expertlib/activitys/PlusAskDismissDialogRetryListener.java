/*
 * Closes whatever dialog activity.dialog refers to when clicked, ignoring the dialog and button
 * arguments.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class PlusAskDismissDialogRetryListener implements DialogInterface.OnClickListener {

	final PlusAskActivity activity;
	
	PlusAskDismissDialogRetryListener(PlusAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.dialog.dismiss();
	}

}
