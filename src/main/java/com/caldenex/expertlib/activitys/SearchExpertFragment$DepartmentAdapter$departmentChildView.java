package com.caldenex.expertlib.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

public class SearchExpertFragment$DepartmentAdapter$departmentChildView extends
		LinearLayout {

	private TextView nameView;

	LinearLayout container;

	View divider;

	/**
	 * scheduleHeight 0 selects background DrawableIds.e and any other value selects d. The last
	 * child of a group hides its divider.
	 */
	public SearchExpertFragment$DepartmentAdapter$departmentChildView(SearchExpertFragment$DepartmentAdapter adapter,
			Context context, String name, int scheduleHeight, boolean isLastChild) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(LayoutIds.y,
				(ViewGroup) getRootView(), true);

		// Inflating with attach set returns this view, so looking up on this or on rootView finds
		// the same children.
		this.container = (LinearLayout) this
				.findViewById(ViewIds.aH);
		this.divider = rootView
				.findViewById(ViewIds.aF);
		this.divider.setVisibility(View.VISIBLE);

		if (scheduleHeight == 0) {
			this.container
					.setBackgroundResource(DrawableIds.e);
		} else {
			this.container
					.setBackgroundResource(DrawableIds.d);
		}
		if (isLastChild) {
			this.divider.setVisibility(View.GONE);
		}
		this.nameView = (TextView) rootView
				.findViewById(ViewIds.aI);
		this.nameView.setText(name);
	}

	/**
	 * Sets the divider both ways, because a recycled row may have been a last or a middle child
	 * before.
	 */
	static void access$800(SearchExpertFragment$DepartmentAdapter$departmentChildView view, boolean isLastChild) {
		if (isLastChild) {
			view.divider.setVisibility(View.GONE);
		} else {
			view.divider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies the constructor's background rule again for recycled rows.
	 */
	public final void setStyle(int scheduleHeight) {
		if (scheduleHeight == 0) {
			this.container
					.setBackgroundResource(DrawableIds.e);
		} else {
			this.container
					.setBackgroundResource(DrawableIds.d);
		}
	}

	public final void setName(String name) {
		this.nameView.setText(name);
	}
}
