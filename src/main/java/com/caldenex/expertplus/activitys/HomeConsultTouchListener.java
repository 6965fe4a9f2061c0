/*
 * Swaps the consult icon to its pressed drawable on touch down and back to the normal drawable on
 * touch up.
 */
package com.caldenex.expertplus.activitys;

import android.view.MotionEvent;
import android.view.View;

import com.caldenex.expertplus.R;

//点击聊天图标触摸事件处理
final class HomeConsultTouchListener implements View.OnTouchListener{
	
	final HomeActivity activity;
	
	HomeConsultTouchListener(final HomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) 
	{
		if(arg1.getAction()==MotionEvent.ACTION_DOWN)
			activity.consultIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.consult_icon_press));
		if(arg1.getAction()==MotionEvent.ACTION_UP)
			activity.consultIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.consult_icon));
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
