/*
 * Click handler on the personal center that records an analytics event and opens MoreActivity.
 */
package com.caldenex.expertplus.activitys;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;

/**
 * 个人中心点击更多
 */
final class PersonalCenterMoreClickListener implements View.OnClickListener {
	final PersonalCenterActivity activity;
	PersonalCenterMoreClickListener(
			PersonalCenterActivity personalCenterActivity) {
		this.activity = personalCenterActivity;
	}
    @Override
    public final void onClick(View v) {
    	// The event is recorded on each tap, before navigation starts.
    	StatService.onEvent(activity, "PersonalCenter",
				"更多按钮点击次数");
        activity.startActivity(new Intent(activity,
        		MoreActivity.class));
    }

}
