/*
 * Closes whatever dialog activity.dialog refers to when clicked, ignoring both arguments passed
 * in.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class PlusAskDismissDialogListener implements DialogInterface.OnClickListener {
	
	final PlusAskActivity activity;
	
	PlusAskDismissDialogListener(PlusAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.dialog.dismiss();
	}

}
