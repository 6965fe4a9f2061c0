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
 * A row with title, date and detail text. getRootView is this unattached view, so the layout is
 * inflated into the row itself.
 */
public class PlusListActivity$PlusListView extends LinearLayout {

	private TextView titleView;

	private TextView dateView;

	private TextView detailView;

	public PlusListActivity$PlusListView(final PlusListActivity activity, Context context, String title,
			String date, String detail) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(LayoutIds.j,
				(ViewGroup) getRootView(), true);

		this.titleView = (TextView) rootView
				.findViewById(ViewIds.bO);
		this.titleView.setText(title);

		this.dateView = (TextView) rootView
				.findViewById(ViewIds.bP);
		this.dateView.setText(date);

		this.detailView = (TextView) rootView
				.findViewById(ViewIds.bN);
		this.detailView.setText(detail);
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	public final void setDetail(String detail) {
		this.detailView.setText(detail);
	}

	/**
	 * setNote writes to the same view as setDetail, so whichever runs last wins.
	 */
	public final void setNote(String note) {
		this.detailView.setText(note);
	}
}
