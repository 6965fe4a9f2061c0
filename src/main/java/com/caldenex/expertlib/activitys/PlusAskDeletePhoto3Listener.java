package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * Dialog button that removes photo 3 of the owning activity.
 */
final class PlusAskDeletePhoto3Listener implements DialogInterface.OnClickListener {
	
	final PlusAskActivity activity;
	
	PlusAskDeletePhoto3Listener(PlusAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PlusAskActivity.removePhoto3(activity);
	}

}
