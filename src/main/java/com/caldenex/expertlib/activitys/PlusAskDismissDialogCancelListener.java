/*
 * Closes whatever dialog activity.dialog refers to when clicked, ignoring the dialog and button
 * arguments.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class PlusAskDismissDialogCancelListener implements DialogInterface.OnClickListener {
	
	final PlusAskActivity activity;
	
	PlusAskDismissDialogCancelListener(PlusAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
	}

}
