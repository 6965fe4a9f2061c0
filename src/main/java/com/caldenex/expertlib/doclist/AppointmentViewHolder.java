/*
 * Caches the four text views of one appointment row so AppointmentListAdapter looks them up only
 * when the row is inflated.
 */
package com.caldenex.expertlib.doclist;

import android.widget.TextView;

final class AppointmentViewHolder {

    TextView nameView;
    TextView dateView;
    TextView patientView;
    TextView stateView;

    final AppointmentListAdapter adapter;

    AppointmentViewHolder(AppointmentListAdapter expertListAdapter) {
        adapter = expertListAdapter;
    }

}
