/*
 * Gives the plus icon a pressed look on touch down and resets it on touch up.
 */
package com.caldenex.expertplus.activitys;

import android.view.MotionEvent;
import android.view.View;

import com.caldenex.expertplus.R;

//点击加号图标触摸事件处理
final class HomePlusTouchListener implements View.OnTouchListener{
	
	final HomeActivity activity;
	
	HomePlusTouchListener(final HomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) 
	{
		if(arg1.getAction()==MotionEvent.ACTION_DOWN)
			activity.plusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.plus_icon_press));
		if(arg1.getAction()==MotionEvent.ACTION_UP)
		activity.plusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.plus_icon));
		// False lets the touch continue to the view's normal handling, so click listeners still
		// fire.
		return false;
	}
}
