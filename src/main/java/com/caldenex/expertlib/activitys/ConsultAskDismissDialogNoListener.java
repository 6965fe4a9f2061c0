/*
 * Closes whatever dialog activity.alertDialog refers to when clicked, ignoring the dialog and
 * button arguments.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class ConsultAskDismissDialogNoListener implements DialogInterface.OnClickListener {
	
	final ConsultAskActivity activity;
	
	ConsultAskDismissDialogNoListener(ConsultAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.alertDialog.dismiss();
	}

}
