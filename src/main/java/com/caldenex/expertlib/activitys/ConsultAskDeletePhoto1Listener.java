/*
 * Dialog click listener that calls deletePhoto1 on the activity, whichever button it is attached
 * to.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * 确认删除照片1
 */
final class ConsultAskDeletePhoto1Listener implements DialogInterface.OnClickListener {
	final ConsultAskActivity activity;

	ConsultAskDeletePhoto1Listener(ConsultAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.deletePhoto1();
	}
}
