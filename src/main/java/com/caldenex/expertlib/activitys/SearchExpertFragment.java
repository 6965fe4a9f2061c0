/*
 * Shows a hospital's departments as a two-level expandable list and reports a chosen
 * sub-department to an ExpertSelectListener. onCreateView inflates rootView and keeps the
 * application context. Then onActivityCreated reads hospitalID and hospitalname from the host
 * intent, creates a HospitalDepartmentLoader and a DepartmentAdapter, and starts
 * SearchExpertDepartmentLoadTask. The list gets its adapter only in updateDepartments.
 * DepartmentAdapter reads groups and children straight from the loader and builds or reuses
 * DepartmentView and DepartmentChildView rows. setListener must be called before any child click,
 * since onChildClick calls the listener directly.
 */
package com.caldenex.expertlib.activitys;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.consult.HospitalDepartmentLoader;
import com.caldenex.expertlib.doc.model.DepartmentGroup;

public class SearchExpertFragment extends Fragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	private View rootView;
	/**
	 * Application context taken in onCreateView; it is passed to the loader and to every row view.
	 */
	Context appContext;

	ExpandableListView departmentList = null;

	HospitalDepartmentLoader data = null;

	DepartmentAdapter adapter;

	private int selectedGroup = -1;// 用与进行判断是否同一分组

	String department;

	long hospitalId = 0;

	String hospitalName;

	/**
	 * Id of the last clicked sub-department, reported to listener.onSelect together with its name.
	 */
	private long selectedChildId;

	FrameLayout progressLayout = null;

	ExpertSelectListener listener;

	/**
	 * Attaches adapter and shows departmentList; until then the list has no adapter and asks the
	 * loader for nothing.
	 */
	static void updateDepartments(SearchExpertFragment fragment) {
		fragment.departmentList.setAdapter(fragment.adapter);
		fragment.departmentList.setVisibility(View.VISIBLE);
	}

	public final void setListener(ExpertSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// hospitalID falls back to 0, and hospitalname is null when the host intent lacks them.
		this.hospitalId = getActivity().getIntent().getLongExtra("hospitalID",
				0);
		this.hospitalName = getActivity().getIntent()
				.getStringExtra("hospitalname");
		// rootView already exists here, because onCreateView runs before onActivityCreated.
		this.departmentList = (ExpandableListView) this.rootView
				.findViewById(ViewIds.aP);
		this.departmentList.setOnChildClickListener(this);
		this.departmentList.setOnGroupClickListener(this);

		this.data = new HospitalDepartmentLoader(appContext);

		this.adapter = new DepartmentAdapter();

		this.progressLayout = (FrameLayout) this.rootView
				.findViewById(ViewIds.aQ);
		new SearchExpertDepartmentLoadTask(this).execute("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root params are not resolved against container.
		this.rootView = inflater.inflate(LayoutIds.w, null);
		this.appContext = getActivity().getApplicationContext();
		return this.rootView;
	}

	/**
	 * ExpandListView 一级菜单点击事件
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// selectedGroup tracks the single open group. The first tap expands a group, tapping the
		// open group collapses it, and tapping another group swaps them. Returning true suppresses
		// the list's own toggle.
		if (this.selectedGroup == -1) {
			this.departmentList.expandGroup(groupPosition);
			this.departmentList.setSelectedGroup(groupPosition);
			this.selectedGroup = groupPosition;
		} else if (this.selectedGroup == groupPosition) {
			this.departmentList.collapseGroup(this.selectedGroup);
			this.selectedGroup = -1;
		} else {

			this.departmentList.collapseGroup(this.selectedGroup);
			this.departmentList.expandGroup(groupPosition);
			this.departmentList.setSelectedGroup(groupPosition);
			this.selectedGroup = groupPosition;

		}
		return true;
	}

	/**
	 * ExpandableListView 二级菜单点击事件 选择科室搜索专家
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The open group is collapsed and selectedGroup reset before reporting, so the list is
		// closed when the listener takes over.
		this.departmentList.collapseGroup(this.selectedGroup);
		this.selectedGroup = -1;
		this.selectedChildId = this.data.getSubDepartmentId(groupPosition,
				childPosition);
		this.department = this.data.getSubDepartmentName(groupPosition,
				childPosition);

		// The id and name come from the same group and child position. listener must already be
		// set through setListener.
		this.listener.onSelect(this.selectedChildId, this.department);
		StatService.onEvent(getActivity(), "SlidingExpertActivity",
				"点击科室列表页搜索专家");
		return false;
	}

	/**
	 * Reads every value live from fragment.data and keeps no copy of its own.
	 */
	public final class DepartmentAdapter implements
			ExpandableListAdapter, ExpandableListView.OnChildClickListener {

		public DepartmentAdapter() {
			this.fragment = SearchExpertFragment.this;
		}

		final SearchExpertFragment fragment;

		@Override
		public final boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public final Object getChild(int groupPosition, int childPosition) {
			// Children are shown by sub-department name; their ids come from the loader, while
			// group ids are plain positions.
			return fragment.data.getSubDepartmentName(groupPosition, childPosition);
		}

		@Override
		public final long getChildId(int groupPosition, int childPosition) {
			return fragment.data.getSubDepartmentId(groupPosition, childPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			DepartmentChildView child;
			// A fresh row gets its background and divider from the constructor. A recycled row may
			// come from any position, so its name, background and divider are all reset here.
			if (convertView == null) {
				// Only the first child of each group gets background e.
				child = new DepartmentChildView(this, fragment.appContext,
						fragment.data.getSubDepartmentName(groupPosition, childPosition), childPosition,
						isLastChild);
			} else {
				child = (DepartmentChildView) convertView;
				child.setName(fragment.data.getSubDepartmentName(groupPosition,
						childPosition));
				child.setStyle(childPosition);
				DepartmentChildView.updateDivider(child, isLastChild);
			}

			return child;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			// Needs the departments to be loaded, which holds once updateDepartments has attached this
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
			return groupPosition;
		}

		@Override
		public final View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			DepartmentView group;
			// A recycled convertView is cast to DepartmentView, the only type getGroupView
			// returns.
			if (convertView == null) {
				group = new DepartmentView(this, fragment.appContext, fragment.data
						.getDepartmentName(groupPosition));
			} else {
				group = (DepartmentView) convertView;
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
			// Reports non-empty even before the groups load.
			return false;
		}

		@Override
		public final void onGroupCollapsed(int groupPosition) {
		}

		@Override
		public final void onGroupExpanded(int groupPosition) {
		}

		/**
		 * Observers are dropped, so the list sees new data only when the adapter is set again, as
		 * updateDepartments does.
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

		/**
		 * Group row whose layout, LayoutIds.x, is inflated straight into this view; only its name
		 * changes after construction.
		 */
		public class DepartmentView extends
				LinearLayout {

			private TextView nameView;

			View dividerView;

			public DepartmentView(DepartmentAdapter adapter, Context context,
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

			public final void setName(String name) {
				this.nameView.setText(name);
			}
		}

		public class DepartmentChildView extends
				LinearLayout {

			private TextView nameView;

			LinearLayout container;

			View divider;

			/**
			 * A position of 0 selects background DrawableIds.e and any other value selects d. The last
			 * child of a group hides its divider.
			 */
			public DepartmentChildView(DepartmentAdapter adapter,
					Context context, String name, int position, boolean isLastChild) {
				super(context);
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rootView = inflater.inflate(LayoutIds.y,
						(ViewGroup) getRootView(), true);

				// Looking up from this or from rootView gives the same result, since inflating
				// with attach set to true returns this view.
				this.container = (LinearLayout) this
						.findViewById(ViewIds.aH);
				this.divider = rootView
						.findViewById(ViewIds.aF);
				// The divider starts visible and is hidden below only for the last child.
				this.divider.setVisibility(View.VISIBLE);

				if (position == 0) {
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
			 * Recycled rows must set the divider in both directions, because a row that was last
			 * before may now sit mid-group.
			 */
			static void updateDivider(DepartmentChildView view, boolean isLastChild) {
				if (isLastChild) {
					view.divider.setVisibility(View.GONE);
				} else {
					view.divider.setVisibility(View.VISIBLE);
				}
			}

			/**
			 * Applies the constructor's background rule again when a row is recycled.
			 */
			public final void setStyle(int position) {
				if (position == 0) {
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
	}

}
