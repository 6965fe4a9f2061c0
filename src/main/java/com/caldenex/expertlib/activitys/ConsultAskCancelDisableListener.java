/*
 * Disables the address field of ConsultAskActivity when a dialog this listener is attached to is
 * cancelled; ConsultAskOptionsDismissListener enables it again on dismiss.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class ConsultAskCancelDisableListener implements DialogInterface.OnCancelListener {

	final ConsultAskActivity activity;
	
	ConsultAskCancelDisableListener(ConsultAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface arg0) {
		activity.addressEdit.setEnabled(false);
	}

}
