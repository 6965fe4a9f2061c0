/*
 * One row of the doctor list: it inflates the row layout into itself, keeps references to its text
 * and image views, and exposes setters that DoctorListAdapter calls on every bind. The avatar is
 * loaded through the adapter's shared ImageLoader, display options and fade listener, and the
 * booking label opens the plus list screen for this row's doctor through PlusListClickListener.
 */
package com.caldenex.expertlib.illness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

final class DoctorItemView extends LinearLayout {
    /**
     * Source of the image loader settings and of the context PlusListClickListener starts its
     * activity from.
     */
    final DoctorListAdapter adapter;

    private TextView nameView;
    private TextView titleView;
    private TextView hospitalView;
    private TextView requirementValue;
    private TextView summaryView;
    private TextView bookingView;
    private ImageView avatarView;
    private TextView hiddenView;
    private View requirementRow;

    public DoctorItemView(DoctorListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
        // With no parent this view is its own root, so the row layout is attached as its child and
        // the returned view is this row.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.doctorListItem, ((ViewGroup)this.getRootView()), true);
        this.requirementRow = view.findViewById(ViewIds.requirementRow);
        this.nameView = (TextView)view.findViewById(ViewIds.doctorName);
        this.hospitalView = (TextView)view.findViewById(ViewIds.doctorHospital);
        this.titleView = (TextView)view.findViewById(ViewIds.doctorTitle);
        this.summaryView = (TextView)view.findViewById(ViewIds.doctorSummary);
        this.requirementValue = (TextView)view.findViewById(ViewIds.doctorRequirement);
        this.bookingView = (TextView)view.findViewById(ViewIds.bookingButton);
        this.avatarView = (ImageView)view.findViewById(ViewIds.doctorAvatar);
        this.hiddenView = (TextView)view.findViewById(ViewIds.doctorHiddenText);
        // This text view starts hidden and none of the setters here show it.
        this.hiddenView.setVisibility(View.GONE);
    }

    public final void setAvatar(String avatarUrl) {
        this.adapter.imageLoader.displayImage(avatarUrl, this.avatarView, this.adapter.displayOptions, this.adapter.listener);
    }

    /**
     * A new listener is set on every bind so a recycled row opens the plus list for its current
     * doctor rather than the previous one; when booking is off the label is simply hidden.
     */
    public final void setBooking(boolean hasBooking, String doctorName, long doctorId) {
        if(hasBooking) {
            this.bookingView.setVisibility(View.VISIBLE);
            this.bookingView.setText("可挂号");
            this.bookingView.setOnClickListener(new PlusListClickListener(this, doctorId, doctorName));
        }else {
            this.bookingView.setVisibility(View.GONE);
        }
    }

    public final void setHospital(String hospitalName) {
        this.hospitalView.setText(hospitalName);
    }

    public final void setName(String doctorName) {
        this.nameView.setText(doctorName);
    }

    public final void setRequirement(String requirementText) {
        // An empty string hides both the value and its row; the text is set with its fixed prefix
        // either way, and a null requirement throws here.
        if(requirementText.equals("")) {
            this.requirementValue.setVisibility(View.GONE);
            this.requirementRow.setVisibility(View.GONE);
        } else {
            this.requirementValue.setVisibility(View.VISIBLE);
            this.requirementRow.setVisibility(View.VISIBLE);
        }
        this.requirementValue.setText("挂号要求：" + requirementText);
    }

    public final void setSummary(String summaryText) {
        this.summaryView.setText(summaryText);
    }

    public final void setTitle(String titleText) {
        this.titleView.setText(titleText);
    }
}
