/*
 * A LinearLayout that fills one doctor card for DoctorCardAdapter. The constructor inflates the
 * card layout into this view and caches its child views, and the setters each write one field.
 * loadPhoto uses the adapter's image loader, display options and listener. setRegisterButton wires
 * DoctorClickListener, which later reads the adapter's context through this card. A card can be
 * rebound to another doctor by calling the setters again.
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

final class DoctorCardView extends LinearLayout {
	private View requireDivider;
	/**
	 * Package-private so DoctorClickListener can reach the adapter's context through the card that
	 * owns it.
	 */
	final DoctorCardAdapter adapter;
	private TextView doctorName;
	private TextView doctorTitle;
	private TextView hospitalName;
	private TextView departmentName;// 科室名
	private TextView registerRequirement;// 挂号要求
	private TextView registerButton;
	private ImageView photo;
	private TextView hiddenText;

	public DoctorCardView(DoctorCardAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This view has no parent yet, so getRootView() returns this view itself. The layout is
		// therefore attached as this view's children, and inflate returns this same view, which
		// the lookups below search.
		View view = layoutInflater.inflate(LayoutIds.doctorItem,
				(ViewGroup) this.getRootView(), true);

		requireDivider = view.findViewById(ViewIds.requireDivider);
		doctorName = (TextView) view.findViewById(ViewIds.doctorName);
		doctorTitle = (TextView) view.findViewById(ViewIds.doctorTitle);
		hospitalName = (TextView) view.findViewById(ViewIds.hospitalName);
		departmentName = (TextView) view
				.findViewById(ViewIds.departmentName);
		registerRequirement = (TextView) view
				.findViewById(ViewIds.registerRequirement);
		registerButton = (TextView) view.findViewById(ViewIds.registerButton);
		photo = (ImageView) view
				.findViewById(ViewIds.doctorPhoto);
		hiddenText = (TextView) view.findViewById(ViewIds.hiddenText);
		// The hidden text starts gone, and no method in this class makes it visible again.
		hiddenText.setVisibility(View.GONE);
	}

	/**
	 * 设置医生头像
	 * 
	 * @param photoUrl
	 */
	public final void loadPhoto(String photoUrl) {
		System.out.println("----photoUrl---" + photoUrl);

		// Every card shares the adapter's loader, display options and listener, so all photos load
		// with the same settings.
		adapter.imageLoader.displayImage(photoUrl, photo, adapter.displayOptions, adapter.listener);
	}

	/**
	 * 设置是否可以挂号
	 */
	public final void setRegisterButton(boolean isChecked, String name,
			long docId) {
		// When false, the button is only hidden. A listener set by an earlier call stays attached
		// to it.
		if (isChecked) {
			registerButton.setVisibility(View.VISIBLE);
			registerButton.setText("可挂号");
			// A new listener is created on each call and captures this docId and name, so a reused
			// card sends clicks for the doctor most recently bound.
			registerButton.setOnClickListener(new DoctorClickListener(this,
					docId, name));
		} else {
			registerButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置医生姓名
	 */
	public final void setDoctorName(String doctorName) {
		this.doctorName.setText(doctorName);
	}

	/**
	 * 设置职称
	 */
	public final void setDoctorTitle(String title) {
		doctorTitle.setText(title);
	}

	/**
	 * 设置医院
	 */
	public final void setHospitalName(String hospitalName) {
		this.hospitalName.setText(hospitalName);
	}

	/**
	 * 设置科室
	 */
	public final void setDepartmentName(String departmentName) {
		this.departmentName.setText(departmentName);
	}

	/**
	 * 设置挂号要求
	 */
	public final void setRegisterRequirement(String registerRequirement) {
		// The argument must not be null, because equals is called on it. An empty string hides
		// both the requirement text and its divider.
		if (registerRequirement.equals("")) {
			this.registerRequirement.setVisibility(View.GONE);
			requireDivider.setVisibility(View.GONE);
		} else {
			this.registerRequirement.setVisibility(View.VISIBLE);
			requireDivider.setVisibility(View.VISIBLE);
		}
		// The text is set even when hidden. For example, "周一" is shown as "挂号要求：周一", and "" sets
		// just the prefix on a gone view.
		this.registerRequirement.setText("挂号要求：" + registerRequirement);
	}

}
