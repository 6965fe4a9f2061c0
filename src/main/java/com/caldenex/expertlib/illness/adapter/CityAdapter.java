package com.caldenex.expertlib.illness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.caldenex.expertlib.doc.catalog.CityDirectory;

/**
 * Provinces are the groups and their cities are the children. Everything is read from
 * CityDirectory by position, and the adapter keeps no data of its own.
 */
public final class CityAdapter extends BaseExpandableListAdapter {
    public Context context;

    public CityAdapter(Context context) {
        super();
        this.context = null;
        this.context = context;
    }
    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final Object getChild (int groupPosition,int childPosition) {
        return  CityDirectory.getCity(groupPosition, childPosition);
    }

    @Override
    public final long getChildId( int groupPosition,  int childPosition) {
        // Group 3, child 7 gives 307. Ids are unique only while every province has fewer than 100
        // cities, because group 2, child 107 also gives 307. hasStableIds depends on this.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public final View getChildView(int groupPosition,  int childPosition,  boolean isLastChild,  View convertView,  ViewGroup parent) {
        CityAdapter$CityView cityView;
        if (convertView == null) {
            cityView = new CityAdapter$CityView(this, this.context, CityDirectory.getCity(groupPosition, childPosition), childPosition, isLastChild);
        }else {
            cityView = (CityAdapter$CityView)convertView;
            cityView.setText(CityDirectory.getCity(groupPosition, childPosition));
            cityView.setLevelBackground(childPosition);
            if(isLastChild) {
                // 8 is View.GONE and 0 is View.VISIBLE. Both branches are needed because a
                // recycled last row must show its divider again.
                cityView.divider.setVisibility(8);
            }else {
                cityView.divider.setVisibility(0);
            }
        }
        return cityView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return CityDirectory.getCityCount(groupPosition);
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
        return CityDirectory.getProvince(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return CityDirectory.getProvinceCount();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * A recycled header is cast to ProvinceView, so convertView must come from this method.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CityAdapter$ProvinceView provinceView;
        if (convertView == null) {
            provinceView = new CityAdapter$ProvinceView(this, this.context, CityDirectory.getProvince(groupPosition));
        }else {
            provinceView = (CityAdapter$ProvinceView)convertView;
            provinceView.setText(CityDirectory.getProvince(groupPosition));
        }
        return provinceView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Reports non-empty even when CityDirectory has no provinces, so an attached empty view is not
     * shown.
     */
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

}
