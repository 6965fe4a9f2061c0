/*
 * Feeds an ExpertSearchLoader to a list as doctor cards, recycling PlusCardView rows and copying
 * trimmed fields into them at each getView. It owns the image loading setup that every card reads
 * through its adapter field: the shared ImageLoader instance, one set of display options and one
 * FadeInImageListener. setData swaps the loader and notifies the list so that it rebinds its rows.
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.doc.consult.ExpertSearchLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class DoctorCardAdapter extends BaseAdapter {
    public ExpertSearchLoader data;

    Context context;
    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ImageLoadingListener loadListener;

    public DoctorCardAdapter(Context context, ExpertSearchLoader data) {
        this.data = null;
        this.imageLoader = ImageLoader.getInstance();
        this.loadListener = new FadeInImageListener();

        this.context = context;
        this.data = data;

        // The options are built once and shared by every card, and so is loadListener. The same
        // defaultAvatar drawable is passed to showImageOnLoading, showImageForEmptyUri and showImageOnFail.
        this.displayOptions = (new DisplayImageOptions.Builder())
                .showImageOnLoading(DrawableIds.defaultAvatar)
                .showImageForEmptyUri(DrawableIds.defaultAvatar)
                .showImageOnFail(DrawableIds.defaultAvatar).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public final void setData(ExpertSearchLoader data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * data must be non-null here and in getView, and each text getter must return non-null, since
     * its result is trimmed.
     */
    public final int getCount() {
        return this.data.getCount();
    }

    /**
     * The item is just the boxed position; row identity comes from getItemId.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return this.data.getDoctorId(position);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PlusCardView card;
        if (convertView == null) {
            card = new PlusCardView(this, this.context);
        } else {
            card = (PlusCardView) convertView;
        }
        card.setName(this.data.getName(position).trim());
        card.setDepartment(this.data.getDepartment(position).trim());
        card.setHospital(this.data.getHospital(position).trim());
        // Title and teach are trimmed and joined by one space, for example " A " and "B " give "A
        // B"; an empty teach leaves a trailing space, as in "A ".
        card.setTitle((new StringBuilder(this.data.getTitle(position).trim()))
                .append(" ")
                .append(this.data.getTeach(position).trim()).toString());
        card.setRequirement(this.data.getPlusRequirement(position).trim());
        // The name handed to the click target is passed untrimmed, unlike the one shown on the
        // card.
        card.setConsultButton(this.data.isPlus(position),
                this.data.getName(position), this.data.getDoctorId(position));
        card.loadAvatar(this.data.getPhoto(position));
        return card;
    }
}
