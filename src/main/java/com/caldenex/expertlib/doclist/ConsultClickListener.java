package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldenex.expertlib.activitys.ConsultDoctorDetailActivity;

/**
 * Opens the doctor's card (ConsultDoctorDetailActivity) for one doctor. The id and name are
 * captured when the row is bound.
 */
final class ConsultClickListener implements View.OnClickListener {
    final long docId;
    final String docName;
    final DoctorItemView owner;

    ConsultClickListener(DoctorItemView doctorItemView, long docId, String docName) {
        this.owner = doctorItemView;
        this.docId = docId;
        this.docName = docName;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.owner.adapter.context,
                ConsultDoctorDetailActivity.class);
        // commit() writes synchronously, so the preference is already stored when startActivity
        // runs.
        intent.putExtra("docID", this.docId);
        // The chosen doctor id is also kept in the "consult" preferences
        owner.adapter.context
                .getSharedPreferences("consult",
                        Context.MODE_PRIVATE).edit()
                .putLong("docID", this.docId).commit();
        intent.putExtra("docName", this.docName);
        owner.adapter.context.startActivity(intent);
    }
}
