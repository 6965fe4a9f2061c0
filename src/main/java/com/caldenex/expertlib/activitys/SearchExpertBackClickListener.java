package com.caldenex.expertlib.activitys;

import android.view.View;

final class SearchExpertBackClickListener implements View.OnClickListener {
	
	final SearchExpertActivity activity;
	
	SearchExpertBackClickListener(SearchExpertActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Back first leaves the results and returns to the city list. It finishes the
		// activity only when no results are showing.
		if (activity.resultList.isShown()) {
			activity.cityList.setVisibility(View.VISIBLE);
			activity.resultList.setVisibility(View.GONE);
		} else {
			activity.finish();
		}
	}
	
}
