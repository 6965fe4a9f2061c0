/*
 * Forwards a tap on a row's action button to the activity's openOrDownloadApp.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;

//应用列表项“下载/查看”点击事件处理
final class MoreAppItemClickListener implements View.OnClickListener{
	final MoreAppItemView itemView;
	final MoreAppActivity activity;
	
	MoreAppItemClickListener(MoreAppItemView itemView,MoreAppActivity activity){
		this.itemView = itemView;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// The position is read at click time, so a recycled row acts on the index it was last
		// bound to.
		itemView.activity.openOrDownloadApp(itemView.position);
	}
}
