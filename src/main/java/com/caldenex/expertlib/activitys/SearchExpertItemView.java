/*
 * A list row that inflates the search item layout into itself and keeps its text view, so a
 * recycled row can be relabelled with setLabel without inflating again.
 */
package com.caldenex.expertlib.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

final class SearchExpertItemView extends LinearLayout {
	
	final SearchExpertListAdapter adapter;
	
	private TextView label;
	
	public SearchExpertItemView(SearchExpertListAdapter adapter, Context context, String label) {
		super(context);
		this.adapter = adapter;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no parent yet, getRootView returns this view, so attachToRoot adds the layout's
		// children to it and view is this same object.
		View view = inflater.inflate(LayoutIds.searchExpertItem, (ViewGroup)getRootView(), true);
		this.label = (TextView)view.findViewById(ViewIds.itemText);
		this.label.setText(label);
	}
	
	public final void setLabel(String label) {
		this.label.setText(label);
	}

}
