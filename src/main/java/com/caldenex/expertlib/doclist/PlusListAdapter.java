/*
 * Shows a HospitalListLoader as a list of PlusListItemView rows, reusing recycled rows and copying
 * name, level, kind and address into each one. setData swaps the loader and notifies the list so
 * that it rebinds.
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldenex.expertlib.doc.consult.HospitalListLoader;

public final class PlusListAdapter extends BaseAdapter {
    public HospitalListLoader data;
    Context context;

    public PlusListAdapter(Context context, HospitalListLoader data) {
        this.data = null;

        this.context = context;
        this.data = data;
    }

    public final void setData(HospitalListLoader data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * data must be non-null before the list is shown, since getCount and getView read it without a
     * check.
     */
    public final int getCount() {
        return this.data.getCount();
    }

    /**
     * The item is the boxed position; getItemId supplies the id from the loader.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return this.data.getId(position);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PlusListItemView item;
        if (convertView == null) {
            item = new PlusListItemView(this, this.context);
        } else {
            item = (PlusListItemView) convertView;
        }
        item.setName(this.data.getName(position));
        item.setLevel(this.data.getLevel(position));
        item.setKind(this.data.getKind(position));
        // Only the info text is trimmed, so getAddress must not return null.
        item.setInfo(this.data.getAddress(position).trim());

        return item;
    }

}
