package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * Dialog button that removes photo 2 of the owning activity.
 */
final class PlusAskDeletePhoto2Listener implements DialogInterface.OnClickListener {
	
	final PlusAskActivity activity;
	
	PlusAskDeletePhoto2Listener(PlusAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PlusAskActivity.removePhoto2(activity);
	}

}
