/*
 * Opens PlusListActivity for the doctor captured when the row was bound, passing the id as the
 * long extra docID and the name as docName.
 */
package com.caldenex.expertlib.illness.adapter;

import android.content.Intent;
import android.view.View;

import com.caldenex.expertlib.activitys.PlusListActivity;

final class PlusListClickListener implements View.OnClickListener {
    final DoctorItemView itemView;
    final long doctorId;
    final String doctorName;

    PlusListClickListener(DoctorItemView itemView, long doctorId, String doctorName) {
        this.itemView = itemView;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // Starts from the adapter's context, the one the row was created with.
        intent.setClass(this.itemView.adapter.context, PlusListActivity.class);
        intent.putExtra("docID", this.doctorId);
        intent.putExtra("docName", this.doctorName);
        this.itemView.adapter.context.startActivity(intent);
    }
}
