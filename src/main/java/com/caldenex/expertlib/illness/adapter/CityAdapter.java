/*
 * Feeds an ExpandableListView with provinces as groups and their cities as children, reading every
 * label and count on demand from the static CityDirectory, so the adapter keeps no list of its
 * own. The list asks getGroupCount and getChildrenCount, then getGroupView and getChildView for
 * each visible row; each builds a ProvinceView or CityView on first use and rebinds a recycled one
 * otherwise. CityView gives the first city of a province its own background and hides the divider
 * under the last city of a province.
 */
package com.caldenex.expertlib.illness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.catalog.CityDirectory;

public final class CityAdapter extends BaseExpandableListAdapter {
    /**
     * Context handed to each new row view so it can inflate its layout.
     */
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
        // Packs both positions into one id, for example group 2, child 5 gives 205; ids stay
        // distinct only while every province has fewer than 100 cities.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public final View getChildView(int groupPosition,  int childPosition,  boolean isLastChild,  View convertView,  ViewGroup parent) {
        CityView cityView;
        // With nothing to recycle, the constructor applies text, background and divider in one
        // step.
        if (convertView == null) {
            cityView = new CityView(this.context, CityDirectory.getCity(groupPosition, childPosition), childPosition, isLastChild);
        }else {
            // A recycled row still carries the text, background and divider state of the city it
            // showed before, so all three are reset below.
            cityView = (CityView)convertView;
            cityView.setText(CityDirectory.getCity(groupPosition, childPosition));
            cityView.setLevelBackground(childPosition);
            if(isLastChild) {
                // Both branches are needed because a recycled last row must show its divider
                // again.
                cityView.divider.setVisibility(View.GONE);
            }else {
                cityView.divider.setVisibility(View.VISIBLE);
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
        // The position serves as the id, so ids stay stable only while CityDirectory keeps its
        // province order.
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProvinceView provinceView;
        // Only the province label differs between groups, so a recycled view just needs its text
        // replaced.
        if (convertView == null) {
            provinceView = new ProvinceView(this.context, CityDirectory.getProvince(groupPosition));
        }else {
            provinceView = (ProvinceView)convertView;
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
     * One city row; divider and container are package-visible so getChildView can restyle a
     * recycled row without rebuilding it.
     */
    public class CityView extends LinearLayout {
        private TextView textView;
        View divider;
        LinearLayout container;

        public CityView(Context context, String city, int cityPosition, boolean isLastChild) {
            super(context);
            // A fresh view with no parent is its own root, so inflating with attach set to true
            // adds the layout as this view's child and returns this view; the lookups below search
            // that layout.
            View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.cityItem, ((ViewGroup)this.getRootView()), true);
            this.container = (LinearLayout)this.findViewById(ViewIds.cityItemLayout);
            this.divider = view.findViewById(ViewIds.cityItemDivider);
            // Visible by default, then hidden only when this is the last city of its province.
            this.divider.setVisibility(View.VISIBLE);
            // Position 0 is the first city under a province and gets the distinct first-row
            // background; every later city gets the ordinary one.
            if (cityPosition == 0) {
                this.container.setBackgroundResource(DrawableIds.cityItemFirstBackground);
            }else {
                this.container.setBackgroundResource(DrawableIds.cityItemBackground);
            }
            if(isLastChild) {
                this.divider.setVisibility(View.GONE);
            }
            this.textView = (TextView)view.findViewById(ViewIds.cityItemName);
            this.textView.setText(city);
        }

        /**
         * Same rule as the constructor, applied again to recycled rows whose position may have
         * changed.
         */
        public final void setLevelBackground(int cityPosition) {
            if (cityPosition == 0) {
                this.container.setBackgroundResource(DrawableIds.cityItemFirstBackground);
            }else {
                this.container.setBackgroundResource(DrawableIds.cityItemBackground);
            }
        }

        public final void setText(String city) {
            textView.setText(city);
        }
    }

    public class ProvinceView extends LinearLayout {
        private TextView textView;
        View divider;

        public ProvinceView(Context context, String province) {
            super(context);
            // Same inflate-into-self step as CityView, so the returned view is this ProvinceView.
            View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.provinceItem, ((ViewGroup)this.getRootView()), true);
            this.textView = (TextView)view.findViewById(ViewIds.provinceName);
            this.textView.setText(province);
            this.divider = view.findViewById(ViewIds.provinceDivider);
        }

        public final void setText(String province) {
            textView.setText(province);
        }
    }
}
