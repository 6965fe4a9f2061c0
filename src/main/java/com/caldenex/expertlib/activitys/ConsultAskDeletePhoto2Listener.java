/*
 * Dialog click listener that calls deletePhoto2 on the activity, whichever button it is attached
 * to.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * 确认删除照片2
 */
final class ConsultAskDeletePhoto2Listener implements DialogInterface.OnClickListener {
	final ConsultAskActivity activity;

	ConsultAskDeletePhoto2Listener(ConsultAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.deletePhoto2();
	}
}
