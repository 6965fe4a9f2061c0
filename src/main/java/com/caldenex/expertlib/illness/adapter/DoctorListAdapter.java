/*
 * Supplies DoctorItemView rows for a doctor list backed by an ExpertPageLoader that is set after
 * construction. Each getView rebinds every field of the row, and the image loader, display options
 * and fade listener kept here are read by DoctorItemView.setAvatar.
 */
package com.caldenex.expertlib.illness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldenex.expertlib.doc.consult.ExpertPageLoader;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class DoctorListAdapter extends BaseAdapter {
    public Context context;
    public ExpertPageLoader doctorList;
    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ImageLoadingListener listener;

    public DoctorListAdapter(Context context) {
        super();
        this.doctorList = null;
        this.imageLoader = ImageLoader.getInstance();
        this.listener = new ImageFadeListener();
        this.context = context;
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.caldenex.expertlib.DrawableIds.avatarPlaceholder).showImageForEmptyUri(com.caldenex.expertlib.DrawableIds.avatarPlaceholder)
                         .showImageOnFail(com.caldenex.expertlib.DrawableIds.avatarPlaceholder).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * Only stores the loader; the list shows the new data once notifyDataSetChanged is called on
     * this adapter.
     */
    public final void setDoctorList(ExpertPageLoader doctorList) {
        this.doctorList = doctorList;
    }

    @Override
    public final int getCount() {
        // Reads the loader directly, so setDoctorList must run before the list first asks for a
        // count.
        return this.doctorList.getCount();
    }

    @Override
    public final Object getItem(int index) {
        return Integer.valueOf(index);
    }

    @Override
    public final long getItemId(int index) {
        return 0;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        DoctorItemView itemView;
        if(convertView == null) {
            itemView = new DoctorItemView(this, this.context);
        }else {
            // A recycled view is cast back to DoctorItemView, so the list must only pass in rows
            // this adapter created.
            itemView = (DoctorItemView)convertView;
        }
        itemView.setName(this.doctorList.getName(index));
        itemView.setTitle(this.doctorList.getTitle(index));
        itemView.setHospital(this.doctorList.getDepartment(index));
        // The summary puts synopsis first, then teach, separated by one space.
        itemView.setSummary(this.doctorList.getSynopsis(index) + " " + this.doctorList.getTeach(index));
        // The requirement comes from the ExpertInfo item rather than a loader accessor, and the
        // cast expects the loader's items to be ExpertInfo.
        itemView.setRequirement(((ExpertInfo) this.doctorList.getItem(index)).getPlusRequire());
        itemView.setBooking(this.doctorList.isPlus(index), this.doctorList.getName(index), this.doctorList.getId(index));
        itemView.setAvatar(this.doctorList.getPhoto(index));
        return itemView;
    }
}
