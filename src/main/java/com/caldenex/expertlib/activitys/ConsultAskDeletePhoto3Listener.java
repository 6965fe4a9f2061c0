package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * Dialog button that deletes photo 3, whichever button was pressed.
 */
final class ConsultAskDeletePhoto3Listener implements DialogInterface.OnClickListener {

	final ConsultAskActivity activity;
	
	ConsultAskDeletePhoto3Listener(ConsultAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.deletePhoto3();
	}

}
