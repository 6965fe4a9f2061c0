/*
 * A ScrollView that never intercepts touch events. A drag that starts over a child stays with that
 * child instead of scrolling this view.
 */
package com.caldenex.expertlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {  
	  
    public MyScrollView(Context context) {  
        super(context);  
    }  
  
    public MyScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
    
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        // 不拦截触摸事件，交给子视图处理
    	return false;
    }  
}
