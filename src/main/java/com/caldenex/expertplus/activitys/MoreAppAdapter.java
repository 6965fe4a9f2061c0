/*
 * Binds the activity's app list to list rows, reusing a recycled MoreAppItemView when one is
 * passed in and creating one otherwise. It then fills in name, intro, icon and position for the
 * requested index.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

//应用列表适配器
final class MoreAppAdapter extends BaseAdapter{
	
	final MoreAppActivity activity;
	
	MoreAppAdapter(MoreAppActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return activity.appList.getCount();
	}

	@Override
	public final Object getItem(final int position) {
		// No item object is exposed; rows read their data from appList by position.
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return (long) position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		MoreAppItemView itemView;
		if (convertView == null) {
			itemView = new MoreAppItemView(activity, activity);
		}
		else {
			// The cast holds because this adapter only returns MoreAppItemView rows.
			itemView =(MoreAppItemView) convertView;
		}
		itemView.setAppName(activity.appList.getAppName(position));
		itemView.setIntro(activity.appList.getAppInfo(position));
		itemView.loadIcon(activity.appList.getAppIcon(position));
		// Binding the position also picks the button label, so a recycled row acts on its new
		// index.
		itemView.bindPosition(position);
		return itemView;
	}
}
