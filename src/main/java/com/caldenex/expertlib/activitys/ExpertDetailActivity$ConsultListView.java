package com.caldenex.expertlib.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

/**
 * A row showing one consult title and its detail text.
 */
public class ExpertDetailActivity$ConsultListView extends LinearLayout {
	private TextView titleView, detailView;
	final ExpertDetailActivity activity;

	public ExpertDetailActivity$ConsultListView(	ExpertDetailActivity activity1,	Context context, String title2, String detail2) {
		super(context);
		this.activity = activity1;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Not yet attached, getRootView() returns this layout itself, so the item layout is
		// inflated into this view. The lookups below then search within it.
		View view = inflater.inflate(LayoutIds.consult_list_item,	(ViewGroup) getRootView(), true);
		titleView = (TextView) view.findViewById(ViewIds.consult_title_text);
		titleView.setText(title2);
		detailView = (TextView) view.findViewById(ViewIds.consult_detail_text);
		detailView.setText(detail2);
	}

	public final void setTitleText(String title) {
		titleView.setText(title);
	}

	public final void setDetailText(String detail) {
		detailView.setText(detail);
	}
}
