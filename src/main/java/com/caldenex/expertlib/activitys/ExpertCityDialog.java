/*
 * Shows provinces as expandable groups and their cities as children. Tapping a city records the
 * province and city in static fields, clears waitingForSelection and closes the dialog. Group taps
 * are handled here rather than by the list, so at most one province is expanded at a time. The
 * static fields keep the last choice after the dialog is dismissed and are shared by every
 * instance.
 */
package com.caldenex.expertlib.activitys;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.catalog.CityDirectory;
import com.caldenex.expertlib.illness.adapter.CityAdapter;

/**
 * 所有城市选择对话框
 * 
 * 
 */
public final class ExpertCityDialog extends Dialog
        implements
            android.widget.ExpandableListView.OnChildClickListener,
            android.widget.ExpandableListView.OnGroupClickListener
{
    /**
     * Static, so one choice is shared across all dialogs and survives dismissal.
     */
    public static String selectedProvince = "";
    public static String selectedCity = "";
    ExpandableListView listView = null;
    CityAdapter adapter = null;
    Context context = null;
    /**
     * -1 means no group is expanded. Otherwise it holds the index of the single expanded group.
     */
    private int selectedGroup = -1;

    /**
     * 城市列表是否正在等待选择城市
     */
    public boolean waitingForSelection = true;

    public ExpertCityDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j,
            long l)
    {
        // The group position i and child position j are passed unchanged to CityDirectory.
        selectedProvince = CityDirectory.getProvince(i);
        selectedCity = CityDirectory.getCity(i, j);
        // Only a child tap clears this flag, so a dialog closed any other way leaves it true.
        waitingForSelection = false;
        dismiss();
        return true;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(LayoutIds.cityDialog);
        setTitle(ResStrings.cityDialogTitle);

        listView = (ExpandableListView) findViewById(ViewIds.cityList);
        listView.setGroupIndicator(null);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int i = displaymetrics.widthPixels;
        float f = displaymetrics.density;
        // Converts dp to pixels with rounding. For example, with a width of 1080 and a density of
        // 2, the bounds are 1080 - 140 = 940 and 1080 - 20 = 1060.
        listView.setIndicatorBounds(i - (int) (0.5F + 70F * f), i - (int) (0.5F + 10F * f));

        adapter = new CityAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i,
            long l)
    {
        // There are three cases: nothing open expands i; tapping the open group collapses it;
        // tapping another group collapses the old one first. Returning true consumes the click, so
        // the list's own expand and collapse do not also run.
        if (selectedGroup == -1)
        {
            listView.expandGroup(i);
            listView.setSelectedGroup(i);
            selectedGroup = i;
        } else if (selectedGroup == i)
        {
            listView.collapseGroup(selectedGroup);
            selectedGroup = -1;
        } else
        {
            listView.collapseGroup(selectedGroup);
            listView.expandGroup(i);
            listView.setSelectedGroup(i);
            selectedGroup = i;
        }
        return true;
    }
}
