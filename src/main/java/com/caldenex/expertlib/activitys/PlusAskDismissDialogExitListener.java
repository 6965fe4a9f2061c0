/*
 * Closes whatever dialog activity.dialog refers to when clicked, ignoring the dialog and button
 * arguments.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class PlusAskDismissDialogExitListener implements DialogInterface.OnClickListener {
	
	final PlusAskActivity activity;
	
	PlusAskDismissDialogExitListener(PlusAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.dialog.dismiss();
	}

}
