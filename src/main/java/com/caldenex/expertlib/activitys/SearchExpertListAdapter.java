/*
 * Supplies SearchExpertActivity's list with one SearchExpertItemView per entry in hospitalNames.
 * Each entry is cast to String, so the list must hold strings. getItemId returns 0 for every row,
 * and recycled rows are only relabelled.
 */
package com.caldenex.expertlib.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class SearchExpertListAdapter extends BaseAdapter {
	
	final SearchExpertActivity activity;
	
	SearchExpertListAdapter(SearchExpertActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return activity.hospitalNames.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0L;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SearchExpertItemView view;
		if (convertView == null) {
			view = new SearchExpertItemView(this, activity, (String) activity.hospitalNames.get(position));
		} else {
			view = (SearchExpertItemView)convertView;
			view.setLabel((String) activity.hospitalNames.get(position));
		}
		return view;
	}

}
