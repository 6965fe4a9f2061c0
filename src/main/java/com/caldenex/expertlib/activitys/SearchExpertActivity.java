/*
 * Lets the user pick a province and city from an expandable list and then a hospital, and opens
 * SlidingExpertActivity for that hospital. cityList uses CityAdapter and resultList uses
 * SearchExpertListAdapter; the two views swap visibility. A city click fills hospitals and
 * hospitalNames and shows resultList, and Back brings cityList back. onGroupClick keeps one group
 * open at a time through selectedGroup. onItemClick reads the province, city and hospitals that
 * onChildClick set, so a child click must come first.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.doc.catalog.CityDirectory;
import com.caldenex.expertlib.doc.catalog.HospitalDirectory;
import com.caldenex.expertlib.doc.model.HospitalInfo;
import com.caldenex.expertlib.illness.adapter.CityAdapter;
import com.caldenex.expertlib.util.TextViewBinder;

import java.util.ArrayList;
import java.util.List;

public class SearchExpertActivity extends Activity implements
		AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {
	ListView resultList;

	/**
	 * HospitalInfo objects for the last chosen city; onItemClick indexes this list by row
	 * position.
	 */
	private List hospitals;

	private SearchExpertListAdapter hospitalAdapter;

	private String hospitalName;

	ExpandableListView cityList = null;

	private CityAdapter cityAdapter = null;

	private String province = "";

	private String city = "";

	/**
	 * -1 means no group is open.
	 */
	private int selectedGroup = -1;// 用与进行判断是否同一分组

	/**
	 * Rebuilt from hospitals on each city click, in the same order, so entry i names
	 * hospitals.get(i).
	 */
	List hospitalNames = new ArrayList();

	private long hospitalId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.k);
		AppContext.register(this);
		new TextViewBinder( this, ViewIds.cz, ResStrings.V);
		((Button) findViewById(ViewIds.k)).setOnClickListener(new SearchExpertBackClickListener(this));
		this.cityList = (ExpandableListView) findViewById(ViewIds.aa);
		this.cityAdapter = new CityAdapter(this);
		this.cityList.setAdapter(this.cityAdapter);
		this.cityList.setOnChildClickListener(this);
		this.cityList.setOnGroupClickListener(this);

		this.resultList = (ListView) findViewById(ViewIds.ay);
		this.hospitalAdapter = new SearchExpertListAdapter(this);
		this.resultList.setAdapter(this.hospitalAdapter);
		this.resultList.setOnItemClickListener(this);
	}

	/**
	 * ExpandListView 一级菜单点击事件
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// If nothing is open, the tapped group expands. Tapping the open group collapses it and
		// resets selectedGroup to -1; tapping another group collapses the old one first. Returning
		// true stops the list's own toggle.
		if (this.selectedGroup == -1) {
			this.cityList.expandGroup(groupPosition);
			this.cityList.setSelectedGroup(groupPosition);
			this.selectedGroup = groupPosition;
		} else if (this.selectedGroup == groupPosition) {
			this.cityList.collapseGroup(this.selectedGroup);
			this.selectedGroup = -1;
		} else {
			this.cityList.collapseGroup(this.selectedGroup);
			this.cityList.expandGroup(groupPosition);
			this.cityList.setSelectedGroup(groupPosition);
			selectedGroup = groupPosition;
		}
		return true;
	}

	/**
	 * ExpandableListView 二级菜单点击事件 根据城市获取医院列表
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		this.province = CityDirectory.getProvince(groupPosition);
		this.city = CityDirectory.getCity(groupPosition, childPosition);
		// When the city name equals its province name, the whole province is searched; otherwise
		// only that city within the province.
		if (this.city.equals(this.province)) {
			this.hospitals = HospitalDirectory.getHospitalsByProvince(this.province);

		} else {
			this.hospitals = HospitalDirectory.getHospitalsByCity(this.city,
					this.province);

		}

		this.hospitalNames.clear();
		for (int i = 0; i < this.hospitals.size(); i++) {
			this.hospitalNames
					.add(((HospitalInfo) this.hospitals.get(i)).getName());
		}
		// Attaching the adapter again and notifying it refreshes the rows before cityList is
		// hidden.
		this.resultList.setAdapter(this.hospitalAdapter);
		this.hospitalAdapter.notifyDataSetChanged();
		this.resultList.setVisibility(View.VISIBLE);
		this.cityList.setVisibility(View.GONE);

		// Returning false leaves the list's default child-click handling in place.
		return false;
	}

	/**
	 * ListView点击事件 根据医院id，获取医院科室 Item点击事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// hospitals is indexed directly by position. The chosen id and name go to
		// SlidingExpertActivity as extras, together with province and city.
		this.hospitalId = ((HospitalInfo) this.hospitals.get(position)).getId();
		this.hospitalName = ((HospitalInfo) this.hospitals.get(position))
				.getName();
		Intent intent = new Intent(SearchExpertActivity.this,
				SlidingExpertActivity.class);
		intent.putExtra("province", this.province);
		intent.putExtra("city", this.city);
		intent.putExtra("hospitalID", this.hospitalId);
		intent.putExtra("hospitalname", this.hospitalName);
		startActivity(intent);
		StatService.onEvent(this, "SearchExpertActivity", this.province + this.city);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from the hospital list returns to the city list and consumes the key. Back from
			// the city list finishes the activity and still passes the key to the default handler.
			if (this.resultList.isShown()) {
				this.cityList.setVisibility(View.VISIBLE);
				this.resultList.setVisibility(View.GONE);
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
