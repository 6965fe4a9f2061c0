package com.caldenex.expertlib.activitys;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.caldenex.expertlib.doc.model.DepartmentGroup;

/**
 * Reads straight from the fragment's data: groups are departments and children are their
 * sub-departments.
 */
public final class SearchExpertFragment$DepartmentAdapter implements
			ExpandableListAdapter, ExpandableListView.OnChildClickListener {

		public SearchExpertFragment$DepartmentAdapter(SearchExpertFragment fragment) {
			this.fragment = fragment;
		}

		final SearchExpertFragment fragment;

		@Override
		public final boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public final Object getChild(int groupPosition, int childPosition) {
			return fragment.data.getSubDepartmentName(groupPosition, childPosition);
		}

		@Override
		public final long getChildId(int groupPosition, int childPosition) {
			return fragment.data.getSubDepartmentId(groupPosition, childPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			SearchExpertFragment$DepartmentAdapter$departmentChildView child;
			if (convertView == null) {
				// childPosition is passed as scheduleHeight, so only the first child of each group
				// gets background e.
				child = new SearchExpertFragment$DepartmentAdapter$departmentChildView(this, fragment.appContext,
						fragment.data.getSubDepartmentName(groupPosition, childPosition), childPosition,
						isLastChild);
			} else {
				// A recycled row may come from any position, so name, style and divider must all
				// be reset.
				child = (SearchExpertFragment$DepartmentAdapter$departmentChildView) convertView;
				child.setName(fragment.data.getSubDepartmentName(groupPosition,
						childPosition));
				child.setStyle(childPosition);
				SearchExpertFragment$DepartmentAdapter$departmentChildView.access$800(child, isLastChild);
			}

			return child;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			// Needs the departments to be loaded, which holds once access$1500 has attached this
			// adapter.
			return ((DepartmentGroup) fragment.data.departments.get(groupPosition)).subDepartments.size();

		}

		@Override
		public final long getCombinedChildId(long groupId, long childId) {
			return 0;
		}

		@Override
		public final long getCombinedGroupId(long groupId) {
			return 0;
		}

		@Override
		public final Object getGroup(int groupPosition) {
			return fragment.data.getDepartmentName(groupPosition);
		}

		@Override
		public final int getGroupCount() {
			return fragment.data.departments.size();
		}

		@Override
		public final long getGroupId(int groupPosition) {
			// The group id is just its position.
			return groupPosition;
		}

		@Override
		public final View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			SearchExpertFragment$DepartmentAdapter$DepartmentView group;
			if (convertView == null) {
				group = new SearchExpertFragment$DepartmentAdapter$DepartmentView(this, fragment.appContext, fragment.data
						.getDepartmentName(groupPosition));
			} else {
				group = (SearchExpertFragment$DepartmentAdapter$DepartmentView) convertView;
				group.setName(fragment.data.getDepartmentName(groupPosition));
			}

			return group;
		}

		@Override
		public final boolean hasStableIds() {
			return true;
		}

		@Override
		public final boolean isChildSelectable(int groupPosition,
				int childPosition) {
			return true;
		}

		@Override
		public final boolean isEmpty() {
			return false;
		}

		@Override
		public final void onGroupCollapsed(int groupPosition) {
		}

		@Override
		public final void onGroupExpanded(int groupPosition) {
		}

		/**
		 * Observers are not kept, so data changes reach the list only by setting the adapter
		 * again.
		 */
		@Override
		public final void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public final void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public final boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			return false;
		}
	}
