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
 * Group header showing one department name, inflated into the view itself. dividerView is kept but
 * not changed here.
 */
public class SearchExpertFragment$DepartmentAdapter$DepartmentView extends
			LinearLayout {

		private TextView nameView;

		View dividerView;

		public SearchExpertFragment$DepartmentAdapter$DepartmentView(SearchExpertFragment$DepartmentAdapter adapter, Context context,
				String name) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rootView = inflater.inflate(LayoutIds.x,
					(ViewGroup) getRootView(), true);
			this.nameView = (TextView) rootView
					.findViewById(ViewIds.az);
			this.nameView.setText(name);
			this.dividerView = rootView
					.findViewById(ViewIds.aG);

		}

		/**
		 * Used when a header is recycled for another group.
		 */
		public final void setName(String name) {
			this.nameView.setText(name);
		}
	}
