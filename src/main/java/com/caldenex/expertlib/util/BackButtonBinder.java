/*
 * Makes a view in the activity's current layout call finish when clicked; if the id is not found
 * there, nothing is bound.
 */
package com.caldenex.expertlib.util;

import android.app.Activity;
import android.view.View;

public final class BackButtonBinder {
    Activity activity;

    public BackButtonBinder(Activity activity, int backButtonId) {
        this.activity = null;
        this.activity = activity;
        View backButton = activity.findViewById(backButtonId);
        if (backButton != null) {
            backButton.setOnClickListener(new FinishClickListener(this));
        }

    }
}
