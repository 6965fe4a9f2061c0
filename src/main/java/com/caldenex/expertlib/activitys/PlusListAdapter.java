/*
 * Feeds PlusListActivity's list from activity.timeList. The row count follows scheduleItems, and
 * each row shows the date, weekday and half-day for its position. getItem returns null and the
 * item id is the position.
 */
package com.caldenex.expertlib.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class PlusListAdapter extends BaseAdapter {

	final PlusListActivity activity;
	
	Context context;
	
	public PlusListAdapter(PlusListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getCount() {
		// The row count follows timeList.scheduleItems, so the adapter must be notified after that
		// list changes.
		return activity.timeList.scheduleItems.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PlusListActivity.PlusListView view;
		// A new row view is built with an inner-class instance tied to the activity.
		if (convertView == null) {
			view = activity.new PlusListView(context, 
					activity.timeList.getDate(position), 
					activity.timeList.getWeekday(position), 
					activity.timeList.getHalfDay(position));
		} else {
			// A recycled row is assumed to be a PlusListView and has its three texts reset for the
			// new position, so no stale values remain.
			view = (PlusListActivity.PlusListView)convertView;
			view.setTitle(activity.timeList.getDate(position));
			view.setNote(activity.timeList.getWeekday(position));
			view.setDetail(activity.timeList.getHalfDay(position));
		}
		return view;
	}
	
}
