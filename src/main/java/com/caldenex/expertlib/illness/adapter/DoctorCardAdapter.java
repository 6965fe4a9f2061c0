/*
 * Supplies doctor cards for a list, taking each field from an ExpertPager by position and handing
 * it to a DoctorCardView. The image loader, display options and fade listener are created once in
 * the constructor and kept in package-visible fields next to the data, and getView rebinds text,
 * register button and photo on every call.
 */
package com.caldenex.expertlib.illness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldenex.expertlib.doc.consult.ExpertPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Binds ExpertPager entries to DoctorCardView cards by position. The constructor sets the data,
 * so getCount is usable once a non-null pager is passed.
 */
public final class DoctorCardAdapter extends BaseAdapter {
    public Context context;
    public ExpertPager doctorData;
    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ImageLoadingListener listener;

    public DoctorCardAdapter(Context context, ExpertPager doctorData) {
        super();
        this.doctorData = null;
        this.imageLoader = ImageLoader.getInstance();
        this.listener = new ImageFadeListener();
        this.context = context;
        this.doctorData = doctorData;

        // Every avatar uses the same placeholder while loading, for an empty URI and on failure;
        // images are cached in memory and on disk, and SimpleBitmapDisplayer shows them with no
        // animation of its own, leaving any fade to the listener.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.caldenex.expertlib.DrawableIds.avatarPlaceholder).showImageForEmptyUri(com.caldenex.expertlib.DrawableIds.avatarPlaceholder)
                        .showImageOnFail(com.caldenex.expertlib.DrawableIds.avatarPlaceholder).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * Replacing the pager calls notifyDataSetChanged, so the list re-reads the count and rebinds
     * visible cards at once.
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
        // Returns the boxed position, not a doctor; anything needing doctor data reads doctorData
        // by position.
        return Integer.valueOf(index);
    }

    @Override
    public final long getItemId(int index) {
        // Uses the doctor's own id, so a row's id follows the doctor rather than its position.
        return doctorData.getId(index);
    }

    /**
     * A recycled card must be a DoctorCardView created here. All fields are rebound on every
     * call.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DoctorCardView itemView;
        if(convertView == null) {
            itemView = new DoctorCardView(this, this.context);
        } else {
            itemView = (DoctorCardView)convertView;
        }
        itemView.setDoctorName(this.doctorData.getName(position));
        itemView.setHospitalName(this.doctorData.getDepartment(position));
        itemView.setDoctorTitle(this.doctorData.getTitle(position));
        // The department line joins teach and synopsis with a single space, the reverse order of
        // DoctorListAdapter's summary line.
        itemView.setDepartmentName(doctorData.getTeach(position) + " " + this.doctorData.getSynopsis(position));
        itemView.setRegisterRequirement(doctorData.getPlusRequirement(position));
        itemView.setRegisterButton(this.doctorData.isPlus(position), this.doctorData.getName(position), this.doctorData.getId(position));
        itemView.loadPhoto(this.doctorData.getItem(position).getPhoto());
        return itemView;
    }
}
