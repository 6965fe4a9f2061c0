/*
 * Makes the back button on the More screen act like the system back key.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;

//点击返回按钮事件处理
final class MoreBackClickListener implements android.view.View.OnClickListener{
	
	final MoreActivity activity;
	
	MoreBackClickListener(final MoreActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View arg0) {
		activity.onBackPressed();
	}
}
