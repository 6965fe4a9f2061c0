/*
 * Shows the pressed personal icon while a finger is down and restores the normal icon when it
 * lifts.
 */
package com.caldenex.expertplus.activitys;

import android.view.MotionEvent;
import android.view.View;

import com.caldenex.expertplus.R;

//点击个人图标触摸事件
final class HomePersonalTouchListener implements View.OnTouchListener{
	
	final HomeActivity activity;
	
	HomePersonalTouchListener(final HomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) 
	{
		if(arg1.getAction()==MotionEvent.ACTION_DOWN)
			activity.personalIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.personal_icon_press));
		if(arg1.getAction()==MotionEvent.ACTION_UP){
			activity.personalIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.personal_icon));
		}
		// The event is not consumed, so clicks on the view are still delivered to its click
		// listener.
		return false;
	}
}
