package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * Dialog button that removes photo 1 of the owning activity.
 */
final class PlusAskDeletePhoto1Listener implements DialogInterface.OnClickListener {
	
	final PlusAskActivity activity;
	
	PlusAskDeletePhoto1Listener(PlusAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PlusAskActivity.removePhoto1(activity);
	}

}
