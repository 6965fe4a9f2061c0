package com.caldenex.expertlib.illness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

/**
 * Province header inflated into this layout. The divider is looked up but left in its layout
 * state.
 */
public class CityAdapter$ProvinceView extends LinearLayout {
    private TextView textView;
    View divider;
    final CityAdapter owner;

    public CityAdapter$ProvinceView(final CityAdapter owner, Context context, String province) {
        super(context);
        this.owner = owner;
        // Inflate returns this unattached layout itself, so lookups on view search this header.
        View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutIds.provinceItem, ((ViewGroup)this.getRootView()), true);
        this.textView = (TextView)view.findViewById(ViewIds.provinceName);
        this.textView.setText(province);
        this.divider = view.findViewById(ViewIds.provinceDivider);
    }

    public final void setText(String province) {
        textView.setText(province);
    }
}
