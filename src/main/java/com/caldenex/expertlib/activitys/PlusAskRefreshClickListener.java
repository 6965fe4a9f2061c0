package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * Dialog button that removes photo 3 of the owning activity.
 */
final class PlusAskRefreshClickListener implements DialogInterface.OnClickListener {
	
	final PlusAskActivity activity;
	
	PlusAskRefreshClickListener(PlusAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PlusAskActivity.removePhoto3(activity);
	}

}
