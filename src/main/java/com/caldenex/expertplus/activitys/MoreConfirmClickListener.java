/*
 * Starts the activity's update checker when the dialog button is pressed. The which argument is
 * ignored, so any button given this listener starts the update.
 */
package com.caldenex.expertplus.activitys;

import android.content.DialogInterface;

//点击确定事件处理
final class MoreConfirmClickListener implements android.content.DialogInterface.OnClickListener{
	
	final MoreActivity activity;
	
	MoreConfirmClickListener(final MoreActivity activity){
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.updateChecker.update();
	}
}
