/*
 * Runnable that hides the missed-appointment notice on the plus list screen; it changes a view, so
 * it must run on the UI thread.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;

/**
 * 隐藏爽约提示文本
 */
final class MyPlusHideBreakAppointmentTask implements Runnable {
	final MyPlusListActivity activity;
	MyPlusHideBreakAppointmentTask(
			MyPlusListActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void run() {
        activity.breakAppointmentText
                .setVisibility(View.GONE);
    }

}
