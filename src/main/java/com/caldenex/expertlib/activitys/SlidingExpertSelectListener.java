/*
 * Handles a department selection in SlidingExpertActivity. It switches to the content pane and
 * then has expertListFragment load the experts for that department's id and name.
 */
package com.caldenex.expertlib.activitys;

final class SlidingExpertSelectListener implements ExpertSelectListener {

	final SlidingExpertActivity activity;
	
	SlidingExpertSelectListener(SlidingExpertActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSelect(long id, String name) {
		activity.showContent();
		activity.expertListFragment.loadByDepart(id, name);
	}

}
