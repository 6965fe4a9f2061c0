/*
 * Opens PlusListActivity for the doctor captured when the card was bound, passing docID and
 * docName as extras through the adapter's context. Unlike ConsultClickListener, it stores nothing
 * in preferences.
 */
package com.caldenex.expertlib.doclist;

import android.content.Intent;
import android.view.View;

import com.caldenex.expertlib.activitys.PlusListActivity;

final class PlusCardClickListener implements View.OnClickListener {
    final long docId;
    final String docName;
    final PlusCardView owner;

    PlusCardClickListener(PlusCardView cardView, long docId, String docName) {
        this.owner = cardView;
        this.docId = docId;
        this.docName = docName;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.owner.adapter.context,
                PlusListActivity.class);
        intent.putExtra("docID", this.docId);
        intent.putExtra("docName", this.docName);
        owner.adapter.context.startActivity(intent);
    }
}
