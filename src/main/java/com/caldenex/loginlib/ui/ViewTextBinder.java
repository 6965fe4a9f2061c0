/*
 * On construction, sets a string resource on an activity's TextView, doing nothing if the id finds
 * no view.
 */
package com.caldenex.loginlib.ui;

import android.app.Activity;
import android.widget.TextView;

/**
 * 视图文字变换器.
 * 
 */
public final class ViewTextBinder {
	Activity activity = null;

	public ViewTextBinder(Activity activity, int id, int res_id) {
		this.activity = activity;
		TextView tv = (TextView) activity.findViewById(id);
		if (tv != null) {
			tv.setText(res_id);
		}
	}

}
