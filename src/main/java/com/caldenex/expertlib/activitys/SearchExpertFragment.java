package com.caldenex.expertlib.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.consult.HospitalDepartmentLoader;

/**
 * Shows the departments of the hospital named in the intent. Choosing a sub-department passes its
 * id and name to the listener.
 */
public class SearchExpertFragment extends Fragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	private View rootView;
	Context appContext;

	ExpandableListView departmentList = null;

	HospitalDepartmentLoader data = null;

	SearchExpertFragment$DepartmentAdapter adapter;

	private int selectedGroup = -1;// 用与进行判断是否同一分组

	String department;

	long hospitalId = 0;

	String hospitalName;

	private long selectedChildId;

	FrameLayout progressLayout = null;

	ExpertSelectListener listener;

	/**
	 * The adapter is attached only here, so the list stays empty until the department load calls
	 * this.
	 */
	static void access$1500(SearchExpertFragment fragment) {
		fragment.departmentList.setAdapter(fragment.adapter);
		fragment.departmentList.setVisibility(View.VISIBLE);
	}

	public final void setListener(ExpertSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// hospitalID falls back to 0 when the intent lacks it.
		this.hospitalId = getActivity().getIntent().getLongExtra("hospitalID",
				0);
		this.hospitalName = getActivity().getIntent()
				.getStringExtra("hospitalname");
		this.departmentList = (ExpandableListView) this.rootView
				.findViewById(ViewIds.aP);
		this.departmentList.setOnChildClickListener(this);
		this.departmentList.setOnGroupClickListener(this);

		// appContext is set in onCreateView, which runs before onActivityCreated, so it is
		// available here.
		this.data = new HospitalDepartmentLoader(appContext);

		this.adapter = new SearchExpertFragment$DepartmentAdapter(this);

		this.progressLayout = (FrameLayout) this.rootView
				.findViewById(ViewIds.aQ);
		new SearchExpertDepartmentLoadTask(this, (byte) 0).execute("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		// Same rule as the city picker: at most one group open, and -1 means none.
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
		this.departmentList.collapseGroup(this.selectedGroup);
		this.selectedChildId = this.data.getSubDepartmentId(groupPosition,
				childPosition);
		this.department = this.data.getSubDepartmentName(groupPosition,
				childPosition);

		// setListener must have been called before any child tap, or this throws.
		this.listener.onSelect(this.selectedChildId, this.department);
		StatService.onEvent(getActivity(), "SlidingExpertActivity",
				"点击科室列表页搜索专家");
		return false;
	}

}
