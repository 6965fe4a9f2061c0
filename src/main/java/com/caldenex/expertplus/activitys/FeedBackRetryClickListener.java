/*
 * Retry button handler that starts a fresh full feedback load.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;

final class FeedBackRetryClickListener implements View.OnClickListener {
    final FeedBackActivity activity;
    FeedBackRetryClickListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public final void onClick(View v) {

        // An empty argument is not "more", so FeedBackLoadTask rebuilds the list.
        new FeedBackLoadTask(activity).execute("");
    }
}
