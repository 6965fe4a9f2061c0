package com.caldenex.expertlib.activitys;

import android.view.View;

/**
 * 点击搜索按钮
 * 
 * 
 */
final class SearchButtonClickListener implements View.OnClickListener
{
    final ConsultExpertSearchActivity activity;

    SearchButtonClickListener(ConsultExpertSearchActivity consultexpertsearchactivity)
    {
        super();
        activity = consultexpertsearchactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // All paging logic lives in loadMore. This listener only forwards the click.
        activity.loadMore();
    }
}
