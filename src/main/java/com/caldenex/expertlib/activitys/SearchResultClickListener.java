/*
 * Copies the tapped entry of recentItems at position i into the search input, so the list this
 * listener is attached to must follow recentItems' order.
 */
package com.caldenex.expertlib.activitys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击，填充到搜索框
 * 
 * 
 */
final class SearchResultClickListener implements AdapterView.OnItemClickListener
{
    final ConsultExpertSearchActivity activity;

    SearchResultClickListener(ConsultExpertSearchActivity consultexpertsearchactivity)
    {
        super();
        activity = consultexpertsearchactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.searchInput.setText(activity.recentItems.get(i));
    }
}
