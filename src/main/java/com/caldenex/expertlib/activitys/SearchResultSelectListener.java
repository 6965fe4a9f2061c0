/*
 * Records the id and name of the tapped disease in the search activity's lastId and keyword
 * fields. It then returns the id to the caller as the string extra "illID" with RESULT_OK and
 * finishes the activity.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择搜索结果中的疾病
 * 
 * 
 */
final class SearchResultSelectListener implements AdapterView.OnItemClickListener
{
    final ConsultExpertSearchActivity activity;

    SearchResultSelectListener(ConsultExpertSearchActivity consultexpertsearchactivity)
    {
        super();
        activity = consultexpertsearchactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.lastId = activity.searchModel.getId(i);
        activity.keyword = activity.searchModel.getName(i);

        // 将选中的疾病返回给专家咨询界面
        Intent intent = new Intent(activity, ConsultExpertActivity.class);
        // The id is sent as a string, so the receiver must read "illID" with getStringExtra.
        intent.putExtra("illID", String.valueOf(activity.lastId));
        // The caller receives the chosen disease through the intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
