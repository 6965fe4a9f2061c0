/*
 * Binds an AppointmentList to list rows, one row per appointment showing expert name, date,
 * patient and state. setData only swaps the reference; the list redraws once notifyDataSetChanged
 * is called on this adapter. Each row is inflated once, and its four text views are cached in an
 * AppointmentViewHolder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.consult.AppointmentList;

public final class AppointmentListAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private AppointmentList data;

    public AppointmentListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(AppointmentList data) {
        this.data = data;
    }

    /**
     * With no data the count is 0, so the list asks getView for no rows and never reaches its
     * unguarded reads of data.
     */
    public int getCount() {
        return data == null ? 0 : data.getCount();
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * getPlusId must return a decimal string; for example "1024" gives the id 1024, and anything
     * else makes parseLong throw NumberFormatException.
     */
    public long getItemId(int position) {
        return data == null ? 0 : Long.parseLong(data.getPlusId(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentViewHolder holder;
        // A recycled row already carries its holder as its tag, so only a fresh row is inflated
        // and searched.
        if (convertView == null) {
            holder = new AppointmentViewHolder(this);
            convertView = inflater.inflate(LayoutIds.appointmentItem, null);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.appointmentSubtitle);
            holder.dateView = (TextView) convertView
                    .findViewById(ViewIds.appointmentDate);
            holder.patientView = (TextView) convertView
                    .findViewById(ViewIds.appointmentPatient);
            holder.stateView = (TextView) convertView.findViewById(ViewIds.appointmentState);
            convertView.setTag(holder);
        } else {
            holder = (AppointmentViewHolder) convertView.getTag();
        }
        holder.nameView.setText(data.getExpertName(position));
        holder.dateView.setText(data.getDate(position));
        holder.patientView.setText(data.getPatientName(position));
        holder.stateView.setText(data.getState(position));
        return convertView;
    }

}
