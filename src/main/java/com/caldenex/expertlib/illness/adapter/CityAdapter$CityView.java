package com.caldenex.expertlib.illness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

/**
 * One city row, inflated into this layout. The first city gets its own background, and the last
 * one hides its divider.
 */
public class CityAdapter$CityView extends LinearLayout {
    private TextView textView;
    View divider;
    LinearLayout container;
    final CityAdapter owner;

    public CityAdapter$CityView(final CityAdapter owner, Context context, String city, int cityPosition, boolean isLastChild) {
        super(context);
        this.owner = owner;
        // With attachToRoot true, inflate returns the root. An unattached view is its own root
        // view, so view is this layout.
        View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutIds.cityItem, ((ViewGroup)this.getRootView()), true);
        this.container = (LinearLayout)this.findViewById(ViewIds.cityItemLayout);
        this.divider = view.findViewById(ViewIds.cityItemDivider);
        this.divider.setVisibility(0);
        if (cityPosition == 0) {
            this.container.setBackgroundResource(DrawableIds.cityItemFirstBackground);
        }else {
            this.container.setBackgroundResource(DrawableIds.cityItemBackground);
        }
        if(isLastChild) {
            this.divider.setVisibility(8);
        }
        this.textView = (TextView)view.findViewById(ViewIds.cityItemName);
        this.textView.setText(city);
    }

    /**
     * Applies the same first-row rule as the constructor to recycled rows.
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
