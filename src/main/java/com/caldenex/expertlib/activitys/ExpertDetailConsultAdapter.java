/*
 * List adapter that draws consult rows for ExpertDetailActivity by reading the title and date for
 * each position from the activity's commentAdapter.
 */
package com.caldenex.expertlib.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter whose rows come straight from the activity's commentAdapter. The row count follows the
 * size of that list.
 */
final class ExpertDetailConsultAdapter extends BaseAdapter
{
  final ExpertDetailActivity activity;
  Context context;

  public ExpertDetailConsultAdapter(ExpertDetailActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  public final int getCount()
  {
    return this.activity.commentAdapter.getCount();
  }

  public final Object getItem(int position)
  {
    // Rows are built from commentAdapter by position, so no item object is returned here.
    return null;
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // With no recycled view a new row is built. Otherwise the recycled ConsultListView gets the
    // new title, and its detail text is set to the date.
    if (convertView == null)
    {
      return new ExpertDetailActivity.ConsultListView(this.activity, this.context, this.activity.commentAdapter.getTitle(position), this.activity.commentAdapter.getDate(position));
    }
    ExpertDetailActivity.ConsultListView consultListView = (ExpertDetailActivity.ConsultListView)convertView;
    consultListView.setTitleText(this.activity.commentAdapter.getTitle(position));
    consultListView.setDetailText(this.activity.commentAdapter.getDate(position));
    return consultListView;
  }
}
