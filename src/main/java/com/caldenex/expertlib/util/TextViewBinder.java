/*
 * Sets the text of one TextView in an activity's current layout, either from a string resource id
 * or from a literal string; if the id is not found nothing happens, so the activity's content view
 * must be set first.
 */
package com.caldenex.expertlib.util;

import android.app.Activity;
import android.widget.TextView;

public final class TextViewBinder {
	Activity activity;

	public TextViewBinder(Activity activity, int textViewId, int resourceId) {
	    super();
	    this.activity = null;
	    this.activity = activity;
	    TextView tv = (TextView) activity.findViewById(textViewId);
	    if (tv != null) {
	        tv.setText(resourceId);
	    }
	}

	public TextViewBinder(Activity activity, int textViewId, String text) {
        super();
        this.activity = null;
        this.activity = activity;
        TextView tv = (TextView)activity.findViewById(textViewId);
        if(tv != null) {
            tv.setText(text);
        }
    }
}
