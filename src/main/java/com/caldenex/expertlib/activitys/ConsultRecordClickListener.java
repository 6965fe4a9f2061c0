/*
 * Opens the consult detail screen for the tapped consult record in the expert detail activity. It
 * logs an analytics event first, then passes the record's consult id along with the expert's id,
 * name, consult flag and plus flag as extras.
 */
package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

/**
 * 点击咨询记录查看详情
 * 
 * 
 */
final class ConsultRecordClickListener implements AdapterView.OnItemClickListener
{
    final ExpertDetailActivity activity;

    ConsultRecordClickListener(ExpertDetailActivity expertdetailactivity)
    {
        super();
        activity = expertdetailactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        StatService.onEvent(activity, "ExpertDetailActivity", "咨询记录列表点击");

        Intent intent = new Intent(activity, ConsultdetailActivity.class);
        // The adapter returns the id as a string that is parsed here. A non-numeric id throws
        // NumberFormatException and no screen is opened.
        intent.putExtra("consultID", Long.parseLong(activity.commentAdapter.getConsultId(i)));
        intent.putExtra("docID", activity.expertInfo.getId());
        intent.putExtra("docName", activity.expertInfo.getName());
        intent.putExtra("is_consult", activity.expertInfo.getIsConsult());
        intent.putExtra("is_plus", activity.expertInfo.getIsPlus());
        activity.startActivity(intent);
    }
}
