/*
 * Hides the soft keyboard tied to the feedback input field whenever the list's scroll state
 * changes.
 */
package com.caldenex.expertplus.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 滚动列表时隐藏软键盘
 */
final class FeedBackScrollListener implements AbsListView.OnScrollListener {
    final FeedBackActivity activity;
    FeedBackScrollListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    /**
     * Left empty because only scroll state changes matter, not each position update.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input field's window token, so the field must be attached to a window;
        // HIDE_NOT_ALWAYS leaves a keyboard that was force-shown.
        imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
