/*
 * Handles a dialog button for one fixed list position. It logs a click event named after the app,
 * then opens the app's URL with an ACTION_VIEW intent.
 */
package com.caldenex.expertplus.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mobstat.StatService;

//应用点击事件处理
final class MoreAppClickListener implements DialogInterface.OnClickListener{
	
	final MoreAppActivity activity;
	final int position;
	
	MoreAppClickListener(MoreAppActivity activity, final int position){
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		//统计点击
		StatService.onEvent(activity, "MoreAppActivity", activity.appList.getAppName(position));
		// Whatever string getAppUrl returns is parsed as is and handed to the system, which picks
		// the app that opens it.
		Uri uri = Uri.parse(activity.appList.getAppUrl(position));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
