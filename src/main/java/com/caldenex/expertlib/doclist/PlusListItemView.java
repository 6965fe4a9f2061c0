/*
 * A hospital row that inflates the plus item layout into itself and keeps four text views for
 * PlusListAdapter to fill. The level text goes into the view with id plusHospital, and the kind
 * text goes into plusDepartment.
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

final class PlusListItemView extends LinearLayout
{

    private TextView nameView;
    private TextView levelView;
    private TextView kindView;
    private TextView infoView;
    final PlusListAdapter adapter;

    public PlusListItemView(PlusListAdapter plusListAdapter, Context context)
    {
        super(context);
        adapter = plusListAdapter;
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // While unattached, getRootView returns this view, so the layout becomes its child and
        // inflate returns this view, which the lookups below search.
        View view = layoutinflater.inflate(LayoutIds.plusItem, (ViewGroup)getRootView(), true);
        nameView = (TextView)view.findViewById(ViewIds.plusName);
        levelView = (TextView)view.findViewById(ViewIds.plusHospital);
        kindView = (TextView)view.findViewById(ViewIds.plusDepartment);
        infoView = (TextView)view.findViewById(ViewIds.plusInfo);
    }

    public final void setName(String name)
    {
        nameView.setText(name);
    }

    public final void setLevel(String level)
    {
        levelView.setText(level);
    }

    public final void setKind(String kind)
    {
        kindView.setText(kind);
    }

    /**
     * PlusListAdapter passes the trimmed address here.
     */
    public final void setInfo(String info)
    {
        infoView.setText(info);
    }
}
