/*
 * Handles clicks on a card's register button. It starts PlusListActivity from the owning adapter's
 * context and passes the doctor id and name as extras.
 */
package com.caldenex.expertlib.illness.adapter;

import android.content.Intent;
import android.view.View;

import com.caldenex.expertlib.activitys.PlusListActivity;

final class DoctorClickListener implements android.view.View.OnClickListener {

	DoctorClickListener(DoctorCardView owner, long docId, String docName) {
		this.owner = owner;
		this.docId = docId;
		this.docName = docName;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.adapter.context, PlusListActivity.class);
		// The id is put as a long, so the receiver must read it with getLongExtra.
		intent.putExtra("docID", docId);
		intent.putExtra("docName", docName);
		// Required when the adapter's context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.adapter.context.startActivity(intent);
	}

	final long docId;
	final String docName;
	final DoctorCardView owner;
}
