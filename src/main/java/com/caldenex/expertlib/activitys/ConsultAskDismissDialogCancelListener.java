/*
 * Closes the activity's current alertDialog whichever button was pressed; the dialog argument is
 * ignored.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class ConsultAskDismissDialogCancelListener implements DialogInterface.OnClickListener {
	
	final ConsultAskActivity activity;
	
	ConsultAskDismissDialogCancelListener(ConsultAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.alertDialog.dismiss();
	}

}
