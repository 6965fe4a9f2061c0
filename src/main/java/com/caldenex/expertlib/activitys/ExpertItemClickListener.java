/*
 * Opens ExpertDetailActivity for the tapped row, passing that row's expert as a Parcelable extra.
 */
package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 咨询专家列表项点击，打开专家详情
 */
final class ExpertItemClickListener implements AdapterView.OnItemClickListener {

	final ConsultExpertActivity activity;

	ExpertItemClickListener(ConsultExpertActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes doctorListModel, the list that ConsultExpertLoadTask fills.
		Intent intent = new Intent();
		intent.setClass(activity, ExpertDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail activity must read the Parcelable under this exact key string, or it gets
		// null.
		bundle.putParcelable("com.caldenex.expertlib.doc.model.expertinfo", activity.doctorListModel.getExpert(position));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
