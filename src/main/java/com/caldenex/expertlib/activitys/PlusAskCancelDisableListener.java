/*
 * Disables the PlusAskActivity address field when a dialog this listener is attached to is
 * cancelled; PlusAskOptionsDismissListener enables it again on dismiss.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class PlusAskCancelDisableListener implements DialogInterface.OnCancelListener {
	
	final PlusAskActivity activity;
	
	PlusAskCancelDisableListener(PlusAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {
		activity.addressEdit.setEnabled(false);
	}

}
