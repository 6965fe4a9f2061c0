package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

/**
 * One row of the registration list. Each setter overwrites its field, so a recycled row shows only
 * the latest bind.
 */
final class PlusListItemView extends LinearLayout
{

    private TextView nameView;
    private TextView hospitalView;
    private TextView departmentView;
    private TextView infoView;
    final PlusListAdapter adapter;

    public PlusListItemView(PlusListAdapter plusListAdapter, Context context)
    {
        super(context);
        adapter = plusListAdapter;
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getRootView() is this view until the row is attached, so plusItem inflates into this row
        // and the ids below resolve within it.
        View view = layoutinflater.inflate(LayoutIds.plusItem, (ViewGroup)getRootView(), true);
        nameView = (TextView)view.findViewById(ViewIds.plusName);
        hospitalView = (TextView)view.findViewById(ViewIds.plusHospital);
        departmentView = (TextView)view.findViewById(ViewIds.plusDepartment);
        infoView = (TextView)view.findViewById(ViewIds.plusInfo);
    }

    public final void setName(String s)
    {
        nameView.setText(s);
    }

    public final void setHospital(String s)
    {
        hospitalView.setText(s);
    }

    public final void setDepartment(String s)
    {
        departmentView.setText(s);
    }

    public final void setInfo(String s)
    {
        infoView.setText(s);
    }
}
