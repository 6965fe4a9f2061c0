/*
 * A doctor row that inflates the doctor item layout into itself and exposes setters for its texts,
 * avatar and consult button. Avatars load through the image loader, options and listener held by
 * its ConsultDoctorAdapter. When the doctor can be consulted, the button gets a
 * ConsultClickListener bound to that doctor's id and name, which opens the doctor detail screen.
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

final class DoctorItemView extends LinearLayout {
    private TextView nameView;
    private TextView hospitalView;
    private TextView departmentView;
    private TextView titleView;
    private TextView specialtyView;
    private TextView replyCountView;
    private ImageView avatarView;
    private View divider;
    private TextView consultButton;
    final ConsultDoctorAdapter adapter;

    public DoctorItemView(ConsultDoctorAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Before it is attached, getRootView returns this view itself, so attachToRoot true adds
        // the layout as this LinearLayout's child and returns this view, which the lookups below
        // search.
        View view = inflater.inflate(LayoutIds.doctorItem,
                (ViewGroup) getRootView(), true);
        divider = view.findViewById(ViewIds.specialtyDivider);
        nameView = (TextView) view.findViewById(ViewIds.doctorName);
        hospitalView = (TextView) view.findViewById(ViewIds.doctorHospital);
        departmentView = (TextView) view.findViewById(ViewIds.doctorDepartment);
        titleView = (TextView) view.findViewById(ViewIds.doctorTitle);
        specialtyView = (TextView) view.findViewById(ViewIds.doctorSpecialty);
        replyCountView = (TextView) view.findViewById(ViewIds.doctorReplyCount);
        consultButton = (TextView) view.findViewById(ViewIds.doctorAction);
        avatarView = (ImageView) view.findViewById(ViewIds.doctorAvatar);
    }

    public final void loadAvatar(String url) {
        adapter.imageLoader.displayImage(url, avatarView, adapter.displayOptions, adapter.loadListener);
    }

    public final void setConsultButton(boolean state, String docName, long docId) {
        // A new listener replaces the previous one at each bind, so a recycled row opens the
        // doctor it now shows; a hidden button keeps its old listener but cannot be clicked while
        // GONE.
        if (state == true) {
            consultButton.setVisibility(View.VISIBLE);
            consultButton.setText("可咨询");
            consultButton.setOnClickListener(new ConsultClickListener(this, docId, docName));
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

    public final void setSpecialty(String specialty) {
        // specialty must be non-null. An empty string hides both the text and its divider, and the
        // prefixed text is set either way.
        if (specialty.equals("")) {
            specialtyView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            specialtyView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        specialtyView.setText("擅长：" + specialty);
    }

    public final void setReplyCount(String replyCount) {
        // The count is wrapped in a fixed prefix and suffix, for example "12" becomes 已回复:12条.
        replyCountView.setText("已回复:" + replyCount + "条");
    }
}
