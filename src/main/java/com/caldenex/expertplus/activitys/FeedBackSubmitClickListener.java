package com.caldenex.expertplus.activitys;

import android.view.View;

final class FeedBackSubmitClickListener implements View.OnClickListener {
    final FeedBackActivity activity;
    FeedBackSubmitClickListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    /**
     * Each click starts a new FeedBackLoadTask, because an AsyncTask runs only once.
     */
    @Override
    public final void onClick(View v) {

        new FeedBackLoadTask(activity).execute("");
    }
}
