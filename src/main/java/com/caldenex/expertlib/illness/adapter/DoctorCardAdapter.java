package com.caldenex.expertlib.illness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f;
import com.caldenex.expertlib.doc.consult.ExpertPager;

/**
 * Binds ExpertPager entries to DoctorItemView2 cards by position. The constructor sets the data,
 * so getCount is usable once a non-null pager is passed.
 */
public final class DoctorCardAdapter extends BaseAdapter {
    public Context context;
    public ExpertPager doctorData;
    protected f imageLoader;
    d_2 displayOptions;
    com.a.a.b.a.d listener;

    public DoctorCardAdapter(Context context, ExpertPager doctorData) {
        super();
        this.doctorData = null;
        this.imageLoader = f.a();
        // Each image URI fades in only the first time it loads in the process.
        this.listener = new ImageFadeListener();
        this.context = context;
        this.doctorData = doctorData;

        this.displayOptions = new e_2().a(com.caldenex.expertlib.DrawableIds.avatarPlaceholder).b(com.caldenex.expertlib.DrawableIds.avatarPlaceholder)
                        .c(com.caldenex.expertlib.DrawableIds.avatarPlaceholder).a().b().a(new com.a.a.b.c.d()).c();
    }

    /**
     * Unlike DoctorListAdapter.setDoctorList, this refreshes the list itself.
     */
    public final void setDoctorData(ExpertPager doctors) {
        this.doctorData = doctors;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.doctorData.getCount();
    }

    @Override
    public final Object getItem(int index) {
        return Integer.valueOf(index);
    }

    /**
     * Item ids are doctor ids from the pager. hasStableIds keeps BaseAdapter's false, so nothing
     * relies on them staying stable.
     */
    @Override
    public final long getItemId(int index) {
        return doctorData.getId(index);
    }

    /**
     * A recycled card must be a DoctorItemView2 created here. All fields are rebound on every
     * call.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DoctorItemView2 itemView;
        if(convertView == null) {
            itemView = new DoctorItemView2(this, this.context);
        } else {
            itemView = (DoctorItemView2)convertView;
        }
        itemView.setDoctorName(this.doctorData.getName(position));
        itemView.setHospitalName(this.doctorData.getDepartment(position));
        itemView.setDoctorTitle(this.doctorData.getTitle(position));
        // Joined with a space. A null part appears as "null".
        itemView.setDepartmentName(doctorData.getTeach(position) + " " + this.doctorData.getSynopsis(position));
        itemView.setRegisterRequirement(doctorData.getPlusRequirement(position));
        itemView.setRegisterButton(this.doctorData.isPlus(position), this.doctorData.getName(position), this.doctorData.getId(position));
        itemView.loadPhoto(this.doctorData.getItem(position).getPhoto());
        return itemView;
    }
}
