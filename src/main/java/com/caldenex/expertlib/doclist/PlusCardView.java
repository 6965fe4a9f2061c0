/*
 * A doctor card built on the doctor item layout, in which the specialty slot shows the
 * registration requirement and the reply count slot is hidden. DoctorCardAdapter creates and
 * rebinds it, and avatars load through that adapter's shared loader, options and listener. When
 * the doctor accepts registrations, the button opens PlusListActivity through a
 * PlusCardClickListener bound to the doctor's id and name.
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;

final class PlusCardView extends LinearLayout {
    private TextView nameView;
    private TextView hospitalView;
    private TextView departmentView;
    private ImageView avatarView;
    private View divider;
    private TextView requirementView;
    private TextView consultButton;
    private TextView titleView;
    private TextView extraView;
    final DoctorCardAdapter adapter;

    public PlusCardView(DoctorCardAdapter cardAdapter, Context context) {
        super(context);
        this.adapter = cardAdapter;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getRootView returns this unattached view, so the layout is added as this view's child
        // and the lookups search it.
        View view = inflater.inflate(LayoutIds.doctorItem,
                (ViewGroup) getRootView(), true);
        divider = view.findViewById(ViewIds.specialtyDivider);
        nameView = (TextView) view.findViewById(ViewIds.doctorName);
        hospitalView = (TextView) view.findViewById(ViewIds.doctorHospital);
        departmentView = (TextView) view.findViewById(ViewIds.doctorDepartment);
        titleView = (TextView) view.findViewById(ViewIds.doctorTitle);
        requirementView = (TextView) view.findViewById(ViewIds.doctorSpecialty);
        consultButton = (TextView) view.findViewById(ViewIds.doctorAction);
        avatarView = (ImageView) view.findViewById(ViewIds.doctorAvatar);
        extraView = (TextView) view.findViewById(ViewIds.doctorReplyCount);
        // This card never shows the reply count, so its slot is hidden once here and no setter
        // shows it again.
        extraView.setVisibility(View.GONE);
    }

    public final void loadAvatar(String url) {
        adapter.imageLoader.displayImage(url, avatarView, adapter.displayOptions, adapter.loadListener);
    }

    public final void setConsultButton(boolean canConsult, String docName, long id) {
        // Each bind installs a fresh listener, so a recycled card registers for the doctor now
        // shown; a GONE button keeps its old listener but cannot be clicked.
        if (canConsult == true) {
            consultButton.setVisibility(View.VISIBLE);
            consultButton.setText("可挂号");
            consultButton.setOnClickListener(new PlusCardClickListener(this, id, docName));
        } else {
            consultButton.setVisibility(View.GONE);
        }
    }

    public final void setName(String name) {
        nameView.setText(name);
    }

    public final void setHospital(String hospital) {
        hospitalView.setText(hospital);
    }

    public final void setDepartment(String department) {
        departmentView.setText(department);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setRequirement(String requirement) {
        // requirement must be non-null. An empty one hides the text and its divider, while the
        // prefixed text is still set.
        if (requirement.equals("")) {
            requirementView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            requirementView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        requirementView.setText("挂号要求：" + requirement);
    }

}
