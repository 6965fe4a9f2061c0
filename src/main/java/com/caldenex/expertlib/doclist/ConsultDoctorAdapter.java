/*
 * Shows the experts from an ExpertListLoader, one DoctorItemView per row. Each row gets the name,
 * hospital, department, title, specialty, reply count, a consult button and an avatar. Every row
 * shares one set of avatar options: the default avatar appears while loading, for an empty URI and
 * on failure, and images are cached in memory and on disk. setData swaps the loader and refreshes
 * the list straight away.
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.doc.consult.ExpertListLoader;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 可咨询专家列表：每行一个 DoctorItemView
 */
public final class ConsultDoctorAdapter extends BaseAdapter {
    Context context;
    ExpertListLoader data;
    protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ImageLoadingListener loadListener;

    public ConsultDoctorAdapter(Context context, ExpertListLoader data) {
        this.imageLoader = ImageLoader.getInstance();
        this.loadListener = new FadeInImageListener();
        this.context = context;
        this.data = data;
        this.displayOptions = (new DisplayImageOptions.Builder())
                .showImageOnLoading(DrawableIds.defaultAvatar)
                .showImageForEmptyUri(DrawableIds.defaultAvatar)
                .showImageOnFail(DrawableIds.defaultAvatar).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public final void setData(ExpertListLoader data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        // data is used without a null check, so the adapter needs a non-null loader from
        // construction on.
        return this.data.getCount();
    }

    public final Object getItem(int position) {
        // Returns the position itself; row data is looked up through the loader by that position.
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return this.data.getId(position);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        DoctorItemView item;
        if (convertView == null) {
            item = new DoctorItemView(this, this.context);
        } else {
            // A recycled row is cast back to DoctorItemView, so this only works with views that
            // this adapter created.
            item = (DoctorItemView) convertView;
        }
        ExpertInfo info = (ExpertInfo) this.data.getExpert(position);
        item.setName(info.getName());
        item.setHospital(this.data.getHospital(position));
        item.setDepartment(this.data.getDepartment(position));
        item.setTitle(info.getTitle());
        item.setSpecialty(this.data.getExpertName(position));
        item.setReplyCount(this.data.getReplyNum(position));
        // The first argument is true only when is_consult is exactly 1; the name and id go along
        // with it.
        item.setConsultButton(info.getIsConsult() == 1, info.getName(), info.getId());
        item.loadAvatar(this.data.getPhoto(position));
        return item;
    }
}
