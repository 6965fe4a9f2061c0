/*
 * Click handler that opens the FAQ screen from the feedback screen.
 */
package com.caldenex.expertplus.activitys;

import android.content.Intent;
import android.view.View;

final class FeedBackFaqClickListener implements View.OnClickListener {
    final FeedBackActivity activity;
    FeedBackFaqClickListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public final void onClick(View arg0) {
        // The feedback activity is not finished, so pressing back on the FAQ screen returns to it.
        activity.startActivity(new Intent(activity, FAQActivity.class));

    }

}
